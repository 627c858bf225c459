/*
 * Shows the list of mindful-experience courses and opens the notice screen for the course the user
 * taps. onCreate builds the views, wires the back button, shows the spinner and starts
 * GetCourseListAPI. The response callback parses "courseList" into courseListModels, and
 * setCourses inflates one row per model into itemLayout. Each row's image frame carries its list
 * index as a tag, which courseOnClickListener uses to look up the course id sent to
 * CourseNoticeActivity as "course_id".
 */
package com.britetro.activity.mindfulexperience.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.network.GetCourseListAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.CourseListModel;
import com.britetro.utils.DateUtil;
import com.britetro.utils.UIUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseListActivity extends Activity {

    private Typeface font_w7;
    private Typeface font_w8;
    private View progressView;
    private TextView tvTitle;
    private ImageView backBtnView;
    private LinearLayout itemLayout;
    /**
     * Rebuilt from each response. Positions in this list are the tags set on the row image frames,
     * so it must not be reordered after setCourses runs.
     */
    private ArrayList<CourseListModel> courseListModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.md_black_1000));
        }
        // init view
        initView();
        // component listener
        setupListener();
        // call webservice
        progressView.setVisibility(View.VISIBLE);
        // progressView is hidden when a non-null response or a network error arrives. After a
        // null body it stays visible.
        fetchCourseList();
    }

    /**
     * Looks up every view field used later. setupListener and the response callbacks use
     * progressView, backBtnView and itemLayout without null checks, so this must run first.
     */
    private void initView() {
        font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        font_w8 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W8.otf");
        progressView = findViewById(R.id.courseProgressView);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        backBtnView = findViewById(R.id.btnBack);
        int backValue = UIUtil.dp2Pixel(getResources(), 30);
        // The back icon is loaded through Glide and scaled to 30 dp square, converted to pixels by
        // UIUtil.dp2Pixel.
        Glide.with(this).load(R.drawable.image16).override(backValue, backValue).into(backBtnView);
        backBtnView.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.tv_course_list_subtitle)).setTypeface(font_w7);
        itemLayout = findViewById(R.id.lo_activity_course_item);
    }

    private void setupListener() {
        backBtnView.setOnClickListener(listener);
    }

    /**
     * Field initializers run when the activity object is constructed, before onCreate, so this
     * listener already exists when setupListener attaches it.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnBack) {
                finish();
            }
        }
    };

    private void fetchCourseList() {
        GetCourseListAPI getCourseListAPI = new GetCourseListAPI(CourseListActivity.this);
        getCourseListAPI.setApiDataResponeInterface(new APIDataResponeInterface() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("com.britetro", "GetCourseListAPI response >>> "+jsonObject);
                // Drops the result if the activity is closing or being recreated for a
                // configuration change, so the views of a dead instance are not touched.
                if (isFinishing() || isChangingConfigurations()) {
                    return;
                }
                if (jsonObject != null) {
                    try {
                        // A fresh list replaces any earlier one. If "courseList" is missing,
                        // getJSONArray throws and the catch below leaves the list empty; the
                        // spinner is still hidden and no rows are shown. A failure partway through
                        // the array keeps the courses already added.
                        courseListModels = new ArrayList<>();
                        JSONArray coursesJSONArray = jsonObject.getJSONArray("courseList");
                        if (coursesJSONArray != null && coursesJSONArray.length() > 0) {
                            for (int i =0; i< coursesJSONArray.length(); i++) {
                                JSONObject courseJSONObject = coursesJSONArray.getJSONObject(i);
                                // optString yields an empty string for a missing key, so a course
                                // with no image or title still gets a row.
                                CourseListModel courseListModel = new CourseListModel(courseJSONObject.optString("course"),
                                        courseJSONObject.optString("title"), courseJSONObject.optString("description"), courseJSONObject.optString("mobile_image"));
                                courseListModels.add(courseListModel);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    progressView.setVisibility(View.GONE);
                    setCourses();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isChangingConfigurations()) {
                    return;
                }
                // Logged and the spinner is hidden. No rows are added.
                Log.d("com.britetro", "GetCourseListAPI onErrorResponse >>> ", error);
                progressView.setVisibility(View.GONE);
            }
        });
        getCourseListAPI.getAPIData();
    }

    private void setCourses() {
        if(courseListModels != null) {
            // Rows are appended without clearing itemLayout, so each call adds its rows after any
            // already present.
            for (int i = 0; i< courseListModels.size(); i++) {
                CourseListModel courseListModel = courseListModels.get(i);
                // The row is inflated with itemLayout as parent to get layout params, but
                // attachToRoot is false, so it is added explicitly below.
                View view = LayoutInflater.from(CourseListActivity.this).inflate(R.layout.course_list_item, itemLayout, false);
                ImageView imgImg = view.findViewById(R.id.iv_course_list_item_image);
                Glide.with(this).load(courseListModel.getImage()).fitCenter().into(imgImg);
                FrameLayout vImg = view.findViewById(R.id.v_course_list_item_image);
                // The tag is the row's position. With three courses the frames get tags 0, 1 and
                // 2, and tapping the second reads courseListModels.get(1).
                vImg.setTag(i);
                vImg.setOnClickListener(courseOnClickListener);
                TextView tvTitle = view.findViewById(R.id.tv_course_list_item_title);
                tvTitle.setTypeface(font_w8);
                tvTitle.setText(courseListModel.getTitle());
                TextView tvDesc = view.findViewById(R.id.tv_course_list_item_desc);
                tvDesc.setTypeface(font_w7);
                tvDesc.setText(DateUtil.fromHtml(courseListModel.getDescription()));
                itemLayout.addView(view);
            }
        }
    }

    private View.OnClickListener courseOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CourseListActivity.this, CourseNoticeActivity.class);
            // The boxed Integer tag indexes courseListModels. Only the image frame has this
            // listener, so taps on the title and description do nothing.
            intent.putExtra("course_id", courseListModels.get((Integer) v.getTag()).getCourse());
            startActivity(intent);
        }
    };

}
