/*
 * Shared app-wide constants: an activity result code, broadcast filter names, journey IDs stored
 * as strings, an audio completion delay and a toast switch.
 */
package com.britetro.application;

public class Constant {

    public final static int    ACTIVITY_FINISH_RESULT_CODE             = 9999;

    public final static String FINISH_ACTIVITY_INTENT_FILTER           = "finish_activity_intent_filter";
    public final static String FINISH_COURSE_STAGE_INTENT_FILTER       = "finish_course_stage_intent_filter";

    public final static String JOURNEY_ID_PAIN                         = "3";
    public final static String JOURNEY_ID_DIET                         = "4";

    /**
     * 2000 ms is a two-second delay.
     */
    public final static int    AUDIO_COMPLETE_DELAY_TIME_IN_MS         = 2000;

    public final static boolean    SHOW_TOSAT                         = false;



}
