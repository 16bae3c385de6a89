/*
 * Shows the selected slate's teams so the user can include or exclude each one for the stack
 * finder. initializeAndDisplay binds the team adapter to the slate's games. It then copies each
 * team stack row's Excluded flag into the finder through syncExcludedTeams. The toggle-all button
 * flips every row, syncs again and asks the finder for new stacks. The button's label and colour
 * follow the adapter's all-excluded state and are updated on each include change. Closing the
 * sheet refreshes the result stack adapter, so that adapter must be non-null.
 */
package com.nortaza.dailyfantasyshared.dialogs.horizontal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.adapters.TeamStackOwnershipAdapter;
import com.nortaza.dailyfantasyshared.adapters.TeamStackRecyclerAdapter;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.CustomSideSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.StackFinder;

/**
 * Side sheet of the slate's teams for the stack finder: a tap includes or excludes a team in the
 * stacks (the slate's team stack rows and the finder's excluded teams), and the stacks are
 * generated again.
 */
public class StackFinderTeamsDialog extends CustomSideSheet {

    /**
     * Finder whose excluded-team set is kept in line with the slate's team stack rows.
     */
    private final StackFinder mStackFinder;
    private final TeamStackOwnershipAdapter mTeamAdapter;
    private final TeamStackRecyclerAdapter mResultStackAdapter;
    private SlateJson mSlate;

    /**
     * Without a team adapter (the stack finder sheet has none) a view-only one is made for the
     * finder.
     */
    public StackFinderTeamsDialog(Context context, StackFinder stackFinder, TeamStackOwnershipAdapter stackAdapter, TeamStackRecyclerAdapter resultStackAdapter) {
        super(context);
        mStackFinder = stackFinder;
        // When no adapter is passed, the context must be an Activity, because it is cast for the
        // new adapter.
        mTeamAdapter = stackAdapter != null ? stackAdapter : new TeamStackOwnershipAdapter((Activity) context, stackFinder, true, true);
        mResultStackAdapter = resultStackAdapter;
    }

    @Override
    public void initializeAndDisplay() {
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // With no selected period the slate is null, so setup stops at the toast before any view
        // is bound and the sheet is never shown.
        mSlate = period != null ? period.getSelectedSlate() : null;
        if (mSlate == null) {
            UtilityHelper.showCustomToast(mContext, "Slate is not yet set.");
            return;
        }

        View v = getDialogObject().getBaseView();
        final TextView tvToggleAll = v.findViewById(R.id.tvToggleAll);
        RecyclerView recyclerTeams = v.findViewById(R.id.recylerTeams);
        recyclerTeams.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerTeams.setAdapter(mTeamAdapter);

        // The adapter edits the slate's team stack rows; the finder follows their include state.
        mTeamAdapter.setGameList(period, mSlate, period.getGameInfoListForSlate(mSlate), null);
        // Runs after setGameList, so the finder starts from the rows' current state; a row already
        // marked Excluded is added to the finder's excluded set at once.
        syncExcludedTeams();

        mTeamAdapter.setCallback(new TeamStackOwnershipAdapter.TeamStackPercentCallback() {
            @Override
            public void onTotalPercentChanged() {
            }

            @Override
            public void onDataSorted() {
            }

            @Override
            public void onIncludedChanged() {
                updateToggleButton(tvToggleAll);
            }
        });
        tvToggleAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(mContext);
                // The order matters: the rows are flipped first, then copied into the finder, then
                // the stacks are rebuilt. Rebuilding before the sync would use the old exclusions.
                mTeamAdapter.toggleAllInclude();
                syncExcludedTeams();
                mStackFinder.getStacks(true);
            }
        });
        // Sets the initial label before the sheet is shown; afterwards only onIncludedChanged
        // updates it.
        updateToggleButton(tvToggleAll);

        show();
    }

    private void syncExcludedTeams() {
        // Each row either adds or removes its team, so after the loop the finder matches the rows
        // for every listed team. Teams not in the list are left untouched.
        for (TeamStackInfoEntity team : mSlate.getLineupOptions().getTeamStackList()) {
            if (team.Excluded)
                mStackFinder.addExcludedTeam(team.TeamId);
            else
                mStackFinder.removeExcludedTeam(team.TeamId);
        }
    }

    /**
     * The button names what a tap does: "Include All" when every team is excluded, otherwise
     * "Exclude All".
     */
    private void updateToggleButton(TextView tvToggleAll) {
        boolean allExcluded = mTeamAdapter.getAllTeamsExcluded();
        tvToggleAll.setText(allExcluded ? "Include All" : "Exclude All");
        tvToggleAll.setBackgroundResource(allExcluded ? R.drawable.button_green : R.drawable.button_red);
    }

    @Override
    public void dObjectOnBeginDeploy() {
        setupSectionTabs("Teams", R.drawable.v95_icon_chevron_left, "Close", true, true, false, false);
    }

    @Override
    public void dObjectOnBottomButtonSelected() {
        dismiss();
    }

    @Override
    public void dObjectOnDismissCompleted() {
        // The results list in the caller is redrawn with the stacks generated while the sheet was
        // open.
        mResultStackAdapter.refreshStacks();
    }
}
