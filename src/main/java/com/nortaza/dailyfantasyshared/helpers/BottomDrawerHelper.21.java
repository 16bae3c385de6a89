package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.webapi.BestBall.BestBallContest;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import java.util.Calendar;

public class BottomDrawerHelper
{



    /**
     * Fills a shared outlined top control that has a toggle, an optional name and optional left
     * and right icons, and sizes the name either by share of screen or by a fixed dp width.
     */
    public static void populateSharedTopcontrolOutlineToggle(Activity activity, LinearLayout baseView,  String filterName, int filterResourceIdLeft, Drawable filterDrawableLeft, int filterResourceIdRight, Drawable filterDrawableRight, int textColorId, float percentOfScreen, float dpWidth)
    {
        boolean hasFilterNameData = false;
        TextView tv = baseView.findViewById(R.id.tvName);
        ImageView iv = baseView.findViewById(R.id.ivLeft);
        ImageView iv2 = baseView.findViewById(R.id.ivRight);
        LinearLayout ll = baseView.findViewById(R.id.llInnerBackground);

        ll.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

        SwitchCompat sw = baseView.findViewById(R.id.toggle);
        sw.setVisibility(View.VISIBLE);

        Rect rectangle= new Rect();
        Window window= activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int screenWidth = rectangle.width();

        // Width comes from the visible display frame, so system bars are excluded. Example: 1080
        // px visible at 0.5 gives 540 px.
        int tvWidth = (int) (screenWidth * percentOfScreen);

        if(dpWidth > 0)
        {
            float newpixels = UtilityHelper.convertDpToPixel(dpWidth, activity);
            tvWidth = (int) newpixels - (int) UtilityHelper.convertDpToPixel(50f, activity);
            // Forcing percentOfScreen to 1 makes the explicit dp width win below, even when the
            // caller passed 0, which would otherwise mean wrap content.
            percentOfScreen = 1;
        }

        // A percentOfScreen of 0 with no dpWidth lets the text wrap its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(percentOfScreen == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tv.setLayoutParams(params);

        int spacing = (int) UtilityHelper.convertDpToPixel(5f,activity);

        // A Drawable takes precedence over a resource id. The left icon is always tinted with
        // color 3 by either path.
        if(filterDrawableLeft != null)
        {
            iv.setImageDrawable(filterDrawableLeft);
            iv.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), iv);
        }
        else if(filterResourceIdLeft > 0)
        {
            iv.setImageResource(filterResourceIdLeft);
            iv.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor3ResourceId(activity), iv);
        }
        else
        {
            // Clearing the image before hiding leaves no stale icon behind if the view is later
            // shown again.
            iv.setImageResource(0);
            iv.setVisibility(View.GONE);
        }

        // A right Drawable is shown untinted. Only a right resource id gets the color 2 tint.
        if(filterDrawableRight != null)
        {
            iv2.setVisibility(View.VISIBLE);
            iv2.setImageDrawable(filterDrawableRight);
        }
        else if(filterResourceIdRight > 0)
        {
            iv2.setVisibility(View.VISIBLE);
            iv2.setImageResource(filterResourceIdRight);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), iv2);
        }
        else
        {
            iv2.setImageResource(0);
            iv2.setVisibility(View.GONE);
        }

        tv.setPadding(0,0,0,0);
        iv.setPadding(0,0,0,0);
        iv2.setPadding(0,0,0,0);

        LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) iv.getLayoutParams();
        LinearLayout.LayoutParams iv2Params = (LinearLayout.LayoutParams) iv2.getLayoutParams();
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll.getLayoutParams();

        llParams.topMargin = spacing;
        llParams.bottomMargin = spacing;
        llParams.rightMargin = spacing;

        // A null or empty name hides the text and drops the inner horizontal padding, so an
        // icon-only toggle sits flush in its outline.
        hasFilterNameData = filterName != null && filterName.length() > 0;

        ll.setPadding(hasFilterNameData == false ? 0 : spacing,0, hasFilterNameData == false ? 0 : spacing,0);

        if(hasFilterNameData == false)
        {
            tv.setVisibility(View.GONE);
        }
        else
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText(filterName);
        }

        // An id of 0 or less leaves the current text color as it is.
        if(textColorId > 0)
            tv.setTextColor(activity.getResources().getColor(textColorId));

        tv.setGravity(Gravity.CENTER );
    }

    /**
     * Fills the same outlined control with a single left icon and hides the name and right icon.
     */
    public static void populateSharedTopcontrolOutlineIconOnly(Activity activity, LinearLayout baseView,  int filterResourceIdLeft, int colorIdBackground, float dpWidth)
    {
        TextView tv = baseView.findViewById(R.id.tvName);
        ImageView iv = baseView.findViewById(R.id.ivLeft);
        ImageView iv2 = baseView.findViewById(R.id.ivRight);

        tv.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);

        LinearLayout ll = baseView.findViewById(R.id.llInnerBackground);
        ll.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);


        Rect rectangle= new Rect();
        Window window= activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int screenWidth = rectangle.width();

        int tvWidth = dpWidth > 0 ? (int) UtilityHelper.convertDpToPixel(dpWidth, activity) : 1;

        // A dpWidth of 0 makes the icon wrap its content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( dpWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : tvWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        iv.setLayoutParams(params);

        int spacing = (int) UtilityHelper.convertDpToPixel(5f,activity);
        int iconSpacing = (int) UtilityHelper.convertDpToPixel(7f,activity);

        if(filterResourceIdLeft > 0)
        {
            iv.setImageResource(filterResourceIdLeft);
            iv.setVisibility(View.VISIBLE);
        }
        else
        {
            iv.setImageResource(0);
            iv.setVisibility(View.GONE);
        }

        // A nonzero background color fills the outline and turns the icon white. Otherwise any
        // earlier fill is removed and the icon is drawn gray.
        if(colorIdBackground != 0)
        {
            UtilityHelper.ApplyBackgroundColorFilterLoadedColor(activity, colorIdBackground, ll);
            UtilityHelper.ApplyColorFilter(activity, R.color.fscLineStar_white, iv);
        }
        else
        {
            // getBackground() is non-null here because a background resource was set on ll above.
            ll.getBackground().clearColorFilter();
            UtilityHelper.ApplyColorFilter(activity, R.color.v95_gray5, iv);
        }

        iv.setPadding(iconSpacing,iconSpacing,iconSpacing,iconSpacing);
        iv2.setPadding(iconSpacing,iconSpacing,iconSpacing,iconSpacing);

        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll.getLayoutParams();

        llParams.topMargin = spacing;
        llParams.bottomMargin = spacing;
        llParams.rightMargin = spacing;

        ll.setPadding(0,0, 0,0);
        tv.setGravity(Gravity.CENTER );
    }

    /**
     * Fills an outlined control that has a left and a right icon around two stacked labels in a
     * center block.
     */
    public static void populateSharedTopcontrolIncrementOutline(Activity activity, LinearLayout baseView,  String filterName, String filterName2, int filterResourceIdLeft, int filterResourceIdRight, int textColorId, float percentOfScreen, float dpWidth)
    {
        TextView tv = baseView.findViewById(R.id.tvName);
        TextView tv2 = baseView.findViewById(R.id.tvName2);
        ImageView iv = baseView.findViewById(R.id.ivLeft);
        ImageView iv2 = baseView.findViewById(R.id.ivRight);
        LinearLayout ll2 = baseView.findViewById(R.id.llCenter);
        LinearLayout ll = baseView.findViewById(R.id.llInnerBackground);

        ll.setBackgroundResource(R.drawable.v95_rounded_rect_outline_gray5);

        float dpWidth2 = 30;
        int px = (int) UtilityHelper.convertDpToPixel(dpWidth2,activity);
        int spacing = (int) UtilityHelper.convertDpToPixel(5f,activity);

        // Center width leaves room for both side icons and their spacing
        float subWidth = (dpWidth - (px * 2) - (spacing * 2)) ;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( (int)(subWidth), ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        ll2.setLayoutParams(params);

        if(filterResourceIdLeft > 0)
        {
            iv.setImageResource(filterResourceIdLeft);
            iv.setVisibility(View.VISIBLE);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), iv);
        }
        else
        {
            iv.setImageResource(0);
            iv.setVisibility(View.GONE);
        }

        if(filterResourceIdRight > 0)
        {
            iv2.setVisibility(View.VISIBLE);
            iv2.setImageResource(filterResourceIdRight);
            UtilityHelper.ApplyColorFilter(activity, UtilityHelper.getColor2ResourceId(activity), iv2);
        }
        else
        {
            iv2.setImageResource(0);
            iv2.setVisibility(View.GONE);
        }

        iv.setPadding(0,0,0,0);
        iv2.setPadding(0,0,0,0);

        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) ll.getLayoutParams();

        llParams.topMargin = spacing;
        llParams.bottomMargin = spacing;
        llParams.rightMargin = spacing;

        ll.setPadding(0,0, 0,0);

        tv.setVisibility(View.VISIBLE);
        tv2.setVisibility(View.VISIBLE);

        tv.setText(filterName);
        tv2.setText(filterName2);


        // The second label always uses color 1. The first label changes color only when
        // textColorId is positive.
        tv2.setTextColor(activity.getColor(UtilityHelper.getColor1ResourceId(activity)));

        if(textColorId > 0)
            tv.setTextColor(activity.getResources().getColor(textColorId));

        tv.setGravity(Gravity.CENTER );
    }


    /**
     * Switches the custom action bar to best-ball mode. The period outline and second button row
     * are hidden, and the width is split 25/75 between the sport and selection outlines.
     */
    private static void updateBestBallTopUI(Activity act)
    {
        try
        {
            SportType selectedSportPeriodSport = SportType.None;

            SportPeriod selectedPeriod = PlayerDatabase.getInstance().getSelectedPeriod();

            if(selectedPeriod != null)
            {
                selectedSportPeriodSport = selectedPeriod.getSport();
            }
            else
            {
                selectedSportPeriodSport = SportType.None;
            }

            SportType selectedSport = PlayerDatabase.getInstance().getSelectedSport();
            // A trailing space separates the abbreviation from what follows. With no selected
            // sport the prefix is empty.
            String sportAbbreviation = selectedSport != null ? selectedSport.getAbbreviation() + " " : "";


            LinearLayout mainView = act.findViewById(R.id.llCustomActionBarBaseView);

            // This reads the bar's laid-out width, and getWidth() returns 0 until the first layout
            // pass, so call this only after the bar has been measured.
            int fullWidth = mainView.getWidth();


            LinearLayout periodOutline = act.findViewById(R.id.llPeriodOutline);
            LinearLayout outline = act.findViewById(R.id.llOutline);
            LinearLayout sportOutline = act.findViewById(R.id.llSportOutline);

            periodOutline.setVisibility(View.GONE);
            outline.setVisibility(View.VISIBLE);
            sportOutline.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams outlineParams = (LinearLayout.LayoutParams) outline.getLayoutParams();
            LinearLayout.LayoutParams sportOutlineParams = (LinearLayout.LayoutParams) sportOutline.getLayoutParams();

            TextView tvSportSelection = act.findViewById(R.id.tvSportSelection);
            TextView tvSelection = act.findViewById(R.id.tvSelection);
            LinearLayout.LayoutParams tvSportSelectionParams = (LinearLayout.LayoutParams) tvSportSelection.getLayoutParams();
            LinearLayout.LayoutParams tvSelectionParams = (LinearLayout.LayoutParams) tvSelection.getLayoutParams();


            int dpPadding = (int) UtilityHelper.convertDpToPixel(3, act);
            int dpMargin = (int) UtilityHelper.convertDpToPixel(14f, act);
            int dpMarginLoft = (int) UtilityHelper.convertDpToPixel(20f, act);
            float onePercent = 0.25f;

            // Example: with a 1000 px bar and 6 px padding, the sport outline gets 250 - 6 = 244
            // px and the selection outline 750 - 12 = 738 px.
            sportOutlineParams.width  = (int) (onePercent * fullWidth) - dpPadding;
            outlineParams.width       = (int) ((1 - onePercent) * fullWidth) - (dpPadding * 2);
            tvSelectionParams.setMargins(0,0,dpMargin,0);
            tvSportSelectionParams.setMargins(dpMarginLoft,0,dpMargin,0);


            sportOutline.setLayoutParams(sportOutlineParams);
            outline.setLayoutParams(outlineParams);



            LinearLayout topRowButtons = act.findViewById(R.id.llSecondRowTopButtons);


            topRowButtons.setVisibility(View.GONE);


            FrameLayout flSportChevron = sportOutline.findViewById(R.id.flSportChevron);
            FrameLayout flChevron = outline.findViewById(R.id.flChevron);
            FrameLayout flOutlineImage = outline.findViewById(R.id.flOutlineImage);

            flOutlineImage.setVisibility(View.GONE);
            flSportChevron.setVisibility(View.VISIBLE);
            flChevron.setVisibility(View.VISIBLE);



            //start populating UI

            ImageView ivSiteTopButton = act.findViewById(R.id.ivSiteTopButton);
            ImageView ivSite2 = act.findViewById(R.id.ivSite2);


            LinearLayout sportSelection = act.findViewById(R.id.llSportSelection);
            ImageView ivSport       = sportSelection.findViewById(R.id.ivSport);

            // The selection text is filled only when the selection view and both site image views
            // exist in this layout.
            if(tvSelection != null && ivSiteTopButton != null && ivSite2 != null)
            {
                BestBallContest current = PlayerDatabase.getInstance().getSelectedBestBallContest();
                DailySiteEnum site = PlayerDatabase.getInstance().getBestBallSite();

                SpannableStringBuilder ssb = new SpannableStringBuilder();

                ivSiteTopButton.setImageResource(site.getSiteLogo());
                ivSiteTopButton.setVisibility(View.GONE);
                ivSite2.setVisibility(View.GONE);

                Calendar calendar = Calendar.getInstance();

                int year = calendar.get(Calendar.YEAR);

                Calendar calSelectedStart   = Calendar.getInstance();

                // With no selected period the calendar stays at the current time.
                if(selectedPeriod != null)
                {
                    calSelectedStart.setTime(selectedPeriod.getStartDate());
                }

                int year2 = calSelectedStart.get(Calendar.YEAR);


                // With no selected contest the selection text ends up empty.
                if(current != null)
                {
                    ViewHelper.appendSpannable(act.getResources(), ssb, current.Name, UtilityHelper.getColor2ResourceId(act));
                }

                // Clearing the tint lets the site logo show in its own colors in the sport slot.
                ivSport.clearColorFilter();
                ivSport.setImageResource(site.getSiteLogo());
                tvSportSelection.setText(sportAbbreviation);
                tvSelection.setText("");
                tvSelection.setText(ssb);
            }
        }
        catch (Exception ex)
        {
            // Any failure is reported and not rethrown, so the bar may stay partly updated.
            UtilityHelper.report(ex);
        }
    }
}
