package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterGroupItemJson;
import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.FilterItemRowJson;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupAdapter;
import com.nortaza.dailyfantasyshared.adapters.FilterGroupSetAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;

/**
 * Static helpers that open side sheets for editing compound stat filters. A filter set holds
 * filter groups, and each group holds filter rows.
 */
public class BottomDrawerHelper {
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

}
