/*
 * Builds and shows the app's dialogs and bottom sheets: a daily matchup report with name and
 * position filters, a sort picker for a lineup set, tabbed and single web-page sheets, a subscribe
 * prompt, error and text-entry dialogs, a custom projection importer, and the wiring for slate and
 * game selection. Most methods read the current SportPeriod from the PlayerDatabase singleton.
 * They inflate a layout into either a LineStarDialog made by createGenericDialog or a
 * CustomBottomSheet from BottomDrawerHelper, attach listeners that write into shared model objects
 * and redraw adapters, and then show the result. Bottom sheets get a
 * DialogObject.BottomDialogCallback whose onBeginDeploy and onFinishedDeploy hooks do sizing and
 * loading work. Static fields hold shared state: a focus flag for the matchup dialog and tab
 * colors that are read once and reused by every generic dialog. Many entry points catch any
 * exception and pass it to UtilityHelper.report instead of throwing.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseAdaper;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBaseballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupBasketballAdapter;
import com.nortaza.dailyfantasyshared.adapters.DailyMatchupFootballAdapter;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.ImportPlayerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SalaryRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SlateRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SortingRecyclerAdapter;
import com.nortaza.dailyfantasyshared.beans.PlayerBean;
import com.nortaza.dailyfantasyshared.beans.PlayerBeanCSV;
import com.nortaza.dailyfantasyshared.webapi.BaseballDailyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball.DailyMatchupBasketballJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Football.FootballWeeklyMatchupJson;
import com.nortaza.dailyfantasyshared.webapi.DailyMatchupBase;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.opencsv.bean.CsvToBeanBuilder;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Every member is static, so the fields below are shared by every dialog this class opens. For
 * example, fHasFocus carries over from one matchup dialog to the next unless it is reset.
 */
public class LineStarDialogHelper {
    /**
     * True while the matchup dialog's player-name box has focus. The focus listener sets it, and
     * the list's scroll listener reads it to decide whether to hide the keyboard.
     * showDailyMatchupDialog resets it to false on each open.
     */
    private static boolean fHasFocus;
    /**
     * Popup tracked for closeAllDialogs, which closes it and sets it back to null when it is
     * non-null.
     */
    private static LineStarDialog mPlayerPopupDialog;

    /**
     * Tab colors passed to every LineStarDialog through setColors. They are filled from resources
     * on the first createGenericDialog call.
     */
    private static int fSelectedColor;
    private static int fNonSelectedColor;
    private static int fTextColor;
    /**
     * Guards the one-time color read. Once it is true, later dialogs reuse the stored values
     * without touching resources.
     */
    private static boolean fColorsSet;

    /**
     * Single-method callback that receives an int style index.
     */
    public interface OptimizeStyleSelectedCallback {
        void onStyleSelected(int styleIndex);
    }

    /**
     * Opens a near-full-size generic dialog listing the selected period's daily matchup report.
     * The adapter class is chosen by sport and wraps the period's DailyMatchupBase. Both the name
     * box and the position chooser write filters into that same DailyMatchupBase and then call
     * notifyDataSetChanged, so the adapter redraws from the filtered data. With no selected
     * period, the dialog still opens, but without an adapter or listeners.
     */
    public static void showDailyMatchupDialog(final Activity activity) {
        try {
            final DailyMatchupBaseAdaper adapter;
            DailyMatchupBaseAdaper<?> fadapter;
            RecyclerView.LayoutManager layoutManager;
            // A single tab title keeps the tab strip hidden, because createGenericDialog shows it
            // only for more than one title. Passing -1 means no tab is preselected.
            final LineStarDialog dialog = createGenericDialog(activity, "DAILY MATCHUP",new String[] {"DAILY MATCHUP"}, R.layout.dialog_baseball_dailymatchup, -1);
            dialog.setTag(0);
            // Clears any true value left by an earlier dialog. Without this, scrolling could hide
            // the keyboard before this dialog's name box has ever been focused.
            fHasFocus = false;

            RecyclerView recyclerMatchups;

            recyclerMatchups = dialog.mBaseView.findViewById(R.id.recylerMatchups);

            final EditText etPlayerName = dialog.mBaseView.findViewById(R.id.etPlayerName);
            final ImageButton btClearPlayerName = dialog.mBaseView.findViewById(R.id.btClearPlayerName);
            final TextView tvPosName = dialog.mBaseView.findViewById(R.id.tvPosName);
            LinearLayout llPositionFilter = dialog.mBaseView.findViewById(R.id.llPositionFilter);

            // switch between type of adapters

            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
            // Everything below needs a period, so a null period skips all setup and the empty
            // dialog is still shown at the end.
            if (selectedPeriod != null) {
                SportType curSport = selectedPeriod.getSport();

                DailyMatchupBase dmBase = selectedPeriod.getDailyMatchup();
                // The cast must match the sport. A football-type period is expected to hold a
                // FootballWeeklyMatchupJson, baseball a BaseballDailyMatchupJson, and basketball
                // or WNBA a DailyMatchupBasketballJson. A mismatch throws ClassCastException,
                // which the outer catch reports, and the dialog is then never shown.
                switch (curSport)
                {
                    case Football:
                    case CollegeFootball:
                    case CanadianFootball:

                        adapter = new DailyMatchupFootballAdapter(activity, (FootballWeeklyMatchupJson) dmBase);
                        break;

                    case Baseball:

                        adapter = new DailyMatchupBaseballAdapter(activity, (BaseballDailyMatchupJson) dmBase, false);
                        break;

                    case Basketball:
                    case WNBA:
                        adapter = new DailyMatchupBasketballAdapter(activity, (DailyMatchupBasketballJson) dmBase, selectedPeriod.getSport());
                        break;

                    // Sports not listed above get the base adapter built with null data. Like the
                    // others, it still receives the period through setSportPeriod below.
                    default:
                        fadapter = new DailyMatchupBaseAdaper(activity, null);
                        adapter = fadapter;
                        break;

                }

                adapter.setSportPeriod(selectedPeriod);
                layoutManager = new LinearLayoutManager(activity);

                recyclerMatchups.setLayoutManager(layoutManager);
                recyclerMatchups.setNestedScrollingEnabled(false);

                recyclerMatchups.setAdapter(adapter);
                // Any change of scroll state while the name box has focus hides the soft keyboard,
                // so the list is not covered while the user browses it. The view passed in is
                // whatever currently holds focus in the dialog window.
                recyclerMatchups.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (fHasFocus) {
                            UtilityHelper.HideKeyboard(activity, dialog.mDialog.getCurrentFocus());
                        }
                    }
                });

                // Position choices depend on the sport. Only SportType.Football and
                // SportType.Baseball get report-specific lists from SharedSportHelper.
                // CollegeFootball, CanadianFootball, basketball and all others use the filters
                // from the sport description.
                final List<PositionFilter> posFilters = new ArrayList<>();
                List<String> posFiltersNames = new ArrayList<>();

