package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.CustomHistoryView;
import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterItemRowJson;
import com.nortaza.dailyfantasyshared.FilterMatchupOptionJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.HeaderItemDecoration;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.LineupGenerateOption;
import com.nortaza.dailyfantasyshared.LineupGenerateOptionAdapter;
import com.nortaza.dailyfantasyshared.LineupGenerationMethod;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.StickyHeaderInterface;
import com.nortaza.dailyfantasyshared.activities.PlayerDetailsChatFragment;
import com.nortaza.dailyfantasyshared.adapters.BestBallContestRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.BestBallPlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.adapters.CustomSavedFilterAdapter;
import com.nortaza.dailyfantasyshared.adapters.CustomStatTypeAdapter;
import com.nortaza.dailyfantasyshared.adapters.DVOAGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapterOld;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBasketballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailySiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.DingerGameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupAdapter;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupSetAdapter;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineGenModelsAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupSetsAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataCollumnSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.MatchupDataSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.NavItemCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PeriodSelectorAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerDetailsPagerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PlayerPropsAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PropCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.SimpleLineupRowAdapter;
import com.nortaza.dailyfantasyshared.adapters.SiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingPropRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SportBookRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTemplateAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTypesAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.StatFilterAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.GeneralFilterDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.SingleFilterBuilderDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderEditStackAdvancedDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderEditStackDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderOptionsDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSizesDialog;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderSortOptions;
import com.nortaza.dailyfantasyshared.dialogs.horizontal.StackFinderTeamsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallADPMoversDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallDepthChartDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallHeatmapDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.BestBallPlayerDetailsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.CombinedPeriodSlateGridDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.DingerReportDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.OwnershipDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PerfectLineupsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PlayerExposureDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PlayerNewsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.PropsTeamSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.ScoresGameSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.SiteSportSelectorDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.StackFinderDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.StartingLineupsDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.TeamDefDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.UsageMatrixDialog;
import com.nortaza.dailyfantasyshared.dialogs.vertical.UsageMatrixResultsDialog;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOARootJson;
import com.nortaza.dailyfantasyshared.webapi.DingerReport.DingerReportJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerHistoryItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerMatchupItemJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerPopupSummaryJson;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.Props.PropBetSportsbookJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerResultEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import org.florescu.android.rangeseekbar.RangeSeekBar;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Holds the bottom navigation and search bar state in static fields, so every screen shares one
 * active mode, one callback, one text watcher and one list of open bottom sheets.
 */
public class BottomDrawerHelper {

    private static NavItemEnum activeMode = NavItemEnum.Projections;
    private static String navPrefkey = "bottom_nav_order";
    private static BottomNavCallback mCallback = null;
    private static TextWatcher mTextWatch = null;
    private static List<DialogObject> mBottomSheetDialogs = new ArrayList<>();
    private static int currentViewPlayerCount = 0;

    public interface BottomNavCallback {
        void onNavSelected(NavItemEnum navItemEnum);
        void onNavReordered();
    }

    public static void setCurrentViewPlayerCount(int playerCount) {
        currentViewPlayerCount = playerCount;
    }

    public static void clearBottomDrawer() {
        // Clicks already wired in updateNavButtons check mCallback when tapped, so after this they
        // do nothing until a new callback is set. The cached nav order is kept.
        mCallback = null;
        mBottomSheetDialogs.clear();
    }

    public static void setActiveMode(NavItemEnum newMode) {
        activeMode = newMode;
    }

    public static NavItemEnum getActiveMode() {
        return activeMode;
    }

    public static void setBottomNavCallback(BottomNavCallback callback) {
        mCallback = callback;
    }

    /**
     * Built on the first call to getBottomNavOrder and kept for the rest of the process; nothing
     * in this class resets it.
     */
    private static List<NavItemEnum> mBottomNavOrder = null;

    /**
     * Returns a new list filtered for the current sport, so callers may change it without touching
     * the cache. With 18 items, Baseball drops Snaps and TeamDefenseReport and keeps 16, or 15
     * when the period turns StackFinder off. Golf also drops Matchups and DingerReport and keeps
     * 14 or 13.
     */
    public static List<NavItemEnum> getBottomNavOrder() {
        List<NavItemEnum> allItems = Arrays.asList(
                NavItemEnum.Projections, NavItemEnum.Props, NavItemEnum.Chat,
                NavItemEnum.Lineups, NavItemEnum.Optimizer, NavItemEnum.BestBall,
                NavItemEnum.StackFinder, NavItemEnum.Ownership, NavItemEnum.Matchups,
                NavItemEnum.DingerReport, NavItemEnum.TeamDefenseReport, NavItemEnum.Snaps,
                NavItemEnum.PlayerUpdates, NavItemEnum.LiveScoring,
                NavItemEnum.PerfectLineups, NavItemEnum.BBDepthCharts, NavItemEnum.BBADPMovers, NavItemEnum.BBGamesHeatMap
        );

        if (mBottomNavOrder == null) {
            mBottomNavOrder = new ArrayList<>();
            PrefSingleton.getInstance().getIntArray(navPrefkey);
            mBottomNavOrder.addAll(allItems); //the saved order is not applied
        }

        // Filter based on current sport/mode
        List<NavItemEnum> filtered = new ArrayList<>();
        List<NavItemEnum> twoSix = mBottomNavOrder;
        if (twoSix != null) {
            for (NavItemEnum item : twoSix) {
                // The sport and period are read on every pass, so each item is tested against the
                // selection at the moment of the call.
                SportType mSport = PlayerDatabase.getInstance().getSelectedSport();
                SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
                boolean isGolf = mSport == SportType.Golf;
                boolean isRacing = mSport == SportType.Nascar;
                boolean isMMA = mSport == SportType.MMA;

                switch (item) {
                    case Projections:
                    case Props:
                    case Chat:
                    case Lineups:
                    case Optimizer:
                    case Ownership:
                    case PlayerUpdates:
                    case LiveScoring:
                    case PerfectLineups:
                        // Always show
                        break;
                    case BestBall:
                        // Always show
                        break;
                    case StartingLineups:
                        // Not for individual sports
                        if (isGolf || isMMA || isRacing) continue;
                        break;
                    case StackFinder:
                        // Only where the selected period supports it
                        if (selectedPeriod != null && !selectedPeriod.sportSupportsStackFinder())
                            continue;
                        break;
                    case Matchups:
                        // Not for individual sports, hockey, esports or college basketball
                        if (isGolf || mSport == SportType.Hockey || isMMA || isRacing
                                || mSport == SportType.LeagueOfLegends || mSport == SportType.CounterStrikeGo
                                || mSport == SportType.CollegeBasketball) continue;
                        break;
                    case Snaps:
                        // Only for basketball
                        if (mSport != SportType.Basketball && mSport != SportType.WNBA && mSport != SportType.CollegeBasketball)
                            continue;
                        break;
                    case TeamDefenseReport:
                        // Only for football, basketball, hockey and WNBA
                        if (mSport != SportType.Football && mSport != SportType.Basketball
                                && mSport != SportType.Hockey && mSport != SportType.WNBA) continue;
                        break;
                    case DingerReport:
                        // Only for baseball
                        if (mSport != SportType.Baseball) continue;
                        break;
                    case BBDepthCharts:
                    case BBADPMovers:
                    case BBGamesHeatMap:
                        // Always show
                        break;
                }
                // Items with no case in the switch fall through to here and are always kept; a
                // continue above skips this line.
                filtered.add(item);
            }
        }

        return filtered;
    }

    /**
     * Only the first listener passed in is kept. Later calls reuse it until
     * resetOptimizerModeListener clears it, but they still refresh the toggle from the stored
     * setting, which defaults to enabled.
     */
    public static void setOptimizerModeListener(CompoundButton.OnCheckedChangeListener listener, LinearLayout parent) {
        if (mOptimizerModeListener == null) {
            mOptimizerModeListener = listener;
            Log.d("OptV3", "Toggle Updated: Listener Assigned");
        }

        boolean toggleOption = PrefSingleton.getInstance().getPreferenceBool("optimizer_v3_enabled", true);

        addSwitchListenerToSideItem(parent, mOptimizerModeListener, toggleOption);
        Log.d("OptV3", String.format("Toggle Updated: UI Updated %s", (toggleOption) ? "enabled" : "disabled"));
    }

    private static boolean mUpdatingState = false;
    public static void setUpdatingState(boolean updating) { mUpdatingState = updating; }
    public static boolean getUpdatingState() { return mUpdatingState; }
    public static void resetOptimizerModeListener() {mOptimizerModeListener = null;}

    private static CompoundButton.OnCheckedChangeListener mOptimizerModeListener = null;

    /**
     * Read once when the class loads, so PrefSingleton must be ready before this class is first
     * used.
     */
    private static ChartViewEnum mView = ChartViewEnum.fromInteger(PrefSingleton.getInstance().getChartViewSetting());

    /**
     * Only the most recent watcher from updateSearchBar is held, so this removes that one alone.
     * Calling updateSearchBar twice without this in between leaves the earlier watcher attached as
     * well.
     */
    public static void removeSearchBarListeners(Context mContext, View mBaseView) {
        if (mBaseView == null || mContext == null) return;

        EditText etPlayerName = mBaseView.findViewById(R.id.etPlayerName);
        ImageView clearButton = mBaseView.findViewById(R.id.btClearPlayerName);
        clearButton.setOnClickListener(null);
        if (mTextWatch != null) {
            etPlayerName.removeTextChangedListener(mTextWatch);
        }
   }

    /**
     * Does nothing unless menuItemActive is the current active mode. Unlike updateSearchBar it
     * does not hide the prop toggle rows first and does not check for null views.
     */
    public static void updateSearchToggleLite(Context mContext, View mBaseView,
                                          boolean fromInit, String searchHint,
                                          SearchCallback searchCallback, NavItemEnum menuItemActive, String persistSearchText) {
        if (menuItemActive != getActiveMode())
            return;
        if (menuItemActive == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView, PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                    PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                    VibrationHelper.vibratePhone(mContext);
                }
            });
            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView, PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                    PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                    VibrationHelper.vibratePhone(mContext);
                }
            });
        }
        // Setting the text here goes through any watcher updateSearchBar left attached, so a
        // restored search runs its search callback and updates the clear button.
        if (persistSearchText != null) {
            LinearLayout rlSearchRow =  mBaseView.findViewById(R.id.layoutSearch);
            EditText etPlayerName = rlSearchRow.findViewById(R.id.etPlayerName);
            etPlayerName.setText(persistSearchText);
        }
    }

    /**
     * Both toggle rows are hidden first; for any mode other than Props nothing here shows them
     * again.
     */
    public static void updatePropTogglesOnly(Context mContext, View mBaseView,
                                              boolean fromInit, String searchHint,
                                              SearchCallback searchCallback, NavItemEnum menuItemActive, String persistSearchText) {
         LinearLayout llToggles = mBaseView.findViewById(R.id.llPropToggle);
        if (llToggles != null) llToggles.setVisibility(View.GONE);
        LinearLayout llTogglesLeague = mBaseView.findViewById(R.id.llPropToggle2);
        if (llTogglesLeague != null) llTogglesLeague.setVisibility(View.GONE);

        if (menuItemActive == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView, PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                    PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                    VibrationHelper.vibratePhone(mContext);
                }
            });
            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView, PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                    PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                    VibrationHelper.vibratePhone(mContext);
                }
            });
        }
    }

    /**
     * Rebuilds the search row for the active screen. mContext must be an Activity, because the
     * clear button casts it to hide the keyboard.
     */
    public static void updateSearchBar(Context mContext, View mBaseView,
                                           boolean fromInit, String searchHint,
                                           SearchCallback searchCallback, NavItemEnum menuItemActive, String persistSearchText) {
        if (mBaseView == null || mContext == null) return;

        LinearLayout rlSearchRow =  mBaseView.findViewById(R.id.layoutSearch);
        LinearLayout rlSearchArea = (LinearLayout)rlSearchRow.findViewById(R.id.rlSearchArea);
        LinearLayout llToggles = mBaseView.findViewById(R.id.llPropToggle);
        if (llToggles != null) llToggles.setVisibility(View.GONE);
        LinearLayout llTogglesLeague = mBaseView.findViewById(R.id.llPropToggle2);
        if (llTogglesLeague != null) llTogglesLeague.setVisibility(View.GONE);

        if (menuItemActive == NavItemEnum.Props) {
            BottomDrawerHelper.updateSearchToggle(mContext, mBaseView, PrefSingleton.getInstance().getPreferenceBool(String.format("showlockedprops"), false), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefSingleton.getInstance().writePreferenceBool("showlockedprops", isChecked);
                    PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);
                    VibrationHelper.vibratePhone(mContext);
                }
            });
            BottomDrawerHelper.updateSearchToggle2(mContext, mBaseView, PrefSingleton.getInstance().getPreferenceBool(String.format("showclosedprops"), false), new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PrefSingleton.getInstance().writePreferenceBool("showclosedprops", isChecked);
                    PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);
                    VibrationHelper.vibratePhone(mContext);
                }
            });
        }

        ImageView searchImg =  rlSearchRow.findViewById(R.id.ivSearchImg);
        EditText etPlayerName =  rlSearchRow.findViewById(R.id.etPlayerName);
        etPlayerName.clearFocus();

        ImageView clearButton =  rlSearchRow.findViewById(R.id.btClearPlayerName);
        clearButton.setVisibility(View.GONE);

        // Apply colors
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), searchImg);
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), clearButton);
        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, UtilityHelper.getControlNormalColorFromTheme(mContext), rlSearchArea);
        // Only an initial build shows the row; any other call hides it.
        rlSearchRow.setVisibility(fromInit ? View.VISIBLE : View.GONE);

        etPlayerName.setHint(searchHint == null ? "" : searchHint);

        // Clear button listener
        clearButton.setOnClickListener(v -> {
            // Failures are reported and swallowed so a tap never ends in a crash.
            try {
                etPlayerName.setText(null);
                UtilityHelper.HideKeyboard((Activity) mContext, etPlayerName);
                if (searchCallback != null) {
                    searchCallback.scrollToTop();
                }
                VibrationHelper.vibratePhone(mContext);
            } catch (Exception ee) {
                UtilityHelper.report(ee);
            }
        });

        // Text watcher for search
        mTextWatch = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String searchViewText = s.toString();

                    // Called on every edit, including the empty text after a clear, so the
                    // callback must handle "".
                    if (searchCallback != null) {
                        searchCallback.playerSearchTimer(searchViewText);
                    }

                    if (searchViewText == null || searchViewText.length() == 0) {
                        clearButton.setVisibility(View.GONE);
                    } else {
                        clearButton.setVisibility(View.VISIBLE);
                        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), clearButton);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        };
        // The text is set before the watcher is added, so restoring it starts no search and leaves
        // the clear button hidden even when the restored text is not empty.
        if (persistSearchText != null) {
            etPlayerName.setText(persistSearchText);
        } else {
            etPlayerName.setText("");
        }

        etPlayerName.addTextChangedListener(mTextWatch);
    }

    /**
     * Fills up to five slots, or six when forBestBall is set, from the filtered order; later items
     * get no slot here and empty slots are hidden.
     */
    public static void updateNavButtons(Context mContext, View mBaseView,
                                        boolean showQuickstartButton, boolean forBestBall) {
        if (mBaseView == null || mContext == null) return;

        LinearLayout cat1 = mBaseView.findViewById(R.id.llCat1);
        LinearLayout cat2 = mBaseView.findViewById(R.id.llCat2);
        LinearLayout cat3 = mBaseView.findViewById(R.id.llCat3);
        LinearLayout cat4 = mBaseView.findViewById(R.id.llCat4);
        LinearLayout cat5 = mBaseView.findViewById(R.id.llCatMore);
        LinearLayout cat6 = mBaseView.findViewById(R.id.llCat6);
        LinearLayout quickstartButton = mBaseView.findViewById(R.id.llBottomButton);

        // Set before the early return below, so the quickstart button is right even when no nav
        // items are drawn.
        quickstartButton.setVisibility(showQuickstartButton ? View.VISIBLE : View.GONE);

        List<NavItemEnum> navOrder = BottomDrawerHelper.getBottomNavOrder();

        if (navOrder == null) return;
        if (navOrder.size() > 0) {
            cat1.setVisibility(View.VISIBLE);
            NavItemEnum item = navOrder.get(0);
            MainActivity.populateSharedFiltercontrol((Activity) mContext,
                    cat1, "", item.getShortDesc(),
                    item.getImageResource(), null, activeMode == item, item.getDisplayedCount(), false, item == NavItemEnum.Optimizer, false);
            // The lambda keeps the item it was built with, so after a reorder this method must run
            // again for taps to match the new order.
            cat1.setOnClickListener(v -> { if (mCallback != null) mCallback.onNavSelected(item); });
        } else {
            cat1.setVisibility(View.GONE);
        }
        if (navOrder.size() > 1) {
            cat2.setVisibility(View.VISIBLE);
            NavItemEnum item = navOrder.get(1);
            MainActivity.populateSharedFiltercontrol((Activity) mContext,
                    cat2, "", item.getShortDesc(),
                    item.getImageResource(), null, activeMode == item, item.getDisplayedCount(), true, item == NavItemEnum.Optimizer, false);
            cat2.setOnClickListener(v -> { if (mCallback != null) mCallback.onNavSelected(item); });
        } else {
            cat2.setVisibility(View.GONE);
        }

        if (navOrder.size() > 2) {
            cat3.setVisibility(View.VISIBLE);
            NavItemEnum item = navOrder.get(2);
            MainActivity.populateSharedFiltercontrol((Activity) mContext,
                    cat3, "", item.getShortDesc(),
                    item.getImageResource(), null, activeMode == item, item.getDisplayedCount(), false, item == NavItemEnum.Optimizer, false);
            cat3.setOnClickListener(v -> { if (mCallback != null) mCallback.onNavSelected(item); });
        } else {
            cat3.setVisibility(View.GONE);
        }

        if (navOrder.size() > 3) {
            cat4.setVisibility(View.VISIBLE);
            NavItemEnum item = navOrder.get(3);
            MainActivity.populateSharedFiltercontrol((Activity) mContext,
                    cat4, "", item.getShortDesc(),
                    item.getImageResource(), null, activeMode == item, item.getDisplayedCount(), false, item == NavItemEnum.Optimizer, false);
            cat4.setOnClickListener(v -> { if (mCallback != null) mCallback.onNavSelected(item); });
        } else {
            cat4.setVisibility(View.GONE);
        }

        if (navOrder.size() > 4) {
            cat5.setVisibility(View.VISIBLE);
            NavItemEnum item = navOrder.get(4);
            MainActivity.populateSharedFiltercontrol((Activity) mContext,
                    cat5, "", item.getShortDesc(),
                    item.getImageResource(), null, activeMode == item, item.getDisplayedCount(), false, item == NavItemEnum.Optimizer, false);
            cat5.setOnClickListener(v -> { if (mCallback != null) mCallback.onNavSelected(item); });
        } else {
            cat5.setVisibility(View.GONE);
        }

        // The sixth slot is shown only for best ball, even when six or more items are available.
        if (navOrder.size() > 5 && forBestBall) {
            cat6.setVisibility(View.VISIBLE);
            NavItemEnum item = navOrder.get(5);
            MainActivity.populateSharedFiltercontrol((Activity) mContext,
                    cat6, "", item.getShortDesc(),
                    item.getImageResource(), null, activeMode == item, item.getDisplayedCount(), false, item == NavItemEnum.BestBall, false);
            cat6.setOnClickListener(v -> { if (mCallback != null) mCallback.onNavSelected(item); });
        } else {
            cat6.setVisibility(View.GONE);
        }
    }

    /**
     * Every dialog still in the list is told, even when the given dialog was not in it. Exceptions
     * are swallowed so a failing dialog cannot stop a dismissal.
     */
    public static void removeBottomSheetDialog(DialogObject dialog) {
        try {
            mBottomSheetDialogs.remove(dialog);
            for (DialogObject tmpDialog : mBottomSheetDialogs) {
                tmpDialog.onOtherDialogDismissed();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Identifiers of zero or below never count as duplicates; only positive identifiers are
     * compared.
     */
    private static boolean bottomSheetAlreadyCreated(int dialogIdentifer, NavItemEnum bottomNavItem) {
        if (dialogIdentifer > 0) {
            for (DialogObject dialog : mBottomSheetDialogs) {
                if (dialog.hasMatchingIdentifiers(dialogIdentifer, bottomNavItem)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the sheet passed in; the dialog is tracked only when addViewToBottomDrawer returns
     * one.
     */
    public static CustomBottomSheet createBottomSheet(CustomBottomSheet bottomSheet, int layoutId, NavItemEnum bottomNavItem) {
        if (bottomSheetAlreadyCreated(0, bottomNavItem)) return null;
        if (getPDCallback() == null) {
            setPDCallback();
        }
        DialogObject dialog = bottomSheet.addViewToBottomDrawer(0, layoutId, bottomNavItem);
        if (dialog != null) {
            mBottomSheetDialogs.add(dialog);
        }
        return bottomSheet;
    }

    /**
     * Returns null when a sheet with this positive identifier is already open, so callers must
     * check for null before using the result.
     */
    public static CustomBottomSheet createBottomSheet(final Context mContext, int layoutId, int dialogIdentifer) {
        if (bottomSheetAlreadyCreated(dialogIdentifer, NavItemEnum.Invalid)) return null;
        CustomBottomSheet bottomSheet = new CustomBottomSheet(mContext);
        if (getPDCallback() == null) {
            setPDCallback();
        }
        DialogObject dialog = bottomSheet.AddViewToBottomDrawer(layoutId, mContext, dialogIdentifer, NavItemEnum.Invalid);
        // A sheet whose dialog comes back null is still returned but is not tracked, so duplicate
        // checks and dismiss notices will not see it.
        if (dialog != null) {
            mBottomSheetDialogs.add(dialog);
        }

        return bottomSheet;
    }

    //interface to let mainactivity know when to scroll to top of list and when a search is happening
    public interface SearchCallback {
        void scrollToTop();
        void playerSearchTimer(String searchViewText);
    }

    static PlayerDatabase.SalaryInformationCallback playerDatabaseCallback = null;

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
            populateSharedTopcontrolOutlineIconOnly(activity, llLove, R.drawable.v95_icon_like, (playerLoved && !isMax) ? UtilityHelper.getAccentColorFromTheme(activity) : 0, 40);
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
            // Dark text reads on the locked and excluded fills in both themes.
            int textColor = activity.getColor(R.color.fscLineStar_black);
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
                    // The theme's background colour reads on the accent, as on a chosen view toggle.
                    textColor = UtilityHelper.getPrimaryColorFromTheme(activity);
                    adjustString = String.format("Player is liked, adding %d%% to their projection", percentBoost);
                }
            }

            adjustText.setText(adjustString);
            adjustText.setBackgroundColor(color);
            adjustText.setTextColor(textColor);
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

	public static void showHelpDialog(Activity activity) {
		// Unlike the dialog-class entry points below, this sheet is built from the layout alone,
		// and its content and callbacks are wired up here.
		final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_helpbanners, 28);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		final DialogObject dialogObject = bottomSheet.getDialogObject();
		dialogObject.setTabSection(true);
		dialogObject.setTitle("Help");
		final View baseView = dialogObject.getBaseView();

		final String[] tabNames = {
				"Glossary",
				"FAQ"};
		// Only tabContent2 (Glossary) and tabContent3 (FAQ) are used by this dialog. tabContent1
		// and tabContent4 are kept hidden in every branch.
		final LinearLayout tabContent1 = baseView.findViewById(R.id.tabContent1);
		final LinearLayout tabContent2 = baseView.findViewById(R.id.tabContent2);
		final LinearLayout tabContent3 = baseView.findViewById(R.id.tabContent3);
		final LinearLayout tabContent4 = baseView.findViewById(R.id.tabContent4);

		// The starting visibility matches tab 0, so the Glossary panel shows before any tab is
		// tapped.
		tabContent1.setVisibility(View.GONE);
		tabContent2.setVisibility(View.VISIBLE);
		tabContent3.setVisibility(View.GONE);
		tabContent4.setVisibility(View.GONE);

		final WebView webViewFAQ = baseView.findViewById(R.id.webViewFAQ);
		final WebView webViewGlossary = baseView.findViewById(R.id.webViewGlossary);
		final WebView webViewSport = baseView.findViewById(R.id.webViewSport);

		dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

			@Override
			public void onBeginDeploy() {
				// Tab 0 starts selected, and the glossary page is loaded here so the first visible
				// tab already has content without a selection event.
				bottomSheet.setupSectionTabs(tabNames, 0, 0, null, 0,
						null, null, false);

				webViewGlossary.loadUrl("https://www.fantasyhelp.example/SportsGlossary");
			}

			@Override
			public void onFinishedDeploy() {

			}

			@Override
			public void onDismissCompleted() {

			}

			@Override
			public void onBottomButtonSelected() {

			}

			@Override
			public void onTabSelected(int position) {
				// Tab positions are offset by one from the panel names: position 0 shows
				// tabContent2 and position 1 shows tabContent3. Each selection reloads its page.
				// Any other position changes no panel but still updates the selected tab.
				if (position == 0) {
					// Glossary
					webViewGlossary.loadUrl("https://www.fantasyhelp.example/SportsGlossary");

					tabContent1.setVisibility(View.GONE);
					tabContent2.setVisibility(View.VISIBLE);
					tabContent3.setVisibility(View.GONE);
					tabContent4.setVisibility(View.GONE);
				} else if (position == 1) {
					// FAQ
					webViewFAQ.loadUrl("https://www.fantasyhelp.example/FAQ");

					tabContent1.setVisibility(View.GONE);
					tabContent2.setVisibility(View.GONE);
					tabContent3.setVisibility(View.VISIBLE);
					tabContent4.setVisibility(View.GONE);
				}
				if (bottomSheet != null) {
					bottomSheet.updateSelectedTab(position);
				}

			}

			@Override
			public void onResetSelected() {

			}

			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

			}

			@Override
			public void onPDSalaryUpdateTick() {

			}

			@Override
			public void onFileLocationReceived(Uri fileLocation) {

			}

			@Override
			public void onPDSalaryDataUpdated() {

			}

			@Override
			public void onViewSelectionMade(int viewTypeEnum) {

			}

			@Override
			public void onSearchStringProcessed(String searchString) {

			}

			@Override
			public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

			}

			@Override
			public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

			}

			@Override
			public void onOtherDialogDismissed() {

			}

			@Override
			public void onPDUpdatePositionFilter() {

			}

			@Override
			public void onPDFiltersCleared() {

			}

			@Override
			public void onPlayerDatabaseUpdateSport() {

			}

			@Override
			public void onPlayerDatabaseUpdatePeriod() {

			}

			@Override
			public void onPlayerDatabaseUpdateSite() {

			}

			@Override
			public void onPlayerDatabaseUpdateSort() {

			}

			@Override
			public void onFilterBannerSelected() {

			}

			@Override
			public void onFilterSelected(int selections) {

			}

			@Override
			public void onPDPlayerLoveHateChanged() {

			}

		});

		bottomSheet.show();

	}

	public static void showPerfectLineups(Activity activity) {
		CustomBottomSheet bottomSheet = new PerfectLineupsDialog(activity);
		// The dialog subclass is passed in and the result replaces it. A null result means the
		// sheet was not created.
		bottomSheet = createBottomSheet(bottomSheet, R.layout.dialog_perfectlineups, NavItemEnum.PerfectLineups);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		bottomSheet.initializeAndDisplay();

	}

	public static void showOwnership(Activity activity) {
		CustomBottomSheet bottomSheet = new OwnershipDialog(activity);
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bottom_main_view, NavItemEnum.Ownership);
		if (bottomSheet == null) {
			return;
		}

		bottomSheet.initializeAndDisplay();

	}

	public static void showBestBallDepthCharts(Activity activity) {
		CustomBottomSheet bottomSheet = new BestBallDepthChartDialog(activity);
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bottom_main_view, NavItemEnum.BBDepthCharts);
		if (bottomSheet == null) {
			return;
		}

		bottomSheet.initializeAndDisplay();

	}

	public static void showBestBallADPMovers(Activity activity) {
		CustomBottomSheet bottomSheet = new BestBallADPMoversDialog(activity);
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bestball_adpmovers_dialog, NavItemEnum.BBADPMovers);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		bottomSheet.initializeAndDisplay();

	}

	public static void showBestBallHeatmap(Activity activity) {
		CustomBottomSheet bottomSheet = new BestBallHeatmapDialog(activity);
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bottom_main_view, NavItemEnum.BBGamesHeatMap);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		bottomSheet.initializeAndDisplay();

	}

	public static void showBestBallPlayerDetails(Activity activity, int playerId) {
		CustomBottomSheet bottomSheet = new BestBallPlayerDetailsDialog(activity, playerId);
		// Player details take the playerId through the dialog constructor. This entry point uses
		// NavItemEnum.BestBall instead of a dedicated item.
		bottomSheet = createBottomSheet(bottomSheet, R.layout.bestball_playerdetails, NavItemEnum.BestBall);
		if (bottomSheet == null) {
			return;
		}

		// Populate the Bottom Sheet controls
		bottomSheet.initializeAndDisplay();

	}

	public static void showLiveScoring(final Activity activity) {
		// The no-content views looked up later (llNoContent, tvNoContent1/2) come from
		// bottom_main_view, so that layout has to keep those ids.
		final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 30);
		if (bottomSheet == null) {
			return;
		}


		// Populate the Bottom Sheet controls
		final DialogObject dialogObject = bottomSheet.getDialogObject();
		dialogObject.setTitle("Live Scoring");

		final View baseView = dialogObject.getBaseView();

		final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
		final FrameLayout flContent = baseView.findViewById(R.id.flContent);
		final SalaryRecyclerAdapter mLiveScoreAdapter;
		final RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
		rv.setVisibility(View.VISIBLE);
		rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

		// The adapter and the listener are created once per sheet. Tapping a row opens the player
		// drawer with the fourth flag set to true, unlike the other overloads.
		mLiveScoreAdapter = new SalaryRecyclerAdapter(activity, false);
		mLiveScoreAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
			@Override
			public void onItemClicked(int position, SalaryInfo salaryInfo) {
				showPlayerBottomDrawer(activity, salaryInfo, false, true, null);
			}

			@Override
			public void onSalaryItemAdded(SalaryInfo salaryInfo) {

			}

			@Override
			public void onSalaryItemRemoved() {

			}

			@Override
			public void onStatRecyclerViewCreated(RecyclerView rv) {

			}

			@Override
			public void onStatsPopulated(List<StatInfo> statList) {

			}
		});

		rv.setAdapter(mLiveScoreAdapter);

		dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

			@Override
			public void onBeginDeploy() {
				// A null tab-name array sets up the sheet with no section tabs.
				bottomSheet.setupSectionTabs(null, 0, 0, null, 0,
						null, null, false);
				loadingDialog.setVisibility(View.VISIBLE);

				// Set the max size before rendering occurs
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
				// The width is MATCH_PARENT and the height is fixed at the sheet's display height,
				// which is set before any rows are added.
				flContent.setLayoutParams(params);
			}

			@Override
			public void onFinishedDeploy() {
				try {
					// The scored players are copied into a separate list before sorting, so the
					// list returned by getSalaryListForSlate keeps its order.
					List<SalaryInfo> liveScoreSalaries = new ArrayList<>();
					SlateJson selectedSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
					List<SalaryInfo> salaries = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForSlate(selectedSlate, false);
					List<SalaryInfo> scoredSalaries = new ArrayList<>();

					// Show only players that have a score
					for (SalaryInfo si : salaries) {
						// A player is kept when its status is anything but None, even if its score
						// is still zero.
						if (si.getScoreStatus() != ScoreEnteredStatus.None) {
							scoredSalaries.add(si);
						}
					}
					liveScoreSalaries.addAll(scoredSalaries);

					// Sort by scored, then by projected, both descending
					Collections.sort(liveScoreSalaries, new Comparator<SalaryInfo>() {
						@Override
						public int compare(SalaryInfo salaryInfo1, SalaryInfo salaryInfo2) {
							if (salaryInfo1.getScored() > salaryInfo2.getScored()) {
								return -1;
							} else if (salaryInfo1.getScored() < salaryInfo2.getScored()) {
								return 1;
							} else {
								if (salaryInfo1.getProjected() > salaryInfo2.getProjected()) {
									return -1;
								} else if (salaryInfo1.getProjected() < salaryInfo2.getProjected()) {
									return 1;
								} else {
									// Tie on projected scores
									return 0;
								}
							}
						}
					});

					// The adapter is filled, the period is set and salaryView is set before
					// notifyDataSetChanged, so the first bind sees all of them.
					mLiveScoreAdapter.clear();
					mLiveScoreAdapter.addCollection(liveScoreSalaries);
					mLiveScoreAdapter.setPeriod(selectedSlate.getSportPeriod());
					mLiveScoreAdapter.salaryView = 1;
					mLiveScoreAdapter.notifyDataSetChanged();
					// If anything above throws, the catch reports it and this line never runs, so
					// the spinner stays visible.
					loadingDialog.setVisibility(View.GONE);

					// An empty result hides the list and shows the no-content panel instead. This
					// happens both when the slate has no salaries and when none of them have a
					// score yet.
					if (liveScoreSalaries.size() == 0) {
						rv.setVisibility(View.GONE);
						final LinearLayout noContentLayout = baseView.findViewById(R.id.llNoContent);
						final TextView noContentTitle = baseView.findViewById(R.id.tvNoContent1);
						final TextView noContentSubtitle = baseView.findViewById(R.id.tvNoContent2);
						final ImageView noContentIcon = baseView.findViewById(R.id.ivNoContent);
						noContentLayout.setVisibility(View.VISIBLE);

						noContentTitle.setText("The live data for this period is not yet available. Check back shortly after games begin!");
						noContentSubtitle.setText("You can also view leaderboards for other periods by changing the period/slate/sport");
					}
				} catch (Exception e) {
					UtilityHelper.report(e);
				}

			}

			@Override
			public void onBottomButtonSelected() {
			}

			@Override
			public void onTabSelected(int position) {

			}

			@Override
			public void onResetSelected() {

			}

			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

			}

			@Override
			public void onPDSalaryUpdateTick() {

			}

			@Override
			public void onFileLocationReceived(Uri fileLocation) {

			}

			@Override
			public void onPDSalaryDataUpdated() {
			}

			@Override
			public void onViewSelectionMade(int viewTypeEnum) {

			}

			@Override
			public void onSearchStringProcessed(String searchString) {

			}

			@Override
			public void onPDNewsItemsUpdated(NavItemEnum newsType) {

			}

			@Override
			public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

			}

			@Override
			public void onOtherDialogDismissed() {

			}

			@Override
			public void onPDUpdatePositionFilter() {

			}

			@Override
			public void onPDFiltersCleared() {

			}

			@Override
			public void onDismissCompleted() {

			}

			@Override
			public void onPlayerDatabaseUpdateSport() {

			}

			@Override
			public void onPlayerDatabaseUpdatePeriod() {

			}

			@Override
			public void onPlayerDatabaseUpdateSite() {

			}

			@Override
			public void onPlayerDatabaseUpdateSort() {

			}

			@Override
			public void onFilterBannerSelected() {

			}

			@Override
			public void onFilterSelected(int selections) {

			}

			@Override
			public void onPDPlayerLoveHateChanged() {

			}
		});

		bottomSheet.show();

	}

	public static void showMyPropPicks(final Activity activity) {
		final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 31);
		if (bottomSheet == null) {
			return;
		}


		// Populate the Bottom Sheet controls
		final DialogObject dialogObject = bottomSheet.getDialogObject();
		dialogObject.setTitle("My Picks");

		final View baseView = dialogObject.getBaseView();

		final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
		final FrameLayout flContent = baseView.findViewById(R.id.flContent);
		final PlayerPropsAdapter mMyPicksAdapter;
		final RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
		rv.setVisibility(View.VISIBLE);

		rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

		mMyPicksAdapter = new PlayerPropsAdapter(activity);
		// One scroll listener and one touch listener are shared by every stat row view the adapter
		// creates. Attaching the same instances is what keeps the rows scrolling together.
		final SyncedRecyclerStatScrollListener onScrollListener = new SyncedRecyclerStatScrollListener(mMyPicksAdapter, rv);
		final SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mMyPicksAdapter);
		mMyPicksAdapter.setItemClickedCallback(new PlayerPropsAdapter.PropItemClickedCallback() {
			@Override
			public void onItemClicked(int position, SalaryInfo salaryInfo) {
				// The prop is looked up by the clicked adapter position, so it has to match the
				// order given to addPropItems.
				SportPropWagerJson prop = mMyPicksAdapter.getPropAtIndex(position);
				BottomDrawerHelper.showPlayerPropBottomDrawer(activity, salaryInfo, prop);
			}

			@Override
			public void onStatRecyclerViewCreated(RecyclerView customRecyclerView) {
				// Add our custom onScroll listener to the new view so that
				// we can sync the scroll bars
				customRecyclerView.addOnItemTouchListener(itemTouchListener);
				customRecyclerView.addOnScrollListener(onScrollListener);
			}
		});

		rv.setAdapter(mMyPicksAdapter);

		dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

			@Override
			public void onBeginDeploy() {
				bottomSheet.setupSectionTabs(null, 0, 0, null, 0,
						null, null, false);
				loadingDialog.setVisibility(View.VISIBLE);

				// Set the max size before rendering occurs
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomSheet.mDisplayHeight);
				flContent.setLayoutParams(params);
			}

			@Override
			public void onFinishedDeploy() {
				try {
					String wins = "";
					String finals = "";
					SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
					// The adapter gets the full prop list, including picks that are not settled
					// yet. Only the tallies below skip them.
					List<SportPropWagerJson> propList = period.getAdjustedPropWagers();
					mMyPicksAdapter.addPropItems(propList);

					if (period != null) {
						int numWins = 0;
						int numLosses = 0;
						int numPushes = 0;
						int numOvers = 0;
						int numUnders = 0;
						int numResultPushes = 0;
						SportPropWagerResultEnum overUnderResult;
						// A pick is tallied only once resultsReady() is true and its line result
						// is neither Cancelled nor DidNotPlay.
						for (SportPropWagerJson pick : propList) {
							overUnderResult = pick.getOverUnderStatus(period);
							if (pick.resultsReady() && pick.getLineResult() != SportPropWagerResultEnum.Cancelled && pick.getLineResult() != SportPropWagerResultEnum.DidNotPlay) {
								// The equality test runs first. Only a non-matching result is then
								// split into a push (Wash) or a loss.
								if (pick.getLineResult() == overUnderResult) {
									// Check for win
									numWins += 1;
								} else {
									if (pick.getLineResult() == SportPropWagerResultEnum.Wash) {
										numPushes += 1;
									} else {
										numLosses += 1;
									}
								}

								// Check over under
								if (pick.getLineResult() == SportPropWagerResultEnum.Over) {
									numOvers += 1;
								}
								if (pick.getLineResult() == SportPropWagerResultEnum.Under) {
									numUnders += 1;
								}
								if (pick.getLineResult() == SportPropWagerResultEnum.Wash) {
									numResultPushes += 1;
								}

							}
						}

						// Each part is added only when its count is non-zero, and the separator is
						// added only after an earlier part. Labels are not singularised, so one
						// win shows as "1 Wins".
						if (numWins > 0) {
							wins += String.format("%d Wins", numWins);
						}
						if (numLosses > 0) {
							wins += String.format("%s%d Losses", wins.length() > 0 ? ", " : "",
									numLosses);
						}
						if (numPushes > 0) {
							wins += String.format("%s%d Pushes", wins.length() > 0 ? ", " : "",
									numPushes);
						}
						if (numOvers > 0) {
							finals += String.format("%d Over", numOvers);
						}
						if (numUnders > 0) {
							finals += String.format("%s%d Under", finals.length() > 0 ? ", " : "",
									numUnders);
						}
						if (numResultPushes > 0) {
							finals += String.format("%s%d Push", finals.length() > 0 ? ", " : "",
									numResultPushes);
						}

					}
					// For example, 2 wins, 1 loss, 2 Over and 1 Under give "Pick Results: 2 Wins,
					// 1 Losses\nFinal: 2 Over, 1 Under". With only finals, no leading newline is
					// added. With nothing settled, the result string is empty.
					if (wins.length() > 0) {
						wins = "Pick Results: " + wins;
					}
					if (finals.length() > 0) {
						if (wins.length() > 0) {
							wins += "\n";
						}
						finals = "Final: " + finals;
						wins += finals;
					}
					mMyPicksAdapter.setResultString(wins);
					mMyPicksAdapter.notifyDataSetChanged();
					loadingDialog.setVisibility(View.GONE);

					// The empty check runs after the adapter is updated, so an empty list still
					// clears the spinner and sets an empty result string before the no-content
					// panel replaces the list.
					if (propList.size() == 0) {
						rv.setVisibility(View.GONE);
						final LinearLayout noContentLayout = baseView.findViewById(R.id.llNoContent);
						final TextView noContentTitle = baseView.findViewById(R.id.tvNoContent1);
						final TextView noContentSubtitle = baseView.findViewById(R.id.tvNoContent2);
						final ImageView noContentIcon = baseView.findViewById(R.id.ivNoContent);
						noContentLayout.setVisibility(View.VISIBLE);

						noContentTitle.setText("Your picks appear here for easy tracking.");
						noContentSubtitle.setText("Swipe left or right on a player to vote!");
					}
				} catch (Exception e) {
					UtilityHelper.report(e);
				}

			}

			@Override
			public void onBottomButtonSelected() {
			}

			@Override
			public void onTabSelected(int position) {

			}

			@Override
			public void onResetSelected() {

			}

			@Override
			public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

			}

			@Override
			public void onPDSalaryUpdateTick() {

			}

			@Override
			public void onFileLocationReceived(Uri fileLocation) {

			}

			@Override
			public void onPDSalaryDataUpdated() {
			}

			@Override
			public void onViewSelectionMade(int viewTypeEnum) {

			}

			@Override
			public void onSearchStringProcessed(String searchString) {

			}

			@Override
			public void onPDNewsItemsUpdated(NavItemEnum newsType) {

			}

			@Override
			public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

			}

			@Override
			public void onOtherDialogDismissed() {

			}

			@Override
			public void onPDUpdatePositionFilter() {

			}

			@Override
			public void onPDFiltersCleared() {

			}

			@Override
			public void onDismissCompleted() {

			}

			@Override
			public void onPlayerDatabaseUpdateSport() {

			}

			@Override
			public void onPlayerDatabaseUpdatePeriod() {

			}

			@Override
			public void onPlayerDatabaseUpdateSite() {

			}

			@Override
			public void onPlayerDatabaseUpdateSort() {

			}

			@Override
			public void onFilterBannerSelected() {

			}

			@Override
			public void onFilterSelected(int selections) {

			}

			@Override
			public void onPDPlayerLoveHateChanged() {

			}
		});

		bottomSheet.show();

	}

	/**
	 * Every overload below delegates to the five-argument showPlayerBottomDrawer. Only this one
	 * passes a selected prop. The rest pass null.
	 */
	public static void showPlayerPropBottomDrawer(Activity activity, SalaryInfo salary, SportPropWagerJson selectedProp) {
		showPlayerBottomDrawer(activity, salary, false, false, selectedProp);
	}

	public static void showPlayerBottomDrawer(Activity activity, SalaryInfo salary) {
		showPlayerBottomDrawer(activity, salary, false, false, null);
	}

	/**
	 * Here openChat is passed straight through, and the fourth flag stays false.
	 */
	public static void showPlayerBottomDrawer(Activity activity, SalaryInfo salary, boolean openChat) {
		showPlayerBottomDrawer(activity, salary, openChat, false, null);
	}
    /**
     * Builds and shows the player details bottom sheet; a null salaryinfo returns before vibrating
     * or showing anything. openChat opens page 3 and takes precedence over prop, and a non-null
     * prop opens page 1. isSecondary drops the Adjust spinner entry. activity must be a
     * FragmentActivity because of the casts below.
     */
    public static void showPlayerBottomDrawer(Activity activity, SalaryInfo salaryinfo, boolean openChat, boolean isSecondary, SportPropWagerJson prop)
    {
        if(salaryinfo == null)
            return;

        VibrationHelper.vibratePhone(activity);

        // Nothing is shown if the sheet could not be created.
        final CustomBottomSheet customBottomSheet = createBottomSheet(activity, R.layout.playerrowdetails, 3);
        if(customBottomSheet == null) return;
        // Lets the sheet window resize for the soft keyboard rather than being covered by it.
        customBottomSheet.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        DialogObject dialogObject = customBottomSheet.getDialogObject();
        View view = dialogObject.getBaseView();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);


        RecyclerView rv_layout = view.findViewById(R.id.recyclerViewSingle);
        SalaryRecyclerAdapter salaryRecyclerAdapter = new SalaryRecyclerAdapter(activity, true);
        salaryRecyclerAdapter.salaryView = 1;
        rv_layout.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_layout.setAdapter(salaryRecyclerAdapter);

        ViewPager2 playerDetailsPager = view.findViewById(R.id.playerDetailsPager);
        // The pager does not save or restore state through its parent, so its pages are rebuilt
        // each time the sheet is built.
        playerDetailsPager.setSaveFromParentEnabled(false);

        // Pages report focus changes through this listener so the sheet can adjust; tab clicks
        // always pass false.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                customBottomSheet.forceDialogSetup(hasFocus);
            }
        };

        PlayerDetailsPagerAdapter pagerAdapter = new PlayerDetailsPagerAdapter((FragmentActivity) activity, salaryinfo, prop, salaryRecyclerAdapter, onFocusChangeListener);
        playerDetailsPager.setAdapter(pagerAdapter);
        // Swiping is off; pages change only through tab clicks and setCurrentItem.
        playerDetailsPager.setUserInputEnabled(false);

        dialogObject.setPlayerDetailsPagerAdapter(pagerAdapter);

        // Only onBeginDeploy, onFinishedDeploy and onDismissCompleted do work; the other callbacks
        // are deliberately empty.
        final DialogObject.BottomDialogCallback callback = new DialogObject.BottomDialogCallback() {
            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> updatedList) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onFinishedDeploy() {
                // The stats query runs on the app executor, not the calling thread, for the salary
                // set on dialogObject below.
                SharedApp.getAppExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        PlayerDatabase.getInstance().queryDetailedPlayerStats(dialogObject.getSalary());
                    }
                });
            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onViewSelectionMade(int option) {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFileLocationReceived(Uri uri) {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onFilterSelected(int resId) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onBeginDeploy() {
                // Widths are measured here because the drawer has been laid out by now. For
                // example, a 1080 px wide drawer at density 2.625 gives 155 dp = 406.9 px, so each
                // item gets (1080 - 406.9) / 2 = 336 px.
                customBottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                int fullDp = 155;
                int width = customBottomSheet.drawerContent.getWidth();
                float px = UtilityHelper.convertDpToPixel(fullDp, activity);
                int newWidthForItems = (int)((width - px)/2);

                LinearLayout buttonOption3 = (LinearLayout) view.findViewById(R.id.buttonOption3);
                LinearLayout buttonOption4 = (LinearLayout) view.findViewById(R.id.buttonOption4);
                // The placeholder labels passed here are replaced just below with the player's own
                // values.
                populateSharedTopcontrolIncrementOutline(activity, buttonOption3, "100%", "Max Exposure\n(v3 only)",R.drawable.v95_icon_minus,R.drawable.v95_icon_plus2, 0, 20, newWidthForItems);
                populateSharedTopcontrolIncrementOutline(activity, buttonOption4, "50.2", "Projection",R.drawable.v95_icon_minus,R.drawable.v95_icon_plus2, 0, 20, newWidthForItems);

                // Shows the locked projection when the projection is locked, otherwise the raw
                // one.
                double projected = salaryinfo.isProjLocked() ? salaryinfo.getLockedProjection() : salaryinfo.getRawProjected();
                int maxExp = salaryinfo.getLockedMaxExp();


                TextView tvName = (TextView) buttonOption3.findViewById(R.id.tvName);
                tvName.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
                String maxStr = String.format("%d%%", maxExp);
                tvName.setText(maxStr);

                salaryinfo.getLockedProjection();
                salaryinfo.getLocked();

                tvName = (TextView) buttonOption4.findViewById(R.id.tvName);
                // Formats with two decimals in the default locale, e.g. 50.2 becomes "50.20".
                String projStr = String.format("%.2f", projected);
                tvName.setText(projStr);

                TabLayout mPlayerTabLayout = (TabLayout) view.findViewById(R.id.mPlayerTabLayout);
                // Tabs scroll when 464 dp is wider than the drawer and are fixed otherwise. For
                // example, at density 2.625, 464 dp is 1218 px, which is above 1080 px, so the
                // mode is scrollable.
                int pxSize = (int)UtilityHelper.convertDpToPixel(464, activity);
                width = customBottomSheet.drawerContent.getWidth();
                mPlayerTabLayout.setTabMode(pxSize > width ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            }

            @Override
            public void onDismissCompleted() {

                // Stops the chat page's repeating task before its fragment is removed.
                if(pagerAdapter.getChatFrag() != null)
                    ((PlayerDetailsChatFragment)pagerAdapter.getChatFrag()).stopRepeatingTask();


                // Removes every page fragment the adapter created from the activity's fragment
                // manager; pages never created are null and skipped. commit() schedules the
                // removal rather than running it at once.
                FragmentManager fm = ((FragmentActivity)activity).getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();


                if(pagerAdapter.getProjFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getProjFrag());
                if(pagerAdapter.getPropFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getPropFrag());
                if(pagerAdapter.getNewsFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getNewsFrag());
                if(pagerAdapter.getChatFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getChatFrag());
                if(pagerAdapter.getStatsFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getStatsFrag());
                if(pagerAdapter.getMatchupFrag() != null)
                    transaction.remove((Fragment)pagerAdapter.getMatchupFrag());

                transaction.commit();
            }
        };

        dialogObject.setCallback(callback);


        // Must be set before show() so onFinishedDeploy queries this player.
        dialogObject.setSalary(salaryinfo);
        Resources res = activity.getResources();
        TabLayout mPlayerTabLayout = (TabLayout) view.findViewById(R.id.mPlayerTabLayout);

        GenericSpinnerAdapter spinnerAdapter = isSecondary ? new GenericSpinnerAdapter(new String[]{ "Like","Exclude"  , "Cancel"}) :
                new GenericSpinnerAdapter(new String[]{ "Like","Exclude", "Adjust", "Cancel"});


        Spinner spinnerOptions = (Spinner)view.findViewById(R.id.spinnerOptions);
        spinnerOptions.setAdapter(spinnerAdapter);
        // The resting selection is the last entry, Cancel: index 2 without Adjust, 3 with it. Each
        // handler resets to it, so picking the same action twice still reports a change.
        spinnerOptions.setSelection(isSecondary ? 2 : 3, false);
        spinnerOptions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Like toggles Love and None, but only for a logged-in subscriber; anyone else
                // gets a toast.
                if(position == 0) {
                    try
                    {
                        if(salaryinfo != null)
                        {
                            if(WebRequests.getIsLoggedIn() && PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                                PlayerDatabase.getInstance().setPlayerLoveHate(salaryinfo, salaryinfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
                            else
                                UtilityHelper.showCustomToast(activity, "You must be a LineStar premium member to Love or Hate players.");

                            spinnerOptions.setSelection(isSecondary ? 2 : 3, false);
                        }
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
                else if(position == 1) {
                    // Exclude toggles Hate and None under the same login and subscription rule as
                    // Like.
                    try
                    {
                        if(salaryinfo != null)
                        {
                            if(WebRequests.getIsLoggedIn() && PlayerDatabase.getInstance().getUserProfile().isSubscribed())
                                PlayerDatabase.getInstance().setPlayerLoveHate(salaryinfo, salaryinfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                            else
                                UtilityHelper.showCustomToast(activity, "You must be a LineStar premium member to Love or Hate players.");

                            spinnerOptions.setSelection(isSecondary ? 2 : 3, false);
                        }
                    }
                    catch (Exception ex)
                    {
                        UtilityHelper.report(ex);
                    }
                }
                else if(position == 2)
                {
                    // In the secondary list position 2 is Cancel, so only the full list opens
                    // Adjust here. Position 3 in the full list is Cancel and does nothing.
                    if(!isSecondary)
                        showAdjustProjections(activity, salaryinfo);

                    spinnerOptions.setSelection(isSecondary ? 2 : 3, false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Each tab's tag is the pager page it opens, not its own position. Tabs in order Info,
        // Stats, Matchup, News, Props, Chat open pages 0, 4, 5, 2, 1, 3. onTabSelected reads the
        // tag, so reordering tabs needs the tags kept in step. getTabAt returns null past the last
        // tab, so the layout must hold at least six.
        TabLayout.Tab tab1 = mPlayerTabLayout.getTabAt(0);
        tab1.setText(String.format("Info"));
        tab1.setTag(0);

        TabLayout.Tab tab24 = mPlayerTabLayout.getTabAt(1);
        tab24.setText(String.format("Stats"));
        tab24.setTag(4);

        TabLayout.Tab tab25 = mPlayerTabLayout.getTabAt(2);
        tab25.setText(String.format("Matchup"));
        tab25.setTag(5);

        TabLayout.Tab tab2 = mPlayerTabLayout.getTabAt(3);
        tab2.setText(String.format("News"));
        tab2.setTag(2);

        TabLayout.Tab tab3 = mPlayerTabLayout.getTabAt(4);
        tab3.setText(String.format("Props"));
        tab3.setTag(1);

        TabLayout.Tab tab4 = mPlayerTabLayout.getTabAt(5);
        tab4.setText(String.format("Chat"));
        tab4.setTag(3);

        final int textColor = res.getColor(R.color.fscLineStar_white);
        final int graytextColor = res.getColor(R.color.v95_gray3);


        LinearLayout llSummary = (LinearLayout) view.findViewById(R.id.tabSummary);
        LinearLayout llprops = (LinearLayout) view.findViewById(R.id.tabProps);
        LinearLayout llNews = (LinearLayout) view.findViewById(R.id.tabNews);
        LinearLayout llChat = (LinearLayout) view.findViewById(R.id.tabChat);
        LinearLayout llDFS5 = (LinearLayout) view.findViewById(R.id.tabDFS5);
        LinearLayout llDFS6 = (LinearLayout) view.findViewById(R.id.tabDFS6);


        TextView tvNametab1 = (TextView) llSummary.findViewById(R.id.tvName);
        TextView tvNametab2 = (TextView) llprops.findViewById(R.id.tvName);
        TextView tvNametab3 = (TextView) llNews.findViewById(R.id.tvName);
        TextView tvNametab4 = (TextView) llChat.findViewById(R.id.tvName);
        TextView tvNametab5 = (TextView) llDFS5.findViewById(R.id.tvName);
        TextView tvNametab6 = (TextView) llDFS6.findViewById(R.id.tvName);

        tvNametab1.setText("Info");
        tvNametab2.setText("Stats");
        tvNametab3.setText("News");
        tvNametab4.setText("Chat");
        tvNametab5.setText("Matchup");
        tvNametab6.setText("Props");


        // A count above 0 is appended to both the custom label and the Chat tab, e.g. 7 gives
        // "Chat (7)"; 0 leaves plain "Chat".
        int commentCount = salaryinfo.getCommentCount();
        String msgStr = String.format(" (%d)", commentCount);
        tvNametab4.setText(String.format("Chat" + (commentCount > 0 ? msgStr : "")));
        mPlayerTabLayout.getTabAt(5).setText(String.format("Chat" + (commentCount > 0 ? msgStr : "")));


        View vHighlight = llSummary.findViewById(R.id.vHighlight);
        View vHighlight2 = llprops.findViewById(R.id.vHighlight);
        View vHighlight3 = llNews.findViewById(R.id.vHighlight);
        View vHighlight4 = llChat.findViewById(R.id.vHighlight);
        View vHighlight5 = llDFS5.findViewById(R.id.vHighlight);
        View vHighlight6 = llDFS6.findViewById(R.id.vHighlight);


        // The highlight helper handles only the first four custom tabs, so these two are hidden.
        vHighlight5.setVisibility(View.GONE);
        vHighlight6.setVisibility(View.GONE);


        // Same start page as the setCurrentItem calls below: 3 for chat, 1 for a prop, else 0.
        int currentTab = openChat ? 3 : (prop != null ? 1 : 0);
        handleTabHightlight(currentTab, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);

        ViewHelper.getDialogScreenHeight(activity);
        UtilityHelper.convertDpToPixel(135, activity);

        llSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(0,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(0, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }
        });
        llprops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(1,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(1, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }
        });
        llNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(2,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(2, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }
        });
        llChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(3,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(3, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }
        });
        if(openChat) {
            playerDetailsPager.setCurrentItem(3, false);
            // Selecting the tab is deferred. By the time it runs, the tab listener added below is
            // registered, so the selection also goes through onTabSelected and re-applies page 3.
            // Any exception from the deferred select is swallowed.
            mPlayerTabLayout.postDelayed(new Runnable() {
                public void run() {
                    try {
                        mPlayerTabLayout.selectTab(tab4, true);
                    } catch(Exception ex2) {}
                }
            }, 250L);
        }
        else if(prop != null)
            playerDetailsPager.setCurrentItem(1, false);

        // The tag is unboxed to int, so every tab must carry an Integer tag or this throws.
        mPlayerTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = (int)tab.getTag();
                customBottomSheet.forceDialogSetup(false);
                playerDetailsPager.setCurrentItem(position,false);
                VibrationHelper.vibratePhone(activity);
                handleTabHightlight(position, textColor, graytextColor, vHighlight, vHighlight2, vHighlight3, vHighlight4, tvNametab1, tvNametab2, tvNametab3, tvNametab4);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        mPlayerTabLayout.setTabTextColors(UtilityHelper.getColor1FromTheme(activity), activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
        mPlayerTabLayout.setSelectedTabIndicatorColor(UtilityHelper.getAccentColorFromTheme(activity));




        LinearLayout buttonOption1 = (LinearLayout) view.findViewById(R.id.buttonOption1);
        LinearLayout buttonOption2 = (LinearLayout) view.findViewById(R.id.buttonOption2);
        LinearLayout buttonOption3 = (LinearLayout) view.findViewById(R.id.buttonOption3);
        LinearLayout buttonOption4 = (LinearLayout) view.findViewById(R.id.buttonOption4);
        LinearLayout buttonOption5 = (LinearLayout) view.findViewById(R.id.buttonOption5);


        TextView option1tvName = (TextView) buttonOption1.findViewById(R.id.tvName);
        TextView option2tvName = (TextView) buttonOption2.findViewById(R.id.tvName);
        TextView option3tvName = (TextView) buttonOption3.findViewById(R.id.tvName);
        TextView option4tvName = (TextView) buttonOption4.findViewById(R.id.tvName);
        TextView option5tvName = (TextView) buttonOption5.findViewById(R.id.tvName);

        buttonOption1.findViewById(R.id.vHighlight);
        buttonOption2.findViewById(R.id.vHighlight);
        buttonOption3.findViewById(R.id.vHighlight);
        buttonOption4.findViewById(R.id.vHighlight);
        buttonOption5.findViewById(R.id.vHighlight);

        option1tvName.setText("Exclude");
        option2tvName.setText("Like");
        option3tvName.setText("Edit Proj");

        // The step is the preference percentage of the raw projection, with a floor of 0.5 FP. For
        // example, pref 5 and raw 20 give 1.00; raw 6 gives 0.30, which is raised to 0.50.
        double adjPercent = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
        double projChange = adjPercent * salaryinfo.getRawProjected();
        if(projChange < 0.5)
            projChange = 0.5;

        option4tvName.setText(String.format("-%.2f FP", projChange));
        option5tvName.setText(String.format("+%.2f FP", projChange));



        option1tvName.setTextColor(textColor);
        option2tvName.setTextColor(textColor);
        option3tvName.setTextColor(textColor);
        option4tvName.setTextColor(textColor);
        option5tvName.setTextColor(textColor);

        Rect r = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(r);

        int fullDp = 155;
        // getWidth() returns 0 until the drawer has been laid out, so this width may not be final.
        // onBeginDeploy recomputes it and re-populates both increment controls.
        int width = customBottomSheet.drawerContent.getWidth();
        float px = UtilityHelper.convertDpToPixel(fullDp, activity);
        int newWidthForItems = (int)((width - px)/2);


        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption1, R.drawable.v95_icon_like,0, 40);
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption2, R.drawable.v95_icon_exlude,0, 40);
        populateSharedTopcontrolOutlineIconOnly(activity, buttonOption5, R.drawable.v95_icon_unlocked,0, 40);

        populateSharedTopcontrolIncrementOutline(activity, buttonOption3, "100%", "Max Exposure\n(v3 only)",R.drawable.v95_icon_minus,R.drawable.v95_icon_plus2, 0, 20, newWidthForItems);
        populateSharedTopcontrolIncrementOutline(activity, buttonOption4, "50.2", "Projection",R.drawable.v95_icon_minus,R.drawable.v95_icon_plus2, 0, 20, newWidthForItems);


        LinearLayout itemcenter = (LinearLayout) buttonOption4.findViewById(R.id.llCenter);
        itemcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(activity);
                showAdjustProjections(activity, salaryinfo);
            }
        });



        LinearLayout buttonPlusRight = (LinearLayout) buttonOption4.findViewById(R.id.llRightInc);
        LinearLayout buttonMinusLeft = (LinearLayout) buttonOption4.findViewById(R.id.llLeftInc);

        // The new locked projection is the current base plus one step. The base is the locked
        // value if locked, else raw, but the step always comes from the raw projection. For
        // example, raw 20, locked 22 and pref 5 give a step of 1.0, so the result is 23.0.
        buttonPlusRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salaryinfo.getUserMod();


                double adjPercent = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
                double basePoints = salaryinfo.isProjLocked() ? salaryinfo.getLockedProjection() : salaryinfo.getRawProjected();

                double projChange = adjPercent * salaryinfo.getRawProjected();
                if(projChange < 0.5)
                    projChange = 0.5;
                projChange += basePoints;


                PlayerDatabase.getInstance().setProjectionLock(salaryinfo, projChange, true);
            }
        });

        // The new locked projection is the base minus one step and is not clamped here. For
        // example, a base of 0.3 with the minimum 0.5 step gives -0.2.
        buttonMinusLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                salaryinfo.getUserMod();


                double adjPercent = PrefSingleton.getInstance().getAdjustProjectionPercentage() * 0.01;
                double basePoints = salaryinfo.isProjLocked() ? salaryinfo.getLockedProjection() : salaryinfo.getRawProjected();

                double projChange = adjPercent * salaryinfo.getRawProjected();
                if(projChange < 0.5)
                    projChange = 0.5;
                projChange = basePoints - projChange;


                PlayerDatabase.getInstance().setProjectionLock(salaryinfo, projChange, true);
            }
        });


        itemcenter = (LinearLayout) buttonOption3.findViewById(R.id.llCenter);
        itemcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exposure cannot be edited for lineup-locked players.
                if(!salaryinfo.isPlayerLineupLocked()) {
                    VibrationHelper.vibratePhone(activity);
                    showAdjustExposures(activity, salaryinfo);
                }
                else
                {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });


        buttonPlusRight = (LinearLayout) buttonOption3.findViewById(R.id.llRightInc);
        buttonMinusLeft = (LinearLayout) buttonOption3.findViewById(R.id.llLeftInc);

        // Each tap adds 25 to max exposure with no clamp here. For example, 100 becomes 125; the
        // minus button takes 0 to -25.
        buttonPlusRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!salaryinfo.isPlayerLineupLocked()) {
                    salaryinfo.getUserMod();

                    int maxExpo = salaryinfo.getLockedMaxExp();
                    maxExpo+= 25;
                    PlayerDatabase.getInstance().setMaxExpLock(salaryinfo, maxExpo, true);
                }
                else
                {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });

        buttonMinusLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!salaryinfo.isPlayerLineupLocked()) {
                    salaryinfo.getUserMod();

                    int maxExpo = salaryinfo.getLockedMaxExp();
                    maxExpo-= 25;
                    PlayerDatabase.getInstance().setMaxExpLock(salaryinfo, maxExpo, true);
                }
                else
                {
                    UtilityHelper.showCustomToast(activity, "Cannot change exposure of locked players!");
                }
            }
        });


        buttonOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(activity);
                // This button toggles Love and None with no login or subscription check, unlike
                // the spinner.
                PlayerDatabase.getInstance().setPlayerLoveHate(salaryinfo, salaryinfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
            }
        });
        buttonOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(activity);
                if(!salaryinfo.isPlayerLineupLocked()) {
                    // Exclusion is stored as 0% max exposure. A player at 0 goes back to 100 and
                    // None; any other value goes to 0 and Hate.
                    int curToMax = salaryinfo.getLockedMaxExp() == 0 ? 100 : 0;
                    salaryinfo.setMaxExpLock(curToMax);
                    PlayerDatabase.getInstance().setPlayerLoveHate(salaryinfo, curToMax != 0 ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                }
                else
                {
                    UtilityHelper.showCustomToast(activity, "Cannot exclude locked players!");
                }
            }
        });
        buttonOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        buttonOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Toggles this player in the saved lineup-builder lineup for the selected slate. If the
        // player is absent they are added to a slot; if present they are removed. Either way max
        // exposure is set to 100 and the lineup is saved.
        buttonOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(activity);


                    List<PositionRequirement> posRequirements = salaryinfo.getPeriod().getPositionRequirements();

                    SlateJson slate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    Lineup lineup = new Lineup(PlayerDatabase.getInstance().getSelectedPeriod(), slate);
                    lineup.setName("Builder Premade");


                    int[] found = SharedSportHelper.loadLineupBuilder(slate.mId);
                    // The saved ids are restored only when their count equals the lineup's slot
                    // count; otherwise the lineup starts empty. Ids not found in the selected
                    // period leave their slot empty.
                    if(found != null && found.length == lineup.getList().length)
                    {
                        for(int iter = 0; iter < found.length; iter++)
                        {
                            int salaryId = found[iter];

                            SalaryInfo fSI = PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromSalaryId(salaryId);
                            if(fSI != null) {
                                lineup.AddPlayer(fSI, iter, null, true);
                            }
                        }
                    }


                    String errorReport = "";
                    // Falls back to the slate's requirements when the player's period supplies
                    // none.
                    if(posRequirements == null)
                        posRequirements = slate.LineupRequirements;


                    boolean playerAlreadyExists = lineup.doesContain(salaryinfo);
                    if(!playerAlreadyExists) {
                        // stays true while every slot seen so far is already filled
                        boolean noSlotsAvailable = true;
                        // stays true until the player has been placed in a slot
                        boolean posNotFound = true;

                        int iter = -1;
                        // Places the player in the first unfilled slot whose requirement accepts
                        // them. noSlotsAvailable stays true only if every slot is already filled,
                        // because any free slot clears it, matching or not. posNotFound stays true
                        // until the player is actually placed.
                        for (PositionRequirement posR : posRequirements) {

                            ++iter;
                            if (lineup.isLineupIndexSet(iter))
                                continue;

                            if (posR.doesPlayerMatchRequirement(salaryinfo) == false) {
                                noSlotsAvailable = false;
                                continue;
                            }

                            lineup.AddPlayer(salaryinfo, iter, null, false);
                            String report = lineup.verifyLineupProgress();

                            if (report == null)
                                report = "";

                            // A placed player gets 100% max exposure; removal sets the same.
                            PlayerDatabase.getInstance().setMaxExpLock(salaryinfo, 100, true);
                            errorReport = report;
                            noSlotsAvailable = false;
                            posNotFound = false;
                            break;
                        }

                        // Only one message is shown. A warning from verifyLineupProgress after a
                        // successful add wins, then "No slots available", then "No available slots
                        // with valid positions". Each is prefixed with the player's short name.
                        if ((errorReport != null && errorReport.length() > 0) || noSlotsAvailable || posNotFound) {
                            if (errorReport != null && errorReport.length() > 0)
                                errorReport = String.format("%s Added\nWarning: %s\n\n", salaryinfo.getShortName(), errorReport);
                            else {
                                if (noSlotsAvailable)
                                    errorReport = "No slots available";
                                else if (posNotFound)
                                    errorReport = "No available slots with valid positions";

                                errorReport = String.format("%s - %s\n\n", salaryinfo.getShortName(), errorReport);
                            }
                        }
                    }
                    else
                    {
                        lineup.removePlayer(salaryinfo);
                        PlayerDatabase.getInstance().setMaxExpLock(salaryinfo, 100, true);
                    }

                    // The lineup is saved whether the player was added, removed or not placed.
                    SharedSportHelper.saveLineupBuilder(lineup);
                    PlayerDatabase.getInstance().setOnFileLocationReceived();

                    if(errorReport != null && errorReport.length() > 0) {
                        new AlertDialog.Builder(activity)
                                .setTitle("Failed To Lock Player")
                                .setMessage(String.format("%s", errorReport))
                                .setIcon(R.drawable.v95_icon_exlude)
                                .setPositiveButton(android.R.string.yes, null)
                                .show();
                    }



                    handlePlayerDetailsData(activity, salaryinfo, view, prop != null ? prop.Id : 0);
                }
                catch(Exception ex)
                {
                    UtilityHelper.report(ex);
                }
            }
        });

        handlePlayerDetailsData(activity, salaryinfo, view, prop != null ? prop.Id : 0);
        // Shown last, after every view and listener has been wired.
        customBottomSheet.show();
    }

  /**
   * Shows a bottom sheet for setting or clearing one player's locked projection. Save and Reset
   * both close the sheet after updating PlayerDatabase.
   */
  public static void showAdjustProjections(final Activity activity, final SalaryInfo si){
    // A null sheet means nothing can be shown, so the method returns without touching si.
    final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.v95_input_proj, 32);
    if (bottomSheet == null){
      return;
    }

    final DialogObject dialogObject = bottomSheet.getDialogObject();
    dialogObject.setTitle(String.format("Adjust Projection for %s", si != null && si.getShortName() != null ? si.getShortName() : ""));
    dialogObject.setIsFullSize(false);

    final View baseView = dialogObject.getBaseView();
    final TextView tvClose = (TextView)baseView.findViewById(R.id.tvClose);

    final EditText etProj = (EditText)baseView.findViewById(R.id.etProjection);
    TextView tvSave = (TextView)baseView.findViewById(R.id.tvSave);
    TextView tvReset = (TextView)baseView.findViewById(R.id.tvReset);
    final TextView tvProjection = (TextView)baseView.findViewById(R.id.tvProjection);
    ImageView ivSub = (ImageView)baseView.findViewById(R.id.ivSub);
    ImageView ivAdd = (ImageView)baseView.findViewById(R.id.ivAdd);

    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          double projected = Double.parseDouble(etProj.getText().toString());
          // A negative value returns before dismiss, so the sheet stays open for another try. A
          // parse failure lands in the catch and the sheet still closes.
          if (projected < 0) {

            UtilityHelper.showCustomToast(activity, "Projection Must Be Positive!");
            return;
          }

          PlayerDatabase.getInstance().setProjectionLock(si, projected, true);
          UtilityHelper.showCustomToast(activity, "Projection Set!");
        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

        bottomSheet.dismiss();
      }
    });

    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);

        try {
          double projected = Double.parseDouble(etProj.getText().toString());
          // Steps by 0.5 at or below 10 and by 1 above it: 10.00 becomes 10.50, then 11.50.
          projected += projected <= 10 ? .5 : 1 ;
          etProj.setText(String.format("%.2f", projected));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

      }
    });

    ivSub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          double projected = Double.parseDouble(etProj.getText().toString());
          // The step size depends on the value before subtracting: 10.50 becomes 9.50, and
          // anything under 0.5 is clamped to 0.
          projected -= projected <= 10 ? .5 : 1 ;
          projected = projected < 0 ? 0 : projected;
          etProj.setText(String.format("%.2f", projected));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }
      }
    });


    tvProjection.setText(String.format("Site Projection: %.2f",si.getRawProjected()));
    // The field starts at the locked projection when one is set, and at the site projection
    // otherwise.
    etProj.setText(String.format("%.2f", si.isProjLocked() ? si.getLockedProjection() : si.getRawProjected()));


    tvReset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        PlayerDatabase.getInstance().clearProjectionLock(si);
        UtilityHelper.showCustomToast(activity, "Projection Reset");
        bottomSheet.dismiss();
      }
    });


    bottomSheet.show();

  }

  /**
   * Shows a bottom sheet that applies one max-exposure value to every player in the list.
   * currentExposure of -1 means none is known.
   */
  public static void showAdjustExposuresList(final Activity activity, final List<SalaryInfo> playerList, int currentExposure){
    final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.v95_input_exp, 32);
    // A null list returns before the sheet is shown.
    if (bottomSheet == null || playerList == null){
      return;
    }


    final DialogObject dialogObject = bottomSheet.getDialogObject();
    dialogObject.setTitle(String.format("Adjust Exposure for %d Player%s", playerList.size(), playerList.size() != 1 ? "s" : ""));
    dialogObject.setIsFullSize(false);

    final View baseView = dialogObject.getBaseView();
    final TextView tvClose = (TextView)baseView.findViewById(R.id.tvClose);

    final EditText etExp = (EditText)baseView.findViewById(R.id.etExposure);
    TextView tvSave = (TextView)baseView.findViewById(R.id.tvSave);
    TextView tvReset = (TextView)baseView.findViewById(R.id.tvReset);
    final TextView tvExposure = (TextView)baseView.findViewById(R.id.tvExposure);
    ImageView ivSub = (ImageView)baseView.findViewById(R.id.ivSub);
    ImageView ivAdd = (ImageView)baseView.findViewById(R.id.ivAdd);

    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          int exp = Integer.parseInt(etExp.getText().toString());
          if (exp < 0){

            UtilityHelper.showCustomToast(activity, "Exposure Must Be Positive!");
            return;
          }

          boolean hasSet = false;
          SalaryInfo lastSalary = null;

          // Only 0 to 100 is applied. Larger values change no player but still show "Exposure
          // Set!".
          if (exp >= 0 && exp <= 100) {
            for (SalaryInfo si : playerList) {
              // Players already at the target exposure are skipped, so they do not count toward
              // hasSet.
              if (si.getLockedMaxExp() != exp) {
                PlayerDatabase.getInstance().setMaxExpLock(si, exp, false);
                hasSet = true;
                lastSalary = si;
              }
            }
          }


          // The call with true is made once, for the last player changed, after all the others
          // were set with false. If no player changed, it is never made.
          if (hasSet && lastSalary != null){
            PlayerDatabase.getInstance().setMaxExpLock(lastSalary, exp, true);
          }

          UtilityHelper.showCustomToast(activity, "Exposure Set!");
        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

        bottomSheet.dismiss();
      }
    });

    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);

        try {
          int exposure = Integer.parseInt(etExp.getText().toString());
          // Steps by 25 and caps at 100: 80 becomes 100.
          exposure += 25;
          exposure = exposure > 100 ? 100 : exposure;
          etExp.setText(String.format("%d", exposure));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

      }
    });

    ivSub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          int exposure = Integer.parseInt(etExp.getText().toString());
          // Steps down by 25 and floors at 0: 10 becomes 0.
          exposure -= 25;
          exposure = exposure < 0 ? 0 : exposure;
          etExp.setText(String.format("%d", exposure));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }
      }
    });

    // -1 means no current value, so the field starts at 50.
    if (currentExposure == -1) {
      currentExposure = 50;
    }

    tvExposure.setText(String.format("Current Exposure: %d%%", currentExposure));
    etExp.setText(String.format("%d", currentExposure));

    tvReset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);

        boolean hasUnset = false;
        SalaryInfo lastSalary = null;

        for (SalaryInfo si : playerList) {
          // Players already at 100 count as cleared and are skipped, so the final call runs only
          // if some player actually changed.
          if (si.getLockedMaxExp() != 100) {
            PlayerDatabase.getInstance().clearMaxExposureLock(si, false);
            hasUnset = true;
            lastSalary = si;
          }
        }

        if (hasUnset && lastSalary != null){
          PlayerDatabase.getInstance().clearMaxExposureLock(lastSalary, true);
        }

        UtilityHelper.showCustomToast(activity, "Exposure Reset");
        bottomSheet.dismiss();
      }
    });


    bottomSheet.show();

  }

  /**
   * Single-player form of the exposure sheet. Save and Reset update only this player.
   */
  public static void showAdjustExposures(final Activity activity, final SalaryInfo si){
    final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.v95_input_exp, 32);
    if (bottomSheet == null){
      return;
    }


    final DialogObject dialogObject = bottomSheet.getDialogObject();
    dialogObject.setTitle(String.format("Adjust Exposure for %s", si != null && si.getShortName() != null ? si.getShortName() : ""));
    dialogObject.setIsFullSize(false);

    final View baseView = dialogObject.getBaseView();
    final TextView tvClose = (TextView)baseView.findViewById(R.id.tvClose);

    final EditText etExp = (EditText)baseView.findViewById(R.id.etExposure);
    TextView tvSave = (TextView)baseView.findViewById(R.id.tvSave);
    TextView tvReset = (TextView)baseView.findViewById(R.id.tvReset);
    final TextView tvExposure = (TextView)baseView.findViewById(R.id.tvExposure);
    ImageView ivSub = (ImageView)baseView.findViewById(R.id.ivSub);
    ImageView ivAdd = (ImageView)baseView.findViewById(R.id.ivAdd);

    tvSave.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          int exp = Integer.parseInt(etExp.getText().toString());
          if (exp < 0){

            UtilityHelper.showCustomToast(activity, "Exposure Must Be Positive!");
            return;
          }

          // Only negative values are rejected here. Unlike the list version, values above 100 are
          // passed on.
          PlayerDatabase.getInstance().setMaxExpLock(si, exp, true);
          UtilityHelper.showCustomToast(activity, "Exposure Set!");
        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

        bottomSheet.dismiss();
      }
    });

    ivAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);

        try {
          int exposure = Integer.parseInt(etExp.getText().toString());
          exposure += 25;
          exposure = exposure > 100 ? 100 : exposure;
          etExp.setText(String.format("%d", exposure));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }

      }
    });

    ivSub.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        try {
          int exposure = Integer.parseInt(etExp.getText().toString());
          exposure -= 25;
          exposure = exposure < 0 ? 0 : exposure;
          etExp.setText(String.format("%d", exposure));

        } catch (Exception e){
          UtilityHelper.showCustomToast(activity, "Something went wrong..");
        }
      }
    });


    // Shows the stored value directly, with no default for -1 as the list version has.
    tvExposure.setText(String.format("Current Exposure: %d%%", si.getLockedMaxExp()));
    etExp.setText(String.format("%d", si.getLockedMaxExp()));

    tvReset.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        VibrationHelper.vibratePhone(activity);
        PlayerDatabase.getInstance().clearMaxExposureLock(si, true);
        UtilityHelper.showCustomToast(activity, "Exposure Reset");
        bottomSheet.dismiss();
      }
    });


    bottomSheet.show();
  }

  /**
   * Updates the current period's entry in place, or inserts a built entry into playerStats itself,
   * so the caller's list and items are changed. The returned list is a separate copy of that list.
   */
  public static List<PlayerHistoryItemJson> createPlayerHistoryList(SportDescriptionJson sportDesc, SportPeriod currentPeriod, final SalaryInfo salaryInfo, List<PlayerHistoryItemJson> playerStats){
    List<PlayerHistoryItemJson> retPlayerStats = new ArrayList<>();
    int lastPeriodId = -1;
    boolean addCurrentPeriod = false;
    int periodId = currentPeriod.getID();

    for (PlayerHistoryItemJson playerItem : playerStats){

      // An entry matches only when both the period id and the game id agree. Another game in the
      // same period still gets a new entry added.
      if (playerItem.PeriodId == periodId && salaryInfo != null && salaryInfo.GameId == playerItem.GID){
        addCurrentPeriod = true;
        playerItem.PointsProjected = salaryInfo.getProjected();
        playerItem.PointsScored = salaryInfo.getScored();
        playerItem.Ceil = salaryInfo.getProjectedCeiling();
        playerItem.Floor = salaryInfo.getProjectedFloor();
      }

      lastPeriodId = Math.max(playerItem.PeriodId, lastPeriodId);
    }

    // add the current period's game if it isn't in the history yet.
    if (!addCurrentPeriod && salaryInfo != null){
      int matchupCount = salaryInfo.getMatchupRankTotal();
      // Falls back to the period's maximum rating when the rank total is missing or zero. This
      // keeps the division below from using zero or a negative count.
      matchupCount = matchupCount <= 0 ? currentPeriod.getmMaxMatchupRating() : matchupCount;
      PlayerHistoryItemJson newPlayer = new PlayerHistoryItemJson();
      newPlayer.Ceil = salaryInfo.getProjectedCeiling();
      newPlayer.Floor = salaryInfo.getProjectedFloor();

      // The opposing rank as a fraction of the count: rank 8 of 32 gives 0.25.
      newPlayer.OppRank = (float)salaryInfo.getOpposingRank() / (float)matchupCount;

      newPlayer.PeriodName = currentPeriod.getName();
      newPlayer.Salary = salaryInfo.getSalary();
      newPlayer.PointsProjected = salaryInfo.getProjected();


      // GameTime below is in .NET ticks: one millisecond is 10,000 ticks and the offset is the
      // tick count at the Unix epoch, so 1,000 ms becomes 621355968010000000.
      newPlayer.PeriodId = currentPeriod.getID();
      newPlayer.GID = salaryInfo.getGameId();
      // convert epoch milliseconds to .NET ticks
      newPlayer.GameTime = salaryInfo.getGameDate().getTime() * 10000 + 621355968000000000L;


      GameInfo gameInfo = salaryInfo.getGameInfo();
      GameInfoJson gameInfoJson = null;
      if (gameInfo != null){
        gameInfoJson = gameInfo.getGameJson();
      }

      if (gameInfoJson != null) {
        newPlayer.AwayTeamScore = gameInfoJson.mAwayTeamPoints;
        newPlayer.HomeTeamScore = gameInfoJson.mHomeTeamPoints;

        if (gameInfoJson.mHomeTeamId == salaryInfo.getPlayerTeamId()) {
          // Bit 8 is set only when the player's team is the home team.
          newPlayer.Flags |= 8;
        }

        if (gameInfoJson.getScoreStatus() == ScoreEnteredStatus.Final) {
          // 4 = tie, 2 = win, 1 = loss
          if (gameInfoJson.mHomeTeamPoints == gameInfoJson.mAwayTeamPoints) {
            newPlayer.GameFlags |= 4;
          } else if ((salaryInfo.getPlayerTeamId() == gameInfoJson.mAwayTeamId && gameInfoJson.mAwayTeamPoints > gameInfoJson.mHomeTeamPoints) ||
            (salaryInfo.getPlayerTeamId() == gameInfoJson.mHomeTeamId && gameInfoJson.mHomeTeamPoints > gameInfoJson.mAwayTeamPoints)) {
            newPlayer.GameFlags |= 2;

          } else {
            newPlayer.GameFlags |= 1;
          }

        }
      }

      if (salaryInfo.getScoreStatus() == ScoreEnteredStatus.None) {
        // -100.0 marks a game with no score entered yet.
        newPlayer.PointsScored = -100.0;
      } else {
        newPlayer.PointsScored = salaryInfo.getScored();
      }
      // Sports without teams show the period's location name instead of an opponent.
      newPlayer.Opponent = sportDesc.getHasTeams() ? salaryInfo.getOpposingTeamAbbreviation() : currentPeriod.getLocationName();
      newPlayer.SetWasProjected();

      if (sportDesc.getHasTeams() && salaryInfo.isStarter()) {
        newPlayer.SetWasStarter();
      }

      // Marked as a home game when the home team is not the opponent.
      if (sportDesc.getHasTeams() && !salaryInfo.getHomeTeamAbbrevation().equalsIgnoreCase(salaryInfo.getOpposingTeamAbbreviation())) {
        newPlayer.SetWasHomeGame();
      }

      // get the player's starting lineup number.
      salaryInfo.populateLineupNumber();
      newPlayer.LineupOrder = salaryInfo.getLineupNumber();

      int i;
      // insert the game keeping the list ordered by descending game time.
      for (i = 0; i < playerStats.size() && playerStats.get(i).GameTime >= newPlayer.GameTime; i++){}
      // New entries go after every existing entry with the same or a later GameTime, so ties keep
      // the older entries first. With an empty history, i is 0.
      playerStats.add(i, newPlayer);

    }

    retPlayerStats.addAll(playerStats);
    return retPlayerStats;
  }

  /**
   * Same as createPlayerHistoryList, but returns the caller's list itself rather than a copy.
   */
  public static List<PlayerHistoryItemJson> createPlayerHistoryMatchupList(SportDescriptionJson sportDesc, SportPeriod currentPeriod, final SalaryInfo salaryInfo, List<PlayerHistoryItemJson> playerStats){
    int lastPeriodId = -1;
    boolean addCurrentPeriod = false;
    int periodId = currentPeriod.getID();

    for (PlayerHistoryItemJson playerItem : playerStats){

      if (playerItem.PeriodId == periodId && salaryInfo != null && salaryInfo.GameId == playerItem.GID){
        addCurrentPeriod = true;
        playerItem.PointsProjected = salaryInfo.getProjected();
        playerItem.PointsScored = salaryInfo.getScored();
        playerItem.Ceil = salaryInfo.getProjectedCeiling();
        playerItem.Floor = salaryInfo.getProjectedFloor();
      }

      lastPeriodId = Math.max(playerItem.PeriodId, lastPeriodId);
    }

    // add the current period's game if it isn't in the history yet.
    if (!addCurrentPeriod && salaryInfo != null){
      int matchupCount = salaryInfo.getMatchupRankTotal();
      matchupCount = matchupCount <= 0 ? currentPeriod.getmMaxMatchupRating() : matchupCount;
      PlayerHistoryItemJson newPlayer = new PlayerHistoryItemJson();
      newPlayer.Ceil = salaryInfo.getProjectedCeiling();
      newPlayer.Floor = salaryInfo.getProjectedFloor();

      newPlayer.OppRank = (float)salaryInfo.getOpposingRank() / (float)matchupCount;

      newPlayer.PeriodName = currentPeriod.getName();
      newPlayer.Salary = salaryInfo.getSalary();
      newPlayer.PointsProjected = salaryInfo.getProjected();


      newPlayer.PeriodId = currentPeriod.getID();
      newPlayer.GID = salaryInfo.getGameId();
      // convert epoch milliseconds to .NET ticks
      newPlayer.GameTime = salaryInfo.getGameDate().getTime() * 10000 + 621355968000000000L;


      GameInfo gameInfo = salaryInfo.getGameInfo();
      GameInfoJson gameInfoJson = null;
      if (gameInfo != null){
        gameInfoJson = gameInfo.getGameJson();
      }

      if (gameInfoJson != null) {
        newPlayer.AwayTeamScore = gameInfoJson.mAwayTeamPoints;
        newPlayer.HomeTeamScore = gameInfoJson.mHomeTeamPoints;

        if (gameInfoJson.mHomeTeamId == salaryInfo.getPlayerTeamId()) {
          newPlayer.Flags |= 8;
        }

        if (gameInfoJson.getScoreStatus() == ScoreEnteredStatus.Final) {
          // 4 = tie, 2 = win, 1 = loss
          if (gameInfoJson.mHomeTeamPoints == gameInfoJson.mAwayTeamPoints) {
            newPlayer.GameFlags |= 4;
          } else if ((salaryInfo.getPlayerTeamId() == gameInfoJson.mAwayTeamId && gameInfoJson.mAwayTeamPoints > gameInfoJson.mHomeTeamPoints) ||
            (salaryInfo.getPlayerTeamId() == gameInfoJson.mHomeTeamId && gameInfoJson.mHomeTeamPoints > gameInfoJson.mAwayTeamPoints)) {
            newPlayer.GameFlags |= 2;

          } else {
            newPlayer.GameFlags |= 1;
          }

        }
      }

      if (salaryInfo.getScoreStatus() == ScoreEnteredStatus.None) {
        newPlayer.PointsScored = -100.0;
      } else {
        newPlayer.PointsScored = salaryInfo.getScored();
      }
      newPlayer.Opponent = sportDesc.getHasTeams() ? salaryInfo.getOpposingTeamAbbreviation() : currentPeriod.getLocationName();
      newPlayer.SetWasProjected();

      if (sportDesc.getHasTeams() && salaryInfo.isStarter()) {
        newPlayer.SetWasStarter();
      }

      if (sportDesc.getHasTeams() && !salaryInfo.getHomeTeamAbbrevation().equalsIgnoreCase(salaryInfo.getOpposingTeamAbbreviation())) {
        newPlayer.SetWasHomeGame();
      }

      // get the player's starting lineup number.
      salaryInfo.populateLineupNumber();
      newPlayer.LineupOrder = salaryInfo.getLineupNumber();

      int i;
      // insert the game keeping the list ordered by descending game time.
      for (i = 0; i < playerStats.size() && playerStats.get(i).GameTime >= newPlayer.GameTime; i++){}
      playerStats.add(i, newPlayer);

    }

    return playerStats;
  }

  /**
   * Adds one row per history item to parentViewStats, in list order, with year separators between
   * seasons.
   */
  public static void populateNewChartViewUIOnly(final SportDescriptionJson sportDesc, SportPeriod currentPeriod, final List<PlayerHistoryItemJson> scoreList, final LinearLayout parentViewStats, final HorizontalScrollView scrollView, final Activity activity){
    int lastYearAdded = 0;
    int index = 0;
    for (int i = 0; i < scoreList.size(); i++){
      final PlayerHistoryItemJson player = scoreList.get(i);


      // A season separator goes before the first row of each new year. Rows with Year 0 or less
      // never add one.
      if (lastYearAdded != player.Year && player.Year > 0){
        lastYearAdded = player.Year;
        BottomDrawerHelper.addSeasonSeperator(parentViewStats, activity, activity.getResources(), lastYearAdded);
      }

      // index is incremented before use, so the first row gets the false (odd) shading and rows
      // alternate from there.
      index++;
      // add the view.
      BottomDrawerHelper.addHistoryView(currentPeriod, parentViewStats, sportDesc, activity, activity.getResources(), index % 2 == 0, 0, player);
    }
    // The 500 ms delay gives the added rows time to be laid out before scrolling to the right end.
    // Scrolling earlier could run against a layout with no width yet.
    scrollView.postDelayed(new Runnable() {
      @Override
      public void run() {
        scrollView.fullScroll(View.FOCUS_RIGHT);
      }
    }, 500);

    scrollView.setFocusableInTouchMode(false);
    scrollView.setFillViewport(true);
  }
	public static List<PlayerHistoryItemJson> populateNewChartView(
	final SportDescriptionJson sportDesc,
	final SportPeriod sportPeriod,
	final SalaryInfo salaryInfo,
	final List<PlayerHistoryItemJson> stats,
	final LinearLayout parentViewStats,
	final Activity mContext)
	{
		// Returned in the same oldest-first order the views were added, so positions match the
		// children drawn in parentViewStats.
		List<PlayerHistoryItemJson> result = new ArrayList<>();

		int maxMatchupRating = -1;

		int lastYear = 0;
		int index = 0;
		boolean alreadyIn = false;

		int gamesPlayed = 0;
		int currentPeriodId = sportPeriod.getID();

		for (PlayerHistoryItemJson stat : stats)
		{
			// A match needs both the current period and the same game. It is updated in place in
			// the caller's list, and no new entry is inserted afterwards.
			if (stat.PeriodId == currentPeriodId && salaryInfo.GameId == stat.GID)
			{
				stat.PointsProjected = salaryInfo.getProjected();
				stat.PointsScored = salaryInfo.getScored();
				stat.Ceil = salaryInfo.getProjectedCeiling();
				stat.Floor = salaryInfo.getProjectedFloor();
				alreadyIn = true;
			}

			maxMatchupRating = Math.max(stat.PeriodId, maxMatchupRating);
		}

		if (!alreadyIn)
		{
			// When the salary gives no rank total, the period maximum is used. For example, rank 5
			// of 32 gives OppRank 0.15625.
			int updateMaxMatchupRating = salaryInfo.getMatchupRankTotal();
			if (updateMaxMatchupRating <= 0)
				updateMaxMatchupRating = sportPeriod.getmMaxMatchupRating();

			PlayerHistoryItemJson updatedItem = new PlayerHistoryItemJson();
			updatedItem.Ceil = salaryInfo.getProjectedCeiling();
			updatedItem.Floor = salaryInfo.getProjectedFloor();
			updatedItem.OppRank = salaryInfo.getOpposingRank() / (float) updateMaxMatchupRating;
			updatedItem.PeriodName = sportPeriod.getName();
			updatedItem.Salary = salaryInfo.getSalary();
			updatedItem.PointsProjected = salaryInfo.getProjected();
			updatedItem.PeriodId = sportPeriod.getID();
			updatedItem.GID = salaryInfo.getGameId();
			// Game date as .NET ticks
			updatedItem.GameTime = salaryInfo.getGameDate().getTime() * 10000L + 621355968000000000L;

			GameInfo gameInfo = salaryInfo.getGameInfo();
			GameInfoJson gameInfoJ = null;
			if (gameInfo != null)
				gameInfoJ = gameInfo.getGameJson();

			if (gameInfoJ != null)
			{
				updatedItem.AwayTeamScore = gameInfoJ.mAwayTeamPoints;
				updatedItem.HomeTeamScore = gameInfoJ.mHomeTeamPoints;

				if (gameInfoJ.mHomeTeamId == salaryInfo.getPlayerTeamId())
					updatedItem.Flags |= 0x8;

				// Win, loss and tie flags are set only for final scores. A player whose team is
				// neither home nor away falls into the 0x1 branch.
				if (gameInfoJ.getScoreStatus() == ScoreEnteredStatus.Final)
				{
					if (gameInfoJ.mHomeTeamPoints == gameInfoJ.mAwayTeamPoints)
					{
						// tie game
						updatedItem.GameFlags |= 0x4;
					}
					else if ((salaryInfo.getPlayerTeamId() == gameInfoJ.mAwayTeamId && gameInfoJ.mAwayTeamPoints > gameInfoJ.mHomeTeamPoints)
							|| (salaryInfo.getPlayerTeamId() == gameInfoJ.mHomeTeamId && gameInfoJ.mHomeTeamPoints > gameInfoJ.mAwayTeamPoints))
					{
						updatedItem.GameFlags |= 0x2;
					}
					else
					{
						updatedItem.GameFlags |= 0x1;
					}
				}
			}

			if (salaryInfo.getScoreStatus() == ScoreEnteredStatus.None)
				updatedItem.PointsScored = -100.00f;
			else
				updatedItem.PointsScored = salaryInfo.getScored();

			updatedItem.Opponent = sportDesc.getHasTeams() ? salaryInfo.getOpposingTeamAbbreviation()
					: sportPeriod.getLocationName();

			updatedItem.SetWasProjected();
			if (sportDesc.getHasTeams() && salaryInfo.isStarter())
				updatedItem.SetWasStarter();

			// Home is inferred when the home abbreviation differs from the opponent abbreviation.
			if (sportDesc.getHasTeams() && !salaryInfo.getHomeTeamAbbrevation().equalsIgnoreCase(salaryInfo.getOpposingTeamAbbreviation()))
				updatedItem.SetWasHomeGame();

			// The lineup number must be populated before it is read.
			salaryInfo.populateLineupNumber();
			updatedItem.LineupOrder = salaryInfo.getLineupNumber();

			int slot = 0;

			// Assumes stats is sorted newest GameTime first. The slot lands after every item at
			// the same time or later, so descending order holds and the new game goes after any
			// equal time. The tick value (milliseconds * 10000 + 621355968000000000) must use the
			// same units as the loaded GameTime values.
			while (slot < stats.size() && stats.get(slot).GameTime >= updatedItem.GameTime)
			{
				slot++;
			}

			stats.add(slot, updatedItem);
		}

		index = stats.size() - 1;

		lastYear = 0;

		// Walks from the end of the newest-first list, so the oldest game is drawn leftmost and
		// the current one ends up on the right.
		while (index >= 0)
		{
			PlayerHistoryItemJson drawerItem = stats.get(index);

			int yearTouse = lastYear;

			// Adds a season header whenever the year changes. Items with Year 0 or less never
			// start a season and stay under the previous header.
			if (yearTouse != drawerItem.Year && drawerItem.Year > 0)
			{
				lastYear = drawerItem.Year;

				addSeasonSeperator(parentViewStats, mContext, mContext.getResources(), lastYear);
			}

			result.add(drawerItem);

			// Stripes alternate starting from the oldest item: the first gets false, the second
			// true. No vertical scale is passed here.
			addHistoryView(sportPeriod, parentViewStats, sportDesc, mContext, mContext.getResources(), (++gamesPlayed % 2 == 0) ? true : false, 0.0,
				drawerItem);

			--index;
		}

		return result;
	}

	/**
	 * Draws stats in the order given, without inserting or updating the current game. Here
	 * salaryInfo may be null, which only drops the current-game markers.
	 */
	public static void populateNewChartViewLegacyUIOnly(
			final ChartViewEnum chartView,
			final HorizontalScrollView scrollView,
			final LinearLayout parentViewStats,
			final SportDescriptionJson sportDesc,
			final SportPeriod sportPeriod,
			final SalaryInfo salaryInfo,
			final List<PlayerHistoryItemJson> stats,
			final Resources res,
			final Context mContext)
	{
		double maxVerticalValue = 0.0;

		int currentPeriodId = sportPeriod.getID();

		for (PlayerHistoryItemJson stat : stats)
		{
			// Minutes count toward the scale only in the Mins chart. Points, ceiling and
			// projection always count.
			if (chartView == ChartViewEnum.Mins)
				maxVerticalValue = Math.max(stat.getMinutesPlayed(), maxVerticalValue);

			maxVerticalValue = Math.max(stat.Ceil, maxVerticalValue);
			maxVerticalValue = Math.max(stat.PointsProjected, maxVerticalValue);
			maxVerticalValue = Math.max(stat.PointsScored, maxVerticalValue);
		}

		// Add 15% to the top just to make it look nice(this would be the padding, if it was CSS)
		maxVerticalValue += 0.15 * maxVerticalValue;

		int gamesPlayed = 0;
		int lastYear = 0;

		for(int index = 0; index < stats.size(); index++)
		{
			PlayerHistoryItemJson drawerItem = stats.get(index);

			// Seasons are detected in list order, so a year reappearing after a different one gets
			// a second header.
			if(lastYear != drawerItem.Year && drawerItem.Year > 0)
			{
				lastYear = drawerItem.Year;

				addSeasonSeperator(parentViewStats, mContext, res, lastYear);
			}

			// Have a separator for the current game
			if(salaryInfo != null && drawerItem.GID == salaryInfo.getGameId())
			{
				LinearLayout lv = new LinearLayout(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
				lv.setLayoutParams(param);
				lv.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
				lv.setClickable(false);
				parentViewStats.addView(lv);
			}

			++gamesPlayed;
			addHistoryViewLegacy(
					chartView,
					sportPeriod,
					parentViewStats,
					sportDesc,
					mContext,
					res,
					(gamesPlayed % 2 == 0),
					maxVerticalValue,
					drawerItem);

			if(salaryInfo != null && drawerItem.GID == salaryInfo.getGameId())
			{
				LinearLayout lv = new LinearLayout(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
				lv.setLayoutParams(param);
				lv.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
				lv.setClickable(false);
				parentViewStats.addView(lv);
			}
		}

		// Scroll to the right
		scrollView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				scrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 500L);

		scrollView.setFocusableInTouchMode(false);
		scrollView.setFillViewport(true);
	}


	/**
	 * Same as populateNewChartView, but it also computes a vertical scale and draws legacy columns
	 * with bars around the current game. salaryInfo must not be null.
	 */
	public static void populateNewChartViewLegacy(
		final ChartViewEnum chartView,
		final HorizontalScrollView scrollView,
		final LinearLayout parentViewStats,
		final SportDescriptionJson sportDesc,
		final SportPeriod sportPeriod,
		final SalaryInfo salaryInfo,
		final List<PlayerHistoryItemJson> stats,
		final Resources res,
		final Context mContext)
	{
		boolean alreadyInSeason = false;

		double maxVerticalValue = 0.0;

		int maxMatchupRating = -1;
		int currentPeriodId = sportPeriod.getID();

		for (PlayerHistoryItemJson stat : stats)
		{
			if (stat.PeriodId == currentPeriodId && salaryInfo.GameId == stat.GID)
			{
				stat.PointsProjected = salaryInfo.getProjected();
				stat.PointsScored = salaryInfo.getScored();
				stat.Ceil = salaryInfo.getProjectedCeiling();
				stat.Floor = salaryInfo.getProjectedFloor();

				alreadyInSeason = true;
			}

			maxMatchupRating = Math.max(stat.PeriodId, maxMatchupRating);

			if (chartView == ChartViewEnum.Mins)
				maxVerticalValue = Math.max(stat.getMinutesPlayed(), maxVerticalValue);

			maxVerticalValue = Math.max(stat.Ceil, maxVerticalValue);
			maxVerticalValue = Math.max(stat.PointsProjected, maxVerticalValue);
			maxVerticalValue = Math.max(stat.PointsScored, maxVerticalValue);
		}

		// The inserted item missed the scale loop above, so its projected and scored points are
		// added to the maximum here.
		if (!alreadyInSeason)
		{
			int updateMaxMatchupRating = salaryInfo.getMatchupRankTotal();
			if (updateMaxMatchupRating <= 0)
				updateMaxMatchupRating = sportPeriod.getmMaxMatchupRating();

			PlayerHistoryItemJson updatedItem = new PlayerHistoryItemJson();
			updatedItem.Ceil = salaryInfo.getProjectedCeiling();
			updatedItem.Floor = salaryInfo.getProjectedFloor();
			updatedItem.OppRank = salaryInfo.getOpposingRank() / (float) updateMaxMatchupRating;
			updatedItem.PeriodName = sportPeriod.getName();
			updatedItem.Salary = salaryInfo.getSalary();
			updatedItem.PointsProjected = salaryInfo.getProjected();
			updatedItem.PeriodId = sportPeriod.getID();
			updatedItem.GID = salaryInfo.getGameId();
			// Game date as .NET ticks
			updatedItem.GameTime = salaryInfo.getGameDate().getTime() * 10000L + 621355968000000000L;

			GameInfo gameInfo = salaryInfo.getGameInfo();
			GameInfoJson gameInfoJ = null;
			if (gameInfo != null)
				gameInfoJ = gameInfo.getGameJson();

			if (gameInfoJ != null)
			{
				updatedItem.AwayTeamScore = gameInfoJ.mAwayTeamPoints;
				updatedItem.HomeTeamScore = gameInfoJ.mHomeTeamPoints;

				if (gameInfoJ.mHomeTeamId == salaryInfo.getPlayerTeamId())
					updatedItem.Flags |= 0x8;

				if (gameInfoJ.getScoreStatus() == ScoreEnteredStatus.Final)
				{
					if (gameInfoJ.mHomeTeamPoints == gameInfoJ.mAwayTeamPoints)
					{
						// tie game
						updatedItem.GameFlags |= 0x4;
					}
					else if ((salaryInfo.getPlayerTeamId() == gameInfoJ.mAwayTeamId && gameInfoJ.mAwayTeamPoints > gameInfoJ.mHomeTeamPoints)
							|| (salaryInfo.getPlayerTeamId() == gameInfoJ.mHomeTeamId && gameInfoJ.mHomeTeamPoints > gameInfoJ.mAwayTeamPoints))
					{
						updatedItem.GameFlags |= 0x2;
					}
					else
					{
						updatedItem.GameFlags |= 0x1;
					}
				}
			}

			if (salaryInfo.getScoreStatus() == ScoreEnteredStatus.None)
				updatedItem.PointsScored = -100.00f;
			else
				updatedItem.PointsScored = salaryInfo.getScored();

			updatedItem.Opponent = sportDesc.getHasTeams() ? salaryInfo.getOpposingTeamAbbreviation()
					: sportPeriod.getLocationName();

			updatedItem.SetWasProjected();
			if (sportDesc.getHasTeams() && salaryInfo.isStarter())
				updatedItem.SetWasStarter();
			if (sportDesc.getHasTeams() && !salaryInfo.getHomeTeamAbbrevation().equalsIgnoreCase(salaryInfo.getOpposingTeamAbbreviation()))
				updatedItem.SetWasHomeGame();

			salaryInfo.populateLineupNumber();
			updatedItem.LineupOrder = salaryInfo.getLineupNumber();

			maxVerticalValue = Math.max(updatedItem.PointsProjected, maxVerticalValue);
			maxVerticalValue = Math.max(updatedItem.PointsScored, maxVerticalValue);

			int slot = 0;

			// Same ordered insert as in populateNewChartView. stats must be newest first, and the
			// new item lands after any entry with an equal or later GameTime.
			while (slot < stats.size() && stats.get(slot).GameTime >= updatedItem.GameTime)
			{
				slot++;
			}

			stats.add(slot, updatedItem);
		}

		// Add 15% to the top just to make it look nice(this would be the padding, if it was CSS)
		maxVerticalValue += 0.15 * maxVerticalValue;

		// Iterate through the list in reverse order
		int index = stats.size() - 1;
		int gamesPlayed = 0;
		int lastYear = 0;

		while (index >= 0)
		{
			PlayerHistoryItemJson drawerItem = stats.get(index);

			int yearTouse = lastYear;

			if(yearTouse != drawerItem.Year && drawerItem.Year > 0)
			{
				lastYear = drawerItem.Year;

				addSeasonSeperator(parentViewStats, mContext, res, lastYear);
			}

			// Have a separator for the current game
			if(drawerItem.GID == salaryInfo.getGameId())
			{
				LinearLayout lv = new LinearLayout(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
				lv.setLayoutParams(param);
				lv.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
				lv.setClickable(false);
				parentViewStats.addView(lv);
			}

			addHistoryViewLegacy(
					chartView,
					sportPeriod,
					parentViewStats,
					sportDesc,
					mContext,
					res,
					(++gamesPlayed % 2 == 0),
					maxVerticalValue,
					drawerItem);

			if(drawerItem.GID == salaryInfo.getGameId())
			{
				LinearLayout lv = new LinearLayout(mContext);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(10, LinearLayout.LayoutParams.MATCH_PARENT);
				lv.setLayoutParams(param);
				lv.setBackgroundColor(UtilityHelper.getAccentColorFromTheme(mContext));
				lv.setClickable(false);
				parentViewStats.addView(lv);
			}

			index--;
		}

		// Scroll to the right
		scrollView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				scrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}, 500L);

		scrollView.setFocusableInTouchMode(false);
		scrollView.setFillViewport(true);
	}

	/**
	 * Adds one non-clickable white column with a border, showing the year, a "season" label and an
	 * arrow icon, to the end of parentViewStats.
	 */
	private static void addSeasonSeperator(LinearLayout parentViewStats, Context mContext, Resources res, int year)
	{
		LinearLayout innerLL = new LinearLayout(mContext);

		innerLL.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		innerLL.setLayoutParams(ll);

		innerLL.setGravity(Gravity.CENTER);
		innerLL.setClickable(false);

		GradientDrawable rd = new GradientDrawable();
		rd.setColor(Color.WHITE);
		rd.setStroke(1, res.getColor(UtilityHelper.getColor4ResourceId(mContext)));
		innerLL.setBackground(rd);

		TextView tvSeason = new TextView(mContext);
		LinearLayout.LayoutParams innerParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvSeason.setPadding(5, 0, 5, 0);
		tvSeason.setTextColor(res.getColor(UtilityHelper.getColor4ResourceId(mContext)));
		tvSeason.setGravity(Gravity.CENTER);
		tvSeason.setLayoutParams(innerParam);
		tvSeason.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
		tvSeason.setTypeface(null, Typeface.BOLD);
		tvSeason.setText(String.format("%d", year));
		tvSeason.setClickable(false);
		innerLL.addView(tvSeason);

		TextView tvSeas = new TextView(mContext);
		LinearLayout.LayoutParams innerParam2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tvSeas.setPadding(5, 0, 5, 0);
		tvSeas.setTextColor(res.getColor(UtilityHelper.getColor4ResourceId(mContext)));
		tvSeas.setGravity(Gravity.CENTER);
		tvSeas.setLayoutParams(innerParam2);
		tvSeas.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
		tvSeas.setText("season");
		tvSeas.setClickable(false);
		innerLL.addView(tvSeas);

		ImageView iv = new ImageView(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setPadding(15, 0, 15, 0);
		iv.setImageResource(R.drawable.ic_trending_flat_black_24dp);
		iv.setLayoutParams(lp);
		iv.setClickable(false);

		innerLL.addView(iv);

		parentViewStats.addView(innerLL);
	}

	/**
	 * Builds one vertical column for a single history item and appends it to parentLayout. Stats
	 * shows a stat table, Mins and Normal show a chart, and only non-Stats columns get the salary
	 * and icon rows. Errors are reported, never thrown.
	 */
	private static void addHistoryViewLegacy(ChartViewEnum historyView, SportPeriod sportPeriod, LinearLayout parentLayout, SportDescriptionJson sportDescriptionJson, Context context, Resources resources,
	                                         boolean isEvenRow, double maxPoints, PlayerHistoryItemJson itemJson) {
		try {

			int grey1Color = resources.getColor(R.color.fscLineStar_gray1);
			int grey2Color = resources.getColor(R.color.fscLineStar_gray2);
			int slateBlue = resources.getColor(R.color.fscLineStar_SlateBlue);
			int slateBlueDark = resources.getColor(R.color.fscLineStar_SlateBlueDark);
			int white = resources.getColor(R.color.fscLineStar_white);
			int grey8 = resources.getColor(R.color.fscLineStar_gray8);
			int grey10 = resources.getColor(R.color.fscLineStar_gray10);
			int green = resources.getColor(R.color.fscLineStar_green);
			int lightgreen = resources.getColor(R.color.fscLineStar_lightgreen);
			int red = resources.getColor(R.color.fscLineStar_red);
			int yellow = resources.getColor(R.color.fscLineStar_yellowText);
			int blue = resources.getColor(R.color.fscLineStar_blue);

			LinearLayout containerLayout = new LinearLayout(context);

			boolean hasTeams = sportDescriptionJson.getHasTeams();

			int boxWidth = hasTeams ? 40 : 60;

			containerLayout.setOrientation(LinearLayout.VERTICAL);
			// Stats columns are 180dp tall and the others 150dp; the width is 40dp for team sports
			// and 60dp otherwise.
			containerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					AppHelper.convertDp(boxWidth, context),
					AppHelper.convertDp(historyView == ChartViewEnum.Stats ? 180 : 150, context)
			));
			containerLayout.setBackgroundColor(isEvenRow ? grey1Color : grey2Color);
			containerLayout.setClickable(false);

			if(historyView != ChartViewEnum.Stats) {
				TextView salaryTextView = new TextView(context);
				salaryTextView.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				));

				if (itemJson.Salary == 0) {
					salaryTextView.setText("-");
				} else if (itemJson.Salary >= 1000) {
					// Float division keeps one decimal, e.g. 12500 gives 12.5 and "$12.5k", while
					// 8000 gives exactly 8.0 and prints as "$8k". Amounts under 1000 print whole,
					// such as "$950", and 0 shows "-".
					float value = itemJson.Salary / 1000f;
					long cast = (long) value;

					if (value == cast) {
						salaryTextView.setText(String.format("$%dk", cast));
					} else {
						// %.1f follows the default locale, so the decimal mark may be a comma.
						salaryTextView.setText(String.format("$%.1fk", value));
					}
				} else {
					salaryTextView.setText(String.format("$%d", itemJson.Salary));
				}

				salaryTextView.setTextColor(lightgreen);
				salaryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				salaryTextView.setGravity(Gravity.CENTER);
				salaryTextView.setClickable(false);

				// The column for the currently selected period is highlighted in blue; the period
				// row below uses the same test.
				if(sportPeriod.getID() == itemJson.PeriodId){
					salaryTextView.setBackgroundColor(blue);
				} else{
					salaryTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				}

				containerLayout.addView(salaryTextView);
			}

			if(historyView == ChartViewEnum.Stats){
				//add stats rows here
				LinearLayout statsLayout = new LinearLayout(context);
				statsLayout.setOrientation(LinearLayout.VERTICAL);
				// Zero height with weight 1 lets the stats block take whatever height the fixed
				// rows below leave over.
				statsLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0,
						1f
				));
				statsLayout.setBackgroundColor(isEvenRow ? slateBlue : slateBlueDark);
				statsLayout.setClickable(false);

				if(itemJson.Stats != null && itemJson.Stats.size() > 0){

					// One row per key, in the map's own iteration order.
					for (String statDescription : itemJson.Stats.keySet()) {
						LinearLayout singleStatLayout = new LinearLayout(context);
						singleStatLayout.setOrientation(LinearLayout.HORIZONTAL);
						singleStatLayout.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT
						));
						singleStatLayout.setClickable(false);

						statsLayout.addView(singleStatLayout);

						Double value = itemJson.Stats.get(statDescription);

						TextView statDescriptionTextView = new TextView(context);
						// Weights 3 and 2 split each stat row 60/40 between the name and the
						// value.
						statDescriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.WRAP_CONTENT,
								3f
						));
						statDescriptionTextView.setText(statDescription);
						statDescriptionTextView.setClickable(false);
						statDescriptionTextView.setTextColor(white);
						statDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
						statDescriptionTextView.setGravity(Gravity.RIGHT);
						statDescriptionTextView.setSingleLine(true);
						statDescriptionTextView.setTypeface(null, Typeface.BOLD);
						statDescriptionTextView.setPadding(3, 0, 3, 0);

						singleStatLayout.addView(statDescriptionTextView);

						TextView statValueTextView = new TextView(context);
						statValueTextView.setLayoutParams(new LinearLayout.LayoutParams(
								0,
								LinearLayout.LayoutParams.WRAP_CONTENT,
								2f
						));
						// intValue truncates toward zero, so 3.7 shows "3". A null value in Stats
						// throws here; the outer catch reports it and the whole column is left
						// out.
						statValueTextView.setText(String.format("%d", (int) value.intValue()));
						statValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
						statValueTextView.setClickable(false);
						statValueTextView.setTextColor(white);
						statValueTextView.setGravity(Gravity.CENTER);
						statValueTextView.setTypeface(null, Typeface.BOLD);
						statValueTextView.setSingleLine(true);

						singleStatLayout.addView(statValueTextView);
					}

				}

				containerLayout.addView(statsLayout);

			}
			else if (historyView == ChartViewEnum.Mins) {
				// add points view here
				CustomHistoryView historyChart = new CustomHistoryView(context, null);
				// Zero height with weight 1 lets the chart fill the space between the salary row
				// and the rows below it.
				historyChart.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0,
						1f
				));

				// The cast truncates, so a maxPoints of 42.9 gives a chart scale of 0 to 42.
				historyChart.updateMinMax(0, (int)maxPoints);
				historyChart.setClickable(false);

				historyChart.setValues(itemJson.PointsProjected, itemJson.PointsScored, itemJson.Ceil, itemJson.Floor);

				//this way we can show just points instead of projection comparison
				if(!itemJson.WasProjected()){
					// Items that were never projected draw only the scored points, and in that
					// case the minutes value is not set either.
					historyChart.setOnlyDrawScored();
				} else if(itemJson.Stats != null){
					// MINS is preferred over TOI, and 0 is used when neither key exists. The mixed
					// ternary unboxes the Double, so a key mapped to null throws and the column is
					// dropped.
					double mins = itemJson.Stats.containsKey("MINS") ? itemJson.Stats.get("MINS") :
							itemJson.Stats.containsKey("TOI") ? itemJson.Stats.get("TOI") : 0;

					historyChart.setThirdStatValue(mins);
				}

				historyChart.setClickable(false);

				containerLayout.addView(historyChart);

			} else if(historyView == ChartViewEnum.Normal) {
				// add points view here
				CustomHistoryView historyChart = new CustomHistoryView(context, null);
				historyChart.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						0,
						1f
				));

				historyChart.updateMinMax(0, (int)maxPoints);
				historyChart.setClickable(false);

				historyChart.setValues(itemJson.PointsProjected, itemJson.PointsScored, itemJson.Ceil, itemJson.Floor);

				//this way we can show just points instead of projection comparison
				if(!itemJson.WasProjected()){
					historyChart.setOnlyDrawScored();
				}

				historyChart.setClickable(false);

				containerLayout.addView(historyChart);
			}

			if(historyView != ChartViewEnum.Stats) {
				LinearLayout iconLayout = new LinearLayout(context);
				iconLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						AppHelper.convertDpToPixel(15, context)
				));

				iconLayout.setGravity(Gravity.CENTER);
				iconLayout.setClickable(false);

				if (hasTeams) {
					// In team sports a lineup-order icon takes precedence over the starter icon.
					// Overtime, perfect-lineup and injury icons can all be added after it, in that
					// order.
					if (itemJson.LineupOrder > 0) {
						int resourceId = ViewHelper.getLineupOrderImageResourceId(itemJson.LineupOrder);

						addImageToLayout(context, iconLayout, resourceId, null, 12, false);
					} else if (itemJson.WasStarter()) {
						addImageToLayout(context, iconLayout, R.drawable.v95_icon_alert_expected_starter, null, 8, false);
					}
				}

				if (itemJson.HadOverTime()) {
					//OT
					addImageToLayout(context, iconLayout, R.drawable.overtime, null, 8, false);
				}

				if (itemJson.WasInPerfectLineup()) {
					addImageToLayout(context, iconLayout, R.drawable.v95_icon_alert_perfect, null, 8, false);
				}

				if (itemJson.WasInjured()) {
					int resourceId = itemJson.getInjury().getImageResourceId();

					// An injury with no image (id 0 or less) adds nothing.
					if (resourceId > 0)
						addImageToLayout(context, iconLayout, resourceId, null, 8, false);
				}

				iconLayout.setClickable(false);
				containerLayout.addView(iconLayout);
			}

			if(itemJson.Opponent != null && itemJson.Opponent.length() > 0){

				TextView opponentTextView = new TextView(context);

				LinearLayout.LayoutParams oppLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						AppHelper.convertDp(13, context)
				);

				opponentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hasTeams ? 10 : 8);
				opponentTextView.setTypeface(null, Typeface.BOLD);

				opponentTextView.setGravity(Gravity.CENTER);
				opponentTextView.setLayoutParams(oppLayoutParams);

				opponentTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				// The "@" prefix marks away games in team sports only, e.g. opponent "ABC" shows
				// "@ABC".
				opponentTextView.setText(!itemJson.WasHomeGame() && hasTeams ? String.format("@%s", itemJson.Opponent) : String.format("%s", itemJson.Opponent));
				// In team sports with a projection, OppRank 0.7 and above is green, below 0.3 red
				// and anything between yellow, so 0.7 itself is green and 0.3 yellow. Every other
				// case uses white.
				opponentTextView.setTextColor(hasTeams && itemJson.WasProjected() ? (itemJson.OppRank >= .7 ? green : itemJson.OppRank < .3 ? red : yellow) : white);
				opponentTextView.setClickable(false);
				opponentTextView.setShadowLayer(1, -1, 1, grey8);

				containerLayout.addView(opponentTextView);
			}

			if(sportDescriptionJson.getHasTeams()){

				TextView scoreTextView = new TextView(context);

				LinearLayout.LayoutParams heightLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);

				scoreTextView.setGravity(Gravity.CENTER);
				scoreTextView.setLayoutParams(heightLayoutParams);

				scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				scoreTextView.setTextColor(white);

				if(itemJson.GameFlags > 0){

					SpannableStringBuilder scoreBuilder = new SpannableStringBuilder();

					String resultText = "?";
					int teamColorResId = R.color.fscLineStar_blue;
					int awayScore = 0;
					int homeScore = 0;

					// GameFlags 4 is a tie, 1 a loss, 2 a win; any other positive value keeps the
					// defaults and shows "?" in blue followed by " 0-0".
					if(itemJson.GameFlags == 4){
						//tie

						awayScore = homeScore = itemJson.AwayTeamScore;
						// A tie shows the away score twice, e.g. away 2 shows "T 2-2".
						teamColorResId = R.color.fscLineStar_orange;
						resultText = "T";

					} else if(itemJson.GameFlags == 1){
						//loss

						resultText = "L";
						teamColorResId = R.color.fscLineStar_red;

						// Despite the names, for a loss the first number is the lower score and
						// the second the higher, whichever team scored them; e.g. away 5, home 3
						// shows "L 3-5".
						awayScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.HomeTeamScore : itemJson.AwayTeamScore;
						homeScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.AwayTeamScore : itemJson.HomeTeamScore;

					} else if(itemJson.GameFlags == 2){
						// win

						resultText = "W";
						teamColorResId = R.color.fscLineStar_green;

						// For a win the order flips and the higher score comes first, so away 5,
						// home 3 shows "W 5-3".
						awayScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.AwayTeamScore : itemJson.HomeTeamScore;
						homeScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.HomeTeamScore : itemJson.AwayTeamScore;
					}

					ViewHelper.appendSpannable(resources, scoreBuilder, resultText, 1.1f, teamColorResId);
					String scoreTextValue = String.format(" %d-%d", awayScore, homeScore);

					ViewHelper.appendSpannable(resources, scoreBuilder, scoreTextValue, 1f, R.color.fscLineStar_white);

					scoreTextView.setText(scoreBuilder);

				} else {
					scoreTextView.setText("");
				}

				scoreTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				// One fixed line keeps the row the same height even when the text is empty, so
				// columns stay aligned.
				scoreTextView.setLines(1);

				containerLayout.addView(scoreTextView);
			}

			TextView periodTextView = new TextView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					AppHelper.convertDp(13, context)
			);

			periodTextView.setGravity(Gravity.CENTER);
			periodTextView.setLayoutParams(params);
			String periodName = itemJson.PeriodName;

			if(periodName != null){

				// The name is cut at the first comma, e.g. "Week 5, Sun" becomes "Week 5". A comma
				// at position 0 is not cut.
				int commaPos = periodName.indexOf(",");

				if(commaPos > 0)
				{
					periodName = periodName.substring(0, commaPos);
				}

				// 8 or more characters use 6dip, exactly 7 use 7dip, and shorter names use 8dip. A
				// null name keeps the default size and shows empty text.
				if(periodName.length() >= 8){
					//shrink the text, the period name is too long to show here
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
				} else if(periodName.length() >= 7){
					//shrink the text, the period name is too long to show here
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
				} else {
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				}
			}

			if(sportPeriod.getID() == itemJson.PeriodId) {
				periodTextView.setBackgroundColor(blue);
			} else {
				periodTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
			}

			periodTextView.setTextColor(white);
			periodTextView.setText(periodName != null ? periodName : "");
			periodTextView.setClickable(false);

			containerLayout.addView(periodTextView);

			// The column is attached only after every row is built, so an exception anywhere
			// leaves the parent untouched rather than holding a half-built column.
			parentLayout.addView(containerLayout);

		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}

	/**
	 * Builds the stats-only column: always 180dp tall, with no salary row, no chart and no icon
	 * row. Errors are reported, never thrown.
	 */
	private static void addHistoryView(SportPeriod sportPeriod, LinearLayout parentLayout, SportDescriptionJson sportDescriptionJson, Context context, Resources resources,
	                                         boolean isEvenRow, double maxPoints, PlayerHistoryItemJson itemJson) {
		try {

			LinearLayout containerLayout = new LinearLayout(context);

			boolean hasTeams = sportDescriptionJson.getHasTeams();

			int boxWidth = hasTeams ? 40 : 60;

			int grey1Color = resources.getColor(R.color.fscLineStar_gray1);
			int grey2Color = resources.getColor(R.color.fscLineStar_gray2);
			int slateBlue = resources.getColor(R.color.fscLineStar_SlateBlue);
			int slateBlueDark = resources.getColor(R.color.fscLineStar_SlateBlueDark);
			int white = resources.getColor(R.color.fscLineStar_white);
			int grey8 = resources.getColor(R.color.fscLineStar_gray8);
			int grey10 = resources.getColor(R.color.fscLineStar_gray10);

			int green = resources.getColor(R.color.fscLineStar_green);
			int red = resources.getColor(R.color.fscLineStar_red);
			int yellow = resources.getColor(R.color.fscLineStar_yellowText);

			int blue = resources.getColor(R.color.fscLineStar_blue);

			containerLayout.setOrientation(LinearLayout.VERTICAL);
			containerLayout.setLayoutParams(new LinearLayout.LayoutParams(
					AppHelper.convertDp(boxWidth, context),
					AppHelper.convertDp(180, context)
			));
			containerLayout.setBackgroundColor(isEvenRow ? grey1Color : grey2Color);
			containerLayout.setClickable(false);

			LinearLayout statsLayout = new LinearLayout(context);
			statsLayout.setOrientation(LinearLayout.VERTICAL);
			statsLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					0,
					1f
			));
			statsLayout.setBackgroundColor(isEvenRow ? slateBlue : slateBlueDark);
			statsLayout.setClickable(false);

			if(itemJson.Stats != null && itemJson.Stats.size() > 0){

				for (String statDescription : itemJson.Stats.keySet()) {
					LinearLayout singleStatLayout = new LinearLayout(context);
					singleStatLayout.setOrientation(LinearLayout.HORIZONTAL);
					singleStatLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT
					));
					singleStatLayout.setClickable(false);

					statsLayout.addView(singleStatLayout);

					Double value = itemJson.Stats.get(statDescription);

					TextView statDescriptionTextView = new TextView(context);
					statDescriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(
							0,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							3f
					));
					statDescriptionTextView.setText(statDescription);
					statDescriptionTextView.setClickable(false);
					statDescriptionTextView.setTextColor(white);
					statDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
					statDescriptionTextView.setGravity(Gravity.RIGHT);
					statDescriptionTextView.setSingleLine(true);
					statDescriptionTextView.setTypeface(null, Typeface.BOLD);
					statDescriptionTextView.setPadding(3, 0 , 3, 0);

					singleStatLayout.addView(statDescriptionTextView);

					TextView statValueTextView = new TextView(context);
					statValueTextView.setLayoutParams(new LinearLayout.LayoutParams(
							0,
							LinearLayout.LayoutParams.WRAP_CONTENT,
							2f
					));
					// Truncates like the legacy view (3.7 shows "3"), and a null map value drops
					// the whole column through the catch below.
					statValueTextView.setText(String.format("%d", (int) value.intValue()));
					statValueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					statValueTextView.setClickable(false);
					statValueTextView.setTextColor(white);
					statValueTextView.setGravity(Gravity.CENTER);
					statValueTextView.setTypeface(null, Typeface.BOLD);
					statValueTextView.setSingleLine(true);

					singleStatLayout.addView(statValueTextView);
				}

			}

			containerLayout.addView(statsLayout);

			if(itemJson.Opponent != null && itemJson.Opponent.length() > 0){

				TextView opponentTextView = new TextView(context);

				LinearLayout.LayoutParams oppLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						AppHelper.convertDp(13, context)
				);

				opponentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, hasTeams ? 10 : 8);
				opponentTextView.setTypeface(null, Typeface.BOLD);

				opponentTextView.setGravity(Gravity.CENTER);
				opponentTextView.setLayoutParams(oppLayoutParams);

				opponentTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				opponentTextView.setText(!itemJson.WasHomeGame() && hasTeams ? String.format("@%s", itemJson.Opponent) : String.format("%s", itemJson.Opponent));
				opponentTextView.setTextColor(hasTeams && itemJson.WasProjected() ? (itemJson.OppRank >= .7 ? green : itemJson.OppRank < .3 ? red : yellow) : white);
				opponentTextView.setClickable(false);
				opponentTextView.setShadowLayer(1, -1, 1, grey8);

				containerLayout.addView(opponentTextView);
			}

			if(sportDescriptionJson.getHasTeams()){

				TextView scoreTextView = new TextView(context);

				LinearLayout.LayoutParams heightLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);

				scoreTextView.setGravity(Gravity.CENTER);
				scoreTextView.setLayoutParams(heightLayoutParams);

				scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				scoreTextView.setTextColor(white);

				if(itemJson.GameFlags > 0){

					SpannableStringBuilder scoreBuilder = new SpannableStringBuilder();

					String resultText = "?";
					int teamColorResId = R.color.fscLineStar_blue;
					int awayScore = 0;
					int homeScore = 0;

					// Same flag meanings as in addHistoryViewLegacy: 4 tie, 1 loss, 2 win, any
					// other positive value "?" with " 0-0".
					if(itemJson.GameFlags == 4){
						//tie

						awayScore = homeScore = itemJson.AwayTeamScore;
						teamColorResId = R.color.fscLineStar_orange;
						resultText = "T";

					} else if(itemJson.GameFlags == 1){
						//loss

						resultText = "L";
						teamColorResId = R.color.fscLineStar_red;

						// As above, a loss puts the lower score first and a win the higher,
						// regardless of which team is away or home.
						awayScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.HomeTeamScore : itemJson.AwayTeamScore;
						homeScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.AwayTeamScore : itemJson.HomeTeamScore;

					} else if(itemJson.GameFlags == 2){
						// win

						resultText = "W";
						teamColorResId = R.color.fscLineStar_green;

						awayScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.AwayTeamScore : itemJson.HomeTeamScore;
						homeScore = itemJson.AwayTeamScore > itemJson.HomeTeamScore ? itemJson.HomeTeamScore : itemJson.AwayTeamScore;
					}

					ViewHelper.appendSpannable(resources, scoreBuilder, resultText, 1.1f, teamColorResId);
					String scoreTextValue = String.format(" %d-%d", awayScore, homeScore);

					ViewHelper.appendSpannable(resources, scoreBuilder, scoreTextValue, 1f, R.color.fscLineStar_white);

					scoreTextView.setText(scoreBuilder);

				} else {
					scoreTextView.setText("");
				}

				scoreTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
				scoreTextView.setLines(1);

				containerLayout.addView(scoreTextView);
			}

			TextView periodTextView = new TextView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					AppHelper.convertDp(13, context)
			);

			periodTextView.setGravity(Gravity.CENTER);
			periodTextView.setLayoutParams(params);
			String periodName = itemJson.PeriodName;

			if(periodName != null){

				int commaPos = periodName.indexOf(",");

				if(commaPos > 0)
				{
					periodName = periodName.substring(0, commaPos);
				}

				if(periodName.length() >= 8){
					//shrink the text, the period name is too long to show here
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6);
				} else if(periodName.length() >= 7){
					//shrink the text, the period name is too long to show here
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
				} else {
					periodTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
				}
			}

			if(sportPeriod.getID() == itemJson.PeriodId) {
				periodTextView.setBackgroundColor(blue);
			} else {
				periodTextView.setBackgroundColor(isEvenRow ? grey8 : grey10);
			}

			periodTextView.setTextColor(white);
			periodTextView.setText(periodName != null ? periodName : "");
			periodTextView.setClickable(false);

			containerLayout.addView(periodTextView);

			// Added last for the same reason as in the legacy view: a failure part way leaves
			// nothing in the parent.
			parentLayout.addView(containerLayout);

		} catch (Exception e) {
			UtilityHelper.report(e);
		}
	}

	/**
	 * Opens the drawer for the tapped filter slot: 3 slates, 4 props teams or game selector, 2
	 * games or periods, 0 site and sport, 1 contests or slate grid. Any other index opens nothing.
	 */
	public static void showGameFilterBottomDrawer(Activity activity, final NavItemEnum navItem, SportPeriod period, final boolean ignoreExhibTeams, int selectedIndex, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectionChangedCallback) {

		//load what we currently have as actives
		//and then switch off selectedIndex to show the correct grid
		boolean isProjectionsorScoresCurrentlyShown = getActiveMode() != NavItemEnum.Props;

		if(selectedIndex == 3) {
			showSlateGridStandaloneBottomDrawer(activity, slateChangedCallback, gameSelectionChangedCallback);
		}
		else if(selectedIndex == 4) {
			if(navItem == NavItemEnum.Props){
				//load props game dropdown here
				showPropTeamsGrid(activity, period);
			}
			else {
				showScoresGameSelector(activity, true);
			}
		}
		else if(selectedIndex == 2) {
			// Slot 2 decides by the active mode, while slot 4 decides by navItem.
			if(isProjectionsorScoresCurrentlyShown) {
				showScoresGameSelector(activity, true);
			}
			else {
				showPeriodGrid(activity, null);
			}
		}
		else if(selectedIndex == 0) {
			// BestBall is checked on navItem before the active mode, so it wins even when
			// projections or scores are shown.
			if(navItem == NavItemEnum.BestBall) {
				showSiteSportSelector(activity, NavItemEnum.BestBall);
			}
			else if(isProjectionsorScoresCurrentlyShown) {
				showSiteSportSelector(activity, NavItemEnum.Projections);
			} else {
				//props, load new site view here
				showSiteSportSelector(activity, NavItemEnum.Props);
			}
		}
		else if(selectedIndex == 1) {
			if(navItem == NavItemEnum.BestBall) {
				showBBContests(activity);
			}
			else if(isProjectionsorScoresCurrentlyShown) {
				showCombinedPeriodSlateGrid(activity, null, slateChangedCallback);
			} else {
				//load props slate view here
				showCombinedSiteAndSportsBookGrid(activity, null);
			}
		}
	}

    // ==== FULL SELECTION DIALOGS =======================================================

    public static void showSlateGridStandaloneBottomDrawer(final Activity activity, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectionChangedCallback) {

        // Opens the slate grid on its own. A selected period and a selected slate are both
        // required; if either is missing, a toast is shown and nothing opens.
        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        if (selectedPeriod == null) {

            UtilityHelper.showCustomToast(activity, "Period is not yet set.");
            return;

        } else if (selectedPeriod.getSelectedSlate() == null) {

            UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
            return;
        }

        // The adapter receives every slate of the selected period, not just the selected one.
        SlateRecyclerAdapter slateAdapter = new SlateRecyclerAdapter(selectedPeriod.getSlates(), true);

        showSlateGrid(activity, slateAdapter, slateChangedCallback);
    }

    /**
     * Shows a two-column grid of all periods. Selecting one updates the stored period, the parent
     * callback and the top bar, then closes the sheet.
     */
    public static void showPeriodGrid(final Activity activity, final PeriodSelectorAdapter.SportPeriodSelectedInterface parentCallback) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 5);

        if (bottomSheet == null) return;

        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTitle("Select a period:");
        }

        final View baseView = dialogObject.getBaseView();

        FrameLayout flContent = (FrameLayout) baseView.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
        loadingDialog.setVisibility(View.VISIBLE);

        // The period grid is built only once the deploy has finished. The spinner stays visible
        // until then.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
            }

            @Override
            public void onFinishedDeploy() {

                ViewHelper.getDialogScreenHeight(activity);
                UtilityHelper.convertDpToPixel(36, activity);

                List<SportPeriod> periods = PlayerDatabase.getInstance().getPeriods();

                PeriodRecyclerAdapter adapter = new PeriodRecyclerAdapter(periods);

                // Two columns for periods, while the contest grid below uses one.
                GridLayoutManager llm = new GridLayoutManager(activity, 2);

                rv.setLayoutManager(llm);
                rv.setItemAnimator(new DefaultItemAnimator());
                rv.setAdapter(adapter);

                RecyclerView selectionBar = (RecyclerView) baseView.findViewById(R.id.recyclerSelection);
                selectionBar.setVisibility(View.GONE);

                adapter.setCallback(new PeriodSelectorAdapter.SportPeriodSelectedInterface() {
                    @Override
                    public void onSportPeriodSelected(final SportPeriod period) {

                        List<SportPeriod> currentPeriods = PlayerDatabase.getInstance().getPeriods();

                        // If the period list is null or empty when a tap arrives, nothing is
                        // reported and the sheet stays open.
                        if (currentPeriods == null || currentPeriods.size() == 0) {
                            return;
                        }

                        // The period is switched only when a new period and a current selection
                        // both exist and their IDs differ. Tapping the period that is already
                        // selected skips the vibration and setSelectedPeriod, but the parent
                        // callback, the top bar update and the dismissal still run.
                        if (period != null && PlayerDatabase.getInstance().getSelectedPeriod() != null && PlayerDatabase.getInstance().getSelectedPeriod().getID() != period.getID()) {

                            VibrationHelper.vibratePhone(activity);
                            PlayerDatabase.getInstance().setSelectedPeriod(period, true);
                        }

                        if (parentCallback != null) {
                            parentCallback.onSportPeriodSelected(period);
                        }

                        updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                        // The sheet closes 100 ms after the tap, after the parent callback and the
                        // top bar update have already run.
                        rv.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                bottomSheet.dismiss();
                            }
                        }, 100);
                    }
                });

                loadingDialog.setVisibility(View.GONE);
            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterType) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> playerSalaries) {

            }

            @Override
            public void onViewSelectionMade(int viewTypeId) {

            }
        });

        bottomSheet.show();
    }

    /**
     * Shows sportsbooks and daily sites in one sheet. Each section has its own grid, three columns
     * wide, built from the same view IDs inside a different parent layout.
     */
    public static void showCombinedSiteAndSportsBookGrid(final Activity activity, final DailySiteRecyclerAdapter.SiteChangingCallback parentCallback) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.selection_site_and_sportsbooks, 9);

        if (bottomSheet == null) return;

        DialogObject dialogObject = bottomSheet.getDialogObject();

        final View baseView = dialogObject.getBaseView();

        LinearLayout llCombined = baseView.findViewById(R.id.llSportsbookSelectSection);

        FrameLayout flContent = (FrameLayout) llCombined.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        RecyclerView rv = (RecyclerView) llCombined.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        // The sportsbook grid gets a fixed height equal to the dialog screen height minus 261 dp.
        // For example, a dialog height of 1800 px at density 2.0 gives 1800 − 522 = 1278 px.
        int largestHeight = (int)(ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(261, activity));

        ViewGroup.LayoutParams rvLayoutParams = rv.getLayoutParams();
        rvLayoutParams.height = largestHeight;
        rv.setLayoutParams(rvLayoutParams);

        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        // The adapter starts with no books. It is filled only when a period is selected, so with
        // no selected period the grid stays empty.
        SportBookRecyclerAdapter sportBooksAdapter = new SportBookRecyclerAdapter(null, true);

        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(sportBooksAdapter);

        if (selectedPeriod != null) {

            sportBooksAdapter.setSportBooks(selectedPeriod.getMainPropSportBooks());
        }

        RecyclerView selectionBar = (RecyclerView) llCombined.findViewById(R.id.recyclerSelection);
        selectionBar.setVisibility(View.GONE);

        sportBooksAdapter.setCallback(new SportBookRecyclerAdapter.SportSelectedCallback() {
            @Override
            public void onSportBookSelected(final PropBetSportsbookJson sportBookSource) {

                updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                // Picking a sportsbook switches to the Props tab only when that tab is not already
                // active and the host is MainActivity. Unlike a site pick, it does not dismiss the
                // sheet.
                if (getActiveMode() != NavItemEnum.Props) {

                    if (activity instanceof MainActivity) {

                        ((MainActivity)activity).selectBottomNavItem(NavItemEnum.Props);
                        ((MainActivity)activity).displayFragment();
                    }
                }
            }
        });

        // flContent and rv are reused for the second section. Lookups go through llSiteSection so
        // they resolve to that section's views.
        LinearLayout llSiteSection = baseView.findViewById(R.id.llSiteSelectSection);

        flContent = (FrameLayout) llSiteSection.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        rv = (RecyclerView) llSiteSection.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        SiteRecyclerAdapter adapter = new SiteRecyclerAdapter(null, true);

        rv.setLayoutManager(new GridLayoutManager(activity, 3));
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        selectionBar = (RecyclerView) llSiteSection.findViewById(R.id.recyclerSelection);
        selectionBar.setVisibility(View.GONE);

        Boolean isGeneric = AppSpecificBase.getInstance().getIsGenericApp();

        List<DailySiteEnum> sites = new ArrayList<>();

        // The generic app lists all three sites. Otherwise only the site matching salarySiteId is
        // listed (1 DraftKings, 2 FanDuel, 4 Yahoo), and any other ID leaves the list empty.
        if (isGeneric) {

            sites.add(DailySiteEnum.DraftKings);
            sites.add(DailySiteEnum.FanDuel);
            sites.add(DailySiteEnum.Yahoo);

            AppSpecificBase.getInstance().getSalarySiteId();

        } else {

            int salarySiteId = AppSpecificBase.getInstance().getSalarySiteId();

            switch (salarySiteId) {

                case 1:

                    sites.add(DailySiteEnum.DraftKings);
                    break;

                case 2:

                    sites.add(DailySiteEnum.FanDuel);
                    break;

                case 4:

                    sites.add(DailySiteEnum.Yahoo);
                    break;

                default:
                    break;
            }
        }

        adapter.setSites(sites);

        adapter.setCallback(new DailySiteRecyclerAdapter.SiteChangingCallback() {
            @Override
            public void onSiteChanging(DailySiteEnum newSite) {

                // The new site is saved before the sport init data is queried.
                VibrationHelper.vibratePhone(activity);
                AppSpecificBase.getInstance().setSite(newSite.getNumericType());
                PlayerDatabase.getInstance().querySportInitData(false);

                // A site pick always ends on Projections (when hosted in MainActivity) and closes
                // the sheet.
                if (getActiveMode() != NavItemEnum.Projections) {

                    if (activity instanceof MainActivity) {

                        ((MainActivity)activity).selectBottomNavItem(NavItemEnum.Projections);
                        ((MainActivity)activity).displayFragment();
                    }
                }

                bottomSheet.dismiss();
            }
        });

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBeginDeploy() {
                // The combined sheet expands fully as soon as deploy begins, without waiting for
                // the deploy to finish.
                bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onFilterSelected(int filterType) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> playerSalaries) {

            }

            @Override
            public void onViewSelectionMade(int viewTypeId) {

            }
        });

        bottomSheet.show();
    }

    public static void showCombinedPeriodSlateGrid(final Activity activity, final PeriodSelectorAdapter.SportPeriodSelectedInterface periodCallback, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback) {

        // With no selected period this returns silently, unlike the standalone slate grid, which
        // shows a toast.
        if (PlayerDatabase.getInstance().getSelectedPeriod() == null) return;

        // This dialog does its own setup in initializeAndDisplay, so no DialogObject callback is
        // wired here.
        CustomBottomSheet bottomSheet = createBottomSheet(new CombinedPeriodSlateGridDialog(activity, periodCallback, slateChangedCallback), R.layout.selection_periods_and_slates, NavItemEnum.Games);

        if (bottomSheet == null) return;

        bottomSheet.initializeAndDisplay();

    }

    /**
     * Shows the best-ball contests one per row. The sheet opens immediately with the current list;
     * there is no deferred load.
     */
    public static void showBBContests(final Activity activity) {

        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 5);

        if (bottomSheet == null) return;

        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTitle("Select a contest:");
        }

        View baseView = dialogObject.getBaseView();

        FrameLayout flContent = (FrameLayout) baseView.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));

        final RecyclerView rv = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);

        ViewHelper.getDialogScreenHeight(activity);

        List<BestBallContest> contests = PlayerDatabase.getInstance().getBestBallContests();

        BestBallContestRecyclerAdapter adapter = new BestBallContestRecyclerAdapter(contests);

        GridLayoutManager glm = new GridLayoutManager(activity, 1);

        rv.setLayoutManager(glm);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);

        RecyclerView selectionBar = (RecyclerView) baseView.findViewById(R.id.recyclerSelection);
        selectionBar.setVisibility(View.GONE);

        adapter.setCallback(new BestBallContestRecyclerAdapter.BestBallContestSelectedInterface() {

            @Override
            public void onBestBallSelected(final BestBallContest contest) {

                List<BestBallContest> currentContests = PlayerDatabase.getInstance().getBestBallContests();

                // If the contest list is null or empty when a tap arrives, nothing is stored and
                // the sheet stays open.
                if (currentContests == null || currentContests.size() == 0) {
                    return;
                }

                // A contest is stored only when one is already selected (ID above zero) and the
                // tapped one differs. With no current selection the tap changes nothing, yet the
                // sheet still closes.
                if (contest != null && PlayerDatabase.getInstance().getSelectedBestBallContestId() > 0  && PlayerDatabase.getInstance().getSelectedBestBallContestId() != contest.Id) {

                    VibrationHelper.vibratePhone(activity);

                    PlayerDatabase.getInstance().setBestBallContestId(contest.Id);

                }

                // The sheet closes 100 ms after the tap, whether or not the selection changed.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        bottomSheet.dismiss();
                    }
                }, 100);
            }
        });

        bottomSheet.show();
    }

    /**
     * Builds the win-back offer sheet and returns it without calling show(), or returns null if no
     * sheet could be created. prodList needs at least two entries: index 0 is the special price
     * and index 1 the regular price. With fewer, get() throws IndexOutOfBoundsException.
     */
    public static CustomBottomSheet showSubscriptionOffer(Activity activity, List<String> prodList) {
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_subscription_offer, 12);

        if (bottomSheet == null) return null;

        final DialogObject dialogObject = bottomSheet.getDialogObject();

        // The sheet can't be dragged down or cancelled by back or outside touch, so the only ways
        // out are the two buttons.
        bottomSheet.getBehavior().setDraggable(false);
        bottomSheet.setCancelable(false);

        View baseView = dialogObject.getBaseView();

        TextView tvPrice = (TextView) baseView.findViewById(R.id.tvPrice);
        TextView tvPrice2 = (TextView) baseView.findViewById(R.id.tvPrice2);
        TextView tvSpecialOffer = (TextView) baseView.findViewById(R.id.tvSpecialOffer);
        TextView tvClose = (TextView) baseView.findViewById(R.id.tvClose);

        final String specialString = prodList.get(0);
        final String regularString = prodList.get(1);

        // With prodList ["$0.99", "$4.99"], tvPrice shows "$0.99" and the message ends "for $0.99
        // then $4.99".
        String regularMessageString = String.format("Get Pickwise Premium for %s then %s", specialString, regularString);

        tvPrice.setText(specialString);
        tvPrice2.setText(regularMessageString);

        Bundle bundle = new Bundle();
        // All three offer events share one event name. They differ only by the value: the special
        // price followed by /displayed, /accepted or /dismissed.
        bundle.putString("value", specialString + "/displayed");
        SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);

        tvSpecialOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accepting hands off to the dialog's bottom-button handler. The sheet is not
                // dismissed here, unlike the close button.
                dialogObject.onBottomButtonSelected();

                Bundle bundle = new Bundle();
                bundle.putString("value", specialString + "/accepted");
                SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("value", specialString + "/dismissed");
                SharedApp.mFirebaseAnalytics.logEvent("WINBACK", bundle);

                bottomSheet.dismiss();
            }
        });

        bottomSheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        return bottomSheet;
    }

    /**
     * Builds the per-game include/exclude sheet. Every read and write uses the same mFilterMode,
     * so changes apply only to the mode the sheet was opened for.
     */
    public static void showGameOptions(final Activity activity, final GameInfo gameInfo,
                                       final boolean mFilterMode, final GameRecyclerAdapter.GameSelectedInterface callback) {
        // A null sheet means nothing is shown and no listeners are attached.
        final CustomBottomSheet cbs = createBottomSheet(activity, R.layout.dialog_game_options, 35);
        if (cbs == null) {
            return;
        }

        final DialogObject dObj = cbs.getDialogObject();
        dObj.setIsFullSize(false);
        final View root = dObj.getBaseView();
        final TextView tvOption1 = root.findViewById(R.id.tvOption1);
        final TextView tvOption2 = root.findViewById(R.id.tvOption2);
        final TextView tvOption3 = root.findViewById(R.id.tvOption3);
        final TextView tvOption4 = root.findViewById(R.id.tvOption4);
        final TextView tvOption5 = root.findViewById(R.id.tvOption5);
        final TextView tvOption6 = root.findViewById(R.id.tvOption6);
        final TextView tvClose = root.findViewById(R.id.tvClose);

        boolean htIncluded = gameInfo.getHomeTeamIncluded(mFilterMode);
        boolean atIncluded = gameInfo.getAwayTeamIncluded(mFilterMode);

        // The label says Include only when both teams are out, matching the click logic where one
        // included team means Exclude.
        tvOption1.setText((!htIncluded && !atIncluded) ? "Include Matchup" : "Exclude Matchup");
        tvOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // State is read again at click time rather than reusing the values used for
                    // the label, so the toggle acts on the current inclusion.
                    boolean htIncluded = gameInfo.getHomeTeamIncluded(mFilterMode);
                    boolean atIncluded = gameInfo.getAwayTeamIncluded(mFilterMode);
                    // Any partial inclusion counts as included, so one team in clears both; only a
                    // fully excluded game gets both teams back.
                    if (htIncluded || atIncluded) {
                        gameInfo.setHomeTeamIncluded(false, mFilterMode);
                        gameInfo.setAwayTeamIncluded(false, mFilterMode);
                    } else {
                        gameInfo.setHomeTeamIncluded(true, mFilterMode);
                        gameInfo.setAwayTeamIncluded(true, mFilterMode);
                    }

                    // The games filter is recomputed before the callback, so the listener sees the
                    // updated filter state.
                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvOption2.setText("Matchup Only");
        tvOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setHomeTeamIncluded(true, mFilterMode);
                    gameInfo.setAwayTeamIncluded(true, mFilterMode);

                    // Every other game in the same sport period loses both teams; the tapped game
                    // is matched by game id, and its own flags are set above.
                    for (GameInfo sub : gameInfo.getSportPeriod().getGameInfoList()) {
                        if (gameInfo.getGameId() != sub.getGameId()) {
                            sub.setAwayTeamIncluded(false, mFilterMode);
                            sub.setHomeTeamIncluded(false, mFilterMode);
                        }
                    }

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        // Labels are fixed when the sheet opens; they are never refreshed, since every option
        // dismisses the sheet.
        tvOption3.setText((gameInfo.getHomeTeamIncluded(mFilterMode) ? "Exclude " : "Include ") + gameInfo.getHomeTeam());
        tvOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setHomeTeamIncluded(!gameInfo.getHomeTeamIncluded(mFilterMode), mFilterMode);

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvOption4.setText((gameInfo.getAwayTeamIncluded(mFilterMode) ? "Exclude " : "Include ") + gameInfo.getAwayTeam());
        tvOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setAwayTeamIncluded(!gameInfo.getAwayTeamIncluded(mFilterMode), mFilterMode);

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvOption5.setText(gameInfo.getHomeTeam() + " Only");
        tvOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setHomeTeamIncluded(true, mFilterMode);
                    // Home team in, away team out for this game, then all other games are cleared
                    // as in Matchup Only.
                    gameInfo.setAwayTeamIncluded(false, mFilterMode);

                    for (GameInfo sub : gameInfo.getSportPeriod().getGameInfoList()) {
                        if (gameInfo.getGameId() != sub.getGameId()) {
                            sub.setAwayTeamIncluded(false, mFilterMode);
                            sub.setHomeTeamIncluded(false, mFilterMode);
                        }
                    }

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvOption6.setText(gameInfo.getAwayTeam() + " Only");
        tvOption6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setHomeTeamIncluded(false, mFilterMode);
                    gameInfo.setAwayTeamIncluded(true, mFilterMode);

                    for (GameInfo sub : gameInfo.getSportPeriod().getGameInfoList()) {
                        if (gameInfo.getGameId() != sub.getGameId()) {
                            sub.setAwayTeamIncluded(false, mFilterMode);
                            sub.setHomeTeamIncluded(false, mFilterMode);
                        }
                    }

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });

        cbs.show();
    }

    /**
     * Sets the top toggle's state without notifying, then attaches the listener. A null parent is
     * ignored.
     */
    public static void addSwitchListenerToSideItem(final LinearLayout llParent, final CompoundButton.OnCheckedChangeListener listener,
                                                   boolean value) {
        if (llParent == null) {
            return;
        }

        final SwitchCompat toggle = llParent.findViewById(R.id.toggle);
        // The listener is detached before setChecked so that setting the initial state does not
        // fire it; only user changes reach the listener.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(value);
        toggle.setOnCheckedChangeListener(listener);
    }

    public static void addSwitchListenerToSideItemBottomSection(final LinearLayout llParent,
                                                                final CompoundButton.OnCheckedChangeListener listener, boolean value) {
        if (llParent == null) {
            return;
        }

        final SwitchCompat bottomToggle = llParent.findViewById(R.id.bottomToggle);
        // Detached for the same reason as the top toggle, so restoring the state does not fire the
        // callback.
        bottomToggle.setOnCheckedChangeListener(null);
        bottomToggle.setChecked(value);
        bottomToggle.setOnCheckedChangeListener(listener);
    }

    /**
     * Configures a side row that opens the detailed filter options, or does nothing in daily
     * matchup mode. A null parent is ignored.
     */
    public static void configureSideItem(final LinearLayout llParent, boolean showCurrentSelection, boolean showToggle, String title,
                                         String currentSelection, boolean toggleSelectedValue, final Activity activity, final boolean showingDailyMatchup,
                                         final int indexToShow, final FilterOptionsJson filterOptionsJson, final DialogObject parentDialog) {
        if (llParent == null) {
            return;
        }

        // showingDailyMatchup is passed into the toggleSelectedValue slot of the overload, so the
        // right chevron is hidden exactly when the click handler below ignores taps.
        configureSideItem(llParent, showCurrentSelection, showToggle, title, currentSelection, showingDailyMatchup, true);

        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In daily matchup mode the row is inert; the chevron is hidden for the same case.
                if (!showingDailyMatchup) {
                    VibrationHelper.vibratePhone(activity);
                    showFilterOptionsDetailed(activity, showingDailyMatchup, indexToShow, null, filterOptionsJson, parentDialog);
                }
            }
        });
    }

    /**
     * Reveals and fills the bottom toggle section. Null title or selection becomes empty text.
     */
    public static void configureSideItemBottomSection(final LinearLayout llParent, boolean showCurrentSelection, boolean showToggle, String title,
                                                      String currentSelection, boolean toggleSelectedValue, final Activity activity, final boolean showingDailyMatchup,
                                                      final int indexToShow, final FilterOptionsJson filterOptionsJson, final DialogObject parentDialog) {
        if (llParent == null) {
            return;
        }

        LinearLayout llRoot = llParent.findViewById(R.id.llItemBottomToggle);
        llRoot.setVisibility(View.VISIBLE);

        TextView tvBottomTitle = llRoot.findViewById(R.id.tvBottomTitle);
        final TextView tvBottomCurrentSelection = llRoot.findViewById(R.id.tvBottomCurrentSelection);
        // The switch is looked up from the whole row rather than from llRoot.
        final SwitchCompat bottomToggle = llParent.findViewById(R.id.bottomToggle);

        if (title != null) {
            tvBottomTitle.setText(title);
        } else {
            tvBottomTitle.setText("");
        }

        if (currentSelection != null) {
            tvBottomCurrentSelection.setText(currentSelection);
        } else {
            tvBottomCurrentSelection.setText("");
        }

        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere in the section flips the switch, which fires whatever listener
                // was attached to it.
                bottomToggle.toggle();
            }
        });

        tvBottomCurrentSelection.setVisibility(showCurrentSelection ? View.VISIBLE : View.GONE);
        bottomToggle.setVisibility(showToggle ? View.VISIBLE : View.GONE);
    }

    private static void configurePropSideItem(final LinearLayout llParent, boolean showCurrentSelection, boolean showToggle, String title, String desc,
                                              String currentSelection, boolean toggleSelectedValue, final Activity activity,
                                              final boolean showingDailyMatchup, final int indexToShow) {
        if (llParent == null) {
            return;
        }

        // showingDailyMatchup fills the toggleSelectedValue slot here too, which hides the chevron
        // in daily matchup mode even though taps still open the detailed options.
        configureSideItem(llParent, showCurrentSelection, showToggle, title, currentSelection, showingDailyMatchup, true);

        TextView tvItemDesc = llParent.findViewById(R.id.tvItemDesc);
        // An empty or null desc leaves the description view's visibility as it was.
        if (desc != null && desc.length() > 0) {
            tvItemDesc.setVisibility(View.VISIBLE);
            tvItemDesc.setText(desc);
        }
        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                showPropFilterOptionsDetailed(activity, showingDailyMatchup, indexToShow, null);
            }
        });
    }

    /**
     * The selection text is shown as the title; the selection line is hidden and the chevron stays
     * visible.
     */
    private static void configureGenericSideItem(final LinearLayout llParent, String currentSelection, View.OnClickListener listener) {
        if (llParent == null) {
            return;
        }

        configureSideItem(llParent, false, false, currentSelection, "", false, true);

        llParent.setOnClickListener(listener);
    }

    /**
     * Sets up a stat filter row with an optional horizontal list under it and a custom chevron.
     */
    public static void configureGenericSideItemStatFilter(final LinearLayout llParent, String currentSelection, View.OnClickListener listener,
                                                          boolean hideBottomLine, RecyclerView.Adapter adapter, int rightChevronDrawableResourceId, int scrollPosition) {
        if (llParent == null) {
            return;
        }

        configureSideItem(llParent, true, false, currentSelection, "", false, true);

        llParent.setOnClickListener(listener);

        llParent.findViewById(R.id.vSeparator).setVisibility(hideBottomLine ? View.GONE : View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(llParent.getContext());
        RecyclerView rv = (RecyclerView) llParent.findViewById(R.id.rvBottom);

        // The list is only made visible here, never hidden, so a null adapter keeps whatever
        // visibility the view already had.
        if (adapter != null) {
            rv.setVisibility(View.VISIBLE);
        }

        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);

        rv.setAdapter(adapter);
        // The position is applied right after the adapter is set, so it refers to that adapter's
        // items.
        rv.scrollToPosition(scrollPosition);

        ImageView chevron = (ImageView) llParent.findViewById(R.id.ivRightChevron);
        chevron.setImageResource(rightChevronDrawableResourceId);
        // Resets any horizontal mirroring the chevron view may carry.
        chevron.setScaleX(1);
    }

    /**
     * Updates the value text of a stat filter row. Null text becomes empty.
     */
    public static void updateGenericSideItemStatFilter(final LinearLayout llParent, String value, int valueColorResourceId) {
        if (llParent == null) {
            return;
        }

        TextView tvCurrentSelection = (TextView) llParent.findViewById(R.id.tvCurrentSelection);

        if (value != null) {
            tvCurrentSelection.setText(value);
        } else {
            tvCurrentSelection.setText("");
        }

        // Zero means no color was given and the theme's color4 is used instead.
        if (valueColorResourceId != 0) {
            tvCurrentSelection.setTextColor(llParent.getContext().getColor(valueColorResourceId));
        } else {
            tvCurrentSelection.setTextColor(llParent.getContext().getColor(UtilityHelper.getColor4ResourceId(llParent.getContext())));
        }
    }

    // toggleSelectedValue hides the right chevron even when no toggle is shown
    public static void configureSideItem(final LinearLayout llParent, boolean showCurrentSelection, boolean showToggle, String title,
                                         String currentSelection, boolean toggleSelectedValue, boolean redrawColor) {
        if (llParent == null) {
            return;
        }

        TextView tvTitle = llParent.findViewById(R.id.tvTitle);
        TextView tvCurrentSelection = llParent.findViewById(R.id.tvCurrentSelection);
        SwitchCompat toggle = llParent.findViewById(R.id.toggle);
        RecyclerView rvBottom = llParent.findViewById(R.id.rvBottom);
        ImageView ivRightChevron = llParent.findViewById(R.id.ivRightChevron);

        if (title != null) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }

        if (currentSelection != null) {
            tvCurrentSelection.setText(currentSelection);
        } else {
            tvCurrentSelection.setText("");
        }

        tvCurrentSelection.setVisibility(showCurrentSelection ? View.VISIBLE : View.GONE);
        toggle.setVisibility(showToggle ? View.VISIBLE : View.GONE);
        // The chevron is shown only when there is neither a toggle nor a selected value.
        ivRightChevron.setVisibility(showToggle || toggleSelectedValue ? View.GONE : View.VISIBLE);

        // The chevron tint is reapplied from color4 only when asked.
        if (redrawColor) {
            UtilityHelper.ApplyColorFilter(llParent.getContext(),
                    UtilityHelper.getColor4ResourceId(llParent.getContext()),
                    ivRightChevron);
        }
    }

    /**
     * Builds and shows the filter side sheet. It has three modes. With filterOptionsJson non-null,
     * edits go to a per-dialog copy held by dialogObject, and parentDialog must be non-null
     * because it is dereferenced unguarded. With filterOptionsJson null and
     * positionChangedCallback non-null, it is the daily matchup mode and only the position row
     * shows. With both null, edits go to the global PlayerDatabase state.
     */
    public static void showFilterOptions(final Activity activity, final PositionRecylcerAdapter.PositionChangedCallback positionChangedCallback, PositionFilter currentFilter, List<PositionFilter> possibleFilters, final FilterOptionsJson filterOptionsJson, final DialogObject parentDialog) {

        try {

            // Salary and projection ranges in the callbacks need both a period and a slate, so the
            // sheet is not opened without them.
            final SportPeriod currentSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if(currentSportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }

            final SlateJson currentSlate = currentSportPeriod.getSelectedSlate();
            if(currentSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            // Matchup mode needs both a callback and no filter object. A callback alone together
            // with a filter object means dialog mode.
            final boolean showingDailyMatchup = positionChangedCallback != null && filterOptionsJson == null;
            // When the caller offers two or fewer positions, the position, custom and compound
            // rows are hidden further down. A null possibleFilters never sets this.
            boolean positionCountLimited = filterOptionsJson != null && possibleFilters != null && possibleFilters.size() <= 2;

            // Returns quietly when no sheet could be created.
            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_filters_overview, 36);
            if(sideSheet == null)
                return;

            sideSheet.setTitle("Filter");
            sideSheet.setBackButton( R.drawable.v95_icon_close);
            // Global mode shows the static count, for example "Show 0 players" until
            // onPDSalaryListUpdated refreshes it. Dialog mode just closes.
            sideSheet.setBottomButtonText(filterOptionsJson == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");

            // Matchup picks apply at once through the callback, so reset and the bottom button are
            // hidden.
            if(showingDailyMatchup) {
                sideSheet.disableTopRightButtons();
                sideSheet.showBottomButton(false);
            }
            else {
                sideSheet.enableResetNestedSVSide();
                sideSheet.showBottomButton(true);
            }

            final DialogObject dialogObject = sideSheet.getDialogObject();
            // The per-dialog filter and the parent's team lists must be in place before
            // onBeginDeploy reads the dialogObject getters.
            if(filterOptionsJson != null) {
                dialogObject.setFilterObject(filterOptionsJson, parentDialog.getExcludedTeams(), parentDialog.getWhitelistedTeams());
            }

            View mainView = dialogObject.getBaseView();

            final LinearLayout llNormalFilters = mainView.findViewById(R.id.llNormalFilters);
            final LinearLayout llCompoundFilters = mainView.findViewById(R.id.llCompoundFilters);
            final ScrollView svNormalFilters = mainView.findViewById(R.id.svNormalFilters);
            llCompoundFilters.setVisibility(View.GONE);
            LinearLayout sortTabsLayout = mainView.findViewById(R.id.llSortTabs);
            sortTabsLayout.setVisibility(View.VISIBLE);

            final LinearLayout simpleTabLayout = mainView.findViewById(R.id.llSimpleTab);
            final LinearLayout advancedTabLayout = mainView.findViewById(R.id.llAdvancedTab);
            TextView simpleTabText = simpleTabLayout.findViewById(R.id.tvName);
            TextView advancedTabText = advancedTabLayout.findViewById(R.id.tvName);

            View simpleHightlightView = simpleTabLayout.findViewById(R.id.vHighlight);
            View advancedHighlightView = advancedTabLayout.findViewById(R.id.vHighlight);

            simpleTabText.setText("Normal");
            advancedTabText.setText("Compound");

            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);
            // Index 0 highlights the Normal tab. The two tabs are exclusive: one shows the normal
            // scroll, the other shows the compound panel.
            handleTabHightlight(0, whiteColor, grayColor, simpleHightlightView, advancedHighlightView, null, null, simpleTabText, advancedTabText, null, null);

            simpleTabLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.VISIBLE);
                    svNormalFilters.setVisibility(View.VISIBLE);
                    llCompoundFilters.setVisibility(View.GONE);
                    handleTabHightlight(0, whiteColor, grayColor, simpleHightlightView, advancedHighlightView, null, null, simpleTabText, advancedTabText, null, null);
                }
            });

            advancedTabLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);
                    llNormalFilters.setVisibility(View.GONE);
                    svNormalFilters.setVisibility(View.GONE);
                    llCompoundFilters.setVisibility(View.VISIBLE);
                    handleTabHightlight(1, whiteColor, grayColor, simpleHightlightView, advancedHighlightView, null, null, simpleTabText, advancedTabText, null, null);
                }
            });

            final LinearLayout itemSort = mainView.findViewById(R.id.itemSort);
            final LinearLayout itemPos = mainView.findViewById(R.id.itemPos);
            final LinearLayout itemTeam = mainView.findViewById(R.id.itemTeam);
            final LinearLayout itemSalary = mainView.findViewById(R.id.itemSalary);
            final LinearLayout itemProj = mainView.findViewById(R.id.itemProj);
            final LinearLayout itemAdjOnly = mainView.findViewById(R.id.itemAdjOnly);
            final LinearLayout itemInjured = mainView.findViewById(R.id.itemInjured);
            final LinearLayout itemAdv = mainView.findViewById(R.id.itemAdv);
            final LinearLayout itemCustom = mainView.findViewById(R.id.itemCustom);
            final LinearLayout itemCompoundFilter = mainView.findViewById(R.id.itemCompoundFilter);

            itemCompoundFilter.setVisibility(View.GONE);
            RecyclerView rv = itemPos.findViewById(R.id.rvBottom);
            rv.setVisibility(View.VISIBLE);
            // possibleFilters may be null here. In that case onBeginDeploy fills the items.
            PositionRecylcerAdapter adapterPosition = new PositionRecylcerAdapter(possibleFilters, activity);
            rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            rv.setAdapter(adapterPosition);
            // Routes a position pick. Matchup mode only forwards it. Dialog mode stores it on
            // dialogObject and also forwards it, so positionChangedCallback must be non-null there
            // too. Global mode writes it to PlayerDatabase only. A null selection or null text is
            // labelled "All".
            adapterPosition.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter selectedFilter) {
                    VibrationHelper.vibratePhone(activity);
                    String text = selectedFilter == null || selectedFilter.getFilterText() == null ? "All" : selectedFilter.getFilterText();
                    if(showingDailyMatchup) {
                        positionChangedCallback.onPositionChanged(selectedFilter);
                    }
                    else {
                        if(filterOptionsJson != null) {
                            dialogObject.setPositionFilter(selectedFilter);
                            positionChangedCallback.onPositionChanged(selectedFilter);
                        }
                        else {
                            PlayerDatabase.getInstance().setPositionFilter(selectedFilter);
                        }
                    }
                    configureSideItem(itemPos, true, false, "Position", text, false, activity, showingDailyMatchup || filterOptionsJson != null, 1, filterOptionsJson, dialogObject);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

                }
            }, currentFilter);

            final FilterGroupSetAdapter statFiltersListAdapter = new FilterGroupSetAdapter();
            // Saved compound filter set for this sport, loaded with version 2. Its mGroupFilters
            // is read unguarded in the callbacks and listeners below, so the lookup must return an
            // object.
            final FilterOptionsJson statFilterSettingsJson = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, currentSportPeriod.getSport());

            // Only the salary, deploy, reset, bottom button, dismissed-dialog and salary-list
            // events do work. The others are no-ops.
            final DialogObject.BottomDialogCallback callback = new DialogObject.BottomDialogCallback() {
                @Override
                public void onViewSelectionMade(int convertedIndex) {

                }

                @Override
                public void onFilterSelected(int filterId) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onTabSelected(int convertedTabIndex) {

                }


                @Override
                public void onPDSalaryDataUpdated() {
                    // Refreshes this sheet first, then forwards to the parent so its list reflects
                    // the change.
                    onBeginDeploy();

                    if(parentDialog != null) {
                        parentDialog.onPDSalaryDataUpdated();
                    }
                }

                // Rebuilds every row label and re-attaches every switch listener from the current
                // state. It runs from onPDSalaryDataUpdated and onOtherDialogDismissed. Each
                // switch is attached with the value read at that moment.
                @Override
                public void onBeginDeploy() {

                    int minSalary = currentSportPeriod.getMinSalary(currentSlate);
                    int maxSalary = currentSportPeriod.getMaxSalary(currentSlate);

                    int currentMaxFilterSalary = filterOptionsJson != null ? dialogObject.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();
                    int currentMinFilterSalary = filterOptionsJson != null ? dialogObject.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();

                    // A bound counts as filtered only when it narrows the slate range. Example
                    // with a slate of 3000..10000: a filter of 4000..10000 gives "$4000 - $10000",
                    // and 3000..8000 gives "Up to $8000". With no narrowing the full range "$3000
                    // - $10000" shows. The "All" start value is always overwritten.
                    boolean maxSalaryFiltered = currentMaxFilterSalary < maxSalary;
                    boolean minSalaryFiltered = currentMinFilterSalary > minSalary;

                    String salaryText = "All";
                    if(minSalaryFiltered && maxSalaryFiltered)
                        salaryText = String.format("$%d - $%d", currentMinFilterSalary, currentMaxFilterSalary);
                    else
                    if(maxSalaryFiltered)
                        salaryText = String.format("Up to $%d", currentMaxFilterSalary);
                    else
                    if(minSalaryFiltered)
                        salaryText = String.format("$%d - $%d", currentMinFilterSalary, maxSalary);
                    else
                        salaryText = String.format("$%d - $%d", minSalary, maxSalary);

                    PositionFilter posFilter = null;
                    String posText = "All";

                    // In matchup and dialog mode the label comes from currentFilter, the value
                    // given when the sheet opened, not from later picks. onPositionChanged
                    // relabels the row directly with each new pick.
                    if(showingDailyMatchup || (filterOptionsJson != null)) {
                        posFilter = currentFilter;

                        if(posFilter != null && posFilter.getFilterText() != null)
                            posText = currentFilter.getFilterText();
                    }
                    else {
                        posFilter = filterOptionsJson != null ? dialogObject.getPositionFilter() : PlayerDatabase.getInstance().getPositionFilter();

                        if (posFilter != null && posFilter.getFilterText() != null)
                            posText = posFilter.getFilterText();
                    }

                    // The projection ceiling is 1.5 times the slate maximum, truncated. Example:
                    // 41.3 * 1.5 = 61.95, which becomes 61. The minimum counts as filtered only
                    // above 0. Example: a min of 10 with a max at the ceiling gives "10 - 61".
                    int maxProj = (int)(currentSportPeriod.getMaxProjection(currentSlate)*1.50d);
                    int currentMaxFilterProj = filterOptionsJson != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();
                    int currentMinFilterProj = filterOptionsJson != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();

                    boolean maxProjFiltered = currentMaxFilterProj < maxProj;
                    boolean minProjFiltered = currentMinFilterProj > 0;

                    String projText = "All";
                    if(minProjFiltered && maxProjFiltered)
                        projText = String.format("%d - %d", currentMinFilterProj, currentMaxFilterProj);
                    else
                    if(maxProjFiltered)
                        projText = String.format("%d - %d", 0, currentMaxFilterProj);
                    else
                    if(minProjFiltered)
                        projText = String.format("%d - %d", currentMinFilterProj, maxProj);
                    else
                        projText = String.format("%d - %d", 0, maxProj);

                    String sortText = (filterOptionsJson != null ? filterOptionsJson.mSortMode : PlayerDatabase.getInstance().getSortMode()).getDescription();

                    // Custom and group counts come from PlayerDatabase in every mode.
                    String customText = String.format("%d Active", PlayerDatabase.getInstance().getActiveStatFiltersCount());
                    String groupText = String.format("%s", PlayerDatabase.getInstance().getGroupFiltersCount() > 0 ? "On" : "Off");

                    // Example: 3 excluded teams whose first is X gives "Exclude: X+2". With 1
                    // excluded the "+" suffix is left off.
                    int excludedTeamsCount = filterOptionsJson != null ? dialogObject.getExcludedTeams().size() : currentSportPeriod.getTeamsExcludedCount(true);
                    String excludedTeamName = filterOptionsJson != null ? currentSportPeriod.getFirstTeamsExcludedName(dialogObject.getExcludedTeams()) :  currentSportPeriod.getFirstTeamsExcludedName(true);
                    String teamsText = "";
                    if(excludedTeamsCount == 0)
                        teamsText = "All Included";
                    else {
                        teamsText = String.format("Exclude: %s", excludedTeamName);
                        if (excludedTeamsCount > 1)
                            teamsText += String.format("+%d", excludedTeamsCount - 1);
                    }

                    configureSideItem(itemSort, true, false, "Sort", sortText, false, activity, showingDailyMatchup, 0, filterOptionsJson, dialogObject);
                    configureSideItem(itemPos, true, false, "Position", posText, false, activity, showingDailyMatchup || filterOptionsJson != null, 1, filterOptionsJson, dialogObject);
                    // The Teams row gets parentDialog in dialog mode and null otherwise, unlike
                    // the other rows, which get dialogObject.
                    configureSideItem(itemTeam, true, false, "Teams", teamsText, false, activity, showingDailyMatchup, 2, filterOptionsJson, filterOptionsJson != null ? parentDialog : null);
                    configureSideItem(itemSalary, true, false, "Salary", salaryText, false, activity, showingDailyMatchup, 3, filterOptionsJson, dialogObject);
                    configureSideItem(itemProj, true, false, "Projection", projText, false, activity, showingDailyMatchup, 4, filterOptionsJson, dialogObject);
                    configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);

                    // The toggle appears only when the parent asks for it. Both of the parent's
                    // team lists are cleared before the linked exclusions are grabbed. Without
                    // that order, repeated toggles would stack the same team ids. This sheet and
                    // the parent's sort are refreshed afterwards.
                    if( parentDialog != null && parentDialog.isShowingMainTeamFilterToggle() ) {

                        configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, activity, showingDailyMatchup, 2, filterOptionsJson,  dialogObject);

                        CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                VibrationHelper.vibratePhone(activity);
                                parentDialog.getExcludedTeams().clear();
                                parentDialog.getWhitelistedTeams().clear();
                                parentDialog.setConnectedToMainTeamFilter(b);

                                if( parentDialog.isConnectedToMainTeamFilter() )
                                    currentSportPeriod.grabExcludedTeamIds(parentDialog.getExcludedTeams());

                                dialogObject.onPDSalaryDataUpdated();
                                parentDialog.onPDSortModeUpdated();
                            }
                        };

                        // Global mode always starts the switch off.
                        boolean isSwitchOn = filterOptionsJson != null ? parentDialog.isConnectedToMainTeamFilter() : false;
                        addSwitchListenerToSideItemBottomSection(itemTeam, switchListener, isSwitchOn);
                    }

                    // In dialog mode this writes through parentDialog. In global mode it writes to
                    // PlayerDatabase.
                    CompoundButton.OnCheckedChangeListener switchListener1 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            VibrationHelper.vibratePhone(activity);
                            if(filterOptionsJson != null) {
                                parentDialog.setShowingAdjustmentsOnly(b);
                            }
                            else {
                                PlayerDatabase.getInstance().setShowingAdjustmentsOnly(b);
                            }
                        }
                    };
                    boolean isSwitchOn1 = filterOptionsJson != null ? dialogObject.getShowingAdjustmentsOnly() : PlayerDatabase.getInstance().getShowingAdjustmentsOnly();
                    BottomDrawerHelper.addSwitchListenerToSideItem(itemAdjOnly, switchListener1, isSwitchOn1);

                    configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);

                    CompoundButton.OnCheckedChangeListener switchListener3 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            VibrationHelper.vibratePhone(activity);
                            if(filterOptionsJson != null) {
                                dialogObject.setExcludeInjuredPlayers(b);
                            }
                            else {
                                PlayerDatabase.getInstance().setExcludeInjuredPlayers(b);
                            }
                        }
                    };
                    boolean isSwitchOn3 = filterOptionsJson != null ?  dialogObject.getExcludeInjuredPlayers() : PlayerDatabase.getInstance().getExcludeInjuredPlayers();
                    BottomDrawerHelper.addSwitchListenerToSideItem(itemInjured, switchListener3, isSwitchOn3);

                    configureSideItem(itemAdv, false, false, "Advanced Filters","", false, activity, showingDailyMatchup, 5, filterOptionsJson, dialogObject);
                    configureSideItem(itemCustom, true, false, "Advanced Stat Filter", customText, false, activity, showingDailyMatchup, 6, filterOptionsJson, dialogObject);
                    configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", groupText, false, activity, showingDailyMatchup, 8, filterOptionsJson, dialogObject);

                    List<PositionFilter> newPosFilters = new ArrayList<>();
                    SportType sportType = currentSportPeriod != null ? currentSportPeriod.getSport() : SportType.None;

                    // Football-type sports in matchup mode use their own matchup position list.
                    if (showingDailyMatchup && (sportType == SportType.Football || sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball)) {
                        newPosFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(currentSportPeriod, false);
                    }
                    else {

                        // A tiered slate replaces positions with "ALL" plus T1..Tn, where n is the
                        // highest tier in the salary list. Example: a highest tier of 4 gives ALL,
                        // T1, T2, T3, T4. T1 is always present, even for an empty list or tiers of
                        // 1 or less.
                        if (currentSlate != null && currentSlate.getIsTieredMode()) {

                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = "ALL";
                            filter.mFilterText = "ALL";
                            newPosFilters.add(filter);

                            int maxTier = 1;
                            List<SalaryInfo> salaryList = currentSportPeriod.getSalaryListForSlate(currentSlate, true);
                            for (SalaryInfo salaryInfo: salaryList) {
                                maxTier = Math.max( salaryInfo.getTier(), maxTier );
                            }

                            for(int t = 1; t <= maxTier; t++) {
                                PositionFilter filterTier = new PositionFilter();
                                filterTier.mPositionName = String.format("T%d", t);
                                filterTier.mFilterText = filterTier.mPositionName;
                                newPosFilters.add(filterTier);
                            }
                        }
                        else {
                            newPosFilters = currentSportPeriod.getSportDescription().getPositionFilters();
                        }
                    }

                    // Items are replaced only when the caller gave no list. The selection is set
                    // only when no current filter was passed. It falls back to the first entry,
                    // which is "ALL" on a tiered slate. An empty list leaves the selection null.
                    if(possibleFilters == null) {
                        PositionFilter defaultFilter = newPosFilters.size() > 0 ? newPosFilters.get(0) : null;
                        adapterPosition.setItems(newPosFilters);
                        if(currentFilter == null) {
                            adapterPosition.setSelectedFilter(posFilter != null ? posFilter : defaultFilter);
                        }
                    }
                    adapterPosition.notifyDataSetChanged();

                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                }

                // Reset clears the state of the current mode. Dialog mode resets the filter object
                // and its team lists, and global mode clears PlayerDatabase. The rows are then
                // relabelled like onBeginDeploy. Here the position label uses currentFilter only
                // in matchup mode, and the sort label always comes from PlayerDatabase.
                @Override
                public void onResetSelected() {

                    if(filterOptionsJson != null) {
                        filterOptionsJson.resetFilterValues();

                        dialogObject.getExcludedTeams().clear();
                        // This branch requires parentDialog. The linked exclusions are grabbed
                        // again after the clear, so a reset keeps the teams tied to the main
                        // filter.
                        if( parentDialog.isConnectedToMainTeamFilter() )
                            currentSportPeriod.grabExcludedTeamIds( dialogObject.getExcludedTeams() );

                        dialogObject.getWhitelistedTeams().clear();
                        if(parentDialog != null)
                            parentDialog.onPDSalaryDataUpdated();
                    }
                    else {
                        PlayerDatabase.getInstance().clearActiveFilters();
                    }

                    int minSalary = currentSportPeriod.getMinSalary(currentSlate);
                    int maxSalary = currentSportPeriod.getMaxSalary(currentSlate);

                    int currentMaxFilterSalary = filterOptionsJson != null ? dialogObject.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();
                    int currentMinFilterSalary = filterOptionsJson != null ? dialogObject.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();

                    boolean maxSalaryFiltered = currentMaxFilterSalary < maxSalary;
                    boolean minSalaryFiltered = currentMinFilterSalary > minSalary;

                    String salaryText = "All";
                    if(minSalaryFiltered && maxSalaryFiltered)
                        salaryText = String.format("$%d - $%d", currentMinFilterSalary, currentMaxFilterSalary);
                    else
                    if(maxSalaryFiltered)
                        salaryText = String.format("Up to $%d", currentMaxFilterSalary);
                    else
                    if(minSalaryFiltered)
                        salaryText = String.format("$%d - $%d", currentMinFilterSalary, maxSalary);
                    else
                        salaryText = String.format("$%d - $%d", minSalary, maxSalary);

                    PositionFilter posFilter = null;
                    String posText = "All";

                    if(showingDailyMatchup) {
                        posFilter = currentFilter;

                        if(posFilter != null && posFilter.getFilterText() != null)
                            posText = currentFilter.getFilterText();
                    }
                    else {
                        posFilter = filterOptionsJson != null ? dialogObject.getPositionFilter() : PlayerDatabase.getInstance().getPositionFilter();

                        if (posFilter != null && posFilter.getFilterText() != null)
                            posText = posFilter.getFilterText();
                    }

                    int maxProj = (int)(currentSportPeriod.getMaxProjection(currentSlate)*1.50d);
                    int currentMaxFilterProj = filterOptionsJson != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();
                    int currentMinFilterProj = filterOptionsJson != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();

                    boolean maxProjFiltered = currentMaxFilterProj < maxProj;
                    boolean minProjFiltered = currentMinFilterProj > 0;

                    String projText = "All";
                    if(minProjFiltered && maxProjFiltered)
                        projText = String.format("%d - %d", currentMinFilterProj, currentMaxFilterProj);
                    else
                    if(maxProjFiltered)
                        projText = String.format("%d - %d", 0, currentMaxFilterProj);
                    else
                    if(minProjFiltered)
                        projText = String.format("%d - %d", currentMinFilterProj, maxProj);
                    else
                        projText = String.format("%d - %d", 0, maxProj);

                    String sortText = PlayerDatabase.getInstance().getSortMode().getDescription();
                    String customText = String.format("%d Active", PlayerDatabase.getInstance().getActiveStatFiltersCount());
                    String groupText = String.format("%s", PlayerDatabase.getInstance().getGroupFiltersCount() > 0 ? "On" : "Off");

                    int excludedTeamsCount = filterOptionsJson != null ? dialogObject.getExcludedTeams().size() : currentSportPeriod.getTeamsExcludedCount(true);
                    String excludedTeamName = filterOptionsJson != null ? currentSportPeriod.getFirstTeamsExcludedName(dialogObject.getExcludedTeams()) :  currentSportPeriod.getFirstTeamsExcludedName(true);
                    String teamsText = "";
                    if(excludedTeamsCount == 0)
                        teamsText = "All Included";
                    else {
                        teamsText = String.format("Exclude: %s", excludedTeamName);
                        if (excludedTeamsCount > 1)
                            teamsText += String.format("+%d", excludedTeamsCount - 1);
                    }

                    configureSideItem(itemSort, true, false, "Sort", sortText, false, activity, showingDailyMatchup, 0, filterOptionsJson, dialogObject);
                    configureSideItem(itemPos, true, false, "Position", posText, false, activity, showingDailyMatchup || filterOptionsJson != null, 1, filterOptionsJson, dialogObject);
                    configureSideItem(itemTeam, true, false, "Teams", teamsText, false, activity, showingDailyMatchup, 2, filterOptionsJson, filterOptionsJson != null ? parentDialog : null);
                    configureSideItem(itemSalary, true, false, "Salary", salaryText, false, activity, showingDailyMatchup, 3, filterOptionsJson, dialogObject);
                    configureSideItem(itemProj, true, false, "Projection", projText, false, activity, showingDailyMatchup, 4, filterOptionsJson, dialogObject);
                    configureSideItem(itemAdjOnly, false, true, "Liked & Adjusted Only", "", false, true);

                    if( parentDialog != null && parentDialog.isShowingMainTeamFilterToggle() ) {

                        configureSideItemBottomSection(itemTeam, false, true, "Hide Optimizer Excluded Teams", "", false, activity, showingDailyMatchup, 2, filterOptionsJson,  dialogObject);

                        CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                VibrationHelper.vibratePhone(activity);
                                parentDialog.getExcludedTeams().clear();
                                parentDialog.getWhitelistedTeams().clear();
                                parentDialog.setConnectedToMainTeamFilter(b);

                                if( parentDialog.isConnectedToMainTeamFilter() )
                                    currentSportPeriod.grabExcludedTeamIds(parentDialog.getExcludedTeams());

                                dialogObject.onPDSalaryDataUpdated();
                                parentDialog.onPDSortModeUpdated();
                            }
                        };

                        boolean isSwitchOn = filterOptionsJson != null ? parentDialog.isConnectedToMainTeamFilter() : false;
                        addSwitchListenerToSideItemBottomSection(itemTeam, switchListener, isSwitchOn);
                    }

                    CompoundButton.OnCheckedChangeListener switchListener1 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            VibrationHelper.vibratePhone(activity);
                            if(filterOptionsJson != null) {
                                dialogObject.setShowingAdjustmentsOnly(b);
                            }
                            else {
                                PlayerDatabase.getInstance().setShowingAdjustmentsOnly(b);
                            }
                        }
                    };
                    boolean isSwitchOn1 = filterOptionsJson != null ? dialogObject.getShowingAdjustmentsOnly() : PlayerDatabase.getInstance().getShowingAdjustmentsOnly();
                    BottomDrawerHelper.addSwitchListenerToSideItem(itemAdjOnly, switchListener1, isSwitchOn1);

                    configureSideItem(itemInjured, false, true, "Hide Injured Players", "", false, true);
                    CompoundButton.OnCheckedChangeListener switchListener3 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            VibrationHelper.vibratePhone(activity);
                            if(filterOptionsJson != null) {
                                dialogObject.setExcludeInjuredPlayers(b);
                            }
                            else {
                                PlayerDatabase.getInstance().setExcludeInjuredPlayers(b);
                            }
                        }
                    };
                    boolean isSwitchOn3 = filterOptionsJson != null ? dialogObject.getExcludeInjuredPlayers() : PlayerDatabase.getInstance().getExcludeInjuredPlayers();
                    BottomDrawerHelper.addSwitchListenerToSideItem(itemInjured, switchListener3, isSwitchOn3);

                    configureSideItem(itemAdv, false, false, "Advanced Filters","", false, activity, showingDailyMatchup, 5, filterOptionsJson, dialogObject);
                    configureSideItem(itemCustom, true, false, "Advanced Stat Filter", customText, false, activity, showingDailyMatchup, 6, filterOptionsJson, dialogObject);
                    configureSideItem(itemCompoundFilter, true, false, "Compound Stat Filter", groupText, false, activity, showingDailyMatchup, 8, filterOptionsJson, dialogObject);

                    List<PositionFilter> newPosFilters = new ArrayList<>();
                    SportType sportType = currentSportPeriod != null ? currentSportPeriod.getSport() : SportType.None;

                    if (showingDailyMatchup && (sportType == SportType.Football || sportType == SportType.CanadianFootball || sportType == SportType.CollegeFootball)) {
                        newPosFilters = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(currentSportPeriod, false);
                    }
                    else {

                        if (currentSlate != null && currentSlate.getIsTieredMode()) {

                            PositionFilter filter = new PositionFilter();
                            filter.mPositionName = "ALL";
                            filter.mFilterText = "ALL";
                            newPosFilters.add(filter);

                            int maxTier = 1;
                            List<SalaryInfo> salaryList = currentSportPeriod.getSalaryListForSlate(currentSlate, true);
                            for (SalaryInfo salaryInfo: salaryList) {
                                maxTier = Math.max( salaryInfo.getTier(), maxTier );
                            }

                            for(int t = 1; t <= maxTier; t++) {
                                PositionFilter filterTier = new PositionFilter();
                                filterTier.mPositionName = String.format("T%d", t);
                                filterTier.mFilterText = filterTier.mPositionName;
                                newPosFilters.add(filterTier);
                            }
                        } else {
                            newPosFilters = currentSportPeriod.getSportDescription().getPositionFilters();
                        }
                    }

                    if(possibleFilters == null) {
                        PositionFilter defaultFilter = newPosFilters.size() > 0 ? newPosFilters.get(0) : null;
                        adapterPosition.setItems(newPosFilters);
                        if(currentFilter == null) {
                            adapterPosition.setSelectedFilter(posFilter != null ? posFilter : defaultFilter);
                        }
                    }
                    adapterPosition.notifyDataSetChanged();
                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                }

                @Override
                public void onBottomButtonSelected() {
                    sideSheet.dismiss();
                }

                @Override
                public void onDismissCompleted() {

                }

                // After another dialog closes, rows are relabelled and the shared saved set is
                // written before the list is refreshed. This keeps the stored copy matching what
                // is displayed.
                @Override
                public void onOtherDialogDismissed() {
                    onBeginDeploy();
                    SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> updatedSalaryList) {
                    // Refreshes only the count text, from the shared static value.
                    sideSheet.setBottomButtonText(String.format("Show %d players", BottomDrawerHelper.currentViewPlayerCount));
                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navDrawerMode) {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDFiltersCleared() {

                }
            };

            // The callback is set before the sheet is shown, so its first events reach this
            // object.
            dialogObject.setCallback(callback);

            // Matchup mode leaves only the position row.
            if(showingDailyMatchup) {
                itemSort.setVisibility(View.GONE);
                itemTeam.setVisibility(View.GONE);
                itemSalary.setVisibility(View.GONE);
                itemProj.setVisibility(View.GONE);
                itemAdjOnly.setVisibility(View.GONE);
                itemInjured.setVisibility(View.GONE);
                itemAdv.setVisibility(View.GONE);
                itemCustom.setVisibility(View.GONE);
                itemCompoundFilter.setVisibility(View.GONE);
            }

            // This runs after the matchup hiding. Either rule can hide a row.
            if(positionCountLimited) {
                itemPos.setVisibility(View.GONE);
                itemCustom.setVisibility(View.GONE);
                itemCompoundFilter.setVisibility(View.GONE);
            }

            // Dialog mode edits the filter it was handed, and global mode edits the database's
            // current filter. Either must be non-null, since its group list is read right away.
            FilterOptionsJson currentFilterOptionsJsonFinal = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();

            // Replace the active group filter with the saved group that has the same creation time
            FilterGroupSetJson currentlyEnabledFilterGroup =  currentFilterOptionsJsonFinal.mGroupFilters.size() > 0 ? currentFilterOptionsJsonFinal.mGroupFilters.get(0) : null;
            // Only the first active group counts as enabled. It is swapped for the saved instance
            // with the same TimeCreated, so later toggles and edits act on the object the list
            // displays. TimeCreated is the identity key here. If no saved group matches, the
            // active list is left empty.
            if(currentlyEnabledFilterGroup != null) {
                currentFilterOptionsJsonFinal.mGroupFilters.clear();

                for (FilterGroupSetJson filterGroupSetJson: statFilterSettingsJson.mGroupFilters) {
                    if(filterGroupSetJson.TimeCreated == currentlyEnabledFilterGroup.TimeCreated) {
                        currentFilterOptionsJsonFinal.mGroupFilters.add(filterGroupSetJson);
                        break;
                    }
                }
            }

            RecyclerView recyclerView = llCompoundFilters.findViewById(R.id.recyclerMatchupFilters);
            LinearLayout filterSelection = llCompoundFilters.findViewById(R.id.llFilterSelection);
            LinearLayout customzieSelection = llCompoundFilters.findViewById(R.id.llCustomizeSection);

            LinearLayout createNewFilter = llCompoundFilters.findViewById(R.id.itemStatFilterName);
            LinearLayout importFromClipboard = llCompoundFilters.findViewById(R.id.itemStatFilterName2);
            LinearLayout createNewFilterParent = llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);
            LinearLayout importFromClipboardParent = llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
            customzieSelection.setVisibility(View.VISIBLE);
            createNewFilter.setVisibility(View.VISIBLE);
            importFromClipboard.setVisibility(View.VISIBLE);

            final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // This is a one-element array so the anonymous listeners can assign the pasted text.
            final String[] pasteData = {""};

            // Creates an empty group, adds it to the saved set and makes it the only active group.
            // It is then persisted and opened in the editor. The name counts the saved groups:
            // with 3 saved it becomes "New Filter #4". After deletes, names can repeat, but
            // TimeCreated stays distinct.
            createNewFilterParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    FilterGroupSetJson setJson = new FilterGroupSetJson();
                    setJson.TimeCreated = System.currentTimeMillis();
                    setJson.Name = String.format("New Filter #%d", statFilterSettingsJson.mGroupFilters.size() + 1);

                    statFilterSettingsJson.addMatchupFilterGroup(setJson, false);
                    currentFilterOptionsJsonFinal.mGroupFilters.clear();
                    currentFilterOptionsJsonFinal.addMatchupFilterGroup(setJson, false);

                    SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                    statFiltersListAdapter.notifyDataSetChanged();

                    BottomDrawerHelper.showFilterGroups(activity, dialogObject, setJson, currentFilterOptionsJsonFinal, false);
                }
            });

            // Import reads the first clip item. Gson failures are caught and reported with the
            // failure toast. Empty or JSON-null text (a non-text item reads as "null") makes
            // fromJson return null, and its dereference lands in the same catch. A fresh
            // TimeCreated keeps the import distinct from any saved group, even when the same
            // filter is imported twice.
            importFromClipboardParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    if( !clipboard.hasPrimaryClip())
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                    else
                    {
                        ClipData.Item item1 = clipboard.getPrimaryClip().getItemAt(0);
                        pasteData[0] = String.valueOf(item1.getText());

                        try {
                            FilterGroupSetJson newFilter = new Gson().fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                            newFilter.TimeCreated = System.currentTimeMillis();
                            newFilter.Name = newFilter.Name + " [Imported]";

                            statFilterSettingsJson.addMatchupFilterGroup(newFilter, false);

                            currentFilterOptionsJsonFinal.mGroupFilters.clear();
                            currentFilterOptionsJsonFinal.addMatchupFilterGroup(newFilter, false);

                            SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                            statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                            statFiltersListAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        }
                        catch (Exception ex) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }
                    }
                }
            });

            configureSideItem(createNewFilter, false, false, "Create New Filter", "", false, false);
            configureSideItem(importFromClipboard, false, false, "Import From Clipboard", "", false, false);

            TextView tvName1 = createNewFilter.findViewById(R.id.tvTitle);
            TextView tvName2 = importFromClipboard.findViewById(R.id.tvTitle);

            tvName1.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
            tvName2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(statFiltersListAdapter);
            recyclerView.setLayoutManager(layoutManager);

            // The override makes the adapter reflect the dialog's filter instead of the global
            // one.
            if(filterOptionsJson != null)
                statFiltersListAdapter.setFilterOverride(filterOptionsJson);
            statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
            // The Import and Selector rows repeat the clipboard import and the create flows. Any
            // other row toggles that group. The parent is notified after every pick.
            statFiltersListAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson selectedFilerGroup) {

                    if(selectedFilerGroup.Import) {
                        VibrationHelper.vibratePhone(activity);

                        if( !clipboard.hasPrimaryClip())
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                        else
                        {
                            ClipData.Item item1 = clipboard.getPrimaryClip().getItemAt(0);
                            pasteData[0] = String.valueOf(item1.getText());

                            try {
                                FilterGroupSetJson newFilter = new Gson().fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>(){}.getType());
                                newFilter.TimeCreated = System.currentTimeMillis();
                                newFilter.Name = newFilter.Name + " [Imported]";

                                statFilterSettingsJson.addMatchupFilterGroup(newFilter, false);

                                currentFilterOptionsJsonFinal.mGroupFilters.clear();
                                currentFilterOptionsJsonFinal.addMatchupFilterGroup(newFilter, false);

                                SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                                statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                                statFiltersListAdapter.notifyDataSetChanged();

                                UtilityHelper.showCustomToast(activity, "Filter Import Success");
                            }
                            catch (Exception ex) {
                                UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                            }
                        }
                    }
                    else
                    if(selectedFilerGroup.Selector) {
                        VibrationHelper.vibratePhone(activity);

                        FilterGroupSetJson setJson = new FilterGroupSetJson();
                        setJson.TimeCreated = System.currentTimeMillis();
                        setJson.Name = String.format("New Filter #%d", statFilterSettingsJson.mGroupFilters.size() + 1);

                        statFilterSettingsJson.addMatchupFilterGroup(setJson, false);
                        currentFilterOptionsJsonFinal.mGroupFilters.clear();
                        currentFilterOptionsJsonFinal.addMatchupFilterGroup(setJson, false);

                        SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);

                        statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                        statFiltersListAdapter.notifyDataSetChanged();

                        BottomDrawerHelper.showFilterGroups(activity, dialogObject, setJson, currentFilterOptionsJsonFinal, false);
                    }
                    else {
                        // An ordinary row only flips the group in the active set. The saved set is
                        // not written here.
                        currentFilterOptionsJsonFinal.toggleMatchupFilterGroup(selectedFilerGroup, false);
                        statFiltersListAdapter.notifyDataSetChanged();
                    }

                    if(parentDialog != null) {
                        parentDialog.onPDSalaryDataUpdated();
                    }
                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson selectedFilerGroup) {
                    BottomDrawerHelper.showFilterGroups(activity, dialogObject, selectedFilerGroup, currentFilterOptionsJsonFinal, false);
                }

                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson selectedFilerGroup) {
                    // A deleted group is removed from both the saved and the active set, then the
                    // saved set is persisted. Otherwise it would return the next time the sheet
                    // opens.
                    statFilterSettingsJson.removeMatchupFilterGroup(selectedFilerGroup, false);
                    currentFilterOptionsJsonFinal.removeMatchupFilterGroup(selectedFilerGroup, false);

                    SharedApp.getAppDatabase().savedFilterDao().save(statFilterSettingsJson);
                    statFiltersListAdapter.setFilters(statFilterSettingsJson.mGroupFilters);
                    statFiltersListAdapter.notifyDataSetChanged();
                }

                // Export stamps the saved set's sport onto the group in place, then copies the
                // group to the clipboard as JSON. Serializer failures show the export failure
                // toast.
                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson selectedFilerGroup) {

                    try {
                        selectedFilerGroup.Sport = statFilterSettingsJson.mSport;

                        String json = new Gson().toJson(selectedFilerGroup);
                        ClipData clip = ClipData.newPlainText("Filter", json);
                        clipboard.setPrimaryClip(clip);

                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    }
                    catch (Exception ex) {
                        UtilityHelper.showCustomToast(activity,"Filter Export Failed");
                    }
                }
            });

            filterSelection.setVisibility(View.VISIBLE);
            // The sheet is shown last, after all rows and listeners are wired.
            sideSheet.show();
        }
        catch(Exception ex) {
            // An exception while building is reported and the sheet is never shown. Exceptions
            // thrown later inside listeners are not caught here.
            UtilityHelper.report(ex);
        }
    }
    /**
     * Opens the filter side sheet for one section, chosen by filterType. Types 0 and 8 hand off to
     * other sheets. Types 1 to 7 share one layout and reveal one section of it. A non-null
     * filterOptionsJson means the sheet edits a filter held by the dialog object, and reads and
     * writes go there. Otherwise they go to the global PlayerDatabase. In that case
     * parentFilterObject must be non-null.
     */
    public static void showFilterOptionsDetailed(final Activity activity, boolean showingDFS, int filterType, final FilterMatchupOptionJson matchupFilter, final FilterOptionsJson filterOptionsJson, final DialogObject parentFilterObject) {

        try {
            // These two types return before the period and slate checks, so they open even when no
            // period or slate is selected.
            if (filterType == 0) {
                showSortOptions(activity, false, parentFilterObject);
                return;
            } else if (filterType == 8) {
                showFilterGroupSets(activity, null, false);
                return;
            }

            final SportPeriod  period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }

            SlateJson slate = period.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            CustomSideSheet sideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.drawer_dialog_filters, filterType == 7 ? 58 : 37);
            final int finalType = filterType;

            // If no sheet can be created, the method returns without showing anything or any
            // message.
            if (sideSheet != null) {
                final DialogObject mBottomDialog = sideSheet.getDialogObject();

                // Only in editing mode is the passed filter loaded into the dialog, together with
                // the parent's team sets. parentFilterObject must be non-null here.
                if (filterOptionsJson != null) {
                    mBottomDialog.setFilterObject(filterOptionsJson, parentFilterObject.getExcludedTeams(), parentFilterObject.getWhitelistedTeams());
                }

                mBottomDialog.setPeriod(period);
                sideSheet.setBackButton(R.drawable.v95_icon_chevron_left);
                sideSheet.showBottomButton(true);
                sideSheet.disableTopRightButtons();
                if (filterType == 7) {
                    sideSheet.setBottomButtonText("Save Stat Filter");
                } else {
                    // "Show N players" appears only when the sheet works on the global filter.
                    // Editing a passed filter shows "Close".
                    sideSheet.setBottomButtonText(filterOptionsJson == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");
                }

                final SportPeriod p = period;
                final List<PeriodMatchupDataJson> matchupData = p.getMatchupData();
                final List<String> matchupTitles = new ArrayList<>();
                // Titles are built in the same order as matchupData. An index from the type
                // selector can then be used directly as a matchupData index.
                for (PeriodMatchupDataJson matchup : matchupData) {
                    matchupTitles.add(matchup.Name);
                }

                // When a filter is passed in, this is that same instance. Every selector and
                // slider below writes straight into it, and nothing waits for the save button. A
                // new blank filter is used only in creation mode.
                final FilterMatchupOptionJson selectedMatchupFilter = matchupFilter != null ? matchupFilter : new FilterMatchupOptionJson();
                final CustomStatTypeAdapter matchupTypeSelector = new CustomStatTypeAdapter(matchupTitles);
                final CustomStatTypeAdapter columnSelector = new CustomStatTypeAdapter(new ArrayList<String>());
                final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();
                // The stored version-2 filter for this sport holds the stat filter list. It is
                // dereferenced below without a null check. If it is missing, the outer catch
                // reports the exception and no sheet is shown.
                final FilterOptionsJson mainProcedureFilter = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, p.getSport());
                final FilterOptionsJson currentFilter = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();

                if (matchupFilter == null) {
                    // A new stat filter's default name counts the stored ones plus one. Two
                    // existing filters give "Filter 3".
                    selectedMatchupFilter.CustomName = String.format("Filter %d", mainProcedureFilter.mMatchupFilters.size() + 1);
                }

                mBottomDialog.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onBottomButtonSelected() {

                        // Save path for the stat filter editor. A new filter is stamped with the
                        // current time and added both to the filter being edited and to the stored
                        // version-2 filter. An existing filter is passed to modifyFilter on the
                        // stored filter instead. Only the stored filter is written to the database
                        // here.
                        if (finalType == 7) {
                            int col = matchupTypeSelector.getSelectedSportIndex();
                            columnSelector.getSelectedSportIndex();
                            PeriodMatchupDataJson json = matchupData.get(col);
                            FilterOptionsJson filter = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();

                            if (matchupFilter == null) {
                                selectedMatchupFilter.TimeCreated = System.currentTimeMillis();
                                filter.addMatchupFilter(selectedMatchupFilter, false);
                                mainProcedureFilter.addMatchupFilter(selectedMatchupFilter, false);
                            } else {
                                mainProcedureFilter.modifyFilter(matchupFilter, false);
                            }

                            SharedApp.getAppDatabase().savedFilterDao().save(mainProcedureFilter);
                        }
                        sideSheet.dismiss();
                    }

                    @Override
                    public void onDismissCompleted() {

                    }

                    @Override
                    public void onTabSelected(int nTabIndex) {

                    }

                    @Override
                    public void onFilterSelected(int nFilterIndex) {

                    }

                    @Override
                    public void onViewSelectionMade(int nSelectionIndex) {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum type) {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {
                        // The player count shown on the button is refreshed whenever the salary
                        // list changes, except in the editor, whose button is the save action.
                        if (finalType != 7) {
                            sideSheet.setBottomButtonText(filterOptionsJson == null ? String.format("Show %d players", currentViewPlayerCount) : "Close");
                        }
                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchTerm) {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {
                        // Salary updates are forwarded to the parent dialog, when there is one.
                        if (parentFilterObject != null)
                            parentFilterObject.onPDSalaryDataUpdated();
                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onBeginDeploy() {
                        // Stat filters are reloaded from the database each time the sheet deploys.
                        // This picks up changes saved by the editor, which runs as a separate
                        // sheet.
                        if (finalType == 6) {
                            FilterOptionsJson mainProc = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, p.getSport());
                            statFilterAdapter.setFilters(mainProc.mMatchupFilters);
                        }
                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onFileLocationReceived(Uri fileUri) {

                    }

                    @Override
                    public void onOtherDialogDismissed() {
                        // The editor opened from this list is another dialog. Reloading when it
                        // closes makes a just-saved or edited filter appear without reopening this
                        // sheet.
                        if (finalType == 6) {
                            FilterOptionsJson mainProc = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, p.getSport());
                            statFilterAdapter.setFilters(mainProc.mMatchupFilters);
                        }
                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }
                });

                View v = mBottomDialog.getBaseView();

                RecyclerView recylcerPositions = v.findViewById(R.id.recylcerPositions);
                recylcerPositions.setVisibility(View.VISIBLE);

                final TextView tvSalaryClear = v.findViewById(R.id.tvSalaryClear);
                final TextView tvSalarySelection = v.findViewById(R.id.tvSalarySelection);
                final TextView tvProjectionClear = v.findViewById(R.id.tvProjectionClear);
                final TextView tvProjectionSelection = v.findViewById(R.id.tvProjectionSelection);
                final DialogObject dialogObject = mBottomDialog;
                final RangeSeekBar<Integer> rangeSalary = (RangeSeekBar<Integer>)v.findViewById(R.id.rangeSalary);
                final RangeSeekBar<Integer> rangeProjection = (RangeSeekBar<Integer>)v.findViewById(R.id.rangeProjection);
                final RangeSeekBar<Integer> rangeHockeyLine = (RangeSeekBar<Integer>)v.findViewById(R.id.rangeHockeyLine);
                final RangeSeekBar<Integer> rangePowerPlayLine = (RangeSeekBar<Integer>)v.findViewById(R.id.rangePowerPlayLine);
                final RangeSeekBar<Integer> rangeBattingOrder = v.findViewById(R.id.rangeBaseballOrder);
                final TextView tvMatchupStatRange = v.findViewById(R.id.tvMatchupStatRange);

                TextView tvSalaryMin = (TextView)v.findViewById(R.id.tvFilterSalMin);
                TextView tvSalaryMax = (TextView)v.findViewById(R.id.tvFilterSalMax);
                TextView tvProjectionMax = (TextView)v.findViewById(R.id.tvFilterProjMax);
                TextView tvProjectionMin = (TextView)v.findViewById(R.id.tvFilterProjMin);
                SwitchCompat switchShowAdjustmentsOnly = (SwitchCompat)v.findViewById(R.id.switchShowAdjustmentsOnly);
                LinearLayout llShowAdjustmentsOnly = (LinearLayout)v.findViewById(R.id.llShowAdjustmentsOnly);
                LinearLayout llNhlFilters = v.findViewById(R.id.llNhlFilters);
                LinearLayout llMlbFilters = v.findViewById(R.id.llMlbFilters);
                RecyclerView recyclerMatchupFilters = v.findViewById(R.id.recyclerMatchupFilters);
                RecyclerView recyclerSavedFilters = v.findViewById(R.id.recyclerSavedFilters);
                LinearLayout itemStatFilterType1 = v.findViewById(R.id.itemStatFilterType1);
                LinearLayout itemStatFilterType2 = v.findViewById(R.id.itemStatFilterType2);
                LinearLayout itemStatFilterName = v.findViewById(R.id.itemStatFilterName);
                LinearLayout itemStatFilterRange = v.findViewById(R.id.itemStatFilterRange);
                LinearLayout llFilterSelection = v.findViewById(R.id.llFilterSelection);
                LinearLayout llFilterCreation = v.findViewById(R.id.llFilterCreation);
                RangeSeekBar<Number> rangeStatFilter = v.findViewById(R.id.rangeStatFilter);
                TextView tvStatFilterMin = v.findViewById(R.id.tvStatFilterMin);
                TextView tvStatFilterMax = v.findViewById(R.id.tvStatFilterMax);
                final Spinner spinnerCompare = v.findViewById(R.id.spinnerCompare);
                final EditText etNumber = v.findViewById(R.id.etNumber);
                final LinearLayout llSaveFilter = v.findViewById(R.id.llSaveFilter);
                final LinearLayout llSaveAsNewFilter = v.findViewById(R.id.llSaveAsNewFilter);
                final LinearLayout llSaveFilterOptions = v.findViewById(R.id.llSaveFilterOptions);
                final EditText etFilterName = v.findViewById(R.id.etFilterName);

                LinearLayout llSortSection = v.findViewById(R.id.llSortSection);
                LinearLayout llPositionSection = v.findViewById(R.id.llPositionSection);
                LinearLayout llTeamSection = v.findViewById(R.id.llTeamSection);
                LinearLayout llSalarySection = v.findViewById(R.id.llSalarySection);
                LinearLayout llProjectionSection = v.findViewById(R.id.llProjectionSection);
                LinearLayout llAdvancedSection = v.findViewById(R.id.llAdvancedSection);
                LinearLayout llCustomizeSection = v.findViewById(R.id.llCustomizeSection);

                // Every section starts hidden, and the switch below reveals the one that matches
                // filterType. Stat filter creation has its own area, hidden here unless the type
                // is 7.
                llSortSection.setVisibility(View.GONE);
                llPositionSection.setVisibility(View.GONE);
                llTeamSection.setVisibility(View.GONE);
                llSalarySection.setVisibility(View.GONE);
                llProjectionSection.setVisibility(View.GONE);
                llAdvancedSection.setVisibility(View.GONE);
                llCustomizeSection.setVisibility(View.GONE);

                String navText = "";
                llFilterCreation.setVisibility(View.GONE);

                switch (filterType) {
                    case 0 : {
                        navText = "Sort";
                        llSortSection.setVisibility(View.VISIBLE);
                    } break;
                    case 1 : {
                        navText = "Position";
                        llPositionSection.setVisibility(View.VISIBLE);
                    } break;
                    case 2 : {
                        navText = "Teams";
                        llTeamSection.setVisibility(View.VISIBLE);
                    } break;
                    case 3 : {
                        navText = "Salary";
                        llSalarySection.setVisibility(View.VISIBLE);
                    } break;
                    case 4 : {
                        navText = "Projection";
                        llProjectionSection.setVisibility(View.VISIBLE);
                    } break;
                    case 5 : {
                        navText = "Advanced";
                        llAdvancedSection.setVisibility(View.VISIBLE);
                    } break;
                    case 6: {
                        llCustomizeSection.setVisibility(View.VISIBLE);
                        navText = "Advanced Stat Filter";
                    } break;
                    case 7: {
                        llFilterCreation.setVisibility(View.VISIBLE);
                        navText = "Create New Advanced Stat Filter";

                    } break;
                }

                LinearLayoutManager llm = new LinearLayoutManager(activity);
                llm.setOrientation(RecyclerView.VERTICAL);
                // This list shows the stored version-2 stat filters, not only those in the current
                // filter.
                recyclerMatchupFilters.setAdapter(statFilterAdapter);
                recyclerMatchupFilters.setLayoutManager(llm);
                statFilterAdapter.setFilters(mainProcedureFilter.mMatchupFilters);
                final FilterOptionsJson currFilter = currentFilter;
                StatFilterAdapter.StatFilterEventsCallback statFilterEventsCallback = new StatFilterAdapter.StatFilterEventsCallback() {
                    @Override
                    public void onFilterDeleteRequest(FilterMatchupOptionJson filterMatchupOptionJson) {
                        // A deleted stat filter is removed from the stored filter and persisted.
                        // It is also removed from the current filter under both flag values, so it
                        // no longer applies to the list either.
                        FilterOptionsJson mainProc = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, p.getSport());
                        mainProc.removeMatchupFilter(filterMatchupOptionJson, false);
                        currFilter.removeMatchupFilter(filterMatchupOptionJson,false);
                        currFilter.removeMatchupFilter(filterMatchupOptionJson,true);
                        SharedApp.getAppDatabase().savedFilterDao().save(mainProc);
                        statFilterAdapter.setFilters(mainProc.mMatchupFilters);
                        statFilterAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFilterEditRequest(FilterMatchupOptionJson filterMatchupOptionJson) {
                        // The editor opens as a new sheet over this one, with the same target
                        // filter and parent dialog.
                        BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDFS, 7, filterMatchupOptionJson, filterOptionsJson, parentFilterObject);
                    }

                    @Override
                    public void onFilterOptionsRequest(FilterMatchupOptionJson filterMatchupOptionJson) {

                    }

                    @Override
                    public void onFilterSelectRequest(FilterMatchupOptionJson filterMatchupOptionJson) {
                        // A Selector entry opens the editor in creation mode instead of toggling.
                        // Any other entry is switched on or off in the current filter. That toggle
                        // is not persisted here.
                        if (filterMatchupOptionJson.Selector) {
                            VibrationHelper.vibratePhone(activity);
                            BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDFS, 7, null, filterOptionsJson, parentFilterObject);
                            return;
                        }
                        currFilter.toggleMatchupFilter(filterMatchupOptionJson, false);
                        statFilterAdapter.notifyDataSetChanged();
                    }
                };
                statFilterAdapter.setCallback(statFilterEventsCallback);

                LinearLayoutManager llmFilters = new LinearLayoutManager(activity);
                llmFilters.setOrientation(RecyclerView.VERTICAL);
                final CustomSavedFilterAdapter filterAdapter = new CustomSavedFilterAdapter();
                recyclerSavedFilters.setAdapter(filterAdapter);
                recyclerSavedFilters.setLayoutManager(llmFilters);
                // Saved filters for this sport are listed with version 2.
                List<FilterOptionsJson> allFilters = SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptionsWithVersion(2, p.getSport());
                filterAdapter.setFilters(allFilters);
                filterAdapter.setOnFilterTapppedCallback(new CustomSavedFilterAdapter.CustomSavedFilterTappedCallback() {
                    @Override
                    public void onFilterTapped(FilterOptionsJson selectedFilter) {
                        VibrationHelper.vibratePhone(activity);
                        PlayerDatabase.getInstance().setCurrentFilter(selectedFilter);
                        filterAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onDeleteFilter(FilterOptionsJson selectedFilter) {
                        try  {
                            SharedApp.getAppDatabase().savedFilterDao().deleteFilter(selectedFilter);
                            // Reference comparison: the active filter is cleared only when the
                            // deleted object is the very instance that is current. The stat list
                            // is then pointed at the replacement filter's matchup filters.
                            if (PlayerDatabase.getInstance().getCurrentFilter() == selectedFilter) {
                                PlayerDatabase.getInstance().clearActiveFilters();
                                FilterOptionsJson currentFilter = PlayerDatabase.getInstance().getCurrentFilter();
                                statFilterAdapter.setFilters(currentFilter.mMatchupFilters);
                            }
                            List<FilterOptionsJson> allFilters = SharedApp.getAppDatabase().savedFilterDao().getAllFilterOptions(p.getSport());
                            filterAdapter.setFilters(allFilters);
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });

                SportType type = period.getSport();

                // Only hockey and baseball get extra rows. Other sports leave both rows at their
                // layout visibility.
                switch (type) {
                    case Hockey: {
                        llNhlFilters.setVisibility(View.VISIBLE);
                    } break;
                    case Baseball: {
                        llMlbFilters.setVisibility(View.VISIBLE);
                    } break;
                }

                // A tap anywhere on the row is forwarded to the switch. performClick toggles it
                // and fires the change listener below.
                llShowAdjustmentsOnly.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchShowAdjustmentsOnly.performClick();
                    }
                });

                // The switch is seeded before its listener is attached, so the initial state
                // neither vibrates nor writes back.
                switchShowAdjustmentsOnly.setChecked(filterOptionsJson != null ? dialogObject.getShowingAdjustmentsOnly() : PlayerDatabase.getInstance().getShowingAdjustmentsOnly());
                switchShowAdjustmentsOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VibrationHelper.vibratePhone(activity);
                        if (filterOptionsJson != null) {
                            dialogObject.setShowingAdjustmentsOnly(isChecked);
                        } else {
                            PlayerDatabase.getInstance().setShowingAdjustmentsOnly(isChecked);
                        }
                    }
                });


                List<PositionFilter> positions = new ArrayList<>();
                SportType t = p != null ? p.getSport() : SportType.None;
                // Football variants in DFS mode get their own position set. Tiered slates get tier
                // buttons. Everything else uses the sport's standard positions.
                if (showingDFS && (t == SportType.Football || t ==SportType.CanadianFootball || t == SportType.CollegeFootball)) {
                    positions = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(p, showingDFS);
                } else if (slate != null && slate.getIsTieredMode()) {
                    PositionFilter all = new PositionFilter();
                    all.mPositionName = "ALL";
                    all.mFilterText = "ALL";
                    positions.add(all);

                    // Tiered slates list ALL plus one entry per tier, up to the highest tier found
                    // among the slate's salaries, and never fewer than one. Tiers 1 to 6 give ALL,
                    // T1 … T6. An empty salary list gives ALL, T1.
                    int maxTier = 1;
                    List<SalaryInfo> salaries = p.getSalaryListForSlate(slate, true);
                    for (SalaryInfo salary : salaries) {
                        maxTier = Math.max(salary.getTier(), maxTier);
                    }

                    for (int i = 1; i <= maxTier; i++) {
                        PositionFilter pos = new PositionFilter();
                        pos.mPositionName = String.format("T%d", i);
                        pos.mFilterText = pos.mPositionName;
                        positions.add(pos);
                    }
                } else {
                    positions = p.getSportDescription().getPositionFilters();
                }

                final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(positions, activity);
                recylcerPositions.setLayoutManager(new GridLayoutManager(activity, 4));
                recylcerPositions.setAdapter(positionAdapter);
                recylcerPositions.setItemAnimator(new DefaultItemAnimator());
                // The selected position always comes from PlayerDatabase, even when editing a
                // passed filter.
                PositionFilter f = PlayerDatabase.getInstance().getPositionFilter();
                positionAdapter.setSelectedFilter(f);

                int minSalary = period.getMinSalary(slate);
                int maxSalary = period.getMaxSalary(slate);
                // The projection slider runs past the slate's top projection, truncated to an int.
                // A top projection of 41.3 gives 61.95, which becomes 61.
                int maxProjection = (int)(period.getMaxProjection(slate) * 1.5);

                tvSalaryMin.setText(String.format("$%d", minSalary));
                tvSalaryMax.setText(String.format("$%d", maxSalary));
                tvProjectionMin.setText(String.format("%d fp", 0));
                tvProjectionMax.setText(String.format("%d fp", maxProjection));

                int salaryMin = filterOptionsJson != null ? dialogObject.getSalaryFilterMin() : PlayerDatabase.getInstance().getSalaryFilterMin();
                int salaryMax = filterOptionsJson != null ? dialogObject.getSalaryFilterMax() : PlayerDatabase.getInstance().getSalaryFilterMax();

                tvSalaryClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        // After a reset, the slider's values are read back and stored, so the
                        // filter matches the full range the slider now shows.
                        rangeSalary.resetSelectedValues();
                        if (filterOptionsJson != null) {
                            dialogObject.setSalaryRangeFilter(rangeSalary.getSelectedMinValue(), rangeSalary.getSelectedMaxValue());
                        } else {
                            PlayerDatabase.getInstance().setSalaryRangeFilter(rangeSalary.getSelectedMinValue(), rangeSalary.getSelectedMaxValue());
                        }
                        tvSalarySelection.setText(String.format("$%d - $%d", rangeSalary.getSelectedMinValue(), rangeSalary.getSelectedMaxValue()));
                    }
                });

                tvProjectionClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        rangeProjection.resetSelectedValues();
                        if (filterOptionsJson != null) {
                            dialogObject.setProjectionRangeFilter(rangeProjection.getSelectedMinValue(), rangeProjection.getSelectedMaxValue());
                        } else {
                            PlayerDatabase.getInstance().setProjectionRangeFilter(rangeProjection.getSelectedMinValue(), rangeProjection.getSelectedMaxValue());
                        }
                        tvProjectionSelection.setText(String.format("%dfp - %dfp", rangeProjection.getSelectedMinValue(), rangeProjection.getSelectedMaxValue()));
                    }
                });

                // The label clamps the stored range to the slate's range. A stored minimum of 3000
                // on a slate starting at 3500 shows $3500.
                tvSalarySelection.setText(String.format("$%d - $%d", salaryMin > minSalary ? salaryMin : minSalary, salaryMax < maxSalary ? salaryMax : maxSalary));

                // The step is 100 when the top salary is above 1000, and 1 otherwise. The range is
                // set before the selected values, which fall within it. The listener is attached
                // last.
                rangeSalary.setRangeValues(minSalary, maxSalary, maxSalary > 1000 ? 100 : 1);
                rangeSalary.setSelectedMinValue(salaryMin);
                rangeSalary.setSelectedMaxValue(salaryMax);
                rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                        if (filterOptionsJson != null) {
                            dialogObject.setSalaryRangeFilter(minValue, maxValue);
                        } else {
                            PlayerDatabase.getInstance().setSalaryRangeFilter(minValue, maxValue);
                        }
                        tvSalarySelection.setText(String.format("$%d - $%d", minValue, maxValue));
                    }
                });

                int projMin = filterOptionsJson != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin();
                int projMax = filterOptionsJson != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax();

                // A stored minimum below zero shows as 0, and a stored maximum beyond the slider
                // shows as the slider's top.
                tvProjectionSelection.setText(String.format("%dfp - %dfp", projMin > 0 ? projMin : 0, projMax < maxProjection ? projMax : maxProjection));

                rangeProjection.setRangeValues(0, (int)maxProjection, 1);
                rangeProjection.setSelectedMinValue(filterOptionsJson != null ? dialogObject.getProjFilterMin() : PlayerDatabase.getInstance().getProjFilterMin());
                rangeProjection.setSelectedMaxValue(filterOptionsJson != null ? dialogObject.getProjFilterMax() : PlayerDatabase.getInstance().getProjFilterMax());
                rangeProjection.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                        if (filterOptionsJson != null) {
                            dialogObject.setProjectionRangeFilter(minValue, maxValue);
                        } else {
                            PlayerDatabase.getInstance().setProjectionRangeFilter(minValue, maxValue);
                        }
                        tvProjectionSelection.setText(String.format("%dfp - %dfp", minValue, maxValue));
                    }
                });

                // The hockey line runs 0 to 4, the power play line 0 to 2 and the batting order 0
                // to 9. All three are seeded from currFilter, while their listeners write to the
                // current filter of the dialog or of PlayerDatabase.
                rangeHockeyLine.setRangeValues(0, 4, 1);
                rangeHockeyLine.setSelectedMinValue(currFilter.mMinHockeyLine);
                rangeHockeyLine.setSelectedMaxValue(currFilter.mMaxHockeyLine);
                rangeHockeyLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                        if (filterOptionsJson != null) {
                            dialogObject.getCurrentFilter().setHockeyLineFilter(minValue, maxValue);
                        } else {
                            PlayerDatabase.getInstance().getCurrentFilter().setHockeyLineFilter(minValue, maxValue);
                        }
                    }
                });

                rangeBattingOrder.setRangeValues(0, 9, 1);
                rangeBattingOrder.setSelectedMinValue(currFilter.mMinBattingOrder);
                rangeBattingOrder.setSelectedMaxValue(currFilter.mMaxBattingOrder);
                rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
                        if (filterOptionsJson != null) {
                            dialogObject.getCurrentFilter().setMlbBattingOrder(min, max);
                        } else {
                            PlayerDatabase.getInstance().getCurrentFilter().setMlbBattingOrder(min, max);
                        }
                    }
                });

                rangePowerPlayLine.setRangeValues(0, 2, 1);
                rangePowerPlayLine.setSelectedMinValue(currFilter.mMinPowerPlayLine);
                rangePowerPlayLine.setSelectedMaxValue(currFilter.mMaxPowerPlayLine);
                rangePowerPlayLine.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer min, Integer max) {
                        if (filterOptionsJson != null) {
                            dialogObject.getCurrentFilter().setHockeyPowerPlayLineFilter(min, max);
                        } else {
                            PlayerDatabase.getInstance().getCurrentFilter().setHockeyPowerPlayLineFilter(min, max);
                        }
                    }
                });

                final View.OnClickListener renameListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty name is ignored. Otherwise the row label is updated and
                        // then the matchup filter's name.
                        LineStarDialogHelper.showNameSaveDialog(activity, "Filter Name", selectedMatchupFilter.CustomName, false, new LineStarDialogHelper.EditStringSavedCallback() {
                            @Override
                            public void onStringSaved(String str) {
                                try {
                                    if (str == null || str.length() <= 0) {
                                        return;
                                    }

                                    updateGenericSideItemStatFilter(itemStatFilterName, str, 0);
                                    selectedMatchupFilter.CustomName = str;
                                } catch (Exception ex) {
                                    UtilityHelper.report(ex);
                                }
                            }
                        });
                    }
                };

                configureGenericSideItemStatFilter(itemStatFilterName, "Filter Name", renameListener, false, null,  R.drawable.v95_icon_rename, 0);
                configureGenericSideItemStatFilter(itemStatFilterRange, "Stat Range", null, true, null,  0, 0);

                llFilterSelection.setVisibility(View.VISIBLE);

                final List<PeriodMatchupDataJson> finalMatchupData = matchupData;
                final CustomStatTypeAdapter finalMatchupTypeSelector = matchupTypeSelector;
                final CustomStatTypeAdapter finalColumnSelector = columnSelector;

                // Picking a matchup type resets the filter to that matchup's first column with
                // LessThan set. The placeholder Value is replaced below by the column's observed
                // maximum, and MinValue by its observed minimum.
                CustomStatTypeAdapter.ItemSelectedCallback callback = new CustomStatTypeAdapter.ItemSelectedCallback() {
                    @Override
                    public void onItemSelected(int pos) {
                        VibrationHelper.vibratePhone(activity);
                        PeriodMatchupDataJson matchupSelected = finalMatchupData.get(pos);
                        if (matchupSelected != null) {
                            selectedMatchupFilter.MatchupId = matchupSelected.Id;
                            selectedMatchupFilter.MatchupName = matchupSelected.Name;
                            selectedMatchupFilter.MatchupCol = 0;
                            selectedMatchupFilter.LessThan = true;
                            selectedMatchupFilter.Value = 55;
                            selectedMatchupFilter.ColName = matchupSelected.Columns.get(0);
                            selectedMatchupFilter.MinValue = 0;
                            finalColumnSelector.setItems(matchupSelected.Columns);
                            spinnerCompare.setVisibility(View.VISIBLE);

                            // Both bounds start at 0, so the range always includes zero. Values 3
                            // to 12 give 0 to 12, and values -5 to -1 give -5 to 0. Blank,
                            // unparseable and NaN cells are skipped, so a column with no numbers
                            // gives 0 to 0.
                            double min = 0;
                            double max = 0;
                            if (matchupSelected != null) {
                                for (PlayerMatchupItemJson player : matchupSelected.PlayerMatchups) {
                                    String val = player.Values.get(0);
                                    if (val == null || val.length() <= 0) continue;

                                    try {
                                        double num = Double.parseDouble(val);
                                        if (Double.isNaN(num)) continue;

                                        min = Math.min(min, num);
                                        max = Math.max(max, num);
                                    } catch (NumberFormatException n) {

                                    }
                                }
                                etNumber.setText(String.format("%.2f", max));
                                etNumber.setVisibility(View.VISIBLE);

                                SpannableStringBuilder ssb = new SpannableStringBuilder();
                                Resources res = activity.getResources();
                                int color1 = UtilityHelper.getColor4ResourceId(activity);
                                int color2 = UtilityHelper.getColor1ResourceId(activity);

                                selectedMatchupFilter.MinValue = min;
                                selectedMatchupFilter.Value = max;

                                ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color1);
                                ViewHelper.appendSpannable(res, ssb, String.format("%.2f", min), 1.1f, color1);
                                ViewHelper.appendSpannable(res, ssb, " to ", 1, color1);
                                ViewHelper.appendSpannable(res, ssb, String.format("%.2f", max), 1.1f, color1);
                                ViewHelper.appendSpannable(res, ssb, ".", 1, color1);

                                tvMatchupStatRange.setText(ssb);
                                tvMatchupStatRange.setVisibility(View.VISIBLE);
                            } else {
                                tvMatchupStatRange.setText("Select a valid stat value.");
                            }

                            rangeStatFilter.setRangeValues((int)(min * 100) / 100.0f, (int)(max * 100) / 100.0f, 0.01);
                            rangeStatFilter.setSelectedMinValue(min);
                            rangeStatFilter.setSelectedMaxValue(max);

                            updateGenericSideItemStatFilter(itemStatFilterType1, matchupSelected.Name, 0);
                            updateGenericSideItemStatFilter(itemStatFilterType2, matchupSelected.Columns.get(0), 0);
                            updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", min, max), 0);
                        }
                    }

                    @Override
                    public void onItemSetManually() {

                    }
                };

                finalMatchupTypeSelector.setCallback(callback);
                finalMatchupTypeSelector.notifyDataSetChanged();

                // Edit mode looks up the filter's matchup by Id, ignoring case. A missing Id or no
                // match leaves index 0. An unknown column name also falls back to column 0.
                if (finalType == 7) {
                    int index = 0;
                    int colIndex = 0;

                    // Locate the matchup and stat column of the filter being edited
                    if (matchupFilter != null) {
                        for (int i = 0; i < matchupData.size(); i++) {
                            PeriodMatchupDataJson matchupJson = matchupData.get(i);
                            if (matchupJson.Id != null && matchupFilter.MatchupId != null) {
                                if (matchupJson.Id.equalsIgnoreCase(matchupFilter.MatchupId)) {
                                    index = i;
                                    if (matchupFilter.ColName != null) {
                                        colIndex = matchupJson.getColIndex(matchupFilter.ColName);
                                        if (colIndex < 0) {
                                            colIndex = 0;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // Index 0 leaves the adapter's existing selection alone, so the selector is
                    // only moved for later entries.
                    if (index > 0) {
                        finalMatchupTypeSelector.setSelectedSportIndex(index);
                        finalMatchupTypeSelector.notifyDataSetChanged();
                    }

                    configureGenericSideItemStatFilter(itemStatFilterType1, "Position", null, false, matchupTypeSelector, 0, index);
                    configureGenericSideItemStatFilter(itemStatFilterType2, "Stat", null, false, columnSelector, 0, colIndex);

                    // An empty matchup list makes this call throw. The outer catch then reports it
                    // and the sheet is not shown.
                    PeriodMatchupDataJson matchupSelected = matchupData.get(index);
                    if (matchupFilter == null) {
                        selectedMatchupFilter.MatchupId = matchupSelected.Id;
                        selectedMatchupFilter.MatchupName = matchupSelected.Name;
                        selectedMatchupFilter.MatchupCol = 0;
                        selectedMatchupFilter.LessThan = true;
                        selectedMatchupFilter.Value = 55;
                        selectedMatchupFilter.ColName = matchupSelected.Columns.get(0);
                        selectedMatchupFilter.MinValue = 0;
                    }

                    if (matchupSelected != null) {
                        finalColumnSelector.setItems(matchupSelected.Columns);
                        if (colIndex > 0) {
                            finalColumnSelector.setSelectedSportIndex(colIndex);
                            finalColumnSelector.notifyDataSetChanged();
                        }
                        spinnerCompare.setVisibility(View.VISIBLE);
                    }

                    double min = 0, max = 0;
                    if (matchupSelected != null && colIndex >= 0) {
                        for (PlayerMatchupItemJson player : matchupSelected.PlayerMatchups) {
                            String val = player.Values.get(colIndex);
                            if (val == null || val.length() <= 0) continue;

                            try {
                                double num = Double.parseDouble(val);
                                if (Double.isNaN(num)) continue;

                                min = Math.min(min, num);
                                max = Math.max(max, num);
                            } catch (NumberFormatException n) {

                            }
                        }
                        etNumber.setText(String.format("%.2f", max));
                        etNumber.setVisibility(View.VISIBLE);

                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        Resources res = activity.getResources();
                        int color1 = UtilityHelper.getColor4ResourceId(activity);
                        int color2 = UtilityHelper.getColor1ResourceId(activity);

                        // Only a new filter takes the computed range as its bounds. An edited
                        // filter keeps the MinValue and Value it was saved with.
                        if (matchupFilter == null) {
                            selectedMatchupFilter.MinValue = min;
                            selectedMatchupFilter.Value = max;
                        }

                        ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color1);
                        ViewHelper.appendSpannable(res, ssb, String.format("%.2f", min), 1.1f, color1);
                        ViewHelper.appendSpannable(res, ssb, " to ", 1, color1);
                        ViewHelper.appendSpannable(res, ssb, String.format("%.2f", max), 1.1f, color1);
                        ViewHelper.appendSpannable(res, ssb, ".", 1, color1);

                        tvMatchupStatRange.setText(ssb);
                        tvMatchupStatRange.setVisibility(View.VISIBLE);
                    } else {
                        tvMatchupStatRange.setText("Select a valid stat value.");
                    }

                    // Bounds are truncated toward zero at two decimals to match the 0.01 step. For
                    // example 12.347 becomes 12.34 and -3.456 becomes -3.45. An edited filter
                    // keeps its stored MinValue and Value as the selection, and a new one starts
                    // at the full computed range.
                    rangeStatFilter.setRangeValues((int)(min * 100) / 100.0f, (int)(max * 100) / 100.0f, 0.01);
                    rangeStatFilter.setSelectedMinValue(matchupFilter != null ? matchupFilter.MinValue : min);
                    rangeStatFilter.setSelectedMaxValue(matchupFilter != null ? matchupFilter.Value : max);
                    rangeStatFilter.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Number>() {
                        @Override
                        public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Number minValue, Number maxValue) {
                            selectedMatchupFilter.MinValue = minValue.doubleValue();
                            selectedMatchupFilter.Value = maxValue.doubleValue();

                            updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", minValue.doubleValue(), maxValue.doubleValue()), 0);
                        }
                    });

                    updateGenericSideItemStatFilter(itemStatFilterType1, matchupSelected.Name, 0);
                    updateGenericSideItemStatFilter(itemStatFilterType2, matchupSelected.Columns.get(colIndex), 0);
                    updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", matchupFilter != null ? matchupFilter.MinValue : min, matchupFilter != null ? matchupFilter.Value : max), 0);
                    updateGenericSideItemStatFilter(itemStatFilterName, selectedMatchupFilter.CustomName, 0);
                }

                final List<PeriodMatchupDataJson> finalMatchupData1 = matchupData;
                final CustomStatTypeAdapter finalMatchupTypeSelector1 = matchupTypeSelector;
                final RangeSeekBar finalRangeStatFilter = rangeStatFilter;
                final LinearLayout finalItemStatFilterType2 = itemStatFilterType2;
                finalColumnSelector.setCallback(new CustomStatTypeAdapter.ItemSelectedCallback() {

                    @Override
                    public void onItemSelected(int column) {
                        VibrationHelper.vibratePhone(activity);

                        // The stat column is looked up inside whichever matchup type is currently
                        // selected. Because of that, the type selector's index must already point
                        // into matchupData.
                        int col = finalMatchupTypeSelector1.getSelectedSportIndex();
                        PeriodMatchupDataJson matchupSelected = finalMatchupData1.get(col);

                        selectedMatchupFilter.MatchupCol = column;
                        selectedMatchupFilter.ColName = matchupSelected.Columns.get(column);

                        double min = 0, max = 0;
                        if (matchupSelected != null && column >= 0) {
                            for (PlayerMatchupItemJson player : matchupSelected.PlayerMatchups) {
                                String val = player.Values.get(column);
                                if (val == null || val.length() <= 0) continue;

                                try {
                                    double num = Double.parseDouble(val);
                                    if (Double.isNaN(num)) continue;

                                    min = Math.min(min, num);
                                    max = Math.max(max, num);
                                } catch (NumberFormatException n) {

                                }
                            }
                            etNumber.setText(String.format("%.2f", max));
                            etNumber.setVisibility(View.VISIBLE);

                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            Resources res = activity.getResources();
                            int color1 = UtilityHelper.getColor4ResourceId(activity);
                            int color2 = UtilityHelper.getColor1ResourceId(activity);

                            selectedMatchupFilter.MinValue = min;
                            selectedMatchupFilter.Value = max;

                            ViewHelper.appendSpannable(res, ssb, "Typically between ", 1, color1);
                            ViewHelper.appendSpannable(res, ssb, String.format("%.2f", min), 1.1f, color1);
                            ViewHelper.appendSpannable(res, ssb, " to ", 1, color1);
                            ViewHelper.appendSpannable(res, ssb, String.format("%.2f", max), 1.1f, color1);
                            ViewHelper.appendSpannable(res, ssb, ".", 1, color1);

                            tvMatchupStatRange.setText(ssb);
                            tvMatchupStatRange.setVisibility(View.VISIBLE);
                        } else {
                            tvMatchupStatRange.setText("Select a valid stat value.");
                        }

                        // Changing the column resets the slider selection and the filter bounds to
                        // the new column's full range. A range picked for the previous column is
                        // discarded.
                        finalRangeStatFilter.setRangeValues((int)(min * 100) / 100.0f, (int)(max * 100) / 100.0f, 0.01);
                        finalRangeStatFilter.setSelectedMinValue(min);
                        finalRangeStatFilter.setSelectedMaxValue(max);

                        updateGenericSideItemStatFilter(finalItemStatFilterType2, matchupSelected.Columns.get(column), 0);
                        updateGenericSideItemStatFilter(itemStatFilterRange, String.format("%.2f - %.2f", min, max), 0);
                    }

                    @Override
                    public void onItemSetManually() {

                    }
                });

                // Index 0 is GREATER THAN and index 1 is LESS THAN. Selecting 1 matches the
                // LessThan default given to new filters.
                GenericSpinnerAdapter adapter = new GenericSpinnerAdapter(new String[] {"GREATER THAN", "LESS THAN"});
                spinnerCompare.setVisibility(View.VISIBLE);
                spinnerCompare.setAdapter(adapter);
                spinnerCompare.setSelection(1);

                llSaveFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            VibrationHelper.vibratePhone(activity);
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                });

                // Saving as new needs a non-empty name. The current filter's Id is set to 0 and
                // the same instance is saved and added to the list, so the list entry and the
                // current filter are one object.
                llSaveAsNewFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);

                        String name = etFilterName.getText().toString();
                        if (name == null || name.length() == 0) {
                            UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
                            return;
                        }

                        FilterOptionsJson currentFilter = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();

                        currentFilter.Id = 0;
                        currentFilter.mFilterName = name;
                        SharedApp.getAppDatabase().savedFilterDao().save(currentFilter);
                        filterAdapter.addFilter(currentFilter);
                    }
                });

                // Overwriting is offered only for a filter that already has an Id and was created
                // by the user.
                if (currFilter.Id == 0 || !currFilter.UserCreated) {
                    llSaveFilterOptions.setVisibility(View.GONE);
                }

                llSaveFilterOptions.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);

                        String name = etFilterName.getText().toString();
                        if (name == null || name.length() == 0) {
                            UtilityHelper.showCustomToast(activity, "Set a name before saving the filter - this will help you identify it for future use.");
                            return;
                        }

                        FilterOptionsJson currentFilter = filterOptionsJson != null ? filterOptionsJson : PlayerDatabase.getInstance().getCurrentFilter();
                        currentFilter.mFilterName = name;
                        SharedApp.getAppDatabase().savedFilterDao().save(currentFilter);
                        filterAdapter.notifyDataSetChanged();
                    }
                });

                List<GameInfo> gameInfoList = p.getGameInfoListForSlate(slate);
                final GameRecyclerAdapter adapter2 = new GameRecyclerAdapter();
                adapter2.setGames(gameInfoList);
                adapter2.setFilterMode(true);

                // With a parent dialog, team changes apply to the dialog only, and the parent's
                // excluded and whitelisted sets are shown.
                if (parentFilterObject != null) {
                    adapter2.setApplyToDialogOnly();
                    adapter2.setExcludedTeamSet(parentFilterObject.getExcludedTeams());
                    adapter2.setWhitelistedTeamSet(parentFilterObject.getWhitelistedTeams());
                }

                TextView tvTeamSelectAll = v.findViewById(R.id.tvTeamSelectAll);
                TextView tvTeamRemoveAll = v.findViewById(R.id.tvTeamRemoveAll);

                tvTeamSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            VibrationHelper.vibratePhone(activity);

                            // The global path changes every game of the period, not just this
                            // slate's games, and then rebuilds the games filter. The editing path
                            // toggles teams in the dialog only.
                            if (filterOptionsJson == null) {
                                GameInfo[] games = p.getGameInfoList();
                                for (GameInfo g : games) {
                                    g.setAwayTeamIncluded(true, true);
                                    g.setHomeTeamIncluded(true, true);
                                }
                                PlayerDatabase.getInstance().updateGamesFilter();
                            } else {
                                dialogObject.toggleAllTeams(true);
                            }

                            adapter2.notifyDataSetChanged();
                            VibrationHelper.vibratePhone(activity);
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }

                    }
                });

                tvTeamRemoveAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            VibrationHelper.vibratePhone(activity);

                            if (filterOptionsJson == null) {
                                GameInfo[] games = p.getGameInfoList();
                                for (GameInfo g : games) {
                                    g.setAwayTeamIncluded(false, true);
                                    g.setHomeTeamIncluded(false, true);
                                }
                                PlayerDatabase.getInstance().updateGamesFilter();
                            } else {
                                dialogObject.toggleAllTeams(false);
                            }
                            adapter2.notifyDataSetChanged();
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                });

                RecyclerView recyclerTeams = v.findViewById(R.id.recyclerTeams);

                // Sports without teams hide the team list.
                if (!p.getSportDescription().getHasTeams()) {
                    recyclerTeams.setVisibility(View.GONE);
                } else {
                    recyclerTeams.setVisibility(View.VISIBLE);
                }
                recyclerTeams.setLayoutManager(new GridLayoutManager(activity, 1));
                recyclerTeams.setItemAnimator(new DefaultItemAnimator());
                recyclerTeams.setAdapter(adapter2);
                adapter2.setOnGameStatusChangedCallback(new GameRecyclerAdapter.GameSelectedInterface() {
                    @Override
                    public void onGameSelected(DailyDashboardGame game) {

                    }

                    @Override
                    public void onCheckChanged(GameInfo game) {
                        // In editing mode the dialog is told to refresh after each team change,
                        // since it holds its own team sets.
                        if (filterOptionsJson != null) {
                            dialogObject.onPDSalaryDataUpdated();
                        }
                        adapter2.notifyDataSetChanged();
                        VibrationHelper.vibratePhone(activity);
                    }
                });

                sideSheet.setTitle(navText);
                sideSheet.show();
            }

        } catch (Exception e) {
            // Any exception while building the sheet is reported, and the sheet is not shown.
            UtilityHelper.report(e);
        }

    }
    /**
     * Opens a sheet listing the groups of one filter set. It edits filterGroupSetJson in place and
     * never saves it; showFilterGroupSets saves the parent filter when this sheet closes.
     */
    public static void showFilterGroups(
            Activity activity,
            DialogObject parentDialog,
            FilterGroupSetJson filterGroupSetJson,
            FilterOptionsJson filterOptionsJson, boolean isProps) {
        try {
            // A selected period and slate are both required. Without them a toast is shown and no
            // sheet opens.
            SportPeriod currentPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (currentPeriod == null) {
                UtilityHelper.showCustomToast(activity,"Period is not set yet.");
                return;
            }

            if (currentPeriod.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity,"Slate is not set yet.");
                return;
            }

            CustomSideSheet customSideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.drawer_dialog_filters_groups, 817854189);
            // No sheet could be created, so there is nothing to configure or show.
            if (customSideSheet == null) {
                return;
            }
            DialogObject dialogObject = customSideSheet.getDialogObject();

            customSideSheet.setBackButton(R.drawable.v95_icon_chevron_left);
            customSideSheet.showBottomButton(true);
            customSideSheet.disableTopRightButtons();
            customSideSheet.setBottomButtonText("Close");

            FilterGroupAdapter statFilterAdapter = new FilterGroupAdapter();

            View baseView = dialogObject.getBaseView();
            final RecyclerView recyclerView = baseView.findViewById(R.id.recyclerMatchupFilters);
            final LinearLayout llFilterSelection = baseView.findViewById(R.id.llFilterSelection);
            LinearLayout llCustomizeSection = baseView.findViewById(R.id.llCustomizeSection);
            LinearLayout itemStatFilterName = baseView.findViewById(R.id.itemStatFilterName);
            LinearLayout itemStatFilterName2 = baseView.findViewById(R.id.itemStatFilterName2);
            LinearLayout itemStatFilterName2Parent = baseView.findViewById(R.id.llitemStatFilterName2Parent);

            llCustomizeSection.setVisibility(View.VISIBLE);
            itemStatFilterName.setVisibility(View.VISIBLE);

            //"Filter Name"
            BottomDrawerHelper.configureGenericSideItemStatFilter(itemStatFilterName, "Filter Name", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LineStarDialogHelper.showNameSaveDialog(activity, "Filter Name", filterGroupSetJson.Name, false, new LineStarDialogHelper.EditStringSavedCallback() {
                        @Override
                        public void onStringSaved(String newValue) {
                            try {
                                // A null or empty name is ignored and the previous name stays.
                                if (newValue != null && newValue.length() > 0) {
                                    // The label is updated, then the model, and only then are
                                    // listeners notified. Listeners therefore read the new name.
                                    BottomDrawerHelper.updateGenericSideItemStatFilter(itemStatFilterName, newValue, 0);

                                    filterGroupSetJson.Name = newValue;

                                    filterOptionsJson.notifyFiltersChanged(false);
                                }
                            } catch (Exception e) {
                                UtilityHelper.report(e);
                            }
                        }
                    });
                }
            }, false, null, R.drawable.v95_icon_rename, 0);
            // The row starts out showing the name the set already has.
            BottomDrawerHelper.updateGenericSideItemStatFilter(itemStatFilterName, filterGroupSetJson.Name, 0);

            itemStatFilterName2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);
                    // A new group always gets one empty row, so the builder opens with a row to
                    // edit.
                    FilterGroupItemJson filterGroupSelector = new FilterGroupItemJson();
                    filterGroupSelector.TimeCreated = System.currentTimeMillis();

                    FilterItemRowJson newGroup = new FilterItemRowJson();

                    filterGroupSelector.mFilterRows.add(newGroup);

                    filterGroupSetJson.addMatchupFilterGroup(filterGroupSelector, false);

                    // The list is refreshed before the builder opens, so the new group is already
                    // there when the builder closes.
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                    showSingleFilterBuilder(activity, filterGroupSelector, filterOptionsJson, isProps);
                }
            });
            BottomDrawerHelper.configureSideItem(itemStatFilterName2, false, false, "Add Group", "", false, false);
            ((TextView) itemStatFilterName2.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(statFilterAdapter);
            recyclerView.setLayoutManager(linearLayoutManager);
            statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

            FilterGroupAdapter.StatFilterEventsCallback callback = new FilterGroupAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterDeleteRequest(FilterGroupItemJson item) {
                    // The group is removed from the set before the list is rebuilt from it. Filter
                    // listeners are told last, once the set is in its final state.
                    filterGroupSetJson.removeMatchupFilterGroup(item, false);
                    statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                    statFilterAdapter.notifyDataSetChanged();

                    filterOptionsJson.notifyFiltersChanged(false);
                }

                @Override
                public void onFilterSelectRequest(FilterGroupItemJson item) {
                    // Selecting an item with Selector set does not edit that item. It creates and
                    // opens a new group, the same as Add Group.
                    if (item.Selector) {
                        VibrationHelper.vibratePhone(activity);
                        FilterGroupItemJson filterGroupSelector = new FilterGroupItemJson();
                        filterGroupSelector.TimeCreated = System.currentTimeMillis();

                        FilterItemRowJson newGroup = new FilterItemRowJson();

                        filterGroupSelector.mFilterRows.add(newGroup);

                        filterGroupSetJson.addMatchupFilterGroup(filterGroupSelector, false);

                        statFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                        showSingleFilterBuilder(activity, filterGroupSelector, filterOptionsJson, isProps);
                    } else {
                        // A group with no rows is given one empty row, so the builder never opens
                        // with nothing to edit.
                        if (item.mFilterRows.size() == 0) {
                            FilterItemRowJson newGroup = new FilterItemRowJson();

                            item.mFilterRows.add(newGroup);
                        }
                        showSingleFilterBuilder(activity, item, filterOptionsJson, isProps);
                    }
                }

                @Override
                public void onFilterEditRequest(FilterGroupItemJson item) {
                    // Same rule as selecting: a group with no rows gets one empty row before the
                    // builder opens.
                    if (item.mFilterRows.size() == 0) {
                        FilterItemRowJson newGroup = new FilterItemRowJson();

                        item.mFilterRows.add(newGroup);
                    }
                    showSingleFilterBuilder(activity, item, filterOptionsJson, isProps);
                }

                @Override
                public void onFilterOptionsRequest(FilterGroupItemJson item) {

                }
            };

            // The dialog callback below uses this alias to reach the same adapter instance.
            FilterGroupAdapter finalStatFilterAdapter = statFilterAdapter;
            statFilterAdapter.setCallback(callback);

            llFilterSelection.setVisibility(View.VISIBLE);


            customSideSheet.setTitle("Stat Filter Groups");

            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onSearchStringProcessed(String newString) {

                }

                @Override
                public void onFilterSelected(int position) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onTabSelected(int position) {

                }

                @Override
                public void onViewSelectionMade(int position) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> newList) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onBeginDeploy() {
                    // The list is rebuilt from the set each time the sheet is deployed.
                    finalStatFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                }

                @Override
                public void onFinishedDeploy() {
                    // A set with no groups gets one group straight away, and the builder opens on
                    // it. That group stays in the set even if the builder is closed without
                    // changes.
                    if (filterGroupSetJson.mFilterGroups.size() == 0) {
                        FilterGroupItemJson filterGroupSelector = new FilterGroupItemJson();
                        filterGroupSelector.TimeCreated = System.currentTimeMillis();

                        FilterItemRowJson newGroup = new FilterItemRowJson();

                        filterGroupSelector.mFilterRows.add(newGroup);

                        filterGroupSetJson.addMatchupFilterGroup(filterGroupSelector, false);

                        finalStatFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);

                        showSingleFilterBuilder(activity, filterGroupSelector, filterOptionsJson, isProps);
                    }
                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onOtherDialogDismissed() {
                    // The builder may have changed the groups, so the list is rebuilt when it
                    // closes.
                    finalStatFilterAdapter.setFilters(filterGroupSetJson.mFilterGroups);
                }

                @Override
                public void onFileLocationReceived(Uri uri) {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDSalaryDataUpdated() {
                    // Salary data updates are passed through to the dialog that opened this sheet.
                    parentDialog.onPDSalaryDataUpdated();
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onBottomButtonSelected() {
                    customSideSheet.dismiss();
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

            });

            // The sheet is shown only after its callback is set, so deploy events have a handler.
            customSideSheet.show();
        } catch (Exception e) {
            // Any failure while building the sheet is reported, and the sheet is not shown.
            UtilityHelper.report(e);
        }
    }

    /**
     * Opens the sheet of saved compound filter sets for the current sport. isProps chooses which
     * list of sets is read and written throughout.
     */
    public static void showFilterGroupSets(
            Activity activity,
            DialogObject parentDialog,
            boolean isProps) {
        try {
            SportPeriod currentPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (currentPeriod == null) {
                UtilityHelper.showCustomToast(activity,"Period is not set yet.");
                return;
            }

            if (currentPeriod.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity,"Slate is not set yet.");
                return;
            }

            CustomSideSheet customSideSheet = BottomDrawerHelper.createSideSheet(activity, R.layout.drawer_dialog_filters_groups_sets, 81785418);
            if (customSideSheet == null) {
                return;
            }
            DialogObject dialogObject = customSideSheet.getDialogObject();

            customSideSheet.setBackButton(R.drawable.v95_icon_chevron_left);
            customSideSheet.showBottomButton(true);
            customSideSheet.disableTopRightButtons();
            customSideSheet.setBottomButtonText("Close");

            FilterGroupSetAdapter statFilterGroupSetAdapter = new FilterGroupSetAdapter();
            if (isProps) {
                statFilterGroupSetAdapter.setIsProps();
            }

            // filterOptionsParent holds every saved set and is the object written back to the
            // database. filterOptionsJson is the current filter. Every add in this method first
            // clears it, so it keeps a single active set.
            FilterOptionsJson filterOptionsParent = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(
                    2,
                    currentPeriod.getSport());

            FilterOptionsJson filterOptionsJson = PlayerDatabase.getInstance().getCurrentFilter();
            FilterGroupSetJson currentFilter = null;
            // Only the first active set is carried over.
            if (filterOptionsJson.getFilterGroupSets(isProps).size() > 0) {
                currentFilter = filterOptionsJson.getFilterGroupSets(isProps).get(0);
            }

            // Replace the active set with the matching saved instance from the parent filter
            if (currentFilter != null) {
                // TimeCreated serves as the identity of a set. If no saved set has the same value,
                // the active list is left empty. When one matches, the active set becomes the same
                // object as the saved one, so edits made through either reach what gets saved.
                filterOptionsJson.getFilterGroupSets(isProps).clear();

                for (FilterGroupSetJson filterGroupSetJson : filterOptionsParent.getFilterGroupSets(isProps)) {
                    if (filterGroupSetJson.TimeCreated == currentFilter.TimeCreated) {
                        filterOptionsJson.getFilterGroupSets(isProps).add(filterGroupSetJson);
                        break;
                    }
                }
            }

            View baseView = dialogObject.getBaseView();
            final RecyclerView recyclerView = baseView.findViewById(R.id.recyclerMatchupFilters);
            final LinearLayout llFilterSelection = baseView.findViewById(R.id.llFilterSelection);
            LinearLayout llCustomizeSection = baseView.findViewById(R.id.llCustomizeSection);
            LinearLayout itemCreateNewFilter = baseView.findViewById(R.id.itemStatFilterName);
            LinearLayout itemExportImportFilter = baseView.findViewById(R.id.itemStatFilterName2);

            LinearLayout itemExportImportFilterParent = baseView.findViewById(R.id.llitemStatFilterName2Parent);
            LinearLayout itemCreateNewFilterParent = baseView.findViewById(R.id.llitemStatFilterNameParent);

            llCustomizeSection.setVisibility(View.VISIBLE);
            itemCreateNewFilter.setVisibility(View.VISIBLE);
            itemExportImportFilter.setVisibility(View.VISIBLE);

            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // This is a one-element array because the anonymous listeners below must write to it,
            // and captured locals cannot be reassigned.
            final String[] pasteData = {""};

            itemCreateNewFilterParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);
                    FilterGroupSetJson filterGroupSetJson = new FilterGroupSetJson();
                    filterGroupSetJson.TimeCreated = System.currentTimeMillis();
                    // The number is the saved count plus one. With 3 saved sets the name is "New
                    // Filter #4". Names are not unique: after a delete, the next name can repeat
                    // one already in use.
                    filterGroupSetJson.Name = String.format("New Filter #%d", filterOptionsParent.getFilterGroupSets(isProps).size() + 1);

                    // The new set is added to the saved list and made the only active set. Only
                    // then is the parent saved and the list refreshed, and the group editor opens
                    // on that same instance.
                    filterOptionsParent.addMatchupFilterGroup(filterGroupSetJson, isProps);

                    filterOptionsJson.getFilterGroupSets(isProps).clear();

                    filterOptionsJson.addMatchupFilterGroup(filterGroupSetJson, isProps);

                    SharedApp.getAppDatabase().savedFilterDao().save(filterOptionsParent);

                    statFilterGroupSetAdapter.setFilters(filterOptionsParent.getFilterGroupSets(isProps));

                    statFilterGroupSetAdapter.notifyDataSetChanged();

                    showFilterGroups(activity, dialogObject, filterGroupSetJson, filterOptionsJson, isProps);
                }
            });

            itemExportImportFilterParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);
                    // Import reads only the first item of the primary clip, and only as text.
                    if (!clipboard.hasPrimaryClip()) {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                        return;
                    }

                    ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                    CharSequence clipText = item.getText();
                    if (clipText == null) {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                        return;
                    }
                    pasteData[0] = clipText.toString();

                    try {
                        // Malformed text throws here. A null result throws at the next line. In
                        // either case nothing has been added yet, so only the failure toast
                        // appears.
                        FilterGroupSetJson filterGroupSetJson = new Gson().fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>() {
                        }.getType());

                        // The set gets a fresh TimeCreated, so an import never shares an identity
                        // with the set it was exported from. This matters because TimeCreated is
                        // what matches sets above.
                        filterGroupSetJson.TimeCreated = System.currentTimeMillis();
                        // The suffix is appended to whatever name came in. If the name was
                        // missing, Java string concatenation gives "null [Imported]".
                        filterGroupSetJson.Name += " [Imported]";

                        // The order matches create: add to the saved list, make it the only active
                        // set, save, then refresh the list.
                        filterOptionsParent.addMatchupFilterGroup(filterGroupSetJson, isProps);

                        filterOptionsJson.getFilterGroupSets(isProps).clear();

                        filterOptionsJson.addMatchupFilterGroup(filterGroupSetJson, isProps);

                        SharedApp.getAppDatabase().savedFilterDao().save(filterOptionsParent);

                        statFilterGroupSetAdapter.setFilters(filterOptionsParent.getFilterGroupSets(isProps));

                        statFilterGroupSetAdapter.notifyDataSetChanged();

                        UtilityHelper.showCustomToast(activity, "Filter Import Success");
                    } catch (Exception e) {
                        UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                    }
                }
            });

            BottomDrawerHelper.configureSideItem(itemCreateNewFilter, false, false, "Create New Filter", "", false, false);
            BottomDrawerHelper.configureSideItem(itemExportImportFilter, false, false, "Import From Clipboard", "", false, false);

            ((TextView) itemCreateNewFilter.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));
            ((TextView) itemExportImportFilter.findViewById(R.id.tvTitle)).setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setAdapter(statFilterGroupSetAdapter);
            recyclerView.setLayoutManager(linearLayoutManager);
            statFilterGroupSetAdapter.setFilters(filterOptionsParent.getFilterGroupSets(isProps));

            FilterGroupSetAdapter.StatFilterEventsCallback callback = new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson item) {
                    // A deleted set is removed from both the saved list and the active filter
                    // before the parent is saved. Otherwise the active filter would still point at
                    // a set that no longer exists.
                    filterOptionsParent.removeMatchupFilterGroup(item, isProps);

                    filterOptionsJson.removeMatchupFilterGroup(item, isProps);

                    SharedApp.getAppDatabase().savedFilterDao().save(filterOptionsParent);

                    statFilterGroupSetAdapter.setFilters(filterOptionsParent.getFilterGroupSets(isProps));

                    statFilterGroupSetAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFilterSelectRequest(FilterGroupSetJson item) {
                    // The Import row behaves like the Import From Clipboard button, and the
                    // Selector row behaves like Create New Filter. Any other item is a real saved
                    // set.
                    if (item.Import) {
                        VibrationHelper.vibratePhone(activity);
                        if (!clipboard.hasPrimaryClip()) {
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                            return;
                        }

                        ClipData.Item clipboardItem = clipboard.getPrimaryClip().getItemAt(0);

                        CharSequence clipText = clipboardItem.getText();
                        if (clipText == null) {
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                            return;
                        }
                        pasteData[0] = clipText.toString();

                        try {
                            // Malformed or empty text fails inside the try, before anything is
                            // added.
                            FilterGroupSetJson filterGroupSetJson = new Gson().fromJson(pasteData[0], new TypeToken<FilterGroupSetJson>() {
                            }.getType());

                            // A fresh identity, as with the import button, so the copy never
                            // matches its source.
                            filterGroupSetJson.TimeCreated = System.currentTimeMillis();
                            filterGroupSetJson.Name += " [Imported]";

                            filterOptionsParent.addMatchupFilterGroup(filterGroupSetJson, isProps);

                            filterOptionsJson.getFilterGroupSets(isProps).clear();

                            filterOptionsJson.addMatchupFilterGroup(filterGroupSetJson, isProps);

                            SharedApp.getAppDatabase().savedFilterDao().save(filterOptionsParent);

                            statFilterGroupSetAdapter.setFilters(filterOptionsParent.getFilterGroupSets(isProps));

                            statFilterGroupSetAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        } catch (Exception e) {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }
                    } else if (item.Selector) {
                        VibrationHelper.vibratePhone(activity);
                        FilterGroupSetJson filterGroupSetJson = new FilterGroupSetJson();
                        filterGroupSetJson.TimeCreated = System.currentTimeMillis();
                        // Same numbering as the create button: the saved count plus one.
                        filterGroupSetJson.Name = String.format("New Filter #%d", filterOptionsParent.getFilterGroupSets(isProps).size() + 1);

                        filterOptionsParent.addMatchupFilterGroup(filterGroupSetJson, isProps);

                        filterOptionsJson.getFilterGroupSets(isProps).clear();

                        filterOptionsJson.addMatchupFilterGroup(filterGroupSetJson, isProps);

                        SharedApp.getAppDatabase().savedFilterDao().save(filterOptionsParent);

                        statFilterGroupSetAdapter.setFilters(filterOptionsParent.getFilterGroupSets(isProps));

                        statFilterGroupSetAdapter.notifyDataSetChanged();

                        showFilterGroups(activity, dialogObject, filterGroupSetJson, filterOptionsJson, isProps);
                    } else {
                        // This toggles only the current filter's active set. The saved parent is
                        // not written here.
                        filterOptionsJson.toggleMatchupFilterGroup(item, false);

                        statFilterGroupSetAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson item) {
                    // The group editor works on the saved instance itself. Its changes are
                    // persisted when that sheet closes.
                    showFilterGroups(activity, dialogObject, item, filterOptionsJson, isProps);
                }

                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson item) {
                    try {
                        // The parent's sport is stamped onto the set so the exported JSON carries
                        // it. This also changes the saved set in memory.
                        item.Sport = filterOptionsParent.mSport;
                        ClipData clip = ClipData.newPlainText(
                                "Filter",
                                new Gson().toJson(item));
                        clipboard.setPrimaryClip(clip);

                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    } catch (Exception e) {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }
                }
            };

            FilterGroupSetAdapter finalStatFilterGroupSetAdapter = statFilterGroupSetAdapter;
            statFilterGroupSetAdapter.setCallback(callback);

            llFilterSelection.setVisibility(View.VISIBLE);


            customSideSheet.setTitle("My Compound Filters");

            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onSearchStringProcessed(String newString) {

                }

                @Override
                public void onFilterSelected(int position) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onTabSelected(int position) {

                }

                @Override
                public void onViewSelectionMade(int position) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> newList) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onBeginDeploy() {
                    finalStatFilterGroupSetAdapter.setFilters(filterOptionsParent.getFilterGroupSets(isProps));
                }

                @Override
                public void onFinishedDeploy() {
                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onOtherDialogDismissed() {
                    // The group editor changes sets in place and never saves. The parent is
                    // written here, when that editor closes, then the list is rebuilt.
                    SharedApp.getAppDatabase().savedFilterDao().save(filterOptionsParent);

                    finalStatFilterGroupSetAdapter.setFilters(filterOptionsParent.getFilterGroupSets(isProps));
                }

                @Override
                public void onFileLocationReceived(Uri uri) {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDSalaryDataUpdated() {
                    // Salary data updates are passed through to the dialog that opened this sheet.
                    parentDialog.onPDSalaryDataUpdated();
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onBottomButtonSelected() {
                    customSideSheet.dismiss();
                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

            });

            // The sheet is shown only after its callback is set, so deploy events have a handler.
            customSideSheet.show();
        } catch (Exception e) {
            // Any failure while building the sheet is reported, and the sheet is not shown.
            UtilityHelper.report(e);
        }
    }

    /**
     * Shows the player sort sheet with a Simple tab (a fixed list of sort modes) and an Advanced
     * tab (one row per matchup dataset of the selected period). It returns with a toast when no
     * period is selected.
     */
    public static void showSortOptions(final Activity activity, boolean bShowTopTabs, final DialogObject targetDialog)
    {
        try {
            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }
            // Filter-only mode applies whenever the target dialog carries a current filter. In
            // that mode every sort choice in this sheet writes into that filter instead of
            // PlayerDatabase.
            boolean bFilterOnly = false;
            if (targetDialog != null && targetDialog.getCurrentFilter() != null)
                bFilterOnly = true;

            // createSideSheet can return null, in which case nothing is shown.
            CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_sort, 39);
            if (sideSheet == null)
                return;

            final DialogObject dialogObject = sideSheet.getDialogObject();
            // Captured by the callbacks below so they can dismiss the sheet.
            final CustomSideSheet sheet = sideSheet;
            View baseView = dialogObject.getBaseView();
            sideSheet.setTitle("Sort");
            sideSheet.setBackButton(R.drawable.v95_icon_close);
            sideSheet.showBottomButton(true);
            sideSheet.setBottomButtonText("Close");
            sideSheet.disableTopRightButtons();
            // Only the bottom Close button does anything in this sheet; every other event is
            // ignored.
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onBottomButtonSelected() {
                    sheet.dismiss();
                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum nav) {

                }

                @Override
                public void onOtherDialogDismissed() {
                }

                @Override
                public void onFilterSelected(int filterIndex) {
                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> modifiedList) {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItem) {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onBeginDeploy() {

                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onSearchStringProcessed(String searchStr) {

                }

                @Override
                public void onTabSelected(int tabIndex) {

                }

                @Override
                public void onViewSelectionMade(int selectedView) {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }
            });
            // In filter-only mode the tab strip is hidden, so the Simple list that is visible by
            // default is what the user sees.
            LinearLayout llSortTabs = (LinearLayout) baseView.findViewById(R.id.llSortTabs);
            if (bFilterOnly)
                llSortTabs.setVisibility(View.GONE);
            else
                llSortTabs.setVisibility(View.VISIBLE);

            int nMaxHeightInDp = 214;

            ViewHelper.getActualScreenHeight();
            UtilityHelper.convertDpToPixel(nMaxHeightInDp, activity);

            final LinearLayout llSimpleTab = (LinearLayout) baseView.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = (LinearLayout) baseView.findViewById(R.id.llAdvancedTab);
            TextView tvName1 = (TextView) llSimpleTab.findViewById(R.id.tvName);
            TextView tvName2 = (TextView) llAdvancedTab.findViewById(R.id.tvName);
            final View vHighlight1 = (View) llSimpleTab.findViewById(R.id.vHighlight);
            final View vHighlight2 = (View) llAdvancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Simple");
            tvName2.setText("Advanced");

            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);
            // Index 0 highlights Simple first, matching the Simple list being the one made visible
            // below.
            handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);

            RecyclerView recyclerSorters = (RecyclerView) baseView.findViewById(R.id.recyclerSorters);

            // The order of entries is the order shown: ten common modes, then one sport-specific
            // mode, then the daily matchup score for Basketball and Baseball, then five ceiling,
            // floor and consistency modes for the listed sports, with comments always last. For
            // example, Baseball gets 10 + 1 + 1 + 5 + 1 = 18 entries, Basketball gets 17, and a
            // sport in none of the branches gets 11.
            List<PlayerDatabase.PlayerSortMode> dataSet = new ArrayList<PlayerDatabase.PlayerSortMode>();
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByProjection);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByValue);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortBySalary);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByLove);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByHate);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortBySalaryChanges);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortBySalaryComp);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByScored);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByOwnership);
            if (sportPeriod != null)
            {
                if (sportPeriod.getSport() == SportType.Baseball) {
                    dataSet.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                }
                else if (sportPeriod.getSport() == SportType.Hockey) {
                    dataSet.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                }
                else if (sportPeriod.getSport() == SportType.Football) {
                    dataSet.add(PlayerDatabase.PlayerSortMode.SortBySic);
                }
            }
            if (sportPeriod != null) {
                SportType sportType = sportPeriod.getSport();


                // Neither switch has a default, so sports not listed add nothing here.
                switch (sportType)
                {
                    case Basketball:
                    case Baseball:
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                        break;
                }

                switch (sportType)
                {
                    case Basketball:
                    case CollegeBasketball:
                    case WNBA:
                    case Football:
                    case CanadianFootball:
                    case CollegeFootball:
                    case Baseball:
                    case Hockey:
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByCeilingValue);
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByFloor);
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByFloorValue);
                        dataSet.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                        break;
                }
            }
            dataSet.add(PlayerDatabase.PlayerSortMode.SortByComments);


            final SortingRecyclerAdapter sortingAdapter = new SortingRecyclerAdapter(dataSet);
            sortingAdapter.setTargetDialog(targetDialog);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
            // The list measures to its full content and does not take nested scrolling, so
            // scrolling is left to the container that holds it.
            mLayoutManager.setAutoMeasureEnabled(true);
            recyclerSorters.setLayoutManager(mLayoutManager);
            recyclerSorters.setNestedScrollingEnabled(false);
            recyclerSorters.setAdapter(sortingAdapter);

            // In filter-only mode the choice is written into the dialog's current filter and that
            // dialog is notified. Otherwise it becomes the global PlayerDatabase sort and a toast
            // confirms it. The sheet is dismissed only if this completes without throwing.
            sortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PlayerDatabase.PlayerSortMode sortMode) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        if (targetDialog != null && targetDialog.getCurrentFilter() != null)
                        {
                            targetDialog.getCurrentFilter().mSortMode = sortMode;
                            targetDialog.onPDSortModeUpdated();
                        }
                        else {
                            PlayerDatabase.getInstance().setSortMode(sortMode);
                            UtilityHelper.showCustomToast(activity, String.format("Sorting by %s", sortMode.getDescription()));
                        }
                        sheet.dismiss();
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int columnIndex) {

                }
            });

            // bFilterOnly is assigned twice, so it is not effectively final; this final copy is
            // what the anonymous listeners below can capture.
            final boolean bFilterOnlyEx = bFilterOnly;
            if (sportPeriod != null) {
                PeriodMatchupDataJson selectedAdvancedSortMode = null;
                String currentAdvancedSortMode = null;
                int nSelectedSortModeCol = 0;
                if (bFilterOnlyEx)
                {
                    selectedAdvancedSortMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode(targetDialog.getCurrentFilter().mAdvancedSortMode);
                }
                else
                    selectedAdvancedSortMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                List<String> headerList = new ArrayList<String>();
                if (selectedAdvancedSortMode != null)
                {
                    headerList.addAll(selectedAdvancedSortMode.Columns);

                    // The global column is read first and then replaced by the filter's column in
                    // filter-only mode. When no advanced mode is selected, the column stays 0 and
                    // headerList stays empty.
                    nSelectedSortModeCol = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    if (bFilterOnlyEx)
                        nSelectedSortModeCol = targetDialog.getCurrentFilter().mAdvancedSortCol;
                }
                final MatchupDataCollumnSpinnerAdapter advCollumnSort = new MatchupDataCollumnSpinnerAdapter(headerList);

                LinearLayout llAdvancedOptions = (LinearLayout) baseView.findViewById(R.id.llAdvancedOptions);
                // The container is cleared and then filled with one row per dataset. Datasets
                // whose Name is null get no row.
                llAdvancedOptions.removeAllViews();
                List<PeriodMatchupDataJson> dataList = sportPeriod.getMatchupData();
                if (dataList != null) {
                    for (final PeriodMatchupDataJson periodData : dataList) {
                        if (periodData.Name != null) {
                            // The row is inflated without a parent, so it takes llAdvancedOptions'
                            // default layout params when it is added below.
                            LinearLayout llSideDrawerItem = (LinearLayout) ((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.side_drawer_item_slim, null, false);
                            if (llSideDrawerItem != null) {
                                configureGenericSideItem(
                                    llSideDrawerItem,
                                    periodData.Name, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A dataset without Columns ignores the tap: there is
                                            // no vibration, no sort change, and the sheet stays
                                            // open.
                                            if (periodData.Columns != null) {
                                                VibrationHelper.vibratePhone(activity);
                                                PeriodMatchupDataJson selectedData = periodData;
                                                if (selectedData != null) {
                                                    // Fall back to the first column when SortCol is missing, invalid or out of range
                                                    int nSortCol = 0;
                                                    if (selectedData.SortCol != null) {
                                                        try {
                                                            nSortCol = Integer.parseInt(periodData.SortCol);
                                                        } catch (NumberFormatException e) {
                                                            nSortCol = 0;
                                                        }
                                                    }

                                                    // For example, SortCol "5" with three columns
                                                    // becomes 0, "-1" becomes 0, and "2" with four
                                                    // columns stays 2.
                                                    if (nSortCol < 0 || nSortCol >= periodData.Columns.size())
                                                        nSortCol = 0;

                                                    // Filter-only mode stores the dataset Id and column
                                                    // in the target dialog's filter and leaves the
                                                    // global advanced sort untouched.
                                                    if (bFilterOnlyEx)
                                                    {
                                                        targetDialog.getCurrentFilter().mAdvancedSortMode = periodData.Id;
                                                        targetDialog.getCurrentFilter().mAdvancedSortCol = nSortCol;
                                                    }
                                                    else
                                                        PlayerDatabase.getInstance().setAdvancedSortMode(periodData.Id, nSortCol, true);
                                                }
                                                else {
                                                    if (bFilterOnlyEx) {
                                                        targetDialog.getCurrentFilter().mAdvancedSortMode = null;
                                                        targetDialog.getCurrentFilter().mAdvancedSortCol = -1;
                                                    }
                                                    else
                                                        PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);
                                                }
                                                // Both branches end here: a long toast about tapping
                                                // stat elements, then the sheet closes.
                                                UtilityHelper.showCustomToastLong(activity, String.format("Tap stat elements to sort"));
                                                sheet.dismiss();
                                            }
                                        }
                                    });
                                ImageView ivChevron = (ImageView) llSideDrawerItem.findViewById(R.id.ivRightChevron);
                                PlayerDatabase.PlayerSortMode sort_mode = PlayerDatabase.getInstance().getSortMode();
                                if (bFilterOnlyEx)
                                    sort_mode = targetDialog.getCurrentFilter().mSortMode;

                                if (bFilterOnlyEx)
                                    currentAdvancedSortMode = targetDialog.getCurrentFilter().mAdvancedSortMode;
                                else
                                    currentAdvancedSortMode = PlayerDatabase.getInstance().getAdvancedSortMode();

                                // The chevron marks only the dataset that is the active advanced
                                // sort. The sort mode must be SortByAdvanced and the Id must match
                                // the current advanced mode ignoring case; every other row hides
                                // it.
                                if (sort_mode == PlayerDatabase.PlayerSortMode.SortByAdvanced)
                                {
                                    if (periodData != null && periodData.Id != null && currentAdvancedSortMode != null)
                                    {
                                        if (periodData.Id.equalsIgnoreCase(currentAdvancedSortMode)) {
                                            ivChevron.setVisibility(View.VISIBLE);
                                            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColorOrangeResourceId(activity), ivChevron);
                                        }
                                        else {

                                            ivChevron.setVisibility(View.GONE);
                                        }
                                    }
                                    else {
                                        ivChevron.setVisibility(View.GONE);
                                    }
                                }
                                else
                                    ivChevron.setVisibility(View.GONE);

                                llAdvancedOptions.addView(llSideDrawerItem);
                            }
                        }
                    }
                }
                final MatchupDataSpinnerAdapter advPeriodSort = new MatchupDataSpinnerAdapter(sportPeriod.getMatchupData());


                // The Simple tab starts active and the advanced rows start hidden.
                recyclerSorters.setVisibility(View.VISIBLE);
                llAdvancedOptions.setVisibility(View.GONE);

                // The tab click handlers are installed only inside the period check above.
                llSimpleTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        handleTabHightlight(0, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);

                        // Rebinds the simple list when the user returns to it.
                        sortingAdapter.notifyDataSetChanged();
                    }
                });
                llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        handleTabHightlight(1, whiteColor, grayColor, vHighlight1, vHighlight2, null, null, tvName1, tvName2, null, null);
                        recyclerSorters.setVisibility(View.GONE);
                        llAdvancedOptions.setVisibility(View.VISIBLE);
                    }
                });
            }


            // The sheet is shown only after all views and listeners are configured.
            sideSheet.show();
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Unlike showStackFinderEditOptions, this opens without checking for a selected period or
     * slate.
     */
    public static void showStackFinderEditOptionsAdvanced(final Activity activity, final StackFinderTemplate stackTemplate) {
        try {
            final StackFinderEditStackAdvancedDialog editStackAdvancedDialogInstance = new StackFinderEditStackAdvancedDialog(activity, stackTemplate);
            CustomSideSheet sideSheet = createSideSheet(editStackAdvancedDialogInstance, R.layout.drawer_dialog_edit_stack_advanced, 24);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Requires a selected period and a selected slate on it; otherwise it shows a toast and opens
     * nothing.
     */
    public static void showStackFinderEditOptions(final Activity activity, final StackFinderTemplate stackTemplate, final StackTemplateAdapter stackTemplateAdapter, final LinearLayout llEmptyStacks, final RecyclerView rvAllStacks) {
        try {
            SportPeriod mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (mSelectedPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }
            if (mSelectedPeriod.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }
            StackFinderEditStackDialog editStackDialogInstance = new StackFinderEditStackDialog(activity, stackTemplate, stackTemplateAdapter, llEmptyStacks, rvAllStacks);
            CustomSideSheet sideSheet = createSideSheet(editStackDialogInstance, R.layout.drawer_dialog_edit_stack, 42);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Reuses the drawer_dialog_sort layout, but the sheet's behaviour comes from
     * StackFinderSortOptions.
     */
    public static void showStackFinderSortOptions(final Activity activity, boolean bShowTopTabs, TeamStackRecyclerAdapter.StackEventsCallback mCallback, PlayerDatabase.PlayerSortMode mSortMode) {
        try {
            StackFinderSortOptions dialogInstance = new StackFinderSortOptions(activity, mCallback, mSortMode);
            CustomSideSheet sideSheet = createSideSheet(dialogInstance, R.layout.drawer_dialog_sort, 43);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Uses the same dialog id, 43, as the other stack-finder sheets.
     */
    public static void showStackFinderOptionsUpdated(Activity activity_, StackFinder mStackFinder) {
        try {
            final StackFinderOptionsDialog dialogInstance = new StackFinderOptionsDialog(activity_, mStackFinder);
            final int nDialogId = 43;

            int layoutId = R.layout.dialog_stackfinder_options;

            CustomSideSheet sideSheet = createSideSheet(dialogInstance, layoutId, nDialogId);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    public static void showStackFinderSizes(final Activity activity_, StackFinder mStackFinder, TeamStackRecyclerAdapter resultStackAdapter, final StackTypesAdapter stackTypesAdapter) {
        try {
            final StackFinderSizesDialog dialogInstance = new StackFinderSizesDialog(activity_, mStackFinder, resultStackAdapter, stackTypesAdapter);
            final int nDialogId = 43;

            int layoutId = R.layout.dialog_stackfinder_size;

            CustomSideSheet sideSheet = createSideSheet(dialogInstance, layoutId, nDialogId);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    public static void showStackFinderTeams(final Activity activity_, StackFinder mStackFinder, final TeamStackOwnershipAdapter stackAdapter, TeamStackRecyclerAdapter resultStackAdapter) {
        try {
            final StackFinderTeamsDialog dialogInstance = new StackFinderTeamsDialog(activity_, mStackFinder, stackAdapter, resultStackAdapter);
            final int nDialogId = 43;

            int layoutId = R.layout.dialog_stackfinder_teams;

            CustomSideSheet sideSheet = createSideSheet(dialogInstance, layoutId, nDialogId);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Same guard as the stack edit sheet: both a selected period and a selected slate are required
     * before the selector opens.
     */
    public static void showStackFinderSelector(final Activity activity_, DialogObject.BottomDialogCallback mCallback) {
        try {
            SportPeriod mSelectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if (mSelectedPeriod == null) {
                UtilityHelper.showCustomToast(activity_, "Period is not set yet.");
                return;
            }
            if (mSelectedPeriod.getSelectedSlate() == null) {
                UtilityHelper.showCustomToast(activity_, "Slate is not set yet.");
                return;
            }

            final StackFinderSelectorDialog dialogInstance = new StackFinderSelectorDialog(activity_, mCallback);
            final int nDialogId = 43;

            int layoutId = R.layout.dialog_stackfinder_selector;

            CustomSideSheet sideSheet = createSideSheet(dialogInstance, layoutId, nDialogId);
            if (sideSheet != null) {
                sideSheet.initializeAndDisplay();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Requeries the daily matchup and pushes it into the adapter already attached to
     * recyclerMatchup. It applies the current name filter and the selected slate. The adapter must
     * be a DailyMatchupBaseAdaper, or the cast throws and the exception is only printed.
     */
    private static void updateMatchupAdapters(RecyclerView recyclerMatchup) {


		try {
            SportPeriod mActiveSport = PlayerDatabase.getInstance().getSelectedPeriod();

            String query = PlayerDatabase.getInstance().getNameFilter();

            DailyMatchupBase mDailyMatchup = mActiveSport.getDailyMatchup();
            if (mDailyMatchup instanceof DailyMatchupBasketballJson) {
                // Only starters mode 2 is reset to 0, and only for the basketball matchup; other
                // values and other sports are left as they are.
                if (((DailyMatchupBasketballJson) mDailyMatchup).mShowingStartersMode == 2) {
                    ((DailyMatchupBasketballJson) mDailyMatchup).mShowingStartersMode = 0;
                }
            }


            DailyMatchupBaseAdaper playerListAdapter = (DailyMatchupBaseAdaper)recyclerMatchup.getAdapter();
            if (playerListAdapter != null) {
                DailyMatchupBase mWeekMatchup = PlayerDatabase.getInstance().queryDailyMatchup(true);
                if (mWeekMatchup != null) {
                    mWeekMatchup.setNameFilter(query);
                    mWeekMatchup.setSlateFilter(mActiveSport.getSelectedSlate());


                    playerListAdapter.setSportPeriod(mActiveSport);
                    playerListAdapter.updateMatchup(mWeekMatchup);
                }
                // This runs even when the query returned null, so the adapter redraws whatever
                // matchup it already holds.
                playerListAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the matchup bottom sheet for the selected period. The list adapter, header sync and
     * position filters are all built once the sheet has finished deploying.
     */
    public static void showMatchups(final Activity activity) {
        // A matchup query already in progress stops the sheet from opening and shows a toast.
        if(PlayerDatabase.getInstance().isQueryingDailyMatchup()) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        SportType sport = sportPeriod != null ? sportPeriod.getSport() : SportType.None;
        DailyMatchupBase dailyMatchup = sportPeriod != null ? sportPeriod.getDailyMatchup() : null;
        final List<String> additionalCategoryViews = new ArrayList<>();

        // With no period or no sport, the method returns without any message.
        if(sportPeriod == null || sport == SportType.None) {
            return;
        }

        final LinearLayoutManager rvLayoutDailyMatchup;
        final LinearLayoutManager rvLayoutHorizontalStats;
        final LinearLayoutManager rvLayoutHorizontalCategories;

        // A null sheet means nothing can be shown, so the method stops here.
        final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 23);
        if(bottomSheet == null) {
            return;
        }

        ////////////////////
        /// Callbacks
        ////////////////////

        DialogObject dialogObject = bottomSheet.getDialogObject();
        if(dialogObject != null) {
            dialogObject.setSearch(true);
            dialogObject.setTitle("Matchups");
            dialogObject.setPositionSelector(true);
            dialogObject.setTabSection(true);
            dialogObject.setTopButtonsVisible(false);
        }

        View v = dialogObject.getBaseView();

        final FrameLayout frameLayout = v.findViewById(R.id.flContent);
        final ProgressBar progressBar = v.findViewById(R.id.loadingDialog);
        final RecyclerView rv = v.findViewById(R.id.recyclerViewAll);
        final RecyclerView rvStat = v.findViewById(R.id.recyclerSelection);
        final RecyclerView rvStatCategories = v.findViewById(R.id.recyclerSelection2);

        // Each RecyclerView needs its own LayoutManager instance, because one manager cannot be
        // attached to two RecyclerViews. The names cross over: rvStatCategories gets
        // rvLayoutHorizontalStats and rvStat gets rvLayoutHorizontalCategories.
        rvLayoutDailyMatchup = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvLayoutHorizontalStats = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rvLayoutHorizontalCategories = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        int paddingLeft = (int)UtilityHelper.convertDpToPixel(20, activity);
        int paddingRight = (int)UtilityHelper.convertDpToPixel(5, activity);
        int topPadding = sport == SportType.Baseball ? (int)UtilityHelper.convertDpToPixel(42, activity) : (int)UtilityHelper.convertDpToPixel(-10, activity);
        int rvMarginTop = (int)UtilityHelper.convertDpToPixel(-46, activity);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)frameLayout.getLayoutParams();
        frameLayout.setLayoutParams(params);

        progressBar.setVisibility(View.VISIBLE);
        rv.setVisibility(View.VISIBLE);
        rv.setLayoutManager(rvLayoutDailyMatchup);

        // Both header rows above the list are used only for baseball and are hidden for other
        // sports.
        rvStatCategories.setVisibility(sport == SportType.Baseball ? View.VISIBLE : View.GONE);
        rvStatCategories.setLayoutManager(rvLayoutHorizontalStats);
        // setPadding takes left, top, right, bottom, so paddingLeft is applied here as top
        // padding.
        rvStatCategories.setPadding(0, paddingLeft, paddingRight, 0);
        rvStatCategories.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayout.LayoutParams catParams = (LinearLayout.LayoutParams)rvStatCategories.getLayoutParams();
        // The margin is changed in place without setLayoutParams. The sheet is not shown until the
        // end of this method, so the change applies at its first layout.
        catParams.setMargins(0, rvMarginTop, 0, 0);

        rvStat.setVisibility(sport == SportType.Baseball ? View.VISIBLE : View.GONE);
        int widthPx = (int)UtilityHelper.convertDpToPixel(5, activity);
        rvStat.setPadding(0, 0, widthPx, 0);
        rvStat.setClipToPadding(false);
        rvStat.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvStat.setLayoutManager(rvLayoutHorizontalCategories);

        StatCategoryAdapter mStatCatAdapter;
        v95_StatAdapter headerStatAdapter;

        headerStatAdapter = new v95_StatAdapter(activity, false);
        headerStatAdapter.setShowValue(false);
        headerStatAdapter.setBubbleMode(false);
        headerStatAdapter.setMatchColumnForHighlight(true);
        headerStatAdapter.setStatNameHeightDp(16);
        headerStatAdapter.setTotalHeightDp(26);
        headerStatAdapter.setBackgroundOverrideColor(R.color.transparent);
        rvStatCategories.setAdapter(headerStatAdapter);

        // The category adapter is linked to the header stat adapter, so the two header rows work
        // as a pair.
        mStatCatAdapter = new StatCategoryAdapter(null, headerStatAdapter);
        mStatCatAdapter.setViewHeightDp(50);
        mStatCatAdapter.setNamePaddingDp(2);
        mStatCatAdapter.setParentBottomPaddingDp(26);
        rvStat.setAdapter(mStatCatAdapter);

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

            @Override
            public void onFileLocationReceived(Uri uri) {
            }

            @Override
            public void onViewSelectionMade(int index) {
            }

            @Override
            public void onFilterSelected(int index) {
                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();
                // Only filter index 1 opens the position picker, and only when the period has
                // matchup data. Every other index is ignored.
                if(index == 1 && dailyMatchup != null) {
                    VibrationHelper.vibratePhone(activity);
                    PositionRecylcerAdapter.PositionChangedCallback mPositionChangedCallback = new PositionRecylcerAdapter.PositionChangedCallback() {
                        @Override
                        public void onPositionChanged(PositionFilter positionFilter) {
                            try {
                                VibrationHelper.vibratePhone(activity);
                                DailyMatchupBaseAdaper adapter =  (DailyMatchupBaseAdaper)rv.getAdapter();
                                if(positionFilter != null) {
                                    // dailyMatchup and sportPeriod are used inside these
                                    // callbacks, so neither may be reassigned anywhere in this
                                    // method.
                                    dailyMatchup.setPositionFilter(positionFilter);
                                    dailyMatchup.filtersUpdated();
                                    adapter.notifyDataSetChanged();
                                    bottomSheet.setupSectionTabs(null, 0, 0, "Filter • " + positionFilter.mFilterText, 0, null, null, false);
                                } else {
                                    String posStr = sportPeriod.getSport() == SportType.Baseball ? "HITTERS" : "ALL";
                                    bottomSheet.setupSectionTabs(null, 0, 0, "Filter • " + posStr, 0, null, null, false);
                                }
                            } catch(Exception ex) { UtilityHelper.report(ex);}
                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> list) {}
                    };
                    showFilterOptions(activity, mPositionChangedCallback, dailyMatchup.getLastSelectedFilter(), null, null, null);
                }
            }

            @Override
            public void onTabSelected(int index) {
                DailyMatchupBaseAdaper adapter = (DailyMatchupBaseAdaper) rv.getAdapter();
                if(dailyMatchup != null) {
                    // The text is set after the toggle, so the button always names the action that
                    // reverses the new state.
                    dailyMatchup.toggleAllVisibleStats();
                    if(dailyMatchup.getShowExpanded()) {
                        bottomSheet.setSearchSideButtonText("Collapse");
                    } else {
                        bottomSheet.setSearchSideButtonText("Expand");
                    }

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum item) {
            }

            @Override
            public void onBottomButtonSelected() {}

            @Override
            public void onResetSelected() {}

            @Override
            public void onDismissCompleted() {}

            @Override
            public void onSearchStringProcessed(String search) {
                DailyMatchupBaseAdaper adapter =  (DailyMatchupBaseAdaper)rv.getAdapter();
                // A null search is ignored. An empty string is still passed on as the name filter.
                if(dailyMatchup != null && search != null) {
                    dailyMatchup.setNameFilter(search);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onBeginDeploy() {
                // "Expand" is the default label. The stored expanded state is only read when a
                // last filter with text exists.
                bottomSheet.setSearchSideButtonText("Expand");

                if(dailyMatchup != null && dailyMatchup.getLastSelectedFilter() != null
                        && dailyMatchup.getLastSelectedFilter().getFilterText() != null) {
                    if(dailyMatchup.getShowExpanded()) {
                        bottomSheet.setSearchSideButtonText("Collapse");
                    } else {
                        bottomSheet.setSearchSideButtonText("Expand");
                    }
                }

                // The side button is only offered for baseball.
                bottomSheet.showSearchSideButton(sport == SportType.Baseball);
            }

            @Override
            public void onFinishedDeploy() {
                DailyMatchupBaseAdaper adapter = null;

                // Each cast assumes dailyMatchup is the JSON type that matches the sport,
                // otherwise a ClassCastException is thrown. Any sport without its own adapter gets
                // a base adapter with no data.
                switch(sport) {
                    case Basketball:
                    case WNBA:
                        adapter = new DailyMatchupBasketballAdapter(activity, (DailyMatchupBasketballJson)dailyMatchup, sportPeriod.getSport());
                        break;
                    case Football:
                    case CollegeFootball:
                    case CanadianFootball:
                        adapter = new DailyMatchupFootballAdapter(activity, (FootballWeeklyMatchupJson)dailyMatchup);
                        break;
                    case Baseball:
                        adapter = new DailyMatchupBaseballAdapter(activity, (BaseballDailyMatchupJson)dailyMatchup, false);
                        // Only baseball adds these four category labels. onStatsPopulated can
                        // later replace them with labels supplied by the adapter.
                        additionalCategoryViews.add("Player Info");
                        additionalCategoryViews.add("Batter vs Pitcher");
                        additionalCategoryViews.add("Batter vs Pitcher's R/L Split");
                        additionalCategoryViews.add("Pitcher vs Batter R/L Split");
                        break;
                    default:
                        adapter = new DailyMatchupBaseAdaper(activity, null);
                        break;
                }

                // The labels are set before the list adapter is attached, so the category row is
                // filled before the first stats arrive.
                mStatCatAdapter.setItems(additionalCategoryViews);
                adapter.setSportPeriod(sportPeriod);
                rv.setAdapter(adapter);
                // This is the adapter set just above. It is held in a final local so the listeners
                // below can use it.
                final DailyMatchupBaseAdaper finalAdapter = (DailyMatchupBaseAdaper)rv.getAdapter();

                ////////////////////////////////
                /// Sync Header Listener
                ///////////////////////////////

                if(dailyMatchup != null) {
                    // Restores the previously chosen sort column in the header when the sheet
                    // opens again.
                    headerStatAdapter.setSortColumnSelected(dailyMatchup.getColumnSortIndex(), false);
                }

                headerStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                    @Override
                    public void onHeadTapped(StatInfo.StatType statType, int salarySourceId, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int statId, String displayValue) {
                        // Header taps only sort the list for baseball, the one sport whose header
                        // rows are visible. The order is: store the column, move the highlight,
                        // reapply the filters, then redraw the list.
                        if(sport == SportType.Baseball) {
                            try {
                                DailyMatchupBaseAdaper adapter =  (DailyMatchupBaseAdaper)rv.getAdapter();
                                if(dailyMatchup != null) {
                                    dailyMatchup.setColumnSort(salarySourceId);
                                    headerStatAdapter.setSortColumnSelected(salarySourceId, false);
                                    headerStatAdapter.notifyDataSetChanged();
                                    dailyMatchup.filtersUpdated();
                                }

                                adapter.notifyDataSetChanged();
                            } catch(Exception ex) { UtilityHelper.report(ex); }
                        }
                    }
                });

                ////////////////////////////////
                /// Sync Main RV with Header RV
                ///////////////////////////////

                final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(finalAdapter, rv);
                onStatScrollListener.setTopCategoryRV(rvStat);
                onStatScrollListener.setTopStatRV(rvStatCategories);

                final RecyclerView.OnItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(finalAdapter);
                finalAdapter.setCallback(new DailyMatchupBaseAdaper.ViewClickedInterface() {
                    @Override
                    public void onViewClicked() {}

                    @Override
                    public void onStatRecyclerViewCreated(RecyclerView nestedRv) {
                        nestedRv.addOnItemTouchListener(itemTouchListener);
                        nestedRv.addOnScrollListener(onStatScrollListener);
                    }

                    @Override
                    public int headerScrollAmount() {
                        return rvStatCategories.computeHorizontalScrollOffset();
                    }

                    @Override
                    public void onStatsPopulated(List<StatInfo> stats, List<String> categoryViews) {
                        if(stats != null) {
                            headerStatAdapter.setItems(stats, PlayerDatabase.getInstance().getSortMode(), PlayerDatabase.getInstance().getPropSortMode());
                            headerStatAdapter.notifyDataSetChanged();
                        }

                        if(categoryViews != null) {
                            mStatCatAdapter.setItems(categoryViews);
                            mStatCatAdapter.notifyDataSetChanged();
                        }
                    }
                });

                rvStat.addOnItemTouchListener(itemTouchListener);
                rvStat.addOnScrollListener(onStatScrollListener);
                rvStatCategories.addOnItemTouchListener(itemTouchListener);
                rvStatCategories.addOnScrollListener(onStatScrollListener);

                ////////////////////
                /// Position Filters
                ////////////////////

                LinearLayout root_llPositions = bottomSheet.getLayoutPositions();
                RecyclerView rvPositions = (RecyclerView) root_llPositions.findViewById(R.id.rvPositions);

                getActiveMode();

                final PositionRecylcerAdapter rvAdapter = new PositionRecylcerAdapter(null, activity);
                RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                rvPositions.setLayoutManager(rvLayoutManager);
                rvPositions.setAdapter(rvAdapter);

                PositionFilter currentFilter = dailyMatchup != null ? dailyMatchup.getLastSelectedFilter() : null;
                List<PositionFilter> positions = new ArrayList<>();

                SlateJson selectedSlate = sportPeriod.getSelectedSlate();
                if(sport == SportType.Football || sport == SportType.CanadianFootball || sport == SportType.CollegeFootball) {
                    positions = SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(sportPeriod, true);
                } else if(selectedSlate == null || selectedSlate.getIsTieredMode() == false) {
                    // The filters are copied into a new list, so removing the first entry for
                    // baseball leaves the sport description's own list unchanged. remove(0) needs
                    // at least one filter to be present.
                    positions.addAll(sportPeriod.getSportDescription().getPositionFilters());
                    if(sport == SportType.Baseball) {
                        positions.remove(0);
                    }
                } else { // Is Tiered Mode
                    PositionFilter pos = new PositionFilter();
                    pos.mPositionName = "ALL";
                    pos.mFilterText = "ALL";
                    positions.add(pos);

                    // maxTier starts at 1, so at least "T1" is offered even when no salary has a
                    // tier above 1. For example, tiers 1, 3 and 2 give ALL, T1, T2, T3.
                    int maxTier = 1;
                    List<SalaryInfo> salaries = sportPeriod.getSalaryListForSlate(selectedSlate, true);
                    for(SalaryInfo salary : salaries) {
                        maxTier = Math.max(salary.getTier(), maxTier);
                    }

                    for(int i = 1; i <= maxTier; i++) {
                        PositionFilter tier = new PositionFilter();
                        tier.mPositionName = String.format("T%d", i);
                        tier.mFilterText = tier.mPositionName;
                        positions.add(tier);
                    }
                }

                PositionFilter firstPosition = positions.size() > 0 ? positions.get(0) : null;

                // The last chosen filter wins. Otherwise the first entry in the list is used, and
                // with an empty list nothing is selected.
                PositionFilter selectedPos = null;
                if(currentFilter != null) {
                    selectedPos = currentFilter;
                } else if(firstPosition != null) {
                    selectedPos = firstPosition;
                }

                PositionRecylcerAdapter.PositionChangedCallback mPositionChangedCallback = new PositionRecylcerAdapter.PositionChangedCallback() {
                    @Override
                    public void onPositionChanged(PositionFilter positionFilter) {
                        try {
                            VibrationHelper.vibratePhone(activity);
                            DailyMatchupBaseAdaper adapter =  (DailyMatchupBaseAdaper)rv.getAdapter();
                            // Marks the header row as the touched row before both header rows are
                            // scrolled back to the first column after a filter change.
                            finalAdapter.touchedRV = rvStatCategories;
                            rvStatCategories.smoothScrollToPosition(0);
                            rvStat.smoothScrollToPosition(0);

                            if(positionFilter != null) {
                                if(dailyMatchup != null) {
                                    dailyMatchup.setPositionFilter(positionFilter);
                                    dailyMatchup.filtersUpdated();
                                }
                                adapter.notifyDataSetChanged();
                                // Both branches clear the tab label in the same way. A null filter
                                // leaves the list unchanged.
                                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                            } else {
                                bottomSheet.setupSectionTabs(null, 0, 0, null, 0, null, null, false);
                            }
                        } catch(Exception ex) { UtilityHelper.report(ex); }
                    }

                    @Override
                    public void onSelectedFiltersChanged(List<PositionFilter> packageIds) {}
                };

                rvAdapter.setCustomPositionManager(mPositionChangedCallback, selectedPos);
                rvAdapter.setItems(positions);
                rvAdapter.setSelectedFilter(selectedPos);

                Rect display = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(display);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                layoutParams.copyFrom(activity.getWindow().getAttributes());
                if(positions.size() > 0) {
                    // Each position chip is sized to the visible display width less 10dp. For
                    // example, a 1080px frame at density 3 gives 1080 - 30 = 1050px.
                    int width = (int)UtilityHelper.convertDpToPixel(10, activity);
                    width = display.width() - width;
                    rvAdapter.setAllVisibleAtOnce(true);
                    rvAdapter.setSingleElementSize(width);
                }

                rvAdapter.notifyDataSetChanged();
                // A row of two or fewer choices is hidden, together with its container. For
                // example, ALL plus a single tier is hidden.
                if(rvAdapter.getItemCount() <= 2) {
                    rvPositions.setVisibility(View.GONE);
                    root_llPositions.setVisibility(View.GONE);
                } else {
                    rvPositions.setVisibility(View.VISIBLE);
                    root_llPositions.setVisibility(View.VISIBLE);
                }

                progressBar.setVisibility(View.GONE);

                // The delay lets the new adapter lay out before the list is scrolled. Scrolling
                // down 100px and straight back to position 0 leaves the list at the top while
                // still running one scroll pass through the listeners.
                rv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rv.scrollBy(0, 100);
                        rv.scrollToPosition(0);
                    }
                }, 50);
            }

            @Override
            public void onFilterBannerSelected() {}

            @Override
            public void onPlayerDatabaseUpdatePeriod() {}

            @Override
            public void onPlayerDatabaseUpdateSport() {}

            @Override
            public void onPlayerDatabaseUpdateSite() {}

            @Override
            public void onPlayerDatabaseUpdateSort() {}

            @Override
            public void onPDFiltersCleared() {
                // Clearing filters and changing the position filter in the player database both
                // refresh the matchup adapters of this list.
                updateMatchupAdapters(rv);
            }

            @Override
            public void onPDSalaryUpdateTick() {}

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {}

            @Override
            public void onPDSalaryDataUpdated() {}

            @Override
            public void onPDUpdatePositionFilter() {
                updateMatchupAdapters(rv);
            }

            @Override
            public void onOtherDialogDismissed() {}

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {
            }

            @Override
            public void onPDPlayerLoveHateChanged() {
            }
        });

        // The sheet is shown last, after every callback is in place, because the list adapter is
        // only created in onFinishedDeploy.
        bottomSheet.show();
    }
    public static void showTeamDefenseReport(Activity activity) {
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        // An ongoing query and a missing period both give the same "try again" toast.
        if(PlayerDatabase.getInstance().isQueryingDefenseVsPosMatchup() || sportPeriod == null) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        // The report cannot open until defense-vs-position data exists for the period.
        if(sportPeriod.getDefenseVsPosMatchup() == null) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        TeamDefDialog mTeamDefDialog = new TeamDefDialog(activity);

        CustomBottomSheet dialog = createBottomSheet(mTeamDefDialog, R.layout.bottom_dvoa_content, NavItemEnum.TeamDefenseReport);
        if(dialog == null) {
            return;
        }
        dialog.initializeAndDisplay();
    }

    /**
     * Builds and shows the dinger filter side sheet. The salary and batting order sliders write
     * straight into dingerReportJson, so the report object holds the filter state, and
     * mParentDialog.onResetSelected() is how the parent is told to refresh.
     */
    public static void showDingerFilterOptions(Activity activity, final DingerReportJson dingerReportJson, final DialogObject mParentDialog) {
        try {
            // With no period or no slate there is no salary range to build the slider from, so the
            // sheet is not opened and only a toast is shown.
            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }

            final SlateJson selectedSlate = sportPeriod.getSelectedSlate();

            if (selectedSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(activity, R.layout.drawer_dialog_dinger_filter, 36);
            if (sideSheet != null) {
                //region Views
                sideSheet.setTitle("Filter");
                sideSheet.setBackButton(R.drawable.v95_icon_close);
                sideSheet.setBottomButtonText("Close");
                sideSheet.enableResetNestedSVSide();
                sideSheet.showBottomButton(true);

                DialogObject myDialogObject = sideSheet.getDialogObject();

                View myView = myDialogObject.getBaseView();

                //Salary Slider
                final LinearLayout llIndvSalaryRange = (LinearLayout) myView.findViewById(R.id.llIndvSalaryRange);
                final TextView tvIndvSalaryRange = (TextView) myView.findViewById(R.id.tvIndvSalaryRange);
                final RangeSeekBar rangeIndvSalary = (RangeSeekBar) myView.findViewById(R.id.rangeIndvSalary);
                final TextView tvIndvSalaryMin = (TextView) myView.findViewById(R.id.tvIndvSalaryMin);
                final TextView tvIndvSalaryMax = (TextView) myView.findViewById(R.id.tvIndvSalaryMax);

                //Batting Order Slider
                final LinearLayout llBattingOrder = (LinearLayout) myView.findViewById(R.id.llMlbBattingOrder);
                final TextView tvBattingOrderRange = (TextView) myView.findViewById(R.id.tvBattingOrderRange);
                final RangeSeekBar rangeBattingOrder = (RangeSeekBar) myView.findViewById(R.id.rangeBattingOrder);


                //endregion

                myDialogObject.setCallback(new DialogObject.BottomDialogCallback() {

                    // Also re-run by onResetSelected, so everything here must be safe to apply
                    // more than once to the same views.
                    @Override
                    public void onBeginDeploy() {
                        //region Salary Slider
                        //Check and Set Min and Max Salary Ranges
                        int minSalary = sportPeriod.getMinSalaryForNonExemptPositions(selectedSlate);
                        int maxSalary = sportPeriod.getMaxSalaryForNonExemptPositions(selectedSlate);

                        //Check against selected values
                        if (dingerReportJson.salarySliderMinValue < minSalary) {
                            dingerReportJson.salarySliderMinValue = minSalary;
                        }
                        if (dingerReportJson.salarySliderMaxValue > maxSalary) {
                            dingerReportJson.salarySliderMaxValue = maxSalary;
                        }

                        // A coarse step is used for large salary scales and a fine one for small
                        // ones. For example, max 10000 gives steps of 100, while max 500 gives
                        // steps of 1.
                        int salaryStep = maxSalary >= 1000 ? 100 : 1;

                        //Set Range Bar
                        rangeIndvSalary.setRangeValues(minSalary, maxSalary, salaryStep);
                        // Listeners fire on every drag movement, which keeps the range label live
                        // while the thumb moves.
                        rangeIndvSalary.setNotifyWhileDragging(true);
                        rangeIndvSalary.setSelectedMinValue(dingerReportJson.salarySliderMinValue);
                        rangeIndvSalary.setSelectedMaxValue(dingerReportJson.salarySliderMaxValue);

                        rangeIndvSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                                // Each change is written back at once, so the report state always
                                // matches the slider, even mid-drag.
                                dingerReportJson.salarySliderMinValue = minValue.intValue();
                                dingerReportJson.salarySliderMaxValue = maxValue.intValue();

                                // Uses the default locale, giving a label such as "$3000 - $5500".
                                tvIndvSalaryRange.setText(String.format("$%d - $%d", minValue.intValue(), maxValue.intValue()));

                                // The parent refresh runs only once the drag ends, not on every
                                // intermediate value that notifyWhileDragging produces.
                                if (!bar.isDragging()) {
                                    mParentDialog.onResetSelected();
                                }
                            }
                        });


                        tvIndvSalaryMin.setText(String.format("$%d", minSalary));
                        tvIndvSalaryMax.setText(String.format("$%d", maxSalary));
                        tvIndvSalaryRange.setText(String.format("$%d - $%d", dingerReportJson.salarySliderMinValue, dingerReportJson.salarySliderMaxValue));
                        //endregion

                        //region Batting Order Slider
                        //Batting Range Order Settings
                        rangeBattingOrder.setNotifyWhileDragging(true);
                        // The batting order is always 1 to 9 in steps of 1, matching the reset
                        // values in onResetSelected.
                        rangeBattingOrder.setRangeValues(1, 9,1);
                        rangeBattingOrder.setSelectedMinValue(dingerReportJson.battingOrderSliderMinValue);
                        rangeBattingOrder.setSelectedMaxValue(dingerReportJson.battingOrderSliderMaxValue);
                        rangeBattingOrder.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
                            @Override
                            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                                dingerReportJson.battingOrderSliderMinValue = minValue.intValue();
                                dingerReportJson.battingOrderSliderMaxValue = maxValue.intValue();
                                tvBattingOrderRange.setText(String.format("%d - %d", dingerReportJson.battingOrderSliderMinValue, dingerReportJson.battingOrderSliderMaxValue));

                                // Same rule as the salary slider: refresh the parent only when the
                                // drag has ended.
                                if (!bar.isDragging())
                                {
                                    //Refresh parent
                                    mParentDialog.onResetSelected();
                                }
                            }
                        });
                        tvBattingOrderRange.setText(String.format("%d - %d", dingerReportJson.battingOrderSliderMinValue, dingerReportJson.battingOrderSliderMaxValue));
                        //endregion
                    }

                    // The order matters here. The defaults are written first, then onBeginDeploy
                    // reads them back to rebuild the sliders and labels, and the parent is
                    // refreshed last.
                    @Override
                    public void onResetSelected() {
                        //Reset Salary RangeBar
                        int minSalary = sportPeriod.getMinSalaryForNonExemptPositions(selectedSlate);
                        // Resetting the salary means the full range of the current slate for
                        // non-exempt positions.
                        dingerReportJson.salarySliderMinValue = minSalary;
                        int maxSalary = sportPeriod.getMaxSalaryForNonExemptPositions(selectedSlate);
                        dingerReportJson.salarySliderMaxValue = maxSalary;

                        //Reset Batting Order RangeBar
                        dingerReportJson.battingOrderSliderMinValue = 1;
                        dingerReportJson.battingOrderSliderMaxValue = 9;

                        //Set Views
                        onBeginDeploy();

                        //Refresh parent
                        mParentDialog.onResetSelected();
                    }

                    // Refreshes the parent on dismiss as well, so it reflects the final slider
                    // state however the sheet was closed.
                    @Override
                    public void onDismissCompleted() {
                        //Refresh parent
                        mParentDialog.onResetSelected();
                    }

                    @Override
                    public void onFileLocationReceived(Uri fileLocation) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onFilterSelected(int position) {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchString) {

                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onTabSelected(int position) {

                    }

                    @Override
                    public void onViewSelectionMade(int position) {

                    }

                    // The bottom button, labelled "Close", only dismisses the sheet. The parent
                    // refresh then comes from onDismissCompleted.
                    @Override
                    public void onBottomButtonSelected() {
                        sideSheet.dismiss();
                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfoList) {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItem) {

                    }
                });
                sideSheet.show();
            }
        } catch (Exception e) {
            // Any exception while building the sheet is reported instead of propagating to the
            // caller. The sheet then simply does not appear.
            UtilityHelper.report(e);
        }
    }

    //region Filter Options
    public static void showSingleFilterBuilder(Activity activity, final FilterGroupItemJson filterGroupJson, final FilterOptionsJson filterOptionsJson, boolean fromPD) {
        // Opens the builder for one filter group. It needs a selected period and slate, and each
        // missing one gets its own toast.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        if (period == null) {
            UtilityHelper.showCustomToast(activity, "Period is not set yet.");
            return;
        }

        SlateJson activeSlate = period.getSelectedSlate();
        if (activeSlate == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
            return;
        }

        // A null or empty group returns silently with no toast, because there is nothing to build.
        if (filterGroupJson == null || filterGroupJson.mFilterRows.size() == 0) {
            return;
        }

        SingleFilterBuilderDialog singleFilterDrawer = new SingleFilterBuilderDialog(activity, filterGroupJson, filterOptionsJson, fromPD);
        CustomSideSheet sideSheet = createSideSheet(singleFilterDrawer, R.layout.drawer_dialog_filters_builder, 2024);
        if (sideSheet != null) {
            sideSheet.initializeAndDisplay();
        }
    }

    /**
     * Opens the general filter sheet for editing currentPosFilterToEdit within currentPosFilters.
     * The callback and mParentDialog are handed to the dialog before the sheet is created.
     */
    public static void showGeneralFilter(final Activity activity, PositionRecylcerAdapter.PositionChangedCallback callback, PositionFilter currentPosFilterToEdit, List<PositionFilter> currentPosFilters, FilterOptionsJson filterOptionsJson, DialogObject mParentDialog) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        if (period == null) {
            UtilityHelper.showCustomToast(activity, "Period is not set yet.");
            return;
        }

        SlateJson activeSlate = period.getSelectedSlate();
        if (activeSlate == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
            return;
        }

        GeneralFilterDialog generalFilterDialog = new GeneralFilterDialog(activity, filterOptionsJson);

        generalFilterDialog.setCurrentPosFilters(currentPosFilters, currentPosFilterToEdit, callback, mParentDialog);

        CustomSideSheet sideSheet = createSideSheet(generalFilterDialog, R.layout.drawer_dialog_filters_overview, 36);
        if (sideSheet != null) {
            sideSheet.initializeAndDisplay();
        }
    }

    //endregion

    public static void showBestBall(Activity activity) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        final CustomBottomSheet bottomSheet = createBottomSheet(new CustomBottomSheet(activity), R.layout.bottom_bestball_content, NavItemEnum.BestBall);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }
    }

    //region Dinger Reports
    public static void showDingerReport(Activity activity) {
        // Uses the same "Preparing Data" message whether a query is still running, no period is
        // set, or the report is missing, because any of these may resolve on a retry.
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        //Check if Player Database is querying for dinger report
        if (PlayerDatabase.getInstance().isQueryingDingerReport() || period == null)
        {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        //Check the period for a Dinger Report
        DingerReportJson dingerReportJson = period.getDingerReport();
        if (dingerReportJson == null) {
            UtilityHelper.showCustomToast(activity, "Preparing Data... Please try again.");
            return;
        }

        //Check its Items
        if (dingerReportJson.Items == null) {
            UtilityHelper.showCustomToast(activity, "Could not retrieve report... Please try again later.");
            return;
        }

        DingerReportDialog dingerReportDialog = new DingerReportDialog(activity);

        CustomBottomSheet bottomSheet = createBottomSheet(dingerReportDialog, R.layout.bottom_dinger_content, NavItemEnum.DingerReport);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }
    }
    //endregion

    public static void showPlayerExposure(Activity activity) {
        CustomBottomSheet bottomSheet = createBottomSheet(new PlayerExposureDialog(activity), R.layout.bottom_playerexposure_content, NavItemEnum.Optimizer);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }
    }

    public static void showPlayerNews(Activity activity) {
        CustomBottomSheet bottomSheet = createBottomSheet(new PlayerNewsDialog(activity), R.layout.bottom_main_view, NavItemEnum.PlayerUpdates);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }

    }

    /**
     * Does nothing at all, with no toast, when no period is selected.
     */
    public static void showScoresGameSelector(Activity activity, boolean forGeneration) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        if (period != null) {

            ScoresGameSelectorDialog scoresGameSelectorDialog = new ScoresGameSelectorDialog(activity, forGeneration);

            CustomBottomSheet bottomSheet = createBottomSheet(scoresGameSelectorDialog, R.layout.dialog_gamefilterbottom, NavItemEnum.Games);
            if (bottomSheet != null) {
                bottomSheet.initializeAndDisplay();
            }
        }
    }

    public static void showSiteSportSelector(Activity activity, NavItemEnum viewToReturn) {

        SiteSportSelectorDialog sportSelectorDialog = new SiteSportSelectorDialog(activity, viewToReturn);

        CustomBottomSheet bottomSheet = createBottomSheet(sportSelectorDialog, R.layout.bottom_main_view, NavItemEnum.Games);
        if (bottomSheet != null) {
            bottomSheet.initializeAndDisplay();
        }
    }

    /**
     * Shows the games of the selected slate with per-game dinger toggles and one "all games in
     * slate" checkbox. Each change is forwarded to callback, which may be null.
     */
    public static void showDingerGameSelector(Activity activity, DingerGameRecyclerAdapter.GameSelectedInterface callback) {
        SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (selectedPeriod != null) {

            List<GameInfo> games = selectedPeriod.getGameInfoListForSelectedSlate();

            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_gamefilter_dvoa, 313);
            if (bottomSheet == null)
                return;

            DialogObject dialogObject = bottomSheet.getDialogObject();
            if (dialogObject != null) {
                dialogObject.setTitle("Games");
                dialogObject.setTabSection(false);
            }

            View baseView = dialogObject.getBaseView();

            final RecyclerView rvDingerGames = (RecyclerView) baseView.findViewById(R.id.recyclerViewGames);
            final CheckBox chkInSlate = (CheckBox) baseView.findViewById(R.id.cbInSlate);
            final CheckBox chkInPeriod = (CheckBox) baseView.findViewById(R.id.cbInPeriod);
            // Only the slate-level toggle applies here, so the period checkbox is hidden.
            chkInPeriod.setVisibility(View.GONE);
            final DingerGameRecyclerAdapter adapter = new DingerGameRecyclerAdapter(selectedPeriod);

            // The list height is the dialog height minus 111dp for the surrounding header and
            // controls. For example, a 1600px dialog at density 2 gives 1600 - 222 = 1378px.
            int recylcerHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(111, activity));
            ViewGroup.LayoutParams params = rvDingerGames.getLayoutParams();
            params.height = recylcerHeight;
            rvDingerGames.setLayoutParams(params);

            //Set up RecyclerView
            rvDingerGames.setLayoutManager(new GridLayoutManager(activity, 1));
            rvDingerGames.setItemAnimator(new DefaultItemAnimator());
            rvDingerGames.setAdapter(adapter);
            rvDingerGames.setNestedScrollingEnabled(true);
            adapter.setGames(games);

            // The listener is removed before setChecked, so setting the initial state does not
            // fire onAllGamesChecked and toggle every game.
            chkInSlate.setOnCheckedChangeListener(null);
            chkInSlate.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
            chkInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (callback != null) {
                        callback.onAllGamesChecked(isChecked, true);
                    }

                    // Every row's check state can change after a select-all or clear-all, so the
                    // whole list is redrawn.
                    adapter.notifyDataSetChanged();
                }
            });

            adapter.setOnGameStatusChangedCallback(new DingerGameRecyclerAdapter.GameSelectedInterface() {
                @Override
                public void onGameRowSelected(GameInfo game) {
                    if (callback != null) {
                        callback.onGameRowSelected(game);
                    }

                    // After a single row changes, the master checkbox is re-synced to whether all
                    // slate games are now enabled. The listener is detached around the update so
                    // that re-sync does not re-apply to all games.
                    chkInSlate.setOnCheckedChangeListener(null);
                    chkInSlate.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
                    chkInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (callback != null) {
                                callback.onAllGamesChecked(isChecked, true);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onCheckChanged(GameInfo game, boolean isChecked) {
                    if (callback != null) {
                        callback.onCheckChanged(game, isChecked);
                    }

                    // Same re-sync as above, for the case where a game's checkbox changes.
                    chkInSlate.setOnCheckedChangeListener(null);
                    chkInSlate.setChecked(selectedPeriod.allGamesInSlateEnabledForDinger());
                    chkInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (callback != null) {
                                callback.onAllGamesChecked(isChecked, true);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                // Left empty because select-all events come from the master checkbox listener, not
                // from the adapter.
                @Override
                public void onAllGamesChecked(boolean isChecked, boolean inSlate) {

                }
            });

            bottomSheet.show();
        }
    }

    /**
     * Shows the game filter list with two "all" check boxes: cbInSlate covers the slate games and
     * cbInPeriod the teams without a game in the period. Both box states come from dvoaRootJson,
     * so the caller's callback must update that same object for the boxes to stay in step.
     */
    public static void showDVOAGameSelector(final Activity activity, DVOARootJson rootJson, final DVOAGameRecyclerAdapter.GameSelectedInterface gameSelectedCallback) {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // Without a selected period or root data there is nothing to list, so the sheet is never
        // created.
        if (period == null || rootJson == null) {
            return;
        }
        final DVOARootJson dvoaRootJson = rootJson;
        List<GameInfo> gameInfos = rootJson.getAllGames();
        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_gamefilter_dvoa, 313);
        if (bottomSheet == null) {
            return;
        }
        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTitle("Games");
            dialogObject.setTabSection(false);
        }

        View baseView = dialogObject.getBaseView();
        final RecyclerView recyclerView = baseView.findViewById(R.id.recyclerViewGames);
        final CheckBox cbInSlate = baseView.findViewById(R.id.cbInSlate);
        final CheckBox cbInPeriod = baseView.findViewById(R.id.cbInPeriod);

        DVOAGameRecyclerAdapter adapter = new DVOAGameRecyclerAdapter(period);
        // The list takes the dialog height minus the space for the header and check boxes
        int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(151, activity));
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = height;
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(true);
        adapter.setGames(gameInfos);

        // The listener is detached before setChecked because CompoundButton fires its listener
        // when the state changes. Otherwise this initial sync would call onAllGamesChecked and
        // select or clear every game. It is attached again afterwards.
        cbInSlate.setOnCheckedChangeListener(null);
        cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
        cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (gameSelectedCallback != null) {
                    gameSelectedCallback.onAllGamesChecked(b, true);
                }
                // The bulk change is made through the caller's callback, not the adapter. A full
                // refresh is needed because the adapter is not told which rows changed.
                adapter.notifyDataSetChanged();
            }
        });

        cbInPeriod.setOnCheckedChangeListener(null);
        cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
        cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (gameSelectedCallback != null) {
                    gameSelectedCallback.onAllGamesChecked(b, false);
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Forwards each row change to the caller. It then re-syncs both "all" boxes, because a
        // single toggle can make the whole set selected or break it.
        adapter.setOnGameStatusChangedCallback(new DVOAGameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onCheckChanged(GameInfo game, boolean home) {
                if (gameSelectedCallback != null) {
                    gameSelectedCallback.onCheckChanged(game, home);
                }
                // The listener is detached here for the same reason as the initial sync. A
                // programmatic uncheck after one game is cleared would otherwise clear every game.
                // These listeners must stay identical to the ones set above.
                cbInSlate.setOnCheckedChangeListener(null);
                cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
                cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (gameSelectedCallback != null) {
                            gameSelectedCallback.onAllGamesChecked(b, true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                cbInPeriod.setOnCheckedChangeListener(null);
                cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
                cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (gameSelectedCallback != null) {
                            gameSelectedCallback.onAllGamesChecked(b, false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onGameRowSelected(GameInfo gameInfo) {
                if (gameSelectedCallback != null) {
                    gameSelectedCallback.onGameRowSelected(gameInfo);
                }
                cbInSlate.setOnCheckedChangeListener(null);
                cbInSlate.setChecked(dvoaRootJson.allTeamsSelected(true));
                cbInSlate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (gameSelectedCallback != null) {
                            gameSelectedCallback.onAllGamesChecked(b, true);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });

                cbInPeriod.setOnCheckedChangeListener(null);
                cbInPeriod.setChecked(dvoaRootJson.allTeamsSelected(false));
                cbInPeriod.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        if (gameSelectedCallback != null) {
                            gameSelectedCallback.onAllGamesChecked(b, false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            // The "all" boxes drive bulk changes through their own listeners, so nothing is done
            // when the adapter reports one.
            @Override
            public void onAllGamesChecked(boolean checked, final boolean isSlate) {

            }
        });

        bottomSheet.show();
    }

    /**
     * Shows the slates in a grid. When one is picked, it becomes the period's selected slate, the
     * caller is told, and the sheet closes.
     */
    public static void showSlateGrid(Activity activity, SlateRecyclerAdapter adapter, final SlateRecyclerAdapter.SlateSelectedInterface callback) {

        // The adapter is passed in and outlives this sheet, so it is kept here for restoring its
        // callback on dismiss.
        final SlateRecyclerAdapter sAdapter = adapter;

        CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 21);
        if (bottomSheet == null) {
            return;
        }
        DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTitle("Select a slate:");
        }

        final View baseView = dialogObject.getBaseView();
        FrameLayout flContent = baseView.findViewById(R.id.flContent);
        int colorid = UtilityHelper.getPrimaryColorResourceId(activity);
        flContent.setBackgroundResource(colorid);

        final RecyclerView recyclerView = baseView.findViewById(R.id.recyclerViewAll);

        recyclerView.setVisibility(View.VISIBLE);
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // Nascar and Golf slates are listed one per row, and every other sport uses three columns.
        // The same flag sets the adapter's grid mode so item layout matches the span count.
        boolean isClassic = period.getSport() == SportType.Nascar || period.getSport() == SportType.Golf;
        int spanCount = isClassic ? 1 : 3;
        GridLayoutManager grid = new GridLayoutManager(activity, spanCount);
        adapter.setGridMode(isClassic);
        recyclerView.setLayoutManager(grid);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        RecyclerView selectionRecycler = baseView.findViewById(R.id.recyclerSelection);
        selectionRecycler.setVisibility(View.GONE);

        // This replaces the caller's callback on the shared adapter for as long as the sheet is
        // open. The wrapper also stores the slate and closes the sheet.
        adapter.setOnSlateSelectedCallback(new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(SlateJson slate) {
                SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                if (period != null) {
                    // The slate is stored on the period before the caller and updateTopUI run, so
                    // both read the new selection.
                    period.setSelectedSlate(slate, true, true);
                }
                if (callback != null) {
                    callback.onSlateSelected(slate);
                }

                updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());

                final CustomBottomSheet sheet = bottomSheet;
                // The sheet closes 100 ms after the selection instead of inside the click handler.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sheet.dismiss();
                    }
                }, 100);
            }
        });
        // Only onDismissCompleted matters here. The other events are ignored by this sheet.
        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onBeginDeploy() {

            }

            @Override
            public void onViewSelectionMade(int position) {

            }

            @Override
            public void onFilterSelected(int position) {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum newsType) {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryInfos) {

            }

            @Override
            public void onDismissCompleted() {
                // Puts the caller's callback back on the adapter. Without this, later selections
                // from another screen would still go through the wrapper and try to dismiss this
                // closed sheet.
                sAdapter.setOnSlateSelectedCallback(callback);
            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onFileLocationReceived(Uri uri) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFinishedDeploy() {

            }
        });
        bottomSheet.show();
    }

    /**
     * This and the following helpers hand a prepared dialog and its nav item to createBottomSheet.
     * The dialog sets up its own content in initializeAndDisplay.
     */
    public static void showPropTeamsGrid(Activity activity, SportPeriod period) {

        PropsTeamSelectorDialog selectorDialog = new PropsTeamSelectorDialog(activity, period);
        CustomBottomSheet bottomSheet = createBottomSheet(selectorDialog, R.layout.dialog_gamefilterbottom, NavItemEnum.Games);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showStartingLineups(Activity activity, DailyDashboardGame dailyGame) {
        StartingLineupsDialog dialog = new StartingLineupsDialog(activity, dailyGame);
        CustomBottomSheet bottomSheet = createBottomSheet(dialog, R.layout.bottom_main_view, NavItemEnum.StartingLineups);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showStackFinderDialog(Activity activity) {
        StackFinderDialog dialog = new StackFinderDialog(activity);
        CustomBottomSheet bottomSheet = createBottomSheet(dialog, R.layout.dialog_stackfinder, NavItemEnum.Snaps);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showUsageMatrix(Activity activity) {
        UsageMatrixDialog dialog = new UsageMatrixDialog(activity);
        CustomBottomSheet bottomSheet = createBottomSheet(dialog, R.layout.bottom_main_view, NavItemEnum.Snaps);
        if (bottomSheet == null) {
            return;
        }
        bottomSheet.initializeAndDisplay();
    }

    public static void showUsageMatrixResults(Activity activity) {
        // Failures are reported instead of thrown, so a broken dialog never crashes the calling
        // screen.
        try {
            // The results dialog needs a selected period. Without one the user gets a message and
            // no sheet opens.
            if (PlayerDatabase.getInstance().getSelectedPeriod() == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }

            UsageMatrixResultsDialog dialog = new UsageMatrixResultsDialog(activity);
            CustomBottomSheet bottomSheet = createBottomSheet(dialog, R.layout.dialog_usagematrix, NavItemEnum.SalaryComparison);
            if (bottomSheet == null) {
                return;
            }
            bottomSheet.initializeAndDisplay();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Lets the user pick a lineup generation model. It requires both a selected period and a
     * selected slate, and shows a message naming whichever one is missing.
     */
    public static void showLineupsModel(Activity activity, LineupGenerationMethod selectedGenModel, final LineGenModelsAdapter.LineGenModelCallback callback) {
        try {
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if (period == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }
            SlateJson slate = period.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }
            CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 46);
            if (bottomSheet == null) {
                return;
            }

            DialogObject dialogObject = bottomSheet.getDialogObject();

            dialogObject.setTitle("Models");

            View baseView = dialogObject.getBaseView();
            final RecyclerView recyclerView = baseView.findViewById(R.id.recyclerModels);

            LineGenModelsAdapter adapter = new LineGenModelsAdapter();
            adapter.setSelectedMethod(selectedGenModel);
            adapter.setPeriod(period);
            // The list fills the dialog height minus 50dp. For example, on a density-3 screen 50dp
            // is 150px, so a 1800px dialog leaves a 1650px list. The -1 width is MATCH_PARENT.
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(50.0F, activity));
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(-1, height));
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
            // Picking a model reports it to the caller and closes the sheet right away, so only
            // one choice is made per opening.
            adapter.setCallback(new LineGenModelsAdapter.LineGenModelCallback() {
                @Override
                public void onModelChanged(LineupGenerationMethod genModel) {
                    callback.onModelChanged(genModel);
                    bottomSheet.dismiss();
                }
            });

            bottomSheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Shows the liked, excluded or projection-locked players of the selected slate in a bottom
     * sheet. It needs a selected period and slate; without either it shows a toast and returns.
     * The list itself is filled only in onPlayerDatabaseUpdateSort, from the group index, position
     * filter and search text kept on the sheet.
     */
    public static void showLineupsLikedPlayers(Activity activity,
                                               final SalaryRecyclerAdapter adapter,
                                               final LineGenModelsAdapter.LineGenModelCallback lineGenModelCallback,
                                               String title,
                                               final SalaryRecyclerAdapter.SalaryItemClickedCallback callback) {
        try {
            final PlayerDatabase database = PlayerDatabase.getInstance();
            final SportPeriod selectedPeriod = database.getSelectedPeriod();
            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }

            final SlateJson selectedSlate = selectedPeriod.getSelectedSlate();
            if (selectedSlate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }


            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.bottom_main_view, 17);
            if (bottomSheet == null) {
                return;
            }
            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_sort, "Sort", 0, null, null, false);
            // Group 0 is the Liked list, so the sheet opens on liked players.
            bottomSheet.mGroupSelectedIndex = 0;

            final DialogObject dialogObject = bottomSheet.getDialogObject();
            if (dialogObject != null) {
                dialogObject.setSearch(true);
                dialogObject.setTabSection(true);
                dialogObject.setTitle(title);
                dialogObject.setPositionSelector(true);
                dialogObject.setViewTextSelector(true);
            }
            final View baseView = dialogObject.getBaseView();

            final ProgressBar loadingDialog = (ProgressBar) baseView.findViewById(R.id.loadingDialog);
            loadingDialog.setVisibility(View.VISIBLE);

            final RecyclerView recyclerModels = (RecyclerView) baseView.findViewById(R.id.recyclerViewAll);
            Rect windowRect = new Rect();
            // This window size is read once here and used to size the position chips below.
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);

            recyclerModels.setVisibility(View.VISIBLE);
            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());

            // One instance of each listener is shared by every stat RecyclerView the adapter
            // reports, plus the main list, so they all receive the same touch and scroll events.
            final SyncedRecyclerStatScrollListener onStatScrollListener = new SyncedRecyclerStatScrollListener(adapter, recyclerModels);
            final SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(adapter);
            // This replaces any click callback already set on the passed adapter. Each event is
            // forwarded to the caller's callback when it is not null.
            adapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {

                @Override
                public void onItemClicked(int index, SalaryInfo selectedSalary) {

                    if (callback != null)
                        callback.onItemClicked(index, selectedSalary);
                }

                @Override
                public void onStatsPopulated(List<StatInfo> mLatestStatInfo) {

                    if (callback != null)
                        callback.onStatsPopulated(mLatestStatInfo);
                }

                @Override
                public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

                    if (callback != null)
                        callback.onStatRecyclerViewCreated(recyclerView);
                    // The shared listeners are attached even when no caller callback is given.
                    recyclerView.addOnItemTouchListener(itemTouchListener);
                    recyclerView.addOnScrollListener(onStatScrollListener);
                }

                @Override
                public void onSalaryItemRemoved() {

                    if (callback != null)
                        callback.onSalaryItemRemoved();
                }

                @Override
                public void onSalaryItemAdded(SalaryInfo selectedSalary) {

                    if (callback != null)
                        callback.onSalaryItemAdded(selectedSalary);
                }
            });

            List<PositionFilter> lcPositions;
            final SportType sportType = (selectedPeriod != null) ? selectedPeriod.getSport() : SportType.None;
            // In tiered mode the filters are ALL followed by T1..Tn, where n is the highest tier
            // in the slate, never less than 1. For tiers 1, 3 and 2 this gives ALL, T1, T2, T3. An
            // empty salary list still gives ALL, T1.
            if (selectedSlate != null && selectedSlate.getIsTieredMode()) {

                PositionFilter all = new PositionFilter();
                all.mPositionName = "ALL";
                all.mFilterText = "ALL";
                lcPositions = new ArrayList<>();
                lcPositions.add(all);

                List<SalaryInfo> listAllSalary = selectedPeriod.getSalaryListForSlate(selectedSlate, true);
                int maxTier = 1;
                for (SalaryInfo salary : listAllSalary) {
                    maxTier = Math.max(salary.getTier(), maxTier);
                }
                for (int i = 1; i <= maxTier; i++) {
                    PositionFilter filter = new PositionFilter();
                    filter.mPositionName = String.format("T%d", i);
                    filter.mFilterText = filter.mPositionName;
                    lcPositions.add(filter);
                }
            } else {

                lcPositions = selectedPeriod.getSportDescription().getPositionFilters();
            }
            // The first filter starts selected. With no filters, nothing is selected.
            PositionFilter filterToUse = (lcPositions.size() > 0) ? lcPositions.get(0) : null;

            final RecyclerView rvPositions = (RecyclerView) bottomSheet.getLayoutPositions().findViewById(R.id.rvPositions);
            rvPositions.setVisibility(View.VISIBLE);
            final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(null, activity);
            rvPositions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            rvPositions.setAdapter(positionAdapter);
            positionAdapter.setItems(lcPositions);
            positionAdapter.setSelectedFilter(filterToUse);
            positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {

                @Override
                public void onPositionChanged(PositionFilter newFilter) {

                    VibrationHelper.vibratePhone(activity);
                    if (newFilter != null && newFilter.getFilterText() != null) {
                        String key = newFilter.getFilterText();
                    }
                    // The stored filter is read when the list is rebuilt. ALL, or no filter at
                    // all, means every position.
                    bottomSheet.mSelectedPositionFilter = newFilter;
                    if (dialogObject != null)
                        dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> newFilters) {
                }
            }, filterToUse);

            // All chips share one row as wide as the window minus 10 dp. For example, a 1080 px
            // window with 10 dp = 30 px leaves 1050 px.
            if (lcPositions.size() > 0) {
                int spacingInitial = (int) UtilityHelper.convertDpToPixel(10, activity);
                int adjustedWidth = windowRect.width() - spacingInitial;
                positionAdapter.setAllVisibleAtOnce(true);
                positionAdapter.setSingleElementSize(adjustedWidth);
            }
            positionAdapter.notifyDataSetChanged();

            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
            String sortTitle = sortMode.getDescription();
            // In advanced sort the tab shows the selected matchup column's Name. It falls back to
            // the mode description when there is no matchup data or the Name is null.
            if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                PeriodMatchupDataJson matchupData = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                if (matchupData != null) {
                    sortTitle = (matchupData != null) ? matchupData.Name : null;
                    if (sortTitle == null) {
                        sortTitle = sortMode.getDescription();
                    }
                }
            }
            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, "", R.drawable.v95_icon_sort, "" + sortTitle, null, false);

            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onTabSelected(int index) {
                }

                @Override
                public void onBottomButtonSelected() {
                }

                @Override
                public void onBeginDeploy() {

                    // The view-selection text gets the window width minus 160 dp, leaving room for
                    // the filter button. For example, 1080 px - 480 px at 3x density = 600 px.
                    bottomSheet.setFilterButtonWidth(65, 25);
                    LinearLayout viewTextManaged = bottomSheet.getLayoutViewSelectionText();
                    Rect windowRect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
                    int spacingInitial = (int) UtilityHelper.convertDpToPixel(160, activity);
                    int adjustedWidth = windowRect.width() - spacingInitial;
                    viewTextManaged.getLayoutParams().width = adjustedWidth;
                }

                @Override
                public void onFinishedDeploy() {

                    // The adapter is attached only once the sheet has finished deploying. The
                    // loading spinner stays visible until then.
                    recyclerModels.setAdapter(adapter);
                    recyclerModels.addOnScrollListener(new SyncedRecyclerStatScrollListener(adapter, recyclerModels));
                    recyclerModels.setItemAnimator(new SalaryRecyclerItemAnimator(adapter));
                    if (dialogObject != null)
                        dialogObject.onPDSortModeUpdated();
                    loadingDialog.setVisibility(View.GONE);
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                    // The sort title is recomputed here so that the tab reflects a sort change
                    // made while the sheet is open.
                    PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                    String sortTitle = sortMode.getDescription();
                    if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        PeriodMatchupDataJson matchupData = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                        PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        if (matchupData != null) {
                            sortTitle = (matchupData != null) ? matchupData.Name : null;
                            if (sortTitle == null) {
                                sortTitle = sortMode.getDescription();
                            }
                        }
                    }
                    bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, "", R.drawable.v95_icon_sort, "" + sortTitle, null, false);
                    bottomSheet.setFilterButtonWidth(65, 25);

                    String[] positions = null;
                    // Position names with several positions are split on commas or slashes.
                    // "PG/SG" becomes ["PG", "SG"], and "RB,WR" becomes ["RB", "WR"]. A null array
                    // means no position restriction.
                    if (bottomSheet != null && bottomSheet.mSelectedPositionFilter != null && bottomSheet.mSelectedPositionFilter.mPositionName != null && !bottomSheet.mSelectedPositionFilter.mPositionName.equalsIgnoreCase("ALL")) {
                        String position = bottomSheet.mSelectedPositionFilter.mPositionName;
                        positions = position.split("[,/]");
                    }

                    // The first list ignores position and search and gives the totals. The second
                    // applies both and gives what is shown.
                    List<SalaryInfo> lcSalariesAll = selectedPeriod.getSalaryListForSlateAndPos2(selectedSlate, null, true, "");
                    List<SalaryInfo> lcSalariesSortedByProjection = selectedPeriod.getSalaryListForSlateAndPos2(selectedSlate, positions, true, bottomSheet.mSearchText);
                    // A null filtered list is treated as empty.
                    List<SalaryInfo> salaryList = (lcSalariesSortedByProjection == null) ? new ArrayList<>() : lcSalariesSortedByProjection;
                    List<SalaryInfo> allLiked = new ArrayList<>();
                    List<SalaryInfo> allHated = new ArrayList<>();
                    List<SalaryInfo> allAdjusted = new ArrayList<>();
                    // A player can land in more than one group, for example both liked and
                    // projection-locked.
                    for (SalaryInfo salInfo : salaryList) {
                        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            allLiked.add(salInfo);
                        }
                        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            allHated.add(salInfo);
                        }
                        if (salInfo.isProjLocked()) {
                            allAdjusted.add(salInfo);
                        }
                    }
                    List<SalaryInfo> lcLiked = new ArrayList<>();
                    List<SalaryInfo> lcHated = new ArrayList<>();
                    List<SalaryInfo> lcAdjusted = new ArrayList<>();
                    for (SalaryInfo salInfo : lcSalariesAll) {
                        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love) {
                            lcLiked.add(salInfo);
                        }
                        if (salInfo.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate) {
                            lcHated.add(salInfo);
                        }
                        if (salInfo.isProjLocked()) {
                            lcAdjusted.add(salInfo);
                        }
                    }
                    String mTopFilterBannerText = null;
                    // Only indexes 0 to 2 fill the adapter. Any other index leaves the list as it
                    // was and hides the banner.
                    switch (bottomSheet.mGroupSelectedIndex) {
                        case 0:
                            // The banner appears only when the filter hides some players. With 5
                            // liked in total and 2 matching, it reads "Showing 2 of 5".
                            if (lcLiked.size() - allLiked.size() > 0) {
                                mTopFilterBannerText = String.format("Showing %d of %d", allLiked.size(), lcLiked.size());
                            }
                            adapter.addCollection(allLiked);
                            break;
                        case 1:
                            if (lcHated.size() - allHated.size() > 0) {
                                mTopFilterBannerText = String.format("Showing %d of %d", allHated.size(), lcHated.size());
                            }
                            adapter.addCollection(allHated);
                            break;
                        case 2:
                            if (lcAdjusted.size() - allAdjusted.size() > 0) {
                                mTopFilterBannerText = String.format("Showing %d of %d", allAdjusted.size(), lcAdjusted.size());
                            }
                            adapter.addCollection(allAdjusted);
                            break;
                    }
                    if (mTopFilterBannerText != null) {
                        bottomSheet.setFilterBannerVisibility(true);
                        bottomSheet.setTopFilterText(mTopFilterBannerText, null, null);
                    } else {
                        bottomSheet.setFilterBannerVisibility(false);
                    }

                    adapter.notifyDataSetChanged();

                    // The toggle counts use the unfiltered totals, so search and position do not
                    // change them.
                    bottomSheet.setToggleButtonText(0, String.format("Liked (%d)", lcLiked.size()));
                    bottomSheet.setToggleButtonText(1, String.format("Excluded (%d)", lcHated.size()));
                    bottomSheet.setToggleButtonText(2, String.format("Adjusted (%d)", lcAdjusted.size()));
                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> data) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onSearchStringProcessed(String searchQuery) {

                    // The query is kept on the sheet so the next rebuild applies it.
                    bottomSheet.mSearchText = searchQuery;
                    if (dialogObject != null)
                        dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onFilterSelected(int index) {
                    // Only the first filter button opens the sort options.
                    if (index == 0) {
                        showSortOptions(activity, true, null);
                    }
                }

                @Override
                public void onViewSelectionMade(int index) {

                    // Selects the group: 0 liked, 1 excluded, 2 adjusted.
                    bottomSheet.mGroupSelectedIndex = index;
                    if (dialogObject != null)
                        dialogObject.onPDSortModeUpdated();
                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum filteredFragment) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum itemEnum) {

                }

                @Override
                public void onFileLocationReceived(Uri file) {

                }
            });
            bottomSheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Lists the given sets. Choosing one merges selectedSet with it through parentAdapter and
     * closes the sheet.
     */
    public static void showLineupsSets(final Activity activity,
                                       final SportPeriod mSelectedPeriod, List<LineupSet> lineupSets,
                                       final LineupSet selectedSet,
                                       final LineupSetsAdapter parentAdapter) {
        try {
            final LineupSetsAdapter localAdapter = new LineupSetsAdapter(activity, mSelectedPeriod, true);
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 48);
            if (bottomSheet == null) {
                return;
            }
            final DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Select set to merge with...");
            View baseView = dialogObject.getBaseView();
            RecyclerView recyclerModels = (RecyclerView) baseView.findViewById(R.id.recyclerModels);
            // The list height is the dialog screen height minus 85 dp. For example, 2000 px - 255
            // px at 3x density = 1745 px.
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(85, activity));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            recyclerModels.setLayoutParams(params);
            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());
            recyclerModels.setAdapter(localAdapter);
            localAdapter.setShrinkAll(true);
            localAdapter.setLineupSets(lineupSets);
            localAdapter.setSimpleCallback(new LineupSetsAdapter.SimpleLineupSetsCallback() {

                @Override
                public void onSelectLineupSet(SimpleLineupAdapter lineupAdapter, LineupSet newSelectedSet, View view, int index) {

                    try {
                        // If the merge throws, the error is reported and dismiss is skipped, so
                        // the sheet stays open.
                        parentAdapter.mergeLineupSets(selectedSet, newSelectedSet);
                        bottomSheet.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });
            // The adapter already has the sets here, so the list draws them on show.
            localAdapter.notifyDataSetChanged();
            bottomSheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Lists the given sets. Choosing one moves selectedLineup into it through parentAdapter and
     * closes the sheet.
     */
    public static void showMoveableLineupsSets(final Activity activity,
                                               final SportPeriod mSelectedPeriod, List<LineupSet> lineupSets,
                                               final Lineup selectedLineup,
                                               final LineupSetsAdapter parentAdapter) {
        try {
            final LineupSetsAdapter localAdapter = new LineupSetsAdapter(activity, mSelectedPeriod, true);
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.dialog_linegen_model_chooser, 49);
            if (bottomSheet == null) {
                return;
            }
            final DialogObject dialogObject = bottomSheet.getDialogObject();
            dialogObject.setTitle("Select set to move lineup to...");
            View baseView = dialogObject.getBaseView();
            RecyclerView recyclerModels = (RecyclerView) baseView.findViewById(R.id.recyclerModels);
            int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(85, activity));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            recyclerModels.setLayoutParams(params);
            recyclerModels.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            recyclerModels.setItemAnimator(new DefaultItemAnimator());
            recyclerModels.setAdapter(localAdapter);
            localAdapter.setShrinkAll(true);
            localAdapter.setLineupSets(lineupSets);
            localAdapter.setSimpleCallback(new LineupSetsAdapter.SimpleLineupSetsCallback() {

                @Override
                public void onSelectLineupSet(SimpleLineupAdapter lineupAdapter, LineupSet newSelectedSet, View view, int index) {

                    try {
                        // If the move throws, the error is reported and dismiss is skipped, so the
                        // sheet stays open.
                        parentAdapter.moveLineup(newSelectedSet, lineupAdapter, selectedLineup);
                        bottomSheet.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }
            });
            localAdapter.notifyDataSetChanged();
            bottomSheet.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Shows one lineup in a sheet where its players can be switched. Any exception goes to
     * UtilityHelper.report, and the sheet is then not shown.
     */
    public static void showLineupDetails(final Activity activity, SportPeriod mSelectedPeriod, final SimpleLineupAdapter lineupAdapter, final Lineup lineup, final LineupSet lineupSet) {
        try {
            final CustomBottomSheet bottomSheet = createBottomSheet(activity, R.layout.lineup_single_view, 16);
            if (bottomSheet == null) return;
            DialogObject dialogObject = bottomSheet.getDialogObject();
            View baseView = dialogObject.getBaseView();

            // The spinner stays visible and the stats block stays hidden until onFinishedDeploy
            // swaps them.
            final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
            loadingDialog.setVisibility(View.VISIBLE);
            final LinearLayout llLineupStats = baseView.findViewById(R.id.llLineupStats);
            llLineupStats.setVisibility(View.GONE);

            final FrameLayout flContent = baseView.findViewById(R.id.flContent);

            RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
            rv.setVisibility(View.VISIBLE);
            LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            rv.setLayoutManager(llm);

            // The row adapter is built here but attached to the list only in onFinishedDeploy,
            // after the spinner is hidden.
            final SimpleLineupRowAdapter mLUAdapter = new SimpleLineupRowAdapter(activity, lineupAdapter);

            TextView tvTotalPOwned = baseView.findViewById(R.id.tvTotalPOwned);
            TextView tvTotalSpent = baseView.findViewById(R.id.tvTotalSpent);
            final TextView tvTotalLeft = baseView.findViewById(R.id.tvTotalLeft);
            final TextView tvPerSlot = baseView.findViewById(R.id.tvPerSlot);
            final TextView tvTotalProjected = baseView.findViewById(R.id.tvTotalProjected);
            final TextView tvErrorMessage = baseView.findViewById(R.id.tvErrorMessage);

            // Only onBottomButtonSelected, onFinishedDeploy and onPDSalaryUpdateTick do anything.
            // The other callbacks are empty.
            dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onTabSelected(int position) {

                }

                @Override
                public void onBottomButtonSelected() {
                    bottomSheet.dismiss();
                }

                @Override
                public void onFilterSelected(int filterInt) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onViewSelectionMade(int selectorInt) {

                }

                @Override
                public void onResetSelected() {

                }

                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onSearchStringProcessed(String search) {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onBeginDeploy() {

                }

                // Order matters here: hide the spinner, show the stats, attach the adapter, load
                // the lineup, and only then fill the totals.
                @Override
                public void onFinishedDeploy() {

                    loadingDialog.setVisibility(View.GONE);

                    llLineupStats.setVisibility(View.VISIBLE);
                    rv.setAdapter(mLUAdapter);
                    mLUAdapter.setSwitchOnlyMode(true);

                    mLUAdapter.setLineupInfo(lineup,lineup.getSlate().LineupRequirements);
                    // Calls the tick handler directly so the totals are filled at once instead of
                    // waiting for the first salary tick.
                    onPDSalaryUpdateTick();
                    mLUAdapter.setCallback(new SimpleLineupRowAdapter.SimpleLineupRowCallback() {
                        @Override
                        public void onLineupChanged(Lineup lineup) {
                            // Marks the set as changed only when a set was passed in.
                            if (lineupSet!=null)
                                lineupSet.setLineupSetChanged(true);
                            Integer cost = lineup.getCost();
                            double projection = lineup.getProjection();
                            lineup.getSalaryPerSlotRemaining();
                            double percentOwned = lineup.getTotalPercentOwned();
                            double predictedScore = lineup.getScored();
                            tvTotalPOwned.setText(String.format("$%d", cost));
                            tvTotalLeft.setText(String.format("%.2f", projection));
                            // Zero or negative ownership shows "-". For example, 12.345 shows as
                            // "12.3%".
                            if (percentOwned > 0)
                                tvPerSlot.setText(String.format("%.1f%%", percentOwned));
                            else
                                tvPerSlot.setText(String.format("-"));

                            if (predictedScore > 0)
                                tvTotalProjected.setText(String.format("%.2f", predictedScore));
                            else
                                tvTotalProjected.setText(String.format("-"));
                            // Refreshes the caller's lineup list so the row outside the sheet
                            // reflects the edit.
                            lineupAdapter.notifyDataSetChanged();
                            // A null result from verifyLineup hides the error line. Any text shows
                            // it.
                            String errorMessage = lineup.verifyLineup(null);
                            tvErrorMessage.setText(errorMessage);
                            tvErrorMessage.setVisibility(errorMessage==null ? View.GONE:View.VISIBLE);
                        }

                        @Override
                        public void onRowTapped(Lineup lineup, View view) {

                        }

                        @Override
                        public void onPlayerSwapped(SalaryInfo newPlayer, SalaryInfo originalPlayer) {
                            // Without an original player there is nothing to look up in other
                            // lineups.
                            if (originalPlayer==null)
                                return;
                            // Offer to apply the same swap to every other lineup in the set that holds this player
                            int otherMatchesCount = lineupSet.getPlayerAppearanceCount(originalPlayer.getSalaryId());
                            // Offers the global swap only when another lineup holds the player, a
                            // new player was chosen, and the two salary ids differ.
                            if (otherMatchesCount>0 && newPlayer!=null && newPlayer.getSalaryId()!=originalPlayer.getSalaryId()) {
                                new AlertDialog.Builder(activity)
                                        .setTitle("Global Swap Feature")
                                        .setMessage(String.format("Found %d other lineup(s) with %s, do you want to swap with %s?",otherMatchesCount, originalPlayer.getName(),newPlayer.getName()))
                                        .setNegativeButton("Swap Only This Lineup", new DialogInterface.OnClickListener() {
                                            // This choice leaves the other lineups untouched. The
                                            // dialog just closes.
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {

                                            }
                                        })
                                        .setPositiveButton("Swap In All Lineups", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                int replacedCount = lineupSet.replacePlayers(originalPlayer.getSalaryId(), newPlayer);
                                                // For example, with 5 matches and 3 replaced, the
                                                // message adds "Failed to swap in 2 lineup(s)".
                                                String message = otherMatchesCount==replacedCount ?
                                                        String.format("Replaced %s with %s in %d lineup(s)", originalPlayer.getName(), newPlayer.getName(), replacedCount) :
                                                        String.format("Replaced %s with %s in %d lineup(s)\nFailed to swap in %d lineup(s)", originalPlayer.getName(), newPlayer.getName(), replacedCount, otherMatchesCount - replacedCount);
                                                AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                                                        .setTitle("Global Swap Result")
                                                        .setMessage(message)
                                                        .setNegativeButton("Close", null);

                                                // "View Failed" is offered only when some lineups
                                                // could not be swapped.
                                                if (otherMatchesCount != replacedCount) {
                                                    alert.setPositiveButton("View Failed", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            // The controls are looked up in the hosting activity
                                                            // and may be absent. In that case only the sheet is
                                                            // dismissed. The search uses the original player's
                                                            // name, so it finds the lineups that still hold him.
                                                            FrameLayout llContent1Controls = activity.findViewById(R.id.llContent1Controls);
                                                            if (llContent1Controls != null) {
                                                                updateSearchToggleLite(activity, llContent1Controls, true, "Find Players", null, NavItemEnum.Lineups, originalPlayer.getName());
                                                            }
                                                            bottomSheet.dismiss();
                                                        }
                                                    });

                                                }
                                                alert.show();
                                                // Refreshes the parent list after a global swap
                                                // because other lineups may have changed.
                                                lineupAdapter.refreshParent();
                                            }
                                        })
                                        .show();
                            }
                        }

                        @Override
                        public void onSalaryUpdateTick() {

                        }
                    });
                }

                @Override
                public void onFileLocationReceived(Uri fileUri) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItem) {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> mListMaster) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum navItem) {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                // Recomputes the totals. This path uses the live projection, while onLineupChanged
                // uses getProjection.
                @Override
                public void onPDSalaryUpdateTick() {
                    Integer cost = lineup.getCost();
                    SlateJson mSelectedSlate = lineup.getSlate();
                    int salaryCap = mSelectedSlate.SalaryCap;
                    int salaryCapDefault = mSelectedSlate.SalaryCap;
                    double projection = lineup.getLiveProjection();
                    lineup.getSalaryPerSlotRemaining();
                    double percentOwned = lineup.getTotalPercentOwned();
                    double predictedScore = lineup.getScored();
                    tvTotalPOwned.setText(String.format("$%d", cost));
                    tvTotalLeft.setText(String.format("%.2f", projection));
                    if (percentOwned > 0)
                        tvPerSlot.setText(String.format("%.1f%%", percentOwned));
                    else
                        tvPerSlot.setText(String.format("-"));

                    if (predictedScore > 0)
                        tvTotalProjected.setText(String.format("%.2f", predictedScore));
                    else
                        tvTotalProjected.setText(String.format("-"));
                    String errorMessage = lineup.verifyLineup(null);
                    tvErrorMessage.setText(errorMessage);
                    tvErrorMessage.setVisibility(errorMessage==null ? View.GONE:View.VISIBLE);

                    // Refreshes the rows inside the sheet, not the caller's lineup list.
                    mLUAdapter.notifyDataSetChanged();
                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onOtherDialogDismissed() {

                }
            });
            // Shown only after the adapter and callback are set up.
            bottomSheet.show();


        } catch (Exception e) {
            // Errors from building or wiring the sheet are reported, not rethrown.
            UtilityHelper.report(e);
        }
    }


    /**
     * Lets the user pick a replacement player from the selected period. A tap forwards the player
     * to playerSelectedCallback and closes the sheet. Unlike showLineupDetails, this method is not
     * wrapped in try/catch.
     */
    public static void showPlayerChooser(final Activity mContext, final String originalName, final SalaryRecyclerAdapter.SalaryItemClickedCallback playerSelectedCallback) {
        final CustomBottomSheet bottomSheet = createBottomSheet(mContext, R.layout.bottom_main_view, 15);
        if (bottomSheet == null) return;

        DialogObject dialogObject = bottomSheet.getDialogObject();
        if (dialogObject!=null) {
            dialogObject.setSearch(true);
            dialogObject.setTitle(String.format("Select a player to replace \"%s\"",originalName));
        }
        View baseView = dialogObject.getBaseView();

        View tabSection = bottomSheet.getTopControlSection();
        View llGenericButtons = tabSection.findViewById(R.id.llTopButtons);
        // Hides the top button row. The chooser uses only the search box.
        llGenericButtons.setVisibility(View.GONE);


        final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);

        final FrameLayout flContent = baseView.findViewById(R.id.flContent);


        // Single-element holder so the text watcher can update the current filter
        final String[] mPlayerNameFilter = {null};
        RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setVisibility(View.VISIBLE);
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(llm);

        final SalaryRecyclerAdapter mLiveScoreAdapter = new SalaryRecyclerAdapter(mContext,false);
        mLiveScoreAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
            @Override
            public void onItemClicked(int index, SalaryInfo mSalaryInfo) {
                // The caller is notified before the sheet is dismissed.
                playerSelectedCallback.onItemClicked(index,mSalaryInfo);
                bottomSheet.dismiss();
            }

            @Override
            public void onSalaryItemAdded(SalaryInfo mSalaryInfo) {

            }

            @Override
            public void onSalaryItemRemoved() {

            }

            @Override
            public void onStatsPopulated(List<StatInfo> mListStats) {

            }

            @Override
            public void onStatRecyclerViewCreated(RecyclerView mStatRecyclerView) {

            }
        });
        rv.setAdapter(mLiveScoreAdapter);

        if (bottomSheet != null) {
            final LinearLayout llSearchSome = bottomSheet.getLayoutSearch();
            final ImageView btClearPlayerName = llSearchSome.findViewById(R.id.btClearPlayerName);

            final EditText etPlayterSearch = llSearchSome.findViewById(R.id.etPlayerName);
            etPlayterSearch.setFocusable(true);
            btClearPlayerName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing the text fires afterTextChanged, which hides the clear button and
                    // reruns the search with an empty filter.
                    etPlayterSearch.setText("");
                    UtilityHelper.HideKeyboard(mContext,etPlayterSearch);
                }
            });
            etPlayterSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                }
            });

            etPlayterSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The Editable's toString never yields null, so in practice only empty text
                    // hides the clear button. INVISIBLE keeps its space in the layout.
                    mPlayerNameFilter[0] = s.toString();
                    btClearPlayerName.setVisibility(mPlayerNameFilter[0] == null || mPlayerNameFilter[0].length() == 0 ? View.INVISIBLE : View.VISIBLE);

                    // Searches the period currently selected in PlayerDatabase on every text
                    // change.
                    List<SalaryInfo> mListSalary = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryListForNameSearch(mPlayerNameFilter[0]);
                    mLiveScoreAdapter.addCollection(mListSalary);
                    mLiveScoreAdapter.notifyDataSetChanged();


                }
            });
        }

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {

            @Override
            public void onTabSelected(int position) {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onFilterSelected(int filterInt) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onViewSelectionMade(int selectorInt) {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onSearchStringProcessed(String search) {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onBeginDeploy() {
                // Clears the section tabs and shows the spinner. The content is sized to
                // mDisplayHeight so the sheet opens at full height before the data arrives.
                bottomSheet.setupSectionTabs(null,0,0,null,0,null, null, false);
                loadingDialog.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,bottomSheet.mDisplayHeight);
                flContent.setLayoutParams(params);
            }

            @Override
            public void onFinishedDeploy() {
                try {
                    // Copies the period's salary array into a list that the adapter can take.
                    List<SalaryInfo> mListMini = new ArrayList<SalaryInfo>();

                    SlateJson mSelectedSlate = PlayerDatabase.getInstance().getSelectedPeriod().getSelectedSlate();
                    SalaryInfo mListSalary[] = PlayerDatabase.getInstance().getSelectedPeriod().getSalaryList();
                    List<SalaryInfo> mListMaster = new ArrayList<SalaryInfo>();

                    for (SalaryInfo mSalaryInfo : mListSalary) {
                        mListMaster.add(mSalaryInfo);
                    }
                    mListMini.addAll(mListMaster);

                    // Clears the adapter before adding, so a repeated deploy does not duplicate
                    // rows.
                    mLiveScoreAdapter.clear();
                    mLiveScoreAdapter.addCollection(mListMini);
                    mLiveScoreAdapter.setPeriod(mSelectedSlate.getSportPeriod());
                    mLiveScoreAdapter.salaryView = 1;
                    mLiveScoreAdapter.notifyDataSetChanged();
                    loadingDialog.setVisibility(View.GONE);

                    // With no players, the list is hidden and the no-content panel is shown
                    // instead. The image view is looked up but left as it is.
                    if (mListMini.size() == 0) {
                        rv.setVisibility(View.GONE);
                        LinearLayout llNoContent  = baseView.findViewById(R.id.llNoContent);
                        TextView tvNoContent1 = baseView.findViewById(R.id.tvNoContent1);
                        TextView tvNoContent2  = baseView.findViewById(R.id.tvNoContent2);
                        ImageView ivNoContent  = baseView.findViewById(R.id.ivNoContent);
                        llNoContent.setVisibility(View.VISIBLE);
                        tvNoContent1.setText("The data for this period is yet available. Check back shortly!");
                        tvNoContent2.setText("");
                        return;
                    }
                } catch (Exception e) {
                    // If an exception is thrown before the spinner is hidden, it stays visible and
                    // the error is only reported.
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> mListMaster) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onOtherDialogDismissed() {

            }
        });
        // Shown last, after the adapter, the search box and the callback are all set up.
        bottomSheet.show();

    }

    /**
     * Shows a bottom sheet of players who can fill one slot of the lineup. Adding a player closes
     * the sheet. It returns without showing anything if the lineup, its period, its slate or the
     * requirement is null, or if the sheet cannot be built.
     */
    public static void showPlayerChooserForLineup(final Activity activity, final int requirementIndex, final PositionRequirement requirement, final Lineup forLineup, boolean isSwap, final DialogObject.BottomDialogCallback genericTabCallback) {

        if (forLineup == null || forLineup.getSportPeriod() == null || requirement == null || forLineup.getSlate() == null) {
            return;
        }

        // Create the bottom sheet
        final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(activity, R.layout.bottom_main_view, 56);
        if (bottomSheet == null || bottomSheet.getDialogObject() == null)
            return; // Failed

        final DialogObject dialogObject = bottomSheet.getDialogObject();
        final DialogObject addedDialog = dialogObject;
        addedDialog.setTabSection(true);
        addedDialog.setSearch(true);
        addedDialog.setViewSelector(false);
        addedDialog.setShowRightFilter2Button(true);
        // For example, a cap of 50000 and a lineup cost of 42300 gives "Salary Left: $7700".
        addedDialog.setTitle(String.format("Salary Left: $%d", forLineup.getSportPeriod().getSalaryCap() - forLineup.getCost()));
        addedDialog.initializeFilterObject();
        addedDialog.setShowingMainTeamFilterToggle(true);
        // This toggle is read here and written back on dismiss, so it persists between openings.
        boolean storeFilter = PrefSingleton.getInstance().getPreferenceBool("cbConnectedToOptimizerExcludedTeams", false);
        addedDialog.setConnectedToMainTeamFilter(storeFilter);
        final SportPeriod sportPeriod = forLineup.getSportPeriod();
        boolean showExcluded = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);
        final List<SalaryInfo> salariesInPeriod = sportPeriod.getSalaryListForSlateAndPos(forLineup.getSlate(), requirement, showExcluded, "", addedDialog.isConnectedToMainTeamFilter(), null);
        sportPeriod.grabExcludedTeamIds(addedDialog.getExcludedTeams());
        // Each opening starts with no whitelisted teams, while excluded teams are reloaded from
        // the sport period.
        addedDialog.getWhitelistedTeams().clear();

        // Clear cached removed player
        if (isSwap == false) {
            forLineup.clearLastRemovedPlayer();
        }

        final boolean isMultiPosition = requirement.isMultiPosition();
        // mStoreText holds the chosen sub-position. Resetting it means each opening starts with
        // every position of the requirement.
        bottomSheet.mStoreText = null;
        forLineup.setBuilderPos(requirement);
        View builderContentView = addedDialog.getBaseView();
        FrameLayout frameLayout = builderContentView.findViewById(R.id.flContent);
        final ProgressBar progressBarDialog2 = builderContentView.findViewById(R.id.loadingDialog);
        // The spinner stays visible until onFinishedDeploy hides it.
        progressBarDialog2.setVisibility(View.VISIBLE);
        final RecyclerView recyclerView = builderContentView.findViewById(R.id.recyclerViewAll);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        final SalaryRecyclerAdapter mSalaryAdapter = new SalaryRecyclerAdapter(activity, false);
        mSalaryAdapter.setLineupBuilder(sportPeriod, forLineup, requirement, true);
        // The view mode comes from the stored preference: 0 is Advanced, 1 is Classic and 2 is
        // Quick, matching the menu below.
        mSalaryAdapter.salaryView = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
        mSalaryAdapter.setSingleRequirement(requirement);
        mSalaryAdapter.setAdapterIsInDialog(true);
        mSalaryAdapter.launchViewPool();
        mSalaryAdapter.setRequirementIndex(requirementIndex);
        // These listeners are created once and attached to every stat recycler the adapter
        // creates, in onStatRecyclerViewCreated. All those inner lists share the same instances.
        SyncedRecyclerStatScrollListener recyclerStatScrollListener = new SyncedRecyclerStatScrollListener(mSalaryAdapter, recyclerView);
        SyncedRecyclerItemTouchListener itemTouchListener = new SyncedRecyclerItemTouchListener(mSalaryAdapter);
        mSalaryAdapter.setItemClickedCallback(new SalaryRecyclerAdapter.SalaryItemClickedCallback() {

            @Override
            public void onStatRecyclerViewCreated(RecyclerView statRecycler) {
                statRecycler.addOnItemTouchListener(itemTouchListener);
                statRecycler.addOnScrollListener(recyclerStatScrollListener);
            }

            @Override
            public void onItemClicked(int index, SalaryInfo info) {
                // In Quick view a tap only refreshes the list. In the other views it opens the
                // player drawer.
                if (mSalaryAdapter.salaryView != 2) {
                    BottomDrawerHelper.showPlayerBottomDrawer(activity, info, false, true, null);
                } else {
                    mSalaryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStatsPopulated(List<StatInfo> statInfoList) {

            }

            @Override
            public void onSalaryItemAdded(SalaryInfo info) {
                VibrationHelper.vibratePhone(activity);
                // One pick per opening: adding a player closes the sheet.
                bottomSheet.dismiss();
            }

            @Override
            public void onSalaryItemRemoved() {

            }

        });
        recyclerView.setAdapter(mSalaryAdapter);
        // The outer list gets its own scroll listener, separate from the shared one given to the
        // inner stat recyclers.
        recyclerView.addOnScrollListener(new SyncedRecyclerStatScrollListener(mSalaryAdapter, recyclerView));
        SalaryRecyclerItemAnimator itemAnimator = new SalaryRecyclerItemAnimator(mSalaryAdapter);
        recyclerView.setItemAnimator(itemAnimator);

        DialogObject.BottomDialogCallback bottomDialogCallback = new DialogObject.BottomDialogCallback() {
            @Override
            public void onDismissCompleted() {
                // Persist the toggle so the next opening reads the same value.
                PrefSingleton.getInstance().writePreferenceBool("cbConnectedToOptimizerExcludedTeams", addedDialog.isConnectedToMainTeamFilter());

                if (genericTabCallback != null)
                    genericTabCallback.onDismissCompleted();
            }

            @Override
            public void onTabSelected(int tabIndex) {
                if (genericTabCallback != null)
                    genericTabCallback.onTabSelected(tabIndex);
            }

            @Override
            public void onViewSelectionMade(int newView) {

                // The icon follows the stored preference. Values outside 0 to 2 leave the icon id
                // at 0.
                LinearLayout controlOutline2 = bottomSheet.getTopRightButton2();
                int viewIconResourceId = 0;
                int accessValue = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
                switch (accessValue) {
                    case 0:
                        viewIconResourceId = R.drawable.v95_icon_adv_view;
                        break;
                    case 1:
                        viewIconResourceId = R.drawable.v95_icon_classic_view;
                        break;
                    case 2:
                        viewIconResourceId = R.drawable.v95_icon_quick_view;
                        break;
                }

                BottomDrawerHelper.populateSharedTopcontrolOutline(activity, controlOutline2, String.format("%s", ""), viewIconResourceId, null, R.drawable.icon_chevron, null, 0, .2f, 70f);

                mSalaryAdapter.salaryView = newView;
                mSalaryAdapter.notifyDataSetChanged();

                if (genericTabCallback != null)
                    genericTabCallback.onViewSelectionMade(newView);
            }

            @Override
            public void onFilterSelected(int newView) {
                // The outer callback is notified before the local handling. 0 opens sort options
                // and 1 opens the position filter.
                if (genericTabCallback != null)
                    genericTabCallback.onFilterSelected(newView);

                if (newView == 0) {
                    // Sort
                    BottomDrawerHelper.showSortOptions(activity, true, null);
                } else if (newView == 1) {

                    // The first entry stands for the whole requirement, followed by one entry per
                    // single position. The stored sub-position is preselected, matched without
                    // regard to case; otherwise the whole-requirement entry is.
                    List<PositionFilter> allPositionsList = new ArrayList<>();
                    PositionFilter allpos = new PositionFilter();
                    allpos.mPositionName = requirement.getPositions();
                    allpos.mFilterText = requirement.getPositionName();
                    allPositionsList.add(allpos);
                    PositionFilter reqFilter = allpos;
                    for (String pos : requirement.getPositionList()) {
                        PositionFilter newFilter = new PositionFilter();
                        newFilter.mFilterText = pos;
                        newFilter.mPositionName = pos;
                        if (bottomSheet.mStoreText != null && bottomSheet.mStoreText.equalsIgnoreCase(pos))
                            reqFilter = newFilter;

                        allPositionsList.add(newFilter);
                    }

                    BottomDrawerHelper.showFilterOptions(activity, new PositionRecylcerAdapter.PositionChangedCallback() {
                        @Override
                        public void onPositionChanged(PositionFilter newFilter) {

                            // Choosing a multi-position entry clears the sub-position, so no
                            // narrowing by sub-position is applied.
                            if (newFilter.isMultiPosition()) {
                                bottomSheet.mStoreText = null;
                            } else {
                                bottomSheet.mStoreText = newFilter.mFilterText;
                            }

                            String currentSelected = "" + newFilter.mFilterText;
                            // Fetch current sort mode
                            PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                            String sortDescription = sortMode.getDescription();
                            // For advanced sorting the tab shows the selected stat's name, falling
                            // back to the mode description when there is no name.
                            if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                PeriodMatchupDataJson sortByAdvanced = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                int statFilterType = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                                if (sortByAdvanced != null) {
                                    sortDescription = (sortByAdvanced != null) ? sortByAdvanced.Name : null;
                                    if (sortDescription == null)
                                        sortDescription = sortMode.getDescription();
                                }
                            }
                            bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, currentSelected, R.drawable.v95_icon_sort, "" + sortDescription, null, false);
                            // Tell dialog to update filter
                            addedDialog.onPDSortModeUpdated();
                        }

                        @Override
                        public void onSelectedFiltersChanged(List<PositionFilter> activeFilters) {
                            // we dont do this here
                        }
                    }, reqFilter, allPositionsList, addedDialog.getCurrentFilter(), addedDialog);
                }
            }

            @Override
            public void onPlayerDatabaseUpdateSport() {
                if (genericTabCallback != null)
                    genericTabCallback.onPlayerDatabaseUpdateSport();
            }

            @Override
            public void onPlayerDatabaseUpdateSite() {
                if (genericTabCallback != null)
                    genericTabCallback.onPlayerDatabaseUpdateSite();
            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {
                if (genericTabCallback != null)
                    genericTabCallback.onPlayerDatabaseUpdatePeriod();
            }

            // Rebuilds the visible list from scratch. The order is fixed: fetch with the current
            // search text and whitelist, apply the current filter, then drop lineup players,
            // sub-position mismatches, locked players, excluded teams and first-group failures.
            // Any exception is reported and leaves the adapter as it was.
            @Override
            public void onPlayerDatabaseUpdateSort() {

                if (genericTabCallback != null)
                    genericTabCallback.onPlayerDatabaseUpdateSort();

                try {
                    // Get data from database
                    boolean showExcluded2 = PrefSingleton.getInstance().getPreferenceBool("cbShowExcludedPlayers", true);
                    SlateJson slate = forLineup.getSlate();
                    List<SalaryInfo> unmodifiedList = sportPeriod.getSalaryListForSlateAndPos(slate, requirement, showExcluded2, bottomSheet.mSearchText, addedDialog.isConnectedToMainTeamFilter(), addedDialog.getWhitelistedTeams());
                    // The total is taken before any filtering, so the banner can compare what is
                    // left against everything fetched.
                    int playerSumSize = (unmodifiedList != null) ? unmodifiedList.size() : 0;
                    List<SalaryInfo> modifiedList = new ArrayList<SalaryInfo>();
                    // The filter writes its result into modifiedList. The fetched list is then
                    // refilled in place from it, so later steps work on filtered data.
                    sportPeriod.updateFilterOnAdapter(modifiedList, addedDialog.getCurrentFilter(), sportPeriod.getSport(), false, unmodifiedList);
                    unmodifiedList.clear();
                    unmodifiedList.addAll(modifiedList);

                    SalaryInfo[] positions = forLineup.getList();

                    /**
                     * Remove players already chosen positions
                     */
                    if (positions != null) {
                        for (int i = 0; i < positions.length; i++) {
                            if (positions[i] == null)
                                continue;
                            // Players already placed in the lineup are matched by equals and
                            // removed, so they cannot be picked twice.
                            if (unmodifiedList.contains(positions[i])) {
                                unmodifiedList.remove(positions[i]);
                            }
                        }
                    }

                    /**
                     * Keep only players matching the selected sub-position
                     */
                    if (isMultiPosition && bottomSheet.mStoreText != null) {

                        // A throwaway requirement is built from the sub-position text so each
                        // player can be tested against it.
                        List<SalaryInfo> toRemove = new ArrayList<SalaryInfo>();
                        PositionRequirement reqdChecker = new PositionRequirement();
                        reqdChecker.populate(bottomSheet.mStoreText);

                        for (SalaryInfo info : unmodifiedList) {
                            if (reqdChecker.doesPlayerMatchRequirement(info) == false) {
                                toRemove.add(info);
                            }
                        }
                        if (toRemove.size() > 0)
                            unmodifiedList.removeAll(toRemove);
                    }

                    /**
                     * Remove locked players
                     */
                    List<SalaryInfo> toRemove = new ArrayList<SalaryInfo>();

                    for (SalaryInfo info : unmodifiedList) {
                        if (info.getLocked()) {
                            toRemove.add(info);
                        }
                    }

                    if (toRemove.size() > 0)
                        unmodifiedList.removeAll(toRemove);

                    /**
                     * Remove players on excluded teams
                     */
                    {
                        toRemove = new ArrayList<>();
                        for (SalaryInfo info : unmodifiedList) {
                            if (addedDialog.isTeamExcluded(info.getPlayerTeamId()))
                                toRemove.add(info);  // Add excluded players to the removal list
                        }
                        if (toRemove.size() > 0) {
                            unmodifiedList.removeAll(toRemove);
                        }
                    }

                    /**
                     * Filters
                     */

                    toRemove = new ArrayList<>();

                    // Apply first filter group only
                    int filterGroups = (addedDialog.getCurrentFilter() != null) ? addedDialog.getCurrentFilter().mGroupFilters.size() : 0;
                    FilterGroupSetJson groupFilter = (filterGroups > 0) ? addedDialog.getCurrentFilter().mGroupFilters.get(0) : null;

                    if (filterGroups > 0) {

                        for (SalaryInfo info : unmodifiedList) {
                            if (groupFilter.checkSalaryPasses(info, null, sportPeriod) == false) {
                                toRemove.add(info);
                            }
                        }

                    }

                    if (toRemove.size() > 0)
                        unmodifiedList.removeAll(toRemove);

                    // Show number of players
                    if (unmodifiedList.size() < playerSumSize) {

                        // Create a banner that displays how many players are showing vs hidden
                        FilterOptionsJson filterOptionsJson = addedDialog.getCurrentFilter();
                        String substituteMessage = (filterOptionsJson != null) ? filterOptionsJson.getDescription() : "";

                        if (addedDialog.getExcludedTeams().size() > 0) {
                            // Appends the excluded-team count, adding the plural "s" for any count
                            // other than 1. With 3 teams excluded this reads "3 Teams Filtered".
                            substituteMessage += String.format("%s %d Team%s Filtered", (substituteMessage.length() > 0) ? ", " : "", addedDialog.getExcludedTeams().size(), addedDialog.getExcludedTeams().size() != 1 ? "s" : "");
                        }

                        // Show banner
                        bottomSheet.setFilterBannerVisibility(true);
                        // The "Tap to clear" hint is shown only when there is a description to go
                        // with it.
                        bottomSheet.setTopFilterText(String.format("Showing %d of %d players", unmodifiedList.size(), playerSumSize), substituteMessage, (substituteMessage.length() > 0) ? "Tap to clear active filters" : "");

                    } else {
                        // Hide banner
                        bottomSheet.setFilterBannerVisibility(false);
                        bottomSheet.setTopFilterText(null, null, null);
                    }

                    /**
                     * Update recycler
                     */
                    mSalaryAdapter.addCollection(unmodifiedList);

                    mSalaryAdapter.notifyDataSetChanged();

                    // When the sort mode has switched into or out of advanced sorting, the adapter
                    // is refreshed. Each attached main row's stat adapter is then moved to the
                    // selected column and sort mode. Only rows currently attached to the recycler
                    // are touched.
                    if (PlayerDatabase.getInstance().wasPlayerModeChanged()) {

                        if (PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode()) {
                            if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced || PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                // Rewire advanced stat adapters
                                mSalaryAdapter.notifyDataSetChanged();
                            }
                        }

                        int count = recyclerView.getChildCount();
                        for (int i = 0; i < count; i++) {
                            RecyclerView recycler = recyclerView;
                            if (recycler.getChildViewHolder(recycler.getChildAt(i)) instanceof SalaryRecyclerAdapter.ViewHolderMain) {
                                SalaryRecyclerAdapter.ViewHolderMain holderMain = (SalaryRecyclerAdapter.ViewHolderMain) recycler.getChildViewHolder(recycler.getChildAt(i));

                                // Set stat adapter to display proper column
                                holderMain.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);

                                // Set sort mode on stat adapter
                                holderMain.mStatAdapter.setItemsUpdated(holderMain.mStatAdapter.getCurrentList(), PlayerDatabase.getInstance().getSortMode(), 0);
                            }
                        }
                    }

                    /**
                     * Tab Selections
                     */
                    PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                    String sortDescription = sortMode.getDescription();
                    if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        PeriodMatchupDataJson sortByAdvanced = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                        int statFilterType = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                        if (sortByAdvanced != null) {
                            sortDescription = (sortByAdvanced != null) ? sortByAdvanced.Name : null;
                            if (sortDescription == null)
                                sortDescription = sortMode.getDescription();
                        }
                    }

                    // The tab label is the requirement name for multi-position slots and "Filters"
                    // otherwise. A non-empty stored sub-position replaces either.
                    String currentSelected = isMultiPosition ? "" + requirement.getPositionName() : "Filters";

                    // Use the selected sub-position, if any
                    if (bottomSheet.mStoreText != null && bottomSheet.mStoreText.length() > 0)
                        currentSelected = bottomSheet.mStoreText;

                    bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, currentSelected, R.drawable.v95_icon_sort, "" + sortDescription, null, false);

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onFinishedDeploy() {

                if (genericTabCallback != null)
                    genericTabCallback.onFinishedDeploy();

                // Refreshes once the sheet is fully shown, then hides the spinner.
                addedDialog.onPDSortModeUpdated();
                progressBarDialog2.setVisibility(View.GONE);

            }

            @Override
            public void onBeginDeploy() {

                if (genericTabCallback != null)
                    genericTabCallback.onBeginDeploy();

                String currentSelected = isMultiPosition ? "" + requirement.getPositionName() : "Filters";
                PlayerDatabase.PlayerSortMode sortMode = PlayerDatabase.getInstance().getSortMode();
                String sortDescription = sortMode.getDescription();
                if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                    PeriodMatchupDataJson sortByAdvanced = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    int statFilterType = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    if (sortByAdvanced != null) {
                        sortDescription = (sortByAdvanced != null) ? sortByAdvanced.Name : null;
                        if (sortDescription == null)
                            sortDescription = sortMode.getDescription();
                    }
                }
                bottomSheet.setupSectionTabs(null, 0, R.drawable.v95_icon_something1, currentSelected, R.drawable.v95_icon_sort, "" + sortDescription, null, false);
            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> updatedSalaryList) {
                if (genericTabCallback != null)
                    genericTabCallback.onPDSalaryListUpdated(updatedSalaryList);

            }

            @Override
            public void onPDSalaryUpdateTick() {
                // Salary ticks update only the attached rows in place, without notifying the whole
                // adapter. Failures here are printed, not reported.
                try {
                    int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        RecyclerView recycler = recyclerView;
                        if (recycler.getChildViewHolder(recycler.getChildAt(i)) instanceof SalaryRecyclerAdapter.PlayerGenericViewHolder) {
                            SalaryRecyclerAdapter.PlayerGenericViewHolder holder = (SalaryRecyclerAdapter.PlayerGenericViewHolder) recycler.getChildViewHolder(recycler.getChildAt(i));
                            mSalaryAdapter.updateFromSalaryTick(holder);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onPDSalaryDataUpdated() {
                if (genericTabCallback != null)
                    genericTabCallback.onPDSalaryDataUpdated();

                // New salary data reruns the full list rebuild.
                onPlayerDatabaseUpdateSort();
            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {
                if (genericTabCallback != null)
                    genericTabCallback.onPDNewsItemsUpdated(navItemEnum);

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onBottomButtonSelected() {
                if (genericTabCallback != null)
                    genericTabCallback.onBottomButtonSelected();

            }

            @Override
            public void onSearchStringProcessed(String searchString) {

                // The search text is kept on the sheet, where the rebuild reads it when fetching.
                bottomSheet.mSearchText = searchString;
                addedDialog.onPDSortModeUpdated();

            }

            @Override
            public void onPDUpdatePositionFilter() {
                if (genericTabCallback != null)
                    genericTabCallback.onPDUpdatePositionFilter();

            }

            @Override
            public void onPDFiltersCleared() {
                if (genericTabCallback != null)
                    genericTabCallback.onPDFiltersCleared();

            }

            @Override
            public void onFileLocationReceived(Uri fileUri) {

            }

            @Override
            public void onResetSelected() {
                if (genericTabCallback != null)
                    genericTabCallback.onResetSelected();

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum newNavItem) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFilterBannerSelected() {
                // A banner tap clears the filter values and both team lists, then rebuilds the
                // list.
                addedDialog.getCurrentFilter().resetFilterValues();
                addedDialog.getExcludedTeams().clear();
                addedDialog.getWhitelistedTeams().clear();
                onPlayerDatabaseUpdateSort();
            }

        }; // end callback object

        addedDialog.setCallback(bottomDialogCallback);

        LinearLayout controlOutline2 = bottomSheet.getTopRightButton2();
        int viewIconResourceId = 0;
        int accessValue = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
        switch (accessValue) {
            case 0:
                viewIconResourceId = R.drawable.v95_icon_adv_view;
                break;
            case 1:
                viewIconResourceId = R.drawable.v95_icon_classic_view;
                break;
            case 2:
                viewIconResourceId = R.drawable.v95_icon_quick_view;
                break;
        }

        BottomDrawerHelper.populateSharedTopcontrolOutline(activity, controlOutline2, String.format("%s", ""), viewIconResourceId, null, R.drawable.icon_chevron, null, 0, .2f, 70f);

        controlOutline2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Show view selection menu
                // The framework menu: appcompat 1.3, the newest that links here, has no setForceShowIcon.
                android.widget.PopupMenu popupMenu = new android.widget.PopupMenu(activity, controlOutline2);
                popupMenu.getMenuInflater().inflate(R.menu.viewselection_popup_menu, popupMenu.getMenu());
                if (android.os.Build.VERSION.SDK_INT >= 29)
                    popupMenu.setForceShowIcon(true);
                // Check currently selected
                int accessValue = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", 0);
                // The stored view value is used directly as the menu position, 0 to 2.
                if (accessValue >= 0 && popupMenu.getMenu().getItem(accessValue) != null)
                    popupMenu.getMenu().getItem(accessValue).setChecked(true);

                // In Props mode the third view is hidden, and the second item is relabelled and
                // re-iconed as Quick View.
                popupMenu.getMenu().getItem(2).setVisible(getActiveMode() != NavItemEnum.Props);
                popupMenu.getMenu().getItem(1).setTitle((getActiveMode() != NavItemEnum.Props) ? "Classic View" : "Quick View");
                popupMenu.getMenu().getItem(1).setIcon((getActiveMode() != NavItemEnum.Props) ? R.drawable.v95_icon_view_simple : R.drawable.v95_icon_view_quick);

                UtilityHelper.ApplyDrawableColorFilterLoadedColor(activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popupMenu.getMenu().getItem(0).getIcon());
                UtilityHelper.ApplyDrawableColorFilterLoadedColor(activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popupMenu.getMenu().getItem(1).getIcon());
                UtilityHelper.ApplyDrawableColorFilterLoadedColor(activity.getColor(UtilityHelper.getColor3ResourceId(activity)), popupMenu.getMenu().getItem(2).getIcon());

                // Menu item click handler
                popupMenu.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Handle the selected menu item click here
                        // Return false to allow normal menu processing

                        int selection = 0;
                        if (menuItem.getItemId() == R.id.option_1) {
                            selection = 0;
                        } else if (menuItem.getItemId() == R.id.option_2) {
                            selection = 1;
                        } else if (menuItem.getItemId() == R.id.option_3) {
                            selection = 2;
                        }

                        int nextSelection = selection;
                        // The default of -1 makes any choice count as a change when nothing is
                        // stored yet.
                        int currentSelection = PrefSingleton.getInstance().getPreferenceInt("salaryitemviewpopup", -1);
                        if (currentSelection != nextSelection) {
                            // Save the selection
                            PrefSingleton.getInstance().writePreferenceInt("salaryitemviewpopup", selection);
                            VibrationHelper.vibratePhone(activity);
                            String message = "";

                            switch (selection) {
                                case 0:
                                    message = "Advanced View";
                                    break;
                                case 1:
                                    message = "Classic View";
                                    break;
                                case 2:
                                    message = "Quick View";
                                    break;
                            }

                            if (message.length() > 0) {
                                UtilityHelper.showCustomToast(activity, String.format("%s", message));
                            }

                            // Goes through the dialog, which is expected to reach this sheet's
                            // onViewSelectionMade and update the adapter's salaryView.
                            addedDialog.onViewSelectionMade(selection);
                        }
                        // Returning false lets normal menu processing continue after the selection
                        // is handled.
                        return false;
                    }
                });

                popupMenu.show();
            }

        });

        // Shown last, after the callback and the click listener are in place.
        bottomSheet.show();
    }

    /**
     * Fills a top-control row. maxWidth is a fraction of the visible window width; 0 lets the name
     * wrap its content. A drawable takes precedence over a resource id, and a resource id counts
     * only when above 0. textColor is a color resource id applied only when above 0; otherwise the
     * current text color stays.
     */
    public static void populateSharedTopcontrol(
          Activity activity,
          LinearLayout baseView,
          String name,
          int resourceImage,
          Drawable actualImage,
          int resourceImage2,
          Drawable actualImage2,
          int textColor,
          float maxWidth) {

        final int SPACING_PIXELS = 0;

        TextView tvName = baseView.findViewById(R.id.tvName);
        ImageView ivLeft = baseView.findViewById(R.id.ivLeft);
        ImageView ivRight = baseView.findViewById(R.id.ivRight);

        Rect r = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(r);
        int width = r.width();

        // The visible frame excludes system decorations. For example, a width of 1080 px and
        // maxWidth 0.4 give 432 px. This value is ignored when maxWidth is 0.
        int desiredWidth = (int) (width * maxWidth);
        tvName.setLayoutParams(new LinearLayout.LayoutParams(maxWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        // A wrapped name gets 10dp on the right so the text does not touch the right icon. A
        // fixed-width name gets no extra space.
        int rightPadding = maxWidth == 0 ? (int) UtilityHelper.convertDpToPixel(10, activity) : SPACING_PIXELS;

        // Calculate left padding based on whether or not the left image exists ---------------------------------------------
        int leftPadding = SPACING_PIXELS;
        if (actualImage != null) {
            ivLeft.setImageDrawable(actualImage);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else if (resourceImage > 0) {
            ivLeft.setImageResource(resourceImage);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
            // With no left icon, 12dp of left padding stands in for the missing image so the text
            // does not start at the edge.
            leftPadding = (int) UtilityHelper.convertDpToPixel(12, activity);
        }

        if (actualImage2 != null) {
            ivRight.setImageDrawable(actualImage2);
        } else if (resourceImage2 > 0)
        {
            ivRight.setImageResource(resourceImage2);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }



        tvName.setPadding(leftPadding, 0, rightPadding, 0);
        tvName.setText(name);

        if (textColor > 0)
            tvName.setTextColor(activity.getResources().getColor(textColor));
    }

    /**
     * Outline variant of the row. customWidthDb, when above 0, gives a fixed width in dp that
     * overrides the maxWidth fraction. A null or empty name hides the text so the row shows only
     * its icons.
     */
    public static void populateSharedTopcontrolOutline(
            Activity activity,
            LinearLayout baseView,
            String name,
            int resourceImage,
            Drawable actualImage,
            int resourceImage2,
            Drawable actualImage2,
            int textColor,
            float maxWidth,
            float customWidthDb) {


        TextView tvName = baseView.findViewById(R.id.tvName);
        ImageView ivLeft = baseView.findViewById(R.id.ivLeft);
        ImageView ivRight = baseView.findViewById(R.id.ivRight);
        LinearLayout llInnerBackground = baseView.findViewById(R.id.llInnerBackground);
        llInnerBackground.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);


        Rect r = new Rect();
        View view = activity.getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(r);
        int width = r.width();

        int desiredWidth = (int) (width * maxWidth);

        if (customWidthDb > 0)
        {
            desiredWidth = (int) UtilityHelper.convertDpToPixel(customWidthDb, activity);
            // Forcing maxWidth to 1 keeps the fixed dp width from falling into the wrap-content
            // branch when the caller passed 0.
            maxWidth = 1;
        }

        // Centering is set on the params so the text stays in the middle of the fixed width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(maxWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : desiredWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        tvName.setLayoutParams(layoutParams);

        int spacingPixels = (int) UtilityHelper.convertDpToPixel(5, activity);

        if (actualImage != null) {
            ivLeft.setImageDrawable(actualImage);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else if (resourceImage > 0) {
            ivLeft.setImageResource(resourceImage);
            ivLeft.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), ivLeft);
        } else {
            ivLeft.setImageResource(0);
            ivLeft.setVisibility(View.GONE);
        }

        if (actualImage2 != null) {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageDrawable(actualImage2);
        } else if (resourceImage2 > 0)
        {
            ivRight.setVisibility(View.VISIBLE);
            ivRight.setImageResource(resourceImage2);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), ivRight);
        } else {
            ivRight.setImageResource(0);
            ivRight.setVisibility(View.GONE);
        }


        // Padding is reset on every call so a recycled row does not keep spacing from an earlier
        // population.
        tvName.setPadding(0, 0, 0, 0);
        ivLeft.setPadding(0, 0, 0, 0);
        ivRight.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams llpLeft = (LinearLayout.LayoutParams) ivLeft.getLayoutParams();
        LinearLayout.LayoutParams llpRight = (LinearLayout.LayoutParams) ivRight.getLayoutParams();

        LinearLayout.LayoutParams llpInner = (LinearLayout.LayoutParams) llInnerBackground.getLayoutParams();
        // These margins change the existing params object in place. No new params are set on the
        // view here.
        llpInner.topMargin = spacingPixels;
        llpInner.bottomMargin = spacingPixels;
        llpInner.rightMargin = spacingPixels;

        boolean hasName = name != null && name.length() > 0;
        // Horizontal padding on the outline is dropped when there is no name, so an icon-only row
        // stays tight.
        llInnerBackground.setPadding(hasName ? spacingPixels : 0, 0, hasName ? spacingPixels : 0, 0);



        if (!hasName)
            tvName.setVisibility(View.GONE);
        else
        {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(name);
        }

        if (textColor > 0)
            tvName.setTextColor(activity.getResources().getColor(textColor));

        tvName.setGravity(Gravity.CENTER);
    }

    /**
     * Opens the optimizer settings bottom sheet for the selected period's selected slate.
     * filterOptions goes to the list adapter and is used again on every reset. Any exception while
     * building the sheet is reported, and the sheet is not shown.
     */
    public static void showLineupsSettings(final Activity activity, List<LineupGenerateOption.OptionValue> filterOptions, final DialogObject.BottomDialogCallback callback) {
        try {

            // Without a selected period or slate there are no options to edit, so a toast is shown
            // instead of the sheet.
            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }

            final SlateJson slate = sportPeriod.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }


            final CustomBottomSheet cds = createBottomSheet(activity, R.layout.dialog_linegen_options, 14);

            // If the sheet could not be created, nothing is shown and no callback fires.
            if (cds != null) {
                DialogObject dO = cds.getDialogObject();
                if (dO != null) {
                    dO.setTitle("Optimizer Settings");
                }

                final View genericBaseView = dO.getBaseView();
                genericBaseView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(activity));

                // The reset label shows how many options differ from their defaults, e.g. "Reset
                // (3)", or plain "Reset" when there are none. The same count is recomputed after a
                // reset, a switch change, and the dismissal of another dialog, so the label stays
                // current.
                int numSettingsAlteredFromDefault = slate == null || slate.getLineupOptions() == null ? 0 : slate.getLineupOptions().getNumberOfChangedOptions();
                if (numSettingsAlteredFromDefault > 0)
                    cds.tvTopResetButton.setText(String.format("Reset (%d)", numSettingsAlteredFromDefault));
                else
                    cds.tvTopResetButton.setText(String.format("Reset"));

                final RecyclerView recyclerViewOptions = genericBaseView.findViewById(R.id.recyclerViewOptions);
                // The list fills the dialog's height less 10dp.
                int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(10, activity));
                ViewGroup.LayoutParams layoutParams = recyclerViewOptions.getLayoutParams();
                layoutParams.height = height;
                recyclerViewOptions.setLayoutParams(layoutParams);

                recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                // The list adapter gets no single option, only the filter list. The detail sheet
                // builds its adapter the other way round.
                final LineupGenerateOptionAdapter optionAdapter = new LineupGenerateOptionAdapter(activity, sportPeriod, null, filterOptions);
                recyclerViewOptions.setAdapter(optionAdapter);


                cds.tvTopResetButton.setVisibility(View.VISIBLE);
                cds.tvTopResetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VibrationHelper.vibratePhone(activity);
                        // The count is read again after the reset so the label reflects the new
                        // state, normally back to plain "Reset".
                        optionAdapter.handleReset(filterOptions);
                        UtilityHelper.showCustomToast(activity, "Optimizer Settings Set to Default Values");

                        int numSettingsAlteredFromDefault = slate == null || slate.getLineupOptions() == null ? 0 : slate.getLineupOptions().getNumberOfChangedOptions();

                        if (numSettingsAlteredFromDefault > 0) {
                            cds.tvTopResetButton.setText(String.format("Reset (%d)", numSettingsAlteredFromDefault));
                        } else
                            cds.tvTopResetButton.setText(String.format("Reset"));
                    }
                });

                final LineupGenerateOptionAdapter.LineupGenerateOptionsCallback myCallback = new LineupGenerateOptionAdapter.LineupGenerateOptionsCallback() {

                    @Override
                    public void onOptionsReset() {
                        // The scroll is posted with a 500 ms delay rather than run inline, so it
                        // happens after the current reset pass instead of inside it.
                        recyclerViewOptions.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerViewOptions.smoothScrollToPosition(0);
                            }
                        }, 500);
                    }

                    @Override
                    public void onSwitchChanged() {

                        int numSettingsAlteredFromDefault = slate == null || slate.getLineupOptions() == null ? 0 : slate.getLineupOptions().getNumberOfChangedOptions();

                        if (numSettingsAlteredFromDefault > 0) {
                            cds.tvTopResetButton.setText(String.format("Reset (%d)", numSettingsAlteredFromDefault));
                        } else
                            cds.tvTopResetButton.setText(String.format("Reset"));
                    }

                    @Override
                    public void goToOptionDetails(LineupGenerateOption lineupGenerateOption) {
                        // Tapping an option opens its detail side sheet. That sheet gets this
                        // adapter so it can refresh this list when it closes.
                        showLineupsSettingsDetail(activity, optionAdapter, lineupGenerateOption);
                    }
                };
                optionAdapter.setCallback(myCallback);


                // Only dismissal, deploy, other-dialog dismissal and reset matter to this sheet.
                // The other events are ignored.
                dO.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItem) {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> sList) {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onDismissCompleted() {
                        // Dismissal is forwarded to the caller's callback. Closing the sheet is
                        // the caller's only notice.
                        callback.onDismissCompleted();
                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                    }

                    @Override
                    public void onSearchStringProcessed(String strSearch) {

                    }

                    @Override
                    public void onTabSelected(int position) {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onBeginDeploy() {

                        if (cds != null) {
                            // The list is rebound once the sheet is deployed so rows pick up the
                            // final layout.
                            optionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                        int numSettingsAlteredFromDefault = slate == null || slate.getLineupOptions() == null ? 0 : slate.getLineupOptions().getNumberOfChangedOptions();

                        if (numSettingsAlteredFromDefault > 0) {
                            cds.tvTopResetButton.setText(String.format("Reset (%d)", numSettingsAlteredFromDefault));
                        } else
                            cds.tvTopResetButton.setText(String.format("Reset"));
                    }

                    @Override
                    public void onFilterSelected(int index) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onResetSelected() {
                        // The sheet's own reset action uses the same filter list as the top reset
                        // button.
                        optionAdapter.handleReset(filterOptions);
                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewId) {

                    }

                    @Override
                    public void onFileLocationReceived(Uri fileLocation) {

                    }
                });


                // Headers
                recyclerViewOptions.addItemDecoration(new HeaderItemDecoration(recyclerViewOptions, new StickyHeaderInterface() {
                    @Override
                    public int getHeaderPositionForItem(int itemPosition) {

                        // Walks back from the item to the nearest header at or above it. For
                        // example, with headers at 0 and 5, item 7 maps to 5 and item 3 maps to 0.
                        // If no header is found, the result is RecyclerView.NO_POSITION.
                        int headerPosition = RecyclerView.NO_POSITION;
                        do {
                            if (isHeader(itemPosition)) {
                                headerPosition = itemPosition;
                                break;
                            }
                            itemPosition -= 1;
                        } while (itemPosition >= 0);
                        return headerPosition;
                    }

                    @Override
                    public int getHeaderLayout(int headerPosition) {
                        return R.layout.rv_row_header;
                    }

                    @Override
                    public void bindHeaderData(View header, final int headerPosition, boolean isSticky) {

                        LinearLayout llHeaderParent = header.findViewById(R.id.llHeaderParent);
                        llHeaderParent.setVisibility(View.VISIBLE);


                        TextView tvTitle = header.findViewById(R.id.tvtitle);
                        TextView tvInfo = header.findViewById(R.id.tvinfo);
                        SwitchCompat switchRaceAlert = header.findViewById(R.id.switchRaceAlert);
                        ImageView ivNotificationBell = header.findViewById(R.id.ivNotificationBell);
                        ImageView ivSortType = header.findViewById(R.id.ivSortType);
                        TextView tvSortType = header.findViewById(R.id.tvSortType);
                        LinearLayout llSort = header.findViewById(R.id.llSort);
                        LinearLayout llAlert = header.findViewById(R.id.llAlert);
                        LinearLayout llCalc = header.findViewById(R.id.llCalc);
                        FrameLayout flRight = header.findViewById(R.id.flRight);


                        tvTitle.setText(optionAdapter.getOptionTitle(headerPosition));


                        // The shared header layout carries controls for other screens. All of them
                        // are hidden so only the option title shows.
                        switchRaceAlert.setVisibility(View.GONE);
                        ivNotificationBell.setVisibility(View.GONE);
                        tvSortType.setVisibility(View.GONE);
                        llAlert.setVisibility(View.GONE);
                        llSort.setVisibility(View.GONE);
                        llCalc.setVisibility(View.GONE);
                        flRight.setVisibility(View.GONE);

                        llHeaderParent.setBackgroundColor(UtilityHelper.getBackgroundFloatingColorFromTheme(activity));
                    }

                    @Override
                    public boolean isHeader(int itemPosition) {
                        // view type 4 marks a header row in the options adapter
                        return optionAdapter.getItemViewType(itemPosition) == 4;
                    }

                    @Override
                    public boolean isConsensusHeader(int headerPosition) {return false;}
                    @Override
                    public boolean isHorseHeader(int headerPosition) {return false;}
                    @Override
                    public boolean alertSwitch() { return false;}
                    @Override
                    public void infoClicked() {}
                    @Override
                    public void calcClicked() { }
                    @Override
                    public boolean simpleModeSwitch() {return false;}
                    @Override
                    public void sortClicked() {}
                }));

                cds.show();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Opens a side sheet listing the details of one option. lineGenOptionAdapter is the list it
     * was opened from and is refreshed when this sheet closes. It uses the same period and slate
     * preconditions as the bottom sheet, and failures are reported the same way.
     */
    public static void showLineupsSettingsDetail(final Activity activity, final LineupGenerateOptionAdapter lineGenOptionAdapter, LineupGenerateOption lineupGenerateOption) {
        try {

            final SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (sportPeriod == null) {
                UtilityHelper.showCustomToast(activity, "Period is not yet set.");
                return;
            }

            SlateJson slate = sportPeriod.getSelectedSlate();
            if (slate == null) {
                UtilityHelper.showCustomToast(activity, "Slate is not yet set.");
                return;
            }


            final CustomSideSheet cds = createSideSheet(activity, R.layout.dialog_linegen_options, 13);
            if (cds != null) {
                DialogObject dO = cds.getDialogObject();
                View genericBaseView = dO.getBaseView();
                genericBaseView.setBackgroundColor(UtilityHelper.getPrimaryColorFromTheme(activity));
                final RecyclerView recyclerViewOptions = genericBaseView.findViewById(R.id.recyclerViewOptions);

                // 67dp is taken off the dialog height here, compared with 10dp in the bottom
                // sheet, leaving room for the section tabs set on deploy.
                int height = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(67, activity));
                ViewGroup.LayoutParams layoutParams = recyclerViewOptions.getLayoutParams();
                layoutParams.height = height;
                recyclerViewOptions.setLayoutParams(layoutParams);

                recyclerViewOptions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

                // The adapter is scoped to the chosen option. It gets no filter list, so reset
                // here uses the no-argument form.
                final LineupGenerateOptionAdapter optionAdapter = new LineupGenerateOptionAdapter(activity, sportPeriod, lineupGenerateOption, null);
                optionAdapter.setCallback(new LineupGenerateOptionAdapter.LineupGenerateOptionsCallback() {

                    @Override
                    public void onOptionsReset() {
                        recyclerViewOptions.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerViewOptions.smoothScrollToPosition(0);
                            }
                        }, 500);
                    }

                    @Override
                    public void onSwitchChanged() {
                    }

                    @Override
                    public void goToOptionDetails(LineupGenerateOption lineupGenerateOption) {

                    }
                });
                recyclerViewOptions.setAdapter(optionAdapter);




                dO.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onNavItemDataUpdated(NavItemEnum navItem) {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> sList) {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onDismissCompleted() {
                        // Changes made in the detail sheet only show in the parent list after this
                        // rebind.
                        lineGenOptionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum navItemEnum) {

                    }

                    @Override
                    public void onSearchStringProcessed(String strSearch) {

                    }

                    @Override
                    public void onTabSelected(int position) {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onBeginDeploy() {

                        CustomSideSheet sideSheet = cds;
                        if (sideSheet != null) {
                            // The title and close icon are set once the sheet is deployed. The
                            // list is then rebound to match.
                            sideSheet.setupSectionTabs("Advanced Options", R.drawable.v95_icon_close, "", false, true, false, false);
                            optionAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onFilterSelected(int index) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onResetSelected() {
                        optionAdapter.handleReset();
                    }

                    @Override
                    public void onFinishedDeploy() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewId) {

                    }

                    @Override
                    public void onFileLocationReceived(Uri fileLocation) {

                    }
                });
                cds.show();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }



    /**
     * Fills a shared outlined top control that has a toggle, an optional name and optional left
     * and right icons, and sizes the name either by share of screen or by a fixed dp width.
     */
    public static void populateSharedTopcontrolOutlineToggle(Activity activity, LinearLayout baseView,  String filterName, int filterResourceIdLeft, Drawable filterDrawableLeft, int filterResourceIdRight, Drawable filterDrawableRight, int textColorId, float percentOfScreen, float dpWidth)
    {
        boolean hasFilterNameData = false;
        TextView tv = baseView.findViewById(R.id.tvName);
        ImageView iv = baseView.findViewById(R.id.ivLeft);
        ImageView iv2 = baseView.findViewById(R.id.ivRight);
        LinearLayout ll = baseView.findViewById(R.id.llInnerBackground);

        ll.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

        SwitchCompat sw = baseView.findViewById(R.id.toggle);
        sw.setVisibility(View.VISIBLE);

        Rect rectangle= new Rect();
        Window window= activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int screenWidth = rectangle.width();

        // Width comes from the visible display frame, so system bars are excluded. Example: 1080
        // px visible at 0.5 gives 540 px.
        int tvWidth = (int) (screenWidth * percentOfScreen);

        if(dpWidth > 0)
        {
            float newpixels = UtilityHelper.convertDpToPixel(dpWidth, activity);
            tvWidth = (int) newpixels - (int) UtilityHelper.convertDpToPixel(50f, activity);
            // Forcing percentOfScreen to 1 makes the explicit dp width win below, even when the
            // caller passed 0, which would otherwise mean wrap content.
            percentOfScreen = 1;
        }

        // A percentOfScreen of 0 with no dpWidth lets the text wrap its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(percentOfScreen == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);

        int spacing = (int) UtilityHelper.convertDpToPixel(5f,activity);

        // A Drawable takes precedence over a resource id. The left icon is always tinted with
        // color 3 by either path.
        if(filterDrawableLeft != null)
        {
            iv.setImageDrawable(filterDrawableLeft);
            iv.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), iv);
        }
        else if(filterResourceIdLeft > 0)
        {
            iv.setImageResource(filterResourceIdLeft);
            iv.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), iv);
        }
        else
        {
            // Clearing the image before hiding leaves no stale icon behind if the view is later
            // shown again.
            iv.setImageResource(0);
            iv.setVisibility(View.GONE);
        }

        // A right Drawable is shown untinted. Only a right resource id gets the color 2 tint.
        if(filterDrawableRight != null)
        {
            iv2.setVisibility(View.VISIBLE);
            iv2.setImageDrawable(filterDrawableRight);
        }
        else if(filterResourceIdRight > 0)
        {
            iv2.setVisibility(View.VISIBLE);
            iv2.setImageResource(filterResourceIdRight);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), iv2);
        }
        else
        {
            iv2.setImageResource(0);
            iv2.setVisibility(View.GONE);
        }

        tv.setPadding(0,0,0,0);
        iv.setPadding(0,0,0,0);
        iv2.setPadding(0,0,0,0);

        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        LinearLayout.LayoutParams iv2Params = (LinearLayout.LayoutParams) iv2.getLayoutParams();
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll.getLayoutParams();

        llParams.topMargin = spacing;
        llParams.bottomMargin = spacing;
        llParams.rightMargin = spacing;

        // A null or empty name hides the text and drops the inner horizontal padding, so an
        // icon-only toggle sits flush in its outline.
        hasFilterNameData = filterName != null && filterName.length() > 0;

        ll.setPadding(hasFilterNameData == false ? 0 : spacing,0, hasFilterNameData == false ? 0 : spacing,0);

        if(hasFilterNameData == false)
        {
            tv.setVisibility(View.GONE);
        }
        else
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText(filterName);
        }

        // An id of 0 or less leaves the current text color as it is.
        if(textColorId > 0)
            tv.setTextColor(activity.getResources().getColor(textColorId));

        tv.setGravity(Gravity.CENTER );
    }

    /**
     * Fills the same outlined control with a single left icon and hides the name and right icon.
     */
    public static void populateSharedTopcontrolOutlineIconOnly(Activity activity, LinearLayout baseView,  int filterResourceIdLeft, int colorIdBackground, float dpWidth)
    {
        TextView tv = baseView.findViewById(R.id.tvName);
        ImageView iv = baseView.findViewById(R.id.ivLeft);
        ImageView iv2 = baseView.findViewById(R.id.ivRight);

        tv.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);

        LinearLayout ll = baseView.findViewById(R.id.llInnerBackground);
        ll.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);


        Rect rectangle= new Rect();
        Window window= activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int screenWidth = rectangle.width();

        int tvWidth = dpWidth > 0 ? (int) UtilityHelper.convertDpToPixel(dpWidth, activity) : 1;

        // A dpWidth of 0 makes the icon wrap its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( dpWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        iv.setLayoutParams(params);

        int spacing = (int) UtilityHelper.convertDpToPixel(5f,activity);
        int iconSpacing = (int) UtilityHelper.convertDpToPixel(2f,activity);

        if(filterResourceIdLeft > 0)
        {
            iv.setImageResource(filterResourceIdLeft);
            iv.setVisibility(View.VISIBLE);
        }
        else
        {
            iv.setImageResource(0);
            iv.setVisibility(View.GONE);
        }

        // A nonzero background color fills the outline and turns the icon the theme's text color
        // (its word reads on the pale fill of the light theme too). Otherwise any earlier fill is
        // removed and the icon is drawn in the theme's color3 (its word reads on the outline's gray fill in either theme).
        if(colorIdBackground != 0)
        {
            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(activity, colorIdBackground, ll);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor1ResourceId(activity), iv);
        }
        else
        {
            // getBackground() is non-null here because a background resource was set on ll above.
            ll.getBackground().clearColorFilter();
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), iv);
        }

        iv.setPadding(iconSpacing,iconSpacing,iconSpacing,iconSpacing);
        iv2.setPadding(iconSpacing,iconSpacing,iconSpacing,iconSpacing);

        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll.getLayoutParams();

        llParams.topMargin = spacing;
        llParams.bottomMargin = spacing;
        llParams.rightMargin = spacing;

        ll.setPadding(0,0, 0,0);
        tv.setGravity(Gravity.CENTER );
    }

    /**
     * Fills an outlined control that has a left and a right icon around two stacked labels in a
     * center block.
     */
    public static void populateSharedTopcontrolIncrementOutline(Activity activity, LinearLayout baseView,  String filterName, String filterName2, int filterResourceIdLeft, int filterResourceIdRight, int textColorId, float percentOfScreen, float dpWidth)
    {
        TextView tv = baseView.findViewById(R.id.tvName);
        TextView tv2 = baseView.findViewById(R.id.tvName2);
        ImageView iv = baseView.findViewById(R.id.ivLeft);
        ImageView iv2 = baseView.findViewById(R.id.ivRight);
        LinearLayout ll2 = baseView.findViewById(R.id.llCenter);
        LinearLayout ll = baseView.findViewById(R.id.llInnerBackground);

        ll.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

        float dpWidth2 = 24;
        int px = (int) UtilityHelper.convertDpToPixel(dpWidth2,activity);
        int spacing = (int) UtilityHelper.convertDpToPixel(5f,activity);

        // Center width leaves room for both side icons (24 dp in the layouts) and their spacing
        float subWidth = (dpWidth - (px * 2) - (spacing * 2)) ;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (int)(subWidth), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ll2.setLayoutParams(params);

        if(filterResourceIdLeft > 0)
        {
            iv.setImageResource(filterResourceIdLeft);
            iv.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), iv);
        }
        else
        {
            iv.setImageResource(0);
            iv.setVisibility(View.GONE);
        }

        if(filterResourceIdRight > 0)
        {
            iv2.setVisibility(View.VISIBLE);
            iv2.setImageResource(filterResourceIdRight);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), iv2);
        }
        else
        {
            iv2.setImageResource(0);
            iv2.setVisibility(View.GONE);
        }

        iv.setPadding(0,0,0,0);
        iv2.setPadding(0,0,0,0);

        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll.getLayoutParams();

        llParams.topMargin = spacing;
        llParams.bottomMargin = spacing;
        llParams.rightMargin = spacing;

        ll.setPadding(0,0, 0,0);

        tv.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);

        tv.setText(filterName);
        tv2.setText(filterName2);


        // The second label always uses color 1. The first label changes color only when
        // textColorId is positive.
        tv2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

        if(textColorId > 0)
            tv.setTextColor(activity.getResources().getColor(textColorId));

        tv.setGravity(Gravity.CENTER );
    }


    /**
     * Switches the custom action bar to best-ball mode. The period outline and second button row
     * are hidden, and the width is split 25/75 between the sport and selection outlines.
     */
    private static void updateBestBallTopUI(Activity act)
    {
        try
        {
            SportType selectedSportPeriodSport = SportType.None;

            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if(selectedPeriod != null)
            {
                selectedSportPeriodSport = selectedPeriod.getSport();
            }
            else
            {
                selectedSportPeriodSport = SportType.None;
            }

            SportType selectedSport = PlayerDatabase.getInstance().getSelectedSport();
            // A trailing space separates the abbreviation from what follows. With no selected
            // sport the prefix is empty.
            String sportAbbreviation = selectedSport != null ? selectedSport.getAbbreviation() + " " : "";
            act.setTitle(sportAbbreviation + getActiveMode().getShortDesc());


            LinearLayout mainView = act.findViewById(R.id.llCustomActionBarBaseView);

            // This reads the bar's laid-out width, and getWidth() returns 0 until the first layout
            // pass, so call this only after the bar has been measured.
            int fullWidth = mainView.getWidth();


            LinearLayout periodOutline = act.findViewById(R.id.llPeriodOutline);
            LinearLayout outline = act.findViewById(R.id.llOutline);
            LinearLayout sportOutline = act.findViewById(R.id.llSportOutline);

            periodOutline.setVisibility(View.GONE);
            outline.setVisibility(View.VISIBLE);
            sportOutline.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams outlineParams = (LinearLayout.LayoutParams) outline.getLayoutParams();
            LinearLayout.LayoutParams sportOutlineParams = (LinearLayout.LayoutParams) sportOutline.getLayoutParams();

            TextView tvSportSelection = act.findViewById(R.id.tvSportSelection);
            TextView tvSelection = act.findViewById(R.id.tvSelection);
            LinearLayout.LayoutParams tvSportSelectionParams = (LinearLayout.LayoutParams) tvSportSelection.getLayoutParams();
            LinearLayout.LayoutParams tvSelectionParams = (LinearLayout.LayoutParams) tvSelection.getLayoutParams();


            int dpPadding = (int) UtilityHelper.convertDpToPixel(3, act);
            int dpMargin = (int) UtilityHelper.convertDpToPixel(14f, act);
            int dpMarginLoft = (int) UtilityHelper.convertDpToPixel(20f, act);
            float onePercent = 0.25f;

            // Example: with a 1000 px bar and 6 px padding, the sport outline gets 250 - 6 = 244
            // px and the selection outline 750 - 12 = 738 px.
            sportOutlineParams.width  = (int) (onePercent * fullWidth) - dpPadding;
            outlineParams.width       = (int) ((1 - onePercent) * fullWidth) - (dpPadding * 2);
            tvSelectionParams.setMargins(0,0,dpMargin,0);
            tvSportSelectionParams.setMargins(dpMarginLoft,0,dpMargin,0);


            sportOutline.setLayoutParams(sportOutlineParams);
            outline.setLayoutParams(outlineParams);



            LinearLayout topRowButtons = act.findViewById(R.id.llSecondRowTopButtons);


            topRowButtons.setVisibility(View.GONE);


            FrameLayout flSportChevron = sportOutline.findViewById(R.id.flSportChevron);
            FrameLayout flChevron = outline.findViewById(R.id.flChevron);
            FrameLayout flOutlineImage = outline.findViewById(R.id.flOutlineImage);

            flOutlineImage.setVisibility(View.GONE);
            flSportChevron.setVisibility(View.VISIBLE);
            flChevron.setVisibility(View.VISIBLE);



            //start populating UI

            ImageView ivSiteTopButton = act.findViewById(R.id.ivSiteTopButton);
            ImageView ivSite2 = act.findViewById(R.id.ivSite2);


            LinearLayout sportSelection = act.findViewById(R.id.llSportSelection);
            ImageView ivSport       = sportSelection.findViewById(R.id.ivSport);

            // The selection text is filled only when the selection view and both site image views
            // exist in this layout.
            if(tvSelection != null && ivSiteTopButton != null && ivSite2 != null)
            {
                BestBallContest current = PlayerDatabase.getInstance().getSelectedBestBallContest();
                DailySiteEnum site = PlayerDatabase.getInstance().getBestBallSite();

                SpannableStringBuilder ssb = new SpannableStringBuilder();

                ivSiteTopButton.setImageResource(site.getSiteLogo());
                ivSiteTopButton.setVisibility(View.GONE);
                ivSite2.setVisibility(View.GONE);

                Calendar calendar = Calendar.getInstance();

                int year = calendar.get(Calendar.YEAR);

                Calendar calSelectedStart   = Calendar.getInstance();

                // With no selected period the calendar stays at the current time.
                if(selectedPeriod != null)
                {
                    calSelectedStart.setTime(selectedPeriod.getStartDate());
                }

                int year2 = calSelectedStart.get(Calendar.YEAR);


                // With no selected contest the selection text ends up empty.
                if(current != null)
                {
                    ViewHelper.appendSpannable(act.getResources(), ssb, current.Name, UtilityHelper.getColor2ResourceId(act));
                }

                // Clearing the tint lets the site logo show in its own colors in the sport slot.
                ivSport.clearColorFilter();
                ivSport.setImageResource(site.getSiteLogo());
                tvSportSelection.setText(sportAbbreviation);
                tvSelection.setText("");
                tvSelection.setText(ssb);
            }
        }
        catch (Exception ex)
        {
            // Any failure is reported and not rethrown, so the bar may stay partly updated.
            UtilityHelper.report(ex);
        }
    }

    //Update the top bar controls for navigation to pick Sport, Games, Time, etc...
    public static void updateTopUI(final Activity act, SportPeriod activePeriod, SportType activeSport) {

        try {

           // Best Ball has its own top bar layout and skips everything below.
           if (getActiveMode() == NavItemEnum.BestBall) {updateBestBallTopUI(act);
           } else {
               // With no period the sport stays None, and None counts as having the date and game
               // row.
               SportType sportTypeChanged = SportType.None;
               if (activePeriod != null) {
                   sportTypeChanged = activePeriod.getSport();
               }
               String sportAbbrev = "";
               if (activeSport != null) {
                   // The abbreviation carries a trailing space, and the title adds another, giving
                   // e.g. "NFL  Proj". When the sport is null the title starts with a single
                   // space.
                   sportAbbrev = activeSport.getAbbreviation() + " ";
               }

               if (getActiveMode() == NavItemEnum.Props) {
                   act.setTitle("" + getActiveMode().getShortDesc());
               }
               else {
                   act.setTitle(sportAbbrev + " " + getActiveMode().getShortDesc());
               }
               LinearLayout layoutCustomActionBarBaseView = act.findViewById(R.id.llCustomActionBarBaseView);
               //Nascar and Golf have no Second Row With Date and Game Selection
               boolean hasDateAndGameSelctionforSport = (sportTypeChanged == SportType.Nascar || sportTypeChanged == SportType.Golf) ? false : true;
               // Props is the one mode without the menu layout. Several later branches split on
               // this flag.
               boolean shouldShowMenu = (getActiveMode() == NavItemEnum.Props) ? false : true;

               int layoutWdith = layoutCustomActionBarBaseView.getWidth();


               LinearLayout llPeriodOutline = act.findViewById(R.id.llPeriodOutline);
               LinearLayout llOutline = act.findViewById(R.id.llOutline);
               LinearLayout llSportOutline = act.findViewById(R.id.llSportOutline);
               LinearLayout.LayoutParams llSportOutlineParm = (LinearLayout.LayoutParams) llSportOutline.getLayoutParams();
               LinearLayout.LayoutParams llOutlineParm = (LinearLayout.LayoutParams) llOutline.getLayoutParams();
               LinearLayout.LayoutParams llPeriodOutlineParm = (LinearLayout.LayoutParams) llPeriodOutline.getLayoutParams();
               TextView aboveLineTextViewSport = act.findViewById(R.id.tvSportSelection);
               TextView aboveLineTextView = act.findViewById(R.id.tvSelection);
               TextView aboveLineTextViewPeriod = act.findViewById(R.id.tvPeriodSelection);
               LinearLayout.LayoutParams aboveLineSportParm = (LinearLayout.LayoutParams) aboveLineTextViewSport.getLayoutParams();
               LinearLayout.LayoutParams aboveLineParm = (LinearLayout.LayoutParams) aboveLineTextView.getLayoutParams();
               LinearLayout.LayoutParams aboveLinePeriodParm = (LinearLayout.LayoutParams) aboveLineTextViewPeriod.getLayoutParams();

               int minPadding = (int) UtilityHelper.convertDpToPixel(3f, act);
               int paddress = (int) UtilityHelper.convertDpToPixel(14f, act);
               int largerPad = (int) UtilityHelper.convertDpToPixel(20f, act);

                  if (shouldShowMenu) {
                      aboveLineSportParm.setMargins(largerPad, 0, paddress, 0);
                      aboveLineParm.setMargins(0, 0, paddress, 0);
                      aboveLinePeriodParm.setMargins(0, 0, paddress, 0);
                      // Widths come from the bar's current width, which Android reports as 0 until
                      // it has been laid out. With 1000px and minPadding 9px, sport and period are
                      // each 241px and the middle is 482px. For Nascar and Golf the middle takes
                      // 732px, absorbing the hidden period quarter.
                      llSportOutlineParm.width = (int) ((float) layoutWdith * .25f) - minPadding;
                      llPeriodOutlineParm.width = (int) ((float) layoutWdith * .25f) - minPadding;
                      llOutlineParm.width = (int) ((float) layoutWdith * (hasDateAndGameSelctionforSport ? .5f : .75f)) - (minPadding * 2);
                  }
                  else {

                      aboveLineSportParm.setMargins(largerPad, 0, paddress, 0);
                      aboveLinePeriodParm.setMargins(0, 0, paddress, 0);
                      aboveLineParm.setMargins(largerPad, 0, paddress, 0);
                      llSportOutlineParm.width = (int) ((float) layoutWdith * .25f) - minPadding;
                      llPeriodOutlineParm.width = (int) ((float) layoutWdith * .25f) - minPadding;
                      llOutlineParm.width = (int) ((float) layoutWdith * (hasDateAndGameSelctionforSport ? .5f : .75f)) - (minPadding * 2);
                  }
                  llSportOutline.setLayoutParams(llSportOutlineParm);
                  llPeriodOutline.setLayoutParams(llPeriodOutlineParm);
                  llOutline.setLayoutParams(llOutlineParm);

                   LinearLayout layoutSecondRowTopButtons = act.findViewById(R.id.llSecondRowTopButtons);
                   // shouldShowMenu is false only in Props, so the second row is visible only in
                   // Props mode.
                   layoutSecondRowTopButtons.setVisibility(getActiveMode() == NavItemEnum.Chat || shouldShowMenu ? View.GONE : View.VISIBLE);
                   LinearLayout layoutTopleftButton = act.findViewById(R.id.llTopLeftButton);
                   LinearLayout layoutTopRightButton = act.findViewById(R.id.llTopRightButton);
                   layoutTopleftButton.setVisibility(getActiveMode() == NavItemEnum.Props ? View.GONE : View.VISIBLE);

                   TextView secondRowLeftControl = layoutTopleftButton.findViewById(R.id.tvSlateSelection);
                   TextView secondRowRightControl = layoutTopRightButton.findViewById(R.id.tvGameSelection);

                   layoutTopRightButton.setVisibility(hasDateAndGameSelctionforSport ? View.VISIBLE : View.GONE);
                   // Sports without a date and game row also drop the period outline, whose width
                   // the middle outline has already absorbed.
                   llPeriodOutline.setVisibility(hasDateAndGameSelctionforSport ? View.VISIBLE : View.GONE);

                   FrameLayout sportLeftChev = llSportOutline.findViewById(R.id.flSportChevron);
                   FrameLayout middleChev = llOutline.findViewById(R.id.flChevron);
                   FrameLayout rightChev = llPeriodOutline.findViewById(R.id.flPeriodChevron);
                   FrameLayout flOutlineImage = llOutline.findViewById(R.id.flOutlineImage);
                   if (shouldShowMenu) {
                       // The outline image is shown only in Props, where no menu is used.
                       flOutlineImage.setVisibility(View.GONE);
                   } else {
                       flOutlineImage.setVisibility(View.VISIBLE);
                   }

                   sportLeftChev.setVisibility(View.VISIBLE);
                   middleChev.setVisibility(View.VISIBLE);
                   rightChev.setVisibility(View.VISIBLE);

                   ImageView siteTopLeftImage = act.findViewById(R.id.ivSiteTopButton);
                   ImageView siteTopLeftImage2 = act.findViewById(R.id.ivSite2);
                   LinearLayout llSportLogo = act.findViewById(R.id.llSportSelection);
                   ImageView siteTopSportImage = llSportLogo.findViewById(R.id.ivSport);

                   // All text updates depend on these three views. If any is missing, the labels
                   // keep their previous text.
                   if (aboveLineTextView != null && siteTopLeftImage != null && siteTopLeftImage2 != null) {
                       // The site comes from the app-wide salary site id and supplies both the
                       // default title and the logo.
                       DailySiteEnum site = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId());
                       String title = site.getLongDesc();

                       SpannableStringBuilder str = new SpannableStringBuilder("");
                       String periodText = "";
                       SlateJson selectedSlate = null;
                       String slateText = "";
                       if (getActiveMode() == NavItemEnum.Props) {
                           siteTopLeftImage2.setImageResource(activeSport.getImageResourceId());
                           siteTopLeftImage2.setVisibility(View.VISIBLE);
                           title = (activePeriod != null) ? activePeriod.getActiveSportBookName() : "";
                           if (activePeriod != null) {
                               // When a period exists, the sport book's image replaces the sport
                               // image set just above.
                               ViewHelper.populateBookImage(activePeriod.getActiveSportBookImage(), siteTopLeftImage2);
                           }

                           //Mode name as action bar Title
                           act.setTitle("" + getActiveMode().getShortDesc());

                           Calendar thisyear = Calendar.getInstance();
                           int computerYear = thisyear.get(Calendar.YEAR);

                           if (activePeriod != null) {
                               thisyear.setTime(activePeriod.getStartDate());
                           }

                           int slectedYear = thisyear.get(Calendar.YEAR);


                           // A period starting in the current calendar year shows its shortened
                           // name. Any other year shows the full name, so periods from different
                           // years stay distinguishable. With no period the years match, and
                           // nothing is set because the inner null check fails.
                           if (computerYear == slectedYear) {
                               if (activePeriod != null && activePeriod.getShortenedName() != null) {
                                   selectedSlate = activePeriod.getSelectedSlate();
                                   periodText = activePeriod.getShortenedName();
                               }
                           } else {
                               //Display Different Name
                               if (activePeriod != null && activePeriod.getName() != null) {
                                   selectedSlate = activePeriod.getSelectedSlate();
                                   periodText = activePeriod.getName();
                               }
                           }

                           siteTopSportImage.setImageResource(sportTypeChanged.getImageResourceId());
                           // In Props the sport icon is tinted with color 3. The menu path clears
                           // the filter before showing the site logo instead.
                           UtilityHelper.ApplyColorFilter(act, UtilityHelper.getColor3ResourceId(act), siteTopSportImage);
                       } else {

                           if (shouldShowMenu) {
                               siteTopLeftImage.setImageResource(site.getSiteLogo());
                               siteTopLeftImage.setVisibility(View.GONE);
                               siteTopLeftImage2.setVisibility(View.GONE);
                           } else {
                               siteTopLeftImage.setImageResource(site.getSiteLogo());
                               siteTopLeftImage.setVisibility(View.VISIBLE);
                               siteTopLeftImage2.setVisibility(View.GONE);
                           }

                           //Period name (and slate) for first row
                           String line1Text = "";
                           Calendar thisyear = Calendar.getInstance();
                           int computerYear = thisyear.get(Calendar.YEAR);

                           if (activePeriod != null) {
                               thisyear.setTime(activePeriod.getStartDate());
                           }

                           int slectedYear = thisyear.get(Calendar.YEAR);
                           // The same year rule applies as in Props. In menu mode the name is also
                           // appended in color 2 to the spannable title.
                           if (computerYear == slectedYear) {
                               if (activePeriod != null && activePeriod.getShortenedName() != null) {
                                   if (shouldShowMenu) {
                                       ViewHelper.appendSpannable(act.getResources(), str, activePeriod.getShortenedName(), UtilityHelper.getColor2ResourceId(act));
                                   }

                                   line1Text += activePeriod.getShortenedName();
                                   selectedSlate = activePeriod.getSelectedSlate();
                                   periodText = activePeriod.getShortenedName();
                               }
                           } else {
                               //Display Different Name
                               if (activePeriod != null && activePeriod.getName() != null) {
                                   if (shouldShowMenu) {
                                       ViewHelper.appendSpannable(act.getResources(), str, activePeriod.getName(), UtilityHelper.getColor2ResourceId(act));
                                   }

                                   line1Text += activePeriod.getName();
                                   selectedSlate = activePeriod.getSelectedSlate();
                                   periodText = activePeriod.getName();
                               }
                           }

                           // A separator is added only when period text already precedes the slate
                           // name. Both length branches append the same " • ".
                           if (selectedSlate != null && selectedSlate.mSlateName != null) {
                               if (line1Text.length() > 10) {
                                   line1Text += " • ";
                               } else if (line1Text.length() > 0) {
                                   line1Text += " • ";
                               }

                               if (shouldShowMenu) {
                                   ViewHelper.appendSpannable(act.getResources(), str, " • ", UtilityHelper.getColor2ResourceId(act));
                                   ViewHelper.appendSpannable(act.getResources(), str, selectedSlate.mSlateName, UtilityHelper.getAccentColorResourceId(act));
                               }

                               line1Text = line1Text + selectedSlate.mSlateName;
                               slateText = slateText + selectedSlate.mSlateName;
                           }

                           //Slate start time follows the slate name in the left control
                           if (!shouldShowMenu && selectedSlate != null && selectedSlate.getSlateSlartTimeText() != null) {
                               // A space separates the start time only when line1Text is
                               // non-empty. The check looks at line1Text, not slateText.
                               if (line1Text.length() > 0) {
                                   slateText += " ";
                               }
                               slateText += selectedSlate.getSlateSlartTimeText();
                           }

                           if (shouldShowMenu) {
                               siteTopSportImage.clearColorFilter();
                               siteTopSportImage.setImageResource(site.getSiteLogo());

                               // The plain title is set here, but in menu mode it is replaced by
                               // the colored spannable further down.
                               title = line1Text;
                               //Period row shows the games count
                               if (selectedSlate != null) {
                                   // In menu mode the period control shows the slate's game count,
                                   // e.g. 1 gives "1 Game", and 0 or 5 give "0 Games" and "5
                                   // Games". With no slate it is blank.
                                   periodText = String.format("%d Game%s", selectedSlate.mGamesCount, selectedSlate.mGamesCount == 1 ? "" : "s");
                               } else {
                                   periodText = "";
                               }
                           } else {
                               siteTopSportImage.setImageResource(sportTypeChanged.getImageResourceId());
                           }
                       }

                       String gamesText = "";
                       if (selectedSlate != null) {
                           gamesText = String.format("%d Game%s", selectedSlate.mGamesCount, selectedSlate.mGamesCount == 1 ? "" : "s");
                       }
                       // Props ignores the slate count and uses the period's own game count. It
                       // shows "- Games" when there is no period.
                       if (getActiveMode() == NavItemEnum.Props) {
                           if (activePeriod != null) {
                               gamesText = String.format("%d Game%s", activePeriod.getGamesCount(), activePeriod.getGamesCount() == 1 ? "" : "s");
                           }else {
                               gamesText = String.format("- Games");
                           }
                       }

                       aboveLineTextViewPeriod.setText(periodText);
                       aboveLineTextViewSport.setText(sportAbbrev);
                       aboveLineTextView.setText(title);
                       if (shouldShowMenu) {
                           // The spannable keeps the per-part colors (period in color 2, slate in
                           // the accent color), so it overrides the plain title set just above.
                           aboveLineTextView.setText(str);
                       }

                       secondRowLeftControl.setText(slateText);
                       secondRowRightControl.setText(gamesText);
                   }

                   // "My Picks" replaces the slate text in Props. This runs even when the site
                   // image views were not found.
                   if (activeMode == NavItemEnum.Props) {
                       secondRowLeftControl.setText("My Picks");
                   }
           }

        } catch (Exception e) {
            // Any exception stops the update midway and is only reported, so the bar can be left
            // partly updated.
            UtilityHelper.report(e);
        }
    }



    //Hide the top bar controls for navigation to pick Sport, Games, Time, etc...
    public static void hideTopUI(Activity act) {

        if (act != null) {
            try {

                // INVISIBLE rather than GONE keeps the controls' space, so the bar does not shift
                // while hidden. Each view is null-checked, so layouts lacking some of them are
                // tolerated.
                LinearLayout llSelection = act.findViewById(R.id.llSelection);
                if (llSelection != null) {
                    llSelection.setVisibility(View.INVISIBLE);
                }

                LinearLayout llOutline = act.findViewById(R.id.llOutline);
                if (llOutline != null) {
                    // Resource 0 removes the outline background without hiding the view.
                    llOutline.setBackgroundResource(0);
                }

                LinearLayout llSportOutline = act.findViewById(R.id.llSportOutline);
                if (llSportOutline != null) {
                    llSportOutline.setBackgroundResource(0);
                }

                LinearLayout llSportSelection = act.findViewById(R.id.llSportSelection);
                if (llSportSelection != null) {
                    llSportSelection.setVisibility(View.INVISIBLE);
                }

                LinearLayout llPeriodOutline = act.findViewById(R.id.llPeriodOutline);
                if (llPeriodOutline != null) {
                    llPeriodOutline.setBackgroundResource(0);
                }

                LinearLayout llPeriodSelection = act.findViewById(R.id.llPeriodSelection);
                if (llPeriodSelection != null) {
                    llPeriodSelection.setVisibility(View.INVISIBLE);
                }


            } catch (Exception e) {
                UtilityHelper.report(e);
            }
        }
    }


    //Update The Prop Category Filter Views
    public static void updatePropCategoryList(final Context mContext, final View mBaseView, final SportPropBetTypeJson posFilter, PropCategoryRecylcerAdapter posAdapter, final SportPeriod activePeriod,final int betFilterItemID){
        // This acts only in Props mode with a non-null period. Inside the branch the visibility
        // ternaries always resolve to VISIBLE.
        if(mBaseView != null) {


            RecyclerView categoryRecyclerView = mBaseView.findViewById(R.id.rvCategories);
            LinearLayout layoutCategoriesLayout = mBaseView.findViewById(R.id.layoutCategories);

            boolean propJobShow = (getActiveMode() == NavItemEnum.Props);

            if (propJobShow) {
                layoutCategoriesLayout.setVisibility(propJobShow ? View.VISIBLE : View.GONE);
                categoryRecyclerView.setVisibility(propJobShow ? View.VISIBLE : View.GONE);
                List<SportPropBetTypeJson> posFilters = new ArrayList<>();
                if (activePeriod != null) {
                    posFilters = activePeriod.getPropCategories();
                    //Not Show Filter if only a single selection
                    if (posFilters.size() == 1) {
                        // A lone category is not worth a filter strip. The emptied list gives the
                        // adapter zero items, and the layout is then hidden below.
                        posFilters.clear();
                    }


                    posAdapter.setItems(posFilters, activePeriod);
                    posAdapter.setSelectedFilter(betFilterItemID);

                    Rect r = new Rect();
                    // mContext must be an Activity; any other Context throws ClassCastException
                    // here.
                    Activity act = (Activity) mContext;
                    // r will be populated with the coordinates of your view that area still visible.
                    act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    wmlp.copyFrom(act.getWindow().getAttributes());

                    if (posFilters.size() > 0) {
                        int paddressingTotals = (int) UtilityHelper.convertDpToPixel(10f, mContext);

                        int posAdapterPaddress = ((int) UtilityHelper.convertDpToPixel(((float) (posFilters.size() * 2f)), mContext));
                        // Each item gets an equal share of the visible width, less 10dp of outer
                        // padding and 2dp per item. At density 3 with 1080px and 4 items: (1080 -
                        // 30 - 24) / 4 = 256px. The size > 0 guard keeps this from dividing by
                        // zero.
                        int itemWidth = ((r.width() - paddressingTotals) - posAdapterPaddress) / posFilters.size();
                        posAdapter.setAllVisibleAtOnce(false);
                        posAdapter.setSingleElementSize(itemWidth);
                    }

                    posAdapter.notifyDataSetChanged();

                    // With no items the whole category layout is hidden, including after the
                    // single-item clear.
                    if (posAdapter.getItemCount() == 0) {
                        layoutCategoriesLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //Update the Menu Category Controls
    public static void updateMenuCategoryList(final List<NavigationItem> mainBottomMenuItems, final Context mContext, final View mBaseView, NavItemCategoryRecylcerAdapter posAdapter){
         // mBaseView is dereferenced without a null check, unlike the prop category update.
         RecyclerView categoryRecyclerView = mBaseView.findViewById(R.id.rvCategories2);
        LinearLayout layoutCategoriesLayout = mBaseView.findViewById(R.id.layoutCategories2);
        // Menu categories show in every mode except Props, the reverse of the prop category list.
        boolean propJobShow = (getActiveMode() != NavItemEnum.Props);

        if (propJobShow) {
            layoutCategoriesLayout.setVisibility(propJobShow ? View.VISIBLE : View.GONE);
            categoryRecyclerView.setVisibility(propJobShow ? View.VISIBLE : View.GONE);
            List<NavigationItem> posFilters = new ArrayList<>();


            posFilters = mainBottomMenuItems;
            //Not Show Filter if only a single selection
            if (posFilters.size() == 1) {
                // posFilters refers to the caller's mainBottomMenuItems list, so clearing it
                // empties that list itself. A single entry therefore shows no category strip.
                posFilters.clear();
            }


            posAdapter.setItems(posFilters);

            Rect r = new Rect();
            // This cast needs mContext to be an Activity, as in the prop category update.
            Activity act = (Activity) mContext;
            // r will be populated with the coordinates of your view that area still visible.
            act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(act.getWindow().getAttributes());

            if (posFilters.size() > 0) {
                int paddressingTotals = (int) UtilityHelper.convertDpToPixel(10f, mContext);

                int posAdapterPaddress = ((int) UtilityHelper.convertDpToPixel(((float) (posFilters.size() * 2f)), mContext));
                // This uses the same equal-share width as the prop list. For example, at density 3
                // with 1080px and 3 items: (1080 - 30 - 18) / 3 = 344px.
                int itemWidth = ((r.width() - paddressingTotals) - posAdapterPaddress) / posFilters.size();
                posAdapter.setAllVisibleAtOnce(false);
                posAdapter.setSingleElementSize(itemWidth);
            }

            posAdapter.notifyDataSetChanged();

            if (posAdapter.getItemCount() == 0) {
                layoutCategoriesLayout.setVisibility(View.GONE);
            }
        }
    }

    //Update The Button Controls on rght half of Main Nav
    public static void updateTopRightButtonListeners(Context mContext, View mBaseView, String title, MaterialButton.OnCheckedChangeListener listener) {
        if (mBaseView != null && mContext != null) {
            LinearLayout llRightButton = mBaseView.findViewById(R.id.llRightButton);

            LinearLayout toggleAdvancedGroup = mBaseView.findViewById(R.id.toggleAdvancedGroup);
            MaterialButton btnFilterOne = toggleAdvancedGroup.findViewById(R.id.advancedButtonOne);
            MaterialButton btnFilterTwo = toggleAdvancedGroup.findViewById(R.id.advancedButtonTwo);
            MaterialButton btnFilterThree = toggleAdvancedGroup.findViewById(R.id.advancedButtonThree);

            // Existing listeners are cleared before adding, so repeated calls never stack
            // duplicate handlers. Tags 0, 1 and 2 let the one shared listener tell which button
            // fired.
            btnFilterOne.clearOnCheckedChangeListeners();
            btnFilterOne.setTag(0);
            btnFilterOne.addOnCheckedChangeListener(listener);

            btnFilterTwo.clearOnCheckedChangeListeners();
            btnFilterTwo.setTag(1);
            btnFilterTwo.addOnCheckedChangeListener(listener);

            btnFilterThree.clearOnCheckedChangeListeners();
            btnFilterThree.setTag(2);
            btnFilterThree.addOnCheckedChangeListener(listener);
            // A null title falls back to the "Last Updated .." placeholder.
            String label = title == null ? "Last Updated .." : title;
            populateSharedTopcontrol((Activity) mContext, llRightButton, label, 0, null, 0, null, 0, 0 );
        }
    }

    public static void updateTopRightButton(Context mContext, View mBaseView, String title, int selectedPos) {
        if (mBaseView != null && mContext != null) {

            LinearLayout toggleAdvancedGroup = mBaseView.findViewById(R.id.toggleAdvancedGroup);
            // The toggle group is made visible every time the selection is refreshed.
            toggleAdvancedGroup.setVisibility(View.VISIBLE);
            MaterialButton btnPickFilter = toggleAdvancedGroup.findViewById(R.id.advancedButtonOne);
            MaterialButton btnFilterFilter = toggleAdvancedGroup.findViewById(R.id.advancedButtonTwo);
            MaterialButton btnMeFilter = toggleAdvancedGroup.findViewById(R.id.advancedButtonThree);


            // Exactly one button is checked when selectedPos is 0, 1 or 2. Any other value leaves
            // all three unchecked. Tags are reset to the same 0 to 2 indices the shared listener
            // reads.
            btnPickFilter.setChecked(selectedPos == 0);
            btnPickFilter.setTag(0);

            btnFilterFilter.setChecked(selectedPos == 1);
            btnFilterFilter.setTag(1);

            btnMeFilter.setChecked(selectedPos == 2);
            btnMeFilter.setTag(2);

            // Props offers only the first two filter buttons.
            if (getActiveMode() == NavItemEnum.Props) {
                btnMeFilter.setVisibility(View.GONE);
            } else {
                btnMeFilter.setVisibility(View.VISIBLE);
            }


        }
    }


    //Update the search toggle state without firing the listener
    public static void updateSearchToggle(Context mContext, View mBaseView, boolean enabled, CompoundButton.OnCheckedChangeListener listener){

        if (mBaseView != null && mContext != null) {
            SwitchCompat switchCompat = mBaseView.findViewById(R.id.toggleSearch);
            // The listener is detached before setChecked and reattached after, so setting the
            // state from code does not fire it. Only a user toggle reaches the listener.
            switchCompat.setOnCheckedChangeListener(null);

            switchCompat.setChecked(enabled);

            switchCompat.setOnCheckedChangeListener( listener );

        }

    }
    public static void updateSearchToggle2(Context mContext, View mBaseView, boolean enabled, CompoundButton.OnCheckedChangeListener listener){

        if (mBaseView != null && mContext != null) {
            SwitchCompat switchCompat = mBaseView.findViewById(R.id.toggleSearch2);
            // The listener is detached around setChecked for the same reason, here on the second
            // search switch.
            switchCompat.setOnCheckedChangeListener(null);

            switchCompat.setChecked(enabled);

            switchCompat.setOnCheckedChangeListener( listener );

        }

    }

    public static void hideTopButtons(Context mContext, View mBaseView){

        if (mBaseView != null && mContext != null) {
            LinearLayout llSortButton = mBaseView.findViewById(R.id.llSortButton);
            LinearLayout llFilterButton = mBaseView.findViewById(R.id.llFilterButton);

            // Sort and filter buttons are removed from layout entirely, not just made invisible.
            llSortButton.setVisibility(View.GONE);
            llFilterButton.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the side sheet of prop filters for the selected period and slate. There are two tabs:
     * Normal holds the range rows, switches and position chips; Compound holds saved filter groups
     * with create, import, export, edit and delete. Row labels are filled in by the dialog
     * callback rather than at build time. Any exception during setup is reported, and the sheet is
     * then not shown.
     */
    public static void showPropFilterOptions(
            final Activity activity
            )
    {
        try {
            // period and slate are captured by the callbacks below and used there without their
            // own guard. These two early returns are what keep those uses from seeing null.
            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

            if (period == null)
            {
                // A toast, not an exception, is the response when no period is selected yet.
                UtilityHelper.showCustomToast(activity, "Period is not set yet.");
                return;
            }

            final SlateJson slate = period.getSelectedSlate();

            if (slate == null)
            {
                UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
                return;
            }

            final CustomSideSheet sideSheet = createSideSheet(
                    activity,
                    R.layout.drawer_dialog_filters_overview,
                    50);

            // A null sheet ends the method without a toast.
            if (sideSheet == null)
                return;

            final DialogObject dialogObject = sideSheet.getDialogObject();

            View baseView = dialogObject.getBaseView();

            final LinearLayout llNormalFilters = baseView.findViewById(R.id.llNormalFilters);
            final LinearLayout llCompoundFilters = baseView.findViewById(R.id.llCompoundFilters);
            final ScrollView svNormalFilters = baseView.findViewById(R.id.svNormalFilters);

            // The sheet opens on the Normal tab, so the compound list starts hidden, matching
            // highlight index 0 below.
            llCompoundFilters.setVisibility(GONE);

            final LinearLayout llSortTabs = baseView.findViewById(R.id.llSortTabs);
            llSortTabs.setVisibility(VISIBLE);

            final LinearLayout llSimpleTab = baseView.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = baseView.findViewById(R.id.llAdvancedTab);
            final TextView tvName1 = llSimpleTab.findViewById(R.id.tvName);
            final TextView tvName2 = llAdvancedTab.findViewById(R.id.tvName);
            final View vHighlight1 = llSimpleTab.findViewById(R.id.vHighlight);
            final View vHighlight2 = llAdvancedTab.findViewById(R.id.vHighlight);

            tvName1.setText("Normal");
            tvName2.setText("Compound");

            final int whiteColor = activity.getColor(R.color.fscLineStar_white);
            final int grayColor = activity.getColor(R.color.v95_gray3);

            // Index 0 marks the Normal tab as active, matching the visibility just set.
            handleTabHightlight(
                    0,
                    whiteColor,
                    grayColor,
                    vHighlight1,
                    vHighlight2,
                    null,
                    null,
                    tvName1,
                    tvName2,
                    null,
                    null);

            // The Normal tab needs both the list and its scroll container visible, since hiding
            // either one hides the rows.
            llSimpleTab.setOnClickListener(view -> {
                VibrationHelper.vibratePhone(activity);

                llNormalFilters.setVisibility(VISIBLE);
                svNormalFilters.setVisibility(VISIBLE);

                llCompoundFilters.setVisibility(GONE);

                handleTabHightlight(
                        0,
                        whiteColor,
                        grayColor,
                        vHighlight1,
                        vHighlight2,
                        null,
                        null,
                        tvName1,
                        tvName2,
                        null,
                        null);
            });

            // The Compound tab hides both normal containers, so only one tab's content is ever
            // visible.
            llAdvancedTab.setOnClickListener(view -> {
                VibrationHelper.vibratePhone(activity);

                llNormalFilters.setVisibility(GONE);
                svNormalFilters.setVisibility(GONE);

                llCompoundFilters.setVisibility(VISIBLE);

                handleTabHightlight(
                        1,
                        whiteColor,
                        grayColor,
                        vHighlight1,
                        vHighlight2,
                        null,
                        null,
                        tvName1,
                        tvName2,
                        null,
                        null);
            });

            LinearLayout itemSort = baseView.findViewById(R.id.itemSort);

            itemSort.setVisibility(GONE);

            /* Show and configure filters */
            LinearLayout itemPos = baseView.findViewById(R.id.itemPos);
            // The Last 5, Last 10 and Season rows are bound to the layout rows with ids itemTeam,
            // itemSalary and itemProj. Their titles and values are set by the callback.
            LinearLayout itemLast5 = baseView.findViewById(R.id.itemTeam);
            LinearLayout itemLast10 = baseView.findViewById(R.id.itemSalary);
            LinearLayout itemSeason = baseView.findViewById(R.id.itemProj);
            // The four prop rows carry Consensus, Edge Diff, Edge Diff Pct and Best Line, in that
            // order.
            LinearLayout itemProp1 = baseView.findViewById(R.id.itemProp1);
            itemProp1.setVisibility(VISIBLE);
            LinearLayout itemProp2 = baseView.findViewById(R.id.itemProp2);
            itemProp2.setVisibility(VISIBLE);
            LinearLayout itemProp3 = baseView.findViewById(R.id.itemProp3);
            itemProp3.setVisibility(VISIBLE);
            LinearLayout itemProp4 = baseView.findViewById(R.id.itemProp4);
            itemProp4.setVisibility(VISIBLE);
            LinearLayout itemAdjOnly = baseView.findViewById(R.id.itemAdjOnly);
            LinearLayout itemInjured = baseView.findViewById(R.id.itemInjured);
            LinearLayout itemAdv = baseView.findViewById(R.id.itemAdv);
            itemAdv.setVisibility(GONE);
            LinearLayout itemCustom = baseView.findViewById(R.id.itemCustom);
            itemCustom.setVisibility(VISIBLE);
            LinearLayout itemCompoundFilter = baseView.findViewById(R.id.itemCompoundFilter);
            itemCompoundFilter.setVisibility(GONE);

            RecyclerView rvPosition = itemPos.findViewById(R.id.rvBottom);
            rvPosition.setVisibility(VISIBLE);
            // The chip list starts empty here. onBeginDeploy and the other rebuilds supply it
            // through setItems.
            final PositionRecylcerAdapter posAdapter = new PositionRecylcerAdapter(
                    null,
                    activity);
            rvPosition.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            rvPosition.setAdapter(posAdapter);

            posAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
                @Override
                public void onPositionChanged(PositionFilter filter) {
                    VibrationHelper.vibratePhone(activity);

                    // A null filter or a null filter text both show as "All".
                    String posFilter = "All";

                    if (filter != null &&
                            filter.getFilterText() != null)
                        posFilter = filter.getFilterText();

                    // The choice is stored before the row label is refreshed, so a rebuild reading
                    // getPropPositionFilter shows the same value.
                    PlayerDatabase.getInstance().setPropPositionFilter(filter);

                    configurePropSideItem(
                            itemPos,
                            true,
                            false,
                            "Position",
                            "",
                            posFilter,
                            false,
                            activity,
                            false,
                            1);
                }

                @Override
                public void onSelectedFiltersChanged(List<PositionFilter> selectedFilterList) {

                }
            }, PlayerDatabase.getInstance().getPropPositionFilter());

            // sideSheet is never null here, because the method returned earlier in that case, so
            // the null check in onBeginDeploy never fires.
            final CustomSideSheet sheet = sideSheet;

            final FilterGroupSetAdapter statFilterAdapter = new FilterGroupSetAdapter();

            statFilterAdapter.setIsProps();

            // The saved prop filter set for key 2 and this period's sport is loaded once. Every
            // listener in this method edits and saves this same instance.
            final FilterOptionsJson filterInstance = SharedApp.getAppDatabase()
                    .savedFilterDao()
                    .getFilterFromVersion(2, period.getSport());

            // onBeginDeploy, onResetSelected and onPDSalaryListUpdated each rebuild the same rows
            // from current filter state. A change to one row's text or order has to be made in all
            // three.
            DialogObject.BottomDialogCallback callback = new DialogObject.BottomDialogCallback() {
                @Override
                public void onDismissCompleted() {

                }

                @Override
                public void onBeginDeploy()
                {
                    if (sheet == null)
                        return;

                    // The button label is built here, so a count change shows only when the tabs
                    // are rebuilt.
                    sheet.setupSectionTabs(
                            "Filter",
                            R.drawable.v95_icon_close,
                            String.format("Show %d Props", currentViewPlayerCount),
                            true,
                            true,
                            true,
                            false);

                    // Every range label follows one rule, shown here with the period range 100 to
                    // 300. A filter of 150..250 (both bounds moved) reads "150 - 250". A filter of
                    // 100..250 (only the max lowered) reads "Up to 250". A filter of 150..300
                    // (only the min raised) reads "150 - 300", with the upper number taken from
                    // the period. A filter of 100..300 reads "100 - 300". A filter bound that lies
                    // outside the period range counts as unadjusted, because only a max below the
                    // period max or a min above the period min counts as a change.
                    int minBestLine = period.getMinBestLine(),
                        maxBestLine = period.getMaxBestLine();

                    boolean maxIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxBestLine;
                    boolean minIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minBestLine;

                    String best = minIsAdjusted && maxIsAdjusted ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                    PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                            maxIsAdjusted ? String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                                    minIsAdjusted ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    // minBestLine and maxBestLine are reused as scratch for each metric in turn.
                    // Each label must be built before the next pair of getters overwrites them.
                    minBestLine = period.getMinEdgePct();
                    maxBestLine = period.getMaxEdgePct();

                    boolean maxIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxBestLine;
                    boolean minIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minBestLine;

                    // %% prints a literal percent sign, so a filter of 10..40 on a 0..100 range
                    // reads "10% - 40%". Edge and Consensus are formatted without it.
                    String edgePct = minIsAdjusted2 && maxIsAdjusted2 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                            maxIsAdjusted2 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                                    minIsAdjusted2 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdge();
                    maxBestLine = period.getMaxEdge();

                    boolean maxIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxBestLine;
                    boolean minIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minBestLine;

                    String edge = minIsAdjusted3 && maxIsAdjusted3 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                            maxIsAdjusted3 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                                    minIsAdjusted3 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinConsensus();
                    maxBestLine = period.getMaxConsensus();

                    boolean maxIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxBestLine;
                    boolean minIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minBestLine;

                    String consensus = minIsAdjusted4 && maxIsAdjusted4 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                    PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                            maxIsAdjusted4 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                                    minIsAdjusted4 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinSeason();
                    maxBestLine = period.getMaxSeason();

                    boolean maxIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxBestLine;
                    boolean minIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minBestLine;

                    String season = minIsAdjusted5 && maxIsAdjusted5 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                    PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                            maxIsAdjusted5 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                                    minIsAdjusted5 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast5();
                    maxBestLine = period.getMaxLast5();

                    boolean maxIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMax() < maxBestLine;
                    boolean minIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMin() > minBestLine;

                    String last5 = minIsAdjusted6 && maxIsAdjusted6 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast5FilterMin(),
                                    PlayerDatabase.getInstance().getLast5FilterMax()) :
                            maxIsAdjusted6 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax()) :
                                    minIsAdjusted6 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast10();
                    maxBestLine = period.getMaxLast10();

                    boolean maxIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMax() < maxBestLine;
                    boolean minIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMin() > minBestLine;

                    String last10 = minIsAdjusted7 && maxIsAdjusted7 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast10FilterMin(),
                                    PlayerDatabase.getInstance().getLast10FilterMax()) :
                            maxIsAdjusted7 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax()) :
                                    minIsAdjusted7 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    // The position row label uses the same "All" fallback as the chip callback,
                    // while tiered chips use "ALL".
                    PositionFilter propFilter = PlayerDatabase.getInstance().getPropPositionFilter();

                    String posText = propFilter != null && propFilter.getFilterText() != null ? propFilter.getFilterText() : "All";

                    configurePropSideItem(
                            itemPos,
                            true,
                            false,
                            "Position",
                            "",
                            posText,
                            false,
                            activity,
                            false,
                            1);

                    configurePropSideItem(
                            itemLast5,
                            true,
                            false,
                            "Last 5",
                            "Over/Under success rate for last 5 games.",
                            last5,
                            false,
                            activity,
                            false,
                            2);

                    configurePropSideItem(
                            itemLast10,
                            true,
                            false,
                            "Last 10",
                            "Over/Under success rate for last 10 games.",
                            last10,
                            false,
                            activity,
                            false,
                            3);

                    configurePropSideItem(
                            itemSeason,
                            true,
                            false,
                            "Season",
                            "Over/Under success rate for current season.",
                            season,
                            false,
                            activity,
                            false,
                            4);

                    configurePropSideItem(
                            itemProp1,
                            true,
                            false,
                            "Consensus",
                            "Consensus odds between supported SportBooks",
                            consensus,
                            false,
                            activity,
                            false,
                            5);

                    configurePropSideItem(
                            itemProp2,
                            true,
                            false,
                            "Edge Diff",
                            "Value difference between our projection and line",
                            edge,
                            false,
                            activity,
                            false,
                            6);

                    configurePropSideItem(
                            itemProp3,
                            true,
                            false,
                            "Edge Diff Pct",
                            "Percent difference between our projection and line",
                            edgePct,
                            false,
                            activity,
                            false,
                            7);

                    configurePropSideItem(
                            itemProp4,
                            true,
                            false,
                            "Best Line",
                            "The best odds between supported SportBooks",
                            best,
                            false,
                            activity,
                            false,
                            8);

                    configureSideItem(
                            itemAdjOnly,
                            false,
                            true,
                            "Show Completed Props",
                            "",
                            false,
                            true);

                    // String.format with no arguments returns the key unchanged.
                    String keyName5 = String.format("showclosedprops");

                    // The switch starts from the stored preference, default off.
                    boolean isToggleOn5 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName5,
                            false);

                    CompoundButton.OnCheckedChangeListener listener5 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The preference and the database flag are updated together only on
                            // change. Building the row reads the preference but does not push it
                            // into the database.
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName5,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemAdjOnly,
                            listener5,
                            isToggleOn5
                    );

                    // The Show Locked Props switch uses key "showlockedprops" and mirrors into
                    // setSearchToggleSelected. The completed switch uses setSearchToggle2Selected.
                    String keyName2 = String.format("showlockedprops");

                    boolean isToggleOn2 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName2,
                            false);

                    configureSideItem(
                            itemInjured,
                            false,
                            true,
                            "Show Locked Props",
                            "",
                            false,
                            true);

                    CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName2,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemInjured,
                            listener2,
                            isToggleOn2
                    );

                    configurePropSideItem(
                            itemCustom,
                            true,
                            false,
                            "Advanced Stat Filter",
                            "",
                            "",
                            false,
                            activity,
                            false,
                            9
                    );

                    // In tiered mode the position chips are "ALL" followed by T1..Tn, where n is
                    // the highest tier in the slate's salary list and is never below 1. Tiers 1, 3
                    // and 2 give ALL, T1, T2, T3. An empty salary list gives ALL, T1. Outside
                    // tiered mode the sport's own position filters are used.
                    List<PositionFilter> items = new ArrayList<>();

                    // period and slate were checked for null before this callback was built, so
                    // these checks always see non-null values.
                    SportType sport = period != null ? period.getSport() : SportType.None;

                    if (slate != null && slate.getIsTieredMode())
                    {
                        PositionFilter posFilter = new PositionFilter();
                        posFilter.mPositionName = "ALL";
                        posFilter.mFilterText = "ALL";
                        items.add(posFilter);

                        int maxTier = 1;

                        // Tiers come from the full salary list for the slate.
                        List<SalaryInfo> salaryList = period.getSalaryListForSlate(slate, true);
                        for (SalaryInfo salaryInfo : salaryList)
                        {
                            maxTier = Math.max(salaryInfo.getTier(), maxTier);
                        }

                        // Tier numbers start at 1, so a tier of 0 or below in the data adds no
                        // extra chip.
                        for (int x = 1; x <= maxTier; x++)
                        {
                            posFilter = new PositionFilter();
                            posFilter.mPositionName = String.format("T%d", x);
                            posFilter.mFilterText = posFilter.mPositionName;

                            items.add(posFilter);
                        }
                    }
                    else
                    {
                        items = period.getSportDescription().getPositionFilters();
                    }

                    // The first chip is the default selection, or null if the list is empty.
                    PositionFilter posFilter = items.size() > 0 ? items.get(0) : null;

                    posAdapter.setItems(items);
                    // A saved prop position filter takes precedence over the default first chip.
                    // It is not checked against the chips just built.
                    posAdapter.setSelectedFilter(propFilter == null ? posFilter : propFilter);
                    posAdapter.notifyDataSetChanged();

                    // Rebuilding also resets the stat filter list to the saved set's prop groups.
                    statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                }

                @Override
                public void onBottomButtonSelected() {
                    // The bottom button only closes the sheet. Each control has already stored its
                    // value when changed.
                    sideSheet.dismiss();
                }

                @Override
                public void onResetSelected() {
                    VibrationHelper.vibratePhone(activity);

                    // Filters must be cleared before the labels are rebuilt, so every row shows
                    // its period default. Reset touches neither the two switch preferences nor the
                    // saved filter groups; the switches are re-read from preferences unchanged.
                    PlayerDatabase.getInstance().clearPropFilters();

                    int minBestLine = period.getMinBestLine(),
                            maxBestLine = period.getMaxBestLine();

                    boolean maxIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxBestLine;
                    boolean minIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minBestLine;

                    String best = minIsAdjusted && maxIsAdjusted ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                    PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                            maxIsAdjusted ? String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                                    minIsAdjusted ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdgePct();
                    maxBestLine = period.getMaxEdgePct();

                    boolean maxIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxBestLine;
                    boolean minIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minBestLine;

                    String edgePct = minIsAdjusted2 && maxIsAdjusted2 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                            maxIsAdjusted2 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                                    minIsAdjusted2 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdge();
                    maxBestLine = period.getMaxEdge();

                    boolean maxIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxBestLine;
                    boolean minIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minBestLine;

                    String edge = minIsAdjusted3 && maxIsAdjusted3 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                            maxIsAdjusted3 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                                    minIsAdjusted3 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinConsensus();
                    maxBestLine = period.getMaxConsensus();

                    boolean maxIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxBestLine;
                    boolean minIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minBestLine;

                    String consensus = minIsAdjusted4 && maxIsAdjusted4 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                    PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                            maxIsAdjusted4 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                                    minIsAdjusted4 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinSeason();
                    maxBestLine = period.getMaxSeason();

                    boolean maxIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxBestLine;
                    boolean minIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minBestLine;

                    String season = minIsAdjusted5 && maxIsAdjusted5 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                    PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                            maxIsAdjusted5 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                                    minIsAdjusted5 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast5();
                    maxBestLine = period.getMaxLast5();

                    boolean maxIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMax() < maxBestLine;
                    boolean minIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMin() > minBestLine;

                    String last5 = minIsAdjusted6 && maxIsAdjusted6 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast5FilterMin(),
                                    PlayerDatabase.getInstance().getLast5FilterMax()) :
                            maxIsAdjusted6 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax()) :
                                    minIsAdjusted6 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast10();
                    maxBestLine = period.getMaxLast10();

                    boolean maxIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMax() < maxBestLine;
                    boolean minIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMin() > minBestLine;

                    String last10 = minIsAdjusted7 && maxIsAdjusted7 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast10FilterMin(),
                                    PlayerDatabase.getInstance().getLast10FilterMax()) :
                            maxIsAdjusted7 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax()) :
                                    minIsAdjusted7 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    PositionFilter propFilter = PlayerDatabase.getInstance().getPropPositionFilter();

                    String posText = propFilter != null && propFilter.getFilterText() != null ? propFilter.getFilterText() : "All";

                    configurePropSideItem(
                            itemPos,
                            true,
                            false,
                            "Position",
                            "",
                            posText,
                            false,
                            activity,
                            false,
                            1);

                    configurePropSideItem(
                            itemLast5,
                            true,
                            false,
                            "Last 5",
                            "Over/Under success rate for last 5 games.",
                            last5,
                            false,
                            activity,
                            false,
                            2);

                    configurePropSideItem(
                            itemLast10,
                            true,
                            false,
                            "Last 10",
                            "Over/Under success rate for last 10 games.",
                            last10,
                            false,
                            activity,
                            false,
                            3);

                    configurePropSideItem(
                            itemSeason,
                            true,
                            false,
                            "Season",
                            "Over/Under success rate for current season.",
                            season,
                            false,
                            activity,
                            false,
                            4);

                    configurePropSideItem(
                            itemProp1,
                            true,
                            false,
                            "Consensus",
                            "Consensus odds between supported SportBooks",
                            consensus,
                            false,
                            activity,
                            false,
                            5);

                    configurePropSideItem(
                            itemProp2,
                            true,
                            false,
                            "Edge Diff",
                            "Value difference between our projection and line",
                            edge,
                            false,
                            activity,
                            false,
                            6);

                    configurePropSideItem(
                            itemProp3,
                            true,
                            false,
                            "Edge Diff Pct",
                            "Percent difference between our projection and line",
                            edgePct,
                            false,
                            activity,
                            false,
                            7);

                    configurePropSideItem(
                            itemProp4,
                            true,
                            false,
                            "Best Line",
                            "The best odds between supported SportBooks",
                            best,
                            false,
                            activity,
                            false,
                            8);

                    configureSideItem(
                            itemAdjOnly,
                            false,
                            true,
                            "Show Completed Props",
                            "",
                            false,
                            true);

                    String keyName5 = String.format("showclosedprops");

                    boolean isToggleOn5 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName5,
                            false);

                    CompoundButton.OnCheckedChangeListener listener5 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName5,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemAdjOnly,
                            listener5,
                            isToggleOn5
                    );

                    String keyName2 = String.format("showlockedprops");

                    boolean isToggleOn2 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName2,
                            false);

                    configureSideItem(
                            itemInjured,
                            false,
                            true,
                            "Show Locked Props",
                            "",
                            false,
                            true);

                    CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName2,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemInjured,
                            listener2,
                            isToggleOn2
                    );

                    List<PositionFilter> items = new ArrayList<>();

                    SportType sport = period != null ? period.getSport() : SportType.None;

                    if (slate != null && slate.getIsTieredMode())
                    {
                        PositionFilter posFilter = new PositionFilter();
                        posFilter.mPositionName = "ALL";
                        posFilter.mFilterText = "ALL";
                        items.add(posFilter);

                        int maxTier = 1;

                        List<SalaryInfo> salaryList = period.getSalaryListForSlate(slate, true);
                        for (SalaryInfo salaryInfo : salaryList)
                        {
                            maxTier = Math.max(salaryInfo.getTier(), maxTier);
                        }

                        for (int x = 1; x <= maxTier; x++)
                        {
                            posFilter = new PositionFilter();
                            posFilter.mPositionName = String.format("T%d", x);
                            posFilter.mFilterText = posFilter.mPositionName;

                            items.add(posFilter);
                        }
                    }
                    else
                    {
                        items = period.getSportDescription().getPositionFilters();
                    }

                    PositionFilter filter = items.size() > 0 ? items.get(0) : null;

                    posAdapter.setItems(items);
                    posAdapter.setSelectedFilter(propFilter == null ? filter : propFilter);
                    posAdapter.notifyDataSetChanged();

                    statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onViewSelectionMade(int mode) {

                }

                @Override
                public void onFilterSelected(int filterId) {

                }

                @Override
                public void onFilterBannerSelected() {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum navItemEnum) {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum newsType) {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onFileLocationReceived(Uri fileLocation) {

                }

                // Called when a dialog opened from this sheet (such as the group editor) closes.
                // Labels are rebuilt first. filterInstance is then saved so edits made in that
                // dialog persist. Last, the adapter's list is replaced by
                // getFilterGroupSets(true), overriding the list onBeginDeploy just set.
                @Override
                public void onOtherDialogDismissed() {

                    this.onBeginDeploy();

                    SharedApp.getAppDatabase()
                            .savedFilterDao()
                            .save(filterInstance);

                    statFilterAdapter.setFilters(filterInstance.getFilterGroupSets(true));
                }

                // Rebuilds the same rows as onBeginDeploy. Tiers are recomputed from the period's
                // salary list for the slate. Unlike onBeginDeploy, it has no null check on the
                // sheet and leaves the stat filter list as it is.
                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {
                    sheet.setupSectionTabs(
                            "Filter",
                            R.drawable.v95_icon_close,
                            String.format("Show %d Props", currentViewPlayerCount),
                            true,
                            true,
                            true,
                            false);

                    int minBestLine = period.getMinBestLine(),
                            maxBestLine = period.getMaxBestLine();

                    boolean maxIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMax() < maxBestLine;
                    boolean minIsAdjusted = PlayerDatabase.getInstance().getPropBestLineFilterMin() > minBestLine;

                    String best = minIsAdjusted && maxIsAdjusted ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropBestLineFilterMin(),
                                    PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                            maxIsAdjusted ? String.format("Up to %d", PlayerDatabase.getInstance().getPropBestLineFilterMax()) :
                                    minIsAdjusted ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropBestLineFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdgePct();
                    maxBestLine = period.getMaxEdgePct();

                    boolean maxIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMax() < maxBestLine;
                    boolean minIsAdjusted2 = PlayerDatabase.getInstance().getPropEdgePctFilterMin() > minBestLine;

                    String edgePct = minIsAdjusted2 && maxIsAdjusted2 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                            maxIsAdjusted2 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMax()) :
                                    minIsAdjusted2 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropEdgePctFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinEdge();
                    maxBestLine = period.getMaxEdge();

                    boolean maxIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMax() < maxBestLine;
                    boolean minIsAdjusted3 = PlayerDatabase.getInstance().getPropEdgeFilterMin() > minBestLine;

                    String edge = minIsAdjusted3 && maxIsAdjusted3 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropEdgeFilterMin(),
                                    PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                            maxIsAdjusted3 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropEdgeFilterMax()) :
                                    minIsAdjusted3 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropEdgeFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinConsensus();
                    maxBestLine = period.getMaxConsensus();

                    boolean maxIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMax() < maxBestLine;
                    boolean minIsAdjusted4 = PlayerDatabase.getInstance().getPropConsensusFilterMin() > minBestLine;

                    String consensus = minIsAdjusted4 && maxIsAdjusted4 ?
                            String.format(
                                    "%d - %d",
                                    PlayerDatabase.getInstance().getPropConsensusFilterMin(),
                                    PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                            maxIsAdjusted4 ? String.format("Up to %d", PlayerDatabase.getInstance().getPropConsensusFilterMax()) :
                                    minIsAdjusted4 ?
                                            String.format("%d - %d", PlayerDatabase.getInstance().getPropConsensusFilterMin(), maxBestLine) :
                                            String.format("%d - %d", minBestLine, maxBestLine);

                    minBestLine = period.getMinSeason();
                    maxBestLine = period.getMaxSeason();

                    boolean maxIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMax() < maxBestLine;
                    boolean minIsAdjusted5 = PlayerDatabase.getInstance().getPropSeasonFilterMin() > minBestLine;

                    String season = minIsAdjusted5 && maxIsAdjusted5 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getPropSeasonFilterMin(),
                                    PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                            maxIsAdjusted5 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMax()) :
                                    minIsAdjusted5 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getPropSeasonFilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast5();
                    maxBestLine = period.getMaxLast5();

                    boolean maxIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMax() < maxBestLine;
                    boolean minIsAdjusted6 = PlayerDatabase.getInstance().getLast5FilterMin() > minBestLine;

                    String last5 = minIsAdjusted6 && maxIsAdjusted6 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast5FilterMin(),
                                    PlayerDatabase.getInstance().getLast5FilterMax()) :
                            maxIsAdjusted6 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast5FilterMax()) :
                                    minIsAdjusted6 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast5FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    minBestLine = period.getMinLast10();
                    maxBestLine = period.getMaxLast10();

                    boolean maxIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMax() < maxBestLine;
                    boolean minIsAdjusted7 = PlayerDatabase.getInstance().getLast10FilterMin() > minBestLine;

                    String last10 = minIsAdjusted7 && maxIsAdjusted7 ?
                            String.format(
                                    "%d%% - %d%%",
                                    PlayerDatabase.getInstance().getLast10FilterMin(),
                                    PlayerDatabase.getInstance().getLast10FilterMax()) :
                            maxIsAdjusted7 ? String.format("Up to %d%%", PlayerDatabase.getInstance().getLast10FilterMax()) :
                                    minIsAdjusted7 ?
                                            String.format("%d%% - %d%%", PlayerDatabase.getInstance().getLast10FilterMin(), maxBestLine) :
                                            String.format("%d%% - %d%%", minBestLine, maxBestLine);

                    PositionFilter propFilter = PlayerDatabase.getInstance().getPropPositionFilter();

                    String posText = propFilter != null && propFilter.getFilterText() != null ? propFilter.getFilterText() : "All";

                    configurePropSideItem(
                            itemPos,
                            true,
                            false,
                            "Position",
                            "",
                            posText,
                            false,
                            activity,
                            false,
                            1);

                    configurePropSideItem(
                            itemLast5,
                            true,
                            false,
                            "Last 5",
                            "Over/Under success rate for last 5 games.",
                            last5,
                            false,
                            activity,
                            false,
                            2);

                    configurePropSideItem(
                            itemLast10,
                            true,
                            false,
                            "Last 10",
                            "Over/Under success rate for last 10 games.",
                            last10,
                            false,
                            activity,
                            false,
                            3);

                    configurePropSideItem(
                            itemSeason,
                            true,
                            false,
                            "Season",
                            "Over/Under success rate for current season.",
                            season,
                            false,
                            activity,
                            false,
                            4);

                    configurePropSideItem(
                            itemProp1,
                            true,
                            false,
                            "Consensus",
                            "Consensus odds between supported SportBooks",
                            consensus,
                            false,
                            activity,
                            false,
                            5);

                    configurePropSideItem(
                            itemProp2,
                            true,
                            false,
                            "Edge Diff",
                            "Value difference between our projection and line",
                            edge,
                            false,
                            activity,
                            false,
                            6);

                    configurePropSideItem(
                            itemProp3,
                            true,
                            false,
                            "Edge Diff Pct",
                            "Percent difference between our projection and line",
                            edgePct,
                            false,
                            activity,
                            false,
                            7);

                    configurePropSideItem(
                            itemProp4,
                            true,
                            false,
                            "Best Line",
                            "The best odds between supported SportBooks",
                            best,
                            false,
                            activity,
                            false,
                            8);

                    configureSideItem(
                            itemAdjOnly,
                            false,
                            true,
                            "Show Completed Props",
                            "",
                            false,
                            true);

                    String keyName5 = String.format("showclosedprops");

                    boolean isToggleOn5 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName5,
                            false);

                    CompoundButton.OnCheckedChangeListener listener5 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName5,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggle2Selected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemAdjOnly,
                            listener5,
                            isToggleOn5
                    );

                    String keyName2 = String.format("showlockedprops");

                    boolean isToggleOn2 = PrefSingleton.getInstance().getPreferenceBool(
                            keyName2,
                            false);

                    configureSideItem(
                            itemInjured,
                            false,
                            true,
                            "Show Locked Props",
                            "",
                            false,
                            true);

                    CompoundButton.OnCheckedChangeListener listener2 = new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PrefSingleton.getInstance().writePreferenceBool(
                                    keyName2,
                                    isChecked);

                            PlayerDatabase.getInstance().setSearchToggleSelected(isChecked);

                            VibrationHelper.vibratePhone(activity);
                        }
                    };

                    addSwitchListenerToSideItem(
                            itemInjured,
                            listener2,
                            isToggleOn2
                    );

                    List<PositionFilter> items = new ArrayList<>();

                    SportType sport = period != null ? period.getSport() : SportType.None;

                    if (slate != null && slate.getIsTieredMode())
                    {
                        PositionFilter posFilter = new PositionFilter();
                        posFilter.mPositionName = "ALL";
                        posFilter.mFilterText = "ALL";
                        items.add(posFilter);

                        int maxTier = 1;

                        List<SalaryInfo> salaryList2 = period.getSalaryListForSlate(slate, true);
                        for (SalaryInfo salaryInfo : salaryList2)
                        {
                            maxTier = Math.max(salaryInfo.getTier(), maxTier);
                        }

                        for (int x = 1; x <= maxTier; x++)
                        {
                            posFilter = new PositionFilter();
                            posFilter.mPositionName = String.format("T%d", x);
                            posFilter.mFilterText = posFilter.mPositionName;

                            items.add(posFilter);
                        }
                    }
                    else
                    {
                        items = period.getSportDescription().getPositionFilters();
                    }

                    PositionFilter filter = items.size() > 0 ? items.get(0) : null;

                    posAdapter.setItems(items);
                    posAdapter.setSelectedFilter(propFilter == null ? filter : propFilter);
                    posAdapter.notifyDataSetChanged();
                }

                @Override
                public void onTabSelected(int tabId)
                {

                }

                @Override
                public void onFinishedDeploy() {

                }
            };

            dialogObject.setCallback(callback);

            // The current filter's prop group list is treated as the active selection: creating,
            // importing or looking up a group leaves at most one entry in it.
            final FilterOptionsJson lastFilter = PlayerDatabase.getInstance().getCurrentFilter();

            // Only the first entry of the current filter's prop groups is looked at. An empty list
            // leaves the current filter untouched.
            FilterGroupSetJson filterSet = lastFilter.mPropGroupFilters.size() > 0 ? lastFilter.mPropGroupFilters.get(0) : null;

            // Replace the current selection with the saved filter group created at the same time, if any
            if (filterSet != null)
            {
                // The selection is cleared only when there was one, and is then refilled with the
                // matching saved object.
                lastFilter.mPropGroupFilters.clear();

                for (FilterGroupSetJson json :
                        filterInstance.mPropGroupFilters)
                {
                    // TimeCreated acts as the group's identity. Every creation and import path
                    // below stamps it with System.currentTimeMillis(), so two groups created in
                    // the same millisecond would match alike, and the break keeps the first. The
                    // match adds the very object held in filterInstance, so later toggles and
                    // edits through lastFilter act on the same instance the adapter lists. When no
                    // saved group matches, lastFilter is left with an empty group list.
                    if (json.TimeCreated == filterSet.TimeCreated)
                    {
                        lastFilter.mPropGroupFilters.add(json);
                        break;
                    }
                }
            }

            RecyclerView rvFilterOptions = baseView.findViewById(R.id.recyclerMatchupFilters);

            LinearLayout itemStatFilter = llCompoundFilters.findViewById(R.id.itemStatFilterName);
            LinearLayout itemStatFilter2 = llCompoundFilters.findViewById(R.id.itemStatFilterName2);
            final LinearLayout llItemStatFilter2Parent = llCompoundFilters.findViewById(R.id.llitemStatFilterName2Parent);
            final LinearLayout llItemStatFilterName = llCompoundFilters.findViewById(R.id.llitemStatFilterNameParent);

            // Both action rows are shown inside the compound tab.
            itemStatFilter.setVisibility(VISIBLE);
            itemStatFilter2.setVisibility(VISIBLE);

            final ClipboardManager myClipboard = (ClipboardManager) activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);

            // A one-element array so the anonymous listeners can write to it. It holds the most
            // recently pasted clipboard text.
            final String[] pasteData = { "" };

            // Creating a group numbers it after the current count, so 3 existing groups give "New
            // Filter #4". The new group is added to the saved set and becomes the sole selection
            // in the current filter. It is saved, and then opened in the editor.
            llItemStatFilterName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    VibrationHelper.vibratePhone(activity);

                    FilterGroupSetJson newFilter = new FilterGroupSetJson();
                    newFilter.TimeCreated = System.currentTimeMillis();
                    newFilter.Name = String.format("New Filter #%d", filterInstance.mPropGroupFilters.size() + 1);
                    filterInstance.addMatchupFilterGroup(newFilter, true);
                    // The clear makes the new group the only selected one, matching the
                    // single-selection rule used by the lookup above.
                    lastFilter.mPropGroupFilters.clear();
                    lastFilter.addMatchupFilterGroup(newFilter, true);

                    SharedApp.getAppDatabase()
                            .savedFilterDao()
                            .save(filterInstance);

                    statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                    statFilterAdapter.notifyDataSetChanged();

                    showFilterGroups(
                            activity,
                            dialogObject,
                            newFilter,
                            lastFilter,
                            true);
                }
            });

            // Import reads the text of the first clipboard item as a FilterGroupSetJson.
            llItemStatFilter2Parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VibrationHelper.vibratePhone(activity);

                    // With no clipboard clip, a toast is shown and nothing is parsed.
                    if (!myClipboard.hasPrimaryClip())
                    {
                        UtilityHelper.showCustomToast(activity, "Filter data not found");
                        return;
                    }

                    ClipData clipData = myClipboard.getPrimaryClip();
                    ClipData.Item item = clipData.getItemAt(0);
                    pasteData[0] = String.valueOf(item.getText());

                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<FilterGroupSetJson>() {}.getType();
                        FilterGroupSetJson filterGroupSet = gson.fromJson(pasteData[0], type);
                        // The fresh TimeCreated keeps the imported group from matching an existing
                        // group at the TimeCreated lookup above. The name gets a suffix, so
                        // "Hitters" becomes "Hitters [Imported]".
                        filterGroupSet.TimeCreated = System.currentTimeMillis();
                        filterGroupSet.Name = String.format("%s [Imported]", filterGroupSet.Name);
                        filterInstance.addMatchupFilterGroup(filterGroupSet, true);
                        lastFilter.mPropGroupFilters.clear();
                        lastFilter.addMatchupFilterGroup(filterGroupSet, true);

                        SharedApp.getAppDatabase()
                                .savedFilterDao()
                                .save(filterInstance);

                        statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                        statFilterAdapter.notifyDataSetChanged();

                        UtilityHelper.showCustomToast(activity, "Filter Import Success");
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                    }
                }
            });

            configureSideItem(
                    itemStatFilter,
                    false,
                    false,
                    "Create New Filter",
                    "",
                    false,
                    false);

            configureSideItem(
                    itemStatFilter2,
                    false,
                    false,
                    "Import From Clipboard",
                    "",
                    false,
                    false);

            TextView tvTitle = itemStatFilter.findViewById(R.id.tvTitle);
            // Both action titles use the theme's first accent color so they stand apart from group
            // entries.
            tvTitle.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            TextView tvTitle2 = itemStatFilter2.findViewById(R.id.tvTitle);
            tvTitle2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

            final LinearLayoutManager manager2 = new LinearLayoutManager(activity);
            manager2.setOrientation(RecyclerView.VERTICAL);
            // The adapter is attached before its data is set. Later setFilters calls come with
            // notifyDataSetChanged where the list changes after display.
            rvFilterOptions.setAdapter(statFilterAdapter);
            rvFilterOptions.setLayoutManager(manager2);

            statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);

            // The Import and Selector flags mark list entries that act as the import and create
            // buttons. They repeat the two fixed rows above. Any other entry is a real group.
            statFilterAdapter.setCallback(new FilterGroupSetAdapter.StatFilterEventsCallback() {
                @Override
                public void onFilterSelectRequest(FilterGroupSetJson filterSetJson) {
                    if (filterSetJson.Import)
                    {
                        VibrationHelper.vibratePhone(activity);

                        if (!myClipboard.hasPrimaryClip())
                        {
                            UtilityHelper.showCustomToast(activity, "Filter data not found");
                            return;
                        }

                        ClipData clipData = myClipboard.getPrimaryClip();
                        ClipData.Item item = clipData.getItemAt(0);
                        pasteData[0] = String.valueOf(item.getText());

                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<FilterGroupSetJson>() {}.getType();
                            FilterGroupSetJson filterGroupSet = gson.fromJson(pasteData[0], type);
                            filterGroupSet.TimeCreated = System.currentTimeMillis();
                            filterGroupSet.Name = String.format("%s [Imported]", filterGroupSet.Name);
                            filterInstance.addMatchupFilterGroup(filterGroupSet, true);
                            lastFilter.mPropGroupFilters.clear();
                            lastFilter.addMatchupFilterGroup(filterGroupSet, true);

                            SharedApp.getAppDatabase()
                                    .savedFilterDao()
                                    .save(filterInstance);

                            statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                            statFilterAdapter.notifyDataSetChanged();

                            UtilityHelper.showCustomToast(activity, "Filter Import Success");
                        }
                        catch (Exception e)
                        {
                            UtilityHelper.showCustomToast(activity, "Filter Import Failed");
                        }
                    }
                    else if (filterSetJson.Selector)
                    {
                        VibrationHelper.vibratePhone(activity);

                        FilterGroupSetJson newFilter = new FilterGroupSetJson();
                        newFilter.TimeCreated = System.currentTimeMillis();
                        newFilter.Name = String.format("New Filter #%d", filterInstance.mPropGroupFilters.size() + 1);
                        filterInstance.addMatchupFilterGroup(newFilter, true);
                        lastFilter.mPropGroupFilters.clear();
                        lastFilter.addMatchupFilterGroup(newFilter, true);

                        SharedApp.getAppDatabase()
                                .savedFilterDao()
                                .save(filterInstance);

                        statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                        statFilterAdapter.notifyDataSetChanged();

                        showFilterGroups(
                                activity,
                                dialogObject,
                                newFilter,
                                lastFilter,
                                true);
                    }
                    else
                    {
                        // A plain tap only toggles the group in the current filter. Nothing is
                        // saved to filterInstance, so the selection does not survive through the
                        // saved-filter store.
                        lastFilter.toggleMatchupFilterGroup(filterSetJson, true);

                        statFilterAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFilterOptionsRequest(FilterGroupSetJson filterSetJson) {

                    try {
                        // Export writes the saved filter's sport onto the group object itself
                        // before serializing. The stored group keeps that value afterwards.
                        filterSetJson.Sport = filterInstance.mSport;

                        Gson gson = new Gson();
                        String json = gson.toJson(filterSetJson);

                        // The clipboard text is the JSON that the import path parses back, so an
                        // exported group can be re-imported.
                        ClipData myClip = ClipData.newPlainText("Filter", json);
                        myClipboard.setPrimaryClip(myClip);

                        UtilityHelper.showCustomToast(activity, "Filter Saved to Clipboard");
                    }
                    catch (Exception e)
                    {
                        UtilityHelper.showCustomToast(activity, "Filter Export Failed");
                    }
                }

                @Override
                public void onFilterEditRequest(FilterGroupSetJson filterSetJson)
                {
                    // Editing opens the group editor. Saving happens in onOtherDialogDismissed
                    // when that dialog closes.
                    showFilterGroups(
                            activity,
                            dialogObject,
                            filterSetJson,
                            lastFilter,
                            true);
                }

                @Override
                public void onFilterDeleteRequest(FilterGroupSetJson filterSetJson) {

                    // Removal runs on both the saved set and the current selection, so a deleted
                    // group cannot stay selected. The saved set is then persisted.
                    filterInstance.removeMatchupFilterGroup(filterSetJson, true);
                    lastFilter.removeMatchupFilterGroup(filterSetJson, true);

                    SharedApp.getAppDatabase()
                            .savedFilterDao()
                            .save(filterInstance);

                    statFilterAdapter.setFilters(filterInstance.mPropGroupFilters);
                    statFilterAdapter.notifyDataSetChanged();
                }
            });

            // The filter selection area is made visible only after all its listeners are wired.
            LinearLayout llFilterSelection = baseView.findViewById(R.id.llFilterSelection);

            llFilterSelection.setVisibility(VISIBLE);

            // Shown last, after the callback, adapters and listeners are all in place.
            sideSheet.show();

        } catch (Exception ex) {
            // Any failure while building the sheet is reported instead of thrown, so the caller
            // never sees it.
            UtilityHelper.report(ex);
        }
    }

    /**
     * Opens the prop filter sheet for one category. indexToShow 0 opens the sort sheet instead, 1
     * is positions, 2 to 8 are numeric range filters, and 9 is the advanced stat filter list. A
     * null filterToEdit means a new filter with a generated name.
     */
    public static void showPropFilterOptionsDetailed(final Activity activity, boolean showingDailyMatchup, int indexToShow, final FilterMatchupOptionJson filterToEdit)
    {
        // Any exception is passed to UtilityHelper.report. If it is thrown before show(), no sheet
        // appears and the user gets no message.
        try {
            // Sort has its own sheet, so index 0 returns here, before the period and slate checks.
            if (indexToShow == 0) {
                showSortOptions(activity,false, null);
                return;
            }

        // Every branch below reads ranges or the sport from the period. Without a period and a
        // selected slate, the method shows a toast and opens nothing.
        final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

        if (period == null) {
            UtilityHelper.showCustomToast(activity, "Period is not set yet.");
            return;
        }

        if (period.getSelectedSlate() == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not set yet.");
            return;
        }

        final CustomSideSheet newDialog = createSideSheet(activity, R.layout.drawer_dialog_filters, 51);

        // If the sheet cannot be created, nothing is shown and no callbacks are registered.
        if (newDialog == null)
            return;

        DialogObject dialogObject = newDialog.getDialogObject();
        dialogObject.setBottomButton(true);

        View baseView = dialogObject.getBaseView();
        String tabTitle = "";
        String filterSuffix = "";
        int salMin = 0;
        int salMax = 0;
        int priceFilterMin = 0;
        int priceFilterMax = 0;

        final FilterMatchupOptionJson filterOptionJson = filterToEdit == null ? new FilterMatchupOptionJson() : filterToEdit;

        final StatFilterAdapter statFilterAdapter = new StatFilterAdapter();
        statFilterAdapter.setIsProps();

        // This is the stored version-2 filter set for the sport. It supplies the list the adapter
        // shows and the count used to name a new filter. A null result ends in the catch below.
        final FilterOptionsJson currentFilterOptions = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
        final FilterOptionsJson filterOptions = PlayerDatabase.getInstance().getCurrentFilter();

        // The name counts the saved filters, so with 3 saved a new filter is named "Filter 4".
        if (filterToEdit == null)
            filterOptionJson.CustomName = String.format("Filter %d", currentFilterOptions.mMatchupFilters.size() + 1);

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onBottomButtonSelected() {
                newDialog.dismiss();
            }

            @Override
            public void onTabSelected(int tabIndex) {

            }

            @Override
            public void onDismissCompleted() {

            }

            @Override
            public void onBeginDeploy() {
                // Reloads from storage each time the sheet deploys. This keeps the advanced list
                // current with filters saved after the sheet was built.
                if (indexToShow == 9) {
                    final FilterOptionsJson filterOptionsLocal = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
                    statFilterAdapter.setFilters(filterOptionsLocal.mMatchupFilters);
                }
            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {
                // Rebuilds the header when the salary list changes so the prop count in the button
                // label refreshes. These titles must match the switch that sets tabTitle, or the
                // header changes on refresh.
                switch (indexToShow) {
                    case 0:
                        newDialog.setupSectionTabs("Sort", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 1:
                        newDialog.setupSectionTabs("Position", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 2:
                        newDialog.setupSectionTabs("Last 5", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 3:
                        newDialog.setupSectionTabs("Last 10", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 4:
                        newDialog.setupSectionTabs("Season", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 5:
                        newDialog.setupSectionTabs("Consensus", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 6:
                        newDialog.setupSectionTabs("Edge Diff", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 7:
                        newDialog.setupSectionTabs("Edge Diff Pct", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 8:
                        newDialog.setupSectionTabs("Best Line", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    case 9:
                        newDialog.setupSectionTabs("Advanced Stat Filter", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                    default:
                        newDialog.setupSectionTabs("", R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);
                        break;
                }
            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum itemType) {

            }

            @Override
            public void onFilterSelected(int position) {

            }

            @Override
            public void onSearchStringProcessed(String newSearchString) {

            }

            @Override
            public void onViewSelectionMade(int position) {

            }

            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onOtherDialogDismissed() {
                // A dialog opened from here, such as filter creation or edit, has closed. Reload
                // the stored filters and tell the live filter to re-apply them.
                if (indexToShow == 9) {
                    final FilterOptionsJson filterOptionsLocal = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
                    statFilterAdapter.setFilters(filterOptionsLocal.mMatchupFilters);
                    PlayerDatabase.getInstance().getCurrentFilter().notifyFiltersChanged(true);
                }
            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navItem) {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onFilterBannerSelected() {

            }
        });

        RecyclerView recyclerPositions = baseView.findViewById(R.id.recylcerPositions);
        recyclerPositions.setVisibility(View.VISIBLE);

        TextView tvSalaryClear = baseView.findViewById(R.id.tvSalaryClear);
        TextView tvSalarySelection = baseView.findViewById(R.id.tvSalarySelection);
        TextView tvProjectionClear = baseView.findViewById(R.id.tvProjectionClear);
        TextView tvProjectionSelection = baseView.findViewById(R.id.tvProjectionSelection);

        RangeSeekBar rangeSalary = baseView.findViewById(R.id.rangeSalary);
        RangeSeekBar rangeProjection = baseView.findViewById(R.id.rangeProjection);

        TextView tvMinSalary = baseView.findViewById(R.id.tvFilterSalMin);
        TextView tvMaxSalary = baseView.findViewById(R.id.tvFilterSalMax);
        TextView tvMinProjection = baseView.findViewById(R.id.tvFilterProjMax);
        TextView tvMaxProjection = baseView.findViewById(R.id.tvFilterProjMin);

        SwitchCompat switchShowAdjustmentsOnly = baseView.findViewById(R.id.switchShowAdjustmentsOnly);
        LinearLayout llShowAdjustmentsOnly = baseView.findViewById(R.id.llShowAdjustmentsOnly);

        LinearLayout layoutItemStatFilterName = baseView.findViewById(R.id.itemStatFilterName);
        LinearLayout layoutItemStatFilterRange = baseView.findViewById(R.id.itemStatFilterRange);

        LinearLayout llFilterSelection = baseView.findViewById(R.id.llFilterSelection);
        LinearLayout llFilterCreation = baseView.findViewById(R.id.llFilterCreation);

        RecyclerView rvMatchupFilters = baseView.findViewById(R.id.recyclerMatchupFilters);

        LinearLayout llSortSection = baseView.findViewById(R.id.llSortSection);
        LinearLayout llPositionSection = baseView.findViewById(R.id.llPositionSection);
        LinearLayout llTeamSection = baseView.findViewById(R.id.llTeamSection);
        LinearLayout llSalarySection = baseView.findViewById(R.id.llSalarySection);
        LinearLayout llProjectionSection = baseView.findViewById(R.id.llProjectionSection);
        LinearLayout llAdvancedSection = baseView.findViewById(R.id.llAdvancedSection);
        LinearLayout llCustomizeSection = baseView.findViewById(R.id.llCustomizeSection);

        // All sections start hidden and the switch below reveals only the one for indexToShow. An
        // index outside 0 to 9 shows an empty title and no section.
        llSortSection.setVisibility(View.GONE);
        llPositionSection.setVisibility(View.GONE);
        llTeamSection.setVisibility(View.GONE);
        llSalarySection.setVisibility(View.GONE);
        llProjectionSection.setVisibility(View.GONE);
        llAdvancedSection.setVisibility(View.GONE);
        llCustomizeSection.setVisibility(View.GONE);

        llFilterCreation.setVisibility(View.GONE);

        // Indices 2 to 8 all reuse the salary range section for different stats. Each sets the
        // full range from the period, the stored selection from PlayerDatabase, and a "%" suffix
        // for percentage stats.
        switch (indexToShow) {
            case 0:
                tabTitle = "Sort";
                break;
            case 1:
                tabTitle = "Position";
                llPositionSection.setVisibility(View.VISIBLE);
                break;
            case 2:
                tabTitle = "Last 5";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinLast5();
                salMax = period.getMaxLast5();
                priceFilterMin = PlayerDatabase.getInstance().getLast5FilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getLast5FilterMax();
                filterSuffix = "%";
                break;
            case 3:
                tabTitle = "Last 10";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinLast10();
                salMax = period.getMaxLast10();
                priceFilterMin = PlayerDatabase.getInstance().getLast10FilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getLast10FilterMax();
                filterSuffix = "%";
                break;
            case 4:
                tabTitle = "Season";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinSeason();
                salMax = period.getMaxSeason();
                priceFilterMin = PlayerDatabase.getInstance().getPropSeasonFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropSeasonFilterMax();
                filterSuffix = "%";
                break;
            case 5:
                tabTitle = "Consensus";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinConsensus();
                salMax = period.getMaxConsensus();
                priceFilterMin = PlayerDatabase.getInstance().getPropConsensusFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropConsensusFilterMax();
                filterSuffix = "";
                break;
            case 6:
                tabTitle = "Edge Diff";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinEdge();
                salMax = period.getMaxEdge();
                priceFilterMin = PlayerDatabase.getInstance().getPropEdgeFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropEdgeFilterMax();
                filterSuffix = "";
                break;
            case 7:
                tabTitle = "Edge Diff Pct";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinEdgePct();
                salMax = period.getMaxEdgePct();
                priceFilterMin = PlayerDatabase.getInstance().getPropEdgePctFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropEdgePctFilterMax();
                filterSuffix = "%";
                break;
            case 8:
                tabTitle = "Best Line";
                llSalarySection.setVisibility(View.VISIBLE);
                salMin = period.getMinBestLine();
                salMax = period.getMaxBestLine();
                priceFilterMin = PlayerDatabase.getInstance().getPropBestLineFilterMin();
                priceFilterMax = PlayerDatabase.getInstance().getPropBestLineFilterMax();
                filterSuffix = "";
                break;
            case 9:
                tabTitle = "Advanced Stat Filter";
                llCustomizeSection.setVisibility(View.VISIBLE);
                break;
        }

        // recycler to show custom filters
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMatchupFilters.setAdapter(statFilterAdapter);
        rvMatchupFilters.setLayoutManager(layoutManager);

        // The adapter starts with the stored list. Later reloads go through setFilters, as in
        // onBeginDeploy, onOtherDialogDismissed and the delete handler.
        statFilterAdapter.setFilters(currentFilterOptions.mMatchupFilters);
        statFilterAdapter.setCallback(new StatFilterAdapter.StatFilterEventsCallback() {
            @Override
            public void onFilterSelectRequest(FilterMatchupOptionJson selectedFilter) {
                // The selector row opens the filter creation sheet instead of toggling a filter.
                if (selectedFilter.Selector) {
                    VibrationHelper.vibratePhone(activity);
                    BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDailyMatchup, 7, null, null, null);
                } else {
                    // Toggles the filter in the live filter set only. The stored copy is not saved
                    // here.
                    filterOptions.toggleMatchupFilter(selectedFilter, true);
                    statFilterAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFilterOptionsRequest(FilterMatchupOptionJson filterOption) {

            }

            @Override
            public void onFilterDeleteRequest(FilterMatchupOptionJson filterToDestory) {
                // The filter is removed from the stored copy, which is then saved, and from the
                // live set with both flag values. The list then reloads from the stored copy so it
                // matches what was saved.
                final FilterOptionsJson filterOptionsLocal = SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, period.getSport());
                filterOptionsLocal.removeMatchupFilter(filterToDestory, false);
                filterOptions.removeMatchupFilter(filterToDestory, true);
                filterOptions.removeMatchupFilter(filterToDestory, false);
                SharedApp.getAppDatabase().savedFilterDao().save(filterOptionsLocal);

                statFilterAdapter.setFilters(filterOptionsLocal.mMatchupFilters);
                statFilterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFilterEditRequest(FilterMatchupOptionJson selectedFilter) {
                // Passing the selected filter opens the same sheet in edit mode.
                BottomDrawerHelper.showFilterOptionsDetailed(activity, showingDailyMatchup, 7, selectedFilter, null, null);
            }
        });

        // Header as first shown. onPDSalaryListUpdated rebuilds it with the same arguments.
        newDialog.setupSectionTabs(tabTitle, R.drawable.v95_icon_chevron_left, String.format("Show %d Props", currentViewPlayerCount), true, true, false, false);

        List<PositionFilter> positionsList = new ArrayList<>();
        SportType sport = SportType.None;

        if(period != null)
            sport = period.getSport();

        // Position choices come from the period's sport description and are laid out four per row.
        positionsList = period.getSportDescription().getPositionFilters();

        final PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(positionsList, activity);
        recyclerPositions.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerPositions.setAdapter(positionAdapter);
        recyclerPositions.setItemAnimator(new DefaultItemAnimator());

        // Taps write the prop position filter. The second argument gives the adapter the stored
        // selection to start from.
        positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {

            }

            @Override
            public void onPositionChanged(PositionFilter newFilters) {

                VibrationHelper.vibratePhone(activity);

                String strFilter = "";

                if (newFilters != null && newFilters.getFilterText() != null)
                    strFilter = newFilters.getFilterText();

                PlayerDatabase.getInstance().setPropPositionFilter(newFilters);
            }
        }, PlayerDatabase.getInstance().getPropPositionFilter());

        // These labels show the bounds of the full range, not the current selection.
        tvMinSalary.setText(String.format("%d", salMin));
        tvMaxSalary.setText(String.format("%d", salMax));

        // filterSuffix is reassigned in the switch, so it is not effectively final. The click and
        // change listeners need this final copy to capture it.
        final String selectionSuffix = filterSuffix;

        tvSalaryClear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(activity);
                // After the reset, the reset values are written to the same store as the slider
                // listener. The case list must stay in step with onRangeSeekBarValuesChanged.
                // Indices 1 and 9 store nothing here.
                rangeSalary.resetSelectedValues();

                switch (indexToShow) {
                    case 2:
                        PlayerDatabase.getInstance().setLast5RangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 3:
                        PlayerDatabase.getInstance().setLast10RangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 4:
                        PlayerDatabase.getInstance().setPropSeasonRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 5:
                        PlayerDatabase.getInstance().setPropConsensusRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 6:
                        PlayerDatabase.getInstance().setPropEdgeRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 7:
                        PlayerDatabase.getInstance().setPropEdgePctRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                    case 8:
                        PlayerDatabase.getInstance().setPropBestLineRangeFilter(rangeSalary.getSelectedMinValue().intValue(), rangeSalary.getSelectedMaxValue().intValue());
                        break;
                }

                // With a minimum of 20, a maximum of 80 and suffix "%", this reads "20% - 80%".
                tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", rangeSalary.getSelectedMinValue().intValue(),
                        selectionSuffix,
                        rangeSalary.getSelectedMaxValue().intValue(),
                        selectionSuffix));
            }
        });

        // The label start values are clamped to the period's range. With a range of 10 to 90 and a
        // stored filter of 0 to 100, the label reads "10% - 90%".
        int startMin = priceFilterMin > salMin ? priceFilterMin : salMin;
        int startMax = priceFilterMax < salMax ? priceFilterMax : salMax;

        tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", startMin,
                filterSuffix,
                startMax,
                filterSuffix));

        // Step is 100 when the maximum is above 1000, otherwise 1. A maximum of 5000 moves in
        // steps of 100, a maximum of 40 in steps of 1.
        rangeSalary.setRangeValues(salMin, salMax, salMax > 1000 ? 100 : 1);
        // Set after setRangeValues, because the bar places the selection relative to the range it
        // currently holds.
        rangeSalary.setSelectedMinValue(priceFilterMin);
        rangeSalary.setSelectedMaxValue(priceFilterMax);

        // Each change writes the new bounds to the store for this index and updates the label with
        // the shared suffix.
        rangeSalary.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Number minValue, Number maxValue) {
                switch (indexToShow) {
                    case 2:
                        PlayerDatabase.getInstance().setLast5RangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 3:
                        PlayerDatabase.getInstance().setLast10RangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 4:
                        PlayerDatabase.getInstance().setPropSeasonRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 5:
                        PlayerDatabase.getInstance().setPropConsensusRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 6:
                        PlayerDatabase.getInstance().setPropEdgeRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 7:
                        PlayerDatabase.getInstance().setPropEdgePctRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                    case 8:
                        PlayerDatabase.getInstance().setPropBestLineRangeFilter(minValue.intValue(), maxValue.intValue());
                        break;
                }

                tvSalarySelection.setText(String.format("%s%d%s - %d%s", "", minValue.intValue(),
                        selectionSuffix,
                        maxValue.intValue(),
                        selectionSuffix));
            }
        });

        // The sheet is shown only after all views and callbacks are wired.
        newDialog.show();
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Shows the sort side sheet with two tabs: "Props" lists the prop sort modes and "DFS" lists
     * the player sort modes. If no period is selected, a toast is shown and nothing opens. Any
     * exception during setup is passed to UtilityHelper.report instead of being thrown to the
     * caller.
     */
    public static void showPropSortOptions(final Activity activity, boolean isSecondary) {
        try {
            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            if (selectedPeriod == null) {
                UtilityHelper.showCustomToast(activity, "There is no period set yet.");
                return;
            }

            // A null sheet means nothing can be shown, so the method returns without a message.
            final CustomSideSheet sort_dialog = createSideSheet(activity, R.layout.drawer_dialog_sort, 52);
            if (sort_dialog == null) return;
            DialogObject dialog_options = sort_dialog.getDialogObject();
            View view_layout = dialog_options.getBaseView();

            dialog_options.setCallback(new DialogObject.BottomDialogCallback() {
                @Override
                public void onTabSelected(int selectedTabIndex) {

                }

                @Override
                public void onSearchStringProcessed(String searchString) {

                }

                @Override
                public void onBeginDeploy() {
                    // The header and close action are set when the sheet starts deploying.
                    sort_dialog.setupSectionTabs("Sort", R.drawable.v95_icon_close, "Close", true, true, false, false);
                }

                @Override
                public void onFinishedDeploy() {

                }

                @Override
                public void onBottomButtonSelected() {
                    sort_dialog.dismiss();
                }

                @Override
                public void onFilterBannerSelected() {
                }

                @Override
                public void onFilterSelected(int filterAmountCount) {

                }

                @Override
                public void onResetSelected() {
                }

                @Override
                public void onFileLocationReceived(Uri uri_path) {

                }

                @Override
                public void onOtherDialogDismissed() {

                }

                @Override
                public void onViewSelectionMade(int selectedViewItem) {

                }

                @Override
                public void onNavItemDataUpdated(NavItemEnum item) {

                }

                @Override
                public void onPlayerDatabaseUpdatePeriod() {

                }

                @Override
                public void onPlayerDatabaseUpdateSort() {

                }

                @Override
                public void onPlayerDatabaseUpdateSport() {

                }

                @Override
                public void onPlayerDatabaseUpdateSite() {

                }

                @Override
                public void onPDSalaryDataUpdated() {

                }

                @Override
                public void onPDSalaryUpdateTick() {

                }

                @Override
                public void onPDUpdatePositionFilter() {

                }

                @Override
                public void onPDSalaryListUpdated(List<SalaryInfo> filteredList) {

                }

                @Override
                public void onPDNewsItemsUpdated(NavItemEnum mNavItem) {

                }

                @Override
                public void onPDPlayerLoveHateChanged() {

                }

                @Override
                public void onPDFiltersCleared() {

                }

                @Override
                public void onDismissCompleted() {

                }
            });

            //render the tab bar

            //set the tab bar to be visible
            {
                LinearLayout llSortTabs = view_layout.findViewById(R.id.llSortTabs);
                llSortTabs.setVisibility(View.VISIBLE);
            }

            final LinearLayout llSimpleTab = view_layout.findViewById(R.id.llSimpleTab);
            final LinearLayout llAdvancedTab = view_layout.findViewById(R.id.llAdvancedTab);

            // Both tabs use the same child ids, so each lookup is scoped to its own tab layout
            // rather than view_layout.
            final TextView tvSimpleName = llSimpleTab.findViewById(R.id.tvName);
            final TextView tvAdvancedName = llAdvancedTab.findViewById(R.id.tvName);
            final View vSimpleHighlight = llSimpleTab.findViewById(R.id.vHighlight);
            final View vAdvancedHighlight = llAdvancedTab.findViewById(R.id.vHighlight);

            tvSimpleName.setText("Props");
            tvAdvancedName.setText("DFS");

            // The Props tab starts highlighted to match the props adapter attached below.
            // INVISIBLE keeps the highlight's space so the tabs do not change size when switching.
            vSimpleHighlight.setVisibility(View.VISIBLE);
            vAdvancedHighlight.setVisibility(View.INVISIBLE);

            final RecyclerView recyclerSorters = view_layout.findViewById(R.id.recyclerSorters);

            //create and configure the recycler view for sorters

            List<PlayerDatabase.PlayerSortMode> sortModeList = new ArrayList<>();
            // Entries are handed to the adapter in the order added: common modes first, then
            // sport-specific ones, then aggregate, win/implied and range modes.
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByLove);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByComments);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByScore);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByValue);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByProjection);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByOwnership);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByAlerts);
            if(selectedPeriod != null) {
                // Baseball, Hockey and Football each add their own extra modes; other sports add
                // none here.
                switch (selectedPeriod.getSport()) {
                    case Baseball:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByMlbLineupOrder);
                        break;
                    case Hockey:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByNhlLine);
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByNhlPPL);
                        break;
                    case Football:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortBySic);
                        break;
                }
                switch (selectedPeriod.getSport()) {
                    case Baseball:
                    case Basketball:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByDailyMatchupScore);
                        break;
                }
                // SortByConsistent is offered only for the sports listed.
                switch (selectedPeriod.getSport()) {
                    case Baseball:
                    case Football:
                    case Hockey:
                    case Basketball:
                    case CollegeBasketball:
                    case WNBA:
                    case CollegeFootball:
                    case CanadianFootball:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByConsistent);
                        break;
                }
            }


            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjection);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByAggregateProjectionDiff);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByFFPGSzn);

            if(selectedPeriod != null) {
                // Exactly one of SortByWinPct or SortByImpliedPoints is added. Golf, Nascar, MMA,
                // CounterStrikeGo and LeagueOfLegends get win percentage; every other sport gets
                // implied points.
                switch (selectedPeriod.getSport()) {
                    case Golf:
                    case Nascar:
                    case MMA:
                    case CounterStrikeGo:
                    case LeagueOfLegends:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByWinPct);
                        break;
                    default:
                        sortModeList.add(PlayerDatabase.PlayerSortMode.SortByImpliedPoints);
                        break;
                }
            }
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByFloor);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByCeiling);
            sortModeList.add(PlayerDatabase.PlayerSortMode.SortByMatchupRank);
            final SortingRecyclerAdapter dfsSortingAdapter = new SortingRecyclerAdapter(sortModeList);
            dfsSortingAdapter.setIsPropsSorter();
            dfsSortingAdapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PlayerDatabase.PlayerSortMode selectedMode) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        // A DFS player mode is stored through the props sort as SortByDFS, with
                        // the chosen player mode as the second argument.
                        PlayerDatabase.getInstance().setPropSortMode(PropSortMode.SortByDFS, selectedMode);

                        String toastMessage = String.format("Sorting by %s", selectedMode.getDescription());
                        UtilityHelper.showCustomToast(activity, toastMessage);
                        sort_dialog.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int selectedColumn) {
                    // selectedColumn is used directly as an index into the period's matchup data,
                    // so it must be within that list's range or get throws.
                    List<PeriodMatchupDataJson> matchupDataArray = selectedPeriod.getMatchupData();
                    if(matchupDataArray == null) return;
                    PeriodMatchupDataJson matchupDataJson = matchupDataArray.get(selectedColumn);
                    if(matchupDataJson == null || matchupDataJson.Columns == null) return;

                    VibrationHelper.vibratePhone(activity);

                    if(matchupDataJson != null) {
                        int sortColumn = 0;
                        // SortCol arrives as a string. A null value, an unparsable value or an
                        // index outside Columns falls back to column 0. For example, "3" with two
                        // columns becomes 0.
                        if(matchupDataJson.SortCol != null) {
                            try {
                                sortColumn = Integer.parseInt(matchupDataJson.SortCol);
                            } catch (NumberFormatException ex) {
                                sortColumn = 0;
                            }
                        }
                        if(sortColumn < 0 || sortColumn >= matchupDataJson.Columns.size())
                            sortColumn = 0;
                        // This callback stores the choice with setAdvancedSortModeProps. The side
                        // items below use setAdvancedSortMode instead.
                        PlayerDatabase.getInstance().setAdvancedSortModeProps(matchupDataJson.Id, sortColumn, true);
                    }
                    else
                        PlayerDatabase.getInstance().setAdvancedSortModeProps(null, -1, true);

                    String toastMessage = String.format("Tap stat elements to sort");
                    UtilityHelper.showCustomToastLong(activity, toastMessage);
                    sort_dialog.dismiss();
                }
            });

            //create the props sorting recycler adapter
            List<PropSortMode> list = new ArrayList<>();

            list.add(PropSortMode.SortByOULine);
            list.add(PropSortMode.SortByProj);
            list.add(PropSortMode.SortByAlertX);
            list.add(PropSortMode.SortByEdgePct);
            list.add(PropSortMode.SortByEdgeDiff);
            list.add(PropSortMode.SortByBestLine);
            list.add(PropSortMode.SortByConsensus);
            list.add(PropSortMode.SortByChat);
            list.add(PropSortMode.SortByLast10);
            list.add(PropSortMode.SortByLast5);
            list.add(PropSortMode.SortBySeason);
            list.add(PropSortMode.SortByOverVote);
            list.add(PropSortMode.SortByUnderVote);
            list.add(PropSortMode.SortByLastGame);
            list.add(PropSortMode.SortByLast5Avg);
            list.add(PropSortMode.SortByLast10Avg);
            list.add(PropSortMode.SortBySeasonAvg);
            list.add(PropSortMode.SortByConsensusProj);
            list.add(PropSortMode.SortByConsensusEdge);
            list.add(PropSortMode.SortByConsensusEdgePct);
            list.add(PropSortMode.SortByEdgeScored);

            SortingPropRecyclerAdapter propSortingAdapter = new SortingPropRecyclerAdapter(list);

            // LinearLayoutManager(Context) lays items out vertically.
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activity);
            horizontalLayoutManager.setAutoMeasureEnabled(true);

            recyclerSorters.setLayoutManager(horizontalLayoutManager);
            recyclerSorters.setNestedScrollingEnabled(false);
            // The props adapter is attached first so the list matches the initially highlighted
            // Props tab.
            recyclerSorters.setAdapter(propSortingAdapter);

            propSortingAdapter.setOnSorterChangedCallback(new SortingPropRecyclerAdapter.SorterSelectedInterface() {
                @Override
                public void onSorterSelected(PropSortMode sortMode) {
                    try {
                        VibrationHelper.vibratePhone(activity);
                        // A plain prop sort passes null for the player mode.
                        PlayerDatabase.getInstance().setPropSortMode(sortMode, null);

                        String toastMessage = String.format("Sorting by %s", sortMode.getDescription());
                        UtilityHelper.showCustomToast(activity, toastMessage);
                        sort_dialog.dismiss();
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                @Override
                public void onAdvancedSorterColumnSelected(int selectedColumn) {

                }
            });

            if(selectedPeriod != null) {
                {
                    //get advanced sort info
                    PeriodMatchupDataJson advancedSortTabInfo = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                    List<String> advancedSortColumnNamesList = new ArrayList<>();
                    int selectedColumnWeb = -1;

                    if(advancedSortTabInfo != null) {
                        advancedSortColumnNamesList.addAll(advancedSortTabInfo.Columns);
                        selectedColumnWeb = PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    }
                }

                // Cleared first so that a reused layout does not keep items from an earlier build.
                final LinearLayout llAdvancedOptions = view_layout.findViewById(R.id.llAdvancedOptions);
                llAdvancedOptions.removeAllViews();

                List<PeriodMatchupDataJson> matchupDataArray = selectedPeriod.getMatchupData();
                List<String> advancedPropItemsList = new ArrayList<>();

                if (matchupDataArray != null) {
                    for (PeriodMatchupDataJson periodMatchupDataJson : matchupDataArray) {
                        // Entries without a Name get no side item and are left out of
                        // advancedPropItemsList.
                        if (periodMatchupDataJson.Name == null) continue;

                        // Inflated with no parent and not attached; the view is added to
                        // llAdvancedOptions explicitly at the end of this block.
                        final LinearLayout sideItemLayout = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                                R.layout.side_drawer_item_slim, null, false);

                        if (sideItemLayout != null) {
                            advancedPropItemsList.add(periodMatchupDataJson.Name);

                            configureGenericSideItem(sideItemLayout, periodMatchupDataJson.Name, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An entry with null Columns ignores the tap entirely, with no
                                    // vibration and no dismiss.
                                    if (periodMatchupDataJson.Columns == null) return;

                                    VibrationHelper.vibratePhone(activity);

                                    if(periodMatchupDataJson != null) {
                                        int sortColumn = 0;
                                        if(periodMatchupDataJson.SortCol != null) {
                                            try {
                                                sortColumn = Integer.parseInt(periodMatchupDataJson.SortCol);
                                            } catch (NumberFormatException ex) {
                                                sortColumn = 0;
                                            }
                                        }
                                        if(sortColumn < 0 || sortColumn >= periodMatchupDataJson.Columns.size())
                                            sortColumn = 0;
                                        PlayerDatabase.getInstance().setAdvancedSortMode(periodMatchupDataJson.Id, sortColumn, true);
                                    }
                                    else
                                        PlayerDatabase.getInstance().setAdvancedSortMode(null, -1, true);

                                    String toastMessage = String.format("Tap stat elements to sort");
                                    UtilityHelper.showCustomToastLong(activity, toastMessage);
                                    sort_dialog.dismiss();
                                }
                            });


                            // The chevron is visible and tinted orange only when the current sort
                            // mode is SortByAdvanced and this entry's Id matches the stored
                            // advanced sort mode, ignoring case. Every other case hides it with
                            // GONE.
                            ImageView ivRightChevron = sideItemLayout.findViewById(R.id.ivRightChevron);

                            //check it
                            if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                // find matching object based on id
                                if (periodMatchupDataJson != null && periodMatchupDataJson.Id != null) {
                                    String sortModePropName = PlayerDatabase.getInstance().getAdvancedSortMode();
                                    if (sortModePropName != null) {

                                        if (periodMatchupDataJson.Id.equalsIgnoreCase(sortModePropName)) {
                                            ivRightChevron.setVisibility(View.VISIBLE);
                                            int resId = UtilityHelper.getColorOrangeResourceId(activity);
                                            UtilityHelper.ApplyColorFilter(activity, resId, ivRightChevron);
                                        } else
                                            ivRightChevron.setVisibility(View.GONE);
                                    } else
                                        ivRightChevron.setVisibility(View.GONE);
                                } else
                                    ivRightChevron.setVisibility(View.GONE);
                            } else
                                ivRightChevron.setVisibility(View.GONE);

                            llAdvancedOptions.addView(sideItemLayout);
                        }
                    }
                }

                // The names are in matchup-data order, with null-named entries skipped.
                dfsSortingAdapter.setAdvancedItems(advancedPropItemsList);
                recyclerSorters.setVisibility(View.VISIBLE);
                // Both tab handlers also set llAdvancedOptions to GONE, so the sorter list is the
                // only content either tab shows.
                llAdvancedOptions.setVisibility(View.GONE);

                llSimpleTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);
                        vSimpleHighlight.setVisibility(View.VISIBLE);
                        vAdvancedHighlight.setVisibility(View.INVISIBLE);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);

                        // Switching back to Props reattaches the props adapter and refreshes its
                        // rows.
                        recyclerSorters.setAdapter(propSortingAdapter);
                        propSortingAdapter.notifyDataSetChanged();
                    }
                });
                llAdvancedTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);
                        vSimpleHighlight.setVisibility(View.INVISIBLE);
                        vAdvancedHighlight.setVisibility(View.VISIBLE);
                        recyclerSorters.setVisibility(View.VISIBLE);
                        llAdvancedOptions.setVisibility(View.GONE);

                        // The DFS tab swaps the same RecyclerView over to the DFS adapter rather
                        // than using a separate view.
                        recyclerSorters.setAdapter(dfsSortingAdapter);
                    }
                });
            }
            // The sheet is shown only after both adapters and the tab listeners are in place.
            sort_dialog.show();

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Returns true only while playerDatabaseCallback is non-null.
     */
    public static boolean isPDCallbackAvailable() {
        return playerDatabaseCallback != null;
    }

    public static PlayerDatabase.SalaryInformationCallback getPDCallback() {
        return playerDatabaseCallback;
    }

    /**
     * Creates the player database callback, which passes updates on to every open bottom sheet dialog.
     */
    public static void setPDCallback() {
        // This only builds the callback; nothing in this method registers it with the player
        // database.
        playerDatabaseCallback = new PlayerDatabase.SalaryInformationCallback() {
            @Override
            public void onRefreshStarted() {

            }

            @Override
            public void onRefreshComplete() {

            }

            @Override
            public void onSalaryListUpdated(final List<SalaryInfo> mList) {
                // An empty list means the update reaches no one.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        dialogObject.onPDSalaryListUpdated(mList);
                    }
                }
            }

            @Override
            public void onBBListUpdated(final List<BestBallPlayerSalary> mBBList) {

            }

            @Override
            public void onSalaryValuesUpdated(final SalaryInfo salaryInfo) {
                // Only dialogs whose current salary has the same salary id are refreshed. Dialogs
                // with no salary are skipped.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null
                            && dialogObject.getSalary() != null
                            && dialogObject.getSalary().getSalaryId() == salaryInfo.getSalaryId()) {
                        // The salary is stored before the fragments and base view are refreshed,
                        // so anything that reads it back from the dialog sees the new values.
                        dialogObject.setSalary(salaryInfo);
                        // Standard player-details pages are refreshed first, then the base view,
                        // then the best-ball pages. A dialog can hold either adapter, so each one
                        // and each of its fragments is checked for null.
                        PlayerDetailsPagerAdapter adapter = dialogObject.getPlayerDetailsPagerAdapter();
                        if (adapter != null) {
                            if (adapter.getProjFrag() != null) {
                                adapter.getProjFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getPropFrag() != null) {
                                adapter.getPropFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getNewsFrag() != null) {
                                adapter.getNewsFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getChatFrag() != null) {
                                adapter.getChatFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getStatsFrag() != null) {
                                adapter.getStatsFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (adapter.getMatchupFrag() != null) {
                                adapter.getMatchupFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                        }
                        // The base view's context is cast to Activity, so this throws
                        // ClassCastException if the sheet was inflated from any other context.
                        handlePlayerDetailsData((Activity) dialogObject.getBaseView().getContext(), salaryInfo, dialogObject.getBaseView(), 0);
                        BestBallPlayerDetailsPagerAdapter bbAdapter = dialogObject.getBBPlayerDetailsPagerAdapter();
                        if (bbAdapter != null) {
                            if (bbAdapter.getRecentFrag() != null) {
                                bbAdapter.getRecentFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (bbAdapter.getStatsFrag() != null) {
                                bbAdapter.getStatsFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (bbAdapter.getCareerFrag() != null) {
                                bbAdapter.getCareerFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (bbAdapter.getNewsFrag() != null) {
                                bbAdapter.getNewsFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                            if (bbAdapter.getChatFrag() != null) {
                                bbAdapter.getChatFrag().onSalaryValuesUpdated(salaryInfo);
                            }
                        }
                    }
                }
            }

            @Override
            public void onSalaryUpdateTick() {
                // Unlike the salary-list forwarder, this loop calls every entry without a null
                // check.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDSalaryUpdateTick();
                }
            }

            @Override
            public void onSortModeUpdated() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        dialogObject.onPDSortModeUpdated();
                    }
                }
            }

            @Override
            public void onSportChanged() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    // Sport and period changes each get their own dialog hook.
                    dialogObject.onPlayerDatabaseUpdateSport();
                }
            }

            @Override
            public void onPeriodChanged() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPlayerDatabaseUpdatePeriod();
                }
            }

            @Override
            public void onBestBallPeriodChanged() {

            }

            @Override
            public void onSportsPopulated() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        // A populated sports list is passed on to the dialogs as a site update.
                        dialogObject.onPlayerDatabaseUpdateSite();
                    }
                }
            }

            @Override
            public void onPeriodPopulated() {

            }

            @Override
            public void onBestBallSiteChanged() {

            }

            @Override
            public void onPositionFilterChanged() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDUpdatePositionFilter();
                }
            }

            @Override
            public void onBetTypeFilterChanged() {

            }

            @Override
            public void onFiltersCleared() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDFiltersCleared();
                }
            }

            @Override
            public void onTopScoresUpdated() {

            }

            @Override
            public void onPlayerLoveHateChanged() {
                // The event carries no salary, so every open dialog is refreshed, not just one
                // player's.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        PlayerDetailsPagerAdapter adapter = dialogObject.getPlayerDetailsPagerAdapter();
                        if (adapter != null) {
                            if (adapter.getProjFrag() != null) {
                                adapter.getProjFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getPropFrag() != null) {
                                adapter.getPropFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getNewsFrag() != null) {
                                adapter.getNewsFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getChatFrag() != null) {
                                adapter.getChatFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getStatsFrag() != null) {
                                adapter.getStatsFrag().onPlayerLoveHateChanged();
                            }
                            if (adapter.getMatchupFrag() != null) {
                                adapter.getMatchupFrag().onPlayerLoveHateChanged();
                            }
                        }
                        // Redraws with the dialog's own stored salary, since none comes with this
                        // event.
                        handlePlayerDetailsData((Activity) dialogObject.getBaseView().getContext(), dialogObject.getSalary(), dialogObject.getBaseView(), 0);
                        BestBallPlayerDetailsPagerAdapter bbAdapter = dialogObject.getBBPlayerDetailsPagerAdapter();
                        if (bbAdapter != null) {
                            if (bbAdapter.getRecentFrag() != null) {
                                bbAdapter.getRecentFrag().onPlayerLoveHateChanged();
                            }
                            if (bbAdapter.getStatsFrag() != null) {
                                bbAdapter.getStatsFrag().onPlayerLoveHateChanged();
                            }
                            if (bbAdapter.getCareerFrag() != null) {
                                bbAdapter.getCareerFrag().onPlayerLoveHateChanged();
                            }
                            if (bbAdapter.getNewsFrag() != null) {
                                bbAdapter.getNewsFrag().onPlayerLoveHateChanged();
                            }
                            if (bbAdapter.getChatFrag() != null) {
                                bbAdapter.getChatFrag().onPlayerLoveHateChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onMostLovedOrHatedUpdated(final boolean loved) {
                // The loved flag is not passed on; dialogs get the same call whichever list
                // changed.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDPlayerLoveHateChanged();
                }
            }

            @Override
            public void onNewsItemsUpdated(final NavItemEnum newsType) {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        dialogObject.onPDNewsItemsUpdated(newsType);
                    }
                }
            }

            @Override
            public void onFileLocationReceived(final Uri fileUri) {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        dialogObject.onPDFileLocationReceived(fileUri);
                    }
                }
            }

            @Override
            public void onUsersLineupsRetrieved() {

            }

            @Override
            public void onLineupsListUpdated(final List<Lineup> matchupLineups) {

            }

            @Override
            public void onPropWagerListUpdated(List<SportPropWagerJson> jsonList) {

            }

            @Override
            public void onPropQueryComplete() {

            }

            @Override
            public void onBannersUpdated() {

            }

            @Override
            public void onSalaryDetailsUpdated() {
                // All open dialogs are refreshed, with no match on salary id.
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    if (dialogObject != null) {
                        PlayerDetailsPagerAdapter adapter = dialogObject.getPlayerDetailsPagerAdapter();
                        if (adapter != null) {
                            if (adapter.getProjFrag() != null) {
                                adapter.getProjFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getPropFrag() != null) {
                                adapter.getPropFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getNewsFrag() != null) {
                                adapter.getNewsFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getChatFrag() != null) {
                                adapter.getChatFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getStatsFrag() != null) {
                                adapter.getStatsFrag().onSalaryDetailsUpdated();
                            }
                            if (adapter.getMatchupFrag() != null) {
                                adapter.getMatchupFrag().onSalaryDetailsUpdated();
                            }
                        }
                        // Called even when the dialog has no standard adapter, so the base view is
                        // redrawn either way.
                        handlePlayerDetailsData((Activity) dialogObject.getBaseView().getContext(), dialogObject.getSalary(), dialogObject.getBaseView(), 0);
                        // Best-ball dialogs are not refreshed fragment by fragment here. They get
                        // the whole-dialog salary data hook instead.
                        if (dialogObject.getBBPlayerDetailsPagerAdapter() != null) {
                            dialogObject.onPDSalaryDataUpdated();
                        }
                    }
                }
            }

            @Override
            public void onSalaryQueryComplete() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    // A finished salary query is passed on as a tick, the same call
                    // onSalaryUpdateTick makes.
                    dialogObject.onPDSalaryUpdateTick();
                }
            }

            @Override
            public void onSalaryDataUpdated() {
                for (final DialogObject dialogObject : mBottomSheetDialogs) {
                    dialogObject.onPDSalaryDataUpdated();
                }
            }

        };
    }

}
