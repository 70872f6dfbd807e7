/*
 * Shows status items as round thumbnails with a badge on videos, and opens a viewer for the tapped
 * item. Both constructors fill data, the list of StatusModel rows that drives the item count,
 * binding and clicks; media is kept only by the second constructor. A tap reads the row at the
 * holder's current position, picks the video or image screen from isVideo, passes the file path,
 * starts the screen and then logs a SELECT_CONTENT analytics event.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.Media;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.StatusModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AvailableStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<StatusModel> data;
    private ArrayList<Media> media;
    /**
     * Public and replaced on every tap, so it holds the intent of the last viewer launched from
     * this adapter.
     */
    public Intent intent;
    private FirebaseAnalytics mFirebaseAnalytics;

    public AvailableStatusAdapter(Context context, ArrayList<StatusModel> data) {
        this.context = context;
        this.data = data;
        // Initialize Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The parameter order is reversed from the other constructor so the two overloads can be told
     * apart. This one fills media, and data with a row for each item, made as StatusFragment makes
     * them: the item's uri, video when its name ends in ".mp4".
     */
    public AvailableStatusAdapter(ArrayList<Media> media, Context context) {
        this.context = context;
        this.media = media;
        this.data = new ArrayList<>();
        for (Media item : media) data.add(new StatusModel(item.getUriString(), item.getFileName().endsWith(".mp4")));
        // Initialize Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Puts name into ITEM_ID and message into ITEM_NAME, fixes CONTENT_TYPE to "Status", and logs
     * them as one SELECT_CONTENT event.
     */
    private void setFirebaseAnalytics(String name, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, name);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, message);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Status");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root view's layout width and height from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.available_status_model, null);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            // Glide loads the FilePath string into the circle view for this position.
            Glide.with(context).load(data.get(position).FilePath).into(viewHolder.circleImageView);
            boolean isVideo = data.get(position).isVideo;
            // Visibility is set in both branches because recycled holders keep the badge state of
            // the row they showed before.
            if (isVideo) viewHolder.video_icon_img.setVisibility(View.VISIBLE);
            else viewHolder.video_icon_img.setVisibility(View.GONE);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView circleImageView;
        public ImageView video_icon_img;

        public MyViewHolder(View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.available_image);
            video_icon_img = itemView.findViewById(R.id.video_icon_img);

            circleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the holder was built, so
                    // the row the holder shows now is the one opened.
                    boolean isVideo = data.get(getAdapterPosition()).isVideo;
                    if (isVideo) {
                        intent = new Intent(context, VideoPlayActivity.class);
                    } else {
                        intent = new Intent(context, ImageViewActivity.class);
                    }
                    // The viewer gets the path under "FileToDownload" and isFromDownloaded set to
                    // false for every item this adapter opens.
                    intent.putExtra("FileToDownload",data.get(getAdapterPosition()).FilePath);
                    intent.putExtra("isFromDownloaded",false);
                    context.startActivity(intent);
                    // Logged after the activity is started, once per tap.
                    logViewEvent();
                }
            });
        }
    }

    /**
     * Gives setFirebaseAnalytics fixed names, so every tap from this adapter logs the same item id
     * and name.
     */
    private void logViewEvent() {
        String name = "Available_Status";
        String message = "Available_Status_view";
        setFirebaseAnalytics(name, message);
    }

}
