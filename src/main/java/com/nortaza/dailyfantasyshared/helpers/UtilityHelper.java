/*
 * Collects static helpers used across the app's screens: formatting salaries and rounded numbers,
 * showing a custom toast on the main thread, pulling a FilterGroupSetJson out of free text,
 * mapping sports to icons, converting between dp and pixels, and reading colors and drawables from
 * the current theme. Further helpers tint views and drawables with a color matrix, parse two date
 * text formats, check email and password shapes, derive a stable color from a name, and share a
 * screenshot built from three views. No call order is required between them. Several build on one
 * another: the resource-id color filters resolve a color and pass it to their LoadedColor
 * variants, and takeScreenshotOfView uses convertDpToPixel and the theme's primary color. The only
 * shared state the methods change is three public static counters that getNameColor increments.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import com.nortaza.dailyfantasyshared.FilterGroupSetJson;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SharedApp;
import com.nortaza.dailyfantasyshared.SportType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class UtilityHelper {

    /**
     * Salaries of 1000 or more are shown in thousands with one decimal, e.g. 8500 gives "$8.5k",
     * and smaller ones print whole, e.g. 999 gives "$999". String.format uses the default locale,
     * so the decimal mark may be a comma on some devices.
     */
    public static String getReadableSalaryString(int playerSalary){
        if(playerSalary >= 1000){
            return String.format("$%.1fk", playerSalary / 1000f);
        }
        else {
            return String.format("$%d", playerSalary);
        }
    }

    /**
     * Sends a caught exception to Firebase Crashlytics. Any Exception thrown by Crashlytics itself
     * is swallowed, so reporting does not throw back into the caller's own error handling.
     */
    public static void report(Exception ex) {
        try {
            FirebaseCrashlytics.getInstance().recordException(ex);
        }catch (Exception exInner){
            //bury if firebase is giving us trouble too
        }
    }

    /**
     * Shows the message in the custom toast layout for the short duration. Toasts are built on the
     * main thread, so a call from any other thread re-posts itself to the main looper, where the
     * recursive call takes the first branch. A null context falls back to the application context
     * before that check.
     */
    public static void showCustomToast(Context context, final  String message) {
        if(context == null) context = SharedApp.getInstance().getApplicationContext();

        if(Looper.myLooper() == Looper.getMainLooper()){
            //If we're already on the main loop, just show it
            Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout must contain R.id.tvToast, or findViewById yields null and setText throws
            // a NullPointerException.
            View view = inflater.inflate(R.layout.layout_customtoast, null);
            TextView tvToastText = (TextView)view.findViewById(R.id.tvToast);
            tvToastText.setText(message);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            // Anchors the toast to the bottom edge, raised 150 raw pixels rather than dp, so the
            // gap varies with screen density.
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.show();
        }
        else{
            //If we're not, route this over to the main loop
            final Context contextFinal = context;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    showCustomToast(contextFinal, message);
                }
            });
        }
    }
    /**
     * Identical to showCustomToast apart from keeping the long duration, so layout or position
     * changes need to be made in both.
     */
    public static void showCustomToastLong(Context context, final String message) {
        if(context == null) context = SharedApp.getInstance().getApplicationContext();

        if(Looper.myLooper() == Looper.getMainLooper()){
            //If we're already on the main loop, just show it
            Toast toast = Toast.makeText(context, "", Toast.LENGTH_LONG);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_customtoast, null);
            TextView tvToastText = (TextView)view.findViewById(R.id.tvToast);
            tvToastText.setText(message);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.show();
        }
        else{
            //If we're not, route this over to the main loop
            final Context contextFinal = context;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    showCustomToastLong(contextFinal, message);
                }
            });
        }
    }

    /**
     * NFD decomposes accented letters into a base letter plus combining marks, and the regex
     * strips those marks, so "José" becomes "Jose". Null passes through as null.
     */
    public static String getNormalizedString(String inputString) {
        if(inputString != null) {
            return Normalizer.normalize(inputString, Normalizer.Form.NFD)
                    .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
        }
        else{
            return null;
        }
    }



    /**
     * Extracts a FilterGroupSetJson from text that embeds its JSON. The span from the first '{'
     * through the last '}' is parsed with Gson, then stamped with the current time and with the
     * exact JSON text it came from.
     */
    public static FilterGroupSetJson checkForFilterInString(String filterString) {
        FilterGroupSetJson derivedGroupSet = null;
        if(filterString == null) return null;

        if(filterString.contains("{")) {
            // Limit 2 splits only at the first '{', so the last element is everything after it,
            // including later braces. For "see {\"a\":{\"b\":1}} ok" this yields "\"a\":{\"b\":1}}
            // ok", which is restored to "{\"a\":{\"b\":1}} ok" and then cut to
            // "{\"a\":{\"b\":1}}".
            String[] stringsBrokenByOpenCurly = filterString.split("\\{", 2);
            if(stringsBrokenByOpenCurly.length > 0) {
                //get everything after the first '{'
                String strJsontemp = stringsBrokenByOpenCurly[stringsBrokenByOpenCurly.length - 1];
                //now cut off everything after the last '}'
                strJsontemp = "{" + strJsontemp;
                // With no '}' after the brace, lastIndexOf returns -1 and the substring is empty.
                final String stringJson = strJsontemp.substring(0, strJsontemp.lastIndexOf("}") + 1);
                // Any exception is swallowed. If Gson returns null, the field write below throws a
                // NullPointerException inside this try. Either way, the method returns null
                // whenever no object could be parsed.
                try {
                    Gson gson = new Gson();
                    derivedGroupSet = gson.fromJson(stringJson, new TypeToken<FilterGroupSetJson>() {}.getType());
                    // Both fields are set after parsing, so they overwrite any same-named values
                    // that were present in the JSON.
                    derivedGroupSet.TimeCreated = System.currentTimeMillis();
                    derivedGroupSet.mStringRepresentation = stringJson;
                }
                catch (Exception ex){
                }
            }
        }

        return derivedGroupSet;
    }

    /**
     * Maps each sport to its icon drawable, with related variants sharing one icon; for example,
     * CollegeBasketball and WNBA use the basketball icon. Any value not listed falls through to
     * the football icon, and a null sport throws a NullPointerException from the switch.
     */
    public static int getV95SportIcon(SportType sport){
        switch (sport){
            case Football:
            case CollegeFootball:
            case CanadianFootball:
                return R.drawable.v95_sport_football;
            case Baseball:
                return R.drawable.v95_sport_baseball;
            case Basketball:
            case CollegeBasketball:
            case WNBA:
                return R.drawable.v95_sport_basketball;
            case Hockey:
                return R.drawable.v95_sport_hockey;
            case Golf:
                return R.drawable.v95_sport_golf;
            case MMA:
                return R.drawable.v95_sport_ufc;
            case CounterStrikeGo:
                return R.drawable.v95_sport_csgo;
            case LeagueOfLegends:
                return R.drawable.v95_sport_lol;
            case Nascar:
                return R.drawable.v95_sport_nascar;
            case Soccer:
                return R.drawable.soccer_dark;
            case HorseRacing:
                return R.drawable.sport_horse_icon;
            default: return R.drawable.v95_sport_football;
        }
    }

    /**
     * Android's baseline density is 160 dpi, so the factor is densityDpi / 160. At 480 dpi, 10 dp
     * becomes 30 px.
     */
    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 30 px becomes 10 dp.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Resolves the theme attribute with resolveRefs true, following references down to the final
     * value, so data holds the ARGB color. The boolean result of resolveAttribute is not checked,
     * so a missing attribute is not detected here.
     */
    public static int getPrimaryColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary2, typedValue, true);
        return typedValue.data;
    }

    /**
     * Same lookup as getPrimaryColorFromTheme, but returns resourceId, the color resource the
     * attribute points to, for callers such as ApplyColorFilter that take a resource id instead of
     * a color value.
     */
    public static int getPrimaryColorResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorPrimary2, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getAltRowColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_row_alt, typedValue, true);
        return typedValue.data;
    }

    public static int getProp1ColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_prop_background1, typedValue, true);
        return typedValue.data;
    }

    public static int getProp2ColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_prop_background2, typedValue, true);
        return typedValue.data;
    }

    public static int getPrimaryPropColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_prop_statbackground, typedValue, true);
        return typedValue.data;
    }

    public static int getBackgroundFloatingColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorBackgroundFloating, typedValue, true);
        return typedValue.data;
    }

    public static int getBackgroundFloatingColorResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorBackgroundFloating, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getControlNormalColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorControlNormal, typedValue, true);
        return typedValue.data;
    }

    public static int getControlNormalColorResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorControlNormal, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * color1 and color2 have both a resource-id getter and a data getter; color3 through color9
     * are only exposed as resource ids.
     */
    public static int getColor1ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color1, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor1FromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color1, typedValue, true);
        return typedValue.data;
    }

    public static int getColor2FromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color2, typedValue, true);
        return typedValue.data;
    }

    public static int getColor2ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color2, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor3ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color3, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor4ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color4, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor5ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color5, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor6ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color6, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor7ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color7, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor8ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color8, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColor9ResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color9, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorLightRedResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_r2, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorDarkRedResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_r, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorLightGreenResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_g2, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorDarkGreenResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_g, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorEmeraldResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_emerald, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorYellowResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_y, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorOrangeResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_orange, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getControlHighlightColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorControlHighlight, typedValue, true);
        return typedValue.data;
    }

    public static int getControlHighlightColorIdFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorControlHighlight, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getAccentColorFromTheme(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.data;
    }

    public static int getAccentColorResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getZeroColorResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_zero, typedValue, true);
        return typedValue.resourceId;
    }    public static int getColorIncludedResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_included, typedValue, true);
        return typedValue.resourceId;
    }

    public static int getColorExcludedResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_excluded, typedValue, true);
        return typedValue.resourceId;
    }
    public static int getColorDVOAStatsResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.color_dvoa_stats, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * logofull is read for its resourceId, the drawable reference the theme points to, rather than
     * for data.
     */
    public static int getAppLogoResourceId(Context current)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = current.getTheme();
        theme.resolveAttribute(R.attr.logofull, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * Masks uiMode down to its night bits. Both an undefined night mode and any unexpected value
     * count as light mode.
     */
    public static boolean isDarkModeEnabled(Context context) {
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
                return false;
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    /**
     * Hides the soft keyboard for the activity's window. When nothing has focus, a throwaway View
     * is created only to supply a window token. Failures go to Crashlytics through report instead
     * of propagating, and a null activity does nothing.
     */
    public static void hideKeyboard(Activity activity){
        if(activity != null) {
            try {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Activity.INPUT_METHOD_SERVICE);
                View theView = activity.getCurrentFocus();
                //If no view currently has focus, create a new one, just so we can grab a window token from it
                if (theView == null){
                    theView = new View(activity);
                }
                inputManager.hideSoftInputFromWindow(theView.getWindowToken(), 0);
            }catch (Exception ex){
                UtilityHelper.report(ex);
            }
        }
    }

    /**
     * Unlike hideKeyboard, this acts only on a view that currently has focus, and afterwards
     * clears that focus. With a null view it uses the activity's focused view. The activity is
     * dereferenced on both paths, so it must not be null.
     */
    public static void HideKeyboard(Activity context, View v){
        //If we don't drag around a view to hide, find the current focused view
        if(v == null){
            v = context.getCurrentFocus();
        }

        //If we have a current focused view which has focus, then hide, choo choo
        if (v != null && v.hasFocus()) {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            v.clearFocus();
        }
    }

    //True if any of the comma or slash separated positions match, ignoring case
    public static boolean DoesPositionMatch(String s1, String s2){
        // Splitting on ',' or '/' turns "QB/RB" into ["QB","RB"], so "QB/RB" against "rb,WR"
        // matches on RB. A null side becomes an empty array and never matches. Two empty strings
        // each split to [""], so they do match each other.
        String[] playerLevelarray = s1!=null ? s1.split("[,/]") : new String[0];
        String[] positionPassedInArray = s2!=null ? s2.split("[,/]") : new String[0];
        return DoesPositionMatch(playerLevelarray, positionPassedInArray);
    }

    //True if any entry of one array equals any entry of the other, ignoring case
    public static boolean DoesPositionMatch(String[] base, String[] compared){
        // Nested scan that returns on the first match. Both arrays must be non-null. A null entry
        // in base throws, while a null entry in compared just fails equalsIgnoreCase.
        for(int i = 0; i < base.length; ++i){
            String s = base[i];
            for(int j = 0; j < compared.length; ++j) {
                String theS = compared[j];
                if (s.equalsIgnoreCase(theS)){
                    return true;
                }
            }
        }
        return false;
    }

    public static void ApplyBackgroundColorFilter(Context con, int colorId, View imgView){
        // colorId is a color resource id, resolved here into an ARGB value before the filter is
        // built by the LoadedColor variant.
        int mItemBgSelectedColor = con.getResources().getColor(colorId);
        ApplyBackgroundColorFilterLoadedColor(con,mItemBgSelectedColor,imgView);
    }

    /**
     * Tints the drawable to one flat color while keeping each pixel's alpha. The first four
     * columns of each RGB row are zero, so the source color is dropped and the fifth column
     * supplies the chosen channel value. For 0xFF336699, red gives 0x330000 / 0xffff = 51, green
     * gives 0x6600 / 0xff = 102 and blue gives 0x99 = 153, so every pixel becomes (51, 102, 153)
     * at its own alpha. The divisions are done in int before conversion to float.
     */
    public static void ApplyDrawableColorFilterLoadedColor(int mItemBgSelectedColor, Drawable img){
        //create a color matrix having the desired color
        float[] matrix=new float[]{
                0,0,0,0,   (mItemBgSelectedColor&0xff0000)/0xffff,
                0,0,0,0,   (mItemBgSelectedColor&0xff00)/0xff,
                0,0,0,0,   (mItemBgSelectedColor&0xff),
                0,0,0,1,0f };

        //a matrix color filter containing the matrix above
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        //apply the filter to the drawable
        if(img != null){
            img.setColorFilter(filter);
        }
    }
    /**
     * Builds the same matrix as ApplyDrawableColorFilterLoadedColor but applies it to the view's
     * background. A view without a background is left unchanged, but the view itself must not be
     * null.
     */
    public static void ApplyBackgroundColorFilterLoadedColor(Context con, int mItemBgSelectedColor, View imgView){
        //create a color matrix having the desired color
        float[] matrix=new float[]{
                0,0,0,0,   (mItemBgSelectedColor&0xff0000)/0xffff,
                0,0,0,0,   (mItemBgSelectedColor&0xff00)/0xff,
                0,0,0,0,   (mItemBgSelectedColor&0xff),
                0,0,0,1,0f };

        //a matrix color filter containing the matrix above
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        //apply the filter to the view's own background (mutate: a bitmap's filter lies in the state its views share)
        if(imgView.getBackground() != null){
            imgView.getBackground().mutate().setColorFilter(filter);
        }
    }

    /**
     * Resolves the color resource id to a color, then tints the ImageView's image content rather
     * than its background.
     */
    public static void ApplyColorFilter(Context con, int colorId, ImageView imgView){
        int mItemBgSelectedColor = con.getResources().getColor(colorId);
        ApplyColorFilterLoadedColor(con,mItemBgSelectedColor,imgView);
    }
    /**
     * Uses the same flat-color matrix as the background variant. ImageView.setColorFilter affects
     * only the image, and imgView must be non-null.
     */
    public static void ApplyColorFilterLoadedColor(Context con, int mItemBgSelectedColor, ImageView imgView){
        float[] matrix=new float[]{
                0,0,0,0,   (mItemBgSelectedColor&0xff0000)/0xffff,
                0,0,0,0,   (mItemBgSelectedColor&0xff00)/0xff,
                0,0,0,0,   (mItemBgSelectedColor&0xff),
                0,0,0,1,0f };


        //a matrix color filter containing the matrix above
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

        //apply the filter to the ImageView's image
        imgView.setColorFilter(filter);
    }

    /**
     * Scales a bitmap resource to the requested width while keeping its aspect ratio. A 200×100
     * bitmap at desiredWidth 50 gives a ratio of 0.25 and a height of 25, with the height
     * truncated by the int cast. The cast requires a bitmap resource; a vector or shape drawable
     * throws ClassCastException.
     */
    public static Drawable getResizedDrawable(Context con, int drawable, int desiredWidth){
        BitmapDrawable flagDrawable = (BitmapDrawable) con.getResources().getDrawable(drawable);

        Bitmap flagBitmap = flagDrawable.getBitmap();
        float scaleRatio = (float) desiredWidth / (float) flagBitmap.getWidth();
        int newHeight = (int) (flagBitmap.getHeight() * scaleRatio);

        // Rescale the image
        Bitmap scaledFlagBitmap = Bitmap.createScaledBitmap(flagBitmap, desiredWidth, newHeight, true);

        // Create a Drawable from the image
        return new BitmapDrawable(con.getResources(), scaledFlagBitmap);
    }


    public static Date convertLongTimeStringToDate(String longString){
        Date retVal;
        SimpleDateFormat sdf;
        // The pattern needs a literal T between date and time, milliseconds, and a zone name.
        // SimpleDateFormat also uses the default locale.
        sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS z");
        try {
            // The zone text is appended because the input carries none, so the trailing z field is
            // satisfied and the time is read in the zone named EST. Any parse failure prints the
            // stack trace and returns null.
            retVal = sdf.parse(longString + " EST");
        } catch (Exception e) {
            e.printStackTrace();
            retVal = null;
        }
        return retVal;
    }

    //Parses the milliseconds between '(' and '-' of a serialized C# DateTime
    public static Date convertCSharpDateTimeStringToDate(String strJsonDate){
        if (strJsonDate == null){
            return new Date();
        }

        // Both guards also treat index 0 as absent, and a missing '-' or '(' returns the current
        // time rather than null.
        int indexofdash = strJsonDate.indexOf('-');
        if (indexofdash <= 0){
            return new Date();
        }
        int openParenIndex = strJsonDate.indexOf('(');
        if (openParenIndex <= 0){
            return new Date();
        }

        // "/Date(1234-0500)/" yields "1234", read as 1234 milliseconds. The first '-' must come
        // after '(', or substring throws. Non-digit text between them throws NumberFormatException
        // from Long.valueOf.
        String strNewDate = strJsonDate.substring(openParenIndex+1, indexofdash);
        long dateMilli = Long.valueOf(strNewDate);
        Calendar gCal = Calendar.getInstance();
        gCal.setTimeInMillis(dateMilli);
        return gCal.getTime();
    }

    public static boolean isNetworkAvailable(Activity ho) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) ho.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when there is an active network and it reports as connected; no active
        // network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void SendErrorEmail(Activity ho) {
    }


    public static void reportError(String error) {
    }

    public static void reportWarning(String warning) {
    }

    public static void reportInfo(String informative) {
    }

    public static Boolean isEmailValid(String email){
        // A loose shape check only: at least three characters containing '@' and '.' anywhere, so
        // "a@." passes and their order is not checked.
        boolean isValid = email != null && email.length() >= 3 && email.contains("@") && email.contains(".");
        return isValid;
    }

    public static Boolean isPasswordMatching(String password, String password2){
        // Both passwords must pass the length check and be equal. The && order means equals is
        // reached only after both null checks have passed.
        return isPasswordValid(password) && isPasswordValid(password2) && password.equals(password2);
    }

    public static Boolean isPasswordValid(String password){
        // Length bounds are inclusive, so lengths 7 and 20 pass while 6 and 21 fail. Character
        // classes are not checked here.
        boolean isValid = password != null && password.length() >= 7 && password.length() <= 20;
        return isValid;
    }

    /**
     * Derives a repeatable hex color for a name, chosen so that white text over it has a contrast
     * ratio strictly between 2.2 and 3. Returns null for a null or empty name, or when three
     * seeded attempts all fail.
     */
    public static String getNameColor(String orgName){
        if(orgName == null || orgName.length() == 0) return null;
        //seed with the character sum so the same name always gets the same color
        int nameValue = 0;
        // Only the sum matters, so anagrams such as "ab" and "ba" get the same color.
        for(char theChar : orgName.toCharArray()){
            nameValue += theChar;
        }
        Random rand = new Random(nameValue);
        boolean goodColorFound = false;
        int hslColorNum = 0;
        int regenerations = 0;
        while(!goodColorFound) {

            // The check runs before each attempt, so at most three attempts are made and the
            // fourth pass returns null.
            if (++regenerations > 3) return null;


            // Saturation is 0 to 99, the starting lightness is 30 to 79, and hue is 0 to 250, with
            // 250 remapped to 359. Because the Random is seeded, the same name always tries the
            // same values in the same order.
            float s = rand.nextInt(100);
            float l = rand.nextInt(50) + 30;
            int h = rand.nextInt(251);
            if(h == 250) h = 359;
            float sMod;
            float lMod;
            // Walks lightness upward from l, wrapping at 100. The body adds 2, or 50 once lMod
            // passes 80, and the header adds 1, so steps are 3 or 51. With l = 40 it tries 40, 43,
            // …, 82, then wraps to 33, 36 and 39 before i reaches 100 and the attempt ends.
            for (int i = 0; !goodColorFound; ++i) {
                lMod = (i + l) % 100;
                sMod = (s + 0) % 100;
                sMod = sMod / 100;
                // HSLToColor takes hue in degrees and saturation and lightness in the 0 to 1
                // range, hence the divisions by 100.
                hslColorNum = ColorUtils.HSLToColor(new float[]{h, sMod, lMod / 100});
                double contrast = ColorUtils.calculateContrast(hslColorNum, Color.WHITE);
                // Contrast is measured against white, so the accepted colors are mid-to-dark
                // tones.
                if (contrast > 2.2f && contrast < 3) {
                    goodColorFound = true;
                    ++foundCount;
                }
                if (lMod > 80) i += 50;
                else i += 2;
                ++loopCount;
                //if we aren't going to find a good color, just bail. Move onto the next primer
                if (i >= 100) {
                    ++regenCount;
                    break;
                }
            }
        }
        int redValue = Color.red(hslColorNum);
        int blueValue = Color.blue(hslColorNum);
        int greenValue = Color.green(hslColorNum);
        int alphaValue = Color.alpha(hslColorNum);
        // Alpha is dropped and the output is lowercase "#rrggbb"; for example, red 255, green 128
        // and blue 0 give "#ff8000".
        String thisColor = String.format("#%02x%02x%02x", redValue, greenValue, blueValue);
        return thisColor;
    }



    public static int getRandomArbitrary(int min,  double max) {
        // Returns an int from min to max inclusive when max is whole, so (1, 6) gives 1 to 6. A
        // fractional max is cut by the cast: for (1, 6.7) the bound is 6, still giving 1 to 6. A
        // max below min makes the bound zero or negative, and nextInt throws
        // IllegalArgumentException.
        return  (int)Math.floor(min + (new Random()).nextInt((int)(max-min+1)));
    }
    private static List<String> logMessages = new ArrayList<>();

    /**
     * DecimalFormat rounds half-even, so 3.14159 gives 3.14. US symbols make '.' the separator,
     * so the text parses back.
     */
    public static double roundToTwoDecimalPlaces(double value){
        // The pattern has no grouping, so 1234.567 formats as "1234.57" and parses straight back.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
        double retValue = Double.parseDouble(df.format(value));
        return retValue;
    }

    public static double roundToOneDecimalPlaces(double value){
        // Same half-even rounding to one place: 2.25 gives 2.2 and 2.75 gives 2.8.
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        double retValue = Double.parseDouble(df.format(value));
        return retValue;
    }

    /**
     * Returns true at the first character that Character.isLowerCase accepts, which includes
     * non-ASCII letters. Null or empty input gives false.
     */
    private static Boolean hasLowerCase(String password){
        Boolean containsLower = false;
        if(password == null || password.length() == 0){
            return containsLower;
        }
        for(int i = 0; i < password.length(); i++) {
            char ch = password.charAt(i);
            if(Character.isLowerCase(ch)) {
                return true;
            }
        }
        return containsLower;
    }

    /**
     * Mirror of hasLowerCase, using Character.isUpperCase instead.
     */
    private static Boolean hasUpperCase(String password){
        Boolean containsUpper = false;
        if(password == null || password.length() == 0){
            return containsUpper;
        }
        for(int i = 0; i < password.length(); i++) {
            char ch = password.charAt(i);
            if(Character.isUpperCase(ch)) {
                return true;
            }
        }
        return containsUpper;
    }

    /**
     * Renders the scroll view, header and footer into one bitmap over the theme's primary color,
     * saves it to the MediaStore, and opens a share chooser with the image and optional text. The
     * views must already be laid out: a zero width makes createBitmap throw, and that failure,
     * like any other here, is only logged under "onBtnSavePng".
     */
    public static void takeScreenshotOfView(View scrollView, View shareHeaderV, View shareFooterV, String shareBody, Activity con){
        try {
            Date now = new Date();
            android.text.format.DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

            // Despite its name, thirtySixPx is 50 dp, so it is 150 px at 480 dpi.
            int thirtySixPx = (int)convertDpToPixel(50f, con);
            int shareTextSizePx = (int)convertDpToPixel(10f, con);
            int paddingSize = (int)convertDpToPixel(50f, con);
            int actualWidth = (int)(scrollView.getWidth());
            // Height adds five of those 50 dp bands. Width grows by 20%, so a 1000 px wide view
            // gives widthOffset 1200 and dXOffset 200.
            int actualHeight = (int)((scrollView.getHeight() * 1f)) + (thirtySixPx * 5);
            int widthOffset = (int)(actualWidth * 1.2f);
            int dXOffset = widthOffset - actualWidth;
            Bitmap bitmap = Bitmap.createBitmap(actualWidth + dXOffset, actualHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            int bgColor = UtilityHelper.getPrimaryColorFromTheme(con);
            canvas.drawColor(bgColor);
            int left = scrollView.getLeft();
            int top = scrollView.getTop();
            int right = scrollView.getRight();
            int bottom = scrollView.getBottom();

            // Re-applies the view's current bounds before drawing it.
            scrollView.layout(left, top, right, bottom);
            // Centers the content horizontally by half the extra width (100 px in the example) and
            // pushes it down one band. The scroll view and header are drawn at the same origin,
            // with the header on top.
            canvas.translate(( dXOffset / 2), thirtySixPx * 1.0f);
            scrollView.draw(canvas);
            shareHeaderV.draw(canvas);
            // Moves left by two-thirds of the extra width (133 px, so the footer starts at -33 px)
            // and down past the content plus half a band before drawing the footer.
            canvas.translate(-(dXOffset * 2 / 3), ( scrollView.getHeight() ) + thirtySixPx/2);
            shareFooterV.draw(canvas);

            // Create the intent
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("image/jpeg");

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // insertImage writes the bitmap to the shared image store and returns its content URI
            // string. The title includes the Date's toString text.
            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
                    con.getContentResolver(),
                    bitmap, //the bitmap contains the image
                    "MyPick_" + now,
                    null));

            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);

            if (shareBody != null) {
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            }
            con.startActivity(Intent.createChooser(sharingIntent, "Select"));
        }
        catch(Exception ex){
            Log.d("onBtnSavePng", ex.toString());
        }
    }

    public static boolean isAccessibilitySettingsOn(Context mContext) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Returns true when at least one enabled accessibility service declares visual feedback;
        // services with other feedback types, such as spoken, are not counted.
        return !accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_VISUAL).isEmpty();
    }

    /**
     * Counts digits after the decimal point by multiplying by ten until no fractional part
     * remains: 1.25 becomes 12.5, then 125, giving 2. maxCheckCount caps the steps; 0 means 10,
     * and a negative cap gives 0. Doubles are binary, so a value such as 1.1 may never become
     * exactly whole and can run up to the cap.
     */
    public static int decimalPlaceCount(double d, int maxCheckCount) {
        if(maxCheckCount == 0) maxCheckCount = 10;
        double dValue = d;
        int retVal = 0;

        for (int i = 0; i < maxCheckCount; ++i) {
            // For negative d, % keeps the sign, so -1.5 % 1 is -0.5, which is nonzero, and
            // counting proceeds the same way as for positive values.
            double mod = dValue % 1;

            if (mod == 0) {
                break;
            } else {
                ++retVal;
                dValue *= 10;
            }
        }
        return retVal;
    }


    /**
     * Diagnostic counters incremented by getNameColor: regenCount for each attempt that hits the i
     * limit, foundCount for each accepted color, and loopCount for each lightness tried. They are
     * static and unsynchronized, so they accumulate across all calls and threads.
     */
    public static int regenCount = 0;
    public static int foundCount = 0;
    public static int loopCount = 0;
}
