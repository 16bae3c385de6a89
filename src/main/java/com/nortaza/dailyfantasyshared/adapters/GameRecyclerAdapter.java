/*
 * Binds a list of games into RecyclerView rows and turns taps on those rows into changes to
 * per-team include flags, either for viewing or for the optimizer. Games arrive through setGames
 * or, in dashboard mode, through setDashboard, which pairs each dashboard game with the matching
 * game of the selected slate. Which store a tap edits depends on shared state: a prop team map if
 * set, else separate excluded and whitelisted team sets, else the flags on each GameInfo. Each
 * handler finds the row's game through the ViewHolder stored as the item view's tag during
 * binding, edits that state, refreshes the PlayerDatabase filter and reports through the
 * GameSelectedInterface callback. onBindViewHolder hands each row to onBindV95Old or, in version
 * 3, to onBindV3 with a leading select-all row.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerAlerts;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.google.android.material.color.MaterialColors;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherSliceJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSeasonRecordJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Items are indexed by adapter position. In dashboard mode mDashboardItems and mItems run in
 * parallel; otherwise only mItems is read, shifted by one in version 3, where position 0 is the
 * select-all row. Handlers created in onCreateViewHolder read adapter fields at tap time, so
 * setters called after rows exist still take effect on the next tap. The exception is the listener
 * set chosen from mDailyDash when a holder is created.
 */
public class GameRecyclerAdapter extends RecyclerView.Adapter<GameRecyclerAdapter.ViewHolder>
{
    /**
     * Games shown by the rows. setGames and setDashboard clear and refill it, and the select-all,
     * long-press and same-status logic walk it.
     */
    private List<GameInfo> mItems = new ArrayList<>();
    /**
     * Captured from the first parent in onCreateViewHolder and later handed to
     * ViewHelper.populateWeatherInfo. It is null until a holder has been created.
     */
    private Resources mResources = null;
    /**
     * Passed as the filter-mode argument to GameInfo's include getters and setters. Nothing shown
     * assigns it after this line, because setFilterMode leaves it alone, so it keeps the same true
     * value that allTeamsSameStatusFilterOnly and the bind code pass literally.
     */
    private boolean mFilterMode = true;
    /**
     * Selects the row_game3 layout, the onBindV3 binder and a leading select-all row at position
     * 0.
     */
    private boolean useVersion3 = false;
    /**
     * When set, the view-filter and exclude icons stay visible in dashboard mode, where they are
     * otherwise hidden.
     */
    private boolean isGameSelector = false;

    public void setIsGameSelector() {
        isGameSelector = true;
    }

    /**
     * Receiver for row events. onCheckChanged follows any include-flag change and receives null
     * from the version 3 included-changed listener. onGameSelected follows a tap on a dashboard
     * row.
     */
    public interface GameSelectedInterface
    {
        public void onCheckChanged(GameInfo gameInfo);

        public void onGameSelected(DailyDashboardGame dailyDashboardGame);
    }
    private GameSelectedInterface mCallback;

    /**
     * Optional, since every call site checks for null. In non-dashboard, non-prop mode a null
     * callback also keeps a row tap from opening the MMA bottom drawer.
     */
    public void setOnGameStatusChangedCallback(GameSelectedInterface callback) {
        mCallback = callback;
    }

    /**
     * Holds the row's child views plus the game bound to it. Binding stores the holder as the item
     * view's tag so click handlers can reach it through getViewHolder. A view missing from the
     * inflated layout comes back null from findViewById, which is why the icon listeners check
     * ivView1, ivView2, ivExclude1 and ivExclude2 first.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Set on every bind, and null for the version 3 select-all row.
         */
        GameInfo gameInfo = null;
        /**
         * Set only in dashboard mode. The row tap uses it to find the game's index in the
         * dashboard's game list.
         */
        DailyDashboardGame dailyDashboardGame;
        LinearLayout llBaseView;
        FrameLayout flAllText;
        FrameLayout flContent;
        RelativeLayout rlAwayTeam;
        RelativeLayout rlHomeTeam;
        TextView tvAwayTeam;
        TextView tvAwayTeamScore;
        TextView tvAwayTeamOdds;
        TextView tvHomeTeam;
        TextView tvHomeTeamScore;
        TextView tvHomeTeamOdds;
        TextView tvGameInfo;
        TextView tvLiveDot;
        TextView tvLocation;
        FrameLayout flLocationText;
        ImageView ivWeather;
        TextView tvWeatherInfo;


        TextView tvOverUnder;
        TextView tvPpdLabel;
        TextView tvGameTimeReadable;

        LinearLayout llWeather;
        ImageView ivChecked;
        TextView tvTemperature;

        LinearLayout llPostponed;
        ImageView ivWeatherWind;
        TextView tvWindSpeed;

        LinearLayout llTeamImages;
        TextView tvLeft1;
        TextView tvRight1;
        ImageView ivTeam1;
        TextView tvLeft2;
        TextView tvRight2;
        ImageView ivTeam2;
        TextView tvSecondLeft1;
        TextView tvSecondLeft2;
        ImageView ivLineupConfirmed1;
        ImageView ivLineupConfirmed2;

        TextView tvLeft3;
        TextView tvRight3;
        ImageView ivRight3;
        ImageView ivRight4;
        TextView tvRight4;
        ImageView ivRight4a;
        TextView tvRight4a;
        ImageView ivView1;
        ImageView ivView2;
        ImageView ivExclude1;
        ImageView ivExclude2;

        LinearLayout llNewStuff;
        LinearLayout llOldStuff;

        LinearLayout llTeamLeft;
        LinearLayout llTeamRight;
        TextView tvMiddleSelect;

        CheckBox cbTeam1;
        CheckBox cbTeam2;

        View vTint;


