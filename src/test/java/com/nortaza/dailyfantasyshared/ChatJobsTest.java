/*
 * Exercises the chat screen and its sheets under Robolectric while a second account, created and
 * driven through raw HTTP calls to the local test server, posts in the same topic. Tests build
 * MainActivity through start, which loads the player database and signs in as a subscribed member
 * or not. toChat then waits until the conversation shows or its empty text appears. Messages on
 * screen are found by scrolling the RecyclerView one position at a time. The server side is read
 * back as topic JSON with Base64-decoded texts, so assertions can compare what the app shows with
 * what reached the server. Shared helpers such as signIn, click, dismiss and texts come from
 * PropsJobsTest.
 */
package com.nortaza.dailyfantasyshared;

import static com.nortaza.dailyfantasyshared.PropsJobsTest.click;
import static com.nortaza.dailyfantasyshared.PropsJobsTest.dismiss;
import static com.nortaza.dailyfantasyshared.PropsJobsTest.shadowIdle;
import static com.nortaza.dailyfantasyshared.PropsJobsTest.signIn;
import static com.nortaza.dailyfantasyshared.PropsJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.firebase.messaging.FirebaseMessaging;
import com.nortaza.dailyfantasyshared.activities.ChatFragment;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Chat (J1-J3) in the NFL period's topic on the stand-in. A second account, driven over HTTP, plays the other member.
 */
public class ChatJobsTest extends AppTestBase {

