/*
 * Turns a numeric menu code into the dialog fragment for that menu entry. fromInt looks the code
 * up in a map built once from FragmentDialogType, and getDialogFragmentByMenuNumber switches on
 * the resulting type. It creates the fragment, puts several entries behind a MembershipManager
 * login check and handles logout in place. Static fields hold the current stage number and the
 * GameFileModel handed to the stage help dialog.
 */
package com.britetro.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.britetro.dialogfragment.AboutUsDailogFragment;
import com.britetro.dialogfragment.AdvantageDailogFragment;
import com.britetro.dialogfragment.AnimationDialogFragment;
import com.britetro.dialogfragment.ArchiveMainDailogFragment;
import com.britetro.dialogfragment.CongratulationDailogFragment;
import com.britetro.dialogfragment.ExerciseTipsDailogFragment;
import com.britetro.dialogfragment.LifeDialogFragment;
import com.britetro.dialogfragment.MindfulExperienceDialogFragment;
import com.britetro.dialogfragment.MindfulnessTimerDialogFragment;
import com.britetro.dialogfragment.MyFavouriteDialogFragment;
import com.britetro.dialogfragment.MyRecordDailogFragment;
import com.britetro.dialogfragment.StageHelpDialogFragment;
import com.britetro.dialogfragment.UnderstandDailogFragment;
import com.britetro.dialogfragment.WebViewDialogFragment;
import com.britetro.member.MembershipManager;
import com.britetro.network.model.GameFileModel;

import java.util.HashMap;
import java.util.Map;

public class BaseSlideMenuFragmentActivity extends BaseFragmentActivity {
    /**
     * Static, so the value is shared by every instance and survives activity recreation within the
     * process.
     */
    public static int currentStage;

    public static void setCurrentStage(int currentStage) {
        BaseSlideMenuFragmentActivity.currentStage = currentStage;
    }

    /**
     * Filled once when the class loads; each code maps to exactly one type, and if two constants
     * shared a value the later one would overwrite the earlier.
     */
    private static final Map<Integer, FragmentDialogType> intToTypeMap = new HashMap<Integer, FragmentDialogType>();
    static {
        for (FragmentDialogType type : FragmentDialogType.values()) {
            intToTypeMap.put(type.value, type);
        }
    }

    /**
     * Unknown codes fall back to Other rather than null: fromInt(90) gives ForgetPasswordDialog,
     * while fromInt(15) gives Other.
     */
    public static FragmentDialogType fromInt(int i) {
        FragmentDialogType type = intToTypeMap.get(Integer.valueOf(i));
        if (type == null)
            return FragmentDialogType.Other;
        return type;
    }

