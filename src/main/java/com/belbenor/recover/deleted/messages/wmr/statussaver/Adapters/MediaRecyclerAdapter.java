/*
 * Backs the list of recovered media with two kinds of rows: entries whose FileName is "admob"
 * become ad rows, and every other entry becomes a media row that shows an audio, image/video or
 * document panel. A tap opens the file in a viewer activity or another app. A long press sets the
 * static MediaFragment.IsLongClicked flag. From then on, taps toggle selection, and each toggle
 * calls mediaFragment.StartActionMode. mSelectedItems is kept in step with the IsSelected flags of
 * the entries in data. The public DeleteFile dialog deletes the selected files of a list it is
 * given and then asks the fragment to reload through LoadMedia.
 */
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

public class MediaRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MediaModel> data;
    private MediaFragment mediaFragment;
    /**
     * Action mode whose title toggleSelection updates with the count. When it is null, that update
     * is skipped. SelectAllMedia(true) sets it to null while in selection mode.
     */
    private ActionMode mActionMode;
    /**
     * Number of entries in data whose IsSelected is true. toggleSelection and SelectAllMedia keep
     * it matched, and DeleteMultipleMedia resets it to 0.
     */
    private int mSelectedItems = 0;
    /**
     * Set by the checkbox in the delete dialog and kept on the adapter, so the last choice carries
     * over to later dialogs. It starts as true.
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
     * Marks every entry ISChecked and sets the global multi-selection flag, then rebinds all rows.
     * onBindViewHolder reads ISChecked only from the first entry.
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
     * Deletes from disk only the entries of arrayList that are IsSelected and still exist, then
     * empties arrayList, so the caller's list is cleared too. A null list skips the deletion, but
     * the count reset, action-mode refresh and reload still run.
     */
    private void DeleteMultipleMedia(ArrayList<MediaModel> arrayList) {
        int i = 0;
        if (arrayList != null) {
            while (i <= arrayList.size() - 1) {
                if (arrayList.get(i).IsSelected) {
                    File file = new File(arrayList.get(i).FilePath);
                    if (file.exists()) {
                        // When DeleteFromEverywhere is true, the result of delete is ignored.
                        // Otherwise each failed delete shows its own toast, so three failures give
                        // three toasts.
                        if (this.DeleteFromEverywhere) {
                            file.delete();
                        } else if (!file.delete()) {
                            Toast.makeText(this.context, this.context.getResources().getString(R.string.can_not_delete), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                i++;
            }
            arrayList.clear();
        }
        // The selection is reset before the refresh. StartActionMode and the reload then see a
        // count of 0.
        this.mSelectedItems = 0;
        if (MediaFragment.IsLongClicked) {
            this.mediaFragment.StartActionMode();
        }
        notifyDataSetChanged();
        // The list is rebuilt by the fragment rather than by removing rows here, so rows for
        // deleted files disappear only when LoadMedia replaces the data.
        this.mediaFragment.LoadMedia();
    }

    /**
     * Builds "mm:ss" from METADATA_KEY_DURATION, the duration in milliseconds. For example, 125000 ms is
     * 2 min and 125 % 60 = 5 s, giving "02:05". Minutes do not wrap at the hour, so 3725000 ms
     * gives "62:05". A missing or non-numeric value gives "00:00", and a source that fails to open
     * gives "". This runs on every bind of an audio row.
     */
    private String GetAudioDuration(String filePath) {
        try {
            Uri uri = Uri.parse(filePath);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            String duration;
            try {
                mediaMetadataRetriever.setDataSource(this.context, uri);
                duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                // Release runs in finally, so the retriever is freed even when setDataSource
                // throws. That exception then reaches the outer catch, which returns "".
                mediaMetadataRetriever.release();
            }
            int durationMs = 0;
            try {
                // Integer.parseInt(null) also throws NumberFormatException. A missing duration key
                // therefore leaves durationMs at 0.
                durationMs = Integer.parseInt(duration);
            } catch (NumberFormatException e) {
                System.out.println("Could not parse " + e);
            }
            long millis = durationMs;
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60;
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millis)));
            sb.append(":");
            sb.append(String.format("%02d", seconds));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * position must be a valid index. A getAdapterPosition() of -1 would throw here. The count moves by
     * one in step with the flag.
     */
    private void toggleSelection(int position) {
        if (this.data.get(position).IsSelected) {
            this.data.get(position).IsSelected = false;
            this.mSelectedItems--;
        } else {
            this.data.get(position).IsSelected = true;
            this.mSelectedItems++;
        }
        if(mActionMode!=null)
        {
            // The count is joined straight onto the resource text, for example 3 followed by the
            // text_selected string.
            mActionMode.setTitle(getSelectedCount() + context.getResources().getString(R.string.text_selected));
        }
        // Rebinds only this row, so its checkbox visibility follows the new flag.
        notifyItemChanged(position);
    }

    
    /**
     * Holder for ad rows. The inline banner is requested once, when the holder is created, and
     * only if both the stored item detail and product id are empty and AdsUtils.ShowInnerBanner is
     * set. Binding does nothing for this holder.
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
     * Holder for media rows. One layout carries all three panels, and onBindViewHolder makes one
     * of them visible. The listeners are attached once here and read getAdapterPosition at click
     * time, so they follow the row through recycling.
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
                    // NO_POSITION is returned while a row is being removed or its position is
                    // pending, and indexing data with it would throw.
                    if (MyViewHolder.this.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // In selection mode, a tap toggles the row instead of opening the document.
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
                    // The viewer is chosen by a case-sensitive ".mp4" suffix. For example,
                    // "clip.mp4" goes to VideoPlayActivity, while "clip.MP4" and all images go to
                    // ImageViewActivity.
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
            // A long press on any panel enters selection mode and toggles this row. Returning true
            // consumes the press, so the click listener does not fire as well.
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

        private void DeleteFile() {
            AlertDialog.Builder builder = new AlertDialog.Builder(MediaRecyclerAdapter.this.context).setTitle(MediaRecyclerAdapter.this.context.getResources().getString(R.string.delete));
            builder.setMessage(MediaRecyclerAdapter.this.context.getResources().getString(R.string.want_delete)).setPositiveButton(MediaRecyclerAdapter.this.context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    File file = new File(MediaRecyclerAdapter.this.data.get(MyViewHolder.this.getAdapterPosition()).FilePath);
                    if (file.isFile() && file.exists()) {
                        if (file.delete()) {
                            MediaRecyclerAdapter.this.data.remove(MyViewHolder.this.getAdapterPosition());
                            MediaRecyclerAdapter.this.notifyItemRemoved(MyViewHolder.this.getAdapterPosition());
                            MediaRecyclerAdapter.this.notifyDataSetChanged();
                        } else {
                            Toast.makeText(MediaRecyclerAdapter.this.context, MediaRecyclerAdapter.this.context.getResources().getString(R.string.can_not_delete), Toast.LENGTH_SHORT).show();
                        }
                    }
                    dialogInterface.dismiss();
                }
            }).setNegativeButton(MediaRecyclerAdapter.this.context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
            builder.create();
            builder.show();
        }

        private void OpenDocuments(String filePath) {
            try {
                File file = new File(filePath);
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // getUriForFile throws IllegalArgumentException for a file outside the
                    // provider's configured paths. The outer catch only prints that exception, so
                    // nothing opens.
                    uri = FileProvider.getUriForFile(MediaRecyclerAdapter.this.context, BuildConfig.APPLICATION_ID + ".provider", file);
                    MediaRecyclerAdapter.this.context.grantUriPermission(MediaRecyclerAdapter.this.context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file.getAbsoluteFile());
                }
                // getMimeTypeFromExtension returns null for an unknown extension or when fileExt
                // returns null. The intent then carries a null type.
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExt(filePath));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setDataAndType(uri, mimeType);
                try {
                    MediaRecyclerAdapter.this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // startActivity throws ActivityNotFoundException when no installed app handles
                    // this URI and type.
                    Toast.makeText(MediaRecyclerAdapter.this.context, "No handler for this type of file.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Drops any query, takes the text after the last dot, cuts it at the first '%' or '/', and
         * lowercases it. For example, "/d/Report.PDF?x=1" gives "pdf", and "/dir.v2/file" finds
         * the dot in the folder name and gives "v2". A path with no dot gives null.
         */
        private String fileExt(String path) {
            if (path.indexOf("?") > -1) {
                path = path.substring(0, path.indexOf("?"));
            }
            if (path.lastIndexOf(".") == -1) {
                return null;
            }
            String extension = path.substring(path.lastIndexOf(".") + 1);
            if (extension.indexOf("%") > -1) {
                extension = extension.substring(0, extension.indexOf("%"));
            }
            return (extension.indexOf("/") > -1 ? extension.substring(0, extension.indexOf("/")) : extension).toLowerCase();
        }

        private void playMusic(String filePath) {
            File file = new File(filePath);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MediaRecyclerAdapter.this.context, BuildConfig.APPLICATION_ID + ".provider", file);
                MediaRecyclerAdapter.this.context.grantUriPermission(MediaRecyclerAdapter.this.context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file.getAbsoluteFile());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, "audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(MediaRecyclerAdapter.this.context.getPackageManager()) != null) {
                MediaRecyclerAdapter.this.context.startActivity(intent);
            } else {
                Toast.makeText(MediaRecyclerAdapter.this.context, "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * An entry whose FileName is "admob" is an ad slot and gets view type 1. Every other entry
     * gets 2. onCreateViewHolder maps these types to layouts.
     */
    public int getItemViewType(int position) {
        return this.data.get(position).FileName.equals("admob") ? 1 : 2;
    }

    /**
     * Shows the ask_delete_dialog layout. "No" clears the whole selection, "Yes" runs
     * DeleteMultipleMedia on arrayList, and the checkbox sets DeleteFromEverywhere. Exceptions
     * while building the dialog are swallowed.
     */
    public void DeleteFile(Context context, final ArrayList<MediaModel> arrayList) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            final View dialogView = LayoutInflater.from(context).inflate(R.layout.ask_delete_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
            dialogView.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MediaRecyclerAdapter.this.SelectAllMedia(false);
                    dialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MediaRecyclerAdapter.this.DeleteMultipleMedia(arrayList);
                    dialog.dismiss();
                }
            });
            ((CheckBox) dialogView.findViewById(R.id.ask_delete_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    MediaRecyclerAdapter.this.DeleteFromEverywhere = isChecked;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Covers every entry in data; ad slots stay unselected. The count becomes the number of
     * selected files or 0 to match.
     */
    public void SelectAllMedia(boolean select) {
        this.mSelectedItems = 0;
        for (int i = 0; i <= this.data.size() - 1; i++) {
            this.data.get(i).IsSelected = select && !this.data.get(i).FileName.equals("admob");
            if (this.data.get(i).IsSelected) this.mSelectedItems++;
        }
        if (select) {
            if (MediaFragment.IsLongClicked) {
                // With the stored action mode set to null, toggleSelection skips title updates
                // until it is assigned again.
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

    /**
     * View type 1 inflates the ad layout. Any other type inflates the media row.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1) {
            return new MyAdsViewHolder(LayoutInflater.from(this.context).inflate(R.layout.native_layout, viewGroup, false));
        }
        return new MyViewHolder(LayoutInflater.from(this.context).inflate(R.layout.media_model, viewGroup, false));
    }

    public int getSelectedCount() {
        return this.mSelectedItems;
    }

    /**
     * Ad holders fail the instanceof check, so nothing is bound for them. For media rows, IsAudio
     * is tested first, then any entry that is not a document gets the image/video panel, and the
     * rest get the document panel.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyViewHolder){
			MyViewHolder myHolder = (MyViewHolder)viewHolder;
            MediaModel mediaModel = this.data.get(position);
            if (mediaModel.IsAudio) {
                myHolder.audio_model.setVisibility(View.VISIBLE);
                myHolder.video_model.setVisibility(View.GONE);
                myHolder.document_model.setVisibility(View.GONE);

                myHolder.audio_name.setText(mediaModel.FileName);
                // The duration is read from the file on the calling thread each time the row
                // binds.
                myHolder.audio_duration.setText(GetAudioDuration(mediaModel.FilePath));

            } else if (!mediaModel.isDocuments) {
                myHolder.video_model.setVisibility(View.VISIBLE);
                myHolder.audio_model.setVisibility(View.GONE);
                myHolder.document_model.setVisibility(View.GONE);

                myHolder.image_video_gif_title.setText(mediaModel.FileName);
                // Glide loads the thumbnail from the file path into the shared ImageView. A
                // recycled row's earlier request is replaced by this one.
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

                // FilenameUtils.getExtension returns the text after the last dot, for example
                // "notes.docx" gives "docx", and "" when there is no dot.
                myHolder.file_extention.setText(org.apache.commons.io.FilenameUtils.getExtension(mediaModel.FileName));
            }

            if (data.get(0).ISChecked)
                myHolder.media_checkbox.setVisibility(View.VISIBLE);

            // Every bind sets the checkbox visibility from IsSelected, so a recycled view does not
            // keep the previous row's state.
            if (data.get(position).IsSelected)
                myHolder.media_checkbox.setVisibility(View.VISIBLE);
            else
                myHolder.media_checkbox.setVisibility(View.GONE);

        }
    }
}
