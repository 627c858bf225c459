/*
 * Click callback passing a GameStage, button and playing positions, and which button type.
 */
package com.britetro.baseinterface;

import com.britetro.Object.GameStage;

public interface StageListOnItemClickListener {
    enum Type {
        BUTTON1, BUTTON2
    }

    void OnItemClick(GameStage stage, int buttonPosition, int playingPosition, Type type);
}
