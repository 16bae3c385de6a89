/*
 * Shows one selectable row per game of a daily dashboard, limited to the games whose id appears in
 * the selected slate. setDashboard builds that filtered list from the container's mGames, and
 * onBindViewHolder fills each row with team names and images, a weather icon, starter status and a
 * selection border. A click writes the game's index in the container's full mGames list into
 * mDailyDash.mSelectedGame, tells the callback and redraws every row. Because selection is kept as
 * a full-list index, getSelectedIndex translates it into a position in the filtered list.
 * setDashboard has to run before rows are bound or clicked, because mDailyDash starts as null.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardContainer;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardGame;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardPlayerJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherJson;

import java.util.ArrayList;
import java.util.List;

public class StartingLineupMiniGamesAdapter extends RecyclerView.Adapter<StartingLineupMiniGamesAdapter.StartingLineupMiniGamesViewHolder> {

    private Context mContext;
    /**
     * Shared with whoever supplied it: clicks write mSelectedGame, an index into this container's
     * mGames, so other holders of the same container see the choice.
     */
    private DailyDashboardContainer mDailyDash = null;
    /**
     * Filtered subset of mDailyDash.mGames in the same order; adapter positions index this list,
     * not mGames.
     */
    private List<DailyDashboardGame> mDashboardItems = new ArrayList<>();
    private DailyDashboardGameSelectedInterface mCallback = null;
    /**
     * Period given at construction; binding reads weather and team images from it, while
     * setDashboard filters by the period PlayerDatabase currently has selected.
     */
    private SportPeriod selectedPeriod ;

    public StartingLineupMiniGamesAdapter(Context context, SportPeriod sportPeriod) {
        mContext = context;
        selectedPeriod = sportPeriod ;
    }

    public void setDashboard(DailyDashboardContainer dailyDash) {
        mDailyDash = dailyDash;
        mDashboardItems.clear();
        SportPeriod gInfoSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();


        // With no selected period or no slate list, the item list stays empty and no rows are
        // shown.
        if(gInfoSportPeriod != null  ){
            List<GameInfo> gameInfoList = gInfoSportPeriod.getGameInfoListForSelectedSlate();
            if(gameInfoList != null && mDailyDash.mGames != null ) {
                // The outer loop keeps dashboard order, and the break adds each game once even if
                // the slate repeats an id; e.g. dashboard ids 5, 7, 9 with slate ids 9, 5 gives
                // rows 5 then 9.
                for (DailyDashboardGame dailyDashboardGame : mDailyDash.mGames) {
                    for (GameInfo gameInfo : gameInfoList) {
                        if (gameInfo.getGameId() == dailyDashboardGame.mGameInfo.getGameId()) {
                            mDashboardItems.add(dailyDashboardGame);
                            break;
                        }
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setCallback(DailyDashboardGameSelectedInterface dailyDashboardGameSelectedInterface) {
        mCallback = dailyDashboardGameSelectedInterface;
    }

    @Override
    public StartingLineupMiniGamesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_dailydashboardminiteam, parent, false);
        StartingLineupMiniGamesViewHolder startingLineupMiniGamesViewHolder = new StartingLineupMiniGamesViewHolder(view);

        // The listener reads the game from the row's tag, set on every bind, so it always acts on
        // the game currently shown in that recycled view.
        startingLineupMiniGamesViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    DailyDashboardGame dailyDashboardGame = (DailyDashboardGame) view.getTag();
                    // indexOf searches the full mGames list, so a game missing from it stores -1
                    // and no row is then drawn as selected.
                    mDailyDash.mSelectedGame = mDailyDash.mGames.indexOf(dailyDashboardGame);
                    if (mCallback != null) {
                        mCallback.onGameSelected(dailyDashboardGame);
                    }
                    // A full rebind is needed so the previously selected row loses its highlighted
                    // border as the new one gains it.
                    notifyDataSetChanged();
                }
                catch (Exception ex){
                    // Failures, such as clicking before setDashboard has run, are reported instead
                    // of thrown.
                    UtilityHelper.report(ex);
                }

            }
        });

        return startingLineupMiniGamesViewHolder;
    }

    /**
     * Translates mSelectedGame into a filtered position, e.g. mGames [A, B, C], rows [A, C],
     * mSelectedGame 2 gives C and returns 1; returns -1 when the selected game is not shown or
     * there is no dashboard.
     */
    public int getSelectedIndex() {
        int result = -1;
        if (mDailyDash != null && mDailyDash.mGames != null && mDashboardItems != null) {
            for (DailyDashboardGame dailyDashboardGame : mDashboardItems) {
                if (mDailyDash.mSelectedGame == mDailyDash.mGames.indexOf(dailyDashboardGame)) {
                    result = mDashboardItems.indexOf(dailyDashboardGame);
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public void onBindViewHolder(StartingLineupMiniGamesViewHolder startingLineupMiniGamesViewHolder, int position) {
        try {
            DailyDashboardGame dailyDashboardGame = mDashboardItems.get(position);
            DailyDashboardJson dailyDashboardJson = selectedPeriod.getDailyDashJson();
            GameInfoJson gameInfoJson = dailyDashboardGame.mGameInfo.getGameJson();
            GameWeatherJson gameWeatherJson = null;

            SportPeriod gInfoPeriod = selectedPeriod;

            if(gInfoPeriod != null  ){
                List<GameInfo> gameInfoList = gInfoPeriod.getGameInfoListForSelectedSlate();
                if(gameInfoList != null ) {
                    for (GameInfo dailyDashboardGame1 : gameInfoList) {
                        if(dailyDashboardGame1.getGameId()==dailyDashboardGame.mGameInfo.getGameId())
                            break;

                    }
                }
            }

            startingLineupMiniGamesViewHolder.gameInfoJson = gameInfoJson;
            // Read back by the click listener to know which game was tapped.
            startingLineupMiniGamesViewHolder.itemView.setTag(dailyDashboardGame);

            if (dailyDashboardJson != null) {
                gameWeatherJson = dailyDashboardJson.getWeather(dailyDashboardGame.mGameInfo.getGameId());
            }

            // Resource id 0 when the game has no weather entry, which clears the image so a
            // recycled row does not keep an earlier icon.
            int weatherResourceId = gameWeatherJson != null ? gameWeatherJson.getGameWeatherIcon() : 0;

            startingLineupMiniGamesViewHolder.ivWeatherImg.setImageResource(weatherResourceId);

            startingLineupMiniGamesViewHolder.tvAwayTeamName.setText(dailyDashboardGame.mGameInfo.getAwayTeam());
            ViewHelper.populateTeamImage(selectedPeriod, gameInfoJson.mAwayTeamId, startingLineupMiniGamesViewHolder.ivAwayTeamImg, null);

            // The home label gets an "@" prefix, e.g. "ABC" becomes "@ABC"; the away name comes
            // from mGameInfo while the home name comes from the JSON.
            startingLineupMiniGamesViewHolder.tvHomeTeamName.setText(String.format("@%s", gameInfoJson.mHomeTeam));
            ViewHelper.populateTeamImage(selectedPeriod, gameInfoJson.mHomeTeamId, startingLineupMiniGamesViewHolder.ivHomeTeamImg, null);

            // Postponed overrides both teams' starter status, and both labels turn light red.
            if (gameInfoJson.getScoreStatus() == ScoreEnteredStatus.Postponed) {
                startingLineupMiniGamesViewHolder.tvAwayStatus.setText("Postponed");
                startingLineupMiniGamesViewHolder.tvHomeStatus.setText("Postponed");
                startingLineupMiniGamesViewHolder.tvAwayStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_lightred));
                startingLineupMiniGamesViewHolder.tvHomeStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_lightred));
            } else {
                // Any status other than Confirmed, including null, is shown as "Expected" in blue.
                if (dailyDashboardGame.mAwayTeamStatus == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed) {
                    startingLineupMiniGamesViewHolder.tvAwayStatus.setText("Confirmed");
                    startingLineupMiniGamesViewHolder.tvAwayStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_green));
                } else {
                    startingLineupMiniGamesViewHolder.tvAwayStatus.setText("Expected");
                    startingLineupMiniGamesViewHolder.tvAwayStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_blue_old));
                }

                if (dailyDashboardGame.mHomeTeamStatus == DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed) {
                    startingLineupMiniGamesViewHolder.tvHomeStatus.setText("Confirmed");
                    startingLineupMiniGamesViewHolder.tvHomeStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_green));
                } else {
                    startingLineupMiniGamesViewHolder.tvHomeStatus.setText("Expected");
                    startingLineupMiniGamesViewHolder.tvHomeStatus.setTextColor(mContext.getResources().getColor(R.color.fscLineStar_blue_old));
                }
            }

            // Uses the same full-list index as the click handler, so the highlighted border
            // follows mSelectedGame.
            if (mDailyDash.mGames.indexOf(dailyDashboardGame) == mDailyDash.mSelectedGame) {
                startingLineupMiniGamesViewHolder.itemView.setBackgroundResource(R.drawable.thickborderselected);
            } else {
                startingLineupMiniGamesViewHolder.itemView.setBackgroundResource(R.drawable.thickborder);
            }
        }
        catch(Exception ex){
            // A failure leaves this row partly filled instead of crashing the list.
            UtilityHelper.report(ex);
        }

    }

    @Override
    public int getItemCount() {
        return mDashboardItems != null ? mDashboardItems.size() : 0;
    }

    /**
     * Caches the row's child views, looked up once per inflated row.
     */
    class StartingLineupMiniGamesViewHolder extends RecyclerView.ViewHolder {
        GameInfoJson         gameInfoJson;

        TextView tvAwayStatus;
        TextView tvHomeStatus;
        ImageView ivWeatherImg;
        LinearLayout llAwayTeam;
        TextView tvAwayTeamName;
        ImageView ivAwayTeamImg;
        LinearLayout llHomeTeam;
        TextView tvHomeTeamName;
        ImageView ivHomeTeamImg;

        public StartingLineupMiniGamesViewHolder(View itemView) {
            super(itemView);

            llAwayTeam= itemView.findViewById(R.id.llAwayTeam);
            llHomeTeam= itemView.findViewById(R.id.llHomeTeam);
            tvAwayTeamName= itemView.findViewById(R.id.tvAwayTeamName);
            tvHomeTeamName= itemView.findViewById(R.id.tvHomeTeamName);
            tvAwayStatus = itemView.findViewById(R.id.tvAwayStatus);
            tvHomeStatus = itemView.findViewById(R.id.tvHomeStatus);
            ivWeatherImg = itemView.findViewById(R.id.ivWeatherImg);
            ivAwayTeamImg= itemView.findViewById(R.id.ivAwayTeamImg);
            ivHomeTeamImg= itemView.findViewById(R.id.ivHomeTeamImg);
        }
    }

    /**
     * Notified after mSelectedGame has already been updated to the clicked game.
     */
    public interface DailyDashboardGameSelectedInterface{
        void onGameSelected(DailyDashboardGame game);
    }
}
