// Stand-in for the app's backend server, for runs and tests on the loopback interface only: the endpoints that
// webapi/WebRequests and PlayerDatabase call. Accounts, sessions, chat and lineup sets live in memory; sports, periods,
// slates, games, salaries, reports, live scores and usage-matrix stats come from a folder of JSON files (a hand-made
// sample is in stubs/backend/data/; a period's salaries map is computed from its salaries and slates).
// Start: java -cp <classes>:<gson.jar> backend.BackendServer [port] [dataDir]
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class BackendServer implements HttpHandler {
    static final Gson fGson = new Gson();
    private final File mDataDir;
    private final HttpServer mServer;
    final Map<String, Account> mAccounts = new HashMap<>();
    private final Map<String, Account> mSessions = new HashMap<>();
    private final Map<String, ChatTopic> mTopics = new HashMap<>();
    private final List<ChatUser> mChatUsers = new ArrayList<>();
    // A guest (no session) is an unregistered user: no id, email or subscription.
    private final Account mGuest = new Account();
    private int mNextId = 1;

    static class Account {
        int mId;
        String mEmail;
        String mPassword;
        int mSubStatus;
        int mSubSource;
        boolean mNotifyDisabled;
        List<String> mTopics = new ArrayList<>();
        ChatUser mChatUser;
        List<JsonObject> mLineupSets = new ArrayList<>();
    }

    // The chat classes carry the app's JSON names.
    static class ChatUser {
        int Id;
        String Name;
        int Status = 100;
        int UserRank;
        int MessageCount;
        int MonthScore;
        int TotalScore;
        int Standing;
    }

    static class ChatMessage {
        int Id, CTID, CUID, Status, Site, Feel, Up, Down;
        String Text, CreatedUtc, UpdatedUtc;
    }

    static class ChatAction {
        int Id, CMID, CUID, Action;
    }

    static class ChatTopic {
        int Id, PeriodId, Status;
        transient int mSport, mPlayerId;
        transient List<ChatMessage> mMessages = new ArrayList<>();
        transient List<ChatAction> mActions = new ArrayList<>();
    }

    static class HttpError extends RuntimeException {
        final int mCode;

        HttpError(int code) {
            super("HTTP " + code);
            mCode = code;
        }
    }

    public BackendServer(File dataDir, int port) throws IOException {
        mDataDir = dataDir;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this);
        for (String page : fPages) {
            mServer.createContext("/" + page, BackendServer::page);
        }
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    // The web pages that the app opens under the backend's address (NavigationHelper) and its terms and privacy links.
    private static final String[] fPages = {"about", "feedback", "tutorials", "mvp", "forgotpassword", "deleteaccount", "unsubscribe", "terms", "privacy"};

    /** A plain page that bears its name. */
    private static void page(HttpExchange ex) throws IOException {
        String name = ex.getHttpContext().getPath().substring(1);
        respond(ex, 200, "text/html", "<!DOCTYPE html><html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>");
    }

    private static void respond(HttpExchange ex, int code, String contentType, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(new File(args.length > 1 ? args[1] : "stubs/backend/data"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8088);
        server.start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + server.getPort() + "/ data " + server.mDataDir);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            out = route(ex.getRequestURI().getPath().substring(1), query(ex.getRequestURI().getRawQuery()), body, token);
        } catch (HttpError e) {
            code = e.mCode;
            out = "{}";
        } catch (RuntimeException e) {
            code = 400;
            out = "{}";
        }
        respond(ex, code, "application/json", out);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int i = part.indexOf('=');
                if (i > 0) {
                    q.put(part.substring(0, i), URLDecoder.decode(part.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private String route(String path, Map<String, String> q, String body, String token) throws IOException {
        Account user = mSessions.get(token);
        switch (path) {
            case "api/sports":
                return file("sports.json");
            case "api/promobanners":
                return file("promobanners.json");
            case "api/periods":
                return file(Integer.parseInt(q.get("sport")) + "/periods.json");
            case "api/slates":
            case "api/games":
                return file(periodDir(q) + path.substring(4) + ".json");
            case "api/salaries":
                return salaries(q, user);
            case "api/livescores":
                return file(periodDir(q) + "livescores.json");
            case "api/report":
                return report(q, user);
            case "api/usagematrix/teams":
            case "api/usagematrix/players":
            case "api/usagematrix/statlines":
                return UsageMatrix.answer(path.substring(16), q, JsonParser.parseString(file(periodDir(q) + "usagematrix.json")).getAsJsonObject());
            case "api/optimizer":
                return WebOptimizer.optimize(JsonParser.parseString(body).getAsJsonObject());
            case "api/account/register":
                return register(json(body));
            case "api/account/login":
                return login(json(body));
            case "api/account/provider":
                return providerLogin(json(body));
            case "api/account/password":
                return changePassword(json(body));
            case "api/account/logout":
                mSessions.remove(token);
                return result(true, null);
            case "api/profile":
                return profile(user != null ? user : mGuest);
            case "api/profile/topics":
                return fGson.toJson(auth(user).mTopics);
            case "api/profile/notifylineup":
                auth(user).mNotifyDisabled = json(body).get("Disabled").getAsBoolean();
                return result(true, null);
            case "api/subscription/android":
                // Store receipts cannot be verified here, so no purchase is ever granted.
                auth(user);
                return "{\"Status\":0,\"Message\":\"The purchase could not be verified.\"}";
            case "api/chat":
                return conversation(q);
            case "api/chat/message":
                return postMessage(auth(user), fGson.fromJson(body, ChatMessage.class));
            case "api/chat/action":
                return postAction(auth(user), fGson.fromJson(body, ChatAction.class));
            case "api/chat/user":
                return createChatUser(auth(user), json(body).get("Name").getAsString().trim());
            case "api/lineupsets":
                return body.isEmpty() ? querySets(auth(user), q) : saveSets(auth(user), JsonParser.parseString(body).getAsJsonArray());
            case "api/lineupsets/delete":
                auth(user).mLineupSets.remove(findSet(user, json(body)));
                return result(true, null);
            case "api/lineupsets/export":
                return export(q, json(body));
            default:
                throw new HttpError(404);
        }
    }

    private static Account auth(Account user) {
        if (user == null) {
            throw new HttpError(401);
        }
        return user;
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static String periodDir(Map<String, String> q) {
        return Integer.parseInt(q.get("sport")) + "/" + Integer.parseInt(q.get("period")) + "/";
    }

    private String file(String relative) throws IOException {
        File f = new File(mDataDir, relative);
        if (!f.isFile()) {
            throw new HttpError(404);
        }
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static String result(boolean success, String error) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        if (error != null) {
            o.addProperty("Error", error);
        }
        return o.toString();
    }

    private static String result(int data) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.addProperty("Data", data);
        return o.toString();
    }

    private String report(Map<String, String> q, Account user) throws IOException {
        String kind = q.get("kind");
        switch (kind) {
            case "usermods":
                // The app uploads no projection modifications, so an account has none.
                auth(user);
                return "[]";
            case "chatsummary": {
                JsonArray list = new JsonArray();
                for (ChatTopic t : mTopics.values()) {
                    if (t.mSport == Integer.parseInt(q.get("sport")) && t.PeriodId == Integer.parseInt(q.get("period"))) {
                        JsonObject item = new JsonObject();
                        item.addProperty("PlayerId", t.mPlayerId);
                        item.addProperty("MessageCount", t.mMessages.size());
                        list.add(item);
                    }
                }
                return list.toString();
            }
            case "playerstats":
                return file(periodDir(q) + "playerstats_" + Integer.parseInt(q.get("player")) + ".json");
            case "bbplayer":
                return file(periodDir(q) + "bbplayer_" + Integer.parseInt(q.get("player")) + ".json");
            case "bbsalaries":
                return file(periodDir(q) + "bbsalaries_" + Integer.parseInt(q.get("contest")) + ".json");
            case "salariesmap":
                return salariesMap(q);
            default:
                if (!kind.matches("[a-z]+")) {
                    throw new HttpError(404);
                }
                return file(periodDir(q) + kind + ".json");
        }
    }

    // The variant ids given out, by sport, period, slate and salary id: each keeps its id while the stand-in runs.
    private final Map<String, Integer> mVariantIds = new HashMap<>();

    /**
     * The period's salaries map, from its salaries and slates: a variant of each salary on each slate that holds the
     * player's game (a slate without games holds all), with its own Id and the salary's salary, position, points and
     * projection, and each slate's variant ids (SlateSalaryMap).
     */
    private String salariesMap(Map<String, String> q) throws IOException {
        JsonArray salaries = JsonParser.parseString(file(periodDir(q) + "salaries.json")).getAsJsonArray();
        JsonArray variants = new JsonArray();
        JsonObject map = new JsonObject();
        for (JsonElement e : JsonParser.parseString(file(periodDir(q) + "slates.json")).getAsJsonArray()) {
            JsonObject slate = e.getAsJsonObject();
            Set<Integer> games = new HashSet<>();
            slate.getAsJsonArray("SlateGames").forEach(g -> games.add(g.getAsJsonObject().get("GameId").getAsInt()));
            JsonArray ids = new JsonArray();
            for (JsonElement x : salaries) {
                JsonObject s = x.getAsJsonObject();
                if (!games.isEmpty() && !games.contains(s.get("GID").getAsInt())) {
                    continue;
                }
                JsonObject v = new JsonObject();
                v.addProperty("Id", mVariantIds.computeIfAbsent(periodDir(q) + slate.get("Id") + "/" + s.get("Id"), k -> mNextId++));
                v.addProperty("PlayerSalaryId", s.get("Id").getAsInt());
                v.addProperty("SlateId", slate.get("Id").getAsInt());
                v.addProperty("SlateMode", slate.get("Mode").getAsInt());
                v.addProperty("Salary", s.get("SAL").getAsInt());
                v.addProperty("Position", s.get("POS").getAsString());
                v.addProperty("PointsScored", s.get("PS").getAsDouble());
                v.addProperty("SiteProjection", s.get("PP").getAsDouble());
                variants.add(v);
                ids.add(v.get("Id"));
            }
            map.add(slate.get("Id").getAsString(), ids);
        }
        JsonObject o = new JsonObject();
        o.add("Variants", variants);
        o.add("SlateSalaryMap", map);
        return o.toString();
    }

    /** How many players a non-member's salary list shows before it is cut. */
    static final int FREE_PLAYERS = 20;

    /**
     * A member gets every salary. For anyone else the list is cut after the FREE_PLAYERS highest projections: the
     * rest come with Lock 1, held back (the app leaves them out and ends its list in the non-member footer).
     */
    private String salaries(Map<String, String> q, Account user) throws IOException {
        JsonArray list = JsonParser.parseString(file(periodDir(q) + "salaries.json")).getAsJsonArray();
        if (user == null || user.mSubStatus == 0) {
            List<JsonObject> byProjection = new ArrayList<>();
            list.forEach(e -> byProjection.add(e.getAsJsonObject()));
            byProjection.sort((a, b) -> Double.compare(b.get("PP").getAsDouble(), a.get("PP").getAsDouble()));
            for (JsonObject s : byProjection.subList(Math.min(FREE_PLAYERS, byProjection.size()), byProjection.size())) {
                s.addProperty("Lock", 1);
            }
        }
        return list.toString();
    }

    private String register(JsonObject b) {
        String email = b.get("Email").getAsString().trim();
        String password = b.get("Password").getAsString();
        if (!email.contains("@") || password.isEmpty()) {
            return result(false, "Please enter a valid email and password.");
        }
        if (mAccounts.containsKey(email.toLowerCase())) {
            return result(false, "An account with this email already exists.");
        }
        Account a = newAccount(email);
        a.mPassword = password;
        return result(true, null);
    }

    private Account newAccount(String email) {
        Account a = new Account();
        a.mId = mNextId++;
        a.mEmail = email;
        mAccounts.put(email.toLowerCase(), a);
        return a;
    }

    private String session(Account a) {
        String token = UUID.randomUUID().toString();
        mSessions.put(token, a);
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.addProperty("Token", token);
        return o.toString();
    }

    private String login(JsonObject b) {
        Account a = mAccounts.get(b.get("Email").getAsString().trim().toLowerCase());
        if (a == null || a.mPassword == null || !a.mPassword.equals(b.get("Password").getAsString())) {
            return result(false, "Incorrect email or password.");
        }
        return session(a);
    }

    /**
     * Signs in with a provider's ID token (a JWT): the account is the token's email, marked with the provider prefix the
     * app looks for. The token's signature is not checked here (that needs the provider's keys).
     */
    private String providerLogin(JsonObject b) {
        String[] parts = b.get("IdToken").getAsString().split("\\.");
        JsonObject claims = parts.length == 3 ? json(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)) : null;
        if (claims == null || !claims.has("email")) {
            return result(false, "Sign-in failed, please try again.");
        }
        String email = "Google-" + claims.get("email").getAsString();
        Account a = mAccounts.get(email.toLowerCase());
        return session(a != null ? a : newAccount(email));
    }

    private String changePassword(JsonObject b) {
        Account a = mAccounts.get(b.get("Email").getAsString().trim().toLowerCase());
        if (a == null || a.mPassword == null || !a.mPassword.equals(b.get("Password").getAsString())) {
            return result(false, "The current password is incorrect.");
        }
        if (b.get("NewPassword").getAsString().isEmpty()) {
            return result(false, "Please enter a new password.");
        }
        a.mPassword = b.get("NewPassword").getAsString();
        return result(true, null);
    }

    private String profile(Account a) throws IOException {
        JsonObject p = new JsonObject();
        p.addProperty("UserId", a.mId);
        p.addProperty("Email", a.mEmail);
        p.addProperty("RegisteredUser", a != mGuest);
        p.addProperty("SubStatus", a.mSubStatus);
        p.addProperty("SubSource", a.mSubSource);
        p.addProperty("SubLength", 0);
        if (a.mSubStatus != 0) {
            // A subscription set here runs a month from now; the server writes its dates in Eastern time.
            SimpleDateFormat end = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", java.util.Locale.US);
            end.setTimeZone(TimeZone.getTimeZone("EST"));
            p.addProperty("SubEndDate", end.format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)));
        }
        p.addProperty("LegacyTokenCount", 0);
        p.add("SetupParams", JsonParser.parseString(file("setupparams.json")));
        JsonObject settings = new JsonObject();
        settings.addProperty("DisabledNotifyOnLineupChange", a.mNotifyDisabled);
        p.add("Settings", settings);
        if (a.mChatUser != null) {
            p.add("ChatUserInfo", fGson.toJsonTree(a.mChatUser));
        }
        return p.toString();
    }

    private String conversation(Map<String, String> q) {
        int sport = Integer.parseInt(q.get("sport"));
        int period = Integer.parseInt(q.get("period"));
        int player = Integer.parseInt(q.get("player"));
        ChatTopic topic = mTopics.get(sport + "/" + period + "/" + player);
        if (topic == null) {
            topic = new ChatTopic();
            topic.Id = mNextId++;
            topic.PeriodId = period;
            topic.mSport = sport;
            topic.mPlayerId = player;
            mTopics.put(sport + "/" + period + "/" + player, topic);
        }
        // An update poll gets the latest messages only; the app merges them into what it has.
        List<ChatMessage> messages = topic.mMessages;
        if (!Boolean.parseBoolean(q.get("full")) && messages.size() > 20) {
            messages = messages.subList(messages.size() - 20, messages.size());
        }
        Set<Integer> userIds = new HashSet<>();
        Set<Integer> messageIds = new HashSet<>();
        for (ChatMessage m : messages) {
            userIds.add(m.CUID);
            messageIds.add(m.Id);
        }
        List<ChatUser> users = new ArrayList<>();
        for (ChatUser u : mChatUsers) {
            if (userIds.contains(u.Id)) {
                users.add(u);
            }
        }
        List<ChatAction> actions = new ArrayList<>();
        for (ChatAction a : topic.mActions) {
            if (messageIds.contains(a.CMID)) {
                actions.add(a);
            }
        }
        JsonObject c = new JsonObject();
        c.add("Messages", fGson.toJsonTree(messages));
        c.add("Users", fGson.toJsonTree(users));
        c.add("Actions", fGson.toJsonTree(actions));
        c.add("Topic", fGson.toJsonTree(topic));
        return c.toString();
    }

    private ChatTopic topicOfMessage(int messageId) {
        for (ChatTopic t : mTopics.values()) {
            for (ChatMessage m : t.mMessages) {
                if (m.Id == messageId) {
                    return t;
                }
            }
        }
        return null;
    }

    private String postMessage(Account a, ChatMessage in) {
        if (a.mChatUser == null) {
            return result(false, "Please choose a chat name before posting.");
        }
        ChatTopic topic = null;
        for (ChatTopic t : mTopics.values()) {
            if (t.Id == in.CTID) {
                topic = t;
            }
        }
        if (topic == null || topic.Status != 0) {
            return result(false, "This conversation is closed.");
        }
        // Text is Base64 of UTF-8, as the app writes it (line breaks allowed); it is stored re-encoded.
        String text = new String(Base64.getMimeDecoder().decode(in.Text), StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) {
            return result(false, "The message is empty.");
        }
        ChatMessage m = new ChatMessage();
        m.Id = mNextId++;
        m.CTID = topic.Id;
        m.CUID = a.mChatUser.Id;
        m.Site = in.Site;
        m.Text = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        m.CreatedUtc = utc.format(new Date());
        m.UpdatedUtc = m.CreatedUtc;
        topic.mMessages.add(m);
        a.mChatUser.MessageCount++;
        return result(m.Id);
    }

    /** Stores the user's action on a message (one per user and message; 0 clears it) and recounts the votes. */
    private String postAction(Account a, ChatAction in) {
        ChatTopic topic = topicOfMessage(in.CMID);
        if (a.mChatUser == null || topic == null) {
            return result(false, "This message can't take actions.");
        }
        ChatAction action = null;
        for (ChatAction x : topic.mActions) {
            if (x.CMID == in.CMID && x.CUID == a.mChatUser.Id) {
                action = x;
            }
        }
        if (action == null) {
            action = new ChatAction();
            action.Id = mNextId++;
            action.CMID = in.CMID;
            action.CUID = a.mChatUser.Id;
            topic.mActions.add(action);
        }
        action.Action = in.Action;
        for (ChatMessage m : topic.mMessages) {
            if (m.Id == in.CMID) {
                m.Up = 0;
                m.Down = 0;
                for (ChatAction x : topic.mActions) {
                    if (x.CMID == m.Id) {
                        m.Up += x.Action == 1 ? 1 : 0;
                        m.Down += x.Action == 2 ? 1 : 0;
                    }
                }
            }
        }
        return result(action.Id);
    }

    private String createChatUser(Account a, String name) {
        if (name.length() < 4 || name.length() > 12) {
            return result(false, "Chat names must be 4 to 12 characters long.");
        }
        for (ChatUser u : mChatUsers) {
            if (u.Name.equalsIgnoreCase(name) && u != a.mChatUser) {
                return result(false, "That name is already taken.");
            }
        }
        if (a.mChatUser == null) {
            a.mChatUser = new ChatUser();
            a.mChatUser.Id = mNextId++;
            mChatUsers.add(a.mChatUser);
        }
        a.mChatUser.Name = name;
        return result(a.mChatUser.Id);
    }

    /** The stored set with the same RemoteId, or else the same sport, period and LocalId. */
    private static JsonObject findSet(Account a, JsonObject set) {
        long remoteId = set.get("RemoteId").getAsLong();
        for (JsonObject s : a.mLineupSets) {
            boolean sameLocal = s.get("Sport").getAsInt() == set.get("Sport").getAsInt()
                    && s.get("PeriodId").getAsInt() == set.get("PeriodId").getAsInt()
                    && s.get("LocalId").getAsInt() == set.get("LocalId").getAsInt();
            if (remoteId > 0 ? s.get("RemoteId").getAsLong() == remoteId : sameLocal) {
                return s;
            }
        }
        return null;
    }

    private String saveSets(Account a, JsonArray sets) {
        long[] ids = new long[sets.size()];
        for (int i = 0; i < ids.length; i++) {
            JsonObject set = sets.get(i).getAsJsonObject();
            JsonObject old = findSet(a, set);
            ids[i] = old != null ? old.get("RemoteId").getAsLong() : mNextId++;
            a.mLineupSets.remove(old);
            set.addProperty("RemoteId", ids[i]);
            a.mLineupSets.add(set);
        }
        return fGson.toJson(ids);
    }

    private static String querySets(Account a, Map<String, String> q) {
        JsonArray list = new JsonArray();
        for (JsonObject s : a.mLineupSets) {
            if (s.get("Sport").getAsInt() == Integer.parseInt(q.get("sport")) && s.get("PeriodId").getAsInt() == Integer.parseInt(q.get("period"))) {
                list.add(s);
            }
        }
        return list.toString();
    }

    /** The names of the sites (the app's DailySite codes) that the upload files are named after. */
    private static final Map<Integer, String> SITE_NAMES = Map.of(1, "DraftKings", 2, "FanDuel", 4, "Yahoo", 32, "FantasyDraft", 1024, "Underdog");

    /**
     * Builds the requesting site's lineup upload file: a CSV whose header is the slate's roster slots and whose rows
     * hold each slot's player id (empty for an open slot).
     */
    private String export(Map<String, String> q, JsonObject b) throws IOException {
        JsonObject slate = null;
        for (JsonElement e : JsonParser.parseString(file(periodDir(q) + "slates.json")).getAsJsonArray()) {
            if (e.getAsJsonObject().get("Id").getAsInt() == b.get("SlateId").getAsInt()) {
                slate = e.getAsJsonObject();
            }
        }
        Map<Integer, String> playerIds = new HashMap<>();
        for (JsonElement e : JsonParser.parseString(file(periodDir(q) + "salaries.json")).getAsJsonArray()) {
            playerIds.put(e.getAsJsonObject().get("Id").getAsInt(), e.getAsJsonObject().get("PID").getAsString());
        }
        JsonObject o = new JsonObject();
        if (slate == null) {
            o.addProperty("Success", false);
            return o.toString();
        }
        StringBuilder csv = new StringBuilder();
        for (JsonElement r : slate.getAsJsonArray("LineupRequirements")) {
            csv.append(csv.length() > 0 ? "," : "").append(r.getAsJsonObject().get("PositionName").getAsString());
        }
        for (JsonElement lineup : b.getAsJsonArray("Lineups")) {
            csv.append("\n");
            int slot = 0;
            for (JsonElement id : lineup.getAsJsonArray()) {
                String pid = playerIds.get(id.getAsInt());
                csv.append(slot++ > 0 ? "," : "").append(pid != null ? pid : "");
            }
        }
        o.addProperty("Success", true);
        o.addProperty("LineupString", csv.append("\n").toString());
        o.addProperty("FileName", SITE_NAMES.get(b.get("Site").getAsInt()) + "_Lineups_" + slate.get("Id").getAsInt() + ".csv");
        return o.toString();
    }
}
