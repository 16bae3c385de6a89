/*
 * Wraps one game's JSON record with per-team inclusion flags, a display date and sport-specific
 * implied-score helpers. The constructor copies the team names from the JSON, stores a game date
 * three hours later than the JSON time and marks both teams included. update and updateLimited
 * later replace or patch the held JSON and record the time remaining. Two parallel pairs of
 * inclusion flags, one direct and one for filtering, are changed through setters that notify a
 * single registered callback. Most getters fall back to 0, an empty string or null when no JSON is
 * held.
 */
package com.nortaza.dailyfantasyshared;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup.DVOATeamMatchupDataJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.TeamGameJson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("unused")
public class GameInfo implements Comparable
{
    //region Properties
    private GameInfoJson mGameInfo;

    /**
     * Direct inclusion flags, one per team; getIncluded(false) is true when either is set.
     */
    private boolean mAwayTeamIncluded;
    private boolean mHomeTeamIncluded;
    /**
     * Filter-side copies of the flags, used whenever a useFilter or fromFilter argument is true.
     */
    private boolean mAwayTeamIncludedFilter;
    private boolean mHomeTeamIncludedFilter;

    private String mAwayTeam;
    private String mHomeTeam;
    /**
     * Game time three hours after the JSON time; compareTo still orders by the unshifted JSON
     * time.
     */
    private Date mGameDate;
    private boolean mIsDivider;
    //endregion Properties

    //region Constructor

    /**
     * Create an empty GameInfo
     */
    @SuppressWarnings("unused")
    public GameInfo()
    {
        // mSportPeriod stays null here, so the sport-based methods see SportType.None.
        // mSportHasTeams keeps its default of false, so every request to exclude a team is turned
        // into an include.
        mGameInfo = null;
        mAwayTeamIncluded = false;
        mHomeTeamIncluded = false;
        mAwayTeamIncludedFilter = false;
        mHomeTeamIncludedFilter = false;
        mAwayTeam = null;
        mHomeTeam = null;
        mGameDate = null;
        mIsDivider = false;
        mIncludedCallback = null;
        mTimeRemaining = 0;
        DVOAHomeTeam = null;
        DVOAAwayTeam = null;
        gameDateStr = null;
    }

    /**
     * GameInfo represents information about a Game
     *
     * @param sportPeriod SportPeriod the game belongs to
     * @param gameInfo    GameInfoJson Json object
     */
    public GameInfo(SportPeriod sportPeriod, GameInfoJson gameInfo)
    {
        mSportPeriod = sportPeriod;
        mGameInfo = gameInfo;

        mAwayTeamIncluded = false;
        mHomeTeamIncluded = false;
        mAwayTeamIncludedFilter = false;
        mHomeTeamIncludedFilter = false;

        SportDescriptionJson sportDescription = sportPeriod != null ? sportPeriod.getSportDescription() : null;
        // Without a sport description the sport is assumed to have teams, so the setters can
        // exclude a team.
        mSportHasTeams = sportDescription != null ? sportDescription.getHasTeams() : true;


        mAwayTeam = null;
        mHomeTeam = null;
        mGameDate = null;
        mIsDivider = false;
        mIncludedCallback = null;
        mTimeRemaining = 0;
        DVOAHomeTeam = null;
        DVOAAwayTeam = null;
        gameDateStr = null;

        // With no JSON, every flag stays false and the date stays null, so getGameTime yields
        // "???".
        if (gameInfo != null)
        {
            //Shift the game time forward by three hours
            mGameDate = gameInfo.getGameTime();
            // Calendar.add carries into the next day, so a 22:30 time becomes 01:30 the following
            // day.
            Calendar cal = Calendar.getInstance();
            cal.setTime(mGameDate);
            cal.add(Calendar.HOUR, 3);
            mGameDate = cal.getTime();

            mAwayTeamIncluded = true;
            mHomeTeamIncluded = true;
            mHomeTeamIncludedFilter = true;
            mAwayTeamIncludedFilter = true;
            // Names are copied only here; a later update does not refresh them.
            mAwayTeam = gameInfo.mAwayTeam;
            mHomeTeam = gameInfo.mHomeTeam;
        }
    }

    public void update(GameInfoJson gameInfo)
    {
        // Only the JSON reference is swapped. Team names, game date, inclusion flags and the
        // cached time string keep their earlier values.
        mGameInfo = gameInfo;
    }

