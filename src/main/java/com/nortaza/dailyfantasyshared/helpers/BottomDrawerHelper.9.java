package com.nortaza.dailyfantasyshared.helpers;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.FilterOptionsJson;
import com.nortaza.dailyfantasyshared.GameInfo;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.adapters.GameRecyclerAdapter;

public class BottomDrawerHelper {

    /**
     * Builds the per-game include/exclude sheet. Every read and write uses the same mFilterMode,
     * so changes apply only to the mode the sheet was opened for.
     */
    public static void showGameOptions(final Activity activity, final GameInfo gameInfo,
                                       final boolean mFilterMode, final GameRecyclerAdapter.GameSelectedInterface callback) {
        // A null sheet means nothing is shown and no listeners are attached.
        final CustomBottomSheet cbs = createBottomSheet(activity, R.layout.dialog_game_options, 35);
        if (cbs == null) {
            return;
        }

        final DialogObject dObj = cbs.getDialogObject();
        dObj.setIsFullSize(false);
        final View root = dObj.getBaseView();
        final TextView tvOption1 = root.findViewById(R.id.tvOption1);
        final TextView tvOption2 = root.findViewById(R.id.tvOption2);
        final TextView tvOption3 = root.findViewById(R.id.tvOption3);
        final TextView tvOption4 = root.findViewById(R.id.tvOption4);
        final TextView tvOption5 = root.findViewById(R.id.tvOption5);
        final TextView tvOption6 = root.findViewById(R.id.tvOption6);
        final TextView tvClose = root.findViewById(R.id.tvClose);

        boolean htIncluded = gameInfo.getHomeTeamIncluded(mFilterMode);
        boolean atIncluded = gameInfo.getAwayTeamIncluded(mFilterMode);

        // The label says Include only when both teams are out, matching the click logic where one
        // included team means Exclude.
        tvOption1.setText((!htIncluded && !atIncluded) ? "Include Matchup" : "Exclude Matchup");
        tvOption1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // State is read again at click time rather than reusing the values used for
                    // the label, so the toggle acts on the current inclusion.
                    boolean htIncluded = gameInfo.getHomeTeamIncluded(mFilterMode);
                    boolean atIncluded = gameInfo.getAwayTeamIncluded(mFilterMode);
                    // Any partial inclusion counts as included, so one team in clears both; only a
                    // fully excluded game gets both teams back.
                    if (htIncluded || atIncluded) {
                        gameInfo.setHomeTeamIncluded(false, mFilterMode);
                        gameInfo.setAwayTeamIncluded(false, mFilterMode);
                    } else {
                        gameInfo.setHomeTeamIncluded(true, mFilterMode);
                        gameInfo.setAwayTeamIncluded(true, mFilterMode);
                    }

                    // The games filter is recomputed before the callback, so the listener sees the
                    // updated filter state.
                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvOption2.setText("Matchup Only");
        tvOption2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setHomeTeamIncluded(true, mFilterMode);
                    gameInfo.setAwayTeamIncluded(true, mFilterMode);

                    // Every other game in the same sport period loses both teams; the tapped game
                    // is matched by game id, and its own flags are set above.
                    for (GameInfo sub : gameInfo.getSportPeriod().getGameInfoList()) {
                        if (gameInfo.getGameId() != sub.getGameId()) {
                            sub.setAwayTeamIncluded(false, mFilterMode);
                            sub.setHomeTeamIncluded(false, mFilterMode);
                        }
                    }

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        // Labels are fixed when the sheet opens; they are never refreshed, since every option
        // dismisses the sheet.
        tvOption3.setText((gameInfo.getHomeTeamIncluded(mFilterMode) ? "Exclude " : "Include ") + gameInfo.getHomeTeam());
        tvOption3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setHomeTeamIncluded(!gameInfo.getHomeTeamIncluded(mFilterMode), mFilterMode);

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvOption4.setText((gameInfo.getAwayTeamIncluded(mFilterMode) ? "Exclude " : "Include ") + gameInfo.getAwayTeam());
        tvOption4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setAwayTeamIncluded(!gameInfo.getAwayTeamIncluded(mFilterMode), mFilterMode);

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvOption5.setText(gameInfo.getHomeTeam() + " Only");
        tvOption5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setHomeTeamIncluded(true, mFilterMode);
                    // Home team in, away team out for this game, then all other games are cleared
                    // as in Matchup Only.
                    gameInfo.setAwayTeamIncluded(false, mFilterMode);

                    for (GameInfo sub : gameInfo.getSportPeriod().getGameInfoList()) {
                        if (gameInfo.getGameId() != sub.getGameId()) {
                            sub.setAwayTeamIncluded(false, mFilterMode);
                            sub.setHomeTeamIncluded(false, mFilterMode);
                        }
                    }

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvOption6.setText(gameInfo.getAwayTeam() + " Only");
        tvOption6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    gameInfo.setHomeTeamIncluded(false, mFilterMode);
                    gameInfo.setAwayTeamIncluded(true, mFilterMode);

                    for (GameInfo sub : gameInfo.getSportPeriod().getGameInfoList()) {
                        if (gameInfo.getGameId() != sub.getGameId()) {
                            sub.setAwayTeamIncluded(false, mFilterMode);
                            sub.setHomeTeamIncluded(false, mFilterMode);
                        }
                    }

                    PlayerDatabase.getInstance().updateGamesFilter();

                    if (callback != null) {
                        callback.onCheckChanged(gameInfo);
                    }
                } catch (Exception ex) {
                    UtilityHelper.report(ex);
                }

                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                cbs.dismiss();
            }
        });

        cbs.show();
    }

    /**
     * Sets the top toggle's state without notifying, then attaches the listener. A null parent is
     * ignored.
     */
    public static void addSwitchListenerToSideItem(final LinearLayout llParent, final CompoundButton.OnCheckedChangeListener listener,
                                                   boolean value) {
        if (llParent == null) {
            return;
        }

        final SwitchCompat toggle = llParent.findViewById(R.id.toggle);
        // The listener is detached before setChecked so that setting the initial state does not
        // fire it; only user changes reach the listener.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(value);
        toggle.setOnCheckedChangeListener(listener);
    }

    public static void addSwitchListenerToSideItemBottomSection(final LinearLayout llParent,
                                                                final CompoundButton.OnCheckedChangeListener listener, boolean value) {
        if (llParent == null) {
            return;
        }

        final SwitchCompat bottomToggle = llParent.findViewById(R.id.bottomToggle);
        // Detached for the same reason as the top toggle, so restoring the state does not fire the
        // callback.
        bottomToggle.setOnCheckedChangeListener(null);
        bottomToggle.setChecked(value);
        bottomToggle.setOnCheckedChangeListener(listener);
    }

    /**
     * Configures a side row that opens the detailed filter options, or does nothing in daily
     * matchup mode. A null parent is ignored.
     */
    public static void configureSideItem(final LinearLayout llParent, boolean showCurrentSelection, boolean showToggle, String title,
                                         String currentSelection, boolean toggleSelectedValue, final Activity activity, final boolean showingDailyMatchup,
                                         final int indexToShow, final FilterOptionsJson filterOptionsJson, final DialogObject parentDialog) {
        if (llParent == null) {
            return;
        }

        // showingDailyMatchup is passed into the toggleSelectedValue slot of the overload, so the
        // right chevron is hidden exactly when the click handler below ignores taps.
        configureSideItem(llParent, showCurrentSelection, showToggle, title, currentSelection, showingDailyMatchup, true);

        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In daily matchup mode the row is inert; the chevron is hidden for the same case.
                if (!showingDailyMatchup) {
                    VibrationHelper.vibratePhone(activity);
                    showFilterOptionsDetailed(activity, showingDailyMatchup, indexToShow, null, filterOptionsJson, parentDialog);
                }
            }
        });
    }

    /**
     * Reveals and fills the bottom toggle section. Null title or selection becomes empty text.
     */
    public static void configureSideItemBottomSection(final LinearLayout llParent, boolean showCurrentSelection, boolean showToggle, String title,
                                                      String currentSelection, boolean toggleSelectedValue, final Activity activity, final boolean showingDailyMatchup,
                                                      final int indexToShow, final FilterOptionsJson filterOptionsJson, final DialogObject parentDialog) {
        if (llParent == null) {
            return;
        }

        LinearLayout llRoot = llParent.findViewById(R.id.llItemBottomToggle);
        llRoot.setVisibility(View.VISIBLE);

        TextView tvBottomTitle = llRoot.findViewById(R.id.tvBottomTitle);
        final TextView tvBottomCurrentSelection = llRoot.findViewById(R.id.tvBottomCurrentSelection);
        // The switch is looked up from the whole row rather than from llRoot.
        final SwitchCompat bottomToggle = llParent.findViewById(R.id.bottomToggle);

        if (title != null) {
            tvBottomTitle.setText(title);
        } else {
            tvBottomTitle.setText("");
        }

        if (currentSelection != null) {
            tvBottomCurrentSelection.setText(currentSelection);
        } else {
            tvBottomCurrentSelection.setText("");
        }

        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere in the section flips the switch, which fires whatever listener
                // was attached to it.
                bottomToggle.toggle();
            }
        });

        tvBottomCurrentSelection.setVisibility(showCurrentSelection ? View.VISIBLE : View.GONE);
        bottomToggle.setVisibility(showToggle ? View.VISIBLE : View.GONE);
    }

    private static void configurePropSideItem(final LinearLayout llParent, boolean showCurrentSelection, boolean showToggle, String title, String desc,
                                              String currentSelection, boolean toggleSelectedValue, final Activity activity,
                                              final boolean showingDailyMatchup, final int indexToShow) {
        if (llParent == null) {
            return;
        }

        // showingDailyMatchup fills the toggleSelectedValue slot here too, which hides the chevron
        // in daily matchup mode even though taps still open the detailed options.
        configureSideItem(llParent, showCurrentSelection, showToggle, title, currentSelection, showingDailyMatchup, true);

        TextView tvItemDesc = llParent.findViewById(R.id.tvItemDesc);
        // An empty or null desc leaves the description view's visibility as it was.
        if (desc != null && desc.length() > 0) {
            tvItemDesc.setVisibility(View.VISIBLE);
            tvItemDesc.setText(desc);
        }
        llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrationHelper.vibratePhone(activity);
                showPropFilterOptionsDetailed(activity, showingDailyMatchup, indexToShow, null);
            }
        });
    }

    /**
     * The selection text is shown as the title; the selection line is hidden and the chevron stays
     * visible.
     */
    private static void configureGenericSideItem(final LinearLayout llParent, String currentSelection, View.OnClickListener listener) {
        if (llParent == null) {
            return;
        }

        configureSideItem(llParent, false, false, currentSelection, "", false, true);

        llParent.setOnClickListener(listener);
    }

    /**
     * Sets up a stat filter row with an optional horizontal list under it and a custom chevron.
     */
    public static void configureGenericSideItemStatFilter(final LinearLayout llParent, String currentSelection, View.OnClickListener listener,
                                                          boolean hideBottomLine, RecyclerView.Adapter adapter, int rightChevronDrawableResourceId, int scrollPosition) {
        if (llParent == null) {
            return;
        }

        configureSideItem(llParent, true, false, currentSelection, "", false, true);

        llParent.setOnClickListener(listener);

        llParent.findViewById(R.id.vSeparator).setVisibility(hideBottomLine ? View.GONE : View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(llParent.getContext());
        RecyclerView rv = (RecyclerView) llParent.findViewById(R.id.rvBottom);

        // The list is only made visible here, never hidden, so a null adapter keeps whatever
        // visibility the view already had.
        if (adapter != null) {
            rv.setVisibility(View.VISIBLE);
        }

        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(linearLayoutManager);

        rv.setAdapter(adapter);
        // The position is applied right after the adapter is set, so it refers to that adapter's
        // items.
        rv.scrollToPosition(scrollPosition);

        ImageView chevron = (ImageView) llParent.findViewById(R.id.ivRightChevron);
        chevron.setImageResource(rightChevronDrawableResourceId);
        // Resets any horizontal mirroring the chevron view may carry.
        chevron.setScaleX(1);
    }

    /**
     * Updates the value text of a stat filter row. Null text becomes empty.
     */
    public static void updateGenericSideItemStatFilter(final LinearLayout llParent, String value, int valueColorResourceId) {
        if (llParent == null) {
            return;
        }

        TextView tvCurrentSelection = (TextView) llParent.findViewById(R.id.tvCurrentSelection);

        if (value != null) {
            tvCurrentSelection.setText(value);
        } else {
            tvCurrentSelection.setText("");
        }

        // Zero means no color was given and the theme's color4 is used instead.
        if (valueColorResourceId != 0) {
            tvCurrentSelection.setTextColor(llParent.getContext().getColor(valueColorResourceId));
        } else {
            tvCurrentSelection.setTextColor(llParent.getContext().getColor(UtilityHelper.getColor4ResourceId(llParent.getContext())));
        }
    }

    // toggleSelectedValue hides the right chevron even when no toggle is shown
    public static void configureSideItem(final LinearLayout llParent, boolean showCurrentSelection, boolean showToggle, String title,
                                         String currentSelection, boolean toggleSelectedValue, boolean redrawColor) {
        if (llParent == null) {
            return;
        }

        TextView tvTitle = llParent.findViewById(R.id.tvTitle);
        TextView tvCurrentSelection = llParent.findViewById(R.id.tvCurrentSelection);
        SwitchCompat toggle = llParent.findViewById(R.id.toggle);
        RecyclerView rvBottom = llParent.findViewById(R.id.rvBottom);
        ImageView ivRightChevron = llParent.findViewById(R.id.ivRightChevron);

        if (title != null) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }

        if (currentSelection != null) {
            tvCurrentSelection.setText(currentSelection);
        } else {
            tvCurrentSelection.setText("");
        }

        tvCurrentSelection.setVisibility(showCurrentSelection ? View.VISIBLE : View.GONE);
        toggle.setVisibility(showToggle ? View.VISIBLE : View.GONE);
        // The chevron is shown only when there is neither a toggle nor a selected value.
        ivRightChevron.setVisibility(showToggle || toggleSelectedValue ? View.GONE : View.VISIBLE);

        // The chevron tint is reapplied from color4 only when asked.
        if (redrawColor) {
            UtilityHelper.ApplyColorFilter(llParent.getContext(),
                    UtilityHelper.getColor4ResourceId(llParent.getContext()),
                    ivRightChevron);
        }
    }

}