                // Current filter label taken from the matchup data. A null filter is shown as ALL,
                // except for baseball, where a null filter is first replaced by the text HITTERS.
                String filterText = dmBase.getPositionFilter();
                if (curSport == SportType.Football)
                {
                    posFilters.addAll(SharedSportHelper.createPositionFiltersForFootballDailyMatchupReport(PlayerDatabase.getInstance().getSelectedPeriod(), false));
                }
                else if (curSport == SportType.Baseball)
                {
                    posFilters.addAll(SharedSportHelper.createPositionFiltersForBaseballDailyMatchupReport(PlayerDatabase.getInstance().getSelectedPeriod()));
                    if (filterText == null) {
                        filterText = "HITTERS";
                    }
                }
                else
                {
                    posFilters.addAll(selectedPeriod.getSportDescription().getPositionFilters());
                }

                for (PositionFilter filter : posFilters)
                {
                    posFiltersNames.add(filter.mFilterText);
                }
                // Tapping the position row opens the shared position chooser with this sport's
                // filter list. A non-null choice is applied to the matchup data and shown as the
                // label. A null choice changes only the label text, to ALL or, for baseball, to
                // HITTERS. Exceptions inside the callback are reported so they do not escape the
                // click handler.
                llPositionFilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedSportHelper.showPositionDialog(activity, posFilters, null, new PositionRecylcerAdapter.PositionChangedCallback() {
                            @Override
                            public void onPositionChanged(PositionFilter filter) {
                                try {
                                    if (filter != null) {
                                        // The order matters here. The filter is stored first, then
                                        // filtersUpdated rebuilds the filtered data from it, and
                                        // only after that is the adapter told to redraw.
                                        dmBase.setPositionFilter(filter);
                                        dmBase.filtersUpdated();
                                        adapter.notifyDataSetChanged();

                                        tvPosName.setText(filter.mFilterText);

                                    } else {
                                        String name =  "ALL";
                                        if (curSport == SportType.Baseball) {
                                            name = "HITTERS";
                                        }
                                        tvPosName.setText(name);
                                    }
                                } catch (Exception ex) {
                                    UtilityHelper.report(ex);
                                }
                            }

                            @Override
                            public void onSelectedFiltersChanged(List<PositionFilter> selectedFilters) {
                            }
                        });
                    }
                });
                // Initial label for the position row, using the same null-to-ALL rule as the
                // chooser callback.
                tvPosName.setText(filterText == null ? "ALL" : filterText);

                // focus watcher
                etPlayerName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // On the first focus gain, the flag is set and the dialog window is asked to
                    // keep the soft keyboard visible. Losing focus clears the flag. The !fHasFocus
                    // test stops repeated focus events from setting the soft input mode again.
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        try {
                            if (hasFocus && !fHasFocus) {
                                fHasFocus = true;
                                dialog.mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                            } else if (hasFocus == false) {

                                fHasFocus = false;
                            }
                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }
                });

                // text watcher
                etPlayerName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Each edit pushes the whole current text as the name filter and redraws
                        // the list. The clear button is made INVISIBLE, keeping its space in the
                        // layout, whenever the box is empty.
                        String name = s.toString();
                        btClearPlayerName.setVisibility((name == null || name.length() == 0) ? View.INVISIBLE : View.VISIBLE);

                        dmBase.setNameFilter(name);
                        adapter.notifyDataSetChanged();
                    }
                });

                // Setting the text to empty also fires afterTextChanged above, which hides this
                // button. The matchup data ends up with an empty name filter and the list is
                // redrawn.
                btClearPlayerName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        etPlayerName.setText("");
                        dmBase.setNameFilter("");
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            // The 0.98 value is passed straight to LineStarDialog.showDialog. The subscribe and
            // what's-new dialogs use the one-argument form instead.
            dialog.showDialog(activity, 0.98);
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Opens a bottom sheet that sorts a lineup set by one of four modes, plus the adapter's
     * default option. A pick sorts the set's lineups, saves the choice in preferences, confirms
     * with a toast and a vibration, and then dismisses. With a null set, any pick only dismisses
     * the sheet. The caller's callback is attached to the sheet's DialogObject before it is shown.
     */
    public static void showSortLineupSetDialog(final Activity activity, final LineupSet set, final DialogObject.BottomDialogCallback callback) {
        try {

            final int DrawerHeight = 57;
            // createBottomSheet can return null. In that case nothing is set up or shown and the
            // method returns quietly.
            final CustomBottomSheet dialog = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_sortset, DrawerHeight);
            if (dialog != null) {
                final DialogObject dialogObj = dialog.getDialogObject();
                dialogObj.setTitle(String.format("Sort Set..."));

                final View baseView = dialogObj.getBaseView();
                RecyclerView recyclerViewSetSort = baseView.findViewById(R.id.recyclerViewSetSort);

                // The order of this list is the order the modes appear in the sheet.
                List<PlayerDatabase.PlayerSortMode> sorters = new ArrayList<>();
                sorters.add(PlayerDatabase.PlayerSortMode.SortByProjection);
                sorters.add(PlayerDatabase.PlayerSortMode.SortBySalary);
                sorters.add(PlayerDatabase.PlayerSortMode.SortByScored);
                sorters.add(PlayerDatabase.PlayerSortMode.SortByPOwn);

                final SortingRecyclerAdapter adapter = new SortingRecyclerAdapter(sorters);
                // No row is marked as the current sorter, and the adapter is told to add its
                // default option on top of the four modes listed above.
                adapter.highlightSelectedSorter = false;
                adapter.includeDefaultOption = true;

                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setAutoMeasureEnabled(true);

                recyclerViewSetSort.setLayoutManager(layoutManager);
                recyclerViewSetSort.setNestedScrollingEnabled(false);

                // Attach the adapter to the recyclerview to populate items
                recyclerViewSetSort.setAdapter(adapter);

                adapter.setOnSorterChangedCallback(new SortingRecyclerAdapter.SorterSelectedInterface() {
                    @Override
                    public void onSorterSelected(final PlayerDatabase.PlayerSortMode sortMode) {
                    try {
                            // change set sort
                            if (set == null) {
                                dialog.dismiss();
                                return;
                            }
                            // Sorting happens before the preference is written. If SortLineups
                            // throws, the catch reports it, and the setting, toast and dismiss are
                            // all skipped.
                            set.SortLineups(sortMode);
                            // SortByAdvanced is stored as -1 and announced as sorting by default.
                            // Every other mode is stored as its getValue and announced by its
                            // getDescription.
                            if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                PrefSingleton.getInstance().setLineupSetSortSetting(-1);

                            } else {
                                PrefSingleton.getInstance().setLineupSetSortSetting(sortMode.getValue());
                            }
                            // Redraw the list so it reflects the new state before the sheet
                            // closes.
                            adapter.notifyDataSetChanged();

                            if (sortMode == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                                UtilityHelper.showCustomToast(activity, String.format("Sorting Set By Default"));

                            } else {
                                UtilityHelper.showCustomToast(activity, String.format("Sorting Set By %s", sortMode.getDescription()));
                            }

                            VibrationHelper.vibratePhone(activity);
                            dialog.dismiss();

                        } catch (Exception ex) {
                            UtilityHelper.report(ex);
                        }
                    }

                    @Override
                    public void onAdvancedSorterColumnSelected(int column) {

                    }
                });

                dialogObj.setCallback(callback);
                dialog.show();
            }

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Opens a tabbed bottom sheet that holds one WebView showing one of three pages. onBeginDeploy
     * builds the three section tabs, onFinishedDeploy configures the WebView and loads the first
     * page, and onTabSelected switches pages. Any navigation the page itself starts is handed to
     * another app through an ACTION_VIEW intent rather than loading inside the sheet. Takes a
     * Context rather than an Activity and calls startActivity on it.
     */
    public static void showPropsWebviewDialog(final Context activity) {
        try {
            final int DialogHeight = 54;
            // The sheet is created from the newsletter layout, which provides the webView and
            // pbNewsletter views used below.
            final CustomBottomSheet dialog = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_newsletter, DialogHeight);
            if (dialog != null) {
                final DialogObject dialogObj = dialog.getDialogObject();
                dialogObj.setTabSection(true);
                dialogObj.setTitle("Props");

                dialog.show();

                final View baseView = dialogObj.getBaseView();

                // Tab titles. Their positions match the indexes handled in onTabSelected: 0 for
                // the first page, 1 for game odds and 2 for future odds.
                final String[] savedNames = new String[] {"Prop Finder","Game Odds","Future Odds"};
                dialogObj.setCallback(new DialogObject.BottomDialogCallback() {

                    @Override
                    public void onFilterSelected(int filterMode) {
                    }

                    @Override
                    public void onFilterBannerSelected() {
                    }

                    @Override
                    public void onBottomButtonSelected() {

                    }

                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onSearchStringProcessed(String searchString) {

                    }

                    @Override
                    public void onDismissCompleted() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum type) {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum type) {

                    }

                    @Override
                    public void onFileLocationReceived(Uri location) {

                    }


                    @Override
                    public void onBeginDeploy() {

                        // Builds the tab strip from savedNames. The dialog null test mirrors the
                        // check made before the callback was created.
                        if (dialog != null) {
                            dialog.setupSectionTabs(savedNames, 0, 0, null, 0, null, null, false);
                        }
                    }

                    @Override
                    public void onFinishedDeploy() {
                        // Configures the WebView: JavaScript and DOM storage on, images loaded
                        // automatically, UTF-8 as the default encoding, no wide viewport, and no
                        // windows opened by script. The spinner shows and the WebView stays hidden
                        // until onPageFinished swaps them.
                        final WebView webView = baseView.findViewById(R.id.webView);
                        final ProgressBar pbNewsletter = baseView.findViewById(R.id.pbNewsletter);

                        WebSettings webSettings = webView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);

                        webSettings.setLoadsImagesAutomatically(true);
                        webSettings.setDefaultTextEncodingName("UTF-8");
                        webSettings.setUseWideViewPort(false);

                        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it is stale, so
                        // reopening the sheet can show earlier content without fetching.
                        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

                        pbNewsletter.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);

                        webView.setWebViewClient(new WebViewClient(){
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                                // Returning true stops the WebView from following the navigation.
                                // The address is opened by whatever app handles ACTION_VIEW for it
                                // instead.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(urlNewString));
                                activity.startActivity(intent);
                                return true;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                    // Runs after each page finish. After the first load the
                                    // WebView is already visible, so later tab switches show no
                                    // spinner.
                                    pbNewsletter.setVisibility(View.GONE);
                                    webView.setVisibility(View.VISIBLE);
                            }
                        });
                        String url = "https://dev.propsite.example/PropBets";
                        webView.loadUrl(url);

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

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
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaries) {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewType) {

                    }

                    // Maps the tab index to a page address. Index 0 and any unknown index keep the
                    // first page. The page is reloaded only when the WebView has no address yet or
                    // its address differs, ignoring case, so tapping the active tab does nothing.
                    // The selected-tab highlight is updated last.
                    @Override
                    public void onTabSelected(int index) {
                        String url = "https://dev.propsite.example/PropBets";
                        switch (index) {
                            // default sits with case 0, so an out-of-range index falls back to the
                            // first page instead of leaving the address unset.
                            default:
                            case 0:
                                break;

                            case 1:
                                url = "https://dev.propsite.example/GameOdds";
                                break;

                            case 2:
                                url = "https://dev.propsite.example/FutureOdds";
                                break;


                        }
                        WebView webView = baseView.findViewById(R.id.webView);
                        if (webView.getUrl() == null || !webView.getUrl().equalsIgnoreCase(url)) {
                            webView.loadUrl(url);
                        }

                        if (dialog != null) {
                            dialog.updateSelectedTab(index);

                        }
                    }

                    @Override
                    public void onOtherDialogDismissed() {

                    }
                });
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Opens a bottom sheet that loads newsPageLink in a WebView. onBeginDeploy sizes the base view
     * to full width and to the sheet's mDisplayHeight. onFinishedDeploy enables JavaScript and DOM
     * storage, shows a spinner, and reveals the page once it finishes loading. No
     * shouldOverrideUrlLoading is supplied, so links tapped in the page load inside this WebView.
     */
    public static void showNewsLetterDialog(final Activity activity, String newsPageLink) {

        try {
            final CustomBottomSheet dialog = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_newsletter, 25);
            if (dialog != null) {
                final DialogObject dialogObj = dialog.getDialogObject();
                // The title is set only when a DialogObject exists. The next line calls
                // getBaseView on it without that test.
                if (dialogObj != null) {
                    dialogObj.setTitle("Newsletter");
                }

                final View baseView = dialogObj.getBaseView();
                dialogObj.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onResetSelected() {

                    }

                    @Override
                    public void onFileLocationReceived(Uri location) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onFilterSelected(int filterMode) {

                    }
                    @Override
                    public void onDismissCompleted() {

                    }
                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum type) {

                    }

                    @Override
                    public void onNavItemDataUpdated(NavItemEnum viewSelected) {

                    }

                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewType) {
                    }

                    @Override
                    public void onBeginDeploy() {
                        // Forces the content to full parent width and to the sheet's
                        // mDisplayHeight in pixels. This fixes the WebView's area before the page
                        // loads.
                        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dialog.mDisplayHeight);
                        baseView.setLayoutParams (parms);
                    }


                    @Override
                    public void onFinishedDeploy() {
                        final WebView webView = baseView.findViewById(R.id.webView);
                        final ProgressBar pbNewsletter = baseView.findViewById(R.id.pbNewsletter);

                        pbNewsletter.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);

                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.getSettings().setDomStorageEnabled(true);

                        // Replacing the WebViewClient here is what makes the spinner-to-page swap
                        // happen. Without it, pbNewsletter would stay visible and the WebView
                        // hidden.
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                pbNewsletter.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                            }
                        });
                        // The link is captured from the method parameter, which is effectively
                        // final, and loaded only once the sheet has finished deploying.
                        webView.loadUrl(newsPageLink);

                    }

                    @Override
                    public void onBottomButtonSelected() {
                        // nothing here
                    }

                    @Override
                    public void onSearchStringProcessed(String searchString) {
                        // nothing here
                    }
                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaries) {

                    }
                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }
                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }
                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }

                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onTabSelected(int index) {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }
                });
                // Shown only after the callback is attached, so the deploy hooks above are in
                // place when the sheet opens.
                dialog.show();
            }

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Shows a single-tab generic dialog that promotes subscriptions. The main text, the
     * view-subscriptions text and the ivSubNowImg image each close the dialog and then open the
     * purchase screen, so every tap target leads to the same place. A non-empty removeAds string
     * replaces the layout's default main text.
     */
    public static void showSubscribeNowDialog(final Activity activity, String removeAds) {
        try {
            final LineStarDialog dialog = LineStarDialogHelper.createGenericDialog(activity, "Subscribe Now!", new String[]{"Subscribe"}, R.layout.dialog_subscribenow, -1);
            final View baseView = dialog.mBaseView;

            final TextView tvText = baseView.findViewById(R.id.tvText);
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is closed before navigating, so it does not stay on top of the
                    // purchase screen.
                    dialog.close();
                    NavigationHelper.gotoPurchaseActivity(activity);
                }
            });
            // A null or empty removeAds leaves the text defined in the layout.
            if (removeAds != null && removeAds.length() > 0) {
                tvText.setText(removeAds);
            }

            final TextView tvViewSubs = baseView.findViewById(R.id.tvViewSubs);
            tvViewSubs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.close();
                    NavigationHelper.gotoPurchaseActivity(activity);
                }
            });

            final ImageView ivClose = baseView.findViewById(R.id.ivSubNowImg);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.close();
                    NavigationHelper.gotoPurchaseActivity(activity);
                }
            });

            dialog.showDialog(activity);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Builds a platform AlertDialog with a delete icon and a yes button that only dismisses. The
     * extra action becomes the negative button and is added only when both its label and its
     * listener are non-null. There is no try/catch here, so any failure while building or showing
     * the dialog reaches the caller.
     */
    public static void showErrorDialog(Activity activity, String title, String message, String optionName, DialogInterface.OnClickListener optionListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setIcon(android.R.drawable.ic_delete)
                .setPositiveButton(android.R.string.yes, null);

        if (optionName != null && optionListener != null) {
            builder.setNegativeButton(optionName, optionListener);
        }
        builder.show();
    }

    /**
     * Receives the text the user saved, which may be empty.
     */
    public interface EditStringSavedCallback {
        void onStringSaved(String string);
    }

    /**
     * Opens a bottom sheet with one text field for editing a named value. initialName goes in
     * either as a hint, leaving the field empty, or as editable text with the cursor at its end. A
     * null or empty initialName leaves the field blank. Save passes the field's current text to
     * the callback and dismisses the sheet. About half a second after setup, the field takes focus
     * and the soft keyboard is requested.
     */
    public static void showNameSaveDialog(final Activity activity, String fieldName, String initialName, boolean initialAsHint, final EditStringSavedCallback callback) {
        try {
            final CustomBottomSheet dialog = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_editstring, 26);
            if (dialog != null) {
                final DialogObject dialogObj = dialog.getDialogObject();
                if (dialogObj != null) {
                    // Produces a title such as "Edit Lineup Name" when fieldName is "Lineup Name".
                    dialogObj.setTitle(String.format("Edit %s", fieldName));
                }

                final View baseView = dialogObj.getBaseView();

                final TextView tvSave = baseView.findViewById(R.id.tvSave);

                final EditText etString = baseView.findViewById(R.id.etString);
                if (initialName != null && initialName.length() > 0) {
                    if (initialAsHint) {
                        etString.setHint(initialName);
                    } else {
                        etString.setText(initialName);
                        // Moves the cursor after the last character, so typing adds to the
                        // existing name instead of inserting at the start.
                        etString.setSelection(etString.getText().length());
                    }
                }

                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null callback makes Save simply dismiss. A callback always receives a
                        // non-null string, because getText().toString() on an EditText does not
                        // return null.
                        if (callback != null) {
                            callback.onStringSaved(etString.getText().toString());
                        }
                        dialog.dismiss();
                    }
                });

                // make keyboard behave right
                Window window = activity.getWindow();
                // Clears window flags that would block focus, touch or input-method interaction.
                // It then sets SOFT_INPUT_ADJUST_NOTHING, so the keyboard overlays the screen
                // instead of resizing it. This acts on the host activity's window, not on the
                // sheet's own window.
                int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                window.clearFlags(flags);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

                // The delayed task runs after dialog.show() below, because show is called later in
                // this same method. After 500 ms the field is focused, and SHOW_IMPLICIT asks for
                // the keyboard without forcing it open.
                etString.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        etString.requestFocus();
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(etString, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 500);

                dialog.show();
            }

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }

    }

    /**
     * Receives the header text picked in showColumnHeaders.
     */
    public interface ColumnHeaderSelectedCallback {
        void onColumnSelected(String columnName);
    }

    /**
     * Imports custom projections into the selected period, from pasted tab-separated text or from
     * a picked CSV file. Both sources are parsed by opencsv into PlayerBeanCSV rows held by an
     * ImportPlayerAdapter. Two header pickers choose which column supplies each row's name and
     * which supplies its projection. Save runs processCurrentItemsWithPeriod, locks each valid
     * projection onto its matched salary and reports counts. The file route has two steps: the
     * button only launches a document picker with request code 2, and the chosen Uri is handled in
     * onFileLocationReceived.
     */
    public static void showImportProjectionsDialog(final Activity activity, final EditStringSavedCallback callback) {
        try {
            final int DialogHeight = 27;
            final CustomBottomSheet dialog = BottomDrawerHelper.createBottomSheet(activity, R.layout.dialog_import_projections, DialogHeight);
            if (dialog != null) {
                final DialogObject dialogObj = dialog.getDialogObject();
                if (dialogObj != null) {
                    dialogObj.setTitle(String.format("Import Custom Projections"));
                }

                final View baseView = dialogObj.getBaseView();
                final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();

                // Fixed list height: the dialog screen height minus 300 dp converted to pixels.
                // For example, if 300 dp converts to 600 px and the dialog height is 2000 px, the
                // list is 1400 px tall.
                int layoutParametersHeight = (int) (ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(300f, activity));
                final ProgressBar loadingDialog = baseView.findViewById(R.id.loadingDialog);
                final TextView tvSave = baseView.findViewById(R.id.tvSave);
                final TextView tvPaste = baseView.findViewById(R.id.tvPaste);
                final TextView tvFileImport = baseView.findViewById(R.id.tvFileImport);
                final TextView tvResult = baseView.findViewById(R.id.tvResult);
                final LinearLayout llFileSelection = baseView.findViewById(R.id.llFileSelection);
                final TextView tvImportedFileName = baseView.findViewById(R.id.tvImportedFileName);

                final TextView tvSelectName = baseView.findViewById(R.id.tvSelectName);
                final TextView tvSelectProjection = baseView.findViewById(R.id.tvSelectProjection);
                final RecyclerView recyclerImported = baseView.findViewById(R.id.recyclerImported);

                final ViewGroup.LayoutParams params = recyclerImported.getLayoutParams();
                params.height = layoutParametersHeight;
                recyclerImported.setLayoutParams(params);

                final ImportPlayerAdapter playerAdapter = new ImportPlayerAdapter(period);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerImported.setLayoutManager(layoutManager);
                recyclerImported.setAdapter(playerAdapter);

                // The "Reading From" row stays hidden until a file has been read successfully.
                llFileSelection.setVisibility(View.GONE);

                final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // A one-element array lets the anonymous listeners below store text. Java only
                // lets inner classes capture effectively final locals, and the array reference
                // stays final while its slot changes.
                final String[] pasteData = new String[]{""};

                // The paste button's enabled state is decided once, from the clipboard as it is
                // when the sheet opens.
                if (!clipboard.hasPrimaryClip()){
                    tvPaste.setEnabled(false);
                }else{
                    tvPaste.setEnabled(true);
                }

                tvPaste.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        VibrationHelper.vibratePhone(activity);

                            // Clears both column choices and hides the file row before reading the
                            // clipboard, so picks from an earlier paste or file do not carry over.
                            playerAdapter.selectedColumnProjection = null;
                            playerAdapter.selectedColumnName = null;
                            llFileSelection.setVisibility(View.GONE);

                        ClipData clip = clipboard.getPrimaryClip();
                        // Returns early when the clipboard holds no text. The column reset above
                        // has already taken effect by then.
                        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                            return;
                        }
                        ClipData.Item item = clip.getItemAt(0);
                        pasteData[0] = item.getText().toString();

                        if (pasteData != null) {
                            try {
                                Reader reader = new StringReader(pasteData[0]);
                                // Pasted text is parsed with tab as the separator, which is how
                                // spreadsheet cells copy as text. Files below use opencsv's
                                // default comma instead. The raw List comes from the untyped
                                // builder.
                                List tPlayers = new CsvToBeanBuilder(reader).withSeparator('\t').withType(PlayerBeanCSV.class).build().parse();
                                playerAdapter.setItems(tPlayers);
                                UtilityHelper.showCustomToast(activity, String.format("Added %d Projection(s)", tPlayers != null ? tPlayers.size() : 0));
                            } catch (Exception ex) {
                                UtilityHelper.showCustomToast(activity, String.format("Error: No Projections Found"));
                                tvResult.setText("Error");
                                ex.printStackTrace();
                                playerAdapter.setItems(null);
                                new AlertDialog.Builder(activity).setTitle("Error Importing").setMessage(String.format("Could not find any players or projections in clipboard, format might be incorrect.")).setPositiveButton("Close", null).show();

                            }
                        }
                    }
                });

                tvFileImport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VibrationHelper.vibratePhone(activity);
                        // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to files
                        // that can be opened as streams, filtered by the CSV MIME type.
                        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("text/comma-separated-values");

                        activity.startActivityForResult(intent, 2);

                    }
                });

                tvSelectName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The header choices come from the first parsed row's getFoundHeaders.
                        // With no rows, or a null header list, the picker opens with no entries.
                        List<PlayerBean> list = playerAdapter.getItems();
                        PlayerBean player = null;
                        if (list != null && list.size() > 0) {
                            player = list.get(0);
                        }

                        List<String> listToShow = (player != null ? player.getFoundHeaders() : null);
                        showColumnHeaders(listToShow, new ColumnHeaderSelectedCallback() {
                            @Override
                            public void onColumnSelected(String columnName) {
                                // The column is stored before updateBeansWithColumnsName re-reads
                                // the rows, and the list redraws only after that. The label falls
                                // back to Name when the picked column is null.
                                playerAdapter.selectedColumnName = columnName;
                                playerAdapter.updateBeansWithColumnsName();
                                playerAdapter.notifyDataSetChanged();

                                tvSelectName.setText(String.format("%s", (columnName == null ? "Name" : columnName)));
                            }
                        }, activity);
                    }
                });
                tvSelectProjection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        List<PlayerBean> list = playerAdapter.getItems();
                        PlayerBean player = null;
                        if (list != null && list.size() > 0) {
                            player = list.get(0);
                        }

                        List<String> listToShow = (player != null ? player.getFoundHeaders() : null);
                        showColumnHeaders(listToShow, new ColumnHeaderSelectedCallback() {
                            @Override
                            public void onColumnSelected(String columnName) {
                                // Same sequence as the name picker, but for the projection column.
                                // The label falls back to Projected when the picked column is
                                // null.
                                playerAdapter.selectedColumnProjection = columnName;
                                playerAdapter.updateBeansWithColumnsProjection();
                                playerAdapter.notifyDataSetChanged();

                                tvSelectProjection.setText(String.format("%s", (columnName == null ? "Projected" : columnName)));

                            }
                        }, activity);
                    }
                });
                tvSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save runs synchronously on the UI thread. The spinner is shown and the
                        // list hidden for the length of the loop, and both are restored on success
                        // or failure.
                        VibrationHelper.vibratePhone(activity);
                        loadingDialog.setVisibility(View.VISIBLE);
                        recyclerImported.setVisibility(View.GONE);

                        try {
                            // Runs before the loop, which reads bean.playerSalary. A row left with
                            // a null playerSalary counts as an error.
                            playerAdapter.processCurrentItemsWithPeriod();

                            int successCount = 0;
                            int errorCount = 0;
                            List<PlayerBean> beans = playerAdapter.getItems();
                            if (beans != null) {
                                for (PlayerBean bean : beans) {
                                    // Per row: no salary counts as an error, a projection of zero
                                    // or more counts as a success and is locked, and a negative
                                    // projection counts as an error. For example, rows projecting
                                    // 12.5 and -1 plus one unmatched player give 1 success and 2
                                    // errors.
                                    if (bean.playerSalary != null) {
                                        try {
                                            double projection = bean.getProjection();
                                            if (!(projection < 0)) {
                                                successCount++;
                                                PlayerDatabase.getInstance().setProjectionLock(bean.playerSalary, projection, true);
                                            } else {
                                                errorCount++;
                                            }
                                        } catch (Exception ex) {
                                            // a failing bean is counted neither as success nor as error
                                        }
                                    } else {
                                        errorCount++;
                                    }
                                }
                            }

                            UtilityHelper.showCustomToast(activity, "Projections saved!");
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle("Upload Complete").setMessage(String.format("Successful Uploads: %d\nError Count: %d\n\nHint: Make sure you are in the correct sport and period.", successCount, errorCount)).setNegativeButton("Close", null);


                            // The View Errors choice is offered only when at least one row failed.
                            // It calls the adapter's clearSuccessItems.
                            if (errorCount > 0) {
                                builder.setPositiveButton("View Errors", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        playerAdapter.clearSuccessItems();
                                    }
                                });

                            }
                            builder.show();

                            loadingDialog.setVisibility(View.GONE);
                            recyclerImported.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            tvResult.setText("Error");
                            ex.printStackTrace();
                            loadingDialog.setVisibility(View.GONE);
                            recyclerImported.setVisibility(View.VISIBLE);

                        }
                    }
                });

                // Tapping an imported row opens the player chooser, seeded with that row's name.
                // The picked salary is attached to the row, changesApplied is cleared, and the row
                // takes the salary's name before the list redraws. An out-of-range index or a null
                // row does nothing.
                playerAdapter.setCallback(new ImportPlayerAdapter.ItemSelectedCallback() {
                    @Override
                    public void onItemSelected(int index) {

                        List<PlayerBean> items = playerAdapter.getItems();
                        if (items != null) {
                            if (index < items.size()) {
                                final PlayerBean bean = items.get(index);
                                if (bean != null) {
                                    BottomDrawerHelper.showPlayerChooser(activity, bean.getPlayerName(), new SalaryRecyclerAdapter.SalaryItemClickedCallback() {
                                        @Override
                                        public void onItemClicked(int position, SalaryInfo salary) {
                                            bean.playerSalary = salary;
                                            bean.changesApplied = false;
                                            bean.setPlayerName(salary.getName());
                                            UtilityHelper.showCustomToast(activity, String.format("Selected %s", bean.getPlayerName()));
                                            playerAdapter.notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onSalaryItemAdded(SalaryInfo salary) {

                                        }

                                        @Override
                                        public void onSalaryItemRemoved() {

                                        }

                                        @Override
                                        public void onStatRecyclerViewCreated(RecyclerView recyclerView) {

                                        }

                                        @Override
                                        public void onStatsPopulated(List<StatInfo> statInfoList) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                });

                // make keyboard behave right
                Window window = activity.getWindow();
                // Same host-window flag and soft-input adjustment as in showNameSaveDialog.
                int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                window.clearFlags(flags);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

                dialogObj.setCallback(new DialogObject.BottomDialogCallback() {
                    @Override
                    public void onBottomButtonSelected() {
                    }

                    @Override
                    public void onSearchStringProcessed(String searchString) {
                    }

                    @Override
                    public void onBeginDeploy() {
                        // Opens the sheet fully expanded rather than at its peek height, so the
                        // list and buttons are reachable.
                        dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

                    }

                    @Override
                    public void onResetSelected() {
                        // nothing here
                    }

                    @Override
                    public void onFinishedDeploy() {
                        // nothing here
                    }

                    @Override
                    public void onDismissCompleted() {

                    }

                    // Handles the picked file: it finds a display name, reads the whole file as
                    // text and parses it as comma-separated rows. Any failure, including a null
                    // input stream, empties the list, hides the file row and shows an error alert.
                    // A null Uri is ignored.
                    @Override
                    public void onFileLocationReceived(Uri location) {

                        if (location != null) {

                            try {
                                llFileSelection.setVisibility(View.VISIBLE);

                                String result = null;
                                // For content URIs the name comes from the resolver's DISPLAY_NAME
                                // column. For other schemes, or when none is found, the last path
                                // segment is used. For example, a path ending in /docs/proj.csv
                                // shows proj.csv.
                                if (location.getScheme().equals("content")) {
                                    Cursor cursor = activity.getContentResolver().query(location, null, null, null, null);
                                    if (cursor != null) {
                                        try {
                                            if (cursor.moveToFirst()) {
                                                result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                            }
                                        } catch (Throwable t) {
                                            cursor.close();
                                            throw t;
                                        }
                                    }
                                    cursor.close();
                                }
                                if (result == null) {
                                    result = location.getPath();
                                    int cut = result.lastIndexOf('/');
                                    if (cut != -1) {
                                        result = result.substring(cut + 1);
                                    }
                                }

                                tvImportedFileName.setText(String.format("Reading From: %s", result));

                                // Lines are re-joined with "\n", so every line, including the
                                // last, ends with a single newline whatever line endings the file
                                // used.
                                StringBuilder sb = new StringBuilder();
                                String temp;
                                try (InputStream stream = activity.getContentResolver().openInputStream(location);
                                     BufferedReader br = new BufferedReader(new InputStreamReader(Objects.requireNonNull(stream)))) {
                                    while ((temp = br.readLine()) != null) {
                                        sb.append(temp + "\n");
                                    }
                                }

                                String content = sb.toString();
                                // The file text replaces any earlier pasted text in the shared
                                // slot.
                                pasteData[0] = content;

                                Reader reader = new StringReader(content);
                                List beans = new CsvToBeanBuilder(reader).withType(PlayerBeanCSV.class).build().parse();
                                playerAdapter.setItems(beans);
                                UtilityHelper.showCustomToast(activity, String.format("Added %d Projection(s)", beans != null ? beans.size() : 0));

                            } catch (Exception ex) {
                                UtilityHelper.showCustomToast(activity, String.format("Error: No Projections Found"));
                                tvResult.setText("Error");
                                ex.printStackTrace();
                                playerAdapter.setItems(null);
                                new AlertDialog.Builder(activity).setTitle("Error Importing").setMessage(String.format("Could not find any players or projections in selected file, format might be incorrect.")).setPositiveButton("Close", null).show();
                                llFileSelection.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFilterSelected(int filterMode) {

                    }

                    @Override
                    public void onFilterBannerSelected() {

                    }

                    @Override
                    public void onPDNewsItemsUpdated(NavItemEnum type) {

                    }
                    @Override
                    public void onNavItemDataUpdated(NavItemEnum viewSelected) {

                    }
                    @Override
                    public void onPDSalaryDataUpdated() {

                    }

                    @Override
                    public void onPDFiltersCleared() {

                    }

                    @Override
                    public void onViewSelectionMade(int viewType) {
                    }

                    @Override
                    public void onTabSelected(int index) {

                    }
                    @Override
                    public void onOtherDialogDismissed() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdateSort() {

                    }

                    @Override
                    public void onPDSalaryListUpdated(List<SalaryInfo> salaries) {

                    }
                    @Override
                    public void onPDSalaryUpdateTick() {

                    }

                    @Override
                    public void onPlayerDatabaseUpdatePeriod() {

                    }
                    @Override
                    public void onPlayerDatabaseUpdateSite() {

                    }
                    @Override
                    public void onPlayerDatabaseUpdateSport() {

                    }
                    @Override
                    public void onPDPlayerLoveHateChanged() {

                    }

                    @Override
                    public void onPDUpdatePositionFilter() {

                    }
                });

                dialog.show();



            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Lists the given headers in a single-choice AlertDialog. Tapping one opens a second dialog
     * that echoes the choice, and only its Ok button passes the name to columnMethod. Cancel, or
     * closing the confirmation any other way, changes nothing. A null list shows an empty picker.
     */
    public static void showColumnHeaders(final List<String> listtoShow, final ColumnHeaderSelectedCallback columnMethod, Activity activity) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Multiple Columns Found: Select One");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_singlechoice);
        if (listtoShow != null) {
            arrayAdapter.addAll(listtoShow);
        }

        dialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        dialog.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The adapter keeps the list order, so which indexes straight into listtoShow.
                final String strName = arrayAdapter.getItem(which);
                AlertDialog.Builder builderInner = new AlertDialog.Builder(activity);
                builderInner.setMessage(strName);
                builderInner.setTitle("Your Selected Item is");
                builderInner.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null columnMethod makes Ok just close the confirmation.
                        if (columnMethod != null) {
                            columnMethod.onColumnSelected(strName);
                        }
                        dialog.dismiss();
                    }
                });
                builderInner.show();
            }
        });

        dialog.show();

    }

    /**
     * Delegates to BottomDrawerHelper, which shows the player drawer for the given salary entry.
     */
    public static void showPlayerPopupDialog(Activity activity, SalaryInfo selectedPlayer) {
        BottomDrawerHelper.showPlayerBottomDrawer(activity, selectedPlayer);
    }


    /**
     * Closes and forgets the tracked popup, if any. A failure while closing is reported instead of
     * thrown.
     */
    public static void closeAllDialogs() {
        try {
            if (mPlayerPopupDialog != null) {
                mPlayerPopupDialog.close();
                mPlayerPopupDialog = null;
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }


    /**
     * Wires slate and game pickers inside an already-inflated baseView and returns a tab callback
     * for the host dialog. It returns null, after a toast, when no period or no slate is selected
     * yet. Choosing a slate makes it the period's selected slate, reloads the game list for it and
     * notifies slateChangedCallback. Game check changes redraw the list and are forwarded to
     * gameSelectionChangedCallback. Two text controls change every game in the slate at once.
     */
    public static LineStarDialog.GenericTabCallback showSlatesGamesDialogHelper(View baseView, boolean gridMode, final Activity activity, int defaultSelection, final boolean changeRequest, final SlateRecyclerAdapter.SlateSelectedInterface slateChangedCallback, final GameRecyclerAdapter.GameSelectedInterface gameSelectionChangedCallback) {
        SportPeriod defaultPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (defaultPeriod == null) {
            UtilityHelper.showCustomToast(activity, "Period is not yet set." );
            return null;
        }
        SlateJson initialSlate = defaultPeriod.getSelectedSlate();
        if (initialSlate == null) {
            UtilityHelper.showCustomToast(activity, "Slate is not yet set." );
            return null;
        }

        // Reads the same period as defaultPeriod and is captured by the listeners below. Those
        // listeners keep acting on this period, while onSlateSelected re-reads the period selected
        // at that moment.
        final SportPeriod currentPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        final Resources resources = activity.getResources();

        final RecyclerView recyclerViewSlates = baseView.findViewById(R.id.recyclerViewSlates);
        final TextView tvViewAll = baseView.findViewById(R.id.tvViewAll);
        final RecyclerView recyclerViewGames = baseView.findViewById(R.id.recyclerViewGames);
        final TextView tvGameTitle = baseView.findViewById(R.id.tvGameTitle);
        final LinearLayout llGameTitle = baseView.findViewById(R.id.llGameTitle);
        final TextView tvClearSelection = baseView.findViewById(R.id.tvClearSelection);
        final TextView tvSlateName = baseView.findViewById(R.id.tvSlateName);
        final LinearLayout llInfoHelp = baseView.findViewById(R.id.llInfoHelp);

        final List<SlateJson> slates = defaultPeriod.getSlates();
        final SlateRecyclerAdapter slateAdapter = new SlateRecyclerAdapter(slates, gridMode);

        // Grid mode shows slates in three columns. Otherwise they sit in one horizontal row.
        RecyclerView.LayoutManager slateLayoutManager = gridMode? new GridLayoutManager(activity, 3) : new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        recyclerViewSlates.setLayoutManager(slateLayoutManager);
        recyclerViewSlates.setItemAnimator(new DefaultItemAnimator());
        recyclerViewSlates.setAdapter(slateAdapter);

        // The View All link appears only when there are more than two slates.
        tvViewAll.setVisibility(slateAdapter.getItemCount() > 2 ? View.VISIBLE : View.GONE);
        if (gridMode == false) {
            // In row mode, scrolling waits 50 ms so the list has laid out its items before it
            // moves to the selected slate. A negative selected index skips the scroll.
            recyclerViewSlates.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager slateLayoutManager = (LinearLayoutManager) recyclerViewSlates.getLayoutManager();
                    int index = slateAdapter.getSelectedIndex();
                    if (slateLayoutManager != null && index >= 0) {
                        slateLayoutManager.scrollToPosition(index);
                    }
                }
            },50);
        }

        final List<GameInfo> gamesforSlate = defaultPeriod.getGameInfoListForSlate(initialSlate);

        final GameRecyclerAdapter gameAdapter = new GameRecyclerAdapter();
        gameAdapter.setGames(gamesforSlate);

        // The changeRequest flag is handed to the game adapter and is also the flag the select-all
        // toggle below uses for team inclusion.
        gameAdapter.setFilterMode(changeRequest);

        // The returned callback does work only when the host switches to tab index 1. It then
        // rebuilds the slate header from the period's current slate.
        LineStarDialog.GenericTabCallback callback = new LineStarDialog.GenericTabCallback() {
            @Override
            public void onDialogClosed() {
            }

            @Override
            public void onTabPageChanged(int newTabIndex) {
                if (newTabIndex == 1) {
                    SportPeriod period = currentPeriod;
                    final SlateJson mCurrentSlate = (period != null ? period.getSelectedSlate() : null);
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    if (mCurrentSlate != null) {
                        // For a slate named Main with 10 games, the first line reads "Main Slate
                        // (10 Games)" at full size in the color-1 resource. A gray hint follows at
                        // 0.8 size. With no slate, the header text is set empty.
                        ViewHelper.appendSpannable(resources, ssb, String.format("%s Slate (%d Games)", mCurrentSlate.mSlateName, mCurrentSlate.mGamesCount), 1f, UtilityHelper.getColor1ResourceId(activity));
                        ViewHelper.appendSpannable(resources, ssb, "\r\nTap here to toggle all games. Also tap games or teams.", .8f, R.color.fscLineStar_gray2);
                    }
                    tvSlateName.setText(ssb);
                }
            }
        };

        // Includes both teams of every game in the selected slate. It always passes true as the
        // second argument, whatever changeRequest is. It then refreshes the games filter and
        // redraws.
        tvClearSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GameInfo> gameInfos = currentPeriod.getGameInfoListForSelectedSlate();
                for (GameInfo game : gameInfos) {
                    game.setAwayTeamIncluded(true, true);
                    game.setHomeTeamIncluded(true, true);
                }
                PlayerDatabase.getInstance().updateGamesFilter();
                gameAdapter.notifyDataSetChanged();
                VibrationHelper.vibratePhone(activity);
            }
        });

        tvSlateName.setClickable(true);
        // Counts the games with at least one included team under the changeRequest flag. If none
        // are included, every team is included. Otherwise every team is excluded. For example,
        // with 3 of 10 games selected, a tap clears all 10, and the next tap selects all 10.
        tvSlateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    List<GameInfo> gameInfos = currentPeriod.getGameInfoListForSelectedSlate();
                    int selectionCount = 0;
                    for (GameInfo game : gameInfos) {
                        if (game.getAwayTeamIncluded(changeRequest) || game.getHomeTeamIncluded(changeRequest)) {
                            selectionCount++;
                        }
                    }
                    boolean changeAllToToggle = (selectionCount == 0);
                    for (GameInfo game : gameInfos) {
                        game.setAwayTeamIncluded(changeAllToToggle, changeRequest);
                        game.setHomeTeamIncluded(changeAllToToggle, changeRequest);
                    }
                    PlayerDatabase.getInstance().updateGamesFilter();
                    gameAdapter.notifyDataSetChanged();

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

            }
        });

        // The same handler serves taps in this slate list and in the View All grid, so both keep
        // the period, the game list and the caller in step.
        final SlateRecyclerAdapter.SlateSelectedInterface selectedInterface = new SlateRecyclerAdapter.SlateSelectedInterface() {
            @Override
            public void onSlateSelected(final SlateJson slate) {
                try{
                    final List<GameInfo> games = new ArrayList<>();
                    final SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
                    if (period != null) {
                        // A null slate is still passed to the period, but it leaves the game list
                        // empty. The scroll afterwards repeats the 50 ms wait used at setup.
                        period.setSelectedSlate(slate, true, true);
                        if (slate != null) {
                            games.addAll(period.getGameInfoListForSlate(slate));
                        }
                    }
                    slateAdapter.notifyDataSetChanged();

                    gameAdapter.setGames(games);
                    if (slateChangedCallback != null) {
                        slateChangedCallback.onSlateSelected(slate);
                    }
                    recyclerViewSlates.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager slateLayoutManager = (LinearLayoutManager) recyclerViewSlates.getLayoutManager();
                            int index = slateAdapter.getSelectedIndex();
                            if (slateLayoutManager != null && index >= 0) {
                                slateLayoutManager.scrollToPosition(index);
                            }
                        }
                    },50);

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

            }
        };

        // The grid sheet gets this same adapter and handler, so a pick there updates this view's
        // slate and game lists as well.
        tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomDrawerHelper.showSlateGrid(activity, slateAdapter, selectedInterface);
            }
        });
        slateAdapter.setOnSlateSelectedCallback(selectedInterface);


        final int columns  = 1;
        final SportType curSport = (currentPeriod != null ? currentPeriod.getSport() : SportType.MMA) ;

        // Games are shown in a single-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, columns);

        // Fixed game-list height: the dialog screen height minus 310 dp converted to pixels. For
        // example, 2000 px minus 620 px gives 1380 px.
        float dialogHeight = ViewHelper.getDialogScreenHeight(activity) - UtilityHelper.convertDpToPixel(310f, activity);
        int height = (int)dialogHeight;

        final ViewGroup.LayoutParams params = recyclerViewGames.getLayoutParams();
        params.height = height;
        recyclerViewGames.setLayoutParams(params);

        recyclerViewGames.setLayoutManager(layoutManager);
        recyclerViewGames.setItemAnimator(new DefaultItemAnimator());

        recyclerViewGames.setAdapter(gameAdapter);

        // Sports without teams hide the whole game section, since there are no games to filter.
        if (currentPeriod.getSportDescription().getHasTeams() == false) {
            recyclerViewGames.setVisibility(View.GONE);
            tvGameTitle.setVisibility(View.GONE);
            llGameTitle.setVisibility(View.GONE);

        } else {
            tvGameTitle.setVisibility(View.GONE);
            recyclerViewGames.setVisibility(View.VISIBLE);
            llGameTitle.setVisibility(View.VISIBLE);
        }

        if (currentPeriod.getSport() == SportType.MMA) {
            tvGameTitle.setText("Matches");

        } else {
            tvGameTitle.setText("Games");

        }

        // Every check change redraws the full list before telling the caller, so team highlights
        // stay current. Game taps are ignored.
        gameAdapter.setOnGameStatusChangedCallback(new GameRecyclerAdapter.GameSelectedInterface() {
            @Override
            public void onGameSelected(DailyDashboardGame game) {

            }

            @Override
            public void onCheckChanged(GameInfo game) {

                gameAdapter.notifyDataSetChanged();
                if (gameSelectionChangedCallback != null) {
                    gameSelectionChangedCallback.onCheckChanged(game);
                }
            }
        });

        String name = "gameFilterHelp";
        int lastVal = PrefSingleton.getInstance().getPreferenceInt(name, 0);
        if (lastVal == 0) {
            llInfoHelp.setVisibility(View.GONE);

        } else {
            llInfoHelp.setVisibility(View.GONE);
        }
        // Tapping the help row stores 1 under gameFilterHelp in preferences and hides the row.
        llInfoHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefSingleton.getInstance().writePreferenceInt(name, 1);
                llInfoHelp.setVisibility(View.GONE);
            }
        });
        return callback;
    }


    /**
     * Shows the what's-new layout in a generic dialog with two tab titles, which makes the tab
     * strip visible, and with no tab preselected.
     */
    public static void showWhatsNewDialog(Activity activity)
    {
        LineStarDialog dialog = LineStarDialogHelper.createGenericDialog(activity, "WHATS NEW?", new String[]{"This Update", "Last Update"},R.layout.dialog_whatsnew, -1);
        View baseView = dialog.mBaseView;


        dialog.showDialog(activity);

    }

    /**
     * Builds a LineStarDialog without showing it. It applies the shared colors and initializes the
     * dialog with the context. It shows the tab strip only for two or more titles, wires the close
     * text to dismiss, sets the title, inflates the given layout into the tab content area and
     * fills in the tabs. Callers then read views from mBaseView and call showDialog.
     */
    public static LineStarDialog createGenericDialog(final Context context, final String dialogName, String[] tabTitles, int tabContentLayoutResourceId, int selectedTab)
    {
        final LineStarDialog dialog = new LineStarDialog();

        // Colors come from the first caller's resources and are kept for the rest of the process,
        // because the flag and values are static.
        if (!fColorsSet) {
            Resources resources = context.getResources();
            fSelectedColor = resources.getColor(R.color.fsc_secondary_orange);
            fNonSelectedColor = resources.getColor(R.color.fscLineStar_darkblue);
            fTextColor = resources.getColor(R.color.fscLineStar_gray6);
            fColorsSet = true;
        }
        dialog.setColors(fSelectedColor, fNonSelectedColor,fTextColor);

        // Called before any mBaseView lookup below.
        dialog.InitWithContext(context);
        // Any negative index is normalized to -1, so setCurrentTab gets one value meaning no
        // selection. For example, -5 becomes -1.
        if (selectedTab < 0) {
            selectedTab = -1;
        }

        LinearLayout llTabNames = dialog.mBaseView.findViewById(R.id.llTabNames);
        // An empty array hides the strip just as a single title does. A null array throws here,
        // before the content is inflated.
        llTabNames.setVisibility(tabTitles.length > 1 ? View.VISIBLE : View.GONE);

        TextView tvClose = dialog.mBaseView.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                    dialog.mDialog.dismiss();
                 }
             }
        );

        dialog.setDialogTitle(dialogName);
        LinearLayout llTabContent = dialog.mBaseView.findViewById(R.id.llTabContent);
        // Inflated with no parent and then added to the content area, so the layout's root takes
        // its place inside llTabContent.
        View v = View.inflate(context, tabContentLayoutResourceId, null);
        llTabContent.addView(v);

        dialog.populateTabData(tabTitles);
        // Runs after populateTabData, so the tabs it refers to already exist.
        dialog.setCurrentTab(selectedTab);
        return dialog;
    }


}
