package com.nortaza.dailyfantasyshared.adapters;

import java.util.List;

/**
 * Spinner of a matchup data set's columns. Position 0 is "None" (no advanced sort) and position p
 * is column p - 1, the offset the callers use when reading and restoring the selection.
 */
public class MatchupDataCollumnSpinnerAdapter extends GenericSpinnerAdapter {

    public MatchupDataCollumnSpinnerAdapter(List<String> columns) {
        super(withNone(columns));
    }

    static String[] withNone(List<String> names) {
        int count = names != null ? names.size() : 0;
        String[] items = new String[count + 1];
        items[0] = "None";
        for (int i = 0; i < count; i++) {
            items[i + 1] = names.get(i);
        }
        return items;
    }
}
