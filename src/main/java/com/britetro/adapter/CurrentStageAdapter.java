/*
 * Shows game stages as a list in reverse order, with the highest stage index at the top, and picks
 * one of four row layouts per row. The choice depends on the stage's distance to currentStage and
 * its extra flag. getItemViewType and onBindViewHolder both map a position to stage index size -
 * position - 1, and fileItems is read at that same index, so it must have at least as many entries
 * as items. Binding attaches tap callbacks from the two listener fields, shows like state from
 * files found by module name, and takes titles from string resources named after the module.
 */
package com.britetro.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.britetro.Object.GameStage;
import com.britetro.R;
import com.britetro.baseinterface.StageListOnItemClickListener;
import com.britetro.baseinterface.StageListOnLikeItemClickListener;
import com.britetro.network.model.GameFileModel;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;

public class CurrentStageAdapter extends RecyclerView.Adapter<MainViewHolder> {
    /**
     * Prefix of the string resource name for a stage title. getStageTitleFromRes appends the
     * module, so module 3 gives common_practice_stage_title_3.
     */
    private static final String STAGE_TITLE_RES_ID_PREFIX = "common_practice_stage_title_";
    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders; they are also passed to the item click listener.
     */
    public static final int TYPE_NEW_MISSION = 0;
    public static final int TYPE_CURRENT_MISSION = 1;
    public static final int TYPE_COMPLETED_MISSON = 2;
    public static final int TYPE_COMPLETED_EXTRA_MISSON = 3;
    /**
     * Stages in ascending index order, displayed reversed. The constructor replaces this initial
     * list with the caller's list and keeps it by reference.
     */
    private ArrayList<GameStage> items = new ArrayList<>();
    public StageListOnItemClickListener mStageListOnItemClickListener;
    public StageListOnLikeItemClickListener mLikeOnItemClickListener;
    protected Context context;
    /**
     * Index of the stage the user is on. Higher indexes render as new, this index as current, and
     * lower ones as completed.
     */
    public int currentStage;
    /**
     * File models, read at the same index as items for the current row's duration and also
     * searched by module name for like state and tips.
     */
    private ArrayList<GameFileModel> fileItems = new ArrayList<>();
    public CurrentStageAdapter(ArrayList<GameStage> items, Context context, int currentStage, ArrayList<GameFileModel> fileItems) {
        this.items = items;
        this.context = context;
        this.currentStage = currentStage;
        this.fileItems = fileItems;
    }

    /**
     * Listeners are read when a row is bound, so a listener set after binding reaches only rows
     * that are bound again.
     */
    public void setStageListOnItemClickListener(StageListOnItemClickListener StageListOnItemClickListener) {
        this.mStageListOnItemClickListener = StageListOnItemClickListener;
    }

    public void setLikeOnItemClickListener(StageListOnLikeItemClickListener LikeOnItemClickListener) {
        this.mLikeOnItemClickListener = LikeOnItemClickListener;
    }

