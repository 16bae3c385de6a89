/*
 * A chat user's profile and scores as sent by the service. The status helpers each test Status
 * against one code, and the name color is derived from the name.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.google.gson.annotations.SerializedName;

public class ChatUserJson {

	//Values From Webservice
	@SerializedName("Id")
	public int Id = 0;

	@SerializedName("Name")
	public String Name = null;

	// 0 = not active, 1 = banned, 2 = suspended, 100 = active
	@SerializedName("Status")
	public int Status = 0;

	@SerializedName("UserRank")
	public int UserRank = 0;

	@SerializedName("MessageCount")
	public int MessageCount = 0;

	@SerializedName("MonthScore")
	public int MonthScore = 0;

	@SerializedName("TotalScore")
	public int TotalScore = 0;

	// 100 = admin
	@SerializedName("Standing")
	public int Standing = 0;

	/**
	 * Each helper matches a single code, so status 0 and any unknown code make all three return
	 * false.
	 */
	public boolean getIsAccountActive() {
		return Status == 100;
	}

	public boolean getIsAccountBanned() {
		return Status == 1;
	}

	public boolean getIsAccountSuspended() {
		return Status == 2;
	}

	public String getNameColor() {
		return UtilityHelper.getNameColor(Name);
	}
}
