/*
 * Shows an entry screen with register, sign-in and terms links above a swipeable tutorial pager.
 * Two parallel arrays drive the pager: imageArray names an HTML asset for each page (null for
 * none) and helpArray holds that page's caption, both read by position in
 * ViewPagerAdapter.instantiateItem. A page-change listener shows the llLineStar block only while
 * the first page is selected. A Picasso Target held in a field can load a drawable resource and
 * set it as the base layout's background.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class LoginOrRegisterActivity extends Activity {

    /**
     * Index order is page order. Entry 0 is null, so the first page shows text only and hides its
     * WebView. This array is read by the same position as helpArray.
     */
    private String[] imageArray = {null, "login1.html", "login2.html", "login3.html"};
    /**
     * Entry 0 holds a %s placeholder that is filled in instantiateItem; the other entries are
     * shown as they are, with \n breaking lines.
     */
    private String[] helpArray = {"Play smarter on\n%s Daily Fantasy\nSwipe to learn more.","Transparent Projections\nEasy to Understand\nSave Your Time","Fine-Tuned\nSimplified Research\nEasy Optimal Lineups","One Account\nAccess All Sports\nMobile Apps + Website"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is passed to UtilityHelper.report instead of crashing, and
        // the steps after the one that failed are skipped.
        try
        {
            setContentView(R.layout.activity_loginorregister);

            Button btSignup = findViewById(R.id.btRegister);
            btSignup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoRegisterActivity(LoginOrRegisterActivity.this, null);
                }
            });

            Button btSignIn = findViewById(R.id.btSignIn);
            btSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoLoginActivity(LoginOrRegisterActivity.this);
                }
            });

            TextView tvTerms = findViewById(R.id.tvTerms);
            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoTermsAndConditionsActivity(LoginOrRegisterActivity.this);
                }
            });

            final LinearLayout llLineStar = findViewById(R.id.llLineStar);

            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter (this, imageArray, helpArray);
            ViewPager viewPager = findViewById(R.id.helpPager);
            viewPager.setAdapter(viewPagerAdapter);
            // The listener is added after this call, so it is not told about this initial
            // selection; llLineStar starts with the visibility set in the layout.
            viewPager.setCurrentItem(0);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Swiping to position 2 sets llLineStar to GONE, so it takes no space;
                    // returning to position 0 shows it again.
                    llLineStar.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }

            });
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * On API 16 and later, Picasso decodes the drawable resource and delivers it to
     * mBitMapLoadTarget. On older versions the resource is set directly with
     * setBackgroundResource, because View.setBackground only exists from API 16.
     */
    private void loadBackgroundImage(int background) {
        try
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                Picasso.get().load(background).into(mBitMapLoadTarget);
            }
            else
            {
                final LinearLayout llBaseView = findViewById(R.id.llBaseView);
                llBaseView.setBackgroundResource(background);
            }
        }
        catch (Exception e)
        {
            UtilityHelper.report(e);
        }
    }

    /**
     * Kept in a field so the activity holds a reference to the same Target while Picasso loads.
     * onBitmapLoaded wraps the bitmap in a BitmapDrawable built with the activity's resources, so
     * it is scaled for the screen density.
     */
    private Target mBitMapLoadTarget = new Target() {

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            try
            {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    final LinearLayout llBaseView = findViewById(R.id.llBaseView);
                    final BitmapDrawable ob = new BitmapDrawable(getResources(), bitmap);
                    llBaseView.setBackground(ob);
                }
            }
            catch (Exception ex)
            {
                UtilityHelper.report(ex);
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) { Log.e("FSC", "onBitmapFailed");}

        @Override
        public void onPrepareLoad(final Drawable placeHolderDrawable) {Log.e("FSC", "onPrepareLoad");}

    };

    public class ViewPagerAdapter extends PagerAdapter {

        String[] gifArray;
        String[] textArray;
        Activity activity;
        private ScrollView mPage = null;

        public ViewPagerAdapter(Activity activity, String[] gifArray, String[] textArray) {
            this.gifArray = gifArray;
            this.activity = activity;
            this.textArray = textArray;
        }

        @Override
        public int getCount() {
            // The count comes from the outer imageArray, which gives four pages with the current
            // arrays.
            return imageArray != null ? imageArray.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the inflated page view itself as the key object, so an
            // identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {

            try
            {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Each call inflates a new page into mPage, replacing the previous reference; the
                // return value is whatever mPage holds after this call.
                mPage = (ScrollView) layoutInflater.inflate(R.layout.view_registertutorialpage, null, false);

                WebView wVGif = mPage.findViewById(R.id.webView);

                TextView mainText = mPage.findViewById(R.id.tvMain);

                if(gifArray[position] != null)
                {
                    wVGif.setBackgroundColor(Color.TRANSPARENT);
                    wVGif.loadUrl("file:///android_asset/html/" + gifArray[position]);
                    wVGif.setVisibility(View.VISIBLE);
                }
                else
                {
                    wVGif.setVisibility(View.GONE);
                }

                if(position == 0) { //first page handled differently

                    // A generic build fills the placeholder with a fixed list of site names; any
                    // other build uses the site name that AppSpecificBase returns for this
                    // activity.
                    if(AppSpecificBase.getInstance().getIsGenericApp()) {
                        mainText.setText(String.format(textArray[position], "DraftKings, FanDuel, Yahoo, and FantasyDraft"));
                    }
                    else {
                        mainText.setText(String.format(textArray[position], AppSpecificBase.getInstance().getDailySiteName(this.activity)));
                    }
                }
                else {
                    mainText.setText(textArray[position]);
                }

                ((ViewPager) container).addView(mPage, 0);
            }
            catch (Exception e)
            {
                UtilityHelper.report(e);
            }

            return mPage;
        }

        /**
         * Removes the view that instantiateItem returned for this position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state of its own; pages are rebuilt from
            // the arrays.
            return null;
        }


    }
}
