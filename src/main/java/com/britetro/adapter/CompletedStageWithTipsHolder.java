/*
 * Holds the views of a completed row that also carries an extra tips item, looked up once when the
 * row is inflated. It has two like groups: one for the stage's own file and one for the tips file.
 * CurrentStageAdapter binds each group separately from the liked value of its own file.
 */
package com.britetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetro.R;

public class CompletedStageWithTipsHolder extends MainViewHolder{
    public TextView stage_tv, tips_tv;
    /**
     * tips_iv and stage_iv are separate tap targets. The adapter reports them to the item listener
     * as BUTTON1 and BUTTON2.
     */
    public ImageView tips_iv, stage_iv;
    public TextView stageTitleName;
    /**
     * Like group for the tips file, labelled with the non-vertical liked and unliked strings.
     */
    public View likeTipsView;
    public ImageView likeTipsImageView;
    public TextView likeTipsTextView;

    public View likeView;
    public ImageView likeImageView;
    public TextView likeTextView;
    public CompletedStageWithTipsHolder(View itemView) {
        super(itemView);
        tips_tv = (TextView)itemView.findViewById(R.id.tips_tv);
        stage_tv = (TextView)itemView.findViewById(R.id.mission_stage_tv);
        tips_iv  = (ImageView)itemView.findViewById(R.id.tips_iv);
        stage_iv = (ImageView)itemView.findViewById(R.id.stage_iv);
        stageTitleName = (TextView)itemView.findViewById(R.id.stageTitleName);

        likeView = itemView.findViewById(R.id.likeLayout);
        likeImageView = (ImageView)itemView.findViewById(R.id.likeImageView);
        likeTextView = (TextView)itemView.findViewById(R.id.likeTextView);
        likeTipsView = itemView.findViewById(R.id.likeTipsLayout);
        likeTipsImageView = (ImageView)itemView.findViewById(R.id.likeTipsImageView);
        likeTipsTextView = (TextView)itemView.findViewById(R.id.likeTipsTextView);
    }
}
