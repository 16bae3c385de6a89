/*
 * Shows a three-column sport grid built from PlayerDatabase's sports list in a bottom sheet. When
 * AppSpecificBase reports the generic app, a three-column site grid appears above it. Picking a
 * site stores its numeric type, calls querySportInitData and dismisses at once. Picking a sport
 * stores it as the selected sport, refreshes the top UI and dismisses 100 ms later. Both paths
 * call returnToView first, which switches MainActivity to the section passed to the constructor
 * when that section isn't the active mode. Each sport cell carries its SportType in the view tag,
 * which the click listener reads back.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.DailySiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.SiteRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the sports the server offers, with the DFS sites above it in the generic app. A pick
 * selects the sport (or site) and returns to the section the sheet was opened for.
 */
public class SiteSportSelectorDialog extends CustomBottomSheet {

    /**
     * Section to show after a pick; it is compared with BottomDrawerHelper's active mode.
     */
    private final NavItemEnum mViewToReturn;

    public SiteSportSelectorDialog(Context context, NavItemEnum viewToReturn) {
        super(context);
        mViewToReturn = viewToReturn;
    }

    @Override
    public void initializeAndDisplay() {
        final Activity activity = (Activity) mContext;
        DialogObject dialogObject = getDialogObject();
        // The generic-app flag decides both this title and whether the site grid appears.
        dialogObject.setTitle(AppSpecificBase.getInstance().getIsGenericApp() ? "Select a site and sport:" : "Select a sport:");
        View baseView = dialogObject.getBaseView();

        FrameLayout flContent = baseView.findViewById(R.id.flContent);
        flContent.setBackgroundResource(UtilityHelper.getPrimaryColorResourceId(activity));
        // This sheet doesn't use the layout's second selection list.
        baseView.findViewById(R.id.recyclerSelection2).setVisibility(View.GONE);

        // Sites, as in the combined site grid: all three in the generic app, none otherwise.
        RecyclerView rvSites = baseView.findViewById(R.id.recyclerSelection);
        if (AppSpecificBase.getInstance().getIsGenericApp()) {
            // Sites in display order; with three columns they fill exactly one row.
            List<DailySiteEnum> sites = new ArrayList<>();
            sites.add(DailySiteEnum.DraftKings);
            sites.add(DailySiteEnum.FanDuel);
            sites.add(DailySiteEnum.Yahoo);
            SiteRecyclerAdapter siteAdapter = new SiteRecyclerAdapter(sites, true);
            siteAdapter.setCallback(new DailySiteRecyclerAdapter.SiteChangingCallback() {
                @Override
                public void onSiteChanging(DailySiteEnum newSite) {
                    // Order here: the site is stored, the data query is made, the section is
                    // switched and then the sheet closes; unlike a sport pick, the dismissal is
                    // immediate and the top UI is not refreshed here.
                    VibrationHelper.vibratePhone(activity);
                    AppSpecificBase.getInstance().setSite(newSite.getNumericType());
                    PlayerDatabase.getInstance().querySportInitData(false);
                    returnToView();
                    dismiss();
                }
            });
            rvSites.setLayoutManager(new GridLayoutManager(activity, 3));
            rvSites.setAdapter(siteAdapter);
        } else {
            rvSites.setVisibility(View.GONE);
        }

        // The sports grid goes in recyclerViewAll, which is made visible here.
        final RecyclerView rvSports = baseView.findViewById(R.id.recyclerViewAll);
        rvSports.setVisibility(View.VISIBLE);
        rvSports.setLayoutManager(new GridLayoutManager(activity, 3));
        // The anonymous subclass supplies onSportSelected; the adapter copies the given list, and
        // a null list gives an empty grid.
        rvSports.setAdapter(new SportAdapter(PlayerDatabase.getInstance().getSportsList()) {
            @Override
            void onSportSelected(SportType sport) {
                VibrationHelper.vibratePhone(activity);
                // The sport is stored first, so updateTopUI receives the new selection from
                // getSelectedSport; the dismissal is then posted on the grid 100 ms later.
                PlayerDatabase.getInstance().setSelectedSport(sport);
                returnToView();
                BottomDrawerHelper.updateTopUI(activity, PlayerDatabase.getInstance().getSelectedPeriod(), PlayerDatabase.getInstance().getSelectedSport());
                rvSports.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 100);
            }
        });

        show();
    }

    /**
     * Does nothing when the target section is already active or the context isn't a MainActivity;
     * otherwise it selects that bottom navigation item and then shows its fragment, in that order.
     */
    private void returnToView() {
        if (BottomDrawerHelper.getActiveMode() != mViewToReturn && mContext instanceof MainActivity) {
            ((MainActivity) mContext).selectBottomNavItem(mViewToReturn);
            ((MainActivity) mContext).displayFragment();
        }
    }

    /**
     * Sport cells (icon and name); the selected sport is highlighted.
     */
    private abstract static class SportAdapter extends RecyclerView.Adapter<SportAdapter.ViewHolder> {
        /**
         * The adapter's own copy of the sports, so later changes to the list passed in don't
         * affect the grid.
         */
        private final List<SportDescriptionJson> mSports = new ArrayList<>();

        SportAdapter(List<SportDescriptionJson> sports) {
            if (sports != null)
                mSports.addAll(sports);
        }

        /**
         * Called with the tapped cell's sport and implemented by the sheet.
         */
        abstract void onSportSelected(SportType sport);

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_selectgrid, parent, false);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // One listener per created view; it reads the SportType tag set in onBindViewHolder,
            // so a tap follows the sport the cell currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSportSelected((SportType) v.getTag());
                }
            });
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            SportType sport = mSports.get(position).getSport();
            Context context = holder.itemView.getContext();
            // The tag is set again on every bind because the listener from onCreateViewHolder
            // reads it.
            holder.itemView.setTag(sport);
            holder.ivLogo.setImageResource(sport.getImageResourceId());
            holder.tvName.setText(mSports.get(position).getSportName());
            // Only cells whose sport is the database's selected sport are highlighted.
            boolean selected = sport == PlayerDatabase.getInstance().getSelectedSport();
            holder.tvName.setTextColor(selected ? context.getColor(R.color.fscLineStar_white) : UtilityHelper.getColor1FromTheme(context));
            // Clearing the filter on cells that are not selected removes a highlight a recycled
            // view may still carry.
            if (selected)
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(context, UtilityHelper.getAccentColorFromTheme(context), holder.itemView);
            else
                holder.itemView.getBackground().clearColorFilter();
        }

        @Override
        public int getItemCount() {
            return mSports.size();
        }

        /**
         * Logo and name views of a sport cell, taken from the same row_selectgrid layout as the
         * props team grid.
         */
        static class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView ivLogo;
            final TextView tvName;

            ViewHolder(View itemView) {
                super(itemView);
                ivLogo = itemView.findViewById(R.id.ivLogo);
                tvName = itemView.findViewById(R.id.tvName);
            }
        }
    }
}
