/*
 * Lists the tasks of a conversion campaign in a RecyclerView as a three-column table of task,
 * reward and the user's status. The constructor keeps only the campaign's incentives that apply to
 * the user's subscription state, and these fix the rows. Row 0 is a fixed header, and row n shows
 * the incentive at index n - 1. setIncentives can supply the user's progress events later; each
 * row looks up its event by incentive id and shows a waiting status until one matches. The
 * progress list is guarded by its own monitor in both the setter and the lookup.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.AppConversionEventJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionCampaignJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionRewardIncentiveJson;
import com.nortaza.dailyfantasyshared.webapi.ConversionRewards.ConversionTargetEnum;

import java.util.ArrayList;
import java.util.List;

public class CampaignIncentiveAdapter extends RecyclerView.Adapter<CampaignIncentiveAdapter.ViewHolder> {

    private ConversionCampaignJson mCampaign = null;
    /**
     * Only cleared and refilled, never reassigned, so synchronizing on it always uses the same
     * monitor.
     */
    private List<AppConversionEventJson> mUserIncentives = new ArrayList<>();
    /**
     * Filled once by the constructor; each entry is one table row below the header.
     */
    private List<ConversionRewardIncentiveJson> mRewards = new ArrayList<>();

    public CampaignIncentiveAdapter(ConversionCampaignJson campaign, boolean isSignedIn, boolean hasPaidSub) {
        mCampaign = campaign;
        // A null campaign leaves no rewards, so only the header row is shown.
        if (campaign != null) {
            for (ConversionRewardIncentiveJson incentive : campaign.Incentives) {
                ConversionTargetEnum target = incentive.getConversionTarget();
                // Drops incentives meant for the other group: with a paid subscription,
                // NonPaidSubscribers targets are skipped; without one, PaidSubscribersOnly targets
                // are skipped. Every other target is kept in both cases.
                if (!(hasPaidSub && target == ConversionTargetEnum.NonPaidSubscribers || !hasPaidSub && target == ConversionTargetEnum.PaidSubscribersOnly)) {
                    mRewards.add(incentive);
                }
            }

        }
    }

    public void setIncentives(List<AppConversionEventJson> userStatus) {
        // Clearing and refilling under the lock means a concurrent findUserIncentive sees the old
        // list or the new one, never a half-filled one; a null or empty argument leaves the list
        // empty.
        synchronized (mUserIncentives) {
            mUserIncentives.clear();
            if (userStatus != null && userStatus.size() > 0) {
                mUserIncentives.addAll(userStatus);
            }
        }
        // Rebinding every row lets the status cells pick up the new events.
        notifyDataSetChanged();
    }

    private ViewHolder getViewHolder(View v) {
        if (v == null) {
            return null;
        }

        Object tag = v.getTag();
        if (tag != null && tag instanceof BlockedUsersRecyclerAdapter.ViewHolder) {
            return (ViewHolder) tag;
        }

        ViewParent parent = v.getParent();
        if (parent instanceof View) {
            v = (View) parent;
            return getViewHolder(v);
        }
        return null;
    }

    /**
     * Searches linearly and returns the first event with the given id, or null when none has
     * arrived; null makes the row show its waiting text.
     */
    private AppConversionEventJson findUserIncentive(int id) {
        synchronized (mUserIncentives) {
            for (AppConversionEventJson event : mUserIncentives) {
                if (event.IncentiveId == id) {
                    return event;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        try {

            Resources res = viewHolder.itemView.getResources();
            // header row
            if (position == 0) {
                // Both branches set size, background, color and border visibility because holders
                // are recycled: a row once bound as the header would otherwise keep header
                // styling.
                viewHolder.tvTask.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                viewHolder.tvTask.setBackgroundResource(R.color.fscLineStar_gray8);
                viewHolder.tvTask.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));

                viewHolder.tvReward.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                viewHolder.tvReward.setBackgroundResource(R.color.fscLineStar_gray6);
                viewHolder.tvReward.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));

                viewHolder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                viewHolder.tvStatus.setBackgroundResource(R.color.fscLineStar_gray8);
                viewHolder.tvStatus.setTextColor(res.getColor(UtilityHelper.getColor1ResourceId(viewHolder.itemView.getContext())));

                viewHolder.tvTask.setText("Task");
                viewHolder.tvReward.setText("Reward");
                viewHolder.tvStatus.setText("Status");
                viewHolder.viewBorderBig.setVisibility(View.VISIBLE);
                viewHolder.viewBorderSmall.setVisibility(View.GONE);

            } else {

                // Positions are offset by one for the header, so position 1 shows mRewards.get(0).
                ConversionRewardIncentiveJson rewardTask = mRewards.get(position - 1);
                AppConversionEventJson status = findUserIncentive(rewardTask.IncentiveId);

                viewHolder.viewBorderBig.setVisibility(View.GONE);
                viewHolder.viewBorderSmall.setVisibility(View.VISIBLE);

                viewHolder.tvTask.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                viewHolder.tvTask.setBackgroundResource(R.color.fscLineStar_gray1);
                viewHolder.tvTask.setTextColor(res.getColor(R.color.fscLineStar_gray8));

                viewHolder.tvReward.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                viewHolder.tvReward.setBackgroundResource(R.color.fscLineStar_gray0);
                viewHolder.tvReward.setTextColor(res.getColor(R.color.fscLineStar_gray8));

                viewHolder.tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                viewHolder.tvStatus.setBackgroundResource(R.color.fscLineStar_gray1);
                viewHolder.tvStatus.setTextColor(res.getColor(R.color.fscLineStar_gray8));

                viewHolder.tvTask.setText(rewardTask.Description);
                // %d needs IncentiveValue to be an integral type; a mismatch throws, and the catch
                // below reports it.
                viewHolder.tvReward.setText(String.format("%d Hours LineStar Premium", rewardTask.IncentiveValue));

                if (status != null) {
                    switch (status.getStatus()) {
                        case None:
                            viewHolder.tvStatus.setText("Not Completed");
                            viewHolder.tvStatus.setTextColor(res.getColor(R.color.fscLineStar_green));
                            break;
                        case Awarded:
                            // The award time is shown in its string form, unformatted.
                            viewHolder.tvStatus.setText(String.format("Awarded: %s", status.TimeAwardedUtc));
                            viewHolder.tvStatus.setTextColor(res.getColor(R.color.fscLineStar_blue));
                            break;
                        case Qualified:
                            viewHolder.tvStatus.setText("Completed - Claim Below");
                            viewHolder.tvStatus.setTextColor(res.getColor(R.color.fscLineStar_orange));
                            break;
                    }
                } else {
                    // No event for this incentive has arrived yet, for example before
                    // setIncentives first supplies any.
                    viewHolder.tvStatus.setText("Checking...");
                    viewHolder.tvStatus.setTextColor(res.getColor(R.color.fscLineStar_gray6));
                }
            }

            // Tags the row view with its holder so code that holds only the view can get back to
            // it.
            viewHolder.itemView.setTag(viewHolder);

        } catch (Exception exc) {
            // A failure while binding is reported here, and the row keeps whatever was set before
            // the exception.
            UtilityHelper.report(exc);
        }

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_incentiveitem, viewGroup, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Return the size of your dataset plus the header row (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mRewards.size() + 1;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Package-private, so the enclosing adapter reads the cells directly.
         */
        TextView tvTask, tvReward, tvStatus;
        View viewBorderBig, viewBorderSmall;

        public ViewHolder(View v) {
            super(v);
            tvTask = (TextView) v.findViewById(R.id.tvTask);
            tvReward = (TextView) v.findViewById(R.id.tvReward);
            tvStatus = (TextView) v.findViewById(R.id.tvStatus);
            viewBorderBig = v.findViewById(R.id.viewBorderBig);
            viewBorderSmall = v.findViewById(R.id.viewBorderSmall);
        }
    }
}
