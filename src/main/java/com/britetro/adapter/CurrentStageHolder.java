/*
 * Caches the views of the current-stage row: lesson length, level, play image, connector image and
 * stage title. The fields are package-private so CurrentStageAdapter, in the same package, can
 * bind them directly.
 */
package com.britetro.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britetro.R;

public class CurrentStageHolder extends MainViewHolder{
    TextView time_tv, level_tv;
    RelativeLayout container;
    ImageView play_btn,stage_connect_iv_2_1;
    TextView stageTitleName;

    public CurrentStageHolder(View itemView) {
        super(itemView);
        container = (RelativeLayout)itemView.findViewById(R.id.container);
        // textView3 and textView4 receive the formatted lesson length and current level strings.
        time_tv = (TextView)itemView.findViewById(R.id.textView3);
        level_tv = (TextView)itemView.findViewById(R.id.textView4);
        play_btn = (ImageView) itemView.findViewById(R.id.imageView6);
        stage_connect_iv_2_1 = (ImageView) itemView.findViewById(R.id.stage_connect_iv_2_1);
        stageTitleName = (TextView)itemView.findViewById(R.id.stageTitleName);
    }
}
