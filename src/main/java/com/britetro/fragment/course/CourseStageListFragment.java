/*
 * Lists the stages of a course and tracks the one the user should take next. Course id, password
 * and the stage list come from the fragment arguments. The list is shared with the adapter, so
 * flags changed here appear after notifyDataSetChanged. On view creation the first stage already
 * flagged current is scrolled into view. loginCourse, called once the view exists, asks the server
 * for the current stage id, and updateStageState recomputes the completed and current flags from
 * it. Tapping a row whose tag is a stage opens the audio player with the course id and that stage.
 */
package com.britetro.fragment.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.activity.mindfulexperience.course.CourseAudioPlayerActivity;
import com.britetro.adapter.CourseStageAdapter;
import com.britetro.network.CourseLoginAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Course 方案的列表 Fragment
 */

public class CourseStageListFragment extends Fragment {

    private String courseId;
    private String coursePassword;
    private ArrayList<InsomniaStage> courseStages;

    private View progressView;
    private RecyclerView courseListView;
    private LinearLayoutManager linearLayoutManager;
    private CourseStageAdapter courseStageAdapter;

    /**
     * Stage to scroll to; while it is null no scrolling happens.
     */
    private InsomniaStage currentCourseStage = null;

    private View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Rows whose tag is not a stage are ignored.
            if (view.getTag() instanceof InsomniaStage) {
                Intent intent = new Intent(getActivity(), CourseAudioPlayerActivity.class);
                intent.putExtra("course_id", courseId);
                intent.putExtra("course_stage", (InsomniaStage) view.getTag());
                startActivity(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            courseId = getArguments().getString("course_id");
            coursePassword = getArguments().getString("course_password");

            courseStages = getArguments().getParcelableArrayList("course_stage_list");
        }

        // An empty list keeps the loops below and the adapter working when no stages were passed.
        if (courseStages == null) {
            courseStages = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_stage_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.courseProgressView);
        courseListView = view.findViewById(R.id.rv_course_stage_list);
        // The third argument reverses the layout, so the first stage in the list is drawn at the
        // bottom.
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        courseListView.setLayoutManager(linearLayoutManager);

        courseStageAdapter = new CourseStageAdapter(getContext(), courseStages, onItemClickListener, null);
        courseListView.setAdapter(courseStageAdapter);
        courseListView.setHasFixedSize(true);

        // 取得當前的Stage
        for (InsomniaStage stage: courseStages) {
            // The first stage flagged current wins; later flags are ignored.
            if (stage.isCurrentStage()) {
                currentCourseStage = stage;
                break;
            }
        }

        updateScrollPos();
    }

    /**
     * 根據 Course 的 Stage ID 更新課程單元的狀態
     * @param currentId course stage id
     */
    private void updateStageState(String currentId) {
        // A null id leaves all flags and the scroll position unchanged.
        if (currentId != null) {
            // Walks the list in order. Every stage before the matching id is marked completed and
            // not current; the match becomes current only if it is not already completed; stages
            // after a current match keep their flags. Example: stages A, B, C with id B and B
            // unfinished gives A completed, B current and C untouched. If B was already completed,
            // C is marked completed as well.
            currentCourseStage = null;

            for (InsomniaStage stage: courseStages) {
                if (stage.getStageIndex().equals(currentId)) {
                    // 尚未完成則設為目前的課程
                    if (!stage.isStageCompleted()) {
                        currentCourseStage = stage;
                        stage.setCurrentStage(true);
                    }
                    // Skips the completed-marking below, so the matched stage itself is never
                    // forced to completed here.
                    continue;
                }

                // 尚未找到目前的課程時，視為已完成
                if (currentCourseStage == null) {
                    stage.setStageCompleted(true);
                    stage.setCurrentStage(false);
                }
            }

            // The adapter holds this same list, so a full refresh picks up the changed flags.
            courseStageAdapter.notifyDataSetChanged();
            updateScrollPos();
        }

    }


    /**
     * 移動到當下可以上的課程
     */
    private void updateScrollPos() {
        if (currentCourseStage != null) {
            // Posted to the view's queue so the height read inside is taken after the pending
            // layout rather than immediately.
            courseListView.post(new Runnable() {
                @Override
                public void run() {
                    int index = courseStages.indexOf(currentCourseStage);
                    if (index >= 0) {
                        // The offset is half the list height minus UIUtil.dp2Pixel(…, 60), which
                        // places the current row near the middle.
                        linearLayoutManager.scrollToPositionWithOffset(index, courseListView.getHeight() / 2 - UIUtil.dp2Pixel(getResources(), 60));
                    } else {
                        linearLayoutManager.scrollToPositionWithOffset(20, courseListView.getHeight() / 2 - UIUtil.dp2Pixel(getResources(), 60));
                    }
                }
            });
        }
    }

    /**
     * 登入 Course
     */
    public void loginCourse() {
        // Needs onViewCreated to have run, since progressView is set there.
        progressView.setVisibility(View.VISIBLE);

        CourseLoginAPI courseLoginAPI = new CourseLoginAPI(getContext(), courseId, coursePassword);
        courseLoginAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("com.britetro" ,"CourseLoginAPI response >>> " + response);

                // Replies that arrive after the fragment has left its activity are dropped before
                // any view is touched.
                if (!isAdded() || isDetached()) {
                    return;
                }

                progressView.setVisibility(View.GONE);
                if (response != null) {
                    int errorCode = response.optInt("errorCode");
                    if (errorCode == 0) {
                        String stageId = null;
                        try {
                            // The server's current stage id is later matched against each stage
                            // index in updateStageState.
                            stageId = response.optString("current");
                            Log.d("com.britetro", "Current Stage Id: " + stageId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        updateStageState(stageId);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("com.britetro", "CourseLoginAPI onErrorResponse >>> ", error);
                // Errors only hide the progress view; stage flags and scroll position stay as they
                // were.
                progressView.setVisibility(View.GONE);
            }
        });

        courseLoginAPI.getAPIData();
    }
}
