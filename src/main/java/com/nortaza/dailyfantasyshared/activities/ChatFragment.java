/*
 * Shows the chat conversation for the selected sport and period and keeps it current. Polling runs
 * every 6 seconds, and live scoring events are also fetched for five sports. updateData decides
 * whether the loaded sport or period is stale, clears the adapter and restarts the poll loop. Each
 * tick of mConversationUpdater calls updateConversation, which fetches the full conversation once
 * and then merges updates into it, and updateChatAdapter then switches between the empty, loading
 * and list views. Flag fields keep overlapping fetches, sends and username creation apart. Most
 * MainFragmentInterface calls are forwarded to the bottom drawer callback once the first layout
 * has happened.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.MainActivity;
import com.nortaza.dailyfantasyshared.MainFragmentInterface;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.BlockedUsersRecyclerAdapter;
import com.nortaza.dailyfantasyshared.adapters.ChatAdapter;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallPlayerSalary;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropWagerJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatFragment extends Fragment  implements MainFragmentInterface {

    /**
     * Sport of the loaded conversation, compared with the selected sport in isResetNeeded.
     * mSportPeriod starts null, so the first isResetNeeded check always asks for a reset whatever
     * this holds.
     */
    private SportType mSport = SportType.None;

    private LinearLayoutManager layouManager;

    /**
     * Built in oneTimeSetup. Lifecycle methods, scroll listeners and callbacks use it without a
     * null check, so onCreateView must have run before any of them.
     */
    private ChatAdapter mChatAdapter = null;
    /**
     * Null until the first fetch succeeds. While null, the next fetch asks for the full
     * conversation; after that, each response is merged into this object rather than replacing it.
     */
    private ChatConversationJson mConversation = null;
    /**
     * Period whose conversation is loaded. While it is null, updateConversation returns without a
     * request, so nothing is fetched until updateData assigns a period.
     */
    private SportPeriod mSportPeriod = null;
    /**
     * True while a GetChatConversation request is in flight. A poll tick that arrives meanwhile
     * returns early instead of starting a second request. Both callbacks clear it.
     */
    private boolean mConversationPending = false;

    /**
     * Chat identity of the current user, set in onCreateView and replaced after a username is
     * created. The reply callback and the settings status tab read it.
     */
    private ChatUserJson mMyChatUser = null;
    /**
     * Set to reverse layout, so adapter position 0 is the newest row and is drawn at the bottom.
     * Every "scroll to newest" in this class therefore targets position 0.
     */
    private LinearLayoutManager mLayoutManager;

    private RecyclerView rvChatConversation = null;
    private ProgressBar pbChatLoading = null;

    private TextView tvNewMessages = null;
    private EditText etSendText = null;
    private ImageView ivSendMessage = null;
    private LinearLayout llScrollToLast = null;
    private LinearLayout llNewMessages = null;

    private TextView tvError = null;

    private LinearLayout llEmptyMessages = null;
    private TextView tvEmptyText = null;
    /**
     * One-shot flag: the check of the first layout for an off-screen last read message runs only
     * on the first layout that has items.
     */
    private boolean mFirstItemLayoutComplete = false;

    /**
     * Cached visibility of the scroll-to-last button. It lets setScrollToLastButtonVisible skip
     * redundant view updates, and the scroll listener reads it to know when to hide the button.
     */
    private boolean mLastScrollButtonVis = false;
    private boolean mLastBigPlayButtonVis = false;

    private String mLastEmptyText = "!";

    /**
     * Last live event list handed to the adapter. Only its size is compared with a new response,
     * and stopRepeatingTask empties it.
     */
    private List<LiveScoreEventJson> _cachedEvents = new ArrayList<LiveScoreEventJson>();


    private int scrollIndexLiveScore = -1;
    private int scrollIndexPerfectLineup = -1;


    /**
     * Set once on the first layout change of the list. isFragmentReady returns it, and it gates
     * most host callbacks.
     */
    private boolean mFragmentLayoutReady = false;
    /**
     * Time of the last scroll-state change. updateChatAdapter skips auto-scrolling to the newest
     * message within 750 ms of it.
     */
    private java.util.Date mLastScrollTime = null;
    /**
     * True from the moment a reset is detected until a period matching the selected sport is
     * adopted. While it is true, fetches are not started and late responses are dropped.
     */
    private boolean mChangingSports = false;

    /**
     * Profile read once in onCreateView. The reply callback uses it to check membership.
     */
    private NorbeVikUserProfileJson mProfile = null;


    private java.util.List<NavigationItem> navigationMenuItems = new ArrayList<>();


       //region Fragment Setup/Destroy


    @Override
    public void onDestroy() {
        super.onDestroy();
        LineStarDialogHelper.closeAllDialogs();
    }

    /**
     * Saves the highest message id seen for the current topic so the last read position survives
     * leaving the screen, then stops polling. The ids are copied into finals before posting, so
     * later changes to the conversation cannot alter what is written.
     */
    @Override
    public void onPause() {
        try {
            if(mConversation != null && mConversation.Topic != null && mConversation.Topic.Id > 0)
            {
                final int highestMsgSeen = mChatAdapter.getHighestMessageIdSeen();
                final int topicId = mConversation.Topic.Id;

                // An id of 0 or less means nothing was seen, and no row is written.
                if(highestMsgSeen > 0) {
                    // The insert is posted to the main looper, so it runs after onPause has
                    // returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            SharedApp.getAppDatabase().chatTopicLastReadDao().insert(topicId, highestMsgSeen);
                        }
                    });
                }
            }
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
        finally {
            // In finally, so polling stops even when saving the read position throws.
            stopRepeatingTask();
        }

        super.onPause();
    }

    /**
     * Returns the host activity's bottom navigation view. It returns null when the fragment is
     * detached, when the host is not MainActivity or when the lookup throws, so callers must check
     * for null.
     */
    private LinearLayout getBottomNav()
    {
        LinearLayout bottomNav = null;
        try {
            MainActivity activity = null;
            FragmentActivity act2 = (FragmentActivity) getActivity();
            if(act2 != null && act2 instanceof MainActivity) {
                activity = (MainActivity)act2;
                bottomNav = activity.getBottomNav();
            }
        }
        catch (Exception err) { err.printStackTrace(); }

        return bottomNav;
    }

    /**
     * Refreshes the bottom bar, lets updateData reset the conversation if the sport or period
     * changed, and restarts the poll loop that onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();

        Log.d("ChatFrag", "Resume called");
        try {


            // Without an initialized player database there is no sport or period to load, so the
            // user is sent back to the splash screen and polling is not started.
            if(!PlayerDatabase.getInstance().isInitialized())
            {
                NavigationHelper.gotoSplashActivity(getActivity());
                return;
            }

            // Hides the filter warning and sets the search bar for the chat screen each time the
            // fragment resumes.
            if(getBottomNav() != null){
                final LinearLayout llFilterWarningTop = getBottomNav().findViewById(R.id.llFilterWarningTop);
                llFilterWarningTop.setVisibility(View.GONE);

                BottomDrawerHelper.updateSearchBar(getContext(), getBottomNav(), false, "Find Players", null, NavItemEnum.Chat, null);
            }

            // May clear the conversation and start polling by itself when the selected sport or
            // period differs from the loaded one.
            updateData();

            // Polling stopped in onPause is restarted here unless a sport change is pending. Any
            // loop updateData already started is stopped first, so only one loop runs.
            if(mConversation == null) {
                Log.d("ChatFrag", "Refreshing chat data1");
                updateEmptyText("Fetching Conversation...", 0, true);
                if(!mChangingSports) {
                    stopRepeatingTask();
                    startRepeatingTask();
                }
            }
            else {
                // A conversation is already loaded, so polling simply resumes and the next tick
                // fetches only updates.
                startRepeatingTask();
            }

            if(mChatAdapter.getHighestMessageIdSeen() <= 0 && mSportPeriod != null && mConversation != null) {
                SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(mConversation.Topic.Id);
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Inflates the layout, caches the user profile and its chat user, and applies the server rule
     * on voter names before any message is bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_chat_frag, container, false);

        mProfile = PlayerDatabase.getInstance().getUserProfile();
        mMyChatUser = mProfile != null ? mProfile.getChatUser() : null;

        // When the server setting forbids showing voter names, the stored preference is forced
        // off, so a value saved earlier cannot show them.
        if(mProfile != null && !mProfile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames))
            PrefSingleton.getInstance().setShowChatVoters(false);

        // Must run before pbChatLoading is used on the next line, because it is what assigns the
        // view fields.
        oneTimeSetup(rootView);

        // The spinner stays visible until updateEmptyText reports a loaded or empty conversation.
        pbChatLoading.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Looks up every view, then wires the click, editor and focus listeners. It builds the
     * reversed layout manager and the adapter with its callbacks, and attaches swipe-to-react. The
     * listeners only read mLayoutManager and mChatAdapter when they fire, after both are assigned
     * below.
     */
    private void oneTimeSetup(View view)
    {

        pbChatLoading = view.findViewById(R.id.pbChatLoading);
        tvNewMessages = view.findViewById(R.id.tvNewMessages);
        rvChatConversation = view.findViewById(R.id.rvChatConversation);

        etSendText = view.findViewById(R.id.etSendText);
        ivSendMessage = view.findViewById(R.id.ivSendMessage);
        llScrollToLast = view.findViewById(R.id.llScrollToLast);
        llNewMessages = view.findViewById(R.id.llNewMessages);

        tvError = view.findViewById(R.id.tvError);

        llEmptyMessages = view.findViewById(R.id.llEmptyMessages);
        tvEmptyText = view.findViewById(R.id.tvEmptyText);

        //region Setup Click Handlers
        llScrollToLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    VibrationHelper.vibratePhone(getActivity());

                    // Scrolls one row past the last read message when such a row exists, and
                    // otherwise to the last read message itself. For example, a last read index of
                    // 10 with 30 items scrolls to 11, and index 29 with 30 items stays at 29, the
                    // last valid position.
                    int scrollIdx = mChatAdapter.getLastReadMsgIdx();
                    int lastIdx = mChatAdapter.getItemCount();
                    int setIdx = scrollIdx + 1 < lastIdx ? scrollIdx + 1 : scrollIdx;

                    mLayoutManager.smoothScrollToPosition(rvChatConversation, null, setIdx);
                } catch (Exception e) {
                    UtilityHelper.report(e);
                }
            }
        });

        llNewMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                // Position 0 is the newest message because the layout is reversed. The adapter is
                // then told the user is at the bottom.
                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);
                llNewMessages.setVisibility(View.GONE);

                mChatAdapter.setScrolledAtBottom(true);
            }
        });

        ivSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());

                sendMessage(etSendText);
            }
        });

        etSendText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's send action posts the message and consumes the event. Other
                // actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    sendMessage(etSendText);
                    return true;
                }
                return false;
            }
        });

        etSendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence != null) {

                    int charCount = charSequence.length();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        etSendText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard. Gaining focus waits 500 ms and then jumps to
                // the newest message, but only when the adapter has items, since scrolling an
                // empty list has no target.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSendText.getWindowToken(), 0);
                } else {
                    // Opened keyboard
                    rvChatConversation.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(mChatAdapter.getItemCount() > 0)
                                rvChatConversation.scrollToPosition(0);
                        }
                    }, 500);
                }
            }
        });
        //endregion


        mLayoutManager = new LinearLayoutManager(getActivity()) {
            // Runs once, on the first layout that has items. If the last read message lies outside
            // the visible rows, the scroll-to-last button is shown. The last read index is already
            // an adapter position, and it is compared with the first and last visible positions.
            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                // super runs first so the visible positions read below belong to this layout pass.
                super.onLayoutChildren(recycler, state);
                if(!mFirstItemLayoutComplete) {
                    if(mChatAdapter.getItemCount() > 0)
                    {
                        mFirstItemLayoutComplete = true;

                        int scrollIdx = mChatAdapter.getLastReadMsgIdx();
                        // An index of 0 or less means the last read message is the newest row or
                        // is unknown, so no button is needed.
                        if(scrollIdx > 0) {
                            int calcIdx = scrollIdx;

                            int lastIdx = findLastVisibleItemPosition();
                            int firstIdx = findFirstVisibleItemPosition();

                            if(calcIdx > lastIdx || calcIdx < firstIdx) {
                                setScrollToLastButtonVisible(true);
                            }
                        }
                    }
                }
            }
        };
        // Reverse layout with stack-from-end keeps the conversation anchored to the bottom, newest
        // first in adapter order.
        mLayoutManager.setReverseLayout(true);
        mLayoutManager.setStackFromEnd(true);

        rvChatConversation.setLayoutManager(mLayoutManager);

        rvChatConversation.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                try {
                    // getChildCount is the number of attached rows on screen, not the adapter
                    // size, so the check below tests a visible window. For example, first visible
                    // 5 and 8 children cover 5 to 13, and a last read index of 12 hides the
                    // button.
                    int totalItemCount = mLayoutManager.getChildCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mLastScrollButtonVis) {

                        int scrollIdx = mChatAdapter.getLastReadMsgIdx();
                        if(scrollIdx > 0) {
                            if(scrollIdx >= firstVisibleItemPosition
                                    && scrollIdx <= firstVisibleItemPosition + totalItemCount)
                            {
                                setScrollToLastButtonVisible(false);
                            }
                        }
                    }

                    // Stamped on every state change, including the start of a drag, so
                    // updateChatAdapter can hold off auto-scrolling while the user is moving the
                    // list.
                    mLastScrollTime = new Date();



                    int firstNow = mLayoutManager.findFirstVisibleItemPosition();
                    boolean isBottom = false;

                    // Position 0 on screen means the newest row is visible, which the adapter
                    // treats as being at the bottom.
                    if (firstNow == 0) {
                        isBottom = true;
                    }

                    mChatAdapter.setScrolledAtBottom(isBottom);
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }

            }
        });

        mChatAdapter = new ChatAdapter();
        // The adapter calls back here to open the username dialog, insert a reply mention, and
        // report how many unseen messages have arrived.
        mChatAdapter.setCallback(new ChatAdapter.ShowCreateUserDialog() {
            @Override
            public void onShowCreateDialog() {
                showCreateUserDialog();
            }

            @Override
            public void onAddReply(ChatMessageJson message) {
                try {
                    // Replies need a subscribed profile, a loaded conversation, a chat user and a
                    // target who is someone else and is known to the conversation. Each failed
                    // check shows its own toast and stops.
                    if (mProfile == null || !mProfile.isSubscribed()) {
                        Toast.makeText(getActivity(), "You must be a LineStar member to reply to a message.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (message == null || mConversation == null || mMyChatUser == null) {
                        Toast.makeText(getActivity(), "Unexpected error.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (mMyChatUser.Id == message.ChatUserId) {
                        Toast.makeText(getActivity(), "You can't tickle yourself silly!", Toast.LENGTH_LONG).show();
                        return;
                    }

                    ChatUserJson destUser = mConversation.getUser(message.ChatUserId);
                    if (destUser == null) {
                        Toast.makeText(getActivity(), "User was not found.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    //Add a separating space unless the text already ends with one
                    String text = "";
                    Editable editableText = etSendText.getText();
                    if (editableText != null)
                        text = editableText.toString();

                    if (text != null && text.length() > 0) {
                        if (!text.endsWith(" ")) {
                            etSendText.append(" ");
                        }
                    }

                    // Appends a mention of the target user's name followed by a space. For
                    // example, "hi" becomes "hi @Sam ", and an empty field becomes "@Sam ".
                    etSendText.append(String.format("@%s ", destUser.Name));

                    etSendText.requestFocus();
                    // The keyboard is requested 200 ms after focus, which lets the focus change
                    // settle first.
                    etSendText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(etSendText, 0);
                        }
                    }, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNewMessageCountChanged(int newMessageCount) {
                try {
                    // Picks the singular or plural label. A count of 0 or less hides the banner.
                    if (newMessageCount > 0) {
                        if (newMessageCount > 1)
                            tvNewMessages.setText(String.format("%d New Messages", newMessageCount));
                        else
                            tvNewMessages.setText(String.format("%d New Message", newMessageCount));

                        llNewMessages.setVisibility(View.VISIBLE);
                    } else
                        llNewMessages.setVisibility(View.GONE);
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }
        });

        RecyclerView.Adapter mAdapter = mChatAdapter;
        rvChatConversation.setAdapter(mAdapter);

        // Swiping left or right on a message row sends a reaction. Drag and drop is disabled,
        // because onMove always returns false.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Rows that are not message rows return 0, which turns swiping off for them.
                if(!(viewHolder instanceof ChatAdapter.MessageViewHolder))
                    return 0;

                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                try {
                    if(viewHolder instanceof ChatAdapter.MessageViewHolder) {
                        // A right swipe passes true and a left swipe passes false. Rebinding the
                        // row then brings it back from its swiped-out position.
                        mChatAdapter.handleMessageReaction(viewHolder, direction != ItemTouchHelper.LEFT);

                        mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }
            }

            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                try {
                    if (viewHolder instanceof ChatAdapter.MessageViewHolder) {
                        if(((ChatAdapter.MessageViewHolder)viewHolder).mMessage != null) {
                            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                                // Tint the row by swipe direction, fading in with the swipe distance
                                float alpha = Math.abs(dX) / (float) recyclerView.getWidth();
                                int alphaInt = (int) (alpha * 255);
                                int c2 = 0x00ffffff;
                                if (dX > 0) {
                                    c2 = 0x00008709;
                                } else {
                                    c2 = 0x00ff3333;
                                }
                                // Shifts the alpha into the top byte of a color whose own alpha
                                // byte is zero.
                                int c3 = alphaInt << 24 | c2;

                                viewHolder.itemView.setBackgroundColor(c3);
                            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                                mChatAdapter.notifyItemChanged(viewHolder.getAdapterPosition());
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    UtilityHelper.report(e);
                }

                // The superclass draws the row's horizontal offset, so it runs whatever the tint
                // step did.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }

        }).attachToRecyclerView(rvChatConversation);


    }

    //endregion

    //region Misc logic

    private void setScrollToLastButtonVisible(boolean vis)
    {
        // Touches the view only when the value changes. The cached flag is what the scroll
        // listener reads.
        if(mLastScrollButtonVis != vis) {
            mLastScrollButtonVis = vis;
            llScrollToLast.setVisibility(vis ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the error text. When the delay is positive, a hide is posted after that many
     * milliseconds; with 0 or less the text stays until something else hides it.
     */
    private void showError(String err, int removedelayMillis)
    {
        tvError.setText(err);
        tvError.setVisibility(View.VISIBLE);

        if(removedelayMillis > 0){
            tvError.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvError.setVisibility(View.GONE);
                }
            }, removedelayMillis);
        }
    }

    /**
     * After 500 ms, refreshes the empty or list view from the message count and decides whether to
     * jump to the newest message. Callers pass true for reverseScroll after a full load or a
     * successful send.
     */
    private void updateChatAdapter(final boolean reverseScroll, final boolean isConversation)
    {
        try {
            rvChatConversation.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Counts messages in the conversation object, not adapter items, so live
                        // events alone do not count as content.
                        int msgCount = mConversation != null && mConversation.Messages != null ? mConversation.Messages.size() : 0;

                        if (mConversation == null || mConversation.Messages == null || msgCount == 0) {
                            updateEmptyText(String.format("This conversation does not have any messages. Write a message to be the first."), msgCount, false);
                        } else {
                            updateEmptyText(null, msgCount, false);
                        }

                        int firstIdx = mLayoutManager.findFirstVisibleItemPosition();

                        // Auto-scroll happens when it is forced, or when the newest row is already
                        // on screen and the last scroll was at least 750 ms ago. For example,
                        // firstIdx 0 with a scroll 300 ms ago does not scroll, and a user at index
                        // 7 stays where they are.
                        boolean recentlyScrolled = mLastScrollTime != null && (new Date().getTime() - mLastScrollTime.getTime()) < 750;
                        if (reverseScroll || (firstIdx == 0 && !recentlyScrolled)) {
                            if (mChatAdapter.getItemCount() > 0)
                                rvChatConversation.scrollToPosition(0);
                        }

                        Log.d("Chat frag", String.format("updateEmptyText: item count %d", mChatAdapter.getItemCount()));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        }
        catch (Exception err)
        {
            err.printStackTrace();
        }
    }

    /**
     * Puts the screen into one of three states: loading shows the text, the spinner and no list;
     * an empty conversation shows the text without the spinner; otherwise the list is shown.
     * isLoading takes priority over msgCount.
     */
    private void updateEmptyText(String text, int msgCount, boolean isLoading)
    {
        if(mLastEmptyText != text)
        {
            mLastEmptyText = text;
        }

        if(isLoading) {
            Log.d("Chat frag", "updateEmptyText: Is loading");
            tvEmptyText.setText(text);
            tvEmptyText.setVisibility(View.VISIBLE);
            llEmptyMessages.setVisibility(View.VISIBLE);
            rvChatConversation.setVisibility(View.GONE);

            pbChatLoading.setVisibility(View.VISIBLE);

            // Resets the list to the newest position so the next conversation starts at the
            // bottom.
            rvChatConversation.scrollToPosition(0);
        }
        else if(msgCount == 0)
        {
            Log.d("Chat frag", "updateEmptyText: Empty message");
            tvEmptyText.setText(text);
            tvEmptyText.setVisibility(View.VISIBLE);
            llEmptyMessages.setVisibility(View.VISIBLE);
            rvChatConversation.setVisibility(View.GONE);

            pbChatLoading.setVisibility(View.GONE);
        }
        else
        {
            Log.d("Chat frag", "updateEmptyText: Finished loading");
            llEmptyMessages.setVisibility(View.GONE);
            rvChatConversation.setVisibility(View.VISIBLE);
            tvEmptyText.setVisibility(View.GONE);

            pbChatLoading.setVisibility(View.GONE);
        }
    }

    /**
     * True when a sport change is pending, or the selected sport or period differs from the one
     * loaded.
     */
    private boolean isResetNeeded(SportType newSport)
    {
        return mChangingSports || newSport != mSport || PlayerDatabase.getInstance().getSelectedPeriod() == null
                || mSportPeriod == null || mSportPeriod.getID() != PlayerDatabase.getInstance().getSelectedPeriod().getID();
    }

    /**
     * Resets the chat when isResetNeeded reports a change. It always stops polling and clears the
     * adapter. It adopts the selected period only when that period belongs to the newly selected
     * sport. Otherwise mChangingSports stays true, and fetches stay blocked until a later call
     * finds a matching period.
     */
    private void updateData()
    {
        SportType newSport = PlayerDatabase.getInstance().getSelectedSport();
        if(isResetNeeded(newSport))
        {
            Log.d("ChatFrag", "Refreshing chat data");

            mChangingSports = true;

            stopRepeatingTask();

            if(mChatAdapter != null)
                mChatAdapter.clearConversation();

            SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
            if(period != null && period.getSport() == newSport) {
                Log.d("ChatFrag", "Refreshing chat data assigning");
                mSport = newSport;
                mSportPeriod = period;
                mChangingSports = false;
                // Clearing the conversation makes the next poll request the full conversation for
                // the new period.
                mConversation = null;

                mLayoutManager.smoothScrollToPosition(rvChatConversation, null, 0);

                setScrollToLastButtonVisible(false);

                // Starting the loop runs one tick at once, so the new conversation is requested
                // without waiting 6 seconds.
                startRepeatingTask();
            }
        }
    }

    //endregion

    //region Chat/Lineup Update Calls

    private Handler mHandler;

    /**
     * Creates a new Handler and runs one tick at once on the calling thread; each tick schedules
     * the next one on mHandler.
     */
    void startRepeatingTask() {
        try {
            mHandler = new Handler();
            mConversationUpdater.run();
        }
        catch (Exception e) { e.printStackTrace();}
    }

    /**
     * Removes the pending tick and empties the cached live events, so the next list of a different
     * size after a restart reaches the adapter.
     */
    void stopRepeatingTask() {
        try {
            if (mHandler != null) {

                if(_cachedEvents != null)
                    _cachedEvents.clear();

                mHandler.removeCallbacks(mConversationUpdater);
            }
        }
        catch (Exception e) { e.printStackTrace();}
    }

    private Runnable mConversationUpdater = new Runnable() {
        @Override
        public void run() {
            // A tick refreshes the conversation first, then live scoring events unless the user
            // has hidden scoring event messages.
            try {
                updateConversation(false);

                if(!PrefSingleton.getInstance().getHideScoringEventMessages()) {
                    updateLiveScoreEvents();
                }
            }
            catch (Exception err)
            {
                err.printStackTrace();
            }
            finally {

                // Reposting in finally keeps the loop alive even when a tick throws. The loop ends
                // only when stopRepeatingTask removes the pending callback.
                if (mHandler != null) {
                    mHandler.postDelayed(mConversationUpdater, 6 * 1000);
                }
            }
        }
    };

    /**
     * Fetches live scoring events only for college football, baseball, basketball, football and
     * hockey. Other sports make no request. The whole call is skipped while a sport change is
     * pending or when the fragment is detached.
     */
    private void updateLiveScoreEvents()
    {
        if(!mChangingSports) {
            switch (mSport) {
                case CollegeFootball:
                case Baseball:
                case Basketball:
                case Football:
                case Hockey: {

                    if (getActivity() == null) {
                        return;
                    }

                    Log.d("Chat frag", "updateLiveScoreEvents: Call Started");
                    WebRequests.GetLiveScoreEvents(getActivity(), mSportPeriod, new WebRequests.WebRequestCallback<List<LiveScoreEventJson>>() {
                        @Override
                        public void onCompleted(List<LiveScoreEventJson> liveEvents) {

                            try {
                                // A sport change that began while the request was in flight makes
                                // this result stale, so it is dropped.
                                if (mChangingSports)
                                    return;

                                Log.d("Chat frag", "updateLiveScoreEvents: Call completed");

                                if (liveEvents == null)
                                    return;



                                if(mSport == SportType.CollegeFootball)
                                {
                                    // Drop events for games that are not part of the current period
                                    List<Integer> gameIds = new ArrayList<>();
                                    List<Integer> missingGameIds = new ArrayList<>();

                                    // Iterates a copy so events can be removed from liveEvents
                                    // during the loop. Only the first event of each game looks up
                                    // game info. Its result is remembered, and later events of a
                                    // missing game are removed too. For example, games [7, 7, 9]
                                    // with only game 9 in the period leave just the event for game
                                    // 9.
                                    for(LiveScoreEventJson liveEvent : new ArrayList<>(liveEvents))
                                    {
                                        if(gameIds.contains(liveEvent.GameId))
                                        {
                                            if(missingGameIds.contains(liveEvent.GameId)) {
                                                liveEvents.remove(liveEvent);
                                            }
                                        }
                                        else
                                        {
                                            gameIds.add(liveEvent.GameId);

                                            if(mSportPeriod.getGameInfoByGameId(liveEvent.GameId) == null) {
                                                missingGameIds.add(liveEvent.GameId);
                                                liveEvents.remove(liveEvent);
                                            }
                                        }
                                    }
                                }

                                Log.d("Chat frag", String.format("updateLiveScoreEvents: found %d have %d", _cachedEvents.size(), liveEvents.size()));

                                // Only a change in the number of events counts as new data. A
                                // response with the same count as the cached list is not passed to
                                // the adapter.
                                if (_cachedEvents.size() != liveEvents.size()) {
                                    _cachedEvents = liveEvents;

                                    mChatAdapter.setLiveScoreActions(liveEvents);

                                    // Views are refreshed only once a conversation exists; before
                                    // that, the loading state is left as it is.
                                    if (mConversation != null) {
                                        updateChatAdapter(false, false);
                                    }
                                }
                            }
                            catch (Exception e)
                            {
                                UtilityHelper.report(e);
                            }
                        }

                        // Failures are ignored; the next tick requests again.
                        @Override
                        public void onFailed(Exception e) {
                        }
                    });
                }
                break;

                default:
                    break;
            }
        }
    }

    /**
     * Fetches the conversation for the loaded period. The first call after a reset asks for all of
     * it, later calls ask for updates that are merged into mConversation. The adapter is refreshed
     * only when messages changed. reverseScroll forces a jump to the newest message afterwards.
     */
    private void updateConversation(final boolean reverseScroll) {

        // Returns without a request while one is already in flight, before a period is assigned,
        // or during a sport change.
        if(mConversationPending || mSportPeriod == null || mChangingSports)
            return;

        boolean getFullConversation = false;

        if(mConversation == null)
            getFullConversation = true;

        mConversationPending = true;

        // Without an activity no request can be made. The pending flag is cleared so the next tick
        // can try again, and an error is shown only if nothing has loaded yet.
        if(getActivity() == null) {
            mConversationPending = false;

            if(mConversation == null) {
                pbChatLoading.setVisibility(View.GONE);
                showError("Problem loading conversation.", 6000);
            }

            return;
        }

        final boolean fullConversation = getFullConversation;

        // The arguments are the period's sport and id, 0, and whether the full conversation is
        // wanted.
        WebRequests.GetChatConversation(getActivity(), mSportPeriod.getSport(), mSportPeriod.getID(), 0, getFullConversation, new WebRequests.WebRequestCallback<ChatConversationJson>() {
            @Override
            public void onCompleted(ChatConversationJson conversation) {

                Log.d("ChatFrag", "Call made");

                // Cleared before the sport-change check, so a dropped response still lets the next
                // tick send a request.
                mConversationPending = false;

                if(mChangingSports)
                    return;

                try {

                    if (conversation != null) {
                        if(mConversation == null) {
                            mConversation = conversation;
                        }
                        else {
                            // Merges the new response into the existing conversation. A result of
                            // 0 or less means no new messages, so the adapter and views are left
                            // alone.
                            int msgDiff = mConversation.updateConversation(conversation);
                            if(msgDiff <= 0) {
                                Log.d("Chat frag", String.format("updateEmptyText: conversation not changed"));
                                return;
                            }
                        }

                        Log.d("Chat frag", String.format("updateEmptyText: conversation changed"));
                        mChatAdapter.setConversation(mConversation);

                        // A full load scrolls to the newest message no matter where the list was.
                        updateChatAdapter(fullConversation || reverseScroll, true);
                    }
                    else
                    {
                        showError("Problem loading conversation.", 6000);
                    }

                }
                catch (Exception e) { e.printStackTrace(); }
            }

            @Override
            public void onFailed(Exception error) {
                mConversationPending = false;

                // Errors are shown only when nothing has loaded yet. Failed polls on top of a
                // loaded conversation fail silently.
                if(mConversation == null) {
                    pbChatLoading.setVisibility(View.GONE);
                    showError("Problem loading conversation.", 6000);
                }
            }
        });
    }

    //endregion



    //region Post/Create Calls

    private long mLastSentMessage = 0;
    /**
     * True while a username creation request is in flight; further submits are ignored until it
     * completes.
     */
    private boolean mCreatePending = false;
    /**
     * True while a message post is in flight; a second send is rejected with a message.
     */
    private boolean mMessagePending = false;

    /**
     * Sends the text once the user has an active chat user and the text passes validation. The
     * field stays disabled until sendMessageSuccess or sendMessageFailed enables it again.
     */
    private void sendMessage(final EditText sender)
    {
        //Shows the create-user dialog when no chat user exists yet
        if (!checkForChatUserCreated())
            return;

        CharSequence sequence = sender.getText();
        // More than 3 characters means at least 4, matching the lower bound in validateMessage.
        if (sequence != null && sequence.length() > 3) {

            //region Validate Message

            String message = sequence.toString();
            if (validateMessage(message)) {
                sender.setEnabled(false);
                sendChatMessage(message, null);
            }

            //endregion
        } else {
            UtilityHelper.showCustomToast(getActivity(), "Message was too short.");
        }
    }

    /**
     * Opens a dialog where the user picks a chat username. The filter limits typing to letters and
     * digits, and the keyboard is raised after 500 ms. Either the submit label or the keyboard's
     * send action calls setUserName.
     */
    private void showCreateUserDialog()
    {
        final LayoutInflater factory = LayoutInflater.from(getActivity());
        final View inflatedView = factory.inflate(R.layout.dialog_createchatuser, null);

        final AlertDialog builder = new AlertDialog.Builder(getActivity())
                .setView(inflatedView)
                .setTitle("")
                .create();

        builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        builder.show();

        final TextView tvSetUserName = (TextView) builder.findViewById(R.id.tvSetUserName);
        final EditText etUserName = (EditText) builder.findViewById(R.id.etUserName);


        InputFilter myInputFilter = new InputFilter() {
            private static final int MAX_LENGTH = 12;
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Compares the current field length plus one with MAX_LENGTH. A field already
                // holding 12 characters accepts nothing more. Otherwise only letters and digits
                // from the inserted text are kept, so typing "ab-c1" into an empty field leaves
                // "abc1".
                int keep = 0;
                if(dest != null)
                    keep = dest.length();
                int total = ++keep;
                if (total > MAX_LENGTH) {
                    return "";
                }
                StringBuilder builder = new StringBuilder();
                while (start < end) {
                    char c = source.charAt(start++);
                    if (isCharAllowed(c)) {
                        builder.append(c);
                    }
                }
                return builder;
            }
            private boolean isCharAllowed(char c) {
                return Character.isLetterOrDigit(c);
            }
        };

        etUserName.setFilters(new InputFilter[] { myInputFilter});

        etUserName.postDelayed(new Runnable() {
            @Override
            public void run() {
                etUserName.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etUserName, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);

        tvSetUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());

                setUserName(etUserName, builder);
            }
        });

        etUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    setUserName(etUserName, builder);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Validates the name and disables the field while the create request runs. Failure callbacks
     * enable it again.
     */
    private void setUserName(final EditText sender, final AlertDialog builder)
    {
        String message = sender.getText().toString();
        if (validateUserName(message)) {
            sender.setEnabled(false);
            createUserName(message, sender, builder);
        }
    }

    /**
     * Asks the server to create the chat user. On success, the new user is stored in the profile
     * under the id returned in result.Data, the cached chat user is refreshed, the keyboard is
     * hidden and the dialog closes. On failure the server's error or a default message is shown
     * and the field is enabled again.
     */
    private void createUserName(final String userName, final EditText sender, final AlertDialog builder)
    {
        // A second submit while a request is pending is ignored.
        if (mCreatePending)
            return;

        mCreatePending = true;

        WebRequests.CreateChatUser(getActivity(), userName, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson result) {
                mCreatePending = false;

                if (result != null && result.getWasSuccess()) {

                    UtilityHelper.showCustomToast(getActivity(), String.format("Success! You are now '%s'.", userName));

                    PlayerDatabase.getInstance().getUserProfile().createChatUser(userName, result.Data);

                    mMyChatUser = PlayerDatabase.getInstance().getUserProfile().getChatUser();

                    View focusView = builder.getCurrentFocus();
                    if(focusView != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }

                    builder.dismiss();
                }
                else {

                    String errMsg = "There was a problem attempting to set the username.";

                    if (result != null)
                        errMsg = result.Error;

                    UtilityHelper.showCustomToast(getActivity(), errMsg);
                    sender.setEnabled(true);
                }

            }

            @Override
            public void onFailed(Exception error) {
                mCreatePending = false;
                sender.setEnabled(true);

                UtilityHelper.showCustomToast(getActivity(), "There was a problem with the request to set your name. Please try again shortly.");
            }
        });
    }

    /**
     * Returns true only when a profile exists, the user is subscribed, and the chat user exists
     * and is active. With no profile it returns false silently. With no chat user it opens the
     * username dialog. Banned and suspended accounts get an error. Any other inactive state
     * returns false with no message.
     */
    private boolean checkForChatUserCreated()
    {
        ChatUserJson chatUser = null;

        NorbeVikUserProfileJson _profile = PlayerDatabase.getInstance().getUserProfile();
        if(_profile != null)
            chatUser = _profile.getChatUser();


        if(_profile != null)
        {

            boolean subscribed = PlayerDatabase.getInstance().getUserProfile().isSubscribed();
            if(!subscribed)
            {
                UtilityHelper.showCustomToast(getActivity(), "You must be a premium member to participate.");
                return false;
            }

            if(chatUser == null)
            {
                showCreateUserDialog();
            }
            else
            {
                if(chatUser.getIsAccountActive())
                {
                    return true;
                }
                if(chatUser.getIsAccountBanned())
                {
                    sendMessageFailed("Your chat account has been banned, and you are not allowed to post new messages.");
                }
                else if(chatUser.getIsAccountSuspended()){
                    sendMessageFailed("Your chat account has been temporarily suspended, and you are not allowed to post new messages at this time.");
                }
            }
        }

        return false;
    }

    /**
     * Shows the given error, or a default text when it is null or empty, for 6 seconds, and
     * enables the input field again.
     */
    private void sendMessageFailed(String error)
    {
        String message = "An Error occured when sending the message.";

        if(error != null && error.length() > 0)
            message = error;


        showError(message, 6000);
        etSendText.setEnabled(true);
    }

    /**
     * Clears and enables the input, vibrates, and hides the keyboard for whichever view of the
     * activity has focus.
     */
    private void sendMessageSuccess()
    {
        etSendText.setText("");
        etSendText.setEnabled(true);

        VibrationHelper.vibratePhone(getActivity());

        View focusView = getActivity().getCurrentFocus();
        if(focusView != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * Posts a message after three checks, in this order: at least 2 seconds since the last send,
     * no send in flight, and an open topic. mConversation is dereferenced without a check, so
     * callers must validate first. validateMessage rejects a null conversation.
     */
    private void sendChatMessage(String message, String gif) {

        long nowTime = new Date().getTime();
        // For example, a previous send at 10,000 ms and now at 11,500 ms gives 1,500, which is
        // under 2,000, so the send is rejected.
        long timeSinceLastSend = nowTime - mLastSentMessage;
        if (timeSinceLastSend < 2000) {
            sendMessageFailed("There is a limit of 1 message per 2 seconds.");
            return;
        }

        if (mMessagePending) {
            sendMessageFailed("One moment, we're still trying to send the previous message.");
            return;
        }

        if (!mConversation.Topic.isTopicOpen()) {
            sendMessageFailed("This conversation has been closed, you can no longer post a message here.");
            return;
        }

        mMessagePending = true;
        // Recorded when the request starts, not when it succeeds, so a failed post still counts
        // toward the 2-second limit.
        mLastSentMessage = new Date().getTime();

        WebRequests.PostChatMessage(getActivity(), mConversation, message, gif, new WebRequests.WebRequestCallback<MobileAppResponseJson>() {
            @Override
            public void onCompleted(MobileAppResponseJson result) {
                mMessagePending = false;

                try {
                    if (result != null && result.getWasSuccess()) {

                        //Refresh so the posted message shows up
                        updateConversation(true);

                        sendMessageSuccess();
                    } else {
                        sendMessageFailed(result != null ? result.Error : null);
                    }
                }
                catch (Exception e) { e.printStackTrace();}
            }

            @Override
            public void onFailed(Exception error) {
                mMessagePending = false;

                sendMessageFailed(null);
            }
        });


        try
        {
            // Subscribes the user to reply notifications the first time this code reaches it. The
            // stored flag then keeps it from running again. It runs right after the post is
            // started, whatever the post's outcome.
            int autoSub = PrefSingleton.getInstance().getPreferenceInt("chat_autosub", 0);
            if(autoSub == 0)
            {
                PlayerDatabase.getInstance().getUserProfile().subscribeToChatReplies(true);

                PrefSingleton.getInstance().writePreferenceInt("chat_autosub", 1);
            }
        }
        catch (Exception e) { e.printStackTrace();}
    }

    //endregion

    //region Validate functions

    private boolean validateUserName(String input)
    {
        // Requires a loaded conversation and a name of 4 to 12 characters.
        if (mConversation == null) {
            Toast.makeText(getActivity(), "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (input == null || input.length() < 4) {
            Toast.makeText(getActivity(), "Username must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (input.length() > 12) {
            Toast.makeText(getActivity(), "Username must be less than 12 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Requires a loaded conversation and a message of 4 to 700 characters.
     */
    private boolean validateMessage(String input)
    {
        if (mConversation == null) {
            Toast.makeText(getActivity(), "Chat Conversation could not be loaded.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (input == null || input.length() < 4) {
            Toast.makeText(getActivity(), "Message must be more than 4 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        if (input.length() > 700) {
            Toast.makeText(getActivity(), "Message must be less than 700 characters.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    //endregion





    private void showChatSettingsDialog()
    {
        final CustomBottomSheet bottomSheet = BottomDrawerHelper.createBottomSheet(getActivity(), R.layout.dialog_chatoptions, 2);

        if (bottomSheet == null)
            return;

        final DialogObject dialogObject = bottomSheet.getDialogObject();

        if (dialogObject != null) {
            dialogObject.setTabSection(true);
            dialogObject.setTitle("Chat Options");
        }


        final View baseView = (View) dialogObject.getBaseView();
        bottomSheet.setupSectionTabs(new String[]{"Status", "Options", "Blocked"}, 0, 0, null, 0, null, null, false);

        final TextView tvStatusTab = baseView.findViewById(R.id.tvStatusTab);
        final TextView tvOptionsTab = baseView.findViewById(R.id.tvOptionsTab);
        final TextView tvBlockedTab = baseView.findViewById(R.id.tvBlockedTab);

        final ScrollView llStatus = baseView.findViewById(R.id.llStatus);
        final LinearLayout llOptions = baseView.findViewById(R.id.llOptions);
        final LinearLayout llBlocked = baseView.findViewById(R.id.llBlocked);

        final CheckBox cbNotifyOnReply = (CheckBox)baseView.findViewById(R.id.cbNotifyOnReply);
        final CheckBox cbHideNegativeRatings = (CheckBox)baseView.findViewById(R.id.cbHideNegativeRatings);
        final CheckBox cbShowVoters = (CheckBox)baseView.findViewById(R.id.cbShowVoters);
        final CheckBox cbShowAdminOnly = (CheckBox)baseView.findViewById(R.id.cbShowAdminOnly);

        final CheckBox cbHideScoringEventMessage = (CheckBox)baseView.findViewById(R.id.cbHideScoringEventMessage);
        final CheckBox cbHideLiveScoring = (CheckBox)baseView.findViewById(R.id.cbHideLiveScoring);
        final CheckBox cbHideLiveVideo = (CheckBox)baseView.findViewById(R.id.cbHideLiveVideo);

        final CheckBox cbLegacyChatColors = (CheckBox)baseView.findViewById(R.id.cbLegacyChatColors);

        final TextView tvChatStatus = baseView.findViewById(R.id.tvChatStatus);
        final TextView tvTotalScore = baseView.findViewById(R.id.tvTotalScore);
        final TextView tvMonthScore = baseView.findViewById(R.id.tvMonthScore);
        final ImageView ivChatRank = baseView.findViewById(R.id.ivChatRank);


        NorbeVikUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();

        if(userProfile.getSettingBool(DnnFscSettingsEnum.Chat_AllowShowingVoterNames))
            cbShowVoters.setVisibility(View.VISIBLE);
        else
            cbShowVoters.setVisibility(View.GONE);


        if(mMyChatUser != null)
        {
            String statusText = "??";

            // Maps the status code to a label: 0, 1, 2 and 100 have labels, and any other value
            // shows "??".
            if(mMyChatUser.Status == 0)
                statusText = "Not Active";
            else if(mMyChatUser.Status == 1)
                statusText = "Banned";
            else if(mMyChatUser.Status == 2)
                statusText = "Suspended Temporarily";
            else if(mMyChatUser.Status == 100)
                statusText = "Active";

            int totalVoteScore = mMyChatUser.TotalScore;
            int monthVoteScore = mMyChatUser.MonthScore;

            tvTotalScore.setText(String.format("%d", totalVoteScore));
            tvMonthScore.setText(String.format("%d", monthVoteScore));
            tvChatStatus.setText(statusText);

            // Ranks 1 to 5 each have a star image. Any other rank clears the image with resource
            // 0.
            if(mMyChatUser.UserRank == 1)
            {
                ivChatRank.setImageResource(R.drawable.chatstars_1);
            }
            else if(mMyChatUser.UserRank == 2)
            {
                ivChatRank.setImageResource(R.drawable.chatstars_2);
            }
            else if(mMyChatUser.UserRank == 3)
            {
                ivChatRank.setImageResource(R.drawable.chatstars_3);
            }
            else if(mMyChatUser.UserRank == 4)
            {
                ivChatRank.setImageResource(R.drawable.chatstars_4);
            }
            else if(mMyChatUser.UserRank == 5)
            {
                ivChatRank.setImageResource(R.drawable.chatstars_5);
            }
            else
            {
                ivChatRank.setImageResource(0);
            }
        }


        // Blocked count when the sheet opens. On dismiss only a different count triggers a full
        // adapter refresh.
        final int originalBlockedCount = mConversation != null && mConversation.mBlockedUsersList != null ? mConversation.mBlockedUsersList.size() : 0;

        dialogObject.setCallback(new DialogObject.BottomDialogCallback() {
            @Override
            public void onPDUpdatePositionFilter() {

            }

            @Override
            public void onPlayerDatabaseUpdateSport() {

            }

            @Override
            public void onPlayerDatabaseUpdatePeriod() {

            }

            @Override
            public void onPlayerDatabaseUpdateSort() {

            }

            @Override
            public void onPDNewsItemsUpdated(NavItemEnum navMode) {

            }

            @Override
            public void onPDSalaryDataUpdated() {

            }

            @Override
            public void onPDSalaryUpdateTick() {

            }

            @Override
            public void onPDPlayerLoveHateChanged() {

            }

            @Override
            public void onPDSalaryListUpdated(List<SalaryInfo> salaryList) {

            }

            @Override
            public void onPDFiltersCleared() {

            }

            @Override
            public void onResetSelected() {

            }

            @Override
            public void onFilterSelected(int selectedMode) {

            }

            @Override
            public void onFilterBannerSelected() {

            }

            @Override
            public void onViewSelectionMade(int selectedView) {

            }

            @Override
            public void onPlayerDatabaseUpdateSite() {

            }

            @Override
            public void onSearchStringProcessed(String query) {

            }

            @Override
            public void onBottomButtonSelected() {

            }

            @Override
            public void onBeginDeploy() {

            }

            @Override
            public void onFinishedDeploy() {

            }

            @Override
            public void onNavItemDataUpdated(NavItemEnum navMode) {

            }

            @Override
            public void onOtherDialogDismissed() {

            }

            @Override
            public void onFileLocationReceived(Uri fileLocation) {

            }

            @Override
            public void onDismissCompleted() {
                if(mConversation != null && mConversation.mBlockedUsersList != null
                        && mConversation.mBlockedUsersList.size() != originalBlockedCount)
                {
                    mChatAdapter.forceRefresh();
                }
            }

            /**
             * If using tabs, this will let you know the one that was newly selected
             */
            @Override
            public void onTabSelected(int selectedTab) {

                // Highlights the selected tab and shows its section, then calls setupSectionTabs
                // again with the new index so the sheet's own tab state matches.
                switch (selectedTab)
                {
                    case 1:
                    {
                        VibrationHelper.vibratePhone(getActivity());
                        tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                        tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                        tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        llStatus.setVisibility(View.GONE);
                        llOptions.setVisibility(View.VISIBLE);
                        llBlocked.setVisibility(View.GONE);

                        bottomSheet.setupSectionTabs(new String[]{"Status", "Options", "Blocked"}, 1, 0, null, 0, null, null, false);
                    }
                    break;

                    case 2:
                    {
                        VibrationHelper.vibratePhone(getActivity());
                        tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                        tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                        tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        llStatus.setVisibility(View.GONE);
                        llOptions.setVisibility(View.GONE);
                        llBlocked.setVisibility(View.VISIBLE);

                        bottomSheet.setupSectionTabs(new String[]{"Status", "Options", "Blocked"}, 2, 0, null, 0, null, null, false);
                    }
                    break;

                    case 0:
                    {
                        VibrationHelper.vibratePhone(getActivity());
                        tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                        tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                        tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                        tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                        llStatus.setVisibility(View.VISIBLE);
                        llOptions.setVisibility(View.GONE);
                        llBlocked.setVisibility(View.GONE);

                        bottomSheet.setupSectionTabs(new String[]{"Status", "Options", "Blocked"}, 0, 0, null, 0, null, null, false);
                    }
                    break;

                }
            }
        });

        // Direct taps on a tab label do the same highlighting and section switch as onTabSelected,
        // but do not call setupSectionTabs.
        tvStatusTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VibrationHelper.vibratePhone(getActivity());
                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                llStatus.setVisibility(View.VISIBLE);
                llOptions.setVisibility(View.GONE);
                llBlocked.setVisibility(View.GONE);
            }
        });

        tvOptionsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VibrationHelper.vibratePhone(getActivity());
                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                llStatus.setVisibility(View.GONE);
                llOptions.setVisibility(View.VISIBLE);
                llBlocked.setVisibility(View.GONE);
            }
        });

        tvBlockedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VibrationHelper.vibratePhone(getActivity());
                tvBlockedTab.setBackgroundColor(getResources().getColor(R.color.fscLineStar_blue));
                tvBlockedTab.setTextColor(getResources().getColor(R.color.fscLineStar_white));

                tvStatusTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvStatusTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                tvOptionsTab.setBackgroundColor(getResources().getColor(R.color.fsc_secondary_lightblue));
                tvOptionsTab.setTextColor(getResources().getColor(R.color.fscLineStar_gray6));

                llStatus.setVisibility(View.GONE);
                llOptions.setVisibility(View.GONE);
                llBlocked.setVisibility(View.VISIBLE);
            }
        });


        // Each checkbox gets its stored value before its listener is attached, so setting the
        // initial state does not fire the listener.
        cbLegacyChatColors.setChecked(PrefSingleton.getInstance().getLegacyChatColorsView());
        cbLegacyChatColors.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VibrationHelper.vibratePhone(getActivity());

                PrefSingleton.getInstance().setLegacyChatColorsView(isChecked);

                // Colors change only how rows are drawn, so a rebind is enough.
                mChatAdapter.notifyDataSetChanged();
            }
        });


        cbHideLiveVideo.setChecked(PrefSingleton.getInstance().getHideLiveVideoView());
        cbHideLiveVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VibrationHelper.vibratePhone(getActivity());

                PrefSingleton.getInstance().setHideLiveVideoView(isChecked);
            }
        });

        cbHideLiveScoring.setChecked(PrefSingleton.getInstance().getHideLiveScoringView());
        cbHideLiveScoring.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VibrationHelper.vibratePhone(getActivity());

                PrefSingleton.getInstance().setHideLiveScoringView(isChecked);
            }
        });

        cbHideScoringEventMessage.setChecked(PrefSingleton.getInstance().getHideScoringEventMessages());
        cbHideScoringEventMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VibrationHelper.vibratePhone(getActivity());

                PrefSingleton.getInstance().setHideScoringEventMessages(isChecked);

                // Hiding scoring events changes which rows exist, so the adapter is refreshed with
                // forceRefresh rather than only rebound.
                mChatAdapter.forceRefresh();
            }
        });

        cbShowAdminOnly.setChecked(PrefSingleton.getInstance().getShowOnlyAdminChatMessages());
        cbShowAdminOnly.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VibrationHelper.vibratePhone(getActivity());

                PrefSingleton.getInstance().setShowOnlyAdminChatMessages(isChecked);

                mChatAdapter.forceRefresh();
            }
        });


        cbNotifyOnReply.setChecked(userProfile.getIsSubscribedToChatReplies());
        cbNotifyOnReply.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VibrationHelper.vibratePhone(getActivity());

                NorbeVikUserProfileJson _profile = PlayerDatabase.getInstance().getUserProfile();

                // Reply notifications can change only for a profile whose chat user id is above 0.
                // Otherwise a toast explains why.
                if(_profile != null) {
                    boolean hasChatUser = _profile.mChatUserInfo != null && _profile.mChatUserInfo.Id > 0;
                    if(hasChatUser)
                        _profile.subscribeToChatReplies(isChecked);
                    else
                        UtilityHelper.showCustomToast(getActivity(), "You cannot toggle this until you've setup your chat user.");
                }
                else
                {
                    UtilityHelper.showCustomToast(getActivity(), "Profile wasn't found.");
                }
            }
        });

        // The same chat user test decides whether the checkbox is enabled at all.
        boolean hasProfile = userProfile != null && userProfile.mChatUserInfo != null && userProfile.mChatUserInfo.Id > 0;

        cbNotifyOnReply.setEnabled(hasProfile);

        cbHideNegativeRatings.setChecked(PrefSingleton.getInstance().getHideNegativeChatMessages());
        cbHideNegativeRatings.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VibrationHelper.vibratePhone(getActivity());

                PrefSingleton.getInstance().setHideNegativeChatMessages(isChecked);

                mChatAdapter.forceRefresh();
            }
        });


        cbShowVoters.setChecked(PrefSingleton.getInstance().getShowChatVoters());
        cbShowVoters.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VibrationHelper.vibratePhone(getActivity());

                PrefSingleton.getInstance().setShowChatVoters(isChecked);

                mChatAdapter.notifyDataSetChanged();
            }
        });

        RecyclerView bannedUsersView = (RecyclerView)baseView.findViewById(R.id.recylcerViewBannedUsers);
        // Without a loaded conversation, the blocked list gets no adapter and stays empty.
        if(mConversation != null) {
            BlockedUsersRecyclerAdapter adapter = new BlockedUsersRecyclerAdapter(mConversation, mConversation.mBlockedUsersList);
            bannedUsersView.setLayoutManager(new LinearLayoutManager(getActivity()));
            bannedUsersView.setAdapter(adapter);
        }

        bottomSheet.show();
    }


    //region MainFragmentInterface Calls

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Marks the start of the fragment; readiness is reported only after the list's first
        // layout.
        super.onViewCreated(view, savedInstanceState);

        Log.d("ChatFragment", "OnStart Called");
        onFragmentStart();
    }

    @Override
    public void createNewLineupSet() {

    }

    @Override
    public void setSearchToggled() {

    }

    @Override
    public boolean getSearchEnabled() {
        return false;
    }

    @Override
    public BottomDrawerHelper.SearchCallback getSearchCallback() {
        return null;
    }

    @Override
    public String getSearchStartingText() {
        return null;
    }

    @Override
    public int getVerticalOffset() {
        return 0;
    }

    /**
     * Registers a one-shot layout listener on the list. On the first layout change it removes
     * itself, sets the ready flag and tells the host activity.
     */
    public void onFragmentStart()
    {
        try {

            rvChatConversation.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    rvChatConversation.removeOnLayoutChangeListener(this);

                    mFragmentLayoutReady = true;

                    fragmentIsReady();
                }
            });

        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    /**
     * Notifies the host only when it is a MainActivity; any other host is not told.
     */
    private void fragmentIsReady()
    {
        try {
            MainActivity activity = null;
            FragmentActivity act2 = (FragmentActivity) getActivity();
            if(act2 != null && act2 instanceof MainActivity) {
                activity = (MainActivity)act2;
                activity.onFragmentReady();
            }
        }
        catch (Exception err) { err.printStackTrace(); }
    }

    @Override
    public void onFragmentPaused() {

    }

    @Override
    public void onPositionFilterChanged() {

        // Until the first layout, filter changes are not forwarded; afterwards they go to the
        // bottom drawer callback if one is registered.
        if(isFragmentReady())
        {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onPositionFilterChanged();
        }
    }

    @Override
    public void onBetTypeFilterChanged() {

    }

    @Override
    public void onFiltersCleared() {

        if(isFragmentReady()) {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onFiltersCleared();
        }
    }

    @Override
    public void onRefreshStarted() {

        if(isFragmentReady())
        {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onRefreshStarted();
        }

    }

    @Override
    public void onRefreshComplete() {

        if(isFragmentReady())
        {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onRefreshComplete();
        }

    }

    /**
     * Shows the loading state only when a reset is needed, but calls updateData either way.
     * updateData does nothing unless the sport or period differs.
     */
    @Override
    public void onPeriodChanged() {

        if(isFragmentReady())
        {
            Log.d("ChatFrag", "Refreshing chat data2");

            if(isResetNeeded(PlayerDatabase.getInstance().getSelectedSport()))
                updateEmptyText("Fetching Conversation...", 0, true);


            updateData();

            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onPeriodChanged();
        }

    }

    @Override
    public void onPeriodPopulated() {

        // Shows the loading state and resets the conversation only when the populated period
        // differs from the one loaded.
        if(isFragmentReady())
        {
            Log.d("Chat frag", "Chat period change");

            // The loading text is shown only when a reset will be attempted.
            if(isResetNeeded(PlayerDatabase.getInstance().getSelectedSport()))
            {
                Log.d("ChatFrag", "Refreshing chat data3");

                updateEmptyText("Fetching Conversation...", 0, true);
                updateData();
            }

            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onPeriodPopulated();
        }

    }


    @Override
    public void onSalaryDataUpdated() {

        if(isFragmentReady()) {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onSalaryDataUpdated();
        }

    }

    @Override
    public void onSalaryDetailsUpdated() {

        if(isFragmentReady())
        {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onSalaryDetailsUpdated();
        }

    }

    @Override
    public void onPlayerLoveHateChanged() {

        if(isFragmentReady()) {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onPlayerLoveHateChanged();
        }

    }

    @Override
    public void onNewsItemsUpdated(NavItemEnum navMode) {

        if(isFragmentReady())
        {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onNewsItemsUpdated(navMode);
        }

    }

    @Override
    public void onTopScoresUpdated() {

        if(isFragmentReady()) {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onTopScoresUpdated();
        }

    }

    @Override
    public void onMostLovedOrHatedUpdated(boolean loved) {

        if(isFragmentReady()) {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onMostLovedOrHatedUpdated(loved);
        }

    }

    /**
     * Only switches to the loading state. The conversation reload waits for a later updateData
     * call, such as the period callbacks or onResume.
     */
    @Override
    public void onSportChanged() {

        if(isFragmentReady())
        {
            Log.d("ChatFrag", "Refreshing chat data4");
            updateEmptyText("Fetching Conversation...", 0, true);


            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onSportChanged();
        }

    }

    @Override
    public void onLineupsListUpdated(List<Lineup> userLineups) {

    }

    @Override
    public void onLineupGenerationCompleted() {

    }

    @Override
    public LineupSet getActiveLineupSet() {
        return null;
    }

    @Override
    public void onUsersLineupsRetrieved() {

        if(isFragmentReady())
        {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onUsersLineupsRetrieved();
        }

    }

    @Override
    public void onSlateChanged(SlateJson updatedSlate) {

    }

    @Override
    public void onViewModeUpdated(int viewMode) {

    }

    @Override
    public int getBannerCount() {
        return 0;
    }

    /**
     * Forwarded even before the first layout; unlike most callbacks here, there is no readiness
     * check.
     */
    @Override
    public void onBannersUpdated() {

        if(BottomDrawerHelper.isPDCallbackAvailable())
            BottomDrawerHelper.getPDCallback().onBannersUpdated();

    }

    @Override
    public void onSalaryListUpdated(List<SalaryInfo> salaryInfoList, boolean overwrite, boolean setLockLevels) {

        if(isFragmentReady())
        {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onSalaryListUpdated(salaryInfoList);
        }

    }

    @Override
    public void onSalaryValuesUpdated(SalaryInfo salary) {

        if(isFragmentReady())
        {
            if(BottomDrawerHelper.isPDCallbackAvailable())
                BottomDrawerHelper.getPDCallback().onSalaryValuesUpdated(salary);
        }

    }

    @Override
    public void onBBListUpdated(List<BestBallPlayerSalary> bestballPlayersList) {

    }

    @Override
    public void onPropListUpdated(List<SportPropWagerJson> bestballPlayersList) {

    }

    @Override
    public void onFileLocationReceived(Uri fileLocation) {

    }

    /**
     * Also forwarded without a readiness check, like onBannersUpdated and onSortModeUpdated.
     */
    @Override
    public void onSalaryUpdateTick() {

        if(BottomDrawerHelper.isPDCallbackAvailable())
            BottomDrawerHelper.getPDCallback().onSalaryUpdateTick();
    }

    @Override
    public void onSortModeUpdated() {

        if(BottomDrawerHelper.isPDCallbackAvailable())
            BottomDrawerHelper.getPDCallback().onSortModeUpdated();

    }

    @Override
    public int getPositionFilterCount() {
        return 0;
    }

    @Override
    public void onSalaryQueryComplete() {

    }

    @Override
    public void onPropQueryComplete() {

    }

    @Override
    public void onBottomButtonClicked() {
    }

    @Override
    public void onBottomButtonMiniClicked() {

    }

    /**
     * False until onFragmentStart's layout listener has fired once.
     */
    @Override
    public boolean isFragmentReady() {
        return mFragmentLayoutReady;
    }

    @Override
    public boolean getFilterEnabled() {
        return false;
    }

    /**
     * Forwarded without a readiness check.
     */
    @Override
    public void onSportsPopulated() {
        if(BottomDrawerHelper.isPDCallbackAvailable())
            BottomDrawerHelper.getPDCallback().onSportsPopulated();
    }



    /**
     * The optional section tabs was selected
     */
    @Override
    public void onOptionSelected(int section) {

        // Opens the chat options sheet whatever section value is passed.
        showChatSettingsDialog();
    }

    //endregion
}
