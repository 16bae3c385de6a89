/*
 * Drives an eight-page onboarding carousel built on the leanback onboarding fragment, supplying
 * each page's title, description and image plus a custom foreground with Skip and Next controls.
 * The base class calls the create hooks to build the background, content and foreground views.
 * After that, onPageChanged swaps the Glide-loaded image, the backdrop visibility, the text
 * colours and the Next button's label and action for each new page. Skip, the last page's button
 * and onFinishFragment all end in navigateSignUp on a ListViewModel shared with the host activity.
 */
package com.nortaza.dailyfantasyshared.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.app.OnboardingSupportFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nortaza.dailyfantasyshared.ListViewModel;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;

public class MyOnboardingFragment extends OnboardingSupportFragment {
    /**
     * Null until onCreateContentView runs, which is why each navigateSignUp call is guarded by a
     * null check.
     */
    private ListViewModel viewModel;
    private View backgroundView;
    private View backgroundContentView;

    private ImageView ivBackdrop;

    private TextView mTitle;

    private ImageView contentView;

    private TextView tvNextButton;
    private TextView tvSkipButton;

    /**
     * Holds one image per page, indexed by page number, so it needs at least getPageCount()
     * entries. Entries 0 and 1 start the same, and onCreateView overwrites entry 0. Because the
     * array is static, that change stays for every later instance of this fragment.
     */
    private static final int[] CONTENT_BACKGROUNDS = {
            R.drawable.onboarding1,
            R.drawable.onboarding1,
            R.drawable.onboarding2,
            R.drawable.onboarding8,
            R.drawable.onboarding4,
            R.drawable.onboarding5,
            R.drawable.onboarding6,
            R.drawable.onboarding7
    };

    private ImageView backgroundImageView;


    /**
     * Titles for pages 0 to 7, in the same order as CONTENT_BACKGROUNDS; any other index yields
     * null.
     */
    @Override
    protected CharSequence getPageTitle(int pageIndex) {
        switch (pageIndex) {
            case 0:
                return "DFS & Props & Sports Betting";
            case 1:
                return "Find the Perfect Prop";
            case 2:
                return "Detailed Player Pick'Em & Props";
            case 3:
                return "Fast Build 150+ DFS Lineups";
            case 4:
                return "2nd Gen. Optimizer";
            case 5:
                return "Best Deal Industry Wide!";
            case 6:
                return "LineStar Premium";
            case 7:
                return "Player Card Details";
            default:
                break;
        }
        return null;
    }

    @Override
    protected CharSequence getPageDescription(int pageIndex) {
        // Descriptions follow the same page order, and embedded line breaks split several of them
        // onto two lines.
        switch (pageIndex) {
            case 0:
                return "Premium Tools, Advanced Analytics, Expert\nAnalysis, and Passionate Community";
            case 1:
                return "Props AI Simplifies Prop Research";
            case 2:
                return "Best Lines, EV+, Consensus, Trends, & More";
            case 3:
                return "Customize Sets By Your Rules\nRapidly Swap and Export";
            case 4:
                return "Patented Optimizer Feat. Stacks,\nModels, Ownership, and More!";
            case 5:
                return "More Sports, Data, and Tools\nSupports Most Sports/Providers";
            case 6:
                return "Unlimited Access to Apps & Web";
            case 7:
                return "Expert Analysis, Projections, Consensus\nNews, Chat, Opponent, Value, Ownership";
            default:
                break;
        }
        return null;
    }

