/*
 * Lists chat conversations with title, time, number and last message, mixed with ad rows whose
 * Title is "admob". A tap opens ChatDetailsActivity for that title unless selection mode is on;
 * selection mode is the static ChatFragment.IsLongClicked, turned on by a long tap, and in it taps
 * toggle a row. Selection lives in each model's IsSelected flag, with a running count in
 * mSelectedItems that is shown in the action mode title. Deleting the selection goes through a
 * confirm dialog to DeleteMultipleChats, which deletes by title and has the fragment reload the
 * chats.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ChatDetailsActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ChatModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.ChatFragment;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

public class ChatRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ChatModel> data;
    private Context context;
    private ChatDataBase chatDataBase;
    private ChatFragment chatFragment;
    /**
     * Must stay in step with the IsSelected flags. toggleSelection changes it by one,
     * SelectAllChat counts the chats it selects, and DeleteMultipleChats resets it to 0.
     */
    private int mSelectedItems = 0;
    /**
     * Comes from the constructor; toggleSelection writes the count into its title only while it is
     * non-null, and SelectAllChat sets it to null.
     */
    private ActionMode mActionMode;
    public LinearLayout empty_layout_chat;

    public ChatRecyclerAdapter(Context context, ArrayList<ChatModel> data, ChatDataBase chatDataBase, ChatFragment chatFragment, ActionMode mActionMode, LinearLayout empty_layout_chat) {
        this.context = context;
        this.data = data;
        this.chatDataBase = chatDataBase;
        this.chatFragment = chatFragment;
        this.mActionMode = mActionMode;
        this.empty_layout_chat = empty_layout_chat;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView time;
        public TextView title;
        public TextView mobile_number;
        public TextView message;
        public ImageView checkbox_delete_select;
        public CardView cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.filePath);
            // A TextView runs marquee scrolling only while selected, so this lets a long title
            // scroll if the layout sets marquee.
            title.setSelected(true);
            time = (TextView) itemView.findViewById(R.id.time);
            message = (TextView) itemView.findViewById(R.id.message);
            mobile_number = (TextView) itemView.findViewById(R.id.mobile_number);
            cardView = (CardView) itemView.findViewById(R.id.char_cardview);
            checkbox_delete_select = (ImageView) itemView.findViewById(R.id.checkbox_delete_select);


            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is static, so selection mode is shared by every adapter and
                    // fragment that read it.
                    if (ChatFragment.IsLongClicked) {
                        toggleSelection(getAdapterPosition());
                        // StartActionMode is called after each toggle so the fragment's action
                        // mode can follow the new count.
                        chatFragment.StartActionMode();
                    } else {
                        Intent intent = new Intent(context, ChatDetailsActivity.class);
                        // The detail screen is opened by the chat's Title alone.
                        intent.putExtra("ChatTitle", data.get(getAdapterPosition()).Title);
                        context.startActivity(intent);
                    }
                }
            });

            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The flag is set before the toggle, so from now on plain taps select rows
                    // instead of opening chats.
                    ChatFragment.IsLongClicked = true;
                    toggleSelection(getAdapterPosition());
                    chatFragment.StartActionMode();
                    return true;
                }
            });
        }


        @SuppressLint("RestrictedApi")
        public void MultipleDelete() {
            for (int i = 0; i <= data.size() - 1; i++) {
                data.get(i).IsChecked=true;
            }
            AppConstants.isMultiSelectionEnable=true;
            notifyDataSetChanged();
        }

        /**
         * On yes, the database is opened if closed, and every message of the chat whose title is
         * at this holder's position is deleted; the row leaves the list only when
         * DeleteChatOFGroup returns true.
         */
        public void SingleDelete() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            alertDialog.setTitle(context.getResources().getString(R.string.delete));
            alertDialog.setMessage(context.getResources().getString(R.string.want_delete));
            alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!chatDataBase.isOpen()) {
                        chatDataBase.OpenDatabase();
                        if (chatDataBase.isOpen()) {
                            // Only reached when the open worked; if the database stays closed the
                            // dialog just closes and nothing is deleted.
                            boolean Delete = chatDataBase.DeleteChatOFGroup(data.get(getAdapterPosition()).Title);
                            if (Delete) {
                                data.remove(getAdapterPosition());
                                notifyItemRemoved(getAdapterPosition());
                                notifyDataSetChanged();
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    } else {
                        // The database was already open, so the same delete runs without reopening
                        // it.
                        boolean Delete = chatDataBase.DeleteChatOFGroup(data.get(getAdapterPosition()).Title);
                        if (Delete) {
                            data.remove(getAdapterPosition());
                            notifyItemRemoved(getAdapterPosition());
                            notifyDataSetChanged();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }
            });
            alertDialog.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.create();
            alertDialog.show();
        }
    }

    /**
     * Flips one row's flag and moves the count by one: with 2 rows selected, tapping a selected
     * row makes it 1 and the title reads "1" followed by the text_selected string.
     */
    private void toggleSelection(int position) {
        if (data.get(position).IsSelected) {
            data.get(position).IsSelected = false;
            mSelectedItems--;
        } else {
            data.get(position).IsSelected = true;
            mSelectedItems++;
        }

        if (mActionMode != null) {
            String count = String.valueOf(getSelectedCount()) + context.getResources().getString(R.string.text_selected);
            mActionMode.setTitle(count);
        }

        notifyItemChanged(position);
    }

    /**
     * Returns the running count; it is not rebuilt from the flags.
     */
    public int getSelectedCount() {
        return mSelectedItems;
    }

    /**
     * Sets every chat entry to select (ad entries stay unselected) and sets the count to the chats
     * selected or 0. When selecting all in selection mode, mActionMode is cleared before
     * StartActionMode.
     */
    public void SelectAllChat(boolean select) {
        mSelectedItems = 0;
        for (int i = 0; i <= data.size() - 1; i++) {
            // For the rows [chat A, "admob", chat B] and select true, A and B are selected and the
            // count becomes 2.
            data.get(i).IsSelected = select && !data.get(i).Title.equals("admob");
            if (data.get(i).IsSelected) mSelectedItems++;
        }
        if (select) {
            if (ChatFragment.IsLongClicked) {
                mActionMode = null;
                chatFragment.StartActionMode();
            }
        } else {
            mSelectedItems = 0;
            if (ChatFragment.IsLongClicked) {
                chatFragment.StartActionMode();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the given context for the dialog. Yes deletes the selected chats in SelectedMembers; no
     * clears every selection instead.
     */
    public void SingleDelete(Context context, ArrayList<ChatModel> SelectedMembers) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(context.getResources().getString(R.string.delete));
        alertDialog.setMessage(context.getResources().getString(R.string.want_delete));
        alertDialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DeleteMultipleChats(SelectedMembers);
                dialog.dismiss();
            }
        });
        alertDialog.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SelectAllChat(false);
                dialog.dismiss();
            }
        });
        alertDialog.create();
        alertDialog.show();
    }

    /**
     * Only entries still flagged IsSelected are deleted, keyed by Title. An empty result skips the
     * database and just clears selections. Chats reload only when the delete count is above 0;
     * otherwise the selections are cleared. The selected count is reset to 0 on every path.
     */
    private void DeleteMultipleChats(ArrayList<ChatModel> SelectedMember) {
        ArrayList<String> IdList = new ArrayList<>();
        // Keeps the titles of entries still selected: for three entries with two selected, two
        // titles are kept.
        for (int i = 0; i <= SelectedMember.size() - 1; i++) {
            if (SelectedMember.get(i).IsSelected) IdList.add(SelectedMember.get(i).Title);
        }

        // The titles are copied into a String array, the form DeleteMultipleGroup takes.
        String[] IDListString = new String[IdList.size()];
        for (int i = 0; i <= IdList.size() - 1; i++) {
            IDListString[i] = IdList.get(i);
        }

        if (chatDataBase.isOpen()) {
            long result;
            if (IDListString.length <= 0) {
                SelectAllChat(false);
            } else {
                result = chatDataBase.DeleteMultipleGroup(IDListString);
                if (result > 0) {
                    chatFragment.LoadChats();
                } else {
                    SelectAllChat(false);
                }

            }
        } else {
            if (IDListString.length <= 0) {
                SelectAllChat(false);
            } else {
                // With the database closed, it is opened first and then the same delete runs.
                chatDataBase.OpenDatabase();
                long result = chatDataBase.DeleteMultipleGroup(IDListString);
                if (result > 0) {
                    chatFragment.LoadChats();
                } else {
                    SelectAllChat(false);
                }
            }
        }
        mSelectedItems = 0;
        // In selection mode the fragment's action mode is called again so it can follow the reset
        // count.
        if (ChatFragment.IsLongClicked) {
            chatFragment.StartActionMode();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Ad rows get view type 1 and all other rows type 2; onCreateViewHolder picks the layout
        // from this.
        if (data.get(position).Title.equals("admob")) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Ad rows use the native ad layout; onBindViewHolder binds only MyViewHolder, so
            // nothing is bound into them.
            View view = LayoutInflater.from(context).inflate(R.layout.native_layout, parent, false);
            return new MyAdsViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.chat_model, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.title.setText(data.get(position).Title);
            viewHolder.time.setText(data.get(position).Time);
            viewHolder.mobile_number.setText(data.get(position).MobileNumber);
            viewHolder.message.setText(data.get(position).Message);

            // Reads IsChecked of the first entry only, so it needs a non-empty list; the
            // IsSelected check below sets the checkbox in both branches.
            if (data.get(0).IsChecked)
                viewHolder.checkbox_delete_select.setVisibility(View.VISIBLE);

            if (data.get(position).IsSelected)
                viewHolder.checkbox_delete_select.setVisibility(View.VISIBLE);
            else viewHolder.checkbox_delete_select.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        // The count includes the ad rows, so positions match the list one to one.
        return data.size();
    }

    public class MyAdsViewHolder extends RecyclerView.ViewHolder {

        public MyAdsViewHolder(@NonNull View itemView) {
            super(itemView);
            // The inline banner is added only when both stored purchase values are empty strings
            // and ShowInnerBanner is on, and only once, when the holder is created.
            PreferencePurchase preferencePurchase = new PreferencePurchase(context);
            if (preferencePurchase.getItemDetail().equals("") && preferencePurchase.getProductId().equals("")) {
                if (AdsUtils.ShowInnerBanner) {
                    RelativeLayout flAdplaceholder = itemView.findViewById(R.id.fl_adplaceholder);
                    AdsUtils.ShowInlineBanner(context, flAdplaceholder);
                }
            }
        }
    }
}
