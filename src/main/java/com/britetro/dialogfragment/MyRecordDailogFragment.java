/*
 * Shows a meditation history dialog that also holds a profile editor. initView finds the views and
 * builds the HealingRecord chart helper. updateDataByNetwork fetches the history, rebuilds its
 * diagram list from the raw JSON and hands the model to setHistoryData, which fills totals,
 * emotion percentages, the radar chart and up to four dated points. The edit and back buttons
 * switch between the history scroll view and the profile page. Opening the profile page rebuilds
 * the list header and adapter, then requests courses and the profile, and their callbacks fill the
 * adapter and the header fields.
 */
package com.britetro.dialogfragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.britetro.R;
import com.britetro.activity.DeleteAccountActivity;
import com.britetro.base.BaseDialogFragment;
import com.britetro.controller.FontCacheController;
import com.britetro.member.LoginConfig;
import com.britetro.member.MembershipManager;
import com.britetro.network.GetHistoryDetailAPI;
import com.britetro.network.GetUserCourseList;
import com.britetro.network.GetUserProfile;
import com.britetro.network.SetUserProfileAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.BaseModel;
import com.britetro.network.model.GetUserCourseListModel;
import com.britetro.network.model.HistoryDetailModel;
import com.britetro.network.model.UserProfileModel;
import com.britetro.radar.RadarChartView;
import com.britetro.utils.UIUtil;
import com.britetro.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One layout holds both pages, and showHistoryPage and showInfoPage swap their visibility. Network
 * callbacks write straight into views found in initView or setHeaderView, so those methods must
 * have run before the matching response arrives.
 */
public class MyRecordDailogFragment extends BaseDialogFragment {

    /**
     * Pairs a formatted duration with the number of times convertTime divided by 60.
     * setHistoryData uses count minus one to pick the unit label from TimeData, so count is
     * expected to be 1 or 2.
     */
    class DataHolder {
        String value;
        int count;

