/*
 * Lists the messages of one chat, each row showing time, mobile number, message text and an
 * overlay when the row's IsSelected flag is set. Taps and long taps are passed to
 * ChatDetailsActivity, which acts on the tapped position; the adapter only redraws rows.
 * RemoveDataFromList takes the chosen messages out of the shown list, deletes each from the
 * database by its Id, then redraws the whole list.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ChatDetailsActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ChatModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class ChatDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<ChatModel> data;
    private ChatDetailsActivity chatDetailsActivity;
    private ChatDataBase chatDataBase;

    public ChatDetailRecyclerAdapter(Context context, ChatDetailsActivity chatDetailsActivity, ArrayList<ChatModel> data, ChatDataBase chatDataBase) {
        this.context = context;
        this.data = data;
        this.chatDetailsActivity = chatDetailsActivity;
        this.chatDataBase = chatDataBase;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView chat_deatil_time;
        public TextView chat_message;
        public TextView chat_mobile_number;
        public TextView selected_overlay;
        public RelativeLayout chat_rowItem;
        /**
         * The holder keeps its own activity reference, passed in by onCreateViewHolder, and its
         * listeners call this one.
         */
        public ChatDetailsActivity chatDetailsActivity;

        public MyViewHolder(View itemView,ChatDetailsActivity chatDetailsActivity) {
            super(itemView);

            this.chatDetailsActivity = chatDetailsActivity;
            chat_deatil_time = (TextView) itemView.findViewById(R.id.chat_deatil_time);
            chat_message = (TextView) itemView.findViewById(R.id.chat_message);
            chat_mobile_number = (TextView) itemView.findViewById(R.id.chat_mobile_number);
            selected_overlay = (TextView) itemView.findViewById(R.id.selected_overlay);
            chat_rowItem = (RelativeLayout) itemView.findViewById(R.id.chat_rowItem);

            chat_rowItem.setOnClickListener(this);

            chat_rowItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long tap calls ChatItemLongClock and then ChatItemClick for the same row,
                    // and then rebinds that row so the overlay shows whatever IsSelected now
                    // holds.
                    int position=getAdapterPosition();
                    chatDetailsActivity.ChatItemLongClock(view);
                    chatDetailsActivity.ChatItemClick(view,position);
                    notifyItemChanged(position);
                    return true;
                }
            });

        }

        @Override
        public void onClick(View view) {
            // A plain tap only forwards the position; this row is not rebound here.
            int position=getAdapterPosition();
            chatDetailsActivity.ChatItemClick(view,position);
        }
    }

    /**
     * Each element is removed from the list and deleted from the database one at a time, and a
     * single full refresh follows; an empty selection just refreshes.
     */
    public void RemoveDataFromList(ArrayList<ChatModel> SelectedMembers) {
        for (ChatModel element : SelectedMembers) {
            data.remove(element);
            chatDataBase.DeletePlaceById(element.Id);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's XML layout params are kept.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_detial_model, parent, false);
        return new MyViewHolder(view,chatDetailsActivity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            viewHolder.chat_deatil_time.setText(data.get(position).Time);
            viewHolder.chat_mobile_number.setText(data.get(position).MobileNumber);
            viewHolder.chat_message.setText(data.get(position).Message);

            // Both branches set the overlay, since a recycled holder may still show the overlay of
            // its previous row.
            if (data.get(position).IsSelected)
                viewHolder.selected_overlay.setVisibility(View.VISIBLE);
            else
                viewHolder.selected_overlay.setVisibility(View.GONE);
        }
    }

}
