/*
 * Shows navigation items as outlined buttons labelled with their enum name and hands the tapped
 * item to a registered callback. Tapping does not open anything by itself; the callback decides
 * what happens. selectSideDrawerItem separately maps a navigation enum to the activity, web page
 * or dialog it opens, reading URLs from the signed-in user's profile settings.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.NavigationItem;
import com.nortaza.dailyfantasyshared.PlayerDatabase;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.LineStarDialogHelper;
import com.nortaza.dailyfantasyshared.helpers.NavigationHelper;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.DnnFscSettingsEnum;
import com.nortaza.dailyfantasyshared.webapi.NorbeVikUserProfileJson;
import com.nortaza.dailyfantasyshared.webapi.WebRequests;

import java.util.List;

/**
 * Displays navigation items as buttons and opens the screen for a selected item
 */
public class NavItemCategoryRecylcerAdapter extends RecyclerView.Adapter<NavItemCategoryRecylcerAdapter.ViewHolder> {

    /**
     * our custom implementation of a view holder
     * holds views we need to update dynamically as we scroll through our list
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvPositionName;
        LinearLayout llParent;
        public ViewHolder(View itemView) {
            super(itemView);

            tvPositionName = itemView.findViewById(R.id.tvPositionName);
            llParent = itemView.findViewById(R.id.llParent);
        }
    }

    public interface NavItemClickedCallback{
        void onItemClicked(NavigationItem filter);
    }

    /**
     * Held by reference, so outside edits to the list change what is bound.
     */
    private List<NavigationItem> items;
    private int mSelectedFilter = -1;
    private boolean mAllowMultiSelect = false;
    private boolean mAllVisibleAtOnce = false;
    private int mSingleElementSize = 0;
    private NavItemClickedCallback mCallback = null;

    public NavItemCategoryRecylcerAdapter(List<NavigationItem> items){
        this.items = items;
    }

    /**
     * Swaps the list without notifying, so the caller must refresh the view for new items to
     * appear.
     */
    public void setItems(List<NavigationItem> items){
        this.items = items;
    }

    public void setItemClickedCallback(NavItemClickedCallback callback){
        this.mCallback = callback;
    }

    public void setAllowMultiSelected(boolean allow){
        this.mAllowMultiSelect = allow;
    }

    public void setAllVisibleAtOnce(boolean allow){
        this.mAllVisibleAtOnce = allow;
    }

    public void setSingleElementSize(int size){
        this.mSingleElementSize = size;
    }

    public void setSelectedFilter(int filterId){
        this.mSelectedFilter = filterId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // create view layout
        View propView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_propcategoryfilter, parent, false);

        // create a view holder
        ViewHolder propFilterViewHolder = new ViewHolder(propView);

        // One listener per inflated view; it reads the item from the tag set during binding, so a
        // view with no tag is ignored.
        propView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions thrown by the callback are reported here and do not propagate.
                try{
                    NavigationItem selectedFilter = (NavigationItem)v.getTag();

                    if(mCallback != null && selectedFilter != null) {
                        mCallback.onItemClicked(selectedFilter);
                    }

                }catch(Exception ex){
                    UtilityHelper.report(ex);
                }
            }
        });

        return propFilterViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        try{
            // A null list or a bad index throws, the exception is reported, and the recycled view
            // keeps its previous content.
            final NavigationItem filter = items.get(i);

            viewHolder.itemView.setTag(filter);

            Resources resources = viewHolder.itemView.getResources();

            Context context = viewHolder.itemView.getContext();

            // The label defaults to the enum constant's name, or "-" when ItemEnum is null.
            viewHolder.tvPositionName.setText(String.format("%s", filter.ItemEnum == null ? "-" : filter.ItemEnum.name()));

            if(filter.ItemEnum == NavigationItem.NavigationItemEnum.UpdatedNav){

                // UpdatedNav items take their label from the bottom-nav enum's short description
                // instead, again with "-" when it is null.
                viewHolder.tvPositionName.setText(String.format("%s", filter.BottomNavEnum == null ? "-" : filter.BottomNavEnum.getShortDesc()));
            }

            viewHolder.tvPositionName.setTextColor(resources.getColor( UtilityHelper.getColor1ResourceId(context)));

            // reset the button background to the outline
            viewHolder.llParent.getBackground().clearColorFilter();
            // The outline resource is set on every bind, so any background or tint a recycled view
            // carried is replaced.
            viewHolder.llParent.setBackgroundResource(R.drawable.v95_propcategory_outline);

        }catch(Exception ex){
            UtilityHelper.report(ex);
        }
    }

    @Override
    public int getItemCount() {

        // A null list shows as empty instead of failing.
        if(items != null){
            return items.size();
        }
        return 0;

    }

    /**
     * Checks each enum value in turn; a value that matches no branch, or null, does nothing.
     */
    public void selectSideDrawerItem(NavigationItem.NavigationItemEnum navItem, Activity activity){

        if(navItem == NavigationItem.NavigationItemEnum.LineStarMVP){
            NavigationHelper.gotoMVPActivity(activity);

        }else if(navItem == NavigationItem.NavigationItemEnum.RewardSite){
            // Web targets take their URL from a setting on the user profile, so the page opened
            // depends on the profile that is currently loaded.
            NavigationHelper.gotoWebActivity(activity, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarRewardSiteUrl));

        }else if(navItem == NavigationItem.NavigationItemEnum.Help){
            BottomDrawerHelper.showHelpDialog(activity);

        }else if(navItem == NavigationItem.NavigationItemEnum.Feedback){
            NavigationHelper.gotoJotFormActivity(activity);

        }else if(navItem == NavigationItem.NavigationItemEnum.VideoTutorial){
            NavigationHelper.gotoTutorialActivity(activity);

        }else if(navItem == NavigationItem.NavigationItemEnum.Props){
            LineStarDialogHelper.showPropsWebviewDialog(activity);

        }else if(navItem == NavigationItem.NavigationItemEnum.About){
            NavigationHelper.gotoAboutActivity(activity);

        }else if(navItem == NavigationItem.NavigationItemEnum.Settings){
            NavigationHelper.gotoSettingsActivity(activity, null);

        }else if(navItem == NavigationItem.NavigationItemEnum.ContestPromo){
            NavigationHelper.gotoWebActivity(activity, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.ContestPromoLink));

        }else if(navItem == NavigationItem.NavigationItemEnum.FreeRollPromo){
            NavigationHelper.gotoWebActivity(activity, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.FreeRollPromoLink));

        }else if(navItem == NavigationItem.NavigationItemEnum.LineStarStore){
            NavigationHelper.gotoWebActivity(activity, PlayerDatabase.getInstance().getUserProfile().getSettingString(DnnFscSettingsEnum.LineStarStoreUrl));

        }else if(navItem == NavigationItem.NavigationItemEnum.SignIn){
            // Not logged in goes to login or register; logged in but unsubscribed goes to
            // purchase; any other case, including a null profile, falls back to login or register.
            NorbeVikUserProfileJson userProfile = PlayerDatabase.getInstance().getUserProfile();

            // are we signed in?
            if(!WebRequests.getIsLoggedIn()) {
                NavigationHelper.gotoLoginOrRegisterActivity(activity, 0);
            }else if(userProfile != null && !userProfile.isSubscribed()){
                NavigationHelper.gotoPurchaseActivity(activity);
            }
            else {
                NavigationHelper.gotoLoginOrRegisterActivity(activity, 0);
            }

        }

    }
}
