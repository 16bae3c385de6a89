package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;

import com.nortaza.dailyfantasyshared.QuickStatItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The full details under an expanded quick-stat row: one page per matchup data set of the period
 * that has a row for the player, titled with the set's name and listing every column with the
 * player's value. Pages are as wide as setSingleElementSize says, so they scroll one at a time.
 */
public class QuickStatDetailedRecyclerAdapter extends QuickStatRecyclerAdapter {

    /**
     * Same event as the quick strip: the tapped page's position.
     */
    public interface ItemCickedCallback extends QuickStatRecyclerAdapter.ItemCickedCallback {
    }

    public QuickStatDetailedRecyclerAdapter(List<QuickStatItem> items, Context context) {
        super(items, context);
    }

    @Override
    public void getItemsFromSportsPeriod(SportPeriod period, SalaryInfo salaryInfo) {
        List<QuickStatItem> items = new ArrayList<>();
        List<PeriodMatchupDataJson> data = period != null ? period.getMatchupData() : null;
        if (data != null) {
            for (PeriodMatchupDataJson set : data) {
                PlayerMatchupItemJson pmi = set.getPlayerMatchup(salaryInfo);
                if (pmi == null || pmi.Values == null || set.Columns == null) continue;

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < set.Columns.size() && i < pmi.Values.size(); i++) {
                    if (sb.length() > 0) sb.append("   ");
                    sb.append(set.Columns.get(i)).append(": ").append(pmi.Values.get(i));
                }
                items.add(new QuickStatItem(0, set.Name != null ? set.Name : "", sb.toString()));
            }
        }
        setItems(items);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.row_quickstat_detailed;
    }
}
