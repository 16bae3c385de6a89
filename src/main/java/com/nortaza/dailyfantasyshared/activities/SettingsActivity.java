/*
 * Builds and maintains an account settings screen. onCreate wires the fixed buttons and asks for a
 * fresh profile. Each resume, profile reload, topic fetch or notifications toggle calls
 * updateForm, which removes every tagged table row and redraws the subscription, chat and
 * preference text from the cached profile and preferences. Once the messaging token arrives
 * asynchronously, updateForm can also insert per-sport notification toggle rows. Rows this class
 * creates always carry a non-null tag so the next pass can find and drop them. A generation
 * counter makes stale token callbacks do nothing. Logout clears stored credentials first when a
 * preference records a Google sign-in.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.exceptions.ClearCredentialException;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.ChartViewEnum;
import com.nortaza.dailyfantasyshared.NotificationUtils;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.ContextHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.SportDescriptionJson;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionResponse;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionStatus;
import com.nortaza.dailyfantasyshared.webapi.UserSettingsJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.koushikdutta.async.future.FutureCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

public class SettingsActivity extends CustomChildActivity {

	/**
	 * Marker object set as the tag of generated rows. updateForm removes any table child whose tag
	 * is non-null, so rows from the layout must keep a null tag to survive a redraw.
	 */
	private Object mDynamicRowTag = new Object();
	/**
	 * True while the notification section is expanded. The notifications header click flips it,
	 * and an EXPAND extra of NOTIFICATIONS sets it at creation.
	 */
	private boolean mShowNotifications = false;
	/**
	 * Incremented once per updateForm pass and captured by that pass's token listener, so an older
	 * listener that fires late can see it is stale.
	 */
	private int mFormGeneration = 0;
	/**
	 * A nonzero value asks for a one-time scroll to the notification rows once they exist. It is
	 * reset to 0 as soon as the scroll is scheduled.
	 */
	private int mScrollToNotifications = 0;
	private Menu mMenu = null;
	/**
	 * Kept in a field so the asynchronous credential-clearing callback can dismiss it. beginLogout
	 * expects it to be set by logout first.
	 */
	private AlertDialog logoutAlertDialog = null;
	private GoogleApiClient mGoogleApiClient = null;
	/**
	 * Created lazily on the first Google-flagged logout and reused on later attempts.
	 */
	private CredentialManager mCredentialManager = null;
	private ClearCredentialStateRequest mGoogleClearCredentialRequest = null;

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Registers this activity with ContextHelper, then redraws the whole form each time the screen
	 * returns to the foreground, so changes made on other screens show up.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		ContextHelper.setCurrentContext(this);
		updateForm();
	}

	/**
	 * Can be called any number of times. Each pass strips the previous dynamic rows and reassigns
	 * the click listeners, so nothing accumulates. If the profile or its settings are missing, it
	 * shows one error row at the top and returns before wiring any listener, so those texts do
	 * nothing until a later pass succeeds.
	 */
	private void updateForm()
	{
		final TextView tvEmail = (TextView)findViewById(R.id.tvEmail);
		final TextView tvChatName = (TextView)findViewById(R.id.tvChatName);
		final ScrollView svMain = (ScrollView)findViewById(R.id.svMain);
		final Button button = (Button)findViewById(R.id.btCancelSubscription);
		final TableLayout tableLayout = (TableLayout)findViewById(R.id.tableMain);
		final TextView tvSubscriptionExpiration = (TextView)findViewById(R.id.tvSubscriptionExpiration);
		final TextView tvSubscription = (TextView)findViewById(R.id.tvSubscription);
		final TextView tvAppearance = (TextView)findViewById(R.id.tvAppearance);
		final TextView tvToggleChartView = (TextView)findViewById(R.id.tvToggleChartView);
		final TextView tvTokenCount = (TextView)findViewById(R.id.tvTokenCount);
		final TextView tvToggleCloseItem = (TextView)findViewById(R.id.tvToggleCloseItem);
		final TextView tvToggleToastNotifications = (TextView)findViewById(R.id.tvToggleToastNotifications);
		final Resources resources = getResources();

		// The cached profile may still be null on the first resume. onCreate's queryProfileIfStale
		// callback runs updateForm again once a profile is available.
		final NorbeVikUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
		final List<SportDescriptionJson> sportsList = PlayerDatabase.getInstance().getSportsList();

		// Remove all dynamic rows
		for (int i = 0; i < tableLayout.getChildCount(); i++)
		{
			View view = tableLayout.getChildAt(i);
			if (view.getTag() != null)
			{
				// Removing a child shifts every later child down one index, so continuing from i
				// would skip the row that moved into slot i. For example, with children [A, B*,
				// C*] (tagged ones starred), B goes at i=1, the scan restarts, and C, now at index
				// 1, goes next.
				tableLayout.removeView(view);
				// Restart the scan from the first row
				i = -1;
			}
		}

		// The error row is itself tagged, so the next successful pass removes it.
		if (userProfile == null)
		{
			Log.w("FSC", "User Profile was not set yet...");
			populateErrorRow(tableLayout, "ERROR: Unable to retrieve User Profile", 0);
			return;
		}

		final UserSettingsJson userSettings = userProfile.getSettings();
		if (null == userSettings)
		{
			Log.w("FSC", "User Settings were not set yet...");
			populateErrorRow(tableLayout, "ERROR: Unable to retrieve User Profile", 0);
			return;
		}

		// Cycles the stored appearance 0 → 1 → 2 → 0. updateAppAppearanceText shows these as Dark,
		// Light and System. Any value other than 0 or 1 falls into the last branch and returns to
		// 0.
		tvAppearance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int currentAppearanceSetting = PrefSingleton.getInstance().getAppAppearance();

				getTheme();
				int resourceId;
				if (currentAppearanceSetting == 0) // D >> L
				{
					PrefSingleton.getInstance().setAppAppearance(1);
					resourceId = R.style.MyAppThemeLight;
				} else if (currentAppearanceSetting == 1) // L >> S
				{
					// Moving to the system setting picks the dark or light theme from the device's
					// current dark-mode state at the moment of the click.
					resourceId = UtilityHelper.isDarkModeEnabled(SettingsActivity.this) ? R.style.MyAppTheme : R.style.MyAppThemeLight;
					PrefSingleton.getInstance().setAppAppearance(2);
				} else // S >> D
				{
					PrefSingleton.getInstance().setAppAppearance(0);
					resourceId = R.style.MyAppTheme;
				}

				// recreate rebuilds the activity with the new theme. The new instance runs
				// onCreate and onResume, which redraw the label from the preference just written.
				SettingsActivity.this.setTheme(resourceId);
				SettingsActivity.this.recreate();

				updateAppAppearanceText(tvAppearance);
			}
		});

		updateAppAppearanceText(tvAppearance);

		// The token arrives asynchronously, so this listener runs after the rest of updateForm.
		// Only the latest pass's listener appends rows, after whatever the table holds then.
		final int formGeneration = ++mFormGeneration;
		// Exceptions thrown while requesting the token are reported, and the rest of the form is
		// still filled in below.
		try {
			Task<String> fcmToken = FirebaseMessaging.getInstance().getToken();
			fcmToken.addOnSuccessListener(new OnSuccessListener<String>() {
				@Override
				public void onSuccess(String fcmToken) {
					if (formGeneration != mFormGeneration) {
						return;
					}

					// A missing or empty token only appends a warning at the end of the table.
					// Processing continues, and the section is still built if the token is an
					// empty non-null string.
					if (fcmToken == null || fcmToken.length() <= 0)
					{
						populateErrorRow(tableLayout, "WARNING: Notifications appear to be disabled. You can enable notifications for LineStar in the Android Settings menu.", tableLayout.getChildCount());
					}

					TableRow trNotifications = null;
					int idx = 0;

					// With the section expanded, cached topics lead straight to the rows.
					// Otherwise the topics are fetched and a tagged spinner row is shown. The
					// fetch callback stores whatever list it gets and reruns updateForm, which
					// removes the spinner and checks the topics again.
					if (mShowNotifications == true && fcmToken != null) {
						if (userProfile.getSubscribedTopics() != null) {
							// idx serves only as a flag for the scroll check below. It stays 0
							// while topics are loading, so the scroll waits for the pass that
							// actually inserts the rows.
							idx = tableLayout.getChildCount();
							populateNotificationRows(tableLayout, userSettings, sportsList, userProfile);
						} else {
							WebRequests.GetSubscribedTopics(SettingsActivity.this, new FutureCallback<List<String>>() {
								@Override
								public void onCompleted(Exception e, List<String> subscribedTopics) {
									userProfile.setSubscribedTopics(subscribedTopics);
									updateForm();
								}
							});

							trNotifications = new TableRow(SettingsActivity.this);
							trNotifications.setTag(mDynamicRowTag);
							trNotifications.addView(new ProgressBar(SettingsActivity.this));
							tableLayout.addView(trNotifications, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						}
					}

					// The 100 ms delay gives layout time to measure the inserted rows before the
					// scroll. The target is the bottom edge of the row holding the notifications
					// header (its grandparent view), so the first toggle rows come into view. Any
					// lookup or cast failure is caught and printed.
					if (mScrollToNotifications > 0 && idx > 0) {
						mScrollToNotifications = 0;
						new Handler().postDelayed(new Runnable() {
							public void run() {
								try {
									TextView tvShowNotifications = (TextView) tableLayout.findViewById(R.id.tvShowNotifications);
									TableRow tr = (TableRow) tvShowNotifications.getParent().getParent();
									int ypos = tr.getTop() + tr.getHeight();
									svMain.smoothScrollTo(0, ypos);
								} catch (Exception ie) {
									ie.printStackTrace();
								}
							}
						}, 100);
					}
				}
			});
		} catch (Exception e) {
			UtilityHelper.report(e);
		}

		final ChatUserJson chatUserJson = userProfile.getChatUser();
		// Shows NOT SET when there is no chat user or the user has no name.
		tvChatName.setText((chatUserJson == null || chatUserJson.Name == null) ? "NOT SET" : chatUserJson.Name);
		tvTokenCount.setText(String.format("%d", userProfile.getTokenCount()));


		// Chooses Legacy when the stored chart setting is 0 and Normal otherwise. The label is
		// then read back from the preference, so it reflects whatever BottomDrawerHelper stored.
		tvToggleChartView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BottomDrawerHelper.setChartView(PrefSingleton.getInstance().getChartViewSetting() == 0 ? ChartViewEnum.Legacy : ChartViewEnum.Normal);
				updateChartViewText(tvToggleChartView);
			}
		});

		updateChartViewText(tvToggleChartView);


		// The label text covers stored values 0, 1 and 2 only; any other value leaves the previous
		// text unchanged.
		tvToggleCloseItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefSingleton.getInstance().toggleExpandSetting();
				updateToggleCloseItemText(tvToggleCloseItem);
			}
		});

		updateToggleCloseItemText(tvToggleCloseItem);

		tvToggleToastNotifications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PrefSingleton.getInstance().toggleShowToastNotifications();
				updateShowToastNotificationText(tvToggleToastNotifications);
			}
		});

		updateShowToastNotificationText(tvToggleToastNotifications);

		tvEmail.setText(userProfile.getEmail());
		// A cancelled subscription hides the cancel button and shows its end date, as "Expired -"
		// once the end date has passed. An active one shows its source and "Renews", except
		// AdViewed and LegacyTokens with fewer than 2 tokens, which keep "Expires". For example,
		// LegacyTokens with a count of 1 shows "Active - Tokens" and "Expires @ …".
		if (userProfile.isSubscribed()) {

			boolean isCancelled = userProfile.getSubscriptionStatus() == SubscriptionStatus.Cancelled;
			if (isCancelled)
			{
				tvSubscription.setText("Cancelled");
				tvSubscription.setTextColor(resources.getColor(R.color.fscLineStar_blue));
				button.setEnabled(false);
				button.setVisibility(View.GONE);

				String strEndDate = ConvertSubscriptionDateToLocalDate(userProfile);
				tvSubscriptionExpiration.setText("Expires @ " + strEndDate);

				if(userProfile.getEndDateHasPassed()) {
					tvSubscriptionExpiration.setText("Expired -" + strEndDate);
				}
			}
			else
			{
				tvSubscription.setText("Active - ");

				String provider = "Expires";
				switch (userProfile.getSubscriptionSource()) {
					case LegacyTokens:
						tvSubscription.append("Tokens");
						if (userProfile.getTokenCount() >= 2)
							provider = "Renews";
						break;
					case Android:
						tvSubscription.append("Android");
						provider = "Renews";
						break;
					case Apple:
						tvSubscription.append("Apple");
						provider = "Renews";
						break;
					case Stripe:
						tvSubscription.append("Stripe");
						provider = "Renews";
						break;
					case Admin:
						tvSubscription.append("Admin");
						provider = "Renews";
						break;
					case FreePeriod:
						tvSubscription.append("Free Period");
						provider = "Renews";
						break;
					case AdViewed:
						tvSubscription.append("Ad Viewed");
						break;
					default:
						tvSubscription.append("???");
						provider = "Renews";
						break;
				}

				tvSubscription.setTextColor(resources.getColor(R.color.fscLineStar_green));
				button.setEnabled(true);
				button.setVisibility(View.VISIBLE);
				tvSubscriptionExpiration.setText(provider + " @ " + ConvertSubscriptionDateToLocalDate(userProfile));
			}
			button.setText("Cancel Subscription");
		} else {
			// Not subscribed: the button is hidden and disabled, and the expiration text is
			// cleared.
			tvSubscription.setText("Inactive");
			tvSubscription.setTextColor(resources.getColor(UtilityHelper.getColor1ResourceId(this)));
			tvSubscriptionExpiration.setText("");
			button.setText("Cancel Subscription");
			button.setEnabled(false);
			button.setVisibility(View.GONE);
		}
	}

	/**
	 * Inserts a full-width message row at idx. The row is tagged, so the next updateForm pass
	 * removes it.
	 */
	private void populateErrorRow(TableLayout tableLayout, String errorMessage, int idx)
	{
		InsertTableRow(tableLayout, idx, errorMessage, true);
	}

	/**
	 * Inserts rows directly after the layout row trNotifications and advances idx after each one,
	 * so sections appear in call order. If that row is absent, indexOfChild returns -1 and
	 * insertion starts at index 0. Each toggle row flips a profile setting through its toggle
	 * method and redraws its bell image from the result or the matching getter.
	 */
	private void populateNotificationRows(final TableLayout tableLayout,
										  final UserSettingsJson userSettings,
										  final List<SportDescriptionJson> sportsList,
										  final NorbeVikUserProfileJson userProfile) {
		final TableRow tableRow = (TableRow)findViewById(R.id.trNotifications);
		final Resources resources = getResources();

		int idx = tableLayout.indexOfChild(tableRow) + 1;
		TableRow tmpRow = null;

		// Notifications aren't enabled for Linestar in settings
		if (!NotificationUtils.isNotificationEnabled(SettingsActivity.this)) {
			InsertTableRow(tableLayout, idx, "NOTE: Push notifications are currently DISABLED. You must enable push notifications in your device settings to receive LineStar notifications.", true);
			idx++;
			TableRow r = InsertTableRowReturn(tableLayout, idx, "Click HERE to enable.", true);
			r.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NavigationHelper.gotoSystemNotificationSettings(SettingsActivity.this);
				}
			});
			idx++;
		}

		InsertTableRow(tableLayout, idx, "CHAT NOTIFICATIONS\nPush notifications related to chat activity.", true);
		idx++;
		// Passing -1 as the drawable means no sport icon, because createNotificationRow adds an
		// icon only for ids greater than 0.
		tmpRow = createNotificationRow(resources, tableLayout, "Chat Replies", -1, idx);
		tmpRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile.toggleChatRepliesNotifications();
				updateNotificationRowImage((TableRow) v, userProfile.getIsSubscribedToChatReplies());
				v.playSoundEffect(SoundEffectConstants.CLICK);
			}
		});
		updateNotificationRowImage(tmpRow, userProfile.getIsSubscribedToChatReplies());
		idx++;

		InsertTableRow(tableLayout, idx, "SAVED LINEUP UPDATES\nGet push notifications when a player in your saved lineups are changed.", true);
		idx++;
		tmpRow = createNotificationRow(resources, tableLayout, "All Saved Lineups", -1, idx);
		tmpRow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile.toggleNotifyOnLineupProjectionChanged(SettingsActivity.this);
				updateNotificationRowImage((TableRow) v, userProfile.getNotifyOnLineupProjectionChanged());
				v.playSoundEffect(SoundEffectConstants.CLICK);
			}
		});
		updateNotificationRowImage(tmpRow, userProfile.getNotifyOnLineupProjectionChanged());
		idx++;

		InsertTableRow(tableLayout, idx, "PROJECTION UPDATES\nGet push notifications when highly owned players projections are changed.", true);
		idx++;
		// Each per-sport row's tag is replaced by its SportDescriptionJson, and the click handler
		// reads the sport back from the view's tag. The tag stays non-null, so updateForm still
		// removes these rows.
		for (final SportDescriptionJson sjson : sportsList)
		{
			tmpRow = InsertTableRowForNotification(resources, tableLayout, idx, sjson, userProfile);
			tmpRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SportDescriptionJson sport = (SportDescriptionJson) v.getTag();

					boolean isSubscribed = userProfile.toggleNotifyOnImportantProjChange(sport.getSport());
					updateNotificationRowImage((TableRow) v, isSubscribed);
					v.playSoundEffect(SoundEffectConstants.CLICK);
				}
			});
			updateNotificationRowImage(tmpRow, userProfile.getNotifyOnImportantProjChange(sjson.getSport()));
			idx++;
		}

		InsertTableRow(tableLayout, idx, "CONFIRMED LINEUPS\nGet a push notification whenever a starting lineup has been confirmed by a team source.", true);
		idx++;
		for (final SportDescriptionJson sjson : sportsList)
		{
			// Only these four sports get a confirmed-lineup row. Other sports are skipped without
			// advancing idx, so no gaps are left.
			switch (sjson.getSport()) {

				case Baseball:
				case Basketball:
				case CanadianFootball:
				case WNBA:
					tmpRow = InsertTableRowForNotification(resources, tableLayout, idx, sjson, userProfile);
					tmpRow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SportDescriptionJson sport = (SportDescriptionJson) v.getTag();

							boolean isSubscribed = userProfile.toggleNotifyOnConfirmedLineup(sport.getSport());
							updateNotificationRowImage((TableRow) v, isSubscribed);
							v.playSoundEffect(SoundEffectConstants.CLICK);
						}
					});
					updateNotificationRowImage(tmpRow, userProfile.getNotifyOnConfirmedLineup(sjson.getSport()));
					idx++;
					break;
				default:
					break;
			}
		}

		InsertTableRow(tableLayout, idx, "IMPORTANT NEWS\nGet a push notification whenever an IMPORTANT news story breaks.", true);
		idx++;
		for (final SportDescriptionJson sjson : sportsList)
		{
			tmpRow = InsertTableRowForNotification(resources, tableLayout, idx, sjson, userProfile);
			tmpRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SportDescriptionJson sport = (SportDescriptionJson) v.getTag();
					boolean isSubscribed = userProfile.toggleNotifyOnImportantNews(sport.getSport());
					updateNotificationRowImage((TableRow) v, isSubscribed);
					v.playSoundEffect(SoundEffectConstants.CLICK);
				}
			});
			updateNotificationRowImage(tmpRow, userProfile.getNotifyOnImportantNews(sjson.getSport()));
			idx++;
		}
	}

	/**
	 * A stored true shows "Toast Projection Changes"; false shows "Hide Projection Changes".
	 */
	private void updateShowToastNotificationText(TextView tv)
	{
		if (PrefSingleton.getInstance().getToastProjectionChanges()) {
			tv.setText("Toast Projection Changes");
		}else{
			tv.setText("Hide Projection Changes");
		}
	}

	private void updateToggleCloseItemText(TextView tv)
	{
		int persist = PrefSingleton.getInstance().getToggleExpandSetting();
		switch(persist){
			case 0:
				tv.setText("Multiple Expanded Players");
				break;
			case 1:
				tv.setText("Single Expanded Player");
				break;
			case 2:
				tv.setText("Popup Dialog For Players");
				break;
		}
	}

	private void updateChartViewText(TextView tvToggleChartView)
	{
		int persist = PrefSingleton.getInstance().getChartViewSetting();
		if (persist == 0) {
			tvToggleChartView.setText("Use Advanced Charts");
		} else {
			tvToggleChartView.setText("Use Legacy Charts");
		}
	}

	/**
	 * 0 is Dark, 2 is System, and any other value shows Light, matching the cycle in the
	 * appearance click handler.
	 */
	private void updateAppAppearanceText(final TextView tv)
	{
		int appAppearance = PrefSingleton.getInstance().getAppAppearance();
		if (appAppearance == 0)
		{
			tv.setText("Dark >");
		}else if (appAppearance == 2)
		{
			tv.setText("System >");
		}else {
			tv.setText("Light >");
		}
	}

	/**
	 * Builds a sport row labelled with the sport name and its icon, then tags the row with the
	 * sport so the click handler can tell which sport to toggle.
	 */
	private TableRow InsertTableRowForNotification(final Resources resources, final TableLayout tableLayout, final int idx, SportDescriptionJson sport, final NorbeVikUserProfileJson userProfile)
	{
		SportType sportType = sport.getSport();
		TableRow tmpRow = createNotificationRow(resources, tableLayout, sport.getSportName(), sportType.getImageResourceId(), idx);
		tmpRow.setTag(sport);

		return tmpRow;
	}

	/**
	 * Finds the bell by the Integer tag 100 that createNotificationRow sets. findViewWithTag
	 * compares with equals, so the autoboxed 100 matches. On shows the notifications_on image
	 * tinted dark green; off shows notifications_off in the secondary color.
	 */
	private void updateNotificationRowImage(TableRow tmpRow, boolean isSubscribed)
	{
		final ImageView iv = (ImageView)tmpRow.findViewWithTag(100);
		if(isSubscribed == true) {
			iv.setImageResource(R.drawable.notifications_on);
			UtilityHelper.ApplyColorFilter(this, UtilityHelper.getColorDarkGreenResourceId(this), iv);
		}else{
			iv.setImageResource(R.drawable.notifications_off);
			UtilityHelper.ApplyColorFilter(SettingsActivity.this, UtilityHelper.getColor2ResourceId(SettingsActivity.this), iv);
		}
	}

	/**
	 * Builds two equal-weight columns. In the first, a flexible spacer pushes an optional 24 dp
	 * icon and a right-aligned 45 dp-high label against the middle. In the second, a spacer pushes
	 * a 44 dp bell to the right edge. The bell always starts as the off image, so callers must set
	 * its real state. The row is inserted at idx and returned.
	 */
	private TableRow createNotificationRow(final Resources resources, final TableLayout tableLayout, String text, int drawableResourceID, int idx)
	{
		TableRow tableRow = new TableRow(this);
		tableRow.setTag(mDynamicRowTag);
		tableRow.setLayoutParams( new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout labelLinearLayout = new LinearLayout(SettingsActivity.this);
		labelLinearLayout.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		labelLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Spacer Column
		View spacerTextView = new View(SettingsActivity.this);
		spacerTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		labelLinearLayout.addView(spacerTextView);

		if (drawableResourceID > 0)
		{
			int pixels = AppHelper.convertDpToPixel(24.0f, SettingsActivity.this);

			ImageView imageView = new ImageView(SettingsActivity.this);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(pixels, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setImageResource(drawableResourceID);
			imageView.setScaleType(ImageView.ScaleType.FIT_END);
			imageView.setAdjustViewBounds(true);
			imageView.setPadding(0, 0, 10, 0);
			UtilityHelper.ApplyColorFilter(this, UtilityHelper.getColor2ResourceId(this), imageView);
			labelLinearLayout.addView(imageView);
		}

		TextView labelTextView = new TextView(SettingsActivity.this);
		labelTextView.setText(text);
		labelTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		labelTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		labelTextView.setTextAppearance(SettingsActivity.this, android.R.style.TextAppearance_Medium);
		labelTextView.setTextColor(resources.getColor(UtilityHelper.getColor2ResourceId(this)));
		labelTextView.setHeight((int)UtilityHelper.convertDpToPixel(45.0f, SettingsActivity.this));
		labelLinearLayout.addView(labelTextView);

		// Add label column
		tableRow.addView(labelLinearLayout);


		LinearLayout imageLinearLayout = new LinearLayout(SettingsActivity.this);
		imageLinearLayout.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		imageLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Spacer Column
		View spacerImageView = new View(SettingsActivity.this);
		spacerImageView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
		imageLinearLayout.addView(spacerImageView);

		ImageView imageView = new ImageView(SettingsActivity.this);
		imageView.setImageResource(R.drawable.notifications_off);
		imageView.setLayoutParams(new LinearLayout.LayoutParams(AppHelper.convertDpToPixel(44.0f, SettingsActivity.this), ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setAdjustViewBounds(true);
		imageView.setPadding(0, 5, 10, 5);
		// This tag is the key updateNotificationRowImage uses to find the bell later.
		imageView.setTag(100);
		imageLinearLayout.addView(imageView);

		tableRow.addView(imageLinearLayout);

		tableLayout.addView(tableRow, idx, new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return tableRow;
	}

	/**
	 * Same row as InsertTableRow, but in the link color, and it returns the row so the caller can
	 * attach a click listener. fullWidth makes the cell span two columns, centred and blue.
	 */
	private TableRow InsertTableRowReturn(TableLayout tableLayout, int idx, String text, boolean fullWidth)
	{
		Resources r = getResources();

		TableRow tr = new TableRow(this);
		TableRow.LayoutParams tlp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView tvData = new TextView(SettingsActivity.this);
		tvData.setText(text);
		tvData.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		tvData.setTextAppearance(SettingsActivity.this, android.R.style.TextAppearance_Small);
		tvData.setTextColor(r.getColor(R.color.fscLineStar_Link));

		if (fullWidth)
		{
			tlp.span = 2;
			tlp.weight = 1.0f;
			tvData.setGravity(Gravity.CENTER);
			tvData.setTextColor(r.getColor(R.color.fscLineStar_blue));
		}

		tvData.setLayoutParams(tlp);

		tr.addView(tvData);
		tr.setPadding(0, 20, 0, 20);
		tr.setTag(mDynamicRowTag);
		tr.setLayoutParams(tlp);

		tableLayout.addView(tr, idx, tlp);

		return tr;
	}

	/**
	 * A tagged single-text row inserted at idx. fullWidth spans two columns and centres the text;
	 * the color is the same either way.
	 */
	private void InsertTableRow(TableLayout tableLayout, int idx, String text, boolean fullWidth)
	{
		Resources r = getResources();

		TableRow tr = new TableRow(this);
		TableRow.LayoutParams tlp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tvData = new TextView(SettingsActivity.this);

		tvData.setText(text);
		tvData.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		tvData.setTextAppearance(SettingsActivity.this, android.R.style.TextAppearance_Small);
		tvData.setTextColor(r.getColor(UtilityHelper.getColor2ResourceId(this)));

		if (fullWidth)
		{
			tlp.span = 2;
			tlp.weight = 1.0f;
			tvData.setGravity(Gravity.CENTER);
			tvData.setTextColor(r.getColor(UtilityHelper.getColor2ResourceId(this)));
		}

		tvData.setLayoutParams(tlp);

		tr.addView(tvData);
		tr.setPadding(0, 20, 0, 20);
		tr.setTag(mDynamicRowTag);
		tr.setLayoutParams(tlp);

		tableLayout.addView(tr, idx, tlp);
	}

	/**
	 * Parses the stored end string with an EST suffix appended, since the string itself carries no
	 * zone. It then reformats the time in the device's default zone without a zone name. While the
	 * end date has not passed, it adds a second line with PrettyTime's relative phrase from now.
	 * If parsing fails, the raw stored string is returned unchanged.
	 */
	private String ConvertSubscriptionDateToLocalDate(NorbeVikUserProfileJson userProfile)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a z");
		String strEndDate = userProfile.getSubscriptionEnd();
		try {
			final Date date = simpleDateFormat.parse(strEndDate + " EST");
			// Format in the local time zone
			final TimeZone tz = TimeZone.getDefault();
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
			sdf.setTimeZone(tz);
			strEndDate = sdf.format(date);

			final String diffTime = new PrettyTime(new Date()).format(date);
			if (!userProfile.getEndDateHasPassed()) {
				strEndDate += "\n" + diffTime;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

		return strEndDate;
	}

	/**
	 * Uses the shared top bar menu but hides its search and more items on this screen.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.top_app_bar, menu);
		mMenu = menu;
		mMenu.findItem(R.id.action_search).setVisible(false);
		mMenu.findItem(R.id.action_more).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation closes this screen, and the item is still passed on to the superclass.
		if (item.getItemId() == android.R.id.home) finish();
		return super.onOptionsItemSelected(item);
	}


	/**
	 * An EXPAND extra equal to NOTIFICATIONS (case-insensitive) opens the notification section and
	 * schedules the one-time scroll. The profile refresh at the end redraws the form on success.
	 * Failures are ignored, leaving whatever the cached profile produced.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		Toolbar myToolbar = findViewById(R.id.myMaterialToolbar);
		setSupportActionBar(myToolbar);

		if(getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
			getSupportActionBar().setTitle("");
		}

		setTitle("Settings");
		BottomDrawerHelper.hideTopUI(this);

		Intent i = getIntent();
		String strExpand = i.getStringExtra("EXPAND");
		if (strExpand != null && strExpand.equalsIgnoreCase("NOTIFICATIONS"))
		{
			mShowNotifications = true;
			mScrollToNotifications = 1;
		}

		final Button btLogout = (Button)findViewById(R.id.btLogout);
		btLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logout();

			}
		});
		final Button btChangePassword = (Button)findViewById(R.id.btChangePassword);
		btChangePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NorbeVikUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
				if (userProfile == null) {
					return;
				}
				// Accounts flagged as social logins get a toast instead of the password change
				// screen.
				if (userProfile.isFacebookOrGoogle()) {
					SettingsActivity.this.showCustomToast("You are not able to change your password on a Facebook-Login or Google-Login account.");
				} else {
					NavigationHelper.gotoChangePasswordActivity(SettingsActivity.this);
				}
			}
		});

		final Button btViewSubscriptions = (Button)findViewById(R.id.btViewSubscriptions);
		btViewSubscriptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NavigationHelper.gotoPurchaseActivity(SettingsActivity.this);
			}
		});

		final Button btnCancelSubscription = (Button)findViewById(R.id.btCancelSubscription);
		btnCancelSubscription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final NorbeVikUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();
				// The confirmation appears only for a subscribed profile. Otherwise a toast
				// explains there is nothing to cancel, even though updateForm hides this button in
				// that case.
				if (userProfile.isSubscribed()) {
					cancelSubscriptionConfirm();
				}else {
					Toast.makeText(SettingsActivity.this, "You don't have a subscription to cancel.", Toast.LENGTH_LONG).show();
				}
			}
		});

		final Button btnDeleteAccount = (Button)findViewById(R.id.btDeleteAccount);
		btnDeleteAccount.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Deleting goes through a confirmation dialog, and only the positive button opens
				// the deletion form activity. The negative button's empty listener just lets the
				// dialog close.
				new AlertDialog.Builder(SettingsActivity.this)
						.setTitle("Delete Account?")
						.setMessage(getString(R.string.warning_delete_account))
						.setPositiveButton("Delete Account", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								NavigationHelper.gotoDeleteJotFormActivity(SettingsActivity.this);
							}
						})
						.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setIcon(android.R.drawable.ic_dialog_alert)
						.show();
			}
		});

		final TextView tvShowNotifications = (TextView)findViewById(R.id.tvShowNotifications);
		tvShowNotifications.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Collapsing works because updateForm always removes tagged rows and adds
				// notification rows only while this flag is true.
				mShowNotifications = !mShowNotifications;
				updateForm();
			}
		});

		PlayerDatabase.getInstance().queryProfileIfStale(new WebRequests.WebRequestCallback<NorbeVikUserProfileJson>() {
			@Override
			public void onCompleted(final NorbeVikUserProfileJson response) {
				updateForm();
			}

			@Override
			public void onFailed(Exception e) {

			}
		});
	}

	/**
	 * Asks for confirmation before opening the unsubscribe screen. "Don't cancel" only closes the
	 * dialog.
	 */
	private void cancelSubscriptionConfirm()
	{
		new AlertDialog.Builder(SettingsActivity.this)
				.setTitle("Cancel Subscription?")
				.setMessage("Are you sure you wish to cancel your subscription?")
				.setPositiveButton("Cancel Subscription", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						NavigationHelper.gotoUnsubscribeActivity(SettingsActivity.this);
					}
				})
				.setNegativeButton("Don't cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();

	}

	/**
	 * Hides the progress overlay, then for a response calls onResume to redraw the subscription
	 * fields. The response message is shown in green on Success and red otherwise. A null response
	 * shows a generic red error.
	 */
	private void handleCancelResponse(final SubscriptionResponse subscriptionResponse)
	{
		final View progressOverlayView = findViewById(R.id.progress_overlay);
		final TextView tvErrorMessage = (TextView)findViewById(R.id.tvSubscriptionError);

		ViewHelper.animateView(progressOverlayView, View.GONE, 0, 200);

		if (subscriptionResponse != null) {

			this.onResume();

			if(subscriptionResponse.getStatus() == SubscriptionResponse.SubscriptionResponseStatus.Success)
			{
				tvErrorMessage.setTextColor(getResources().getColor(R.color.fscLineStar_green));
			}
			else
			{
				tvErrorMessage.setTextColor(getResources().getColor(R.color.fscLineStar_red));
			}

			tvErrorMessage.setText(subscriptionResponse.getMessage());

		} else {
			tvErrorMessage.setTextColor(getResources().getColor(R.color.fscLineStar_red));
			tvErrorMessage.setText("An error has occurred.");
		}
	}

	/**
	 * Shows the progress overlay; handleCancelResponse hides it again with the matching GONE call.
	 */
	private void cancelSubscription()
	{
		final View progressOverlayView = findViewById(R.id.progress_overlay);

		ViewHelper.animateView(progressOverlayView, View.VISIBLE, 0.4f, 200);
	}

	/**
	 * The dialog is stored in logoutAlertDialog before it is shown, because beginLogout and its
	 * asynchronous callback dismiss it through that field.
	 */
	private void logout(){
		logoutAlertDialog = new AlertDialog.Builder(this).create();
		logoutAlertDialog.setTitle("Logout");
		logoutAlertDialog.setMessage("Are you sure you want to logout?");
		logoutAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Logout",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						beginLogout();
					}
				});
		logoutAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		logoutAlertDialog.show();
	}

	/**
	 * When the GoogleLogin preference is 1, the credential state is cleared first, and the server
	 * logout runs only in the success callback on the main executor. On error a toast appears and
	 * the flag stays 1, so a retry clears again. Any other value logs out at once. Synchronous
	 * failures are printed in the inner block and reported in the outer one.
	 */
	private void beginLogout() {
		try {
			int googleLogin = PrefSingleton.getInstance().getPreferenceInt("GoogleLogin", 0);
			if (googleLogin == 1) {
				try {
					if (mCredentialManager == null) {
						mCredentialManager = CredentialManager.create(SettingsActivity.this);
					}
					if (mGoogleClearCredentialRequest == null) {
						mGoogleClearCredentialRequest = new ClearCredentialStateRequest();
					}
					// Clear the credential state for all credential providers.
					mCredentialManager.clearCredentialStateAsync(
							mGoogleClearCredentialRequest,
							null, ContextCompat.getMainExecutor(SettingsActivity.this),
							new CredentialManagerCallback<Void, ClearCredentialException>() {
								@Override
								public void onResult(Void result) {
									// The flag is reset before logging out, so the next logout
									// skips clearing unless a new Google sign-in sets it again.
									PrefSingleton.getInstance().writePreferenceInt("GoogleLogin", 0);
									WebRequests.Logout(SettingsActivity.this);
									logoutAlertDialog.dismiss();
									logoutAlertDialog = null;
								}

								@Override
								public void onError(ClearCredentialException error) {
									SettingsActivity.this.showCustomToast("Unable to logout. Please try again.");
								}
							}
					);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			} else {
				WebRequests.Logout(SettingsActivity.this);
				logoutAlertDialog.dismiss();
				logoutAlertDialog = null;
			}
		}catch(Exception e)
		{
			UtilityHelper.report(e);
		}
	}
}
