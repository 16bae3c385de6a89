package com.nortaza.dailyfantasyshared.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.nortaza.dailyfantasyshared.PrefSingleton;
import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.SalaryInfo;
import com.nortaza.dailyfantasyshared.SportType;
import com.nortaza.dailyfantasyshared.helpers.BottomDrawerHelper;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerAdapter;
import com.nortaza.dailyfantasyshared.helpers.SyncedHorizontalScrollRecyclerViewHolder;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

/**
 * Adapter for salary rows whose horizontal stat lists scroll together through the synced base
 * class.
 */
public class SalaryRecyclerAdapter extends SyncedHorizontalScrollRecyclerAdapter{

    RecyclerView.RecycledViewPool viewPool;
    private Context mContext = null;
    private SalaryItemClickedCallback mCallback = null;
    private SportType mSport = SportType.None;
    private int currentMaxAlertWidth = 0;

    public class PlayerGenericViewHolder extends SyncedHorizontalScrollRecyclerViewHolder {

        TextView tvShowFullDetails;
        TextView tvPosition;
        TextView tvSalary;
        ImageView ivPerformance, ivPerformanceAlt;
        public LinearLayout llHeadshot;
        ImageView ivPlayerImg, ivTeamImg;
        public TextView tvRight2;
        public LinearLayout llLastRow;
        public TextView tvRightThird;
        TextView tvName;
        TextView tvPlayerSecondLine;
        public TextView tvPlayerThirdLine;
        TextView tvRightAlt;
        TextView tvOrder;
        ImageView ivStarter;
        TextView tvProjText;
        ImageView ivNews;
        LinearLayout llQuickDataPoint;
        TextView tvQuickStatBubble1,tvQuickStatBubble2;
        LinearLayout llBottomRVs;
        public RecyclerView recyclerQuickData, recyclerQuickDataDetails;
        public View vPlayerBackground;
        public LinearLayout llBackgroundOuter;
        public LinearLayout llBackgroundInner,lvPlayerAlerts;
        public TextView tvThirdExtra,tvFirstExtra;
        public LinearLayout llLikeContent;
        public TextView tvLikeContent;
        public ImageView ivLikeContent;
        public LinearLayout llChatContent;
        public ImageView ivChatContent;
        public TextView tvChatContent;
        LinearLayout llSubRequired;
        View vShadowExclude;
        View vTeamImgBackground;
        public QuickStatRecyclerAdapter mQuickStatAdapter;
        public QuickStatDetailedRecyclerAdapter mQuickDataDetailsAdapter;
        public SalaryInfo salaryInfo;
        int rowIndex;

