/*
 * A period's chat topic, whose Status code decides whether the topic is open.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.google.gson.annotations.SerializedName;

public class ChatTopicJson {

	@SerializedName("Id")
	public int Id = 0;

	@SerializedName("PeriodId")
	public int PeriodId = 0;

	// 0 = open, 1 = closed
	@SerializedName("Status")
	public int Status = 0;

	/**
	 * Only 0 counts as open, so any other code, not just 1, reads as closed.
	 */
	public boolean isTopicOpen() {
		return Status == 0;
	}
}
