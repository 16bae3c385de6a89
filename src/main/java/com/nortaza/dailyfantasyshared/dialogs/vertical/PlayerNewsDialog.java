/*
 * Shows the selected period's news items in a searchable list inside a bottom sheet. Each row
 * shows the player matched by the item's PID, then the item's headline, text and time.
 * initializeAndDisplay copies the period's news into allNews once and attaches newsAdapter, which
 * reads shownNews directly. Each search rebuilds shownNews from allNews and notifies the adapter.
 * Binding and filtering both look the player up again through sportPeriod, so sportPeriod must be
 * set before either runs. A tap on a row with a matched player opens that player's sheet.
 */
package com.nortaza.dailyfantasyshared.dialogs.vertical;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.DialogObject;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportPeriod;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.CustomBottomSheet;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.ViewHelper;
import com.nortaza.dailyfantasyshared.webapi.NewsItemJson;

import java.util.ArrayList;
import java.util.List;

/**
 * The selected period's player news, in the order received, searchable by player name or
 * headline. Tapping an item opens the player's sheet.
 */
public class PlayerNewsDialog extends CustomBottomSheet {

    SportPeriod sportPeriod = null;
    /**
     * Every news item of the period, in the period's order; filled once and not changed later.
     */
    List<NewsItemJson> allNews = new ArrayList<>();
    /**
     * Items matching the current search, in allNews order; the adapter takes its count and items
     * straight from this list.
     */
    List<NewsItemJson> shownNews = new ArrayList<>();
    RecyclerView rv = null;
    FrameLayout flContent = null;
    View llNoContent = null;

    /**
     * Holder for a row_exposure row used for a news item, which also keeps the player matched at
     * the last bind for the click listener.
     */
    static class NewsHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvName, tvDetail, tvExposure;
        /**
         * Null when the item's PID matches no player of the period; the row then ignores taps.
         */
        SalaryInfo salaryInfo = null;

        NewsHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.ivImg);
            tvName = view.findViewById(R.id.tvName);
            tvDetail = view.findViewById(R.id.tvDetail);
            tvExposure = view.findViewById(R.id.tvExposure);
        }
    }

    /**
     * Keeps no list of its own: its count and items come from shownNews, so it must be notified
     * after every change to that list.
     */
    final RecyclerView.Adapter<NewsHolder> newsAdapter = new RecyclerView.Adapter<NewsHolder>() {
        @NonNull
        @Override
        public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The listener is set once per holder and reads holder.salaryInfo at tap time, so it
            // follows whichever item the holder was last bound to.
            final NewsHolder holder = new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_exposure, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.salaryInfo != null)
                        BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext, holder.salaryInfo);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
            NewsItemJson item = shownNews.get(position);
            Resources res = mContext.getResources();
            // The player is looked up on every bind and kept on the holder; when none is found,
            // the name and position texts are set empty.
            holder.salaryInfo = sportPeriod.findSalaryInfoFromPlayerId(item.PID);
            ViewHelper.populatePlayerImage(holder.salaryInfo, holder.ivImg);
            holder.tvName.setText(holder.salaryInfo != null ? holder.salaryInfo.getName() : "");
            // Position and team abbreviation joined by one space.
            holder.tvExposure.setText(holder.salaryInfo != null ? String.format("%s %s", holder.salaryInfo.getPosition(), holder.salaryInfo.getTeamAbbreviation()) : "");

            // The detail has three parts: the headline followed by a newline, the text, and, when
            // CreatedUtc is set, the time on a line of its own; a missing headline or text becomes
            // an empty string.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            ViewHelper.appendSpannableBoldNonItalic(res, sb, (item.Title != null ? item.Title : "") + "\n", 1.1f, UtilityHelper.getColor1ResourceId(mContext));
            ViewHelper.appendSpannable(res, sb, item.Text != null ? item.Text : "", UtilityHelper.getColor2ResourceId(mContext));
            // Every 'T' in CreatedUtc is replaced by a space before display.
            if (item.CreatedUtc != null)
                ViewHelper.appendSpannable(res, sb, "\n" + item.CreatedUtc.replace('T', ' '), .85f, UtilityHelper.getColor8ResourceId(mContext));
            holder.tvDetail.setText(sb);
        }

        @Override
        public int getItemCount() {
            return shownNews.size();
        }
    };

    public PlayerNewsDialog(Context context) {
        super(context);
    }

    @Override
    public void initializeAndDisplay() {
        sportPeriod = PlayerDatabase.getInstance().getSelectedPeriod();
        // With no period, or a period without news, allNews stays empty and the empty state shows
        // the "no news yet" texts.
        if (sportPeriod != null && sportPeriod.getNews() != null)
            allNews.addAll(sportPeriod.getNews());

        DialogObject dialogObject = getDialogObject();
        dialogObject.setTitle("Player News");
        dialogObject.setTabSection(true);
        dialogObject.setTopButtonsVisible(false);
        dialogObject.setSearch(true);
        dialogObject.setExtraRV(false);

        View baseView = dialogObject.getBaseView();
        flContent = baseView.findViewById(R.id.flContent);
        llNoContent = baseView.findViewById(R.id.llNoContent);
        rv = baseView.findViewById(R.id.recyclerViewAll);
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // The empty-state texts below are chosen only once, because allNews never changes after
        // this point; when news exists, an empty list can only mean that nothing matches the
        // search.
        rv.setAdapter(newsAdapter);
        ((TextView) baseView.findViewById(R.id.tvNoContent1)).setText(allNews.isEmpty() ? "There is no player news for this period yet." : "No news matches your search.");
        ((TextView) baseView.findViewById(R.id.tvNoContent2)).setText(allNews.isEmpty() ? "Check back later, or change the period or sport." : "");

        // A null search before show() fills shownNews with every item and sets the list or
        // empty-state visibility.
        dObjectOnSearchStringProcessed(null);
        show();
    }

    @Override
    public void dObjectOnBeginDeploy() {
        // When the sheet deploys, the content frame takes the full width and a height of
        // mDisplayHeight.
        flContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mDisplayHeight));
    }

    /**
     * Keeps the items whose player name or headline contains the search, ignoring case and accents.
     */
    @Override
    public void dObjectOnSearchStringProcessed(String search) {
        // A null or blank search gives a null filter that keeps every item; otherwise the trimmed
        // text is normalized and upper-cased.
        String filter = search != null && search.trim().length() > 0 ? UtilityHelper.getNormalizedString(search.trim()).toUpperCase() : null;
        shownNews.clear();
        for (NewsItemJson item : allNews) {
            // The player lookup runs for every item on every search.
            SalaryInfo si = sportPeriod.findSalaryInfoFromPlayerId(item.PID);
            // An item matches when either its player's normalized name or its normalized,
            // upper-cased title contains the filter, so an item whose PID matches no player can
            // still match by its title.
            if (filter == null || (si != null && si.getNormalizedName() != null && si.getNormalizedName().contains(filter))
                    || (item.Title != null && UtilityHelper.getNormalizedString(item.Title).toUpperCase().contains(filter)))
                shownNews.add(item);
        }
        // The adapter is notified before the visibility switch, so the list and the empty state
        // agree with the new shownNews.
        newsAdapter.notifyDataSetChanged();
        llNoContent.setVisibility(shownNews.isEmpty() ? View.VISIBLE : View.GONE);
        rv.setVisibility(shownNews.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
