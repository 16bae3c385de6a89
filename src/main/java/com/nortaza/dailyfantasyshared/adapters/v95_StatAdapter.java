/*
 * Binds a list of StatInfo entries into RecyclerView rows. Each row shows a stat name with a text
 * value, a star rating, an icon, a mini bar chart or a pie chart, using a row layout chosen by
 * mode flags. The constructor resolves theme and rating colours once into int fields, so binding
 * only reads cached colours. Callers set flags through the setters, then pass data to
 * setItemsUpdated, which either reloads the whole list or dispatches a DiffUtil result. Partial
 * binds read Bundle payloads for value, title and sort-highlight changes, while full binds
 * recompute colours, borders and visibility from the PlayerDatabase singleton and
 * mSortColumnSelected.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.PropSortMode;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.RankColoringEnum;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.diffutil.StatItemDiffCallback;
import com.nortaza.dailyfantasyshared.helpers.ChartMakerHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.jobs.MoveViewJob;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout choice and row heights are read only in onCreateViewHolder, so mDVOAItemMode,
 * mBubbleMode, mAllVisibleAtOnce and the dp heights must be set before the RecyclerView creates
 * holders; changing them later affects only rows created afterwards.
 */
public class v95_StatAdapter extends RecyclerView.Adapter<v95_StatAdapter.ViewHolder> {

    /**
     * Never reassigned: it is cleared and refilled in place by every update path, so
     * getCurrentList hands out a copy rather than this list.
     */
    private List<StatInfo> mItems = new ArrayList<>();
    private Context mContext = null;

    /**
     * Fixed at construction; it selects the prop row layout and makes selection logic read the
     * prop sort fields of PlayerDatabase instead of the player sort mode.
     */
    private boolean mPropMode = false;
    /**
     * Turned on only by setDefenseMatchupColumn; when true, full binds skip the background tint
     * and the matched column shows the direction arrow.
     */
    private boolean mDVOAMode = false;
    /**
     * When set together with a positive mSingleElementSize, that size is the total pixel width
     * shared evenly by all rows, and is also given whole to the value text view at creation.
     */
    private boolean mAllVisibleAtOnce = false;
    private int mSingleElementSize = 0;
    /**
     * Set by setIsDVOAItem; selects the row_playerstat_dinger layout and enables separator drawing
     * in onBindViewHolder.
     */
    private boolean mDVOAItemMode = false;
    private boolean mShowHeader = true;
    private boolean mShowValue = true;
    private boolean mBubbleMode = true;
    /**
     * When true, highlighting is decided by item.salaryId matching mSortColumnSelected instead of
     * sort modes, and setSortColumnSelected stops writing the highlight index into PlayerDatabase.
     */
    private boolean matchColumnForHighlight = false;
    /**
     * These three heights are in dp and converted to pixels in onCreateViewHolder for the name,
     * value and background views.
     */
    private int mStatNameHeightDp = 14;
    private float mStatValueHeightDp = 17.5f;
    private int mTotalHeightDp = 36;
    /**
     * Rating colours resolved by setColors; a value of 0 means that rating level was given no
     * colour resource.
     */
    private int mLoadedVeryBadColor = 0;
    private int mLoadedBadColor = 0;
    private int mLoadedGoodColor = 0;
    private int mLoadedVeryGoodColor = 0;
    private int mLoadedNeutralColor = 0;
    private int mBackgroundOverrideColor = 0xFFFFFFFF;

    /**
     * The row base colour alternates between mPrimaryColorThemeLoaded and mNormalColorThemeLoaded
     * according to altBaseColor; in prop mode the non-alternate rows use
     * mPrimaryPropColorThemeLoaded instead.
     */
    private int mPrimaryColorThemeLoaded = 0;
    private int mPrimaryPropColorThemeLoaded = 0;
    private int mNormalColorThemeLoaded = 0;
    private int mColor2Loaded = 0;
    private int mColor1Loaded = 0;
    /**
     * Unlike the other colour fields, mColor1Id and mColor4Id hold colour resource ids, because
     * UtilityHelper.ApplyColorFilter is given resource ids (as R.color.fscLineStar_white shows).
     */
    private int mColor1Id = 0;
    private int mColor4Id = 0;
    private int mControlHighlightColorLoaded = 0;
    private int mColorOrangeLoaded = 0;
    private int mColorTextLoaded = 0;
    private int mColorGreenLoaded = 0;
    private int mColorPropOverLoaded = 0;
    private int mColorPropUnderLoaded = 0;
    private int mColorPropEvenLoaded = 0;
    /**
     * Colour of the left and right separators in DVOA item rows; stays 0 until setSeparatorColor
     * is called.
     */
    private int mColorSeparatorsLoaded = 0;

    /**
     * Changed only on the full-reload path of setItemsUpdatedCombined and by setItems; the
     * non-bubble full bind compares it with each item's mSortMode.
     */
    PlayerDatabase.PlayerSortMode mCurrentSortMode = PlayerDatabase.PlayerSortMode.SortByValue;

    private StackHeadAdapterEventsCallback mCallback = null;
    /**
     * -1 means no column is selected; values of 0 or more drive separator hiding and column-match
     * highlighting.
     */
    private int mSortColumnSelected = -1;
    private boolean mSortAsc = false;