    /**
     * Set only by updateLimited and 0 until then.
     */
    private int mTimeRemaining;

    public int getTimeRemaining()
    {
        return mTimeRemaining;
    }

    public void updateLimited(TeamGameJson gi)
    {
        // With no JSON held, the score and line fields are dropped, but the time remaining below
        // is still stored. gi itself must not be null.
        if (mGameInfo != null)
        {
            mGameInfo.mStatus = gi.ScoreStatus;
            mGameInfo.mAwayTeamPoints = gi.AwayTeamPoints;
            mGameInfo.mHomeTeamPoints = gi.HomeTeamPoints;
            mGameInfo.mVegasLineAway = gi.VegasLineAway;
            mGameInfo.mVegasLineHome = gi.VegasLineHome;
            mGameInfo.mVegasOverUnder = gi.VegasTotals;
            mGameInfo.mVegasMoneyLineAway = gi.VegasMoneyLineAway;
            mGameInfo.mVegasMoneyLineHome = gi.VegasMoneyLineHome;
            mGameInfo.mStatusText = gi.StatusText;
        }

        mTimeRemaining = gi.TimeRemaining;
    }

    /**
     * Maps an implied score to a tier from 4 (top band) down to 1, -1 below the lowest band, or 0
     * for unlisted sports. For example, Football 24 fails the 26 check but passes 23, giving 3.
     * Hockey 2.2 is below 2.4, giving -1.
     */
    public int getImpliedScoreColor(double impliedScore)
    {
        // No sport period means SportType.None, which reaches the default case.
        SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;

        switch (sportType)
        {
            case CounterStrikeGo:
            case LeagueOfLegends:
                if (impliedScore >= 9)
                    return 4;
                else if (impliedScore >= 8)
                    return 3;
                else if (impliedScore >= 5)
                    return 2;
                else if (impliedScore >= 3)
                    return 1;
                return -1;
            case Football:
            case CollegeFootball:
                if (impliedScore >= 26)
                    return 4;
                else if (impliedScore >= 23)
                    return 3;
                else if (impliedScore >= 21)
                    return 2;
                else if (impliedScore >= 19)
                    return 1;
                return -1;
            case CanadianFootball:
                if (impliedScore >= 23)
                    return 4;
                else if (impliedScore >= 20)
                    return 3;
                else if (impliedScore >= 18)
                    return 2;
                else if (impliedScore >= 16)
                    return 1;
                return -1;
            case Baseball:
                if (impliedScore >= 5.5)
                    return 4;
                else if (impliedScore >= 4.5)
                    return 3;
                else if (impliedScore >= 4.0)
                    return 2;
                else if (impliedScore >= 3.5)
                    return 1;
                return -1;

            case Hockey:
                if (impliedScore >= 3.5)
                    return 4;
                else if (impliedScore >= 3.3)
                    return 3;
                else if (impliedScore >= 3.0)
                    return 2;
                else if (impliedScore >= 2.4)
                    return 1;
                return -1;

            case Basketball:
                if (impliedScore >= 116.0)
                    return 4;
                else if (impliedScore >= 110.0)
                    return 3;
                else if (impliedScore >= 105.0)
                    return 2;
                else if (impliedScore >= 95.0)
                    return 1;
                return -1;
            case WNBA:
                if (impliedScore >= 85.0)
                    return 4;
                else if (impliedScore >= 80.0)
                    return 3;
                else if (impliedScore >= 75.0)
                    return 2;
                else if (impliedScore >= 65.0)
                    return 1;
                return -1;
            case CollegeBasketball:
                if (impliedScore >= 75.0)
                    return 4;
                else if (impliedScore >= 65.0)
                    return 3;
                else if (impliedScore >= 59.0)
                    return 2;
                else if (impliedScore >= 50.0)
                    return 1;
                return -1;
            default:
                return 0;
        }
    }

    /**
     * Lower bound of the sport's implied-score range, paired with getImpliedScoreLimitMax.
     * Unlisted sports get 0 for both.
     */
    public float getImpliedScoreLimitMin()
    {
        SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;

        switch (sportType)
        {
            case Baseball:
                return 2f;
            case Football:
            case CollegeFootball:
            case CanadianFootball:
                return 17f; //17 - 28
            case Basketball:
            case CollegeBasketball:
                return 90f;
            case WNBA:
                return 70f; //70 - 95
            case Hockey:
                return 2f; //2 - 5
            case CounterStrikeGo:
            case LeagueOfLegends:
                return 1f;
            default:
                return 0f;
        }
    }

