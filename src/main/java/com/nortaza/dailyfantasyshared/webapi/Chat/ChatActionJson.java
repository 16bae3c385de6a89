/*
 * One user's action on a chat message, as sent by the service, with its Action code mapped to an
 * emoji string and to a drawable resource.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

public class ChatActionJson {

	//Values From Webservice
	@SerializedName("Id")
	public int Id = 0;

	@SerializedName("CMID")
	public int ChatMessageId = 0;

	@SerializedName("CUID")
	public int ChatUserId = 0;

	// 0 = cleared, 1 = upvote, 2 = downvote, 3..6 = reactions, 100 = report
	@SerializedName("Action")
	public int Action = 0;

	/**
	 * Code 0, and any code not listed, returns an empty string, so a caller can show nothing.
	 */
	public String getActionEmoji() {
		switch (Action) {
			case 1: return "\uD83D\uDC4D";
			case 2: return "\uD83D\uDC4E";
			case 3: return "\uD83D\uDE02";
			case 4: return "\uD83D\uDD25";
			case 5: return "\u2764\uFE0F";
			case 6: return "\uD83D\uDE2E";
			case 100: return "\uD83D\uDEA9";
			default: return "";
		}
	}

	/**
	 * Both vote codes, 1 and 2, share the arrow image. Every other code, including 0 and 100, gets
	 * the reaction button.
	 */
	public int getActionImage() {
		if (Action == 1 || Action == 2) {
			return R.drawable.v95_arrow_up_filled;
		}
		return R.drawable.reaction_button;
	}
}
