/*
 * Loads the player database and checks that every row of a salaries JSON file matches, field by
 * field, the SalaryInfo that the selected period finds for its Id. It then checks the order that
 * each of two comparators produces on the slate's salary list. Finally it runs LineupGenerator on
 * the slate's lineup options and checks every lineup against the slate's rules: all slots filled,
 * total cost within the salary cap, each slot's position allowed by its requirement, and no player
 * used twice.
 */
package com.nortaza.dailyfantasyshared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nortaza.dailyfantasyshared.comparators.SortBySalary;
import com.nortaza.dailyfantasyshared.comparators.SortByValueSorter;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** A slate's salaries read from the stand-in's JSON, sorted by the sorters' rules, and LineupGenerator's lineups. */
public class SlateModelTest extends AppTestBase {

    @Test
    public void salariesFromJsonSortAndMakeLineupsUnderTheSlateRules() throws Exception {
        loadPlayerDatabase();
        SportPeriod period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson slate = period.getSelectedSlate();
        // The path is relative to the working directory the tests run in.
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/data/1/216/salaries.json").toPath()))).getAsJsonArray()) {
            JsonObject row = e.getAsJsonObject();
            SalaryInfo si = period.findSalaryInfoFromSalaryId(row.get("Id").getAsInt());
            assertEquals(row.get("Name").getAsString(), si.getName());
            assertEquals(row.get("POS").getAsString(), si.getPosition());
            assertEquals(row.get("SAL").getAsInt(), si.getSalary());
            assertEquals(row.get("PID").getAsInt(), si.getPlayerId());
            assertEquals(row.get("PP").getAsDouble(), si.getRawProjected(), 0.001);
        }

        List<SalaryInfo> players = period.getSalaryListForSlate(slate, true);
        players.sort(new SortByValueSorter());
        // SortByValueSorter must give non-increasing getValue(false).
        for (int i = 1; i < players.size(); i++) assertTrue(players.get(i - 1).getValue(false) >= players.get(i).getValue(false));
        players.sort(new SortBySalary());
        for (int i = 1; i < players.size(); i++) {
            SalaryInfo a = players.get(i - 1), b = players.get(i);
            // Salary descending, with projection descending breaking ties. For example, two
            // players at 5000 come out projected 20.1 before 18.4, and both come before a player
            // at 4800.
            assertTrue(a.getSalary() > b.getSalary() || a.getSalary() == b.getSalary() && a.getProjected() >= b.getProjected());
        }

        LineupGenerator generator = new LineupGenerator(period, slate.getLineupOptions(), new Lineup(period, slate), null);
        List<Lineup> made = new ArrayList<>();
        generator.setCallback((lineups, set) -> made.addAll(lineups));
        // Generator configs are prepared before the task is started on the thread pool. The
        // lineups then arrive through the callback, which adds them to made.
        generator.runGeneratorConfigs(false);
        generator.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        waitFor(() -> !made.isEmpty());
        // The number of lineups must equal ExpectedLineupCount from the generator's options.
        assertEquals(generator.getOptions().ExpectedLineupCount, made.size());
        for (Lineup lineup : made) {
            SalaryInfo[] slots = lineup.getList();
            assertTrue(lineup.isFilled());
            assertTrue(lineup.getCost() <= slate.SalaryCap);
            HashSet<Integer> ids = new HashSet<>();
            for (int i = 0; i < slots.length; i++) {
                // Slot i must hold a position listed in requirement i. HashSet.add returns false
                // on a repeated salary id, which fails the test.
                assertTrue(Arrays.asList(slate.LineupRequirements.get(i).getPositionList()).contains(slots[i].getPosition()));
                assertTrue(ids.add(slots[i].getSalaryId()));
            }
        }
    }
}