    /**
     * Upper bound; for example, Basketball spans 90 to 115 and Baseball spans 2 to 7.
     */
    public float getImpliedScoreLimitMax()
    {
        SportType sportType = mSportPeriod != null ? mSportPeriod.getSport() : SportType.None;

        switch (sportType)
        {
            case Baseball:
                return 7f;
            case Football:
            case CollegeFootball:
            case CanadianFootball:
                return 28f; //17 - 28
            case Basketball:
            case CollegeBasketball:
                return 115f;
            case WNBA:
                return 95f; //70 - 95
            case CounterStrikeGo:
            case LeagueOfLegends:
                return 10f;
            case Hockey:
                return 5f; //2 - 5
            default:
                return 0f;
        }
    }

    /**
     * Read by the inclusion setters: when false, a request to exclude is turned into an include.
     */
    private boolean mSportHasTeams;
    //endregion Constructor

    //region Events/Listeners

    public interface GameInfoIncludedChangedCallback
    {
        void onIncludedChanged();
    }

    /**
     * Called after every setter call, even when no value changed. It does nothing if no listener
     * is set.
     */
    private void triggerIncludedChanged()
    {
        if (mIncludedCallback != null)
            mIncludedCallback.onIncludedChanged();
    }

    /**
     * Holds a single listener; setting another replaces it, and passing null removes it.
     */
    private GameInfoIncludedChangedCallback mIncludedCallback;

    public void setOnIncludedChangedListener(GameInfoIncludedChangedCallback changeListener)
    {
        mIncludedCallback = changeListener;
    }
    //endregion Events/Listeners

    //region Helpers
    public String getPlayerTeamName(SalaryInfo salary)
    {
        // Any id other than the away id, including an unknown one, resolves to the home team. With
        // no JSON the away id is 0.
        if (salary.getPlayerTeamId() == getAwayTeamId())
            return getAwayTeam();
        else
            return getHomeTeam();
    }

    public String getOpposingTeamName(SalaryInfo salary)
    {
        if (salary.getPlayerTeamId() == getAwayTeamId())
            return getHomeTeam();
        else
            return getAwayTeam();
    }

    public String getOpposingTeamName(int teamId)
    {
        if (teamId == getAwayTeamId())
            return getHomeTeam();
        else
            return getAwayTeam();
    }

    public int getOpposingTeam(SalaryInfo salary)
    {
        if (salary.getPlayerTeamId() == getAwayTeamId())
            return getHomeTeamId();
        else
            return getAwayTeamId();
    }

    /**
     * Unlike the SalaryInfo overload, this checks the home id, so an id matching neither team
     * returns the home id.
     */
    public int getOpposingTeam(int teamId)
    {
        if (teamId == getHomeTeamId())
            return getAwayTeamId();
        else
            return getHomeTeamId();
    }

    public int getGameId()
    {
        // Returns 0 when no JSON is held.
        return mGameInfo != null ? mGameInfo.mGameId : 0;
    }

    public double getImpliedScore(SportType sport, int teamId)
    {
        // The team id becomes an away flag, so any id that is not the away id is treated as home.
        if (mGameInfo != null)
            return mGameInfo.getImpliedScore(sport, mGameInfo.mAwayTeamId == teamId);
        else
            return 0;
    }

    public double getImpliedScore(SportType sport, boolean isAwayTeam)
    {
        if (mGameInfo != null)
            return mGameInfo.getImpliedScore(sport, isAwayTeam);
        else
            return 0;
    }


    public GameInfoJson getGameJson()
    {
        return mGameInfo;
    }

    /**
     * Matchup data for each side. Both constructors set these to null, and nothing in this class
     * assigns them.
     */
    public DVOATeamMatchupDataJson DVOAHomeTeam;
    public DVOATeamMatchupDataJson DVOAAwayTeam;

    public static class TeamColors
    {
        public int Main;
        public int Secondary;
    }

    public TeamColors getTeamColors(int teamId)
    {

        // An id that is not the away id gets the home colors.
        boolean awayTeam = getAwayTeamId() == teamId;
        return getTeamColors(awayTeam);
    }