        /**
         * mContext must already hold an Activity when a holder is built, since it is cast to
         * Activity for the window frame, the window attributes and the bottom drawer.
         */
        public PlayerGenericViewHolder(View itemView) {
            super(itemView);

            tvRightThird = itemView.findViewById(R.id.tvRightThird);
            tvPlayerThirdLine = itemView.findViewById(R.id.tvPlayerThirdLine);
            tvPlayerSecondLine = itemView.findViewById(R.id.tvPlayerSecondLine);
            tvName = itemView.findViewById(R.id.playername);
            ivNews = itemView.findViewById(R.id.ivNews);
            ivStarter = itemView.findViewById(R.id.ivStarter);
            tvPosition = itemView.findViewById(R.id.playerposition);
            tvOrder = itemView.findViewById(R.id.tvOrder);
            tvProjText = itemView.findViewById(R.id.tvProjText);
            tvSalary = itemView.findViewById(R.id.playersalary);
            ivPerformance = itemView.findViewById(R.id.ivPerformance);
            ivPerformanceAlt = itemView.findViewById(R.id.ivPerformanceAlt);
            llHeadshot = itemView.findViewById(R.id.llHeadshot);
            ivPlayerImg = itemView.findViewById(R.id.ivPlayerImg);
            ivTeamImg = itemView.findViewById(R.id.ivTeamImg);
            vTeamImgBackground = itemView.findViewById(R.id.vTeamImgBackground);
            tvRight2 = itemView.findViewById(R.id.tvRight2);
            llQuickDataPoint = itemView.findViewById(R.id.llQuickDataPoint);
            tvQuickStatBubble1 = itemView.findViewById(R.id.tvQuickStatBubble1);
            tvQuickStatBubble2 = itemView.findViewById(R.id.tvQuickStatBubble2);
            tvRightAlt = itemView.findViewById(R.id.tvRightAlt);
            lvPlayerAlerts = itemView.findViewById(R.id.lvPlayerAlerts);
            tvThirdExtra = itemView.findViewById(R.id.tvThirdExtra);
            tvFirstExtra = itemView.findViewById(R.id.tvFirstExtra);
            llLikeContent = itemView.findViewById(R.id.llLikeContent);
            ivLikeContent = itemView.findViewById(R.id.ivLikeContent);
            tvLikeContent = itemView.findViewById(R.id.tvLikeContent);
            llChatContent = itemView.findViewById(R.id.llChatContent);
            ivChatContent = itemView.findViewById(R.id.ivChatContent);
            tvChatContent = itemView.findViewById(R.id.tvChatContent);

            recyclerHorizontalStats = itemView.findViewById(R.id.recyclerStackStats);
            recyclerQuickData = itemView.findViewById(R.id.recyclerQuickData);
            recyclerQuickDataDetails = itemView.findViewById(R.id.recyclerQuickDataDetails);
            llBottomRVs = itemView.findViewById(R.id.llBottomRVs);
            tvShowFullDetails = itemView.findViewById(R.id.tvShowFullDetails);

            this.mStatAdapter = new v95_StatAdapter(itemView.getContext(), false);

            mQuickStatAdapter = new QuickStatRecyclerAdapter(null, itemView.getContext());
            llLastRow = itemView.findViewById(R.id.llLastRow);
            vPlayerBackground = itemView.findViewById(R.id.vPlayerBackground);

            // The visible display frame, not the full screen size, sets the width that the alert
            // strip may take.
            Rect r = new Rect();
            ((Activity) mContext).getWindow()
                    .getDecorView()
                    .getWindowVisibleDisplayFrame(r);

            // Tapping a quick stat chip acts as a tap on the whole row, so the row's own click
            // handling applies.
            mQuickStatAdapter.setCallback(new QuickStatRecyclerAdapter.ItemCickedCallback() {
                @Override
                public void onItemSelected(int position) {
                    itemView.performClick();
                }
            });

            this.mQuickDataDetailsAdapter = new QuickStatDetailedRecyclerAdapter(null,mContext);
            // Tapping a detailed stat goes through llBottomRVs, so it opens the same bottom drawer
            // as tapping that area.
            this.mQuickDataDetailsAdapter.setCallback(new QuickStatDetailedRecyclerAdapter.ItemCickedCallback() {
                @Override
                public void onItemSelected(int position) {
                    llBottomRVs.performClick();
                }
            });
            LinearLayoutManager layoutManagerQuickData = new LinearLayoutManager(itemView.getContext());
            layoutManagerQuickData.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerQuickData.setLayoutManager(layoutManagerQuickData);
            recyclerQuickData.setAdapter(mQuickStatAdapter);

            // Sharing one pool lets every row's stat list reuse cell views made by other rows.
            this.recyclerHorizontalStats.setRecycledViewPool(viewPool);

            LinearLayoutManager layoutManagerQuickDataDetails = new LinearLayoutManager(itemView.getContext());
            layoutManagerQuickDataDetails.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerQuickDataDetails.setLayoutManager(layoutManagerQuickDataDetails);
            recyclerQuickDataDetails.setAdapter(mQuickDataDetailsAdapter);

            LinearLayoutManager HorizontalLayoutManagaer
                    = new LinearLayoutManager(itemView.getContext());
            HorizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);

            this.recyclerHorizontalStats.setLayoutManager(HorizontalLayoutManagaer);
            this.recyclerHorizontalStats.setHasFixedSize(true);


            // Detached rows hand their stat cells back to the pool, which keeps the shared pool
            // stocked.
            HorizontalLayoutManagaer.setRecycleChildrenOnDetach(true);
            // Eight stat cells are built ahead when a row scrolls into view, so its horizontal
            // list is not empty on first draw.
            HorizontalLayoutManagaer.setInitialPrefetchItemCount(8);

            // When a saved layout state is present, the new stat list starts from it instead of
            // from the first item.
            if (state != null) {{
                HorizontalLayoutManagaer.onRestoreInstanceState(state);
            }}

            this.recyclerHorizontalStats.setAdapter(mStatAdapter);
            // The owner is told about each new stat list. With no callback set, nothing is told.
            if (mCallback != null){
                mCallback.onStatRecyclerViewCreated(recyclerHorizontalStats);
            }

            llBottomRVs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // salaryInfo is read when the click happens, so the drawer shows the player
                    // bound to the row at that moment.
                    BottomDrawerHelper.showPlayerBottomDrawer((Activity) mContext,salaryInfo,false);
                }
            });

            int screenwidth =
                    (int) (r.width() * 1f);


            // Photos take space only when the preference is on and the sport has a team logo or
            // player icon.
            boolean showPhotos = false;
            if(PrefSingleton.getInstance().getShowPhotos()
                    && (mSport.hasTeamLogo() || mSport.hasPlayerIcon())) {
                showPhotos = true;
            }

            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(((Activity) mContext).getWindow().getAttributes());

            // The left section is 200 dp, or 250 dp when photos are shown.
            int leftsection = 100 + 100;
            if (showPhotos){
                leftsection += 50;
            }
            //convert dp to pixels
            int leftSectionInsideGap = (int)UtilityHelper.convertDpToPixel(leftsection, mContext);
            int lvGap = (int)UtilityHelper.convertDpToPixel(10, mContext);

            // alerts take the visible width left over beside the left section
            int newWidth = screenwidth - leftSectionInsideGap;
            // Example: on a 1080 px frame, if 250 dp converts to 656 px and 10 dp to 26 px, the
            // alerts get 1080 - 656 - 26 = 398 px. The value is stored on the adapter, so each new
            // holder overwrites it.
            currentMaxAlertWidth = newWidth - lvGap;
            lvPlayerAlerts.getLayoutParams().width = currentMaxAlertWidth;
        }

    }
}
