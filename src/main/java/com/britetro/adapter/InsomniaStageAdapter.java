/*
 * Binds a list of InsomniaStage rows, each in one of three states: completed, current or not yet
 * reached. The state sets the status image, the visible texts, the flag and the like group. One
 * shared click listener is attached to completed and current rows, with the stage stored as the
 * row's tag, so the listener reads the stage from the clicked view. The inner holder reads the
 * adapter's typeface and getPillarViewColor when created, and binding calls the two drawable
 * hooks, so subclasses change the look by overriding those three methods.
 */
package com.britetro.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.baseinterface.InsomniaStageListOnLikeItemClickListener;
import com.britetro.controller.FontCacheController;
import com.britetro.utils.UIUtil;

import java.util.List;

public class InsomniaStageAdapter extends RecyclerView.Adapter<InsomniaStageAdapter.InsomniaStageItemViewHolder> {
    private Context context;
    /**
     * Held by reference; getItemCount treats null as an empty list.
     */
    private List<InsomniaStage> insomniaStageList;
    /**
     * Shared by every tappable row; it identifies the stage from the view tag set during binding.
     */
    private View.OnClickListener listener;
    /**
     * When null, the like group is hidden on completed rows.
     */
    private InsomniaStageListOnLikeItemClickListener onLikeItemClickListener;
    private Typeface font_w7;

    public InsomniaStageAdapter(Context context, List<InsomniaStage> insomniaStageList, View.OnClickListener listener, InsomniaStageListOnLikeItemClickListener onLikeItemClickListener) {
        this.context = context;
        this.insomniaStageList = insomniaStageList;
        this.listener = listener;
        this.onLikeItemClickListener = onLikeItemClickListener;

        // The typeface is loaded once here and reused by every holder created later.
        this.font_w7 = FontCacheController.getTypeface(context.getResources().getAssets(), "DFYuanHK-W7.otf");
    }