    public TeamColors getTeamColors(boolean isAwayTeam)
    {
        // Both fields default to 0, which is what a side with no color, or a parse failure,
        // returns.
        TeamColors colors = new TeamColors();

        try
        {

            if (mGameInfo != null)
            {
                String mainColor = isAwayTeam ? mGameInfo.getAwayTeamColorMain() : mGameInfo.getHomeTeamColorMain();
                String secondaryColor = isAwayTeam ? mGameInfo.getAwayTeamColorSecondary() : mGameInfo.getHomeTeamColorSecondary();

                if (mainColor != null)
                    colors.Main = (int) Long.parseLong(mainColor.replace("#", "FF"), 16);
                if (secondaryColor != null)
                    colors.Secondary = (int) Long.parseLong(secondaryColor.replace("#", "FF"), 16);
            }

        } catch (Exception ex)
        {
            // The exception is reported, and whatever colors were already set are returned.
            UtilityHelper.report(ex);
        }

        return colors;
    }

    /**
     * Set if this is a divider instead of a game
     *
     * @param div boolean
     */
    public void setDivider(boolean div)
    {
        mIsDivider = div;
    }

    /**
     * Get if this is a divider instead of a game
     *
     * @return boolean
     */
    public boolean getIsDivider()
    {
        return mIsDivider;
    }

    @Override
    public int compareTo(Object input)
    {
        if (input instanceof GameInfo)
        {
            GameInfo other = ((GameInfo) input);
            if (mGameInfo != null && other.mGameInfo != null)
            {
                // Orders by the JSON game time, not the shifted mGameDate.
                return mGameInfo.getGameTime().compareTo(((GameInfo) input).mGameInfo.getGameTime());
            }
        }
        // A non-GameInfo input, or a missing JSON on either side, gives -1, so such a pair
        // compares as less in both directions.
        return -1;
    }

    public boolean isPostponed()
    {
        // True only when the alert level is GamePostponed; false with no JSON.
        return mGameInfo != null && mGameInfo.getWeatherAlert() == PlayerAlerts.GamePostponed;
    }

    public String hasWeatherAlert()
    {
        // Returns the weather text only for the plain alert level. A severe alert yields null here
        // and is reported by hasSevereWeatherAlert instead.
        if (mGameInfo != null && mGameInfo.getWeatherAlert() == PlayerAlerts.WeatherAlert)
            return mGameInfo.getWeatherString();
        return null;

    }

    public String hasSevereWeatherAlert()
    {
        if (mGameInfo != null && mGameInfo.getWeatherAlert() == PlayerAlerts.SevereWeatherAlert)
            return mGameInfo.getWeatherString();

        return null;
    }



    //endregion Helpers

    //region Properties
    private SportPeriod mSportPeriod;

    public SportPeriod getSportPeriod()
    {
        return mSportPeriod;
    }

    public Date getGameDate()
    {
        return mGameDate;
    }

    public void setGameDate(Date newGameDate)
    {
        // gameDateStr is not cleared, so a time already formatted by getGameTime keeps the old
        // value.
        mGameDate = newGameDate;
    }

    /**
     * Cache for getGameTime. Once filled, it is never reset by this class.
     */
    private String gameDateStr;

    public String getGameTime()
    {
        if (gameDateStr == null)
        {
            try
            {

                TimeZone tz = Calendar.getInstance().getTimeZone();

                if (mGameDate != null)
                {
                    // A divider shows the full weekday and the month and day instead of a clock
                    // time.
                    if (mIsDivider)
                        gameDateStr = (new SimpleDateFormat("EEEE, MMM dd")).format(mGameDate);
                    else
                    {
                        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
                        sdf.setTimeZone(tz);
                        // Formats a 12-hour time in the default time zone and appends the zone's
                        // short standard-time name. Passing false to getDisplayName gives that
                        // name even during daylight saving.
                        gameDateStr = sdf.format(mGameDate) + " " + tz.getDisplayName(false, TimeZone.SHORT);
                    }
                } else
                    gameDateStr = "???";
            } catch (Exception ex)
            {
                // A failure caches "???", so later calls do not retry.
                gameDateStr = "???";
                UtilityHelper.report(ex);
            }
        }

        return gameDateStr;
    }

