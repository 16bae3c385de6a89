// Part of the backend stand-in (see BackendServer): the basketball usage matrix, computed from a period's
// usagematrix.json: {"Teams": [{TeamId, Abbreviation, IsPlaying}], "Players": [{PlayerId, TeamId, Name, Starter}],
// "Games": [{TeamId, OppId, Home, Date "yyyy-MM-dd", Stints: [{Sec, On: {"<playerId>": [usage %, FP DK, FP FD, FP Yahoo]}}]}]}
// where each stint lists the team's players on the court and what each did in it.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class UsageMatrix {

    static String answer(String what, Map<String, String> q, JsonObject data) {
        if (what.equals("teams")) {
            return data.get("Teams").toString();
        }
        int team = Integer.parseInt(q.get("team"));
        JsonArray players = new JsonArray();
        for (JsonElement p : data.getAsJsonArray("Players")) {
            if (p.getAsJsonObject().get("TeamId").getAsInt() == team) {
                players.add(p);
            }
        }
        if (what.equals("players")) {
            return players.toString();
        }
        JsonObject result = new JsonObject();
        result.add("Results", statlines(data, q, team, players, ids(q.get("on")), ids(q.get("off"))));
        result.add("AllStatlines", statlines(data, q, team, players, new HashSet<>(), new HashSet<>()));
        return result.toString();
    }

    private static Set<String> ids(String list) {
        Set<String> set = new HashSet<>();
        for (String id : list.split(",")) {
            if (!id.isEmpty()) {
                set.add(id);
            }
        }
        return set;
    }

    private static int season(LocalDate d) {
        return d.getMonthValue() >= 8 ? d.getYear() : d.getYear() - 1;
    }

    /**
     * Each player's per-game averages over the team's games that pass the location, opponent and time filters. In
     * whole-game mode (0) a game counts when every ON player played in it and no OFF player did; in court-time mode
     * (1) only the stints with every ON player on the court and every OFF player off it count.
     */
    private static JsonArray statlines(JsonObject data, Map<String, String> q, int team, JsonArray players, Set<String> on, Set<String> off) {
        int location = Integer.parseInt(q.get("location"));
        int opponent = Integer.parseInt(q.get("opp"));
        int time = Integer.parseInt(q.get("time"));
        boolean courtTime = Integer.parseInt(q.get("mode")) == 1;
        LocalDate latest = LocalDate.MIN;
        for (JsonElement g : data.getAsJsonArray("Games")) {
            if (g.getAsJsonObject().get("TeamId").getAsInt() == team) {
                LocalDate d = LocalDate.parse(g.getAsJsonObject().get("Date").getAsString());
                latest = d.isAfter(latest) ? d : latest;
            }
        }
        // per player: games, seconds, usage * seconds, FP DK, FP FD, FP Yahoo
        Map<String, double[]> totals = new LinkedHashMap<>();
        for (JsonElement ge : data.getAsJsonArray("Games")) {
            JsonObject g = ge.getAsJsonObject();
            LocalDate d = LocalDate.parse(g.get("Date").getAsString());
            boolean inTime = time == 0 ? season(d) == season(latest) : time == 1 ? season(d) >= season(latest) - 1
                    : !d.isBefore(latest.minusDays(time == 2 ? 30 : 60));
            if (g.get("TeamId").getAsInt() != team || !inTime || (opponent != 0 && g.get("OppId").getAsInt() != opponent)
                    || (location == 1 && !g.get("Home").getAsBoolean()) || (location == 2 && g.get("Home").getAsBoolean())) {
                continue;
            }
            Set<String> played = new HashSet<>();
            for (JsonElement s : g.getAsJsonArray("Stints")) {
                played.addAll(s.getAsJsonObject().getAsJsonObject("On").keySet());
            }
            if (!courtTime && (!played.containsAll(on) || played.stream().anyMatch(off::contains))) {
                continue;
            }
            Set<String> counted = new HashSet<>();
            for (JsonElement se : g.getAsJsonArray("Stints")) {
                JsonObject onCourt = se.getAsJsonObject().getAsJsonObject("On");
                if (courtTime && (!onCourt.keySet().containsAll(on) || onCourt.keySet().stream().anyMatch(off::contains))) {
                    continue;
                }
                double sec = se.getAsJsonObject().get("Sec").getAsDouble();
                for (String id : onCourt.keySet()) {
                    JsonArray line = onCourt.getAsJsonArray(id);
                    double[] t = totals.computeIfAbsent(id, k -> new double[6]);
                    t[0] += counted.add(id) ? 1 : 0;
                    t[1] += sec;
                    t[2] += line.get(0).getAsDouble() * sec;
                    for (int i = 1; i <= 3; i++) {
                        t[2 + i] += line.get(i).getAsDouble();
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonElement pe : players) {
            double[] t = totals.get(pe.getAsJsonObject().get("PlayerId").getAsString());
            if (t != null) {
                JsonObject s = new JsonObject();
                s.add("PlayerId", pe.getAsJsonObject().get("PlayerId"));
                s.add("Name", pe.getAsJsonObject().get("Name"));
                s.addProperty("NumGames", (int) t[0]);
                s.addProperty("TimePlayed", t[1] / t[0]);
                s.addProperty("UsageRate", t[2] / t[1]);
                s.addProperty("FP_DK", t[3] / t[0]);
                s.addProperty("FP_FD", t[4] / t[0]);
                s.addProperty("FP_YH", t[5] / t[0]);
                list.add(s);
            }
        }
        return list;
    }
}