        public DataHolder(String value, int count) {
            this.value = value;
            this.count = count;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * getValue gives the integer key, 0 to 3, that both the label map and the point map use, so
     * each map holds exactly these four keys once a HealingRecord is built.
     */
    public enum HealingRecordCol {
        FIRST(0), SECORD(1), THIRD(2), FOURTH(3);

        private final int value;

        HealingRecordCol(int _id) {
            this.value = _id;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * Places up to four dated points on the healing record chart. It shares the outer fragment's
     * label and point maps, filling them in its constructor, and keeps a cursor. setTimeData
     * writes to the slot at currentPosition, moveToNext advances it, IsFull reports when all four
     * slots are used, and moveToNextPage restarts the cursor and records where reading of the data
     * list should resume.
     */
    class HealingRecord {
        public TextView col1;
        public TextView col2;
        public TextView col3;
        public TextView col4;

        public TextView minute_5;
        public TextView minute_10;
        public TextView minute_15;
        public TextView minute_20;
        public TextView minute_25;
        public TextView minute_30;

        public ImageView point1Imv;
        public ImageView point2Imv;
        public ImageView point3Imv;
        public ImageView point4Imv;

        private LinearLayout mContainerLinearLayout;

        /**
         * Chart range in minutes. getValueByLength clamps every length into 5..30, so the vertical
         * index in setPointPosition stays between 0 and 25.
         */
        private static final int minValue = 5;
        private static final int maxValue = 30;

        /**
         * currentPosition is the next slot to fill, 0 to 3. lastPosition is the index in the
         * using-time list where setHistoryData starts reading.
         */
        private int currentPosition;
        private int lastPosition;
        public int getLastPosition() {
            return lastPosition;
        }

        public void setLastPosition(int _pos) {
            this.lastPosition = _pos;
        }

        /**
         * Writing into the outer maps here means the fragment's maps are only populated after this
         * constructor runs in initView. Building a second HealingRecord would replace the entries
         * with the new view's widgets.
         */
        public HealingRecord(View view) {
            this.col1 = (TextView) view.findViewById(R.id.col1);
            this.col2 = (TextView) view.findViewById(R.id.col2);
            this.col3 = (TextView) view.findViewById(R.id.col3);
            this.col4 = (TextView) view.findViewById(R.id.col4);

            this.minute_5 = (TextView) view.findViewById(R.id.minute_5);
            this.minute_10 = (TextView) view.findViewById(R.id.minute_10);
            this.minute_15 = (TextView) view.findViewById(R.id.minute_15);
            this.minute_20 = (TextView) view.findViewById(R.id.minute_20);
            this.minute_25 = (TextView) view.findViewById(R.id.minute_25);
            this.minute_30 = (TextView) view.findViewById(R.id.minute_30);

            mHealingRecordLabelHashMap.put(HealingRecordCol.FIRST.getValue(), col1);
            mHealingRecordLabelHashMap.put(HealingRecordCol.SECORD.getValue(), col2);
            mHealingRecordLabelHashMap.put(HealingRecordCol.THIRD.getValue(), col3);
            mHealingRecordLabelHashMap.put(HealingRecordCol.FOURTH.getValue(), col4);


            this.point1Imv = (ImageView) view.findViewById(R.id.point1Imv);
            this.point2Imv = (ImageView) view.findViewById(R.id.point2Imv);
            this.point3Imv = (ImageView) view.findViewById(R.id.point3Imv);
            this.point4Imv = (ImageView) view.findViewById(R.id.point4Imv);

            mHealingRecordImageHashMap.put(HealingRecordCol.FIRST.getValue(), point1Imv);
            mHealingRecordImageHashMap.put(HealingRecordCol.SECORD.getValue(), point2Imv);
            mHealingRecordImageHashMap.put(HealingRecordCol.THIRD.getValue(), point3Imv);
            mHealingRecordImageHashMap.put(HealingRecordCol.FOURTH.getValue(), point4Imv);

            // The container comes from the fragment's createdView rather than the passed view, and
            // its measured size later scales every point.
            this.mContainerLinearLayout = (LinearLayout) createdView.findViewById(R.id.containerLinearLayout);
        }

        /**
         * The maps have four entries, so this becomes true once currentPosition reaches 4, that
         * is, after four moveToNext calls.
         */
        public boolean IsFull() {
            return this.currentPosition > (mHealingRecordLabelHashMap.size () - 1);
        }

        public void moveToNext() {
            this.currentPosition += 1;
        }

        /**
         * Only the cursor is cleared here. Labels and points keep their content until reset is
         * called.
         */
        public void moveToNextPage(int _lastPosition) {
            this.lastPosition = _lastPosition;
            this.currentPosition = 0;
        }

        /**
         * Blanks all four date labels and hides all four points. The image map entries resolve to
         * the single-ImageView overload.
         */
        public void reset() {
            reset(mHealingRecordLabelHashMap.get(HealingRecordCol.FIRST.getValue()));
            reset(mHealingRecordLabelHashMap.get(HealingRecordCol.SECORD.getValue()));
            reset(mHealingRecordLabelHashMap.get(HealingRecordCol.THIRD.getValue()));
            reset(mHealingRecordLabelHashMap.get(HealingRecordCol.FOURTH.getValue()));

            reset(mHealingRecordImageHashMap.get(HealingRecordCol.FIRST.getValue()));
            reset(mHealingRecordImageHashMap.get(HealingRecordCol.SECORD.getValue()));
            reset(mHealingRecordImageHashMap.get(HealingRecordCol.THIRD.getValue()));
            reset(mHealingRecordImageHashMap.get(HealingRecordCol.FOURTH.getValue()));
        }

        private void reset(TextView tv) {
            tv.setText("");
        }

        /**
         * Hides every view in the list. The call on each element resolves to the single-ImageView
         * overload, not back to this one.
         */
        private void reset(ArrayList<ImageView> v) {
            for (int i = 0; i < v.size(); i++) {
                v.get(i).setVisibility(View.INVISIBLE);
                reset(v.get(i));
            }
        }

        private void reset(ImageView v) {
            v.setVisibility(View.INVISIBLE);
        }

        /**
         * Requires currentPosition below 4, because a missing key would give a null label.
         * setHistoryData checks IsFull before calling.
         */
        public void setTimeData(HistoryDetailModel.UsingTime mData) {
            TextView label = mHealingRecordLabelHashMap.get(currentPosition);
            label.setText(convertDate(mData.getDate()));

            setPointPosition(mData);
        }

        /**
         * Sizes and places the point for the current slot. Its size follows the container's scale,
         * its bottom margin grows with the session length, and its x is the label's window x minus
         * the point width.
         */
        private void setPointPosition(HistoryDetailModel.UsingTime data) {
            Log.i("TAG", "setPointPosition : currentPosition = " + currentPosition);

            TextView label = mHealingRecordLabelHashMap.get(currentPosition);

            ImageView point = mHealingRecordImageHashMap.get(currentPosition);

            // layout is designed for a 680 x 399 container
            int containerTargetHeight = mContainerLinearLayout.getHeight();
            // The container must already be measured. Before layout, getWidth and getHeight return
            // 0, and every size and margin below then works out to 0.
            int containerTargetWidth = mContainerLinearLayout.getWidth();

            // Worked example at the design size 680 x 399, where scaleX and scaleY are 1, so the
            // point is 40 by 40. A 900 second session gives value 15 and index 10. targetHeight is
            // 399 - 50 = 349, h is 349 / 25 = 13 after integer division, and y = 13 + 13 * 10 =
            // 143 pixels of bottom margin.
            float scaleY = containerTargetHeight/399f;
            float scaleX = containerTargetWidth/680f;


            //X
            int targetWidth = (int) (scaleX * 40);

            //Y
            int value = getValueByLength(data.getLength());
            int index = value - minValue;
            int targetY = (int)(13 * scaleY);

            int targetWH = (int) (40 * scaleY);
            int targetHeight = (containerTargetHeight - (int) (50 * scaleY));
            int targetMinValue = 25;
            // 25 is the number of one-minute steps from minValue to maxValue. Because h is
            // truncated, 25 * h can fall short of targetHeight, for example 325 against 349 at the
            // design size.
            int h = targetHeight/targetMinValue;

            int y = targetY + h * index;

            point.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutPage = (RelativeLayout.LayoutParams) point.getLayoutParams();
            layoutPage.width = targetWidth;
            layoutPage.height = targetWH;
            layoutPage.setMargins(0, 0, 0, y);

            int[] textViewscreenPos = new int[2];
            label.getLocationInWindow(textViewscreenPos);

            point.setX(textViewscreenPos[0] - targetWidth);

            point.setLayoutParams(layoutPage);
        }

        // converts seconds to minutes, clamped to the chart's range
        private int getValueByLength(double length) {
            // For example, 125 seconds gives 2 minutes, which is raised to 5, and 2400 seconds
            // gives 40, which is lowered to 30. Fractional minutes are dropped by the int cast.
            int value = (int) (length/60);

            if(value > maxValue) {
                value = maxValue;
            }

            return value < minValue ? minValue : value;
        }
    }

    /**
     * UI Variable
     */


    private ImageView super_overlay_title_image;

    private TextView my_record_total_time_tv;
    private TextView my_record_average_day_time_tv;
    private TextView my_record_longest_day_time_tv;
    private TextView my_record_total_day_tv;

    private TextView total_hourHolder;
    private TextView record_average_dayHolder;
    private TextView record_logest_Holder;
    private TextView record_total_dayHolder;

    /**
     * Unit labels are indexed by DataHolder count minus one. Index 0 is used after one division by
     * 60, and index 1 after two.
     */
    String[] TimeData = {"\u200c分鐘","小時"};

    private TextView tv_emotion_happy ;
    private TextView tv_emotion_normal ;
    private TextView tv_emotion_sadness ;
    private TextView tv_emotion_nervous ;
    private TextView tv_emotion_angry ;

    RadarChartView radarChartView;

    private HealingRecord mHealingRecord;
    /**
     * Both maps are keyed by HealingRecordCol value. They are filled by the HealingRecord
     * constructor and read by its setTimeData, setPointPosition and reset.
     */
    private HashMap<Integer, TextView> mHealingRecordLabelHashMap = new HashMap<>();
    private HashMap<Integer, ImageView> mHealingRecordImageHashMap = new HashMap<>();

    private TextView my_record_description_tv;

    /**
     *for testing flag
     */
    private boolean testing = false;


    @Override
    public int getLayoutResID() {
        return R.layout.fragmentdialog_my_record;
    }

    /**
     * Requests the logged-in user's history. The callback looks for a top-level key equal,
     * ignoring case, to diagramList and reads its inner object key by key, parsing each key as an
     * integer. It then maps the whole response with Gson and swaps in the hand-built list before
     * rendering. The user id lookup needs a login config and login model to be present.
     */
    @Override
    public void updateDataByNetwork() {
        String userId = MembershipManager.getInstance().getLoginConfig().getLoginModel().getUserId();

        GetHistoryDetailAPI api = new GetHistoryDetailAPI(getContext(), userId);

        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("TAG", "GetHistoryDetailAPI response = " + response.toString());

                try {

                    final HistoryDetailModel.DisgramList _disgramList = new HistoryDetailModel.DisgramList();

                    Gson gson = new Gson();

                    JsonParser jp = new JsonParser();
                    JsonObject job = (JsonObject) jp.parse(response.toString())
                            .getAsJsonObject();

                    Set<Map.Entry<String, JsonElement>> objs = job.entrySet();

                    for (Map.Entry<String, JsonElement> j : objs) {
                        if(j.getKey().equalsIgnoreCase("diagramList")) {
                            // The actual key spelling is kept, so response.getJSONObject still
                            // finds the object when its case differs from diagramList.
                            final String allKey = j.getKey();

                            Log.d(Gson.class.getSimpleName(), "j.getKey() = " + j.getKey());

                            try {
                                final JSONObject diagramList = response.getJSONObject(allKey);

                                final Iterator<String> keys = diagramList.keys();

                                while (keys.hasNext()) {
                                    final String key = keys.next();
                                    final ArrayList<HistoryDetailModel.Disgram> typeInstanceList = new ArrayList<>();

                                    Log.i("~~~~~", key + "   ~~~");

                                    // A key whose value is not an array throws JSONException and
                                    // is skipped, while the other keys still load.
                                    try {

                                        JSONArray values = diagramList
                                                .getJSONArray(key);

                                        for (int i = 0; i < values.length(); i++) {
                                            HistoryDetailModel.Disgram disgram = gson
                                                    .fromJson(values.get(i).toString(),
                                                            HistoryDetailModel.Disgram.class);

                                            typeInstanceList.add(disgram);
                                        }

                                        // A key that is not an integer throws
                                        // NumberFormatException, which the inner catches do not
                                        // handle. It falls to the outer catch, so nothing is
                                        // rendered. Each list is stored both by its numeric key
                                        // and in insertion order.
                                        _disgramList.addHasMapItem(Integer.parseInt(key), typeInstanceList);
                                        _disgramList.addItem(typeInstanceList);
                                    } catch (JSONException e) {

                                    }
                                }
                            } catch (JSONException e) {

                            }
                        }
                    }

                    // Gson maps the same response a second time for the other fields, and its
                    // diagram list is replaced with the one built above.
                    final HistoryDetailModel mHistoryData = gson.fromJson(response.toString(), HistoryDetailModel.class);

                    // Only errorCode 0 renders. A null model, any other code and onErrorResponse
                    // all leave the views unchanged. Exceptions thrown inside setHistoryData are
                    // also only printed by the catch below.
                    if (mHistoryData != null && mHistoryData.errorCode == 0) {
                        mHistoryData.setDiagramList(_disgramList);
                        setHistoryData(mHistoryData);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        api.getAPIData();
    }


    @Override
    public void initView() {
        top_bakcground_layout = createdView.findViewById(R.id.top_bakcground_layout);
        top_bakcground_layout.setBackgroundColor(this.getResources().getColor(R.color.menu_history_bg));

        tvTitle = ((TextView) createdView.findViewById(R.id.tvTitle));
        tvTitle.setText(this.getResources().getText(R.string.edit_personal_info_title));
        tvTitle.setVisibility(View.INVISIBLE);
        super_overlay_title_image = (ImageView) createdView.findViewById(R.id.super_overlay_title_image);
        super_overlay_title_image.setImageResource(R.drawable.menu15);
        super_overlay_title_image.setVisibility(View.VISIBLE);

        btnClose = (ImageView) createdView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        btnBack = (ImageView) createdView.findViewById(R.id.btnBack);

        // 31 dp is converted to pixels, so the back icon keeps the same physical size on every
        // screen density.
        int targetWidth = UIUtil.dpToPx(getResources(), 31);
        int targetHeight = UIUtil.dpToPx(getResources(), 31);
        btnBack.getLayoutParams().height = targetHeight;
        btnBack.getLayoutParams().width = targetWidth;
        btnBack.setImageResource(R.drawable.image16);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistoryPage();
            }
        });
        btnBack.setVisibility(View.INVISIBLE);

        scrollView6 = (ScrollView) createdView.findViewById(R.id.history_scrollview);

        personal_info_page = (LinearLayout) createdView.findViewById(R.id.personal_info_page);

        personal_info_page.setVisibility(View.GONE);


        edit_info_btn_relative_layout = (RelativeLayout) createdView.findViewById(R.id.edit_info_btn_relative_layout);
        edit_info_btn_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoPage();
            }
        });

