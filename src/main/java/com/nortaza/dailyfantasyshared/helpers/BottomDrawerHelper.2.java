package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapterOld;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBasketballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BottomDrawerHelper {
    /**
     * Process-wide list; both createSideSheet overloads append each non-null dialog to it.
     */
    static private List<DialogObject> mBottomSheetDialogs = new ArrayList<>();

    /**
     * Read from preferences when the class loads; setChartView keeps this field and the stored
     * setting in step.
     */
    private static ChartViewEnum mView = ChartViewEnum.fromInteger(PrefSingleton.getInstance().getChartViewSetting());

    /**
     * Returns null when a sheet already exists for this player or when sideSheet is null, so
     * callers must check for null. The player-details callback is installed on first use.
     */
    public static CustomSideSheet createSideSheet(CustomSideSheet sideSheet, int tab, int playerId) {
        if (bottomSheetAlreadyCreated(playerId, NavItemEnum.Invalid) == false) {
            if (sideSheet != null) {

                if (getPDCallback() == null)
                    setPDCallback();

                DialogObject dialogObject = sideSheet.addViewToBottomDrawer(playerId, tab, NavItemEnum.Invalid);
                if (dialogObject != null)
                    mBottomSheetDialogs.add(dialogObject);

                return sideSheet;
            }
        }

        return null;
    }

    /**
     * Builds a new sheet each time; returns null when one already exists for this player.
     */
    public static CustomSideSheet createSideSheet(final Context context, int tab, int playerId) {
        if (bottomSheetAlreadyCreated(playerId, NavItemEnum.Invalid) == false) {

            CustomSideSheet sideSheet = new CustomSideSheet(context);

            if (getPDCallback() == null)
                setPDCallback();

            DialogObject dialogObject = sideSheet.AddViewToBottomDrawer(tab, context, playerId);
            if (dialogObject != null)
                mBottomSheetDialogs.add(dialogObject);
            return sideSheet;
        } else {
            return null;
        }
    }

    // Handles when one of Tab1, Tab2, Tab3, Tab4 are highlighted in the player details control.
    public static void handleTabHightlight(int selectedIndex, int resColor8, int resColor2, View v95_vTab1, View v95_vTab2, View v95_vTab3, View v95_vTab4, TextView tvTab1, TextView tvTab2, TextView tvTab3, TextView tvTab4) {
        // Indices run 0 to 3. Any other value hides every indicator and colours every label with
        // resColor2. tvTab1 and tvTab2 are required; the other views may be null.
        if (v95_vTab1 != null)
            v95_vTab1.setVisibility(selectedIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        if (v95_vTab2 != null)
            v95_vTab2.setVisibility(selectedIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        if (v95_vTab3 != null)
            v95_vTab3.setVisibility(selectedIndex == 2 ? View.VISIBLE : View.INVISIBLE);
        if (v95_vTab4 != null)
            v95_vTab4.setVisibility(selectedIndex == 3 ? View.VISIBLE : View.INVISIBLE);

        tvTab1.setTextColor(selectedIndex == 0 ? resColor8 : resColor2);
        tvTab2.setTextColor(selectedIndex == 1 ? resColor8 : resColor2);
        if (tvTab3 != null)
            tvTab3.setTextColor(selectedIndex == 2 ? resColor8 : resColor2);
        if (tvTab4 != null)
            tvTab4.setTextColor(selectedIndex == 3 ? resColor8 : resColor2);
    }

    // Handles when one of Tab1, Tab2, Tab3, Tab4 are selected in the player details control.
    public static void handleBubbleTabSelect(int selectedTab, LinearLayout vTab1, LinearLayout vTab2, LinearLayout vTab3, LinearLayout vTab4, View vDivider1, View vDivider2, View vDivider3) {
        // Divider k sits between tab k-1 and tab k, so both dividers touching the selected tab are
        // hidden and the gray rounded background is not cut. For example, selectedTab 1 hides
        // vDivider1 and vDivider2.
        if (vDivider1 != null)
            vDivider1.setVisibility((selectedTab == 0 || selectedTab == 1) ? View.INVISIBLE : View.VISIBLE);
        if (vDivider2 != null)
            vDivider2.setVisibility((selectedTab == 2 || selectedTab == 1) ? View.INVISIBLE : View.VISIBLE);
        if (vDivider3 != null)
            vDivider3.setVisibility((selectedTab == 2 || selectedTab == 3) ? View.INVISIBLE : View.VISIBLE);

        if (vTab1 != null)
            vTab1.setBackgroundResource((selectedTab == 0) ? R.drawable.v95_rounded_rect_gray : 0);
        if (vTab2 != null)
            vTab2.setBackgroundResource((selectedTab == 1) ? R.drawable.v95_rounded_rect_gray : 0);
        if (vTab3 != null)
            vTab3.setBackgroundResource((selectedTab == 2) ? R.drawable.v95_rounded_rect_gray : 0);
        if (vTab4 != null)
            vTab4.setBackgroundResource((selectedTab == 3) ? R.drawable.v95_rounded_rect_gray : 0);
        // Must run after the vDivider3 update above, since it overrides it. Otherwise a divider
        // would trail after a GONE fourth tab.
        if (vTab4 != null && vTab4.getVisibility() == View.GONE && vDivider3 != null)
            vDivider3.setVisibility(View.GONE);

    }

    // 5 tabs.
    public static void handleBubbleTabSelect(int selectedTab, LinearLayout vTab1, LinearLayout vTab2, LinearLayout vTab3, LinearLayout vTab4, LinearLayout vTab5, View vDivider1, View vDivider2, View vDivider3, View vDivider4) {
        // The four-tab rules, including hiding vDivider3 when vTab4 is GONE, apply first; only the
        // fifth tab and its divider are handled here.
        handleBubbleTabSelect(selectedTab, vTab1, vTab2, vTab3, vTab4, vDivider1, vDivider2, vDivider3);

        if (vDivider4 != null)
            vDivider4.setVisibility((selectedTab == 3 || selectedTab == 4) ? View.INVISIBLE : View.VISIBLE);

        if (vTab5 != null)
            vTab5.setBackgroundResource((selectedTab == 4) ? R.drawable.v95_rounded_rect_gray : 0);
    }

    public static void setChartView(ChartViewEnum value) {
        PrefSingleton.getInstance().setChartViewSetting(value.getValue());
        mView = value;
    }

    /**
     * Fills the player-details control for one player. Returns without changes when the salary,
     * its period, sport, sport description, selected slate or game info is missing. Everything
     * after that runs inside one try block, so a missing view or a different adapter type stops
     * the rest of the update and only prints a stack trace.
     */
    private static void handlePlayerDetailsData(Activity activity, SalaryInfo salaryInfo, View clView, int requestID) {
        if (salaryInfo == null || salaryInfo.getPeriod() == null || salaryInfo.getPeriod().getSport() == null || salaryInfo.getPeriod().getSportDescription() == null || salaryInfo.getPeriod().getSelectedSlate() == null || salaryInfo.getGameInfo() == null)
            return;

        final SportPeriod sp = salaryInfo.getPeriod();
        final SportType sportType = sp.getSport();
        final PlayerPopupSummaryJson popupDetails = salaryInfo.getPopupDetails();

        activity.getResources();
        try {
            RecyclerView recyclerViewTop = (RecyclerView) clView.findViewById(R.id.recyclerViewSingle);
            SalaryRecyclerAdapter adapter = (SalaryRecyclerAdapter) recyclerViewTop.getAdapter();
            adapter.clear();
            ArrayList<SalaryInfo> list = new ArrayList<SalaryInfo>();
            list.add(salaryInfo);
            adapter.addCollection(list);
            adapter.setPeriod(sp);
            adapter.notifyDataSetChanged();

            // The Mins chart view is only kept for hockey and basketball.
            if (mView == ChartViewEnum.MinsLegacy && (sportType != SportType.Hockey && sportType != SportType.Basketball && sportType != SportType.WNBA))
                BottomDrawerHelper.setChartView(ChartViewEnum.Normal);

            if (popupDetails != null) {
                // Setup the news button.
                LinearLayout tabNews = clView.findViewById(R.id.tabNews);
                TabLayout mPlayerTabLayout = clView.findViewById(R.id.mPlayerTabLayout);
                TextView tvNews = tabNews.findViewById(R.id.tvName);

                // Update news count if we have any.
                if (popupDetails.News != null && popupDetails.News.size() > 0)
                    tvNews.setText(String.format("News (%d)", popupDetails.News.size()));
                else
                    tvNews.setText(String.format("News"));
            }
            LinearLayout llMin = clView.findViewById(R.id.buttonOption3);
            LinearLayout llRank = clView.findViewById(R.id.buttonOption4);

            double oldProjected = salaryInfo.isProjLocked() ? salaryInfo.getLockedProjection() : salaryInfo.getRawProjected();
            int oldMax = salaryInfo.getLockedMaxExp();
            // Holds the locked projection, which is compared with the site projection below.
            double oldUsage = salaryInfo.getLockedProjection();
            boolean oldLocked = salaryInfo.getLocked();

            TextView percentTextView = llRank.findViewById(R.id.tvName);
            percentTextView.setText(String.format("%.2f", oldProjected));

            PlayerSalaryVariantJson alternate = salaryInfo.getActiveVariant();
            SlateJson slate = salaryInfo.getPeriod().getSelectedSlate();
            // A variant from another slate or mode is swapped for the one matching the selected
            // slate. If none matches, alternate becomes null and the site projection falls back to
            // the raw projection.
            if (slate != null && alternate != null && (alternate.SlateMode != slate.Mode || alternate.SlateId != slate.mId)) {
                alternate = sp.findVariantFromSalaryIdAndSlate(slate.mId, salaryInfo.getSalaryId());
            }

            double alternateProjected = salaryInfo.getProjected(alternate);
            double originalProjected = alternate != null ? alternate.SiteProjection : salaryInfo.getRawProjected();
            boolean isProjLocked = salaryInfo.isProjLocked();
            // A locked max exposure of 0 means the player is excluded.
            boolean isMax = oldMax == 0;
            boolean playerLoved = salaryInfo.getPlayerLove();

            int colorChanged = activity.getColor(UtilityHelper.getColor1ResourceId(activity));
            int colorChangedHigher = activity.getColor(R.color.v95_green);
            int colorChangedLower = activity.getColor(R.color.v95_red2);
            // The projection is tinted only when the projection is locked, the player is not
            // locked and the locked value differs from the site projection. For example, a site
            // projection of 20.0 locked at 18.5 turns red; locked at 22.0 it turns green.
            if (originalProjected != oldUsage && isProjLocked && !oldLocked) {
                colorChanged = originalProjected > oldUsage ? colorChangedLower : colorChangedHigher;
            }

            // Replaces the text set above with the locked projection when locked, otherwise with
            // the variant's projection.
            percentTextView.setText(String.format("%.2f%s", isProjLocked ? oldUsage : alternateProjected, ""));
            percentTextView.setTextColor(colorChanged);

            LinearLayout llLove = clView.findViewById(R.id.buttonOption1);
            LinearLayout llNoPlay = clView.findViewById(R.id.buttonOption2);
            LinearLayout llLock = clView.findViewById(R.id.buttonOption5);

            // The premade lineup is built from the globally selected period and slate, not from
            // salaryInfo's period. Saved salary ids are used only when their count equals the
            // lineup's slot count, and ids that cannot be found are skipped.
            SlateJson lineupOpts = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
            Lineup lineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), lineupOpts);
            lineup.setName("Builder Premade");
            int[] lineupBuilderPremades = SharedSportHelper.loadLineupBuilder(lineupOpts.mId);

            if (lineupBuilderPremades != null && lineupBuilderPremades.length == lineup.getList().length) {
                for (int j = 0; j < lineupBuilderPremades.length; j++) {
                    int salaryId = lineupBuilderPremades[j];
                    SalaryInfo si = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(salaryId);
                    if (si != null)
                        lineup.AddPlayer(si, j, null, false);
                }
            }

            // A player found in the premade lineup counts as locked: the lock icon turns green,
            // the exposure shows 100% and the locked message wins over excluded or liked.
            boolean playerItem = lineup.doesContain(salaryInfo);
            populateSharedTopcontrolOutlineIconOnly(activity, llLock, playerItem ? R.drawable.v95_icon_lock_locked : R.drawable.v95_icon_unlocked, playerItem ? activity.getColor(UtilityHelper.getColorLightGreenResourceId(activity)) : 0, 40);
            populateSharedTopcontrolOutlineIconOnly(activity, llLove, R.drawable.v95_icon_alert_thumbsup, (playerLoved && !isMax) ? UtilityHelper.getAccentColorFromTheme(activity) : 0, 40);
            // The exclude icon is red only when the player is excluded, not liked and not locked.
            populateSharedTopcontrolOutlineIconOnly(activity, llNoPlay, R.drawable.v95_icon_exlude, isMax && !playerLoved && !playerItem ? activity.getColor(R.color.v95_red) : 0, 40);

            percentTextView = llMin.findViewById(R.id.tvName);
            percentTextView.setText(String.format("%d%%", playerItem ? 100 : oldMax));
            percentTextView.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            TextView adjustText = clView.findViewById(R.id.tvAdjustment);
            // slate is the one checked for null at the top of the method.
            LineupGenerateOption opt = slate.getLineupOptions().findOption(LineupGenerateOption.OptionValue.LikedProjectionBoost);
            // 15 is used when the slate's options have no liked-projection boost.
            int percentBoost = opt != null ? opt.getSelectedValue() : 15;
            String adjustString = "";
            int color = 0;
            // Precedence is locked, then excluded, then liked. With none of these the text is
            // empty and the background colour is 0.
            if (playerItem) {
                color = activity.getColor(UtilityHelper.getColorLightGreenResourceId(activity));
                adjustString = String.format("Player is locked. Will be included in 100%% of lineups");
            } else if (isMax) {
                adjustString = String.format("Player is excluded. Will not be included in optimization");
                color = activity.getColor(R.color.v95_red);
            } else {
                if (playerLoved) {
                    color = UtilityHelper.getAccentColorFromTheme(activity);
                    adjustString = String.format("Player is liked, adding %d%% to their projection", percentBoost);
                }
            }

            adjustText.setText(adjustString);
            adjustText.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing when the alert has no image for the player's injury status. When limitInfo is
     * set, the icon also gets its caption text.
     */
    public static void addAlertImages(Context mContext, SalaryAlertItem alert, LinearLayout holder, SalaryInfo salaryInfo, boolean limitInfo) {
        int imageResourceId = alert.getAlert().getImageResourceId(salaryInfo.getInjuryStatus());
        if (imageResourceId > 0)
            addImageToLayout(mContext, holder, imageResourceId, limitInfo ? alert.getTextNextToIcon() : null, 21, limitInfo == false);

    }

    private static void addImageToLayout(Context mContext, LinearLayout holder, int imageresource, String text, int plannedImageSize, boolean addTo8) {
        // plannedImageSize is in dp; 21 becomes 21 dp in pixels on the current display.
        final int imageSize = (int) UtilityHelper.convertDpToPixel(plannedImageSize, mContext);
        int textColor = mContext.getResources().getColor(UtilityHelper.getColor8ResourceId(mContext));
        ImageView img = new ImageView(mContext);
        img.setImageResource(imageresource);
        img.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));

        LinearLayout ll = new LinearLayout(mContext);
        LinearLayout.LayoutParams llContainerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        llContainerParams.gravity = Gravity.CENTER_VERTICAL;
        ll.setLayoutParams(llContainerParams);
        ll.addView(img);

        if (text != null) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setTextAppearance(mContext, android.R.style.TextAppearance_Small);
            tv.setTextColor(textColor);
            tv.setText(text);
            // The caption is one line at 8 dp, aligned to the top beside the icon.
            tv.setLines(1);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
            tv.setGravity(Gravity.TOP);

            ll.addView(tv);
        }

        holder.addView(ll);
    }

    /**
     * Returns null when the period has no matchup data. When the sport is not listed or the data
     * has an unexpected type, the passed-in adapter is returned unchanged, and it still gets the
     * period and callback below.
     */
    public static DailyMatchupBaseAdaper setupMatchupAdapter(Context mContext, DailyMatchupBaseAdaper mMatchupAdapter, SportPeriod sp, SportType mSport) {

        DailyMatchupBase mData = sp.getDailyMatchup();
        if (mData == null)
            return null;

        DailyMatchupBaseAdaper matchupAdapter = mMatchupAdapter;
        switch (mSport) {
            case Basketball:
            case CollegeBasketball:
            case WNBA:
                if (mData != null && mData instanceof DailyMatchupBasketballJson) {
                    DailyMatchupBasketballJson matchupBasketball = (DailyMatchupBasketballJson) mData;
                    // The name and position filters are cleared for basketball so that only the
                    // slate filter applies.
                    matchupBasketball.mShowingStartersMode = 2;
                    mData.setNameFilter(null);
                    mData.setPositionFilter(null);
                    // filtersUpdated runs only when setSlateFilter returns false.
                    if (mData.setSlateFilter(sp.getSelectedSlate()) == false)
                        mData.filtersUpdated();
                    matchupAdapter = new DailyMatchupBasketballAdapter(mContext, matchupBasketball, mSport);
                }
                break;
            case Football:
            case CanadianFootball:
            case CollegeFootball:
                if (mData != null && mData instanceof FootballWeeklyMatchupJson) {
                    if (mData.setSlateFilter(sp.getSelectedSlate()) == false)
                        mData.filtersUpdated();
                    matchupAdapter = new DailyMatchupFootballAdapter(mContext, (FootballWeeklyMatchupJson) mData);
                }
                break;
            case Baseball:
                if (mData != null && mData instanceof BaseballDailyMatchupJson) {
                    if (mData.setSlateFilter(sp.getSelectedSlate()) == false)
                        mData.filtersUpdated();
                    matchupAdapter = new DailyMatchupBaseballAdapterOld(mContext, (BaseballDailyMatchupJson) mData, true);
                }
                break;

            default:
                break;
        }

        if (matchupAdapter != null) {
            matchupAdapter.setSportPeriod(sp);
            // The callback has empty handlers and reports a header scroll of 0.
            matchupAdapter.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface() {
                @Override
                public void onViewClicked() {

                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView view) {

                }

                @Override
                public void onStatsPopulated(List<StatInfo> newTeamStats, List<String> oppTeamStats) {

                }

                @Override
                public int headerScrollAmount() {
                    return 0;
                }
            });
        }
        return matchupAdapter;
    }

    /**
     * Clears the parent first, so a call for an unsupported sport leaves it empty.
     */
    public static void populateDaily(Context mContext, LinearLayout llMatchupParent, DailyMatchupBaseAdaper mMatchupAdapter, SportPeriod sp, ViewGroup container, SalaryInfo mSalary) {

        try {
            llMatchupParent.removeAllViews();

            boolean matchupSupported = false;
            SportType sport = sp.getSport();
            // CollegeBasketball gets an adapter in setupMatchupAdapter but is not listed here, so
            // nothing is shown for it.
            switch (sport) {
                case Baseball:
                case Basketball:
                case Football:
                case CanadianFootball:
                case WNBA:
                case CollegeFootball:
                    matchupSupported = true;
                    break;
                default:
                    matchupSupported = false;
                    break;
            }


            if (matchupSupported) {
                View clMatchup = null;
                if (mMatchupAdapter != null) {
                    clMatchup = mMatchupAdapter.createView(mSalary, container);
                }

                // The placeholder row is used when there is no adapter or createView returns null.
                if (clMatchup == null) {
                    LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    clMatchup = mInflater.inflate(R.layout.row_emptyrow, container, false);
                    TextView tvEmptyText = (TextView) clMatchup.findViewById(R.id.tvEmptyText);
                    String emptyText;
                    if (matchupSupported)
                        emptyText = "Daily Matchup data is not available for this player.";
                    else
                        emptyText = "Daily Matchup data is not available for this sport.";
                    tvEmptyText.setText(emptyText);
                }

                if (clMatchup != null) {
                    llMatchupParent.addView(clMatchup);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