    @Override
    protected View onCreateBackgroundView(LayoutInflater inflater, ViewGroup container) {
        backgroundView = inflater.inflate(R.layout.onboarding_background,
                container, false);

        // ivBackdrop is kept in a field so onPageChanged can toggle it on each page change.
        ivBackdrop = backgroundView.findViewById(R.id.ivBackdrop);

        //hide the first page backdrop
        ivBackdrop.setVisibility(View.GONE);

        return backgroundView;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        // The provider is the host activity, so this is the same ViewModel instance the activity
        // holds, and sign-up navigation reaches it.
        viewModel = (ListViewModel) new ViewModelProvider(requireActivity()).get(ListViewModel.class);

        backgroundContentView = inflater.inflate(R.layout.onboarding_displayimage,
                container, false);

        backgroundImageView = backgroundContentView.findViewById(R.id.ivDisplayImage);
        // Tapping the page image advances one page like the NEXT label, but without the vibration.
        backgroundImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextPage();
            }
        });

        // Page 0's image is loaded here because onPageChanged runs only when the page changes, not
        // for the first page shown.
        Glide.with(this)
                .load(CONTENT_BACKGROUNDS[0])
                .centerInside()
                .into(backgroundImageView);



        return backgroundContentView;
    }


    @Override
    protected View onCreateForegroundView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.layout_onboard_button,
                container, false);

        // Skip goes straight to sign-up from any page, bypassing the remaining pages.
        LinearLayout llSkipToRegister = view.findViewById(R.id.llSkipToRegister);

        llSkipToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewModel != null) {
                    VibrationHelper.vibratePhone(getActivity());
                    viewModel.navigateSignUp();
                }
            }
        });

        tvSkipButton = view.findViewById(R.id.tvSkipButton);
        tvNextButton = view.findViewById(R.id.tvNextButton);
        // This listener applies only until the first page change; onPageChanged replaces it each
        // time.
        tvNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VibrationHelper.vibratePhone(getActivity());
                goToNextPage();
            }
        });

        return view;
    }


    @Override
    protected int getPageCount() {
        // Must agree with the titles, the descriptions and the length of CONTENT_BACKGROUNDS. A
        // larger count would index past the end of the array in onPageChanged.
        return 8;
    }

    @Override
    protected void onPageChanged(final int newPage, int previousPage) {
        // Passing the fragment to Glide ties the load to its lifecycle, and centerInside fits the
        // whole image without cropping.
        Glide.with(this)
                .load(CONTENT_BACKGROUNDS[newPage])
                .centerInside()
                .into(backgroundImageView);


        //hide and show the backdrop
        ivBackdrop.setVisibility((newPage == 0) ? View.GONE: View.VISIBLE);

        //checked for title and description color
        if(newPage == 0) {
            setTitleViewTextColor(getResources().getColor(R.color.fscLineStar_black));
            setDescriptionViewTextColor(getResources().getColor(R.color.fscLineStar_black));
            // Skip and Next take the darker green on the white page, the lighter one on the backdrop.
            tvSkipButton.setTextColor(getResources().getColor(R.color.v95_green2));
            tvNextButton.setTextColor(getResources().getColor(R.color.v95_green2));

        } else {
            setTitleViewTextColor(getResources().getColor(R.color.fscLineStar_white));
            setDescriptionViewTextColor(getResources().getColor(R.color.fscLineStar_white));
            tvSkipButton.setTextColor(getResources().getColor(R.color.v95_green));
            tvNextButton.setTextColor(getResources().getColor(R.color.v95_green));
        }

        // On the last page (index 7), Next becomes LET'S START and goes to sign-up. Every other
        // page restores NEXT with the advance action, so moving back from the last page undoes the
        // swap.
        if (newPage == getPageCount() - 1) {
            tvNextButton.setText("LET'S START");
            tvNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(viewModel != null) {
                        VibrationHelper.vibratePhone(getActivity());
                        viewModel.navigateSignUp();
                    }
                }
            });
        } else {
            tvNextButton.setText("NEXT");
            tvNextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VibrationHelper.vibratePhone(getActivity());
                    goToNextPage();
                }
            });
        }
    }

    /**
     * These wrappers let other classes trigger the base class's page moves.
     */
    public void goToNextPage() {
        moveToNextPage();
    }

    public void goToPreviousPage() {
        moveToPreviousPage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adjusts the base layout after it is built. The default start button is made transparent
        // and given empty text, leaving the custom foreground buttons in use, and the page
        // container gets a 25 dp top margin converted to pixels.
        View onBoardinglayout = super.onCreateView(inflater, container, savedInstanceState);
        mTitle = onBoardinglayout.findViewById(R.id.title);
        Button button = onBoardinglayout.findViewById(R.id.button_start);
        button.setBackgroundColor(Color.TRANSPARENT);

        LinearLayout pageContainer = (LinearLayout) onBoardinglayout.findViewById(R.id.page_container);
        RelativeLayout.LayoutParams pageContainerParams = (RelativeLayout.LayoutParams) pageContainer.getLayoutParams();

        pageContainerParams.setMargins(0, (int) UtilityHelper.convertDpToPixel(25, getContext()), 0, 0);

        // Black text matches the colours onPageChanged uses for page 0, the first page shown.
        setTitleViewTextColor(getResources().getColor(R.color.fscLineStar_black));
        setDescriptionViewTextColor(getResources().getColor(R.color.fscLineStar_black));

        // Swapping entry 0 here makes the first page show a different image from page 1.
        CONTENT_BACKGROUNDS[0] = R.drawable.onboardinglight;
        setArrowBackgroundColor(getResources().getColor(R.color.v95_green));
        setArrowColor(getResources().getColor(R.color.fscLineStar_white));

        // The dot colour comes from a resource id that UtilityHelper chooses for the current
        // activity, not a fixed colour.
        setDotBackgroundColor(getResources().getColor(UtilityHelper.getColor6ResourceId(getActivity())));
        setStartButtonText("");

        return onBoardinglayout;
    }

    @Override
    public void setTitleViewTextColor(int color) {
        super.setTitleViewTextColor(color);
    }


    @Override
    public int onProvideTheme() {
        return R.style.MyOnboardTheme;
    }

    @Override
    protected void onFinishFragment() {
        if(viewModel != null) {
            VibrationHelper.vibratePhone(getActivity());
            viewModel.navigateSignUp();
        }
    }

}
