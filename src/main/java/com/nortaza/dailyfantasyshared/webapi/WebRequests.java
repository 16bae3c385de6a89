/*
 * Sends each backend request through one shared OkHttp client: every public method builds a path
 * and an optional JSON body, hands them to send, and gets back either a Gson-parsed result or an
 * exception. The token and base address are read from PrefSingleton on every call, so a login
 * takes effect on the next request. Account methods store the token that later calls send as a
 * bearer header. Lineup and usage-matrix methods also write their results into the caller's
 * LineupSet entities or the period's matrix before the caller hears back. FutureCallback users are
 * adapted through toFuture.
 */
package com.nortaza.dailyfantasyshared.webapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerInput;
import com.nortaza.dailyfantasyshared.pythonobj.OptimizerResponse;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatActionJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatMessageJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixPlayer;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixStatLines;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballLineupMatrixTeam;
import com.nortaza.dailyfantasyshared.webapi.UsageMatrix.BasketballMatrixContainer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Every call to the backend. The base address is the "backend_url" setting (R.string.backend_url unless the
 * preference overrides it); the session token is kept in the settings file under "auth_token". Callbacks run on the
 * main thread, and a 401 while logged in logs the user out.
 */
public class WebRequests {

    /**
     * Callers get exactly one of these calls per request, on the main thread; a failure can be a
     * network IOException, a FileNotFoundException for 404, an IOException for other non-2xx
     * codes, or a parse error.
     */
    public interface WebRequestCallback<T> {
        void onCompleted(T result);
        void onFailed(Exception e);
    }

    /**
     * Set once through Init; Logout posts it to the main thread even when no token was stored.
     */
    public interface WebRequestLoggedOut {
        void onLoggedOut();
    }

    private static final String fTokenKey = "auth_token";
    private static final MediaType fJson = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client for every request, so OkHttp can reuse its connection pool and threads across
     * calls.
     */
    private static final OkHttpClient fClient = new OkHttpClient();
    private static final Gson fGson = new Gson();
    /**
     * Only the application context is kept, so this static field never holds on to an Activity.
     */
    private static Context mAppContext;
    private static WebRequestLoggedOut mLoggedOutCallback;

    /**
     * Should run before the first request so that getBaseUrl and Logout have what they need;
     * calling it again replaces both values.
     */
    public static void Init(Context appContext, WebRequestLoggedOut loggedOut) {
        mAppContext = appContext.getApplicationContext();
        mLoggedOutCallback = loggedOut;
    }

