/*
 * Shows the signed-in user's history record as a radar chart and then opens a congratulation
 * dialog. updateDataByNetwork requests the history detail for the logged-in user id, rebuilds the
 * diagram list by hand from the raw JSON, and merges it into the Gson-parsed model. setData then
 * finds the chart view, hands it that list and redraws it before switching to the dialog. The
 * views it touches come from createdView, so they must exist before a response arrives. The
 * private date, time and weekday helpers and DataHolder are not called from the code shown here.
 */
package com.britetro.fragment;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;
import com.britetro.base.BaseSlideMenuFragmentActivity;
import com.britetro.dialogfragment.CongratulationDailogFragment;
import com.britetro.member.MembershipManager;
import com.britetro.network.GetHistoryDetailAPI;
import com.britetro.network.model.APIDataResponeInterface;
import com.britetro.network.model.HistoryDetailModel;
import com.britetro.radar.RadarChartView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRecordFragment extends BaseNavigationFragment {

    RadarChartView radarChartView;

    /**
     * Unit labels for convertTime: the array's length of two caps that loop at two divisions by
     * 60.
     */
    String[] TimeData = {"分鐘", "小時"};

    private TextView continue_run_tv;

    /**
     * Sends one request and handles the result only in its callback; nothing is shown until a
     * response with errorCode 0 arrives.
     */
    @Override
    public void updateDataByNetwork() {
        String userId = MembershipManager.getInstance().getLoginConfig().getLoginModel().getUserId();
        GetHistoryDetailAPI getHistoryDetailAPI = new GetHistoryDetailAPI(getContext(), userId);
        getHistoryDetailAPI.setApiDataResponeInterface(new APIDataResponeInterface() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.i("TAG", "GetHistoryDetailAPI response = " + jsonObject.toString());
                try {
                    HistoryDetailModel.DisgramList diagramData = null;
                    diagramData = new HistoryDetailModel.DisgramList();
                    Gson gson = new Gson();
                    JsonParser parser = new JsonParser();
                    // The response is parsed a second time into a Gson tree only to walk its
                    // top-level keys.
                    JsonElement jElement = parser.parse(jsonObject.toString());
                    JsonObject jObject = jElement.getAsJsonObject();
                    Set<Map.Entry<String, JsonElement>> jEntrySet = jObject.entrySet();

                    for (Map.Entry<String, JsonElement> j : jEntrySet) {
                        // The key is matched ignoring case, but getJSONObject below looks up the
                        // exact name "diagramList"; any other casing throws JSONException, which
                        // the catch swallows, leaving diagramData empty.
                        if (j.getKey().equalsIgnoreCase("diagramList")) {
                            Log.d("Gson", "j.getKey() = " + j.getKey());
                            try {
                                JSONObject json = jsonObject.getJSONObject("diagramList");
                                Iterator<String> iter = json.keys();

                                // Each key of diagramList names one group, and its value is
                                // expected to be an array of objects. A key whose value is not an
                                // array throws JSONException and is skipped without stopping the
                                // loop.
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    ArrayList<HistoryDetailModel.Disgram> mDisgramArray = new ArrayList<HistoryDetailModel.Disgram>();
                                    Log.i("~~~~~", key + "   ~~~");
                                    try {
                                        JSONArray mArray = json.getJSONArray(key);
                                        for (int j1 = 0; j1 < mArray.length(); j1++) {
                                            HistoryDetailModel.Disgram disgram = gson.fromJson(mArray.get(j1).toString(), HistoryDetailModel.Disgram.class);
                                            Log.i("****************", key + " - " + disgram.getDescription() + ", " + disgram.getScore());
                                            mDisgramArray.add(disgram);
                                        }
                                        // The same array goes into the map under the key parsed as
                                        // an int and into the plain list. A non-numeric key throws
                                        // NumberFormatException, which only the outer catch
                                        // handles, so the whole response is dropped and setData
                                        // never runs.
                                        diagramData.addHasMapItem(Integer.parseInt(key), mDisgramArray);
                                        diagramData.addItem(mDisgramArray);
                                    } catch (JSONException e) {
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }

                    }
                    // Gson fills the rest of the model from the same JSON; its diagram list is
                    // then replaced by the one built above.
                    HistoryDetailModel mHistoryDetailData = gson.fromJson(jsonObject.toString(), HistoryDetailModel.class);
                    if (mHistoryDetailData != null && mHistoryDetailData.errorCode == 0) {
                        mHistoryDetailData.setDiagramList(diagramData);
                        setData(mHistoryDetailData);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network errors are ignored, so the screen keeps whatever it last showed.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        getHistoryDetailAPI.getAPIData();
    }

    @Override
    public void initView() {
        continue_run_tv = (TextView) createdView.findViewById(R.id.continue_run_tv);

        // Tapping the "continue" text sends the drawer activity to the stage list screen.
        continue_run_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMainDrawerActivity.switchFragment(BaseSlideMenuFragmentActivity.FragmentMainType.StageListFragment);
            }
        });

        // Step1. 取得歷程Data
        getData();
    }

    /**
     * Runs on the response callback and needs createdView to still hold the layout, because it
     * looks up the chart view on each call.
     */
    private void setData(HistoryDetailModel mHistoryDetailData) {

        Log.i("~~~~~~~~~~", "~~~  " + mHistoryDetailData.getDiagramList().toString());

        // Step2. 取得RadionData
        radarChartView = (RadarChartView) createdView.findViewById(R.id.raderChartView);
        // The chart reads the list from this public field, so it must be assigned before
        // setDataWithArray builds the chart data, and invalidate comes last to redraw with it.
        radarChartView.diagramList = mHistoryDetailData.getDiagramList();
        radarChartView.setDataWithArray();

        // Step3. 更新RadarChartView上Label文字
        radarChartView.invalidate();


        ArrayList<Integer> keyArray = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<HistoryDetailModel.Disgram>> entry : mHistoryDetailData.getDiagramList().getListHashMap().entrySet()) {
            Integer key = entry.getKey();
            System.out.println("key key=" + key);
            keyArray.add(key);
        }

        Log.d("TAG", "DiagramList size " + mHistoryDetailData.getDiagramList().getList().size() + " model.getDiagramList().getListHashMap().size() " + mHistoryDetailData.getDiagramList().getListHashMap().size());

        // The activity's return value is cast, so the dialog type registered for this enum value
        // must be CongratulationDailogFragment or a ClassCastException follows.
        CongratulationDailogFragment dailogFragment = (CongratulationDailogFragment)mMainDrawerActivity.switchDialogFragment(BaseSlideMenuFragmentActivity.FragmentDialogType.CongratulationDailogFragment.getValue());
        dailogFragment.setDescription(mHistoryDetailData.getDescription());

    }

    /**
     * Pairs a formatted text value with a count; convertTime returns one to give both the number
     * and how many times it was divided.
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

        public void setCount(int i) {
            this.count = i;
        }
    }

    /**
     * Parses a "yyyy-MM-dd" string and returns "day/month" without zero padding, e.g. day 5 of
     * month 3 gives "5/3". Unparseable input returns "".
     */
    private String convertDate(String datePoint) {
        String returnString = "";

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = format.parse(datePoint);
            Calendar c = Calendar.getInstance();
            c.setTime(date);

            // Calendar.MONTH counts from 0, hence the +1.
            int month = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DATE);
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

            returnString = day + "/" + month;
        } catch (ParseException e) {
            return returnString;
        }
        return returnString;
    }

    /**
     * Returns the value to two decimals plus the number of divisions by 60. "false" gives ("0.00",
     * 0). "90" gives ("1.50", 1). "7200" gives 120 after one pass and 2 after the second, so
     * ("2.00", 2). "60" is not above 60, so ("60.00", 0). Other non-numeric text throws
     * NumberFormatException.
     */
    private DataHolder convertTime(String timeStr) {
        String returnStr;
        if (timeStr.equalsIgnoreCase("false")) {
            returnStr = String.format("%.02f", 0.0f);
            return new DataHolder(returnStr, 0);
        } else {
            float time = Float.parseFloat(timeStr);
            int i = 0;
            // Stops once the value is 60 or less or after TimeData.length passes, so a very large
            // input can still exceed 60.
            for (i = 0; time > 60 && i < TimeData.length; i++) {
                time /= 60;
            }

            returnStr = String.format("%.02f", time);

            return new DataHolder(returnStr, i);
        }

    }

    /**
     * Maps a Calendar day-of-week constant to a one-character label; any other value returns "".
     */
    private String getDay(int i) {
        String dayStr = "";
        switch (i) {
            case Calendar.SUNDAY:
                dayStr = "日";
                break;
            case Calendar.MONDAY:
                dayStr = "一";
                break;
            case Calendar.TUESDAY:
                dayStr = "二";
                break;
            case Calendar.WEDNESDAY:
                dayStr = "三";
                break;
            case Calendar.THURSDAY:
                dayStr = "四";
                break;
            case Calendar.FRIDAY:
                dayStr = "五";
                break;
            case Calendar.SATURDAY:
                dayStr = "六";
                break;
        }

        return dayStr;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my_record;
    }
}
