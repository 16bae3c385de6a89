/*
 * Holds two helpers for big-play rows. getFPStrings formats fantasy points as separate whole and
 * decimal strings. LiveScoreViewHolder looks up every view of a big-play row once, so callers can
 * fill them. The class itself keeps no state.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.webapi.LiveScoreEventJson;

import java.util.Locale;

/**
 * Big-play rows (live scoring events); the chat list shows them with LiveScoreViewHolder.
 */
public class BigPlayAdapter {

    /**
     * Splits the play's points and the player's total into whole and decimal parts, for example
     * (3.5, 12.25) gives {"+3", ".50", "12", ".25"}.
     */
    public static String[] getFPStrings(double playFP, double totalFP) {
        // Locale.US keeps the decimal separator a period, which the indexOf calls below search
        // for; the plus flag gives positive plays a leading sign.
        String play = String.format(Locale.US, "%+.2f", playFP);
        String total = String.format(Locale.US, "%.2f", totalFP);
        // Rounding happens before the split, so 2.999 gives "+3" and ".00"; a negative play keeps
        // its minus sign, so (-1.25, 0) gives {"-1", ".25", "0", ".00"}.
        int p = play.indexOf('.');
        int t = total.indexOf('.');
        return new String[]{play.substring(0, p), play.substring(p), total.substring(0, t), total.substring(t)};
    }

    public static class LiveScoreViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout mBaseLayout;
        public ImageView ivPlayerImg;
        public TextView tvPlayerName, tvPlayerFirstName, tvPlayerLastName, tvPosition;
        public TextView tvGameScore, tvGameTime, tvPlayDesc;
        public TextView tvPlayFP, tvPlayFPDec, tvTotalFP, tvTotalFPDec;
        /**
         * Null until the caller binds an event to the row.
         */
        public LiveScoreEventJson mLiveScoreEvent = null;

        public LiveScoreViewHolder(FrameLayout baseLayout) {
            super(baseLayout);
            mBaseLayout = baseLayout;
            ivPlayerImg = baseLayout.findViewById(R.id.ivPlayerImg);
            tvPlayerName = baseLayout.findViewById(R.id.tvPlayerName);
            tvPlayerFirstName = baseLayout.findViewById(R.id.tvPlayerFirstName);
            tvPlayerLastName = baseLayout.findViewById(R.id.tvPlayerLastName);
            tvPosition = baseLayout.findViewById(R.id.tvPosition);
            tvGameScore = baseLayout.findViewById(R.id.tvGameScore);
            tvGameTime = baseLayout.findViewById(R.id.tvGameTime);
            tvPlayDesc = baseLayout.findViewById(R.id.tvPlayDesc);
            tvPlayFP = baseLayout.findViewById(R.id.tvPlayFP);
            tvPlayFPDec = baseLayout.findViewById(R.id.tvPlayFPDec);
            tvTotalFP = baseLayout.findViewById(R.id.tvTotalFP);
            tvTotalFPDec = baseLayout.findViewById(R.id.tvTotalFPDec);
        }
    }
}
