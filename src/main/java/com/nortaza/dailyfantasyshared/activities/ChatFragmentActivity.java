/*
 * Drives a chat screen for one fantasy sports period, or for a single player when a salary id is
 * given, inside a view handed to it, along with live scoring and perfect-lineup panels in the same
 * layout. The constructor stores the ids, onStart resolves the selected period, profile and
 * optional player and builds the list, adapters and listeners, and onResume starts a handler loop
 * that every six seconds fetches the conversation, live score events and the live scoring list.
 * Replies arrive through WebRequests callbacks that clear the mConversationPending,
 * mMessagePending and mCreatePending flags, so conversation fetches, message posts and user
 * creation each have at most one request in flight. Posting checks the chat account, message
 * length, a two-second rate limit and whether the topic is open, then forces a conversation
 * refresh. The message list uses a reversed layout, so adapter position 0 is the newest message at
 * the bottom, and the scroll checks throughout depend on that.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nortaza.dailyfantasyshared.AppHelper;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.PerfectLineupAdapter;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.ChatAdapter;
import com.nortaza.dailyfantasyshared.adapters.LineupAdapter;
import com.nortaza.dailyfantasyshared.adapters.LiveScoringAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.PerfectLineupJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChatFragmentActivity {

    /**
     * Must be an Activity: getActivity casts it, and several success and error paths cast that
     * result again to MainActivity.
     */
    private Context mContext = null;
    private View mView = null;
    private LinearLayoutManager mLayoutManager;
    private ChatAdapter mChatAdapter = null;
    private ChatConversationJson mConversation = null;
    private SportPeriod mSportPeriod = null;
    private SalaryInfo mSalaryInfo = null;
    /**
     * Set while a conversation fetch is in flight. updateConversation skips new fetches until a
     * callback clears it, so the six-second poll never stacks conversation requests.
     */
    private boolean mConversationPending = false;
    private ChatUserJson mMyChatUser = null;
    private SportType mSport = SportType.None;
    private RecyclerView rvChatConversation = null;
    /**
     * Read by updateLiveScoringAndLiveVideoView. When it is true and the expander has to be
     * hidden, the old expander is clicked first.
     */
    private boolean mLiveScoringVisible = false;
    private LiveScoringAdapter mLiveScoreAdapter = null;
    /**
     * Second scoring adapter, created with its flag set to true. updateLiveScoring always feeds it
     * a score-sorted list, while mLiveScoreAdapter follows mSelectedSort.
     */
    private LiveScoringAdapter mLiveScoreAdapterOld = null;
    private PositionFilter mSelectedFilter = null;
    private LiveScoringAdapter.LiveScoringSortEnum mSelectedSort = LiveScoringAdapter.LiveScoringSortEnum.LiveScore;
    /**
     * Created in startRepeatingTask. The poll reposts itself only while this is non-null.
     */
    private Handler mHandler;
    /**
     * Latches after the first layout pass that has items, so the last-read check in
     * onLayoutChildren runs only once.
     */
    private boolean mFirstItemLayoutComplete = false;
    /**
     * Cached visibility of the scroll-to-last button. setScrollToLastButtonVisible touches the
     * view only when this changes, and the scroll listener only checks whether to hide the button
     * while it is true.
     */
    private boolean mLastScrollButtonVis = false;
    private boolean mLastBigPlayButtonVis = false;
    /**
     * Starts as a marker that no caller passes, so the first updateEmptyText call always updates
     * the views, whether it gets text or null.
     */
    private String mLastEmptyText = "!";
    /**
     * Latch so the loading spinner is hidden once, by whichever of updateChatAdapter or the
     * conversation callbacks runs first.
     */
    private boolean mProgHidden = false;

    /**
     * Last event list handed to the chat adapter. A new reply replaces it only when the number of
     * events differs.
     */
    private List<LiveScoreEventJson> _cachedEvents = new ArrayList<>();

    // Polls the conversation and live scoring every 6 seconds while the handler is set.
    private Runnable mConversationUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                updateConversation(false);

                // Scoring events are fetched only for a period-wide chat (no player salary) and
                // only when the user has not hidden scoring event messages.
                if(!PrefSingleton.getInstance().getHideScoringEventMessages() && mSalaryInfo == null) {
                    updateLiveScoreEvents();
                }

                updateLiveScoring();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                // The repost sits in finally, so an update that throws does not end the loop. Only
                // stopRepeatingTask removing the callback, or a null handler, ends it.
                if (mHandler != null) {
                    mHandler.postDelayed(mConversationUpdater, 6000);
                }
            }
        }
    };


    /**
     * Guard for createUserName. Both of its callbacks clear it.
     */
    private boolean mCreatePending = false;
    /**
     * Guard for sendChatMessage. Both of the post callbacks clear it.
     */
    private boolean mMessagePending = false;
    /**
     * Epoch milliseconds of the last post attempt. It is 0 until the first attempt, which makes
     * the first rate-limit check pass.
     */
    private long mLastSentMessage = 0;

    /**
     * Field initializers run before this body, including touchHelper, mConversationUpdater and the
     * zeroed ids declared lower down. So the values changeMode stores are not overwritten, and
     * initChatSetup finds touchHelper ready to attach. changeMode has to come before onStart,
     * which reads salaryId, and before initChatSetup, which reads mPeriodId.
     */
    public ChatFragmentActivity(Context context, View parentView, int salaryId, int periodId){
        mContext = context;

        mView = parentView;
        changeMode(salaryId,periodId);

        onStart();
        onResume();
    }

    private View getView(){ return mView; }

    private Resources getResources(){ return this.mContext.getResources(); }

    /**
     * The cast throws ClassCastException unless the context given to the constructor is an
     * Activity.
     */
    private Activity getActivity(){ return (Activity)mContext; }
    
    public void onStart()
    {
        // Without a selected period, the method returns before initChatSetup and setUpTabs, so no
        // adapters, layout manager or listeners are created.
        mSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

        if (mSportPeriod == null) {
            Log.i("FSC", "Error: In ChatActivity without a selected period.");
            return;
        }else{
            mSport = mSportPeriod.getSport();

            mProfile = PlayerDatabase.getInstance().getUserProfile();
            mMyChatUser = mProfile != null ? mProfile.getChatUser() : null;

            if(mProfile != null){
                // When the profile's settings forbid showing voter names, the local preference is
                // forced off. Nothing here turns it back on.
                if(!mProfile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames)){
                    PrefSingleton.getInstance().setShowChatVoters(false);
                }
            }
        }

        // A positive salaryId switches the screen to one player's chat. mSalaryInfo stays null if
        // the period has no salary with that id, which leaves the screen in period mode.
        if(salaryId > 0) {
            mSalaryInfo = mSportPeriod.findSalaryInfoFromSalaryId(salaryId);
        }

        // initChatSetup must run before setUpTabs. setUpTabs calls updateLiveScoring, which writes
        // into the two scoring adapters that initChatSetup creates.
        initChatSetup();

        setUpTabs();
    }

    private void onResume(){
        try {
            // Shows a placeholder until the first fetch fills mConversation. updateChatAdapter
            // later replaces or clears it.
            if(mConversation == null){
                updateEmptyText("Fetching Conversation...");
            }

            // Runs the first poll right away on this thread, then every six seconds.
            startRepeatingTask();

            // Looks up the last read entry for this topic.
            if(mChatAdapter.getHighestMessageIdSeen() <= 0 && mSportPeriod != null && mConversation != null) {
                SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(this.mConversation.Topic.Id);
            }
        } catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    private void updateLiveScoring() {

        // Player chats have no live scoring list, so nothing is fetched or drawn for them.
        if(mSalaryInfo != null){
            return;
        }

        try {
            List<SalaryInfo> filteredSalaries = new ArrayList<>();
            List<SalaryInfo> allSalaries = new ArrayList<>();

            SlateJson selectedSlate = mSportPeriod.getSelectedSlate();
            // The salary list is rebuilt, and the slate name labels refreshed, only when the
            // selected slate object changes. The comparison is by reference, so a new SlateJson
            // instance also triggers a rebuild.
            if(mliveScoringSlate == null || mliveScoringSlate != selectedSlate) {
                mliveScoringSlate = selectedSlate;
                mLiveScoringSalaries = mSportPeriod.getSalaryListForSlate(selectedSlate, false);

                if (mliveScoringSlate != null && mliveScoringSlate.mSlateName != null){
                    TextView tvSlateNames = (TextView)getView().findViewById(R.id.tvSlateName);
                    TextView tvSlateNamesOld = (TextView)getView().findViewById(R.id.tvSlateNameOld);

                    tvSlateNamesOld.setText(mliveScoringSlate.mSlateName);
                    tvSlateNames.setText(mliveScoringSlate.mSlateName);
                }
            }

            if (mSelectedFilter != null) {
                for (SalaryInfo info : mLiveScoringSalaries) {
                    GameInfo gi = info.getGameInfo();
                    // A player counts as included when his game is unknown, or when his team is
                    // included in the game filter. His team is the home side if his team id equals
                    // the home id, otherwise the away side.
                    boolean gameIncluded = gi == null || ( info.getPlayerTeamId() == info.getHomeTeamId() ? gi.getHomeTeamIncluded(false) : gi.getAwayTeamIncluded(false));

                    if (gameIncluded && (mSelectedFilter.mFilterText == "ALL" || mSelectedFilter.doesMatchFilter(info,false))) {
                        filteredSalaries.add(info);
                    }
                }
            } else {
                filteredSalaries.addAll(mLiveScoringSalaries);
            }

            // allSalaries copies the filtered set before the sort below, so both lists hold the
            // same players and differ only in order and in the adapter they feed.
            allSalaries.addAll(filteredSalaries);

            // Normal and LiveScore share the score comparator. DoubleOwned and TourneyOwned hand
            // the list, period and slate to LiveScoringAdapter.sortBy. Any other value keeps the
            // filter order.
            switch (mSelectedSort) {
                default:
                    break;
                case Normal:
                case LiveScore:
                    Collections.sort(filteredSalaries,new LiveScoringAdapter.SalaryInfoScoreComparator());
                    break;
                case Projection:
                    Collections.sort(filteredSalaries,new LiveScoringAdapter.SalaryInfoProjectionComparator());
                    break;
                case Value:
                    Collections.sort(filteredSalaries,new LiveScoringAdapter.SalaryInfoValueComparator());
                    break;
                case DoubleOwned: {
                    LiveScoringAdapter.sortBy(LiveScoringAdapter.LiveScoringSortEnum.DoubleOwned, filteredSalaries, mSportPeriod, mliveScoringSlate);
                    break;
                }
                case TourneyOwned: {
                    LiveScoringAdapter.sortBy(LiveScoringAdapter.LiveScoringSortEnum.TourneyOwned, filteredSalaries, mSportPeriod, mliveScoringSlate);
                    break;
                }
            }

            Collections.sort(allSalaries,new LiveScoringAdapter.SalaryInfoScoreComparator());

            // Both lists are capped at 40. With 55 players, the first 40 after sorting are copied
            // into a new list; 40 or fewer are passed on as they are.
            List<SalaryInfo> displaySal = filteredSalaries.size() > 40 ? new ArrayList<>(filteredSalaries.subList(0, 40)) : filteredSalaries;
            List<SalaryInfo> displaySalAll = allSalaries.size() > 40 ? new ArrayList<>(allSalaries.subList(0, 40)) : allSalaries;

            mLiveScoreAdapter.updateScoringList(displaySal);
            mLiveScoreAdapterOld.updateScoringList(displaySalAll);

            // Each refresh also rechecks the expander and live video visibility, since game start
            // states change between polls.
            updateLiveScoringAndLiveVideoView();
        }
        catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }

    void startRepeatingTask() {

        Log.i("FSC", "startRepeatingTask");
        try {
            // new Handler() binds to the Looper of the calling thread. The posted polls run on
            // that same thread and touch views there.
            mHandler = new Handler();
            mConversationUpdater.run();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    void stopRepeatingTask() {
        Log.i("FSC", "stopRepeatingTask");
        try {
            if(mHandler != null) {
                // Removes only queued polls. A web request already in flight still completes and
                // its callback still runs.
                mHandler.removeCallbacks(mConversationUpdater);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Initialize setup for the chat.
     */
    private void initChatSetup() {
        final EditText etSendText = getView().findViewById(R.id.etSendText);
        final ProgressBar pbChatLoading = getView().findViewById(R.id.pbChatLoading);
        final ImageView ivSendMessage = getView().findViewById(R.id.ivSendMessage);
        final LinearLayout llNewMessages = getView().findViewById(R.id.llNewMessages);
        final LinearLayout llScrollToLast = getView().findViewById(R.id.llScrollToLast);
        final TextView tvNewMessages = getView().findViewById(R.id.tvNewMessages);

        // Kept as a field because the layout manager, scroll listener, focus listener and
        // updateChatAdapter all scroll or post through it.
        rvChatConversation = getView().findViewById(R.id.rvChatConversation);

        try{
            // Title text, currently unused.
            if(mSalaryInfo != null){
                String str = String.format("%s",mSalaryInfo.getName());
            }else if(mPeriodId>0){
                String str = String.format("(%s) %s", mSportPeriod.getSport().getAbbreviation(), mSportPeriod.getName());
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }

        mLiveScoreAdapter = new LiveScoringAdapter(getActivity(), mSportPeriod, false);
        mLiveScoreAdapterOld = new LiveScoringAdapter(getActivity(), mSportPeriod, true);

        // The first position filter of the sport is the initial selection for updateLiveScoring.
        List<PositionFilter> filters = mSportPeriod.getSportDescription().getPositionFilters();
        LiveScoringAdapter.LiveScoringSortEnum.getSortList();
        mSelectedFilter = filters.get(0);

        mLiveScoringVisible = false;

        llScrollToLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    int lastReadMessageIndex = mChatAdapter.getLastReadMsgIdx();
                    int messageCount = mChatAdapter.getItemCount();
                    // Worked example: with the last-read index at 5 and 10 messages, it scrolls to
                    // 6. At index 9 of 10 there is no next position, so it scrolls to 9.
                    int scrollTo = lastReadMessageIndex+1;
                    scrollTo = scrollTo < messageCount ? scrollTo : lastReadMessageIndex;
                    mLayoutManager.smoothScrollToPosition(rvChatConversation, null, scrollTo);
                } catch(Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });

        llNewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the newest message. Jumping there also hides the banner and tells
                // the adapter the list is at the bottom.
                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                llNewMessages.setVisibility(View.GONE);
                mChatAdapter.setScrolledAtBottom(true);
            }
        });

        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                sendMessage(etSendText);
            }
        });

        etSendText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action posts. Other actions return false so the default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage(etSendText);
                    handled = true;
                }
                return handled;
            }
        });

        etSendText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null){
                    int len = s.length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Losing focus hides the keyboard. Gaining it schedules a jump to the newest
                // message half a second later.
                if(!hasFocus){
                    InputMethodManager inputManager = (InputMethodManager)
                            getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(etSendText.getWindowToken(),  0);
                } else {
                    // scroll to the newest message once the keyboard has had time to open.
                    rvChatConversation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mChatAdapter.getItemCount() > 0) {
                                rvChatConversation.scrollToPosition(0);
                            }
                        }
                    }, 500);
                }
            }
        });

        // Subclassed so the first layout that has items can decide whether the last-read message
        // is on screen.
        mLayoutManager = new LinearLayoutManager(getView().getContext()) {
            @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

                super.onLayoutChildren(recycler, state);
                if (!mFirstItemLayoutComplete && mChatAdapter.getItemCount() > 0) {
                    mFirstItemLayoutComplete = true;

                    // The read index is already an adapter position, the same kind of position
                    // that the visible range below reports.
                    int readMessageIndex = mChatAdapter.getLastReadMsgIdx();

                    // A read index of 0 is the newest message itself, which the reversed layout
                    // already shows, so only indexes above 0 are checked.
                    if (readMessageIndex > 0) {
                        //the reversed layout does not change adapter positions.
                        int readPos = readMessageIndex;

                        //get the start and end position of the list so we can see if we
                        //can see the last read message.
                        int end = findLastVisibleItemPosition();
                        int start = findFirstVisibleItemPosition();

                        // the last read message is outside the visible range.
                        if (readPos > end || readPos < start) {
                            setScrollToLastButtonVisible(true);
                        }
                    }

                    findFirstVisibleItemPosition();
                }
            }
        };

        // Reverse layout puts adapter position 0 at the bottom, so every scroll to position 0 in
        // this class goes to the newest message.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);
        rvChatConversation.setLayoutManager(mLayoutManager);

        rvChatConversation.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {

                    int visibleItemCount = mLayoutManager.getChildCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // hide the scroll-to-last button once the last read message is visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastScrollButtonVis) {

                        int readMessageIndex = mChatAdapter.getLastReadMsgIdx();

                        if (readMessageIndex > 0) {
                            int readPos = readMessageIndex;

                            int start = pastVisiblesItems;
                            // end is the first visible position plus the child count, which can
                            // reach one past the last visible row. Worked example: first visible 3
                            // with 6 children gives the range 3 to 9.
                            int end = pastVisiblesItems + visibleItemCount;

                            if (!(readPos > end || readPos < start)) {
                                setScrollToLastButtonVisible(false);
                            }
                        }
                    }

                    // Stamped on every scroll state change. updateChatAdapter treats the 750 ms
                    // after this as the user still scrolling.
                    mLastScrollTime = new Date();

                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // The adapter counts as at the bottom only while position 0 is the first
                    // visible item.
                    mChatAdapter.setScrolledAtBottom(pastVisiblesItems == 0 ? true : false);
                } catch(Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // The layout manager's override reads mChatAdapter. That is fine because layout only
        // happens after setAdapter below.
        mChatAdapter = new ChatAdapter();

        mChatAdapter.setCallback(new ChatAdapter.ShowCreateUserDialog() {
            @Override
            public void onShowCreateDialog() {
                showCreateUserDialog();
            }

            @Override
            public void onAddReply(ChatMessageJson message) {

                try {

                    // Replying requires a subscribed profile. This is checked before the null
                    // checks, so a missing profile gets the membership message rather than the
                    // generic error.
                    if(mProfile == null || !mProfile.isSubscribed()){
                        Toast.makeText(getView().getContext(), "You must be a LineStar member to reply to a message.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if(message == null || mConversation == null || mMyChatUser == null) {
                        Toast.makeText(getView().getContext(), "Unexpected error.", Toast.LENGTH_LONG).show();
                        return;
                    }else if(mMyChatUser.Id == message.ChatUserId){
                        Toast.makeText(getView().getContext(), "You can't tickle yourself silly!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The target is looked up in the conversation's user list by the message's
                    // user id. A miss shows "User was not found."
                    ChatUserJson targ = mConversation.getUser(message.ChatUserId);

                    if(targ != null) {
                        Editable et = etSendText.getText();
                        String curr = et != null ? et.toString() : null;
                        // Worked example: "nice" becomes "nice @Bob ". A separating space is added
                        // only when the text is non-empty and does not already end with a space.
                        if (curr != null && curr.length() > 0) {

                            if(!curr.substring(curr.length()-1).equals(" ")){
                                etSendText.append(" ");
                            }
                        }

                        etSendText.append(String.format("@%s ", targ.Name));
                        // The field takes focus at once. The keyboard is requested 200 ms later
                        // through a posted runnable.
                        etSendText.requestFocus();
                        etSendText.postDelayed(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       InputMethodManager inputManager = (InputMethodManager)
                                                               getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                                                       inputManager.showSoftInput(etSendText, 0);
                                                   }
                                               },
                                200);
                    }else{
                        Toast.makeText(getView().getContext(), "User was not found.", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNewMessageCountChanged(int messageCount) {
                try {
                    // Worked example: a count of 1 gives "1 New Message", 3 gives "3 New
                    // Messages", and 0 hides the banner.
                    if (messageCount > 0) {
                        if (messageCount > 1) {
                            tvNewMessages.setText(String.format("%d New Messages", messageCount));
                        } else {
                            tvNewMessages.setText(String.format("%d New Message", messageCount));
                        }
                        llNewMessages.setVisibility(View.VISIBLE);
                    } else {
                        llNewMessages.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        rvChatConversation.setAdapter(mChatAdapter);
        // The spinner stays visible until the first conversation result hides it through the
        // mProgHidden latch.
        pbChatLoading.setVisibility(View.VISIBLE);

        // touchHelper is a field initialized before the constructor body, so it exists by the time
        // this attach runs.
        touchHelper.attachToRecyclerView(rvChatConversation);
    }

    private void updateLiveScoringAndLiveVideoView() {

        if(mSportPeriod == null) {return; }
        List<String> streamNames = new ArrayList<>();

        try {
            GameInfo[] games = mSportPeriod.getGameInfoList();

            int startedGameCount = 0;
            int linkCount = 0;
            for (GameInfo gi : games) {
                GameInfoJson gj = gi.getGameJson();
                if (gj != null) {

                    // A game counts as a stream only when its link is longer than two characters
                    // and its score status is InProgress. Started games are counted below for
                    // every game, including games without JSON.
                    if (gj.StreamLink != null && gj.StreamLink.length() > 2 && gi.getScoreStatus() == ScoreEnteredStatus.InProgress) {
                        linkCount++;
                        streamNames.add(String.format("%s vs %s", gj.mAwayTeam, gj.mHomeTeam));
                    }
                }
                startedGameCount += gi.getHasGameStarted() ? 1 : 0;
            }

            LinearLayout llWatchLive = getView().findViewById(R.id.llOpenVideo);
            LinearLayout llLiveScoreExpander = getView().findViewById(R.id.llLiveScoringExpander);
            LinearLayout llLiveScoreExpanderOld = getView().findViewById(R.id.llLiveScoringExpanderOld);
            WebView wv = getView().findViewById(R.id.webViewView);
            LinearLayout llLiveScoring = getView().findViewById(R.id.llLiveScoring);
            TextView tvLiveVideo = getView().findViewById(R.id.tvLiveVideo);

            //only show the expander button if we need to
            if (startedGameCount != 0 && !PrefSingleton.getInstance().getHideLiveScoringView()) {

                if (mSalaryInfo == null) {
                    llLiveScoreExpander.setVisibility(View.VISIBLE);
                    llLiveScoreExpanderOld.setVisibility(View.VISIBLE);
                }
            } else {
                //if it's open, close it.
                if (this.mLiveScoringVisible) {
                    llLiveScoreExpanderOld.performClick();
                }
                llLiveScoreExpander.setVisibility(View.GONE);
                llLiveScoreExpanderOld.setVisibility(View.GONE);
                llLiveScoring.setVisibility(View.GONE);
            }

            // Worked example: two in-progress games with links show "Watch Live Stream (2
            // Choices)"; a single one shows "Watch (Away vs Home) Live Stream" using the JSON team
            // names.
            if (linkCount != 0 && !PrefSingleton.getInstance().getHideLiveVideoView()) {
                String displayText = "No Live Streams Available";
                if (streamNames.size() == 1) {
                    displayText = String.format("Watch (%s) Live Stream", streamNames.get(0));
                } else if (streamNames.size() > 1) {
                    displayText = String.format("Watch Live Stream (%d Choices)", streamNames.size());
                }

                tvLiveVideo.setText(displayText);

                llWatchLive.setBackgroundColor(getResources().getColor(R.color.fscLineStar_orange));
                llWatchLive.setVisibility(View.VISIBLE);
            } else {
                llWatchLive.setVisibility(View.GONE);
                wv.setVisibility(View.GONE);
                // Only when a stream is marked active is the WebView pointed at a local asset URL,
                // replacing what it was showing. The flag is then cleared so this runs once.
                if (mLiveStreamActive) {
                    mLiveStreamActive = false;
                    wv.loadUrl("file:///android_asset/nonexistent.html");
                }
            }
        }catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    private void setScrollToLastButtonVisible(boolean visible){
        // The view is looked up and changed only when the requested state differs from the cached
        // one.
        if(mLastScrollButtonVis != visible) {

            mLastScrollButtonVis = visible;

            LinearLayout llScrollToLast = getView().findViewById(R.id.llScrollToLast);
            llScrollToLast.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void sendMessage(final EditText etSendText) {

        if(checkForChatUserCreated()) {
            CharSequence csmsg = etSendText.getText();
            // Text of three characters or fewer gets the short-message toast here. Longer text
            // goes through validateMessage, which also caps it at 300 characters.
            if (csmsg != null && csmsg.length() > 3) {
                String msgVal = csmsg.toString();
                if (validateMessage(msgVal)) {
                    // The field stays disabled until sendMessageSuccess or sendMessageFailed
                    // re-enables it.
                    etSendText.setEnabled(false);
                    sendChatMessage(msgVal, null);
                }
            } else {
                ((MainActivity)getActivity()).showCustomToast("Message was too short.");
            }
        }
    }

    private LinearLayoutManager layouManager;

    private void showError(String msg, int duration){

        TextView tvError = getView().findViewById(R.id.tvError);
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
        // A positive duration hides the error after that many milliseconds. Zero or less leaves it
        // showing.
        if(duration > 0) {
            tvError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvError.setVisibility(View.GONE);
                }
            }, duration);
        }
     }


    private void updateChatAdapter(final boolean forceScroll, final boolean fromGetConversation){
        try {

            // The body runs in a runnable posted to the list 10 ms later, after the calling code
            // has returned.
            rvChatConversation.postDelayed(new Runnable() {
                @Override
                public void run() {

                    try {

                        // Only fetch-driven updates hide the spinner. Live score event refreshes
                        // pass false and leave it alone.
                        if(!mProgHidden && fromGetConversation) {
                            mProgHidden = true;
                            ProgressBar pbChatLoading = getView().findViewById(R.id.pbChatLoading);
                            pbChatLoading.setVisibility(View.GONE);
                        }

                        //check for messages, say there is conversation but no messages.
                        if (mConversation == null || mConversation.Messages == null || mChatAdapter.getItemCount() == 0) {
                            updateEmptyText("This conversation does not have any messages. Write a message to be the first.");
                        } else {
                            updateEmptyText(null);
                        }

                        // don't force the scroll to the newest message while the user is scrolled away or was scrolling recently.
                        int start = mLayoutManager.findFirstVisibleItemPosition();
                        boolean scrollDiff = mLastScrollTime != null && new Date().getTime() - mLastScrollTime.getTime() < 750;
                        // Worked example: first visible position 0 with the last scroll 500 ms ago
                        // still counts as scrolling, so only a forced call jumps to the newest
                        // message. At 800 ms ago the jump happens.
                        boolean userIsScrolling = start != 0 || scrollDiff ? true : false;

                        if ((forceScroll || !userIsScrolling) && mChatAdapter.getItemCount() > 0) {
                            rvChatConversation.scrollToPosition(0);
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }, 10);
        }catch(Exception e){  e.printStackTrace(); }
    }

    private void updateEmptyText(final String text){
        // Strings are compared by reference here. Repeated null calls, or the same String object
        // passed again, skip all view work.
        if(mLastEmptyText != text) {
            mLastEmptyText = text;
            RecyclerView rv = getView().findViewById(R.id.rvChatConversation);
            LinearLayout ll = getView().findViewById(R.id.llEmptyMessages);
            // Null shows the message list and hides the empty panel. Any text does the reverse and
            // shows that text.
            if (text == null) {
                ll.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                getView().findViewById(R.id.tvEmptyText).setVisibility(View.GONE);
            } else {
                TextView tv = getView().findViewById(R.id.tvEmptyText);
                tv.setText(text);
                tv.setVisibility(View.VISIBLE);
                ll.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }
        }
    }

    private void updateLiveScoreEvents(){

        // mChangingSports is checked both before the request and again in the callback, so a reply
        // that arrives mid-change is dropped.
        if(mChangingSports){
            return;
        }

        switch(mSport){
            default:
                break;
            case Baseball:
            case Football:
            case Hockey:
            case Basketball:
            case CollegeFootball:
                // Only these five sports request events. Any other sport falls to the default case
                // and fetches nothing.
                WebRequests.GetLiveScoreEvents(this.getView().getContext(), mSportPeriod, new WebRequests.WebRequestCallback<List<LiveScoreEventJson>>() {
                    @Override
                    public void onCompleted(List<LiveScoreEventJson> liveScoreEvents) {
                        try {
                            if(mChangingSports){
                                return;
                            }

                            if (liveScoreEvents != null) {

                                if(mSport == SportType.CollegeFootball){
                                    List<Integer> mGames = new ArrayList<>();
                                    List<Integer> mFailedGames = new ArrayList<>();

                                    // Iterating over a copy lets events be removed from
                                    // liveScoreEvents during the loop. Each game id is looked up
                                    // only once: mGames remembers seen ids and mFailedGames those
                                    // missing from the period. Worked example: events for games 7,
                                    // 7 and 9, where 7 is missing, lose both 7 events and keep 9.
                                    for (LiveScoreEventJson evt : new ArrayList<>(liveScoreEvents)) {
                                        if(mGames.contains(evt.GameId)){
                                            if(mFailedGames.contains(evt.GameId)){
                                                liveScoreEvents.remove(evt);
                                            }
                                        }else{
                                            mGames.add(evt.GameId);
                                            GameInfo gi = mSportPeriod.getGameInfoByGameId(evt.GameId);
                                            if(gi == null){
                                                //game is not in this period.
                                                mFailedGames.add(evt.GameId);
                                                liveScoreEvents.remove(evt);
                                            }
                                        }
                                    }
                                }

                                // Only a change in event count replaces the cache and the
                                // adapter's list. A reply with the same count but different
                                // content is ignored. The chat view is refreshed only once a
                                // conversation has loaded.
                                if(_cachedEvents.size() != liveScoreEvents.size()) {
                                    _cachedEvents = liveScoreEvents;
                                    mChatAdapter.setLiveScoreActions(liveScoreEvents);

                                    if(mConversation != null){
                                        updateChatAdapter(false, false);
                                    }
                                }
                            }
                        } catch (Exception ex){
                            UtilityHelper.report(ex);
                        }
                    }

                    @Override
                    public void onFailed(Exception ex) {
                    }
                });
                break;
        }
    }

    private Date mLastScrollTime = null;
    private boolean mChangingSports = false;

    private void updateConversation(boolean forceRefresh) {
        if (!mConversationPending && mSportPeriod != null) {
            if (mChangingSports) {
                return;
            }

            // A playerId of 0 asks for the period-wide conversation. Otherwise the selected
            // player's id is sent.
            int playerId = mSalaryInfo != null ? mSalaryInfo.getPlayerId() : 0;

            // The first fetch is a full load. Later fetches are partial and merged into
            // mConversation.
            boolean fullLoad = mConversation == null;

            mConversationPending = true;
            WebRequests.GetChatConversation(this.getView().getContext(),
                    mSportPeriod.getSport(), mSportPeriod.getID(), playerId, fullLoad, new WebRequests.WebRequestCallback<ChatConversationJson>() {
                        @Override
                        public void onCompleted(ChatConversationJson conversationJson) {
                            // Cleared before the sports-change check, so a discarded reply still
                            // lets the next poll fetch.
                            mConversationPending = false;

                            if(mChangingSports){
                                return;
                            }

                            try {
                                boolean scrollToBottom = false;
                                if (conversationJson != null) {

                                    if (mConversation == null) {
                                        mConversation = conversationJson;

                                        scrollToBottom = true;
                                    } else {
                                        // Merges the reply into the held conversation and returns
                                        // how many messages were new. A count of 0 skips the
                                        // adapter refresh.
                                        int msgCount = mConversation.updateConversation(conversationJson);
                                        if (msgCount > 0) {
                                            scrollToBottom = true;
                                        }
                                    }

                                    if (scrollToBottom) {
                                        mChatAdapter.setConversation(mConversation);
                                        // Scrolling is forced on the first load, and on a forced
                                        // refresh after posting. Otherwise updateChatAdapter only
                                        // scrolls when the user is not scrolling.
                                        updateChatAdapter(fullLoad || forceRefresh, true);
                                    }
                                } else {
                                    showError("Problem loading conversation.", 6000);
                                }

                                // When no refresh was scheduled, the spinner is hidden here
                                // instead, so a first reply with no new messages, or a null reply,
                                // still ends the loading state.
                                if(!mProgHidden && !scrollToBottom){
                                    mProgHidden = true;
                                    ProgressBar pbChatLoading = getView().findViewById(R.id.pbChatLoading);
                                    pbChatLoading.setVisibility(View.GONE);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(Exception ex) {
                            mConversationPending = false;

                            // After a conversation has loaded, failed polls are silent. Only a
                            // failure before the first load hides the spinner and shows the error.
                            if (mConversation == null) {
                                ProgressBar pbChatLoading = getView().findViewById(R.id.pbChatLoading);
                                pbChatLoading.setVisibility(View.GONE);

                                showError("Problem loading conversation.", 6000);
                            }
                        }
                    });
        }
    }

    private void showCreateUserDialog() {
        // The dialog content is a layout inflated without a parent and passed to the builder as
        // its view.
        View InflatedView = LayoutInflater
                .from(getActivity()).inflate(R.layout.dialog_createchatuser, null);

        final AlertDialog createUserDialog = new AlertDialog.Builder(this.getView().getContext())
                .setView(InflatedView)
                .setTitle("")
                .create();
        createUserDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        createUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        createUserDialog.show();
        final TextView tvSetUserName = createUserDialog.findViewById(R.id.tvSetUserName);
        final EditText etUserName = createUserDialog.findViewById(R.id.etUserName);

        // only letters and digits, at most 12 characters.
        etUserName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                int dlen = dst != null ? dst.length() : 0;

                // The check counts the existing text plus one. With 12 characters already present,
                // every insertion returns "" and is dropped. Otherwise disallowed characters are
                // stripped, so pasting "ab-c" keeps "abc".
                if (dlen + 1 > 12) {
                    return "";
                }

                StringBuilder sourceBuilder = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = src.charAt(i);
                    if (isCharAllowed(c)) {
                        sourceBuilder.append(c);
                    }
                }
                return sourceBuilder;
            }

            private boolean isCharAllowed(char c) {
                return Character.isLetterOrDigit(c);
            }
        }});


        // Focus and the keyboard are requested 500 ms after show, not immediately.
        etUserName.postDelayed(new Runnable() {
            @Override
            public void run() {
                etUserName.requestFocus();
                InputMethodManager inputManager = (InputMethodManager)
                        getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(etUserName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);

        // The save label and the IME send action both go through setUserName.
        tvSetUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUserName(etUserName, createUserDialog);
            }
        });

        etUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    setUserName(etUserName, createUserDialog);
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Set the user name when they attempt to save the username they want.
     */
    private void setUserName(final EditText etUserName, final AlertDialog createUserDialog) {
        final String strUserName = etUserName.getText().toString();

        if (validateUserName(strUserName)) {
            // The field stays disabled while the create request runs. A failure re-enables it, and
            // a success dismisses the dialog.
            etUserName.setEnabled(false);
            createUserName(strUserName, etUserName, createUserDialog);
        }
    }


    private void createUserName(final String strUserName, final EditText etUserName, final AlertDialog createUserDialog) {
        if (mCreatePending) {
            return;
        }

        mCreatePending = true;
        WebRequests.CreateChatUser(this.getActivity(), strUserName, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson result) {
                mCreatePending = false;
                // Success requires a non-null result that reports success. Its Data is handed to
                // the profile's createChatUser along with the chosen name.
                if (result != null && result.getWasSuccess()) {

                    ((MainActivity)getActivity()).showCustomToast(String.format("Success! You are now '%s'.", strUserName));

                    PlayerDatabase pdb = PlayerDatabase.getInstance();

                    pdb.getUserProfile().createChatUser(strUserName, result.Data);

                    // Read back from the profile so later reply and self-reply checks see the new
                    // chat user.
                    mMyChatUser = PlayerDatabase.getInstance().getUserProfile().getChatUser();

                    View currentFocus = createUserDialog.getCurrentFocus();
                    if (currentFocus != null) {
                        // hide the keyboard.
                        InputMethodManager imm = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                    }

                    createUserDialog.dismiss();
                } else {
                    // A failed result shows its own Error text. Only a null result uses the
                    // generic message.
                    String out = result != null ? result.Error : "There was a problem attempting to set the username.";

                    ((MainActivity)getActivity()).showCustomToast(out);
                    etUserName.setEnabled(true);
                }
            }

            @Override
            public void onFailed(Exception ex) {
                mCreatePending = false;
                etUserName.setEnabled(true);

                ((MainActivity)getActivity()).showCustomToast("There was a problem with the request to set your name. Please try again shortly.");
            }
        });
    }


    /**
     * Returns true if the user has an active chat account; otherwise shows the reason or the create dialog.
     */
    private boolean checkForChatUserCreated(){
        NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        ChatUserJson chatUser = profile != null ? profile.getChatUser() : null;

        // With no profile, the method returns false without any message.
        if(profile != null) {

            if (!PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                UtilityHelper.showCustomToast(getActivity(), "You must be a premium member to participate.");
                return false;
            }

            // A missing chat user opens the create dialog and returns false, so the message is not
            // sent; the user sends again after choosing a name. An account that is not active,
            // banned or suspended also returns false silently.
            if (chatUser == null) {
                showCreateUserDialog();
            }else if(chatUser.getIsAccountActive()){
                return true;
            }else if(chatUser.getIsAccountBanned()){
                String msg = "Your chat account has been banned, and you are not allowed to post new messages.";
                sendMessageFailed(msg);
            }else if(chatUser.getIsAccountSuspended()){
                String msg = "Your chat account has been temporarily suspended, and you are not allowed to post new messages at this time.";
                sendMessageFailed(msg);
            }
        }
        return false;
    }

    /**
     * Enable the text input and show an error to the user with the resulting error text.
     */
    private void sendMessageFailed(String msg){
        // A null or empty message falls back to the generic text. Either way the error shows for
        // six seconds and the input is re-enabled.
        showError(msg == null || msg.length() == 0 ? "An Error occured when sending the message." : msg, 6000);
        EditText etSendText = getView().findViewById(R.id.etSendText);
        etSendText.setEnabled(true);
    }

    /**
     * Clear and re-enable the text, vibrate and hide the keyboard.
     */
    private void sendMessageSuccess(){

        EditText etSendText = getView().findViewById(R.id.etSendText);

        etSendText.setText("");
        etSendText.setEnabled(true);

        VibrationHelper.vibratePhone(this.getView().getContext());

        // The keyboard is hidden from whichever view has focus in the activity, not only from the
        // input field.
        View currentFocus = ((MainActivity)getActivity()).getCurrentFocus();

        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getView().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    private void sendChatMessage(String chatMsg, String referenceUrl) {
        // Worked example: a send 1500 ms after the last attempt is refused, while one at 2000 ms
        // passes. The stamp is set before the request, so failed posts count toward the limit too.
        if((new Date().getTime() - mLastSentMessage) < (1000 * 2)){
            sendMessageFailed("There is a limit of 1 message per 2 seconds.");
            return;
        }

        if(mMessagePending){
            sendMessageFailed("One moment, we're still trying to send the previous message.");
            return;
        }else if(!mConversation.Topic.isTopicOpen()){
            sendMessageFailed("This conversation has been closed, you can no longer post a message here.");
            return;
        }

        mMessagePending = true;

        mLastSentMessage = new Date().getTime();

        WebRequests.PostChatMessage(this.getView().getContext(), mConversation, chatMsg, referenceUrl, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson response) {
                mMessagePending = false;
                try {
                    if (response != null && response.getWasSuccess()) {

                        // The forced refresh makes updateChatAdapter jump to the newest message
                        // even if the user had scrolled away.
                        updateConversation(true);

                        sendMessageSuccess();
                    } else {
                        sendMessageFailed(response != null ? response.Error : null);
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception ex) {
                mMessagePending = false;
                sendMessageFailed(null);
            }
        });

        try {

            // subscribe to chat replies once, after the first sent message.
            if(PrefSingleton.getInstance().getPreferenceInt("chat_autosub",0) == 0){

                PlayerDatabase.getInstance().getUserProfile().subscribeToChatReplies(true);
                PrefSingleton.getInstance().writePreferenceInt("chat_autosub",1);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Requires a loaded conversation and accepts names of 4 to 12 characters.
     */
    private boolean validateUserName(String strUserName) {

        if (mConversation == null) {
            Toast.makeText(this.getView().getContext(), "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        } else if (strUserName == null || strUserName.length() < 4) {
            Toast.makeText(this.getView().getContext(), "Username must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        } else if (strUserName.length() > 12) {
            Toast.makeText(this.getView().getContext(), "Username must be less than 12 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Requires a loaded conversation and accepts messages of 4 to 300 characters.
     */
    private boolean validateMessage(String strMessage) {

        if (mConversation == null) {
            Toast.makeText(this.getView().getContext(), "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        } else if (strMessage == null || strMessage.length() < 4) {
            Toast.makeText(this.getView().getContext(), "Message must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        } else if (strMessage.length() > 300) {
            Toast.makeText(this.getView().getContext(), "Message must be more less than 300 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

// Perfect Lineup.

    private List<PerfectLineupJson> mPerfectLineups = null;
    private LineupAdapter mCurrentAdapter = null;

    private void updatePerfectAdapter(){

        SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
        try {

            // The adapter is created lazily and shared with createPerfectLineupControls, whichever
            // runs first.
            if (mCurrentAdapter == null) {
                mCurrentAdapter = new PerfectLineupAdapter(getView().getContext(), false);
            }

            PerfectLineupAdapter pla = (mCurrentAdapter instanceof  PerfectLineupAdapter) ?
                    (PerfectLineupAdapter) mCurrentAdapter : null;
            if (pla != null) {

                // The adapter is cleared on every call. With no selected period it stays empty but
                // is still notified.
                pla.clear();

                if (sp != null) {
                    PerfectLineupJson foundPerfect = null;
                    mPerfectLineups = null;
                    SlateJson selectedSlate = sp.getSelectedSlate();

                    if (mPerfectLineups != null && mPerfectLineups.size() > 0) {

                        // find the perfect lineup by slate
                        if (selectedSlate != null && selectedSlate.mSlateName != null) {
                            // Lineups are matched to the selected slate by name, ignoring case.
                            // When nothing matches, the first lineup is used.
                            for (PerfectLineupJson pj : mPerfectLineups) {
                                if (pj != null && pj.SlateName != null && pj.SlateName.equalsIgnoreCase(selectedSlate.mSlateName)) {
                                    foundPerfect = pj;
                                    break;
                                }
                            }
                        }

                        if (foundPerfect == null) {
                            foundPerfect = mPerfectLineups.get(0);
                        }

                        pla.setPerfectLineup(foundPerfect);
                    } else {
                        pla.setPerfectLineup(null);
                    }
                }

                pla.notifyDataSetChanged();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void createPerfectLineupControls(){

        if(mCurrentAdapter == null){
            mCurrentAdapter = new PerfectLineupAdapter(getView().getContext(), false);
        }

        try{
            LinearLayout llTopControls = getView().findViewById(R.id.llTopControls);
            ListView perfectLineupView = getView().findViewById(R.id.lvPerfectLineup);

            Resources res = getResources();
            Activity act = (Activity)getView().getContext();

            // This cast relies on mCurrentAdapter being the PerfectLineupAdapter created just
            // above or in updatePerfectAdapter.
            PerfectLineupAdapter pla = (PerfectLineupAdapter)mCurrentAdapter;

            PerfectLineupJson perfect = pla.getPerfectLineup();

            int pad = 5;
            pad = AppHelper.convertDpToPixel(pad,act);
            perfectLineupView.setAdapter(pla);

            // Old tiles are removed before the rebuild, so repeated calls do not duplicate them.
            llTopControls.removeAllViews();

            int pixels = 5;
            pixels = AppHelper.convertDpToPixel(pixels ,act);

            int padPx = 5;
            padPx = AppHelper.convertDpToPixel(padPx , act);
            
            if(mPerfectLineups != null)
            {

                scrollIndexPerfectLineup = -1;
                boolean foundSelected = false;

                //foreach Perfect Lineup, create a button which can be styled that is selectable for that perfect lineup.
                for (PerfectLineupJson json : mPerfectLineups) {
                    boolean isSlateChoice = false;

                    if(perfect != null && perfect.SlateName != null) {
                        // The highlighted tile is the one whose slate name equals the adapter's
                        // current lineup's slate name, ignoring case.
                        isSlateChoice = perfect.SlateName.equalsIgnoreCase(json.SlateName);
                    }

                    LinearLayout ll = new LinearLayout(act);
                
                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                // The margins of 10 are raw pixels, while the padding uses the 5 dp values
                // converted above.
                layParams.setMargins(10, 0, 10, 0);
                
                ll.setLayoutParams(layParams);
                ll.setGravity(Gravity.CENTER);
                ll.setOrientation(LinearLayout.VERTICAL);

                int tmpPixels = pixels;
                ll.setBackgroundResource(isSlateChoice ? R.drawable.gamefilterincluded_selected : R.drawable.gamefilterincluded);
                
                ll.setPadding(tmpPixels,padPx,tmpPixels,padPx);
                
                // The tag carries the lineup to the click handler, which reads it back from the
                // clicked view instead of capturing the loop variable.
                ll.setTag(json);
                ll.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        PerfectLineupJson json = (PerfectLineupJson)view.getTag();

                        if(mCurrentAdapter != null && mCurrentAdapter instanceof PerfectLineupAdapter){
                            ((PerfectLineupAdapter)mCurrentAdapter).setPerfectLineup(json);
                            mCurrentAdapter.notifyDataSetChanged();
                        }

                        SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();
                        if(sp != null){
                            // Clicking a tile also selects the period's slate with the same id, if
                            // the period has one.
                            SlateJson slate = sp.getSlate(json.SlateId);
                            if(slate != null){
                                sp.setSelectedSlate(slate, true, true);
                            }
                        }
                    }
                } );
                
                llTopControls.addView(ll);

                    TextView tvSlateName = new TextView(act);

                    int gravity = Gravity.CENTER;

                int textSize = 13;

                String msgText = String.format("%s", json.SlateName);

                tvSlateName.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tvSlateName.setGravity(gravity);

                tvSlateName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tvSlateName.setLines(1);
                tvSlateName.setTypeface(null, Typeface.BOLD);

                tvSlateName.setText(msgText);

                int fontColor = res.getColor(R.color.fscLineStar_white);
                tvSlateName.setTextColor(fontColor);

                tvSlateName.setPadding(pixels,0,pixels,0);

                ll.addView(tvSlateName);

                TextView tvGames = new TextView(act);
                tvGames.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tvGames.setGravity(gravity);
                tvGames.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                tvGames.setLines(1);
                tvGames.setTypeface(null, Typeface.BOLD);

                tvGames.setText(String.format("%d Games", json.GamesCount));
                tvGames.setTextColor(res.getColor(R.color.fscLineStar_white));
                tvGames.setPadding(pixels,0,pixels,0);
    
                ll.addView(tvGames);


                        TextView tvDate = new TextView(act);
                        tvDate.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        tvDate.setGravity(gravity);

                        int dateTextSize = 8;
                        tvDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dateTextSize);

                        tvDate.setTextColor(res.getColor(R.color.fscLineStar_gray4));

                        String DateText = String.format("Updated %s", json.getCreatedTime());
                        tvDate.setText(DateText);

                        tvDate.setPadding(pixels, 0, pixels, 0);

                        ll.addView(tvDate);


                LinearLayout llScore = new LinearLayout(act);
                llScore.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                llScore.setOrientation(LinearLayout.HORIZONTAL);
                ll.addView(llScore);

                TextView tvSalary = new TextView(act);
                tvSalary.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tvSalary.setGravity(gravity);
                tvSalary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                int lspxSmallColor = res.getColor(R.color.fscLineStar_white);
                tvSalary.setTextColor(lspxSmallColor);
                tvSalary.setText(String.format("$%d",  json.Salary));
                tvSalary.setPadding(pixels,0,pixels,0);
                
                llScore.addView(tvSalary);

                TextView tvScore = new TextView(act);
                tvScore.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                tvScore.setGravity(gravity);
                tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

                tvScore.setTextColor(lspxSmallColor);
                tvScore.setText(String.format("%.2f",  json.Scored));
                tvScore.setPadding(pixels,0,pixels,0);

                llScore.addView(tvScore);

                // Worked example: for lineups A, B, C with B selected, A moves the index to 0, B
                // moves it to 1 and sets foundSelected, and C adds nothing. That leaves 1, B's
                // child index. With no selection, the index ends on the last tile.
                if(isSlateChoice){
                    scrollIndexPerfectLineup++;
                    foundSelected = true;
                }

                if(!foundSelected){
                    scrollIndexPerfectLineup++;
                }

            }

                llTopControls.setVisibility(View.VISIBLE);
            }

        }catch (Exception e){
            UtilityHelper.report(e);
        }
    }

    /**
     * -1 means no tile to scroll to. scrollPerfectLineupControls bounds-checks the value before
     * using it.
     */
    private int scrollIndexLiveScore = -1;
    private int scrollIndexPerfectLineup = -1;

    private void createLiveScoringControls(){

        try{
            LinearLayout llLiveScoreTopControls = getView().findViewById(R.id.llLiveScoreTopControls);
            Resources res = getResources();
            Activity act = (Activity)getView().getContext();

            int pixels = 5;
            pixels = AppHelper.convertDpToPixel(pixels,act);

            llLiveScoreTopControls.removeAllViews();

            SportPeriod sp = PlayerDatabase.getInstance().getSelectedPeriod();

            if(sp == null){ UtilityHelper.showCustomToast(act,"Period is not yet set."); }
            else{

                SlateJson cachedSlate = sp.getSelectedSlate();
                List<SlateJson> slates = null;
                if(cachedSlate == null){ UtilityHelper.showCustomToast(act,"Slate is not yet set."); }
                else{
                    slates = sp.getSlates();
                    sp.getGameInfoListForSlate(cachedSlate);
                }

                if(slates == null){

                }else{

                    scrollIndexLiveScore = -1;
                    boolean foundSelected = false;

                    for(SlateJson json : slates)
                    {
                        boolean isSelected;
                        // Only slates whose name matches the selected slate, ignoring case, get a
                        // tile. Every other slate in the list is skipped.
                        isSelected = cachedSlate.mSlateName != null && cachedSlate.mSlateName.equalsIgnoreCase(json.mSlateName);
                        if(isSelected) {

                            int padPx = 5;
                            padPx = AppHelper.convertDpToPixel(padPx, act);

                            int pixels1 = 5;
                            pixels1 = AppHelper.convertDpToPixel(pixels1, act);

                            LinearLayout ll = new LinearLayout(act);

                            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                            layParams.setMargins(0, 0, 0, 0);

                            ll.setLayoutParams(layParams);
                            ll.setGravity(Gravity.CENTER);
                            ll.setOrientation(LinearLayout.VERTICAL);

                            int tmpPixels = pixels1;
                            ll.setBackgroundResource(isSelected ? R.drawable.gamefilterincluded_selected : R.drawable.gamefilterincluded);

                            ll.setPadding(tmpPixels, padPx, tmpPixels, padPx);

                            ll.setTag(json);
                            llLiveScoreTopControls.addView(ll);

                            TextView tvSlateName = new TextView(act);

                            int gravity = Gravity.CENTER;

                            int textSize = 13;

                            String msgText = String.format("%s", json.mSlateName);

                            tvSlateName.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            tvSlateName.setGravity(gravity);
                            tvSlateName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

                            tvSlateName.setLines(1);
                            tvSlateName.setTypeface(null, Typeface.BOLD);

                            tvSlateName.setText(msgText);

                            int fontColor = res.getColor(R.color.fscLineStar_white);
                            tvSlateName.setTextColor(fontColor);

                            tvSlateName.setPadding(pixels, 0, pixels, 0);

                            // shrink the slate name to fit on one line.
                            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tvSlateName, 1, textSize, 1, 1);

                            ll.addView(tvSlateName);

                            TextView tvSlateGames = new TextView(act);

                            msgText = String.format("%d Games", json.mGamesCount);
                            tvSlateGames.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            tvSlateGames.setGravity(gravity);
                            tvSlateGames.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            tvSlateGames.setTextColor(res.getColor(R.color.fscLineStar_gray4));
                            tvSlateGames.setText(msgText);
                            tvSlateGames.setPadding(pixels, 0, pixels, 0);

                            ll.addView(tvSlateGames);

                            //slate start time.
                            TextView tvSlateScheduled = new TextView(act);

                            msgText = json.getSlateSlartTimeText();
                            tvSlateScheduled.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            tvSlateScheduled.setGravity(gravity);
                            tvSlateScheduled.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                            tvSlateScheduled.setTextColor(res.getColor(R.color.fscLineStar_gray4));
                            tvSlateScheduled.setText(msgText);
                            tvSlateScheduled.setPadding(pixels, 0, pixels, 0);

                            ll.addView(tvSlateScheduled);

                            //slate status.
                            TextView tvInProgress = new TextView(act);

                            int textColorResource = R.color.fscLineStar_gray6;
                            msgText = "-";

                            // Ended is checked before started. A finished slate reads FINAL in
                            // white, a started one LIVE in blue, and any other slate "-" in gray.
                            if (sp.getHasSlateEnded(json)) {
                                msgText = "FINAL";
                                textColorResource = R.color.fscLineStar_white;
                            } else if (sp.getHasSlateStarted(json)) {
                                msgText = "LIVE";

                                textColorResource = R.color.fscLineStar_blue;
                            }

                            tvInProgress.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            tvInProgress.setGravity(gravity);
                            tvInProgress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
                            tvInProgress.setTextColor(res.getColor(textColorResource));
                            tvInProgress.setText(msgText);
                            tvInProgress.setPadding(pixels, 0, pixels, 0);

                            ll.addView(tvInProgress);

                            // Increments only happen inside a matching tile, so the first match
                            // moves the index from -1 to 0, which is its child position.
                            if (isSelected) {
                                foundSelected = true;
                                scrollIndexLiveScore++;
                            }

                            if (!foundSelected) {
                                scrollIndexLiveScore++;
                            }
                        }
                    }

                    llLiveScoreTopControls.setVisibility(View.VISIBLE);
                }
            }

        }catch (Exception ex){
            UtilityHelper.report(ex);
        }
    }

    private void scrollLiveScoreControls(){
    }

    private void scrollPerfectLineupControls(){
        HorizontalScrollView svTopControls = getView().findViewById(R.id.svTopControls);
        LinearLayout llTopControls = getView().findViewById(R.id.llTopControls);

        final int scrollIndexFinal = scrollIndexPerfectLineup;

        // The scroll runs in a runnable posted to the scroll view, after the code that added the
        // tiles has returned.
        svTopControls.post(new Runnable()
        {
            @Override
            public void run()
            {
                // An index outside the children, such as -1 when no tile was built, does nothing.
                if (scrollIndexFinal < 0 || scrollIndexFinal >= llTopControls.getChildCount()) {
                    return;
                }
                svTopControls.smoothScrollTo(llTopControls.getChildAt(scrollIndexFinal).getLeft(), 0);
            }
        });
    }

    
    /**
     * Stores the ids only. onStart reads salaryId and initChatSetup reads mPeriodId, so a change
     * takes effect on their next run.
     */
    public void changeMode(int salaryId, int periodId){
        this.salaryId = salaryId;
        mPeriodId = periodId;
    }

    View popupDialog = null;

    private int mPeriodId = 0;
    private int salaryId = 0;
    private NorbeVikUserProfileJson mProfile = null;

    private boolean mLiveStreamActive = false;

    /**
     * Compared by reference in updateLiveScoring. Null forces the first salary list build.
     */
    private SlateJson mliveScoringSlate = null;
    private List<SalaryInfo> mLiveScoringSalaries = null;
    

// Recyclerview stuff
    // Swiping a message right or left reacts to it.
    ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Dragging is disabled: the callback allows only left and right swipes, and moves are
            // refused.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {

            try {

                if (viewHolder instanceof ChatAdapter.MessageViewHolder) {

                    // ItemTouchHelper.LEFT is 4, so a left swipe is a thumbs-down and a right
                    // swipe a thumbs-up. The row is then rebound so its normal look returns.
                    boolean thumbsUp = swipeDir != 4;

                    mChatAdapter.handleMessageReaction(viewHolder, thumbsUp);
                    mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                }
            } catch (Exception ex){
                UtilityHelper.report(ex);
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            try {
                
                if(viewHolder instanceof ChatAdapter.MessageViewHolder &&
                        ((ChatAdapter.MessageViewHolder)viewHolder).mMessage != null){
                    if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                        // fade in a green or red background as the message is swiped.
                        int width = recyclerView.getWidth();
                        // Worked example: a right swipe of half the width gives 0.5, alpha 127 and
                        // color 0x7F008709. The byte cast turns values above 127 negative, but
                        // shifting left by 24 drops the sign-extended bits, so 200 still lands as
                        // 0xC8 in the top byte.
                        float percentDx = Math.abs(dX) / width;

                        byte alpha = (byte) (255 * percentDx);

                        int color = dX > 0 ? 0xFF008709 : 0xFFFF3333;
                        color &= 0x00FFFFFF;
                        color |= (alpha << 24);

                        viewHolder.itemView.setBackgroundColor(color);

                    }else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        // When the row settles back to idle, rebinding it resets the tinted
                        // background.
                        mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    }
                }
            } catch (Exception ex){
                UtilityHelper.report(ex);
            }
            
            // super still runs after the tint so the helper moves the row with the finger.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Only message rows can be swiped. Any other row type returns no directions.
            if(!(viewHolder instanceof ChatAdapter.MessageViewHolder)) {
                return 0;
            }

            return super.getSwipeDirs(recyclerView, viewHolder);
        }
    });

    private void setUpTabs(){
        final TextView tvChatTab = getView().findViewById(R.id.tvChatTab);
        final View vChatIndicator = getView().findViewById(R.id.vChatIndicator);
        final TextView tvLiveScoringTab = getView().findViewById(R.id.tvLiveScoringTab);
        final View vLiveScoringIndicator = getView().findViewById(R.id.vLiveScoringIndicator);
        final TextView tvPerfectLineupTab = getView().findViewById(R.id.tvPerfectLineupTab);
        final View vPerfectLineupIndicator = getView().findViewById(R.id.vPerfectLineupIndicator);

        final LinearLayout llChat = getView().findViewById(R.id.llChat);
        final LinearLayout llLiveScore = getView().findViewById(R.id.llLiveScore);
        final LinearLayout llPerfectLineup = getView().findViewById(R.id.llPerfectLineup);

        final TextView tvTab1 = getView().findViewById(R.id.tvTab1);
        final TextView tvTab2 = getView().findViewById(R.id.tvTab2);

        final LinearLayout llLeaderboardContent = getView().findViewById(R.id.llLeaderboardContent);
        final LinearLayout llPlayByPlayContent = getView().findViewById(R.id.llPlayByPlayContent);

        // The perfect-lineup adapter and both live scoring lists are filled once at start. After
        // that, the poll keeps live scoring current.
        updatePerfectAdapter();
        updateLiveScoring();
    }

    private void openLiveScoringTab(){

        final TextView tvChatTab = getView().findViewById(R.id.tvChatTab);
        final View vChatIndicator = getView().findViewById(R.id.vChatIndicator);
        final TextView tvLiveScoringTab = getView().findViewById(R.id.tvLiveScoringTab);
        final View vLiveScoringIndicator = getView().findViewById(R.id.vLiveScoringIndicator);
        final TextView tvPerfectLineupTab = getView().findViewById(R.id.tvPerfectLineupTab);
        final View vPerfectLineupIndicator = getView().findViewById(R.id.vPerfectLineupIndicator);

        final LinearLayout llChat = getView().findViewById(R.id.llChat);
        final LinearLayout llLiveScore = getView().findViewById(R.id.llLiveScore);
        final LinearLayout llPerfectLineup = getView().findViewById(R.id.llPerfectLineup);

        // The live tab gets white text and a blue bar, while the chat and perfect-lineup tabs are
        // dimmed with black bars.
        tvLiveScoringTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));
        vLiveScoringIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));

        tvChatTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
        vChatIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));


        tvPerfectLineupTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));
        vPerfectLineupIndicator.setBackgroundColor(getResources().getColor(R.color.fscLineStar_black));

        llChat.setVisibility(View.GONE);
        llLiveScore.setVisibility(View.VISIBLE);
        llPerfectLineup.setVisibility(View.GONE);

        // The slate controls are rebuilt and the list refreshed each time the tab opens, so they
        // reflect the currently selected slate.
        createLiveScoringControls();
        updateLiveScoring();
        scrollLiveScoreControls();
    }
    
    private void handleBigPlayContent(){
        final TextView tvEmpty = getView().findViewById(R.id.tvEmptyBigPlay);
    }

    private void openPlayByPlayTab(){
        final TextView tvTab2 = getView().findViewById(R.id.tvTab2);
        final TextView tvTab1 = getView().findViewById(R.id.tvTab1);

        final LinearLayout llLeaderboardContent = getView().findViewById(R.id.llLeaderboardContent);
        final LinearLayout llPlayByPlayContent = getView().findViewById(R.id.llPlayByPlayContent);

        // Play-by-play becomes the filled tab and the leaderboard tab loses its background. Then
        // the content panels are swapped.
        tvTab2.setTextColor(getResources().getColor(R.color.fscLineStar_white));
        tvTab1.setTextColor(getResources().getColor(R.color.fscLineStar_blue));

        tvTab2.setBackgroundResource(R.drawable.live_score_button_fill);
        tvTab1.setBackgroundResource(0);

        llLeaderboardContent.setVisibility(View.GONE);
        llPlayByPlayContent.setVisibility(View.VISIBLE);

        handleBigPlayContent();
    }

    private void endListRefresh(boolean refetch){
        try {

            SwipeRefreshLayout swipeView = getView().findViewById(R.id.swipeRefreshSalaries);
            // Stops the swipe-refresh spinner. Any exception, such as a missing view, is printed
            // and ignored.
            swipeView.setRefreshing(false);
        } catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void beginListRefresh(){
        try {
            SwipeRefreshLayout swipeView = getView().findViewById(R.id.swipeRefreshSalaries);
            boolean isRefreshing = swipeView.isRefreshing();

            // Sets refreshing only when the spinner is not already running.
            if(!isRefreshing) {
                swipeView.setRefreshing(true);
            }

        } catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
