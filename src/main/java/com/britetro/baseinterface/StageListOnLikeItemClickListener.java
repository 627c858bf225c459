/*
 * Click callback passing a GameStage, a GameFileModel and an integer position.
 */
package com.britetro.baseinterface;

import com.britetro.Object.GameStage;
import com.britetro.network.model.GameFileModel;

public interface StageListOnLikeItemClickListener {
    void OnItemClick(GameStage textView, GameFileModel fileID, int positionPos);
}