    /**
     * 设置任务类型
     */
    @Override
    public int getItemViewType(int position) {
        // Position 0 shows the highest index. With 5 stages and currentStage 2: position 0 maps to
        // index 4 and is new; position 2 maps to index 2 and is current. Position 4 maps to index
        // 0 and is completed, or completed extra if that stage's extra flag is true.
        int type = TYPE_COMPLETED_MISSON;
        // When currentStage is 21 the top row always uses the plain completed layout, skipping the
        // comparisons and the extra check below.
        if ((currentStage == 21) && (position == 0)) {
            return TYPE_COMPLETED_MISSON;
        }

        if (currentStage < items.size() - position - 1) {
            type = TYPE_NEW_MISSION;
        } else if (currentStage == items.size() - position - 1) {
            type =  TYPE_CURRENT_MISSION;
        } else if (items.get(items.size() - position - 1).extra == true) {
            type = TYPE_COMPLETED_EXTRA_MISSON;
        }
        return type;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Each view type inflates its own layout and wraps it in the matching holder. A type
        // outside the four constants returns null.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        switch (type) {
            case TYPE_CURRENT_MISSION: {
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.adpater_my_new_life_current_mission, viewGroup, false);
                return new CurrentStageHolder(layout);
            }
            case TYPE_COMPLETED_MISSON: {
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.adapter_my_new_life_complete, viewGroup, false);
                return new CompletedStageHolder(layout);
            }
            case TYPE_COMPLETED_EXTRA_MISSON: {
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.adapter_my_new_life_complete_with_hint, viewGroup, false);
                return new CompletedStageWithTipsHolder(layout);
            }
            case TYPE_NEW_MISSION: {
                ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.adapter_my_new_life_new_mission, viewGroup, false);
                return new NewStageHolder(layout);
            }

        }
        return null;
    }

    @Override
    public void onBindViewHolder(MainViewHolder viewHolder, final int position) {
        GameFileModel file = new GameFileModel();
        GameFileModel tempTipsFile = new GameFileModel();
        GameFileModel tempFile = new GameFileModel();
        // Reversed index shared with getItemViewType. It selects both the stage and the positional
        // file.
        int stageOrder = items.size() - position - 1;
        Log.i("~~~~~~~~", "current stage: "+currentStage+"~~"+stageOrder);
        final GameStage tempStage = items.get(items.size() - position - 1);
        // Read by position rather than by module. Only the current-stage branch uses it, for the
        // lesson duration.
        file = fileItems.get(stageOrder);
        switch (viewHolder.getItemViewType()) {
            case TYPE_CURRENT_MISSION: {
                CurrentStageHolder cHolder = (CurrentStageHolder) viewHolder;
                // The lesson length and level texts are format resources filled with the file
                // duration and the stage level.
                String str = String.format(context.getResources().getString(R.string.my_new_life_330_lesson_length), file.getDuration());
                cHolder.time_tv.setText(str);
                str = String.format(context.getResources().getString(R.string.my_new_life_330_current_level), tempStage.getLevel());
                cHolder.level_tv.setText(str);
                // The container gets a click listener only when an item listener has been set.
                if(mStageListOnItemClickListener != null) {
                    cHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mStageListOnItemClickListener.OnItemClick(tempStage, TYPE_CURRENT_MISSION, position, StageListOnItemClickListener.Type.BUTTON1);
                        }
                    });
                }
                // Null-checked because findViewById returns null when the inflated layout lacks
                // the id. The image is hidden for index 0, the bottom row of the list.
                if (cHolder.stage_connect_iv_2_1 != null) {
                    if (stageOrder == 0) {
                        cHolder.stage_connect_iv_2_1.setVisibility(View.INVISIBLE);
                    } else {
                        cHolder.stage_connect_iv_2_1.setVisibility(View.VISIBLE);
                    }
                }
                // Title looked up in string resources by module; empty when no such resource
                // exists.
                cHolder.stageTitleName.setText(getStageTitleFromRes(String.valueOf(tempStage.module)));

            }
            break;
            case TYPE_COMPLETED_MISSON: {
                CompletedStageHolder cHolder = (CompletedStageHolder) viewHolder;
                cHolder.stage_tv.setText("" + tempStage.getModule());
                if(mStageListOnItemClickListener != null) {
                    cHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mStageListOnItemClickListener.OnItemClick(tempStage, TYPE_CURRENT_MISSION, position, StageListOnItemClickListener.Type.BUTTON1);
                        }
                    });
                }
                if (cHolder.stage_connect_iv_2_1 != null) {
                    if (stageOrder == 0) {
                        cHolder.stage_connect_iv_2_1.setVisibility(View.INVISIBLE);
                    } else {
                        cHolder.stage_connect_iv_2_1.setVisibility(View.VISIBLE);
                    }
                }
                cHolder.stageTitleName.setText(getStageTitleFromRes(String.valueOf(tempStage.module)));

                // Linear search for a file whose module equals the stage module, ignoring case.
                // With no break the last match wins, and with no match tempFile stays the empty
                // model created above.
                for(int i = 0; i < fileItems.size(); i++) {
                    if(fileItems.get(i).getModule().equalsIgnoreCase(String.valueOf(tempStage.module))) {
                        tempFile = fileItems.get(i);
                    }
                }

                // A liked value of "1" disables the like view and shows the liked state. Any other
                // value enables it and attaches a callback that passes the stage, the matched file
                // and the position to mLikeOnItemClickListener.
                if(tempFile.getLiked().equals("1")) {
                    cHolder.likeView.setEnabled(false);
                    cHolder.likeImageView.setImageResource(R.drawable.favourite_liked);
                    cHolder.likeTextView.setText(R.string.favourite_btn_liked_vertical);
                } else {
                    cHolder.likeView.setEnabled(true);
                    cHolder.likeImageView.setImageResource(R.drawable.favourite_unliked);
                    cHolder.likeTextView.setText(R.string.favourite_btn_unliked_vertical);
                    // Copied to a final local so the anonymous listener can capture it.
                    final GameFileModel finalTempFile = tempFile;
                    cHolder.likeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLikeOnItemClickListener.OnItemClick(tempStage, finalTempFile, position);
                        }
                    });
                }
            }
            break;
            case TYPE_COMPLETED_EXTRA_MISSON: {
                CompletedStageWithTipsHolder cHolder = (CompletedStageWithTipsHolder) viewHolder;
                // The tips file is the one whose module is the stage module plus ".1", so module 4
                // looks for "4.1". As in the other searches, the last match wins.
                for (int i = 0; i < fileItems.size(); i++) {
                    GameFileModel item = fileItems.get(i);
                    String module = tempStage.getModule() + ".1";
                    Log.i("~~~~~~~~~~~~", module +"`````````" + item.getModule());
                    if (item.getModule().equalsIgnoreCase(module)) {
                        tempTipsFile = item;
                    }
                }
                cHolder.stage_tv.setText("" + tempStage.getModule());
                // tips_tv shows the unlock item name of the matched tips file.
                if (tempTipsFile != null) cHolder.tips_tv.setText("" + tempTipsFile.getUnLockItemName());
                if(mStageListOnItemClickListener != null) {
                    // tips_iv reports BUTTON1 and stage_iv reports BUTTON2, so the listener can
                    // tell which part of the extra row was tapped.
                    cHolder.tips_iv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mStageListOnItemClickListener.OnItemClick(tempStage,TYPE_COMPLETED_EXTRA_MISSON, position, StageListOnItemClickListener.Type.BUTTON1);
                        }
                    });
                }

                if(mStageListOnItemClickListener != null) {
                    cHolder.stage_iv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            mStageListOnItemClickListener.OnItemClick(tempStage, TYPE_COMPLETED_EXTRA_MISSON, position, StageListOnItemClickListener.Type.BUTTON2);
                        }
                    });
                }
                cHolder.stageTitleName.setText(getStageTitleFromRes(String.valueOf(tempStage.module)));

                // Same module search as in the completed case. It yields the file whose liked
                // value drives the main like group.
                for(int i = 0; i < fileItems.size(); i++) {
                    if(fileItems.get(i).getModule().equalsIgnoreCase(String.valueOf(tempStage.module))) {
                        tempFile = fileItems.get(i);
                    }
                }

                if(tempFile.getLiked().equals("1")) {
                    cHolder.likeView.setEnabled(false);
                    cHolder.likeImageView.setImageResource(R.drawable.favourite_liked);
                    cHolder.likeTextView.setText(R.string.favourite_btn_liked_vertical);
                } else {
                    cHolder.likeView.setEnabled(true);
                    cHolder.likeImageView.setImageResource(R.drawable.favourite_unliked);
                    cHolder.likeTextView.setText(R.string.favourite_btn_unliked_vertical);
                    final GameFileModel finalTempFile = tempFile;
                    cHolder.likeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLikeOnItemClickListener.OnItemClick(tempStage, finalTempFile, position);
                        }
                    });
                }

                // The tips like group follows the tips file's liked value and uses the
                // non-vertical labels. Tapping it passes the tips file instead of the stage file.
                if(tempTipsFile.getLiked().equals("1")) {
                    cHolder.likeTipsView.setEnabled(false);
                    cHolder.likeTipsImageView.setImageResource(R.drawable.favourite_liked);
                    cHolder.likeTipsTextView.setText(R.string.favourite_btn_liked);
                } else {
                    cHolder.likeTipsView.setEnabled(true);
                    cHolder.likeTipsImageView.setImageResource(R.drawable.favourite_unliked);
                    cHolder.likeTipsTextView.setText(R.string.favourite_btn_unliked);
                    final GameFileModel finalTempFile = tempTipsFile;
                    cHolder.likeTipsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mLikeOnItemClickListener.OnItemClick(tempStage, finalTempFile, position);
                        }
                    });
                }
            }
            break;
            case TYPE_NEW_MISSION: {
                NewStageHolder cHolder = (NewStageHolder) viewHolder;
                cHolder.stage_tv.setText("" + tempStage.getModule());
                // New-stage rows attach the click to the stage number text instead of a container.
                cHolder.stage_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mStageListOnItemClickListener.OnItemClick(tempStage, TYPE_NEW_MISSION, position, StageListOnItemClickListener.Type.BUTTON1);
                    }
                });
                if (cHolder.stage_connect_iv_2_1 != null) {
                    if (stageOrder == 0) {
                        cHolder.stage_connect_iv_2_1.setVisibility(View.INVISIBLE);
                    } else {
                        cHolder.stage_connect_iv_2_1.setVisibility(View.VISIBLE);
                    }
                }
                cHolder.stageTitleName.setText(getStageTitleFromRes(String.valueOf(tempStage.module)));
            }
            break;
        }
    }

    @Override
    public int getItemCount() {
        // One row per stage; the length of fileItems does not affect the count.
        return items.size();
    }

    private String getStageTitleFromRes(String stage) {
        // Looks up a string resource by name in this app's package. An id of zero or less gives an
        // empty title.
        int rid = UIUtil.getResourceId(context, STAGE_TITLE_RES_ID_PREFIX + stage, "string", context.getPackageName());
        if (rid > 0) {
            return context.getString(rid);
        }
        return "";
    }
}
