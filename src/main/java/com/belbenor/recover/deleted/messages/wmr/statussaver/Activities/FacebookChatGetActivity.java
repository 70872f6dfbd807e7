/*
 * Shows the stored messages of one conversation, named by the intent's ChatTitle extra, reading
 * them from DatabaseFacebook when newPackage equals one fixed package string (case ignored) and
 * from DatabaseSignal otherwise. onCreate opens both databases, loads the list and builds the
 * adapter, and a swipe refresh runs chatload to re-read the same conversation. onLong and
 * ChatClickItem share the row list, selectedChats, counter_selected and Is_action_mode to run a
 * selection mode with a counter and a contextual toolbar menu. Outside that mode a click copies
 * the message text. menuClear is the one place that ends selection mode, and onDestroy closes both
 * databases.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.AdapterForFacebookDetailChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseFacebook;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseSignal;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForFacebookChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class FacebookChatGetActivity extends AppCompatActivity implements View.OnLongClickListener {
    /**
     * Static, so every instance of this activity shares it; onCreate and chatload read it to pick
     * the database, and it is set only from the launching intent.
     */
    public static String newPackage;
    private Toolbar toolbarChat;
    private String TitleChat;
    private RecyclerView recyclerView;
    private AdapterForFacebookDetailChat adapter;
    /**
     * modelForFacebookChats holds the rows the adapter shows; selectedChats holds those same row
     * objects while their IsSelected flag is true.
     */
    private ArrayList<ModelForFacebookChat> modelForFacebookChats, selectedChats;
    private DatabaseFacebook databaseFacebook;
    private DatabaseSignal databaseSignal;
    /**
     * True while the contextual menu is shown; clicks, back and the navigation icon then act on
     * the selection instead of their usual action.
     */
    public boolean Is_action_mode = false;
    public AdView adView;
    private FrameLayout flNativeAds;
    private NativeAdView nativeAdView;
    private AdLoader ad_Loader;

    /**
     * Kept in step with selectedChats by hand; selectAll sets it to the list size and menuClear
     * resets it to 0.
     */
    private int counter_selected = 0;
    private RelativeLayout relative_layout_chat_bg;
    private TextView selected_text_counter;
    public SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper.onAttach before the activity uses it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    /**
     * Re-reads the conversation for TitleChat from the database chosen by newPackage, reopening it
     * if it was closed, then builds a fresh adapter over the new list and stops the refresh
     * spinner.
     */
    private void chatload(){
        // The reload replaces the rows, so a selection of the old ones ends first.
        if (Is_action_mode) {
            menuClear();
        }

        // Clearing the old list in place also empties the adapter still attached to it.
        if(modelForFacebookChats!=null)
        {
            modelForFacebookChats.clear();
        }
        // Same package test as onCreate, so a refresh reads the database the screen was first
        // loaded from.
        if(newPackage.equalsIgnoreCase("com.facebook.orca"))
    {
        if(!databaseFacebook.isOpen()){
            databaseFacebook.DatabaseOpen();
        }
        modelForFacebookChats = databaseFacebook.getChatOfGroupp(TitleChat);
    }
    else
        {
        if(!databaseSignal.isOpen()){
            databaseSignal.DatabaseOpen();
        }
        modelForFacebookChats = databaseSignal.getChatOfGroupp(TitleChat);
        }

        // On a null result no new adapter is set, so the previous adapter keeps showing the list
        // cleared above.
        if (modelForFacebookChats != null) {
            adapter = new AdapterForFacebookDetailChat(FacebookChatGetActivity.this, FacebookChatGetActivity.this, modelForFacebookChats, databaseFacebook,databaseSignal);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }
        // stopping swipe refresh
        swipeRefreshLayout.setRefreshing(false);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme runs before setContentView so the layout is inflated with the chosen theme.
        if (AppConstants.GetThemePreference(FacebookChatGetActivity.this)) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_for_facebook_chat_detail);
        swipeRefreshLayout=findViewById(R.id.fb_refresh_layout);

        // The title picks the conversation and is also the toolbar title; the package string picks
        // the database.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            TitleChat = bundle.getString("ChatTitle");
            newPackage = bundle.getString("newPackage");
        }
        toolbarChat = (Toolbar) findViewById(R.id.toolbar_for_fb_detail_chat);
        toolbarChat.setTitle(TitleChat);
        toolbarChat.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbarChat);
        // In selection mode the navigation icon only ends the selection; otherwise it closes the
        // screen.
        toolbarChat.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Is_action_mode) {
                    clearActionMenu(FacebookChatGetActivity.this);
                } else {
                    finish();
                }
            }
        });
        relative_layout_chat_bg = findViewById(R.id.relative_layout_chat_bg);
        selected_text_counter = findViewById(R.id.fb_counter_selected_text);
        selected_text_counter.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.fb_detail_chat_recycler);
        modelForFacebookChats = new ArrayList<>();
        selectedChats = new ArrayList<>();
        // Both databases are opened whichever one is read, because the adapter is given both.
        databaseFacebook = new DatabaseFacebook(FacebookChatGetActivity.this);
        databaseFacebook.DatabaseOpen();

        databaseSignal = new DatabaseSignal(FacebookChatGetActivity.this);
        databaseSignal.DatabaseOpen();

        if(newPackage.equalsIgnoreCase("com.facebook.orca")) {
            if (databaseFacebook != null) {
                modelForFacebookChats = databaseFacebook.getChatOfGroupp(TitleChat);
            }
        }
        else {
            if (databaseSignal != null) {
                modelForFacebookChats = databaseSignal.getChatOfGroupp(TitleChat);
            }
        }

        adapter = new AdapterForFacebookDetailChat(FacebookChatGetActivity.this, FacebookChatGetActivity.this, modelForFacebookChats, databaseFacebook,databaseSignal);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The banner is loaded only when both stored purchase values are empty strings and
        // AdsUtils.ShowInnerBanner is true; otherwise adView stays null, which the lifecycle
        // methods below check for.
        PreferencePurchase pref = new PreferencePurchase(this);
        if(pref.getItemDetail().equals("") && pref.getProductId().equals("")){
            if(AdsUtils.ShowInnerBanner) {
                adView = AdsUtils.ShowBanner(this, findViewById(R.id.ad_container));
            }
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                chatload();

            }
        });
        // The chat background follows the same theme preference read at the start of onCreate.
        if (AppConstants.GetThemePreference(FacebookChatGetActivity.this)) {
            relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_bg_dark));

        } else {
            relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_background));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed; selection starts through onLong
        // instead.
        return false;
    }

    /**
     * Enters selection mode and toggles the row at pos, replacing the toolbar title with the
     * contextual menu; with counter_selected at 2, pressing an unselected row adds it to
     * selectedChats and shows 3. Unlike ChatClickItem, deselecting here does not end the mode when
     * the count reaches 0.
     */
    public void onLong(int pos) {
        toolbarChat.getMenu().clear();
        toolbarChat.setTitle("");
        toolbarChat.inflateMenu(R.menu.chat_detail_contextual_menu);
        Is_action_mode = true;
        if (modelForFacebookChats.get(pos).IsSelected) {
            selectedChats.remove(modelForFacebookChats.get(pos));
            --counter_selected;
            counterUpdate();
            modelForFacebookChats.get(pos).IsSelected = false;
        } else {
            selectedChats.add(modelForFacebookChats.get(pos));
            ++counter_selected;
            counterUpdate();
            modelForFacebookChats.get(pos).IsSelected = true;
        }
        adapter.notifyItemChanged(pos);
        adapter.notifyDataSetChanged();
        selected_text_counter.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void counterUpdate() {
        selected_text_counter.setVisibility(View.VISIBLE);
        // Writes the count directly followed by the text_selected string, with no separator added
        // here.
        selected_text_counter.setText(String.format("%d%s", counter_selected, getResources().getString(R.string.text_selected)));
    }

    /**
     * Static entry point that lets code holding only an activity reference end the selection.
     */
    public static void clearActionMenu(FacebookChatGetActivity activity) {
        activity.menuClear();
    }

    /**
     * Ends selection mode: restores the title, drops the menu, zeroes the counter and unmarks
     * every row, leaving selectedChats empty.
     */
    private void menuClear() {
        toolbarChat.getMenu().clear();
        Is_action_mode = false;
        toolbarChat.setTitle(TitleChat);
        counter_selected = 0;
        selected_text_counter.setVisibility(View.GONE);
        selectAll(false);
        adapter.notifyDataSetChanged();
    }

    /**
     * With true, every item is marked and added once, and the counter becomes the list size.
     */
    private void selectAll(boolean status) {
        if (status) {
            // Cleared first so rows selected earlier are not added twice; with 5 rows,
            // selectedChats ends with 5 entries and the counter reads 5.
            selectedChats.clear();
            for (int i = 0; i <= modelForFacebookChats.size() - 1; i++) {
                modelForFacebookChats.get(i).IsSelected = true;
                selectedChats.add(modelForFacebookChats.get(i));
                counter_selected = modelForFacebookChats.size();
                counterUpdate();
            }
        } else {
            // This path leaves counter_selected unchanged; menuClear zeroes it itself.
            for (int j = 0; j <= modelForFacebookChats.size() - 1; j++) {
                modelForFacebookChats.get(j).IsSelected = false;
            }
            selectedChats.clear();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_delete:
                // The adapter gets selectedChats before menuClear empties it; swapping these two
                // calls would pass an empty list.
                adapter.RemoveDataFromList(selectedChats);
                menuClear();
                break;
            case R.id.action_select_all:
                selectAll(true);
                break;
        }
        // Returns true for every item, including ids that match no case.
        return true;
    }

    /**
     * In selection mode a click toggles the row, and removing the last selected row (counter going
     * from 1 to 0) calls menuClear to end the mode; outside selection mode it copies the row's
     * Message.
     */
    public void ChatClickItem(View v, int pos) {
        if (Is_action_mode) {
            if (!modelForFacebookChats.get(pos).IsSelected) {
                selectedChats.add(modelForFacebookChats.get(pos));
                ++counter_selected;
                counterUpdate();
                modelForFacebookChats.get(pos).IsSelected = true;
            } else {
                selectedChats.remove(modelForFacebookChats.get(pos));
                --counter_selected;
                if (counter_selected == 0) {
                    menuClear();
                } else {
                    counterUpdate();
                }
                modelForFacebookChats.get(pos).IsSelected = false;
            }

            adapter.notifyItemChanged(pos);
            adapter.notifyDataSetChanged();
        } else {
            ClipboardManager clipboard = (ClipboardManager)
                    getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label is the fixed text "label"; the copied value is the row's Message
            // field.
            ClipData clip = ClipData.newPlainText("label", modelForFacebookChats.get(pos).Message);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, getResources().getString(R.string.textcopy), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner if one was created and closes whichever databases are still open.
        if (adView != null) {
            adView.destroy();
        }
        if (databaseFacebook != null && databaseFacebook.isOpen()) {
            databaseFacebook.DatabaseClose();
        }
        if (databaseSignal != null && databaseSignal.isOpen()) {
            databaseSignal.DatabaseClose();
        }
    }
    @Override public void onPause() {
        super.onPause();
        // The banner is paused and resumed with the activity only when one was created.
        if (adView != null) {
            adView.pause();
        }
    }
    @Override public void onResume(){
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends selection mode first; only when the mode is off does it close the screen.
        if(Is_action_mode) {
            menuClear();
        }else
        {

            finish();
        }
    }
}
