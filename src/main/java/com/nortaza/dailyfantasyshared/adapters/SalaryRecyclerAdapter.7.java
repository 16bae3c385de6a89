package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.List;

public class SalaryRecyclerAdapter
        extends SyncedHorizontalScrollRecyclerAdapter {

    private List<SalaryInfo> mList = new ArrayList<>();
    // Players whose rows are expanded in the main view.
    protected List<SalaryInfo> mExpandedItems = new ArrayList<SalaryInfo>();
    // Players whose quick stats are expanded.
    protected List<SalaryInfo> mExpandedQuickStatItems = new ArrayList<SalaryInfo>();
    private Context mContext = null;

    private boolean mIsSingleDisplayAdapter = false;
    private boolean mAdapterIsInDialog = false;

    /**
     * Read only in the holder constructor; a holder keeps the layout chosen when it was created,
     * so changing this later does not restyle existing rows.
     */
    public int salaryView = 0;

    public class ViewHolderMain extends PlayerGenericViewHolder {
        ViewGroup parent;
        FrameLayout llFront;

        public ViewHolderMain(final View itemView) {
            super(itemView);
            llBackgroundOuter = (LinearLayout) itemView.findViewById(R.id.llBackgroundOuter);
            llBackgroundInner = (LinearLayout) itemView.findViewById(R.id.llBackgroundInner);
            llFront = (FrameLayout) itemView.findViewById(R.id.llFront);
            llSubRequired = (LinearLayout) itemView.findViewById(R.id.llSubRequired);
            vShadowExclude = itemView.findViewById(R.id.vShadowExclude);

            Rect displayRectangle = new Rect();
            // mContext must be an Activity before any holder is built; the window, the popups and
            // the purchase screen all cast it, so a plain Context throws here.
            Window window = ((Activity) mContext).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(((Activity) mContext).getWindow().getAttributes());

            boolean isSingleDisplay = mIsSingleDisplayAdapter;
            int parentWidth = displayRectangle.width();
            int tvWidth = displayRectangle.width() / 12;
            int playerInfoWidth = displayRectangle.width();

            RecyclerView.LayoutParams vglpFront = (RecyclerView.LayoutParams) llFront.getLayoutParams();
            FrameLayout.LayoutParams vglpExclude = (FrameLayout.LayoutParams) vShadowExclude.getLayoutParams();

            // Only this branch keeps the horizontal stats row; it changes the margin on the
            // existing params object without setting them again, while the else branch reapplies
            // both params.
            if (!mIsSingleDisplayAdapter && !hideScrollingStats() && salaryView == 2) {
                vglpFront.setMargins(0, (int)UtilityHelper.convertDpToPixel(2,mContext), 0, 0);
            } else {
                recyclerHorizontalStats.setVisibility(View.GONE);
                // Front height is fixed at 53dp only when scrolling stats are hidden and the view
                // is not 2; otherwise it wraps content. The exclude shadow is 92dp either way.
                if (hideScrollingStats() && salaryView != 2) {
                    vglpFront.setMargins(0, 0, 0, 0);
                    vglpFront.height = (int)UtilityHelper.convertDpToPixel(53,mContext);
                    vglpExclude.height = (int)UtilityHelper.convertDpToPixel(92,mContext);
                } else {

                    vglpFront.setMargins(0, 0, 0, 0);
                    vglpFront.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    vglpExclude.height = (int)UtilityHelper.convertDpToPixel(92,mContext);
                }
                llFront.setLayoutParams(vglpFront);
                vShadowExclude.setLayoutParams(vglpExclude);
            }


            // Shorter exclude shadow for the single display adapter
            if (mIsSingleDisplayAdapter) {
                vglpExclude.height = (int)UtilityHelper.convertDpToPixel(53,mContext);
                vShadowExclude.setLayoutParams(vglpExclude);
            }
            tvProjText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d ("Salary RV","Show adjust projections popup");
                    BottomDrawerHelper.showAdjustProjections((Activity) mContext,salaryInfo);
                }
            });

            // Taps on the stat header carry only a salary id; ids of zero or below, or ids not
            // found in mList, are ignored. The first matching row wins.
            mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                @Override
                public void onHeadTapped(StatInfo.StatType idx, int salaryId, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int advancedSortColumn, String headerName) {
                    // Find the salary info in mList using salaryId
                    if (salaryId > 0) {
                        SalaryInfo si = null;

                        for (SalaryInfo salInfo : mList) {
                            if (salaryId == salInfo.getSalaryId()) {

                                si = salInfo;
                                break;
                            }
                        }
                        if (si != null) {
                            VibrationHelper.vibratePhone(mContext);
                            if (idx == StatInfo.StatType.LIKE) {

                                likeExcludePlayer(true, si);
                            } else if (idx == StatInfo.StatType.CHAT) {
                                BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, si, true);
                            } else if (advancedSortColumn >= 0) {
                                PeriodMatchupDataJson mmd = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                if (mmd != null) {
                                    PlayerDatabase.getInstance().setAdvancedSortMode(mmd.Id,advancedSortColumn,true);
                                    // advancedSortColumn must be a valid index into the selected
                                    // mode's Columns, or get throws.
                                    UtilityHelper.showCustomToast(mContext,String.format("Sorting by %s",mmd.Columns.get(advancedSortColumn)));
                                }
                            } else {
                                // The toast shows only when the mode changes, but the sort mode is
                                // set on every tap.
                                if (PlayerDatabase.getInstance().getSortMode() != sortMode)
                                    UtilityHelper.showCustomToast(mContext, String.format("Sorting by %s", sortMode.getDescription()));
                                PlayerDatabase.getInstance().setSortMode(sortMode);
                            }
                        }
                    }
                }
            });

            // Set the OnClickListener on the item view
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        UtilityHelper.hideKeyboard((Activity)mContext);
                        if (salaryInfo != null) {
                            if (salaryInfo.getLocked()) {
                                NavigationHelper.gotoPurchaseActivity((Activity) mContext);

                            } else if (mExpandedItems.contains(salaryInfo)) {
                                mExpandedItems.remove(salaryInfo);
                            } else {
                                int expandMode = PrefSingleton.getInstance().getToggleExpandSetting();
                                boolean isInDialog = mAdapterIsInDialog;

                                // Expand mode 2 opens a popup instead of expanding the row
                                if (expandMode == 2 && !mIsSingleDisplayAdapter && !mAdapterIsInDialog) {

                                    LineStarDialogHelper.showPlayerPopupDialog((Activity) mContext, salaryInfo);
                                    // This return skips the quick-stat toggle and
                                    // triggerOnItemClicked below, so in popup mode the row's state
                                    // and the click listener never change.
                                    return;
                                }
                                // Expand mode 1 keeps only this row expanded
                                if (expandMode == 1) {

                                    // Copy first so removing from mExpandedItems during the loop
                                    // does not throw ConcurrentModificationException.
                                    List<SalaryInfo> itemsToDelete = new ArrayList<>();
                                    itemsToDelete.addAll(mExpandedItems);
                                    for (SalaryInfo item : itemsToDelete) {
                                        // Compared by reference, so only this exact object
                                        // survives; an equal copy of it would still be removed.
                                        if (salaryInfo == item)
                                            continue;
                                        mExpandedItems.remove(item);
                                    }
                                }

                            }
                        }
                        // This toggle runs for every click that gets here, including locked rows
                        // and rows just collapsed, and is tracked apart from mExpandedItems.
                        if (mExpandedQuickStatItems.contains(salaryInfo)) {
                            mExpandedQuickStatItems.remove(salaryInfo);
                        } else {
                            mExpandedQuickStatItems.add(salaryInfo);
                        }
                        triggerOnItemClicked(rowIndex, salaryInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Only logged-in subscribers can change the status; others get a toast. Asking for the
         * current status again resets it to None. For example, Love then like gives None.
         */
        public void likeExcludePlayer(boolean like, SalaryInfo si) {

            if (si != null) {
                if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                    UtilityHelper.showCustomToast(mContext, "You must be a LineStar premium member to Love or Hate players.");
                } else {
                    // Toggle between the requested status and None
                    if (like) {
                        PlayerDatabase.getInstance().setPlayerLoveHate(si, si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Love ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Love, true);
                    } else {
                        PlayerDatabase.getInstance().setPlayerLoveHate(si, si.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate ? SalaryInfo.LoveHateStatus.None : SalaryInfo.LoveHateStatus.Hate, true);
                    }
                }

            }

        }

        /**
         * Returns None when no row is bound.
         */
        public SalaryInfo.LoveHateStatus getPlayerLikeStatus() {
            if (salaryInfo != null) {
                return salaryInfo.getLoveHateStatus();
            } else {
                return SalaryInfo.LoveHateStatus.None;
            }
        }

        public void likeExcludePlayer(boolean like) {
            if (salaryInfo != null)
            {
                likeExcludePlayer(like, salaryInfo);
            }
        }
    }

    /**
     * Both premium texts open the purchase screen.
     */
    public class ViewHolderFooter extends RecyclerView.ViewHolder {
        public TextView tvPremium;
        public TextView tvPremium2;
        public LinearLayout llFooter;

        public ViewHolderFooter(View itemView) {
            super(itemView);
            llFooter = (LinearLayout) itemView.findViewById(R.id.llPremium);
            tvPremium = (TextView) itemView.findViewById(R.id.tvPremium);
            tvPremium2 = (TextView) itemView.findViewById(R.id.tvPremium2);
            tvPremium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });

            tvPremium2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });

        }
    }
}
