/*
 * Exercises the Room database that SharedApp.getAppDatabase() returns, always through its DAOs and
 * never with raw SQL. One test checks that the file exists on disk after start. One inserts rows
 * on either side of an eight-day cutoff, calls the application's onCreate again, and waits for the
 * total row count to drop. One stores and reads back rows through each DAO. The last saves stack
 * exposures under two sites through LineupGenerateOptions and reads the first site's value back.
 * Rows that should survive are stamped with the current time, because the start's purge can run
 * while a test is still going.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortaza.dailyfantasyshared.db.ChatTopicLastReadEntity;
import com.nortaza.dailyfantasyshared.db.LineupSetEntity;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownEntity;
import com.nortaza.dailyfantasyshared.db.StackTemplateEntity;
import com.nortaza.dailyfantasyshared.db.StackTypeEntity;
import com.nortaza.dailyfantasyshared.db.TeamStackInfoEntity;
import com.nortaza.dailyfantasyshared.helpers.AppDatabase;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** The "linestardb" database as SharedApp's start builds it, its 8-day purge and its DAOs. */
public class RoomDatabaseTest extends AppTestBase {
    /**
     * Milliseconds in one day: 24 × 3600 × 1000 = 86,400,000. The purge test uses it to date rows
     * 9 and 7 days back, one on each side of the eight-day cutoff.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Test
    public void appStartOpensTheDatabase() {
        AppDatabase db = SharedApp.getAppDatabase();
        assertNotNull(db);
        // Running a query proves the schema opened, not only that an object was returned. The
        // assertion also requires the table to hold no rows yet.
        assertTrue(db.excludedPlayerDao().getAll().isEmpty());
        // getDatabasePath looks for a file under that name, so this fails unless the database was
        // written to disk under "linestardb".
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("linestardb").exists());
        assertNotNull(PlayerDatabase.getInstance());
    }

    @Test
    public void nextStartPurgesRowsOlderThanEightDays() {
        AppDatabase db = SharedApp.getAppDatabase();
        // With DAY as above, old is now minus 777,600,000 ms and recent is now minus 604,800,000
        // ms. An eight-day cutoff at 691,200,000 ms back removes only old.
        long old = System.currentTimeMillis() - 9 * DAY, recent = System.currentTimeMillis() - 7 * DAY;
        for (long t : new long[]{old, recent}) {
            ExcludedPlayer e = new ExcludedPlayer();
            e.SalaryId = (int) (t % 1000);
            e.PeriodDate = t;
            db.excludedPlayerDao().insertAll(e);
            ChatTopicLastReadEntity c = new ChatTopicLastReadEntity();
            c.TopicId = (int) (t % 1000);
            c.DateSet = t;
            db.chatTopicLastReadDao().insert(c);
            LineupSetEntity l = new LineupSetEntity();
            l.GeneratedAt = t;
            db.lineupSetDao().insert(l);
            StackTypeEntity s = new StackTypeEntity();
            s.CreatedAt = t;
            db.stackTypeDao().insert(s);
            TeamStackInfoEntity ts = new TeamStackInfoEntity();
            ts.CreatedAt = t;
            db.teamStackDao().insert(ts);
        }
        // Read before the restart so that its Id can be compared afterwards with the first
        // saved-filter row still in the table.
        FilterOptionsJson filter = db.savedFilterDao().getFilterFromVersion(2, SportType.Football);

        // Calling onCreate again acts as the next app start, which is where the purge runs. The
        // purge is not checked synchronously, so the next step waits on the row count.
        RuntimeEnvironment.getApplication().onCreate();
        // Before the purge the five tables hold 10 rows, two each. The sum reaching 5 is the
        // signal that the purge has finished. The assertions below then check that each table's
        // remaining first row is the recent one.
        waitFor(() -> db.excludedPlayerDao().getAll().size() + db.chatTopicLastReadDao().getAll().size() + db.lineupSetDao().getAll().size()
                + db.stackTypeDao().getAll().size() + db.teamStackDao().getAll().size() == 5);

        assertEquals(recent, db.excludedPlayerDao().getAll().get(0).PeriodDate);
        assertEquals(recent, db.chatTopicLastReadDao().getAll().get(0).DateSet);
        assertEquals(recent, db.lineupSetDao().getAll().get(0).GeneratedAt);
        assertEquals(recent, db.stackTypeDao().getAll().get(0).CreatedAt);
        assertEquals(recent, db.teamStackDao().getAll().get(0).CreatedAt);
        // Saved filters carry no date (the schema has none), so the purge keeps them.
        assertEquals(filter.Id, db.savedFilterDao().getAll().get(0).Id);
    }

    @Test
    public void eachDaoStoresAndReadsItsRows() {
        AppDatabase db = SharedApp.getAppDatabase();

        ExcludedPlayer e = new ExcludedPlayer();
        e.SportId = 1;
        e.SlateId = 7;
        e.SalaryId = 55;
        // Stamped now: the start's purge runs beside the test.
        e.PeriodDate = System.currentTimeMillis();
        db.excludedPlayerDao().insertAll(e);
        // getAllFromSlate(1, 7) is called with the SportId and SlateId set above, and finds the
        // row by its SalaryId of 55.
        assertEquals(55, db.excludedPlayerDao().getAllFromSlate(1, 7).get(0).SalaryId);
        // The arguments match SportId, SalaryId and SlateId in that order. The empty table
        // afterwards shows that exactly this row matched.
        db.excludedPlayerDao().delete(1, 55, 7);
        assertTrue(db.excludedPlayerDao().getAll().isEmpty());

        PromoBannerShownEntity banner = new PromoBannerShownEntity();
        banner.LocalResourceId = 12;
        banner.Visible = true;
        db.promoBannerShownDao().insert(banner);
        assertTrue(db.promoBannerShownDao().getFromResId(12).Visible);
        // A resource id that was never inserted gives null rather than throwing.
        assertNull(db.promoBannerShownDao().getFromResId(13));

        // A second insert for topic 40 keeps a single row. The assertions below expect
        // LastMessageId 950 from the later call, not 900, and one row in total.
        db.chatTopicLastReadDao().insert(40, 900);
        db.chatTopicLastReadDao().insert(40, 950);
        assertEquals(950, db.chatTopicLastReadDao().getEntity(40).LastMessageId);
        assertEquals(1, db.chatTopicLastReadDao().getAll().size());

        FilterOptionsJson named = new FilterOptionsJson();
        named.mSport = SportType.Basketball;
        named.mFilterName = "Cheap guards";
        db.savedFilterDao().save(named);
        // save writes the generated key back onto the same object, which deleteFilter and
        // getFromId then use.
        assertTrue(named.Id > 0);
        assertEquals("Cheap guards", db.savedFilterDao().getAllFilterOptions(SportType.Basketball).get(0).mFilterName);
        // Filters are read per sport, so the Basketball filter does not appear under Football.
        assertTrue(db.savedFilterDao().getAllFilterOptions(SportType.Football).isEmpty());
        db.savedFilterDao().deleteFilter(named);
        assertNull(db.savedFilterDao().getFromId(named.Id));

        LineupSetEntity set = new LineupSetEntity();
        set.LocalId = 321;
        set.Sport = 1;
        set.PeriodId = 216;
        set.SetName = "Main";
        set.GeneratedAt = System.currentTimeMillis();
        // The id returned by insert is stored in AutoId, so the entity passed to deleteSet carries
        // the id the row was stored under.
        set.AutoId = db.lineupSetDao().insert(set);
        assertEquals("Main", db.lineupSetDao().getAllWhere(1, 216).get(0).SetName);
        db.lineupSetDao().deleteSet(set);
        assertTrue(db.lineupSetDao().getAllWhere(1, 216).isEmpty());

        // Both types are for Football with 4 as the second argument, and differ only in the third
        // value (3 and 2). Both must therefore come back from getAllWhere with that same sport and
        // 4.
        List<StackTypeEntity> types = Arrays.asList(new StackTypeEntity(SportType.Football, 4, 3, 2, 0), new StackTypeEntity(SportType.Football, 4, 2, 2, 0));
        db.stackTypeDao().insertAll(types);
        // insertAll writes the generated ids back onto each list element, and they increase in
        // insertion order.
        assertTrue(types.get(0).Id > 0 && types.get(1).Id > types.get(0).Id);
        assertEquals(2, db.stackTypeDao().getAllWhere(SportType.Football.getValue(), 4).size());

        TeamStackInfoEntity team = new TeamStackInfoEntity();
        team.Sport = 1;
        team.SlateId = 7;
        team.TeamId = 11;
        team.StackTemplateId = 3;
        team.CreatedAt = System.currentTimeMillis();
        List<TeamStackInfoEntity> teams = Arrays.asList(team);
        db.teamStackDao().insertAll(teams);
        // Inserting the same list a second time must not add a row; the assertions below still
        // expect a single team row.
        db.teamStackDao().insertAll(teams);
        assertEquals(11, db.teamStackDao().getAllWhere(1, 7, 3).get(0).TeamId);
        assertEquals(1, db.teamStackDao().getAll().size());

        StackTemplateEntity template = new StackTemplateEntity();
        template.Sport = 1;
        template.SiteId = 4;
        template.Mode = 0;
        template.StackFinderJson = "{}";
        db.teamTemplateDao().insert(template);
        assertEquals("{}", db.teamTemplateDao().getAllForSport(1, 0, 4).get(0).StackFinderJson);
        // The argument 1 equals the template's Sport. After the call the table must be empty.
        db.teamTemplateDao().deleteallWhere(1);
        assertFalse(db.teamTemplateDao().getAll().size() > 0);
    }

    /** Saving one salary site's stack exposures keeps the same sport's exposures saved under another site. */
    @Test
    public void savingStackTypesKeepsAnotherSitesExposures() {
        loadPlayerDatabase();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        // The two sites' numeric codes, read from DailySiteEnum. The save and the read-back in
        // this test are keyed by the sport and the site.
        int sport = period.getSport().getValue(), dk = DailySiteEnum.DraftKings.getNumericType(), yahoo = DailySiteEnum.Yahoo.getNumericType();
        try {
            for (int site : new int[]{dk, yahoo}) {
                AppSpecificBase.getInstance().setSite(site);
                LineupGenerateOptions options = new LineupGenerateOptions(period, period.getSelectedSlate(), site);
                options.initializeStackTypes();
                // Different percentages for the two sites (40 and 60), so reading 40 back for the
                // first site shows that the second site's save did not overwrite it.
                options.getStackTypes().get(0).setStackPercent(site == dk ? 40 : 60);
                options.saveAsync();
                // Waits for this site's rows before the loop moves to the next site, so that the
                // two asynchronous saves do not overlap.
                waitFor(() -> !SharedApp.getAppDatabase().stackTypeDao().getAllWhere(sport, site).isEmpty());
            }
            AppSpecificBase.getInstance().setSite(dk);
            LineupGenerateOptions options = new LineupGenerateOptions(period, period.getSelectedSlate(), dk);
            options.initializeStackTypes();
            // New options for the first site, initialized after both saves, must carry 40 in
            // mExposure, not the second site's 60.
            assertEquals(40, options.getStackTypes().get(0).mExposure);
        } finally {
            // Runs even when an assertion fails, so the app is always left with the second site
            // selected.
            AppSpecificBase.getInstance().setSite(yahoo);
        }
    }
}