        public ViewHolder(View itemView)
        {
            super(itemView);

            llBaseView = (LinearLayout) itemView.findViewById(R.id.llBaseView);
            flAllText = (FrameLayout) itemView.findViewById(R.id.flAllText);
            flContent = (FrameLayout) itemView.findViewById(R.id.flContent);
            rlAwayTeam = (RelativeLayout) itemView.findViewById(R.id.rlAwayTeam);
            rlHomeTeam = (RelativeLayout) itemView.findViewById(R.id.rlHomeTeam);
            tvAwayTeam = (TextView) itemView.findViewById(R.id.tvAwayTeam);
            tvAwayTeamScore = (TextView) itemView.findViewById(R.id.tvAwayTeamScore);
            tvAwayTeamOdds = (TextView) itemView.findViewById(R.id.tvAwayTeamOdds);
            tvHomeTeam = (TextView) itemView.findViewById(R.id.tvHomeTeam);
            tvHomeTeamScore = (TextView) itemView.findViewById(R.id.tvHomeTeamScore);
            tvHomeTeamOdds = (TextView) itemView.findViewById(R.id.tvHomeTeamOdds);
            tvGameInfo = (TextView) itemView.findViewById(R.id.tvGameInfo);
            tvLiveDot = (TextView) itemView.findViewById(R.id.tvLiveDot);
            tvLocation = (TextView) itemView.findViewById(R.id.tvLocation);
            flLocationText = (FrameLayout) itemView.findViewById(R.id.flLocationText);
            ivWeather = (ImageView) itemView.findViewById(R.id.ivWeather);
            tvWeatherInfo = (TextView) itemView.findViewById(R.id.tvWeatherInfo);
            tvOverUnder = (TextView) itemView.findViewById(R.id.tvOverUnder);
            tvPpdLabel = (TextView) itemView.findViewById(R.id.tvPpdLabel);
            tvGameTimeReadable = (TextView) itemView.findViewById(R.id.tvGameTimeReadable);
            llWeather = (LinearLayout) itemView.findViewById(R.id.llWeather);
            ivChecked = (ImageView) itemView.findViewById(R.id.ivChecked);
            tvTemperature = (TextView) itemView.findViewById(R.id.tvTemperature);
            llPostponed = (LinearLayout)itemView.findViewById(R.id.llPostponed);
            ivWeatherWind = (ImageView)itemView.findViewById(R.id.ivWeatherWind);
            tvWindSpeed = (TextView)itemView.findViewById(R.id.tvWindSpeed);
            llTeamImages = (LinearLayout) itemView.findViewById(R.id.llTeamImages);
            tvLeft1 = (TextView) itemView.findViewById(R.id.tvLeft1);
            tvRight1 = (TextView) itemView.findViewById(R.id.tvRight1);
            ivTeam1 = (ImageView) itemView.findViewById(R.id.ivTeam1);
            tvLeft2 = (TextView) itemView.findViewById(R.id.tvLeft2);
            tvRight2 = (TextView) itemView.findViewById(R.id.tvRight2);
            ivTeam2 = (ImageView) itemView.findViewById(R.id.ivTeam2);
            tvSecondLeft1 = (TextView) itemView.findViewById(R.id.tvSecondLeft1);
            tvSecondLeft2 = (TextView) itemView.findViewById(R.id.tvSecondLeft2);
            ivLineupConfirmed1 = (ImageView)itemView.findViewById(R.id.ivLineupConfirmed1);
            ivLineupConfirmed2 = (ImageView)itemView.findViewById(R.id.ivLineupConfirmed2);

            tvLeft3 = (TextView) itemView.findViewById(R.id.tvLeft3);
            tvRight3 = (TextView) itemView.findViewById(R.id.tvRight3);
            ivRight3 = (ImageView) itemView.findViewById(R.id.ivRight3);

            ivRight4 = (ImageView) itemView.findViewById(R.id.ivRight4);
            tvRight4 = (TextView) itemView.findViewById(R.id.tvRight4);
            ivRight4a = (ImageView) itemView.findViewById(R.id.ivRight4a);
            tvRight4a = (TextView) itemView.findViewById(R.id.tvRight4a);
            vTint = (View) itemView.findViewById(R.id.vTint);
            ivView1 = (ImageView) itemView.findViewById(R.id.ivView1);
            ivView2 = (ImageView) itemView.findViewById(R.id.ivView2);
            ivExclude1 = (ImageView) itemView.findViewById(R.id.ivExclude1);
            ivExclude2 = (ImageView) itemView.findViewById(R.id.ivExclude2);

            llNewStuff = (LinearLayout) itemView.findViewById(R.id.llNewStuff);
            llOldStuff = (LinearLayout) itemView.findViewById(R.id.llOldStuff);

            cbTeam2 = (CheckBox) itemView.findViewById(R.id.cbTeam2);
            cbTeam1 = (CheckBox) itemView.findViewById(R.id.cbTeam1);
            tvMiddleSelect = (TextView) itemView.findViewById(R.id.tvMiddleSelect);
            llTeamLeft = (LinearLayout) itemView.findViewById(R.id.llTeamLeft);
            llTeamRight = (LinearLayout) itemView.findViewById(R.id.llTeamRight);
        }
    }


    /**
     * Joins the dashboard's games to the selected period's slate by game id, keeps dashboard order
     * and drops games that are not on the slate, so mDashboardItems and mItems stay index-aligned.
     * For example, dashboard ids 7, 9, 4 with slate ids 4, 7 give rows for 7 and then 4. Without a
     * selected period or slate list both lists stay empty, yet a non-null dashboard is still
     * stored and switches the adapter into dashboard mode.
     */
    public void setDashboard(DailyDashboardContainer dashboard) {
        mDailyDash = dashboard;
        mItems.clear();
        mDashboardItems.clear();

        // The slate comes from the database's selected period, not from the dashboard.
        SportPeriod sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        List<GameInfo> gameInfoList = null;
        if (sportPeriod != null)
            gameInfoList = sportPeriod.getGameInfoListForSelectedSlate();
        if (gameInfoList != null && mDailyDash != null && mDailyDash.mGames != null) {
            for (DailyDashboardGame ddGame : mDailyDash.mGames) {
                for (GameInfo gameInfo : gameInfoList) {
                    // Stops at the first slate match, so each dashboard game adds at most one row.
                    if (gameInfo.getGameId() == ddGame.mGameInfo.getGameId()) {
                        mDashboardItems.add(ddGame);
                        mItems.add(gameInfo);
                        break;
                    }
                }
            }
        }
        // Rebinds every row, because the whole row set may have changed.
        notifyDataSetChanged();
    }


    /**
     * Prop mode maps a team id to a TeamSmallJson whose own included flag replaces the GameInfo
     * flags. When this map is non-null, every handler and the binding code check it before the
     * separate sets.
     */
    private HashMap<Integer, TeamSmallJson> mPropTeamDict = null;
    /**
     * Separate-exclude mode holds the ids of filtered-out teams and is consulted only when
     * mPropTeamDict is null. The handlers that edit this set also write the whitelist, so
     * setWhitelistedTeamSet must be called alongside setExcludedTeamSet.
     */
    private HashSet<Integer> mSeparateExcludedTeams = null;
    /**
     * Mirror of the excluded set: an id removed from one set is added to the other.
     */
    private HashSet<Integer> mSeparateWhitelistedTeams = null;
    public void setPropTeamDict(HashMap<Integer, TeamSmallJson> propMap) {
        mPropTeamDict = propMap;
    }
    public void setExcludedTeamSet(HashSet<Integer> excludedTeams) {
        mSeparateExcludedTeams = excludedTeams;
    }
    public void setWhitelistedTeamSet(HashSet<Integer> separateWhitelist) {
        mSeparateWhitelistedTeams = separateWhitelist;
    }

    private boolean applyToDialogOnly = false;
    public void setApplyToDialogOnly() {
        applyToDialogOnly = true;
    }




    /**
     * Replaces the rows with the given games. The elements are copied into mItems, so later
     * changes to the caller's list are not seen until setGames is called again. A null list throws
     * on size().
     */
    public void setGames(List<GameInfo> gameList)
    {
        mItems.clear();

        for (int i = 0; i < gameList.size(); i++) {
            GameInfo game = gameList.get(i);
            game.getGameDate();
        }
        mItems.addAll(gameList);
        notifyDataSetChanged();
    }

    /**
     * Walks from the clicked view up through its parents to the first view tagged with a
     * ViewHolder, so a click on a nested child resolves to its row. It relies on binding having
     * tagged the item view, and it returns null when no ancestor carries the tag.
     */
    private ViewHolder getViewHolder(View view) {
       while (view != null) {
            Object obj = view.getTag();

            if (obj != null && obj instanceof ViewHolder) {
                return (ViewHolder) obj;
            }
            ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            }
            else
                view = null;
        }
        return null;
    }

    /**
     * Answers whether a team is currently shown, using the handlers' precedence. A prop-map entry
     * wins. If the prop map is set but lacks the team, the GameInfo flag is used and the separate
     * set is skipped because of the else. Otherwise the separate excluded set decides, and with
     * neither set present the GameInfo flag decides.
     */
    private boolean isTeamFilterIncluded(GameInfo gameInfo, boolean isHome) {
        int teamId = isHome ? gameInfo.getHomeTeamId() : gameInfo.getAwayTeamId();
        if (mPropTeamDict != null) {
            TeamSmallJson team = mPropTeamDict.get(teamId);
            if (team != null)
                return team.isTeamIncluded();
        } else if (mSeparateExcludedTeams != null) {
            return !mSeparateExcludedTeams.contains(teamId);
        }
        return isHome ? gameInfo.getHomeTeamIncluded(mFilterMode) : gameInfo.getAwayTeamIncluded(mFilterMode);
    }

    /**
     * Picks the layout and attaches all click handlers once per holder. Handlers look up the row's
     * game at tap time through getViewHolder, because a recycled holder is rebound to other games.
     * The team-area and long-press handlers are attached only when no dashboard is set at creation
     * time.
     */
    @Override
    public GameRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
       // Resources are taken from the first parent and reused for every later row.
       if (mResources == null) {
           mResources = viewGroup.getResources();
       }

        View v1 = null;
        // Only version 3 without a dashboard inflates row_game3; every other branch inflates
        // row_game4.
        if (mDailyDash == null) {
            if (useVersion3) {
                v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_game3, viewGroup, false);
            } else {
                if (PlayerDatabase.getInstance().getSelectedSport() == SportType.MMA) {
                    v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_game4, viewGroup, false);
                } else {
                    v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_game4, viewGroup, false);
                }
            }
        } else {
            if (PlayerDatabase.getInstance().getSelectedSport() == SportType.MMA || mDailyDash != null) {
                v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_game4, viewGroup, false);
            } else {
                v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_game4, viewGroup, false);
            }
        }

        ViewHolder viewHolder = new ViewHolder(v1);
        // Team-area toggles and long press exist only outside dashboard mode. Each is further
        // gated at tap time on llOldStuff being visible, and the non-version-3 bind path sets
        // llOldStuff to GONE.
        if (mDailyDash == null) {
            viewHolder.rlAwayTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (viewHolder.llOldStuff.getVisibility() != View.GONE) {
                        try {
                            ViewHolder vh2 = getViewHolder(v);
                            GameInfo gameInfo = vh2.gameInfo;

                            // Flips only the away team's view flag. Unlike the row tap, it does
                            // not call updateGamesFilter.
                            gameInfo.setAwayTeamIncluded(!gameInfo.getAwayTeamIncluded(mFilterMode), mFilterMode);
                            if (mCallback != null) {
                                mCallback.onCheckChanged(gameInfo);
                            }
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                }
            });
            viewHolder.rlHomeTeam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (viewHolder.llOldStuff.getVisibility() != View.GONE) {
                        try {
                            ViewHolder vh2 = getViewHolder(v);
                            GameInfo gameInfo = vh2.gameInfo;
                            gameInfo.setHomeTeamIncluded(!gameInfo.getHomeTeamIncluded(mFilterMode), mFilterMode);
                            if (mCallback != null) {
                                mCallback.onCheckChanged(gameInfo);
                            }
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                }
            });
            // long press excludes all other games and includes this one
            v1.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false lets the long press fall through when the old layout section
                    // is hidden.
                    if (viewHolder.llOldStuff.getVisibility() == View.GONE)
                        return false;
                    try {
                        ViewHolder vh2 = getViewHolder(v);
                        if (useVersion3) {
                            // In version 3, position 0 is the select-all row, whose holder has no
                            // game.
                            int posi = vh2.getAdapterPosition();
                            if (posi == 0)
                                return false;
                        }
                        GameInfo gameInfo = vh2.gameInfo;
                        // Games are compared by id. Every other row's two teams are turned off and
                        // this game's two teams are turned on. With games A, B and C, a long press
                        // on B leaves only B's teams included.
                        for (GameInfo gi : mItems) {
                            if (gi.getGameId() == gameInfo.getGameId())
                                continue;
                            gi.setHomeTeamIncluded(false, mFilterMode);
                            gi.setAwayTeamIncluded(false, mFilterMode);
                        }

                        gameInfo.setHomeTeamIncluded(true, mFilterMode);
                        gameInfo.setAwayTeamIncluded(true, mFilterMode);
                        PlayerDatabase.getInstance().updateGamesFilter();

                        if (mCallback != null) {
                            mCallback.onCheckChanged(gameInfo);
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }

                    // True consumes the long press, so the row's normal click does not also fire.
                    return true;
                }
            });
        }

        // Row tap, handled in three mutually exclusive modes checked in order: prop map set, no
        // dashboard, dashboard.
        v1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Prop mode is handled completely here and returns, whether or not a dashboard is
                // set.
                boolean showProps = mPropTeamDict != null;

                if (showProps) {
                    VibrationHelper.vibratePhone(v.getContext());

                    ViewHolder vh2 = getViewHolder(v);
                    GameInfo gameInfo = vh2.gameInfo;

                    TeamSmallJson homeTeam = mPropTeamDict.get(gameInfo.getHomeTeamId());
                    TeamSmallJson awayTeam = mPropTeamDict.get(gameInfo.getAwayTeamId());
                    // True when exactly one of the two teams is included, in which case both are
                    // included. Otherwise both flip, so both-in becomes both-out and both-out
                    // becomes both-in. A team missing from the map is left alone.
                    boolean homeAway = homeTeam != null && awayTeam != null && homeTeam.isTeamIncluded() != awayTeam.isTeamIncluded();

                    if (homeAway) {
                        homeTeam.setTeamFilterIncluded(true);
                        awayTeam.setTeamFilterIncluded(true);
                    } else {
                        if (homeTeam != null) {
                            homeTeam.setTeamFilterIncluded(!homeTeam.isTeamIncluded());
                        }

                        if (awayTeam != null) {
                            awayTeam.setTeamFilterIncluded(!awayTeam.isTeamIncluded());
                        }
                    }

                    // If the tap left every team in the map excluded, select-all runs, finds
                    // nothing selected and turns every team back on.
                    if (allTeamsSameStatusFilterOnly(false)) {
                        toggleSelectAllItems();
                    }

                    if (mCallback != null) {
                        mCallback.onCheckChanged(gameInfo);
                    }

                    if (!showProps) {
                        PlayerDatabase.getInstance().updateGamesFilter();
                    } else {
                        // Prop changes are pushed with setPropTeamId and a full rebind, because
                        // the tint and icon colors of other rows depend on the same map.
                        PlayerDatabase.getInstance().setPropTeamId();
                        notifyDataSetChanged();
                    }

                    gameInfo.getHomeTeamIncluded(mFilterMode);
                    return;
                }

                if (mDailyDash == null) {
                    // The version 3 header at position 0 acts as select-all. Other rows toggle the
                    // game as a unit: if neither team is included both are turned on, otherwise
                    // both are turned off, so a half-included game goes fully off.
                    if (viewHolder.llOldStuff.getVisibility() == View.VISIBLE) {
                        try {
                            ViewHolder vh2 = getViewHolder(v);
                            if (vh2.getAdapterPosition() == 0 && useVersion3) {
                                toggleSelectAllItems();
                                return;
                            }

                            GameInfo gameInfo = vh2.gameInfo;
                            boolean away = gameInfo.getAwayTeamIncluded(mFilterMode);
                            boolean home = gameInfo.getHomeTeamIncluded(mFilterMode);
                            if (away == false && home == false) {
                                gameInfo.setHomeTeamIncluded(true, mFilterMode);
                                gameInfo.setAwayTeamIncluded(true, mFilterMode);
                            } else {
                                gameInfo.setHomeTeamIncluded(false, mFilterMode);
                                gameInfo.setAwayTeamIncluded(false, mFilterMode);
                            }
                            PlayerDatabase.getInstance().updateGamesFilter();

                            if (mCallback != null) {
                                mCallback.onCheckChanged(gameInfo);
                            }
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                    else
                    {
                        // With the old section hidden, a tap acts only for MMA, where it opens the
                        // game options drawer. Other sports return with no change.
                        if (viewHolder.gameInfo != null)
                        {
                            if (mCallback!= null) {
                                SportType sport = PlayerDatabase.getInstance().getSelectedSport();
                                if (sport == SportType.MMA) {
                                    VibrationHelper.vibratePhone(v.getContext());
                                    // The context is cast to Activity, so the row must be hosted
                                    // in an Activity's view tree.
                                    BottomDrawerHelper.showGameOptions((Activity) v.getContext(), viewHolder.gameInfo, mFilterMode, mCallback);
                                }
                                return;
                            }
                        }
                    }
                } else {
                    try {
                        VibrationHelper.vibratePhone(v.getContext());

                        DailyDashboardGame dailyDashboardGame = viewHolder.dailyDashboardGame;
                        // Records the selected dashboard game as its index in mGames. indexOf
                        // gives -1 if the holder's game is no longer in that list.
                        mDailyDash.mSelectedGame = mDailyDash.mGames.indexOf(dailyDashboardGame);
                        if (mCallback != null) {
                            mCallback.onGameSelected(dailyDashboardGame);
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            }
        });

        // Home view-filter icon. Trace in plain GameInfo mode with all teams shown: the first
        // select-all turns everything off, the toggle turns only this home team on, and the toast
        // says the filter is on for that team. Tapping again turns it off, which leaves everything
        // off, so the second select-all turns all teams back on and the toast reads Showing All
        // Teams.
        if (viewHolder.ivView1 != null) {
            viewHolder.ivView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolder vh4 = getViewHolder(v);
                        GameInfo gameInfo = vh4.gameInfo;
                        boolean prop = mPropTeamDict != null;
                        boolean separateExclude = mSeparateExcludedTeams != null;

                        // Runs before the toggle so that, starting from all shown, the tap
                        // isolates this team instead of hiding it.
                        if (allTeamsSameStatusFilterOnly(true)) {
                            toggleSelectAllItems();
                        }

                        if (!prop && !separateExclude) {
                            boolean home = gameInfo.getHomeTeamIncluded(mFilterMode);
                            gameInfo.setHomeTeamIncluded(!home, mFilterMode);
                        } else if (prop) {
                            TeamSmallJson simpleTeam = mPropTeamDict.get(gameInfo.getHomeTeamId());

                            if (simpleTeam  != null) {
                                simpleTeam.setTeamFilterIncluded(!simpleTeam.isTeamIncluded());
                            }
                        } else if (separateExclude) {
                            // Moving the id between the two sets keeps them disjoint for this
                            // team.
                            if (mSeparateExcludedTeams.contains(gameInfo.getHomeTeamId())) {
                                mSeparateExcludedTeams.remove(gameInfo.getHomeTeamId());
                                mSeparateWhitelistedTeams.add(gameInfo.getHomeTeamId());
                            } else {
                                mSeparateExcludedTeams.add(gameInfo.getHomeTeamId());
                                mSeparateWhitelistedTeams.remove(gameInfo.getHomeTeamId());
                            }
                        }



                        // Checked after the toggle: if everything is now hidden, all teams are
                        // restored.
                        boolean allSame = allTeamsSameStatusFilterOnly(false);
                        if (allSame) {
                            toggleSelectAllItems();
                        }
                        if (mCallback!= null) {
                            mCallback.onCheckChanged(gameInfo);
                        }

                        // For the separate sets, neither updateGamesFilter nor a rebind runs in
                        // this step.
                        if (!prop && !separateExclude)
                            PlayerDatabase.getInstance().updateGamesFilter();
                        else if (prop) {
                            PlayerDatabase.getInstance().setPropTeamId();
                            notifyDataSetChanged();
                        }

                        // Read after all updates, so the toast reports the team's final state.
                        boolean home = isTeamFilterIncluded(gameInfo, true);
                        if (allSame) {
                            UtilityHelper.showCustomToast(vh4.itemView.getContext(), String.format("Showing All Teams"));
                        }
                        else {
                            UtilityHelper.showCustomToast(vh4.itemView.getContext(), String.format("Filter %s for %s", home ? "On" : "Off", gameInfo.getHomeTeam()));
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });
        }

        // Away counterpart of the home icon handler, with the same select-all steps before and
        // after the toggle.
        if (viewHolder.ivView2 != null) {
            viewHolder.ivView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolder vh4 = getViewHolder(v);
                        GameInfo gameInfo = vh4.gameInfo;
                        boolean prop = mPropTeamDict != null;
                        boolean separateExclude = mSeparateExcludedTeams != null;

                        if (allTeamsSameStatusFilterOnly(true)) {
                            toggleSelectAllItems();
                        }

                        if (!prop && !separateExclude) {
                            boolean away = gameInfo.getAwayTeamIncluded(mFilterMode);
                            gameInfo.setAwayTeamIncluded(!away, mFilterMode);
                        } else if (prop) {
                            TeamSmallJson simpleTeam = mPropTeamDict.get(gameInfo.getAwayTeamId());

                            if (simpleTeam  != null) {
                                simpleTeam.setTeamFilterIncluded(!simpleTeam.isTeamIncluded());
                            }
                        } else if (separateExclude) {
                            if (mSeparateExcludedTeams.contains(gameInfo.getAwayTeamId())) {
                                mSeparateExcludedTeams.remove(gameInfo.getAwayTeamId());
                                mSeparateWhitelistedTeams.add(gameInfo.getAwayTeamId());
                            } else {
                                mSeparateExcludedTeams.add(gameInfo.getAwayTeamId());
                                mSeparateWhitelistedTeams.remove(gameInfo.getAwayTeamId());
                            }
                        }

                        boolean allSame = allTeamsSameStatusFilterOnly(false);
                        if (allSame) {
                            toggleSelectAllItems();
                        }

                        if (mCallback!= null) {
                            mCallback.onCheckChanged(gameInfo);
                        }

                        // Here every non-prop mode, including separate-exclude, calls
                        // updateGamesFilter.
                        if (!prop)
                            PlayerDatabase.getInstance().updateGamesFilter();
                        else if (prop) {
                            PlayerDatabase.getInstance().setPropTeamId();
                            notifyDataSetChanged();
                        }

                        boolean away = isTeamFilterIncluded(gameInfo, false);

                        if (allSame) {
                            UtilityHelper.showCustomToast(vh4.itemView.getContext(), String.format("Showing All Teams"));
                        }
                        else {
                            UtilityHelper.showCustomToast(vh4.itemView.getContext(), String.format("Filter %s for %s", away ? "On" : "Off", gameInfo.getAwayTeam()));
                        }
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });
        }


        // Optimizer exclude icon for the home team. It works on the include flag read and written
        // with false, which the view icons do not touch, and its toast reads Excluding X from
        // Optimizer or Including X in Optimizer. These icons are hidden in prop and
        // separate-exclude modes, so only the GameInfo flag applies.
        if (viewHolder.ivExclude1 != null) {
            viewHolder.ivExclude1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        ViewHolder vh4 = getViewHolder(v);
                        GameInfo gameInfo = vh4.gameInfo;

                        boolean home = gameInfo.getHomeTeamIncluded(false);
                        gameInfo.setHomeTeamIncluded(!home, false);
                        if (mCallback!= null) {
                            mCallback.onCheckChanged(gameInfo);
                        }
                        PlayerDatabase.getInstance().updateGamesFilter();
                        // Re-read after updateGamesFilter so the toast reflects the stored value.
                        home = gameInfo.getHomeTeamIncluded(false);
                        UtilityHelper.showCustomToast(vh4.itemView.getContext(), String.format("%s %s %s Optimizer", !home ? "Excluding" : "Including", gameInfo.getHomeTeam(), !home ? "from" : "in"));
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });
        }
        // Away counterpart of the ivExclude1 handler.
        if (viewHolder.ivExclude2 != null) {
            viewHolder.ivExclude2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ViewHolder vh4 = getViewHolder(v);
                        GameInfo gameInfo = vh4.gameInfo;

                        boolean away = gameInfo.getAwayTeamIncluded(false);
                        gameInfo.setAwayTeamIncluded(!away, false);
                        if (mCallback!= null) {
                            mCallback.onCheckChanged(gameInfo);
                        }
                        PlayerDatabase.getInstance().updateGamesFilter();
                        away = gameInfo.getAwayTeamIncluded(false);
                        UtilityHelper.showCustomToast(vh4.itemView.getContext(), String.format("%s %s %s Optimizer", !away ? "Excluding" : "Including", gameInfo.getAwayTeam(), !away ? "from" : "in"));
                    } catch (Exception e) {
                        UtilityHelper.report(e);
                    }
                }
            });
        }


        return viewHolder;
    }

    /**
     * Select-all toggle for the current mode: if no game counts as selected, every team is turned
     * on; otherwise every team is turned off. Prop and GameInfo modes count games with at least
     * one included team. Separate mode counts no games. It treats the selection as empty only when
     * the excluded set holds at least twice as many ids as there are games, so 3 games need 6 or
     * more excluded ids before a tap turns everything on.
     */
    private void toggleSelectAllItems() {
        try {
            List<GameInfo> mData = mItems;
            boolean prop = mPropTeamDict != null;
            boolean separateExclude = mSeparateExcludedTeams != null;

            int totalSelectedGames = 0;
            boolean turnOnTeams = false;

            if (mData != null) {

                for (GameInfo gi : mData) {
                    if (prop) {
                        TeamSmallJson homeTeam = mPropTeamDict.get(gi.getHomeTeamId());
                        TeamSmallJson awayTeam = mPropTeamDict.get(gi.getAwayTeamId());
                        if ((homeTeam != null && homeTeam.isTeamIncluded()) || (awayTeam != null && awayTeam.isTeamIncluded())) {
                            totalSelectedGames++;
                        }
                    } else if (!separateExclude) {
                        // Counts with mFilterMode, the view flags.
                        if (gi.getAwayTeamIncluded(mFilterMode) || gi.getHomeTeamIncluded(mFilterMode)) {
                            totalSelectedGames++;
                        }
                    }
                }


                if (separateExclude) {
                    if (mSeparateExcludedTeams.size() >= mData.size() * 2)
                        totalSelectedGames = 0;
                    else
                        totalSelectedGames = 1;
                }

                // teams are only turned on when nothing is selected
                if (totalSelectedGames == 0) {
                    turnOnTeams = true;
                }

                for (GameInfo gi : mData) {
                    if (prop) {
                        TeamSmallJson homeTeam = mPropTeamDict.get(gi.getHomeTeamId());
                        TeamSmallJson awayTeam = mPropTeamDict.get(gi.getAwayTeamId());

                        if (homeTeam != null) homeTeam.setTeamFilterIncluded(turnOnTeams);
                        if (awayTeam != null) awayTeam.setTeamFilterIncluded(turnOnTeams);
                    } else if (!separateExclude) {
                        gi.setAwayTeamIncluded(turnOnTeams, mFilterMode);
                        gi.setHomeTeamIncluded(turnOnTeams, mFilterMode);
                    } else {
                        if (turnOnTeams) {
                            // Each id moves between the sets only if it is on the wrong side, so a
                            // team that appears in two games is moved once.
                            if (mSeparateExcludedTeams.contains(gi.getHomeTeamId())) {
                                mSeparateExcludedTeams.remove(gi.getHomeTeamId());
                                mSeparateWhitelistedTeams.add(gi.getHomeTeamId());
                            }

                            if (mSeparateExcludedTeams.contains(gi.getAwayTeamId())) {
                                mSeparateExcludedTeams.remove(gi.getAwayTeamId());
                                mSeparateWhitelistedTeams.add(gi.getAwayTeamId());
                            }
                        } else {
                            if (!mSeparateExcludedTeams.contains(gi.getHomeTeamId())) {
                                mSeparateExcludedTeams.add(gi.getHomeTeamId());
                                mSeparateWhitelistedTeams.remove(gi.getHomeTeamId());
                            }
                            if (!mSeparateExcludedTeams.contains(gi.getAwayTeamId())) {
                                mSeparateExcludedTeams.add(gi.getAwayTeamId());
                                mSeparateWhitelistedTeams.remove(gi.getAwayTeamId());
                            }
                        }

                    }
                }

                // Separate mode relies only on the notifyDataSetChanged below.
                if (prop) {
                    PlayerDatabase.getInstance().setPropTeamId();
                } else if (!separateExclude) {
                    PlayerDatabase.getInstance().updateGamesFilter();
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Returns true when every game's teams are all included (includeStatus true) or all excluded
     * (includeStatus false), and false at the first game that breaks the rule. An empty list or an
     * exception yields true. In prop mode a game with either team missing from the map is skipped.
     * The GameInfo branch reads the flags with true rather than mFilterMode.
     */
    private boolean allTeamsSameStatusFilterOnly(boolean includeStatus) {

        try {
            List<GameInfo> mData = mItems;
            boolean prop = mPropTeamDict != null;
            boolean separateExclude = mSeparateExcludedTeams != null;

            if (mData != null) {
                for (GameInfo gi : mData) {

                    if (prop) {
                        TeamSmallJson homeTeam = mPropTeamDict.get(gi.getHomeTeamId());
                        TeamSmallJson awayTeam = mPropTeamDict.get(gi.getAwayTeamId());
                        if (homeTeam != null && awayTeam != null) {
                            if (includeStatus && (!homeTeam.isTeamIncluded() || !awayTeam.isTeamIncluded()))
                                return false;
                            else if (!includeStatus && (homeTeam.isTeamIncluded() || awayTeam.isTeamIncluded()))
                                return false;
                        }
                    } else if (!separateExclude) {
                        if (includeStatus && (!gi.getAwayTeamIncluded(true) || !gi.getHomeTeamIncluded(true)))
                            return false;
                        else if (!includeStatus && (gi.getAwayTeamIncluded(true) || gi.getHomeTeamIncluded(true)))
                            return false;
                    } else {
                        // In separate mode, included means the id is absent from the excluded set.
                        if (includeStatus && (mSeparateExcludedTeams.contains(gi.getHomeTeamId()) || mSeparateExcludedTeams.contains(gi.getAwayTeamId())))
                            return false;
                        else if (!includeStatus && (!mSeparateExcludedTeams.contains(gi.getHomeTeamId()) || !mSeparateExcludedTeams.contains(gi.getAwayTeamId())))
                            return false;
                    }


                }
            }

        } catch (Exception e) {
            UtilityHelper.report(e);
        }

        return true;
    }


    /**
     * Resolves the game for position i only to fill the dashboard holder field, since the
     * sub-binders look the game up again themselves. In version 3, position 0 becomes index -1 for
     * the select-all row. Both non-version-3 branches tint llNewStuff, hide llOldStuff and the
     * tint view, then call onBindV95Old, which may show the tint again.
     */
    @Override
    public void onBindViewHolder(GameRecyclerAdapter.ViewHolder viewHolder, int i)
    {
        GameInfo gameInfo = null;
        if (mDailyDash != null) {
            DailyDashboardGame dailyDashboardGame = mDashboardItems.get(i);
            gameInfo = dailyDashboardGame != null ? dailyDashboardGame.mGameInfo : null;
            viewHolder.dailyDashboardGame = dailyDashboardGame;
        } else {
            gameInfo = mItems.get(i);
        }

        if (useVersion3) {
            onBindV3(viewHolder, i - 1);
        } else {
            if (gameInfo != null && gameInfo.getSportPeriod() != null && (gameInfo.getSportPeriod().getSport() == SportType.MMA || mDailyDash != null)) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(), UtilityHelper.getControlNormalColorFromTheme(viewHolder.itemView.getContext()), viewHolder.llNewStuff);

                viewHolder.llOldStuff.setVisibility(View.GONE);
                viewHolder.llNewStuff.setVisibility(View.VISIBLE);
                viewHolder.vTint.setVisibility(View.GONE);
                onBindV95Old(viewHolder, i);
            } else {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(viewHolder.itemView.getContext(), UtilityHelper.getControlNormalColorFromTheme(viewHolder.itemView.getContext()), viewHolder.llNewStuff);

                viewHolder.llOldStuff.setVisibility(View.GONE);
                viewHolder.llNewStuff.setVisibility(View.VISIBLE);
                viewHolder.vTint.setVisibility(View.GONE);
                onBindV95Old(viewHolder, i);
            }
        }
    }


    @Override
    public int getItemCount()
    {
        if (mDailyDash == null)  {
            // version 3 adds a leading select-all row
            int extra = useVersion3 ? 1 : 0;
            return mItems != null ? mItems.size() + extra : extra;
        }

        // Dashboard mode counts only the games that setDashboard matched to the slate.
        return mDashboardItems != null ? mDashboardItems.size() : 0;
    }




    /**
     * Fills one team's half of a row and returns whether the game JSON names an image for that
     * team. The caller hides the image strip only when neither team has one. Text colors follow
     * the included flag: color1 when included, color8 when not. The record reads, for example, '
     * 10-5', or ' 10-5-2' with 2 ties. It appears only outside MMA and defaults to 0-0 when no
     * season record exists.
     */
    private boolean onBindTeam(boolean isHome, boolean included, TextView tvLeft, TextView tvSecondLeft, TextView tvRight, ImageView ivTeam, SportType sportType, GameInfo gameInfo, GameInfoJson gameInfoJson, Resources resources) {
        String teamImageId = isHome ? gameInfoJson.getHomeTeamImage() : gameInfoJson.getAwayTeamImage();
        int imageResource = sportType.getImageResourceId();
        boolean hasImage = false;
        if (teamImageId != null && !teamImageId.isEmpty()) {
            ViewHelper.populateTeamImagePrimary(gameInfo.getSportPeriod(), isHome ? gameInfo.getHomeTeamId() : gameInfo.getAwayTeamId(), ivTeam, null);
            hasImage = true;
        } else {
            ivTeam.setImageResource(imageResource);
        }

        String teamString = isHome ? gameInfo.getHomeTeam() : gameInfo.getAwayTeam();
        if (teamString == null)
            teamString = "";
        int rgbExcl = UtilityHelper.getColor8ResourceId(ivTeam.getContext());
        int rgbIn = UtilityHelper.getColor1ResourceId(ivTeam.getContext());

        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableStringBuilder builder2 = new SpannableStringBuilder();

        TeamSeasonRecordJson record = PlayerDatabase.getInstance().getTeamSeasonRecord(isHome ? gameInfo.getHomeTeamId() : gameInfo.getAwayTeamId());

        int wins = 0;
        int losses = 0;
        int ties = 0;

        if (record != null) {
            wins = record.mWins;
            losses = record.mLosses;
            ties = record.mTies;
        }

        if (sportType != SportType.MMA) {
            ViewHelper.appendSpannable(resources, builder2, String.format(" %d-%d", wins, losses), 0.9f, included ? rgbIn : rgbExcl);
            if (ties > 0) {
                ViewHelper.appendSpannable(resources, builder2, String.format("-%d", ties), 0.9f, included ? rgbIn : rgbExcl);
            }
        }

        if (included) {
            ViewHelper.insertBeginningSpannableBold(resources, builder, teamString, 1.0f, rgbIn);
        } else {
            ViewHelper.insertBeginningSpannableBold(resources, builder, teamString, 1.0f, rgbExcl);
        }

        tvLeft.setText(builder);

        tvSecondLeft.setText(builder2);
        // An included team in a game that is in progress gets color3 for this line instead of
        // color1.
        if (included) {
            int color1 = UtilityHelper.getColor1ResourceId(ivTeam.getContext());
            tvSecondLeft.setTextColor(resources.getColor(color1));
            if (gameInfo.getScoreStatus() == ScoreEnteredStatus.InProgress) {
                int color3 = UtilityHelper.getColor3ResourceId(ivTeam.getContext());
                tvSecondLeft.setTextColor(resources.getColor(color3));
            }
        } else {
            tvSecondLeft.setTextColor(resources.getColor(UtilityHelper.getColor8ResourceId(ivTeam.getContext())));
        }

        // Money line and spread feed the right-hand text, and a zero value counts as absent.
        double money = isHome ? gameInfoJson.getVegasMoneyLineHome() : gameInfo.getGameJson().getVegasMoneyLineAway();
        double spread = isHome ? gameInfoJson.getVegasLineHome() : gameInfoJson.getVegasLineAway();

        String spookyString = "";
        if (sportType == SportType.MMA) {
            spookyString = String.format("%.0f ML", money);
        } else {
            // Money 120 with spread 3 gives '120 ML | +3 SPD'. The spread alone gives '+3 SPD',
            // the money alone '120 ML', and neither gives an empty string. MMA always shows the
            // money line, even when it is 0.
            if (money != 0 && spread != 0) {
                spookyString = String.format("%.0f ML | %s%.0f SPD", money, spread >= 0 ? "+" : "", spread);
            } else if (money == 0 && spread != 0) {
                spookyString = String.format("%s%.0f SPD", spread >= 0 ? "+" : "", spread);
            } else if (money != 0 && spread == 0) {
                spookyString = String.format("%.0f ML", money);
            } else {
                spookyString = String.format("", money, spread);
            }
        }

        // Outside MMA a non-zero implied score goes in front, so 24.5 with the example above reads
        // '24.5 IP | 120 ML | +3 SPD'.
        double implied = gameInfo.getImpliedScore(sportType, !isHome);
        if (implied != 0 && sportType != SportType.MMA) {
            if (spookyString.length() > 0)
                spookyString = " | " + spookyString;
            spookyString = String.format("%.1f IP", implied) + spookyString;
        }

        SpannableStringBuilder sb2 = new SpannableStringBuilder();
        ViewHelper.appendSpannable(resources, sb2, spookyString, 1f, included ? rgbIn : rgbExcl);
        tvRight.setText(sb2);

        String score1 = "";
        String score2 = "";
        // Only in-progress and final games produce score text. MMA replaces the number with ' - W'
        // for a side whose points equal 1 and an empty string otherwise.
        switch (gameInfoJson.getScoreStatus()) {
            case InProgress:
                score1 = String.format("  %d", gameInfoJson.mHomeTeamPoints);
                score2 = String.format("  %d", gameInfoJson.mAwayTeamPoints);
                if (sportType == SportType.MMA) {
                    score1 = gameInfoJson.mHomeTeamPoints == 1 ? " - W" : "";
                    score2 = gameInfoJson.mAwayTeamPoints == 1 ? " - W" : "";
                }
                break;
            case Final:
                score1 = String.format("  %d", gameInfoJson.mHomeTeamPoints);
                score2 = String.format("  %d", gameInfoJson.mAwayTeamPoints);

                if (sportType == SportType.MMA) {
                    score1 = gameInfoJson.mHomeTeamPoints == 1 ? " - W" : "";
                    score2 = gameInfoJson.mAwayTeamPoints == 1 ? " - W" : "";
                }
                break;
            default:
                break;
        }

        // When a score exists it replaces the record in the second line and keeps the color chosen
        // above. With no score the record stays.
        boolean show = score1.length() > 0 || score2.length() > 0;

        if (!show)
            return hasImage;

        String scoreText = isHome ? score1 : score2;
        tvSecondLeft.setText(scoreText);

        return hasImage;
    }


    /**
     * Binds a row_game4 row: status text, both team halves, lineup, filter and exclude icon
     * colors, tint, weather and the odds line. Any exception is printed, and the row keeps
     * whatever had been set before it.
     */
    private void onBindV95Old(GameRecyclerAdapter.ViewHolder viewHolder, int i)
    {
        try {
            GameInfo gameInfo = null;
            if (mDailyDash != null)  {
                DailyDashboardGame dailyDashboardGame = mDashboardItems.get(i);
                gameInfo = dailyDashboardGame != null ? dailyDashboardGame.mGameInfo : null;
                viewHolder.dailyDashboardGame = dailyDashboardGame;
            }
            else {
                gameInfo = mItems.get(i);
            }

            // Set first so click handlers can find this game even if later binding throws.
            viewHolder.itemView.setTag(viewHolder);
            viewHolder.gameInfo = gameInfo;

            boolean prop = mPropTeamDict != null;
            // In prop mode the map's entries override the GameInfo flags for display. A team
            // missing from the map falls back to its GameInfo flag.
            TeamSmallJson homeTeam = prop ? mPropTeamDict.get(gameInfo.getHomeTeamId()) : null;
            TeamSmallJson awayTeam = prop ? mPropTeamDict.get(gameInfo.getAwayTeamId()) : null;
            SportPeriod sportPeriod = gameInfo.getSportPeriod();
            SportType sportType = sportPeriod.getSport();
            SportDescriptionJson sportDescriptionJson = sportPeriod.getSportDescription();
            DailyDashboardJson dailyDashboardJson = sportPeriod.getDailyDashJson();
            // Weather comes from the period's daily dashboard JSON when there is one.
            GameWeatherJson gameWeatherJson = dailyDashboardJson != null ? dailyDashboardJson.getWeather(gameInfo.getGameId()) : null;

            Resources resources = viewHolder.itemView.getResources();
            String score1 = "";
            String score2 = "";
            String stat = "";

            SpannableStringBuilder builder = new SpannableStringBuilder();

            // Sports with teams get the full two-team layout, and the else branch handles the
            // rest.
            if (sportDescriptionJson.getHasTeams()) {
                String gameTimeDayOfWeek = gameInfo.getGameTimeDayOfWeek();
                viewHolder.tvLeft3.setText(gameTimeDayOfWeek);

                GameInfoJson gameInfoJson = gameInfo.getGameJson();

                String status = gameInfoJson != null && gameInfoJson.mStatusText != null ? gameInfoJson.mStatusText : "";
                // Derives the status text: 'Delay', 'Live •' followed by the feed's status,
                // 'Final', 'Postponed', or for a scheduled game PrettyTime's relative description
                // of the game date. MMA uses the feed status text for live and final games.
                switch (gameInfoJson.getScoreStatus()) {
                    case Delayed:
                        stat = "Delay";
                        break;
                    case InProgress:
                        score1 = String.format("  %d", gameInfoJson.mHomeTeamPoints);
                        score2 = String.format("  %d", gameInfoJson.mAwayTeamPoints);
                        if (sportType == SportType.MMA) {
                            score1 = gameInfoJson.mHomeTeamPoints == 1 ? " - W" : "";
                            score2 = gameInfoJson.mAwayTeamPoints == 1 ? " - W" : "";
                            stat = gameInfoJson.mStatusText;
                        } else {
                            stat = "Live \u2022 " + status;
                        }
                        break;
                    case Final:
                        score1 = String.format("  %d", gameInfoJson.mHomeTeamPoints);
                        score2 = String.format("  %d", gameInfoJson.mAwayTeamPoints);
                        if (sportType == SportType.MMA) {
                            score1 = gameInfoJson.mHomeTeamPoints == 1 ? " - W" : "";
                            score2 = gameInfoJson.mAwayTeamPoints == 1 ? " - W" : "";
                            stat = gameInfoJson.mStatusText;
                        } else {
                            stat = "Final";
                        }
                        break;
                    case Postponed:
                        stat = "Postponed";
                        break;
                    default:
                        if (gameInfo.getGameJson().getWeatherAlert() == PlayerAlerts.GamePostponed) {
                            stat = "Postponed";
                        } else {
                            Date date = gameInfo.getGameDate();
                            PrettyTime pt = new PrettyTime(new Date());
                            stat = pt.format(date);
                        }
                        break;
                }

                boolean homeTeamIncluded = homeTeam != null ? homeTeam.isTeamIncluded() : gameInfo.getHomeTeamIncluded(mFilterMode);
                boolean awayTeamIncluded = awayTeam != null ? awayTeam.isTeamIncluded() : gameInfo.getAwayTeamIncluded(mFilterMode);
                boolean home = onBindTeam(true, homeTeamIncluded, viewHolder.tvLeft1, viewHolder.tvSecondLeft1, viewHolder.tvRight1, viewHolder.ivTeam1, sportType, gameInfo, gameInfoJson, resources);
                boolean away = onBindTeam(false, awayTeamIncluded, viewHolder.tvLeft2, viewHolder.tvSecondLeft2, viewHolder.tvRight2, viewHolder.ivTeam2, sportType, gameInfo, gameInfoJson, resources);

                // The team image strip is shown if either team has an image.
                if (home || away) {
                    if (viewHolder.llTeamImages != null) {
                        viewHolder.llTeamImages.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (viewHolder.llTeamImages != null) {
                        viewHolder.llTeamImages.setVisibility(View.GONE);
                    }
                }

                // INVISIBLE rather than GONE keeps the layout space for the lineup-confirmed
                // icons.
                boolean homeTeamConfirmed = gameInfoJson.getHomeTeamConfirmed();
                boolean awayTeamConfirmed = gameInfoJson.getAwayTeamConfirmed();
                if (viewHolder.ivLineupConfirmed1 != null) {
                    viewHolder.ivLineupConfirmed1.setVisibility(homeTeamConfirmed ? View.VISIBLE : View.INVISIBLE);
                }
                if (viewHolder.ivLineupConfirmed2 != null) {
                    viewHolder.ivLineupConfirmed2.setVisibility(awayTeamConfirmed ? View.VISIBLE : View.INVISIBLE);
                }

                gameInfoJson.getHomeTeamColorMain();
                String colorString2 = gameInfoJson.getHomeTeamColorSecondary();
                // a malformed or missing team color is ignored here
                try {
                    Long.parseLong(colorString2.replace("#", "FF"), 16);
                } catch (Exception e) {
                    // keep binding the rest of the row
                }

                // When every team is included, both view icons use the at-rest color (color3), so
                // "everything shown" looks the same as "no filter". Prop and separate-exclude
                // modes recompute the colors below from their own state.
                boolean allSame = allTeamsSameStatusFilterOnly(true);
                int visibleFilter = gameInfo.getHomeTeamIncluded(true) && !allSame ? UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext());
                int visibleFilterAway= gameInfo.getAwayTeamIncluded(true) && !allSame ? UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext());

                if (mPropTeamDict != null) {
                    TeamSmallJson simpleTeam = mPropTeamDict.get(gameInfo.getHomeTeamId());
                    TeamSmallJson simpleTeamAway = mPropTeamDict.get(gameInfo.getAwayTeamId());
                    visibleFilter = simpleTeam != null && simpleTeam.isTeamIncluded() && !allSame ? UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext());
                    visibleFilterAway = simpleTeamAway != null && simpleTeamAway.isTeamIncluded() && !allSame ? UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) : UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext());
                }
                else if (mSeparateExcludedTeams != null) {
                    visibleFilter = !mSeparateExcludedTeams.contains(gameInfo.getHomeTeamId()) && !allSame ?
                            UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) :
                            UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext());
                    visibleFilterAway = !mSeparateExcludedTeams.contains(gameInfo.getAwayTeamId()) && !allSame ?
                            UtilityHelper.getColorIncludedResourceId(viewHolder.itemView.getContext()) :
                            UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext());
                }

                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), visibleFilter, viewHolder.ivView1);
                UtilityHelper.ApplyColorFilter(viewHolder.itemView.getContext(), visibleFilterAway, viewHolder.ivView2);

                // Dashboard rows hide the view-filter icons unless this adapter is a game
                // selector.
                viewHolder.ivView1.setVisibility((mDailyDash != null && !isGameSelector) ? View.GONE : View.VISIBLE);
                viewHolder.ivView2.setVisibility((mDailyDash != null && !isGameSelector) ? View.GONE : View.VISIBLE);

                // Exclude icons are also hidden whenever the prop map or the separate sets are in
                // use.
                viewHolder.ivExclude1.setVisibility(((mDailyDash != null && !isGameSelector) || mPropTeamDict != null  || mSeparateExcludedTeams != null) ? View.GONE : View.VISIBLE);
                viewHolder.ivExclude2.setVisibility(((mDailyDash != null && !isGameSelector) || mPropTeamDict != null || mSeparateExcludedTeams != null) ? View.GONE : View.VISIBLE);
                // An exclude icon turns red (color_r_text) when its team is excluded from the optimizer.
                int excludeHome = gameInfo.getHomeTeamIncluded(false) ? viewHolder.itemView.getContext().getColor(UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext())) : MaterialColors.getColor(viewHolder.itemView, R.attr.color_r_text);
                int excludeAway = gameInfo.getAwayTeamIncluded(false) ? viewHolder.itemView.getContext().getColor(UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext())) : MaterialColors.getColor(viewHolder.itemView, R.attr.color_r_text);
                UtilityHelper.ApplyColorFilterLoadedColor(viewHolder.itemView.getContext(), excludeHome, viewHolder.ivExclude1);
                UtilityHelper.ApplyColorFilterLoadedColor(viewHolder.itemView.getContext(), excludeAway, viewHolder.ivExclude2);

                // The dark tint marks a game with both teams hidden. The prop and separate blocks
                // below recompute it from their own state, overriding this result.
                if (gameInfo.getHomeTeamIncluded(mFilterMode) || gameInfo.getAwayTeamIncluded(mFilterMode)) {
                    viewHolder.vTint.setVisibility(View.GONE);
                } else {
                    viewHolder.vTint.setVisibility(View.VISIBLE);
                    viewHolder.vTint.getBackground().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.v95_darkTransparent), PorterDuff.Mode.SRC_IN);
                }

                if (mPropTeamDict != null) {
                    TeamSmallJson simpleTeam = mPropTeamDict.get(gameInfo.getHomeTeamId());
                    TeamSmallJson simpleTeamAway = mPropTeamDict.get(gameInfo.getAwayTeamId());

                    if ((simpleTeam  != null && simpleTeam.isTeamIncluded()) || (simpleTeamAway  != null && simpleTeamAway.isTeamIncluded())) {
                        viewHolder.vTint.setVisibility(View.GONE);
                    } else {
                        viewHolder.vTint.setVisibility(View.VISIBLE);
                        viewHolder.vTint.getBackground().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.v95_darkTransparent), PorterDuff.Mode.SRC_IN);
                    }
                } else if (mSeparateExcludedTeams != null) {
                    // True when at least one team is absent from the excluded set, so the tint
                    // shows only when both teams are excluded.
                    boolean allIncluded = !mSeparateExcludedTeams.contains(gameInfo.getHomeTeamId()) || !mSeparateExcludedTeams.contains(gameInfo.getAwayTeamId()) ;
                    if (allIncluded) {
                        viewHolder.vTint.setVisibility(View.GONE);
                    } else {
                        viewHolder.vTint.setVisibility(View.VISIBLE);
                        viewHolder.vTint.getBackground().setColorFilter(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.v95_darkTransparent), PorterDuff.Mode.SRC_IN);
                    }
                }
            } else {
                // Sports without teams show the game's info text and no status or scores.
                viewHolder.tvLeft3.setText(gameInfo.getGameInfo());
                stat = "";
                score1 = "";
                score2 = "";
            }

            boolean showWeather = false;

            // Weather applies only to baseball and the football variants. Other sports skip the
            // weather JSON and use only the alert fallbacks below.
            switch (sportType) {
                case Baseball:
                case Football:
                case CanadianFootball:
                case CollegeFootball:
                    showWeather = true;
                    break;
            }

            int imageResourceId = 0;
            int ppdChance = 0;
            int track = 0;
            int windSpeed = 0;

            if (gameWeatherJson != null && showWeather) {
                imageResourceId = gameWeatherJson.getGameWeatherIcon();
                ppdChance = gameWeatherJson.PostponeChance;
                GameWeatherSliceJson gameWeatherSliceJson = gameWeatherJson.getMidGameSlice();
                if (gameWeatherSliceJson != null) {
                    track = gameWeatherSliceJson.Temperature;

                    if (sportPeriod.getSport() == SportType.Baseball) {
                        gameWeatherSliceJson.getWindBaseballImg();
                    }
                    windSpeed = gameWeatherSliceJson.WindSpeed;
                }
            } else {
                // Without weather data, alerts set a fallback icon and chance: a severe alert
                // gives stormy and 50, any other alert gives rain and 25, and a postponed game
                // gives stormy and 100.
                if (gameInfo.hasSevereWeatherAlert() != null) {
                    imageResourceId = R.drawable.weather_stormy;
                    ppdChance = 50;
                } else if (gameInfo.hasWeatherAlert() != null) {
                    imageResourceId = R.drawable.weather_rain;
                    ppdChance = 25;
                } else if (gameInfo.isPostponed()) {
                    imageResourceId = R.drawable.weather_stormy;
                    ppdChance = 100;
                }
            }

            // A Postponed score status forces the chance to 100. The text, such as '25% PPD', is
            // shown only for baseball.
            if (imageResourceId > 0) {

                if (gameInfo.getScoreStatus() == ScoreEnteredStatus.Postponed) {
                    ppdChance = 100;
                }

                if (ppdChance > 0) {
                    String tempSlashPpd = String.format("%d%% PPD", ppdChance);
                    viewHolder.ivRight4.setVisibility(View.VISIBLE);
                    viewHolder.ivRight4.setImageResource(imageResourceId);

                    if (sportType == SportType.Baseball) {
                        viewHolder.tvRight4.setText(tempSlashPpd);
                    } else {
                        viewHolder.tvRight4.setText("");
                    }
                } else {
                    // setImageResource(0) clears the image left by the row's previous game.
                    viewHolder.ivRight4.setVisibility(View.GONE);
                    viewHolder.ivRight4.setImageResource(0);
                    viewHolder.tvRight4.setVisibility(View.GONE);
                }
            } else {
                viewHolder.ivRight4.setVisibility(View.GONE);
                viewHolder.tvRight4.setVisibility(View.GONE);
            }

            // Runs last on tvRight4a, tvRight4, ivRight4 and ivRight4a, after the visibility set
            // above.
            ViewHelper.populateWeatherInfo(viewHolder.tvRight4a, viewHolder.tvRight4, viewHolder.ivRight4, viewHolder.ivRight4a, mResources, viewHolder.itemView.getContext(), gameInfo, sportPeriod, sportType);

            // With a status, tvRight3 shows the over/under outside MMA, so 8.5 appears as '8.5
            // O/U', and tvLeft3 gains the status after the day, as in day - Final. A live status
            // is appended as a color3 span after the day in color2. MMA puts the status itself in
            // tvRight3.
            if (stat != null && stat.length() > 0)
            {
                viewHolder.tvRight3.setVisibility(View.VISIBLE);
                viewHolder.ivRight3.setVisibility(View.GONE);

                GameInfoJson gameInfoJson = gameInfo.getGameJson();
                if (sportType != SportType.MMA && gameInfoJson != null) {
                    String overUnder = String.format("%.1f O/U", gameInfoJson.getVegasOverUnder());
                    viewHolder.tvRight3.setText(String.format("%s", overUnder));

                    if (gameInfoJson.getScoreStatus() != ScoreEnteredStatus.None) {
                        if (gameInfoJson.getScoreStatus() == ScoreEnteredStatus.InProgress) {
                            ViewHelper.appendSpannable(resources, builder, String.format("%s - ", viewHolder.tvLeft3.getText().toString()), UtilityHelper.getColor2ResourceId(viewHolder.itemView.getContext()));
                            int highlightColor = UtilityHelper.getColor3ResourceId(viewHolder.itemView.getContext());
                            ViewHelper.appendSpannable(resources, builder, stat, highlightColor);
                            viewHolder.tvLeft3.setText(builder);
                        } else {
                            viewHolder.tvLeft3.setText(String.format("%s - %s", viewHolder.tvLeft3.getText().toString(), stat));
                        }
                    }
                } else {
                    viewHolder.tvRight3.setText(String.format("%s", stat));
                }

                // Games that are not live get plain color2 on tvLeft3, while live games keep the
                // span colors.
                if (gameInfoJson.getScoreStatus() != ScoreEnteredStatus.InProgress) {
                    viewHolder.tvLeft3.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(viewHolder.itemView.getContext())));
                }
            }

            if (!sportDescriptionJson.getHasTeams() && (score1.length() > 0 || score2.length() > 0)) {
                viewHolder.tvSecondLeft1.setText(score1);
                viewHolder.tvSecondLeft2.setText(score2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Header row of version 3: blue when every game has at least one included team, with an empty
     * list counting as all, and gray otherwise. Its holder carries no game.
     */
    private void onBindV3All(GameRecyclerAdapter.ViewHolder viewHolder, Resources resources)
    {
        viewHolder.itemView.setTag(viewHolder);
        viewHolder.gameInfo = null;
        try {
            List<GameInfo> mData = mItems;
            if (mData != null) {
                int selectedGames = 0;
                for (GameInfo gi : mData) {
                    if (gi.getAwayTeamIncluded(mFilterMode) || gi.getHomeTeamIncluded(mFilterMode)) {
                        selectedGames++;
                    }
                }

                if (selectedGames == mData.size()) {
                    viewHolder.llBaseView.setBackgroundColor(resources.getColor(R.color.fscLineStar_blue));
                } else {
                    viewHolder.llBaseView.setBackgroundColor(resources.getColor(R.color.fscLineStar_gray4));
                }
            }
        } catch (Exception e) {
            UtilityHelper.report(e);
        }
    }


    /**
     * Version 3 binder. i is the position minus one, so -1 is the select-all row.
     */
    private void onBindV3(GameRecyclerAdapter.ViewHolder viewHolder, int i)
    {
        try {
            if (useVersion3 && i == -1)
            {
                viewHolder.flAllText.setVisibility(View.VISIBLE);
                viewHolder.flContent.setVisibility(View.GONE);

                onBindV3All(viewHolder, viewHolder.itemView.getResources());
                return;
            } else {
                viewHolder.flAllText.setVisibility(View.GONE);
                viewHolder.flContent.setVisibility(View.VISIBLE);
            }

            GameInfo gameInfo = mItems.get(i);

            viewHolder.itemView.setTag(viewHolder);
            viewHolder.gameInfo = gameInfo;

            SportType sportType = gameInfo.getSportPeriod().getSport();
            // The sport description comes from PlayerDatabase here, whereas onBindV95Old takes it
            // from the period.
            SportDescriptionJson sportDescriptionJson = PlayerDatabase.getInstance().getSportDesc(sportType);


            viewHolder.tvLiveDot.setText("");
            viewHolder.tvLocation.setVisibility(View.GONE);
            viewHolder.flLocationText.setVisibility(View.GONE);

            Resources resources = viewHolder.itemView.getResources();

            // Odds by team id, used only to color a final result against the spread.
            double rgbAway1 = gameInfo.getGameJson().getTeamOdds(gameInfo.getHomeTeamId());
            double rgbAway2 = gameInfo.getGameJson().getTeamOdds(gameInfo.getAwayTeamId());
            int color1 = UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext());

            viewHolder.tvHomeTeamOdds.setTextColor(resources.getColor(color1));
            viewHolder.tvAwayTeamOdds.setTextColor(resources.getColor(color1));
            viewHolder.tvHomeTeam.setTextColor(resources.getColor(color1));
            viewHolder.tvAwayTeam.setTextColor(resources.getColor(color1));
            viewHolder.tvGameTimeReadable.setTextColor(resources.getColor(color1));

            if (sportDescriptionJson.getHasTeams()) {
                String gameTime = gameInfo.getGameTime();
                viewHolder.tvGameInfo.setText("");
                viewHolder.tvGameInfo.setTextColor(resources.getColor(R.color.fscLineStar_black));

                GameInfoJson gameInfoJson = gameInfo.getGameJson();

                String score1 = "0";
                String score2 = "0";
                // Set here and again below, both times showing the over/under with one decimal.
                viewHolder.tvGameTimeReadable.setText(String.format("%.1f", gameInfoJson.getVegasOverUnder()));

                switch (gameInfoJson.getScoreStatus()) {
                    case Delayed:
                        score1 = " " + gameInfoJson.mHomeTeamPoints;
                        score2 = " " + gameInfoJson.mAwayTeamPoints;
                        viewHolder.tvGameInfo.setText("Delay");
                        viewHolder.tvGameInfo.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        break;

                    case InProgress:
                        score1 = " " + gameInfoJson.mHomeTeamPoints;
                        score2 = " " + gameInfoJson.mAwayTeamPoints;

                        viewHolder.tvLiveDot.setText("\uD83D\uDFE2");
                        viewHolder.tvGameInfo.setText("Live");
                        viewHolder.tvGameInfo.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        break;

                    case Final:
                        score1 = " " + gameInfoJson.mHomeTeamPoints;
                        score2 = " " + gameInfoJson.mAwayTeamPoints;

                        viewHolder.tvGameInfo.setText("Final");
                        viewHolder.tvGameInfo.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));

                        // Green when the team covers, meaning its points plus its odds exceed the
                        // opponent's. Home 100 with -5.5 against 98 gives 94.5, so the text is
                        // red.
                        if (gameInfoJson.mHomeTeamPoints + rgbAway1 > gameInfoJson.mAwayTeamPoints) {
                            viewHolder.tvHomeTeamOdds.setTextColor(resources.getColor(R.color.fscLineStar_green));
                        } else {
                            viewHolder.tvHomeTeamOdds.setTextColor(resources.getColor(R.color.fscLineStar_red));
                        }

                        if (gameInfoJson.mAwayTeamPoints + rgbAway2 > gameInfoJson.mHomeTeamPoints) {
                            viewHolder.tvAwayTeamOdds.setTextColor(resources.getColor(R.color.fscLineStar_green));
                        } else {
                            viewHolder.tvAwayTeamOdds.setTextColor(resources.getColor(R.color.fscLineStar_red));
                        }

                        // Total points against the over/under: 110 + 98 = 208 is over 205.5, so
                        // the text is green.
                        if (gameInfoJson.mHomeTeamPoints + gameInfoJson.mAwayTeamPoints > gameInfoJson.getVegasOverUnder()) {
                            viewHolder.tvGameTimeReadable.setTextColor(resources.getColor(R.color.fscLineStar_green));
                        } else {
                            viewHolder.tvGameTimeReadable.setTextColor(resources.getColor(R.color.fscLineStar_red));
                        }
                        break;
                    case Postponed:
                        viewHolder.tvGameInfo.setText("Postponed");
                        viewHolder.tvGameInfo.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        break;


                    default:
                        if (gameInfo.getGameJson().getWeatherAlert() == PlayerAlerts.GamePostponed) {
                            viewHolder.tvGameInfo.setText("Postponed");
                            viewHolder.tvGameInfo.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        } else {
                            viewHolder.tvGameInfo.setText(gameTime);
                            viewHolder.tvGameInfo.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));
                        }
                        break;
                }


                // A listener is set on each bind. When the game's included state changes, it
                // rebinds every row and calls onCheckChanged with null, so receivers must accept a
                // null game.
                gameInfo.setOnIncludedChangedListener(new GameInfo.GameInfoIncludedChangedCallback() {
                    @Override
                    public void onIncludedChanged() {
                        try {
                            notifyDataSetChanged();
                            if (mCallback != null) {
                                mCallback.onCheckChanged(null);
                            }
                        } catch (Exception e) {
                            UtilityHelper.report(e);
                        }
                    }
                });


                viewHolder.tvHomeTeam.setText(gameInfo.getHomeTeam());
                viewHolder.tvAwayTeam.setText(gameInfo.getAwayTeam());
                viewHolder.tvHomeTeamScore.setText(score1);
                viewHolder.tvAwayTeamScore.setText(score2);

                viewHolder.tvAwayTeamOdds.setText(getSpreadText(sportType, false, gameInfo, gameInfoJson));
                viewHolder.tvHomeTeamOdds.setText(getSpreadText(sportType, true, gameInfo, gameInfoJson));

                // Rows with at least one included team are blue, the others gray.
                if (gameInfo.getAwayTeamIncluded(mFilterMode) || gameInfo.getHomeTeamIncluded(mFilterMode)) {
                    viewHolder.llBaseView.setBackgroundColor(resources.getColor(R.color.fscLineStar_blue));
                } else {
                    viewHolder.llBaseView.setBackgroundColor(resources.getColor(R.color.fscLineStar_gray4));
                }

                viewHolder.tvGameTimeReadable.setText(String.format("%.1f", gameInfoJson.getVegasOverUnder()));
                viewHolder.tvOverUnder.setText(String.format("%.1f OU", gameInfoJson.getVegasOverUnder()));

                viewHolder.tvOverUnder.setVisibility(View.VISIBLE);
                viewHolder.rlAwayTeam.setVisibility(View.GONE);
                viewHolder.rlHomeTeam.setVisibility(View.GONE);
                viewHolder.tvAwayTeam.setVisibility(View.VISIBLE);
                viewHolder.tvHomeTeam.setVisibility(View.VISIBLE);
            } else {
                // Teamless sports show only the location line. flContent is hidden, so the values
                // cleared below are not visible.
                viewHolder.tvAwayTeam.setVisibility(View.GONE);
                viewHolder.tvHomeTeam.setVisibility(View.GONE);
                viewHolder.tvOverUnder.setVisibility(View.GONE);
                viewHolder.rlAwayTeam.setVisibility(View.GONE);
                viewHolder.rlHomeTeam.setVisibility(View.GONE);

                viewHolder.tvGameInfo.setText("");
                viewHolder.tvGameTimeReadable.setText("");
                viewHolder.tvHomeTeamOdds.setText("");
                viewHolder.tvAwayTeamOdds.setText("");
                viewHolder.tvAwayTeamScore.setText("");
                viewHolder.tvHomeTeamScore.setText("");

                viewHolder.tvLocation.setVisibility(View.VISIBLE);
                viewHolder.flLocationText.setVisibility(View.VISIBLE);
                viewHolder.tvLocation.setText(gameInfo.getGameInfo());
                viewHolder.flContent.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Basketball and football variants show the spread with two decimals and a plus sign only when
     * positive, so 3.5 becomes '+3.50', 0 becomes '0.00' and -3.5 becomes '-3.50'. Baseball shows
     * the implied score, such as '4.5 runs', and any other sport gets an empty string.
     */
    private String getSpreadText(SportType sportType, boolean home, GameInfo gameInfo, GameInfoJson gameInfoJson) {
        String ret = "";
        boolean isBaseball = sportType == SportType.Baseball;
        boolean isBasketball = sportType == SportType.Basketball || sportType == SportType.CollegeBasketball || sportType == SportType.WNBA;
        boolean isFootball = sportType == SportType.Football || sportType == SportType.CollegeFootball || sportType == SportType.CanadianFootball;

        double spread = home ? gameInfoJson.getVegasLineHome() : gameInfoJson.getVegasLineAway();

        if (isBasketball || isFootball) {
            ret = spread > 0 ? String.format("+%.2f", spread) : String.format("%.2f", spread);
        } else if (isBaseball) {
            ret = String.format("%.1f runs", gameInfo.getImpliedScore(sportType, !home));
        }
        return ret;
    }


    /**
     * Dashboard games matched to the slate, index-aligned with mItems.
     */
    private List<DailyDashboardGame> mDashboardItems = new ArrayList<>();
    /**
     * A non-null value puts the adapter in dashboard mode: row counts, binding, layout choice and
     * the row tap all branch on it.
     */
    private DailyDashboardContainer mDailyDash = null;

    public void setFilterMode(boolean filterMode) {
        // the filter mode is not changed from outside
    }

}
