/*
 * Shows two lists of status media: files found in a status folder, in a horizontal list, and files
 * already saved under the public Downloads folder, in a three-column grid. LoadStats fills both
 * lists and runs from onResume and from swipe-to-refresh. Both callers skip it while the static
 * IsLongClicked flag is set. Above Android Q, available items are read through a document tree URI
 * the app was granted; on older versions they are listed straight from external storage.
 * Selections in the downloaded grid drive a contextual action mode whose title shows the selected
 * count.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.AvailableStatusAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.DownloadedStatusAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.Media;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.StatusModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.MyApplication;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.ToolbarContextualMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class StatusFragment extends Fragment {
    private RecyclerView available_recycler;
    private RecyclerView downloaded_recycler;
    /**
     * Set in onAttach and used by every loader and by view setup, so the loaders need the fragment
     * to be attached first.
     */
    private Context context;
    private AvailableStatusAdapter availableStatusAdapter;
    private DownloadedStatusAdapter downloadedStatusAdapter;
    /**
     * Holds the last pre-Q listing; it is only reassigned when the status folder exists.
     */
    private File[] availableStatusFile;
    private ArrayList<StatusModel> availableStatus;
    private RelativeLayout relative_layout_chat_bg;
    /**
     * Holds the last listing of the downloads folder; it is only reassigned when that folder
     * exists.
     */
    private File[] DownloadedStatusFiles;
    private ArrayList<StatusModel> downloadedStatus;
    /**
     * Reused across loads on the document-tree path and cleared at the start of each one.
     */
    private ArrayList<Media> mediaList=new ArrayList<>();
    private SwipeRefreshLayout status_refresh;
    private LinearLayout no_downloaded;
    private LinearLayout no_status;
    /**
     * Static, so it is shared by every instance; while true, refresh and resume do not reload the
     * lists. setNullToActionMode sets it back to false.
     */
    public static boolean IsLongClicked=false;
    /**
     * Null when no contextual bar is shown; StartActionMode uses this to decide whether to start
     * or finish one.
     */
    private ActionMode mActionMode;

    public StatusFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept here because onCreateView needs a context for the layout manager and the background
        // drawables.
        this.context=context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_status, container, false);
        available_recycler=view.findViewById(R.id.available_recycler);
        relative_layout_chat_bg=view.findViewById(R.id.relative_layout_chat_bg);
        available_recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        downloaded_recycler=view.findViewById(R.id.downloaded_recycler);
        status_refresh=view.findViewById(R.id.status_refresh);
        no_downloaded=view.findViewById(R.id.no_downloaded);
        no_status=view.findViewById(R.id.no_status);
        // Both empty-state views start hidden; each loader decides whether to show them.
        no_status.setVisibility(View.GONE);
        no_downloaded.setVisibility(View.GONE);
        downloadedStatus=new ArrayList<>();
        availableStatus=new ArrayList<>();


        // A true theme preference selects the dark chat background; otherwise the light one is
        // used.
        if (AppConstants.GetThemePreference(context)){
            relative_layout_chat_bg.setBackground(context.getResources().getDrawable(R.drawable.chat_bg_dark));

        }else {
            relative_layout_chat_bg.setBackground(context.getResources().getDrawable(R.drawable.chat_background));

        }


        status_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                 // During a selection the spinner is only stopped, so the lists and the adapter
                 // holding the selection are not rebuilt.
                 if (IsLongClicked){
                     status_refresh.setRefreshing(false);
                 }else {
                     LoadStats();
                 }

            }
        });

        // Configure the refreshing colors
        status_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        return view;
}

    /**
     * Clears the list and then rebuilds it from one of two sources, chosen by SDK level. Each file
     * with a non-zero length becomes a StatusModel, flagged as video when its name ends in ".mp4":
     * "a.mp4" gives true and "b.jpg" gives false.
     */
    private void LoadAvailableStatus(){

        availableStatus.clear();
        // Tells any existing adapter about the cleared list before the rebuild begins.
        if (availableStatusAdapter != null) availableStatusAdapter.notifyDataSetChanged();
        // Android versions above Q (API 29) cannot list the status folder as a plain File, so a
        // document tree is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            try{

            mediaList.clear();
            // Without a granted document tree there is nothing to read, so the else branch shows
            // the empty state.
            if (MyApplication.isDocumentPermissionGranted()) {
                Uri uri = Uri.parse(MyApplication.getDocumentDirUri());

                // Keeps the grant across restarts; it throws SecurityException if the URI holds no
                // persistable grant, and the catch below shows no_status.
                context.getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Open the ".Statuses" folder inside the granted directory tree.
                DocumentFile picked = DocumentFile.fromTreeUri(context, uri);
                // If ".Statuses" is not found, findFile returns null and the exception from
                // listFiles is caught below, so the available list stays empty and no_status shows.
                picked = picked.findFile(".Statuses");
               // Zero-length documents are skipped.
               for (DocumentFile file : picked.listFiles()) {
                   // Extract data from the Document
                   if (file.length() > 0) {
                       Media media = new Media();
                       media.setUriString(file.getUri().toString());
                       media.setFileName(file.getName());
                       media.setFileSize("placeholder");

                       // Add the item to the list of media
                       mediaList.add(media);
                   }
                }

                // The adapter is rebuilt only when at least one non-empty item was found.
                if (mediaList!=null && mediaList.size()>0){

                    for (int i=0; i<=mediaList.size()-1;i++){

                    if (mediaList.get(i).getFileName().endsWith(".mp4")){
                        availableStatus.add(new StatusModel(mediaList.get(i).getUriString(),true));
                    }else {
                        availableStatus.add(new StatusModel(mediaList.get(i).getUriString(),false));
                    }
                }

                    no_status.setVisibility(View.GONE);
                    // A new adapter is made on each load over the refilled list.
                    availableStatusAdapter=new AvailableStatusAdapter(context,availableStatus);
                    if (available_recycler!=null){
                        available_recycler.setAdapter(availableStatusAdapter);
                    }
                    availableStatusAdapter.notifyDataSetChanged();

                }

            }else {

                no_status.setVisibility(View.VISIBLE);

            }

            }catch (Exception e){
                // Any failure on this path, such as a missing folder or a revoked grant, shows the
                // empty state.
                no_status.setVisibility(View.VISIBLE);
            }

        }else {

            // Pre-Q path: the folder is read directly with java.io.File from the external storage
            // root plus the configured path.
            File f= new File(Environment.getExternalStorageDirectory().toString() + AppConstants.StatusFolderPath);
        if (f.exists())
            availableStatusFile = f.listFiles();
        // listFiles returns null when the path cannot be listed, so null and empty both lead to
        // the empty state.
        if (availableStatusFile != null && availableStatusFile.length > 0) {
            for (int i = 0; i <= availableStatusFile.length - 1; i++) {
                if (availableStatusFile[i].length() > 0) {
                    if (availableStatusFile[i].toString().endsWith(".mp4")){
                        availableStatus.add(new StatusModel(availableStatusFile[i].toString(),true));
                    }else {
                        availableStatus.add(new StatusModel(availableStatusFile[i].toString(),false));
                    }

                }
            }

            no_status.setVisibility(View.GONE);
            availableStatusAdapter=new AvailableStatusAdapter(context,availableStatus);
            if (available_recycler!=null){
                available_recycler.setAdapter(availableStatusAdapter);
            }
            availableStatusAdapter.notifyDataSetChanged();


        }else {
            no_status.setVisibility(View.VISIBLE);
        }

        }



    }


    /**
     * Public so other code can trigger a reload of the grid. It lists the save folder, creates
     * that folder if it is missing, and rebuilds the grid adapter. It builds a fresh list on each
     * call instead of mutating the old one.
     */
    public  void LoadDownloadedStatus(){
        downloadedStatus=new ArrayList<>();
        downloadedStatus.clear();

        // Target folder is FolderName inside StatusDownloadPath under the public Downloads
        // directory.
        File f = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"+AppConstants.StatusDownloadPath,
                AppConstants.FolderName);

        // mkdir creates only the last level and returns false if a parent is missing; nothing is
        // listed on that call.
        if (f.exists())
            DownloadedStatusFiles = f.listFiles();
        else
            f.mkdir();

        if (DownloadedStatusFiles != null && DownloadedStatusFiles.length > 0) {
            for (int i = 0; i <= DownloadedStatusFiles.length - 1; i++) {
                if (DownloadedStatusFiles[i].length() > 0) {

                    if (DownloadedStatusFiles[i].toString().endsWith(".mp4")){
                        downloadedStatus.add(new StatusModel(DownloadedStatusFiles[i].toString(),true,false,false));
                    }else {
                        downloadedStatus.add(new StatusModel(DownloadedStatusFiles[i].toString(),false,false,false));
                    }

                }
            }

            // Reverses the order returned by listFiles before display.
            Collections.reverse(downloadedStatus);

            // The adapter gets this fragment and the current action mode along with the list.
            downloadedStatusAdapter=new DownloadedStatusAdapter(context,downloadedStatus,this,mActionMode);
            // The view lookups are null-checked because this public method can run without the
            // fragment's views.
            if (no_downloaded!=null){
                no_downloaded.setVisibility(View.GONE);
            }
            if (downloaded_recycler!=null){
                // A three-column grid layout manager is set again on each load.
                downloaded_recycler.setLayoutManager(new GridLayoutManager(context, 3));
                downloaded_recycler.setAdapter(downloadedStatusAdapter);
            }
            downloadedStatusAdapter.notifyDataSetChanged();


        }else {

            if (no_downloaded!=null){
                no_downloaded.setVisibility(View.VISIBLE);
            }

        }


    }
    /**
     * Keeps the action mode in step with the selection. If the count is above 0 and no mode is
     * open, one is started. If the count is 0 and a mode is open, it is finished. For example,
     * selecting a first item starts the mode, and unselecting it finishes the mode. With 2
     * selected, the title becomes "2" followed by the text_selected string.
     */
    public void StartActionMode(){


        boolean hasCheckedItems = downloadedStatusAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode == null) {


            // The host activity must be an AppCompatActivity, or this cast throws.
            mActionMode=((AppCompatActivity) getActivity()).startSupportActionMode(
                    new ToolbarContextualMenu( getActivity(),  null, false,
                            null, null, false,
                            null,  downloadedStatusAdapter,  true,  downloadedStatus));



        } else if (!hasCheckedItems && mActionMode != null){
            mActionMode.finish();
            // Clearing the reference lets the next selection start a new mode and lifts the
            // refresh block.
            setNullToActionMode();
        }


        if (mActionMode!=null){
            mActionMode.setTitle(String.valueOf(downloadedStatusAdapter.getSelectedCount())+  getResources().getString(R.string.text_selected));

        }

    }

    /**
     * Resets the shared flag as well, so resume and swipe-to-refresh reload again.
     */
    public void setNullToActionMode(){
        IsLongClicked=false;

        if (mActionMode != null)
            mActionMode = null;


    }
    /**
     * Unselects every downloaded item, finishes any open action mode and redraws the grid.
     */
    private void ClearSelected(){

        for (int i=0;i<=downloadedStatus.size()-1;i++){
            if (downloadedStatus.get(i).IsSelected){
                downloadedStatus.get(i).IsSelected = false;

            }
        }

        if (mActionMode!=null){
            mActionMode.finish();

        }

        downloadedStatusAdapter.notifyDataSetChanged();


    }

    /**
     * Loads the available list, then the downloaded list, and finally stops the refresh spinner.
     */
    private void LoadStats(){


            LoadAvailableStatus();
            LoadDownloadedStatus();
            status_refresh.setRefreshing(false);
        }


        @Override
        public void onResume() {
            super.onResume();

            // Resuming during a selection leaves the lists as they are so the selection survives.
            if (!IsLongClicked){
                LoadStats();
            }


        }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras, so view-model factories receive none of the default keys or
        // arguments.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Reloads only the available list, and only once the fragment is both visible and
            // resumed, so its views exist.
            if (isVisibleToUser && isResumed()){
                LoadAvailableStatus();
            }

    }
}
