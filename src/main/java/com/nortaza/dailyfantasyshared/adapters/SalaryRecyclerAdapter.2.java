package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.List;

public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {

    private List<SalaryInfo> mList = new ArrayList<>();
    private Context mContext = null;
    private boolean mIsSingleDisplayAdapter = false;
    private boolean mLikedList = false;
    private boolean mTruncated = false;
    private List<PositionRequirement> mPositionRequirements = null;
    private Lineup mLineupBuilder = null;
    private ChartViewEnum mView = ChartViewEnum.Normal;
    private SportType mSport = SportType.None;
    private SalaryInfo  mMinScorer = null;
    private DailyMatchupBaseAdaper matchupBaseAdaper = null;
    private SportPeriod mPeriod = null;
    private SportDescriptionJson mSportDesc = null;

    public class ViewHolderFooter extends RecyclerView.ViewHolder {
        public LinearLayout llFooter;
        public TextView tvPremium;
        public TextView tvPremium2;

        public ViewHolderFooter(View view) {
            super(view);
            llFooter = (LinearLayout) view.findViewById(R.id.llPremium);
            tvPremium = (TextView) view.findViewById(R.id.tvPremium);
            tvPremium2 = (TextView) view.findViewById(R.id.tvPremium2);

            // Both premium labels open the purchase screen with the adapter's context, not the
            // view's.
            tvPremium.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });
            tvPremium2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });
        }

    }
    
    private void updateMinScoringPlayer() {
        mMinScorer = null;

        if (mLineupBuilder != null) {

            SlateJson slate = mPeriod.getSlate(mLineupBuilder.getSlateId());

            // An unknown slate id leaves mMinScorer null after logging.
            if (slate == null) {
                Log.e("FSC", "updateMinScoringPlayer: Slate on lineup was not found!");
                return;
            }

            // Nothing is picked unless the slate has tosses. The result is the lowest scorer, and
            // a tie on score goes to the lower salary. For example, scores 10/$5000 and 10/$4500
            // pick the $4500 player. Null lineup slots are skipped.
            if (slate.TossCount > 0) {
                for (SalaryInfo si : mLineupBuilder.getList()) {
                    if (si == null) continue;

                    if (mMinScorer == null
                            || si.getScored() < mMinScorer.getScored()
                            || (si.getScored() <= mMinScorer.getScored() && si.getSalary() < mMinScorer.getSalary())) {
                        mMinScorer = si;
                    }
                }
            }
        }
    }

    /**
     * Supplying requirements switches getItemCount to count requirement slots unless mLikedList is
     * set.
     */
    public void setViewingLineup(List<PositionRequirement> posReqs) {
        mPositionRequirements   = posReqs;
    }

    public List<PositionRequirement> getRequirements() {
        return mPositionRequirements;
    }

    public void setPeriod(SportPeriod sp) {
        if (sp != null) {
            mPeriod = sp;

            mTruncated = sp.getSalariesTruncated();

            mSport = sp.getSport();
            mSportDesc = PlayerDatabase.getInstance().getSportDesc(mSport);

            // Mins view is kept only for Hockey, Basketball and WNBA. Any other sport, including
            // CollegeBasketball, drops back to Legacy.
            if (mView == ChartViewEnum.Mins) {
                switch (mSport) {
                    case Hockey:
                    case Basketball:
                    case WNBA:
                        break;
                    default:
                        mView = ChartViewEnum.Legacy;
                        break;
                }
            }

            // Any exception while building the matchup adapter is printed and swallowed, and
            // checkShrinkNameStatus still runs afterwards.
            try{
                DailyMatchupBase dailyMatchupBase = sp.getDailyMatchup();
                if (dailyMatchupBase != null) {
                    // A sport outside these cases, or a matchup object of the wrong type, does not
                    // assign matchupBaseAdaper. Whatever adapter an earlier period set stays in
                    // place.
                    switch (mSport) {
                        case Basketball:
                        case WNBA:
                        case CollegeBasketball:
                            if (dailyMatchupBase != null && dailyMatchupBase instanceof DailyMatchupBasketballJson) {
                                final DailyMatchupBasketballJson json = (DailyMatchupBasketballJson)dailyMatchupBase;
                                json.mShowingStartersMode = 2;
                                // Every period change resets the basketball matchup's name and
                                // position filters.
                                dailyMatchupBase.setNameFilter(null);
                                dailyMatchupBase.setPositionFilter(null);

                                // filtersUpdated is called directly only when setSlateFilter
                                // returns false.
                                if(!dailyMatchupBase.setSlateFilter(sp.getSelectedSlate())){
                                    dailyMatchupBase.filtersUpdated();
                                }

                                matchupBaseAdaper = new DailyMatchupBasketballAdapter(mContext, json, mSport);
                            }
                            break;
                        case Football:
                        case CollegeFootball:
                        case CanadianFootball:
                            if (dailyMatchupBase != null && dailyMatchupBase instanceof FootballWeeklyMatchupJson) {
                                if(!dailyMatchupBase.setSlateFilter(sp.getSelectedSlate())){
                                    dailyMatchupBase.filtersUpdated();
                                }
                                matchupBaseAdaper = new DailyMatchupFootballAdapter(mContext, (FootballWeeklyMatchupJson) dailyMatchupBase);
                            }
                            break;
                        case Baseball:
                            if (dailyMatchupBase != null && dailyMatchupBase instanceof BaseballDailyMatchupJson) {
                                if(!dailyMatchupBase.setSlateFilter(sp.getSelectedSlate())){
                                    dailyMatchupBase.filtersUpdated();
                                }
                                matchupBaseAdaper = new DailyMatchupBaseballAdapter(mContext, (BaseballDailyMatchupJson) dailyMatchupBase, true);
                            }
                            break;
                    }

                    if (matchupBaseAdaper != null) {
                        matchupBaseAdaper.setSportPeriod(sp);
                        // Any click inside the matchup adapter redraws this whole list.
                        matchupBaseAdaper.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface() {
                            @Override
                            public void onViewClicked() {
                                Log.d("ProjectionsDebug", String.format("Refresh Called 22"));
                                notifyDataSetChanged();
                            }

                            @Override
                            public int headerScrollAmount() {
                                return 0;
                            }

                            @Override
                            public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

                            }

                            @Override
                            public void onStatsPopulated(List<StatInfo> statInfos, List<String> statCategories) {

                            }
                        });
                    }
                }
                else {
                    matchupBaseAdaper = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // A null period clears only truncation and the matchup adapter. mPeriod, mSport and
            // mSportDesc keep their previous values.
            mTruncated = false;
            matchupBaseAdaper = null;
        }
        checkShrinkNameStatus();
    }

    @Override
    public int getItemCount() {
        // When position requirements are set and this is not the liked list, rows follow the
        // requirement count rather than mList. getItem can then return null for positions past the
        // end of mList.
        int itemCount = (mPositionRequirements != null && (!mLikedList)) ? mPositionRequirements.size() : mList.size();

        // A single display adapter always reports one row, even when both lists are empty.
        if (mIsSingleDisplayAdapter)
            itemCount = 1;

        return itemCount;
    }

    public SalaryInfo getItem(int displayPosition) {
        SalaryInfo displayedInfo = null;

        try {
            synchronized (mList) {
                // Out-of-range positions, including negatives, return null instead of throwing.
                if (displayPosition >= 0 && displayPosition < mList.size()) {
                    displayedInfo = mList.get(displayPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayedInfo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Unknown view types, and any inflation failure, fall back to the lineup set row below
        switch (viewType) {
            // Type 3 is the non-premium footer.
            case 3:
                try {
                    View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_footernonpremium, parent, false);
                    return new ViewHolderFooter(footerView);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
                break;

            case 0:
            case 102:
            case 219:
            case 999: {
                try {
                    View lineupSetView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playerrow_lite, parent, false);
                    return new ViewHolderMain(lineupSetView);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
                break;
            }
            // These types use the builder row layout, while 0, 102, 219 and 999 use the lite row.
            case 349:
            case 622:
            case 681: {
                try {
                    View lineupSetView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playerrow_builder, parent, false);
                    return new ViewHolderBuilder(lineupSetView);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
                break;
            }

        }

        // This final inflate is not wrapped in a try, so a failure here propagates to the caller.
        View lineupSetView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_lineupset, parent, false);
        return new ViewHolderMain(lineupSetView);
    }

}
