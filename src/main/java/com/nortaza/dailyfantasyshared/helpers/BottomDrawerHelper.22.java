package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.AppSpecificBase;
import com.nortaza.dailyfantasyshared.NavItemEnum;
import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.adapters.NavItemCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.adapters.PropCategoryRecylcerAdapter;
import com.nortaza.dailyfantasyshared.webapi.DailySiteEnum;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropBetTypeJson;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//*********************************************************
// This Helper Class is to Interact or Helper in a variety of ways to the Bottom Drawer or
// Main Views of the App
//*********************************************************
public class BottomDrawerHelper {

    //The current selected Bottom Nav Item (Favs, Proj, News, Menu, etc...)
    private static NavItemEnum activeMode = NavItemEnum.Projections;

    //Update the top bar controls for navigation to pick Sport, Games, Time, etc...
    public static void updateTopUI(final Activity act, SportPeriod activePeriod, SportType activeSport) {

        try {

           // Best Ball has its own top bar layout and skips everything below.
           if (getActiveMode() == NavItemEnum.BestBall) {updateBestBallTopUI(act);
           } else {
               // With no period the sport stays None, and None counts as having the date and game
               // row.
               SportType sportTypeChanged = SportType.None;
               if (activePeriod != null) {
                   sportTypeChanged = activePeriod.getSport();
               }
               String sportAbbrev = "";
               if (activeSport != null) {
                   // The abbreviation carries a trailing space, and the title adds another, giving
                   // e.g. "NFL  Proj". When the sport is null the title starts with a single
                   // space.
                   sportAbbrev = activeSport.getAbbreviation() + " ";
               }

               if (getActiveMode() == NavItemEnum.Props) {
                   act.setTitle("" + getActiveMode().getShortDesc());
               }
               else {
                   act.setTitle(sportAbbrev + " " + getActiveMode().getShortDesc());
               }
               LinearLayout layoutCustomActionBarBaseView = act.findViewById(R.id.llCustomActionBarBaseView);
               //Nascar and Golf have no Second Row With Date and Game Selection
               boolean hasDateAndGameSelctionforSport = (sportTypeChanged == SportType.Nascar || sportTypeChanged == SportType.Golf) ? false : true;
               // Props is the one mode without the menu layout. Several later branches split on
               // this flag.
               boolean shouldShowMenu = (getActiveMode() == NavItemEnum.Props) ? false : true;

               int layoutWdith = layoutCustomActionBarBaseView.getWidth();


               LinearLayout llPeriodOutline = act.findViewById(R.id.llPeriodOutline);
               LinearLayout llOutline = act.findViewById(R.id.llOutline);
               LinearLayout llSportOutline = act.findViewById(R.id.llSportOutline);
               LinearLayout.LayoutParams llSportOutlineParm = (LinearLayout.LayoutParams) llSportOutline.getLayoutParams();
               LinearLayout.LayoutParams llOutlineParm = (LinearLayout.LayoutParams) llOutline.getLayoutParams();
               LinearLayout.LayoutParams llPeriodOutlineParm = (LinearLayout.LayoutParams) llPeriodOutline.getLayoutParams();
               TextView aboveLineTextViewSport = act.findViewById(R.id.tvSportSelection);
               TextView aboveLineTextView = act.findViewById(R.id.tvSelection);
               TextView aboveLineTextViewPeriod = act.findViewById(R.id.tvPeriodSelection);
               LinearLayout.LayoutParams aboveLineSportParm = (LinearLayout.LayoutParams) aboveLineTextViewSport.getLayoutParams();
               LinearLayout.LayoutParams aboveLineParm = (LinearLayout.LayoutParams) aboveLineTextView.getLayoutParams();
               LinearLayout.LayoutParams aboveLinePeriodParm = (LinearLayout.LayoutParams) aboveLineTextViewPeriod.getLayoutParams();

               int minPadding = (int) UtilityHelper.convertDpToPixel(3f, act);
               int paddress = (int) UtilityHelper.convertDpToPixel(14f, act);
               int largerPad = (int) UtilityHelper.convertDpToPixel(20f, act);

                  if (shouldShowMenu) {
                      aboveLineSportParm.setMargins(largerPad, 0, paddress, 0);
                      aboveLineParm.setMargins(0, 0, paddress, 0);
                      aboveLinePeriodParm.setMargins(0, 0, paddress, 0);
                      // Widths come from the bar's current width, which Android reports as 0 until
                      // it has been laid out. With 1000px and minPadding 9px, sport and period are
                      // each 241px and the middle is 482px. For Nascar and Golf the middle takes
                      // 732px, absorbing the hidden period quarter.
                      llSportOutlineParm.width = (int) ((float) layoutWdith * .25f) - minPadding;
                      llPeriodOutlineParm.width = (int) ((float) layoutWdith * .25f) - minPadding;
                      llOutlineParm.width = (int) ((float) layoutWdith * (hasDateAndGameSelctionforSport ? .5f : .75f)) - (minPadding * 2);
                  }
                  else {

                      aboveLineSportParm.setMargins(largerPad, 0, paddress, 0);
                      aboveLinePeriodParm.setMargins(0, 0, paddress, 0);
                      aboveLineParm.setMargins(largerPad, 0, paddress, 0);
                      llSportOutlineParm.width = (int) ((float) layoutWdith * .25f) - minPadding;
                      llPeriodOutlineParm.width = (int) ((float) layoutWdith * .25f) - minPadding;
                      llOutlineParm.width = (int) ((float) layoutWdith * (hasDateAndGameSelctionforSport ? .5f : .75f)) - (minPadding * 2);
                  }
                  llSportOutline.setLayoutParams(llSportOutlineParm);
                  llPeriodOutline.setLayoutParams(llPeriodOutlineParm);
                  llOutline.setLayoutParams(llOutlineParm);

                   LinearLayout layoutSecondRowTopButtons = act.findViewById(R.id.llSecondRowTopButtons);
                   // shouldShowMenu is false only in Props, so the second row is visible only in
                   // Props mode.
                   layoutSecondRowTopButtons.setVisibility(getActiveMode() == NavItemEnum.Chat || shouldShowMenu ? View.GONE : View.VISIBLE);
                   LinearLayout layoutTopleftButton = act.findViewById(R.id.llTopLeftButton);
                   LinearLayout layoutTopRightButton = act.findViewById(R.id.llTopRightButton);
                   layoutTopleftButton.setVisibility(getActiveMode() == NavItemEnum.Props ? View.GONE : View.VISIBLE);

                   TextView secondRowLeftControl = layoutTopleftButton.findViewById(R.id.tvSlateSelection);
                   TextView secondRowRightControl = layoutTopRightButton.findViewById(R.id.tvGameSelection);

                   layoutTopRightButton.setVisibility(hasDateAndGameSelctionforSport ? View.VISIBLE : View.GONE);
                   // Sports without a date and game row also drop the period outline, whose width
                   // the middle outline has already absorbed.
                   llPeriodOutline.setVisibility(hasDateAndGameSelctionforSport ? View.VISIBLE : View.GONE);

                   FrameLayout sportLeftChev = llSportOutline.findViewById(R.id.flSportChevron);
                   FrameLayout middleChev = llOutline.findViewById(R.id.flChevron);
                   FrameLayout rightChev = llPeriodOutline.findViewById(R.id.flPeriodChevron);
                   FrameLayout flOutlineImage = llOutline.findViewById(R.id.flOutlineImage);
                   if (shouldShowMenu) {
                       // The outline image is shown only in Props, where no menu is used.
                       flOutlineImage.setVisibility(View.GONE);
                   } else {
                       flOutlineImage.setVisibility(View.VISIBLE);
                   }

                   sportLeftChev.setVisibility(View.VISIBLE);
                   middleChev.setVisibility(View.VISIBLE);
                   rightChev.setVisibility(View.VISIBLE);

                   ImageView siteTopLeftImage = act.findViewById(R.id.ivSiteTopButton);
                   ImageView siteTopLeftImage2 = act.findViewById(R.id.ivSite2);
                   LinearLayout llSportLogo = act.findViewById(R.id.llSportSelection);
                   ImageView siteTopSportImage = llSportLogo.findViewById(R.id.ivSport);

                   // All text updates depend on these three views. If any is missing, the labels
                   // keep their previous text.
                   if (aboveLineTextView != null && siteTopLeftImage != null && siteTopLeftImage2 != null) {
                       // The site comes from the app-wide salary site id and supplies both the
                       // default title and the logo.
                       DailySiteEnum site = DailySiteEnum.fromInt(AppSpecificBase.getInstance().getSalarySiteId());
                       String title = site.getLongDesc();

                       SpannableStringBuilder str = new SpannableStringBuilder("");
                       String periodText = "";
                       SlateJson selectedSlate = null;
                       String slateText = "";
                       if (getActiveMode() == NavItemEnum.Props) {
                           siteTopLeftImage2.setImageResource(activeSport.getImageResourceId());
                           siteTopLeftImage2.setVisibility(View.VISIBLE);
                           title = (activePeriod != null) ? activePeriod.getActiveSportBookName() : "";
                           if (activePeriod != null) {
                               // When a period exists, the sport book's image replaces the sport
                               // image set just above.
                               ViewHelper.populateBookImage(activePeriod.getActiveSportBookImage(), siteTopLeftImage2);
                           }

                           //Mode name as action bar Title
                           act.setTitle("" + getActiveMode().getShortDesc());

                           Calendar thisyear = Calendar.getInstance();
                           int computerYear = thisyear.get(Calendar.YEAR);

                           if (activePeriod != null) {
                               thisyear.setTime(activePeriod.getStartDate());
                           }

                           int slectedYear = thisyear.get(Calendar.YEAR);


                           // A period starting in the current calendar year shows its shortened
                           // name. Any other year shows the full name, so periods from different
                           // years stay distinguishable. With no period the years match, and
                           // nothing is set because the inner null check fails.
                           if (computerYear == slectedYear) {
                               if (activePeriod != null && activePeriod.getShortenedName() != null) {
                                   selectedSlate = activePeriod.getSelectedSlate();
                                   periodText = activePeriod.getShortenedName();
                               }
                           } else {
                               //Display Different Name
                               if (activePeriod != null && activePeriod.getName() != null) {
                                   selectedSlate = activePeriod.getSelectedSlate();
                                   periodText = activePeriod.getName();
                               }
                           }

                           siteTopSportImage.setImageResource(sportTypeChanged.getImageResourceId());
                           // In Props the sport icon is tinted with color 3. The menu path clears
                           // the filter before showing the site logo instead.
                           UtilityHelper.ApplyColorFilter(act, UtilityHelper.getColor3ResourceId(act), siteTopSportImage);
                       } else {

                           if (shouldShowMenu) {
                               siteTopLeftImage.setImageResource(site.getSiteLogo());
                               siteTopLeftImage.setVisibility(View.GONE);
                               siteTopLeftImage2.setVisibility(View.GONE);
                           } else {
                               siteTopLeftImage.setImageResource(site.getSiteLogo());
                               siteTopLeftImage.setVisibility(View.VISIBLE);
                               siteTopLeftImage2.setVisibility(View.GONE);
                           }

                           //Period name (and slate) for first row
                           String line1Text = "";
                           Calendar thisyear = Calendar.getInstance();
                           int computerYear = thisyear.get(Calendar.YEAR);

                           if (activePeriod != null) {
                               thisyear.setTime(activePeriod.getStartDate());
                           }

                           int slectedYear = thisyear.get(Calendar.YEAR);
                           // The same year rule applies as in Props. In menu mode the name is also
                           // appended in color 2 to the spannable title.
                           if (computerYear == slectedYear) {
                               if (activePeriod != null && activePeriod.getShortenedName() != null) {
                                   if (shouldShowMenu) {
                                       ViewHelper.appendSpannable(act.getResources(), str, activePeriod.getShortenedName(), UtilityHelper.getColor2ResourceId(act));
                                   }

                                   line1Text += activePeriod.getShortenedName();
                                   selectedSlate = activePeriod.getSelectedSlate();
                                   periodText = activePeriod.getShortenedName();
                               }
                           } else {
                               //Display Different Name
                               if (activePeriod != null && activePeriod.getName() != null) {
                                   if (shouldShowMenu) {
                                       ViewHelper.appendSpannable(act.getResources(), str, activePeriod.getName(), UtilityHelper.getColor2ResourceId(act));
                                   }

                                   line1Text += activePeriod.getName();
                                   selectedSlate = activePeriod.getSelectedSlate();
                                   periodText = activePeriod.getName();
                               }
                           }

                           // A separator is added only when period text already precedes the slate
                           // name. Both length branches append the same " • ".
                           if (selectedSlate != null && selectedSlate.mSlateName != null) {
                               if (line1Text.length() > 10) {
                                   line1Text += " • ";
                               } else if (line1Text.length() > 0) {
                                   line1Text += " • ";
                               }

                               if (shouldShowMenu) {
                                   ViewHelper.appendSpannable(act.getResources(), str, " • ", UtilityHelper.getColor2ResourceId(act));
                                   ViewHelper.appendSpannable(act.getResources(), str, selectedSlate.mSlateName, UtilityHelper.getAccentColorResourceId(act));
                               }

                               line1Text = line1Text + selectedSlate.mSlateName;
                               slateText = slateText + selectedSlate.mSlateName;
                           }

                           //Slate start time follows the slate name in the left control
                           if (!shouldShowMenu && selectedSlate != null && selectedSlate.getSlateSlartTimeText() != null) {
                               // A space separates the start time only when line1Text is
                               // non-empty. The check looks at line1Text, not slateText.
                               if (line1Text.length() > 0) {
                                   slateText += " ";
                               }
                               slateText += selectedSlate.getSlateSlartTimeText();
                           }

                           if (shouldShowMenu) {
                               siteTopSportImage.clearColorFilter();
                               siteTopSportImage.setImageResource(site.getSiteLogo());

                               // The plain title is set here, but in menu mode it is replaced by
                               // the colored spannable further down.
                               title = line1Text;
                               //Period row shows the games count
                               if (selectedSlate != null) {
                                   // In menu mode the period control shows the slate's game count,
                                   // e.g. 1 gives "1 Game", and 0 or 5 give "0 Games" and "5
                                   // Games". With no slate it is blank.
                                   periodText = String.format("%d Game%s", selectedSlate.mGamesCount, selectedSlate.mGamesCount == 1 ? "" : "s");
                               } else {
                                   periodText = "";
                               }
                           } else {
                               siteTopSportImage.setImageResource(sportTypeChanged.getImageResourceId());
                           }
                       }

                       String gamesText = "";
                       if (selectedSlate != null) {
                           gamesText = String.format("%d Game%s", selectedSlate.mGamesCount, selectedSlate.mGamesCount == 1 ? "" : "s");
                       }
                       // Props ignores the slate count and uses the period's own game count. It
                       // shows "- Games" when there is no period.
                       if (getActiveMode() == NavItemEnum.Props) {
                           if (activePeriod != null) {
                               gamesText = String.format("%d Game%s", activePeriod.getGamesCount(), activePeriod.getGamesCount() == 1 ? "" : "s");
                           }else {
                               gamesText = String.format("- Games");
                           }
                       }

                       aboveLineTextViewPeriod.setText(periodText);
                       aboveLineTextViewSport.setText(sportAbbrev);
                       aboveLineTextView.setText(title);
                       if (shouldShowMenu) {
                           // The spannable keeps the per-part colors (period in color 2, slate in
                           // the accent color), so it overrides the plain title set just above.
                           aboveLineTextView.setText(str);
                       }

                       secondRowLeftControl.setText(slateText);
                       secondRowRightControl.setText(gamesText);
                   }

                   // "My Picks" replaces the slate text in Props. This runs even when the site
                   // image views were not found.
                   if (activeMode == NavItemEnum.Props) {
                       secondRowLeftControl.setText("My Picks");
                   }
           }

        } catch (Exception e) {
            // Any exception stops the update midway and is only reported, so the bar can be left
            // partly updated.
            UtilityHelper.report(e);
        }
    }



