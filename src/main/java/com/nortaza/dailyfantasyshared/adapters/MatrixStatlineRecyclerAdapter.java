/*
 * Shows one row per statline from a basketball matrix container's last query, comparing each
 * player's recent usage rate and fantasy points against that player's all-games statline.
 * refreshMatrix swaps in a container's rows and clearPlayers drops them. Neither calls a notify
 * method, so the list only redraws when something else notifies the adapter. Resources are cached
 * from the parent the first time a holder is created. Fantasy points are read for the salary site
 * id captured once in the constructor.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLine;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;

/**
 * Displays player statlines from a matrix container
 */
public class MatrixStatlineRecyclerAdapter extends RecyclerView.Adapter<MatrixStatlineRecyclerAdapter.ViewHolder>{

    /**
     * Looks up a row's six text views once, so binding only sets text and tints backgrounds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView tvPlayerName;
        TextView tvFPAvg;
        TextView tvFPDiff;
        TextView tvUsageAvg;
        TextView tvUsageDiff;
        TextView tvGames;

        public ViewHolder(View itemView) {
            super(itemView);

            tvPlayerName = itemView.findViewById(R.id.tvPlayerName);
            tvGames = itemView.findViewById(R.id.tvGames);

            tvUsageAvg = itemView.findViewById(R.id.tvUsageAvg);
            tvUsageDiff = itemView.findViewById(R.id.tvUsageDiff);

            tvFPAvg = itemView.findViewById(R.id.tvFPAvg);
            tvFPDiff = itemView.findViewById(R.id.tvFPDiff);
        }
    }

    private BasketballLineupMatrixStatLines mStatlines = null;
    private Resources mResources = null;
    private BasketballMatrixContainer mContainer = null;
    private int mRedColor = 0;
    private int mGreenColor = 0;
    private int mGrayColor = 0;
    private int mSiteId = 0;
    private int mWhiteColor = 0;

    public MatrixStatlineRecyclerAdapter(BasketballMatrixContainer container){
        refreshMatrix(container);
        mSiteId = AppSpecificBase.getInstance().getSalarySiteId();
    }

    /**
     * Replace the container and take its last queried statlines
     */
    public void refreshMatrix(BasketballMatrixContainer container){
        // The container is replaced even when null, but a null container leaves the previous
        // statlines in place, so old rows remain until clearPlayers is called.
        mContainer = container;
        if(container != null){
            mStatlines = container.getLastQuery();
        }
    }

    /**
     * With no statlines, getItemCount reports 0 on the next layout pass.
     */
    public void clearPlayers(){
        mStatlines = null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Resources and colours are read only for the first holder created; later holders reuse
        // them.
        if(mResources == null){
            mResources = parent.getResources();
            mRedColor = mResources.getColor(R.color.fsc_secondary_red);
            mGreenColor = mResources.getColor(R.color.fscLineStar_green);
            mGrayColor = mResources.getColor(R.color.fscLineStar_gray8);
            mWhiteColor = mResources.getColor(UtilityHelper.getColor1ResourceId(parent.getContext()));
        }

        View statlineLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_matrix_statline, parent, false);

        ViewHolder viewHolder = new ViewHolder(statlineLayout);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Any failure is reported and swallowed, which can leave a row half-updated with values
        // from its previous binding.
        try{
            BasketballLineupMatrixStatLine statline = null;

            // If there is no list or the entry is null, the method returns early, and a recycled
            // holder keeps whatever it last showed.
            if(mStatlines != null && mStatlines.Results != null){
                statline = mStatlines.Results.get(position);
            }

            if(statline == null){
                return;
            }

            // The all-games statline for the same PlayerId is the baseline; when it is missing,
            // both averages below stay 0.
            BasketballLineupMatrixStatLine allStatlines = mStatlines.getAllStatline(statline.PlayerId);

            holder.itemView.setTag(statline);
            holder.tvPlayerName.setText(statline.Name);
            // Minutes are TimePlayed divided by 60 and truncated, e.g. NumGames 12 and TimePlayed
            // 1830 give "12 (30)".
            holder.tvGames.setText(String.format("%d (%d)", statline.NumGames, (int)(statline.TimePlayed / 60.0d)));

            // usage
            double usageAvg = 0d;
            if(allStatlines != null){
                usageAvg = allStatlines.UsageRate;
            }
            holder.tvUsageAvg.setText(String.format("%.1f%%", usageAvg));
            // Example: average 22.4 and recent 25.0 give a diff of 2.6, shown as "+2.6%" in green;
            // the sign comes from the branch below, not from the stored absolute value.
            double diffUsage = Math.abs(usageAvg - statline.UsageRate);

            // color can be red or green
            int diffUsageColorIndex;
            // Equal values take the else branch and show as "-0.0%" in red.
            if(statline.UsageRate > usageAvg){
                holder.tvUsageDiff.setText(String.format("+%.1f%%", diffUsage));
                diffUsageColorIndex = R.color.v95_green;
            }else{
                holder.tvUsageDiff.setText(String.format("-%.1f%%", diffUsage));
                diffUsageColorIndex = R.color.v95_red;
            }

            // mutate() gives this row its own drawable state, so the tint does not leak to other
            // rows that share the same background.
            Drawable diffUsageDrawing = holder.tvUsageDiff.getBackground().mutate();
            diffUsageDrawing.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), diffUsageColorIndex), PorterDuff.Mode.SRC_IN);

            // fantasy points
            double fpAvg = 0;
            if(allStatlines != null){
                fpAvg = allStatlines.getFP(mSiteId);
            }
            // Both values use the site id, so average and recent are scored on the same site's
            // scale.
            double fpRecent = statline.getFP(mSiteId);
            holder.tvFPAvg.setText(String.format("%.1f", fpAvg));
            double diffFP = Math.abs(fpAvg - fpRecent);

            // color can be red or green
            int diffFPColorIndex;
            // Same tie rule as usage: equal points show a red "-0.0".
            if(fpRecent > fpAvg){
                holder.tvFPDiff.setText(String.format("+%.1f", diffFP));
                diffFPColorIndex = R.color.v95_green;
            }else{
                holder.tvFPDiff.setText(String.format("-%.1f", diffFP));
                diffFPColorIndex = R.color.v95_red;
            }

            Drawable drawable = holder.tvFPDiff.getBackground().mutate();
            drawable.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), diffFPColorIndex), PorterDuff.Mode.SRC_IN);

        }catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {

        // Row count follows the last query's Results; a missing list or results gives an empty
        // list.
        if(mStatlines != null && mStatlines.Results != null){
            return mStatlines.Results.size();
        }
        return 0;
    }
}
