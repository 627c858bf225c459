/*
 * Summary screen that gives SummaryFragment the journey id "1".
 */
package com.britetro.fragment.insomnia;

import com.britetro.fragment.core.summary.SummaryFragment;

public class InsomniaSummaryFragment extends SummaryFragment {

    @Override
    public String getJourneyId() {
        return "1";
    }
}
