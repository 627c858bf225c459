/*
 * Inflates a layout holding a RadarChart, then configures the chart and fills it with data. It has
 * two paths. The first three constructors run init, then setValue, then setData, which draws three
 * placeholder sets holding the value 1 for each axis label. The constructor that takes a
 * DisgramList runs initWithArray, then setValue2, then setDataWithArray, which builds one set per
 * key of the list's map from parsed score strings. Both paths share mChart, tf and mParties, and
 * they finish with setStyle and invalidate. The string array resource gives the axis labels, and
 * its length sets how many entries each set can hold.
 */
package com.britetro.radar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.britetro.R;
import com.britetro.controller.FontCacheController;
import com.britetro.network.model.HistoryDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class RadarChartView extends RelativeLayout {

    private RadarChart mChart;
    private Typeface tf;
    private String[] mParties = new String[]{};

    /**
     * Only the fourth constructor assigns this; setDataWithArray dereferences it without a null
     * check, so it must be set before that method runs.
     */
    public HistoryDetailModel.DisgramList diagramList;

    public RadarChartView(Context context) {
        super(context);
        init();
    }

    public RadarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The list is stored before initWithArray because the data step it leads to reads diagramList.
     */
    public RadarChartView(Context context, HistoryDetailModel.DisgramList diagramList) {
        super(context);
        this.diagramList = diagramList;
        initWithArray();
    }

    private void initWithArray() {
        Utils.init(getContext());
        // Inflates into this view; the layout must contain a RadarChart with id chart1, which the
        // setValue methods look up and cast.
        inflate(getContext(), R.layout.activity_radarchart, this);
        setValue2();
    }

    private void init() {
        Utils.init(getContext());
        inflate(getContext(), R.layout.activity_radarchart, this);
        setValue();
    }

    private void setValue() {
        mChart = (RadarChart) findViewById(R.id.chart1);

        // The typeface is loaded before setData is called, because setData applies tf as the value
        // typeface of the chart data.
        tf = FontCacheController.getTypeface(getContext().getAssets(), "OpenSans-Regular.ttf");

        mChart.setDescription("");
        mChart.setWebLineWidth(1.5f);
        mChart.setWebLineWidthInner(0.75f);
        mChart.setWebAlpha(100);

        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        mChart.setMarkerView(mv);

        // mChart must already be found above, since setData passes its data straight to the chart;
        // axis and legend styling is applied afterwards.
        setData();

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(15f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.BLUE);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(tf);
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(15f);
        yAxis.setStartAtZero(true);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setTypeface(tf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
    }

    /**
     * Same steps as setValue, but with a different font file, an 8f text size, and data built from
     * diagramList instead of placeholders.
     */
    private void setValue2() {
        mChart = (RadarChart) findViewById(R.id.chart1);
        tf = FontCacheController.getTypeface(getContext().getAssets(), "DFYuanHK-W7.otf");

        mChart.setDescription("");
        mChart.setWebLineWidth(1.5f);
        mChart.setWebLineWidthInner(0.75f);
        mChart.setWebAlpha(100);

        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        mChart.setMarkerView(mv);

        setDataWithArray();

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.BLUE);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(tf);
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(8f);
        yAxis.setStartAtZero(true);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setTypeface(tf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
    }


    /**
     * Identical to setValue2 except that axis text is 12f.
     */
    private void setValueWithArray() {
        mChart = (RadarChart) findViewById(R.id.chart1);
        tf = FontCacheController.getTypeface(getContext().getAssets(), "DFYuanHK-W7.otf");

        mChart.setDescription("");
        mChart.setWebLineWidth(1.5f);
        mChart.setWebLineWidthInner(0.75f);
        mChart.setWebAlpha(100);

        MyMarkerView mv = new MyMarkerView(getContext(), R.layout.custom_marker_view);
        mChart.setMarkerView(mv);

        setDataWithArray();

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAxisLineColor(Color.BLUE);

        YAxis yAxis = mChart.getYAxis();
        yAxis.setTypeface(tf);
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(12f);
        yAxis.setStartAtZero(true);

        Legend l = mChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_RIGHT);
        l.setTypeface(tf);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(5f);
    }

    /**
     * Runs after data is set in both data methods: it stops touch rotation, hides the y axis so
     * the label settings made earlier are not drawn, and makes both outer and inner web lines
     * white.
     */
    private void setStyle() {
        mChart.setRotationEnabled(false);

        mChart.getYAxis().setEnabled(false);
        mChart.setWebColor(Color.WHITE);
        mChart.setWebColorInner(Color.WHITE);
    }

    /**
     * Builds three sets with one Entry of value 1 per label and x index 0, drawn with zero line
     * width and no fill. For example, six labels give three sets of six entries each.
     */
    public void setData() {

        mParties = getContext().getResources().getStringArray(R.array.my_record_dailog_chart);
        int count = mParties.length;

        ArrayList<Entry> yVals1 = new ArrayList<Entry>();
        ArrayList<Entry> yVals2 = new ArrayList<Entry>();
        ArrayList<Entry> yVals3 = new ArrayList<Entry>();

        for (int i = 0; i < count; i++) {
            yVals1.add(new Entry(1, 0));
        }
        for (int i = 0; i < count; i++) {
            yVals2.add(new Entry(1, 0));
        }
        for (int i = 0; i < count; i++) {
            yVals3.add(new Entry(1, 0));
        }


        ArrayList<String> xVals = new ArrayList<String>();

        // Because i never reaches mParties.length, the modulo leaves i unchanged and the labels
        // are copied in order.
        for (int i = 0; i < count; i++)
            xVals.add(mParties[(i) % mParties.length]);

        RadarDataSet set1 = new RadarDataSet(yVals1, getResources().getString(R.string.my_record_first_time));
        set1.setColor(Color.parseColor("#C54729"));
        set1.setDrawFilled(false);
        set1.setLineWidth(0f);

        RadarDataSet set2 = new RadarDataSet(yVals2, getResources().getString(R.string.my_record_last_time));
        set2.setColor(Color.parseColor("#6D4912"));
        set2.setDrawFilled(false);
        set2.setLineWidth(0f);

        RadarDataSet set3 = new RadarDataSet(yVals3, getResources().getString(R.string.my_record_current_Time));
        set3.setColor(Color.parseColor("#EECB86"));
        set3.setDrawFilled(false);
        set3.setLineWidth(0f);

        ArrayList<RadarDataSet> sets = new ArrayList<RadarDataSet>();
        sets.add(set1);
        sets.add(set2);
        sets.add(set3);

        // Pairs the label list with the three sets; value numbers are hidden, so the text size and
        // typeface set here only matter if drawing values is turned back on.
        RadarData data = new RadarData(xVals, sets);
        data.setValueTypeface(tf);
        data.setValueTextSize(8f);
        data.setDrawValues(false);

        mChart.setData(data);

        setStyle();

        mChart.invalidate();
    }

    /**
     * Returns early if rows is null; if rows is empty nothing is set and the chart keeps its
     * earlier data. rows only gates the work, and the entries themselves come from the map.
     */
    public void setDataWithArray() {
        HashMap<Integer, ArrayList<HistoryDetailModel.Disgram>> map = diagramList.getListHashMap();
        ArrayList<ArrayList<HistoryDetailModel.Disgram>> rows = diagramList.list;
        ArrayList<RadarDataSet> setList = new ArrayList<RadarDataSet>();
        if (rows == null) {
            return;
        }
        Resources res = getContext().getResources();
        mParties = res.getStringArray(R.array.my_record_dailog_chart);
        int count = mParties.length;
        if (rows.size() > 0) {
            ArrayList<String> xValList = new ArrayList<String>();
            for (int i = 0; i < count; i++)
                xValList.add(mParties[(i) % mParties.length]);

            // one data set per key: the key tells which record the scores belong to
            Iterator iter = map.keySet().iterator();
            // HashMap key order is unspecified, so the order of sets in setList, and thus their
            // drawing order, is not fixed.
            while (iter.hasNext()) {
                Object key = iter.next();
                ArrayList<HistoryDetailModel.Disgram> disgram = map.get(key);
                ArrayList<Entry> yValList = new ArrayList<Entry>();
                // Takes the i-th Disgram for each label index. A score string " 7.5 " is trimmed
                // to 7.5f, and with key "2" it becomes Entry(7.5f, 2), since the x index is the
                // key value and not i.
                for (int i = 0; i < count; i++) {
                    float score = 0;
                    HistoryDetailModel.Disgram disgrams = null;
                    try {
                        disgrams = disgram.get(i);
                        score = Float.valueOf(disgrams.getScore().trim());
                        Log.e("!!!!!!!!!!!!!!", " ~ " + i + " " + disgrams.getDescription().toString() + " " + score);
                        yValList.add(new Entry(score, Integer.parseInt(key.toString())));
                    } catch (NumberFormatException ex) {
                        System.out.println("NumberFormatException: " + ex.getMessage());
                    }
                }
                Log.i("!@#$%^&*()", "key : " + key.toString());
                // The key is parsed outside the try, so a non-numeric key throws. Keys 1, 2 and 3
                // map to the current, last and first time labels, with the same colours that
                // setData gives those labels. Any other key gets an unnamed set with default
                // styling.
                switch (Integer.parseInt(key.toString())) {
                    case 1:
                        RadarDataSet set1 = new RadarDataSet(yValList, getResources().getString(R.string.my_record_current_Time));
                        set1.setColor(Color.parseColor("#EECB86"));
                        set1.setDrawFilled(false);
                        set1.setLineWidth(2f);
                        setList.add(set1);
                        break;
                    case 2:
                        RadarDataSet set2 = new RadarDataSet(yValList, getResources().getString(R.string.my_record_last_time));
                        set2.setColor(Color.parseColor("#6D4912"));
                        set2.setDrawFilled(false);
                        set2.setLineWidth(2f);
                        setList.add(set2);
                        break;
                    case 3:
                        RadarDataSet set3 = new RadarDataSet(yValList, getResources().getString(R.string.my_record_first_time));
                        set3.setColor(Color.parseColor("#C54729"));
                        set3.setDrawFilled(false);
                        set3.setLineWidth(2f);
                        setList.add(set3);
                        break;
                    default:
                        RadarDataSet set5 = new RadarDataSet(yValList, "");
                        setList.add(set5);
                        break;
                }
            }

            Log.i("!@#$%^&*(&^%$#@!", setList.size() + " ;;;");
            // Sets are drawn against the same resource labels as setData; values are hidden and
            // lines are 2f wide, unlike the zero-width placeholders.
            RadarData data = new RadarData(xValList, setList);
            data.setValueTypeface(tf);
            data.setValueTextSize(6f);
            data.setDrawValues(false);

            mChart.setData(data);
            setStyle();
            mChart.invalidate();
        }
    }
}
