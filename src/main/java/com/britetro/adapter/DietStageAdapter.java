/*
 * Reuses all of InsomniaStageAdapter's row binding and overrides only its three hooks: the pillar
 * colour and the drawables for completed and not-completed stages. Like handling and click tags
 * come from the parent unchanged.
 */
package com.britetro.adapter;

import android.content.Context;
import android.view.View;

import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.baseinterface.InsomniaStageListOnLikeItemClickListener;

import java.util.List;

public class DietStageAdapter extends InsomniaStageAdapter {

    public DietStageAdapter(Context context, List<InsomniaStage> insomniaStageList, View.OnClickListener listener, InsomniaStageListOnLikeItemClickListener onLikeItemClickListener) {
        super(context, insomniaStageList, listener, onLikeItemClickListener);
    }

    @Override
    protected int getPillarViewColor() {
        // ARGB colour the parent's holder applies to both pillar backgrounds when each row holder
        // is created.
        return 0xffde7b52;
    }

    @Override
    protected int getStageCompletedImageResId() {
        return R.drawable.image11_diet;
    }

    @Override
    protected int getStageNonCompletedImageResId() {
        return R.drawable.image14_diet;
    }
}
