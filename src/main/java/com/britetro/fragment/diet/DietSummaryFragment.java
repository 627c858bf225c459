/*
 * Supplies journey id "4" to the behaviour inherited from SummaryFragment.
 */
package com.britetro.fragment.diet;

import com.britetro.fragment.core.summary.SummaryFragment;

public class DietSummaryFragment extends SummaryFragment {

    @Override
    public String getJourneyId() {
        return "4";
    }
}
