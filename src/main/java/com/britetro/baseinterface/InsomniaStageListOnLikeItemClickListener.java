/*
 * Click callback passing an InsomniaStage and an integer file ID.
 */
package com.britetro.baseinterface;

import com.britetro.Object.InsomniaStage;

public interface InsomniaStageListOnLikeItemClickListener {
    void OnItemClick(InsomniaStage textView, int fileID);
}