    //Hide the top bar controls for navigation to pick Sport, Games, Time, etc...
    public static void hideTopUI(Activity act) {

        if (act != null) {
            try {

                // INVISIBLE rather than GONE keeps the controls' space, so the bar does not shift
                // while hidden. Each view is null-checked, so layouts lacking some of them are
                // tolerated.
                LinearLayout llSelection = act.findViewById(R.id.llSelection);
                if (llSelection != null) {
                    llSelection.setVisibility(View.INVISIBLE);
                }

                LinearLayout llOutline = act.findViewById(R.id.llOutline);
                if (llOutline != null) {
                    // Resource 0 removes the outline background without hiding the view.
                    llOutline.setBackgroundResource(0);
                }

                LinearLayout llSportOutline = act.findViewById(R.id.llSportOutline);
                if (llSportOutline != null) {
                    llSportOutline.setBackgroundResource(0);
                }

                LinearLayout llSportSelection = act.findViewById(R.id.llSportSelection);
                if (llSportSelection != null) {
                    llSportSelection.setVisibility(View.INVISIBLE);
                }

                LinearLayout llPeriodOutline = act.findViewById(R.id.llPeriodOutline);
                if (llPeriodOutline != null) {
                    llPeriodOutline.setBackgroundResource(0);
                }

                LinearLayout llPeriodSelection = act.findViewById(R.id.llPeriodSelection);
                if (llPeriodSelection != null) {
                    llPeriodSelection.setVisibility(View.INVISIBLE);
                }


            } catch (Exception e) {
                UtilityHelper.report(e);
            }
        }
    }


