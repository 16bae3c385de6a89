/*
 * Binds a list of chat reactions to rows. Each row shows the action's image and emoji, plus the
 * name and initial of the chat user whose Id matches the action's ChatUserId. The chatUsers list
 * also serves as the lookup table for names: setChatUsers replaces it, setSelectedFilter narrows
 * it to one user, and toggleSelectedFilter adds or removes one user. Whatever those calls leave in
 * the list decides which rows resolve a name. Text colour follows the matched user: blue for the
 * app's own user, the user's parsed name colour for anyone else, and orange when parsing fails or
 * no user matches.
 */
package com.nortaza.dailyfantasyshared.adapters;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortaza.dailyfantasyshared.R;
import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatActionJson;
import com.nortaza.dailyfantasyshared.webapi.Chat.ChatUserJson;
import com.nortaza.dailyfantasyshared.webapi.PositionFilter;

import java.util.ArrayList;
import java.util.List;

public class ChatReactionRecyclerAdapter extends RecyclerView.Adapter<ChatReactionRecyclerAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show on the next
     * bind; getItemCount reports 0 when it is null.
     */
    private List<ChatActionJson> items;
    private PositionChangedCallback mCallback = null;
    /**
     * Starts empty and is cleared and refilled in place rather than replaced, so the field itself
     * stays non-null.
     */
    private List<ChatUserJson> chatUsers = new ArrayList<>();
    private boolean mAllowMultiSelect = false;
    /**
     * Compared with the matched user's Id to choose the blue colour used for the app's own user.
     */
    private int appUserId;

    public interface PositionChangedCallback {
        void onPositionChanged(PositionFilter newPos);
        void onSelectedFiltersChanged(List<PositionFilter> positionFilters);
    }

    public ChatReactionRecyclerAdapter(List<ChatActionJson> chatActionJsons, List<ChatUserJson> chatUserJsons, int appUserId) {
        this.items = chatActionJsons;
        this.appUserId = appUserId;
        this.setChatUsers(chatUserJsons);
    }

    /**
     * Stores the callback and then resets the user list to hold only startChatUser, or nothing if
     * it is null, so names resolve only for that user until the list is set again.
     */
    public void setCustomPositionManager(PositionChangedCallback positionChangedCallback, ChatUserJson startChatUser) {
        this.mCallback = positionChangedCallback;
        this.setSelectedFilter(startChatUser);
    }

    public void setAllowMultiSelected(boolean v) {
        this.mAllowMultiSelect = v;
    }

    /**
     * A null argument leaves the current list untouched instead of clearing it.
     */
    public void setChatUsers(List<ChatUserJson> chatUserJsons) {
        if (chatUserJsons != null) {
            this.chatUsers.clear();
            this.chatUsers.addAll(chatUserJsons);
        }
    }

    /**
     * Unlike setChatUsers, this clears the list first in every case, so passing null leaves no
     * users and every row gets a blank name in orange.
     */
    public void setSelectedFilter(ChatUserJson cuj) {
        this.chatUsers.clear();
        if (cuj != null) {
            this.chatUsers.add(cuj);
        }
    }

    /**
     * Relies on ChatUserJson equality for contains and remove, so toggling an equal user a second
     * time takes it out again.
     */
    public void toggleSelectedFilter(ChatUserJson cuj) {
        if (!chatUsers.contains(cuj)) {
            chatUsers.add(cuj);
        } else {
            chatUsers.remove(cuj);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_chat_reaction, parent, false);
        final ViewHolder vh = new ViewHolder(view);

        // One listener is attached per created view; it reads the tag set at the latest bind, so
        // it acts on the item the row currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PositionFilter positionFilter = (PositionFilter) view.getTag();
                    if (mCallback!=null) {
                        mCallback.onPositionChanged(positionFilter);
                    }
                    // Rebinds every row after the callback has run.
                    notifyDataSetChanged();
                } catch (Exception ex) {
                    // Any exception from the tag cast or the callback is reported here instead of
                    // propagating into the click dispatch.
                    UtilityHelper.report(ex);
                }
            }

        });
        return vh;
    }

    @Override
    public void onBindViewHolder(final ChatReactionRecyclerAdapter.ViewHolder holder, int position) {
        try {
            ChatActionJson current = items.get(position);
            // Tags the row with its action so the click listener can read it back from the view.
            holder.itemView.setTag(current);
            Resources res = holder.itemView.getResources();
            holder.ivAction.setImageResource(current.getActionImage());
            holder.tvActionEmoji.setText(current.getActionEmoji());
            String chatActString = "";
            ChatUserJson userResultJson = null;
            // Cleared up front because a recycled view would otherwise keep the previous row's
            // initial when no user matches.
            holder.tvUserIcon.setText("");
            if (chatUsers!=null) {
                for (ChatUserJson cuj : chatUsers) {
                    // The first user with a matching Id wins; e.g. a user named "bravo" gives the
                    // initial "B" and the label "bravo", while an empty name gives "?" and an
                    // empty label.
                    if (cuj.Id == current.ChatUserId) {
                        chatActString = cuj.Name != null ? cuj.Name : "";
                        holder.tvUserIcon.setText(cuj.Name != null && cuj.Name.length() > 0 ? cuj.Name.substring(0,1).toUpperCase() : "?");
                        userResultJson = cuj;
                        break;
                    }
                }
            }
            holder.tvAction.setText(chatActString);
            if (userResultJson != null) {
                if (appUserId == userResultJson.Id) {
                    holder.tvAction.setTextColor(res.getColor(R.color.fscLineStar_blue));
                    holder.tvUserIcon.setTextColor(res.getColor(R.color.fscLineStar_blue));
                } else {
                    String colorStr = userResultJson.getNameColor();
                    // parseColor throws IllegalArgumentException for an unrecognised colour
                    // string, which falls back to orange here instead of reaching the outer catch.
                    try {
                        int color = Color.parseColor(colorStr);
                        holder.tvUserIcon.setTextColor(color);
                        holder.tvAction.setTextColor(color);
                    } catch (IllegalArgumentException e) {
                        holder.tvUserIcon.setTextColor(res.getColor(R.color.fscLineStar_orange));
                        holder.tvAction.setTextColor(res.getColor(R.color.fscLineStar_orange));
                    }

                }
            } else {
                // With no matching user, the icon and label stay blank and are coloured orange.
                holder.tvUserIcon.setTextColor(res.getColor(R.color.fscLineStar_orange));
                holder.tvAction.setTextColor(res.getColor(R.color.fscLineStar_orange));
            }
        } catch (Exception ex) {
            // A failure during binding is reported, and the row may be left partly bound.
            UtilityHelper.report(ex);
        }

    }

    @Override
    public int getItemCount() {
        if (items!=null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binding does not repeat
     * the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserIcon;
        TextView tvAction;
        ImageView ivAction;
        TextView tvActionEmoji;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAction = (TextView) itemView.findViewById(R.id.tvAction);
            ivAction= (ImageView) itemView.findViewById(R.id.ivAction);
            tvActionEmoji = (TextView) itemView.findViewById(R.id.tvActionEmoji);
            tvUserIcon = (TextView) itemView.findViewById(R.id.tvUserIcon);
        }
    }
}
