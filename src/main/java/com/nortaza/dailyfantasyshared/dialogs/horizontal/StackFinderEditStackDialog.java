/*
 * Builds the edit sheet for one stack template and binds each control to the template's
 * StackFinder. initializeAndDisplay reads the selected period and slate and fills the size
 * spinner, the position chips and the team list. Their listeners write straight into the finder as
 * the user works. dObjectOnBeginDeploy titles the header from the template's Id.
 * dObjectOnBottomButtonSelected persists everything and then updates the adapter and views it was
 * handed by the selector sheet. mSlate is set only in initializeAndDisplay and is read on Save, so
 * Save relies on the sheet having been initialized first.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.LineupGenerateOptions;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StackFinderTemplate;
import com.nortaza.dailyfantasyshared.adapters.GenericSpinnerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PositionRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.StackTemplateAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Side sheet that edits a stack template: its size, the positions it stacks, its teams (include
 * and exposure) and, through a second sheet, the advanced options. Edits go into the template as
 * they are made; Save stores it and its team rows and adds a new template to the slate's templates
 * and to the selector's list.
 */
public class StackFinderEditStackDialog extends CustomSideSheet {

    /**
     * The caller's template object. The listeners change its finder in place, and nothing in this
     * class copies or restores those values if the sheet closes without Save.
     */
    private final StackFinderTemplate mTemplate;
    /**
     * Owned by the selector sheet. Save adds a newly created template to it and refreshes it.
     */
    private final StackTemplateAdapter mStackTemplateAdapter;
    /**
     * The selector's empty-list placeholder, hidden on Save because the list then holds at least
     * one template.
     */
    private final LinearLayout mLlEmptyStacks;
    private final RecyclerView mRvAllStacks;
    /**
     * Null until initializeAndDisplay runs. Save reads its Mode and its lineup options.
     */
    private SlateJson mSlate;

    public StackFinderEditStackDialog(Context context, StackFinderTemplate stackTemplate, StackTemplateAdapter stackTemplateAdapter, LinearLayout llEmptyStacks, RecyclerView rvAllStacks) {
        super(context);
        mTemplate = stackTemplate;
        mStackTemplateAdapter = stackTemplateAdapter;
        mLlEmptyStacks = llEmptyStacks;
        mRvAllStacks = rvAllStacks;
    }

    @Override
    public void initializeAndDisplay() {
        final Activity activity = (Activity) mContext;
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        mSlate = period.getSelectedSlate();
        final StackFinder finder = mTemplate.getStackFinder();
        View v = getDialogObject().getBaseView();

        // Stack size: 2 up to the sport's largest stack
        Spinner spStackSize = v.findViewById(R.id.spStackSize);
        // Must be at least 2, because a negative array length throws. With maxSize 5 the spinner
        // lists "2 Players" through "5 Players" in four entries, and the index is the size minus
        // 2.
        final int maxSize = finder.getMaxStackSize();
        String[] sizes = new String[maxSize - 1];
        for (int i = 0; i < sizes.length; i++)
            sizes[i] = String.format("%d Players", i + 2);
        spStackSize.setAdapter(new GenericSpinnerAdapter(sizes));
        // A stored size above maxSize is clamped to the last entry. For example, size 6 with max 5
        // selects index 3.
        spStackSize.setSelection(Math.min(finder.mStackSize, maxSize) - 2, false);
        spStackSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner can report its current item without a user change, so the finder is
                // flagged as changed only when the size really differs. For example, position 1
                // means a stack of 3.
                if (finder.mStackSize != position + 2) {
                    finder.mStackSize = position + 2;
                    finder.mOptionsChanged = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Positions the stack may use: each position of the lineup once (baseball pitchers are
        // never stacked), the allowed ones preselected.
        List<PositionFilter> positions = new ArrayList<>();
        List<PositionFilter> selected = new ArrayList<>();
        // Removes duplicates across requirements, so a position listed by several slots becomes
        // only one chip.
        Set<String> names = new HashSet<>();
        Set<String> allowed = finder.getPrimaryStackPositionsAllowed();
        for (PositionRequirement posReq : period.getPositionRequirements()) {
            String[] posList = posReq.getPositionList();
            if (posList == null)
                continue;
            for (String pos : posList) {
                // Matches the pitcher codes case-insensitively. They are skipped only when the
                // sport is Baseball.
                boolean pitcher = pos.equalsIgnoreCase("P") || pos.equalsIgnoreCase("SP") || pos.equalsIgnoreCase("RP");
                // For a baseball pitcher the check short-circuits before names.add, so pitchers
                // never enter the name set.
                if ((period.getSport() == SportType.Baseball && pitcher) || !names.add(pos))
                    continue;
                PositionFilter filter = new PositionFilter(pos, pos);
                positions.add(filter);
                // A null allowed set leaves every chip unselected.
                if (allowed != null && allowed.contains(pos))
                    selected.add(filter);
            }
        }
        PositionRecylcerAdapter positionAdapter = new PositionRecylcerAdapter(positions, activity);
        positionAdapter.setAllowMultiSelected(true);
        positionAdapter.setCustomPositionManager(new PositionRecylcerAdapter.PositionChangedCallback() {
            @Override
            public void onPositionChanged(PositionFilter filter) {
                VibrationHelper.vibratePhone(activity);
            }

            @Override
            public void onSelectedFiltersChanged(List<PositionFilter> filters) {
                // Rebuilds the whole allowed set from the current selection and replaces the
                // finder's set. With no chips selected, an empty set is stored.
                Set<String> newAllowed = new HashSet<>();
                for (PositionFilter filter : filters)
                    newAllowed.add(filter.mPositionName);
                finder.setPrimaryStackPositionsAllowed(newAllowed);
            }
        }, null);
        positionAdapter.setSelectedFilters(selected);
        RecyclerView recyclerPositions = v.findViewById(R.id.recyclerStackPositions);
        recyclerPositions.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerPositions.setAdapter(positionAdapter);

        LinearLayout itemAdvancedOptions = v.findViewById(R.id.itemAdvancedOptions);
        BottomDrawerHelper.configureSideItem(itemAdvancedOptions, false, false, "Advanced Options", "", false, true);
        ((TextView) itemAdvancedOptions.findViewById(R.id.tvTitle)).setTextColor(UtilityHelper.getColor1FromTheme(activity));
        itemAdvancedOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                // Opens the advanced options on the same template object, so its changes land in
                // the same finder this sheet edits.
                BottomDrawerHelper.showStackFinderEditOptionsAdvanced(activity, mTemplate);
            }
        });