    /**
     * Returns null whenever no dialog should open: for a login-gated entry while logged out, for
     * Logout, and for Other or any unmapped code. Callers must check for null before showing the
     * result.
     */
    public DialogFragment getDialogFragmentByMenuNumber(int menuNumber) {

        BaseDialogFragment dialogFragment = null;

        FragmentDialogType position = fromInt(menuNumber);
        switch (position) {
            case UnderstandDailogFragment:
                dialogFragment = new UnderstandDailogFragment();
                break;
            case ArchiveMainDailogFragment:
                dialogFragment = new ArchiveMainDailogFragment();
                break;
            case AdvantageDailogFragment:
                dialogFragment = new AdvantageDailogFragment();
                break;
            case ExerciseTipsDialogFragment:
                // When logged out, only the login prompt is shown; its click listener does
                // nothing, and dialogFragment stays null.
                if(!MembershipManager.getInstance().isLogin()){
                    MembershipManager.getInstance().pleaseLoginDialog(BaseSlideMenuFragmentActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }else{
                    dialogFragment = new ExerciseTipsDailogFragment();
                }
                break;
            case MyRecordDailogFragment:
                if(!MembershipManager.getInstance().isLogin()){
                    MembershipManager.getInstance().pleaseLoginDialog(BaseSlideMenuFragmentActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }else{
                    dialogFragment = new MyRecordDailogFragment();
                }


                break;
            case MyFavouriteFragment:
                if(!MembershipManager.getInstance().isLogin()){
                    MembershipManager.getInstance().pleaseLoginDialog(BaseSlideMenuFragmentActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }else{
                    dialogFragment = new MyFavouriteDialogFragment();
                }
                break;
            case MindfulExperienceFragment:
                if(!MembershipManager.getInstance().isLogin()){
                    MembershipManager.getInstance().pleaseLoginDialog(BaseSlideMenuFragmentActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }else{
                    dialogFragment = new MindfulExperienceDialogFragment();
                }

                break;
            case WebViewDialogFragment_mobile_news:
                dialogFragment = new WebViewDialogFragment();
                ((WebViewDialogFragment) dialogFragment).targetHTML = "mobile-news.html";
                break;
            case WebViewDialogFragment_mobile_workshop:
                dialogFragment = new WebViewDialogFragment();
                ((WebViewDialogFragment) dialogFragment).targetHTML = "mobile-workshop.html";
                break;
            case WebViewDialogFragment_mobile_instructor:
                dialogFragment = new WebViewDialogFragment();
                ((WebViewDialogFragment) dialogFragment).targetHTML = "mobile-instructor.html";
                break;
            case AnimationDialogFragment:
                dialogFragment = new AnimationDialogFragment();
                break;
            case AboutUsDailogFragment:
                dialogFragment = new AboutUsDailogFragment();
                break;
            case LifeDialogFragment:
                dialogFragment = new LifeDialogFragment();
                break;
            case MindfulnessTimerFragment:
                if(!MembershipManager.getInstance().isLogin()){
                    MembershipManager.getInstance().pleaseLoginDialog(BaseSlideMenuFragmentActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }else{
                    dialogFragment = new MindfulnessTimerDialogFragment();
                }

                break;

            // Logout never creates a dialog. A logged-out user gets an error prompt, and a
            // logged-in user's record is cleared through the application context.
            case Logout:
                Log.i("~~~~~~~~~~~~~","Click logout");
                if(!MembershipManager.getInstance().isLogin()){
                    MembershipManager.getInstance().errorLoginDialog(BaseSlideMenuFragmentActivity.this,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                }else{
                    MembershipManager.getInstance().clearRecord(getApplicationContext());
                }

                break;

            case StageHelpDialogFragment:
                dialogFragment = new StageHelpDialogFragment();
                Bundle stageBundle = new Bundle();
                // Uses the static gameFileModel, so setGameFileModel must run before this entry is
                // opened; if it never ran, the argument is null.
                stageBundle.putParcelable("intent_current_game_file_key", gameFileModel);
                dialogFragment.setArguments(stageBundle);
                break;
            case ForgetPasswordDialog:
                dialogFragment = new WebViewDialogFragment();
                ((WebViewDialogFragment) dialogFragment).targetHTML = "mobile-forgot-password.html";
                break;
            case CongratulationDailogFragment:
                dialogFragment = new CongratulationDailogFragment();
                break;
            default:
                break;

        }

        return dialogFragment;
    }

    /**
     * Pairs each main-screen fragment with a numeric code read through getValue.
     */
    public enum FragmentMainType {
        EnterDataFragment(21),
        QuestionnaireFragment(22),
        StageListFragment(31),
        AudioStageFragment(32),
        MyRecordFragment(33),
        PersonalInfoFragment(34),
        Other(99);

        private final int value;
        private FragmentMainType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Menu codes for dialogs. Entries 1 to 14 are sequential, while 90 and 99 to 102 lie outside
     * that run; fromInt relies on each value being unique.
     */
    public enum FragmentDialogType {
        UnderstandDailogFragment(1),
        ArchiveMainDailogFragment(2),
        AdvantageDailogFragment(3),
        ExerciseTipsDialogFragment(4),
        MyRecordDailogFragment(5),
        MyFavouriteFragment(6),
        MindfulExperienceFragment(7),
        WebViewDialogFragment_mobile_news(8),
        WebViewDialogFragment_mobile_workshop(9),
        AnimationDialogFragment(10),
        LifeDialogFragment(11),
        MindfulnessTimerFragment(12),
        AboutUsDailogFragment(13),
        Logout(14),
        ForgetPasswordDialog(90),
        Other(99),
        StageHelpDialogFragment(100),
        CongratulationDailogFragment(101),
        WebViewDialogFragment_mobile_instructor(102);

        private final int value;
        private FragmentDialogType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Shared state read by the stage help entry; setGameFileModel replaces it for every instance
     * at once.
     */
    public static GameFileModel gameFileModel;

    public static void setGameFileModel(GameFileModel gameFileModel) {
        BaseSlideMenuFragmentActivity.gameFileModel = gameFileModel;
    }
}
