/*
 * Overrides SummaryFragment only to supply the fixed journey id "3".
 */
package com.britetro.fragment.pain;

import com.britetro.fragment.core.summary.SummaryFragment;

public class PainSummaryFragment extends SummaryFragment {
    @Override
    public String getJourneyId() {
        return "3";
    }

}
