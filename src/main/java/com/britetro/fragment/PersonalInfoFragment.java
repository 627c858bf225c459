/*
 * Lets the signed-in user view and edit their profile above a list of their courses. initView
 * builds a ListView with the profile form as its header and an empty adapter. updateDataByNetwork
 * fires two independent requests whose answers may arrive in either order. The course response
 * fills the adapter, and the profile response fills the form, stores the model and only then wires
 * the save button. Saving sends the edited fields plus several fields copied unchanged from the
 * stored model, and goes back on success.
 */
package com.britetro.fragment;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.GetUserCourseList;
import com.britetro.network.GetUserProfile;
import com.britetro.network.SetUserProfileAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.BaseModel;
import com.britetro.network.model.GetUserCourseListModel;
import com.britetro.network.model.UserProfileModel;
import com.britetro.utils.LogUtil;
import com.britetro.utils.Utils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PersonalInfoFragment extends BaseNavigationFragment {

    private EditText personal_name_tf;
    private TextView personal_mail_tv;
    private EditText personal_pass_tf;

    private EditText personal_contact_phone_tf;
    private RelativeLayout personal_save_rl;

    private Spinner persnal_sex_spinner;
    private EditText personal_age_tf;
    private Spinner persnal_location_spinner;

    ListView listView;

    MyAdapter myAdapter;
    /**
     * Null until a profile response with errorCode 0 arrives; sendUserProfileAPI does nothing
     * while it is null, and the job, marriage, child-count, education and meditation values it
     * sends are copied from here.
     */
    UserProfileModel mUserProfileModelData;

    /**
     * Test
     */
    private boolean testing = false;


    /**
     * Order matters: findView sets listView, which fillContent needs to attach the header and the
     * adapter.
     */
    @Override
    public void initView() {
        findView();
        fillContent();
        getData();
    }

    /**
     * The two requests run independently; a failure of one does not stop the other.
     */
    @Override
    public void updateDataByNetwork() {
        getCourseDataAPI();
        getUserProfileAPI();
    }

    private void findView() {
        listView = (ListView) createdView.findViewById(R.id.listView);
    }

    private void fillContent() {
        setHeaderView();

        myAdapter = new MyAdapter(mMainDrawerActivity, null);
        listView.setAdapter(myAdapter);
    }

    /**
     * The form lives in a list header rather than the fragment layout, so it scrolls together with
     * the course rows. It is added before setAdapter in fillContent, an order older Android
     * versions require for header views.
     */
    private void setHeaderView() {
        LayoutInflater inflater = LayoutInflater.from(createdView.getContext());
        View headerView = inflater.inflate(R.layout.fragment_personal_info_profile, null);
        personal_name_tf = (EditText) headerView.findViewById(R.id.personal_name_tf);
        personal_mail_tv = (TextView) headerView.findViewById(R.id.personal_mail_tv);

        personal_pass_tf = (EditText) headerView.findViewById(R.id.personal_pass_tf);
        personal_contact_phone_tf = (EditText) headerView.findViewById(R.id.personal_contact_phone_tf);
        personal_save_rl = (RelativeLayout) headerView.findViewById(R.id.enter_porfile_confirm_btn_relative_layout);

        persnal_sex_spinner = (Spinner) headerView.findViewById(R.id.persnal_sex_spinner);
        personal_age_tf = (EditText) headerView.findViewById(R.id.personal_age_tf);
        persnal_location_spinner = (Spinner) headerView.findViewById(R.id.persnal_location_spinner);

        listView.addHeaderView(headerView);

    }

    /**
     * Does nothing until the profile has loaded. A non-numeric age shows a toast and aborts before
     * any request is made.
     */
    private void sendUserProfileAPI() {
        if (mUserProfileModelData == null) {
            return;
        }

        SetUserProfileAPI.UserProfile profile = new SetUserProfileAPI.UserProfile();

        profile.setName(personal_name_tf.getText().toString());
        int age;
        try {
            age = Integer.parseInt(personal_age_tf.getText().toString());
        } catch (NumberFormatException e) {
            Utils.showToastNotification(getString(R.string.profile_error_age), getContext());
            return;
        }
        profile.setAge(age);
        // Gender and location are sent as the spinners' selected positions, so the spinner entries
        // must match the server's order.
        profile.setGender(persnal_sex_spinner.getSelectedItemPosition());

        profile.setJob(mUserProfileModelData.getJob());
        profile.setMarriage(mUserProfileModelData.getMarriage());
        // The child count is stored as text and parsed here; a null or non-numeric value throws
        // instead of sending.
        profile.setNumberOfChild(Integer.parseInt(mUserProfileModelData.getNumberOfChild()));
        profile.setEducation(mUserProfileModelData.getEducation());
        profile.setMeditation(mUserProfileModelData.getMeditation());

        profile.setTelephone(personal_contact_phone_tf.getText().toString());
        profile.setLocation(persnal_location_spinner.getSelectedItemPosition());
        // The password field is sent through Utils.md5. Because setDataUserProfileData fills this
        // field with the stored login password, saving without editing it hashes that stored
        // value.
        profile.setPassword(Utils.md5(personal_pass_tf.getText().toString()));
        LogUtil.Debug(TAG, TAG + " profile = " + profile.toString());

        SetUserProfileAPI profileAPI = new SetUserProfileAPI(getContext(), profile);
        profileAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i(TAG, "SetUserProfileAPI - " + response.toString());
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    BaseModel base = gson.fromJson(response.toString(), BaseModel.class);
                    // On errorCode 0 the screen closes via the activity's back handling; otherwise
                    // the server's errorMessage is shown as a toast.
                    if (base.getErrorCode() == 0) {
                        Log.i(TAG, "SetUserProfileAPI successfully");
                        mMainDrawerActivity.onBackPressed();

                    } else {
                        Utils.showToastNotification(base.errorMessage, getContext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    String tmp = "SetUserProfileAPI onResponse -- Exception = " + e.toString();
                    Log.i(TAG, tmp);
                }
            }

            // Transport failures only log and show a fixed toast; the form keeps the user's edits
            // for another try.
            @Override
            public void onErrorResponse(VolleyError error) {
                String tmp = "SetUserProfileAPI onErrorResponse : " + error;
                Log.i(TAG, tmp);
                Utils.showToastNotification("Failed to save profile, please try again", getContext());
            }
        });
        profileAPI.getAPIData();
    }

    /**
     * Only a response with errorCode 0 reaches the form; parse failures are logged, and network
     * errors are ignored.
     */
    private void getUserProfileAPI() {
        GetUserProfile history = new GetUserProfile(getContext());
        history.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("~~~~~~~~~~~", "getUserProfile - " + response.toString());
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    UserProfileModel data = gson.fromJson(response.toString(), UserProfileModel.class);
                    if (data.getErrorCode() == 0) {
                        setDataUserProfileData(data);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    String tmp = "onResponse -- Exception = " + e.toString();
                    Log.i(TAG, tmp);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        history.getAPIData();
    }

    /**
     * Buckets an age string into a spinner index: null or "" gives 0, under 18 gives 0, 18–24
     * gives 1, 25–34 gives 2, 35–44 gives 3, 45–54 gives 4, 55–64 gives 5, and 65 or more gives 6.
     * For example, "30" gives 2. Non-numeric text throws NumberFormatException.
     */
    private int convertToAgeSpinnerIndex(String age) {

        if (age == null || age.equals(""))
            return 0;
        int age2 = Integer.parseInt(age);

        if (age2 < 18)
            return 0;
        else if (age2 >= 18 && age2 <= 24)
            return 1;
        else if (age2 >= 25 && age2 <= 34)
            return 2;
        else if (age2 >= 35 && age2 <= 44)
            return 3;
        else if (age2 >= 45 && age2 <= 54)
            return 4;
        else if (age2 >= 55 && age2 <= 64)
            return 5;
        else
            return 6;

    }

    private void setDataUserProfileData(UserProfileModel data) {

        // The model is stored before the login check, so sendUserProfileAPI can use it even though
        // the form stays empty when there is no login config.
        mUserProfileModelData = data;

        LoginConfig mLoginConfig = MembershipManager.getInstance().getLoginConfig();
        // Without a login config the fields stay blank and the save button is never wired, so
        // saving is impossible.
        if (mLoginConfig != null) {
            String email = mLoginConfig.getLoginModel().getEmail();
            String password = mLoginConfig.getLoginModel().getPassword();

            Log.d("", "emial = " + email);

            personal_name_tf.setText(data.getName());
            personal_mail_tv.setText(" " + email);
            personal_pass_tf.setText(password);
            // The modulo keeps a gender code inside the spinner's range, e.g. code 3 with 2
            // entries selects position 1.
            persnal_sex_spinner.setSelection(data.getGender() % persnal_sex_spinner.getCount());
            personal_age_tf.setText(data.getAge());

            View.OnClickListener confimBtn = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    LogUtil.Debug(TAG, "confimBtn confimBtn");
                    sendUserProfileAPI();
                }
            };

            // The save listener is attached only here, after a successful profile load, so tapping
            // save earlier does nothing.
            personal_save_rl.setOnClickListener(confimBtn);
        }
    }

    /**
     * Reads the user id through the login config chain without null checks, so it needs a
     * logged-in user.
     */
    private void getCourseDataAPI() {

        String userId = MembershipManager.getInstance().getLoginConfig().getLoginModel().getUserId();
        GetUserCourseList courseList = new GetUserCourseList(getContext(), userId);
        courseList.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("TAG", "GetUserCourseList response = " + jsonObject.toString());
                try {
                    Gson gson = new Gson();
                    GetUserCourseListModel mGetUserCourseListModel = gson.fromJson(jsonObject.toString(), GetUserCourseListModel.class);
                    if (mGetUserCourseListModel != null && mGetUserCourseListModel.errorCode == 0) {
                        setDataCourse(mGetUserCourseListModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        courseList.getAPIData();
    }

    /**
     * The testing flag swaps in five placeholder courses; otherwise each server course is wrapped
     * in a CourseData with its rows collapsed.
     */
    private void setDataCourse(GetUserCourseListModel mGetUserCourseListModel) {

        if (testing) {
            ArrayList<MyAdapter.CourseData> mArray = new ArrayList<MyAdapter.CourseData>();
            for (int i = 0; i < 5; i++) {
                GetUserCourseListModel.Course mCourse = new GetUserCourseListModel.Course();
                mCourse.setCourse_number("number " + i);
                mCourse.setDate("Date");
                mCourse.setInstructor_title("IN");
                mCourse.setNumberOfUsers("NOU");
                mCourse.setPrice("P");
                mCourse.setTotalCost("TC");
                mCourse.setWorkshop_title("WT");

                mArray.add(new MyAdapter.CourseData(mCourse));
            }
            myAdapter.setData(mArray);
            myAdapter.notifyDataSetChanged();
        } else {
            ArrayList<MyAdapter.CourseData> mArray = new ArrayList<MyAdapter.CourseData>();
            ArrayList<GetUserCourseListModel.Course> courseList = mGetUserCourseListModel.getCourse();
            // A missing course list gives the adapter an empty list, not null.
            if (courseList != null) {
                for (int i = 0; i < courseList.size(); i++) {
                    mArray.add(new MyAdapter.CourseData(courseList.get(i)));
                }
            }
            // The adapter holds the given list itself, so notifyDataSetChanged is needed for the
            // ListView to re-read the count and rows.
            myAdapter.setData(mArray);
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Backs the course rows; its data may be null, which counts as zero rows.
     */
    public static class MyAdapter extends BaseAdapter {

        private LayoutInflater myInflater;
        private ArrayList<CourseData> mCourse;

        public void setData(ArrayList<CourseData> mCourse) {
            this.mCourse = mCourse;
        }

        public MyAdapter(Context context, ArrayList<CourseData> CourseDataArray) {
            myInflater = LayoutInflater.from(context);
            setData(CourseDataArray);
        }

        @Override
        public int getCount() {
            return (mCourse != null) ? mCourse.size() : 0;
        }

        @Override
        public CourseData getItem(int position) {
            // Assumes the position is in range; getCount bounds what the ListView asks for.
            return mCourse.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Every row reports id 0, so row ids cannot tell the items apart.
            return 0;
        }

        /**
         * Holds a row's child views, stored as the view's tag, so a recycled row does not repeat
         * the findViewById lookups.
         */
        class ViewTag {
            public TextView courseNumTv;
            public TextView courseDateTv;
            public TextView courseAddressTv;
            public ImageView rightIconImg;
            public RelativeLayout titleRel;
            public LinearLayout contentLin;
            public TextView courseInstructorTv;

            public ViewTag(View view) {

                courseNumTv = (TextView) view.findViewById(R.id.courseNumTv);
                contentLin = (LinearLayout) view.findViewById(R.id.contentLin);
                courseDateTv = (TextView) view.findViewById(R.id.courseDateTv);
                courseInstructorTv = (TextView) view.findViewById(R.id.courseInstructorTv);
                rightIconImg = (ImageView) view.findViewById(R.id.rightIconImg);
                titleRel = (RelativeLayout) view.findViewById(R.id.titleRel);
            }

            /**
             * Expanded shows the detail block with the arrow icon; collapsed hides it with GONE
             * and shows the close icon.
             */
            public void expand(boolean isExpand) {
                if (isExpand) {
                    rightIconImg.setImageResource(R.drawable.on_board_btn_arrow);
                    contentLin.setVisibility(View.VISIBLE);
                } else {
                    rightIconImg.setImageResource(R.drawable.com_facebook_close);
                    contentLin.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Expanded state is kept on CourseData, not on the view, so a recycled row takes on the
         * state of the item it now shows.
         */
        @Override
        public View getView(int position, final View convertView, ViewGroup parent) {
            View returnView = convertView;
            final ViewTag viewTag;

            // A null convertView means no recycled row is available: inflate a new one and attach
            // its holder. Otherwise reuse the holder from the tag.
            if (returnView == null) {
                returnView = myInflater.inflate(R.layout.adapter_personal_info_studio_cell, null);
                viewTag = new ViewTag(returnView);
                returnView.setTag(viewTag);
            } else {
                viewTag = (ViewTag) returnView.getTag();
            }

            final CourseData courseData = getItem(position);

            viewTag.expand(courseData.isExpand);

            // The listener is set again on every bind, so it acts on the item currently shown
            // rather than the one the row first held.
            viewTag.titleRel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The toggle reads the current visibility of the detail block and records the
                    // new state on the item, so it survives scrolling.
                    if (viewTag.contentLin.getVisibility() == View.GONE) {
                        courseData.isExpand = true;
                        viewTag.expand(courseData.isExpand);

                    } else {
                        courseData.isExpand = false;
                        viewTag.expand(courseData.isExpand);
                    }
                }
            });

            viewTag.courseDateTv.setText(courseData.course.getDate());
            viewTag.courseNumTv.setText(courseData.course.getCourse_number());
            viewTag.courseInstructorTv.setText(courseData.course.getInstructor_title());

            return returnView;
        }

        /**
         * Pairs a course with its row's expanded flag; rows start collapsed.
         */
        public static class CourseData {
            GetUserCourseListModel.Course course;
            boolean isExpand = false;

            public CourseData(GetUserCourseListModel.Course course) {
                this.course = course;
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_personal_info;
    }
}
