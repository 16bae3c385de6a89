/*
 * Holds one chat topic's messages, users and vote actions as read by Gson, and merges later server
 * responses and locally created messages and votes into them. updateConversation folds a fresh
 * server copy into this object, then re-adds local items kept in the transient lists whose ids are
 * not yet in the main lists. createMessage and createAction put local items into both the
 * transient lists and the main lists so they show at once, and adjust vote counts in place.
 * getMessages builds the display list: it filters, merges score events, sorts newest first,
 * inserts marker entries and links score events by index. A blocked-user list is loaded lazily
 * from preferences and saved back as JSON on each change.
 */
package com.nortaza.dailyfantasyshared.webapi.Chat;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatConversationJson {
	
	//Values From Webservice 
	@SerializedName("Messages")
	public List<ChatMessageJson> Messages = null;
	
	@SerializedName("Users")
	public List<ChatUserJson> Users = null;
	
	@SerializedName("Actions")
	public List<ChatActionJson> Actions = null;
	
	@SerializedName("Topic")
	public ChatTopicJson Topic = null;
	
	//Transient Variables
	public transient List<ChatMessageJson> mUserMessages = new ArrayList<ChatMessageJson>();
	/**
	 * Local messages and actions held in memory only, since Gson skips transient fields;
	 * updateConversation re-adds any of them whose id is missing from the main lists and drops
	 * those whose id is present.
	 */
	public transient List<ChatActionJson> mUserActions = new ArrayList<ChatActionJson>();
		
	////////////////////////////////////////////////////////////////////////////////////////
	//Methods
		
	// Action 1 = Upvote (+1), Action 2 = Downvote (-1)
	public int getMessageScore(ChatMessageJson m) { 	
		// Counts over Actions rather than the Upvotes/Downvotes fields; e.g. two upvotes and one
		// downvote on this message give 1, codes other than 1 and 2 are ignored, and a null
		// Actions gives 0.
		int score = 0;
		
		if (Actions != null ) {
			for (ChatActionJson a : Actions) {
				if (a.ChatMessageId == m.Id) {
					if (a.Action == 1) {
						score += 1;
					} else if (a.Action == 2) {
						score -=1;
					}
				}
			}
		}
 	
		return score;
	}
	
	public int getSmallestChatId() {
		// Starting at Integer.MAX_VALUE means a null or empty Messages list returns that value
		// rather than 0.
		int cid = Integer.MAX_VALUE;
		
		if (Messages != null) {
						
			synchronized(Messages) {
							
	      		for (ChatMessageJson cm : Messages) {
	      			cid = Math.min(cid, cm.Id); //just get lowest value from server
	      		}
			}
      		
		}
		
		return cid;
	}
	
	//Update from server response, returns number of changes
	public int updateConversation(ChatConversationJson c) {
		int msgChanged = 0;
		
		if ( c == null) {
			return msgChanged;
		}
		
		// Topic is replaced outright, even with null, while messages, users and actions below are
		// merged.
		this.Topic = c.Topic; //Get the new topic
		
		//Update Messages
		if (this.Messages == null) {
			this.Messages = new ArrayList<ChatMessageJson>();
		}
		// getMessage also locks Messages inside this block; Java monitors are reentrant, so this
		// does not deadlock.
		synchronized(Messages) {
			for (int mm=0; mm< c.Messages.size(); mm++) {
				ChatMessageJson cm = c.Messages.get(mm);
				// Matched by Id; only Upvotes, Downvotes and Status are copied onto an existing
				// message, each differing field counting one change, so a message with new up and
				// down counts adds 2.
				ChatMessageJson m = this.getMessage(cm.Id);
				if (m == null) {
					this.Messages.add(cm);
					msgChanged++;
				}
				else { //Update values from server, counting each changed value
					if (m.Downvotes != cm.Downvotes) {
						m.Downvotes = cm.Downvotes;
						msgChanged++;
					}
					
					if (m.Upvotes != cm.Upvotes) {
						m.Upvotes = cm.Upvotes;
						msgChanged++;
					}
					
					if (m.Status != cm.Status) {
						m.Status = cm.Status;
						msgChanged++;
					}
					
				}
			}
		}
		
		//Update Users
		for (int u=0; u< c.Users.size(); u++) {
			ChatUserJson cu = c.Users.get(u);
			// A new user counts as one change, but fields copied onto an existing user are not
			// counted.
			ChatUserJson up = this.getUser(cu.Id);
			if (up == null) {
				Users.add(cu);
				msgChanged++;
			}
			else {
				up.UserRank = cu.UserRank;
				up.Status = cu.Status;
				up.MessageCount = cu.MessageCount;
				up.MonthScore = cu.MonthScore;
				up.Standing = cu.Standing;
				up.Name = cu.Name;
			}
		}
		
		//Update Actions
		for (int a=0; a<c.Actions.size(); a++) {
			ChatActionJson ca = c.Actions.get(a);
			// Likewise only a new action counts; a changed Action code on an existing one is
			// copied without counting.
			ChatActionJson ap = this.getAction(ca.Id);
			if (ap == null) {
				Actions.add(ca);
				msgChanged++;
			}
			else {
				ap.Action = ca.Action;
			}
		}
		
		//Update UserBased messages
		if (this.mUserMessages.size() > 0) {
			// A local message whose Id is missing from Messages is added back; one whose Id is
			// found, whether the server's copy or the local object added by createMessage, is
			// removed from mUserMessages. One change is counted whenever the list was non-empty on
			// entry.
			List<ChatMessageJson> nullMessages = new ArrayList<ChatMessageJson>();
			
			for (ChatMessageJson cm : this.mUserMessages) {
				ChatMessageJson m = this.getMessage(cm.Id);
				if ( m == null) {
					Messages.add(cm);
				}
				else {
					nullMessages.add(cm);
				}
								
			}
			
			if (nullMessages.size() > 0) {
				this.mUserMessages.removeAll(nullMessages);
			}
			
			msgChanged++;
			// Appends the signed-in profile's chat user to Users if it is missing, after local
			// messages are merged.
			ensureSelfUserExists();
		}
		
		//Update UserBased Actions
		if (this.mUserActions.size() > 0) {
			// Same handling for local votes; one change is counted whenever the list was non-empty
			// on entry.
			List<ChatActionJson> nullActions = new ArrayList<ChatActionJson>();
			
			for (ChatActionJson ca : this.mUserActions) {
				ChatActionJson a = this.getAction(ca.Id);
				if (a == null) {
					//This is a little hack to let the upvote count still be accurate
					ChatMessageJson m = this.getMessage(ca.ChatMessageId);
					if (m != null) {
						if (ca.Action == 1)
							m.Upvotes++;
					}
					Actions.add(ca);
				}
				else {
					nullActions.add(ca);
				}
			}
			
			if (nullActions.size() > 0) {
				this.mUserActions.removeAll(nullActions);
			}
			
			msgChanged++;
		}
		
		
		return msgChanged;
	}
	
	/**
	 * Returns the first action by selfUser on message m, or null when Actions or selfUser is null;
	 * m must not be null.
	 */
	public ChatActionJson findSelfAction(ChatMessageJson m, ChatUserJson selfUser ) {
		
		if ( (Actions != null) && (selfUser != null) ) { 
			for (ChatActionJson a : Actions) {
				if ( (a.ChatMessageId == m.Id) && (a.ChatUserId == selfUser.Id) ) {
	     			return a;
	     		}
			}
		}
		
		return null;
	}
	
	/**
	 * Linear scan returning the first action with this Id, or null when absent or Actions is null.
	 */
	public ChatActionJson getAction(int id) {
		ChatActionJson a = null;
		
		if (Actions != null) {
			for (ChatActionJson ca : Actions) {
				if ( ca.Id == id ) {
					a = ca;
					break;
				}
			}
		}
		
		return a;
		
	}
	
	/**
	 * Scans under the Messages lock so it does not read the list while createMessage or
	 * updateConversation adds to it inside their own synchronized blocks.
	 */
	public ChatMessageJson getMessage(int id) {

		ChatMessageJson cm = null;
		
		if (Messages != null) {
			
			synchronized(Messages) {
			
				for (ChatMessageJson m : Messages) {
					if ( m.Id == id ) {
						cm = m;
						break;
					}
				}
			}
		}
		
		return cm;
	}
	
	/**
	 * Appends the signed-in profile's chat user to Users when no user with its Id is present; it
	 * does nothing when Users or the profile is null, and any exception is printed and swallowed.
	 */
	private void ensureSelfUserExists() {
		try {
			NorbeVikUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
			ChatUserJson selfUser = null;
		
			if (userProfile != null) {
				selfUser = userProfile.getChatUser();
			}
		
			if ( (selfUser != null) && (Users != null) ) {
				boolean exists = false;
				for (ChatUserJson u : Users) {
					if (u.Id == selfUser.Id) {
						exists = true;
						break;
					}
				}
		
				if (exists == false) {
					Users.add(selfUser);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Records a vote and updates the message counts at once. A pending local action on the same
	 * message, or a server action by userId, is reused and its old vote reversed; otherwise a new
	 * action with id sysId is added. Example: Up 3, Down 1, the user had upvoted and now
	 * downvotes: Down becomes 2, then the -1 takes Up to 2. Repeating the same vote adds and
	 * removes one, leaving counts unchanged, and an action code other than 1 or 2 only removes the
	 * prior vote.
	 */
	public void createAction(int sysId, int msgId, int userId, int action) {
		
		ChatActionJson a = null;
		
		for (ChatActionJson ca : this.mUserActions) {
			if ( ca.ChatMessageId == msgId) {
				a = ca;
				break;
			}
		}
		
		if ((a == null) && (this.Actions != null)) { //Find existing action and mutate
			for (ChatActionJson ca : this.Actions) {
				if ( (ca.ChatMessageId == msgId) && (ca.ChatUserId == userId) ) {
					a = ca;
					break;
				}
			}
		}
		
		int upVotes = 0;
		int downVotes = 0;
		
		if (a == null) { //Create a new Action
			a = new ChatActionJson();
			a.ChatUserId = userId;
			a.ChatMessageId = msgId;
			a.Id = sysId;
			
			//Add it
			this.mUserActions.add(a);
			// The new action goes into Actions only when that list exists; mUserActions keeps it
			// for updateConversation to merge.
			if (this.Actions != null) {
				this.Actions.add(a);
			}
		} else {
			//Adjust votes for prior action
			if (a.Action == 1) {
				upVotes = -1;
			}
			
			if (a.Action == 2) {
				downVotes = -1;
			}
				
		}
		
		//Adjust ACTION
		a.Action = action;
		
		//Adjust votes for new Action
		if (this.Messages != null) {
			
			ChatMessageJson m = this.getMessage(msgId);
			
			if (m != null) {
				if (action == 1) {
     				m.Upvotes++;
				} else if (action == 2) {
					m.Downvotes++;
				}
				
				//Apply changes for prior action
				m.Upvotes = m.Upvotes + upVotes;
				m.Downvotes = m.Downvotes + downVotes;
			}
			
		}
				
	}
	
	public void createMessage (String theMessage, int msgId, int userId) {
		//Create the chat message
     	ChatMessageJson cm = new ChatMessageJson();
     	// setText stores the text Base64-encoded; getText decodes it.
     	cm.setText(theMessage);
     	cm.ChatUserId = userId;
     	
     	//CreatedUtc (iso8601)
     	SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss");
     
     	sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
     	
     	// Formatted in GMT with the same pattern getCreated parses as UTC, so the message sorts by
     	// its real creation time.
     	cm.CreatedUtc = sdf.format(new Date());
     	
     	cm.Id = msgId;
     	
     	cm.Site = AppSpecificBase.getInstance().getSalarySiteId();
     	
     	//Add Message to transient list and regular
    	this.mUserMessages.add(cm);
    	if (this.Messages != null) {
    		
    		synchronized(Messages) {
    			// Added to both lists so it shows before the server returns it; updateConversation
    			// later drops it from mUserMessages once its Id is found in Messages.
    			this.Messages.add(cm);
    		}
    	}
    	
    	ensureSelfUserExists();
		
	}
	
	/**
	 * Result of getMessages: Messages mixes ChatMessageJson and LiveScoreEventJson entries,
	 * MessageCount is the size taken before marker entries are inserted, and LastReadMsgIndex is
	 * where the unread marker went, or -1.
	 */
	public class ChatMessageContainer {
		public List<Object> Messages = null;
		public int MessageCount = 0;
		public int LastReadMsgIndex = -1;
		
		public ChatMessageContainer() {
			
		}
	}
	
	//Filtered list
	public ChatMessageContainer getMessages(List<LiveScoreEventJson> sportEvents, boolean hideNegativeScore, boolean hideMessages, boolean adminOnly, int messageReadID) {

		// A new list is built on each call, so sorting and inserted markers never change Messages,
		// but the message and event objects are shared and the event index fields are written on
		// them below.
		ChatMessageContainer r = new ChatMessageContainer();
		r.Messages = new ArrayList<Object>();
		
		// The blocked list is read from preferences only the first time; later calls use the
		// in-memory copy changed by blockUser and unblockUser.
		if (this.mBlockedUsersList==null) {
			initBlockedUsersList();
		}
		
		if (this.Messages != null) {
			boolean blocker = this.mBlockedUsersList!=null && this.mBlockedUsersList.size()>0;
			
			// The fast path copies every message when no filter applies; hideMessages is not a
			// filter here and only adds the closed-topic entry later.
			if ( (hideNegativeScore == false) && (adminOnly == false)  && !blocker) {
				r.Messages.addAll(this.Messages);
			} else {
				//Copy lists skipping unwanted chatmessages
				for (ChatMessageJson m : this.Messages) {
					boolean shouldAdd = true;

					if (hideNegativeScore)  {
						// Hides messages with more downvotes than upvotes; a tie such as 2 up and
						// 2 down stays visible.
						if (m.Upvotes < m.Downvotes) {
							shouldAdd = false;
						}
					}

					if (adminOnly) {
						ChatUserJson u = this.getUser(m.ChatUserId);
						// Only authors found in Users with Standing 100 pass; authors missing from
						// Users are dropped.
						if ( (u == null) || (u.Standing != 100) ) {
							shouldAdd = false;
						}
					}
					
					if (blocker) {
						// Messages with Id 0 or below are never hidden by blocking.
						if ( (m.Id > 0) && isUserBlocked(m.ChatUserId) ) {
							shouldAdd = false;
						}
					}

					if (shouldAdd) {
						r.Messages.add(m);
					}

				}

			}
		}
		
		if ( (sportEvents != null) && (sportEvents.size()>0) ) {
			r.Messages.addAll(sportEvents);
		}

		r.MessageCount = r.Messages.size();
		
		//Sort by date
		Collections.sort(r.Messages, new Comparator<Object>() {
	        // Pinned messages take the current time so they sort with the newest, and any entry
	        // without a date compares as equal to everything.
	        public int compare(Object a, Object b) {
	        	Date aDate = null;
	        	
	        	if (a instanceof ChatMessageJson) {
	        		ChatMessageJson m = (ChatMessageJson) a;
	        		if (m.Status == 5) { // 5 = pinned, sorts as now
	        			aDate = new Date();
	        		} else {
	        			aDate = m.getCreated();
	        		}
	        	} else if (a instanceof LiveScoreEventJson) {
	        		aDate = ((LiveScoreEventJson) a).getTime();
	        	}
	        	
	        	Date bDate = null;
	        	
	        	if (b instanceof ChatMessageJson) {
	        		ChatMessageJson m = (ChatMessageJson) b;
	        		if (m.Status == 5) {
	        			bDate = new Date();
	        		} else {
	        			bDate = m.getCreated();
	        		}
	        	} else if (b instanceof LiveScoreEventJson) {
	        		bDate = ((LiveScoreEventJson) b).getTime();
	        	}
	        	
	        	if ( (aDate != null) && (bDate != null) ) {
	        		return bDate.compareTo(aDate); // newest first
	        	}
	        	else {
	        		return 0;
	        	}
	        }
	    });
		
		if (hideMessages) {
			ChatMessageJson m = new ChatMessageJson();
			m.Id = -101; // -101 Closed Topic
			
			// The closed-topic entry always goes first, which is why the unread scan below lets
			// the marker start at index 1.
			if (r.Messages.size() > 0) {
				r.Messages.add(0,m);
			}
			else {
				r.Messages.add(m);
			}
		}
		
		//If new, add temporary display message
		for (int i=0; i<r.Messages.size(); i++) {
			Object o = r.Messages.get(i);
			
			if (o instanceof ChatMessageJson) {
				ChatMessageJson m = (ChatMessageJson) o;
				// Scanning newest first, the first positive-id message at or below messageReadID
				// is the newest read one, so the -100 marker goes just above it. If that message
				// is already at the top (index 0, or 1 below the closed-topic entry) there is
				// nothing unread, no marker is added, and LastReadMsgIndex stays -1.
				if (messageReadID >= m.Id) {
					if ( (m.Id > 0) ) {
						if (i > (hideMessages ? 1 : 0)) {
							ChatMessageJson x = new ChatMessageJson();
					 		x.Id = -100; // -100 Unread Messages
					 		
					 		r.Messages.add(i,x);
					 		r.LastReadMsgIndex = i;
						}
						
						// The scan stops at the first read message whether or not a marker was
						// added, so at most one marker is inserted.
						break;
					}
				}
			} 	
		}
		
		//Setup linked list of LiveScoreEvent between ChatMessage types
		LiveScoreEventJson prevContainedEvent = null;
		int prevContainedEventIndex = -1;
		
		// Each score event gets the list indexes of the previous and next score events, skipping
		// chat messages between them; e.g. events at 2 and 5 get prev -1, next 5 and prev 2, next
		// -1. Indexes are set after markers are inserted so they match the returned list.
		for (int i=0; i<r.Messages.size(); i++) {
			Object o = r.Messages.get(i);
			if (o instanceof LiveScoreEventJson) {
				LiveScoreEventJson event = (LiveScoreEventJson) o;
				
				//Adjust previous's next
				event.chatPreviousIndex = prevContainedEventIndex;
				if (prevContainedEvent != null) {
					prevContainedEvent.chatNextIndex = i; 
				}
				
				//Adjust next to invalid, leaving end at end
				event.chatNextIndex = -1;
				
				//Record ourselves
				prevContainedEvent = event;
				prevContainedEventIndex = i;
			} else if (o instanceof ChatMessageJson) {
				ChatMessageJson m = (ChatMessageJson) o;
				// Parsing here caches the links, so later getText calls return the text without
				// them.
				m.parseTextForDirectLinks();
			}
		}
		
		return r;
	}

	/**
	 * Replaces the in-memory list with the JSON array stored under BlockedUsersKeyStr; a missing
	 * or empty preference leaves an empty list, and a parse failure is reported and also leaves it
	 * empty.
	 */
	private void initBlockedUsersList() {
		try {
			if (mBlockedUsersList == null) {
				mBlockedUsersList = new ArrayList<ChatUserJson>();	
			}
			
			mBlockedUsersList.clear();
			
			String keyStr = BlockedUsersKeyStr;
			String blockedJson = PrefSingleton.getInstance().getPreference(keyStr,"");
			
			if ( (blockedJson != null) && (blockedJson.length()>0)) {
				Gson gson = new Gson();
				
				Type listType = new TypeToken<List<ChatUserJson>>(){}.getType();
				List<ChatUserJson> list = gson.fromJson(blockedJson, listType);
				
				if ( (list != null) && (list.size()>0) ) {
					this.mBlockedUsersList.addAll(list);
				}
			}
			
		}
		catch (Exception e) {
			UtilityHelper.report(e);
		}
	}
	
	/**
	 * mBlockedUsersList must already exist, as it does once getMessages has run; the empty
	 * preference makes a later load find no users.
	 */
	public void clearBlockedUsers() {
		PrefSingleton.getInstance().writePreference(BlockedUsersKeyStr, "");
		this.mBlockedUsersList.clear();
	}
	
	/**
	 * Breaking right after remove stops the loop before iterating the changed list; the list is
	 * saved even when no entry matched.
	 */
	public void unblockUser(ChatUserJson u) {
		try {
			
			for (ChatUserJson c : mBlockedUsersList) {
				if ( c.Id == u.Id) {
					mBlockedUsersList.remove(c);
					break;
				}
			}
			
			saveBlockedUsersList();
		}
		catch (Exception e) {
			UtilityHelper.report(e);
		}
	}
	
	/**
	 * Adds the message author from Users unless already blocked; an author missing from Users is
	 * not added, but the list is still saved.
	 */
	public void blockUser(ChatMessageJson m) {
		try {
			
			boolean found = false;
			for (ChatUserJson u : this.mBlockedUsersList) {
				if (u.Id == m.ChatUserId) {
					found = true;
					break;
				}
			}
			
			if (found == false) {
				ChatUserJson u = this.getUser(m.ChatUserId);
				if (u != null) {
					this.mBlockedUsersList.add(u);
			    }
			}
			
			saveBlockedUsersList();
			
		}
		catch (Exception e) {
			UtilityHelper.report(e);
		}
	}
	
	/**
	 * Serializes the whole list under the key initBlockedUsersList reads, overwriting the previous
	 * value.
	 */
	private void saveBlockedUsersList() {
		try {
			Gson gson = new Gson();
			String jsonStr = gson.toJson(mBlockedUsersList);
		
			String keyStr = BlockedUsersKeyStr;
			
			PrefSingleton.getInstance().writePreference(keyStr, jsonStr);
		}
		catch (Exception e) {
			UtilityHelper.report(e);
		}
	}
		
	//TODO: Perhaps make this more efficient via hashing
	private boolean isUserBlocked (int ownerId) {
		boolean found = false;
		
		for (ChatUserJson u : this.mBlockedUsersList) {
			if (u.Id == ownerId) {
				found = true;
				break;
			}
		}
		
		return found;
	}
	
	public ChatUserJson getUser(int id) {
		ChatUserJson u = null;
		
		if (this.Users != null) {
			for (ChatUserJson cu : this.Users) {
				if (cu.Id == id) {
					u = cu;
					break;
				}
			}
			
		}
		
		return u;
	}
	
	/**
	 * Same search as findSelfAction, but also returns null for a null message.
	 */
	public ChatActionJson getMyAction(ChatMessageJson m, ChatUserJson self) {
		ChatActionJson a = null;

		if ((Actions != null)  && (m != null) && (self != null) ) {
		
			for (ChatActionJson ca : this.Actions) {
				if ( (ca.ChatUserId == self.Id) && (ca.ChatMessageId == m.Id) ) {
					a = ca;
					break;
				}
			}
		}
		
		return a;
		
	}
	
	////////////////////////////////////////////////////////////////////////////////////////
	//User Blocking System
	public transient List<ChatUserJson> mBlockedUsersList = null;
	/**
	 * Preference key holding the blocked users as a JSON array.
	 */
	private final String BlockedUsersKeyStr = "blocked_chat_users";

}
