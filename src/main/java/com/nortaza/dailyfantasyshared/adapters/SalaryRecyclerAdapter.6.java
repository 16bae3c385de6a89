package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.Lineup;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryAlertItem;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.StatInfo;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.PlayerSalaryVariantJson;
import com.nortaza.dailyfantasyshared.webapi.Props.SportPropAvailabilityStatusEnum;
import com.nortaza.dailyfantasyshared.webapi.SlateJson;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds SalaryInfo rows, routing each holder to a setup method by its view type; footer rows and
 * type 3 are left unbound.
 */
public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter {
    /**
     * These view type codes reappear as bare literals in the onBindViewHolder switch (102, 219,
     * 999), so a change here must be made there too.
     */
    public static int getAdvancedView() {
        return 102;
    }
    public static int getClassicView() {
        return 219;
    }
    public static int getQuickView() {
        return 999;
    }
    /**
     * Only the value 2 is tested, in setupMainHolder, where it turns on the shadow height
     * adjustment.
     */
    public int salaryView = 0;
    boolean isInnerAdapter = false;
    protected List<SalaryInfo> mExpandedQuickStatItems = new ArrayList<>();
    private Context mContext = null;
    private boolean mIsSingleDisplayAdapter = false;
    private Lineup mLineupBuilder = null;
    private SalaryItemClickedCallback mCallback = null;
    private int currentMaxAlertWidth = 0;
    private int mColorPrimary = 0;
    private int mColorPrimaryAlt = 0;
    private int mColorLiked = 0;
    private int mColorLocked = 0;
    private Drawable mPlayerDrawable = null;
    private Drawable mPlayerDrawableAlt = null;
    private Drawable mTeamDrawable = null;
    private Drawable mTeamDrawableAlt = null;
    private int mAlertSize = 12;
    private SportPeriod mPeriod = null;

    public interface SalaryItemClickedCallback {
        void onItemClicked(int id, SalaryInfo salaryInfo);
        void onStatRecyclerViewCreated(RecyclerView r);
        void onStatsPopulated(List<StatInfo> statList);
        void onSalaryItemRemoved();
        void onSalaryItemAdded(SalaryInfo salaryInfo);
    }

    /**
     * Both premium labels open the purchase screen with the adapter's context, so mContext must be
     * set before a footer is clicked.
     */
    public class ViewHolderFooter extends RecyclerView.ViewHolder  {
        public LinearLayout llFooter;
        public TextView tvPremium;
        public TextView tvPremium2;

        public ViewHolderFooter(View v) {
            super(v);
            llFooter = (LinearLayout) v.findViewById(R.id.llPremium);
            tvPremium = (TextView) v.findViewById(R.id.tvPremium);
            tvPremium2 = (TextView) v.findViewById(R.id.tvPremium2);
            tvPremium.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });

            tvPremium2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.gotoPurchaseActivity(mContext);
                }
            });
        }
    }

    /**
     * Full row bind that also fills the horizontal stat list and syncs its scroll position with
     * the other rows.
     */
    private void setupAdvancedHolder(final PlayerGenericViewHolder viewHolder, int position) {
        final SalaryInfo salaryInfo = getItem(position);
        // A period set on the adapter takes precedence over the database's selected period.
        SportPeriod period = mPeriod;
        if (period == null)
            period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson selectedSlate = null;
        if (period != null) {
            selectedSlate = period.getSelectedSlate();
        }
        final boolean inTieredMode = selectedSlate != null && selectedSlate.getIsTieredMode();
        viewHolder.rowIndex = position;
        viewHolder.salaryInfo = salaryInfo;
        PlayerSalaryVariantJson variant = salaryInfo.getActiveVariant();
        // The active variant may belong to another slate. When its mode or id differs from the
        // selected slate, the variant is looked up again by salary id. period is non-null here
        // because selectedSlate was only set from it.
        if (selectedSlate != null && variant != null)
            if (variant.SlateMode != selectedSlate.Mode || variant.SlateId != selectedSlate.mId)
                 variant = period.findVariantFromSalaryIdAndSlate(selectedSlate.mId, salaryInfo.getSalaryId());

        updateFirstLine(viewHolder.salaryInfo, viewHolder.tvName, viewHolder.ivNews, viewHolder.ivStarter, viewHolder.tvOrder, viewHolder.tvFirstExtra, viewHolder.tvPosition);
        updateSecondLine(viewHolder.salaryInfo, variant, inTieredMode, viewHolder.tvPlayerThirdLine);
        updateThirdLine(viewHolder.salaryInfo, viewHolder.tvThirdExtra, viewHolder.llLikeContent, viewHolder.llChatContent, viewHolder.tvLikeContent, viewHolder.tvChatContent, viewHolder.lvPlayerAlerts,viewHolder.ivLikeContent, viewHolder.ivChatContent);
        updateRightSideText(viewHolder.salaryInfo, viewHolder.tvProjText, viewHolder.ivPerformanceAlt, viewHolder.tvRightThird, viewHolder.ivPerformance, viewHolder.tvRightAlt);
        updateLeftSide(viewHolder.salaryInfo, viewHolder.llHeadshot, viewHolder.vPlayerBackground, viewHolder.ivPlayerImg, viewHolder.vTeamImgBackground, viewHolder.ivTeamImg, viewHolder.tvSalary, position, variant, inTieredMode);

        viewHolder.recyclerHorizontalStats.setVisibility(View.VISIBLE);

        // A selected advanced sort mode switches the row to the advanced stat list. The sort
        // column is set before the items so they are laid out under it.
        boolean isAdvancedView = PlayerDatabase.getInstance().getSelectedAdvancedSortMode() != null;

        if (isAdvancedView) {
                viewHolder.mStatAdapter.setSortColumnSelected(PlayerDatabase.getInstance().getSelectedAdvancedSortModeCol(), false);
                List<StatInfo> advList = getAdvancedStatList(salaryInfo);
                viewHolder.mStatAdapter.setItemsUpdated(advList, PlayerDatabase.getInstance().getSortMode(),0);
        }
        else {
            List<StatInfo> statList = salaryInfo.getStatInfoList();
            viewHolder.mStatAdapter.setItemsUpdated(statList, PlayerDatabase.getInstance().getSortMode(),0);
            if (mIsSingleDisplayAdapter) {
                // The list is handed to the callback first and then set again, so any change the
                // callback makes to it reaches the stat adapter.
                if (mCallback != null) {
                    mCallback.onStatsPopulated(statList);
                    viewHolder.mStatAdapter.setItemsUpdated(statList,PlayerDatabase.getInstance().getSortMode(), 0);
                }
            }
        }

        // restore the shared horizontal scroll position, or capture it from the first bound row
        if (state != null) {
            viewHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
        }
        else {
            state = viewHolder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
        }


        // Locked beats liked. The inner background is cleared to 0 (fully transparent) so the
        // outer color shows through.
        if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.isPlayerLineupLocked()) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLocked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        else if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.getPlayerLove()) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLiked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        else {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorPrimary);
            viewHolder.llBackgroundInner.setBackgroundColor(mColorPrimary);
        }


        if (viewHolder.vShadowExclude != null && mIsSingleDisplayAdapter) {

            // In the single display adapter the exclude shadow shows only when getLockedMaxExp()
            // is 0 and the player is neither liked nor lineup-locked. Otherwise it follows the
            // hate flag.
            boolean vis = salaryInfo.getLockedMaxExp() == 0;
            boolean isLiked = salaryInfo.getPlayerLove();
            boolean isAvailable = salaryInfo.isPlayerLineupLocked();

            viewHolder.vShadowExclude.setVisibility(!vis || isLiked || isAvailable ? View.GONE : View.VISIBLE);
        }
        else if (viewHolder.vShadowExclude != null) {
            viewHolder.vShadowExclude.setVisibility(!salaryInfo.getPlayerHate() ? View.GONE : View.VISIBLE);
        }
    }

    private void setupSimpleHolder(final PlayerGenericViewHolder viewHolder, int position) {
        final SalaryInfo salaryInfo = getItem(position);

        viewHolder.rowIndex = position;
        viewHolder.salaryInfo = salaryInfo;

        if (viewHolder.vShadowExclude != null && mIsSingleDisplayAdapter) {
            boolean vis = salaryInfo.getLockedMaxExp() == 0;
            boolean isLiked = salaryInfo.getPlayerLove();
            boolean isAvailable = salaryInfo.isPlayerLineupLocked();
            viewHolder.vShadowExclude.setVisibility(vis && !isLiked && !isAvailable ? View.VISIBLE : View.GONE);
        }
        else if (viewHolder.vShadowExclude != null) {
            viewHolder.vShadowExclude.setVisibility(salaryInfo.getPlayerHate() ? View.VISIBLE : View.GONE);
        }


        // Striping applies only to odd positions while hideScrollingStats() is true; position 3
        // gets the alt colors, position 4 does not. This must run before the locked/liked
        // overrides below, which replace these colors.
        viewHolder.llBackgroundOuter.setBackgroundColor(position % 2 != 0 && hideScrollingStats() ? mColorPrimaryAlt : mColorPrimary);
        viewHolder.llBackgroundInner.setBackgroundColor(position % 2 != 0 && hideScrollingStats() ? mColorPrimaryAlt : mColorPrimary);
        viewHolder.vPlayerBackground.setBackground(position % 2 != 0 && hideScrollingStats() ? mPlayerDrawableAlt : mPlayerDrawable);
        viewHolder.vTeamImgBackground.setBackground(position % 2 != 0 && hideScrollingStats() ? mTeamDrawableAlt : mTeamDrawable);

        if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.isPlayerLineupLocked()) {
                viewHolder.llBackgroundOuter.setBackgroundColor(mColorLocked);
                viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        else if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.getPlayerLove()) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLiked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }

        SportPeriod period = mPeriod;
        if (period == null)
            period = PlayerDatabase.getInstance().getSelectedPeriod();
        SlateJson selectedSlate = null;
        if (period != null)
            selectedSlate = period.getSelectedSlate();
        salaryInfo.populateLineupNumber();
        PlayerSalaryVariantJson variant = salaryInfo.getActiveVariant();
        if (selectedSlate != null && variant != null)
            if (variant.SlateMode != selectedSlate.Mode || variant.SlateId != selectedSlate.mId)
                variant = period.findVariantFromSalaryIdAndSlate(selectedSlate.mId, salaryInfo.getSalaryId());
        final boolean inTieredMode = selectedSlate != null && selectedSlate.getIsTieredMode();

        updateFirstLine(viewHolder.salaryInfo, viewHolder.tvName, viewHolder.ivNews, viewHolder.ivStarter, viewHolder.tvOrder, viewHolder.tvFirstExtra, viewHolder.tvPosition);
        updateSecondLine(viewHolder.salaryInfo, variant, inTieredMode, viewHolder.tvPlayerThirdLine);
        updateThirdLine(viewHolder.salaryInfo, viewHolder.tvThirdExtra, viewHolder.llLikeContent, viewHolder.llChatContent, viewHolder.tvLikeContent, viewHolder.tvChatContent, viewHolder.lvPlayerAlerts, viewHolder.ivLikeContent, viewHolder.ivChatContent);
        updateRightSideText(viewHolder.salaryInfo, viewHolder.tvProjText, viewHolder.ivPerformanceAlt, viewHolder.tvRightThird, viewHolder.ivPerformance, viewHolder.tvRightAlt);
        updateLeftSide(viewHolder.salaryInfo, viewHolder.llHeadshot, viewHolder.vPlayerBackground, viewHolder.ivPlayerImg, viewHolder.vTeamImgBackground, viewHolder.ivTeamImg, viewHolder.tvSalary, position, variant, inTieredMode);
    }

    public void setupMainHolder(final PlayerGenericViewHolder viewHolder, int position) {
        final SalaryInfo salaryInfo = getItem(position);

        viewHolder.rowIndex = position;
        viewHolder.salaryInfo = salaryInfo;

        if (viewHolder.vShadowExclude != null && mIsSingleDisplayAdapter) {
            boolean vis = salaryInfo.getLockedMaxExp() == 0;
            boolean isLiked = salaryInfo.getPlayerLove();
            boolean isAvailable = salaryInfo.isPlayerLineupLocked();
            viewHolder.vShadowExclude.setVisibility(vis && !isLiked && !isAvailable ? View.VISIBLE : View.GONE);
        }
        else if (viewHolder.vShadowExclude != null) {
            viewHolder.vShadowExclude.setVisibility(salaryInfo.getPlayerHate() ? View.VISIBLE : View.GONE);
        }

            viewHolder.llBackgroundOuter.setBackgroundColor(position % 2 != 0 && hideScrollingStats() ? mColorPrimaryAlt : mColorPrimary);
            viewHolder.llBackgroundInner.setBackgroundColor(position % 2 != 0 && hideScrollingStats() ? mColorPrimaryAlt : mColorPrimary);
            viewHolder.vPlayerBackground.setBackground(position % 2 != 0 && hideScrollingStats() ? mPlayerDrawableAlt : mPlayerDrawable);
            viewHolder.vTeamImgBackground.setBackground(position % 2 != 0 && hideScrollingStats() ? mTeamDrawableAlt : mTeamDrawable);

        if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.isPlayerLineupLocked()) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLocked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        else if (viewHolder.salaryInfo != null && viewHolder.salaryInfo.getPlayerLove() && mLineupBuilder == null) {
            viewHolder.llBackgroundOuter.setBackgroundColor(mColorLiked);
            viewHolder.llBackgroundInner.setBackgroundColor(0);
        }
        if (salaryInfo.getLocked()) {
            if (!mIsSingleDisplayAdapter && viewHolder.llSubRequired != null)
                viewHolder.llSubRequired.setVisibility(View.VISIBLE);
        } else if (viewHolder.llSubRequired != null)
            viewHolder.llSubRequired.setVisibility(View.GONE);

        populateGenericData(viewHolder);

        // The height is set in both branches on every bind, so a recycled holder never keeps the
        // 92dp expanded height for a collapsed item. The cast assumes vShadowExclude sits in a
        // FrameLayout.
        if (salaryView == 2 && viewHolder.vShadowExclude != null) {
            if (mExpandedQuickStatItems.contains(salaryInfo)) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.vShadowExclude.getLayoutParams();
                params.height = (int) UtilityHelper.convertDpToPixel(92, mContext);
                viewHolder.vShadowExclude.setLayoutParams(params);
            }
            else  {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewHolder.vShadowExclude.getLayoutParams();
                params.height = (int) UtilityHelper.convertDpToPixel(55, mContext);
                viewHolder.vShadowExclude.setLayoutParams(params);
            }
        }

        // restore the shared horizontal scroll position, or capture it from the first bound row
        if (state != null) {
            viewHolder.recyclerHorizontalStats.getLayoutManager().onRestoreInstanceState(state);
        }
        else {
            state = viewHolder.recyclerHorizontalStats.getLayoutManager().onSaveInstanceState();
        }


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception during binding is reported and swallowed. The row then keeps whatever the
        // recycled holder last showed.
        try {
            int holdertype = holder.getItemViewType();

            // Returns before the cast below, which would fail for a footer holder.
            if (holdertype == 3 || holder instanceof ViewHolderFooter) {
                return;
            }
            else {
                PlayerGenericViewHolder viewHolder = (PlayerGenericViewHolder) holder;
                // Inner adapters always use the quick view binding, whatever the item's own type.
                if (isInnerAdapter) holdertype = getQuickView();

                switch (holdertype) {
                    case 102:
                        setupAdvancedHolder(viewHolder, position);
                        break;
                    case 219:
                        setupSimpleHolder(viewHolder, position);
                        break;
                    case 681:
                        setupMainHolder(viewHolder, position);
                        // Types 681, 622 and 349 cast the holder to ViewHolderBuilder. A holder of
                        // another class throws here and ends up in the catch.
                        setupBuilderHolder((ViewHolderBuilder) holder, position);
                        break;
                    case 622:
                        setupSimpleHolder(viewHolder, position);
                        setupBuilderHolder((ViewHolderBuilder) holder, position);
                        break;
                    case 999:
                        setupMainHolder(viewHolder, position);
                        break;
                    case 349:
                        setupAdvancedHolder(viewHolder, position);
                        setupBuilderHolder((ViewHolderBuilder) holder, position);
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e) {
            UtilityHelper.report(e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        SportPropAvailabilityStatusEnum availability = SportPropAvailabilityStatusEnum.None;
        // With no payloads, the superclass does a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder,position, payloads);
            return;
        }

        // Only the first payload is read, and it must be a Bundle; any other object throws here,
        // outside a try. propScrollingStats and propGameStatusChange act as flags: only the
        // presence of the key counts, not its value.
        Bundle o = (Bundle) payloads.get(0);
        int overCount = 0;
        int underCount = 0;
        boolean scrollingStats = false;
        boolean gameStatusChange = false;
        for (String key : o.keySet()) {
            if (key.equals("propAvailability")) {
                availability = (SportPropAvailabilityStatusEnum) o.getSerializable(key);
            }
            if (key.equals("propOverCount")) {
                overCount = o.getInt(key);
            }
            if (key.equals("propUnderCount")) {
                underCount = o.getInt(key);
            }
            if (key.equals("propScrollingStats")) {
                scrollingStats = true;
            }
            if (key.equals("propGameStatusChange")) {
                gameStatusChange = true;
            }
        }
    }

    /**
     * mContext must be an Activity. Otherwise the cast fails, the exception is ignored, and
     * mAlertSize stays as it was.
     */
    public void checkShrinkNameStatus() {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            if (width < 800)
                mAlertSize = 12;
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Returns the width this alert used, in pixels. It is 0 when the alert has no image (resource
     * id 0 or less) or when the icon did not fit.
     */
    private int addAlertImages(SalaryAlertItem ai, LinearLayout llParent, SalaryInfo salaryInfo, boolean isQuickview, int spaceused, int index) {
        int imgWidth = 0;
        int image = ai.getAlert().getImageResourceId(salaryInfo.getInjuryStatus());
        if (image > 0) {
            String strRight = "";
            if (isQuickview) {
                strRight = ai.getTextNextToIcon();
            }
            imgWidth += addImageToLayout(llParent, image, index,  spaceused);
        }
        return imgWidth;
    }



    /**
     * Reuses an existing ImageView child at index rather than adding one. It returns 0 when there
     * is no child there.
     */
    private int addImageToLayout(LinearLayout llParent, int imageresource, int index, int runningWidth) {
        int width = (int) UtilityHelper.convertDpToPixel(14, mContext);
        int imgWidth = 0;
        if (index >= llParent.getChildCount())
            return 0;
        ImageView iv = (ImageView) llParent.getChildAt(index);
        iv.setImageResource(imageresource);
        // Each icon takes 14dp. If that is 28 px and currentMaxAlertWidth is 100, a runningWidth
        // of 72 gives 100 and the icon is hidden, while 71 gives 99 and it is shown.
        if (currentMaxAlertWidth <= runningWidth + width) {
            iv.setVisibility(View.GONE);
            return 0;
        }
        else {
            iv.setVisibility(View.VISIBLE);
        }
        imgWidth = width;
        imgWidth += 0;
        return imgWidth;
    }

}
