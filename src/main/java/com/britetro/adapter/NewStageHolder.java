/*
 * Holds the stage number text, connector image and stage title of a stage row. The views are
 * looked up once when the holder is built, so binding code can use the fields directly.
 */
package com.britetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britetro.R;

public class NewStageHolder extends MainViewHolder {
    public TextView stage_tv;
    public ImageView stage_connect_iv_2_1;
    TextView stageTitleName;

    public NewStageHolder(View itemView) {
        super(itemView);
        stage_tv = (TextView) itemView.findViewById(R.id.mission_stage_tv);
        stage_connect_iv_2_1 = (ImageView) itemView.findViewById(R.id.stage_connect_iv_2_1);
        stageTitleName = (TextView) itemView.findViewById(R.id.stageTitleName);
    }
}
