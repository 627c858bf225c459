/*
 * Shows a profile form for the user, fills it from the server and posts the edited values back.
 * initView binds the views and the confirm handler through findViewById, then requests the stored
 * profile. A response with error code 0 is copied into the fields by setDefaultValue. The confirm
 * button reads the text fields, rejects empty or non-numeric entries with an alert, and sends the
 * name, the two numbers and the five spinner positions through SetUserProfileAPI. When that call
 * answers, the drawer activity switches to the questionnaire screen.
 */
package com.britetro.fragment;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.britetro.R;
import com.britetro.base.BaseFragment;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.network.GetUserProfile;
import com.britetro.network.SetUserProfileAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.UserProfileModel;
import com.britetro.utils.Utils;

import org.json.JSONObject;

public class EnterDataFragment extends BaseNavigationFragment {
    public EditText ageTextField;
    public EditText nameTextField;
    public Spinner sexSpinner;
    public Spinner jobSpinner;
    public Spinner marriageSpinner;
    public EditText numberOfChildTextField;
    public Spinner educationSpinner;
    public Spinner expSpinner;
    /**
     * Copies of the text field contents, read again on each confirm tap before validation.
     */
    String name;
    String age;
    String numberOfChild;
    RelativeLayout confirmBtn;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_enter_profile;
    }

    @Override
    public void initView() {
        // Views are bound before the profile request so that setDefaultValue has fields to write
        // into when the response arrives.
        findViewById();
        GetUserProfile request = new GetUserProfile(getContext());
        request.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("~~~~~~~~~~~", "getUserProfile - " + jsonObject.toString());
                Gson gson = new GsonBuilder().serializeNulls().create();

                try {
                    UserProfileModel userProfileModel = gson.fromJson(jsonObject.toString(), UserProfileModel.class);
                    // Only error code 0 fills the form. Any other code, or a parse exception
                    // caught below, leaves the fields as they are. A failed request reaches the
                    // empty onErrorResponse and also leaves the form unfilled.
                    if (userProfileModel.getErrorCode() == 0) {
                        setDefaultValue(userProfileModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = "onResponse -- Exception = " + e.toString();
                    Log.i(BaseFragment.TAG, msg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        request.getAPIData();
    }

    public void findViewById() {
        // The click listener is attached before the text fields and spinners are bound; this works
        // because it reads them only when tapped.
        confirmBtn = (RelativeLayout) createdView.findViewById(R.id.enter_porfile_confirm_btn_relative_layout);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("~~~~~~", "confirmBtn clicked");


                name = nameTextField.getText().toString();
                age = ageTextField.getText().toString();
                numberOfChild = numberOfChildTextField.getText().toString();

                // Checks run in the order name, age, child count. The first empty field stops the
                // submit with its own alert, so at most one alert shows per tap.
                if (checkNull(name, getResources().getString(R.string.profile_error_name)))
                    return;
                if (checkNull(age, getResources().getString(R.string.profile_error_age)))
                    return;
                if (checkNull(numberOfChild, getResources().getString(R.string.profile_error_number_child)))
                    return;

                // checkNull rejects only empty text, so non-numeric or out-of-range text in age or
                // child count is caught here and raises the matching alert. Spinner choices are sent
                // as zero-based positions, e.g. the third item is sent as 2.
                int ageValue;
                int numberOfChildValue;
                try {
                    ageValue = Integer.parseInt(age);
                } catch (NumberFormatException e) {
                    Utils.showAlertDialog(getResources().getString(R.string.profile_error_age), getContext());
                    return;
                }
                try {
                    numberOfChildValue = Integer.parseInt(numberOfChild);
                } catch (NumberFormatException e) {
                    Utils.showAlertDialog(getResources().getString(R.string.profile_error_number_child), getContext());
                    return;
                }
                // Argument order is name, age, sex, job, marriage, child count, education,
                // experience, and it has to match SetUserProfileAPI's constructor.
                SetUserProfileAPI setUserProfileAPI = new SetUserProfileAPI(getContext(), name, ageValue, sexSpinner.getSelectedItemPosition(),jobSpinner.getSelectedItemPosition(), marriageSpinner.getSelectedItemPosition(), numberOfChildValue, educationSpinner.getSelectedItemPosition(), expSpinner.getSelectedItemPosition());
                setUserProfileAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        // Any response moves on to the questionnaire screen; the returned body is
                        // not read.
                        mMainDrawerActivity.switchFragment(BaseSlideMenuFragmentActivity.FragmentMainType.QuestionnaireFragment);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.i(BaseFragment.TAG, "setUserProfile -- onErrorResponse = " + volleyError.toString());
                        // The raw Volley error text is shown to the user as the alert message.
                        Utils.showAlertDialog(volleyError.toString(), getContext());
                    }
                });
                setUserProfileAPI.getAPIData();
            }
        });
        nameTextField = (EditText) createdView.findViewById(R.id.enter_profile_name_tf);

        ageTextField = (EditText) createdView.findViewById(R.id.enter_profile_age_tf);
        numberOfChildTextField = (EditText) createdView.findViewById(R.id.first_use_num_child_tf);

        sexSpinner = (Spinner) createdView.findViewById(R.id.first_use_sex_spinner);
        jobSpinner = (Spinner) createdView.findViewById(R.id.first_use_job_spinner);
        marriageSpinner = (Spinner) createdView.findViewById(R.id.first_use_marriage_spinner);
        educationSpinner = (Spinner) createdView.findViewById(R.id.first_use_education_spinner);
        expSpinner = (Spinner) createdView.findViewById(R.id.first_use_exp_spinner);
    }

    /**
     * Spinners are restored with setSelection, so the stored values act as the same zero-based
     * positions the confirm handler sends. Reordering a spinner's entries would therefore shift
     * saved choices. The experience spinner is fed from the meditation value.
     */
    public void setDefaultValue(UserProfileModel userProfileModel) {
        nameTextField.setText(userProfileModel.getName());
        ageTextField.setText(userProfileModel.getAge());
        numberOfChildTextField.setText(userProfileModel.getNumberOfChild());

        sexSpinner.setSelection(userProfileModel.getGender());
        jobSpinner.setSelection(userProfileModel.getJob());
        marriageSpinner.setSelection(userProfileModel.getMarriage());
        educationSpinner.setSelection(userProfileModel.getEducation());
        expSpinner.setSelection(userProfileModel.getMeditation());
    }


    /**
     * Returns true and shows msg when s is null or empty. Whitespace such as " " counts as filled
     * and passes. Example: checkNull("", m) shows m and returns true, so the caller stops.
     */
    private boolean checkNull(String s, String msg) {
        if (s == null || s.equals("")) {
            Utils.showAlertDialog(msg, getContext());
            return true;
        }
        return false;
    }

    /**
     * Nothing is refreshed here; the profile is loaded only from initView.
     */
    @Override
    public void updateDataByNetwork() {

    }
}
