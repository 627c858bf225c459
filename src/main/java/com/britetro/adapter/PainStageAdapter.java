/*
 * Reuses InsomniaStageAdapter for pain stages. It changes only what the three overridden hooks
 * return: the pillar colour and the images for completed and uncompleted stages. Construction and
 * listeners pass straight through to the parent.
 */
package com.britetro.adapter;

import android.content.Context;
import android.view.View;

import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.baseinterface.InsomniaStageListOnLikeItemClickListener;

import java.util.List;

public class PainStageAdapter extends InsomniaStageAdapter {

    public PainStageAdapter(Context context, List<InsomniaStage> stageList, View.OnClickListener onClickListener, InsomniaStageListOnLikeItemClickListener likeListener) {
        super(context, stageList, onClickListener, likeListener);
    }


    @Override
    protected int getPillarViewColor() {
        // Packed ARGB int; the leading FF alpha byte makes the colour fully opaque.
        return 0xFF82725C; // pain's pillar color
    }

    @Override
    protected int getStageCompletedImageResId() {
        return R.drawable.image11_pain;
    }


    @Override
    protected int getStageNonCompletedImageResId() {
        return R.drawable.image14_pain;
    }
}
