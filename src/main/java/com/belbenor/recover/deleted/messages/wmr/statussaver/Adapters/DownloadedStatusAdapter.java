/*
 * Shows saved status files as a list of thumbnails; a tap opens the file in a video or image
 * viewer, and a long press starts a multi-select mode used for deleting files in bulk. The long
 * press sets the shared static StatusFragment.IsLongClicked flag. After that, taps toggle
 * selection instead of opening the file. Each toggle flips the item's IsSelected flag, adjusts the
 * running mSelectedItems count, updates the action mode title and asks the fragment to start its
 * action mode. Deletion asks for confirmation in a dialog, removes the selected files from disk,
 * then has the fragment reload the list. Every tap, in either mode, logs an analytics event.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.StatusModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.StatusFragment;

import java.io.File;
import java.util.ArrayList;

public class DownloadedStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<StatusModel> data;
    private StatusFragment statusFragment;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Used only to show the selection count as its title. Toggles skip the title update while it
     * is null, and SelectAllStatus sets it to null.
     */
    private ActionMode mActionMode;
    /**
     * A running count kept in step with the IsSelected flags by toggleSelection, SelectAllStatus
     * and confirmed deletion. It is never recounted from data, so it stays correct only while
     * every selection change goes through these methods.
     */
    public int mSelectedItems = 0;

    public DownloadedStatusAdapter(Context context, ArrayList<StatusModel> status, StatusFragment fragment, ActionMode actionMode)
    {
        this.context = context;
        this.data = status;
        this.statusFragment = fragment;
        this.mActionMode = actionMode;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView downloaded_image;
        public ImageView video_icon_img;
        public ImageView checkBox;


        /**
         * Lets the anonymous listeners below reach the enclosing adapter instance.
         */
        final DownloadedStatusAdapter getOuterAdapter() {
            return DownloadedStatusAdapter.this;
        }

        public MyViewHolder(View view)
        {
            super(view);
            downloaded_image = view.findViewById(R.id.downloaded_image);
            video_icon_img = view.findViewById(R.id.video_icon_img_2);
            checkBox = view.findViewById(R.id.is_selected);

            downloaded_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // In selection mode a tap toggles this item and has the fragment start its
                    // action mode again. Otherwise the tap opens the file.
                    if(StatusFragment.IsLongClicked)
                    {
                        toggleItemSelection(DownloadedStatusAdapter.MyViewHolder.this.getOuterAdapter(), getAdapterPosition());
                        statusFragment.StartActionMode();
                    }
                    else {
                        // The position is read when the click happens, so it matches the item's
                        // current place in the list. The isVideo flag decides which viewer opens.
                        if (DownloadedStatusAdapter.this.data.get(getAdapterPosition()).isVideo) {
                            intent = new Intent(DownloadedStatusAdapter.this.context, VideoPlayActivity.class);
                        } else {
                            intent = new Intent(DownloadedStatusAdapter.this.context, ImageViewActivity.class);
                        }
                        intent.putExtra("FileToDownload", data.get(getAdapterPosition()).FilePath);
                        intent.putExtra("isFromDownloaded", true);
                        context.startActivity(intent);
                    }
                    // This runs after both branches, so selection taps are logged as well as
                    // opened views.
                    logDownloadedStatusView();
                }
            });

            downloaded_image.setOnLongClickListener(new View.OnLongClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public boolean onLongClick(View view) {
                    // Sets the static flag, which every reader of StatusFragment.IsLongClicked
                    // sees, then toggles the pressed item. Returning true consumes the long press,
                    // so the click listener does not also fire.
                    StatusFragment.IsLongClicked =true;
                    toggleItemSelection(DownloadedStatusAdapter.MyViewHolder.this.getOuterAdapter(), getAdapterPosition());
                    statusFragment.StartActionMode();
                    return true;
                }
            });
        }
    }

    /**
     * Sends a standard SELECT_CONTENT event with the given id and name and a fixed content type of
     * "Status".
     */
    private void setFirebaseAnalytics(String item_id, String item_name)
    {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID,item_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,item_name);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"Status");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    private void logDownloadedStatusView()
    {
        setFirebaseAnalytics("download_status","download_status_view");
    }

    /**
     * The view holder always passes its own outer adapter, so this toggles selection on this same
     * adapter.
     */
    private void toggleItemSelection(DownloadedStatusAdapter adapter, int position) {
        adapter.toggleSelection(position);
    }

    /**
     * Flips the item's flag and moves the count one step in the same direction. For example, with
     * three items selected, tapping a selected one leaves the count at two and the title at "2"
     * plus the text_selected string. notifyItemChanged rebinds only that row, which shows or hides
     * its check mark.
     */
    private void toggleSelection(int position) {
        if (data.get(position).IsSelected) {
            data.get(position).IsSelected = false;
            mSelectedItems -= 1;
        } else {
            data.get(position).IsSelected = true;
            mSelectedItems += 1;
        }
        if (mActionMode != null) {
            mActionMode.setTitle(String.valueOf(getSelectedCount()) + context.getResources().getString(R.string.text_selected));
        }
        notifyItemChanged(position);
    }

    public int getSelectedCount() {
        return mSelectedItems;
    }

    /**
     * Gives every item the same flag and sets the count to data.size() or to 0. On an empty list
     * the loop does not run. When selecting all in selection mode, mActionMode is set to null
     * before the fragment starts the action mode, so later toggles no longer change the title.
     */
    public void SelectAllStatus(boolean isSelected)
    {
        for (int i = 0;i <= data.size()-1;i++)
        {
            data.get(i).IsSelected = isSelected;
        }
        if(isSelected) {
            mSelectedItems = data.size();
            if (StatusFragment.IsLongClicked) {
                mActionMode = null;
                statusFragment.StartActionMode();
            }
        }
        else {
            mSelectedItems = 0;
            if (StatusFragment.IsLongClicked) {
                statusFragment.StartActionMode();
            }
        }
        // The whole list is rebound because every item's flag may have changed.
        notifyDataSetChanged();
    }
    /**
     * Works on the list passed in as the status argument, which is not necessarily data.
     * Confirming deletes the file of each selected item that still exists on disk. It then empties
     * that list, resets the count and has the fragment reload the downloaded statuses. Declining
     * clears every selection.
     */
    public void DeleteStatus(Context context, final ArrayList<StatusModel> status)
    {
        // A one-element array lets the anonymous listener assign a new File, because captured
        // local variables must be effectively final.
        final File[] file = new File[1];
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(context.getResources().getString(R.string.delete));
        dialog.setMessage(context.getResources().getString(R.string.want_delete));
        dialog.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(status != null)
                {
                    for(int p = 0; p < status.size(); p++)
                    {
                        if(status.get(p).IsSelected)
                        {
                            file[0] = new File(status.get(p).FilePath);
                            if(file[0].exists())
                            {
                                file[0].delete();
                            }
                        }
                    }
                    // If the status argument is the same list object as data, this also empties
                    // what the adapter shows until the fragment reloads it.
                    status.clear();
                }
                mSelectedItems=0;
                if (StatusFragment.IsLongClicked) {
                    statusFragment.StartActionMode();
                }
                statusFragment.LoadDownloadedStatus();
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SelectAllStatus(false);
                dialog.dismiss();
            }
        });
        dialog.create();

        dialog.show();
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The thumbnail is loaded from the file path. The video icon and check mark are set from
        // the item's flags on every bind, so recycled views never keep another item's state.
        if(holder instanceof MyViewHolder) {
            com.bumptech.glide.Glide.with(this.context).load(data.get(position).FilePath).into(((MyViewHolder) holder).downloaded_image);
            if (data.get(position).isVideo) {
                ((MyViewHolder) holder).video_icon_img.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).video_icon_img.setVisibility(View.GONE);
            }
            if(data.get(position).IsSelected)
            {
                ((MyViewHolder) holder).checkBox.setVisibility(View.VISIBLE);
            }
            else {
                ((MyViewHolder) holder).checkBox.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // resolved against the RecyclerView.
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.downloaded_status_model, null));
    }
}
