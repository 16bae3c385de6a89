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
        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), clearButton);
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
                        UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor4ResourceId(mContext), clearButton);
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

}