        // Teams of the slate with this template's include state and exposure; the adapter keeps the
        // finder's excluded teams in step.
        final TeamStackOwnershipAdapter teamAdapter = new TeamStackOwnershipAdapter(activity, finder, false, false);
        RecyclerView recyclerTeams = v.findViewById(R.id.recylerTeams);
        recyclerTeams.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerTeams.setAdapter(teamAdapter);
        // Passes the template's own team info list, which is the list Save later stamps and
        // inserts.
        teamAdapter.setGameList(period, mSlate, period.getGameInfoListForSlate(mSlate), mTemplate.getTeamStackInfoList());

        final TextView tvToggleAll = v.findViewById(R.id.tvToggleAll);
        teamAdapter.setCallback(new TeamStackOwnershipAdapter.TeamStackPercentCallback() {
            @Override
            public void onTotalPercentChanged() {
            }

            @Override
            public void onDataSorted() {
            }

            @Override
            public void onIncludedChanged() {
                // Keeps the toggle label in step with each include change the adapter reports.
                updateToggleButton(tvToggleAll, teamAdapter);
            }
        });
        tvToggleAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                teamAdapter.toggleAllInclude();
            }
        });
        // Sets the label for the starting state, before any include change arrives.
        updateToggleButton(tvToggleAll, teamAdapter);

        // Show More opens every team row to its exposure and exclude controls.
        final TextView tvShowMoreLess = v.findViewById(R.id.tvShowMoreLess);
        tvShowMoreLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                teamAdapter.toggleExpand();
                tvShowMoreLess.setText(teamAdapter.isContentExpanded() ? "Show Less" : "Show More");
            }
        });
        // Sets the starting text from the adapter's current expanded state.
        tvShowMoreLess.setText(teamAdapter.isContentExpanded() ? "Show Less" : "Show More");

        show();
    }

    /**
     * When every team is excluded, the button shows green "Include All". Otherwise it shows red
     * "Exclude All".
     */
    private static void updateToggleButton(TextView tvToggleAll, TeamStackOwnershipAdapter teamAdapter) {
        boolean allExcluded = teamAdapter.getAllTeamsExcluded();
        tvToggleAll.setText(allExcluded ? "Include All" : "Exclude All");
        tvToggleAll.setBackgroundResource(allExcluded ? R.drawable.button_green : R.drawable.button_red);
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // An Id of 0 marks a template that has not been saved yet.
        setupSectionTabs(mTemplate.Id == 0 ? "New Stack" : "Edit Stack", R.drawable.v95_icon_chevron_left, "Save", true, true, false, false);
    }

    /**
     * Save: the template (which gets its row id when new), then its team rows under that id.
     */
    @Override
    public void dObjectOnBottomButtonSelected() {
        // Must run before the team rows are stamped, because a new template has no Id until this
        // save.
        SharedApp.getAppDatabase().teamTemplateDao().save(mTemplate, mSlate.Mode);
        List<TeamStackInfoEntity> teams = mTemplate.getTeamStackInfoList();
        // Points each team row at the template's Id, now final.
        for (TeamStackInfoEntity team : teams)
            team.StackTemplateId = mTemplate.Id;
        SharedApp.getAppDatabase().teamStackDao().insertAll(teams);

        LineupGenerateOptions options = mSlate.getLineupOptions();
        // The contains check keeps an edited template that is already listed from being added a
        // second time.
        if (!options.getStackTemplates().contains(mTemplate)) {
            options.addStackTemplate(mTemplate);
            mStackTemplateAdapter.addStack(mTemplate);
        }
        // Refreshes even when nothing was added, so edits to an existing row are shown.
        mStackTemplateAdapter.notifyDataSetChanged();
        mLlEmptyStacks.setVisibility(View.GONE);
        mRvAllStacks.setVisibility(View.VISIBLE);
        dismiss();
    }
}
