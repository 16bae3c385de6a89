/*
 * Feeds promotional banners to a RecyclerView and forwards taps on a banner's image or dismiss
 * control to a BannerSelectedInterface. updateDataSet stores the list and bannerCount, and
 * onBindViewHolder maps each position onto that list. It loads the banner image with Picasso from
 * a local resource or a URL. Banners with Target 2 get a members-only note when the stored user
 * profile is not subscribed. The two private helpers build local-resource banners, one of them
 * first checking the shown-banners table and a games-played threshold.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownDao;
import com.nortaza.dailyfantasyshared.db.PromoBannerShownEntity;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.PromotionBannerJson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter which wraps list of promotional banners
 */
public class PromoBannerAdapter extends RecyclerView.Adapter<PromoBannerAdapter.ViewHolder> {
    /**
     * Held by reference from updateDataSet, so outside changes to that list show up on the next
     * bind.
     */
    private List<PromotionBannerJson> mList = new ArrayList<>();
    private Context mContext = null;
    /**
     * Number of banners, set by updateDataSet; binding does nothing while it is zero or less.
     */
    public int bannerCount = 0;
    public interface BannerSelectedInterface {
        void onBannerSelected(PromotionBannerJson promo);
        void onDismissBanners();
    }
    private BannerSelectedInterface mCallback = null;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The context comes from the parent at creation, so it stays null until the first holder
        // is made.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_promobanner, parent, false);
        final ViewHolder vh = new ViewHolder(view);
        vh.promoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vh.promo is filled in at bind time, so the tap reports whichever banner the
                // holder currently shows.
                if(mCallback != null)
                    mCallback.onBannerSelected(vh.promo);
            }
        });
        vh.vDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback != null)
                    mCallback.onDismissBanners();
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        try {
            if(mList == null || bannerCount <= 0)
                return;

            // The modulo keeps the index inside the list. With 5 banners, position 3 maps to 3,
            // and position 7 would map to 2.
            holder.promo = mList.get(position % bannerCount);
            // A local resource id wins over ImageUrl; with neither, the image view keeps whatever
            // a recycled holder last loaded.
            if (holder.promo.LocalResourceId > 0) {
                Picasso.get().load(holder.promo.LocalResourceId).into(holder.promoImage);
            } else if (holder.promo.ImageUrl != null && holder.promo.ImageUrl.length() > 0) {
                Picasso.get().load(holder.promo.ImageUrl).into(holder.promoImage);
            }
            String description = holder.promo.Description;
            // The members-only note is added only when a profile exists and is not subscribed;
            // with no profile the plain description is shown.
            if(holder.promo.Target == 2) {
                NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
                if (profile != null) {
                    if (profile.isSubscribed() == false) {
                        description += " (Members Only Content)";
                    }
                }
            }
            holder.tvDescription.setText(description);

            holder.tvTitle.setText(holder.promo.Name);
        }
        catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {
        if(mList != null)
            return mList.size();
        return 0;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView promoImage;
        TextView tvTitle;
        TextView tvDescription;
        PromotionBannerJson promo;
        View vDismiss;

        public ViewHolder(View view) {
            super(view);
            promoImage = (ImageView) view.findViewById(R.id.ivPromoImage);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            vDismiss = view.findViewById(R.id.vDismiss);
        }
    }

    /**
     * Builds a banner from a local drawable that cannot be tapped away and appends it to promos.
     */
    private void InsertBanner(List<PromotionBannerJson> promos, int resId, int deepLink) {
        PromotionBannerJson banner = new PromotionBannerJson();
        banner.LocalResourceId = resId;
        banner.TapToDismiss = false;
        banner.DeepLink = deepLink;
        promos.add(banner);
    }
    /**
     * Appends a local-resource banner only if it passes two checks. The shown-banners table is
     * consulted only for tap-to-dismiss banners, and a missing row counts as visible.
     */
    private void InsertBannerIfAble(PromoBannerShownDao bannersShownDb, List<PromotionBannerJson> promos, int resId, boolean tapToDismiss, int nGamesPlayed, int gamesPlayedBeforeShowing, int deepLink) {
        PromoBannerShownEntity entity = null;
        if(tapToDismiss)
            entity = bannersShownDb.getFromResId(resId);

        PromotionBannerJson banner = null;
        if(entity == null || entity.Visible) {
            // A threshold of 0 or less always shows the banner; otherwise it shows only while
            // nGamesPlayed is below the threshold, so a threshold of 5 shows at 3 games played but
            // not at 5.
            if(gamesPlayedBeforeShowing <= 0 || (gamesPlayedBeforeShowing > 0 && gamesPlayedBeforeShowing > nGamesPlayed)) {
                banner = new PromotionBannerJson();
            }
        }

        if(banner != null) {
            banner.LocalResourceId = resId;
            banner.TapToDismiss = tapToDismiss;
            banner.DeepLink = deepLink;
            promos.add(banner);
        }
    }

    public void updateDataSet(List<PromotionBannerJson> promos) {
        List<PromotionBannerJson> items = promos;
        mList = items;
        NorbeVikUserProfileJson profile = PlayerDatabase.getInstance().getUserProfile();
        boolean isSubscribed = profile == null ? false:profile.isSubscribed();
        int nListCnt = mList != null ? mList.size() : 0;
        if(promos != null) {
            // Matches the list size, so the modulo in onBindViewHolder agrees with getItemCount.
            bannerCount = promos.size();
        }
        else
            bannerCount = 0;
        notifyDataSetChanged();
    }
    public void setOnBannerSelected(BannerSelectedInterface callback) {
        mCallback = callback;
    }
}
