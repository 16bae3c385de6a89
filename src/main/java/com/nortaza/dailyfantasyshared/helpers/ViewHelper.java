package com.nortaza.dailyfantasyshared.helpers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.StatCategoryAdapter;
import com.nortaza.dailyfantasyshared.adapters.v95_StatAdapter;
import com.nortaza.dailyfantasyshared.webapi.DailyDashboardJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherJson;
import com.nortaza.dailyfantasyshared.webapi.GameWeatherSliceJson;
import com.nortaza.dailyfantasyshared.webapi.TeamSmallJson;
import com.nortaza.dailyfantasyshared.webapi.WebPropertyJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.List;

/**
 * Shared view work: styled text, fades, swipe drawing, sizes, images of players, teams and books,
 * and the small views several screens build the same way.
 */
public class ViewHelper {

    // --- Styled text. Colours are colour resource ids; sizes are relative to the text size.

    public static void appendSpannable(Resources res, SpannableStringBuilder ssb, String text, int colorResId) {
        appendSpannable(res, ssb, text, 1.0f, colorResId);
    }

    public static void appendSpannable(Resources res, SpannableStringBuilder ssb, String text, float relativeSize, int colorResId) {
        addSpannable(res, ssb, ssb.length(), text, relativeSize, colorResId, false);
    }

    public static void appendSpannableBoldNonItalic(Resources res, SpannableStringBuilder ssb, String text, float relativeSize, int colorResId) {
        addSpannable(res, ssb, ssb.length(), text, relativeSize, colorResId, true);
    }

    public static void insertBeginningSpannable(Resources res, SpannableStringBuilder ssb, String text, int colorResId) {
        addSpannable(res, ssb, 0, text, 1.0f, colorResId, false);
    }

    public static void insertBeginningSpannableBold(Resources res, SpannableStringBuilder ssb, String text, float relativeSize, int colorResId) {
        addSpannable(res, ssb, 0, text, relativeSize, colorResId, true);
    }

