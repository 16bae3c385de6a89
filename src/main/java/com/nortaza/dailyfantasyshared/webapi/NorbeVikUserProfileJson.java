/*
 * Holds a user's profile as Gson maps it and answers questions about it: notification topic
 * subscriptions, chat-reply subscription, setup-setting lookups and subscription status.
 * Notification toggles change the in-memory topic list at once and pass the topic to a shared
 * debouncer. Its callback later subscribes or unsubscribes with Firebase Messaging, or, for the
 * lineup-projection key, reports the setting to the server through WebRequests.
 * setSubscribedTopics must supply the topic list before gets or toggles can report or change a
 * subscription, since a null list makes them return false and change nothing.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.content.Context;
import android.util.Log;

import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.ContextHelper;
import com.nortaza.dailyfantasyshared.helpers.DebounceHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NorbeVikUserProfileJson {
	@SerializedName("UserId")
	public int mUserId;

	@SerializedName("SubSource")
	public int mSubSource;

	@SerializedName("LegacyTokenCount")
	public int mLegacyTokenCount;

	@SerializedName("SubEndDate")
	public String mSubEndDate;

	@SerializedName("Email")
	public String mEmail;

	@SerializedName("RegisteredUser")
	public boolean mRegisteredUser;

	@SerializedName("SubStatus")
	public int mSubStatus;

	@SerializedName("SetupParams")
	public List<DnnFscSettingsRowJson> mSetupParams;

	@SerializedName("Settings")
	public UserSettingsJson mSettings;

	@SerializedName("SubLength")
	public int mSubLength;

	@SerializedName("ChatUserInfo")
	public ChatUserJson mChatUserInfo;

	/**
	 * Filled only through setSubscribedTopics. The same list is read by the debounce callback to
	 * decide between subscribe and unsubscribe.
	 */
	private transient List<String> mSubscribedTopics = null;
	private transient DebounceHelper mDebounceHelper = null;

	public void createChatUser(String name, int userId)
	{
		// Replaces any existing chat user rather than updating it.
		mChatUserInfo = new ChatUserJson();
		mChatUserInfo.Status = 100;
		mChatUserInfo.Name = name;
		mChatUserInfo.Id = userId;
	}

	public boolean isFacebookOrGoogle()
	{
		return (mEmail != null && (mEmail.startsWith("Google-") || mEmail.startsWith("Facebook-")));
	}

	public ChatUserJson getChatUser()
	{
		return mChatUserInfo;
	}

	/**
	 * Creates one DebounceHelper on first use, with a 1000 delay argument, and reuses it for every
	 * key. The callback checks the topic list when it runs, not when it is scheduled, so it acts
	 * on the list's state at that moment. Any exception is printed and swallowed.
	 */
	private void scheduleDebounce(String key)
	{
		if (mDebounceHelper == null)
			mDebounceHelper = new DebounceHelper<>(new DebounceHelper.Callback() {
				@Override
				public void call(Object obj) {
					try
					{
						String topic = (String) obj;
						// The lineup-projection key is not a Firebase topic. It sends the current
						// disabled flag to the server and stops there, and it needs mSettings to
						// be non-null.
						if (topic.equalsIgnoreCase("notifyOnLineupProj"))
						{
							// Notifying the server
							Context currentContext = ContextHelper.getCurrentContext();
							WebRequests.SetNotifyOnLineupChange(currentContext, mSettings.getDisabledNotifyOnLineupChange());
							return;
						}

						if (mSubscribedTopics.contains(topic))
							FirebaseMessaging.getInstance().subscribeToTopic(topic);
						else
							FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
					}
					catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}, 1000);

		mDebounceHelper.debounce(key);
	}

	/**
	 * SportType.None leaves the key bare. Otherwise the sport's integer value is appended, so
	 * "importantnews" for a sport whose getValue() is 3 becomes "importantnews_3".
	 */
	private String getNotificationTopic(String key, SportType type)
	{
		if (type == SportType.None)
			return key;
		return String.format("%s_%d", key, type.getValue());
	}

	public boolean getNotifyOnKey(String key, SportType sport)
	{
		String topic = getNotificationTopic(key, sport);
		if (mSubscribedTopics == null)
			return false;
		return mSubscribedTopics.contains(topic);
	}

	/**
	 * Returns true only when the topic is now in the list. With a null list nothing changes and
	 * false is returned. The Firebase call is deferred to the debouncer, not made here.
	 */
	public boolean toggleNotifyOnKey(String key, SportType sport)
	{
		String topic = getNotificationTopic(key, sport);
		boolean result = false;

		if (mSubscribedTopics != null)
		{
			if (mSubscribedTopics.contains(topic)) {
				mSubscribedTopics.remove(topic);
				result = false;
			} else {
				mSubscribedTopics.add(topic);
				result = true;
			}

			scheduleDebounce(topic);
		}

		return result;
	}

	public void toggleChatRepliesNotifications()
	{
		if (getIsSubscribedToChatReplies())
			subscribeToChatReplies(false);
		else
			subscribeToChatReplies(true);
	}

	/**
	 * Needs a chat user with a positive Id. The topic is "chat_" plus the chat name. Unlike the
	 * toggles, the Firebase call happens immediately and the local list is updated alongside it.
	 */
	public void subscribeToChatReplies(boolean subscribe)
	{
		if (mChatUserInfo != null && mChatUserInfo.Id > 0)
		{
			try
			{
				String topicName = String.format("chat_%s", mChatUserInfo.Name);
				if (subscribe) {
					FirebaseMessaging.getInstance().subscribeToTopic(topicName);
					addSubscribedTopic(topicName);
				} else {
					FirebaseMessaging.getInstance().unsubscribeFromTopic(topicName);
					removeSubscribedTopic(topicName);
				}
			}
			catch (Exception ex) { ex.printStackTrace(); }
		}
		else
		{
			Log.e("FSC", "subscribeToChatReplies: ChatUser is not known!");
		}
	}

	public boolean getIsSubscribedToChatReplies()
	{
		try
		{
			// A missing or empty chat name counts as not subscribed, so the "chat_" topic is never
			// looked up bare.
			if (mSubscribedTopics != null && mChatUserInfo != null && mChatUserInfo.Name != null && mChatUserInfo.Name.length() > 0)
				return mSubscribedTopics.contains(String.format("chat_%s", mChatUserInfo.Name));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}

	public void removeSubscribedTopic(String topic)
	{
		if (mSubscribedTopics != null && mSubscribedTopics.contains(topic)) {
			mSubscribedTopics.remove(topic);
		}
	}

	public void addSubscribedTopic(String topic)
	{
		if (mSubscribedTopics != null && !mSubscribedTopics.contains(topic)) {
			mSubscribedTopics.add(topic);
		}
	}

	public boolean getNotifyOnImportantNews(SportType sport)
	{
		return getNotifyOnKey("importantnews", sport);
	}

	public boolean toggleNotifyOnImportantNews(SportType sport)
	{
		return toggleNotifyOnKey("importantnews", sport);
	}

	public boolean getNotifyOnConfirmedLineup(SportType sport)
	{
		return getNotifyOnKey("confirmedlineup", sport);
	}

	public boolean toggleNotifyOnConfirmedLineup(SportType sport)
	{
		return toggleNotifyOnKey("confirmedlineup", sport);
	}

	public boolean getNotifyOnImportantProjChange(SportType sport)
	{
		return getNotifyOnKey("bigprojchange", sport);
	}

	public boolean toggleNotifyOnImportantProjChange(SportType sport)
	{
		return toggleNotifyOnKey("bigprojchange", sport);
	}

	public boolean getNotifyOnNewPeriod(SportType sport) {
		return getNotifyOnKey("newperiod", sport);
	}

	public boolean toggleNotifyOnNewPeriod(SportType sport) { return toggleNotifyOnKey("newperiod", sport); }

	public boolean getNotifyOnLineupProjectionChanged()
	{
		// With no settings object, notifications count as enabled.
		return mSettings == null || !mSettings.getDisabledNotifyOnLineupChange();
	}

	/**
	 * Flips the stored disabled flag and schedules the server update. It returns the state after
	 * the flip, or true when mSettings is null.
	 */
	public boolean toggleNotifyOnLineupProjectionChanged(Context context)
	{
		if (mSettings != null) {
			mSettings.setDisabledNotifyOnLineupChange(!mSettings.getDisabledNotifyOnLineupChange());
			scheduleDebounce("notifyOnLineupProj");
		}
		return getNotifyOnLineupProjectionChanged();
	}

	public List<String> getSubscribedTopics() {
		return mSubscribedTopics;
	}

	public void setSubscribedTopics(List<String> topics) {
		mSubscribedTopics = topics;
	}
	
	/**
	 * The first row whose setting matches wins. With no match, or a null list, the result is 0.
	 */
	public int getSettingInt(DnnFscSettingsEnum settingType)
	{
		if (mSetupParams != null)
		{
			for (DnnFscSettingsRowJson row : mSetupParams)
			{
				if (row.GetSetting() == settingType)
					return row.ValueInt;
			}
		}
		return 0;
	}
	
	public boolean getSettingBool(DnnFscSettingsEnum settingType)
	{
		if (mSetupParams != null)
		{
			for (DnnFscSettingsRowJson row : mSetupParams)
			{
				if (row.GetSetting() == settingType)
					return row.ValueInt > 0;
			}			
		}
		// Without a matching row these two settings default to true and all others to false.
		switch (settingType)
		{
			case BlurChatForNonPremiumUsers:
			case ShouldShowLineStarMVPPromo:
				return true;		
		}
		return false;
	}

	public String getSettingString(DnnFscSettingsEnum settingType)
	{
		if (mSetupParams != null)
		{
			for (DnnFscSettingsRowJson row : mSetupParams)
			{
				if (row.GetSetting() == settingType)
					return row.ValueString;
			}
		}
		// The default is an empty string, not null.
		return "";
	}
	
	public List<DnnFscSettingsRowJson> getSetupParams()
	{
		return mSetupParams;
	}

	public int getTokenCount()
	{
		return mLegacyTokenCount;
	}
	
	public String getEmail()
	{
		return mEmail;
	}
	
	public int getUserID()
	{
		return mUserId;
	}
	
	public String getSubscriptionEnd()
	{
		return mSubEndDate;
	}


	/**
	 * Parses month/day/year, 12-hour time and an AM/PM marker, with " EST" appended as the zone. A
	 * null field or a failed parse yields the current time instead of an end date.
	 */
	public Date getSubscriptionRenewalDate()
	{
		SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");
		Date subscriptionEndDate = new Date();

		try {
			if (mSubEndDate != null)
				subscriptionEndDate = dateFormatter.parse((mSubEndDate + " EST"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return subscriptionEndDate;
	}

	public boolean getEndDateHasPassed()
	{
		SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");
		String rawDateStr = getSubscriptionEnd();
		try {
			// A null end date becomes the text "null EST", which fails to parse, so the catch
			// returns false.
			Date subscriptionEndDate = dateFormatter.parse(rawDateStr + " EST");
			TimeZone tz = TimeZone.getDefault();
			dateFormatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
			dateFormatter.setTimeZone(tz);
			String localTimeStr = dateFormatter.format(subscriptionEndDate);

			// an active subscription never counts as passed
			boolean hasPassed = new Date().after(subscriptionEndDate) && getSubscriptionStatus() != SubscriptionStatus.Active;
			return hasPassed;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}
	}

	public boolean isSubscribed()
	{
		// Cancelled still counts as subscribed, alongside Active.
		switch (getSubscriptionStatus())
		{
			case Active:
			case Cancelled:
				return true;
			default:
				return false;
		}
	}

	public boolean hasPaidSubscription()
	{
		// Both conditions are needed: a subscribed status and one of the six listed sources. Any
		// other source returns false.
		if (isSubscribed())
		{
			switch (getSubscriptionSource())
			{
				case Admin:
				case Apple:
				case Android:
				case Stripe:
				case LegacyTokens:
				case PayPal:
					return true;
				default:
					return false;
			}
		}
		return false;
	}

	public boolean isPayingMember()
	{
		if (isSubscribed())
		{
            switch (getSubscriptionSource())
            {
                case Admin:
                case Apple:
                case Android:
                case Stripe:
                case LegacyTokens:
				case PayPal:
                    return true;
                // Unlike hasPaidSubscription, the ad-viewed source also qualifies here, provided
                // mSubLength is at least 2.
                case AdViewed: // SubLength of 2 or more marks a paid sub
                    return mSubLength >= 2;
                default:
                    break;
            }
		}
		return false;
	}
	
	public SubscriptionSource getSubscriptionSource()
	{
		return SubscriptionSource.fromInt(mSubSource);
	}
	
	public SubscriptionStatus getSubscriptionStatus()
	{
		return SubscriptionStatus.fromInt(mSubStatus);
	}
	
	public UserSettingsJson getSettings()
	{
		return mSettings;
	}

}
