/*
 * Pairs a contest with its players' ownership data. convertToDict indexes the list by PlayerId,
 * with the last duplicate winning, and findPlayer returns null until that has run or when the
 * player is absent.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class OwnershipResultContainerJson {
	@SerializedName("Contest")
	public DailyContestJson Contest;
	
	@SerializedName("OwnershipData")
	private List<OwnershipReportJson> mOwnershipData;
	
	public transient HashMap<Integer, OwnershipReportJson> mOwnershipDict = null;
	
	public void convertToDict() {
		if (mOwnershipData != null) {
			mOwnershipDict = new HashMap<Integer, OwnershipReportJson>();
			for(OwnershipReportJson own : mOwnershipData) {
				mOwnershipDict.put(own.PlayerId, own);
			}
		}
	}
	
	
	public OwnershipReportJson findPlayer(SalaryInfo si) {
		if (mOwnershipDict != null) {
			return mOwnershipDict.get(si.getPlayerId());
		}
		
		return null;
	}
}
