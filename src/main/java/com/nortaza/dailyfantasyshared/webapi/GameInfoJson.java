/*
 * Holds one game's record as Gson maps it from the JSON keys named in each @SerializedName, and
 * derives values from it: which Vegas line belongs to a team, whether a team is favored, an
 * implied score per team, two confirmed flags read from a bitmask, and a game Date parsed lazily
 * from the time string. getImpliedScore overwrites the Vegas fields it reads for two esports
 * types, so getters called afterwards return the changed values. Equality and hashing key on a
 * positive game id and fall back to the game data string.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.PlayerAlerts;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GameInfoJson {

	@SerializedName("GameId")
	public int mGameId;
	
	@SerializedName("GameData")
	public String mGameData;

	@SerializedName("DateUtc")
	public String mDateUtcStr = null;

	@SerializedName("AwayTeam")
	public String mAwayTeam;

	@SerializedName("HomeTeam")
	public String mHomeTeam;

	@SerializedName("AwayTeamColorMain")
	public String mAwayTeamColorMain;

	@SerializedName("AwayTeamColorSecondary")
	public String mAwayTeamColorSecondary;

	@SerializedName("HomeTeamColorMain")
	public String mHomeTeamColorMain;

	@SerializedName("HomeTeamColorSecondary")
	public String mHomeTeamColorSecondary;

	@SerializedName("StreamLink")
	public String StreamLink;

	@SerializedName("AwayTeamId")
	public int mAwayTeamId;

	@SerializedName("HomeTeamId")
	public int mHomeTeamId;

	@SerializedName("AwayTeamImgUrl")
	public String mAwayTeamImage;

	@SerializedName("HomeTeamImgUrl")
	public String mHomeTeamImage;

	@SerializedName("HomeTeamPoints")
	public int mHomeTeamPoints = 0;

	@SerializedName("AwayTeamPoints")
	public int mAwayTeamPoints = 0;

	@SerializedName("VegasLineAway")
	public double mVegasLineAway;

	@SerializedName("VegasLineHome")
	public double mVegasLineHome;

	@SerializedName("VegasMoneyLineAway")
	public double mVegasMoneyLineAway;

	@SerializedName("VegasMoneyLineHome")
	public double mVegasMoneyLineHome;

	@SerializedName("VegasOverUnder")
	public double mVegasOverUnder;

	@SerializedName("StatusText")
	public String mStatusText;
	
	@SerializedName("WeatherAlert")
	public int mWeatherAlert = 0;
	
	@SerializedName("WeatherData")
	public String mWeatherData = null;

	@SerializedName("Time")
	public String mTimeStr = null;

	@SerializedName("Status")
	public int mStatus = 0;
	
	/**
	 * Bitmask read by the two confirmed getters: bit 1 (value 2) marks the away team confirmed and
	 * bit 2 (value 4) the home team.
	 */
	@SerializedName("SpecialFlags")
	public int SpecialFlags;

	// data helpers
	private transient Date mGameDate = null;

	/**
	 * Any id other than the away team's gets the home spread, including an id that matches neither
	 * team.
	 */
	public double getTeamOdds(int teamId)
	{
		if (teamId == mAwayTeamId) return mVegasLineAway;
		return mVegasLineHome;
	}

	/**
	 * Same rule as getTeamOdds: an id that is not the away team's always yields the home money
	 * line.
	 */
	public double getVegasMoneyLineOdds(int teamId)
	{
		if (teamId == mAwayTeamId) return mVegasMoneyLineAway;
		return mVegasMoneyLineHome;
	}

	public boolean getAwayTeamConfirmed()
	{
		// Example: SpecialFlags 6 has both bits set, so both confirmed getters return true, while
		// 2 confirms only the away team.
		return (SpecialFlags & (1 << 1)) > 0;
	}

	public boolean getHomeTeamConfirmed()
	{
		return (SpecialFlags & (1 << 2)) > 0;
	}

	public String getAwayTeamImage()
	{
		return mAwayTeamImage;
	}

	public String getHomeTeamImage()
	{
		return mHomeTeamImage;
	}

	public String getAwayTeamColorMain()
	{
		return mAwayTeamColorMain;
	}

	public String getAwayTeamColorSecondary()
	{
		return mAwayTeamColorSecondary;
	}

	public String getHomeTeamColorMain()
	{
		return mHomeTeamColorMain;
	}

	public String getHomeTeamColorSecondary()
	{
		return mHomeTeamColorSecondary;
	}

	public double getVegasMoneyLineAway()
	{
		return mVegasMoneyLineAway;
	}

	/**
	 * Hockey and baseball compare money lines and every other sport compares spreads; the lower
	 * value is favored. Equal values, or an id matching neither team, return false.
	 */
	public boolean getIsTeamFavoredToWin(SportType sportType, int teamId)
	{
		if (sportType == SportType.Hockey || sportType == SportType.Baseball)
		{
			if (teamId == mAwayTeamId && mVegasMoneyLineAway < mVegasMoneyLineHome) // if away money line has less positive odds
				return true;
			if (teamId == mHomeTeamId && mVegasMoneyLineHome < mVegasMoneyLineAway) // if home money line has less positive odds
				return true;
		}
		else
		{
			if (teamId == mAwayTeamId && mVegasLineAway < mVegasLineHome) // if away spread is lower
				return true;
			if (teamId == mHomeTeamId && mVegasLineHome < mVegasLineAway) // if home spread is lower
				return true;
		}

		return false;
	}

	public double getVegasMoneyLineHome()
	{
		return mVegasMoneyLineHome;
	}

	public double getVegasLineAway()
	{
		return mVegasLineAway;
	}

	public double getVegasLineHome()
	{
		return mVegasLineHome;
	}

	public double getVegasOverUnder()
	{
		return mVegasOverUnder;
	}

	public double getImpliedScore(SportType sportType, boolean isAwayTeam)
	{
		// For these two sports the fields themselves are overwritten: over/under becomes 10 and
		// the spreads take the money-line values. The money-line branch below then applies,
		// because such values normally have magnitude 100 or more.
		if ((sportType == SportType.LeagueOfLegends || sportType == SportType.CounterStrikeGo))
		{
			// esports use money lines with a fixed over/under
			mVegasOverUnder = 10;
			mVegasLineAway = mVegasMoneyLineAway;
			mVegasLineHome = mVegasMoneyLineHome;
		}
			
		// With no positive over/under there is nothing to split, so both teams get 0.
		if (mVegasOverUnder > 0)
		{
			// A line of magnitude 100 or more is treated as a money line. The spread results
			// computed just below are then replaced inside the if block that follows.
			boolean useSpread = Math.abs(mVegasLineAway) >= 100; // use money line instead
			double totalPts = this.mVegasOverUnder;
			double avgPtsLeeway;
			double homePts;
			double awayPts;

			// Spread example: over/under 45, away -3, home +3. Away leeway is -1.5, so away = 22.5
			// + 1.5 = 24, and home = 22.5 - 1.5 = 21.
			avgPtsLeeway = useSpread ? 0 : this.mVegasLineAway / 2;
			awayPts = totalPts / 2 - avgPtsLeeway;

			avgPtsLeeway = useSpread ? 0 : this.mVegasLineHome / 2;
			homePts = totalPts / 2 - avgPtsLeeway;

			if (useSpread)
			{
				int awayPositive = mVegasMoneyLineAway < 0 ? -1 : 1;
				int homePositive = mVegasMoneyLineHome < 0 ? -1 : 1;
				// Money-line example: total 10, away -150, home +130. Away gap = 50 * 0.0055 * -1
				// = -0.275, so away = 5.275. Home gap = 30 * 0.0055 = 0.165, so home = 4.835.
				double vegasMoneyLineGapAway = (Math.abs(mVegasMoneyLineAway) - 100) * 0.0055 * awayPositive;
				double vegasMoneyLineGapHome = (Math.abs(mVegasMoneyLineHome) - 100) * 0.0055 * homePositive;
				awayPts = totalPts / 2 - vegasMoneyLineGapAway;
				homePts = totalPts / 2 - vegasMoneyLineGapHome;
			}

			if (isAwayTeam)
				return awayPts;
			else
				return homePts;
		}
		return 0;
	}

	public double getImpliedScoreHomeTeam(SportType sportType)
	{
		return getImpliedScore(sportType, false);
	}

	public double getImpliedScoreAwayTeam(SportType sportType)
	{
		return getImpliedScore(sportType, true);
	}

	public int getAwayTeamPoints()
	{
		return mAwayTeamPoints;
	}

	public int getHomeTeamPoints()
	{
		return mHomeTeamPoints;
	}

	public void setGameTime(String str)
	{
		mTimeStr = str;
	}
	
	public void setGameDate(Date date)
	{
		mGameDate = date;
	}

	public void setGameData(String str)
	{
		mGameData = str;
	}

	public String getGameData()
	{
		return mGameData;
	}

	public Date getGameTime()
	{
		// The parsed Date is cached in the transient field, which Gson neither reads nor writes.
		// Once set, by parsing or by setGameDate, later changes to mTimeStr are not reflected. A
		// null parse result leaves the cache empty, so the next call tries again.
		if (mGameDate == null)
		{
			if (mTimeStr != null)
				mGameDate = UtilityHelper.convertCSharpDateTimeStringToDate(mTimeStr);
		}
		return mGameDate;
	}

	public String getWeatherString()
	{
		return mWeatherData;
	}

	public PlayerAlerts getWeatherAlert()
	{
		return PlayerAlerts.fromInteger(mWeatherAlert);
	}

	public ScoreEnteredStatus getScoreStatus()
	{
		return ScoreEnteredStatus.fromInteger(mStatus);
	}

	/**
	 * status must be non-null, because its getValue() is called directly.
	 */
	public void setScoreStatus(ScoreEnteredStatus status)
	{
		mStatus = status.getValue();
	}

	@Override
	public int hashCode() {
		// Uses the same keys as equals: a positive id first, then the game data string, otherwise
		// 0.
		if (mGameId > 0)
			return mGameId;

		if (mGameData != null)
			return mGameData.hashCode();

		return 0;
	}

	/**
	 * Positive ids compare by id; otherwise the game data strings are compared. A plain String equal to
	 * mGameData also matches.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) return true;

		if (o instanceof GameInfoJson) {
			// If either side has a positive id, only the ids are compared. Otherwise the other
			// game's data string is compared through the String branch below, and a null mGameData
			// on this side makes the result false.
			if (mGameId > 0 || ((GameInfoJson) o).mGameId > 0)
				return mGameId == ((GameInfoJson) o).mGameId;
			else
				o = ((GameInfoJson) o).getGameData();
		}

		if (o instanceof String) {
			if (mGameData != null)
				return mGameData.equals((String)o);
		}

		return false;
	}
}
