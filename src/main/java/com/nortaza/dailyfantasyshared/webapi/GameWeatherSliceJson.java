/*
 * Holds one hourly weather reading, filled by Gson from the annotated keys, and maps its wind
 * direction index to a wind drawable.
 */
package com.nortaza.dailyfantasyshared.webapi;

import com.nortaza.dailyfantasyshared.R;
import com.google.gson.annotations.SerializedName;

public class GameWeatherSliceJson {

    @SerializedName("DateUtc")
    public String DateUtc;

    /**
     * Sort key that GameWeatherJson uses to order slices before it takes the third one.
     */
    @SerializedName("HourIndex")
    public int HourIndex;

    @SerializedName("Precipitation")
    public int Precipitation;

    @SerializedName("Temperature")
    public int Temperature;

    @SerializedName("WeatherIcon")
    public String WeatherIcon;

    @SerializedName("WindSpeed")
    public int WindSpeed;

    @SerializedName("WindDirection")
    public int WindDirection;

    // Maps the wind direction index to its baseball wind icon, or 0 if unknown.
    public int getWindBaseballImg() {
        int ret = 0;
        // Indexes 0 to 7 map to icons numbered one higher, so WindDirection 3 gives
        // v95_icon_wind_4; a negative value, or 8 and above, matches no case and leaves ret at 0.
        switch (WindDirection) {
            case 0:
                ret = R.drawable.v95_icon_wind_1;
                break;
            case 1:
                ret = R.drawable.v95_icon_wind_2;
                break;
            case 2:
                ret = R.drawable.v95_icon_wind_3;
                break;
            case 3:
                ret = R.drawable.v95_icon_wind_4;
                break;
            case 4:
                ret = R.drawable.v95_icon_wind_5;
                break;
            case 5:
                ret = R.drawable.v95_icon_wind_6;
                break;
            case 6:
                ret = R.drawable.v95_icon_wind_7;
                break;
            case 7:
                ret = R.drawable.v95_icon_wind_8;
                break;
        }

        return ret;
    }
}
