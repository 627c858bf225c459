package com.britetro.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Keeps each section's saved answers in its own preference file, and a separate file per logged-in
 * user.
 */
public class SharedPreferencesController {
	public enum Section {
		INSOMNIA,
		COMMON_PRACTICE,
		DIET,
		PAIN,
		MINDFULNESS_TIMER,
		POP_UP_BANNER
	}

	private static final String SECTION_INSOMNIA_KEY = "insomnia";
	private static final String SECTION_COMMON_PRACTICE_KEY = "common_practice";
	private static final String SECTION_DIET_KEY = "diet";
	private static final String SECTION_PAIN_KEY = "pain";
	private static final String SECTION_MINDFULNESS_TIMER = "mindfulness_timer";
	private static final String SECTION_POP_UP_BANNER = "pop_up_banner";
	private static final String PREF_OPTION_SAVE_KEY = "_option_save_";
	private static final String PREF_ANSWER_SAVE_KEY = "_option_selector_answer_";
	private static final String PREF_RADIO_BUTTON_SAVE_KEY = "_radio_button_save";

	private String currentOptionSaveKey;
	private String currentAnswerSaveKey;
	private String currentRadioButtonSaveKey;
	private SharedPreferences sharedPreferences;

	/**
	 * Constructor of the class SharedPreferencesController
	 * @param context The context
	 * @param section The preference section
	 */
	public SharedPreferencesController(Context context, Section section){
		// Only the first four sections set answer and radio-button keys. For the timer and banner
		// sections those two keys stay null.
		if(section.equals(Section.INSOMNIA)) {
			currentOptionSaveKey = SECTION_INSOMNIA_KEY + PREF_OPTION_SAVE_KEY;
			currentAnswerSaveKey = SECTION_INSOMNIA_KEY + PREF_ANSWER_SAVE_KEY;
			currentRadioButtonSaveKey = SECTION_INSOMNIA_KEY + PREF_RADIO_BUTTON_SAVE_KEY;
		}else if(section.equals(Section.COMMON_PRACTICE)){
			currentOptionSaveKey = SECTION_COMMON_PRACTICE_KEY + PREF_OPTION_SAVE_KEY;
			currentAnswerSaveKey = SECTION_COMMON_PRACTICE_KEY + PREF_ANSWER_SAVE_KEY;
			currentRadioButtonSaveKey = SECTION_COMMON_PRACTICE_KEY + PREF_RADIO_BUTTON_SAVE_KEY;
		}else if(section.equals(Section.DIET)){
			currentOptionSaveKey = SECTION_DIET_KEY + PREF_OPTION_SAVE_KEY;
			currentAnswerSaveKey = SECTION_DIET_KEY + PREF_ANSWER_SAVE_KEY;
			currentRadioButtonSaveKey = SECTION_DIET_KEY + PREF_RADIO_BUTTON_SAVE_KEY;
		}else if(section.equals(Section.PAIN)){
			currentOptionSaveKey = SECTION_PAIN_KEY + PREF_OPTION_SAVE_KEY;
			currentAnswerSaveKey = SECTION_PAIN_KEY + PREF_ANSWER_SAVE_KEY;
			currentRadioButtonSaveKey = SECTION_PAIN_KEY + PREF_RADIO_BUTTON_SAVE_KEY;
		}else if(section.equals(Section.MINDFULNESS_TIMER)){
			currentOptionSaveKey = SECTION_MINDFULNESS_TIMER + PREF_OPTION_SAVE_KEY;
		}else if(section.equals(Section.POP_UP_BANNER)){
			currentOptionSaveKey = SECTION_POP_UP_BANNER + PREF_OPTION_SAVE_KEY;
		}

		// The file name is the section's option key plus the user id when a user is logged in.
		// For example, user id 42 in INSOMNIA gives "insomnia_option_save_42". Without a login (a
		// logout keeps the config with an empty token) the bare option key is used, so logged-out
		// data stays apart from every user's data.
		String key = currentOptionSaveKey;
		LoginConfig config = MembershipManager.getInstance().getLoginConfig();
		if(config != null && MembershipManager.getInstance().isLogin()){
			key += config.getLoginModel().getUserId();
		}
		// The file is chosen once here. A later login or logout does not move this instance to
		// another file.
		sharedPreferences = context.getSharedPreferences(key, Context.MODE_PRIVATE);
	}