    @Override
    public void onBindViewHolder(InsomniaStageItemViewHolder insomniaStageItemViewHolder, int position) {
        if (insomniaStageItemViewHolder != null) {
            final InsomniaStage insomniaStage = insomniaStageList.get(position);

            // Adds 25 dp of bottom padding, converted to pixels, for stages flagged as needing a
            // footer. Padding is reset to zero otherwise, because a recycled row may keep padding
            // from an earlier stage.
            if (insomniaStage.isNeedFirstItemFooter()) {
                insomniaStageItemViewHolder.itemView.setPadding(0, 0, 0, UIUtil.dp2Pixel(context.getResources(), 25));
            } else {
                insomniaStageItemViewHolder.itemView.setPadding(0, 0, 0, 0);
            }

            insomniaStageItemViewHolder.stageNumberTextView.setText(String.valueOf(insomniaStage.getStageIndex()));
            insomniaStageItemViewHolder.titleTextView.setText(String.valueOf(insomniaStage.getTitleText()));
            insomniaStageItemViewHolder.timeTextView.setText(String.valueOf(insomniaStage.getTimeText()));

            // 已完成
            if (insomniaStage.isStageCompleted()) {
                // Tag and listener are set together, so a tap hands the shared listener a view
                // carrying this stage.
                insomniaStageItemViewHolder.itemView.setTag(insomniaStage);
                insomniaStageItemViewHolder.itemView.setOnClickListener(listener);

                insomniaStageItemViewHolder.statusImageView.setImageResource(this.getStageCompletedImageResId());
                insomniaStageItemViewHolder.stageNumberTextView.setVisibility(View.VISIBLE);
                insomniaStageItemViewHolder.descTextView.setVisibility(View.GONE);
                insomniaStageItemViewHolder.timeTextView.setVisibility(View.GONE);
                insomniaStageItemViewHolder.flagView.setVisibility(View.VISIBLE);

                if (onLikeItemClickListener != null) {
                    insomniaStageItemViewHolder.likeLayout.setVisibility(View.VISIBLE);
                    // A liked value of "1" disables the like layout and shows the liked icon and
                    // vertical label. Otherwise the layout is enabled, and a tap reports the stage
                    // and the bound position to the like listener.
                    if (insomniaStage.getLiked().equals("1")) {
                        insomniaStageItemViewHolder.likeLayout.setEnabled(false);
                        insomniaStageItemViewHolder.likeImageView.setImageResource(R.drawable.favourite_liked);
                        insomniaStageItemViewHolder.likeTextView.setText(R.string.favourite_btn_liked_vertical);
                    } else {
                        insomniaStageItemViewHolder.likeLayout.setEnabled(true);
                        insomniaStageItemViewHolder.likeImageView.setImageResource(R.drawable.favourite_unliked);
                        insomniaStageItemViewHolder.likeTextView.setText(R.string.favourite_btn_unliked_vertical);
                        insomniaStageItemViewHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onLikeItemClickListener.OnItemClick(insomniaStage, position);
                            }
                        });
                    }
                } else {
                    insomniaStageItemViewHolder.likeLayout.setVisibility(View.GONE);
                }

            } else if (insomniaStage.isCurrentStage()) {
                // 当前阶段
                insomniaStageItemViewHolder.itemView.setTag(insomniaStage);
                insomniaStageItemViewHolder.itemView.setOnClickListener(listener);

                // The current stage uses a fixed status image instead of a hook. It shows the
                // description and time in place of the stage number and hides the flag and like
                // group.
                insomniaStageItemViewHolder.statusImageView.setImageResource(R.drawable.image13);
                insomniaStageItemViewHolder.stageNumberTextView.setVisibility(View.GONE);
                insomniaStageItemViewHolder.descTextView.setVisibility(View.VISIBLE);
                insomniaStageItemViewHolder.timeTextView.setVisibility(View.VISIBLE);
                insomniaStageItemViewHolder.flagView.setVisibility(View.GONE);
                insomniaStageItemViewHolder.likeLayout.setVisibility(View.GONE);
            } else {
                // 未完成
                insomniaStageItemViewHolder.itemView.setTag(null);
                // Tag and listener are cleared because holders are recycled, so a row that showed
                // a tappable stage stops reacting once it shows one not yet reached.
                insomniaStageItemViewHolder.itemView.setOnClickListener(null);

                insomniaStageItemViewHolder.statusImageView.setImageResource(this.getStageNonCompletedImageResId());
                insomniaStageItemViewHolder.stageNumberTextView.setVisibility(View.VISIBLE);
                insomniaStageItemViewHolder.descTextView.setVisibility(View.GONE);
                insomniaStageItemViewHolder.timeTextView.setVisibility(View.GONE);
                insomniaStageItemViewHolder.flagView.setVisibility(View.GONE);
                insomniaStageItemViewHolder.likeLayout.setVisibility(View.GONE);
            }

            // 最后一个
            if (insomniaStage.isLastOfItem()) {
                // The main pillar is hidden for the stage flagged as last. Visibility is set in
                // both branches because recycled rows keep their previous value.
                insomniaStageItemViewHolder.pillarView.setVisibility(View.INVISIBLE);
            } else {
                insomniaStageItemViewHolder.pillarView.setVisibility(View.VISIBLE);
            }

            // 第一个
            if (position == 0) {
                // Position 0 hides the bottom pillar, again set in both branches for recycling.
                insomniaStageItemViewHolder.pillarBottomView.setVisibility(View.INVISIBLE);
            } else {
                insomniaStageItemViewHolder.pillarBottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public InsomniaStageItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context and attachToRoot false, since RecyclerView adds the
        // view itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fragment_insomnia_stage_item, viewGroup, false);
        return new InsomniaStageItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (insomniaStageList != null) {
            return insomniaStageList.size();
        }
        return 0;
    }

    /**
     * Non-static so its constructor can read font_w7 and call getPillarViewColor on the adapter,
     * including a subclass override. The pillar colour is therefore fixed per holder when it is
     * created.
     */
    class InsomniaStageItemViewHolder extends RecyclerView.ViewHolder {
        TextView stageNumberTextView;
        ImageView statusImageView;
        View pillarView;
        View pillarBottomView;
        View flagView;
        TextView titleTextView;
        TextView descTextView;
        TextView timeTextView;
        View likeLayout;
        ImageView likeImageView;
        TextView likeTextView;

        InsomniaStageItemViewHolder(View view) {
            super(view);
            stageNumberTextView = (TextView) view.findViewById(R.id.stage_item_state_number_text_view);
            statusImageView = (ImageView) view.findViewById(R.id.stage_item_state_image_view);
            pillarView = view.findViewById(R.id.stage_item_state_pillar_view);
            pillarBottomView = view.findViewById(R.id.stage_item_state_pillar_view_bottom);
            flagView = view.findViewById(R.id.stage_item_flag_image_view);
            titleTextView = (TextView) view.findViewById(R.id.stage_item_audio_title_text_view);
            descTextView = (TextView) view.findViewById(R.id.stage_item_audio_desc_text_view);
            timeTextView = (TextView) view.findViewById(R.id.stage_item_audio_desc_time_text_view);
            likeLayout = view.findViewById(R.id.likeLayout);
            likeImageView = (ImageView) view.findViewById(R.id.likeImageView);
            likeTextView = (TextView) view.findViewById(R.id.likeTextView);

            // Only the stage number and the like label get the cached typeface.
            stageNumberTextView.setTypeface(font_w7);
            likeTextView.setTypeface(font_w7);

            pillarView.setBackgroundColor(getPillarViewColor());
            pillarBottomView.setBackgroundColor(getPillarViewColor());
        }
    }

    /**
     * Default hooks, overridden by the course and diet adapters. The colour is an ARGB int for
     * both pillar backgrounds; the other two return drawable ids for the completed and
     * not-completed status images.
     */
    protected int getPillarViewColor() {
        return 0xff76542e;
    }

    protected int getStageCompletedImageResId() {
        return R.drawable.image11;
    }

    protected int getStageNonCompletedImageResId() {
        return R.drawable.image14;
    }
}
