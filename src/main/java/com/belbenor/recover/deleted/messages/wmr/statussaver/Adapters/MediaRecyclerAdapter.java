package com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.BuildConfig;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.MediaModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.MediaFragment;

import androidx.appcompat.view.ActionMode;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Adapter over one MediaModel list. Entries whose FileName is "admob" are ad slots (view type 1);
 * all others are media rows (type 2). Selection lives on each model's IsSelected, and
 * mSelectedItems keeps a running count.
 */
public class MediaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MediaModel> data;
    private MediaFragment mediaFragment;
    private ActionMode mActionMode;
    private int mSelectedItems = 0;
    /**
     * Set by the checkbox in the multi-delete dialog and never reset here, so the last choice
     * carries over to later deletes. When true, a failed delete is silent; when false, it shows a
     * toast.
     */
    private boolean DeleteFromEverywhere = true;
    public LinearLayout empty_layout;

    public MediaRecyclerAdapter(Context context, ArrayList<MediaModel> data, MediaFragment mediaFragment, ActionMode mActionMode, LinearLayout empty_layout) {
        this.context = context;
        this.data = data;
        this.mediaFragment = mediaFragment;
        this.mActionMode = mActionMode;
        this.empty_layout = empty_layout;
    }

    /**
     * Marks every entry with ISChecked, a flag separate from IsSelected, and turns on the global
     * multi-selection flag. The selection count is left unchanged.
     */
    @SuppressLint("RestrictedApi")
    private void DeleteMultiple() {
        for (int i = 0; i <= this.data.size() - 1; i++) {
            this.data.get(i).ISChecked = true;
        }
        AppConstants.isMultiSelectionEnable = true;
        notifyDataSetChanged();
    }

    /**
     * Deletes the files of the entries in arrayList that have IsSelected set, then clears
     * arrayList itself, which is the caller's list. Paths that no longer exist are skipped. A null
     * list skips deletion, but the count reset, action-mode refresh and reload still run.
     */
    private void DeleteMultipleMedia(ArrayList<MediaModel> arrayList) {
        int i = 0;
        if (arrayList != null) {
            while (i <= arrayList.size() - 1) {
                if (arrayList.get(i).IsSelected) {
                    File file = new File(arrayList.get(i).FilePath);
                    if (file.exists()) {
                        if (this.DeleteFromEverywhere) {
                            file.delete();
                        } else if (!file.delete()) {
                            Toast.makeText(this.context, this.context.getResources().getString(R.string.can_not_delete), 0).show();
                        }
                    }
                }
                i++;
            }
            arrayList.clear();
        }
        this.mSelectedItems = 0;
        if (MediaFragment.IsLongClicked) {
            this.mediaFragment.StartActionMode();
        }
        notifyDataSetChanged();
        // Entries in data are not removed here; rows are refreshed through the fragment's
        // LoadMedia.
        this.mediaFragment.LoadMedia();
    }

    /**
     * Builds "mm:ss" from metadata key 9, the duration in milliseconds. For example, 125000 ms is
     * 2 min and 125 % 60 = 5 s, giving "02:05". Minutes do not wrap at the hour, so 3725000 ms
     * gives "62:05". A missing or non-numeric value gives "00:00", and a source that fails to open
     * gives "". This runs on every bind of an audio row.
     */
    private String GetAudioDuration(String str) {
        try {
            Uri parse = Uri.parse(str);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            String extractMetadata;
            try {
                mediaMetadataRetriever.setDataSource(this.context, parse);
                extractMetadata = mediaMetadataRetriever.extractMetadata(9);
            } finally {
                mediaMetadataRetriever.release();
            }
            int i = 0;
            try {
                i = Integer.parseInt(extractMetadata);
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + e);
            }
            long millis = (long) i;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%02d", new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis))}));
            sb.append(":");
            sb.append(String.format("%02d", new Object[]{Long.valueOf(seconds)}));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * i must be a valid index. A getAdapterPosition() of -1 would throw here. The count moves by
     * one in step with the flag.
     */
    private void toggleSelection(int i) {
        if (this.data.get(i).IsSelected) {
            this.data.get(i).IsSelected = false;
            this.mSelectedItems--;
        } else {
            this.data.get(i).IsSelected = true;
            this.mSelectedItems++;
        }
        // Null after SelectAllMedia(true); then only the row is redrawn.
        if(mActionMode!=null)
        {
            // Passes the count followed by the text_selected string, e.g. "3" plus that resource.
            mActionMode.setTitle(getSelectedCount() + context.getResources().getString(R.string.text_selected));
        }
        notifyItemChanged(i);
    }

    
    /**
     * The banner is set up once per holder creation, not on each bind. It is added only when both
     * stored purchase fields are empty and ShowInnerBanner is on.
     */
    public class MyAdsViewHolder extends RecyclerView.ViewHolder {
        public MyAdsViewHolder(View view) {
            super(view);
            PreferencePurchase shrepPrafrences = new PreferencePurchase(MediaRecyclerAdapter.this.context);
           
            if (shrepPrafrences.getItemDetail().equals("") && shrepPrafrences.getProductId().equals("") && AdsUtils.ShowInnerBanner) {
                AdsUtils.ShowInlineBanner(MediaRecyclerAdapter.this.context, view.findViewById(R.id.fl_adplaceholder));
            }
            
        }
    }

    /**
     * One layout holds the audio, image/video and document sub-layouts, and binding picks which
     * one is visible. Listeners are set once here, so each reads getAdapterPosition() at click
     * time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CardView document_click;
        public RelativeLayout chat_cardview;
        public TextView  document_title, document_title2,file_extention;
        public ImageView image_video_gif_thumbnail;
        public CardView image_video_gif_click;
        public TextView image_video_gif_title;
        public LinearLayout video_model, audio_model, document_model;
        public TextView audio_name, audio_duration;
        public ImageView media_checkbox, video_play_thumb;

        public MyViewHolder(View view) {
            super(view);
            media_checkbox = view.findViewById(R.id.media_checkbox);
            chat_cardview = view.findViewById(R.id.char_cardview);
            video_model = view.findViewById(R.id.video_model);
            image_video_gif_thumbnail = view.findViewById(R.id.image_video_gif_thumbnail);
            video_play_thumb = view.findViewById(R.id.video_play_thumb);
            image_video_gif_title =  view.findViewById(R.id.image_video_gif_title);
            audio_model =  view.findViewById(R.id.audio_model);
            audio_name =  view.findViewById(R.id.audio_name);
            audio_duration =  view.findViewById(R.id.audio_duration);
            document_model =  view.findViewById(R.id.document_model);
            document_title2 =  view.findViewById(R.id.document_title2);
            document_title =  view.findViewById(R.id.document_title);
            file_extention =  view.findViewById(R.id.file_extention);

            image_video_gif_click = view.findViewById(R.id.image_video_gif_click);
            document_click = view.findViewById(R.id.document_click);

            
            document_click.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // While selection mode is on, a tap toggles the row instead of opening it.
                    if (MediaFragment.IsLongClicked) {
                        MediaRecyclerAdapter.this.toggleSelection(MyViewHolder.this.getAdapterPosition());
                        MediaRecyclerAdapter.this.mediaFragment.StartActionMode();
                        return;
                    }
                    OpenDocuments(MediaRecyclerAdapter.this.data.get(MyViewHolder.this.getAdapterPosition()).FilePath);
                }
            });
            image_video_gif_click.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Intent intent;
                    if (MediaFragment.IsLongClicked) {
                        MediaRecyclerAdapter.this.toggleSelection(MyViewHolder.this.getAdapterPosition());
                        MediaRecyclerAdapter.this.mediaFragment.StartActionMode();
                        return;
                    }
                    // Only a lowercase ".mp4" suffix opens the video player; every other name goes
                    // to the image viewer.
                    if (MediaRecyclerAdapter.this.data.get(MyViewHolder.this.getAdapterPosition()).FileName.endsWith(".mp4")) {
                        intent = new Intent(MediaRecyclerAdapter.this.context, VideoPlayActivity.class);
                    } else {
                        intent = new Intent(MediaRecyclerAdapter.this.context, ImageViewActivity.class);
                    }
                    intent.putExtra("FileToDownload", MediaRecyclerAdapter.this.data.get(MyViewHolder.this.getAdapterPosition()).FilePath);
                    intent.putExtra("isFromDownloaded", true);
                    context.startActivity(intent);
                }
            });
            audio_model.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (MediaFragment.IsLongClicked) {
                        MediaRecyclerAdapter.this.toggleSelection(MyViewHolder.this.getAdapterPosition());
                        MediaRecyclerAdapter.this.mediaFragment.StartActionMode();
                    } else if (MediaRecyclerAdapter.this.data.get(MyViewHolder.this.getAdapterPosition()).IsAudio) {
                        playMusic(MediaRecyclerAdapter.this.data.get(MyViewHolder.this.getAdapterPosition()).FilePath);
                    }
                }
            });
            // Sets the static selection flag shared by all rows, then selects this row. Returning
            // true consumes the event, so the tap listener does not also fire.
            image_video_gif_click.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                    MediaFragment.IsLongClicked = true;
                    MediaRecyclerAdapter.this.toggleSelection(MyViewHolder.this.getAdapterPosition());
					MediaRecyclerAdapter.this.mediaFragment.StartActionMode();
                    return true;
                }
            });
            audio_model.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                    MediaFragment.IsLongClicked = true;
                    MediaRecyclerAdapter.this.toggleSelection(MyViewHolder.this.getAdapterPosition());
                    MediaRecyclerAdapter.this.mediaFragment.StartActionMode();
                    return true;
                }
            });
            document_click.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return true;
                    MediaFragment.IsLongClicked = true;
                    MediaRecyclerAdapter.this.toggleSelection(MyViewHolder.this.getAdapterPosition());
                    MediaRecyclerAdapter.this.mediaFragment.StartActionMode();
                    return true;
                }
            });
        }

        /**
         * Deletes this row's file after the user confirms. If the path is not an existing regular
         * file, the dialog just closes.
         */
        private void DeleteFile() {
            AlertDialog.Builder title = new AlertDialog.Builder(MediaRecyclerAdapter.this.context).setTitle(MediaRecyclerAdapter.this.context.getResources().getString(R.string.delete));
            title.setMessage(MediaRecyclerAdapter.this.context.getResources().getString(R.string.want_delete)).setPositiveButton(MediaRecyclerAdapter.this.context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    File file = new File(MediaRecyclerAdapter.this.data.get(MyViewHolder.this.getAdapterPosition()).FilePath);
                    if (file.isFile() && file.exists()) {
                        if (file.delete()) {
                            // The removal comes before any notify, so the holder still reports the
                            // removed index and notifyItemRemoved gets that same position.
                            MediaRecyclerAdapter.this.data.remove(MyViewHolder.this.getAdapterPosition());
                            MediaRecyclerAdapter.this.notifyItemRemoved(MyViewHolder.this.getAdapterPosition());
                            MediaRecyclerAdapter.this.notifyDataSetChanged();
                        } else {
                            Toast.makeText(MediaRecyclerAdapter.this.context, MediaRecyclerAdapter.this.context.getResources().getString(R.string.can_not_delete), 0).show();
                        }
                    }
                    dialogInterface.dismiss();
                }
            }).setNegativeButton(MediaRecyclerAdapter.this.context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            title.create();
            title.show();
        }

        private void OpenDocuments(String str) {
            try {
                File file = new File(str);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(MediaRecyclerAdapter.this.context, BuildConfig.APPLICATION_ID + ".provider", file);
                    MediaRecyclerAdapter.this.context.grantUriPermission(MediaRecyclerAdapter.this.context.getPackageName(), uri, 1);
                } else {
                    uri = Uri.fromFile(file.getAbsoluteFile());
                }
                String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt(str));
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(1);
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.setDataAndType(uri, mimeTypeFromExtension);
                try {
                    MediaRecyclerAdapter.this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MediaRecyclerAdapter.this.context, "No handler for this type of file.", 0).show();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        /**
         * Drops any "?" query, takes the text after the last dot, cuts it at the first '%' or '/',
         * and lowercases it. For example, "/x/report.PDF?v=1" gives "pdf" and "/a.b/file" gives
         * "b". A path with no dot returns null.
         */
        private String fileExt(String str) {
            if (str.indexOf("?") > -1) {
                str = str.substring(0, str.indexOf("?"));
            }
            if (str.lastIndexOf(".") == -1) {
                return null;
            }
            String substring = str.substring(str.lastIndexOf(".") + 1);
            if (substring.indexOf("%") > -1) {
                substring = substring.substring(0, substring.indexOf("%"));
            }
            return (substring.indexOf("/") > -1 ? substring.substring(0, substring.indexOf("/")) : substring).toLowerCase();
        }

        private void playMusic(String str) {
            File file = new File(str);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(MediaRecyclerAdapter.this.context, BuildConfig.APPLICATION_ID + ".provider", file);
                MediaRecyclerAdapter.this.context.grantUriPermission(MediaRecyclerAdapter.this.context.getPackageName(), uri, 1);
            } else {
                uri = Uri.fromFile(file.getAbsoluteFile());
            }
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.setDataAndType(uri, "audio/*");
            intent.addFlags(1);
            if (intent.resolveActivity(MediaRecyclerAdapter.this.context.getPackageManager()) != null) {
                MediaRecyclerAdapter.this.context.startActivity(intent);
            } else {
                Toast.makeText(MediaRecyclerAdapter.this.context, "error", 0).show();
            }
        }
    }

    /**
     * The values 1 and 2 must match the branches in onCreateViewHolder.
     */
    public int getItemViewType(int i) {
        return this.data.get(i).FileName.equals("admob") ? 1 : 2;
    }

    /**
     * "No" clears selection on every entry, and "Yes" deletes the selected entries of arrayList.
     * Dismissing the dialog by back or an outside tap changes nothing. Exceptions while building
     * the dialog are swallowed.
     */
    public void DeleteFile(Context context, final ArrayList<MediaModel> arrayList) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final View inflate = LayoutInflater.from(context).inflate(R.layout.ask_delete_dialog, null);
            builder.setView(inflate);
            builder.setCancelable(true);
            final AlertDialog create = builder.create();
            create.show();
            inflate.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MediaRecyclerAdapter.this.SelectAllMedia(false);
                    create.dismiss();
                }
            });
            inflate.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MediaRecyclerAdapter.this.DeleteMultipleMedia(arrayList);
                    create.dismiss();
                }
            });
            ((CheckBox) inflate.findViewById(R.id.ask_delete_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    MediaRecyclerAdapter.this.DeleteFromEverywhere = z;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Covers every entry in data; ad slots stay unselected. The count becomes the number of
     * selected files or 0 to match.
     */
    public void SelectAllMedia(boolean z) {
        this.mSelectedItems = 0;
        for (int i = 0; i <= this.data.size() - 1; i++) {
            this.data.get(i).IsSelected = z && !this.data.get(i).FileName.equals("admob");
            if (this.data.get(i).IsSelected) this.mSelectedItems++;
        }
        if (z) {
            if (MediaFragment.IsLongClicked) {
                // After this, toggleSelection no longer updates the action-mode text.
                this.mActionMode = null;
                this.mediaFragment.StartActionMode();
            }
        } else {
            this.mSelectedItems = 0;
            if (MediaFragment.IsLongClicked) {
                this.mediaFragment.StartActionMode();
            }
        }
        notifyDataSetChanged();
    }

    public int getItemCount() {
        return this.data.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 1) {
            return new MyAdsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.native_layout, viewGroup, false));
        }
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.media_model, viewGroup, false));
    }

    public int getSelectedCount() {
        return this.mSelectedItems;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MyViewHolder){
			MyViewHolder myHolder = (MyViewHolder)viewHolder;
            MediaModel mediaModel = this.data.get(i);
            if (mediaModel.IsAudio) {
                myHolder.audio_model.setVisibility(View.VISIBLE);
                myHolder.video_model.setVisibility(View.GONE);
                myHolder.document_model.setVisibility(View.GONE);

                myHolder.audio_name.setText(mediaModel.FileName);
                myHolder.audio_duration.setText(GetAudioDuration(mediaModel.FilePath));

            } else if (!mediaModel.isDocuments) {
                myHolder.video_model.setVisibility(View.VISIBLE);
                myHolder.audio_model.setVisibility(View.GONE);
                myHolder.document_model.setVisibility(View.GONE);

                myHolder.image_video_gif_title.setText(mediaModel.FileName);
                Glide.with(this.context).load(mediaModel.FilePath).into(myHolder.image_video_gif_thumbnail);
                if (mediaModel.FileName.endsWith(".mp4")) {
                    myHolder.video_play_thumb.setVisibility(View.VISIBLE);
                } else {
                    myHolder.video_play_thumb.setVisibility(View.GONE);
                }
            }
            else {
                myHolder.document_model.setVisibility(View.VISIBLE);
                myHolder.audio_model.setVisibility(View.GONE);
                myHolder.video_model.setVisibility(View.GONE);

                myHolder.document_title.setText(mediaModel.FileName);
                myHolder.document_title2.setText(mediaModel.FileName);

                myHolder.file_extention.setText(org.apache.commons.io.FilenameUtils.getExtension(mediaModel.FileName));
            }

            if (data.get(0).ISChecked)
                myHolder.media_checkbox.setVisibility(View.VISIBLE);

            // Holders are recycled, so both branches set visibility from IsSelected for this
            // position.
            if (data.get(i).IsSelected)
                myHolder.media_checkbox.setVisibility(View.VISIBLE);
            else
                myHolder.media_checkbox.setVisibility(View.GONE);

        }
    }
}
