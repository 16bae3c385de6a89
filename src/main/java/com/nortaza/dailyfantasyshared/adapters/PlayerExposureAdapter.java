/*
 * Lists players as rows that show team image, name, team, projection, salary, position and a
 * maximum-exposure control. `setItems` swaps in the list, and `onBindViewHolder` fills each row
 * through `processTeamRow` and alternates row backgrounds. Minus and plus step exposure by 25
 * within 0 to 100, and Exclude toggles between 0 and 100; each reports the new value through
 * `ViewClickedInterface`. Exclude also repaints its own row at once, and a row at 0 exposure is
 * dimmed. The context given to the constructor is cast to `Activity` for the drawers and controls.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;

import java.util.List;

public class PlayerExposureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * Passed to the team image lookup for each row.
     */
    protected SportPeriod mSportPeriod;

    /**
     * Held by reference, not copied: `setItems` stores the caller's list as is.
     */
    List<SalaryInfo> mItems = null;

    private Context mContext;
    private boolean mAlwaysExpanded = false;
    private int mLoadedBackgroundColor = 0;
    private int mLoadedBackgroundColorAlt = 0;
    private int mLoadedSeparatedColor = 0;
    private int mLoadedSeparatedColorAlt = 0;
    protected boolean mIsPremiumUser = false;
    /**
     * Cleared by `resetStatScrollState`.
     */
    public Parcelable state;


    public void resetStatScrollState()
    {
        state = null;
    }

    protected ViewClickedInterface mCallback = null;

    public RecyclerView touchedRV = null;
    public boolean isScrolling = false;
    public int scrollOffset = 0;
    public int sortIndex = 0;
    public int innerWidth = 0;

    public PlayerExposureAdapter(Context ctx, SportPeriod pPeriod){
        this.mContext = ctx;
        mSportPeriod = pPeriod;

        // Row and separator colours are resolved from the theme once here, so binding does not
        // look them up for each row.
        mLoadedBackgroundColor = UtilityHelper.getAltRowColorFromTheme(mContext);
        mLoadedBackgroundColorAlt = mContext.getColor(UtilityHelper.getColorDVOAStatsResourceId(mContext));
        mLoadedSeparatedColor = mContext.getColor(UtilityHelper.getColor8ResourceId(mContext));
        mLoadedSeparatedColorAlt = mContext.getColor(UtilityHelper.getColor5ResourceId(mContext));
    }

    public void setCallback(ViewClickedInterface pCallback)
    {
        mCallback = pCallback;
    }


    public List<SalaryInfo> getItems() {
        return mItems;
    }

    public void setItems(List<SalaryInfo> items)
    {
        // Accepts null, after which `getObj` returns null; `notifyDataSetChanged` then redraws all
        // rows.
        if (items == null)
            mItems = null;
        else
            mItems = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public SalaryInfo getObj(int p){

        if (mItems == null) return null;
        return mItems.get(p);
    }

    public int getItemViewType(int position) {
        return 2;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // every row is a player row (view type 2)
        if (viewType == 2) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.row_playerexposure, parent, false);
            final ViewHolderTeam viewHolderTeam = new ViewHolderTeam(v);

            // A tap opens the player drawer for the player the holder is bound to at tap time.
            // Nothing opens before the first bind, and errors are only printed.
            viewHolderTeam.llHeadshot.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View view) {

                    try {
                        if(viewHolderTeam.salaryInfo != null)
                            BottomDrawerHelper.showPlayerBottomDrawer((Activity)mContext, viewHolderTeam.salaryInfo, false, true, null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            return viewHolderTeam;
        }
        // Any view type other than 2 gets no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {

            if (holder instanceof ViewHolderTeam) {
                SalaryInfo dvoa = getObj(position);
                processTeamRow(dvoa, (ViewHolderTeam) holder);

                // Even positions take `mLoadedBackgroundColor` and odd positions
                // `mLoadedBackgroundColorAlt`; for example, position 3 uses the alternate colour.
                int colorToUse = mLoadedBackgroundColor;
                if (position % 2 == 0)
                    colorToUse = mLoadedBackgroundColor;
                else
                    colorToUse = mLoadedBackgroundColorAlt;

                ((ViewHolderTeam) holder).llCard.setBackgroundColor(colorToUse);
            }
        } catch (Exception err){

            UtilityHelper.report(err);
        }




    }

    private void processTeamRow(SalaryInfo salaryInfo, final ViewHolderTeam vhh){
        try
        {
            // Stored so that the holder's listeners, created once, act on the player currently
            // shown.
            vhh.salaryInfo = salaryInfo;


            ViewHelper.populateTeamImagePrimary(mSportPeriod, salaryInfo.getPlayerTeamId(), vhh.imgViewPlayer, null);

            vhh.tvRankRange.setText(salaryInfo.getName());

            String salaryTxt = "";
            // Salaries of 1000 or more show in thousands with one decimal, so 8500 gives "$8.5k"
            // and 1000 gives "$1.0k". Smaller salaries show whole, so 950 gives "$950".
            if (salaryInfo.getSalary() >= 1000)
                salaryTxt = String.format("$%.1fk", salaryInfo.getSalary() / 1000.0f);
            else
                salaryTxt = String.format("$%d", salaryInfo.getSalary());
            // Joins team abbreviation, projection to two decimals and salary, for example "BOS -
            // 23.45 FP - $8.5k".
            String secondTxt = String.format("%s - %.2f FP - %s", salaryInfo.getTeamAbbreviation(), salaryInfo.getProjected(), salaryTxt);
            vhh.tvSecondLine.setText(secondTxt);

            UtilityHelper.getColor4ResourceId(mContext);
            vhh.tvRankPosition.setText(String.format("%s -", salaryInfo.getPosition()));



            vhh.itemView.setTag(salaryInfo.getPlayerId());

            int maxExp = salaryInfo.getLockedMaxExp();

            // For example, 75 gives "75%"; the `%%` prints the percent sign.
            String exposureString = String.format("%d%%", maxExp);

            int outlineColor = 0;

            // 0 means excluded: the row is dimmed (all but its Exclude control) and the exclude outline turns red.
            // Otherwise the dimming is cleared, so a recycled row never keeps another player's.
            if (maxExp == 0) {
                vhh.dim(true);
                outlineColor = mContext.getColor(R.color.v95_red);
            } else {
                vhh.dim(false);
            }

            // The Exclude control is drawn icon-only and outlined red at 0 exposure, otherwise
            // with colour 0. The exposure control shows the percent between minus and plus icons,
            // 150 dp wide.
            BottomDrawerHelper.populateSharedTopcontrolOutlineIconOnly((Activity)mContext, vhh.buttonOverallExposureExclude, R.drawable.v95_icon_exlude, outlineColor, 40f);
            BottomDrawerHelper.populateSharedTopcontrolIncrementOutline((Activity)mContext, vhh.buttonOverallExposure, exposureString, "Max Exposure\n(v3 only)", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20f, UtilityHelper.convertDpToPixel(150, mContext));


        } catch (Exception err){
            // Failures here are printed, not reported, and the row may be left partly filled.
            err.printStackTrace();

        }
    }


    /**
     * Holder for an empty-state row; its text is fixed when it is created.
     */
    public class ViewHolderEmpty extends RecyclerView.ViewHolder {
        TextView tvEmptyText;
        public ViewHolderEmpty(View view) {

            super(view);
            tvEmptyText = (TextView) view.findViewById(R.id.tvEmptyText);
            tvEmptyText.setText("There is no Daily Matchup information available for this sport and/or period.");
        }
    }


    /**
     * Listeners are attached once in the constructor. They read `salaryInfo`, which
     * `processTeamRow` replaces on each bind, so they always act on the current player.
     */
    public class ViewHolderTeam extends RecyclerView.ViewHolder {
        LinearLayout llHeadshot;
        ImageView imgViewPlayer;

        TextView tvRankRange;
        TextView tvSecondLine;
        TextView tvRankPosition;

        SalaryInfo salaryInfo = null;

        LinearLayout llCard;
        LinearLayout buttonOverallExposureExclude;
        LinearLayout buttonOverallExposure;

        LinearLayout llExposureDec;
        LinearLayout llExposureInc;
        LinearLayout llExposureCenter;

        /** Dims an excluded player's row to 30%, all but its Exclude control, whose word must read to take him back. */
        void dim(boolean excluded) {
            // Fades the headshot, the container of the second text line and the exposure control.
            // The Exclude button keeps full opacity.
            for (View part : new View[]{llHeadshot, (View) tvSecondLine.getParent(), buttonOverallExposure}) part.setAlpha(excluded ? 0.3f : 1f);
        }


        public ViewHolderTeam(View view) {
            super(view);

            llCard = view.findViewById(R.id.llCard);

            llHeadshot = view.findViewById(R.id.llHeadshot);

            imgViewPlayer = view.findViewById(R.id.imgViewPlayer);
            tvRankRange = view.findViewById(R.id.tvRankRange);
            tvSecondLine = view.findViewById(R.id.tvSecondLine);
            tvRankPosition = view.findViewById(R.id.tvRankPosition);

            buttonOverallExposureExclude = view.findViewById(R.id.buttonOverallExposureExclude);
            buttonOverallExposure = view.findViewById(R.id.buttonOverallExposure);


            // The minus, plus and centre parts are looked up inside the exposure control's own
            // layout.
            llExposureDec = buttonOverallExposure.findViewById(R.id.llLeftInc);
            llExposureInc = buttonOverallExposure.findViewById(R.id.llRightInc);
            llExposureCenter = buttonOverallExposure.findViewById(R.id.llCenter);

            llExposureCenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the drawer for setting this player's exposures in detail.
                    BottomDrawerHelper.showAdjustExposures((Activity) mContext, salaryInfo);
                }
            });

            llExposureDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Steps down by 25 with a floor of 0: 60 gives 35, and 20 gives 0. Only the
                    // callback is told; this listener does not repaint the row.
                    int curMax = salaryInfo.getLockedMaxExp();
                    if (curMax < 25) curMax = 0;
                    else
                        curMax -= 25;

                    mCallback.onExposureValueUpdated(curMax, salaryInfo);

                }
            });

            llExposureInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Steps up by 25 with a cap of 100: 60 gives 85, and 90 gives 100.
                    int curMax = salaryInfo.getLockedMaxExp();
                    if (curMax + 25 > 100) curMax = 100;
                    else
                        curMax += 25;

                    mCallback.onExposureValueUpdated(curMax, salaryInfo);

                }
            });

            buttonOverallExposureExclude.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mCallback != null) {
                        int curMax = salaryInfo.getLockedMaxExp();
                        // Toggles exposure: 0 becomes 100, and any other value, such as 50,
                        // becomes 0.
                        mCallback.onExposureValueUpdated(curMax == 0 ? 100 : 0, salaryInfo);

                        // Repaints the percent, dimming and outline right away from the new value,
                        // using the same rules as `processTeamRow`, so the row matches what a
                        // later bind would draw.
                        curMax = curMax == 0 ? 100 : 0;
                        String exposureString = String.format("%d%%", curMax);
                        BottomDrawerHelper.populateSharedTopcontrolIncrementOutline((Activity) mContext, buttonOverallExposure, exposureString, "Max Exposure\n(v3 only)", R.drawable.v95_icon_minus, R.drawable.v95_icon_plus2, 0, 20f, UtilityHelper.convertDpToPixel(150, mContext));


                        int outlineColor = 0;

                        if (curMax == 0) {
                            dim(true);
                            outlineColor = mContext.getColor(R.color.v95_red);
                        } else {
                            dim(false);
                        }

                        BottomDrawerHelper.populateSharedTopcontrolOutlineIconOnly((Activity) mContext, buttonOverallExposureExclude, R.drawable.v95_icon_exlude, outlineColor, 40f);

                    }
                }
            });
        }
    }


    /**
     * Forwards to the callback when one is set.
     */
    protected void onStatsPopulated(List<StatInfo> statInfoList, List<String> columnList) {

        if (mCallback != null) {
            mCallback.onStatsPopulated(statInfoList, columnList);
        }
    }

    /**
     * The adapter itself calls only `onExposureValueUpdated` and `onStatsPopulated`. Exposure
     * values arrive already clamped to 0 to 100.
     */
    public interface ViewClickedInterface
    {
        void onViewClicked();
        int headerScrollAmount();
        void onStatsPopulated(List<StatInfo> statInfoList, List<String> columnList);

        void onStatRecyclerViewCreated(RecyclerView rv);

        void onExposureValueUpdated(int value, SalaryInfo player);
    }

}
