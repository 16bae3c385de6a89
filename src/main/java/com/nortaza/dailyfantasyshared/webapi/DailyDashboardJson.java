package com.nortaza.dailyfantasyshared.webapi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Starting players of a period with the weather of its games.
 */
public class DailyDashboardJson {
    @SerializedName("Players")
    public List<DailyDashboardPlayerJson> Players;

    @SerializedName("Weather")
    public List<GameWeatherJson> Weather;

    /**
     * The weather of the game, or null when there is none.
     */
    public GameWeatherJson getWeather(int gameId) {
        if (Weather != null) {
            for (GameWeatherJson weather : Weather) {
                if (weather.GameId == gameId)
                    return weather;
            }
        }
        return null;
    }
}
