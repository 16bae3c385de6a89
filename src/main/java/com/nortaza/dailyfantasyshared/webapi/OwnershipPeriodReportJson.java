/*
 * Holds one period's ownership report as read by Gson: projected ownership per slate and actual
 * ownership per contest, along with the slates, salaries and lineup rules that go with them.
 * convertToDict must run after deserializing, because it turns the per-slate projection lists into
 * player-keyed maps and converts each contest; until then, lookups find nothing. Transient fields
 * hold the current view selection of slate, contest and position, and getOwnershipList reads them
 * to build a filtered list sorted by ownership.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OwnershipPeriodReportJson {
	@SerializedName("Sport")
	public int Sport;
	
	@SerializedName("Slates")
	public List<SlateJson> Slates;
	
	@SerializedName("PeriodId")
	public int PeriodId;
	
	@SerializedName("Site")
	public int Site;
	
	@SerializedName("ContestResults")
	public List<OwnershipResultContainerJson> ContestResults;
	
	/**
	 * Raw per-slate projection lists from JSON, keyed by slate id; convertToDict empties this map
	 * and sets it to null.
	 */
	@SerializedName("Projected")
	private Map<Integer, ArrayList<OwnershipReportJson>> mProjected;
	
	@SerializedName("LineupRequirements")
	public List<PositionRequirement> LineupRequirements;

	@SerializedName("PositionFilters")
	public List<PositionFilter> PositionFilters;
	
	@SerializedName("Salaries")
	public List<SalaryInfo> Salaries;

	/**
	 * Selected slate id, set by setSelectedSlate and read by getContestsBySlateId and
	 * getOwnershipList.
	 */
	public transient Integer mProjectedId = Integer.valueOf(0);
	public transient boolean mShowingProjected = true;
	public transient boolean mShowingTournament = true;
	/**
	 * 0 means show slate projections; any other value selects a contest by ContestId in
	 * getOwnershipList.
	 */
	public transient int mSelectedContestId = 0;
	
	private transient PositionFilter mSelectedPosition = null;

	private transient HashMap<Integer, HashMap<Integer, OwnershipReportJson>> mProjectedDict = null;
	


	/**
	 * A later entry with the same PlayerId replaces an earlier one. Any exception is reported and
	 * swallowed, which can leave the conversion only partly done.
	 */
	public void convertToDict() {
		try {
			if (mProjected != null) {
				mProjectedDict = new HashMap<Integer, HashMap<Integer, OwnershipReportJson>>();
		
				for(Integer key : mProjected.keySet()) {
					ArrayList<OwnershipReportJson> projection = mProjected.get(key);
					if (projection != null) {
						HashMap<Integer, OwnershipReportJson> dict = new HashMap<Integer, OwnershipReportJson>();
						mProjectedDict.put(key, dict);

						for(OwnershipReportJson proj : projection) {
							dict.put(proj.PlayerId, proj);
						}

						projection.clear();
					}
				}

				mProjected.clear();
				mProjected = null;
			}

			if (ContestResults != null) {
				for(OwnershipResultContainerJson result: ContestResults) {
					result.convertToDict();
				}
			}
		}
		catch(Exception ex) {
			UtilityHelper.report(ex);
		}
	}

	public boolean doesSlateHaveOnwershipProjections(int slateId) {
		if (mProjectedDict != null && mProjectedDict.containsKey(Integer.valueOf(slateId)))
			return true;
		return false;
	}

	/**
	 * Returns 0 when the report is not yet converted, the slate has no projections or the player
	 * is absent.
	 */
	public double getProjected(SalaryInfo si, int slateId) {
		if (mProjectedDict != null && si != null) {
			HashMap<Integer, OwnershipReportJson> ownershipDict = mProjectedDict.get(Integer.valueOf(slateId));
			if (ownershipDict != null) {
				OwnershipReportJson ownarr = ownershipDict.get(si.getPlayerId());
				if (ownarr != null) {
					return ownarr.Owned;
				}
			}
		}

		return 0;
	}
	
	/**
	 * Matches on ContestType. A contest on the given slate is returned at once; otherwise the last
	 * type match is returned. A null slate counts as slate id 0.
	 */
	public OwnershipResultContainerJson getContestByContestTypeId(int contestId, SlateJson forSlate) {
		OwnershipResultContainerJson retVal = null;
		int slateId = (forSlate != null) ? forSlate.mId : 0;
		
		//loop through all contests
		if (ContestResults != null) {
			for (OwnershipResultContainerJson con : ContestResults) {
				if (con.Contest.ContestType == contestId) {
					if (con.Contest.SlateId == slateId)
						return con;
					
					retVal = con;
				}
			}
		}
		
		return retVal;
	}
	
	/**
	 * This overload matches on ContestId rather than ContestType, with the same slate preference
	 * and fallback.
	 */
	public OwnershipResultContainerJson getContestByContestTypeId(int contestId, int slateId) {
		OwnershipResultContainerJson retVal = null;
		
		//loop through all contests
		if (ContestResults != null) {
			for (OwnershipResultContainerJson con : ContestResults) {
				if (con.Contest.ContestId == contestId) {
					if (con.Contest.SlateId == slateId)
						return con;
					
					retVal = con;
				}
			}
		}
		
		return retVal;
	}
	
	public List<OwnershipResultContainerJson> getContestsBySlateId() {
		int slateId = mProjectedId;
		List<OwnershipResultContainerJson> cons = new ArrayList<OwnershipResultContainerJson>();
		
		if (ContestResults != null) {
			for (OwnershipResultContainerJson con : ContestResults) {
				if (con.Contest.SlateId == slateId)
					cons.add(con);
			}
		}
		
		return cons;
	}
	
	public OwnershipResultContainerJson getDoubleUp(SlateJson forSlate) {
		return getContestByContestTypeId(1, forSlate);
	}
	
	public OwnershipResultContainerJson getTournament(SlateJson forSlate) {
		return getContestByContestTypeId(4, forSlate); 		
	}
	
	public void setSelectedSlate(SlateJson slate) {
		if (slate != null)
			mProjectedId = slate.mId;
	}
	
	public void setSelectedPosition(PositionFilter posFilter) {
		mSelectedPosition = posFilter;
	}
	public PositionFilter getSelectedPosition() {
		return mSelectedPosition;
	}
	
	public SlateJson getSlate(Integer id) {
		if (Slates != null)
			for(SlateJson slate : Slates)
				if (slate.mId == id)
					return slate;
		
		return null;
	}
	
	
	
	/**
	 * If a contest is selected but none matches, projection stays null and the result is empty
	 * rather than falling back to slate projections.
	 */
	public List<OwnershipReportJson> getOwnershipList(SportPeriod sport) {
		List<OwnershipReportJson> projectedList = new ArrayList<OwnershipReportJson>();
		
		
		OwnershipResultContainerJson con = null;
		HashMap<Integer, OwnershipReportJson> projection = null;
		if (mSelectedContestId != 0) {
			int slateId = mProjectedId;
			
			con = getContestByContestTypeId(mSelectedContestId, slateId);
		}
		else {
			if (mProjectedDict != null && mProjectedDict.containsKey(mProjectedId)) {
				projection = mProjectedDict.get(mProjectedId);
			}
		}
		


		if (con != null)
			projection = con.mOwnershipDict;
		
		if (projection != null) {
			// No filter, or the filter ALL, keeps every entry; with a real filter, entries whose
			// salary cannot be found are dropped.
			String posFilter = (mSelectedPosition != null) ? mSelectedPosition.getPositionName() : null;
			if (posFilter != null && posFilter.equalsIgnoreCase("ALL"))
				posFilter = null;

			for(OwnershipReportJson ownership: projection.values()) {
				SalaryInfo si = sport.findSalaryInfoFromSalaryId(ownership.SalaryId);

				if (posFilter != null) {
					if (si == null || !UtilityHelper.DoesPositionMatch(si.getPosition(), posFilter))
						continue;
				}
				
				projectedList.add(ownership);
			}

		}
		
		if (projectedList.size() > 0) {
			// Sorted by Owned, highest first.
			Collections.sort(projectedList, new Comparator<OwnershipReportJson>()
			{
				@Override
				public int compare(OwnershipReportJson obj1, OwnershipReportJson obj2) {
					if (obj1.Owned > obj2.Owned)
						return -1;
					if (obj2.Owned > obj1.Owned)
						return 1;
					return 0;
				}
			});
		}
		return projectedList;
	}
	

}
