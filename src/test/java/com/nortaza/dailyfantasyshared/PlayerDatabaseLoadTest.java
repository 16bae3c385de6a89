/*
 * Tests that the player database loads the selected sport's current period and sends the selected
 * slate's players to registered screens, checking filtering, sorting and user marks. Each test
 * calls db(), which loads the database and registers a callback that keeps the latest list in
 * mShown. Loading, filtering and sorting are checked against JSON read from disk or against the
 * database's own comparators. Love, hate and lock checks read players back from mShown by salary
 * id, and read exclusions from the app's database.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * PlayerDatabase, as SharedApp's start creates it, loads a sport's current period from the backend
 * stand-in; the selected slate's players reach the screens filtered and sorted, with the user's marks.
 */
public class PlayerDatabaseLoadTest extends AppTestBase {
    /**
     * Copy of the list most recently passed to onSalaryListUpdated; null until the first call, and
     * replaced whole on each later call.
     */
    private List<SalaryInfo> mShown;

    /** Registers as a screen does and keeps the last player list handed to the screens. */
    private PlayerDatabase db() {
        loadPlayerDatabase();
        PlayerDatabase db = PlayerDatabase.getInstance();
        // The callback is a dynamic proxy. equals and hashCode answer by identity because the
        // handler otherwise returns null, which cannot be unboxed to a boolean or int return
        // value.
        db.addCallback((PlayerDatabase.SalaryInformationCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerDatabase.SalaryInformationCallback.class}, (proxy, m, args) -> {
                    if (m.getName().equals("equals")) return proxy == args[0];
                    if (m.getName().equals("hashCode")) return System.identityHashCode(proxy);
                    // Copies the list, so the saved snapshot does not change if the passed list is
                    // later changed.
                    if (m.getName().equals("onSalaryListUpdated")) mShown = new ArrayList<>((List<SalaryInfo>) args[0]);
                    return null;
                }));
        return db;
    }

    private static JsonArray json(String path) throws Exception {
        // Reads the whole file and parses it; getAsJsonArray throws if the top-level value is not
        // an array.
        return JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/data/" + path).toPath()))).getAsJsonArray();
    }

    /**
     * Returns a set, so order and duplicates are ignored; order is checked by the sort test
     * instead.
     */
    private static Set<Integer> ids(List<SalaryInfo> list) {
        return list.stream().map(SalaryInfo::getSalaryId).collect(Collectors.toSet());
    }

    private static Set<Integer> ids(List<SalaryInfo> list, Predicate<SalaryInfo> keep) {
        return list.stream().filter(keep).map(SalaryInfo::getSalaryId).collect(Collectors.toSet());
    }

    @Test
    public void appStartLoadsEachSportsCurrentPeriodWithItsSlatePlayers() throws Exception {
        PlayerDatabase db = db();
        SportPeriod period = db.getSelectedPeriod();
        assertEquals(SportType.Football, db.getSelectedSport());
        assertEquals(216, period.getID());
        assertTrue(period.getIsCurrentPeriod());
        SlateJson slate = period.getSelectedSlate();
        // Collects the game ids of the slate whose Id equals the selected slate's, so the expected
        // players can be matched by their GID.
        Set<Integer> games = new HashSet<>();
        for (JsonElement s : json("1/216/slates.json")) {
            if (s.getAsJsonObject().get("Id").getAsInt() == slate.mId) {
                s.getAsJsonObject().getAsJsonArray("SlateGames").forEach(g -> games.add(g.getAsJsonObject().get("GameId").getAsInt()));
            }
        }
        Set<Integer> expected = new HashSet<>();
        for (JsonElement s : json("1/216/salaries.json")) {
            if (games.contains(s.getAsJsonObject().get("GID").getAsInt())) expected.add(s.getAsJsonObject().get("Id").getAsInt());
        }
        // Both the period's list and the pushed list must contain exactly the salaries whose game
        // belongs to that slate.
        assertEquals(expected, ids(period.getSalaryListForSelectedSlate(false)));
        // Pushes the current list to the callbacks, which fills mShown.
        db.refreshSalaryAdapter();
        assertEquals(expected, ids(mShown));

        db.setSelectedSport(SportType.Basketball);
        // The sport switch loads in the background, so this waits until the selected period is
        // basketball and marked populated.
        waitFor(() -> db.getSelectedPeriod().getSport() == SportType.Basketball && db.getSelectedPeriod().getWasPopulated());
        assertEquals(1218, db.getSelectedPeriod().getID());
        assertEquals(json("3/1218/salaries.json").size(), db.getSelectedPeriod().getSalaryList().length);
    }

    @Test
    public void filtersNarrowTheSlatesPlayers() {
        PlayerDatabase db = db();
        SportPeriod period = db.getSelectedPeriod();
        List<SalaryInfo> all = period.getSalaryListForSelectedSlate(false);

        // Keeps the last filter whose text is RB; if none matches, rb stays null.
        PositionFilter rb = null;
        for (PositionFilter f : db.getSportDesc(SportType.Football).getPositionFilters()) {
            rb = f.mFilterText.equals("RB") ? f : rb;
        }
        db.setPositionFilter(rb);
        assertEquals(ids(all, si -> si.getPosition().equals("RB")), ids(mShown));
        assertFalse(mShown.isEmpty());
        // Clears each filter before the next, so each one is compared alone against the unfiltered
        // list.
        db.clearActiveFilters();

        db.setSalaryRangeFilter(20, 30);
        // Both bounds are inclusive: salaries of exactly 20 or 30 are kept.
        assertEquals(ids(all, si -> si.getSalary() >= 20 && si.getSalary() <= 30), ids(mShown));
        db.clearActiveFilters();

        db.setNameFilter("re");
        // Uppercasing the name makes the match case-insensitive, so "Reed" and "Andre" both pass.
        assertEquals(ids(all, si -> si.getName().toUpperCase().contains("RE")), ids(mShown));
        db.clearActiveFilters();

        GameInfo game = period.getGameInfoListForSlate(period.getSelectedSlate()).get(0);
        // Excludes the first game of the slate; the next assertion checks that this actually
        // removed some players.
        game.setIncluded(false, true);
        db.updateGamesFilter();
        assertEquals(ids(all, si -> si.getGameId() != game.getGameId()), ids(mShown));
        assertTrue(mShown.size() < all.size());
        db.clearActiveFilters();
        assertEquals(ids(all), ids(mShown));
    }

    @Test
    public void eachSortModeOrdersThePlayersByItsComparator() throws Exception {
        PlayerDatabase db = db();
        // getComparator is private, so it is reached by reflection to compare the output against
        // the database's own ordering.
        Method comparatorOf = PlayerDatabase.class.getDeclaredMethod("getComparator", PlayerDatabase.PlayerSortMode.class);
        comparatorOf.setAccessible(true);
        for (PlayerDatabase.PlayerSortMode mode : PlayerDatabase.PlayerSortMode.values()) {
            db.setSortMode(mode);
            Comparator<SalaryInfo> c = (Comparator<SalaryInfo>) comparatorOf.invoke(db, mode);
            // Each adjacent pair must compare as less than or equal to zero, that is, in
            // non-decreasing order under that mode's comparator.
            for (int i = 1; i < mShown.size(); i++) {
                assertTrue(mode + " at " + i, c.compare(mShown.get(i - 1), mShown.get(i)) <= 0);
            }
            assertEquals(mode, db.getSortMode());
        }
        db.setSortMode(PlayerDatabase.PlayerSortMode.SortBySalary);
        // Salary and projection orders are also checked directly as descending, without relying on
        // the comparator.
        for (int i = 1; i < mShown.size(); i++) assertTrue(mShown.get(i - 1).getSalary() >= mShown.get(i).getSalary());
        db.setSortMode(PlayerDatabase.PlayerSortMode.SortByProjection);
        for (int i = 1; i < mShown.size(); i++) assertTrue(mShown.get(i - 1).getProjected() >= mShown.get(i).getProjected());
    }

    @Test
    public void loveHateLockAndExposureAreWhatTheScreensReadBack() {
        PlayerDatabase db = db();
        SportPeriod period = db.getSelectedPeriod();
        // Needs at least two shown players: the first is loved and the second hated.
        SalaryInfo loved = shown(db).get(0), hated = shown(db).get(1);
        int likes = loved.getLoveCount();

        db.setPlayerLoveHate(loved, SalaryInfo.LoveHateStatus.Love, true);
        db.setPlayerLoveHate(hated, SalaryInfo.LoveHateStatus.Hate, true);
        db.setSortMode(PlayerDatabase.PlayerSortMode.SortByLove);
        // the user's like is added to the others' (the stand-in's lovehate report), by which the list sorts
        assertEquals(likes + 1, find(loved).getLoveCount());
        for (int i = 1; i < mShown.size(); i++) assertTrue(mShown.get(i - 1).getLoveCount() >= mShown.get(i).getLoveCount());
        assertTrue(find(loved).getPlayerLove());
        assertTrue(find(hated).getPlayerHate());
        // A hated player's max exposure is locked at 0.
        assertEquals(0, find(hated).getLockedMaxExp());
        // The hate is stored as an excluded-player row for this sport and slate; it is expected to
        // be the first row.
        assertEquals(hated.getSalaryId(), SharedApp.getAppDatabase().excludedPlayerDao()
                .getAllFromSlate(SportType.Football.getValue(), period.getSelectedSlate().mId).get(0).SalaryId);

        db.setProjectionLock(loved, 33.5, true);
        assertTrue(find(loved).isProjLocked());
        assertEquals(33.5, find(loved).getLockedProjection(), 0.001);
        db.setMaxExpLock(loved, 40, true);
        assertEquals(40, find(loved).getLockedMaxExp());
        db.clearMaxExposureLock(loved, true);
        // Clearing the lock returns max exposure to the selected value of the slate's Exposure
        // lineup option.
        assertEquals(period.getSelectedSlate().getLineupOptions().findOption(LineupGenerateOption.OptionValue.Exposure).getSelectedValue(),
                find(loved).getLockedMaxExp());

        db.setPlayerLoveHate(hated, SalaryInfo.LoveHateStatus.None, true);
        // Returning the hated player to None deletes the exclusion row, leaving the table empty.
        assertTrue(SharedApp.getAppDatabase().excludedPlayerDao().getAll().isEmpty());
    }

    private List<SalaryInfo> shown(PlayerDatabase db) {
        // Returns the field after the refresh; later updates assign a new list to mShown, so this
        // returned list stays as it was.
        db.refreshSalaryAdapter();
        return mShown;
    }

    private SalaryInfo find(SalaryInfo si) {
        // Looks players up by salary id in the latest pushed list, because the objects shown there
        // may not be the ones passed to the database.
        for (SalaryInfo s : mShown) {
            if (s.getSalaryId() == si.getSalaryId()) return s;
        }
        // Thrown when the player is not in the latest list, for example after a filter removed it.
        throw new AssertionError("not shown: " + si.getName());
    }
}
