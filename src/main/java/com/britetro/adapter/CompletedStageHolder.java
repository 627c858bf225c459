/*
 * Holds the views of one completed-stage row. They are looked up once by id when the row is
 * inflated, so CurrentStageAdapter can bind the stage number, title, connector image and like
 * state without repeating the lookups.
 */
package com.britetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetro.R;

public class CompletedStageHolder extends MainViewHolder{
    public TextView stage_tv;
    //interior ui
    RelativeLayout container;
    public ImageView stage_connect_iv_2_1;
    public TextView stageTitleName;
    /**
     * Like group for the stage's file. The adapter disables it and shows the liked icon and text
     * once that file is liked. Otherwise it enables it and attaches the like callback.
     */
    public View likeView;
    public ImageView likeImageView;
    public TextView likeTextView;

    public CompletedStageHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout)itemView.findViewById(R.id.container);
        stage_tv = (TextView)itemView.findViewById(R.id.mission_stage_tv);
        stage_connect_iv_2_1  = (ImageView)itemView.findViewById(R.id.stage_connect_iv_2_1);
        stageTitleName = (TextView)itemView.findViewById(R.id.stageTitleName);
        likeView = itemView.findViewById(R.id.likeLayout);
        likeImageView = (ImageView)itemView.findViewById(R.id.likeImageView);
        likeTextView = (TextView)itemView.findViewById(R.id.likeTextView);
    }
}