        my_record_total_time_tv = (TextView) createdView.findViewById(R.id.my_record_total_time_tv);
        my_record_average_day_time_tv = (TextView) createdView.findViewById(R.id.my_record_average_day_time_tv);
        my_record_longest_day_time_tv = (TextView) createdView.findViewById(R.id.my_record_longest_day_time_tv);
        my_record_total_day_tv = (TextView) createdView.findViewById(R.id.my_record_total_day_tv);


        total_hourHolder = (TextView) createdView.findViewById(R.id.total_hourHolder);
        record_average_dayHolder = (TextView) createdView.findViewById(R.id.record_average_dayHolder);
        record_logest_Holder = (TextView) createdView.findViewById(R.id.record_logest_Holder);
        record_total_dayHolder = (TextView) createdView.findViewById(R.id.record_total_dayHolder);


        tv_emotion_happy = (TextView) createdView.findViewById(R.id.tv_emotion_happy);
        tv_emotion_normal = (TextView) createdView.findViewById(R.id.tv_emotion_normal);
        tv_emotion_sadness = (TextView) createdView.findViewById(R.id.tv_emotion_sadness);
        tv_emotion_nervous = (TextView) createdView.findViewById(R.id.tv_emotion_nervous);
        tv_emotion_angry = (TextView) createdView.findViewById(R.id.tv_emotion_angry);


