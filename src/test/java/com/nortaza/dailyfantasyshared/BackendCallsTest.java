/*
 * Calls WebRequests' static methods the way the app's screens call them, against the loopback
 * backend from AppTestBase, and checks each answer against what the sample data under
 * stubs/backend/data implies. Result turns the several callback interfaces into one object that
 * waitFor can poll, so each step sends a request, awaits it on the main looper and then inspects
 * the answer. signUp gives each test a new account, because the server object is static and keeps
 * its accounts between tests. Calls about lineups, live scores, the usage matrix and the optimizer
 * need the selected period, so those tests first run loadPlayerDatabase.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerInput;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerResponse;
import com.nortaza.dailyfantasyshared.webapi.AppRegisterCallback;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.ExportLineupsResponseJson;
import com.nortaza.dailyfantasyshared.webapi.LineupSet;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;
import com.nortaza.dailyfantasyshared.webapi.MobileAppResponseJson;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PositionRequirement;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.nortaza.dailyfantasyshared.webapi.SubscriptionResponse;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixPlayer;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLine;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The WebRequests calls, made as their callers make them, reach the backend stand-in over loopback; each
 * caller gets what the stand-in computes from the request and its data.
 */
public class BackendCallsTest extends AppTestBase {
    /**
     * A static counter shared by every test in the class; together with nanoTime it keeps each
     * sign-up's email unique on the long-lived server.
     */
    private static int sAccount;

    /** Collects the answer of any of the callback kinds WebRequests takes. */
    static class Result<T> implements WebRequests.WebRequestCallback<T>, FutureCallback<T>, AppRegisterCallback {
        /**
         * Whichever callback the request uses fills these fields. onFailed sets only error, so
         * value stays null.
         */
        T value;
        Exception error;
        /**
         * Stays null until onRegisterComplete runs, so a Result used with another callback kind
         * never has it set.
         */
        Boolean success;
        String message;
        /**
         * Set by every callback and polled by await. It is never reset, so each request needs its
         * own Result.
         */
        boolean done;

        public void onCompleted(T r) { value = r; done = true; }
        public void onFailed(Exception e) { error = e; done = true; }
        public void onCompleted(Exception e, T r) { error = e; value = r; done = true; }
        public void onRegisterComplete(Boolean s, String m) { success = s; message = m; done = true; }

        /**
         * Spins the main looper until any callback has run, then returns this, so a call reads as
         * r.await().value.
         */
        Result<T> await() {
            waitFor(() -> done);
            return this;
        }
    }

    /**
     * The Robolectric application, which is the same Context the app itself uses for its
     * preferences.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    private String signUp() {
        String email = "user" + (++sAccount) + "-" + System.nanoTime() + "@example.com";
        Result<Void> r = new Result<>();
        WebRequests.AppRegister(mContext, email, "secret1", email, r);
        assertTrue(r.await().message, r.success);
        r = new Result<>();
        // Logging in after registering sets the client's signed-in state, which every later call
        // in the test relies on.
        WebRequests.AppLogin(mContext, email, "secret1", r);
        assertTrue(r.await().success);
        return email;
    }

    /**
     * Sends a new request on every call, so an assertion after a change sees the server's current
     * copy and not an earlier object.
     */
    private NorbeVikUserProfileJson profile() {
        Result<NorbeVikUserProfileJson> r = new Result<>();
        WebRequests.GetUserProfile(mContext, r);
        return r.await().value;
    }