    //Update The Prop Category Filter Views
    public static void updatePropCategoryList(final Context mContext, final View mBaseView, final SportPropBetTypeJson posFilter, PropCategoryRecylcerAdapter posAdapter, final SportPeriod activePeriod,final int betFilterItemID){
        // This acts only in Props mode with a non-null period. Inside the branch the visibility
        // ternaries always resolve to VISIBLE.
        if(mBaseView != null) {


            RecyclerView categoryRecyclerView = mBaseView.findViewById(R.id.rvCategories);
            LinearLayout layoutCategoriesLayout = mBaseView.findViewById(R.id.layoutCategories);

            boolean propJobShow = (getActiveMode() == NavItemEnum.Props);

            if (propJobShow) {
                layoutCategoriesLayout.setVisibility(propJobShow ? View.VISIBLE : View.GONE);
                categoryRecyclerView.setVisibility(propJobShow ? View.VISIBLE : View.GONE);
                List<SportPropBetTypeJson> posFilters = new ArrayList<>();
                if (activePeriod != null) {
                    posFilters = activePeriod.getPropCategories();
                    //Not Show Filter if only a single selection
                    if (posFilters.size() == 1) {
                        // A lone category is not worth a filter strip. The emptied list gives the
                        // adapter zero items, and the layout is then hidden below.
                        posFilters.clear();
                    }


                    posAdapter.setItems(posFilters, activePeriod);
                    posAdapter.setSelectedFilter(betFilterItemID);

                    Rect r = new Rect();
                    // mContext must be an Activity; any other Context throws ClassCastException
                    // here.
                    Activity act = (Activity) mContext;
                    // r will be populated with the coordinates of your view that area still visible.
                    act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                    wmlp.copyFrom(act.getWindow().getAttributes());

                    if (posFilters.size() > 0) {
                        int paddressingTotals = (int) UtilityHelper.convertDpToPixel(10f, mContext);

                        int posAdapterPaddress = ((int) UtilityHelper.convertDpToPixel(((float) (posFilters.size() * 2f)), mContext));
                        // Each item gets an equal share of the visible width, less 10dp of outer
                        // padding and 2dp per item. At density 3 with 1080px and 4 items: (1080 -
                        // 30 - 24) / 4 = 256px. The size > 0 guard keeps this from dividing by
                        // zero.
                        int itemWidth = ((r.width() - paddressingTotals) - posAdapterPaddress) / posFilters.size();
                        posAdapter.setAllVisibleAtOnce(false);
                        posAdapter.setSingleElementSize(itemWidth);
                    }

                    posAdapter.notifyDataSetChanged();

                    // With no items the whole category layout is hidden, including after the
                    // single-item clear.
                    if (posAdapter.getItemCount() == 0) {
                        layoutCategoriesLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    //Update the Menu Category Controls
    public static void updateMenuCategoryList(final List<NavigationItem> mainBottomMenuItems, final Context mContext, final View mBaseView, NavItemCategoryRecylcerAdapter posAdapter){
         // mBaseView is dereferenced without a null check, unlike the prop category update.
         RecyclerView categoryRecyclerView = mBaseView.findViewById(R.id.rvCategories2);
        LinearLayout layoutCategoriesLayout = mBaseView.findViewById(R.id.layoutCategories2);
        // Menu categories show in every mode except Props, the reverse of the prop category list.
        boolean propJobShow = (getActiveMode() != NavItemEnum.Props);

        if (propJobShow) {
            layoutCategoriesLayout.setVisibility(propJobShow ? View.VISIBLE : View.GONE);
            categoryRecyclerView.setVisibility(propJobShow ? View.VISIBLE : View.GONE);
            List<NavigationItem> posFilters = new ArrayList<>();


            posFilters = mainBottomMenuItems;
            //Not Show Filter if only a single selection
            if (posFilters.size() == 1) {
                // posFilters refers to the caller's mainBottomMenuItems list, so clearing it
                // empties that list itself. A single entry therefore shows no category strip.
                posFilters.clear();
            }


            posAdapter.setItems(posFilters);

            Rect r = new Rect();
            // This cast needs mContext to be an Activity, as in the prop category update.
            Activity act = (Activity) mContext;
            // r will be populated with the coordinates of your view that area still visible.
            act.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(act.getWindow().getAttributes());

            if (posFilters.size() > 0) {
                int paddressingTotals = (int) UtilityHelper.convertDpToPixel(10f, mContext);

                int posAdapterPaddress = ((int) UtilityHelper.convertDpToPixel(((float) (posFilters.size() * 2f)), mContext));
                // This uses the same equal-share width as the prop list. For example, at density 3
                // with 1080px and 3 items: (1080 - 30 - 18) / 3 = 344px.
                int itemWidth = ((r.width() - paddressingTotals) - posAdapterPaddress) / posFilters.size();
                posAdapter.setAllVisibleAtOnce(false);
                posAdapter.setSingleElementSize(itemWidth);
            }

            posAdapter.notifyDataSetChanged();

            if (posAdapter.getItemCount() == 0) {
                layoutCategoriesLayout.setVisibility(View.GONE);
            }
        }
    }

    //Update The Button Controls on rght half of Main Nav
    public static void updateTopRightButtonListeners(Context mContext, View mBaseView, String title, MaterialButton.OnCheckedChangeListener listener) {
        if (mBaseView != null && mContext != null) {
            LinearLayout llRightButton = mBaseView.findViewById(R.id.llRightButton);

            LinearLayout toggleAdvancedGroup = mBaseView.findViewById(R.id.toggleAdvancedGroup);
            MaterialButton btnFilterOne = toggleAdvancedGroup.findViewById(R.id.advancedButtonOne);
            MaterialButton btnFilterTwo = toggleAdvancedGroup.findViewById(R.id.advancedButtonTwo);
            MaterialButton btnFilterThree = toggleAdvancedGroup.findViewById(R.id.advancedButtonThree);

            // Existing listeners are cleared before adding, so repeated calls never stack
            // duplicate handlers. Tags 0, 1 and 2 let the one shared listener tell which button
            // fired.
            btnFilterOne.clearOnCheckedChangeListeners();
            btnFilterOne.setTag(0);
            btnFilterOne.addOnCheckedChangeListener(listener);

            btnFilterTwo.clearOnCheckedChangeListeners();
            btnFilterTwo.setTag(1);
            btnFilterTwo.addOnCheckedChangeListener(listener);

            btnFilterThree.clearOnCheckedChangeListeners();
            btnFilterThree.setTag(2);
            btnFilterThree.addOnCheckedChangeListener(listener);
            // A null title falls back to the "Last Updated .." placeholder.
            String label = title == null ? "Last Updated .." : title;
            populateSharedTopcontrol((Activity) mContext, llRightButton, label, 0, null, 0, null, 0, 0 );
        }
    }

    public static void updateTopRightButton(Context mContext, View mBaseView, String title, int selectedPos) {
        if (mBaseView != null && mContext != null) {

            LinearLayout toggleAdvancedGroup = mBaseView.findViewById(R.id.toggleAdvancedGroup);
            // The toggle group is made visible every time the selection is refreshed.
            toggleAdvancedGroup.setVisibility(View.VISIBLE);
            MaterialButton btnPickFilter = toggleAdvancedGroup.findViewById(R.id.advancedButtonOne);
            MaterialButton btnFilterFilter = toggleAdvancedGroup.findViewById(R.id.advancedButtonTwo);
            MaterialButton btnMeFilter = toggleAdvancedGroup.findViewById(R.id.advancedButtonThree);


            // Exactly one button is checked when selectedPos is 0, 1 or 2. Any other value leaves
            // all three unchecked. Tags are reset to the same 0 to 2 indices the shared listener
            // reads.
            btnPickFilter.setChecked(selectedPos == 0);
            btnPickFilter.setTag(0);

            btnFilterFilter.setChecked(selectedPos == 1);
            btnFilterFilter.setTag(1);

            btnMeFilter.setChecked(selectedPos == 2);
            btnMeFilter.setTag(2);

            // Props offers only the first two filter buttons.
            if (getActiveMode() == NavItemEnum.Props) {
                btnMeFilter.setVisibility(View.GONE);
            } else {
                btnMeFilter.setVisibility(View.VISIBLE);
            }


        }
    }


    //Update the search toggle state without firing the listener
    public static void updateSearchToggle(Context mContext, View mBaseView, boolean enabled, CompoundButton.OnCheckedChangeListener listener){

        if (mBaseView != null && mContext != null) {
            SwitchCompat switchCompat = mBaseView.findViewById(R.id.toggleSearch);
            // The listener is detached before setChecked and reattached after, so setting the
            // state from code does not fire it. Only a user toggle reaches the listener.
            switchCompat.setOnCheckedChangeListener(null);

            switchCompat.setChecked(enabled);

            switchCompat.setOnCheckedChangeListener( listener );

        }

    }
    public static void updateSearchToggle2(Context mContext, View mBaseView, boolean enabled, CompoundButton.OnCheckedChangeListener listener){

        if (mBaseView != null && mContext != null) {
            SwitchCompat switchCompat = mBaseView.findViewById(R.id.toggleSearch2);
            // The listener is detached around setChecked for the same reason, here on the second
            // search switch.
            switchCompat.setOnCheckedChangeListener(null);

            switchCompat.setChecked(enabled);

            switchCompat.setOnCheckedChangeListener( listener );

        }

    }

    public static void hideTopButtons(Context mContext, View mBaseView){

        if (mBaseView != null && mContext != null) {
            LinearLayout llSortButton = mBaseView.findViewById(R.id.llSortButton);
            LinearLayout llFilterButton = mBaseView.findViewById(R.id.llFilterButton);

            // Sort and filter buttons are removed from layout entirely, not just made invisible.
            llSortButton.setVisibility(View.GONE);
            llFilterButton.setVisibility(View.GONE);
        }
    }
}
