package com.nortaza.dailyfantasyshared;

import java.util.Date;

public class JsonHelper {
    /**
     * .NET ticks (100 ns since 0001-01-01 UTC) of 0001-01-01 to 1970-01-01.
     */
    private static final long fTicksAtEpoch = 621355968000000000L;

    /**
     * Converts .NET DateTime ticks, as the server sends them, to a Date.
     */
    public static Date JsonDateToDate(long ticks) {
        return new Date((ticks - fTicksAtEpoch) / 10000L);
    }
}
