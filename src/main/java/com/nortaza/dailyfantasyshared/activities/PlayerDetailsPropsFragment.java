/*
 * Stores a period, salary and the prop the sheet opened from; populate lists that prop first, then
 * the period's latest wagers for the same player. Each wager gets a header of stat name and book,
 * rows for line, projection, consensus, best line and season average, and a result row once
 * results are in.
 */
package com.nortaza.dailyfantasyshared.activities;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Props tab of the player sheet: the period's latest prop lines for the player, the prop the
 * sheet was opened from first.
 */
public class PlayerDetailsPropsFragment extends PlayerDetailsTabFragment {
    private SportPeriod mPeriod = null;
    private SportPropWagerJson mProp = null;

    public void initializeFrag(SportPeriod period, SalaryInfo salary, SportPropWagerJson prop) {
        mPeriod = period;
        mSalaryInfo = salary;
        mProp = prop;
    }

    @Override
    protected void populate() {
        // Without a period or salary nothing is shown, even when an opening prop was given.
        if (mPeriod == null || mSalaryInfo == null)
            return;
        List<SportPropWagerJson> props = new ArrayList<>();
        if (mProp != null)
            props.add(mProp);
        List<SportPropWagerJson> latest = mPeriod.getLatestPropWagers();
        if (latest != null) {
            for (SportPropWagerJson wager : latest) {
                // Skips the wager with the opening prop's Id so it isn't listed twice; with no
                // opening prop, every wager for the player is kept.
                if (wager.PlayerId == mSalaryInfo.getPlayerId() && (mProp == null || wager.Id != mProp.Id))
                    props.add(wager);
            }
        }

        for (SportPropWagerJson wager : props) {
            // Uses the wager's own stat, else looks up the period's category by StatId; the header
            // falls back to "Prop" if both are missing.
            SportPropBetTypeJson stat = wager.Stat != null ? wager.Stat : mPeriod.getPropCategory(wager.StatId);
            addHeader((stat != null ? stat.StatName : "Prop") + (wager.Book != null ? " - " + wager.Book.Name : ""));
            addRow(wager.getOverUnderShortString(), String.format("%.1f", wager.getOverUnderValue()));
            addRow("Projection", String.format("%.1f", wager.getLineStarStatProj()));
            addRow("Consensus", String.format("%.1f", wager.getConsensusStatProj()));
            addRow("Best Line", wager.getBestLine());
            addRow("Season Avg", String.format("%.1f", wager.SeasonAvg));
            // The result row appears only once resultsReady reports true.
            if (wager.resultsReady())
                addRow("Result", String.format("%.1f (%s)", wager.FinalStat, wager.getLineResult()));
        }
    }
}