    /**
     * Not cached, unlike getGameTime. It prefixes the short weekday and uppercases the result. A
     * null date throws inside the try and ends with "???".
     */
    public String getGameTimeDayOfWeek()
    {
        try
        {
            TimeZone tz = Calendar.getInstance().getTimeZone();

            if (mIsDivider)
                return (new SimpleDateFormat("EEEE, MMM dd")).format(mGameDate);
            else
            {
                SimpleDateFormat sdf = new SimpleDateFormat("EEE hh:mm a");
                sdf.setTimeZone(tz);
                return (sdf.format(mGameDate) + " " + tz.getDisplayName(false, TimeZone.SHORT)).toUpperCase();
            }
        } catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
        return "???";
    }

    public String getHomeTeam()
    {
        // Returns an empty string rather than null when no name was set.
        return mHomeTeam != null ? mHomeTeam : "";
    }

    public int getHomeTeamId()
    {
        return mGameInfo != null ? mGameInfo.mHomeTeamId : 0;
    }

    public int getAwayTeamId()
    {
        return mGameInfo != null ? mGameInfo.mAwayTeamId : 0;
    }

    public String getAwayTeamImageUrl()
    {
        return mGameInfo != null ? mGameInfo.mAwayTeamImage : "";
    }

    public String getHomeTeamImageUrl()
    {
        return mGameInfo != null ? mGameInfo.mHomeTeamImage : "";
    }

    public String getAwayTeam()
    {
        return mAwayTeam != null ? mAwayTeam : "";
    }


    public boolean getHasGameStarted()
    {
        // In progress, delayed and final count as started; None and every other status do not.
        switch (getScoreStatus())
        {
            case InProgress:
            case Delayed:
            case Final:
                return true;
            default:
                return false;
        }
    }

    public ScoreEnteredStatus getScoreStatus()
    {
        return mGameInfo != null ? mGameInfo.getScoreStatus() : ScoreEnteredStatus.None;
    }

    public boolean getIsCompleted()
    {
        return mGameInfo != null && mGameInfo.getScoreStatus() == ScoreEnteredStatus.Final;
    }

    public String getGameInfo()
    {
        // Returns the JSON's game data string, which equals uses for comparison.
        return mGameInfo != null ? mGameInfo.getGameData() : null;
    }

    public boolean getIncluded(boolean useFilter)
    {
        // Either team counts, so a game with one team excluded is still included.
        if (useFilter)
            return mHomeTeamIncludedFilter || mAwayTeamIncludedFilter;
        else
            return mHomeTeamIncluded || mAwayTeamIncluded;
    }

    public void setAwayTeamIncluded(boolean included, boolean useFilter)
    {
        //Sports without teams always stay included
        if (!included && !mSportHasTeams)
            included = true;

        if (useFilter)
            mAwayTeamIncludedFilter = included;
        else
            mAwayTeamIncluded = included;

        // Notifies the listener with the flags already updated.
        triggerIncludedChanged();
    }

    public void setHomeTeamIncluded(boolean included, boolean useFilter)
    {
        //Sports without teams always stay included
        if (!included && !mSportHasTeams)
            included = true;

        if (useFilter)
            mHomeTeamIncludedFilter = included;
        else
            mHomeTeamIncluded = included;

        triggerIncludedChanged();
    }

    public void setIncluded(boolean included, boolean fromFilter)
    {
        //Sports without teams always stay included
        if (!included && !mSportHasTeams)
            included = true;

        // The chained assignment sets both teams' flags to the same value.
        if (fromFilter)
            mAwayTeamIncludedFilter = mHomeTeamIncludedFilter = included;
        else
            mAwayTeamIncluded = mHomeTeamIncluded = included;

        triggerIncludedChanged();
    }

    public boolean getAwayTeamIncluded(boolean useFilter)
    {
        return useFilter ? mAwayTeamIncludedFilter : mAwayTeamIncluded;

    }

    public boolean getHomeTeamIncluded(boolean fromFilter)
    {
        return fromFilter ? mHomeTeamIncludedFilter : mHomeTeamIncluded;
    }


    @Override
    public int hashCode()
    {
        // The hash comes from the held JSON, since equals also compares through the JSON; it is 0
        // when none is held.
        return mGameInfo != null ? mGameInfo.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
            return true;

        // A GameInfo argument is replaced by its game data string. Both that string and a plain
        // String argument are then passed to mGameInfo.equals.
        if (other instanceof GameInfo)
            other = ((GameInfo) other).getGameInfo();

        if (other instanceof String)
        {
            if (mGameInfo != null)
                return mGameInfo.equals((String) other);
        }


        // Anything else is unequal, including a GameInfo with no JSON, whose game data is null.
        return false;
    }

    //endregion Properties
}