    /**
     * Set from the parity of the pos argument on every update, so pos 3 gives true and pos 4
     * false, letting successive rows of stats alternate their base colour.
     */
    private boolean altBaseColor = false;

    /**
     * mContext must be assigned before setColors runs, because setColors resolves resource ids
     * through it; the defaults colour both bad levels red2, both good levels green and neutral
     * with the theme's color1.
     */
    public v95_StatAdapter(Context baseContext, boolean propMode) {
        mContext = baseContext;

        mPropMode = propMode;
        this.setColors(R.color.v95_red2, R.color.v95_red2, R.color.v95_green, R.color.v95_green, UtilityHelper.getColor1ResourceId(mContext));

        this.mPrimaryColorThemeLoaded = UtilityHelper.getPrimaryColorFromTheme(baseContext);
        this.mPrimaryPropColorThemeLoaded = UtilityHelper.getPrimaryPropColorFromTheme(mContext);
        this.mNormalColorThemeLoaded = UtilityHelper.getControlNormalColorFromTheme(baseContext);
        this.mColor1Loaded = UtilityHelper.getColor1FromTheme(mContext);
        this.mColor2Loaded = UtilityHelper.getColor2FromTheme(mContext);
        this.mColor1Id = UtilityHelper.getColor1ResourceId(mContext);
        this.mColor4Id = UtilityHelper.getColor4ResourceId(mContext);
        this.mControlHighlightColorLoaded = UtilityHelper.getControlHighlightColorFromTheme(mContext);
        // These resolve resource ids from UtilityHelper into colour ints once, so a later theme
        // change does not reach rows until a new adapter is built.
        this.mColorOrangeLoaded = mContext.getColor(UtilityHelper.getColorOrangeResourceId(mContext));
        this.mColorTextLoaded = mContext.getColor(UtilityHelper.getColor1ResourceId(mContext));
        this.mColorGreenLoaded = mContext.getColor(R.color.v95_green);
        this.mColorPropOverLoaded = mContext.getColor(UtilityHelper.getColorEmeraldResourceId(mContext));
        this.mColorPropUnderLoaded = mContext.getColor(UtilityHelper.getColorDarkRedResourceId(mContext));
        this.mColorPropEvenLoaded = mContext.getColor(UtilityHelper.getColorYellowResourceId(mContext));
    }

