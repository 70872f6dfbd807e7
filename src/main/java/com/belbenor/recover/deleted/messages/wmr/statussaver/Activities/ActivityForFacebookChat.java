/*
 * Shows recovered chat groups for one of two message stores, chosen by the static PackageName
 * taken from the "appPackage" launch extra. loadChat is the single path that fills the screen: it
 * empties the lists, opens the matching database helper if it is closed, copies the returned rows
 * into fbchatsAds and binds a fresh AdaptorForFacebookChat. It runs on each resume, on
 * pull-to-refresh, on back or up while check is set, and after each swipe dialog answer. A right
 * swipe asks for confirmation and deletes the whole group by the row's Title. Row selection in the
 * adapter drives a contextual action mode through StartActionMode, with this activity as its
 * callback.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.AdaptorForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseFacebook;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseSignal;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

public class ActivityForFacebookChat extends AppCompatActivity implements ActionMode.Callback {
    /**
     * Static, so the value outlives the activity and is shared by every instance; when the intent
     * has no extras the previous value is kept. It selects the database in loadChat and in the
     * swipe delete.
     */
    public static String PackageName = "";
    private DatabaseFacebook databaseFacebook;
    private DatabaseSignal databaseSignal;
    public Toolbar toolbar;
    private RecyclerView recyclerchat;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout noChat;
    /**
     * fbchats receives the list returned by the database; fbchatsAds is the copy handed to the
     * adapter, so swipe positions and action-mode deletes index into fbchatsAds.
     */
    private ArrayList<ModelForFacebookChat> fbchats, fbchatsAds;
    public AdaptorForFacebookChat adaptorForFacebookChat;
    /**
     * While check is true, back and up reload the list instead of closing, and the flag is then
     * cleared. While IsLongClicked is true, pull-to-refresh stops its spinner without reloading.
     */
    public static boolean check, IsLongClicked;
    public boolean ImageSelect = true;

    /**
     * Non-null only while the contextual bar is shown; it is also passed to each adapter that
     * loadChat creates.
     */
    private ActionMode mActionMode;

    public AdView adView;
    private RelativeLayout relative_layout_chat_bg;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before anything resolves resources, so
        // strings follow the chosen locale.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * A banner is loaded only when both purchase fields are empty strings and ShowInnerBanner is
     * set; otherwise adView stays null, which is why onPause, onResume and onDestroy check it.
     */
    private void InitAds() {
        PreferencePurchase pf = new PreferencePurchase(ActivityForFacebookChat.this);
        if (pf.getItemDetail().equals("") && pf.getProductId().equals("")) {
            if (AdsUtils.ShowInnerBanner) {

                RelativeLayout adContainerView = findViewById(R.id.ad_container);
                adView = AdsUtils.ShowBanner(ActivityForFacebookChat.this, adContainerView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView, or the inflated views would not pick up
        // the dark or light style.
        setTheme(AppConstants.GetThemePreference(this) ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_for_facebook_chat);
        // Created before the first loadChat in onResume, which adds rows into this list rather
        // than replacing it.
        fbchatsAds = new ArrayList<>();
        InitAds();

        noChat = findViewById(R.id.fb_no_chat_available);

        toolbar = findViewById(R.id.ToolbarForFaceBookChat);
        Bundle bundle = getIntent().getExtras();
        // getString returns null when the extra is absent, in which case the title below is left
        // unset.
        if (bundle != null) PackageName = bundle.getString("appPackage");

        // The title depends on whether the package string matches the one compared in loadChat;
        // any other non-null value gets the chat recovery title.
        if (PackageName != null) {
            if (PackageName.equalsIgnoreCase("com.facebook.orca"))
                toolbar.setTitle(getResources().getString(R.string.facebook_chat));
            else {
                toolbar.setTitle(getResources().getString(R.string.chat_recovery) + " " + getResources().getString(R.string.signal));
            }

        }

        toolbar.setNavigationIcon(R.drawable.ic_back);

        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow follows the same rule as onBackPressed, reloading the list once
                // when check is set.
                if (check) {
                    loadChat();
                    check = false;
                } else {
                    finish();
                }
            }
        });

        recyclerchat = findViewById(R.id.fb_chat_recyclerview);
        refreshLayout = findViewById(R.id.fb_refresh_layout);

        relative_layout_chat_bg = findViewById(R.id.relative_layout_chat_bg);
        // The same theme preference used for setTheme picks the dark or light chat background.
        if (AppConstants.GetThemePreference(this)) {
            relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_bg_dark));
        } else {
            relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_background));
        }

        // Both helpers are created up front, but loadChat opens only the one matching PackageName.
        databaseFacebook = new DatabaseFacebook(ActivityForFacebookChat.this);
        databaseSignal = new DatabaseSignal(ActivityForFacebookChat.this);

        fbchats = new ArrayList<>();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // During a long-click selection, refresh is refused so the list is not rebuilt
                // under the selection; clearing the spinner is all that happens.
                if (IsLongClicked) {
                    refreshLayout.setRefreshing(false);
                } else {
                    loadChat();
                }
            }
        });

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    /**
     * Rebuilds the list from the database for PackageName, opening it first if needed. Each load
     * that finds chats makes a new adapter and attaches the one ItemTouchHelper. This runs from
     * onResume, refresh, back, up and after each swipe.
     */
    public void loadChat() {
        // Clearing empties the same list the current adapter holds, so when nothing is found
        // below, that adapter is left with zero rows.
        if (fbchats != null) {
            fbchats.clear();
        }

        if (fbchatsAds != null) {
            fbchatsAds.clear();
        }

        if (PackageName.equalsIgnoreCase("com.facebook.orca")) {
            if (!databaseFacebook.isOpen()) {
                databaseFacebook.DatabaseOpen();
            }

            // fbchats is replaced by the returned list; the cleared one is no longer referenced
            // here.
            fbchats = databaseFacebook.getLatestChatOfroupp();
        } else {
            if (!databaseSignal.isOpen()) {
                databaseSignal.DatabaseOpen();
            }

            fbchats = databaseSignal.getLatestChatOfroupp();
        }

        new PreferencePurchase(ActivityForFacebookChat.this);

        if (fbchats != null) {
            // Copies every row in order, so position i in the adapter is row i from the database;
            // a null result leaves fbchatsAds empty.
            for (int i = 0; i <= fbchats.size() - 1; i++) {
                if (i != 0) {
                    int remainder = i % AdsUtils.RVCounter;
                }

                fbchatsAds.add(fbchats.get(i));
            }
        }

        // When nothing is found, the empty view is shown and the previous adapter stays
        // attached, told that its emptied list has no rows.
        if (fbchatsAds != null && fbchatsAds.size() > 0) {
            noChat.setVisibility(View.GONE);

            // Each load makes a new adapter over fbchatsAds, handing it both database helpers,
            // this activity and the current action mode.
            adaptorForFacebookChat = new AdaptorForFacebookChat(ActivityForFacebookChat.this, fbchatsAds, databaseFacebook, databaseSignal, this, mActionMode);
            recyclerchat.setLayoutManager(new LinearLayoutManager(this));
            itemTouchHelper.attachToRecyclerView(recyclerchat);
            recyclerchat.setAdapter(adaptorForFacebookChat);
            adaptorForFacebookChat.notifyDataSetChanged();

        } else {
            noChat.setVisibility(View.VISIBLE);
            if (adaptorForFacebookChat != null) adaptorForFacebookChat.notifyDataSetChanged();
        }

        // Runs in both branches, so the refresh spinner always stops once loading ends.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Drag flags of 0 with RIGHT means rows can only be swiped to the right and never dragged.
     */
    public ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Captured before the dialog opens, because the delete button reads fbchatsAds at this
            // position only after the user answers.
            int position = viewHolder.getAdapterPosition();
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForFacebookChat.this);
                @SuppressLint("InflateParams") View dialogView = LayoutInflater.from(ActivityForFacebookChat.this).inflate(R.layout.ask_delete_dialog, null);
                builder.setView(dialogView);
                // The dialog cannot be dismissed from outside, so one of the two buttons must be
                // pressed; each ends with loadChat, which rebuilds the list so the swiped row is
                // drawn again or removed.
                builder.setCancelable(false);

                final android.app.AlertDialog dialog = builder.create();

                dialog.show();

                dialogView.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadChat();
                        dialog.dismiss();
                    }
                });

                dialogView.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PackageName.equalsIgnoreCase("com.facebook.orca")) {
                            // Deletes the whole group that has the swiped row's Title. A message
                            // screen closes the shared handle in onDestroy, so it is reopened first.
                            if (!databaseFacebook.isOpen()) databaseFacebook.DatabaseOpen();
                            // The swiped position indexes fbchatsAds, the same list the adapter
                            // displays, so its Title names the group to delete.
                            databaseFacebook.DeleteGroupChat(fbchatsAds.get(position).Title);
                        } else {
                            if (!databaseSignal.isOpen()) databaseSignal.DatabaseOpen();
                            databaseSignal.DeleteGroupChat(fbchatsAds.get(position).Title);
                        }

                        adaptorForFacebookChat.notifyDataSetChanged();
                        // Reloading after the delete rebuilds both lists and binds a new adapter
                        // without the deleted group.
                        loadChat();

                        dialog.dismiss();

                    }
                });

            } catch (Exception ignored) {
            }
        }


        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {

            // Paints a background in the design error color and a delete icon under the row while
            // it moves, then super shifts the row by dX.
            new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    .addBackgroundColor(ContextCompat.getColor(ActivityForFacebookChat.this, R.color.design_default_color_error))
                    .addActionIcon(R.drawable.ic_delete).create().decorate();

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };
    /** One helper for the list: attaching it again to the same list does nothing. */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);

    /**
     * Keeps the action mode in step with the adapter's selected count: it starts when at least one
     * item is selected and no mode is shown, and finishes when the count drops to zero. For
     * example, three selected items give a title of "3" followed by the text_selected string.
     */
    public void StartActionMode() {
        boolean hasCheckedItems = adaptorForFacebookChat.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode == null)

            // ToolBar Action Mode
            mActionMode = startSupportActionMode(this);

        else if (!hasCheckedItems && mActionMode != null) {
            // finish action mode when no items are selected
            mActionMode.finish();
            // The adapter is told to drop its own reference, so later selections can start a new
            // mode.
            adaptorForFacebookChat.setNullToActionMode();
        }

        if (mActionMode != null)
            mActionMode.setTitle(String.valueOf(adaptorForFacebookChat.getSelectedCount()) + getString(R.string.text_selected));
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:

                // The delete is handed to the adapter together with the displayed list; returning
                // false lets the action mode stay open.
                adaptorForFacebookChat.SingleDelete(this, fbchatsAds);
                return false;
            case R.id.action_select_all:

                adaptorForFacebookChat.SelectAllChat(true);
            default:
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // One back press while check is set reloads the list and clears the flag; the next one
        // closes the activity.
        if (check) {
            loadChat();
            check = false;

        } else super.onBackPressed();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Inflating menu_item_selection supplies the action_delete and action_select_all items
        // that onPrepareActionMode looks up.
        mode.getMenuInflater().inflate(R.menu.menu_item_selection, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is closed only if it is open, since loadChat opens only one of them.
        if (databaseFacebook != null && databaseFacebook.isOpen()) {
            databaseFacebook.DatabaseClose();
        }

        if (databaseSignal != null && databaseSignal.isOpen()) {
            databaseSignal.DatabaseClose();
        }

        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Ending the mode unselects every item, clears the adapter's reference and nulls
        // mActionMode, so the next selection starts a fresh mode in StartActionMode.
        adaptorForFacebookChat.SelectAllChat(false);
        adaptorForFacebookChat.setNullToActionMode();
        mActionMode = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        MenuItem deleteMenuItem = menu.findItem(R.id.action_delete);
        // Both actions are forced into the bar instead of the overflow menu.
        deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem action_select_all = menu.findItem(R.id.action_select_all);
        action_select_all.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, which also makes this the first load after
        // onCreate and picks up deletions made on other screens.
        loadChat();
        if (adView != null) {
            adView.resume();
        }
    }

}
