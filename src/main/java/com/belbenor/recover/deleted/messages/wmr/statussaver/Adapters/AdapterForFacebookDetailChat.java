/*
 * Binds the chat messages of one conversation to rows showing title, time and message, with an
 * overlay shown when a message's IsSelected flag is set. Clicks and long presses on a row are
 * forwarded to the owning FacebookChatGetActivity with the row's adapter position, so selection
 * logic lives in that activity. RemoveDataFromList deletes messages both from the list shared with
 * the activity and from storage, choosing DatabaseFacebook or DatabaseSignal by the activity's
 * static newPackage value.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.FacebookChatGetActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseFacebook;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseSignal;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class AdapterForFacebookDetailChat extends RecyclerView.Adapter<AdapterForFacebookDetailChat.MyViewHolder> {

    public int position;
    private Context context;
    /**
     * Stored by reference, so the activity and this adapter see the same list, and removals here
     * change the activity's copy too.
     */
    private ArrayList<ModelForFacebookChat> data;
    private FacebookChatGetActivity chatDetailsActivity;
    private DatabaseFacebook databaseFacebook;
    private DatabaseSignal databaseSignal;


    public AdapterForFacebookDetailChat(Context ctx, FacebookChatGetActivity chatDetailsActivity, ArrayList<ModelForFacebookChat> ls, DatabaseFacebook databaseFacebook, DatabaseSignal databaseSignal) {

        context = ctx;
        data = ls;
        this.chatDetailsActivity = chatDetailsActivity;
        this.databaseFacebook = databaseFacebook;
        this.databaseSignal = databaseSignal;

    }


    /**
     * Each item is removed from the list and then deleted from the database by its Id. The static
     * newPackage decides the store: "com.facebook.orca", compared ignoring case, goes to
     * DatabaseFacebook, and any other value goes to DatabaseSignal.
     */
    public void RemoveDataFromList(ArrayList<ModelForFacebookChat> removeData) {


        for (ModelForFacebookChat f : removeData) {
            // ArrayList.remove drops only the first element equal to f; if f is not in the list,
            // the list is unchanged but the database delete below still runs.
            data.remove(f);
            if (FacebookChatGetActivity.newPackage.equalsIgnoreCase("com.facebook.orca")) {
                databaseFacebook.DeleteByID(f.Id);

            } else {
                databaseSignal.DeleteByID(f.Id);
            }

        }
        // One full refresh after the loop, instead of a notification per removed item.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // A null list is reported as empty, so no rows are bound.
        return data != null ? data.size() : 0;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        if (holder instanceof MyViewHolder) {

            holder.title.setText(data.get(position).Title);
            holder.time.setText(data.get(position).Time);
            holder.msg.setText(data.get(position).Message);
            // Rows are recycled, so the overlay is set explicitly both ways; otherwise a reused
            // row could keep the previous item's selected state.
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
        View view = LayoutInflater.from(context).inflate(R.layout.model_for_facebook_chat_detail, parent, false);


//Set View to MyViewHolder Obj
        return new MyViewHolder(view, chatDetailsActivity);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public TextView time;
        public TextView msg;
        public TextView selectedOverlay;
        public RelativeLayout chatRowItem;
        public FacebookChatGetActivity chatDetailsActivity;

        public MyViewHolder(View itemView, FacebookChatGetActivity chatDetailsActivity) {

            super(itemView);
            this.chatDetailsActivity = chatDetailsActivity;


            time = (TextView) itemView.findViewById(R.id.time_chat_detail);
            title = (TextView) itemView.findViewById(R.id.title_of_chat);
            selectedOverlay = (TextView) itemView.findViewById(R.id.overlay_selected);
            msg = (TextView) itemView.findViewById(R.id.message_chat);

            chatRowItem = (RelativeLayout) itemView.findViewById(R.id.chat_rowItem);


            chatRowItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press, so the plain click listener does not
                    // also fire for it. getAdapterPosition can be RecyclerView.NO_POSITION while
                    // the row is being removed.
                    chatDetailsActivity.onLong(getAdapterPosition());
                    return true;
                }
            });
            chatRowItem.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {


            // The clicked view and its current adapter position are passed to the activity, which
            // interprets the click.
            chatDetailsActivity.ChatClickItem(v, getAdapterPosition());


        }


    }


}
