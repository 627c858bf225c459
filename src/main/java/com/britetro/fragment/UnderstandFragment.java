/*
 * Shows an information page in a scroll view. Three header layouts act as buttons, and each jumps
 * the scroll view to its matching detail section when tapped.
 */
package com.britetro.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.britetro.R;
import com.britetro.base.BaseNavigationFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class UnderstandFragment extends BaseNavigationFragment {

    public UnderstandFragment() {
        // Required empty public constructor
    }

    /**
     * Tappable header rows. Each one scrolls to one of the detail layouts below.
     */
    RelativeLayout what330_btn;
    RelativeLayout quiet330_btn;
    RelativeLayout evidence_btn;

    /**
     * Scroll targets. Their positions are read at tap time, so the layout has already been
     * measured.
     */
    RelativeLayout what330_detail_layout;
    LinearLayout quiet330_detail_layout;

    RelativeLayout concept330_detail_layout;

    ScrollView scrollView;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_understand;
    }

    /**
     * Only binds views and listeners; this page loads no data.
     */
    @Override
    public void initView() {
        findViewById();


    }

    public void findViewById(){

        scrollView = (ScrollView)createdView.findViewById(R.id.understand_scrollView);
        what330_btn = (RelativeLayout)createdView.findViewById(R.id.understand_330_what_330_layout);
        quiet330_btn = (RelativeLayout)createdView.findViewById(R.id.understand_330_what_quite_layout);
        evidence_btn = (RelativeLayout)createdView.findViewById(R.id.understand_330_what_evidence_layout);

        what330_detail_layout = (RelativeLayout)createdView.findViewById(R.id.understand_330_what_detail_layout);
        quiet330_detail_layout = (LinearLayout)createdView.findViewById(R.id.understand_330_quiet_detail_layout);
        concept330_detail_layout = (RelativeLayout)createdView.findViewById(R.id.understand_330_concept_detail_layout);

        // getY is the section's top within its parent. The jump lands on the section when that
        // parent is the scroll view's content.
        quiet330_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, (int) quiet330_detail_layout.getY());
            }
        });

        what330_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, (int) what330_detail_layout.getY());
            }
        });

        // The evidence header scrolls to the concept detail section.
        evidence_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.scrollTo(0, (int) concept330_detail_layout.getY());
            }
        });


    }

    /**
     * This page has nothing to refresh from the network.
     */
    @Override
    public void updateDataByNetwork() {

    }
}
