package com.nortaza.dailyfantasyshared.webapi;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DailyDashboardPlayerJsonTest {
    private static DailyDashboardPlayerJson parse(String json) {
        return new Gson().fromJson(json, DailyDashboardPlayerJson.class);
    }

    @Test
    public void powerPlayLinesAndSalaryReadFromServerJson() {
        Locale.setDefault(Locale.US);
        DailyDashboardPlayerJson first = parse("{\"PowerplayLineStatus\":3,\"Salary\":8500,\"StarterStatus\":1}");
        DailyDashboardPlayerJson second = parse("{\"PowerplayLineStatus\":7,\"Salary\":950}");
        DailyDashboardPlayerJson none = parse("{\"PowerplayLineStatus\":11}");

        assertEquals("PP1", first.getPowerPlayerStatusStr());
        assertEquals("PP2", second.getPowerPlayerStatusStr());
        assertEquals("", none.getPowerPlayerStatusStr());
        assertEquals("$8.5k", first.getReadableSalary());
        assertEquals("$950", second.getReadableSalary());
        assertEquals(DailyDashboardPlayerJson.DailyStarterStatusEnum.Confirmed,
                DailyDashboardPlayerJson.DailyStarterStatusEnum.fromInt(first.StarterStatus));
    }
}
