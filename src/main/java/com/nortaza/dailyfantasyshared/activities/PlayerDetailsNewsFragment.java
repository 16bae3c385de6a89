/*
 * Shows a player's news, set up either from a SalaryInfo or from a player id resolved in the
 * selected period; both set mPlayerId. populate prefers the popup details' news. Only when that is
 * missing or empty does it fall back to the period news items whose PID matches mPlayerId. Each
 * item becomes a header, an optional timestamp line and its text.
 */
package com.nortaza.dailyfantasyshared.activities;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;

import java.util.ArrayList;
import java.util.List;

/**
 * News tab of the player sheet (and of the best-ball sheet): the news of the player's detail
 * data, or else the period's news items for this player.
 */
public class PlayerDetailsNewsFragment extends PlayerDetailsTabFragment {
    private int mPlayerId = 0;

    public void initializeFrag(SalaryInfo salary) {
        mSalaryInfo = salary;
        // A null salary leaves id 0, which the period fallback then matches against.
        mPlayerId = salary != null ? salary.getPlayerId() : 0;
    }

    public void initializeFrag(int playerId) {
        mPlayerId = playerId;
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        mSalaryInfo = period != null ? period.findSalaryInfoFromPlayerId(playerId) : null;
    }

    @Override
    protected void populate() {
        List<NewsItemJson> news = new ArrayList<>();
        PlayerPopupSummaryJson popup = getPopupDetails();
        if (popup != null && popup.News != null && popup.News.size() > 0) {
            news.addAll(popup.News);
        } else {
            // Uses the salary's own period when there is one, otherwise the currently selected
            // period.
            SportPeriod period = mSalaryInfo != null ? mSalaryInfo.getPeriod() : PlayerDatabase.getInstance().getSelectedPeriod();
            if (period != null && period.getNews() != null) {
                for (NewsItemJson item : period.getNews()) {
                    if (item.PID == mPlayerId)
                        news.add(item);
                }
            }
        }

        for (NewsItemJson item : news) {
            addHeader(item.Title);
            if (item.CreatedUtc != null)
                addText(item.CreatedUtc.replace('T', ' '));
            addText(item.Text);
        }
    }
}
