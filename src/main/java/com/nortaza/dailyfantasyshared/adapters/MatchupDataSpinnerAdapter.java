package com.nortaza.dailyfantasyshared.adapters;

import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner of the period's matchup data sets by name. Position 0 is "None" and gives a null item;
 * position p gives data set p - 1.
 */
public class MatchupDataSpinnerAdapter extends GenericSpinnerAdapter {

    private final List<PeriodMatchupDataJson> mData;

    public MatchupDataSpinnerAdapter(List<PeriodMatchupDataJson> data) {
        super(MatchupDataCollumnSpinnerAdapter.withNone(getNames(data)));
        mData = data;
    }

    private static List<String> getNames(List<PeriodMatchupDataJson> data) {
        List<String> names = new ArrayList<>();
        if (data != null) {
            for (PeriodMatchupDataJson d : data) {
                names.add(d.Name != null ? d.Name : "");
            }
        }
        return names;
    }

    @Override
    public Object getItem(int position) {
        return position > 0 ? mData.get(position - 1) : null;
    }
}