	private SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	/**
	 * Save answer in the shared preferences <br> <br>
	 *
	 * @param interval the answer interval of the answer index (example : 0 for first interval,
	 *                 1 for second interval ...)
	 * @param valueIndex the selected answer index
	 */
	public void saveSelectorAnswer(int interval, int valueIndex) {
		// The key is the answer key plus the interval. For example, interval 2 in DIET gives
		// "diet_option_selector_answer_2". apply() writes asynchronously.
		getSharedPreferences().edit().putInt(currentAnswerSaveKey + interval, valueIndex).apply();
	}

	/**
	 * get option answer index from given answer interval
	 *
	 * @param interval the answer interval defining the number of the answer <br>
	 * @return the selected answer index from the given answer interval, -1 otherwise
	 */
	public int getSelectorAnswer(int interval) {
		return getSharedPreferences().getInt(currentAnswerSaveKey + interval, -1);
	}

	/**
	 * Save answer in the shared preferences <br> <br>
	 *
	 * @param interval the answer interval of the answer index (example : 0 for first interval,
	 *                 1 for second interval ...)
	 * @param valueId the resource id of the selected radiobutton
	 */
	public void saveRadioButtonAnswer(int interval, int valueId) {
		// This key has no trailing underscore, so interval 3 in PAIN gives
		// "pain_radio_button_save3".
		getSharedPreferences().edit().putInt(currentRadioButtonSaveKey + interval, valueId).apply();
	}

	/**
	 * get selected radiobutton from given answer interval
	 *
	 * @param interval the answer interval defining the number of the answer <br>
	 * @return the resource id of the selected radiobutton for the given answer interval, -1 otherwise
	 */
	public int getRadioButtonAnswer(int interval) {
		return getSharedPreferences().getInt(currentRadioButtonSaveKey + interval, -1);
	}

	/**
	 * Save answer in the shared preferences <br> <br>
	 *
	 * @param interval - the answer interval of the selection ( 0 for the first interval, 1 for the second interval ...)
	 * @param answer - the given answer for long question
	 */
	public void saveLongQuestionAnswer(int interval, String answer){
		// This uses the same key as saveSelectorAnswer for the same interval. Reading a string
		// saved here with getSelectorAnswer, or the reverse, throws ClassCastException.
		getSharedPreferences().edit().putString(currentAnswerSaveKey + interval, answer).apply();
	}

	/**
	 * Get long question answer from given answer interval
	 *
	 * @param interval - the answer interval of the selection ( 0 for the first interval, 1 for the second interval ...)
	 * @return - the given answer for the given interval, null otherwise
	 */
	public String getLongQuestionAnswer(int interval){
		return getSharedPreferences().getString(currentAnswerSaveKey + interval, null);
	}

	/**
	 * Save selected bell for mindfulness timer
	 *
	 * @param bell - the selected bell
	 */
	public void saveBell(int bell){
		// The key is fixed, but it lives inside this section's per-user file.
		getSharedPreferences().edit().putInt("mindfulness_timer_bell", bell).apply();
	}


	/**
	 * Get selected bell
	 *
	 * @return selected bell index, -1 otherwise
	 */
	public Integer getBell(){
		// This is never null, because getInt returns the primitive default -1.
		return getSharedPreferences().getInt("mindfulness_timer_bell", -1);
	}

	/**
	 * Save pop up banner read count
	 *
	 * @param readCount pop up banner read list that contains : key value (banner id), pair ( first read count,
	 *                       		    last read time in millis )
	 */
	public void savePopUpBannerReadCount(ArrayList<HashMap<String, Pair<Integer, Long>>> readCount){
		Gson gson = new Gson();
		// The whole list is stored as one JSON string, so each save replaces every earlier entry.
		getSharedPreferences().edit().putString("read_count", gson.toJson(readCount)).apply();
	}


	/**
	 * Get pop up banner read count
	 *
	 * @return the pop up banner list, empty otherwise
	 */
	public ArrayList<HashMap<String, Pair<Integer, Long>>> getPopUpBannerReadCount(){
		ArrayList<HashMap<String, Pair<Integer, Long>>> readCount = new ArrayList<>();

		String jsonRead = getSharedPreferences().getString("read_count", null);
		// isEmpty covers both a missing value and "", and either gives back an empty list.
		if(!TextUtils.isEmpty(jsonRead)){
			Gson gson = new Gson();
			// The TypeToken keeps the generic element types, which erasure would otherwise lose
			// during parsing.
			readCount.addAll(gson.fromJson(jsonRead, new TypeToken<ArrayList<HashMap<String, Pair<Integer, Long>>>>(){}.getType()));
		}

		return readCount;
	}
}
