// Part of the backend stand-in (see BackendServer): a plain stand-in for the web lineup optimizer. It builds valid
// lineups greedily (best projection per salary dollar under the cap, then upgrades while the cap allows), each later
// lineup weighing already built players down so the lineups differ (a lineup built twice, or one that cannot be built,
// is dropped and the next one is built, up to five tries a lineup asked for). Request (the app's OptimizerInput JSON):
// {"budget": int, "lineup_count": int, "max_per_team": int, "slots": [{"positions": ["RB", "WR"]}, ...],
//  "players": [{"salary_id": int, "positions": ["RB"], "salary": int, "projection": double, "team_id": int,
//  "max_exposure": percent of the lineups}], "locked": [salaryId or 0 per slot],
//  "stacks": [{"teams": [{"team_id": int, "exposure": percent, "stacks": [[salaryId, ...], ...]}], "limit_team": bool}]}
// (lineup_count, max_per_team, max_exposure, locked and stacks may be left out; a locked player is in every lineup;
// each stack puts one of its team's stacks, the one with the most weight that fits, into every lineup, the teams taking
// turns by their exposure; with limit_team no other player of the stack's teams fills the lineup).
// Answer (OptimizerResponse): {"lineups": [[salaryId per slot], ...]}.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

class WebOptimizer {

    static class Player {
        int mId, mSalary, mTeamId, mMaxUses = Integer.MAX_VALUE;
        double mProj;
        Set<String> mPositions = new HashSet<>();
    }

    static class Stack {
        boolean mLimitTeam;
        Map<Integer, List<int[]>> mStacks = new HashMap<>();
        Map<Integer, Integer> mExposures = new HashMap<>();
        Map<Integer, Integer> mUses = new HashMap<>();

        /** The team whose share of the lineups so far lags its exposure the most. */
        int nextTeam() {
            int best = 0;
            for (int team : mExposures.keySet()) {
                if (best == 0 || share(team) < share(best)) {
                    best = team;
                }
            }
            mUses.merge(best, 1, Integer::sum);
            return best;
        }

        private double share(int team) {
            return mUses.getOrDefault(team, 0) / (double) mExposures.get(team);
        }
    }

    private final List<Player> mPlayers = new ArrayList<>();
    private final List<Stack> mStacks = new ArrayList<>();
    private final List<Set<String>> mSlots = new ArrayList<>();
    /** Uses in the lineups kept (the exposure caps) and in every lineup built (the weights). */
    private final Map<Integer, Integer> mUses = new HashMap<>(), mBuilt = new HashMap<>();
    /** The teams the lineup being built may take no more players of (limit_team). */
    private final Set<Integer> mBarred = new HashSet<>();
    private int mCap, mMaxPerTeam;

    static String optimize(JsonObject in) {
        WebOptimizer o = new WebOptimizer();
        o.mCap = in.get("budget").getAsInt();
        int count = in.has("lineup_count") ? Math.max(1, in.get("lineup_count").getAsInt()) : 1;
        o.mMaxPerTeam = in.has("max_per_team") && in.get("max_per_team").getAsInt() > 0 ? in.get("max_per_team").getAsInt() : Integer.MAX_VALUE;
        for (JsonElement s : in.getAsJsonArray("slots")) {
            o.mSlots.add(positions(s.getAsJsonObject().getAsJsonArray("positions")));
        }
        for (JsonElement e : in.getAsJsonArray("players")) {
            JsonObject j = e.getAsJsonObject();
            Player p = new Player();
            p.mId = j.get("salary_id").getAsInt();
            p.mSalary = j.get("salary").getAsInt();
            p.mTeamId = j.has("team_id") ? j.get("team_id").getAsInt() : 0;
            p.mProj = j.get("projection").getAsDouble();
            p.mPositions.addAll(positions(j.getAsJsonArray("positions")));
            if (j.has("max_exposure")) {
                int percent = j.get("max_exposure").getAsInt();
                p.mMaxUses = percent > 0 ? Math.max(1, percent * count / 100) : 0;
            }
            o.mPlayers.add(p);
        }
        for (JsonElement e : in.has("stacks") ? in.getAsJsonArray("stacks") : new JsonArray()) {
            JsonObject j = e.getAsJsonObject();
            Stack stack = new Stack();
            stack.mLimitTeam = j.has("limit_team") && j.get("limit_team").getAsBoolean();
            for (JsonElement t : j.getAsJsonArray("teams")) {
                stack.mExposures.put(t.getAsJsonObject().get("team_id").getAsInt(), t.getAsJsonObject().get("exposure").getAsInt());
                stack.mStacks.put(t.getAsJsonObject().get("team_id").getAsInt(), Arrays.asList(BackendServer.fGson.fromJson(t.getAsJsonObject().get("stacks"), int[][].class)));
            }
            o.mStacks.add(stack);
        }
        int[] locked = new int[o.mSlots.size()];
        for (int i = 0; in.has("locked") && !in.get("locked").isJsonNull() && i < locked.length && i < in.getAsJsonArray("locked").size(); i++) {
            locked[i] = in.getAsJsonArray("locked").get(i).getAsInt();
        }
        List<int[]> lineups = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (int tries = 0; lineups.size() < count && tries < 5 * count; tries++) {
            Player[] pick = o.build(locked);
            if (pick == null) {
                continue;
            }
            int[] ids = new int[pick.length];
            for (int i = 0; i < pick.length; i++) {
                ids[i] = pick[i].mId;
                o.mBuilt.merge(ids[i], 1, Integer::sum);
            }
            int[] sorted = ids.clone();
            Arrays.sort(sorted);
            if (seen.add(Arrays.toString(sorted))) {
                lineups.add(ids);
                for (int id : ids) {
                    o.mUses.merge(id, 1, Integer::sum);
                }
            }
        }
        JsonObject out = new JsonObject();
        out.add("lineups", BackendServer.fGson.toJsonTree(lineups));
        return out.toString();
    }