    private static void addSpannable(Resources res, SpannableStringBuilder ssb, int at, String text, float relativeSize, int colorResId, boolean bold) {
        if (text == null)
            return;
        ssb.insert(at, text);
        int end = at + text.length();
        ssb.setSpan(new ForegroundColorSpan(res.getColor(colorResId)), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(relativeSize), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (bold)
            ssb.setSpan(new StyleSpan(Typeface.BOLD), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    // --- Animation and drawing

    /**
     * Fades view to toAlpha and then gives it toVisibility. Showing starts from transparent;
     * hiding fades to 0 whatever toAlpha is.
     */
    public static void animateView(final View view, final int toVisibility, float toAlpha, int duration) {
        boolean show = toVisibility == View.VISIBLE;
        if (show)
            view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(duration).alpha(show ? toAlpha : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(toVisibility);
            }
        });
    }

    /**
     * The label of a swipe action, white and centred in the lower half of rect (the icon goes in
     * the upper half). Nothing outside rect is drawn.
     */
    public static void drawText(String text, Canvas c, RectF rect, Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, Resources.getSystem().getDisplayMetrics()));
        c.save();
        c.clipRect(rect);
        c.drawText(text, rect.centerX(), rect.centerY() + paint.getTextSize() * 1.2f, paint);
        c.restore();
    }

    /**
     * The icon of a swipe action, 24dp and centred just above the middle of rect.
     */
    public static void drawImage(FragmentActivity activity, Drawable drawable, Canvas c, RectF rect) {
        if (drawable == null)
            return;
        int size = (int) UtilityHelper.convertDpToPixel(24, activity);
        int left = (int) (rect.centerX() - size / 2f);
        int top = (int) (rect.centerY() - size);
        drawable.setBounds(left, top, left + size, top + size);
        c.save();
        c.clipRect(rect);
        drawable.draw(c);
        c.restore();
    }

    // --- Sizes

    public static int getActualScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Height a sheet can use: 96.25% of the visible window height.
     */
    public static float getDialogScreenHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height() * 0.9625f;
    }

    // --- Images

    /**
     * Icon of a batting order spot 1 to 9, or 0 for any other value.
     */
    public static int getLineupOrderImageResourceId(int lineupOrder) {
        int[] icons = {R.drawable.v95_icon_order_1, R.drawable.v95_icon_order_2, R.drawable.v95_icon_order_3, R.drawable.v95_icon_order_4,
                R.drawable.v95_icon_order_5, R.drawable.v95_icon_order_6, R.drawable.v95_icon_order_7, R.drawable.v95_icon_order_8, R.drawable.v95_icon_order_9};
        return lineupOrder >= 1 && lineupOrder <= icons.length ? icons[lineupOrder - 1] : 0;
    }

    /**
     * Loads the sportsbook's image; without an image url the view keeps what it shows.
     */
    public static void populateBookImage(String imageUrl, ImageView iv) {
        if (imageUrl != null && imageUrl.length() > 0)
            loadImage(imageUrl, iv);
    }

    public static void populatePlayerImage(SalaryInfo salaryInfo, ImageView iv) {
        populatePlayerImage(salaryInfo, iv, null);
    }

    /**
     * Loads the player's headshot when the sport has them and photos are on; otherwise the image
     * is cleared. A background view, when given, shows only together with a headshot.
     */
    public static void populatePlayerImage(SalaryInfo salaryInfo, ImageView iv, View background) {
        String url = null;
        SportType sport = salaryInfo != null && salaryInfo.getPeriod() != null ? salaryInfo.getPeriod().getSport() : null;
        if (sport != null && sport.hasPlayerIcon() && PrefSingleton.getInstance().getShowPhotos())
            url = salaryInfo.getPlayerImage();
        showImage(url, iv, background);
    }

    /**
     * Loads the team's logo, taken from the period's games or its prop teams; a team without one,
     * or a sport without team logos, clears the image. A background view, when given, shows only
     * together with a logo.
     */
    public static void populateTeamImage(SportPeriod sportPeriod, int teamId, ImageView iv, View background) {
        String url = null;
        if (sportPeriod != null && teamId > 0 && sportPeriod.getSport() != null && sportPeriod.getSport().hasTeamLogo())
            url = findTeamImageUrl(sportPeriod, teamId);
        showImage(url, iv, background);
    }

    public static void populateTeamImagePrimary(SportPeriod sportPeriod, int teamId, ImageView iv, View background) {
        populateTeamImage(sportPeriod, teamId, iv, background);
    }

    private static String findTeamImageUrl(SportPeriod sportPeriod, int teamId) {
        GameInfo[] games = sportPeriod.getGameInfoList();
        if (games != null) {
            for (GameInfo game : games) {
                if (game.getHomeTeamId() == teamId)
                    return game.getHomeTeamImageUrl();
                if (game.getAwayTeamId() == teamId)
                    return game.getAwayTeamImageUrl();
            }
        }
        List<TeamSmallJson> teams = sportPeriod.getPropTeamList();
        if (teams != null) {
            for (TeamSmallJson team : teams) {
                if (team.Id == teamId)
                    return team.ImageUrl;
            }
        }
        return null;
    }

    private static void showImage(String url, ImageView iv, View background) {
        boolean hasImage = url != null && url.length() > 0;
        if (hasImage)
            loadImage(url, iv);
        else {
            Glide.with(iv).clear(iv);
            iv.setImageDrawable(null);
        }
        if (background != null)
            background.setVisibility(hasImage ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Server paths such as "/Portals/0/images/..." are loaded from the backend address.
     */
    private static void loadImage(String url, ImageView iv) {
        if (!url.startsWith("http"))
            url = WebRequests.getBaseUrl(iv.getContext()) + (url.startsWith("/") ? url.substring(1) : url);
        Glide.with(iv).load(url).into(iv);
    }

    // --- Views built in code

    /**
     * A column of one stat period: its name on top and each stat as a value over its name, all in textColor, the stats'
     * cells on backColor and altColor in turn (as the callers' createStatView rows).
     */
    public static LinearLayout createStatsFrame(Context context, int textColor, int backColor, int altColor, String sectionName, List<WebPropertyJson> stats, Resources res) {
        int pad = (int) UtilityHelper.convertDpToPixel(6, context);
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText(sectionName);
        title.setTextColor(textColor);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextSize(14);
        frame.addView(title);

        LinearLayout row = new LinearLayout(context);
        for (WebPropertyJson stat : stats) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(pad, 0, pad, 0);
            cell.setBackgroundColor(row.getChildCount() % 2 == 0 ? backColor : altColor);
            TextView value = new TextView(context);
            value.setText(stat.Value);
            value.setTextColor(textColor);
            value.setTextSize(14);
            TextView name = new TextView(context);
            name.setText(stat.Name);
            name.setTextColor(textColor);
            name.setTextSize(10);
            cell.addView(value);
            cell.addView(name);
            row.addView(cell);
        }
        frame.addView(row);
        return frame;
    }

    /**
     * Sets up a table's two header rows: the stat names (statRV, statAdapter) and, above them, the
     * names of the stat groups (categoryRV, categoryAdapter), drawn so that the stat row overlaps
     * the bottom of the group row.
     */
    public static void initializeCategoryStats(Context context, RecyclerView categoryRV, RecyclerView statRV, StatCategoryAdapter categoryAdapter, v95_StatAdapter statAdapter) {
        int padRight = (int) UtilityHelper.convertDpToPixel(5, context);

        statRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        statRV.setPadding(0, (int) UtilityHelper.convertDpToPixel(20, context), padRight, 0);
        statRV.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (statRV.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)
            ((ViewGroup.MarginLayoutParams) statRV.getLayoutParams()).topMargin = (int) UtilityHelper.convertDpToPixel(-46, context);
        statAdapter.setShowValue(false);
        statAdapter.setBubbleMode(false);
        statAdapter.setMatchColumnForHighlight(true);
        statAdapter.setStatNameHeightDp(16);
        statAdapter.setTotalHeightDp(26);
        statAdapter.setBackgroundOverrideColor(R.color.transparent);
        statRV.setAdapter(statAdapter);

        categoryRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        categoryRV.setPadding(0, 0, padRight, 0);
        categoryRV.setClipToPadding(false);
        categoryRV.setOverScrollMode(View.OVER_SCROLL_NEVER);
        categoryAdapter.setViewHeightDp(50);
        categoryAdapter.setNamePaddingDp(2);
        categoryAdapter.setParentBottomPaddingDp(26);
        categoryRV.setAdapter(categoryAdapter);
    }

    /**
     * Fills a team matchup row (view_team_matchup): both team names, logos and implied scores and
     * the game time. The three colours are colour resource ids for the away name, the home name
     * and the time; 0 keeps the layout's colour.
     */
    public static void populateTeamMatchup(LinearLayout row, Resources res, GameInfo game, SportPeriod sportPeriod, SportType sport,
                                           int awayColorResId, int homeColorResId, int timeColorResId) {
        TextView tvAwayTeamName = row.findViewById(R.id.tvAwayTeamName);
        TextView tvHomeTeamName = row.findViewById(R.id.tvHomeTeamName);
        TextView tvAwayStatus = row.findViewById(R.id.tvAwayStatus);
        TextView tvHomeStatus = row.findViewById(R.id.tvHomeStatus);
        TextView tvGameTime = row.findViewById(R.id.tvGameTime);

        tvAwayTeamName.setText(game.getAwayTeam());
        tvHomeTeamName.setText(game.getHomeTeam());
        tvGameTime.setText(game.getGameTime());
        tvAwayStatus.setText(impliedScoreText(game.getImpliedScore(sport, true)));
        tvHomeStatus.setText(impliedScoreText(game.getImpliedScore(sport, false)));
        if (awayColorResId != 0) tvAwayTeamName.setTextColor(res.getColor(awayColorResId));
        if (homeColorResId != 0) tvHomeTeamName.setTextColor(res.getColor(homeColorResId));
        if (timeColorResId != 0) tvGameTime.setTextColor(res.getColor(timeColorResId));

        populateTeamImagePrimary(sportPeriod, game.getAwayTeamId(), (ImageView) row.findViewById(R.id.ivAwayTeamImg), null);
        populateTeamImagePrimary(sportPeriod, game.getHomeTeamId(), (ImageView) row.findViewById(R.id.ivHomeTeamImg), null);
    }

    private static String impliedScoreText(double impliedScore) {
        return impliedScore > 0 ? String.format("%.1f pts", impliedScore) : "";
    }

    /**
     * Adds the forecast of an outdoor game to a games row: the mid-game temperature in tvTemp and,
     * for baseball, the wind speed with the wind direction icon in ivWind. Only baseball and
     * football show weather; without a forecast, or in a dome, both are hidden. The weather icon
     * and the postponement text the row already shows are tinted to match.
     */
    public static void populateWeatherInfo(TextView tvTemp, TextView tvPpd, ImageView ivWeather, ImageView ivWind, Resources res, Context context,
                                           GameInfo game, SportPeriod sportPeriod, SportType sport) {
        boolean weatherSport = sport == SportType.Baseball || sport == SportType.Football || sport == SportType.CanadianFootball
                || sport == SportType.CollegeFootball;
        DailyDashboardJson dashboard = sportPeriod != null ? sportPeriod.getDailyDashJson() : null;
        GameWeatherJson weather = weatherSport && dashboard != null ? dashboard.getWeather(game.getGameId()) : null;
        GameWeatherSliceJson slice = weather != null && !weather.IsDome ? weather.getMidGameSlice() : null;

        int textColor = res.getColor(UtilityHelper.getColor2ResourceId(context));
        tvPpd.setTextColor(textColor);
        UtilityHelper.ApplyColorFilter(context, UtilityHelper.getColor2ResourceId(context), ivWeather);

        if (slice == null) {
            tvTemp.setVisibility(View.GONE);
            ivWind.setVisibility(View.GONE);
            return;
        }

        boolean baseball = sport == SportType.Baseball;
        tvTemp.setVisibility(View.VISIBLE);
        tvTemp.setTextColor(textColor);
        tvTemp.setText(baseball ? String.format("%d\u00B0 %dmph", slice.Temperature, slice.WindSpeed) : String.format("%d\u00B0", slice.Temperature));

        int windIcon = baseball ? slice.getWindBaseballImg() : 0;
        ivWind.setVisibility(windIcon > 0 ? View.VISIBLE : View.GONE);
        ivWind.setImageResource(windIcon);
        if (windIcon > 0)
            UtilityHelper.ApplyColorFilter(context, UtilityHelper.getColor2ResourceId(context), ivWind);
    }
}