    /**
     * A stored "backend_url" preference wins over the resource value, and a trailing slash is
     * added when missing, so a base ending in "/v1" becomes "/v1/" and "api/profile" is appended
     * as a path segment rather than glued onto the last one.
     */
    public static String getBaseUrl(Context context) {
        Context c = mAppContext != null ? mAppContext : context;
        String url = c.getString(R.string.backend_url);
        if (PrefSingleton.getInstance() != null) {
            url = PrefSingleton.getInstance().getPreference("backend_url", url);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Before PrefSingleton exists this gives an empty token, so the app counts as logged out and
     * no Authorization header is sent.
     */
    private static String getToken() {
        return PrefSingleton.getInstance() == null ? "" : PrefSingleton.getInstance().getPreference(fTokenKey, "");
    }

    public static boolean getIsLoggedIn() {
        return getToken().length() > 0;
    }

    /**
     * OkHttp calls back on its own worker thread, so every user callback goes through here to
     * reach the UI thread.
     */
    private static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * A null body leaves the builder on its default GET; otherwise the body is serialized with
     * Gson and sent as a JSON POST. The token is read at the moment the call is built, not when it
     * runs.
     */
    private static Call newCall(Context context, String path, Object body) {
        Request.Builder builder = new Request.Builder().url(getBaseUrl(context) + path);
        String token = getToken();
        if (token.length() > 0) {
            builder.header("Authorization", "Bearer " + token);
        }
        if (body != null) {
            builder.post(RequestBody.create(fGson.toJson(body), fJson));
        }
        return fClient.newCall(builder.build());
    }

    /**
     * Sends the request (POST when body is not null) and parses the answer into type off the main thread; the
     * callback then runs on the main thread. A null callback makes it fire-and-forget.
     */
    private static <T> void send(final Context context, String path, Object body, final Type type, final WebRequestCallback<T> callback) {
        // enqueue returns at once; the outcome arrives on an OkHttp thread in one of the two
        // methods below.
        newCall(context, path, body).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The try-with-resources closes the response, returning its connection to the pool
                // even when parsing throws.
                try (Response r = response) {
                    // A 401 while a token is stored ends the session first, and the same response
                    // still falls through to the failure branch below as "Unexpected code 401".
                    if (r.code() == 401 && getIsLoggedIn()) {
                        Logout(context);
                    }
                    // A 404 gets its own exception type carrying the requested URL, so callers can
                    // tell a missing resource apart from other HTTP errors.
                    if (r.code() == 404) {
                        fail(callback, new FileNotFoundException(call.request().url().toString()));
                    } else if (!r.isSuccessful()) {
                        fail(callback, new IOException("Unexpected code " + r.code()));
                    } else {
                        // The body is read and parsed here on the background thread, and only the
                        // finished object is posted to the main thread. A parse error reaches the
                        // catch below and is reported through onFailed.
                        final T result = fGson.fromJson(r.body().string(), type);
                        if (callback != null) {
                            runOnMain(() -> callback.onCompleted(result));
                        }
                    }
                } catch (Exception e) {
                    fail(callback, e);
                }
            }
        });
    }

    /**
     * With a null callback the error is dropped; fire-and-forget requests rely on this.
     */
    private static void fail(final WebRequestCallback<?> callback, final Exception e) {
        if (callback != null) {
            runOnMain(() -> callback.onFailed(e));
        }
    }

    /**
     * Adapts to the (exception, result) shape: success passes a null exception, and failure passes
     * the exception together with failedValue. For example, GetSubscribedTopics gets an empty list
     * rather than null on failure. Both paths already run on the main thread because send posts
     * before calling in.
     */
    private static <T> WebRequestCallback<T> toFuture(final FutureCallback<T> callback, final T failedValue) {
        return new WebRequestCallback<T>() {
            @Override
            public void onCompleted(T result) {
                callback.onCompleted(null, result);
            }

            @Override
            public void onFailed(Exception e) {
                callback.onCompleted(e, failedValue);
            }
        };
    }

    /**
     * Generic GET for any path whose answer Gson can parse into type, such as a TypeToken list
     * type.
     */
    public static <T> void GetData(Context context, String path, Type type, WebRequestCallback<T> callback) {
        send(context, path, null, type, callback);
    }

    public static void GetUserProfile(Context context, WebRequestCallback<NorbeVikUserProfileJson> callback) {
        send(context, "api/profile", null, NorbeVikUserProfileJson.class, callback);
    }

    // Login, register, provider login and password change answer {Success, Error, Token}.
    private static void sendAccount(Context context, String path, JsonObject body, final boolean keepToken, final AppRegisterCallback callback) {
        // The account callbacks run on the main thread, so the token write and the profile query
        // start there.
        send(context, path, body, JsonObject.class, new WebRequestCallback<JsonObject>() {
            @Override
            public void onCompleted(JsonObject result) {
                // Only login and provider login pass keepToken; register and password change
                // report success without storing a token, so the user stays logged out after
                // registering.
                boolean success = result.get("Success").getAsBoolean();
                if (success && keepToken) {
                    // The token is written before the profile query, so that query already carries
                    // the new bearer header.
                    PrefSingleton.getInstance().writePreference(fTokenKey, result.get("Token").getAsString());
                    // A login answers once the new user's profile is loaded: the login screens read it at once.
                    PlayerDatabase.getInstance().queryProfileIfStale(toFuture((e, profile) -> callback.onRegisterComplete(true, null), null));
                    // The profile result and its error are both ignored, and success is always
                    // reported once the query finishes. The plain report below is skipped for this
                    // case.
                    return;
                }
                // On failure the message comes from the server's Error field; on success no
                // message is passed.
                callback.onRegisterComplete(success, success ? null : result.get("Error").getAsString());
            }

            @Override
            public void onFailed(Exception e) {
                // Any transport, HTTP or parse failure gives the user this one fixed message; the
                // cause is not passed on.
                callback.onRegisterComplete(false, "Unable to reach the server, please try again.");
            }
        });
    }

    /**
     * Login stores the returned token, so calls made after onRegisterComplete(true) are
     * authenticated.
     */
    public static void AppLogin(Context context, String email, String password, AppRegisterCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("Email", email);
        body.addProperty("Password", password);
        sendAccount(context, "api/account/login", body, true, callback);
    }

    public static void AppRegister(Context context, String userName, String password, String email, AppRegisterCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("UserName", userName);
        body.addProperty("Password", password);
        body.addProperty("Email", email);
        sendAccount(context, "api/account/register", body, false, callback);
    }

    /**
     * The provider name and its id token go to the server as they are; on success the session
     * token is stored, just as for a password login.
     */
    public static void LoginViaProvider(Context context, String provider, String idToken, AppRegisterCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("Provider", provider);
        body.addProperty("IdToken", idToken);
        sendAccount(context, "api/account/provider", body, true, callback);
    }

    /**
     * Password is the current password checked by the server, and NewPassword replaces it; the
     * stored token is left unchanged.
     */
    public static void ChangePassword(Context context, String email, String currentPassword, String newPassword, AppRegisterCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("Email", email);
        body.addProperty("Password", currentPassword);
        body.addProperty("NewPassword", newPassword);
        sendAccount(context, "api/account/password", body, false, callback);
    }

    /**
     * Ends the server session, forgets the token and tells the app it is logged out.
     */
    public static void Logout(Context context) {
        // The logout request is built before the token is deleted, because newCall reads the token
        // right away, so the server still gets the bearer header. Once the key is gone, a 401 on
        // that request no longer passes the logged-in check in send, so Logout is not entered
        // again.
        if (getIsLoggedIn()) {
            send(context, "api/account/logout", new JsonObject(), JsonObject.class, null);
            PrefSingleton.getInstance().deleteKey(fTokenKey);
        }
        if (mLoggedOutCallback != null) {
            runOnMain(() -> mLoggedOutCallback.onLoggedOut());
        }
    }

    /**
     * On failure the callback gets an empty list along with the exception, never null.
     */
    public static void GetSubscribedTopics(Context context, FutureCallback<List<String>> callback) {
        send(context, "api/profile/topics", null, new TypeToken<ArrayList<String>>() {}.getType(),
                toFuture(callback, new ArrayList<String>()));
    }

    /**
     * Fire-and-forget: no callback, so neither success nor failure is reported. true turns
     * lineup-change notifications off.
     */
    public static void SetNotifyOnLineupChange(Context context, boolean disabled) {
        JsonObject body = new JsonObject();
        body.addProperty("Disabled", disabled);
        send(context, "api/profile/notifylineup", body, JsonObject.class, null);
    }

    /**
     * The store receipt is sent as one JSON string property rather than as a nested object, and
     * the answer is parsed into a SubscriptionResponse.
     */
    public static void IssueAppStoreSubscribe(Context context, String receiptJson, WebRequestCallback<SubscriptionResponse> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("Receipt", receiptJson);
        send(context, "api/subscription/android", body, SubscriptionResponse.class, callback);
    }

    /**
     * %b writes "true" or "false"; the sport travels as its numeric value.
     */
    public static void GetChatConversation(Context context, SportType sport, int periodId, int playerId, boolean fullLoad, WebRequestCallback<ChatConversationJson> callback) {
        send(context, String.format("api/chat?sport=%d&period=%d&player=%d&full=%b", sport.getValue(), periodId, playerId, fullLoad),
                null, ChatConversationJson.class, callback);
    }

    public static void PostChatMessage(Context context, ChatConversationJson conversation, String text, String referenceUrl, WebRequestCallback<MobileAppResponseJson> callback) {
        ChatMessageJson message = new ChatMessageJson();
        message.ChatTopicId = conversation.Topic.Id;
        message.Site = AppSpecificBase.getInstance().getSalarySiteId();
        // A reference URL is appended to the text after one space, so the server gets a single
        // text field, for example "nice pick" plus the URL.
        message.setText(referenceUrl == null ? text : text + " " + referenceUrl);
        send(context, "api/chat/message", message, MobileAppResponseJson.class, callback);
    }

    /**
     * action is a raw int code passed through to the server without checks.
     */
    public static void PostChatAction(Context context, ChatMessageJson message, int action, WebRequestCallback<MobileAppResponseJson> callback) {
        ChatActionJson chatAction = new ChatActionJson();
        chatAction.ChatMessageId = message.Id;
        chatAction.Action = action;
        send(context, "api/chat/action", chatAction, MobileAppResponseJson.class, callback);
    }

    public static void CreateChatUser(Context context, String name, WebRequestCallback<MobileAppResponseJson> callback) {
        ChatUserJson user = new ChatUserJson();
        user.Name = name;
        send(context, "api/chat/user", user, MobileAppResponseJson.class, callback);
    }

    /**
     * Builds the query shared by the lineup, live score and usage-matrix calls; sport value 3 with
     * period id 120 gives "sport=3&period=120".
     */
    private static String periodQuery(SportPeriod period) {
        return String.format("sport=%d&period=%d", period.getSport().getValue(), period.getID());
    }

    public static void GetLiveScoreEvents(Context context, SportPeriod period, WebRequestCallback<List<LiveScoreEventJson>> callback) {
        send(context, "api/livescores?" + periodQuery(period), null, new TypeToken<ArrayList<LiveScoreEventJson>>() {}.getType(), callback);
    }

    /**
     * Uploads the sets; the server answers each set's RemoteId, in order, which is written back to the set.
     */
    public static void SaveLineupSets(Context context, SportPeriod period, final List<LineupSet> sets) {
        // The request body is a JSON array with one object per set, in list order; this order is
        // what lets the returned ids be matched by index below.
        JsonArray body = new JsonArray();
        for (LineupSet set : sets) {
            JsonObject entity = fGson.toJsonTree(set.mLineupSetEntity).getAsJsonObject();
            // AutoId is dropped from the uploaded entity, and LineupString is sent as the
            // compressed form of the lineups.
            entity.remove("AutoId");
            entity.addProperty("LineupString", set.getCompressedLineupStr());
            body.add(entity);
        }
        send(context, "api/lineupsets?" + periodQuery(period), body, long[].class, new WebRequestCallback<long[]>() {
            @Override
            public void onCompleted(long[] remoteIds) {
                // The i-th returned id goes to the i-th set. If either side is shorter, the extra
                // entries are skipped; with 3 sets and 2 ids, the third set keeps its RemoteId.
                // The writes happen on the main thread.
                for (int i = 0; i < remoteIds.length && i < sets.size(); i++) {
                    sets.get(i).mLineupSetEntity.RemoteId = remoteIds[i];
                }
            }

            @Override
            public void onFailed(Exception e) {
            }
        });
    }

    /**
     * Failures are passed straight through; on success the entities are turned into LineupSet
     * objects first.
     */
    public static void QueryLineupSets(Context context, final SportPeriod period, final WebRequestCallback<List<LineupSet>> callback) {
        send(context, "api/lineupsets?" + periodQuery(period), null, new TypeToken<List<LineupSetEntity>>() {}.getType(),
                new WebRequestCallback<List<LineupSetEntity>>() {
                    @Override
                    public void onCompleted(List<LineupSetEntity> entities) {
                        List<LineupSet> sets = new ArrayList<>();
                        try {
                            for (LineupSetEntity entity : entities) {
                                // Each set is tied to the slate named by the entity's SlateId in
                                // the given period.
                                LineupSet set = new LineupSet(period, period.getSlate(entity.SlateId));
                                // An entity whose lineup string cannot be decompressed is left
                                // out, so the result can be shorter than the server's list. Sets
                                // that are kept are marked WasRemotelyLoaded.
                                if (set.decompressRemoteLineupString(entity)) {
                                    set.WasRemotelyLoaded = true;
                                    sets.add(set);
                                }
                            }
                        } catch (Exception e) {
                            callback.onFailed(e);
                            return;
                        }
                        callback.onCompleted(sets);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        callback.onFailed(e);
                    }
                });
    }

    /**
     * Posts the whole entity as stored and ignores the answer.
     */
    public static void DeleteLineupSet(Context context, LineupSet set) {
        send(context, "api/lineupsets/delete", set.mLineupSetEntity, JsonObject.class, null);
    }

    /**
     * The salary site comes from the app's configuration, not from the slate.
     */
    public static void ExportLineupSet(Context context, SportPeriod period, SlateJson slate, List<Lineup> lineups, WebRequestCallback<ExportLineupsResponseJson> callback) {
        JsonArray rows = new JsonArray();
        for (Lineup lineup : lineups) {
            JsonArray row = new JsonArray();
            for (SalaryInfo si : lineup.getList()) {
                // Each lineup becomes an array of salary ids in slot order, and an empty slot is
                // sent as 0; for example, a lineup with its second slot empty gives [101, 0, 205].
                row.add(si == null ? 0 : si.getSalaryId());
            }
            rows.add(row);
        }
        JsonObject body = new JsonObject();
        body.addProperty("SlateId", slate.mId);
        body.addProperty("Site", AppSpecificBase.getInstance().getSalarySiteId());
        body.add("Lineups", rows);
        send(context, "api/lineupsets/export?" + periodQuery(period), body, ExportLineupsResponseJson.class, callback);
    }

    /**
     * The result comes from another class, and the call is posted back to the main thread so that
     * it behaves like the other methods here.
     */
    public static void WebOptimizeLineups(Context context, OptimizerInput input, final FutureCallback<OptimizerResponse> callback) {
        WebRequestsOkHttp.WebOptimizeLineups(context, input, (e, result) -> runOnMain(() -> callback.onCompleted(e, result)));
    }

    /**
     * The failed value is null, so on failure the period's matrix keeps its previous team list and
     * the caller gets null teams with the exception.
     */
    public static void GetUsageMatrixTeams(Context context, final SportPeriod period, final FutureCallback<List<BasketballLineupMatrixTeam>> callback) {
        send(context, "api/usagematrix/teams?" + periodQuery(period), null, new TypeToken<ArrayList<BasketballLineupMatrixTeam>>() {}.getType(),
                toFuture(new FutureCallback<List<BasketballLineupMatrixTeam>>() {
                    @Override
                    public void onCompleted(Exception e, List<BasketballLineupMatrixTeam> teams) {
                        if (teams != null) {
                            // The teams are stored on the period's matrix before the caller is
                            // told, so the caller can read them from the matrix at once.
                            period.getMatrix().setMatrixTeams(teams);
                        }
                        callback.onCompleted(e, teams);
                    }
                }, null));
    }

    /**
     * Players are stored per team on the period's matrix only when the request succeeds, before
     * the caller hears back.
     */
    public static void GetUsageMatrixPlayers(Context context, final SportPeriod period, final BasketballLineupMatrixTeam team, final FutureCallback<List<BasketballLineupMatrixPlayer>> callback) {
        send(context, String.format("api/usagematrix/players?%s&team=%d", periodQuery(period), team.TeamId), null,
                new TypeToken<ArrayList<BasketballLineupMatrixPlayer>>() {}.getType(),
                toFuture(new FutureCallback<List<BasketballLineupMatrixPlayer>>() {
                    @Override
                    public void onCompleted(Exception e, List<BasketballLineupMatrixPlayer> players) {
                        if (players != null) {
                            period.getMatrix().setPlayers(team, players);
                        }
                        callback.onCompleted(e, players);
                    }
                }, null));
    }

    /**
     * Asks for the selected team's statlines with the players set ON and OFF the court and the chosen filters; the
     * results keep a description of the query (the players ON and OFF, the game mode).
     */
    public static void GetUsageMatrixStatlines(Context context, SportPeriod period, final FutureCallback<BasketballLineupMatrixStatLines> callback) {
        // A team must be selected: the query below reads team.TeamId.
        final BasketballMatrixContainer matrix = period.getMatrix();
        final BasketballLineupMatrixTeam team = matrix.getSelectedTeam();
        StringBuilder on = new StringBuilder();
        StringBuilder off = new StringBuilder();
        StringBuilder onNames = new StringBuilder();
        StringBuilder offNames = new StringBuilder();
        for (BasketballLineupMatrixPlayer player : matrix.getPlayersFromSelectedTeam()) {
            // A player flagged both on and off counts as ON only, because the isOn check decides
            // which builder he goes into.
            if (player.isOn || player.isOff) {
                StringBuilder sb = player.isOn ? on : off;
                // Ids are joined with commas and no spaces: players 12 and 34 ON with 56 OFF give
                // on=12,34 and off=56. When nobody is flagged, the query still carries an empty
                // on= or off=.
                sb.append(sb.length() > 0 ? "," : "").append(player.PlayerId);
                StringBuilder names = player.isOn ? onNames : offNames;
                names.append(names.length() > 0 ? ", " : "").append(player.Name);
            }
        }
        // Built from the same flags as the query. With the names above and a game mode other than
        // 1, it reads "ON: A, B • OFF: C • Whole Game".
        final String description = (onNames.length() > 0 ? "ON: " + onNames + " • " : "") + (offNames.length() > 0 ? "OFF: " + offNames + " • " : "")
                + (matrix.mSelectedGameMode == 1 ? "Court Time" : "Whole Game");
        // The location, opponent, game mode and time period go to the server as the raw int
        // selections held on the matrix.
        final String query = String.format("%s&team=%d&on=%s&off=%s&location=%d&opp=%d&mode=%d&time=%d", periodQuery(period), team.TeamId,
                on, off, matrix.mSelectedLocation, matrix.mSelectedOpponentId, matrix.mSelectedGameMode, matrix.mSelectionTimePeriod);
        send(context, "api/usagematrix/statlines?" + query, null, BasketballLineupMatrixStatLines.class,
                toFuture(new FutureCallback<BasketballLineupMatrixStatLines>() {
                    @Override
                    public void onCompleted(Exception e, BasketballLineupMatrixStatLines statlines) {
                        if (statlines != null) {
                            // The team and description captured when the request was built are
                            // stored with the results, so they describe this query even if the
                            // selection has changed since.
                            matrix.setStatlines(description, team, statlines);
                        }
                        callback.onCompleted(e, statlines);
                    }
                }, null));
    }
}
