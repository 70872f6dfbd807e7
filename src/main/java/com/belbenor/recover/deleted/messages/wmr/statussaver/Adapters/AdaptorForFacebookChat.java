/*
 * Shows chat summaries in a RecyclerView. Rows whose Title is "admob" become ad slots, and every
 * other row shows title, time and message, plus a tick when selected. A long press sets the static
 * ActivityForFacebookChat.IsLongClicked flag. From then on a plain tap toggles selection instead
 * of opening FacebookChatGetActivity, and each toggle or bulk change calls back into the
 * activity's StartActionMode. SingleDelete asks for confirmation. DeleteChat then removes every
 * selected title from databaseFacebook or databaseSignal, chosen by the activity's static
 * PackageName, and asks the activity to reload. mSelectedItems is a running count that
 * toggleSelection and SelectAllChat keep in step with the IsSelected flags.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.annotation.SuppressLint;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ActivityForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.FacebookChatGetActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseFacebook;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseSignal;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class AdaptorForFacebookChat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static int adcount = 1;
    private Context context;
    /**
     * Number of rows with IsSelected true. toggleSelection moves it by one, SelectAllChat recounts
     * it from data, and DeleteChat sets it to zero; it is never derived again from the list on its
     * own.
     */
    private int mSelectedItems = 0;
    /**
     * Holds the caller's list by reference, so the IsSelected changes made here are visible to
     * whoever passed the list in.
     */
    private ArrayList<ModelForFacebookChat> data;
    private DatabaseFacebook databaseFacebook;
    private DatabaseSignal databaseSignal;
    private ActivityForFacebookChat activityForFacebookChat;
    /**
     * Action mode whose title shows the selection count; while it is null, toggleSelection skips
     * the title update.
     */
    private ActionMode mActionMode;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // getItemViewType returns 1 only for "admob" rows, which get the ad layout; type 2 gets
        // the chat row layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.native_layout, viewGroup, false);
            return new MyAdsViewHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.my_facebook_chat_model, viewGroup, false);
            return new MyViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Ad holders need nothing on bind because their banner is set up once in the
        // MyAdsViewHolder constructor.
        if (viewHolder instanceof MyViewHolder) {

            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
            myViewHolder.fbtitle.setText(data.get(position).Title);
            myViewHolder.fbtime.setText(data.get(position).Time);
            myViewHolder.fbmessage.setText(data.get(position).Message);
            boolean isSelected = data.get(position).IsSelected;
            // GONE rather than INVISIBLE, so an unselected row keeps no blank space where the tick
            // would be.
            myViewHolder.checkBox.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    @Override
    public int getItemViewType(int position) {

        // A row titled "admob" is a placeholder for an ad, not a chat, and every other title
        // counts as a chat.
        if (data.get(position).Title.equals("admob")) {
            return 1;
        } else {
            return 2;
        }
    }


    /**
     * Stores references only. Both databases are kept because DeleteChat picks one at delete time
     * from the activity's PackageName.
     */
    public AdaptorForFacebookChat(Context context, ArrayList<ModelForFacebookChat> facebookChatModel, DatabaseFacebook databaseFacebook, DatabaseSignal databaseSignal, ActivityForFacebookChat activityForFacebookChat, ActionMode mActionMode) {
        this.context = context;
        this.data = facebookChatModel;
        this.databaseFacebook = databaseFacebook;
        this.databaseSignal = databaseSignal;
        this.activityForFacebookChat = activityForFacebookChat;
        this.mActionMode = mActionMode;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView fbtitle;
        public TextView fbtime;
        public TextView fbmessage;
        public CardView cardView;
        public LinearLayout linearChat;
        public ImageView checkBox;

        public MyViewHolder(View view) {
            super(view);

            fbtitle = (TextView) view.findViewById(R.id.path_of_file);
            // Marking the title selected lets a marquee-ellipsized TextView scroll, if the layout
            // asks for that.
            fbtitle.setSelected(true);
            fbtime = (TextView) view.findViewById(R.id.time);
            fbmessage = (TextView) view.findViewById(R.id.message);
            cardView = (CardView) view.findViewById(R.id.char_cardview);
            linearChat = (LinearLayout) view.findViewById(R.id.chat_layout);
            checkBox = (ImageView) view.findViewById(R.id.is_chat_selected);

            /*Long click listener*/
            linearChat.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                @SuppressLint("RestrictedApi")
                public boolean onLongClick(View v) {

                    // The flag is set before toggling, so later plain taps on any row also toggle
                    // selection; setNullToActionMode clears it.
                    ActivityForFacebookChat.IsLongClicked = true;
                    // The position is read at click time, not captured at bind, so it still points
                    // at the right row after the list shifts.
                    toggleSelection(MyViewHolder.this.getAdapterPosition());
                    activityForFacebookChat.StartActionMode();
                    return true;
                }
            });

            /*Click listener*/
            linearChat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // In selection mode a tap does what a long press does, except for setting the
                    // flag again.
                    if (ActivityForFacebookChat.IsLongClicked) {
                        toggleSelection(MyViewHolder.this.getAdapterPosition());
                        activityForFacebookChat.StartActionMode();

                    } else {
                        Intent intent = new Intent(context, FacebookChatGetActivity.class);
                        // The chat screen gets the package under "newPackage" and the row's Title
                        // under "ChatTitle"; the same Title is the key DeleteChat deletes by.
                        intent.putExtra("newPackage", ActivityForFacebookChat.PackageName);
                        intent.putExtra("ChatTitle", data.get(getAdapterPosition()).Title);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public class MyAdsViewHolder extends RecyclerView.ViewHolder {

        public MyAdsViewHolder(View view) {
            super(view);
            PreferencePurchase purchase_info = new PreferencePurchase(context);
            // The inline banner is requested only when both purchase values are empty strings and
            // AdsUtils.ShowInnerBanner is true; otherwise the placeholder stays empty.
            if (purchase_info.getItemDetail().equals("") && purchase_info.getProductId().equals("")) {
                if (AdsUtils.ShowInnerBanner) {
                    RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.fl_adplaceholder);
                    AdsUtils.ShowInlineBanner(context, relativeLayout);
                }
            }
        }
    }


    /**
     * Shows a confirmation dialog for the rows in fbchats whose IsSelected is true. Yes runs
     * DeleteChat, and No clears every selection through SelectAllChat(false).
     */
    public void SingleDelete(Context context, final ArrayList<ModelForFacebookChat> fbchats) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final String title = context.getResources().getString(R.string.delete);
        builder.setTitle(title);

        final String message = context.getResources().getString(R.string.want_delete);
        builder.setMessage(message);

        builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                DeleteChat(fbchats);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SelectAllChat(false);
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Gathers the Title of each selected row into one array for a single deleteMultiGroup call.
     * For example, rows A (selected), an ad, and B (selected) give {A, B}; ad rows are never
     * selected, so they never appear.
     */
    private void DeleteChat(ArrayList<ModelForFacebookChat> fbchats) {

        ArrayList<String> chatIds = new ArrayList<>();

        for (int i = 0; i < fbchats.size(); i++) {

            if (fbchats.get(i).IsSelected) {
                chatIds.add(fbchats.get(i).Title);
            }
        }
        String[] chatTitleId = chatIds.toArray(new String[chatIds.size()]);
        // A PackageName equal to "com.facebook.orca", ignoring case, routes to databaseFacebook;
        // any other value routes to databaseSignal.
        if (ActivityForFacebookChat.PackageName.equalsIgnoreCase("com.facebook.orca")) {
            // Opens the database on demand and deletes only if it then reports open. If opening
            // fails, nothing is deleted, but the reset and reload below still run.
            if (!databaseFacebook.isOpen()) {
                databaseFacebook.DatabaseOpen();
                if (databaseFacebook.isOpen()) {
                    databaseFacebook.deleteMultiGroup(chatTitleId);
                }
            } else {
                databaseFacebook.deleteMultiGroup(chatTitleId);
            }
        } else {
            if (!databaseSignal.isOpen()) {
                databaseSignal.DatabaseOpen();
                if (databaseSignal.isOpen()) {
                    databaseSignal.deleteMultiGroup(chatTitleId);
                }
            } else {
                databaseSignal.deleteMultiGroup(chatTitleId);
            }
        }
        // Zeroes the count before StartActionMode so the activity sees no selection; the
        // IsSelected flags in data are not cleared here.
        mSelectedItems = 0;
        if (ActivityForFacebookChat.IsLongClicked) {
            activityForFacebookChat.StartActionMode();
        }
        // The activity reloads its chats first, and only then does the adapter redraw every row.
        activityForFacebookChat.loadChat();
        AdaptorForFacebookChat.this.notifyDataSetChanged();
    }

    /**
     * Flips one row's IsSelected and moves the count one step the same way. For example, a count
     * of 2 becomes 1 when a selected row is tapped, or 3 when an unselected one is tapped.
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
            // The title is the count followed by the text_selected string, for example 3 followed
            // by that text.
            mActionMode.setTitle(String.valueOf(getSelectedCount()) + context.getResources().getString(R.string.text_selected));
        }
        notifyItemChanged(position);
    }

    public void SelectAllChat(boolean check) {

        mSelectedItems = 0;
        for (int i = 0; i <= data.size() - 1; i++) {
            // Ad rows stay unselected even when check is true, so a select-all never passes
            // "admob" to the database delete.
            data.get(i).IsSelected = check && !data.get(i).Title.equals("admob");
            if (data.get(i).IsSelected) mSelectedItems++;
        }

        if (check) {
            // The count above is every chat row in data, ad rows left out: 12 rows with 2 ads
            // counts 10.
            if (ActivityForFacebookChat.IsLongClicked) {
                // Dropping the stored action mode stops toggleSelection from writing titles into
                // it afterwards.
                mActionMode = null;
                activityForFacebookChat.StartActionMode();
            }

        } else {
            mSelectedItems = 0;
            if (ActivityForFacebookChat.IsLongClicked) {
                activityForFacebookChat.StartActionMode();
            }
        }
        // A full refresh, because any number of ticks may have changed.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedItems;
    }

    /**
     * Leaves selection mode, so plain taps open chats again and toggleSelection stops setting a
     * title. IsSelected flags and the count are left as they are.
     */
    public void setNullToActionMode() {

        ActivityForFacebookChat.IsLongClicked = false;
        if (mActionMode != null) {
            mActionMode = null;
        }
    }
}
