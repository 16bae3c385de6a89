/*
 * Holds one game's weather as Gson reads it from the annotated keys, and reduces it to a single
 * drawable resource id. getGameWeatherIcon returns the dome icon for a domed game. Otherwise it
 * asks getMidGameSlice, which sorts the slice list by HourIndex on its first call and returns the
 * third entry, then maps that entry's icon text to a drawable. The sort reorders WeatherSlices in
 * place, so getGameWeather, which never sorts, returns the third slice in received order until
 * getMidGameSlice has run, and in hour order after that.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameWeatherJson {

    @SerializedName("GameId")
    public int GameId;

    @SerializedName("WeatherSlices")
    public List<GameWeatherSliceJson> WeatherSlices;

    @SerializedName("IsDome")
    public boolean IsDome;

    @SerializedName("PostponeChance")
    public int PostponeChance;

    /**
     * Transient, so Gson neither reads nor writes it; once it is true, later calls skip the sort.
     */
    private transient boolean mSorted = false;

    public boolean hasWeatherInfo() {
        return WeatherSlices != null && WeatherSlices.size() > 0;
    }

    public GameWeatherSliceJson getGameWeather() {
        if (WeatherSlices != null && WeatherSlices.size() > 2) {
            return WeatherSlices.get(2);
        }
        return null;
    }

    public GameWeatherSliceJson getMidGameSlice() {
        if (!mSorted && WeatherSlices != null) {
            // Sorts ascending by HourIndex, so slices with hours 3, 1 and 2 become 1, 2 and 3, and
            // index 2 then holds the hour-3 slice; Collections.sort is stable, so slices with
            // equal hours keep their order.
            Collections.sort(WeatherSlices, new Comparator<GameWeatherSliceJson>() {
                @Override
                public int compare(GameWeatherSliceJson lhs, GameWeatherSliceJson rhs) {
                    if (lhs.HourIndex > rhs.HourIndex) return 1;
                    if (rhs.HourIndex > lhs.HourIndex) return -1;
                    return 0;
                }
            });
            mSorted = true;
        }
        if (WeatherSlices != null && WeatherSlices.size() > 2) {
            return WeatherSlices.get(2);
        }
        return null;
    }

    public int getGameWeatherIcon() {
        // Stays 0 for a missing slice, a null icon text or an unrecognised one, which lets the
        // postponement fallback below apply.
        int iconResId = 0;
        if (IsDome) {
            iconResId = R.drawable.v95_icon_weather_dome;
        } else {
            GameWeatherSliceJson slice = getMidGameSlice();
            if (slice != null && slice.WeatherIcon != null) {
                // Matching ignores case, so "Clear-Day" selects the same icon.
                if (slice.WeatherIcon.equalsIgnoreCase("clear-day")) {
                    iconResId = R.drawable.v95_icon_weather_clear;
                } else if (slice.WeatherIcon.equalsIgnoreCase("clear-night")) {
                    iconResId = R.drawable.v95_icon_weather_clear_night;
                } else if (slice.WeatherIcon.equalsIgnoreCase("cloudy")) {
                    iconResId = R.drawable.v95_icon_weather_cloudy;
                } else if (slice.WeatherIcon.equalsIgnoreCase("fog")) {
                    iconResId = R.drawable.v95_icon_weather_fog;
                } else if (slice.WeatherIcon.equalsIgnoreCase("partly-cloudy-day")) {
                    iconResId = R.drawable.v95_icon_weather_partly_cloudy;
                } else if (slice.WeatherIcon.equalsIgnoreCase("partly-cloudy-night")) {
                    iconResId = R.drawable.v95_icon_weather_partly_cloud_night;
                } else if (slice.WeatherIcon.equalsIgnoreCase("rain")) {
                    iconResId = R.drawable.v95_icon_weather_rain_light;
                } else if (slice.WeatherIcon.equalsIgnoreCase("snow")) {
                    iconResId = R.drawable.v95_icon_weather_snow_light;
                } else if (slice.WeatherIcon.equalsIgnoreCase("thunderstorm") || slice.WeatherIcon.equalsIgnoreCase("stormy")) {
                    iconResId = R.drawable.v95_icon_weather_stormy;
                } else if (slice.WeatherIcon.equalsIgnoreCase("drizzle")) {
                    iconResId = R.drawable.v95_icon_weather_rain_drizzle;
                } else if (slice.WeatherIcon.equalsIgnoreCase("wind")) {
                    iconResId = R.drawable.weather_wind;
                }
            }
        }
        // Fall back to the storm icon when a postponement is possible and no other icon applies.
        if (PostponeChance > 0 && iconResId == 0) {
            iconResId = R.drawable.v95_icon_weather_stormy;
        }
        return iconResId;
    }
}