    @Test
    public void authCallsRegisterLoginChangePasswordProviderAndLogout() {
        // No one is signed in before the test's own sign-up.
        assertFalse(WebRequests.getIsLoggedIn());
        String email = signUp();
        assertTrue(WebRequests.getIsLoggedIn());
        NorbeVikUserProfileJson profile = profile();
        assertEquals(email, profile.getEmail());
        assertFalse(profile.isSubscribed());

        // Settings: the topics list (never null) and the debounced lineup-change switch.
        Result<List<String>> topics = new Result<>();
        WebRequests.GetSubscribedTopics(mContext, topics);
        assertEquals(new ArrayList<String>(), topics.await().value);
        // The toggle reports the new off state at once, but the server's copy changes only later.
        // The check therefore keeps asking for fresh profiles until the disabled flag comes back.
        assertFalse(profile.toggleNotifyOnLineupProjectionChanged(mContext));
        waitFor(() -> profile().mSettings.getDisabledNotifyOnLineupChange());

        Result<Void> change = new Result<>();
        WebRequests.ChangePassword(mContext, email, "secret1", "secret2", change);
        assertTrue(change.await().success);
        Result<Void> oldLogin = new Result<>();
        // After the change, the old password is refused with the same message as any wrong
        // password.
        WebRequests.AppLogin(mContext, email, "secret1", oldLogin);
        assertEquals("Incorrect email or password.", oldLogin.await().message);
        Result<Void> newLogin = new Result<>();
        WebRequests.AppLogin(mContext, email, "secret2", newLogin);
        assertTrue(newLogin.await().success);

        // Builds a three-part dot-separated token whose middle part carries the email claim in
        // URL-safe, unpadded Base64. The account the server signs in to is named with a provider
        // prefix before that email.
        String claims = Base64.encodeToString("{\"email\":\"pat@gmail.example\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Result<Void> google = new Result<>();
        WebRequests.LoginViaProvider(mContext, "Google2", "e30." + claims + ".sig", google);
        assertTrue(google.await().success);
        assertEquals("Google-pat@gmail.example", profile().getEmail());
        assertTrue(profile().isFacebookOrGoogle());

        // Logout takes no callback; the client's signed-in flag is already false when it returns.
        WebRequests.Logout(mContext);
        assertFalse(WebRequests.getIsLoggedIn());
        // Signed out, the profile is a guest's: an unregistered user's.
        assertFalse(profile().mRegisteredUser);
    }

    @Test
    public void wrongPasswordAndUnknownRouteComeBackAsTheCallersErrors() {
        String email = signUp();
        Result<Void> login = new Result<>();
        WebRequests.AppLogin(mContext, email, "not-it", login);
        assertFalse(login.await().success);
        assertEquals("Incorrect email or password.", login.message);
        Result<Void> change = new Result<>();
        WebRequests.ChangePassword(mContext, email, "not-it", "x", change);
        assertEquals("The current password is incorrect.", change.await().message);

        Result<Object> unknown = new Result<>();
        // An unknown path reaches the caller as an error with a null value, not as an empty
        // object.
        WebRequests.GetData(mContext, "api/nothing-here", Object.class, unknown);
        assertTrue(unknown.await().error instanceof FileNotFoundException);
        assertNull(unknown.value);

        // Nothing listens on loopback port 1, so the connection is refused and the caller gets the
        // fixed offline message. AppTestBase writes the real address again before the next test.
        PrefSingleton.getInstance().writePreference("backend_url", "http://127.0.0.1:1/");
        Result<Void> offline = new Result<>();
        WebRequests.AppLogin(mContext, email, "secret1", offline);
        assertEquals("Unable to reach the server, please try again.", offline.await().message);
    }

    @Test
    public void chatCallsLoadPostVoteAndNameTheUser() {
        signUp();
        Result<ChatConversationJson> first = new Result<>();
        WebRequests.GetChatConversation(mContext, SportType.Football, 216, 0, true, first);
        ChatConversationJson conversation = first.await().value;
        assertTrue(conversation.Topic.isTopicOpen() && conversation.Messages.isEmpty());

        Result<MobileAppResponseJson> noName = new Result<>();
        // Posting is refused until the account has a chat name.
        WebRequests.PostChatMessage(mContext, conversation, "Hello", null, noName);
        assertFalse(noName.await().value.getWasSuccess());
        Result<MobileAppResponseJson> shortName = new Result<>();
        // "Amy" has 3 characters, one below the 4-to-12 range; "AmyFan" has 6, so it passes.
        WebRequests.CreateChatUser(mContext, "Amy", shortName);
        assertEquals("Chat names must be 4 to 12 characters long.", shortName.await().value.Error);
        Result<MobileAppResponseJson> name = new Result<>();
        WebRequests.CreateChatUser(mContext, "AmyFan", name);
        // On success, Data carries the new chat user's id.
        int chatUserId = name.await().value.Data;
        assertTrue(name.value.getWasSuccess() && chatUserId > 0);

        Result<MobileAppResponseJson> post = new Result<>();
        WebRequests.PostChatMessage(mContext, conversation, "Stack the Bills", null, post);
        // A successful post's Data is the new message id, which getMessage uses after the update
        // below.
        assertTrue(post.await().value.getWasSuccess());
        Result<ChatConversationJson> update = new Result<>();
        WebRequests.GetChatConversation(mContext, SportType.Football, 216, 0, false, update);
        // The update is merged into the conversation object already held, so its user and message
        // lookups see the new post.
        conversation.updateConversation(update.await().value);
        ChatMessageJson message = conversation.getMessage(post.value.Data);
        assertEquals("Stack the Bills", message.getText());
        assertEquals("AmyFan", conversation.getUser(message.ChatUserId).Name);
        assertEquals(chatUserId, message.ChatUserId);

        Result<MobileAppResponseJson> vote = new Result<>();
        // Action value 1 is the one that must raise the message's Upvotes from 0 to 1.
        WebRequests.PostChatAction(mContext, message, 1, vote);
        assertTrue(vote.await().value.getWasSuccess());
        Result<ChatConversationJson> voted = new Result<>();
        WebRequests.GetChatConversation(mContext, SportType.Football, 216, 0, true, voted);
        assertEquals(1, voted.await().value.getMessage(message.Id).Upvotes);
        // The id that the vote call returned is the first action listed in the reloaded
        // conversation.
        assertEquals(vote.value.Data, voted.value.Actions.get(0).Id);
    }

    @Test
    public void liveScoreEventsAreThePeriodsEventsInAMutableList() throws Exception {
        // Loads the selected period, whose events the live-score call asks for.
        loadPlayerDatabase();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        Result<List<LiveScoreEventJson>> events = new Result<>();
        WebRequests.GetLiveScoreEvents(mContext, period, events);
        List<LiveScoreEventJson> list = events.await().value;
        // The expected events are read straight from the data file as plain maps. They are
        // compared in order by EventText only.
        List<Map<String, Object>> expected = new com.google.gson.Gson().fromJson(
                new String(Files.readAllBytes(new File("stubs/backend/data/1/216/livescores.json").toPath())),
                new TypeToken<List<Map<String, Object>>>() {}.getType());
        assertEquals(expected.size(), list.size());
        for (int i = 0; i < list.size(); i++) {
            assertEquals(expected.get(i).get("EventText"), list.get(i).EventText);
        }
        // Removing an element would throw on a fixed-size or unmodifiable list, so this shows the
        // caller can edit what it receives.
        list.remove(0);
        assertEquals(expected.size() - 1, list.size());
    }

    @Test
    public void subscriptionReceiptIsRefusedAndTheAccountStaysUnpaid() {
        String email = signUp();
        Result<SubscriptionResponse> r = new Result<>();
        // The server refuses the receipt, so the status is Failed. The profile checks that follow
        // show no subscription was recorded and that the same account is still signed in.
        WebRequests.IssueAppStoreSubscribe(mContext, "{\"productId\":\"linestar_monthly_2019\",\"purchaseToken\":\"t\"}", r);
        assertEquals(SubscriptionResponse.SubscriptionResponseStatus.Failed, r.await().value.getStatus());
        assertEquals("The purchase could not be verified.", r.value.getMessage());
        assertFalse(profile().isSubscribed());
        assertFalse(profile().hasPaidSubscription());
        assertEquals(email, profile().getEmail());
    }

    /** A lineup of the slate filled slot by slot with the first players the slot takes. */
    private static Lineup lineupOf(SportPeriod period, SlateJson slate, int slots) {
        // Fills slots greedily: for slot i it takes the first player, in the slate's salary list
        // order, whose lineup position is one the slot accepts. The used set, keyed by salary id,
        // keeps one player out of two slots. A slot with no match stays empty, and with slots = 2
        // only the first two requirements are filled.
        Lineup lineup = new Lineup(period, slate);
        Set<Integer> used = new HashSet<>();
        for (int i = 0; i < slots; i++) {
            Set<String> positions = new HashSet<>(Arrays.asList(slate.LineupRequirements.get(i).getPositionList()));
            for (SalaryInfo si : period.getSalaryListForSlate(slate, true)) {
                if (!used.contains(si.getSalaryId()) && positions.contains(si.getLineupPosition())) {
                    used.add(si.getSalaryId());
                    lineup.AddPlayer(si, i, slate.getLineupOptions(), false);
                    break;
                }
            }
        }
        return lineup;
    }

    private List<LineupSet> querySets(SportPeriod period) {
        Result<List<LineupSet>> r = new Result<>();
        WebRequests.QueryLineupSets(mContext, period, r);
        return r.await().value;
    }

    @Test
    public void lineupSetCallsSaveQueryExportAndDelete() {
        loadPlayerDatabase();
        signUp();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson slate = period.getSelectedSlate();
        // Two filled slots let the round trip check two players and an empty third slot.
        Lineup lineup = lineupOf(period, slate, 2);
        LineupSet set = new LineupSet(period, slate);
        set.setLineups(new ArrayList<>(Arrays.asList(lineup)), period, slate, LineupGenerationMethod.values()[0]);
        WebRequests.SaveLineupSets(mContext, period, Arrays.asList(set));
        // SaveLineupSets takes no callback, so the test waits until the server's remote id shows
        // up on the local entity.
        waitFor(() -> set.mLineupSetEntity.RemoteId > 0);

        List<LineupSet> remote = querySets(period);
        assertEquals(1, remote.size());
        assertTrue(remote.get(0).WasRemotelyLoaded);
        // LocalId comes back unchanged, which links the loaded set to the one saved.
        assertEquals(set.mLineupSetEntity.LocalId, remote.get(0).mLineupSetEntity.LocalId);
        SalaryInfo[] loaded = remote.get(0).getLineups().get(0).getList();
        assertEquals(lineup.getList()[0].getSalaryId(), loaded[0].getSalaryId());
        assertEquals(lineup.getList()[1].getSalaryId(), loaded[1].getSalaryId());
        // Slot 2 was never filled, so it loads as null.
        assertNull(loaded[2]);

        Result<ExportLineupsResponseJson> export = new Result<>();
        WebRequests.ExportLineupSet(mContext, period, slate, remote.get(0).getLineups(), export);
        assertTrue(export.await().value.Success && export.value.FileName.contains("."));
        StringBuilder header = new StringBuilder();
        for (PositionRequirement req : slate.LineupRequirements) {
            header.append(header.length() > 0 ? "," : "").append(req.mPositionName);
        }
        // The expected text is a header of the position names joined by commas, then one row with
        // the two player ids and seven more commas. Those 2 + 7 fields assume a slate with nine
        // requirements.
        assertEquals(header + "\n" + loaded[0].getPlayerId() + "," + loaded[1].getPlayerId() + ",,,,,,,\n", export.value.LineupString);

        WebRequests.DeleteLineupSet(mContext, remote.get(0));
        // DeleteLineupSet takes no callback; the query is sent again on each poll until the server
        // lists no sets.
        waitFor(() -> querySets(period).isEmpty());
    }

    @Test
    public void usageMatrixCallsFillTheContainerAndTheStatlinesFollowTheOnOffPlayers() throws Exception {
        loadPlayerDatabase();
        PlayerDatabase.getInstance().setSelectedSport(SportType.Basketball);
        // The test waits for both the sport to switch and the new period to be populated, since
        // the period object can change before its data arrives.
        waitFor(() -> PlayerDatabase.getInstance().getSelectedPeriod().getSport() == SportType.Basketball
                && PlayerDatabase.getInstance().getSelectedPeriod().getWasPopulated());
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // As UsageMatrixDialog: the container is made once and kept on the period.
        BasketballMatrixContainer matrix = new BasketballMatrixContainer();
        // The container is put on the period before any call, because the usage-matrix calls fill
        // the container held there.
        period.setMatrix(matrix);
        Result<List<BasketballLineupMatrixPlayer>> players = new Result<>();
        // As UsageMatrixDialog: a team selection asks for that team's players.
        matrix.setCallback(new BasketballMatrixContainer.MatrixContainerCallback() {
            public void onTeamSelectionChanged(BasketballLineupMatrixTeam team) {
                // The container calls this while the teams answer is handled, so the players
                // request is started by that chain. players.await below waits on it.
                WebRequests.GetUsageMatrixPlayers(mContext, period, team, players);
            }

            public void onPlayersUpdated() {
            }
        });
        Result<List<BasketballLineupMatrixTeam>> teams = new Result<>();
        WebRequests.GetUsageMatrixTeams(mContext, period, teams);
        assertEquals("BOS", teams.await().value.get(0).Abbreviation);
        assertEquals(4, matrix.getMatrixTeams().size());
        players.await();
        BasketballLineupMatrixTeam team = matrix.getSelectedTeam();
        List<BasketballLineupMatrixPlayer> roster = matrix.getPlayersFromSelectedTeam();
        assertEquals(6, roster.size());

        BasketballLineupMatrixPlayer on = roster.get(0), off = roster.get(1);
        // The flags are set on the player objects themselves; the statlines request is built from
        // them.
        on.isOn = true;
        off.isOff = true;
        Result<BasketballLineupMatrixStatLines> statlines = new Result<>();
        WebRequests.GetUsageMatrixStatlines(mContext, period, statlines);
        statlines.await();
        // lastQueryTeam records which team the statlines were asked for.
        assertEquals(team, matrix.getLastQueryTeam());

        // Court-time mode: only the stints with the ON player on the court and the OFF player off it count.
        double seconds = 0;
        Set<String> games = new HashSet<>();
        // Recomputes the expected figures from the raw file, using only this team's games. For
        // example, qualifying stints totalling 1,800 seconds spread over 3 dates should give
        // TimePlayed 600 and NumGames 3.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/data/3/1218/usagematrix.json").toPath()))).getAsJsonObject();
        for (JsonElement g : data.getAsJsonArray("Games")) {
            if (g.getAsJsonObject().get("TeamId").getAsInt() != team.TeamId) continue;
            for (JsonElement s : g.getAsJsonObject().getAsJsonArray("Stints")) {
                Set<String> court = s.getAsJsonObject().getAsJsonObject("On").keySet();
                if (court.contains("" + on.PlayerId) && !court.contains("" + off.PlayerId)) {
                    seconds += s.getAsJsonObject().get("Sec").getAsDouble();
                    games.add(g.getAsJsonObject().get("Date").getAsString());
                }
            }
        }
        BasketballLineupMatrixStatLine line = null;
        // The OFF player must be left out of the results, while the ON player's line is picked out
        // for the averages.
        for (BasketballLineupMatrixStatLine l : matrix.getLastQuery().Results) {
            assertTrue(l.PlayerId != off.PlayerId);
            line = l.PlayerId == on.PlayerId ? l : line;
        }
        assertEquals(games.size(), line.NumGames);
        assertEquals(seconds / games.size(), line.TimePlayed, 0.001);
        // The OFF player's full statline is still available through getAllStatline.
        assertNotNull(matrix.getLastQuery().getAllStatline(off.PlayerId));
    }

    @Test
    public void optimizerCallReturnsLineupsThatFitTheSlate() {
        loadPlayerDatabase();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson slate = period.getSelectedSlate();
        // As OptimizerSectionFragment.beginLineupGenerate builds the request.
        Lineup base = new Lineup(period, slate);
        LineupGenerator lineGen = new LineupGenerator(period, slate.getLineupOptions(), base, null);
        lineGen.runGeneratorConfigs(true);
        OptimizerInput input = new OptimizerInput(period, lineGen.getOptions(), lineGen.getLineupBuilder());
        Result<OptimizerResponse> r = new Result<>();
        WebRequests.WebOptimizeLineups(mContext, input, r);
        int[][] lineups = r.await().value.mLineups;
        assertNull(r.error);
        // At least one lineup comes back even when the options expect zero.
        assertEquals(Math.max(1, lineGen.getOptions().ExpectedLineupCount), lineups.length);
        // Each returned lineup lists one salary id per requirement, in slot order. Every player
        // must fit its slot's positions, the salaries must add up to no more than the cap, and no
        // id may repeat.
        for (int[] ids : lineups) {
            assertEquals(slate.LineupRequirements.size(), ids.length);
            int cost = 0;
            for (int i = 0; i < ids.length; i++) {
                SalaryInfo si = period.findSalaryInfoFromSalaryId(ids[i]);
                assertTrue(Arrays.asList(slate.LineupRequirements.get(i).getPositionList()).contains(si.getLineupPosition()));
                cost += si.getSalary();
            }
            assertTrue(cost <= slate.SalaryCap);
            assertEquals(ids.length, Arrays.stream(ids).distinct().count());
        }
    }
}
