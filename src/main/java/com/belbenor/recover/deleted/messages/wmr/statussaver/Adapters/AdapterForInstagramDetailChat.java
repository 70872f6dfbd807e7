/*
 * Binds one conversation's chat messages to rows showing title, time and message, with an overlay
 * shown when a message's IsSelected flag is set. Clicks and long presses on a row go to the owning
 * InstagramChatGetActivity with the row's adapter position, so selection handling stays in that
 * activity. RemoveDataFromList deletes messages from the list shared with the activity and from
 * storage, choosing DatabaseInstagram or DatabaseTelegram by the activity's static chatPackage
 * value.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.InstagramChatGetActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseInstagram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseTelegram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForInstagramChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class AdapterForInstagramDetailChat extends RecyclerView.Adapter<AdapterForInstagramDetailChat.MyViewHolder> {


    public int position;
    private Context context;
    /**
     * Stored by reference, so the activity and this adapter work on the same list, and removals
     * here show up in the activity as well.
     */
    private ArrayList<ModelForInstagramChat> data;
    private InstagramChatGetActivity chatDetailsActivity;

    private DatabaseInstagram databaseInstagram;
    private DatabaseTelegram databaseTelegram;


    public AdapterForInstagramDetailChat(Context ctx, InstagramChatGetActivity chatDetailsActivity, ArrayList<ModelForInstagramChat> ls, DatabaseInstagram databaseInstagram, DatabaseTelegram databaseTelegram) {

        context = ctx;
        data = ls;
        this.chatDetailsActivity = chatDetailsActivity;
        this.databaseInstagram = databaseInstagram;
        this.databaseTelegram = databaseTelegram;

    }


    /**
     * Each message is removed from the list and then deleted from the database by its Id. The
     * static chatPackage decides the store: "com.instagram.android", compared ignoring case, goes
     * to DatabaseInstagram, and any other value goes to DatabaseTelegram.
     */
    public void RemoveDataFromList(ArrayList<ModelForInstagramChat> removeData) {


        for (ModelForInstagramChat f : removeData) {
            // ArrayList.remove drops only the first element equal to f; when f is absent the list
            // is unchanged, yet the database delete below still runs for its Id.
            data.remove(f);
            if (InstagramChatGetActivity.chatPackage.equalsIgnoreCase("com.instagram.android")) {
                databaseInstagram.DeleteByID(f.Id);

            } else {
                databaseTelegram.DeleteByID(f.Id);
            }

        }
        // A single full refresh after all removals, so the list redraws once.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {

            holder.instaTitle.setText(data.get(position).Title);
            holder.instaDeatilTime.setText(data.get(position).Time);
            holder.instaMessage.setText(data.get(position).Message);
            // Rows are recycled, so the overlay visibility is set in both cases; otherwise a
            // reused row could show a stale selection.
            boolean isItemSelected = data.get(position).IsSelected;

            if (isItemSelected) {
                holder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.selectedOverlay.setVisibility(View.GONE);
            }


        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


//Create the view for RowItem Layout
        View view = LayoutInflater.from(context).inflate(R.layout.model_for_instagram_chat_detail, parent, false);


//Set View to MyViewHolder Obj
        return new MyViewHolder(view, chatDetailsActivity);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView instaTitle;
        public TextView instaDeatilTime;
        public TextView instaMessage;
        public TextView selectedOverlay;
        public RelativeLayout chatRowItem;
        public InstagramChatGetActivity chatDetailsActivity;

        public MyViewHolder(View itemView, InstagramChatGetActivity chatDetailsActivity) {

            super(itemView);
            this.chatDetailsActivity = chatDetailsActivity;


            instaDeatilTime = (TextView) itemView.findViewById(R.id.time_chat_detail);
            instaTitle = (TextView) itemView.findViewById(R.id.title_of_chat);
            selectedOverlay = (TextView) itemView.findViewById(R.id.overlay_selected);
            instaMessage = (TextView) itemView.findViewById(R.id.message_chat);

            chatRowItem = (RelativeLayout) itemView.findViewById(R.id.chat_rowItem);


            chatRowItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the plain click does not also
                    // fire. getAdapterPosition can be RecyclerView.NO_POSITION while the row is
                    // being removed.
                    chatDetailsActivity.onLong(getAdapterPosition());
                    return true;
                }
            });
            chatRowItem.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {


            // The view and its current adapter position are handed to the activity, which decides
            // what the click does.
            chatDetailsActivity.ChatClickItem(v, getAdapterPosition());


        }


    }


}
