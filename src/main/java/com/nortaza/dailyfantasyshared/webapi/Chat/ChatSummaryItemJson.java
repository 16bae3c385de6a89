package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.google.gson.annotations.SerializedName;

public class ChatSummaryItemJson {

	// PlayerId 0 is the period's general chat
	@SerializedName("PlayerId")
	public int PlayerId = 0;

	@SerializedName("MessageCount")
	public int MessageCount = 0;
}
