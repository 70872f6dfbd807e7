/*
 * Drives the contextual action bar for selecting chats in two lists. It inflates a menu with
 * delete and select-all items and forwards each action to whichever adapter has its flag set. When
 * the mode ends, it deselects everything and has the adapters drop their action mode. Both flags
 * may be true, in which case every action reaches both adapters. An adapter whose flag is false is
 * never touched, so it can be passed as null.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.AdaptorForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.AdaptorForInstagramChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForInstagramChat;

import androidx.appcompat.view.ActionMode;

import java.util.ArrayList;

public class FbInstaContextualMenu implements ActionMode.Callback {
    private Context context;
    private AdaptorForFacebookChat facebookAdapter;
    private AdaptorForInstagramChat instagramAdapter;
    /**
     * Passed straight to SingleDelete; the constructor stores the caller's lists without copying
     * them.
     */
    private ArrayList<ModelForFacebookChat> fb_model;
    private ArrayList<ModelForInstagramChat> instaModels;
    private boolean isFb;
    private boolean Isinsta;

    public FbInstaContextualMenu(Context context, AdaptorForFacebookChat facebookAdapter, boolean isFb, ArrayList<ModelForFacebookChat> fb_model, AdaptorForInstagramChat instagramAdapter, boolean isInsta, ArrayList<ModelForInstagramChat> instaModels) {
        this.context = context;
        this.facebookAdapter = facebookAdapter;
        this.instagramAdapter = instagramAdapter;
        this.isFb = isFb;
        this.Isinsta = isInsta;
        this.fb_model = fb_model;
        this.instaModels = instaModels;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_item_selection, menu);
        // Returning true lets the action mode start.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        // Forces both items onto the bar rather than the overflow menu each time the mode is
        // prepared.
        menu.findItem(R.id.action_delete).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_select_all).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        switch (item.getItemId()) {


            case R.id.action_delete:
                if (isFb){
                    facebookAdapter.SingleDelete(context,fb_model);
                }
                if (Isinsta) {
                    instagramAdapter.SingleDelete(context,instaModels);
                }


                // Returns false even after handling the item, and mode.finish is not called, so
                // this method leaves the mode open.
                return false;

            case R.id.action_select_all:
                if (isFb){
                    facebookAdapter.SelectAllChat(true);
                }
                if (Isinsta){
                    instagramAdapter.SelectAllChat(true);
                }
                return false;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs whenever the mode ends, including via the back button. It deselects all chats
        // first, then has the adapter drop its ActionMode reference.
        if (isFb){
            facebookAdapter.SelectAllChat(false);

            facebookAdapter.setNullToActionMode();
        }
        if (Isinsta){
            instagramAdapter.SelectAllChat(false);
            instagramAdapter.setNullToActionMode();
        }
    }
}
