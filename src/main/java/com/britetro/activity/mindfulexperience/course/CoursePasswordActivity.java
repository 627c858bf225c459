/*
 * Collects a course password and sends the result of Utils.md5 on it, with the course id, to
 * CourseLoginAPI. On success it opens CourseStageListActivity. The success response supplies the
 * course title, the current stage id and a map of stage files, which generateCourseStageData turns
 * into InsomniaStage objects marked completed or current. An error code other than 0 shows a
 * wrong-password dialog. Like the notice screen, it finishes when the
 * "finish_activity_intent_filter" broadcast arrives.
 */
package com.britetro.activity.mindfulexperience.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.britetro.Object.InsomniaStage;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.network.CourseLoginAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.CourseStageFileModel;
import com.britetro.utils.UIUtil;
import com.britetro.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CoursePasswordActivity extends Activity {

    /**
     * Read from the "course_id" extra before init, so loginCourse can pass it to the API.
     */
    private String courseId;
    private EditText pwdInputEditText;
    private View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_password);

        courseId = getIntent().getStringExtra("course_id");
        init();

        // The flags overload exists from API 26, so older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_intent_filter"), RECEIVER_EXPORTED);
        } else {
            registerReceiver(broadcastReceiver, new IntentFilter("finish_activity_intent_filter"));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Wrapped because unregisterReceiver throws when the receiver is not registered.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null){
                if (intent.getAction().equals("finish_activity_intent_filter")) {
                    finish();
                }
            }
        }
    };

    private void init() {
        Typeface font_w7 = FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");

        progressView = findViewById(R.id.courseProgressView);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.menu_mindful_experience);
        tvTitle.setTypeface(font_w7);
        findViewById(R.id.btnClose).setVisibility(View.INVISIBLE);
        ImageView imvBack = findViewById(R.id.btnBack);
        int backValue = UIUtil.dp2Pixel(getResources(), 30);
        Glide.with(this).load(R.drawable.image16).override(backValue, backValue).into(imvBack);
        imvBack.setVisibility(View.VISIBLE);
        imvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView)findViewById(R.id.tv_course_password_subtitle)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_course_password_pwd_input_title)).setTypeface(font_w7);
        pwdInputEditText = findViewById(R.id.et_course_password_pwd_input);
        pwdInputEditText.setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_course_password_forgot_pwd)).setTypeface(font_w7);
        ((TextView)findViewById(R.id.tv_course_password_next)).setTypeface(font_w7);

        findViewById(R.id.btn_course_password_forgot_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CoursePasswordActivity.this, CourseForgotPasswordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_course_password_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field does nothing. Otherwise the spinner is shown before the request
                // so it covers the network call.
                if(pwdInputEditText.getText().length() > 0) {
                    progressView.setVisibility(View.VISIBLE);
                    // The value passed on is Utils.md5 of the typed text. That same value, not the
                    // raw input, is later forwarded as the "course_password" extra.
                    loginCourse(Utils.md5(pwdInputEditText.getText().toString()));
                }
            }
        });
    }

    private void loginCourse(String password) {
        CourseLoginAPI courseLoginAPI = new CourseLoginAPI(CoursePasswordActivity.this, courseId, password);
        courseLoginAPI.setApiDataResponeInterface(new APIDataResponeInterface() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.d("com.britetro", "CourseLoginAPI response >>> "+jsonObject);
                if (isFinishing() || isChangingConfigurations()) {
                    return;
                }
                if (jsonObject != null) {
                    // optInt returns 0 when "errorCode" is absent or not numeric, so such a
                    // response takes the success path.
                    if (jsonObject.optInt("errorCode") == 0) {
                        String courseTitle = "";
                        List<CourseStageFileModel> courseStageFileList = new ArrayList<>();
                        // Stays null only if the try block fails before optString runs. optString
                        // itself returns an empty string when "current" is missing.
                        String currentStage = null;
                        try {
                            courseTitle = jsonObject.optString("title");
                            currentStage = jsonObject.optString("current");
                            Log.d("com.britetro", "Current Stage Id: "+currentStage);
                            // Only the first element of "fileList" is read, and its own "fileList"
                            // object maps keys to stage objects. Re-parsing its string form
                            // through JSONTokener yields a separate JSONObject with the same
                            // content.
                            JSONArray fileListArray = jsonObject.getJSONArray("fileList");
                            JSONObject fileListObject = (JSONObject)new JSONTokener(((JSONObject) fileListArray.get(0)).getJSONObject("fileList").toString()).nextValue();
                            Iterator<String> iterator = fileListObject.keys();
                            JSONObject courseStageObject;
                            // Stages are added in the order keys() yields them. Each key's object
                            // supplies id, title, file, duration, category and courseId.
                            while (iterator.hasNext()) {
                                courseStageObject = fileListObject.getJSONObject(iterator.next());
                                CourseStageFileModel courseStageFileModel = new CourseStageFileModel(courseStageObject.optString("id"), courseStageObject.optString("title"),
                                        courseStageObject.optString("file"), courseStageObject.optString("duration"), courseStageObject.optString("category"), courseStageObject.optString("courseId"));
                                courseStageFileList.add(courseStageFileModel);
                            }
                        } catch (Exception e) {
                            // A parse failure is only printed. The stages gathered so far are
                            // still passed on, and navigation still happens.
                            e.printStackTrace();
                        }

                        // Both success and wrong password hide the spinner. A null response
                        // leaves it showing.
                        progressView.setVisibility(View.GONE);
                        // The stage screen receives the processed password, which
                        // CourseStageListActivity hands to CourseStageListFragment through its
                        // arguments bundle.
                        Intent intent = new Intent(CoursePasswordActivity.this, CourseStageListActivity.class);
                        intent.putExtra("course_id", courseId);
                        intent.putExtra("course_password", password);
                        intent.putExtra("title", courseTitle);
                        intent.putParcelableArrayListExtra("course_stage_list", generateCourseStageData(courseStageFileList, currentStage));
                        startActivity(intent);
                    } else {
                        progressView.setVisibility(View.GONE);
                        showErrorDialog();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (isFinishing() || isChangingConfigurations()) {
                    return;
                }
                Log.d("com.britetro", "CourseLoginAPI onErrorResponse >>> ", error);
                progressView.setVisibility(View.GONE);
            }
        });

        courseLoginAPI.getAPIData();
    }

    /**
     * Builds one InsomniaStage per file model, in list order. Stages before the one whose id
     * equals currentStage are marked completed, that one is marked current, and later ones get
     * neither flag. Example: ids a, b, c with current "b" gives a completed, b current and c
     * unflagged. If currentStage matches no id, every stage is marked completed and none is
     * current.
     */
    private ArrayList<InsomniaStage> generateCourseStageData(List<CourseStageFileModel> courseStageFileList, String currentStage) {
        ArrayList<InsomniaStage> stageList = new ArrayList<InsomniaStage>();
        // The only caller here passes a list, but null yields an empty result instead of throwing.
        if (courseStageFileList == null) {
            return stageList;
        } else {
            int courseStageListSize = courseStageFileList.size();
            boolean currentStageFound = false;
            for (int i = 0; i< courseStageListSize; i++) {
                CourseStageFileModel courseStageFileModel = courseStageFileList.get(i);
                InsomniaStage stage = new InsomniaStage();
                stage.setStageIndex(courseStageFileModel.getId());
                // A null current stage, or the literal text "null" that optString can return for a
                // JSON null, means the first stage becomes current and none is completed. An empty
                // string is not treated this way and is compared against the ids.
                if (currentStage != null && !"null".equals(currentStage)) {
                    if (!stage.getStageIndex().equals(currentStage)) {
                        if (!currentStageFound) {
                            stage.setStageCompleted(true);
                        }
                    } else {
                        stage.setCurrentStage(true);
                        currentStageFound = true;
                    }
                } else {
                    if (i == 0) {
                        stage.setCurrentStage(true);
                        currentStageFound = true;
                    }
                }
                // Puts each UTF-16 character of the category on its own line. For example, "AB"
                // becomes "A\nB", with no trailing newline.
                StringBuilder title = new StringBuilder();
                for (int j = 0; j < courseStageFileModel.getCategory().length(); j++) {
                    title.append(courseStageFileModel.getCategory().substring(j, j + 1));
                    if (j < courseStageFileModel.getCategory().length() - 1) {
                        title.append("\n");
                    }
                }
                // ASCII and full-width round brackets become the Unicode vertical presentation
                // forms U+FE35 and U+FE36, to suit the one-character-per-line title.
                stage.setTitleText(title.toString()
                        .replace("(", "\uFE35")
                        .replace("（", "\uFE35")
                        .replace(")", "\uFE36")
                        .replace("）", "\uFE36"));
                // The duration string is inserted unchanged into the course_stage_audio_time
                // format resource.
                stage.setTimeText(String.format(getString(R.string.course_stage_audio_time), courseStageFileModel.getDuration()));
                stage.setAudioSectionSubTitleText(courseStageFileModel.getTitle());
                stage.setAudioTitleText(courseStageFileModel.getCategory());
                stage.setAudioLink(courseStageFileModel.getFile());
                // The summary text and image link are set to empty strings rather than left unset.
                stage.setSummaryText("");
                stage.setSummaryImageLink("");
                // Only the final element gets lastOfItem. With a single stage, that stage is both
                // current and last.
                if ((i + 1) == courseStageListSize) {
                    stage.setLastOfItem(true);
                }
                stageList.add(stage);
            }
        }
        return stageList;
    }

    private void showErrorDialog() {
        AlertDialog.Builder errorBuilder = new AlertDialog.Builder(this);
        // The dialog has an empty title. The OK button has no listener, so tapping it just
        // dismisses the dialog.
        errorBuilder.setTitle("");
        errorBuilder.setMessage(getString(R.string.activity_course_password_err_wrong_pwd));
        errorBuilder.setPositiveButton(getString(R.string.ok), null);
        errorBuilder.show();
    }
}
