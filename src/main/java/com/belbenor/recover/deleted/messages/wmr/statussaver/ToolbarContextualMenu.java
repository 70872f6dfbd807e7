/*
 * Acts as one contextual action bar callback shared by chat, media and downloaded-status lists.
 * The constructor takes an adapter and a list for each kind plus a flag per kind, and each action
 * runs on every adapter whose flag is true, so more than one can be served at once. Delete passes
 * each flagged adapter its matching list; select all selects everything in each. When the mode
 * ends, each flagged adapter clears its selection, and the fragment returned by
 * MainActivity.getFragment at index 0, 1 or 2 is told to drop its action mode reference.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.ChatRecyclerAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.DownloadedStatusAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.MediaRecyclerAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ChatModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.MediaModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.StatusModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.ChatFragment;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.MediaFragment;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.StatusFragment;

import java.util.ArrayList;

public class ToolbarContextualMenu implements ActionMode.Callback {

    private ArrayList<ChatModel> chatModels;
    private ChatRecyclerAdapter chatAdapter;

    private ArrayList<MediaModel> mediaModels;
    private MediaRecyclerAdapter mediaAdapter;

    private ArrayList<StatusModel> downloadedStatus;
    private DownloadedStatusAdapter statusAdapter;

    private Context context;
    /**
     * Each adapter and list is used only behind its flag, so the ones whose flag is false are
     * never touched by these callbacks.
     */
    private boolean IsChat, IsMedia, IsStatus;

    /**
     * Stores the given adapters and lists as they are, so the delete calls later work on the same
     * list objects the caller holds.
     */
    public ToolbarContextualMenu(Context mContext, ChatRecyclerAdapter chatAdapter, boolean chat,
                                 ArrayList<ChatModel> chatModels, MediaRecyclerAdapter mediaAdapter, boolean media,
                                 ArrayList<MediaModel> mediaModels, DownloadedStatusAdapter statusAdapter, boolean status,
                                 ArrayList<StatusModel> statusModels) {

        context = mContext;
        this.chatAdapter = chatAdapter;
        this.mediaAdapter = mediaAdapter;
        this.statusAdapter = statusAdapter;

        IsChat = chat;
        IsMedia = media;
        IsStatus = status;

        this.chatModels = chatModels;
        this.mediaModels = mediaModels;
        this.downloadedStatus = statusModels;
    }


    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:

                // Each flagged adapter deletes from its own list; returning false keeps the bar
                // open after deleting.
                if(IsChat)chatAdapter.SingleDelete(context, chatModels);
                if(IsMedia)mediaAdapter.DeleteFile(context, mediaModels);
                if(IsStatus)statusAdapter.DeleteStatus(context, downloadedStatus);

                return false;
            case R.id.action_select_all:

                // Selection is applied to every flagged adapter, mirroring the delete branch
                // above.
                if (IsChat)chatAdapter.SelectAllChat(true);
                if (IsMedia)mediaAdapter.SelectAllMedia(true);
                if (IsStatus)statusAdapter.SelectAllStatus(true);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Uses the same menu resource as the chat activity, so the two action ids below are the
        // only items handled.
        mode.getMenuInflater().inflate(R.menu.menu_item_selection, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

            // Index 0 pairs with ChatFragment, 1 with MediaFragment and 2 with StatusFragment; a
            // null fragment is skipped.
            if(IsChat) {
                chatAdapter.SelectAllChat(false);
                Fragment chatFragment = new MainActivity().getFragment(0);
                if (chatFragment != null)
                    ((ChatFragment) chatFragment).setNullToActionMode();
            }

            if(IsMedia){
                mediaAdapter.SelectAllMedia(false);
                Fragment mediaFragment = new MainActivity().getFragment(1);
                if (mediaFragment != null)
                    ((MediaFragment) mediaFragment).setNullToActionMode();
            }

        if(IsStatus) {
            statusAdapter.SelectAllStatus(false);
            Fragment statusFragment = new MainActivity().getFragment(2);
            if (statusFragment != null)
                ((StatusFragment) statusFragment).setNullToActionMode();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Both items are forced into the bar so delete and select all stay visible without opening
        // the overflow menu.
        MenuItem deleteMenuItem = menu.findItem(R.id.action_delete);
        deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem  action_select_all = menu.findItem(R.id.action_select_all);
        action_select_all.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

}
