/*
 * Shows the list of chat groups from one of two databases, picked by the static PackageName taken
 * from the "packagename" intent extra. loadChat is the single refresh path. onResume,
 * pull-to-refresh, the swipe-delete dialog, and back or the navigation icon while check is set all
 * call it, and it rebuilds the adapter from a fresh database read. Swiping a row right confirms
 * and deletes that chat by title. Multi-select runs through a support ActionMode whose callbacks
 * are this activity, and StartActionMode keeps it in step with the adapter's selection count.
 * Whichever database handles are open are closed in onDestroy.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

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

import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.AdaptorForInstagramChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseInstagram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseTelegram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForInstagramChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

public class ActivityForInstagramChat extends AppCompatActivity implements ActionMode.Callback {
    public static boolean IsLongClicked = false;
    /**
     * Static, so it keeps the last value across instances and screens. onCreate overwrites it only
     * when extras exist. The toolbar title, loadChat and the swipe delete all branch on it.
     */
    public static String PackageName = "";
    /**
     * When true, back and the toolbar navigation icon reload the list and reset the flag instead
     * of closing the screen.
     */
    public static boolean check = false;
    public com.google.android.gms.ads.AdView adView;

    private AdaptorForInstagramChat adaptorForInstagramChat;

    public SwipeRefreshLayout chatswipeRefreshLayout;
    private DatabaseInstagram databaseInstagram;
    private DatabaseTelegram databaseTelegram;
    private ActionMode mActionMode;
    /**
     * Holds the latest database result. It is separate from the list that the adapter shows.
     */
    private ArrayList<ModelForInstagramChat> modelForInstagramChats;
    /**
     * This is the list handed to the adapter and indexed by swipe deletes. loadChat clears and
     * refills this same object rather than replacing it, so an adapter built earlier still sees
     * the current contents.
     */
    private ArrayList<ModelForInstagramChat> modelForInstagramChatsAds;
    private LinearLayout noChat;
    private RecyclerView recyclerChat;
    private RelativeLayout relative_layout_chat_bg;
    private Toolbar toolbar;
    private boolean ImageSelect = true;
    // Swipe right on a chat asks whether to delete it
    public ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is captured now and only used later, when the user taps yes, to pick
            // the chat title to delete.
            final int adapterPosition = viewHolder.getAdapterPosition();

            // Only building and showing the dialog is guarded here. The button listeners run
            // later, outside this try.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForInstagramChat.this);
                View dialogView = LayoutInflater.from(ActivityForInstagramChat.this).inflate(R.layout.ask_delete_dialog, null);
                builder.setView(dialogView);
                // Not cancelable, so the user must pick yes or no. Both choices call loadChat,
                // which rebinds the list and brings the swiped-away row back.
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();
                dialogView.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityForInstagramChat.this.loadChat();
                        dialog.dismiss();
                    }
                });
                dialogView.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (ActivityForInstagramChat.PackageName.equalsIgnoreCase("com.instagram.android")) {

                            // Deletes by chat title from the same database that loadChat read
                            // from. A message screen closes the shared handle in onDestroy.
                            if (!databaseInstagram.isOpen()) databaseInstagram.DatabaseOpen();
                            ActivityForInstagramChat.this.databaseInstagram.DeleteGroupChat(modelForInstagramChatsAds.get(adapterPosition).Title);
                        } else {
                            if (!databaseTelegram.isOpen()) databaseTelegram.DatabaseOpen();
                            ActivityForInstagramChat.this.databaseTelegram.DeleteGroupChat(modelForInstagramChatsAds.get(adapterPosition).Title);
                        }

                        // This notifies the adapter currently attached, before loadChat replaces
                        // it with a new one.
                        ActivityForInstagramChat.this.adaptorForInstagramChat.notifyDataSetChanged();
                        ActivityForInstagramChat.this.loadChat();

                        dialog.dismiss();
                    }
                });
            } catch (Exception ignored) {
            }

        }

        @Override
        public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            // The decorator draws first. super.onChildDraw then shifts the row by dX.
            new RecyclerViewSwipeDecorator.Builder(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    .addBackgroundColor(ContextCompat.getColor(ActivityForInstagramChat.this, R.color.design_default_color_error))
                    .addActionIcon(R.drawable.ic_delete).create().decorate();
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };
    /** One helper for the list: attaching it again to the same list does nothing. */
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);

    /**
     * Shows the inner banner only when both stored purchase values are empty strings and
     * AdsUtils.ShowInnerBanner is on. Otherwise adView stays null, and onDestroy checks for that.
     */
    private void InitAds() {
        PreferencePurchase preferencePurchase = new PreferencePurchase(this);
        if (preferencePurchase.getItemDetail().equals("") && preferencePurchase.getProductId().equals("") && AdsUtils.ShowInnerBanner) {
            this.adView = AdsUtils.ShowBanner(this, (RelativeLayout) findViewById(R.id.ad_container));
        }
    }

    /**
     * Three cases follow the selection count. Going from 0 to 1 starts a mode. A count above zero
     * with a mode already held only retitles it. Dropping to 0 finishes the mode and clears the
     * adapter's reference to it.
     */
    public void StartActionMode() {
        boolean hasSelection = this.adaptorForInstagramChat.getSelectedCount() > 0;
        if (hasSelection && this.mActionMode == null) {
            this.mActionMode = startSupportActionMode(this);
        } else if (!hasSelection) {
            if (this.mActionMode != null) {
                this.mActionMode.finish();
                this.adaptorForInstagramChat.setNullToActionMode();
            }
        }
        if (this.mActionMode != null) {
            // For example, 3 selected gives "3" followed directly by the text_selected string,
            // with no space added here.
            this.mActionMode.setTitle(String.valueOf(this.adaptorForInstagramChat.getSelectedCount()) + getResources().getString(R.string.text_selected));
        }
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    /**
     * Opens the chosen database only if it is closed, because a handle may have been closed
     * elsewhere. It then fetches the latest group chats and rebuilds the adapter.
     */
    public void loadChat() {
        if (PackageName.equalsIgnoreCase("com.instagram.android")) {
            if (!this.databaseInstagram.isOpen()) {
                this.databaseInstagram.DatabaseOpen();
            }
            if (this.modelForInstagramChats != null) {
                this.modelForInstagramChats.clear();
            }
            // The reference is replaced with the new result. A null result is tolerated by the
            // copy loop below.
            this.modelForInstagramChats = this.databaseInstagram.getLatestGropChat();
        } else {
            if (!this.databaseTelegram.isOpen()) {
                this.databaseTelegram.DatabaseOpen();
            }
            if (this.modelForInstagramChats != null) {
                this.modelForInstagramChats.clear();
            }
            this.modelForInstagramChats = this.databaseTelegram.getLatestGropChat();
        }

        PreferencePurchase preferencePurchase = new PreferencePurchase(this);

        // The list is cleared in place, since any previous adapter holds this same object.
        this.modelForInstagramChatsAds.clear();
        if (this.modelForInstagramChats != null) {
            // Copies each chat in order, so a row's adapter position equals its index in the
            // database result.
            for (int i = 0; i <= this.modelForInstagramChats.size() - 1; i++) {
                if (i != 0) {
                    int remainder = i % AdsUtils.RVCounter;
                }
                this.modelForInstagramChatsAds.add(this.modelForInstagramChats.get(i));
            }
        }

        if (this.modelForInstagramChatsAds != null && this.modelForInstagramChatsAds.size() > 0) {
            // The empty-state view shows only when no chats are loaded.
            this.noChat.setVisibility(View.GONE);
            // A fresh adapter is built on every load. It gets both database handles, this
            // activity, and the current mActionMode, which may be null.
            this.adaptorForInstagramChat = new AdaptorForInstagramChat(this, this.modelForInstagramChatsAds, this.databaseInstagram, this.databaseTelegram, this, this.mActionMode);
            this.recyclerChat.setLayoutManager(new LinearLayoutManager(this));
            this.itemTouchHelper.attachToRecyclerView(this.recyclerChat);
            this.recyclerChat.setAdapter(this.adaptorForInstagramChat);
            this.adaptorForInstagramChat.notifyDataSetChanged();
        } else {
            this.noChat.setVisibility(View.VISIBLE);
            // The shown list was emptied above, so rows left from the last load go too.
            if (this.adaptorForInstagramChat != null) this.adaptorForInstagramChat.notifyDataSetChanged();
        }
        // Stops the refresh spinner on both paths, including calls that did not come from a pull.
        this.chatswipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.action_delete) {
            if (itemId == R.id.action_select_all) {
                this.adaptorForInstagramChat.SelectAllChat(true);
            }
        } else {
            this.adaptorForInstagramChat.SingleDelete(this, this.modelForInstagramChatsAds);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (check) {
            loadChat();
            check = false;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(AppConstants.GetThemePreference(this)? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_for_instagram_chat);

        // Created here because loadChat, which first runs from onResume after onCreate, clears
        // this list unconditionally.
        this.modelForInstagramChatsAds = new ArrayList<>();
        this.toolbar = (Toolbar) findViewById(R.id.ToolbarForFaceBookChat);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PackageName = extras.getString("packagename");
        }
        this.noChat = (LinearLayout) findViewById(R.id.fb_no_chat_available);
        // A package name other than the fixed one falls to the DatabaseTelegram title, matching
        // the else branches in loadChat and the swipe delete.
        if (PackageName.equalsIgnoreCase("com.instagram.android")) {
            this.toolbar.setTitle(getResources().getString(R.string.instagram_chat));
        } else {
            this.toolbar.setTitle(getResources().getString(R.string.chat_recovery) + " " + getResources().getString(R.string.telegram));
        }
        this.toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityForInstagramChat.check) {
                    ActivityForInstagramChat.this.loadChat();
                    ActivityForInstagramChat.check = false;
                    return;
                }
                ActivityForInstagramChat.this.finish();
            }
        });
        this.relative_layout_chat_bg = (RelativeLayout) findViewById(R.id.relative_layout_chat_bg);

        if (AppConstants.GetThemePreference(this)) {
            this.relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_bg_dark));
        } else {
            this.relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_background));
        }
        // Both helpers are created whatever PackageName is, and loadChat opens only the one it
        // reads.
        this.databaseInstagram = new DatabaseInstagram(this);
        this.databaseTelegram = new DatabaseTelegram(this);
        this.recyclerChat = (RecyclerView) findViewById(R.id.fb_chat_recyclerview);
        this.chatswipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_refresh_layout);
        this.modelForInstagramChats = new ArrayList<>();
        this.chatswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ActivityForInstagramChat.this.loadChat();
            }
        });
        this.chatswipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Runs after setContentView because it looks up ad_container in the layout.
        InitAds();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_item_selection, menu);
        // Returning true lets the mode start with the selection menu inflated above.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either handle may be open, depending on which branch loadChat or a delete took, so each
        // is checked separately.
        if (this.databaseInstagram != null && this.databaseInstagram.isOpen()) {
            this.databaseInstagram.DatabaseClose();
        }
        if (this.databaseTelegram != null && this.databaseTelegram.isOpen()) {
            this.databaseTelegram.DatabaseClose();
        }
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the adapter's selection and drops every reference to the finished mode, so the
        // next StartActionMode call with a selection starts a new one.
        this.adaptorForInstagramChat.SelectAllChat(false);
        this.adaptorForInstagramChat.setNullToActionMode();
        this.mActionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Both actions stay on the bar.
        menu.findItem(R.id.action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItem(R.id.action_select_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded each time the screen returns to the foreground, so changes made on
        // other screens show up.
        loadChat();
    }
}