    private static Set<String> positions(JsonArray array) {
        Set<String> set = new HashSet<>();
        for (JsonElement e : array) {
            set.addAll(Arrays.asList(e.getAsString().toUpperCase().split("[,/]")));
        }
        return set;
    }

    private double weight(Player p) {
        return p.mProj * Math.pow(0.85, mBuilt.getOrDefault(p.mId, 0));
    }

    private boolean fits(Player p, Player[] pick, int slot) {
        int sameTeam = 0;
        if (mUses.getOrDefault(p.mId, 0) >= p.mMaxUses) {
            return false;
        }
        for (int i = 0; i < pick.length; i++) {
            if (pick[i] == p) {
                return false;
            }
            sameTeam += i != slot && pick[i] != null && pick[i].mTeamId == p.mTeamId ? 1 : 0;
        }
        return !Collections.disjoint(p.mPositions, mSlots.get(slot)) && sameTeam < mMaxPerTeam;
    }

    private int cheapest(Player[] pick, int slot) {
        int min = mCap + 1;
        for (Player p : mPlayers) {
            min = fits(p, pick, slot) && !mBarred.contains(p.mTeamId) ? Math.min(min, p.mSalary) : min;
        }
        return min;
    }

    private double weight(Player[] pick) {
        double total = 0;
        for (Player p : pick) {
            total += p != null ? weight(p) : 0;
        }
        return total;
    }

    private static int salary(Player[] pick) {
        int total = 0;
        for (Player p : pick) {
            total += p != null ? p.mSalary : 0;
        }
        return total;
    }

    private Player[] build(int[] locked) {
        Player[] pick = new Player[mSlots.size()];
        List<Integer> open = new ArrayList<>();
        for (int i = 0; i < pick.length; i++) {
            for (Player p : mPlayers) {
                pick[i] = p.mId == locked[i] ? p : pick[i];
            }
            if (locked[i] == 0) {
                open.add(i);
            } else if (pick[i] == null) {
                return null;
            }
        }
        // Scarce slots first; stack players go in before the rest and stay through the upgrade.
        open.sort(Comparator.comparingInt(this::countEligible));
        mBarred.clear();
        for (Stack stack : mStacks) {
            Player[] best = null;
            for (int[] ids : stack.mStacks.getOrDefault(stack.nextTeam(), new ArrayList<>())) {
                Player[] tried = pick.clone();
                boolean placed = true;
                for (int id : ids) {
                    placed = placed && place(tried, open, p -> p.mId == id);
                }
                best = placed && (best == null || weight(tried) > weight(best)) ? tried : best;
            }
            if (best == null) {
                return null;
            }
            for (int i = 0; i < pick.length; i++) {
                if (stack.mLimitTeam && pick[i] == null && best[i] != null) {
                    mBarred.add(best[i].mTeamId);
                }
            }
            pick = best;
        }
        List<Integer> free = new ArrayList<>();
        for (int slot : open) {
            if (pick[slot] == null) {
                free.add(slot);
            }
        }
        for (int k = 0; k < free.size(); k++) {
            if (!place(pick, free, p -> !mBarred.contains(p.mTeamId))) {
                return null;
            }
        }
        // Upgrade: swap in the player with the most weight that the cap still allows, until nothing improves.
        boolean improved = true;
        while (improved) {
            improved = false;
            for (int slot : free) {
                Player current = pick[slot];
                int budget = mCap - salary(pick) + current.mSalary;
                for (Player p : mPlayers) {
                    if (p.mSalary <= budget && weight(p) > weight(pick[slot]) && fits(p, pick, slot) && !mBarred.contains(p.mTeamId)) {
                        pick[slot] = p;
                    }
                }
                improved |= pick[slot] != current;
            }
        }
        return pick;
    }

    /**
     * Puts the player of the filter with the best weight per salary dollar into the first empty slot (of slots) he
     * fits, leaving room for the cheapest player the lineup may still take (not a barred team's) in every other empty
     * slot.
     */
    private boolean place(Player[] pick, List<Integer> slots, Predicate<Player> filter) {
        for (int slot : slots) {
            if (pick[slot] != null) {
                continue;
            }
            int budget = mCap - salary(pick);
            for (int other : slots) {
                budget -= other != slot && pick[other] == null ? cheapest(pick, other) : 0;
            }
            Player best = null;
            for (Player p : mPlayers) {
                if (filter.test(p) && p.mSalary <= budget && fits(p, pick, slot)
                        && (best == null || weight(p) / Math.max(1, p.mSalary) > weight(best) / Math.max(1, best.mSalary))) {
                    best = p;
                }
            }
            if (best != null) {
                pick[slot] = best;
                return true;
            }
        }
        return false;
    }

    private int countEligible(int slot) {
        int n = 0;
        for (Player p : mPlayers) {
            n += !Collections.disjoint(p.mPositions, mSlots.get(slot)) ? 1 : 0;
        }
        return n;
    }
}