    /** The topic shows, posts (Base64 on the wire), polls new messages, takes a vote, hides a blocked user, keeps the last read. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the vote words as drawn
    public void chatReadsPostsPollsReactsBlocksAndKeepsLastRead() {
        // The other member is created and posts before the app opens, so the first load already
        // includes that message.
        String other = otherMember("chatj1@example.com", "Otherj1");
        post(other, "Welcome to the week");
        MainActivity main = openChat("chatj1app@example.com", true);
        waitFor(() -> shows(main, "Welcome to the week"));
        // The send bar shows above the bottom nav.
        View bar = main.findViewById(R.id.llSendBar);
        // screenY gives each view's top on screen, and the bar's bottom edge must not pass the
        // nav's top.
        int nav = screenY(main.findViewById(R.id.llBottomSection));
        assertTrue(screenY(bar) + " + " + bar.getHeight() + " under " + nav, screenY(bar) + bar.getHeight() <= nav);
        // The send control shows its placeholder image.
        assertNotNull(((ImageView) main.findViewById(R.id.ivSendMessage)).getDrawable());

        // The first send opens the chat-name dialog instead of posting; after the name is created
        // the same text is sent again, and this time it posts.
        send(main, "Taking the over on Hale");
        createName(main, "Mainj1");
        send(main, "Taking the over on Hale");
        // The row must also carry the new chat name as its author.
        waitFor(() -> shows(main, "Taking the over on Hale") && texts(row(main, "Taking the over on Hale")).contains("Mainj1"));
        assertTrue(serverTexts().contains("Taking the over on Hale"));

        post(other, "Under is the play");
        // The other member's later post arrives by polling, without reopening the chat.
        waitFor(() -> shows(main, "Under is the play"));

        // The vote controls show their words (wider than high), Down wider than Up.
        View up = row(main, "Under is the play").findViewById(R.id.ivThumbUp), down = row(main, "Under is the play").findViewById(R.id.ivThumbDown);
        assertTrue(up.getWidth() > up.getHeight() && down.getWidth() > up.getWidth());
        row(main, "Under is the play").findViewById(R.id.llVoteUp).performClick();
        // Waits until the server counts one Up vote, then until the row's count shows 1.
        waitFor(() -> serverMessage("Under is the play").get("Up").getAsInt() == 1);
        waitFor(() -> texts(row(main, "Under is the play")).contains("1"));
        // the chosen Up and the Down at rest read on the chat in the dark theme
        assertTrue(wordContrast(row(main, "Under is the play").findViewById(R.id.ivThumbUp)) >= 4.5 && wordContrast(row(main, "Under is the play").findViewById(R.id.ivThumbDown)) >= 4.5);

        // Blocking hides every row by that author, checked by the name no longer showing, while
        // the user's own message stays.
        block(main, "Under is the play", "Otherj1");
        assertFalse(shows(main, "Otherj1"));
        assertTrue(shows(main, "Taking the over on Hale"));

        // Leaving the chat for Projections stores the last read message in the local database,
        // keyed by the topic id.
        main.onNavSelected(NavItemEnum.Projections, null);
        shadowIdle();
        // The id of the newest message seen, which the stored entry for this topic must hold.
        int lastId = serverMessage("Under is the play").get("Id").getAsInt();
        assertEquals(lastId, SharedApp.getAppDatabase().chatTopicLastReadDao().getEntity(topic().getAsJsonObject("Topic").get("Id").getAsInt()).LastMessageId);
    }

    /** The first post asks for a chat name; a short name is refused, a valid one is created and the post then goes through. */
    @Test
    public void firstPostCreatesTheChatName() {
        MainActivity main = openChat("chatj2app@example.com", true);
        send(main, "Hello chat");
        // The first send shows the name dialog, and the text must not have reached the server.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(serverTexts().contains("Hello chat"));

        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.etUserName);
        // "abc" is under the length rule, so a toast refuses it and the dialog stays open for the
        // next attempt.
        name.setText("abc");
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSetUserName).performClick();
        assertEquals("Username must be more than 4 characters.", ShadowToast.getTextOfLatestToast());

        createName(main, "Namej2");
        assertEquals("Success! You are now 'Namej2'.", toast());
        // The created name is kept on the user profile's chat user.
        assertEquals("Namej2", PlayerDatabase.getInstance().getUserProfile().getChatUser().Name);
        send(main, "Hello chat");
        waitFor(() -> serverTexts().contains("Hello chat"));
    }

    /** Non-members can neither post nor open a message's actions; tapping a message offers the purchase. */
    @Test
    public void nonMembersCannotParticipate() {
        String other = otherMember("chatj4@example.com", "Otherj4");
        post(other, "Members only talk");
        MainActivity main = openChat("chatj4app@example.com", false);
        waitFor(() -> shows(main, "Members only talk"));
        send(main, "Let me in");
        // A non-member's send is refused with a toast, and nothing is posted.
        assertEquals("You must be a premium member to participate.", toast());
        assertFalse(serverTexts().contains("Let me in"));
        // A non-member's tap on a message starts PurchaseActivity, which shadowOf records as the
        // next started activity.
        row(main, "Members only talk").performClick();
        assertEquals(PurchaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The options sheet shows the chat status, stores the options, subscribes to replies and unblocks a blocked user. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the More word as drawn
    public void chatOptionsShowStatusKeepOptionsAndUnblock() {
        String other = otherMember("chatj3@example.com", "Otherj3");
        post(other, "Blocked soon");
        MainActivity main = openChat("chatj3app@example.com", true);
        waitFor(() -> shows(main, "Blocked soon"));
        send(main, "Hi there all");
        createName(main, "Mainj3");
        block(main, "Blocked soon", "Otherj3");
        assertFalse(shows(main, "Blocked soon"));

        // the top bar's More control shows its word, which reads on the bar (in the light theme too, below)
        Drawable more = ((TextView) main.findViewById(R.id.action_more)).getCompoundDrawables()[0];
        // Index 0 of getCompoundDrawables is the left drawable; wider than high means a drawn
        // word, and its contrast on the bar must be at least 4.5.
        assertTrue(more.getBounds().width() > more.getBounds().height() && wordContrast(main.findViewById(R.id.action_more)) >= 4.5);
        main.findViewById(R.id.action_more).performClick();
        shadowIdle();
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("Active", ((TextView) options.findViewById(R.id.tvChatStatus)).getText().toString());
        // one row of tabs, the sheet's, on Status, marked, with its panel
        assertEquals(1, Collections.frequency(texts(options.getWindow().getDecorView()), "Options"));
        // vHighlight inside llTab1 marks the selected tab and must have a background to be seen.
        View marker = options.findViewById(R.id.llTab1).findViewById(R.id.vHighlight);
        assertTrue(options.findViewById(R.id.llStatus).isShown() && marker.isShown() && marker.getBackground() != null);
        options.findViewById(R.id.llTab2).performClick();
        assertTrue(options.findViewById(R.id.llOptions).isShown());
        // The hide-negative-ratings checkbox writes straight to PrefSingleton.
        options.findViewById(R.id.cbHideNegativeRatings).performClick();
        assertTrue(PrefSingleton.getInstance().getHideNegativeChatMessages());
        options.findViewById(R.id.cbNotifyOnReply).performClick();
        // Notify on reply subscribes to a messaging topic named chat_ followed by the chat name.
        assertTrue(FirebaseMessaging.getInstance().getTopics().contains("chat_Mainj3"));
        options.findViewById(R.id.llTab3).performClick();
        RecyclerView blocked = options.findViewById(R.id.recylcerViewBannedUsers);
        waitFor(() -> blocked.getChildCount() > 0);
        // The blocked list shows the blocked author's name and an Unblock action on one row.
        assertEquals(List.of("Otherj3", "Unblock"), texts(blocked.getChildAt(0)));
        click(blocked, "Unblock");
        // Unblocking empties the list at once, with no wait.
        assertEquals(0, blocked.getAdapter().getItemCount());
        dismiss(options);
        // After the sheet closes, the unblocked author's message shows again.
        waitFor(() -> shows(main, "Blocked soon"));
        // The same contrast must hold after openInLight, with the chat reopened through toChat.
        assertTrue(wordContrast(toChat(openInLight(main)).findViewById(R.id.action_more)) >= 4.5);
    }

    /** The chat tab of a player's sheet posts in that player's topic. */
    @Test
    public void playerChatTabPostsInThePlayersTopic() {
        MainActivity main = start("chatj5app@example.com", true);
        // Opens the player sheet for player 1001, whose chat tab talks to that player's topic.
        BottomDrawerHelper.showPlayerBottomDrawer(main, PlayerDatabase.getInstance().getSelectedPeriod().findSalaryInfoFromPlayerId(1001), true);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The name is taken only once the topic has loaded, which hides the spinner.
        waitFor(() -> sheet.findViewById(R.id.pbChatLoading) != null && sheet.findViewById(R.id.pbChatLoading).getVisibility() == View.GONE);
        // This send overload takes the sheet's decor view, so the sheet's own input and send
        // control are used.
        send(sheet.getWindow().getDecorView(), "Hale goes over");
        createName(main, "Mainj5");
        send(sheet.getWindow().getDecorView(), "Hale goes over");
        waitFor(() -> row(sheet.findViewById(R.id.rvChatConversation), "Hale goes over") != null);
        // The message lands in player 1001's topic and not in the period's main topic, player 0.
        assertTrue(serverTexts(1001).contains("Hale goes over"));
        assertFalse(serverTexts(0).contains("Hale goes over"));
    }

    // --- helpers

    private MainActivity start(String email, boolean subscribed) {
        // The database is loaded before sign-in and before the activity is built.
        loadPlayerDatabase();
        signIn(email, subscribed);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private MainActivity openChat(String email, boolean subscribed) {
        return toChat(start(email, subscribed));
    }

    private static MainActivity toChat(MainActivity main) {
        main.onNavSelected(NavItemEnum.Chat, null);
        // Ready means ChatFragment is in place and either the conversation list is visible or the
        // empty text begins with "This conversation", which covers a topic with no messages.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.flMainContent) instanceof ChatFragment
                && main.findViewById(R.id.llEmptyMessages) != null && (main.findViewById(R.id.rvChatConversation).getVisibility() == View.VISIBLE
                || ((TextView) main.findViewById(R.id.tvEmptyText)).getText().toString().startsWith("This conversation")));
        return main;
    }

    private static void send(MainActivity main, String text) {
        // Searching within flMainContent picks the main chat's fields.
        send(main.findViewById(R.id.flMainContent), text);
    }

    private static void send(View chat, String text) {
        ((EditText) chat.findViewById(R.id.etSendText)).setText(text);
        chat.findViewById(R.id.ivSendMessage).performClick();
        shadowIdle();
    }

    private static void createName(MainActivity main, String name) {
        // Fills the newest dialog, which must be the name dialog, and waits until it closes, which
        // follows a valid name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etUserName)).setText(name);
        dialog.findViewById(R.id.tvSetUserName).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    /** Opens the message's actions and blocks its author. */
    private static void block(MainActivity main, String text, String author) {
        // The text view, not the whole row, is tapped to open the message's actions.
        row(main, text).findViewById(R.id.tvChatText).performClick();
        shadowIdle();
        // The action is found by its exact label, "Block " plus the author.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Block " + author);
    }

    private static String toast() {
        // Toasts here use a custom view, so the message is read from its tvToast.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.rvChatConversation);
    }

    /** The row showing the text, scrolled into view; null when no row shows it. */
    private static View row(MainActivity main, String text) {
        return row(list(main), text);
    }

    private static View row(RecyclerView rv, String text) {
        // Each position is scrolled to and laid out so its holder exists, since off-screen
        // positions have none. The first row whose joined visible texts contain the string wins.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowIdle();
            RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(i);
            if (vh != null && String.join(" ", texts(vh.itemView)).contains(text)) return vh.itemView;
        }
        return null;
    }

    private static boolean shows(MainActivity main, String text) {
        return row(main, text) != null;
    }

    // --- the other member and the topic, straight on the stand-in

    private static String http(String path, String body, String token) {
        try {
            // Paths are relative to the test server's root on localhost.
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + sServer.getPort() + "/" + path).openConnection();
            // The Bearer token is sent only for calls that act as a member.
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            // setDoOutput plus writing the body makes HttpURLConnection send a POST; calls without
            // a body stay GET.
            if (body != null) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reads the whole reply as UTF-8; any exception, including an error status from
            // getInputStream, becomes an AssertionError that fails the test.
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Registers and signs in a member with a chat name; returns the session token. */
    private static String otherMember(String email, String chatName) {
        // The same JSON body serves both register and login.
        String account = "{\"Email\":\"" + email + "\",\"Password\":\"pw\"}";
        http("api/account/register", account, null);
        String token = JsonParser.parseString(http("api/account/login", account, null)).getAsJsonObject().get("Token").getAsString();
        // Gives the new member a chat name, needed before it can post.
        http("api/chat/user", "{\"Name\":\"" + chatName + "\"}", token);
        return token;
    }

    private static JsonObject topic() {
        return topic(0);
    }

    private static JsonObject topic(int player) {
        // sport=1 and period=216 select the NFL period; player 0 is the period's main topic, as
        // topic() uses.
        return JsonParser.parseString(http("api/chat?sport=1&period=216&player=" + player + "&full=true", null, null)).getAsJsonObject();
    }

    private static void post(String token, String text) {
        // The text is sent as Base64 of its UTF-8 bytes, the form serverTexts decodes.
        String b64 = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        // The main topic's id is fetched fresh on each post.
        http("api/chat/message", "{\"CTID\":" + topic().getAsJsonObject("Topic").get("Id").getAsInt() + ",\"Site\":4,\"Text\":\"" + b64 + "\"}", token);
    }

    private static List<String> serverTexts() {
        return serverTexts(0);
    }

    /** The topic's message texts, decoded from the Base64 the stand-in keeps. */
    private static List<String> serverTexts(int player) {
        List<String> out = new ArrayList<>();
        // Messages are decoded in the order the server returns them.
        for (JsonElement m : topic(player).getAsJsonArray("Messages")) {
            out.add(new String(Base64.getDecoder().decode(m.getAsJsonObject().get("Text").getAsString()), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static JsonObject serverMessage(String text) {
        // The index found in one decoded fetch is applied to another fetch of the same array,
        // relying on a stable order; a missing text gives -1 and get throws.
        return topic().getAsJsonArray("Messages").get(serverTexts().indexOf(text)).getAsJsonObject();
    }

    /** With the stand-in out of reach the topic does not load; the options sheet still opens. */
    @Test
    public void chatOptionsOpenWhenTheTopicDidNotLoad() {
        MainActivity main = start("chatj6app@example.com", true);
        // Startup requests must finish first, so none completes against the old address after the
        // switch.
        waitFor(() -> !requestsRunning());
        // Nothing listens on localhost port 1, so the chat load fails.
        PrefSingleton.getInstance().writePreference("backend_url", "http://127.0.0.1:1/");
        main.onNavSelected(NavItemEnum.Chat, null);
        waitFor(() -> main.findViewById(R.id.tvError) != null
                && "Problem loading conversation.".equals(((TextView) main.findViewById(R.id.tvError)).getText().toString()));
        main.findViewById(R.id.action_more).performClick();
        shadowIdle();
        // The status view shows even though the topic failed to load.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tvChatStatus).isShown());
    }
}
