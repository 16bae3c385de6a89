/*
 * Shows a live chat conversation for the selected sport period, scoped to one player when a
 * SalaryInfo is set, or period-wide when it is null. The lifecycle runs onViewCreated, then
 * onFragmentStart, setupStart and initChatSetup, which build the reversed message list, the
 * adapter, the swipe-to-react helper and the input listeners. onResume starts a Handler loop that
 * polls the conversation every 6 seconds, and live scoring events too when no player is set;
 * onPause stops it. Sending runs sendMessage, checkForChatUserCreated, validateMessage and
 * sendChatMessage, which throttles and then refreshes the conversation. The host interface
 * callbacks are stubs, so the fragment refreshes itself.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.ScoreEnteredStatus;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.ChatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.GameInfoJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlayerDetailsChatFragment extends Fragment implements MainFragmentInterface {

    /**
     * Sets the player scope. Call it before the view is created so the first poll passes that
     * player's id; a null info means the period-wide chat, which also turns on live score events
     * in the poll.
     */
    public void initializeFrag(SalaryInfo info) {
        mSalaryInfo = info;
    }

    /**
     * Resolves the player from the currently selected period; when no period is selected the scope
     * becomes null, which gives the period-wide chat.
     */
    public void initializeFrag(int playerId) {
        mSalaryInfo = PlayerDatabase.getInstance().getSelectedPeriod() != null ? PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(playerId) : null;
    }

    /**
     * The fragment opts out of the host's filter, search, banner and offset features by returning
     * false, zero or null from these getters.
     */
    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    /**
     * Reports not ready even after layout; readiness for polling is tracked separately in
     * mFragmentLayoutReady.
     */
    @Override
    public boolean isFragmentReady() {
        return false;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    /**
     * Every host callback from here through onSportsPopulated has an empty body or returns null;
     * new data reaches the chat only through the polling loop.
     */
    @Override
    public void setSearchToggled() {

    }

    @Override
    public void onOptionSelected(int index) {

    }

    public void onBannersUpdated() {

    }

    public void onPeriodPopulated() {

    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public void onFiltersCleared() {

    }

    public void onFragmentPaused() {

    }

    @Override
    public void onFileLocationReceived(Uri uri) {

    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> list, boolean forceScroll, boolean forceRefresh) {
    }

    public void onPeriodChanged() {
    }

    public void onSportChanged() {
    }

    public void onBottomButtonMiniClicked() {

    }

    public void onSalaryQueryComplete() {

    }

    public void onUsersLineupsRetrieved() {

    }

    public void onSalaryValuesUpdated(SalaryInfo player) {
    }

    public void onSalaryUpdateTick() {

    }

    public void onNewsItemsUpdated(NavItemEnum nav) {
    }

    public void onTopScoresUpdated() {

    }

    public void createNewLineupSet() {

    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> list) {

    }

    public void onBetTypeFilterChanged() {

    }

    public void onPropQueryComplete() {

    }

    public void onSalaryDetailsUpdated() {

    }

    public void onViewModeUpdated(int newMode) {

    }

    public void onPlayerLoveHateChanged() {

    }

    public void onPositionFilterChanged() {

    }

    public void onMostLovedOrHatedUpdated(boolean loved) {

    }

    public void onBottomButtonClicked() {

    }

    public void onPropListUpdated(List<SportPropWagerJson> odds) {

    }


    public void onLineupsListUpdated(List<Lineup> lineups) {
    }

    public void onLineupGenerationCompleted() {

    }

    public void onRefreshComplete() {

    }

    public void onRefreshStarted() {

    }

    public void onSalaryDataUpdated() {

    }

    public void onSlateChanged(SlateJson updatedSlate) {

    }

    public void onSortModeUpdated() {

    }

    public void onSportsPopulated() {

    }

    /**
     * Created in initChatSetup; the click, scroll and layout listeners and the polling callbacks
     * dereference it, so they rely on setup having completed.
     */
    private ChatAdapter mChatAdapter = null;

    /**
     * Null until the first successful fetch. While null the fetch asks for the full conversation
     * and the empty text reads "Fetching"; later responses are merged into this same object.
     */
    private ChatConversationJson mConversation = null;
    /**
     * Captured in setupStart; while null, updateConversation returns at once and no chat setup is
     * done.
     */
    private SportPeriod mSportPeriod = null;
    private SalaryInfo mSalaryInfo = null;

    private LinearLayoutManager layouManager;
    /**
     * Laid out in reverse, so adapter position 0 is the newest message, drawn at the bottom.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * Replaced on every startRepeatingTask; the updater reposts itself only while this is
     * non-null.
     */
    private Handler mHandler;
    /**
     * Prevents overlapping conversation requests between the 6-second poll and the refresh after a
     * send; it is cleared on both completion and failure.
     */
    private boolean mConversationPending = false;

    /**
     * The current user's chat identity, used to stop replies to one's own messages; refreshed
     * after a username is created.
     */
    private ChatUserJson mMyChatUser = null;

    private SportType mSport = SportType.None;
    private PositionFilter mSelectedFilter = null;

    /**
     * One-shot flag so the off-screen last-read check runs only on the first layout that has
     * items.
     */
    private boolean mFirstItemLayoutComplete = false;
    /**
     * Cached visibility of the scroll-to-last button, so the view is touched only on change; the
     * scroll listener hides the button only while this is true.
     */
    private boolean mLastScrollButtonVis = false;
    private boolean mLastBigPlayButtonVis = false;
    /**
     * Starts as a value no caller passes, so the first updateEmptyText call, with null or with
     * text, always updates the views.
     */
    private String mLastEmptyText = "!";
    /**
     * Set once the loading spinner has been hidden, so later responses skip that step.
     */
    private boolean mProgHidden = false;

    /**
     * Last live-score list handed to the adapter; only its size is compared to detect changes.
     */
    private List<LiveScoreEventJson> _cachedEvents = new ArrayList<>();
    private int scrollIndexLiveScore = -1;
    private int scrollIndexPerfectLineup = -1;
    /**
     * Set in onFragmentStart before setupStart runs, so onResume polls even if setup returned
     * early; the poll then exits at once because the period is null.
     */
    private boolean mFragmentLayoutReady = false;

    /**
     * Captured in onCreateView and used for toasts, system services and web requests.
     */
    Context mContext = null;

    private RecyclerView rvChatConversation = null;

    /**
     * Must be called before initChatSetup runs; the given listener then replaces the default focus
     * handling of the message box.
     */
    public void setEditTextListener(View.OnFocusChangeListener messageListener) {
        mMessageListener = messageListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_chat_frag, container, false);
        mContext = this.getContext();

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("ChatFragmentActivity", "OnStart Called");

        getView();
        // Setup is started from onViewCreated so the inflated view is available to every
        // findViewById call that follows.
        this.onFragmentStart();
    }

    /**
     * Finds the list, marks the layout ready and runs setup. Any exception is reported instead of
     * crashing the host activity.
     */
    public void onFragmentStart() {
        try {
            Log.d("ChatFrag", "On view created");
            getView();
            this.rvChatConversation = getView().findViewById(R.id.rvChatConversation);
            Log.d("ChatFrag", "layout ready");

            this.mFragmentLayoutReady = true;

            if (getView() != null) {
                Log.d("ChatFrag", "Start setups");

                setupStart();
            }

            this.fragmentIsReady();

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    private void fragmentIsReady() {
    }

    /**
     * Stops and then restarts the poll so only one updater stays scheduled, then checks the
     * highest message id the adapter has seen.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            if (this.mFragmentLayoutReady) {
                // Before the first fetch returns, the empty panel tells the user the conversation
                // is loading.
                if (mConversation == null)
                    updateEmptyText("Fetching Conversation...");

                stopRepeatingTask();
                startRepeatingTask();

                int highestMsgId = this.mChatAdapter != null ? this.mChatAdapter.getHighestMessageIdSeen() : 0;
                if (highestMsgId <= 0) {
                    if (this.mSportPeriod != null && this.mConversation != null) {
                        SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(this.mConversation.Topic.Id);
                    }
                }
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Each run fetches the conversation and, unless scoring messages are hidden in preferences or
     * a player scope is set, the live score events. The finally block reposts after 6000 ms, so an
     * exception does not end the loop; only stopRepeatingTask or a null handler does.
     */
    private Runnable mConversationUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                updateConversation(false);
                if (!PrefSingleton.getInstance().getHideScoringEventMessages()) {
                    if (mSalaryInfo == null) {
                        updateLiveScoreEvents();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (mHandler != null) {
                    mHandler.postDelayed(mConversationUpdater, 6000);
                }
            }
        }
    };

    /**
     * Removes the pending updater so no requests are made while the fragment is not visible.
     */
    @Override public void onPause() {
        this.stopRepeatingTask();
        Log.d("ChatFrag", "Paused");
        super.onPause();
    }

    /**
     * Needs a selected period; without one it logs and leaves the fragment without an adapter. It
     * also turns off the show-voters preference when the profile's server setting disallows voter
     * names.
     */
    private void setupStart() {
        getView();

        mSportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        if (mSportPeriod == null) {
            Log.i("FSC", "Error: In ChatActivity without a selected period.");
            return;
        }

        mSport = mSportPeriod.getSport();
        mProfile = PlayerDatabase.getInstance().getUserProfile();
        mMyChatUser = mProfile != null ? mProfile.getChatUser() : null;
        if (mProfile != null) {
            if (!mProfile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames)) {
                PrefSingleton.getInstance().setShowChatVoters(false);
            }
        }

        initChatSetup();
    }

    /**
     * Accepts names of 4 to 12 characters inclusive: "abc" fails and "abcd" passes; 13 characters
     * fail. A missing conversation fails first.
     */
    private boolean validateUserName(String userName) {

        if (mConversation == null) {
            Toast.makeText(mContext, "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (userName == null || userName.length() < 4) {
            Toast.makeText(mContext, "Username must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;

        } else if (userName.length() > 12) {
            Toast.makeText(mContext, "Username must be less than 12 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Accepts messages of 4 to 700 characters inclusive, after first requiring a loaded
     * conversation.
     */
    private boolean validateMessage(String message) {

        if (mConversation == null) {
            Toast.makeText(mContext, "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (message == null || message.length() < 4) {
            Toast.makeText(mContext, "Message must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;

        } else if (message.length() > 700) {
            Toast.makeText(mContext, "Message must be less than 700 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override public void onStart() {
        super.onStart();
    }

    /**
     * The new Handler binds to the calling thread's looper, the main thread here. The first poll
     * runs synchronously, and that run schedules the following ones.
     */
    void startRepeatingTask() {
        Log.i("FSC", "startRepeatingTask");
        try {
            mHandler = new Handler();
            mConversationUpdater.run();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes only callbacks posted to the current handler, which is why onResume calls this
     * before a new handler replaces it.
     */
    public void stopRepeatingTask() {
        Log.i("FSC", "stopRepeatingTask");
        try {
            if (mHandler != null) {
                mHandler.removeCallbacks(mConversationUpdater);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the input, send, new-message banner and scroll-to-last views, then builds the layout
     * manager, scroll listener, adapter and swipe helper. It requires mSportPeriod to be set.
     */
    private void initChatSetup() {
        final EditText etSendText = getView().findViewById(R.id.etSendText);
        final ProgressBar pbLoading = getView().findViewById(R.id.pbChatLoading);
        ImageView ivSendMessage = getView().findViewById(R.id.ivSendMessage);
        final LinearLayout llNewMessages = getView().findViewById(R.id.llNewMessages);
        LinearLayout llScrollToLast = getView().findViewById(R.id.llScrollToLast);
        final TextView tvNewMessages = getView().findViewById(R.id.tvNewMessages);

        this.rvChatConversation = getView().findViewById(R.id.rvChatConversation);

        // Takes the first position filter of the sport, so that list must not be empty.
        mSelectedFilter = (PositionFilter) this.mSportPeriod.getSportDescription().getPositionFilters().get(0);
        this.mLiveScoringVisible = false;

        // Scrolls to the position after the last-read index, clamped to that index when it would
        // pass the end: last read 5 with 6 items gives 6, which is 6 or more, so 5 is used.
        llScrollToLast.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                try {
                    int lastReadMsgIdx = PlayerDetailsChatFragment.this.mChatAdapter.getLastReadMsgIdx();
                    int itemCount = PlayerDetailsChatFragment.this.mChatAdapter.getItemCount();
                    int nextViewed = lastReadMsgIdx + 1;
                    if (nextViewed >= itemCount) {
                        nextViewed = lastReadMsgIdx;
                    }

                    mLayoutManager.smoothScrollToPosition(rvChatConversation, null, nextViewed);

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        // Position 0 is the newest message in the reversed layout; the banner hides and the
        // adapter is told the user is at the bottom.
        llNewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                llNewMessages.setVisibility(View.GONE);
                mChatAdapter.setScrolledAtBottom(true);
            }
        });

        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                sendMessage(etSendText);
            }
        });

        // The keyboard's send action does the same as tapping the send icon, and consumes only
        // that action.
        etSendText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int field, KeyEvent event) {
                if (field == EditorInfo.IME_ACTION_SEND) {
                    sendMessage(etSendText);
                    return true;
                }

                return false;
            }
        });

        etSendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                if (cs != null && cs.length() > 0) {
                    // User is typing
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The default focus handler scrolls to the newest message 500 ms after focus, once the
        // keyboard has had time to appear, and hides the keyboard when focus leaves the box.
        if (this.mMessageListener != null) {
            etSendText.setOnFocusChangeListener(this.mMessageListener);
        } else {
            etSendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {

                    if (hasFocus) {
                        rvChatConversation.postDelayed(new Runnable() {
                            @Override public void run() {
                                if (mChatAdapter.getItemCount() > 0)
                                    rvChatConversation.scrollToPosition(0);
                            }
                        }, 500);

                    } else {
                        InputMethodManager im = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(etSendText.getWindowToken(), 0);
                    }
                }
            });
        }

        // Runs the normal layout, then on the first pass that has items checks whether the
        // last-read message is on screen.
        mLayoutManager = new LinearLayoutManager(this.mContext) {
            @Override
            public void onLayoutChildren(final RecyclerView.Recycler recycler, final RecyclerView.State state) {

                super.onLayoutChildren(recycler, state);

                if (!PlayerDetailsChatFragment.this.mFirstItemLayoutComplete) {
                    if (PlayerDetailsChatFragment.this.mChatAdapter.getItemCount() > 0) {
                        PlayerDetailsChatFragment.this.mFirstItemLayoutComplete = true;

                        int lastMsgId = PlayerDetailsChatFragment.this.mChatAdapter.getLastReadMsgIdx();
                        // Index 0 is skipped, since it is the newest message and needs no button.
                        // With positions 0 to 7 visible and last read at 12, the button is shown.
                        if (lastMsgId > 0) {
                            // The last-read index is already an adapter position, as in the scroll
                            // listener and the scroll-to-last button.
                            int lastMsgIdx = lastMsgId;
                            int lastVisible = this.findLastVisibleItemPosition();
                            int firstVisible = this.findFirstVisibleItemPosition();
                            if (lastMsgIdx > lastVisible || lastMsgIdx < firstVisible) {
                                // Last read message is off screen, offer the scroll-to-last button
                                setScrollToLastButtonVisible(true);
                            }
                        }

                        this.findFirstVisibleItemPosition();

                    }
                }
            }
        };

        // Reverse layout plus stack-from-end keeps the list anchored to the bottom, with position
        // 0 newest.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);

        rvChatConversation.setLayoutManager(mLayoutManager);

        // When scrolling stops, the scroll-to-last button hides once the last-read index lies from
        // the first visible position through that plus the child count; first 10 with 8 children
        // covers 10 to 18. Every state change also records the time and whether position 0 is
        // first visible.
        rvChatConversation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                try {
                    int children = mLayoutManager.getChildCount();
                    int firstVisiblePos = mLayoutManager.findFirstVisibleItemPosition();

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Hide Scroll to Last Button
                        if (mLastScrollButtonVis) {
                            int lastMsgId = mChatAdapter.getLastReadMsgIdx();

                            if (lastMsgId > 0) {
                                if (lastMsgId >= firstVisiblePos && lastMsgId <= (firstVisiblePos + children)) {
                                    setScrollToLastButtonVisible(false);
                                }
                            }
                        }
                    }

                    // This timestamp lets updateChatAdapter hold off auto-scrolling for 750 ms
                    // after the user scrolls.
                    mLastScrollTime = new Date();
                    int firstVisible = mLayoutManager.findFirstVisibleItemPosition();
                    boolean atBottom = firstVisible == 0;
                    mChatAdapter.setScrolledAtBottom(atBottom);
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }
        });

        mChatAdapter = new ChatAdapter();
        mChatAdapter.setCallback(new ChatAdapter.ShowCreateUserDialog() {
            @Override
            public void onShowCreateDialog() { PlayerDetailsChatFragment.this.showCreateUserDialog(); }
            // Only subscribed profiles may reply, and not to their own messages. The sender's name
            // is appended as "@Name ", after a space unless the text already ends in one: "hi"
            // becomes "hi @Sam ". The keyboard opens 200 ms after focus is requested.
            @Override
            public void onAddReply(ChatMessageJson message) {
                try {
                    if (mProfile != null && mProfile.isSubscribed()) {
                        if (message != null && mConversation != null && mMyChatUser != null) {
                            if (mMyChatUser.Id == message.ChatUserId) {
                                Toast.makeText(mContext, "You can't tickle yourself silly!", Toast.LENGTH_LONG).show();
                                return;
                            }

                            ChatUserJson user = mConversation.getUser(message.ChatUserId);
                            if (user != null) {
                                Editable ed = etSendText.getText();
                                String toAdd = ed != null ? ed.toString() : null;
                                if (toAdd != null && toAdd.length() > 0) {
                                    String lastSymbol = toAdd.substring(toAdd.length() - 1);
                                    if (!lastSymbol.equals(" ")) {
                                        etSendText.append(" ");
                                    }
                                }

                                toAdd = String.format("@%s ", user.Name);
                                etSendText.append(toAdd);
                                etSendText.requestFocus();

                                etSendText.postDelayed(new Runnable() {
                                    @Override public void run() {
                                        InputMethodManager im = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                                        im.showSoftInput(etSendText, 0);
                                    }
                                }, 200);

                            } else {
                                Toast.makeText(mContext, "User was not found.", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(mContext, "Unexpected error.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(mContext, "You must be a LineStar member to reply to a message.", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // One gives "1 New Message" and 3 gives "3 New Messages"; zero or fewer hides the
            // banner.
            @Override
            public void onNewMessageCountChanged(final int updatedCount) {
                try {
                    if (updatedCount > 0) {
                        if (updatedCount > 1) {
                            tvNewMessages.setText(String.format("%d New Messages", updatedCount));
                        } else {
                            tvNewMessages.setText(String.format("%d New Message", updatedCount));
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

        rvChatConversation.setAdapter(this.mChatAdapter);

        // The spinner stays visible until the first conversation response hides it, through
        // updateChatAdapter or updateConversation.
        pbLoading.setVisibility(View.VISIBLE);
        this.touchHelper.attachToRecyclerView(rvChatConversation);
    }

    private boolean mLiveScoringVisible = false;

    /**
     * Rows can be swiped left or right but not dragged. Only message rows are swipeable;
     * getSwipeDirs returns 0 for all other view types.
     */
    ItemTouchHelper touchHelper = new ItemTouchHelper(
            new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                    return false;
                }

                @Override
                public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

                    if (viewHolder instanceof ChatAdapter.MessageViewHolder)
                        return super.getSwipeDirs(recyclerView, viewHolder);

                    return 0;
                }

                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

                    try  {
                        if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                            // Any direction other than LEFT counts as right. The row is then
                            // rebound so it returns to place after the swipe.
                            boolean isRight = i != ItemTouchHelper.LEFT;
                            mChatAdapter.handleMessageReaction(viewHolder, isRight);
                            mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        }
                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }
                }

                // While swiping, the row background is tinted with alpha proportional to the
                // distance swiped: 540 px of a 1080 px width gives 0.5, alpha 127, color
                // 0x7F008709 for a right swipe. Back at idle the row is rebound to clear the tint.
                @Override
                public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX,
                                        float dY, int actionState, boolean isCurrentlyActive) {

                    try {

                        if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                            ChatAdapter.MessageViewHolder msgViewHolder = (ChatAdapter.MessageViewHolder)viewHolder;
                            if (msgViewHolder.mMessage != null) {

                                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                                    float absDx = Math.abs(dX);
                                    float width = recyclerView.getWidth();
                                    float percent = absDx / width;
                                    int alpha = (int) (percent * 255.0f);

                                    // Green when swiping right, red when swiping left
                                    int color = (dX > 0.0f)
                                            ? 0x008709
                                            : 0xFF3333;

                                    // Shifts the 0 to 255 alpha into the top byte and ORs it with
                                    // the 24-bit RGB value to form an ARGB color.
                                    int end = (alpha << 24);
                                    int alphaColor = end | color;

                                    viewHolder.itemView.setBackgroundColor(alphaColor);

                                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                                    mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                                }
                            }
                        }

                    } catch (Exception ex) {
                        UtilityHelper.report(ex);
                    }

                    // The superclass call still draws the row's translation after the tint is
                    // applied.
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            });

    /**
     * Collects "Away vs Home" labels for games that are in progress and have a stream link longer
     * than 2 characters; exceptions while walking the games are reported.
     */
    private void updateLiveScoringAndLiveVideoView() {

        if (mSportPeriod == null)
            return;

        List<String> videoGameStreams = new ArrayList<>();

        try {
            for (GameInfo game: mSportPeriod.getGameInfoList()) {
                GameInfoJson json = game.getGameJson();
                if (json != null) {
                    if (json.StreamLink != null && json.StreamLink.length() > 2) {
                        ScoreEnteredStatus status = game.getScoreStatus();
                        if (status == ScoreEnteredStatus.InProgress) {
                            String vs = String.format("%s vs %s", json.mAwayTeam, json.mHomeTeam);
                            videoGameStreams.add(vs);
                        }
                    }
                }

                game.getHasGameStarted();
            }
        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    /**
     * Touches the view only when the requested state differs from the cached one.
     */
    private void setScrollToLastButtonVisible(boolean visible) {

        if (mLastScrollButtonVis != visible) {
            mLastScrollButtonVis = visible;
            LinearLayout llScrollToLast = getView().findViewById(R.id.llScrollToLast);
            llScrollToLast.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Checks run in order: chat user and account status, which may open the create dialog; a quick
     * length check that rejects 3 characters or fewer; then validateMessage. The input stays
     * disabled until sendMessageSuccess or sendMessageFailed re-enables it.
     */
    private void sendMessage(final EditText etSendText) {

        if (!checkForChatUserCreated()) {
            return;
        }
        final Editable text = etSendText.getText();
        if (text == null || text.length() <= 3) {
            ((MainActivity)getActivity()).showCustomToast("Message was too short.");
            return;
        }

        String message = text.toString();
        if (this.validateMessage(message)) {
            etSendText.setEnabled(false);
            sendChatMessage(message, null);
        }
    }

    /**
     * A removeInMs of zero or less leaves the error showing; otherwise it hides after that delay.
     */
    private void showError(final String error, int removeInMs) {
        TextView tvError = getView().findViewById(R.id.tvError);
        tvError.setText(error);
        tvError.setVisibility(View.VISIBLE);

        if (removeInMs > 0) {
            tvError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvError.setVisibility(View.GONE);
                }
            }, removeInMs);
        }
    }

    /**
     * The work is posted 10 ms later on the list view, so it runs after the current call has
     * returned and the adapter change is queued. It hides the spinner on the first
     * conversation-driven update, toggles the empty panel and decides whether to scroll to the
     * newest message.
     */
    private void updateChatAdapter(final boolean forceScroll, final boolean fromGetConversation) {
        try {

            rvChatConversation.postDelayed(new Runnable() {
                @Override public void run() {
                    try {
                        if (!mProgHidden && fromGetConversation) {
                            mProgHidden = true;
                            ProgressBar pbLoading = getView().findViewById(R.id.pbChatLoading);
                            pbLoading.setVisibility(View.GONE);
                        }

                        int itemCount = mChatAdapter.getItemCount();
                        if (mConversation == null || mConversation.Messages == null || itemCount == 0) {
                            updateEmptyText("This conversation does not have any messages. Write a message to be the first.");
                        } else {
                            updateEmptyText(null);
                        }

                        // Auto scroll when the newest message is showing.
                        int firstVisible = mLayoutManager.findFirstVisibleItemPosition();

                        // Are we not actively scrolling?
                        boolean notRecentlyScrolled = mLastScrollTime == null || ((new Date().getTime() - mLastScrollTime.getTime()) >= 750);
                        boolean atBottom = firstVisible == 0;

                        // Scrolls when forced, or when the newest message is already showing and
                        // the user has not scrolled in the last 750 ms; a scroll 500 ms ago blocks
                        // it.
                        if (forceScroll || (atBottom && notRecentlyScrolled)) {
                            if (mChatAdapter.getItemCount() > 0)
                                rvChatConversation.scrollToPosition(0);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 10);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null shows the list and hides the empty panel; any text hides the list and shows the text. A
     * call with the same value as last time does nothing.
     */
    private void updateEmptyText(String text) {
        if (mLastEmptyText != text) {
            mLastEmptyText = text;

            RelativeLayout layout = getView().findViewById(R.id.rlChat);
            RecyclerView rvConversation = getView().findViewById(R.id.rvChatConversation);
            LinearLayout llEmptyMessages = getView().findViewById(R.id.llEmptyMessages);

            if (text == null) {
                llEmptyMessages.setVisibility(View.GONE);
                rvConversation.setVisibility(View.VISIBLE);
                layout.setVisibility(View.VISIBLE);
                TextView tvEmptyText = getView().findViewById(R.id.tvEmptyText);
                tvEmptyText.setVisibility(View.GONE);
            } else {
                TextView tvEmptyText = getView().findViewById(R.id.tvEmptyText);
                tvEmptyText.setText(text);
                tvEmptyText.setVisibility(View.VISIBLE);
                llEmptyMessages.setVisibility(View.VISIBLE);
                layout.setVisibility(View.GONE);
                rvConversation.setVisibility(View.GONE);
            }
        }
    }

    private Date mLastScrollTime = null;
    /**
     * While true, the poll and in-flight response callbacks drop their work.
     */
    private boolean mChangingSports = false;

    /**
     * Only baseball, football, hockey, basketball and college football fetch events. A null result
     * or a failure leaves the current events as they are.
     */
    private void updateLiveScoreEvents() {
        if (mChangingSports)
            return;

        switch (mSport) {
            case Baseball:
            case Football:
            case Hockey:
            case Basketball:
            case CollegeFootball:
                break;
            default:
                return;
        }

        WebRequests.GetLiveScoreEvents(mContext, mSportPeriod, new WebRequests.WebRequestCallback<List<LiveScoreEventJson>>() {
            @Override
            public void onCompleted(List<LiveScoreEventJson> events) {
                try {
                    if (mChangingSports || events == null)
                        return;

                    // For college football, events whose game is not in this period are dropped,
                    // and each game id is looked up once. With events for games 7, 7 and 9 where 7
                    // is unknown, both 7s are removed and 9 stays.
                    if (mSport == SportType.CollegeFootball) {
                        List<Integer> allGameIds = new ArrayList<>();
                        List<Integer> missingIds = new ArrayList<>();
                        List<LiveScoreEventJson> copy = new ArrayList<>(events);

                        // Hide events for games that aren't part of this period
                        for (LiveScoreEventJson event: copy) {
                            if (allGameIds.contains(event.GameId)) {
                                if (missingIds.contains(event.GameId)) {
                                    events.remove(event);
                                }
                                continue;
                            }

                            allGameIds.add(event.GameId);

                            if (mSportPeriod.getGameInfoByGameId(event.GameId) == null) {
                                missingIds.add(event.GameId);
                                events.remove(event);
                            }
                        }
                    }

                    // Change is detected by count alone. A new count replaces the cache and
                    // refreshes the adapter without forcing a scroll, but only once a conversation
                    // exists.
                    if (_cachedEvents.size() != events.size()) {
                        _cachedEvents = events;
                        mChatAdapter.setLiveScoreActions(events);
                        if (mConversation != null) {
                            updateChatAdapter(false, false);
                        }
                    }

                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }
            }

            @Override
            public void onFailed(Exception error) {

            }
        });
    }

    /**
     * Asks for the full conversation when none is loaded and for an update otherwise, with player
     * id 0 when unscoped. It returns without a request while another is pending, when no period is
     * set, or while sports are changing.
     */
    private void updateConversation(final boolean forceScroll) {

        Log.d("ChatFrag", "First conversation request");

        if (mConversationPending || mSportPeriod == null || mChangingSports)
            return;

        SalaryInfo info = this.mSalaryInfo;
        final int playerId = info != null ? info.getPlayerId() : 0;

        final boolean requestFullConversation = mConversation == null ? true : false;

        mConversationPending = true;
        WebRequests.GetChatConversation(
            mContext,
            mSportPeriod.getSport(),
            mSportPeriod.getID(),
            playerId,
            requestFullConversation,
            new WebRequests.WebRequestCallback<ChatConversationJson>() {
                @Override
                public void onCompleted(ChatConversationJson data) {

                    Log.d("ChatFrag", "Made conversation request");

                    mConversationPending = false;
                    if (mChangingSports)
                        return;

                    try {
                        boolean updatedDisplay = false;

                        // Successful Update
                        if (data != null) {
                            boolean hasUpdates = true;
                            if (mConversation == null) {
                                mConversation = data;
                            } else {
                                // The merge returns how many items changed; when that is 0, the
                                // adapter is left alone.
                                int updatedCount = mConversation.updateConversation(data);
                                hasUpdates = updatedCount > 0;
                            }

                            if (hasUpdates) {
                                mChatAdapter.setConversation(mConversation);
                                updatedDisplay = true;
                                // The first load always scrolls to the newest message, as does a
                                // refresh after a send.
                                updateChatAdapter(requestFullConversation || forceScroll, true);
                            }
                        } else {
                            showError("Problem loading conversation.", 6000);
                        }

                        // Hides the spinner when this response changed nothing on screen, so a
                        // first empty or failed load does not spin forever.
                        if (!mProgHidden && !updatedDisplay) {
                            mProgHidden = true;
                            ProgressBar pbLoading = getView().findViewById(R.id.pbChatLoading);
                            pbLoading.setVisibility(View.GONE);
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // After a conversation has loaded, a failed poll is silent; only a failed first
                // load hides the spinner and shows the error.
                @Override
                public void onFailed(Exception error) {
                    mConversationPending = false;
                    if (mConversation == null) {
                        ProgressBar pbLoading = getView().findViewById(R.id.pbChatLoading);
                        pbLoading.setVisibility(View.GONE);
                        showError("Problem loading conversation.", 6000);
                    }
                }
            });
    }

    /**
     * Blocks a second create-user request while one is in flight; it is cleared on both success
     * and failure.
     */
    private boolean mCreatePending = false;

    /**
     * Builds and shows the username dialog. Its views are looked up only after show(), since an
     * AlertDialog creates its content on show. The keyboard opens 500 ms later.
     */
    private void showCreateUserDialog() {
        View dialogView= View.inflate(getActivity(), R.layout.dialog_createchatuser, null);
        final AlertDialog dialog = new AlertDialog.Builder(this.mContext)
            .setView(dialogView)
            .setTitle("")
            .create();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        dialog.show();

        TextView tvSetUserName = dialog.findViewById(R.id.tvSetUserName);
        final EditText etUserName = dialog.findViewById(R.id.etUserName);
        // Rejects any insertion once the field already holds 12 characters, and strips everything
        // but letters and digits: typing "a_b" yields "ab".
        etUserName.setFilters(new InputFilter[]{
            new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                    int matchCount = 0;

                    if (dest != null) {
                        matchCount = dest.length();
                    }

                    matchCount++;

                    if (matchCount > 12)
                        return "";

                    // Only allow alpha numeric values
                    StringBuilder builder = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        if (isCharAllowed(c))
                            builder.append(c);
                    }

                    return builder;
                }

                private boolean isCharAllowed(char c) {
                    return Character.isLetterOrDigit(c);
                }
            }
        });


        etUserName.postDelayed(new Runnable() {
            @Override public void run() {
                etUserName.requestFocus();
                InputMethodManager im = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                im.showSoftInput(etUserName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);

        tvSetUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setUserName(etUserName, dialog);
            }
        });

        etUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int field, KeyEvent event) {
                if (field == EditorInfo.IME_ACTION_SEND) {
                    setUserName(etUserName, dialog);
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Disables the field while the request runs; createUserName re-enables it on failure.
     */
    private void setUserName(final EditText etUserName, final AlertDialog dialog) {
        String newName = etUserName.getText().toString();
        if (this.validateUserName(newName)) {
            etUserName.setEnabled(false);
            createUserName(newName, etUserName, dialog);
        }
    }

    /**
     * On success the new chat user is stored in the profile and mMyChatUser is refreshed, then the
     * keyboard is hidden and the dialog closed. On failure the server's error, or a default
     * message, is shown and the field is re-enabled.
     */
    private void createUserName(final String newName, final EditText etUserName, final AlertDialog dialog) {
        if (mCreatePending)
            return;

        mCreatePending = true;
        WebRequests.CreateChatUser(getActivity(), newName, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson data) {

                mCreatePending = false;

                if (data != null && data.getWasSuccess()) {

                    ((MainActivity)getActivity()).showCustomToast(String.format("Success! You are now '%s'.", newName));
                    PlayerDatabase.getInstance().getUserProfile().createChatUser(newName, data.Data);
                    mMyChatUser = PlayerDatabase.getInstance().getUserProfile().getChatUser();

                    View view = dialog.getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    dialog.dismiss();

                } else {
                    String error = data != null ? data.Error : "There was a problem attempting to set the username.";
                    ((MainActivity)getActivity()).showCustomToast(error);
                    etUserName.setEnabled(true);
                }
            }

            @Override
            public void onFailed(Exception error) {
                mCreatePending = false;
                etUserName.setEnabled(true);
                ((MainActivity)getActivity()).showCustomToast("There was a problem with the request to set your name. Please try again shortly.");
            }
        });
    }

    /**
     * Returns true only for a subscribed profile with an active chat user. Without a profile it
     * fails silently; without a chat user it opens the create dialog; banned or suspended accounts
     * get an error.
     */
    private boolean checkForChatUserCreated() {

        NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        ChatUserJson user = null;
        if (profile != null) {
            user = profile.getChatUser();
        }

        if (profile != null) {
            if (!PlayerDatabase.getInstance().getUserProfile().isSubscribed()) {
                UtilityHelper.showCustomToast(getActivity(), "You must be a premium member to participate.");
                return false;
            }

            if (user == null) {
                showCreateUserDialog();

            } else {
                if (user.getIsAccountActive()) {
                    return true;

                } else if (user.getIsAccountBanned()) {
                    sendMessageFailed("Your chat account has been banned, and you are not allowed to post new messages.");

                } else if (user.getIsAccountSuspended()) {
                    sendMessageFailed("Your chat account has been temporarily suspended, and you are not allowed to post new messages at this time.");
                }
            }
        }

        return false;
    }

    /**
     * A null or empty message falls back to a generic error. The input is re-enabled so the user
     * can retry.
     */
    private void sendMessageFailed(String errorMsg) {
        this.showError(errorMsg != null && errorMsg.length() != 0 ? errorMsg : "An Error occured when sending the message.", 6000);
        EditText etSendText = getView().findViewById(R.id.etSendText);
        etSendText.setEnabled(true);
    }

    /**
     * Clears and re-enables the input, vibrates, and hides the keyboard from whichever view has
     * focus.
     */
    private void sendMessageSuccess() {
        EditText etSendText = getView().findViewById(R.id.etSendText);
        etSendText.setText("");
        etSendText.setEnabled(true);

        VibrationHelper.vibratePhone(mContext);

        View view = ((MainActivity)getActivity()).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private boolean mMessagePending = false;
    /**
     * Time of the last send attempt in epoch milliseconds, stamped when the request starts.
     */
    private long mLastSentMessage = 0;
    View.OnFocusChangeListener mMessageListener = null;

    /**
     * Checks run in order: a 2000 ms rate limit, one request at a time, then an open topic. A send
     * at t plus 1500 ms after a send at t is rejected, and failed sends count too because the time
     * is stamped before the request.
     */
    private void sendChatMessage(final String message, final String gifUrl) {
        if (new Date().getTime() - mLastSentMessage < 2000) {
            this.sendMessageFailed("There is a limit of 1 message per 2 seconds.");
            return;
        }

        if (mMessagePending) {
            this.sendMessageFailed("One moment, we're still trying to send the previous message.");
            return;
        }

        if (!mConversation.Topic.isTopicOpen()) {
            this.sendMessageFailed("This conversation has been closed, you can no longer post a message here.");
            return;
        }

        mMessagePending = true;
        mLastSentMessage = new Date().getTime();
        WebRequests.PostChatMessage(mContext, mConversation, message, gifUrl, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson result) {
                mMessagePending = false;

                try {
                    if (result != null && result.getWasSuccess()) {
                        // Forces a scroll to the new message, but if a poll is already pending
                        // this refresh is skipped and the next poll picks it up.
                        updateConversation(true);
                        sendMessageSuccess();

                    } else {
                        sendMessageFailed(result != null ? result.Error : null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailed(Exception error) {
                mMessagePending = false;
                sendMessageFailed(null);
            }
        });

        // The first send subscribes the user to chat replies once, recorded by the chat_autosub
        // preference changing from 0 to 1. This runs whether or not the post succeeds.
        try {
            int autoSubed = PrefSingleton.getInstance().getPreferenceInt("chat_autosub", 0);
            if (autoSubed == 0) {
                PlayerDatabase.getInstance().getUserProfile().subscribeToChatReplies(true);
                PrefSingleton.getInstance().writePreferenceInt("chat_autosub", 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loaded in setupStart; the reply callback requires it to be present and subscribed.
     */
    private NorbeVikUserProfileJson mProfile = null;

}
