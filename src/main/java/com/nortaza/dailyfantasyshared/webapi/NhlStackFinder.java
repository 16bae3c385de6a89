/*
 * Builds hockey stacks for a slate. A stack is a group of players from one team's line, optionally
 * widened by power-play unit, and by the opponent's same line when game stacking. The constructor
 * takes options from defaults or from saved preferences, and each setter saves a changed value and
 * sets mOptionsChanged. generateStacks first filters the slate's salaries by position, projection,
 * line, salary and team rules. For each unprocessed player it then gathers mates via getLinemates,
 * builds fixed-size groups, tags each with the opposing starting goalie from findOppGoalie, and
 * passes the groups that pass the cap, defence and lineup-fit checks to setLastStacksGenerated.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NhlStackFinder extends StackFinder
{
	//defaults
	public final int DefaultMinLine = 1;
	public final int DefaultMaxLine = 4;
	public final boolean DefaultPowerPlayLineOnly = false;

	//variables
	public int mMinLine=DefaultMinLine;
	public int mMaxLine=DefaultMaxLine;
	public boolean mUsePowerPlayLineStacks1 = false;
	public boolean mUsePowerPlayLineStacks2 = false;
	public boolean mUsePowerPlayLine = false;
	public boolean mUseSameLineOnly = false;
	/**
	 * Zero or less means no limit on defencemen per stack, as tested in generateStacks.
	 */
	public int mMaxDefencemen = 0;

	/**
	 * Sets mStackSize to 3, then either applies the defaults or reads each option from the same
	 * preference keys the setters write. A stackPrimary of 0 limits primary positions to forwards;
	 * any positive value also allows D and lowers mStackSize to 2.
	 */
	public NhlStackFinder(SportPeriod period, Lineup lineup, boolean useDefaults, int stackPrimary) { super(period,lineup);
		mStackSize = 3;
		
		if (useDefaults) {
			mMinLine = DefaultMinLine;
			mMaxLine = DefaultMaxLine;
			mMaxDefencemen = 0;
			mUsePowerPlayLineStacks1 = false;
			mUsePowerPlayLineStacks2 = false;
			mUsePowerPlayLine = DefaultPowerPlayLineOnly;
			mUseSameLineOnly = false;
		}
		else {
			mMinLine = PrefSingleton.getInstance().getPreferenceInt("stk_nhl_minline", DefaultMinLine);
			mMaxLine = PrefSingleton.getInstance().getPreferenceInt("stk_nhl_maxline", DefaultMaxLine);
			mMaxDefencemen = PrefSingleton.getInstance().getPreferenceInt("stk_nhl_maxdef", 0);
			mUsePowerPlayLineStacks1 = PrefSingleton.getInstance().getPreferenceBool("stk_nhl_pp1", false);
			mUsePowerPlayLineStacks2 = PrefSingleton.getInstance().getPreferenceBool("stk_nhl_pp2", false);
			mUsePowerPlayLine = PrefSingleton.getInstance().getPreferenceBool("stk_nhl_pp_only", DefaultPowerPlayLineOnly);
			mUseSameLineOnly = PrefSingleton.getInstance().getPreferenceBool("stk_nhl_sameline", false);
		}
		
		// Negative values leave the inherited primary positions untouched.
		if (stackPrimary < 0) {
			//do nothing
		}
		else {
			//positions
			if (mPrimaryStackPositionsAllowed != null)
				mPrimaryStackPositionsAllowed.clear();
			else
				mPrimaryStackPositionsAllowed = new HashSet<String>();
			
			//set primary based on the salary site
			int site = AppSpecificBase.getInstance().getSalarySiteId();
			if (stackPrimary == 0) {
				mPrimaryStackPositionsAllowed.add("C");
				// Site 2 uses a single W position code, while every other site lists LW and RW
				// separately.
				if (site == 2)
					mPrimaryStackPositionsAllowed.add("W");
				else {
					mPrimaryStackPositionsAllowed.add("LW");
					mPrimaryStackPositionsAllowed.add("RW");
				}
			}
			else {
				mPrimaryStackPositionsAllowed.add("C");
				if (site == 2)
					mPrimaryStackPositionsAllowed.add("W");
				else {
					mPrimaryStackPositionsAllowed.add("LW");
					mPrimaryStackPositionsAllowed.add("RW");
				}
				mPrimaryStackPositionsAllowed.add("D");
				mStackSize = 2;
			}
		}
	}

	@Override
	public void reset() {
		super.reset();

		// Goes through the setters, so a default that differs from the current value is also
		// written back to preferences and flags a change.
		setMinMaxHockeyLine(DefaultMinLine, DefaultMaxLine);
		setPowerPlayLineStacks(false, false);
		setMaxDefencemen(0);
		setUsePowerPlayLineOnly(DefaultPowerPlayLineOnly);
		setUseSameLineOnly(false);
	}

	@Override
	public void copyOptions(StackFinder d) {
		super.copyOptions(d);
		// Only fields are assigned here; unlike the setters, nothing is written to preferences and
		// mOptionsChanged is not touched.
		if (d != null && d instanceof NhlStackFinder) {
			NhlStackFinder s = (NhlStackFinder) d;
			mMinLine = s.mMinLine;
			mMaxLine = s.mMaxLine;
			mUsePowerPlayLineStacks1 = s.mUsePowerPlayLineStacks1;
			mUsePowerPlayLineStacks2 = s.mUsePowerPlayLineStacks2;
			mUsePowerPlayLine = s.mUsePowerPlayLine;
			mUseSameLineOnly = s.mUseSameLineOnly;
			mMaxDefencemen = s.mMaxDefencemen;
		}
	}

	/**
	 * Each setter saves and flags only on a real change, so passing the current value does
	 * nothing.
	 */
	public void setPowerPlayLineStacks(boolean lines1, boolean lines2) {
		if (mUsePowerPlayLineStacks1 != lines1) {
			mUsePowerPlayLineStacks1 = lines1;
			PrefSingleton.getInstance().writePreferenceBool("stk_nhl_pp1", lines1);
			mOptionsChanged = true;
		}
		if (mUsePowerPlayLineStacks2 != lines2) {
			mUsePowerPlayLineStacks2 = lines2;
			PrefSingleton.getInstance().writePreferenceBool("stk_nhl_pp2", lines2);
			mOptionsChanged = true;
		}
	}
	public void setUseSameLineOnly(boolean samelline) {
		if (mUseSameLineOnly != samelline) {
			mUseSameLineOnly = samelline;
			PrefSingleton.getInstance().writePreferenceBool("stk_nhl_sameline", samelline);
			mOptionsChanged = true;
		}
	}
	public void setUsePowerPlayLineOnly(boolean val) {
		if (mUsePowerPlayLine != val) {
			mUsePowerPlayLine = val;
			PrefSingleton.getInstance().writePreferenceBool("stk_nhl_pp_only", val);
			mOptionsChanged = true;
		}
	}
	public void setMaxDefencemen(int val) {
		if (mMaxDefencemen != val) {
			mMaxDefencemen = val;
			PrefSingleton.getInstance().writePreferenceInt("stk_nhl_maxdef", val);
			mOptionsChanged = true;
		}
	}
	public void setMinMaxHockeyLine(int minline, int maxline) {
		// mMinLine is assigned and saved when either bound differs, while mMaxLine is assigned
		// only when it differs.
		if (minline != mMinLine || maxline != mMaxLine) {
			mMinLine = minline;
			PrefSingleton.getInstance().writePreferenceInt("stk_nhl_minline", mMinLine);
			mOptionsChanged = true;
		}
		if (maxline != mMaxLine) {
			mMaxLine = maxline;
			PrefSingleton.getInstance().writePreferenceInt("stk_nhl_maxline", mMaxLine);
			mOptionsChanged = true;
		}
	}
	
	/**
	 * Site 1 allows up to 6 players per stack, every other site 4.
	 */
	public int getMaxStackSize() {
		int siteId = AppSpecificBase.getInstance().getSalarySiteId();
		if (siteId != 1)
			return 4;
		return 6;
	}

	protected String getRelevantPositions() {
		return "W,LW,RW,C,D";
	}

	public void generateStacks() {
		List<TeamStackContainer> stacks = new ArrayList<TeamStackContainer>();
		// A slate remembered from an earlier run takes precedence over the period's selected
		// slate.
		SlateJson selectedSlate = (mLastSlate != null) ? mLastSlate : mPeriod.getSelectedSlate();

		List<SalaryInfo> changedList = mPeriod.getSalaryListForSlate(selectedSlate, false);
		List<Integer> teamsGenerated = new ArrayList<Integer>();
		// Iterating this copy lets the loop below remove players from changedList without a
		// ConcurrentModificationException; the copy also keeps players dropped by the filters
		// available to findOppGoalie.
		List<SalaryInfo> inGameList = new ArrayList<SalaryInfo>(changedList);
		SportType sport = mPeriod.getSport();
		Map<Integer, SalaryInfo> opposingGoalies = new HashMap<Integer, SalaryInfo>();
		Lineup bkLineup =  mLineup;

		boolean usePP = mUsePowerPlayLine;

		//Filter out those who wont meet the minimums
		Set<String> validPos = null;
		// Stack primary 2 filters by the secondary position set; any other value uses the primary
		// set.
		if (getStackPrimary() == 2)
			validPos = getSecondaryStackPositionsAllowed();
		else
			validPos = getPrimaryStackPositionsAllowed();
		int minPlayers = mStackSize;
		for(SalaryInfo info : inGameList) {
			if (mFavoredOnly) {
				GameInfo game = mPeriod.getGameInfoByGameId(info.getGameId());
				if (game == null || game.getGameJson().getIsTeamFavoredToWin(sport, info.getPlayerTeamId()) == false) {
					changedList.remove(info);
					continue;
				}
			}

			if (usePP && info.getPowerPlayLine() == 0) {
				changedList.remove(info);
			}
			else {
				// a LW or RW also matches an allowed W
				boolean posOk = validPos == null || validPos.size() == 0;
				String position = info.getPosition();
				if (!posOk && position != null) {
					// Position strings are split on comma or slash, so "C/LW" passes if either
					// part is allowed; a null or empty allowed set lets every position through.
					for (String pos : position.split("[,/]")) {
						if (validPos.contains(pos) || ((pos.equalsIgnoreCase("LW") || pos.equalsIgnoreCase("RW")) && validPos.contains("W"))) {
							posOk = true;
							break;
						}
					}
				}
				if (posOk) {
					info.populateLineupNumber();
					int lineup = info.getLineupNumber();
					int salary = info.getSalary();
					// A player on an excluded team survives only when game stacking is on and the
					// opponent is not excluded, so such players can fill the opposing side of a
					// game stack.
					if (info.getProjected() < mMinProj || lineup < mMinLine || lineup > mMaxLine || salary < mMinIndvSalary || salary > mMaxIndvSalary || info.getLoveHateStatus() == SalaryInfo.LoveHateStatus.Hate || (mExcludedTeams.contains(info.getPlayerTeamId()) && (mGameStack == 0 || mExcludedTeams.contains(info.getOpposingTeamId()))))
						changedList.remove(info);
				}
				else
					changedList.remove(info);
			}
		}

		for(SalaryInfo info : changedList) {
			Integer teamid = info.getPlayerTeamId();
			if (teamsGenerated.contains(teamid) == false && !mExcludedTeams.contains(teamid)) {
				teamsGenerated.add(teamid);
			}
		}

		List<SalaryInfo> processedPlayers = new ArrayList<SalaryInfo>();
		for(SalaryInfo p : changedList) {
			// A player already placed in an earlier group is not used as a seed again, so a line
			// is not enumerated once per member.
			if (processedPlayers.contains(p))
				continue;

			List<SalaryInfo> raidEligible = getLinemates(changedList, p);
			// The seed is appended last, so it sits at the end of the list the loops below index.
			raidEligible.add(p);

			String oppGoalie = null;
			SalaryInfo oppSalaryInfo = findOppGoalie(inGameList, opposingGoalies, p.getOpposingTeamId());
			if (oppSalaryInfo != null) {
				oppGoalie = oppSalaryInfo.getShortName();
			}

			// Each pair (ndx, ndx2) starts a container with player ndx and fills it from ndx2
			// onward in list order. With four eligible players and a combined size of 3 this
			// yields {0,1,2}, {0,2,3} and {1,2,3}, while short tries such as {0,3} fail the size
			// check below.
			if (raidEligible.size() >= combinedStackSize()) {
				for (int ndx = 0; ndx < raidEligible.size(); ndx++) {
					for (int ndx2 = ndx + 1; ndx2 < raidEligible.size(); ndx2++) {
						SalaryInfo rp = raidEligible.get(ndx);
						boolean isHockeyDefense = rp.getIsHockeyDefensiveMan();
						int defenceCount = isHockeyDefense ? 1 : 0;

						TeamStackContainer container = new TeamStackContainer();
						container.addPlayer(rp);
						container.setOppPlayer(oppGoalie);

						for (int ndx3 = ndx2; ndx3 < raidEligible.size() && container.getPlayerCount() < combinedStackSize(); ndx3++) {
							SalaryInfo rp2 = raidEligible.get(ndx3);
							isHockeyDefense = rp2.getIsHockeyDefensiveMan();
							if (isHockeyDefense)
								defenceCount++;

							container.addPlayer(rp2);
						}
						// reverse game stack
						if (mGameStack > 0 && mExcludedTeams.contains(container.mTeamId)) {
							int tmp = container.mOppTeamID;
							container.mOppTeamID = container.mTeamId;
							container.mTeamId = tmp;
						}
						// A stack is kept only at exact size, under the salary cap, within the
						// defencemen limit when one is set, and when game stacking with exactly
						// mGameStack opposing players.
						if (container.getPlayerCount() == combinedStackSize() && container.getTotalSalary() < mMaxTotalSalary && (mMaxDefencemen <= 0 || defenceCount <= mMaxDefencemen) && (mGameStack <= 0 || container.getOpposingPlayerCount() == mGameStack)) {
							if (bkLineup != null) {
								List<PositionRequirement> reqs = selectedSlate.LineupRequirements;
								// Each candidate gets a new Lineup seeded from the current one. A
								// stack that PopulateLineup cannot fit into it is skipped by the
								// continue.
								Lineup lineupFinder = new Lineup(mPeriod, selectedSlate);
								lineupFinder.duplicateLineup(bkLineup, selectedSlate.getLineupOptions());

								if (container.PopulateLineup(lineupFinder, null, selectedSlate, reqs, false, null, false) == false) {
									continue;
								}
							}
							stacks.add(container);
						}
					}
				}
			}

			processedPlayers.addAll(raidEligible);
		}

		setLastStacksGenerated(stacks);
	}

	/**
	 * Results are cached per opposing team id, but only hits are stored, so a team with no
	 * starting goalie is rescanned on every call. The first starting goalie found in list order is
	 * returned.
	 */
	private SalaryInfo findOppGoalie(List<SalaryInfo> inGameList, Map<Integer, SalaryInfo> oppGoalies, int oppTeamID) {
		if (oppGoalies.containsKey(oppTeamID)) {
			return oppGoalies.get(oppTeamID);
		}

		for(SalaryInfo si : inGameList) {
			if (si.getPlayerTeamId() == oppTeamID && si.isNHLGoalie() && si.getPlayerStatus() == SalaryInfo.PlayerStatus.Starting) {
				oppGoalies.put(oppTeamID, si);
				return si;
			}
		}

		return null;
	}

	/**
	 * Collects teammates on the base player's line number, plus the opponent's same-numbered line
	 * when game stacking. The base player's own teammate entry is excluded; the caller appends it.
	 */
	private List<SalaryInfo> getLinemates(List<SalaryInfo> players, SalaryInfo base) {
		List<SalaryInfo> linematecandidates = new ArrayList<SalaryInfo>();
		int baseplayerTeamId = base.getPlayerTeamId();
		int baseopposingTeamId = base.getOpposingTeamId();
		int baseLine = base.getLineupNumber();

		for(SalaryInfo p : players) {
			//same team, same line
			if ((p.getPlayerTeamId() == baseplayerTeamId) && (p.getPlayerId() != base.getPlayerId()) && (p.getLineupNumber() == baseLine)) {
				linematecandidates.add(p);
			} // opposing team, same line, for game stacks
			else if (mGameStack > 0 && (p.getPlayerTeamId() == baseopposingTeamId) && (p.getLineupNumber() == baseLine)) {
				linematecandidates.add(p);
			}
		}

		if (mUsePowerPlayLineStacks1 || mUsePowerPlayLineStacks2) {
			int pp = base.getPowerPlayLine();

			// A power-play unit counts only if it is 1 or 2 and that unit's option is on;
			// otherwise pp becomes 0 and no power-play mates are added. For example, a line-2
			// player on unit 1 with that option on also gains unit-1 teammates from other lines.
			if (pp == 1 && mUsePowerPlayLineStacks1 == false)
				pp = 0;
			else if (pp == 2 && mUsePowerPlayLineStacks2 == false)
				pp = 0;
			else if (pp != 1 && pp != 2)
				pp = 0;

			//find powerplay linemates
			if (pp != 0) {
				for(SalaryInfo p : players) {
					//same team, same power play line
					if (linematecandidates.contains(p))
						continue;
					if ((p.getPlayerTeamId() == baseplayerTeamId) && (p.getPlayerId() != base.getPlayerId()) && (p.getPowerPlayLine() == pp)) {
						linematecandidates.add(p);
					} // opposing team, same power play line, for game stacks
					else if (mGameStack > 0 && (p.getPlayerTeamId() == baseopposingTeamId) && (p.getPlayerId() != base.getPlayerId()) && (p.getPowerPlayLine() == pp)) {
						linematecandidates.add(p);
					}
				}
			}
		}

		return linematecandidates;
	}

	/**
	 * Acts only at a stack size of 4, replacing the primary set with every forward code plus D.
	 */
	public void setDefaultPositionForStackSize() {
		if (mStackSize != 4)
			return;

		//positions
		if (mPrimaryStackPositionsAllowed != null)
			mPrimaryStackPositionsAllowed.clear();
		else
			mPrimaryStackPositionsAllowed = new HashSet<String>();
		
		mPrimaryStackPositionsAllowed.add("C");
		mPrimaryStackPositionsAllowed.add("LW");
		mPrimaryStackPositionsAllowed.add("RW");
		mPrimaryStackPositionsAllowed.add("W");

		mPrimaryStackPositionsAllowed.add("D");
	}
}