    /**
     * Besides storing the column, it pushes the highlight index into PlayerDatabase, but only when
     * matchColumnForHighlight is false: for player rows only while sorting by SortByAdvanced, for
     * prop rows always.
     */
    public void setSortColumnSelected(int columnSelected, boolean isPropMode) {
        if (!isPropMode && !matchColumnForHighlight && PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
            PlayerDatabase.getInstance().setHighlightStatIndex(columnSelected);
        }
        if (isPropMode && !matchColumnForHighlight) {
            // Under SortByDFS the stored prop index is shifted by the current item count, so with
            // 5 items a column of 2 is stored as 7; otherwise it is stored unshifted.
            int offset = PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS ? mItems.size() : 0;
            PlayerDatabase.getInstance().setHighlightStatIndexProps(offset + columnSelected);
            if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS) {

            }
        }
        mSortColumnSelected = columnSelected;
    }

    /**
     * Passes isPropMode false, so only the player branch of setSortColumnSelected can write to
     * PlayerDatabase; the asc flag later flips the arrow in the matched column.
     */
    public void setDefenseMatchupColumn(int col, boolean asc) {
        setSortColumnSelected(col, false);
        mSortAsc = asc;
        mDVOAMode = true;
    }

    /**
     * There is no way to clear this flag, and it must be set before holders are created because it
     * picks the row layout.
     */
    public void setIsDVOAItem() {
        mDVOAItemMode = true;
    }

    public void setSeparatorColor(int color) {
        mColorSeparatorsLoaded = color;
    }

    /** The stat names' colour (color2 unless set). */
    public void setNameColor(int color) {
        mColor2Loaded = color;
    }

    public void setAllVisibleAtOnce(boolean allVisible) {
        mAllVisibleAtOnce = allVisible;
    }

    public void setSingleElementSize(int singleElementSize) {
        mSingleElementSize = singleElementSize;
    }

    /**
     * Counts the size of the categoryId-th run of consecutive items sharing statLabelCategory. For
     * categories [0,0,1,1,1,2], id 0 gives 2 and id 1 gives 3: the run closes when the index
     * passes categoryId. Runs are counted, not distinct values, so [1,2,1] has three runs; an
     * empty list gives 0 and an id past the last run gives the last run's size.
     */
    public int getCountForCategory(int categoryId) {
        int categorySize = 0;
        int fixedValue = 0;
        int categoryIndex = 0;
        for (int i = 0; i < getItemCount(); i++) {
            StatInfo stat = mItems.get(i);
            // fixedValue starts at 0, so a leading item with category 0 extends the first run,
            // while a nonzero first category starts it at size 1 without advancing categoryIndex
            // because i is 0.
            if (stat.statLabelCategory != fixedValue) {
                if (i != 0) {
                    categoryIndex++;
                }
                if (categoryIndex > categoryId ) {
                    return categorySize;
                }
                fixedValue = stat.statLabelCategory;
                categorySize = 1;
            } else {
                categorySize++;
            }
        }

        return categorySize;
    }

    /**
     * Player-row entry point; the prop sort mode passed on is the fixed SortByAlertX value and the
     * call is marked as not prop mode.
     */
    public void setItemsUpdated(List<StatInfo> items, PlayerDatabase.PlayerSortMode currentSortMode, int pos) {
        setItemsUpdatedCombined(items, currentSortMode, PropSortMode.SortByAlertX, pos, false);
    }

    /**
     * Prop-row entry point; because SortByProjection is passed as the player sort mode, a full
     * reload in prop mode sets mCurrentSortMode to SortByProjection.
     */
    public void setItemsUpdated(List<StatInfo> items, PropSortMode currentSortMode, int pos) {
        setItemsUpdatedCombined(items, PlayerDatabase.PlayerSortMode.SortByProjection, currentSortMode, pos, true);
    }

    /**
     * Decides between reloading everything and dispatching a DiffUtil result; a full reload is
     * forced when the player sort mode, or in prop DFS mode the DFS sub-sort, switches into or out
     * of SortByAdvanced compared with its previous value in PlayerDatabase.
     */
    private void setItemsUpdatedCombined(List<StatInfo> items, PlayerDatabase.PlayerSortMode currentSortMode, PropSortMode currentPropSortMode, int pos, boolean isPropMode) {
        boolean needFullRefresh = false;
        if (!this.mPropMode && PlayerDatabase.getInstance().getSortMode() != PlayerDatabase.getInstance().getPrevPlayerSortMode()) {
            if (PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                    || PlayerDatabase.getInstance().getPrevPlayerSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                needFullRefresh = true;
            }
        }

        if (this.mPropMode) {
            if (PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS) {
                if (PlayerDatabase.getInstance().getPropSortModeDFS() != PlayerDatabase.getInstance().getPrevPlayerSortModeDFS()) {
                    if (PlayerDatabase.getInstance().getPropSortModeDFS() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                            || PlayerDatabase.getInstance().getPrevPlayerSortModeDFS() == PlayerDatabase.PlayerSortMode.SortByAdvanced) {
                        needFullRefresh = true;
                    }
                }
            }
        }

        if (needFullRefresh) {
            altBaseColor = (pos % 2 == 1);
        }

        // The reload path also runs on the first fill, when there is nothing to diff against, and
        // is the only update path that changes mCurrentSortMode.
        if (mItems == null || mItems.size() == 0 || needFullRefresh) {
            altBaseColor = (pos % 2 == 1);
            mCurrentSortMode = currentSortMode;
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }
            notifyDataSetChanged();
        } else {
            // The diff must be computed before mItems is cleared, since the callback is given the
            // old list, and mItems must hold the new items before dispatch, because the
            // notifications trigger binds that read mItems by position.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new StatItemDiffCallback(mItems, items, mPropMode));
            mItems.clear();
            if (items != null) {
                mItems.addAll(items);
            }

            // Set before dispatching so that rows rebound by the diff pick up the new parity.
            altBaseColor = (pos % 2 == 1);
            diffResult.dispatchUpdatesTo(this);
        }

    }

    /**
     * Replaces the items without notifying the RecyclerView, leaving the caller to refresh; items
     * must not be null because its size is read first, and the return value tells whether the
     * count changed.
     */
    public boolean setItems(List<StatInfo> items, PlayerDatabase.PlayerSortMode currentSortMode, PropSortMode currentPropSortMode) {
        boolean diffSize = mItems.size() != items.size();
        mCurrentSortMode = currentSortMode;
        mItems.clear();
        mItems.addAll(items);
        return diffSize;
    }

    public void setCallback(StackHeadAdapterEventsCallback callback) {
        mCallback = callback;
    }

    /**
     * SHORTCHART and MINICHART share type 3, PIECHART is type 1, and every other stat type is 0;
     * onCreateViewHolder uses this to set up chart views once per holder.
     */
    @Override
    public int getItemViewType(int position) {
        StatInfo item = mItems.get(position);
        switch (item.statType) {
            default: return 0;
            case SHORTCHART: return 3;
            case MINICHART: return 3;
            case PIECHART: return 1;
        }
    }

    @androidx.annotation.NonNull
    @Override
    public ViewHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        // Layout precedence is DVOA item first, then prop mode, then bubble versus alternative
        // layout.
        View view = mDVOAItemMode
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playerstat_dinger, parent, false)
                : (mPropMode
                    ? LayoutInflater.from(parent.getContext()).inflate(R.layout.row_propstat, parent, false)
                    : (mBubbleMode ? LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playerstat, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.row_playerstat_alt, parent, false)));

        ViewHolder viewHolder = new ViewHolder(view);
        // These casts require llBackground to sit in a FrameLayout and both text views in a
        // LinearLayout in every chosen layout, or a ClassCastException is thrown.
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)viewHolder.llBackground.getLayoutParams();
        flParams.height = (int)UtilityHelper.convertDpToPixel(mTotalHeightDp, mContext);
        viewHolder.llBackground.setLayoutParams(flParams);

        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams)viewHolder.tvStatName.getLayoutParams();
        llParams.height = (int)UtilityHelper.convertDpToPixel(mStatNameHeightDp, mContext);
        viewHolder.tvStatName.setLayoutParams(llParams);

        llParams = (LinearLayout.LayoutParams)viewHolder.tvStatVal.getLayoutParams();
        llParams.height = (int)UtilityHelper.convertDpToPixel(mStatValueHeightDp, mContext);
        viewHolder.tvStatVal.setLayoutParams(llParams);

        // Reuses the value view's params: its width becomes the whole mSingleElementSize and a
        // negative 6dp bottom margin pulls it down.
        if (mAllVisibleAtOnce) {
            llParams.width = mSingleElementSize;
            llParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
            llParams.bottomMargin = -((int) UtilityHelper.convertDpToPixel(6, mContext));
            viewHolder.tvStatVal.setLayoutParams(llParams);
        }

        // The listener reads viewHolder.statInfo at tap time, so it reports whichever item was
        // last bound to this recycled holder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onHeadTapped(viewHolder.statInfo.statType, viewHolder.statInfo.salaryId, viewHolder.statInfo.mSortMode, viewHolder.statInfo.mPropSortMode, viewHolder.statInfo.sortColumnSelected, viewHolder.statInfo.statName);
                }
            }
        });

        if (viewType == 1 || viewType == 2 || viewType == 3) {
            onCreateChart(viewHolder, viewType);
        }

        return viewHolder;
    }

    /**
     * An empty payload list falls back to the full bind; otherwise all Bundle payloads are merged
     * so a later payload's key overwrites an earlier one, and only statValue, statTitle and
     * statSortHighlight change views here.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.statInfo = mItems.get(position);
            String sValue = null;
            String sTitle = null;
            Bundle bundle = new Bundle();
            for (Object payload : payloads) { bundle.putAll((Bundle) payload); }
            boolean highlightConfirmed = false;
            for (String keyName : bundle.keySet()) {
                if (keyName.equals("statHighlight")) {
                    boolean updatedhighlightValue = bundle.getBoolean(keyName);
                }
                if (keyName.equals("statResId")) {
                    int updatedresIdValue = bundle.getInt(keyName);
                }
                if (keyName.equals("statRating")) {
                    int updatedratingValue = bundle.getInt(keyName);
                }
                if (keyName.equals("statValue")) {
                    sValue = bundle.getString(keyName);
                }
                if (keyName.equals("statSortHighlight")) {
                    bundle.getBoolean(keyName);
                    highlightConfirmed = true;
                }
                if (keyName.equals("statTitle")) {
                    sTitle = bundle.getString(keyName);
                }
            }

            // Border and background are recomputed only when the payload carries
            // statSortHighlight; otherwise the previous border and tint stay as they were.
            boolean selected = false;
            int backgroundRes = mNormalColorThemeLoaded;
            boolean borderConfirmed = false;
            if (highlightConfirmed) {
                if (holder.statInfo.sortColumnSelected > -1) {
                    // For player rows a column is selected when sorting by SortByAdvanced with a
                    // matching advanced column; in prop mode this is replaced by a check for DFS
                    // plus SortByAdvanced plus the matching prop column.
                    selected = PlayerDatabase.getInstance().getSortMode() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                            && (holder.statInfo.sortColumnSelected) == PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol();
                    if (mPropMode) {
                        selected = PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS
                                && PlayerDatabase.getInstance().getPropSortModeDFS() == PlayerDatabase.PlayerSortMode.SortByAdvanced
                                && holder.statInfo.sortColumnSelected == (PlayerDatabase.getInstance().getSelectedAdvancedSortModeColProps());
                    }
                }

                backgroundRes = altBaseColor ? mPrimaryColorThemeLoaded : mNormalColorThemeLoaded;
                boolean selectedBasePropSort = mPropMode
                        && PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS
                        && PlayerDatabase.getInstance().getPropSortModeDFS() == holder.statInfo.mSortMode;
                // The border shows for a selected column, for a prop row whose sort mode matches
                // the DFS sub-sort, or when the row's own sort mode matches the current player or
                // prop sort of the same kind.
                if (selected
                        || selectedBasePropSort
                        || (mPropMode && PlayerDatabase.getInstance().getPropSortMode() == holder.statInfo.mPropSortMode && holder.statInfo.isPropMode())
                        || (!mPropMode && PlayerDatabase.getInstance().getSortMode() == holder.statInfo.mSortMode && !holder.statInfo.isPropMode())
                ) {
                    borderConfirmed = true;
                }
                if (holder.llSelectedOutline != null) {
                    holder.llSelectedOutline.setVisibility((borderConfirmed) ? View.VISIBLE : View.GONE);
                }

                // Prop rows keep their existing tint on partial binds; player rows get the
                // highlight colour when bordered, else the alternating base colour.
                if (!mPropMode) {
                    UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, borderConfirmed ? mControlHighlightColorLoaded : backgroundRes, holder.llBackground);
                }
            }

            if (sValue != null) {
                holder.tvStatVal.setText(sValue);
            }
            if (sTitle != null) {
                holder.tvStatName.setText(sTitle);
            }
        }
    }

    /**
     * Highlighted rows get the theme accent as background and the standard text colour for the
     * name; otherwise the alternating base colour is applied, and nothing happens if the holder
     * has no item yet.
     */
    private void handleHighlight(ViewHolder aViewholder, boolean highlight) {
        StatInfo item = aViewholder.statInfo;

        int backgroundRes = altBaseColor
                ? mPrimaryColorThemeLoaded
                : mNormalColorThemeLoaded;

        if (item != null) {
            if (highlight) {
                backgroundRes = UtilityHelper.getAccentColorFromTheme(mContext);
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, backgroundRes, aViewholder.llBackground);
                aViewholder.tvStatName.setTextColor(mColorTextLoaded);
            } else {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, backgroundRes, aViewholder.llBackground);
            }
        }
    }

    /**
     * Called once per chart holder at creation: it hides the value text, image and star views and
     * shows only the chart matching the view type, with the combined chart for types 2 and 3 and
     * the pie chart for type 1.
     */
    private void onCreateChart(ViewHolder holder, int viewType) {
        holder.tvStatVal.setVisibility(View.GONE);
        holder.miniCombinedChart.setVisibility(viewType == 3 || viewType == 2 ? View.VISIBLE : View.GONE);
        holder.miniPieChart.setVisibility(viewType == 1 ? View.VISIBLE : View.GONE);
        holder.llImgContent.setVisibility(View.GONE);
        holder.tvStatVal.setVisibility(View.GONE);
        holder.llStarContent.setVisibility(View.GONE);

        int backgroundRes = altBaseColor
                ? mPrimaryColorThemeLoaded
                : mNormalColorThemeLoaded;
        if (mPropMode && !altBaseColor) {
            backgroundRes = mPrimaryPropColorThemeLoaded;
        }

        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, backgroundRes, holder.llBackground);

    }

    /**
     * mContext is cast to Activity here, so chart rows require the adapter to have been built with
     * an Activity context; with no entries the chart is made INVISIBLE, keeping its space in the
     * row.
     */
    private void bindPieChart(ViewHolder holder) {
        StatInfo item = holder.statInfo;
        if (item.chartEntries != null) {
            ChartMakerHelper.createPropPieGraph((Activity) mContext, mContext.getResources(), holder.miniPieChart, item.chartEntries, item.chartComparedValue, item.isProjectedOver, false, null);
        }
        if (item.chartEntries == null || item.chartEntries.size() == 0) {
            holder.miniPieChart.setVisibility(View.INVISIBLE);
        } else {
            holder.miniPieChart.setVisibility(View.VISIBLE);
        }
    }

    private void bindNonBubbleMode(ViewHolder holder) {


    }

    /**
     * Like the pie version, it passes the compared and projected values and the over/under flag to
     * the bar-graph helper, and hides the chart without collapsing it when there are no entries.
     */
    private void bindNormalChart(ViewHolder holder) {
        StatInfo item = holder.statInfo;

        if (item.chartEntries != null) {
            ChartMakerHelper.createPropBarGraph((Activity) mContext, mContext.getResources(), holder.miniCombinedChart, item.chartEntries, null, false, item.chartComparedValue, 0f, item.chartProjectedValue, item.isProjectedOver, false, null);
        }
        if (item.chartEntries == null || item.chartEntries.size() == 0) {
            holder.miniCombinedChart.setVisibility(View.INVISIBLE);
        } else {
            holder.miniCombinedChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full bind: computes text colour, name colour, background, border and separators from the
     * item and the current sort state, then applies them all at the end so each branch only
     * adjusts the local values.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int backgroundRes = altBaseColor
                ? mPrimaryColorThemeLoaded
                : mNormalColorThemeLoaded;
        if (mPropMode && !altBaseColor) {
            backgroundRes = mPrimaryPropColorThemeLoaded;
        }

        if (mAllVisibleAtOnce && mSingleElementSize > 0) {
            // For example, a total width of 900 px over 6 items gives each row 150 px.
            int elementWidth = (getItemCount() == 0) ? 100 : mSingleElementSize / getItemCount();
            RecyclerView.LayoutParams lParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            lParams.width = elementWidth;
        }

        // draw separators
        if (mDVOAItemMode) {
            if (holder.vSeparatorLeft != null && holder.vSeparatorRight != null) {

                holder.vSeparatorRight.setBackgroundColor(mColorSeparatorsLoaded);
                holder.vSeparatorLeft.setBackgroundColor(mColorSeparatorsLoaded);

                if (!mAllVisibleAtOnce) {
                    LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) holder.llBetweenSeparators.getLayoutParams();
                    llParams.width = (int) UtilityHelper.convertDpToPixel(60, mContext);
                }

                // i is the row's offset from the selected column: -1 is the left neighbour, 0 the
                // selected column and 1 the right neighbour. With column 3 selected, row 2 hides
                // its right separator, row 3 hides both and row 4 hides its left, so no separator
                // touches the selected column.
                int i = mSortColumnSelected >= 0 ? position - mSortColumnSelected : 0;

                // The first row never shows a left separator and the last never shows a right one;
                // the column offsets below can then hide more.
                if (position == 0) {
                    holder.vSeparatorLeft.setVisibility(View.INVISIBLE);
                    holder.vSeparatorRight.setVisibility(View.VISIBLE);
                } else if (position == getItemCount() - 1) {
                    holder.vSeparatorRight.setVisibility(View.INVISIBLE);
                    holder.vSeparatorLeft.setVisibility(View.VISIBLE);
                } else {
                    holder.vSeparatorRight.setVisibility(View.VISIBLE);
                    holder.vSeparatorLeft.setVisibility(View.VISIBLE);
                }

                if (mSortColumnSelected >= 0) {
                    switch (i) {
                        default:
                            break;
                        case -1: {
                            holder.vSeparatorRight.setVisibility(View.INVISIBLE);
                        }
                        break;
                        case 0: {
                            holder.vSeparatorRight.setVisibility(View.INVISIBLE);
                            holder.vSeparatorLeft.setVisibility(View.INVISIBLE);
                        }
                        break;
                        case 1: {
                            holder.vSeparatorLeft.setVisibility(View.INVISIBLE);
                        }
                        break;
                    }
                }
            }
        }

        // Any exception while binding is sent to UtilityHelper.report and the row stays partly
        // bound instead of crashing the list.
        try {
            StatInfo item = mItems != null ? mItems.get(position) : null;
            holder.statInfo = item;
            // Defaults used when no branch overrides them: standard text colour, the name colour
            // from setNameColor, no border drawable and a fully opaque background.
            int textColor = mColorTextLoaded;
            int nameColor = mColor2Loaded;
            int borderRes = 0;
            int unifierOpaqueness = 255;
            boolean unifierVisible = false;
            boolean borderConfirmed = false;

            if (item != null) {

                boolean isChatAndLike = item.statType == StatInfo.StatType.LIKE || item.statType == StatInfo.StatType.CHAT;
                boolean isStarType = item.statType == StatInfo.StatType.STARS;

                holder.ivDir.setVisibility(View.GONE);
                // Chart types are handled first, then non-bubble rows, and everything else uses
                // the bubble layout with value, star or icon content.
                if (item.statType == StatInfo.StatType.PIECHART) {
                    bindPieChart(holder);
                } else if (item.statType == StatInfo.StatType.SHORTCHART || item.statType == StatInfo.StatType.MINICHART) {
                    bindNormalChart(holder);
                } else if (!mBubbleMode) {
                    if (!matchColumnForHighlight) {
                        // Without column matching, a non-bubble row gets the outline when the
                        // adapter's sort mode equals the item's and its salaryId is 0 or equals
                        // the selected column.
                        if (mCurrentSortMode == item.mSortMode && (item.salaryId == 0 || item.salaryId == mSortColumnSelected)) {
                            borderConfirmed = true;
                        }
                    } else {
                        // With column matching, the matched column gets an outline drawable and,
                        // in DVOA mode, the arrow; the other columns get a transparent drawable
                        // that replaces their background.
                        if (item.salaryId == mSortColumnSelected) {
                            borderRes = mDVOAItemMode ? R.drawable.v95_statitem_dvoa_outline : R.drawable.v95_statitem_outline;
                            holder.ivDir.setVisibility(mDVOAMode ? View.VISIBLE : View.GONE);
                            holder.ivDir.setImageResource(R.drawable.v95_arrow_down);
                            // ascending sort shows the arrow flipped upwards
                            holder.ivDir.setScaleY(mSortAsc ? -1f : 1f);
                        } else {
                            borderRes = R.drawable.v95_statitem_transparent;
                        }
                        // Highlighted items turn green; unhighlighted items rated None keep the
                        // default text colour; all others use getRatingColor, which is 0 for
                        // levels given no colour in setColors.
                        textColor = (!item.highlighted && item.statRating == RankColoringEnum.None) ? mColorTextLoaded : (item.highlighted ? mColorGreenLoaded : getRatingColor(item.statRating));
                    }
                    holder.tvStatName.setVisibility(mShowHeader ? View.VISIBLE : View.GONE);
                    holder.tvStatVal.setVisibility(mShowValue ? View.VISIBLE : View.GONE);
                } else {
                    holder.miniCombinedChart.setVisibility(View.GONE);
                    holder.miniPieChart.setVisibility(View.GONE);
                    holder.llImgContent.setVisibility(isChatAndLike ? View.VISIBLE : View.GONE);
                    holder.tvStatVal.setVisibility(isChatAndLike ? View.GONE : (isStarType ? View.GONE : View.VISIBLE));
                    holder.llStarContent.setVisibility(isStarType ? View.VISIBLE : View.GONE);
                    if (isStarType) {
                        // statResId counts half stars from 0 to 10. For example, 7 gives three
                        // full stars, a half fourth star and an empty fifth; 0 or less shows five
                        // empty stars and 10 or more shows five full.
                        int starVal = holder.statInfo.statResId;
                        holder.ivStar1.setImageResource((starVal <= 0) ? R.drawable.v95_icon_star_empty : starVal == 1 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                        holder.ivStar2.setImageResource((starVal <= 2) ? R.drawable.v95_icon_star_empty : starVal == 3 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                        holder.ivStar3.setImageResource((starVal <= 4) ? R.drawable.v95_icon_star_empty : starVal == 5 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                        holder.ivStar4.setImageResource((starVal <= 6) ? R.drawable.v95_icon_star_empty : starVal == 7 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                        holder.ivStar5.setImageResource((starVal <= 8) ? R.drawable.v95_icon_star_empty : starVal == 9 ? R.drawable.v95_icon_star_half : R.drawable.v95_icon_star_full);
                    } else {
                        if (isChatAndLike) {
                            if (holder.statInfo.statType == StatInfo.StatType.LIKE) {
                                holder.ivStatVal.setImageResource(R.drawable.v95_icon_fav);
                                UtilityHelper.ApplyColorFilter(mContext, item.highlighted ? R.color.fscLineStar_white : mColor4Id, holder.ivStatVal);
                            } else if (holder.statInfo.statType == StatInfo.StatType.CHAT) {
                                holder.ivStatVal.setImageResource(R.drawable.v95_icon_chat_simple);
                                UtilityHelper.ApplyColorFilter(mContext, item.highlighted ? mColor1Id : mColor4Id, holder.ivStatVal);
                            }
                            // A highlighted LIKE or CHAT row takes the theme accent as its
                            // background.
                            if (item.highlighted) {
                                backgroundRes = UtilityHelper.getAccentColorFromTheme(mContext);
                            }
                        } else {
                            // Only plain value rows in bubble mode show vSpacer.
                            unifierVisible = true;
                            textColor = (!item.highlighted && item.statRating == RankColoringEnum.None) ? mColorTextLoaded : (item.highlighted ? mColorGreenLoaded : getRatingColor(item.statRating));
                        }
                    }
                }

                if (item.statName != null) {
                    holder.tvStatName.setText(item.statName);
                }

                // The format adds nothing around statValue, so a null value is shown as the text
                // "null".
                holder.tvStatVal.setText(String.format("%s%s%s", "", item.statValue, ""));
                holder.tvStatValImg.setText(String.format("%s%s%s", "", item.statValue, ""));

                boolean selected = false;
                // In prop DFS mode a row counts as selected when its sort mode equals the DFS
                // sub-sort.
                if (mPropMode && PlayerDatabase.getInstance().getPropSortMode() == PropSortMode.SortByDFS) {
                    if (PlayerDatabase.getInstance().getPropSortModeDFS() == holder.statInfo.mSortMode) {
                        selected = true;
                    }
                }

                if (!matchColumnForHighlight) {
                    // Because && binds tighter than ||, the first three tests form one prop-mode
                    // match; any of the four tests adds the outline, but only to rows not already
                    // highlighted, and only player rows get the highlight background.
                    if (mPropMode && holder.statInfo.mPropSortMode == PlayerDatabase.getInstance().getPropSortMode()
                            && holder.statInfo.isPropMode()
                            || (selected)
                            || (!mPropMode && holder.statInfo.mSortMode == PlayerDatabase.getInstance().getSortMode() && !holder.statInfo.isPropMode())
                            || (mSortColumnSelected >= 0 && holder.statInfo.sortColumnSelected == mSortColumnSelected)) {
                        if (!item.highlighted) {
                            if (!mPropMode) {
                                backgroundRes = mControlHighlightColorLoaded;
                            }
                            borderConfirmed = true;
                        }
                    }
                }

                // Over, under and even prop highlights replace the background and name colour, and
                // drop the background alpha to 110 of 255 so the tint is partly see-through.
                if (item.isPropMode()) {
                    if (item.isOverHighlight()) {
                        nameColor = mColorTextLoaded;
                        backgroundRes = mColorPropOverLoaded;
                        unifierOpaqueness = 110;
                    } else if (item.isUnderHighlight()) {
                        nameColor = mColorTextLoaded;
                        backgroundRes = mColorPropUnderLoaded;
                        unifierOpaqueness = 110;
                    } else if (item.isEvenHighlight()) {
                        nameColor = mColorTextLoaded;
                        backgroundRes = mColorPropEvenLoaded;
                        unifierOpaqueness = 110;
                    }
                }

            } else {
                textColor = mColorTextLoaded;
                nameColor = mColorTextLoaded;
            }

            // Rows in either DVOA mode keep their layout's own background; otherwise the tint and
            // alpha are applied, and vSpacer takes color2 when the row is opaque or the row's tint
            // when it is translucent.
            if (!mDVOAItemMode && !mDVOAMode) {
                UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, backgroundRes, holder.llBackground);
                holder.llBackground.getBackground().setAlpha(unifierOpaqueness);
                if (holder.vSpacer != null) {
                    holder.vSpacer.setVisibility(unifierVisible ? View.VISIBLE : View.GONE);
                    if (unifierOpaqueness == 255) {
                        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, mColor2Loaded, holder.vSpacer);
                    } else {
                        UtilityHelper.ApplyBackgroundColorFilterLoadedColor(mContext, backgroundRes, holder.vSpacer);
                    }
                }
            }

            // Applied after the tint, so a border drawable replaces the tinted background.
            if (borderRes != 0) {
                holder.llBackground.setBackgroundResource(borderRes);
            }
            if (holder.llSelectedOutline != null) {
                holder.llSelectedOutline.setVisibility((borderConfirmed) ? View.VISIBLE : View.GONE);
            }
            holder.tvStatVal.setTextColor(textColor);
            holder.tvStatValImg.setTextColor(mColorTextLoaded);
            holder.tvStatName.setTextColor(nameColor);

        } catch (Exception ex) {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public void onDetachedFromRecyclerView(@androidx.annotation.NonNull RecyclerView recyclerView) {
        MoveViewJob.getInstance(null, 0f, 0, null, null);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Returns a copy, so callers cannot change the adapter's list without going through the update
     * methods.
     */
    public List<StatInfo> getCurrentList() {
        return new ArrayList<>(mItems);
    }

    public int getSortColumnSelected() { return mSortColumnSelected; }

    public void setShowHeader(boolean flag) { mShowHeader = flag; }

    public void setShowValue(boolean flag) { mShowValue = flag; }
    public void setBubbleMode(boolean flag) { mBubbleMode = flag;}
    public void setMatchColumnForHighlight(boolean flag) { matchColumnForHighlight = flag; }

    public void setStatNameHeightDp(int height) { mStatNameHeightDp = height; }

    public void setStatValueHeightDp(float height) { mStatValueHeightDp = height; }

    public void setTotalHeightDp(int height) { mTotalHeightDp = height; }

    /**
     * All five arguments are colour resource ids resolved immediately; passing 0 stores 0 for that
     * level instead of resolving it.
     */
    public void setColors(int veryBad, int bad, int good, int veryGood, int neutral) {
        if (veryBad != 0) {
            mLoadedVeryBadColor = mContext.getColor(veryBad);
        } else {
            mLoadedVeryBadColor = 0;
        }
        if (bad != 0) {
            mLoadedBadColor = mContext.getColor(bad);
        } else {
            mLoadedBadColor = 0;
        }
        if (neutral != 0) {
            mLoadedNeutralColor = mContext.getColor(neutral);
        } else {
            mLoadedNeutralColor = 0;
        }
        if (good != 0) {
            mLoadedGoodColor = mContext.getColor(good);
        } else {
            mLoadedGoodColor = 0;
        }
        if (veryGood != 0) {
            mLoadedVeryGoodColor = mContext.getColor(veryGood);
        } else {
            mLoadedVeryGoodColor = 0;
        }
    }

    /**
     * A null rating, None and any value without its own case all give 0.
     */
    private int getRatingColor(RankColoringEnum rating) {
        if (rating != null) {
            switch(rating) {
                case VeryGood:
                    return mLoadedVeryGoodColor;
                case Good:
                    return mLoadedGoodColor;
                case Neutral:
                    return mLoadedNeutralColor;
                case Bad:
                    return mLoadedBadColor;
                case VeryBad:
                    return mLoadedVeryBadColor;
                default:
                case None:
                    return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * The argument is a colour resource id; 0 sets opaque white.
     */
    public void setBackgroundOverrideColor(int color) {
        mBackgroundOverrideColor = color != 0 ? mContext.getColor(color) : 0xFFFFFFFF;
    }

    /**
     * Raised from a row tap with the bound item's stat type, salaryId, both sort modes, column
     * index and stat name.
     */
    public interface StackHeadAdapterEventsCallback {
        void onHeadTapped(StatInfo.StatType key, int mSalaryId, PlayerDatabase.PlayerSortMode sortMode, PropSortMode propSortMode, int colSelected, String mTitle);
    }

    /**
     * findViewById gives null for any id absent from the inflated layout; the adapter checks
     * llSelectedOutline, vSpacer and the separators for null before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvStatVal;
        TextView tvStatName;
        LinearLayout llImgContent;
        TextView tvStatValImg;
        ImageView ivStatVal;

        LinearLayout llStarContent;
        ImageView ivStar1;
        ImageView ivStar2;
        ImageView ivStar3;
        ImageView ivStar4;
        ImageView ivStar5;

        CombinedChart miniCombinedChart;
        PieChart miniPieChart;
        LinearLayout llBackground;
        LinearLayout llSelectedOutline;
        ImageView ivDir;

        View vSpacer;

        View vSeparatorRight;
        View vSeparatorLeft;
        FrameLayout llBetweenSeparators;

        /**
         * Set on every full and partial bind, and read by the click listener and the chart and
         * highlight helpers.
         */
        StatInfo statInfo;
        public ViewHolder(View itemView) {
            super(itemView);
            tvStatVal = itemView.findViewById(R.id.tvStatVal);
            tvStatName = itemView.findViewById(R.id.tvStatName);
            llImgContent = itemView.findViewById(R.id.llImgContent);
            tvStatValImg = itemView.findViewById(R.id.tvStatValImg);
            ivStatVal = itemView.findViewById(R.id.ivStatVal);

            llStarContent = itemView.findViewById(R.id.llStarContent);
            ivStar1 = itemView.findViewById(R.id.ivStar1);
            ivStar2 = itemView.findViewById(R.id.ivStar2);
            ivStar3 = itemView.findViewById(R.id.ivStar3);
            ivStar4 = itemView.findViewById(R.id.ivStar4);
            ivStar5 = itemView.findViewById(R.id.ivStar5);

            miniCombinedChart = itemView.findViewById(R.id.miniCombinedChart);
            miniPieChart = itemView.findViewById(R.id.miniPieChart);
            llBackground = itemView.findViewById(R.id.llBackground);
            llSelectedOutline = itemView.findViewById(R.id.llSelectedOutline);
            ivDir = itemView.findViewById(R.id.ivDir);
            vSpacer = itemView.findViewById(R.id.vSpacer);
            vSeparatorRight = itemView.findViewById(R.id.vSeparatorRight);
            vSeparatorLeft = itemView.findViewById(R.id.vSeparatorLeft);
            llBetweenSeparators = itemView.findViewById(R.id.llBetweenSeparators);
        }
    }


}
