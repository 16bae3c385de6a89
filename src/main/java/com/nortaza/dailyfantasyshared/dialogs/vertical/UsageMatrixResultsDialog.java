/*
 * Reads the selected period's matrix and its last query, then shows the query text above a
 * MatrixStatlineRecyclerAdapter built from that matrix. When the adapter has no rows, the list is
 * hidden and a message is chosen by whether any last query exists. The sort tabs are set up only
 * when there are rows. Each tab runs one sort on the matrix in place, then passes the matrix back
 * to the adapter and redraws. The matrix is the only state the tabs and the adapter share.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.adapters.MatrixStatlineRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;

/**
 * Stat lines of the last usage matrix query of the selected period, each player against his
 * average over all games. The four tabs sort by usage change, usage, FP change and FP; tapping the
 * current tab again flips the order.
 */
public class UsageMatrixResultsDialog extends CustomBottomSheet {

    /**
     * Null when the selected period has no matrix.
     */
    BasketballMatrixContainer matrix = null;
    MatrixStatlineRecyclerAdapter statlineAdapter = null;
    FrameLayout flContent = null;
    TextView tvLastQueryText = null;

    public UsageMatrixResultsDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        matrix = PlayerDatabase.getInstance().getSelectedPeriod().getMatrix();
        // Only used to choose between the two empty messages.
        BasketballLineupMatrixStatLines lastQuery = matrix != null ? matrix.getLastQuery() : null;

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Usage Matrix Results");
        dialogObject.setExtraRV(false);

        View baseView = dialogObject.getBaseView();
        flContent = baseView.findViewById(R.id.flContent);
        tvLastQueryText = baseView.findViewById(R.id.tvLastQueryText);
        // Blank when there is no matrix or no stored query string.
        tvLastQueryText.setText(matrix != null && matrix.getLastQueryString() != null ? matrix.getLastQueryString() : "");

        RecyclerView rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Built even from a null matrix; its item count decides whether the list or the message
        // shows.
        statlineAdapter = new MatrixStatlineRecyclerAdapter(matrix);
        rv.setAdapter(statlineAdapter);

        // Tabs are only created on this path's else branch, so an empty result shows no tabs.
        if (statlineAdapter.getItemCount() == 0) {
            rv.setVisibility(View.GONE);
            baseView.findViewById(R.id.llNoContent).setVisibility(View.VISIBLE);
            ((TextView) baseView.findViewById(R.id.tvNoContent1)).setText(lastQuery == null ? "The query did not return any results." : "No games found for this lineup combination.");
            ((TextView) baseView.findViewById(R.id.tvNoContent2)).setText("Try other players ON or OFF the court, or wider filters.");
        }
        else {
            // Four tabs with the first one selected.
            setupSectionTabs(new String[]{"Usage +/-", "Usage", "FP +/-", "FP"}, 0, 0, null, 0, null, null, false);
        }

        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // Subtracts the query text and a 30 dp margin; at density 2 the margin is 60 px, so 1200 -
        // 80 - 60 = 1060 px.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mDisplayHeight - tvLastQueryText.getHeight() - (int) UtilityHelper.convertDpToPixel(30, mContext)));
    }

    @Override
    public void dObjectOnTabSelected(int index) {
        updateSelectedTab(index);
        // Index 3, and any index past it, falls to the FP sort in the else branch.
        if (index == 0)
            matrix.sortQueryByUsageDiff(true);
        else if (index == 1)
            matrix.sortQueryUsageTot(true);
        else if (index == 2)
            matrix.sortQueryFPDiff(true);
        else
            matrix.sortQueryFPTot(true);
        // The matrix is sorted in place, so the adapter is handed it again and then notified to
        // redraw in the new order.
        statlineAdapter.refreshMatrix(matrix);
        statlineAdapter.notifyDataSetChanged();
    }
}
