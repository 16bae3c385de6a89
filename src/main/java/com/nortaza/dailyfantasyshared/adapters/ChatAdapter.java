/*
 * Feeds a RecyclerView with a conversation's flattened list of chat messages, marker rows and live
 * scoring events. It picks one of four row layouts per item and wires vote, reply, block, copy,
 * report and filter-import actions on message rows. setConversation swaps in a new list only while
 * the view is scrolled to the bottom; otherwise it just counts arrivals and reports them through
 * the callback until setScrolledAtBottom(true) or forceRefresh applies them. Votes, reports and
 * clears go through issueAction, which validates and posts them and then records the result in the
 * conversation. mContext is captured in onCreateViewHolder and used by every later dialog and
 * toast.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.color.MaterialColors;
import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadEntity;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatActionJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The item list is mMessages, a List<Object> holding ChatMessageJson and LiveScoreEventJson
 * entries. getItemViewType tells them apart by type and by the sentinel ids -100 and -101.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Null until the first setConversation call with a non-null value. That first transition also
	 * loads the stored last-read id and the selected period.
	 */
	private ChatConversationJson mConversation=null; // active conversation
	/**
	 * These four values are returned by getItemViewType and switched on in onCreateViewHolder; any
	 * other value makes onCreateViewHolder return null.
	 */
	private static final int MESSAGE_VIEW=0; // a message display view
	private static final int CHAT_CLOSED_VIEW=1; // display if chat is closed
	private static final int DIVIDER_VIEW=2; // display if new messages need to be shown
	private static final int LIVEEVENT_VIEW=3; // a live event display view
	public boolean parentScrolling=false;
	private Context mContext=null; // register when view is created so it can be used for all other views
	private static final Pattern fAtPatter = Pattern.compile("^(@\\S+)"); // this matches an @ term at the start of the text
	private ShowCreateUserDialog mCallback=null;
	/**
	 * Filled from color resources in onCreateViewHolder whenever mEvenBackground is zero or
	 * negative.
	 */
	private int mEvenBackground=0;
	private int mOddBackground=0;
	/**
	 * Set once in the constructor and never cleared here. When true, only messages with an even Id
	 * are blurred in onBindViewHolder, and voting, blocking, replying and copying are refused with
	 * a toast.
	 */
	private boolean mShouldBlurChat=false; // the chat is currently "blurred" because the user is not subscribed
	/**
	 * Copied from the preference on each setConversation call and passed to getMessages, so a
	 * change to the preference takes effect only on the next refresh.
	 */
	private boolean mHideNegativeMessages=false;
	/**
	 * Seeded from the stored last-read row of the topic on first load and passed to getMessages
	 * with the other list options.
	 */
	private int mHighestMsgIdSeen=0;
	/**
	 * Kept apart from mHighestMsgIdSeen so that binding rows does not change the value passed to
	 * getMessages. The two are merged only in getHighestMessageIdSeen, or in setConversation while
	 * the list is scrolled away from the bottom.
	 */
	private int mHighestMSgIdSeenForSession=0;
	/**
	 * True when the list shows its latest messages. While it is false, setConversation leaves
	 * mMessages untouched and only updates the new-message count.
	 */
	private boolean mIsScrolledToBottom=true;
	private BigPlayAdapter bigPlayAdapter=null;
	/**
	 * True while a reaction view is open. The row click handlers check it first, and
	 * closeAllReactions clears it together with the first expanded message.
	 */
	private boolean mReactView=false;
	private View activeReactView =null;

	/**
	 * Host callbacks: onShowCreateDialog fires when an action needs a chat user the profile lacks,
	 * onAddReply fires from the Reply option, and onNewMessageCountChanged fires only when the
	 * unread count actually changes.
	 */
	public interface ShowCreateUserDialog {
		void onShowCreateDialog();
		void onAddReply(ChatMessageJson message);
		void onNewMessageCountChanged(int unreadCount);
	}
	/**
	 * Decides blur once, from the profile at construction time. A subscribed user, or a profile
	 * whose blur setting is off, returns early with blur off. A null profile falls through, so a
	 * user without a profile sees even-Id messages blurred.
	 */
	public ChatAdapter() {
		NorbeVikUserProfileJson profile=PlayerDatabase.getInstance().getUserProfile();
		// Blur the chat unless the user is subscribed or the blur setting is turned off
		if ((profile!=null && profile.isSubscribed()) || (profile!=null && !profile.getSettingBool(DnnFscSettingsEnum.BlurChatForNonPremiumUsers))) {
			return;
		}
		mShouldBlurChat=true;
	}


	// when back at the bottom, apply any new messages that arrived in the meantime
	public void setScrolledAtBottom(boolean isBottom) {
		mIsScrolledToBottom=isBottom;
		// Only a pending count triggers a rebuild; reaching the bottom with nothing new just
		// stores the flag. Because mIsScrolledToBottom is already true at this point,
		// setConversation swaps in the list and resets the count to 0.
		if (isBottom && mNewMessageCount>0) {
			setConversation(mConversation); // this will refresh to the new conversation
		}
	}
	/**
	 * Must be set for unread counts, reply requests and the create-user prompt to reach the host;
	 * every use checks for null first.
	 */
	public void setCallback(ShowCreateUserDialog callback) { mCallback=callback; }
	/**
	 * Returns the larger of the stored and session ids, so the value never moves backwards. For
	 * example, stored 40 and session 57 gives 57, and 57 is kept as the stored value.
	 */
	public int getHighestMessageIdSeen() {
		// keep local variable updated so sub activities can fetch this value only when they need to
		mHighestMsgIdSeen= Math.max(mHighestMSgIdSeenForSession, mHighestMsgIdSeen);
		return mHighestMsgIdSeen;
	}

	/**
	 * Collapses only the first expanded ChatMessageJson it finds, then returns. If no message is
	 * expanded, mReactView stays true. It does nothing unless mReactView is set.
	 */
	public void closeAllReactions() {
		if (mReactView && mMessages!=null) {
			for (Object msg:mMessages) {
				if (msg instanceof ChatMessageJson && ((ChatMessageJson) msg).mExpanded) {
					((ChatMessageJson) msg).mExpanded=false;
					mReactView =false;
					if (null != activeReactView)
						activeReactView.setVisibility(View.GONE);
					return;
				}
			}
		}
	}

	private boolean mSendingAction=false; // to prevent people from double clicking
	/**
	 * Validates and then posts a vote, report or clear for message. Actions 1 and 2 come from the
	 * up and down vote buttons, 100 is a report and 0 clears. Each rejection shows a toast and
	 * returns before mSendingAction is set. mConversation must be non-null by the time the
	 * duplicate check runs.
	 */
	private void issueAction(final ChatMessageJson message, final int action, final boolean allowActionClear) {
		// The guard lasts from the post until onCompleted or onFailed, so a second tap in that
		// window is silently dropped.
		if (mSendingAction) return; // already inside
		NorbeVikUserProfileJson profile=PlayerDatabase.getInstance().getUserProfile();
		if (profile==null) {
			UtilityHelper.showCustomToast(mContext, "There was a profile retrieving your profile.");
			return;
		} else if (!profile.isSubscribed()) {
			UtilityHelper.showCustomToast(mContext, "You must be a premium member to participate.");
			return;
		}

		final ChatUserJson user=profile.getChatUser();
		if (user==null) {
			if (mCallback!=null) mCallback.onShowCreateDialog(); // user should display the chat profile dialog
			return;
		}

		// don't allow the user to give themselves an action
		if (action==100 && user.Id==message.ChatUserId) {
			UtilityHelper.showCustomToast(mContext,"You can't report yourself.");
			return;
		} else if (user.Id==message.ChatUserId) {
			UtilityHelper.showCustomToast(mContext,"You can't upvote or downvote yourself.");
			return;
		}
		// getMyAction returns the user's current action on this message, if any, and decides
		// whether this tap repeats it. For example, an existing upvote (1) plus another upvote tap
		// with allowActionClear true sends 0, which removes the vote.
		ChatActionJson oldAction=mConversation.getMyAction(message, user);
		int actionId=action;
		if (oldAction!=null && oldAction.Action==action) {
			if (action==100) {
				UtilityHelper.showCustomToast(mContext,"You can only report once.");
				return; // already reported this comment
			} else if (!allowActionClear) {
				UtilityHelper.showCustomToast(mContext,"You can't vote the same way more than once.");
				return;
			} else actionId=0; // implied "clear the action"
		}
		// Checked after the duplicate logic, so a repeated report on a closed topic shows the
		// already-reported toast instead.
		if (!mConversation.Topic.isTopicOpen()) {
			UtilityHelper.showCustomToast(mContext,"This conversation is closed.");
			return;
		}

		mSendingAction=true; // ensure we don't send two actions for the same button being pressed

		// Ok all preconditions met so issue the action
		final int finalActionId=actionId;
		// The final copy made above lets the callback record the value that was actually posted,
		// which may have been rewritten to 0.
		WebRequests.PostChatAction(mContext, message, actionId, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
			// The flag is cleared on both the success and the failure path, so the next tap is
			// accepted.
			@Override public void onCompleted(MobileAppResponseJson result) {
				mSendingAction =false;
				// A null result, or one whose getWasSuccess is false, counts as failure. The
				// server's Error text is shown when it is non-empty; otherwise a fixed message is
				// shown.
				if (result==null || !result.getWasSuccess()) {
					String errorMsg;
					if (result!=null) errorMsg=result.Error; else errorMsg=null;
					if (errorMsg==null || errorMsg.length()<=0) errorMsg="There was a problem submitting your action.";
					UtilityHelper.showCustomToast(mContext,errorMsg);
				} else {
					// add to the list of actions so update happens faster
					mConversation.createAction(result.Data, message.Id, user.Id, finalActionId);
					// Rebinding every row shows the locally added action in both the thumb colours
					// and the voter-name list.
					ChatAdapter.this.notifyDataSetChanged();
				}
			}
			// A network failure only clears the guard and shows a toast; nothing is recorded in
			// the conversation.
			@Override public void onFailed(Exception e) {
				mSendingAction =false;
				UtilityHelper.showCustomToast(mContext,"Failed to submit action.");
			}
		});
	}

	/**
	 * onBindViewHolder reads this field directly. It relies on the getSelf call made earlier in
	 * the same bind to fill it.
	 */
	private ChatUserJson mUser=null;
	/**
	 * Loads the chat user of the current profile on first call. A null result is retried on the
	 * next call, but once the field is set it is never refreshed, so a later profile change is not
	 * seen here.
	 */
	private ChatUserJson getSelf() {
		if (mUser==null) {
			NorbeVikUserProfileJson profile=PlayerDatabase.getInstance().getUserProfile();
			if (profile!=null) mUser= profile.getChatUser();
		}
		return mUser;
	}

	// the current set of live score events mixed into the chat messages
	private List<LiveScoreEventJson> _liveScoreEvents =null;
	public List<LiveScoreEventJson> getLiveScoreEvents() { return _liveScoreEvents; }
	/**
	 * Dropping the list only affects the next setConversation, which then mixes in no events.
	 */
	public void clearLiveScoreEvents() { _liveScoreEvents=null; }

	/**
	 * Stores the events and, when a conversation is loaded, rebuilds the list. With no
	 * conversation yet, the events wait for the first setConversation.
	 */
	public void setLiveScoreActions(List<LiveScoreEventJson> events) {
		_liveScoreEvents=events;
		if (mConversation!=null) {
			setConversation(mConversation);
			// setConversation already notifies when at the bottom. This extra call also covers the
			// scrolled-away case, where the old list is redrawn unchanged.
			notifyDataSetChanged();
		}
	}
	/**
	 * Rebuilds even when the user has scrolled up: setting the bottom flag first makes
	 * setConversation replace the list and zero the count. If a count was pending,
	 * setScrolledAtBottom itself rebuilds as well, so the list is built twice.
	 */
	public void forceRefresh() {
		// make sure the next refresh puts the messages at the bottom again
		setScrolledAtBottom(true);
		setConversation(mConversation);
	}
	/**
	 * Resets the per-conversation state so the next non-null setConversation is treated as a first
	 * load and reads the stored last-read id and period again. setNewMessageCount(0) notifies the
	 * host only if a count was pending.
	 */
	public void clearConversation() {
		mConversation =null;
		mHighestMsgIdSeen =0;
		mHighestMSgIdSeenForSession=0;
		if (mMessages!=null) mMessages.clear();
		clearLiveScoreEvents();
		mLastMsgCnt=0;
		mIsScrolledToBottom=true;
		setNewMessageCount(0);
		this.notifyDataSetChanged();
	}

	/**
	 * Used for player lookups in live event rows and for the sport check in filter import. It
	 * stays null if no period was selected when the conversation first loaded.
	 */
	private SportPeriod mPeriod=null; // only get this on load

	/**
	 * Rebuilds the visible list from conversation. The first non-null call after construction or
	 * clearConversation seeds both seen ids from the stored last-read row of the topic; for
	 * example, a stored LastMessageId of 120 sets both to 120. A null conversation clears
	 * mConversation but leaves mMessages as they were.
	 */
	public void setConversation(ChatConversationJson conversation) {
		if (mConversation==null && conversation!=null) {
			// if here, then hasn't been populated yet
			ChatTopicLastReadEntity lastReadEntity= SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(conversation.Topic.Id);
			// Both ids start equal, so the session maximum only grows from the stored value.
			if (lastReadEntity!=null) mHighestMsgIdSeen =mHighestMSgIdSeenForSession=lastReadEntity.LastMessageId;
			// use the currently selected sport period
			mPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

			// A missing or mismatched period is only logged, and loading continues with whatever
			// period was found.
			if (mPeriod==null) Log.d("Chat Debug", "period is null!!");
			if (mPeriod!=null && mPeriod.getID()!=conversation.Topic.PeriodId) Log.e("FSC", "setConversation: Period not found!");
		}
		mConversation=conversation;

		// Update the message UI with new data
		if (conversation!=null) {
			// Recomputed on every call and passed to getMessages, so a topic that closes between
			// refreshes is reflected on the next one.
			mShowTopicClosedMsg = !conversation.Topic.isTopicOpen();
			mHideNegativeMessages=PrefSingleton.getInstance().getHideNegativeChatMessages();
			List<LiveScoreEventJson> events;
			// Events are mixed in only when the preference allows it and some have been set.
			// Otherwise an empty list is passed, so getMessages has no events to add.
			if (PrefSingleton.getInstance().getHideScoringEventMessages() || _liveScoreEvents ==null) {
				// no scoring events mixed into the chat
				events = new ArrayList<>();
			} else events= _liveScoreEvents;
			// The container supplies the flattened list, the message count used for unread
			// counting, and the index of the last read message.
			ChatConversationJson.ChatMessageContainer container=conversation.getMessages(events, mHideNegativeMessages, mShowTopicClosedMsg, PrefSingleton.getInstance().getShowOnlyAdminChatMessages(), mHighestMsgIdSeen);
			// At the bottom, the new list replaces the old one and the unread count drops to 0.
			if (mIsScrolledToBottom) {
				mMessages =container.Messages;
				mLastMsgCnt =container.MessageCount;
				mLastReadMsgIdx =container.LastReadMsgIndex;
				setNewMessageCount(0);
				notifyDataSetChanged();
			} else {
				// When scrolled away, the shown list is kept so rows stay put under the user, and
				// the seen id advances to the session maximum. The unread count is the growth
				// since the last applied list; for example, 48 messages now against 45 shown gives
				// 3.
				mHighestMsgIdSeen = Math.max(mHighestMsgIdSeen, mHighestMSgIdSeenForSession);
				int diff=container.MessageCount-mLastMsgCnt;
				setNewMessageCount(diff);
			}
			// Only refreshes mLastBigPlayIdx here. When scrolled away, it scans the old list that
			// is still shown.
			getLatestBigPlayIndex(); // calc the index of the latest big play
		}
	}

	public int getLastReadMsgIdx() { return mLastReadMsgIdx; }
	/**
	 * Returns the index of the first LiveScoreEventJson found scanning from 0, or -1 when there is
	 * none or scoring events are hidden. The result is also stored in mLastBigPlayIdx.
	 */
	public int getLatestBigPlayIndex() {
		if (PrefSingleton.getInstance().getHideScoringEventMessages()) return mLastBigPlayIdx=-1;
		int index=-1;
		for (int i=0; i<getItemCount(); i++) {
			if (getMessage(i) instanceof LiveScoreEventJson) {
				index=i;
				break;
			}
		}
		mLastBigPlayIdx=index;
		return index;
	}
	/**
	 * Same search, but starting just after firstVisIndex; for example, 4 checks from index 5
	 * onward. Returns -1 when no later event exists, and passing -1 searches the whole list.
	 */
	public int getLastBigPlayIdx(int firstVisIndex) {
		if (PrefSingleton.getInstance().getHideScoringEventMessages()) return mLastBigPlayIdx=-1;
		int index=-1;
		for (int i=firstVisIndex+1; i<getItemCount(); i++) {
			if (getMessage(i) instanceof LiveScoreEventJson) {
				index=i;
				break;
			}
		}
		mLastBigPlayIdx=index;
		return index;
	}
	public int getLastBigPlayIdx() { return mLastBigPlayIdx; }
	/**
	 * Returns null for out-of-range positions and for rows that are not live events.
	 */
	public LiveScoreEventJson getLiveScoreEvent(int index) {
		Object obj=getMessage(index);
		if (obj instanceof LiveScoreEventJson) return (LiveScoreEventJson) obj;
		return null;
	}
	public void setLastBigPlayIdx(int index) { mLastBigPlayIdx=index; }


	/**
	 * Notifies the host only on a real change, so repeated calls with the same count, such as 0 on
	 * every refresh at the bottom, do not fire the callback.
	 */
	protected void setNewMessageCount(int count) {
		if (mNewMessageCount!=count) {
			mNewMessageCount=count;
			if (mCallback!=null) mCallback.onNewMessageCountChanged(count);
		}
	}
	public int getNewMessageCount() { return mNewMessageCount; }


	/**
	 * Walks up from a clicked child view through its parents until it finds a view whose tag is a
	 * MessageViewHolder; onBindViewHolder sets that tag on each message row's base layout. Returns
	 * null when the chain reaches a non-View parent without a match.
	 */
	private MessageViewHolder getViewHolder(View view) {
		View currView = view;
		while (currView != null) {
			Object tag = currView.getTag();
			if (tag != null && tag instanceof MessageViewHolder) {
				return (MessageViewHolder) tag;
			} else if (currView.getParent() instanceof View) currView = (View) currView.getParent();
			else currView = null;
		}
		return null;
	}


	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context ctx=parent.getContext();
		// Every creation overwrites mContext with the parent's context. The click handlers cast it
		// to Activity, so it must be one.
		mContext=parent.getContext();
		if (viewType==CHAT_CLOSED_VIEW) {
			LinearLayout layout=(LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.view_chatclosed, parent, false);
			return new FooterViewHolder(layout);
		} else if (viewType==DIVIDER_VIEW) {
			RelativeLayout layout = (RelativeLayout) LayoutInflater.from(ctx).inflate(R.layout.row_chatnewmessagedivider, parent, false);
			return new DividerViewHolder(layout);
		} else if (viewType==LIVEEVENT_VIEW) {
			FrameLayout layout=(FrameLayout) LayoutInflater.from(ctx).inflate(R.layout.row_livescoringevent, parent, false);
			BigPlayAdapter.LiveScoreViewHolder holder=new BigPlayAdapter.LiveScoreViewHolder(layout);
			return holder;
		} else if (viewType==MESSAGE_VIEW) {
			if (mEvenBackground<=0) {
				mEvenBackground = ctx.getResources().getColor(R.color.fscLineStar_white);
				mOddBackground= mContext.getResources().getColor(R.color.fscLineStar_gray0);
			}
			LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.view_chatmessage, parent, false);
			// Listeners are attached once per created holder, not on each bind. They find the
			// bound message at click time through getViewHolder or mvh.mMessage, so recycled rows
			// act on their current message.
			final MessageViewHolder mvh=new MessageViewHolder(layout);

			mvh.llVoteUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mShouldBlurChat) UtilityHelper.showCustomToast(mContext,"Only members can vote on messages.");
					else {
						MessageViewHolder holder = getViewHolder(v);
						if (holder!=null && holder.mMessage !=null) {
							// Action 1 with clearing allowed, so tapping upvote again on an
							// upvoted message sends 0.
							issueAction(holder.mMessage, 1, true);
							// Redraws right away, before the post completes. The vote itself
							// appears only after onCompleted adds it and notifies again.
							notifyDataSetChanged();
						}
					}
				}
			});

			mvh.llVoteDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mShouldBlurChat) UtilityHelper.showCustomToast(mContext,"Only members can vote on messages.");
					else {
						MessageViewHolder holder = getViewHolder(v);
						if (holder!=null && holder.mMessage !=null) {
							// Same path as the up button, but with action 2.
							issueAction(holder.mMessage, 2, true);
							notifyDataSetChanged();
						}
					}
				}
			});

			mvh.tvChatText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// An open reaction view swallows the tap: it is closed and nothing else
						// happens.
						if (mReactView) { closeAllReactions();return; }
						
						if (null != mContext)
							UtilityHelper.hideKeyboard((Activity) mContext);
						MessageViewHolder holder = getViewHolder(v);
						if (null != holder) {
							// Logged-out or non-subscribed users are sent to the purchase screen
							// instead of the actions dialog, and the dialog opens only on an open
							// topic.
							if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
								// show purchase page
								NavigationHelper.gotoPurchaseActivity(mContext);
							} else {
								// show action dialog
								if (mConversation!=null && mConversation.Topic.isTopicOpen()) showChatActionsDialog(holder);
							}
						}
					} catch (Exception ex) {
						// Exceptions from the handler are reported through UtilityHelper instead
						// of reaching the framework.
						UtilityHelper.report(ex);
					}
				}
			});

			mvh.llImportButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Import is offered only for messages that carry a filter set, and only when a
					// period was loaded; otherwise the tap does nothing.
					if (mvh.mMessage!=null && mvh.mMessage.hasFilterSet() && mPeriod!=null) {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
						builder.setTitle("Import Compound Filter");
						builder.setMessage(String.format("Import %s?", mvh.mMessage.getFilterName()));

						builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Both the saved filter for the period's sport and the current
								// filter are read before the sport check.
								FilterOptionsJson savedFilter=SharedApp.getAppDatabase().savedFilterDao().getFilterFromVersion(2, mPeriod.getSport());
								FilterOptionsJson currFilter=PlayerDatabase.getInstance().getCurrentFilter();
								// A filter set from another sport is refused before anything is
								// changed.
								if (mvh.mMessage.getFilterGroupSet().Sport != mPeriod.getSport()) {
									UtilityHelper.showCustomToast(mContext, "Filter Sport Mismatch. Import Failed.");
									dialog.dismiss();
									return;
								}
								mvh.mMessage.getFilterGroupSet().TimeCreated=System.currentTimeMillis(); // stamp the import time
								// The imported group set is added to the saved collection and then
								// becomes the only group of the current filter.
								savedFilter.addMatchupFilterGroup(mvh.mMessage.getFilterGroupSet(), false);

								// replace the active filter
								currFilter.mGroupFilters.clear();
								currFilter.addMatchupFilterGroup(mvh.mMessage.getFilterGroupSet(), false);

								// save this in the db
								SharedApp.getAppDatabase().savedFilterDao().save(savedFilter);
								UtilityHelper.showCustomToast(mContext, "Filter Import Success");

								// Opens the filter group drawer on the host Activity so the user
								// sees the imported set.
								BottomDrawerHelper.showFilterGroupSets((Activity) mContext, null, false);
								dialog.dismiss();
							}
						});
						builder.show();
					}
				}
			});


			// the click listener is on the view assigned to the ViewHolder so getViewHolder can find it via the tag
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Same logic as the text listener, for taps on the row outside the text.
						if (mReactView) { closeAllReactions();return; }
						
						if (null != mContext)
							UtilityHelper.hideKeyboard((Activity) mContext);
						MessageViewHolder holder = getViewHolder(v);
						if (null != holder) {
							if (!WebRequests.getIsLoggedIn() || !PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
								// show purchase page
								NavigationHelper.gotoPurchaseActivity(mContext);
							} else {
								// show action dialog
								if (mConversation!=null && mConversation.Topic.isTopicOpen()) showChatActionsDialog(holder);
							}
						}
					} catch (Exception ex) {
						UtilityHelper.report(ex);
					}
				}
			});

			return mvh;
		}

		return null; // didn't recognize the view!
	}

	/**
	 * Public entry point for reactions triggered outside the row's own buttons. thumbsUp maps to
	 * action 1, otherwise 2, with clearing allowed, and only the affected row is redrawn. Holders
	 * that are not a MessageViewHolder are ignored.
	 */
	public void handleMessageReaction(RecyclerView.ViewHolder viewHolder, boolean thumbsUp){
		try {
			if (mShouldBlurChat)
				UtilityHelper.showCustomToast(mContext,"Only members can vote on messages.");
			else {
				if (mReactView) closeAllReactions();
				
				if (viewHolder instanceof MessageViewHolder) {
					MessageViewHolder holder = (MessageViewHolder) viewHolder;
					int which = thumbsUp ? 1 : 2;
					if (holder != null && holder.mMessage != null) {
						issueAction(holder.mMessage, which, true);
						notifyItemChanged(viewHolder.getAdapterPosition());
					}
				}
			}
		} catch (Exception e){
			UtilityHelper.report(e);
		}
	}


	/**
	 * Blocks the author of msg in the conversation unless the author is the current user. The self
	 * check reads the profile directly rather than the cached mUser.
	 */
	private void BlockUser(final ChatMessageJson msg) {
		ChatUserJson self = PlayerDatabase.getInstance().getUserProfile().getChatUser(); // the user who is blocking
		if (self != null && self.Id != msg.ChatUserId) { // if the Id == msg.ChatUserId, they're trying to block themselves
			mConversation.blockUser(msg);
			notifyDataSetChanged();
		} else {
			// tell the user they can't block themselves
			UtilityHelper.showCustomToast(mContext, "You cannot block yourself!");
		}
	}

	/*
	 * Show the chat action dialog to the user
	 */
	public void showChatActionsDialog(final MessageViewHolder mvh) {
		// Builds the dialog from dialog_chatactions, configures each option for mvh's message and
		// shows it; each option's handler cancels the dialog as its first step. Any exception
		// while building is printed, and no dialog appears.
		try {
			final ChatMessageJson message=mvh.mMessage;

			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout menuDialog = (LinearLayout) inflater.inflate(R.layout.dialog_chatactions, null);

			final AlertDialog alertDialog = new AlertDialog.Builder(mContext)
					.setView(menuDialog)
					.setTitle("")
					.create();
			// transparent window background so the dialog layout's own background shows
			alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			final LinearLayout llClearChat=(LinearLayout) menuDialog.findViewById(R.id.llClearChatAction);
			// The Clear option appears only when the user has a stored non-zero action on this
			// message, and its label carries that action's emoji.
			ChatActionJson action=mConversation.findSelfAction(message, getSelf());
			if (action==null || action.Action==0) llClearChat.setVisibility(View.GONE); // can't clear what ain't there
			else {
				((TextView) menuDialog.findViewById(R.id.tvClearChatAction)).setText(String.format("Clear My %s", action.getActionEmoji()));
				llClearChat.setVisibility(View.VISIBLE);
				llClearChat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// clear action immediately
							issueAction(message, 0, false);
							// allowActionClear false has no effect here: the existing action is
							// non-zero, so 0 never equals it and is posted as is.
							alertDialog.cancel();
						} catch (Exception ex) {
							UtilityHelper.report(ex);
						}
					}
				});
			}

			LinearLayout llBlockUser = (LinearLayout) menuDialog.findViewById(R.id.llBlockUser);
			llBlockUser.setVisibility(message!=null ? View.VISIBLE : View.GONE);
			llBlockUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
					if (mShouldBlurChat) UtilityHelper.showCustomToast(mContext,"Must be a LineStar Member to block users.");
					else {
						// forceRefresh rebuilds the list from the updated conversation, even if
						// the user had scrolled up.
						if (message != null) {
							// block the user and refresh the chat messages
							BlockUser(message);
							forceRefresh();
						}
					}
				}
			});

			// Provide a Report Message option
			((LinearLayout) menuDialog.findViewById(R.id.llReportMessage)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
					// A report uses action 100 without clearing, so issueAction refuses a second
					// report on the same message.
					if (mvh!=null) issueAction(mvh.mMessage, 100, false);
				}
			});

			// Reply To User Option
			LinearLayout llReply=(LinearLayout) menuDialog.findViewById(R.id.llReplyToMessage);
			llReply.setVisibility(message!=null ? View.VISIBLE : View.GONE);
			llReply.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					alertDialog.cancel();
					if (mShouldBlurChat) UtilityHelper.showCustomToast(mContext,"Must be a LineStar Member to reply to messages.");
					else {
						// The reply itself is composed by the host through onAddReply.
						if (mCallback!=null && message!=null) mCallback.onAddReply(message);
					}
				}
			});


			// Copy Message Option (not available while the chat is blurred)
			LinearLayout llCopy = (LinearLayout) menuDialog.findViewById(R.id.llCopyMessage);
			llCopy.setVisibility(message!=null ? View.VISIBLE : View.GONE);
			llCopy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.cancel();
					if (message != null) {
						// Blurred viewers cannot copy any message, including the odd-Id ones they
						// can read.
						if (!mShouldBlurChat) {
							ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("chat text", message.getText());
							clipboard.setPrimaryClip(clip);
						} else UtilityHelper.showCustomToast(mContext,"Cannot copy this message.");
					} else {
						UtilityHelper.showCustomToast(mContext,"Message was not found.");
					}
				}
			});

			if (message!=null) {
				// The labels fall back to ??? when the author is not in the conversation's user
				// list.
				ChatUserJson user=mConversation.getUser(message.ChatUserId);

				((TextView) menuDialog.findViewById(R.id.tvReplyToMessage)).setText(String.format("Reply to %s", user!=null ? user.Name : "???"));
				((TextView) menuDialog.findViewById(R.id.tvBlockUser)).setText(String.format("Block %s", user!=null ? user.Name : "???"));
			}
			alertDialog.show();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public Object getMessage(int position) {
		// Returns null past the end of the list, and getItemViewType then falls back to
		// MESSAGE_VIEW.
		if (mMessages!=null && position<mMessages.size()) return mMessages.get(position);
		return null;
	}


	private int mLastReadMsgIdx=-1; // the idx where the last read message was set
	private int mLastBigPlayIdx=-1; // the idx where the latest "big play" was set

	/**
	 * Applies the tint through ViewCompat so it also works on platform versions that lack
	 * View.setBackgroundTintList.
	 */
	public static void setTint(LinearLayout ll, ColorStateList colorList) {
		ViewCompat.setBackgroundTintList(ll, colorList);
	}

	/**
	 * Holds whether the topic was closed at the last setConversation.
	 */
	private boolean mShowTopicClosedMsg =false;
	/**
	 * Holds ChatMessageJson and LiveScoreEventJson items. setConversation replaces it wholesale,
	 * and only clearConversation edits it in place.
	 */
	private List<Object> mMessages =new ArrayList<Object>();
	/**
	 * Message count of the list currently shown, used as the baseline for unread counting; it is
	 * updated only when a new list is applied.
	 */
	private int mLastMsgCnt=0;
	private int mNewMessageCount=0;
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
		// Two branches: live events fill the player name, score, play text and points, while
		// message rows fill author badges, text, media, blur and votes. Divider and closed rows
		// need no binding. Any exception is printed and leaves the row partly bound.
		try {
			if (vh instanceof BigPlayAdapter.LiveScoreViewHolder) {
				BigPlayAdapter.LiveScoreViewHolder h=(BigPlayAdapter.LiveScoreViewHolder) vh;
				LiveScoreEventJson event=(LiveScoreEventJson) getMessage(position);
				h.mLiveScoreEvent=event;
				h.mBaseLayout.setTag(h);
				SalaryInfo info=null;
				if(null != mPeriod){
					// Without a period, the player lookup is skipped and the row shows ??? with no
					// position.
					info = mPeriod.findSalaryInfoFromPlayerId(event.PlayerId);
				}
				String name=info!=null ? info.getName().toUpperCase() : "???";
				if (info==null) Log.d("Chat Debug", "salary info is null!!");
				// Splits at the first space only, so a three-word name keeps its last two words
				// together on the second line. A single word, or ???, uses the one-line name view
				// instead.
				String strName[]=name.split(" ",2);
				if(strName.length > 1){
					h.tvPlayerName.setVisibility(View.GONE);
					h.tvPlayerFirstName.setVisibility(View.VISIBLE);
					h.tvPlayerLastName.setVisibility(View.VISIBLE);
					h.tvPlayerFirstName.setText(strName[0]);
					h.tvPlayerLastName.setText(strName[1]);
				}
				else {
					h.tvPlayerName.setVisibility(View.VISIBLE);
					h.tvPlayerFirstName.setVisibility(View.GONE);
					h.tvPlayerLastName.setVisibility(View.GONE);
					h.tvPlayerName.setText(strName[0]);
				}

				h.tvGameScore.setText(event.GameScore);
				h.tvPlayDesc.setText(event.EventText);
				h.tvGameTime.setText(event.GameDesc);
				h.tvPosition.setText(info!=null && info.getPosition()!=null ? info.getPosition() : "");
				// A salary site id of 2 selects the _FD point fields, and any other id selects the
				// _DK ones. getFPStrings returns four parts, filling play points, their decimals,
				// total points and their decimals.
				if(AppSpecificBase.getInstance().getSalarySiteId() == 2) {
					String[] fpStr = BigPlayAdapter.getFPStrings(event.FP_FD, event.TotalFP_FD);
					h.tvPlayFP.setText(fpStr[0]);
					h.tvPlayFPDec.setText(fpStr[1]);
					h.tvTotalFP.setText(fpStr[2]);
					h.tvTotalFPDec.setText(fpStr[3]);
					
				}else{
					String[] fpStr = BigPlayAdapter.getFPStrings(event.FP_DK, event.TotalFP_DK);
					h.tvPlayFP.setText(fpStr[0]);
					h.tvPlayFPDec.setText(fpStr[1]);
					h.tvTotalFP.setText(fpStr[2]);
					h.tvTotalFPDec.setText(fpStr[3]);
						
				}
				ViewHelper.populatePlayerImage(info, h.ivPlayerImg, null);
			} else if (vh instanceof MessageViewHolder) {
				final MessageViewHolder h=(MessageViewHolder) vh;
				ChatMessageJson message =(ChatMessageJson) getMessage(position);
				Resources resources = mContext.getResources();
				// Blur applies only when the chat is blurred; for example, Id 14 is blurred and Id
				// 15 is shown.
				boolean shouldBlurMsg=mShouldBlurChat && (message.Id%2==0); // all even numbered messages will be blurred

				h.mMessage = message;
				// This tag is what getViewHolder looks for when a child view is clicked.
				h.mBaseLayout.setTag(h);
				h.mBaseLayout.setBackgroundColor(Color.TRANSPARENT); // don't make any messages highlighted

				// Reset first because recycled rows keep the previous message's state; the blur
				// branch below sets it again when needed.
				h.llSubRequired.setVisibility(View.GONE);
				h.llCompoundFilter.setVisibility(!message.hasFilterSet() ? View.GONE : View.VISIBLE);
				h.tvCompoundFilterDescription.setText(String.format("Compound Filter: %s", message.getFilterName()!=null && message.getFilterName().length()>0 ? message.getFilterName() : "Untitled Filter"));

				// check for twitter links and load them in the twitter view if available
				if (message.hasTwitterLink() && !shouldBlurMsg) {
					h.flTwitter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppHelper.convertDpToPixel(220,mContext)));
					h.flTwitter.setVisibility(View.VISIBLE);
					h.twitterProgressLoader.setVisibility(View.VISIBLE);
					h.twitterWebView.setVisibility(View.INVISIBLE); // if it's currently visible, switch it off in favor of the progress loader

					if (message.hasTwitterLink()) {
						// A recycled holder that already shows this same link is revealed at once
						// at wrap-content height instead of reloading. Otherwise the link is
						// remembered in webviewUrl and the embed page is loaded, with the link
						// HTML-encoded so quotes in it cannot break the attribute.
						if (message.getTwitterLink().equalsIgnoreCase(h.webviewUrl)) {
							Log.d("TwitterWebview", String.format("Match found in existing webview %s", h.webviewUrl));
							h.twitterWebView.setVisibility(View.VISIBLE);
							h.twitterProgressLoader.setVisibility(View.GONE);
							h.twitterWebView.setBackgroundColor(0); // make background transparent
							h.flTwitter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
						} else {
							h.webviewUrl = message.getTwitterLink();
							String html = "<blockquote class=\"twitter-video\" data-lang=\"en\">\n" +
									"<a href=\"" + TextUtils.htmlEncode(message.getTwitterLink()) + "\"></a>" +
									"</blockquote>\n" +
									"<script type=\"text/javascript\" src=\"https://platform.twitter.com/widgets.js\" charset=\"utf-8\"></script>";
							// The base URL becomes the page's origin for the embed script.
							h.twitterWebView.loadDataWithBaseURL("https://twitter.com", html, "text/html", "utf-8", null);
						}
					} else if (message.hasImageLink()) {
						h.twitterWebView.loadUrl(message.getImageLink()); // image links just load the image
					}
				} else {
					// Clearing webviewUrl makes a later bind with any link take the reload path.
					h.webviewUrl=null;
					h.twitterProgressLoader.setVisibility(View.GONE);
					h.twitterWebView.setVisibility(View.GONE);
					h.flTwitter.setVisibility(View.GONE);
					h.twitterWebView.setBackgroundColor(0); // make background transparent
				}

				if (message!=null && (message.hasTwitterLink() || message.hasImageLink()) && (!mShouldBlurChat || message.Id%2!=0)) {
					message.getTwitterLink();
				}
				if (message != null) {
					// Each bound message raises the session maximum, so rows shown on screen count
					// as seen.
					mHighestMSgIdSeenForSession =Math.max(mHighestMSgIdSeenForSession, message.Id);
					ChatActionJson myAction=mConversation.findSelfAction(message, getSelf());
					boolean isBlurred;
					// Same even-Id rule as shouldBlurMsg above.
					if (mShouldBlurChat && message.Id%2==0) {
						isBlurred=true;
						h.tvChatText.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // software layer type needed for blur filter to work

						// The blur radius scales with text size; for example, 42px text gives a
						// 14px radius.
						float radius =h.tvChatText.getTextSize() / 3;
						BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
						h.tvChatText.getPaint().setMaskFilter(filter);
						// Tracked so that a recycled holder removes the mask filter when rebound
						// to a readable message, since the TextView's paint keeps the filter
						// otherwise.
						h.blurFilterActive=true;
					} else {
						isBlurred=false;
						if (h.blurFilterActive) {
							h.blurFilterActive=false;
							h.tvChatText.getPaint().setMaskFilter(null); // turn the blur filter OFF
						}
					}

					DailySiteEnum site=DailySiteEnum.fromInt(message.Site);
					h.ivSite.setImageResource(site.getSiteLogo());
					// Status 5 shows the pin icon; status 10 and above replaces the text further
					// down.
					h.ivPinned.setVisibility(message.Status==5 ? View.VISIBLE : View.GONE);
					ChatUserJson user= mConversation.getUser(message.ChatUserId);
					h.tvUserName.setText(user!=null ? user.Name : "???");

					// The try block below sets the name colour again, so this value only stands if
					// an exception interrupts that block before the colour is set.
					if (user!=null && mUser!=null && mUser.Id==user.Id)
						h.tvUserName.setTextColor(resources.getColor(R.color.fscLineStar_blue));
					else h.tvUserName.setTextColor(resources.getColor(R.color.fscLineStar_orange));
					// Blurred rows build the time as a spannable in the separator colour and show
					// the subscription prompt.
					if (isBlurred) {
						SpannableStringBuilder ssb=new SpannableStringBuilder();
						int colorSeparator= UtilityHelper.getColor4ResourceId(mContext);
						ViewHelper.appendSpannable(resources, ssb, "· ", 1.0f, colorSeparator);
						ViewHelper.appendSpannable(resources, ssb, message.getPrettyTime(), 1.0f, colorSeparator);
						h.tvTime.setText(ssb);
						h.llSubRequired.setVisibility(View.VISIBLE);
					} else {
						h.tvTime.setText(String.format("· %s", message.getPrettyTime()));
						h.llSubRequired.setVisibility(View.GONE);
					}

					h.ivUserScore.setVisibility(View.VISIBLE);
					// Ranks 1 to 10 pick a star drawable; no user, or any other rank, hides the
					// image.
					if (user==null) {
						h.ivUserScore.setImageResource(0);
						h.ivUserScore.setVisibility(View.GONE);
					} else if (user.UserRank==1) h.ivUserScore.setImageResource(R.drawable.chatstars_1);
					else if (user.UserRank==2) h.ivUserScore.setImageResource(R.drawable.chatstars_2);
					else if (user.UserRank==3) h.ivUserScore.setImageResource(R.drawable.chatstars_3);
					else if (user.UserRank==4) h.ivUserScore.setImageResource(R.drawable.chatstars_4);
					else if (user.UserRank==5) h.ivUserScore.setImageResource(R.drawable.chatstars_5);
					else if (user.UserRank==6) h.ivUserScore.setImageResource(R.drawable.chatstars_6);
					else if (user.UserRank==7) h.ivUserScore.setImageResource(R.drawable.chatstars_7);
					else if (user.UserRank==8) h.ivUserScore.setImageResource(R.drawable.chatstars_8);
					else if (user.UserRank==9) h.ivUserScore.setImageResource(R.drawable.chatstars_9);
					else if (user.UserRank==10) h.ivUserScore.setImageResource(R.drawable.chatstars_10);
					else {
						h.ivUserScore.setImageResource(0);
						h.ivUserScore.setVisibility(View.GONE);
					}

					// The width grows with rank: rank 3 gives 13dp and no user gives 10dp. The
					// left margin is 5 raw pixels, not dp.
					LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams((int) UtilityHelper.convertDpToPixel(user!=null ? user.UserRank+10 : 10, mContext), ViewGroup.LayoutParams.MATCH_PARENT);
					lp.setMargins(5, 0, 0, 0);
					h.ivUserScore.setLayoutParams(lp);

					h.tvUserScore.setVisibility(user!=null && user.UserRank>0 ? View.VISIBLE : View.GONE);
					h.tvBullet.setVisibility(user!=null && user.UserRank>0 ? View.VISIBLE : View.GONE);
					// The score text is set even for rank 0 users, but the view is hidden for them
					// by the line above.
					h.tvUserScore.setText(user!=null ? String.format("%d",user.MonthScore) : "");

					// Standing picks a status badge, and a standing of 0 hides it.
					if (user==null) h.ivUserStatus.setImageResource(0);
					else if (user.Standing==1) h.ivUserStatus.setImageResource(R.drawable.chat_expert);
					else if (user.Standing==2) h.ivUserStatus.setImageResource(R.drawable.chat_expert);
					else if (user.Standing==3) h.ivUserStatus.setImageResource(R.drawable.verified_user_blue);
					else if (user.Standing==97) h.ivUserStatus.setImageResource(R.drawable.chat_mvp);
					else if (user.Standing==98) h.ivUserStatus.setImageResource(R.drawable.chat_fanofday);
					else if (user.Standing==99) h.ivUserStatus.setImageResource(R.drawable.chat_featured);
					else if (user.Standing==100) h.ivUserStatus.setImageResource(R.drawable.chat_admin);
					h.ivUserStatus.setVisibility(user!=null && user.Standing!=0 ? View.VISIBLE : View.GONE);


					SpannableStringBuilder builder=new SpannableStringBuilder();
					try
					{

						String strTmp;

						// The notice replaces the text before @ highlighting and link scanning, so
						// those run on the notice instead.
						if(message.Status >= 10) // if status is 10 or above the message is removed
							strTmp = "-- CHAT MESSAGE REMOVED --";
						else
							strTmp = message.getText();

						builder.append(strTmp);

						UtilityHelper.checkForFilterInString(strTmp);


						if (strTmp != null)
						{
							// Colours and bolds the leading @term; the ^ anchor in the pattern
							// means at most one pair of spans is added.
							Matcher atMatch = fAtPatter.matcher(strTmp);
							while (atMatch.find()) {
								ForegroundColorSpan blueFcs=new ForegroundColorSpan(resources.getColor(R.color.fscLineStar_blue));
								builder.setSpan(blueFcs, atMatch.start(), atMatch.end(), 0);
								StyleSpan style = new StyleSpan(Typeface.BOLD);
								builder.setSpan(style, atMatch.start(), atMatch.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							}
						}

						// Colour precedence: own messages are blue, then the legacy preference
						// gives orange, then the author's name colour applies, with orange when
						// none is set.
						if(mUser!= null && user!=null && mUser.Id == user.Id)	// If the current user is this message poster
						{
							h.viewLeft.setBackgroundColor(resources.getColor(R.color.fscLineStar_blue));
							h.tvUserName.setTextColor(resources.getColor(R.color.fscLineStar_blue));
						}
						else if(PrefSingleton.getInstance().getLegacyChatColorsView()) {
							h.viewLeft.setBackgroundColor(resources.getColor(R.color.fscLineStar_orange));
							h.tvUserName.setTextColor(resources.getColor(R.color.fscLineStar_orange));
						}
						else
						{
							String strColorHex = user!=null ? user.getNameColor() : null;
							if(strColorHex == null) {
								h.viewLeft.setBackgroundColor(resources.getColor(R.color.fscLineStar_orange)); // default when no name color is set
								h.tvUserName.setTextColor(resources.getColor(R.color.fscLineStar_orange));
							}
							else
							{
								// An invalid colour string throws IllegalArgumentException, which
								// is caught below.
								int color = Color.parseColor(strColorHex);
								h.viewLeft.setBackgroundColor(color);
								h.tvUserName.setTextColor(color);	
							}

						}
						h.tvUserName.setVisibility(View.VISIBLE);
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}

					// only links to the accepted hosts in matchFilter become clickable
					if (Linkify.addLinks(builder, Patterns.WEB_URL, "", matchFilter, transformFilter))
					{
						h.tvChatText.setMovementMethod(LinkMovementMethod.getInstance());
					}
					else
					{
						// A null movement method restores normal text handling on recycled rows
						// that previously had links.
						h.tvChatText.setMovementMethod(null);
					}
					h.tvChatText.setText(builder);

					// The user's own action tints the thumbs. Action 1 colours the up thumb with
					// the theme's color_g_text, action 2 colours the down thumb with color_r_text;
					// the other thumb, or both for any other action, gets the neutral colour.
					if (myAction!=null) {
						myAction.getActionImage();
						String emoji=myAction.getActionEmoji();
						if (emoji==null || emoji.length()==0) {
							int img=R.drawable.reaction_button;
						}
			
						h.ivThumbUp.setImageResource(R.drawable.v95_vote_up);
						h.ivThumbDown.setImageResource(R.drawable.v95_vote_down);
						if (myAction.Action==1) {
							UtilityHelper.ApplyColorFilterLoadedColor(mContext, MaterialColors.getColor(mContext, R.attr.color_g_text, 0), h.ivThumbUp);
							UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), h.ivThumbDown);
						} else if (myAction.Action==2) {
							UtilityHelper.ApplyColorFilterLoadedColor(mContext, MaterialColors.getColor(mContext, R.attr.color_r_text, 0), h.ivThumbDown);
							UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), h.ivThumbUp);
						} else {
							UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), h.ivThumbDown);
							UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), h.ivThumbUp);
						}
					} else {
						h.ivThumbUp.setImageResource(R.drawable.v95_vote_up);
						h.ivThumbDown.setImageResource(R.drawable.v95_vote_down);
						UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), h.ivThumbDown);
						UtilityHelper.ApplyColorFilter(mContext, UtilityHelper.getColor3ResourceId(mContext), h.ivThumbUp);
					}

					// The count shows net votes: 5 up and 2 down shows a bold green 3. Equal
					// non-zero counts show a bold 0 in the neutral colour, and no votes at all
					// show a plain 0.
					int voteScore=message.Upvotes -message.Downvotes;

					if (message.Upvotes<=0 && message.Downvotes<=0) {
						h.tvVoteCount.setText("0"); // if neither upvotes nor downvotes should be 0
						h.tvVoteCount.setTypeface(null, Typeface.NORMAL);
						h.tvVoteCount.setTextColor(resources.getColor(UtilityHelper.getColor4ResourceId(mContext)));
					} else {
						h.tvVoteCount.setText(String.format("%d",voteScore));
						h.tvVoteCount.setTextColor(resources.getColor(voteScore>0 ? R.color.v95_green2 : (voteScore<0 ? UtilityHelper.getColorDarkRedResourceId(mContext) : UtilityHelper.getColor4ResourceId(mContext))));
						h.tvVoteCount.setTypeface(null, Typeface.BOLD);
					}

					// Voter names are collected only when the preference is on and the message has
					// votes.
					SpannableStringBuilder voteNames=(PrefSingleton.getInstance().getShowChatVoters() && (message.Downvotes>0 || message.Upvotes>0) ? new SpannableStringBuilder(): null);
					// Counts are kept per action value 1 to 6, leaving index 0 unused; values
					// outside that range are skipped.
					int[] actionCounts = new int[7];
					String[] actionEmoji=new String[7];
					int curAction = 0;
					int userCnt=0;
					String firstVoter=null;
					// Scans every action in the conversation for this message, so binding cost
					// grows with the total number of actions.
					for (ChatActionJson actionJson : mConversation.Actions) {
						if (actionJson.ChatMessageId == message.Id) {
							ChatUserJson userJson = mConversation.getUser(actionJson.ChatUserId);
							int voterColor=0;
							
							if (actionJson.Action==1) {
								voterColor= UtilityHelper.getColorLightGreenResourceId(mContext);
							} else if (actionJson.Action==2) {
								voterColor= UtilityHelper.getColorLightRedResourceId(mContext);
							}

							curAction = actionJson.Action;
							if (curAction > 0 && curAction < 7) {
								actionCounts[curAction]++;
								if (actionEmoji[curAction]==null) actionEmoji[curAction]=actionJson.getActionEmoji();
								if (firstVoter==null && userJson!=null) firstVoter=userJson.Name+"a";
							}
							// Only voters whose action mapped to a colour are named, separated by
							// commas in the neutral colour.
							if (userJson != null && voterColor > 0 && voteNames!=null) {
								if (userCnt>0) ViewHelper.appendSpannable(resources, voteNames, ", ", UtilityHelper.getColor4ResourceId(mContext));
								ViewHelper.appendSpannable(resources, voteNames, userJson.Name, voterColor);
								userCnt++;
							}
						}
					}
					if (PrefSingleton.getInstance().getShowChatVoters()) {
						h.tvVoteNames.setText(voteNames!=null ? voteNames : "");
						// Hidden when nobody qualified, even if the message has votes.
						h.tvVoteNames.setVisibility(userCnt>0 ? View.VISIBLE : View.GONE);
					} else h.tvVoteNames.setVisibility(View.GONE); // user has chosen to HIDE any votes names
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private boolean isTopicClosed() { return mConversation!=null && mConversation.Topic!=null && !mConversation.Topic.isTopicOpen(); }

	@Override
	public int getItemViewType(int position) {
		// Sentinel Ids -100 and -101 mark the divider and closed rows. Every other item that is
		// not a live event, including null, binds as a message.
		Object obj=getMessage(position);
		if (obj instanceof ChatMessageJson) {
			if (((ChatMessageJson) obj).Id==-100) return DIVIDER_VIEW;
			else if (((ChatMessageJson) obj).Id==-101) return CHAT_CLOSED_VIEW;
		} else if (obj instanceof LiveScoreEventJson) {
			return LIVEEVENT_VIEW;
		}

		return MESSAGE_VIEW; // default view
	}

	// Return the size of your dataset (invoked by the layout manager)
	private int getRealCount() {
		return mMessages != null ? mMessages.size() : 0;
	}

	@Override
	public int getItemCount() {
		return getRealCount();
	}

	/**
	 * Caches the child views of view_chatmessage and the currently bound message, which the click
	 * handlers and the web view callbacks read.
	 */
	public class MessageViewHolder extends RecyclerView.ViewHolder {

		public LinearLayout mBaseLayout;
		public TextView tvUserName;
		public ImageView ivUserStatus;
		public TextView tvTime;
		public LinearLayout llSubRequired;
		public ImageView ivSite;
		public TextView tvChatText;
		public TextView tvVoteCount;
		public TextView tvVoteNames;
		public View viewLeft;
		public ImageView ivPinned;
		public LinearLayout llMessageStatus;
		public ImageView ivThumbUp;
		public ImageView ivThumbDown;
		public LinearLayout llVoteUp;
		public LinearLayout llVoteDown;
		public ImageView ivUserScore;
		public TextView tvUserScore;
		public TextView tvBullet;

		/**
		 * Replaced on each bind, and read by the listeners at click time.
		 */
		public ChatMessageJson mMessage =null;
		public boolean blurFilterActive =false;
		public LinearLayout llCompoundFilter;
		public TextView tvCompoundFilterDescription;
		public LinearLayout llImportButton;
		public TextView tvImportButton;

		public WebView twitterWebView;
		public ProgressBar twitterProgressLoader;
		public FrameLayout flTwitter;

		/**
		 * Link last loaded into twitterWebView for this holder. It lets a rebind with the same
		 * link skip reloading and lets delayed callbacks check the row still shows that link.
		 */
		public String webviewUrl =null;

		/**
		 * This bare constructor leaves every view field null.
		 */
		public MessageViewHolder(View v) { super(v); }

		public MessageViewHolder(final LinearLayout baseLayout) {
			super(baseLayout);
			mBaseLayout=baseLayout;
			mBaseLayout.setClickable(true);
			mBaseLayout.setFocusable(true);
			tvUserName = (TextView) baseLayout.findViewById(R.id.tvUserName);
			ivUserStatus=(ImageView) baseLayout.findViewById(R.id.ivUserStatus);
			tvTime=(TextView) baseLayout.findViewById(R.id.tvTime);
			llSubRequired=(LinearLayout) baseLayout.findViewById(R.id.llSubRequired);
			ivSite=(ImageView) baseLayout.findViewById(R.id.ivSite);
			tvChatText = (TextView) baseLayout.findViewById(R.id.tvChatText);
			tvVoteCount = (TextView) baseLayout.findViewById(R.id.tvVoteCount);
			tvVoteNames = (TextView) baseLayout.findViewById(R.id.tvVoteNames);
			viewLeft=baseLayout.findViewById(R.id.viewLeft);
			ivPinned=(ImageView) baseLayout.findViewById(R.id.ivPinned);
			llMessageStatus=(LinearLayout) baseLayout.findViewById(R.id.llMessageStatus);
			ivThumbUp=(ImageView) baseLayout.findViewById(R.id.ivThumbUp);
			ivThumbDown=(ImageView) baseLayout.findViewById(R.id.ivThumbDown);
			llVoteUp=(LinearLayout) baseLayout.findViewById(R.id.llVoteUp);
			llVoteDown=(LinearLayout) baseLayout.findViewById(R.id.llVoteDown);
			ivUserScore=(ImageView) baseLayout.findViewById(R.id.ivUserScore);
			tvUserScore=(TextView) baseLayout.findViewById(R.id.tvUserScore);
			tvBullet=(TextView) baseLayout.findViewById(R.id.tvBullet);

			llCompoundFilter=(LinearLayout) baseLayout.findViewById(R.id.llCompoundFilter);
			tvCompoundFilterDescription=(TextView) baseLayout.findViewById(R.id.tvCompoundFilterDescription);
			llImportButton=(LinearLayout) baseLayout.findViewById(R.id.llImportButton);
			tvImportButton=(TextView) baseLayout.findViewById(R.id.tvImportButton);

			twitterWebView = (WebView) baseLayout.findViewById(R.id.twitterWebView);
			twitterProgressLoader = (ProgressBar) baseLayout.findViewById(R.id.twitterProgressLoader);
			flTwitter = (FrameLayout) baseLayout.findViewById(R.id.flTwitter);

			// Link taps inside the embed open in an external app via ACTION_VIEW; returning true
			// keeps the web view on the embed.
			twitterWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) { // open links externally
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
					mContext.startActivity(intent);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					Log.d("TwitterWebview", String.format("OnPageFinished %s", webviewUrl));
					// keep the webview INVISIBLE until the embedded widget has had time to render
					if (twitterWebView.getVisibility() == View.INVISIBLE) {
						int delay=500;
						twitterWebView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mMessage!=null && mMessage.hasTwitterLink() && mMessage.getTwitterLink().equalsIgnoreCase(webviewUrl)) {
									flTwitter.setVisibility(View.VISIBLE);
									twitterWebView.setVisibility(View.VISIBLE);
									twitterProgressLoader.setVisibility(View.GONE);
									twitterWebView.setBackgroundColor(0x00000000); // make background transparent
								}
							}
						}, delay);
						delay=100;
						twitterWebView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mMessage!=null && mMessage.hasTwitterLink() && mMessage.getTwitterLink().equalsIgnoreCase(webviewUrl))
									flTwitter.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
							}
						}, delay);
					}
				}
			});

			WebSettings webSettings = twitterWebView.getSettings();
			// JavaScript lets the embed script run.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setDefaultTextEncodingName("UTF-8");
			webSettings.setUseWideViewPort(false);
			webSettings.setLoadWithOverviewMode(true);
			// Cached content is preferred over the network, so rebinding the same link can avoid a
			// fresh download.
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
			twitterWebView.setHorizontalScrollBarEnabled(false);
			twitterWebView.setVerticalScrollBarEnabled(false);
		}
	}



	/**
	 * Holder for the closed-topic row; its layout is static, so nothing is bound.
	 */
	public class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View v) {
			super(v);
		}
	}

	/**
	 * Holder for the new-messages divider row; its layout is static, so nothing is bound.
	 */
	public class DividerViewHolder extends RecyclerView.ViewHolder {
		public DividerViewHolder(View v) {
			super(v);
		}
	}

	public class LoadingMessagesHolder extends RecyclerView.ViewHolder {
		public LoadingMessagesHolder(View v) {
			super(v);
		}
	}

	public class LiveScoreViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout mBaseLayout;
		public TextView tvPlayerName;
		public TextView tvGameScore;
		public TextView tvGameTime;
		public ImageView ivPlayerImg;
		public TextView tvPlayDesc;
		public TextView tvPlayFP;
		public TextView tvTotalFP;

		public LiveScoreEventJson mLiveScoreEvent=null;

		public LiveScoreViewHolder(final LinearLayout baseLayout) {
			super(baseLayout);
			mBaseLayout=baseLayout;
			tvPlayerName = (TextView) baseLayout.findViewById(R.id.tvPlayerName);
			tvGameScore=(TextView) baseLayout.findViewById(R.id.tvGameScore);
			tvGameTime=(TextView) baseLayout.findViewById(R.id.tvGameTime);
			ivPlayerImg=(ImageView) baseLayout.findViewById(R.id.ivPlayerImg);
			tvPlayDesc=(TextView) baseLayout.findViewById(R.id.tvPlayDesc);
			tvPlayFP=(TextView) baseLayout.findViewById(R.id.tvPlayFP);
			tvTotalFP=(TextView) baseLayout.findViewById(R.id.tvTotalFP);
		}
	}


	/**
	 * Returns each matched URL unchanged, so the link target equals the text shown.
	 */
	Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
		@Override
		public final String transformUrl(final Matcher match, String url) {
			return url;
		}
	};

	/**
	 * Accepts a URL match that starts with one of the listed https prefixes.
	 */
	Linkify.MatchFilter matchFilter = new Linkify.MatchFilter() {
		// Accepts a match only if its text begins with one of five fixed https prefixes; matches
		// without a scheme, http matches and any other host stay plain text. The comparison is
		// case-sensitive.
		@Override
		public boolean acceptMatch(CharSequence s, int start, int end) {

			if (s.subSequence(start, end).toString().startsWith("https://www.linestarapp.com/"))
				return true;
			else if (s.subSequence(start, end).toString().startsWith("https://www.fanduel.com/"))
				return true;
			else if (s.subSequence(start, end).toString().startsWith("https://www.draftkings.com/"))
				return true;
			else if (s.subSequence(start, end).toString().startsWith("https://twitter.com/"))
				return true;
			else if (s.subSequence(start, end).toString().startsWith("https://x.com/"))
				return true;
			else
				return false;
		}

	};

}
