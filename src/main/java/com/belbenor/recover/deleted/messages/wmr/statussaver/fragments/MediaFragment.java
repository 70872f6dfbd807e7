/*
 * Lists the files in the app's saved media folder on external storage, newest first, tagging each
 * entry by its file extension and mixing in placeholder "admob" rows when no purchase is stored.
 * onCreateView binds the views and calls LoadMedia at once, and a pull to refresh calls it again
 * unless the static IsLongClicked flag is set. Each load builds a fresh mediaModels list and a new
 * MediaRecyclerAdapter that is handed this fragment, mActionMode and empty_layout. StartActionMode
 * and setNullToActionMode manage the contextual action bar for selected rows.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.MediaRecyclerAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.MediaModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.ToolbarContextualMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class MediaFragment extends Fragment {
    /**
     * Starts as an empty array, so a check made before any listing sees no files rather than null;
     * after a listing it holds the folder's entries, newest first.
     */
    private File[] MyMediaFolder = new File[0];
    private RecyclerView media_recycler;
    private ArrayList<MediaModel> mediaModels;
    private ActionMode mActionMode;
    private Context context;
    private MediaRecyclerAdapter mediaRecyclerAdapter;
    /**
     * Static and shared across instances; while true, a pull to refresh only stops the spinner.
     */
    public static boolean IsLongClicked = false;
    private SwipeRefreshLayout media_refresh;
    /**
     * Hidden whenever a listing with entries is shown.
     */
    public LinearLayout permission_lay;

    public LinearLayout empty_layout;
    private RelativeLayout relative_layout_chat_bg;

    public MediaFragment() {
        // Required empty public constructor
    }


    /**
     * Rebuilds mediaModels from the folder and installs a new adapter on each call, then stops the
     * refresh spinner.
     */
    public void LoadMedia() {
        context = getContext();
        mediaModels = new ArrayList<>();
        mediaModels.clear();
        File media_file;

        // Above Android 10 (SDK_INT greater than Q) the folder sits under the public Downloads
        // directory, otherwise under the storage root; in both cases the path is
        // StatusDownloadPath followed by MediaFolderName.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            media_file =
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                            + "/" + AppConstants.StatusDownloadPath
                            + "/" + AppConstants.MediaFolderName);
        } else {
            media_file =
                    new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/" + AppConstants.StatusDownloadPath +
                            "/" + AppConstants.MediaFolderName);
        }
        PreferencePurchase preferencePurchase = new PreferencePurchase(context);
        if (media_file.exists()) {
            // listFiles() returns null if the path is not a readable directory. Sorting happens
            // before the loop, so the index that places placeholders follows newest-first order.
            MyMediaFolder = media_file.listFiles();
            if (MyMediaFolder != null && MyMediaFolder.length > 0)
                Arrays.sort(MyMediaFolder, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        } else {
            // mkdir creates only the last folder of the path, and its boolean result is not
            // checked.
            media_file.mkdir();
        }
        if (MyMediaFolder != null && MyMediaFolder.length > 0) {
            for (int i = 0; i <= MyMediaFolder.length - 1; i++) {
                String media_path = (MyMediaFolder[i].toString());
                // Zero-length files are skipped, and since the placeholder check sits inside this
                // test, so is any placeholder for their index. With a counter of 3 and 7 non-empty
                // files, placeholders precede files 3 and 6, giving 9 rows; if file 3 were empty
                // there would be 6 files, one placeholder before file 6, and 7 rows.
                if (MyMediaFolder[i].length() > 0) {
                    if (preferencePurchase.getItemDetail().equals("") &&
                            preferencePurchase.getProductId().equals("")) {
                        if (i != 0) {
                            if (i % AdsUtils.RVCounter == 0) {
                                // Placeholder row, with both text fields set to "admob" and every
                                // flag false.
                                MediaModel mediaModel = new MediaModel("admob",
                                        "admob",false,
                                        false, false,
                                        false, false, false,
                                        false);
                                mediaModels.add(mediaModel);
                            }
                        }
                    }
                    // The checks run in order on the full path and String.endsWith is
                    // case-sensitive, so a name such as "a.JPG" falls through to the last branch,
                    // which sets the same flag as .webp plus the one after it.
                    if (media_path.endsWith(".mp4"))
                        mediaModels.add(new MediaModel(MyMediaFolder[i].getAbsolutePath(),
                                MyMediaFolder[i].getName(), true,
                                false, false, false,
                                false, false, false));
                    else if (media_path.endsWith(".mp3") || media_path.endsWith(".ogg"))
                        mediaModels.add(new MediaModel(MyMediaFolder[i].getAbsolutePath(),
                                MyMediaFolder[i].getName(), false,
                                true, false, false,
                                false, false, false));
                    else if (media_path.endsWith(".jpg")
                            || media_path.endsWith(".jpeg")
                            || media_path.endsWith(".png")
                            || media_path.endsWith(".gif"))
                        mediaModels.add(new MediaModel(MyMediaFolder[i].getAbsolutePath(),
                                MyMediaFolder[i].getName(), false,
                                false, true,
                                false, false, false,
                                false));
                    else if (media_path.endsWith(".webp"))
                        mediaModels.add(new MediaModel(MyMediaFolder[i].getAbsolutePath(),
                                MyMediaFolder[i].getName(), false,
                                false, false,
                                true, false, false,
                                false));
                    else
                        mediaModels.add(new MediaModel(MyMediaFolder[i].getAbsolutePath(),
                                MyMediaFolder[i].getName(), false,
                                false, false,
                                true, true, false,
                                false));
                }
            }

            // Reached whenever the folder listed any entry, even if every file was zero-length. In
            // that case the adapter gets an empty list and empty_layout is shown.
            mediaRecyclerAdapter = new MediaRecyclerAdapter(context, mediaModels, this, mActionMode, empty_layout);
            media_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            media_recycler.setAdapter(mediaRecyclerAdapter);
            mediaRecyclerAdapter.notifyDataSetChanged();
            empty_layout.setVisibility(mediaModels.isEmpty() ? View.VISIBLE : View.GONE);
            permission_lay.setVisibility(View.GONE);
        } else {
            // No file left: an adapter over the new, empty list takes the last load's rows away
            // (and, unlike no adapter, still lets a pull reach media_refresh).
            mediaRecyclerAdapter = new MediaRecyclerAdapter(context, mediaModels, this, mActionMode, empty_layout);
            media_recycler.setAdapter(mediaRecyclerAdapter);
            empty_layout.setVisibility(View.VISIBLE);
        }
        media_refresh.setRefreshing(false);

    }

    /**
     * Works like the chat version but passes the media adapter and mediaModels into the media
     * slots of ToolbarContextualMenu, leaving the chat slots null; the title reads its string
     * through context, which is set in onCreateView and LoadMedia.
     */
    public void StartActionMode() {
        boolean hasCheckedItems = mediaRecyclerAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode == null)
            // there are some selected items, start the actionMode
            mActionMode = ((AppCompatActivity) getActivity())
                    .startSupportActionMode(new ToolbarContextualMenu(getActivity(),
                            null, false, null,
                            mediaRecyclerAdapter, true,
                            mediaModels, null,
                            false, null));
        else if (!hasCheckedItems && mActionMode != null) {
            // there no selected items, finish the actionMode
            mActionMode.finish();
            // Needed because the start branch above only runs while mActionMode is null.
            setNullToActionMode();
        }

        if (mActionMode != null)
            mActionMode.setTitle(String.valueOf(mediaRecyclerAdapter.getSelectedCount())
                    + context.getResources().getString(R.string.text_selected));

    }

    /**
     * Clears both ISChecked and IsSelected on every row, finishes the bar, then redraws;
     * mActionMode is not set to null here.
     */
    private void ClearSelected() {
        for (int i = 0; i <= mediaModels.size() - 1; i++) {
            mediaModels.get(i).ISChecked = false;
            if (mediaModels.get(i).IsSelected)
                mediaModels.get(i).IsSelected = false;
        }
        if (mActionMode != null)
            mActionMode.finish();


        mediaRecyclerAdapter.notifyDataSetChanged();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        permission_lay = view.findViewById(R.id.permission_lay);
        media_recycler = view.findViewById(R.id.media_recycler);
        media_refresh = view.findViewById(R.id.media_refresh);
        empty_layout = view.findViewById(R.id.empty_layout_media);
        relative_layout_chat_bg = view.findViewById(R.id.relative_layout_chat_bg);

        context = getContext();
        if (AppConstants.GetThemePreference(context)) {
            relative_layout_chat_bg.setBackground(context.getResources().getDrawable(R.drawable.chat_bg_dark));
        } else {
            relative_layout_chat_bg.setBackground(context.getResources().getDrawable(R.drawable.chat_background));
        }

        // Media loads as soon as the view is built, and the class has no onResume, so coming back
        // to the fragment without a new view shows the old listing until the user pulls to
        // refresh.
        LoadMedia();

        media_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Same rule as in the chat list: while IsLongClicked is set, the pull only stops
                // the spinner.
                if (IsLongClicked) {
                    media_refresh.setRefreshing(false);
                } else {
                    LoadMedia();
                }

            }
        });

        media_refresh.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );


        return view;
    }


    /**
     * Only resets the shared flag and drops the reference; the bar must already be finished.
     */
    public void setNullToActionMode() {
        IsLongClicked = false;
        if (mActionMode != null)
            mActionMode = null;
    }

    /**
     * Returns the "Gallery Media" folder under public Downloads, creating it if it is missing. The
     * File is returned even if mkdir fails, so callers should check exists().
     */
    private File CreateGalleryBackupFolder() {
        File media_file =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                        + "/Gallery Media");

        if (!media_file.exists()) {
            media_file.mkdir();
        }

        return media_file;
    }


}
