/*
 * Shows the daily dashboard for one selected game as a RecyclerView list: a team matchup row, a
 * header showing whether each side's lineup is confirmed, one row per lineup slot pairing an away
 * player with a home player, and a closing key row. Callers hand it the dashboard with
 * setDashboard, then pick a game with setGame, which reads the subscription flag, looks up that
 * game's weather in the dashboard and refreshes the list. Row layout is computed from
 * mSelectedGame on every call: getItemCount, getItemViewType and getItem all derive positions from
 * the game's Slots list and optional starting-pitcher slot. Non-subscribers only ever see the key
 * row with a purchase prompt. Tapping a player half of a row walks up to the row's holder,
 * resolves the player's SalaryInfo through the period and opens a player popup.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardSlot;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherSliceJson;

import java.util.ArrayList;
import java.util.List;

import static com.nortaza.dailyfantasyshared.helpers.UtilityHelper.getColor1ResourceId;
import static com.nortaza.dailyfantasyshared.helpers.UtilityHelper.getColor2ResourceId;
import static com.nortaza.dailyfantasyshared.helpers.UtilityHelper.getColorLightGreenResourceId;
import static com.nortaza.dailyfantasyshared.helpers.UtilityHelper.getColorLightRedResourceId;

public class DailyDashboardAdapter extends RecyclerView.Adapter<DailyDashboardAdapter.DailyDashbordViewHolder> {

    /**
     * Activity rather than a plain Context, because the view holders read its window's visible
     * frame to size columns and the key row passes it to the purchase navigation.
     */
    private Activity mContext;
    /**
     * Source of SalaryInfo lookups by salary id, used for the popups and the headshots, and of the
     * initial sport.
     */
    private SportPeriod mPeriod;
    /**
     * Null means no game is chosen; every row-count and row-type decision branches on this.
     */
    private DailyDashboardGame mSelectedGame = null;
    private SportType mSport = SportType.None;
    /**
     * Set only inside setGame from the user profile; while false the list collapses to the single
     * key row.
     */
    private boolean mIsPremiumUser = false;
    /**
     * Must be set before setGame, since setGame reads the weather for the chosen game from it.
     */
    private DailyDashboardJson mDashboard = null;
    /**
     * Weather for the selected game. It is refreshed only when setGame receives a non-null game,
     * so a null game leaves the previous value in place.
     */
    private GameWeatherJson mGameWeather = null;
    private List<DailyDashboardSlot> mSlots = new ArrayList<>();
    /**
     * Zero means "use the window's visible width". It is read in the header and player holder
     * constructors, so it only affects holders created after it is set.
     */
    private int dialogWidth = 0;

    /**
     * The sport starts out as the period's sport and can be overridden later with setSport.
     */
    public DailyDashboardAdapter(Activity ctx, SportPeriod nextPeriod) {
        this.mPeriod = nextPeriod;
        this.mContext = ctx;
        mSport = nextPeriod.getSport();
    }

    /**
     * Holders that already exist keep the widths they computed, so call this before the list first
     * creates its rows.
     */
    public void setDialogWidth(int newWidth){
        dialogWidth = newWidth;
    }

    /**
     * Type codes: 0 empty message, 1 team matchup, 3 key/footer, 4 player slot row, 5
     * confirmed/expected header; each maps to a holder class in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {

        // Matches getItemCount returning 1 for non-subscribers, so their only row is the key with
        // the purchase prompt.
        if (!mIsPremiumUser)
            return 3;

        DailyDashboardSlot dashboardViewModel = getItem(position);
        int t = this.getActualRowCount();

        // With no game, getItemCount is 1 and the single row is the empty message.
        if ((position == 0 && null == mSelectedGame) || mSelectedGame == null) {
            return 0;
        } else if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 5;
        } else if (position > t + 1) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Layout for r > 0 player rows: position 0 matchup, 1 header, 2..r+1 players, r+2 key, hence r
     * + 3. With no rows the count is 1, which gives the empty row when there is no game and the
     * matchup row when a game has no slots.
     */
    @Override
    public int getItemCount() {

        if (!mIsPremiumUser)
            return 1;

        int r = getActualRowCount();

        // Example: 9 lineup slots plus a starting-pitcher slot give r = 10 and 13 rows, with
        // players at positions 2 through 11 and the key at 12.
        if (r > 0) {
            return r + 3;
        } else {
            return 1;
        }
    }

    /**
     * This does not refresh the list. The new dashboard's weather is only picked up on the next
     * setGame.
     */
    public void setDashboard(DailyDashboardJson newDashboard) {
        mDashboard = newDashboard;
    }

    /**
     * This does not refresh the list. It changes the slot labels, rank visibility, colours and
     * headshot rules on the next bind.
     */
    public void setSport(SportType sportType) {
        mSport = sportType;
    }

    /**
     * The only place the subscription flag is refreshed, and the only method here that calls
     * notifyDataSetChanged, so it is the call that makes new data visible.
     */
    public void setGame(DailyDashboardGame selectedGame) {

        this.mSelectedGame = selectedGame;
        NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();

        // If no profile is loaded, the previous premium flag is kept. It starts out false.
        if (null != profile)
            this.mIsPremiumUser = profile.isSubscribed();

        // The weather lookup needs both a game and a dashboard. A missing dashboard gives null
        // weather.
        if (null != this.mSelectedGame)
            mGameWeather = (null != mDashboard) ?
                    mDashboard.getWeather(this.mSelectedGame.mGameInfo.getGameId()) :
                    null;

        this.notifyDataSetChanged();
    }

    /**
     * Drops the game, dashboard and weather but does not notify the adapter, so rows already on
     * screen stay as they are until a later setGame.
     */
    public void clear() {
        this.mDashboard = null;
        this.mSelectedGame = null;
        this.mGameWeather = null;
    }

    /**
     * Counts player rows: one per entry in Slots plus one if the game has a starting-pitcher slot.
     * It is 0 with no game, and a null Slots list counts as 0 while a pitcher slot still adds 1.
     */
    private int getActualRowCount() {

        int r = 0;

        if (null != mSelectedGame) {

            if (null != mSelectedGame.Slots) {
                r = mSelectedGame.Slots.size();
            }

            // The pitcher slot occupies its own row at position 2, ahead of the regular slots.
            if (null != mSelectedGame.mStartingPitchers) {
                r = r + 1;
            }

        }

        return r;

    }

    /**
     * Maps an adapter position to the slot shown there, or null for the matchup and header rows,
     * for positions past the slots, and whenever Slots is null, even if a pitcher slot exists.
     */
    public DailyDashboardSlot getItem(int position) {

        // the first two rows are the team matchup and the header
        if (null == mSelectedGame || null == mSelectedGame.Slots || position == 0 || position == 1) {
            return null;
        }

        // the 3rd row (index=2) holds the starting pitchers when present
        if (position == 2 && null != mSelectedGame.mStartingPitchers) {
            return mSelectedGame.mStartingPitchers;
        }

        // skip the two leading rows
        int slotIdx = position - 2;

        // skip one more index for the pitcher slot
        if (null != mSelectedGame.mStartingPitchers) {
            // The pitcher row at position 2 pushes the slots down by one. Example: with pitchers
            // present, position 5 maps to Slots[2]; without them it maps to Slots[3].
            slotIdx = position - 3;
        }

        // The key row at the end falls past the list and gets null here.
        if (slotIdx < mSelectedGame.Slots.size()) {
            return mSelectedGame.Slots.get(slotIdx);
        }

        return null;
    }

    /**
     * Inflates the layout for the type code from getItemViewType. Click listeners are attached
     * once here rather than on every bind, and they find their data through the holder at click
     * time.
     */
    @Override
    public DailyDashbordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_emptyrow, parent, false);
                DailyDashbordViewHolderEmpty vhEmpty = new DailyDashbordViewHolderEmpty(view);
                viewHolder = vhEmpty;
                break;
            }
            case 1: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_team_matchup, parent, false);
                DailyDashbordViewHolderTeams vhTeams = new DailyDashbordViewHolderTeams(view);
                viewHolder = vhTeams;
                break;
            }
            case 2: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_weather, parent, false);
                DailyDashbordViewHolderWeather vhWeather = new DailyDashbordViewHolderWeather(view);
                viewHolder = vhWeather;
                break;
            }
            case 3: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_dailydashboardkey, parent, false);
                DailyDashbordViewHolderKey vhKey = new DailyDashbordViewHolderKey(view);
                viewHolder = vhKey;

                // Opens the purchase screen. The premium area is only shown to non-subscribers in
                // onBindViewHolder.
                vhKey.llPremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavigationHelper.gotoPurchaseActivity(mContext);
                    }
                });

                break;
            }
            case 4: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.row_dailydashboard, parent, false);
                DailyDashbordViewHolderPlayer vhPlayer = new DailyDashbordViewHolderPlayer(view);
                viewHolder = vhPlayer;

                // Shared listeners. They tell rows apart through the holder that onBindViewHolder
                // stores as the row view's tag, not through captured positions.
                vhPlayer.llAwayPlayer.setOnClickListener(onAwayTeamPlayerClick);
                vhPlayer.llHomePlayer.setOnClickListener(onHomeTeamPlayerClick);

                break;
            }
            case 5: {
                View view = LayoutInflater.from(mContext).inflate(R.layout.dailydashboard_header, parent, false);
                DailyDashbordViewHolderHeader vhHeader = new DailyDashbordViewHolderHeader(view);
                viewHolder = vhHeader;
                break;
            }
        }

        return (DailyDashbordViewHolder) viewHolder;
    }

    /**
     * Opens the player popup for the away player of the tapped row. It returns silently if the row
     * has no slot, no away player, or no matching SalaryInfo in the period.
     */
    private View.OnClickListener onAwayTeamPlayerClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            try {
                DailyDashbordViewHolderPlayer holder = (DailyDashbordViewHolderPlayer) getViewHolder(view);

                if (null == holder || null == holder.slotItem || null == holder.slotItem.AwayTeamPlayer)
                    return;

                // The dashboard player carries only a salary id, so the full SalaryInfo is looked
                // up in the period.
                SalaryInfo playerInfo = mPeriod.findSalaryInfoFromSalaryId(holder.slotItem.AwayTeamPlayer.PlayerSalaryId);

                //no player info
                if (null == playerInfo)
                    return;

                LineStarDialogHelper.showPlayerPopupDialog(mContext, playerInfo);
            }catch(Exception ex){
                UtilityHelper.report(ex);
            }
        }
    };

    /**
     * Same as the away listener, but for the home player of the tapped row.
     */
    private View.OnClickListener onHomeTeamPlayerClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            try {

                DailyDashbordViewHolderPlayer holder = (DailyDashbordViewHolderPlayer) getViewHolder(view);

                if (null == holder || null == holder.slotItem || null == holder.slotItem.HomeTeamPlayer)
                    return;

                SalaryInfo playerInfo = mPeriod.findSalaryInfoFromSalaryId(holder.slotItem.HomeTeamPlayer.PlayerSalaryId);

                //no player info
                if (null == playerInfo)
                    return;

                LineStarDialogHelper.showPlayerPopupDialog(mContext, playerInfo);
            }catch(Exception ex){
                UtilityHelper.report(ex);
            }
        }
    };

    /**
     * Starts at the clicked child view and climbs the parent chain to the first view whose tag is
     * one of this adapter's holders. That is the row root, because onBindViewHolder tags each
     * itemView with its holder.
     */
    private DailyDashbordViewHolder getViewHolder(View v) {

        while (v != null) {
                Object t = v.getTag();
                if (t != null) {
                    if (t instanceof DailyDashbordViewHolder) {
                        return ((DailyDashbordViewHolder) t);
                    }
                }

                // The climb ends when a parent is not a View, such as the view root, and then null
                // is returned.
                ViewParent vp = v.getParent();
                if (vp instanceof View) {
                    v = (View)vp;
                } else {
                    v = null;
                }
        }

        return null;
    }

    /**
     * Binds by holder class rather than view type. The tag and row index are set on every row
     * first, so click lookups work for any row type.
     */
    @Override
    public void onBindViewHolder(DailyDashbordViewHolder holder, final int position) {

        DailyDashboardSlot ptp = null;
        ptp = getItem(position);
        // Required by getViewHolder; without this tag the player click listeners find no holder
        // and do nothing.
        holder.itemView.setTag(holder);
        holder.rowIndex = position;

        if (holder instanceof DailyDashbordViewHolderEmpty) {
            DailyDashbordViewHolderEmpty vhEmpty = (DailyDashbordViewHolderEmpty) holder;
            vhEmpty.tvEmptyText.setText("There is no daily dashboard information available for this sport and/or period.");
        } else if (holder instanceof DailyDashbordViewHolderTeams) {
            DailyDashbordViewHolderTeams vhTeams = (DailyDashbordViewHolderTeams) holder;
            // The matchup row is built entirely by ViewHelper from the selected game's info on the
            // row's root LinearLayout, not through the holder's own fields.
            ViewHelper.populateTeamMatchup((LinearLayout) holder.itemView,mContext.getResources(), this.mSelectedGame.mGameInfo,
                    mPeriod,this.mSport,0,0, 0);
        } else if (holder instanceof DailyDashbordViewHolderWeather) {
            DailyDashbordViewHolderWeather vhWeather = (DailyDashbordViewHolderWeather) holder;

            // Reads the current slice and icon from mGameWeather, so this branch relies on setGame
            // having found weather for the game.
            GameWeatherSliceJson gws = mGameWeather.getGameWeather();
            int weatherIcon = mGameWeather.getGameWeatherIcon();

            String sTemp = "";
            String sWind = "";
            int windIcon = 0;

            if (null != gws) {

                // Dome games leave temperature and wind speed blank, but the weather icon and, for
                // baseball, the wind arrow are still set.
                if (!mGameWeather.IsDome){

                    sTemp = String.format("%d°", gws.Temperature);
                    sWind = String.format("%d mph", gws.WindSpeed);
                }
                if (mSport == SportType.Baseball) {
                    // Wind directions 0 to 7 select one of eight wind icons. Any other value
                    // leaves the icon at 0, and setImageResource(0) then shows no image.
                    switch (gws.WindDirection) {
                        case (byte) 0:
                            windIcon = R.drawable.v95_icon_wind_1;
                            break;
                        case (byte) 1:
                            windIcon = R.drawable.v95_icon_wind_2;
                            break;
                        case (byte) 2:
                            windIcon = R.drawable.v95_icon_wind_3;
                            break;
                        case (byte) 3:
                            windIcon = R.drawable.v95_icon_wind_4;
                            break;
                        case (byte) 4:
                            windIcon = R.drawable.v95_icon_wind_5;
                            break;
                        case (byte) 5:
                            windIcon = R.drawable.v95_icon_wind_6;
                            break;
                        case (byte) 6:
                            windIcon = R.drawable.v95_icon_wind_7;
                            break;
                        case (byte) 7:
                            windIcon = R.drawable.v95_icon_wind_8;
                            break;
                    }

                }
            }

            if (mSport == SportType.Baseball) {

                vhWeather.tvPPDChance.setText(String.format("%d%%", mGameWeather.PostponeChance));
                // Postponement risk bands: 45% or more is red, 15% to 44% is yellow, below 15% is
                // green. Example: a chance of 30 shows "30%" on yellow.
                if (mGameWeather.PostponeChance >= 45)
                    vhWeather.tvPPDChance.setBackgroundResource(R.color.fscLineStar_red);
                else if (mGameWeather.PostponeChance >= 15)
                    vhWeather.tvPPDChance.setBackgroundResource(R.color.fscLineStar_yellow);
                else
                    vhWeather.tvPPDChance.setBackgroundResource(R.color.fscLineStar_green);

                vhWeather.tvPPDChance.setVisibility(View.VISIBLE);
                vhWeather.tvPPDRiskTitle.setVisibility(View.VISIBLE);

            } else {
                vhWeather.tvPPDChance.setVisibility(View.GONE);
                vhWeather.tvPPDRiskTitle.setVisibility(View.GONE);
            }

            vhWeather.tvTemp.setText(sTemp);
            vhWeather.tvWind.setText(sWind);
            vhWeather.ivWind.setImageResource(windIcon);
            vhWeather.ivWeather.setImageResource(weatherIcon);
        } else if (holder instanceof DailyDashbordViewHolderKey) {
            DailyDashbordViewHolderKey vhKey = (DailyDashbordViewHolderKey) holder;
            // Subscribers see no premium area. Otherwise the non-premium footer is inflated into
            // llPremium.
            if (this.mIsPremiumUser) {
                vhKey.llPremium.setVisibility(View.GONE);
            } else {
                LinearLayout llPremium = vhKey.llPremium;
                // Inflated with attachToRoot false and then added by hand, so each bind of this
                // holder appends a footer view into llPremium.
                LinearLayout vwFooter = (LinearLayout) LayoutInflater.from(this.mContext).inflate(R.layout.row_footernonpremium, llPremium, false);
                llPremium.addView(vwFooter);
                llPremium.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof DailyDashbordViewHolderPlayer) {
            DailyDashbordViewHolderPlayer vhPlayer = (DailyDashbordViewHolderPlayer) holder;
            // Stored for the click listeners, which read the away and home players from it when
            // the row is tapped.
            vhPlayer.slotItem = ptp;

            try {

                if (null != ptp) {

                    // Sets the short slot label in the centre divider. Its text is later appended
                    // to each player's name, so it must be set before the name spans are built.
                    switch (this.mSport) {
                        case Baseball:
                            // Baseball: position 2 is the pitcher row, labelled "SP", and later
                            // rows are numbered by position - 2. So position 3, which is Slots[0]
                            // when pitchers are present, is labelled "1".
                            if (position==2)
                                vhPlayer.tvStartingOrderDivider.setText("SP");
                            else
                                vhPlayer.tvStartingOrderDivider.setText(String.format("%d",position-2));
                            break;
                        case Basketball:
                        case CollegeBasketball:
                        case WNBA:
                        case Football:
                        case CollegeFootball:
                        case CanadianFootball:
                        case LeagueOfLegends:
                        case CounterStrikeGo:
                            // The slot position followed by its depth when the depth is positive.
                            // Example: position "X" with depth 2 gives "X2"; depth 0 gives just
                            // "X".
                            if (ptp.SlotDepth > 0)
                                vhPlayer.tvStartingOrderDivider.setText(String.format("%s%d",ptp.SlotPosition, ptp.SlotDepth));
                            else
                                vhPlayer.tvStartingOrderDivider.setText(ptp.SlotPosition);
                            break;
                        case Hockey:
                            // Hockey labels position 2 "G" and otherwise shows the slot position
                            // without depth. Depth instead drives the divider colour below.
                            if (position==2)
                                vhPlayer.tvStartingOrderDivider.setText("G");
                            else
                                vhPlayer.tvStartingOrderDivider.setText(ptp.SlotPosition);
                            break;
                        default:
                            vhPlayer.tvStartingOrderDivider.setText("");
                    }

                    Resources r = mContext.getResources();

                    int injuryStatus = 0;

                    // Separate builders for the away and home names, so each side's spans stay
                    // independent.
                    SpannableStringBuilder ss = new SpannableStringBuilder();
                    SpannableStringBuilder ss2 = new SpannableStringBuilder();

                    // ------------------------------------------------------------------------
                    // AWAY PLAYER
                    if (null != ptp.AwayTeamPlayer) {

                        // The bat stance or pitching arm comes first, in parentheses, at 0.7
                        // scale, then the power-play status at 0.8 and the name at full size.
                        if (ptp.AwayTeamPlayer.BatStanceOrPitchingArm != null) {
                            ViewHelper.appendSpannable(r,ss, String.format("(%s) ", ptp.AwayTeamPlayer.BatStanceOrPitchingArm), 0.7f, getColor1ResourceId(mContext));
                        }

                        if (ptp.AwayTeamPlayer.PowerplayLineStatus>0)
                            ViewHelper.appendSpannable(r,ss, String.format("(%s) ", ptp.AwayTeamPlayer.getPowerPlayerStatusStr()), 0.8f, getColor1ResourceId(mContext));

                        ViewHelper.appendSpannable(r, ss, ptp.AwayTeamPlayer.Name, 1.0f, getColor1ResourceId(mContext));

                        // Reads the label back from the divider set in the switch above and
                        // appends it after the name, for example " (SP)". An empty label adds
                        // nothing.
                        if (!vhPlayer.tvStartingOrderDivider.getText().toString().isEmpty()) {
                            ViewHelper.appendSpannable(r, ss, String.format(" (%s)", vhPlayer.tvStartingOrderDivider.getText().toString()), 0.7f, getColor1ResourceId(mContext));
                        }

                        // Stays 0 when there is no away player, which hides the injury icon below.
                        injuryStatus = ptp.AwayTeamPlayer.InjuryStatus;
                    }

                    // The icon image is always set, but the icon is shown only for a positive
                    // injury status.
                    vhPlayer.ivAwayInjury.setImageResource(SalaryInfo.InjuryStatus.fromInteger(injuryStatus).getImageResourceId());
                    vhPlayer.ivAwayInjury.setVisibility((injuryStatus > 0) ? View.VISIBLE : View.GONE);

                    vhPlayer.tvAwayPlayerName.setText(ss);
                    vhPlayer.tvAwayPlayerSal.setText((ptp.AwayTeamPlayer != null) ? ptp.AwayTeamPlayer.getReadableSalary() : "");
                    vhPlayer.tvAwayPlayerRank.setText((ptp.AwayTeamPlayer != null) ? String.format("%d", ptp.AwayTeamPlayer.OpposingRank) : "");
                    // A projection of 0 or less gives an empty string, which also removes the
                    // bullet from the second line.
                    vhPlayer.tvAwayPlayerProj.setText((null != ptp.AwayTeamPlayer && ptp.AwayTeamPlayer.SiteProjection > 0) ? String.format("%.1f proj", ptp.AwayTeamPlayer.SiteProjection) : "");

                    String awaysim = vhPlayer.tvAwayPlayerSal.getText().toString();
                    String awayproj = vhPlayer.tvAwayPlayerProj.getText().toString();

                    String dataVal = "";

                    // The bullet separator appears only when both projection and salary are
                    // non-empty. Otherwise the second line is just whichever one is present, or
                    // blank.
                    if (awaysim.length() > 0 && awayproj.length() > 0)
                        dataVal = " \u2022 ";

                    vhPlayer.tvAwaySecondLine.setText(String.format("%s%s%s", awayproj, dataVal, awaysim));

                    // Colour comes from the fraction OpposingRank / TotalOpposingRank. A total of
                    // 0 or less would make that ratio meaningless, so the rank text is cleared
                    // instead.
                    if (null!=ptp.AwayTeamPlayer && ptp.AwayTeamPlayer.TotalOpposingRank>0) {

                        // 0.7 or higher is light green and 0.3 or lower is light red. Example:
                        // rank 24 of 30 gives 0.8 (green), and rank 6 of 30 gives 0.2 (red).
                        double perc = (double)ptp.AwayTeamPlayer.OpposingRank/ptp.AwayTeamPlayer.TotalOpposingRank;
                        if (perc>=.7)
                            vhPlayer.tvAwayPlayerRank.setTextColor(r.getColor(getColorLightGreenResourceId(mContext)));
                        else if (perc<=.3)
                            vhPlayer.tvAwayPlayerRank.setTextColor(r.getColor(getColorLightRedResourceId(mContext)));
                        else
                            vhPlayer.tvAwayPlayerRank.setTextColor(r.getColor(getColor2ResourceId(mContext)));

                    } else {

                        // Resets text, background and colour together, because a recycled holder
                        // may still carry the styling of another row.
                        vhPlayer.tvAwayPlayerRank.setText("");
                        vhPlayer.tvAwayPlayerRank.setBackgroundResource(0);
                        vhPlayer.tvAwayPlayerRank.setTextColor(r.getColor(getColor2ResourceId(mContext)));
                    }

                    // Hockey rows show no opponent rank on either side.
                    vhPlayer.tvAwayPlayerRank.setVisibility((this.mSport == SportType.Hockey) ? View.GONE : View.VISIBLE);
                    vhPlayer.tvHomePlayerRank.setVisibility((this.mSport == SportType.Hockey) ? View.GONE : View.VISIBLE);

                    if (this.mSport == SportType.Hockey) {
                        // For hockey the divider colour follows slot depth: depths 1 to 4 use the
                        // HockeyLineOff colours, 5 to 7 the HockeyLineDef colours, and any other
                        // depth gray10.
                        switch (ptp.SlotDepth) {
                            case 1:
                                vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineOff1));
                                break;
                            case 2:
                                vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineOff2));
                                break;
                            case 3:
                                vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineOff3));
                                break;
                            case 4:
                                vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineOff4));
                                break;
                            case 5:
                                vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineDef1));
                                break;
                            case 6:
                                vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineDef2));
                                break;
                            case 7:
                                vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.HockeyLineDef3));
                                break;
                            default:
                                vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.fscLineStar_gray10));
                                break;
                        }
                        vhPlayer.tvStartingOrderDivider.setTextColor(r.getColor(getColor1ResourceId(mContext)));

                    } else {
                        // Other sports use one neutral divider style. It is set explicitly so a
                        // recycled hockey row loses its line colour.
                        vhPlayer.tvStartingOrderDivider.setBackgroundColor(r.getColor(R.color.fscLineStar_gray2));
                        vhPlayer.tvStartingOrderDivider.setTextColor(r.getColor(R.color.fscLineStar_gray10));
                    }

                    // ------------------------------------------------------------------------
                    // HOME PLAYER

                    injuryStatus = 0;

                    // injuryStatus was set back to 0 just above, so a missing home player hides
                    // the home injury icon instead of showing the away player's status.
                    if (null != ptp.HomeTeamPlayer) {

                        if (ptp.HomeTeamPlayer.BatStanceOrPitchingArm != null) {
                            ViewHelper.appendSpannable(r,ss2, String.format("(%s) ", ptp.HomeTeamPlayer.BatStanceOrPitchingArm), 0.7f, getColor1ResourceId(mContext));
                        }

                        if (ptp.HomeTeamPlayer.PowerplayLineStatus>0) {
                            ViewHelper.appendSpannable(r,ss2, String.format("(%s) ", ptp.HomeTeamPlayer.getPowerPlayerStatusStr()), 0.8f, getColor1ResourceId(mContext));
                        }

                        ViewHelper.appendSpannable(r,ss2,ptp.HomeTeamPlayer.Name, 1.0f,getColor1ResourceId(mContext));

                        if (!vhPlayer.tvStartingOrderDivider.getText().toString().isEmpty()) {
                            ViewHelper.appendSpannable(r,ss2, String.format(" (%s)", vhPlayer.tvStartingOrderDivider.getText().toString()), 0.7f, getColor1ResourceId(mContext));
                        }

                        injuryStatus = ptp.HomeTeamPlayer.InjuryStatus;
                    }

                    // Mirrors the away side: the icon image is always set and shown only for a
                    // positive status.
                    vhPlayer.ivHomeInjury.setImageResource(SalaryInfo.InjuryStatus.fromInteger(injuryStatus).getImageResourceId());
                    vhPlayer.ivHomeInjury.setVisibility((injuryStatus > 0) ? View.VISIBLE : View.GONE);

                    vhPlayer.tvHomePlayerName.setText(ss2);
                    vhPlayer.tvHomePlayerSal.setText((ptp.HomeTeamPlayer != null) ? ptp.HomeTeamPlayer.getReadableSalary() : "");
                    vhPlayer.tvHomePlayerRank.setText((ptp.HomeTeamPlayer != null) ? String.format("%d", ptp.HomeTeamPlayer.OpposingRank) : "");
                    vhPlayer.tvHomePlayerProj.setText((null != ptp.HomeTeamPlayer && ptp.HomeTeamPlayer.SiteProjection > 0) ? String.format("%.1f proj", ptp.HomeTeamPlayer.SiteProjection) : "");

                    String homesal = vhPlayer.tvHomePlayerSal.getText().toString();
                    String homeproj = vhPlayer.tvHomePlayerProj.getText().toString();
                    String dataVal2 = "";

                    if (homesal.length() > 0 && homeproj.length() > 0)
                        dataVal2 = " \u2022 ";

                    // Same joining rule as the away side: the bullet appears only when both
                    // projection and salary are non-empty.
                    vhPlayer.tvHomeSecondLine.setText(String.format("%s%s%s", homeproj, dataVal2, homesal));

                    // Same rank colour bands as the away side, 0.7 and above green and 0.3 and
                    // below red, with the rank cleared when the total is not positive.
                    if (null != ptp.HomeTeamPlayer && ptp.HomeTeamPlayer.TotalOpposingRank > 0) {

                        double perc = (double)ptp.HomeTeamPlayer.OpposingRank/ptp.HomeTeamPlayer.TotalOpposingRank;
                        if (perc>=.7) {
                            vhPlayer.tvHomePlayerRank.setTextColor(r.getColor(getColorLightGreenResourceId(mContext)));
                        } else if (perc<=.3) {
                            vhPlayer.tvHomePlayerRank.setTextColor(r.getColor(getColorLightRedResourceId(mContext)));
                        } else {
                            vhPlayer.tvHomePlayerRank.setTextColor(r.getColor(getColor2ResourceId(mContext)));
                        }
                    } else {
                        vhPlayer.tvHomePlayerRank.setTextColor(r.getColor(getColor2ResourceId(mContext)));
                        vhPlayer.tvHomePlayerRank.setText("");
                        vhPlayer.tvHomePlayerRank.setBackgroundResource(0);
                    }

                } //not null

                // Headshot rules run even when the slot is null; in that case both headshot areas
                // end up hidden.
                NorbeVikUserProfileJson fscs = PlayerDatabase.getInstance().getUserProfile();
                boolean overrideHeadshots = false;

                // A profile setting of UseHeadshots false turns headshots off. With no profile,
                // this check never blocks them.
                if (null != fscs)
                    overrideHeadshots = !fscs.getSettingBool(DnnFscSettingsEnum.UseHeadshots);

                // CAN LOAD HEADSHOTS
                boolean canLoadHeadshots = PrefSingleton.getInstance().getShowPhotos() && (mSport.hasPlayerIcon() || mSport.hasTeamLogo());

                // This makes a player icon required: a sport with only team logos, or a profile
                // that turns headshots off, hides both headshot areas even when the photos
                // preference is on.
                if (overrideHeadshots || !mSport.hasPlayerIcon()) {
                    canLoadHeadshots = false;
                }

                // The period lookup may find no SalaryInfo; how that is drawn is left to
                // ViewHelper.populatePlayerImage.
                if (canLoadHeadshots && null != ptp && null != ptp.HomeTeamPlayer) {

                    ViewHelper.populatePlayerImage(
                            mPeriod.findSalaryInfoFromSalaryId(ptp.HomeTeamPlayer.PlayerSalaryId),
                            vhPlayer.ivPlayerImgHome, //imgView
                            vhPlayer.vPlayerImgHomeBackground //imgBackground
                    );

                    vhPlayer.llHeadshotHomePlayer.setVisibility(View.VISIBLE);
                } else {
                    vhPlayer.llHeadshotHomePlayer.setVisibility(View.GONE);
                }

                // Same rule as the home side, applied to the away player.
                if (canLoadHeadshots && null != ptp && null != ptp.AwayTeamPlayer) {

                    ViewHelper.populatePlayerImage(
                            mPeriod.findSalaryInfoFromSalaryId(ptp.AwayTeamPlayer.PlayerSalaryId),
                            vhPlayer.ivPlayerImgAway, //imgView
                            vhPlayer.vPlayerImgAwayBackground //imgBackground
                    );

                    vhPlayer.llHeadshotAwayPlayer.setVisibility(View.VISIBLE);
                } else {
                    vhPlayer.llHeadshotAwayPlayer.setVisibility(View.GONE);
                }
            }catch(Exception ex){
                // Any failure while binding a player row is reported. The row keeps whatever was
                // already set before the failure.
                UtilityHelper.report(ex);
            }
        } else if (holder instanceof DailyDashbordViewHolderHeader) {
            // The left column is the away side and the right column is the home side, matching the
            // player rows below.
            DailyDashbordViewHolderHeader vhHeader = (DailyDashbordViewHolderHeader) holder;
            boolean homeconfirmed = this.mSelectedGame.mHomeTeamStatus == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed;
            boolean awayconfirmed = this.mSelectedGame.mAwayTeamStatus == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed;

            // Each side reads "CONFIRMED" only for a Confirmed status; any other status shows
            // "EXPECTED".
            vhHeader.tvLeftConfirmed.setText((awayconfirmed) ? "CONFIRMED" : "EXPECTED");
            vhHeader.tvRightConfirmed.setText((homeconfirmed) ? "CONFIRMED" : "EXPECTED");

            // Confirmed sides are drawn in light green and expected sides in the secondary colour.
            int awayClrId = (awayconfirmed) ? getColorLightGreenResourceId(mContext) : getColor2ResourceId(mContext);
            int homeClrId = (homeconfirmed) ? getColorLightGreenResourceId(mContext) : getColor2ResourceId(mContext);

            vhHeader.tvLeftConfirmed.setTextColor(mContext.getResources().getColor(awayClrId));
            vhHeader.tvRightConfirmed.setTextColor(mContext.getResources().getColor(homeClrId));
        }
    }

    /**
     * Common base so the adapter can be typed to one holder class. rowIndex records the adapter
     * position from the last bind.
     */
    class DailyDashbordViewHolder extends RecyclerView.ViewHolder {
        int rowIndex;

        public DailyDashbordViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header holder. It fixes the widths of its three text columns once, when it is created.
     */
    class DailyDashbordViewHolderHeader extends DailyDashbordViewHolder {

        TextView tvLeftConfirmed;
        TextView tvRightConfirmed;
        TextView tvCenter;

        public DailyDashbordViewHolderHeader(View itemView) {
            super(itemView);

            tvLeftConfirmed = (TextView) itemView.findViewById(R.id.tvLeftConfirmed);
            tvRightConfirmed = (TextView) itemView.findViewById(R.id.tvRightConfirmed);
            tvCenter = (TextView) itemView.findViewById(R.id.tvCenter);

            // The width comes from the activity window's visible frame unless dialogWidth was set,
            // so a header shown inside a narrower dialog is sized to the dialog.
            Rect r = new Rect();
            mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mContext.getWindow().getAttributes());
            int width = r.width();

            if (dialogWidth != 0)
                width = dialogWidth;

            // Splits the available width, minus 15dp, into three equal columns. Example: a 1080px
            // width with 15dp converted to 45px gives (1080 - 45) / 3 = 345px per column.
            int adjustForPadding=(int)UtilityHelper.convertDpToPixel(15, mContext);
            int halfway = (width - adjustForPadding)/3;
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( halfway, LinearLayout.LayoutParams.MATCH_PARENT);
            tvRightConfirmed.setLayoutParams(buttonParams);
            tvLeftConfirmed.setLayoutParams(buttonParams);
            tvCenter.setLayoutParams(buttonParams);
        }
    }

    /**
     * Holds only the text view for the "no information" message.
     */
    class DailyDashbordViewHolderEmpty extends DailyDashbordViewHolder {

        TextView tvEmptyText;

        public DailyDashbordViewHolderEmpty(View itemView) {
            super(itemView);

            tvEmptyText = (TextView) itemView.findViewById(R.id.tvEmptyText);

        }
    }

    /**
     * llPremium is the area that onBindViewHolder hides for subscribers or fills with the
     * non-premium footer, and onCreateViewHolder makes it open the purchase screen.
     */
    class DailyDashbordViewHolderKey extends DailyDashbordViewHolder {
        LinearLayout llPremium;
        LinearLayout llBaseView;

        public DailyDashbordViewHolderKey(View itemView) {
            super(itemView);

            this.llBaseView = (LinearLayout) itemView.findViewById(R.id.llBaseView);
            this.llPremium = (LinearLayout) itemView.findViewById(R.id.llPremium);
        }
    }

    /**
     * Looks up the matchup views, although binding fills the row through
     * ViewHelper.populateTeamMatchup on the item view.
     */
    class DailyDashbordViewHolderTeams extends DailyDashbordViewHolder {

        TextView tvAwayTeamName;
        TextView tvHomeTeamName;
        TextView tvHomeStatus;
        TextView tvAwayStatus;
        TextView tvGameTime;
        LinearLayout llAwayTeam;
        LinearLayout llHomeTeam;
        ImageView ivHomeTeamImg;
        ImageView ivAwayTeamImg;

        public DailyDashbordViewHolderTeams(View itemView) {
            super(itemView);

            this.llAwayTeam = (LinearLayout) itemView.findViewById(R.id.llAwayTeam);
            this.llHomeTeam = (LinearLayout) itemView.findViewById(R.id.llHomeTeam);
            this.tvAwayTeamName = (TextView) itemView.findViewById(R.id.tvAwayTeamName);
            this.tvHomeTeamName = (TextView) itemView.findViewById(R.id.tvHomeTeamName);
            this.tvAwayStatus = (TextView) itemView.findViewById(R.id.tvAwayStatus);
            this.tvHomeStatus = (TextView) itemView.findViewById(R.id.tvHomeStatus);
            this.tvGameTime = (TextView) itemView.findViewById(R.id.tvGameTime);
            this.ivHomeTeamImg = (ImageView) itemView.findViewById(R.id.ivHomeTeamImg);
            this.ivAwayTeamImg = (ImageView) itemView.findViewById(R.id.ivAwayTeamImg);
        }
    }

    /**
     * Views for temperature, wind speed and direction, weather icon, and the postponement chance
     * with its title.
     */
    class DailyDashbordViewHolderWeather extends DailyDashbordViewHolder {

        TextView tvTemp;
        TextView tvWind;
        ImageView ivWeather;
        ImageView ivWind;
        TextView tvPPDChance;
        TextView tvPPDRiskTitle;

        public DailyDashbordViewHolderWeather(View itemView) {
            super(itemView);

            this.tvTemp = (TextView) itemView.findViewById(R.id.tvTemp);
            this.tvWind = (TextView) itemView.findViewById(R.id.tvWind);
            this.ivWeather = (ImageView) itemView.findViewById(R.id.ivWeatherIcon);
            this.ivWind = (ImageView) itemView.findViewById(R.id.ivWindDir);
            this.tvPPDChance = (TextView) itemView.findViewById(R.id.tvPPDRisk);
            this.tvPPDRiskTitle = (TextView) itemView.findViewById(R.id.tvPPDRiskTitle);

        }
    }

    /**
     * One row for one slot: away player on the left, slot label in the centre divider, home player
     * on the right. Each side has its name, projection, salary, rank, injury icon and optional
     * headshot.
     */
    class DailyDashbordViewHolderPlayer extends DailyDashbordViewHolder {

        TextView tvStartingOrderDivider;
        TextView tvAwayPlayerName;
        TextView tvAwayPlayerProj;
        TextView tvAwayPlayerSal;
        TextView tvAwayPlayerRank;
        ImageView ivAwayInjury;
        TextView tvHomePlayerName;
        TextView tvHomePlayerProj;
        TextView tvHomePlayerSal;
        TextView tvHomePlayerRank;
        ImageView ivHomeInjury;
        LinearLayout llAwayPlayer;
        LinearLayout llHomePlayer;
        LinearLayout llLeftSection;
        LinearLayout llRightSection;
        TextView tvHomeSecondLine;
        TextView tvAwaySecondLine;

        /**
         * The slot last bound to this holder. The click listeners read it to find which player was
         * tapped.
         */
        DailyDashboardSlot slotItem;

        LinearLayout llHeadshotAwayPlayer;
        LinearLayout llHeadshotHomePlayer;

        ImageView ivPlayerImgAway;
        ImageView ivPlayerImgHome;

        View vPlayerImgHomeBackground;
        View vPlayerImgAwayBackground;

        public DailyDashbordViewHolderPlayer(View itemView) {
            super(itemView);

            this.llAwayPlayer = (LinearLayout) itemView.findViewById(R.id.llAwayPlayer);
            this.llHomePlayer = (LinearLayout) itemView.findViewById(R.id.llHomePlayer);
            this.llLeftSection = (LinearLayout) itemView.findViewById(R.id.llLeftSection);
            this.llRightSection = (LinearLayout) itemView.findViewById(R.id.llRightSection);
            this.tvStartingOrderDivider = (TextView) itemView.findViewById(R.id.tvStartingOrderDivider);
            this.tvAwayPlayerName = (TextView) itemView.findViewById(R.id.tvAwayPlayerName);
            this.tvAwayPlayerProj = (TextView) itemView.findViewById(R.id.tvAwayPlayerProj);
            this.tvAwayPlayerSal = (TextView) itemView.findViewById(R.id.tvAwayPlayerSal);
            this.tvAwayPlayerRank = (TextView) itemView.findViewById(R.id.tvAwayPlayerRank);
            this.ivAwayInjury = (ImageView) itemView.findViewById(R.id.ivAwayInjury);
            this.tvHomePlayerName = (TextView) itemView.findViewById(R.id.tvHomePlayerName);
            this.tvHomePlayerProj = (TextView) itemView.findViewById(R.id.tvHomePlayerProj);
            this.tvHomePlayerSal = (TextView) itemView.findViewById(R.id.tvHomePlayerSal);
            this.tvHomePlayerRank = (TextView) itemView.findViewById(R.id.tvHomePlayerRank);
            this.ivHomeInjury = (ImageView) itemView.findViewById(R.id.ivHomeInjury);
            this.tvHomeSecondLine = (TextView) itemView.findViewById(R.id.tvHomeSecondLine);
            this.tvAwaySecondLine = (TextView) itemView.findViewById(R.id.tvAwaySecondLine);

            this.llHeadshotHomePlayer = (LinearLayout) itemView.findViewById(R.id.llHeadshotHomePlayer);
            this.llHeadshotAwayPlayer = (LinearLayout) itemView.findViewById(R.id.llHeadshotAwayPlayer);
            this.ivPlayerImgHome = (ImageView) itemView.findViewById(R.id.ivPlayerImgHome);
            this.ivPlayerImgAway = (ImageView) itemView.findViewById(R.id.ivPlayerImgAway);

            this.vPlayerImgAwayBackground = (View) itemView.findViewById(R.id.vPlayerImgAwayBackground);
            this.vPlayerImgHomeBackground = (View) itemView.findViewById(R.id.vPlayerImgHomeBackground);

            // Uses the same width source as the header: the visible window frame, or dialogWidth
            // when it is non-zero.
            Rect r = new Rect();
            mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mContext.getWindow().getAttributes());

            int width = r.width();

            if (dialogWidth != 0)
                width = dialogWidth;

            // 150dp is reserved for the centre and other fixed parts, and the rest is split
            // between the left and right sections. Example: 1080px with 150dp converted to 450px
            // gives (1080 - 450) / 2 = 315px per side.
            int adjustForPadding=(int)UtilityHelper.convertDpToPixel(150, mContext);
            int halfway = (width-adjustForPadding)/2;
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams( halfway, LinearLayout.LayoutParams.MATCH_PARENT);
            llLeftSection.setLayoutParams(buttonParams);
            llRightSection.setLayoutParams(buttonParams);

            // The second lines are 13dp narrower than their section. Continuing the example, with
            // 13dp converted to 39px each is 315 - 39 = 276px.
            adjustForPadding=(int)UtilityHelper.convertDpToPixel(13, mContext);
            LinearLayout.LayoutParams pspacers = new LinearLayout.LayoutParams( halfway-adjustForPadding, LinearLayout.LayoutParams.MATCH_PARENT);
            tvHomeSecondLine.setLayoutParams(pspacers);
            tvAwaySecondLine.setLayoutParams(pspacers);


        }
    }
}
