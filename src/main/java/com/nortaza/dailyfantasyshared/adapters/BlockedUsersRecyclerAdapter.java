/*
 * Shows the blocked users of one chat conversation, one row per user with an unblock control. Each
 * holder keeps the user it was last bound to. Tapping unblock vibrates, asks the conversation to
 * unblock that user and redraws the whole list from mUsers.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.helpers.VibrationHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatConversationJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;

import java.util.List;

/**
 * Lists the users blocked in a chat conversation. "Unblock" removes the user through the
 * conversation, which also drops him from the shown list (the conversation's own list).
 */
public class BlockedUsersRecyclerAdapter extends RecyclerView.Adapter<BlockedUsersRecyclerAdapter.ViewHolder> {

    private final ChatConversationJson mConversation;
    /**
     * The list is held, not copied, so changes made to it elsewhere show at the next redraw.
     */
    private final List<ChatUserJson> mUsers;

    public BlockedUsersRecyclerAdapter(ChatConversationJson conversation, List<ChatUserJson> users) {
        mConversation = conversation;
        mUsers = users;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_blockeduser, parent, false));
        vh.tvUnblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any bind, or with no conversation, is ignored.
                if (vh.mUser == null || mConversation == null)
                    return;
                VibrationHelper.vibratePhone(v.getContext());
                mConversation.unblockUser(vh.mUser);
                // A full redraw is used because the position of the unblocked row is not tracked.
                notifyDataSetChanged();
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.mUser = mUsers.get(position);
            holder.itemView.setTag(holder);
            holder.tvName.setText(holder.mUser.Name);
        } catch (Exception e) {
            // A failing bind is reported and the row keeps whatever it showed before.
            UtilityHelper.report(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mUsers != null ? mUsers.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvUnblock;
        ChatUserJson mUser;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvUnblock = itemView.findViewById(R.id.tvUnblock);
        }
    }
}