        // Must exist before any history response reaches setHistoryData, which uses it without a
        // null check.
        mHealingRecord = new HealingRecord(createdView);

        my_record_description_tv = (TextView) createdView.findViewById(R.id.my_record_description_tv);

        getData();


        // Logs a sample conversion of a fixed date into day/month form.
        Log.d("TAG", convertDate("2015-10-24"));

        // The font is loaded through FontCacheController and applied only to the delete-account
        // label.
        Typeface tp =FontCacheController.getTypeface(getResources().getAssets(), "DFYuanHK-W7.otf");
        TextView tv = (TextView)createdView.findViewById(R.id.tv_my_record_delete_account);

        tv.setTypeface(tp);

        View btn = createdView.findViewById(R.id.btn_my_record_delete_account);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens DeleteAccountActivity over the host activity. Calling
                // overridePendingTransition right after startActivity replaces the default
                // transition with a fade.
                Intent intent = new Intent(getActivity(), DeleteAccountActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Renders one history model: description, radar chart, three durations with their unit labels,
     * the day count, emotion percentages and the healing record points. It runs from the response
     * callback and expects every view from initView to exist.
     */
    private void setHistoryData(HistoryDetailModel mHistoryData) {
        Log.i("~~~~~~~~~~","~~~  "  + mHistoryData.getDiagramList().toString());

        my_record_description_tv.setText(mHistoryData.getDescription());

        radarChartView = ((RadarChartView)createdView.findViewById(R.id.raderChartView));
        // The chart reads diagramList from its field, so the list is assigned before
        // setDataWithArray. invalidate then requests a redraw with the new data.
        radarChartView.diagramList = mHistoryData.getDiagramList();
        radarChartView.setDataWithArray();
        radarChartView.invalidate();

        // convertTime throws on a value that is neither "false" nor a number. The exception
        // reaches the catch in updateDataByNetwork, which stops the rest of the rendering.
        DataHolder t_meditationHour = convertTime(mHistoryData.getMeditationHour());
        DataHolder m_meditationAvgTime = convertTime(mHistoryData.getMeditationAvgTime());
        DataHolder m_meditationLongestTime = convertTime(mHistoryData.getMeditationLongestTime());

        my_record_total_time_tv.setText(t_meditationHour.getValue());
        my_record_average_day_time_tv.setText(m_meditationAvgTime.getValue());
        my_record_longest_day_time_tv.setText(m_meditationLongestTime.getValue());
        my_record_total_day_tv.setText(mHistoryData.getMeditationDay());


        // count is 1 or 2, so the index is 0 or 1. For example, an input of 7200 becomes "2.00"
        // with count 2 and takes the second label.
        total_hourHolder.setText(TimeData[t_meditationHour.getCount()-1]);
        record_average_dayHolder.setText(TimeData[m_meditationAvgTime.getCount()-1]);
        record_logest_Holder.setText(TimeData[m_meditationLongestTime.getCount()-1]);
        record_total_dayHolder.setText("天");

        ArrayList<HistoryDetailModel.Emotion> emotionList = mHistoryData.getEmotionList();

        // Emotion names are matched ignoring case. An unknown name is ignored, and an emotion
        // missing from the list leaves its view's previous text.
        for(int i = 0 ; i < emotionList.size(); i++) {

            if(emotionList.get(i).getEmotion().equalsIgnoreCase("happy")) {
                tv_emotion_happy.setText(emotionList.get(i).getPercentage() + "%");
            }else if(emotionList.get(i).getEmotion().equalsIgnoreCase("normal")) {
                tv_emotion_normal.setText(emotionList.get(i).getPercentage() + "%");
            }else if(emotionList.get(i).getEmotion().equalsIgnoreCase("sadness")) {
                tv_emotion_sadness.setText(emotionList.get(i).getPercentage() + "%");
            }else if(emotionList.get(i).getEmotion().equalsIgnoreCase("nervous")) {
                tv_emotion_nervous.setText(emotionList.get(i).getPercentage() + "%");
            }else if(emotionList.get(i).getEmotion().equalsIgnoreCase("angry")) {
                tv_emotion_angry.setText(emotionList.get(i).getPercentage() + "%");
            }
        }


        // Starts at the stored lastPosition and fills slots until IsFull; later entries are only
        // logged. currentPosition is not reset here, so a second call only fills the slots the
        // first call left free.
        for(int j = mHealingRecord.getLastPosition(); j<mHistoryData.getUsingTimeList().size(); j++)
        {
            if(!mHealingRecord.IsFull()) {
                mHealingRecord.setTimeData(mHistoryData.getUsingTimeList().get(j));
                mHealingRecord.moveToNext();
            }
            Log.d("TAG", "Model.getUsingTimeList().get(" + j + ").getDate() =  " + mHistoryData.getUsingTimeList().get(j).getDate()
                        + " Length = " + mHistoryData.getUsingTimeList().get(j).getLength());
        }


        // Gathers the diagram keys only to print them.
        ArrayList<Integer> keys = new ArrayList<Integer>();
        for(Map.Entry<Integer, ArrayList<HistoryDetailModel.Disgram>> entry: mHistoryData.getDiagramList().getListHashMap().entrySet()) {
            System.out.println("key key=" + entry.getKey());
            keys.add(entry.getKey());
        }

        Log.d("TAG", "DiagramList size " + mHistoryData.getDiagramList().getList().size() + " model.getDiagramList().getListHashMap().size() "
                + mHistoryData.getDiagramList().getListHashMap().size());

    }

    /**
     * Parses yyyy-MM-dd and returns day/month without zero padding, adding 1 to Calendar's 0-based
     * month. For example, day 5 of month 3 gives "5/3". Unparseable input returns an empty string.
     */
    private String convertDate(String dateString) {
        SimpleDateFormat  format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        String convert_date_string = "";
        try {
            date = format.parse(dateString);
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            int month = c.get(Calendar.MONTH);
            int date_of_month = c.get(Calendar.DAY_OF_MONTH);
            int date_of_day = c.get(Calendar.DAY_OF_WEEK);

            convert_date_string = date_of_month + "/" + (month+1);
        } catch (ParseException e) {
            return "";
        }

        return convert_date_string;
    }

    /**
     * The string "false" counts as zero. Any other value is divided by 60 once, then once more if
     * the result still exceeds 60, and never more than twice. For example, "90" gives "1.50" with
     * count 1, "7200" gives 120 and then "2.00" with count 2, and "3600" gives exactly 60, which
     * is not above 60, so the result is "60.00" with count 1. Formatting uses the default locale.
     */
    private DataHolder convertTime(String input) {
        if(input.equalsIgnoreCase("false")){
            float rValue = 0f;
            String formattedText = String.format("%.02f", rValue);
            return new DataHolder(formattedText, 1);
        }else {
            float fValue = Float.parseFloat(input);
            int count = 0;
            do {
                if ((fValue > 60f || count == 0) && count < 2) {
                    fValue = fValue / 60f;
                    count += 1;
                } else {
                    break;
                }
            } while (true);

            String formattedText = String.format("%.02f", fValue);

            return new DataHolder(formattedText, count > 0 ? (count) : 1);
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values, where 1 is Sunday and 7 is Saturday, to a one-character
     * label. Any other value gives an empty string.
     */
    private String getDay(int value) {
        String day = "";
        switch(value) {
            case 1 :
                day = "日";
                break;
            case 2 :
                day = "一";
                break;
            case 3 :
                day = "二";
                break;
            case 4 :
                day = "三";
                break;
            case 5 :
                day = "四";
                break;
            case 6 :
                day = "五";
                break;
            case 7 :
                day = "六";
                break;
        }

        return day;
    }

    /**
     * Undoes showInfoPage. It shows the history scroll view and title image, restores the history
     * colour and close button, and takes the back button out of the layout with GONE. Nothing is
     * fetched again.
     */
    public void showHistoryPage() {
        scrollView6.setVisibility(View.VISIBLE);
        personal_info_page.setVisibility(View.GONE);

        top_bakcground_layout.setBackgroundColor(this.getResources().getColor(R.color.menu_history_bg));

        tvTitle.setVisibility(View.INVISIBLE);
        super_overlay_title_image.setVisibility(View.VISIBLE);


        btnClose.setVisibility(View.VISIBLE);

        btnBack.setVisibility(View.GONE);
    }

    /**
     * Switches the top bar to the profile look, then rebuilds the list in a fixed order.
     * findProfileListView must set listView before fillProfileList uses it, and fillProfileList
     * creates the header fields and adapter that the course and profile callbacks later fill. Each
     * call sends both requests again.
     */
    public void showInfoPage() {
        scrollView6.setVisibility(View.GONE);
        personal_info_page.setVisibility(View.VISIBLE);

        top_bakcground_layout.setBackgroundColor(this.getResources().getColor(R.color.my_new_life_330_bg_color));

        tvTitle.setVisibility(View.VISIBLE);

        super_overlay_title_image.setVisibility(View.INVISIBLE);


        btnClose.setVisibility(View.GONE);

        btnBack.setVisibility(View.VISIBLE);



        findProfileListView();
        fillProfileList();
        getCourseDataAPI();
        getUserProfileAPI();
    }

    private LinearLayout personal_info_page;
    private ScrollView scrollView6;


    private View top_bakcground_layout;
    private TextView tvTitle;
    private ImageView btnClose;
    private ImageView btnBack;

    /**
     * find the view
     */
    ListView listView;
    /**
     * Holds the header currently attached to the list, so fillProfileList can remove it before
     * adding a new one.
     */
    View convertView;
    private TextView personal_name_tf;
    private TextView personal_email_tv;
    private TextView personal_age_tf;
    private EditText personal_pass_tf;
    private EditText personal_contact_phone_tf;
    private EditText personal_mail_tf;
    private Spinner persnal_sex_spinner;
    private Spinner persnal_location_spinner;

    private RelativeLayout edit_info_btn_relative_layout;

    private RelativeLayout personal_save_rl;
    private void findProfileListView() {
        listView = (ListView) createdView.findViewById(R.id.edit_info_listView);
    }

    /**
     * Removing the old header first stops repeated visits from stacking headers. The header is
     * added before setAdapter, which older ListView versions require. The adapter starts with null
     * data, so only the header shows until courses arrive.
     */
    private void fillProfileList() {
        if(listView.getHeaderViewsCount()>0) {
            listView.removeHeaderView(convertView);
        }

        setHeaderView();

        myAdapter = new MyAdapter(getContext(), null);

        listView.setAdapter(myAdapter);
    }

    /**
     * Inflates a fresh header each time and rebinds every profile field to it, so the fields
     * always point at the header now in the list.
     */
    private void setHeaderView() {
        convertView =  LayoutInflater.from(createdView.getContext()).inflate(R.layout.fragment_personal_info_profile2,null);
        personal_name_tf = (TextView) convertView.findViewById(R.id.personal_name_tf);
        personal_email_tv = (TextView) convertView.findViewById(R.id.personal_mail_tv);
        personal_pass_tf = (EditText) convertView.findViewById(R.id.personal_pass_tf);
        personal_contact_phone_tf = (EditText) convertView.findViewById(R.id.personal_contact_phone_tf);
        personal_save_rl = (RelativeLayout) convertView.findViewById(R.id.enter_porfile_confirm_btn_relative_layout);

        persnal_sex_spinner = (Spinner)convertView.findViewById(R.id.persnal_sex_spinner);
        personal_age_tf = (TextView) convertView.findViewById(R.id.personal_age_tf);
        persnal_location_spinner = (Spinner) convertView.findViewById(R.id.persnal_location_spinner);

        listView.addHeaderView(convertView);

    }

    /**
     * Builds a profile update from the header's edited fields. Job, marriage, child count,
     * education and meditation are copied unchanged from the last loaded profile, so nothing is
     * sent until a profile has loaded. Gender and location are sent as spinner positions, and the
     * password text is passed through Utils.md5 before sending.
     */
    private void sendUserProfileAPI() {
        if(mUserProfileModelData == null) {
            return;
        }
        SetUserProfileAPI.UserProfile request = new SetUserProfileAPI.UserProfile();
        request.setName(personal_name_tf.getText().toString());
        String age = personal_age_tf.getText().toString();
        // An empty age leaves age unset on the request instead of reaching parseInt.
        if(!age.isEmpty()) {
            request.setAge(Integer.parseInt(age));
        }
        request.setGender(persnal_sex_spinner.getSelectedItemPosition());
        request.setJob(mUserProfileModelData.getJob());
        request.setMarriage(mUserProfileModelData.getMarriage());
        request.setNumberOfChild(Integer.parseInt(mUserProfileModelData.getNumberOfChild()));
        request.setEducation(mUserProfileModelData.getEducation());
        request.setMeditation(mUserProfileModelData.getMeditation());
        request.setTelephone(personal_contact_phone_tf.getText().toString());
        request.setLocation(persnal_location_spinner.getSelectedItemPosition());
        request.setPassword(Utils.md5(personal_pass_tf.getText().toString()));

        SetUserProfileAPI api = new SetUserProfileAPI(getContext());
        api.setUserProfile(request);
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    BaseModel myData = gson.fromJson(response.toString(), BaseModel.class);
                    // Error code 0 shows a success dialog. Any other code shows the server's
                    // errorMessage as a toast, and a failed request shows a fixed toast from
                    // onErrorResponse.
                    if(myData.getErrorCode() == 0) {
                        Utils.showMessageDialog(
                                new SpannableString("Update Successful"),
                                "",
                                getContext()
                        );
                    } else {
                        Utils.showToastNotification(myData.errorMessage, getContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.showToastNotification("Failed to save profile, please try again", getContext());
            }
        });
        api.getAPIData();
    }

    /**
     * The last profile loaded with error code 0. It stays null until then, which
     * sendUserProfileAPI checks before building a request.
     */
    UserProfileModel mUserProfileModelData;
    /**
     * Fetches the profile, and only error code 0 reaches setDataUserProfileData. Parse failures
     * are printed and request errors are ignored, which leaves the header empty and the save
     * button without a listener.
     */
    private void getUserProfileAPI() {
        GetUserProfile api = new GetUserProfile(getContext());
        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("~~~~~~~~~~~","getUserProfile - " + response.toString());
                Gson gson = new GsonBuilder().serializeNulls().create();
                try {
                    UserProfileModel myData = gson.fromJson(response.toString(), UserProfileModel.class);
                    if(myData.getErrorCode() == 0) {
                        setDataUserProfileData(myData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        api.getAPIData();
    }

    /**
     * Maps an age string to a bracket index. Below 18 gives 0 and 18–24 gives 1; each ten-year
     * band from 25–34 to 55–64 gives 2 to 5; 65 or more gives 6. For example, "30" gives 2. Null
     * or empty gives 0, and a non-numeric string throws NumberFormatException.
     */
    private int convertToAgeSpinnerIndex(String age) {
        if(age==null || age.equals("")) {
            return 0;
        }
        int index = Integer.parseInt(age);
        int spinnerSelectedIndex;
        if(index < 18) {
            spinnerSelectedIndex = 0;
        } else if(index >= 18 && index <= 24) {
            spinnerSelectedIndex = 1;
        } else if(index >= 25 && index <= 34) {
            spinnerSelectedIndex = 2;
        } else if(index >= 35 && index <= 44) {
            spinnerSelectedIndex = 3;
        } else if(index >= 45 && index <= 54) {
            spinnerSelectedIndex = 4;
        } else if(index >= 55 && index <= 64) {
            spinnerSelectedIndex = 5;
        } else {
            spinnerSelectedIndex = 6;
        }
        return spinnerSelectedIndex;
    }

    /**
     * The model is stored even when there is no login config. The header fields and the save
     * listener, however, are only set when a config exists.
     */
    private void setDataUserProfileData(final UserProfileModel data) {
        mUserProfileModelData = data;
        LoginConfig config = MembershipManager.getInstance().getLoginConfig();
        if(config != null) {
            String pw  = config.getLoginModel().getPassword();

            if(data.getName() != null && !data.getName().isEmpty()) {
                personal_name_tf.setText(data.getName());
            } else {
                personal_name_tf.setText(data.getUsername());
            }
            personal_email_tv.setText(data.getEmail());
            // The password box is filled from the stored login password, not from the profile
            // response. Saving hashes whatever text the box holds.
            personal_pass_tf.setText(pw);
            personal_contact_phone_tf.setText(data.getTelephone());

            // The modulo keeps the selection within the spinner's item count; for example, gender
            // 3 with three items selects 0.
            persnal_sex_spinner.setSelection(data.getGender()%persnal_sex_spinner.getCount());
            personal_age_tf.setText(data.getAge());

            if(data.getLocation() != null && !data.getLocation().isEmpty()) {
                // The location string is used directly as the spinner position, and null or empty
                // selects 0.
                persnal_location_spinner.setSelection(Integer.parseInt(data.getLocation()));
            } else {
                persnal_location_spinner.setSelection(0);
            }

            android.view.View.OnClickListener listener = new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    sendUserProfileAPI();
                }
            };

            // The save action is attached only here, so saving becomes possible only after a
            // profile has loaded.
            personal_save_rl.setOnClickListener(listener);
        }
    }

    /**
     * Requests the logged-in user's course list. Only a non-null model with errorCode 0 reaches
     * setDataCourse, and request errors are ignored.
     */
    private void getCourseDataAPI() {
        String userId = MembershipManager.getInstance().getLoginConfig().getLoginModel().getUserId();

        GetUserCourseList api = new GetUserCourseList(getContext(), userId);

        api.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("TAG","GetUserCourseList response = " + response.toString());
                try {
                    Gson gson = new Gson();

                    final GetUserCourseListModel myData = gson.fromJson(response.toString(), GetUserCourseListModel.class);
                    if (myData != null && myData.errorCode == 0) {
                        setDataCourse(myData);
                    }
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        api.getAPIData();
    }

    @SuppressWarnings("unchecked")
    private void setDataCourse(GetUserCourseListModel myData) {

        ArrayList<MyAdapter.CourseData> mData = new ArrayList<>();
        ArrayList<GetUserCourseListModel.Course> temp_course = myData.getCourse();
        if(temp_course != null) {
            for (int i = 0; i < temp_course.size(); i++)
                mData.add(new MyAdapter.CourseData(temp_course.get(i)));
        }

        myAdapter.setData(mData);
        myAdapter.notifyDataSetChanged();
        listView.invalidateViews();
    }

    /**
     * Lists CourseData rows. Data may be null, and getCount then reports 0. Being static, it holds
     * no reference to the fragment. Rows are recycled, with a ViewTag stored as each row view's
     * tag.
     */
    public static class MyAdapter extends BaseAdapter {
        private LayoutInflater myInflater;
        private ArrayList<CourseData> mCourse;
        public MyAdapter(Context context, ArrayList<CourseData> data) {
            myInflater = LayoutInflater.from(context);
            setData(data);
        }

        public void setData(ArrayList<CourseData> course)
        {
            mCourse = course;
        }

        @Override
        public int getCount() {
            return mCourse != null ? mCourse.size() : 0;
        }

        @Override
        public CourseData getItem(int position) {
            return mCourse.get(position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled view already carries its ViewTag, so findViewById runs only when a row is
            // first inflated.
            ViewTag viewTag = null;
            if (convertView == null) {
                convertView = myInflater.inflate(R.layout.adapter_personal_info_studio_cell, null);
                viewTag = new ViewTag(convertView);
                convertView.setTag(viewTag);
            } else {
                viewTag = (ViewTag) convertView.getTag();
            }
            //設定顯示元件內容

            CourseData data = getItem(position);

            // The workshop title goes into courseNumTv, while date, instructor and head count are
            // prefixed with fixed labels.
            viewTag.courseNumTv.setText(data.course.getWorkshop_title());
            viewTag.courseDateTv.setText("日期：" + data.course.getDate());
            viewTag.courseInstructorTv.setText("導師：" + data.course.getInstructor_title());
            viewTag.coursePplTv.setText("人數：" + data.course.getNumberOfUsers());

            return convertView;
        }

        class ViewTag {
            public TextView courseNumTv;
            public LinearLayout contentLin;
            public TextView courseDateTv;
            public TextView courseInstructorTv;
            public TextView coursePplTv;

            public ViewTag(View comefrom){
                courseNumTv = (TextView) comefrom.findViewById(R.id.courseNumTv);
                contentLin = (LinearLayout) comefrom.findViewById(R.id.contentLin);
                courseDateTv = (TextView) comefrom.findViewById(R.id.courseDateTv);
                courseInstructorTv = (TextView) comefrom.findViewById(R.id.courseInstructorTv);
                coursePplTv = (TextView) comefrom.findViewById(R.id.coursePplTv);
            }
        }
        /**
         * Wraps one course from the response. getView reads its course field directly.
         */
        public static class CourseData {
            public CourseData(GetUserCourseListModel.Course _course) {
                course = _course;
            }
            GetUserCourseListModel.Course course;
        }
    }
    /**
     * A new adapter is created in each fillProfileList call. setDataCourse writes to whichever
     * adapter is current when the course response arrives.
     */
    MyAdapter myAdapter;
}
