package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.PeriodMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    private List<SalaryInfo> mList = new ArrayList<>();
    protected List<SalaryInfo> mExpandedItems = new ArrayList<>();
    protected List<SalaryInfo> mExpandedQuickStatItems = new ArrayList<>();
    private Context mContext = null;
    private boolean mIsSingleDisplayAdapter = false;
    private List<PositionRequirement> mPositionRequirements = null;
    private Lineup mLineupBuilder = null;
    private boolean mLineupBuilderAddMode = false;
    private SalaryItemClickedCallback mCallback = null;
    private SportType mSport = SportType.None;
    private int currentMaxAlertWidth = 0;
    private boolean mAdapterIsInDialog = false;

    public class ViewHolderBuilder extends PlayerGenericViewHolder {
        int rowIndex;
        int lastTextColor = -100;
        int lastValueTypeface = -100;
        boolean mDrewExpanded;
        LinearLayout llLineupBuilderContent;
        ImageView ivLineupBuilderImg;
        View vShadow;
        public ViewHolderBuilder(View pItemView) {
            super(pItemView);
            mDrewExpanded = false;

            llBackgroundOuter = (LinearLayout) pItemView.findViewById(R.id.llBuilderRowParent);

            llBackgroundInner = (LinearLayout) pItemView.findViewById(R.id.llBackgroundInner);
            llLineupBuilderContent = (LinearLayout) pItemView.findViewById(R.id.llLineupBuilderContent);
            ivLineupBuilderImg = (ImageView) pItemView.findViewById(R.id.ivLineupBuilderImg);
            vShadow = pItemView.findViewById(R.id.vShadow);

            Rect displayRectangle = new Rect();
            // The holder reads the outer adapter's fields while it is being built, so mContext
            // must be an Activity and mSport and mIsSingleDisplayAdapter must be set before any
            // row is created, or this cast throws.
            Window window = ((Activity) mContext).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(((Activity) mContext).getWindow().getAttributes());

            boolean simpleDisplay = mIsSingleDisplayAdapter;

            // Name lines take 40% of the visible width in the single display adapter and 50%
            // otherwise, e.g. 432 or 540 px on a 1080 px frame.
            float percentage = simpleDisplay ? .4f : .50f;
            int width = displayRectangle.width();
            width = (int)(displayRectangle.width() * percentage);
            tvPlayerSecondLine.setWidth(width);
            tvPlayerThirdLine.setWidth(width);
            boolean showIcons = PrefSingleton.getInstance().getShowPhotos() && (mSport.hasTeamLogo() || mSport.hasPlayerIcon());
            int showIconWidth = showIcons ? 50 : 0;
            int maxAlertWidth = 100 + showIconWidth;

            // Room for the lock icon and its padding.
            maxAlertWidth += 40;
            // Reserved width in dp: 100, plus 50 when icons show, plus 40 for the lock, plus 100.
            // With icons that is 290 dp.
            maxAlertWidth += 100;

            maxAlertWidth = (int)UtilityHelper.convertDpToPixel(maxAlertWidth,mContext);
            // Some padding just to make sure the alerts don't go outside of the bounds.
            maxAlertWidth += (int)UtilityHelper.convertDpToPixel(10,mContext);

            // Worked example at density 3 on a 1080 px wide frame: 290 dp is 870 px, plus 30 px
            // padding is 900 px, leaving 180 px for alerts. Every new holder overwrites this
            // shared adapter field with the same value.
            currentMaxAlertWidth =displayRectangle.width() - maxAlertWidth;
            // Set the width
            lvPlayerAlerts.getLayoutParams().width = currentMaxAlertWidth;

            pItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        UtilityHelper.hideKeyboard((Activity)mContext);

                        boolean dontToggle = false;
                        if (salaryInfo != null){
                            // A locked row opens the purchase screen, but dontToggle stays false,
                            // so its quick-stat state still toggles and the click callback still
                            // fires.
                            if (salaryInfo.getLocked()){
                                NavigationHelper.gotoPurchaseActivity((Activity)mContext);
                            } else {
                                // This handler only removes rows from mExpandedItems and never
                                // adds them; opening a row only changes mExpandedQuickStatItems.
                                if (mExpandedItems.contains(salaryInfo)) {
                                    mExpandedItems.remove(salaryInfo);
                                } else {
                                    // Show the player popup instead of expanding the row when that setting is chosen.
                                    int ToggleExpandType = PrefSingleton.getInstance().getToggleExpandSetting();
                                    // Setting 2 opens a popup instead of toggling the row, but
                                    // never in the single display adapter or when the adapter is
                                    // inside a dialog.
                                    if(ToggleExpandType == 2 && !mIsSingleDisplayAdapter && !mAdapterIsInDialog){
                                        LineStarDialogHelper.showPlayerPopupDialog((Activity)mContext,salaryInfo);
                                        dontToggle = true;
                                    }
                                }
                            }
                        }
                        if (!dontToggle){
                            if (mExpandedQuickStatItems.contains(salaryInfo)) {
                                mExpandedQuickStatItems.remove(salaryInfo);
                            } else {
                                mExpandedQuickStatItems.add(salaryInfo);
                            }
                            triggerOnItemClicked(rowIndex, salaryInfo);
                        }
                    }catch (Exception ex){
                        // Exceptions here are only printed; the click is otherwise ignored.
                        ex.printStackTrace();
                    }
                }
            });


            mStatAdapter.setCallback(new v95_StatAdapter.StackHeadAdapterEventsCallback() {
                @Override
                public void onHeadTapped(StatInfo.StatType statType, int mSalaryId, PlayerDatabase.PlayerSortMode sortMode,PropSortMode propSortMode, int advancedSortColumnIndex,
                        String pAdvancedLabel) {
                    // Taps on the header itself (no salary id) are ignored.
                    if (mSalaryId > 0) {

                        SalaryInfo salInfo = null;
                        // Linear search by salary id where the first match wins. If the id is not
                        // in mList the tap does nothing, not even a vibration.
                        for(SalaryInfo info : mList){
                            if(mSalaryId == info.getSalaryId()){
                                salInfo = info;
                                break;
                            }
                        }

                        if(salInfo != null) {
                            VibrationHelper.vibratePhone(mContext);

                            if (statType == StatInfo.StatType.LIKE){
                                // Likes are not handled here.

                            }
                            else if(statType == StatInfo.StatType.CHAT) {

                                BottomDrawerHelper.showPlayerBottomDrawer((Activity)mContext,salInfo,true);

                            } else if (advancedSortColumnIndex >= 0){
                                PeriodMatchupDataJson advancedMode = PlayerDatabase.getInstance().getSelectedAdvancedSortMode();
                                if (advancedMode != null) {
                                    // This is where we sort by an advanced column!
                                    PlayerDatabase.getInstance().setAdvancedSortMode(advancedMode.Id, advancedSortColumnIndex, true);
                                    UtilityHelper.showCustomToast(mContext, String.format("Sorting by %s", advancedMode.Columns.get(advancedSortColumnIndex)));
                                }

                            } else {
                                // The toast appears only when the mode actually changes, but the
                                // sort mode is set every time.
                                if (PlayerDatabase.getInstance().getSortMode() != sortMode){
                                    UtilityHelper.showCustomToast(mContext, String.format("Sorting by %s", sortMode.getDescription()));
                                }
                                PlayerDatabase.getInstance().setSortMode(sortMode);
                            }
                        }

                    }
                }
            });
            // This is where we click on the lineup builder icon
            llLineupBuilderContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        // Taps on the builder icon do nothing when no lineup builder is attached.
                        if (mLineupBuilder != null){
                            SlateJson slate = mLineupBuilder.getSlate();
                            int playerLineupIndex = mLineupBuilder.getPlayerLineupIndex(salaryInfo);
                            // Only a player not yet in the lineup, with the builder in add mode,
                            // takes the add path. A player already in the lineup goes to the
                            // removal branch.
                            boolean addMode = mLineupBuilderAddMode && playerLineupIndex < 0;

                            //Verify we're adding a player to the validate position here rather than in the Lineup class.
                            //Only check for "addMode" which means we have available spot to add and we're not clicking an existing player.
                            if (addMode) {
                                if (mPositionRequirements != null) {
                                    int requirementIndex = -1;

                                    //Add the player into the first open spot whose requirement the player matches.

                                    SalaryInfo[] list = mLineupBuilder.getList();
                                    if (list != null && mPositionRequirements != null) {
                                        // Scans slots in order and takes the first empty one whose
                                        // requirement the player meets. With slots [P1, null,
                                        // null] and requirements [QB, RB, FLEX], an RB goes to
                                        // index 1. Slots past the end of the requirement list are
                                        // never chosen.
                                        for (int i=0; i<list.length; i++){
                                            if (list[i] == null){
                                                if (i < mPositionRequirements.size() && mPositionRequirements.get(i).doesPlayerMatchRequirement(salaryInfo)) {
                                                    requirementIndex = i;
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    if (mLineupBuilderAddMode &&  requirementIndex >= 0){
                                        //We have to check for requirement index for custom slate because it "fills" the missed spots with null value.
                                        ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_lock_locked);
                                        int colorResource = R.color.v95_green2;
                                        UtilityHelper.ApplyColorFilter(mContext, colorResource, ivLineupBuilderImg);
                                        mLineupBuilder.AddPlayer(salaryInfo ,requirementIndex,null,true);
                                        if(mCallback != null){
                                            mCallback.onSalaryItemAdded(salaryInfo);
                                        }

                                    }else{
                                        // With no matching open slot nothing is added and the icon
                                        // stays as it is; only a log line is written.
                                        Log.e("FSC","Position Requirement Index not found to Add Player to lineup!");
                                    }
                                } else {
                                    // Add the player into the spot selected in the builder.

                                    final SalaryInfo salaryToAdd = salaryInfo;

                                    // Without a requirement list, the target slot comes from the
                                    // position chosen in the builder, mapped through the slate. A
                                    // negative index means that position is not in the slate.
                                    int index = slate.getRequirementIndex(mLineupBuilder.getBuilderPos());
                                    if (index >= 0 && canPlayerFillAnySpot(salaryInfo) ){
                                        ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_lock_locked);
                                        int colorResource = R.color.v95_green2;
                                        UtilityHelper.ApplyColorFilter(mContext, colorResource, ivLineupBuilderImg);
                                        mLineupBuilder.AddPlayer(salaryInfo, index, null, true);

                                        if(mCallback != null)
                                            mCallback.onSalaryItemAdded(salaryInfo);
                                    } else {
                                        // The player can't fill the selected spot: tell the user why.

                                        String cantReplaceReason = canPlayerFillAnySpotReason(salaryInfo);

                                        Log.e("FSC","Position Requirement Index not found to Add Player to lineup!");

                                        //Let them Replace anyway.
                                        new AlertDialog.Builder(mContext)
                                                .setTitle("Sorry!")
                                                .setMessage(String.format("Reason: %s",cantReplaceReason))
                                                .setPositiveButton("Don't Replace", null)
                                                .setNegativeButton("Do It Anyway", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_lock_locked);
                                                        int colorResource = R.color.v95_green2;
                                                        UtilityHelper.ApplyColorFilter(mContext, colorResource, ivLineupBuilderImg);
                                                        mLineupBuilder.AddPlayer(salaryToAdd ,index,null,true);
                                                        if(mCallback != null)
                                                            mCallback.onSalaryItemAdded(salaryToAdd);
                                                    }
                                                }).show();
                                    }
                                }
                            } else {
                                ivLineupBuilderImg.setImageResource(R.drawable.v95_icon_unlocked);
                                int colorResource = UtilityHelper.getColor4ResourceId(mContext);
                                UtilityHelper.ApplyColorFilter(mContext, colorResource, ivLineupBuilderImg);
                                mLineupBuilder.removePlayer(playerLineupIndex,null,true);
                                if(mCallback != null)
                                    mCallback.onSalaryItemRemoved();
                            }
                            // After any add or remove, the slate is given the current building
                            // lineup.
                            if (slate != null){
                                slate.setBuildingLineup(mLineupBuilder);
                            }

                            Log.d("ProjectionsDebug", String.format("Refresh Called 21"));
                            // Rebinds every row, not just the tapped one.
                            notifyDataSetChanged();

                        }
                    }catch (Exception ex){
                        // Any exception is reported and swallowed, so a failure part way through
                        // can leave the icon changed without the lineup change.
                        UtilityHelper.report(ex);
                    }
                }
            });
        }
    }
}
