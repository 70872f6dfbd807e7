/*
 * Lists the messages of one chat, named by the ChatTitle extra. They come from the Instagram
 * database when the chatPackage extra equals com.instagram.android, and from the Telegram database
 * otherwise. Tapping a row copies its text. A long press enters a selection mode in which taps
 * toggle rows, the toolbar shows a contextual menu with select-all and delete, and a counter shows
 * how many rows are picked. Selection state lives in three places that must stay in step: each
 * model's IsSelected flag, the selectedChats list and counter_selected. menuclear leaves selection
 * mode and resets them, and chatload, run on swipe-to-refresh, reloads the rows.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.AdapterForInstagramDetailChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseInstagram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.DatabaseTelegram;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ModelForInstagramChat;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class InstagramChatGetActivity extends AppCompatActivity implements View.OnLongClickListener
{

    public SwipeRefreshLayout ChatswipeRefreshLayout;
    /**
     * Static, so it is shared by every instance and holds the value last set by any instance's
     * onCreate. chatload and onCreate read it to choose the database.
     */
    public static String chatPackage;
    /**
     * True while the contextual menu is shown. In that state, back and the toolbar's navigation
     * leave selection mode instead of closing the screen.
     */
    public boolean Is_action_mode = false;
    private String TitleChat;
    private TextView selected_text_counter;
    /**
     * Number of selected rows, changed by each toggle alongside selectedChats. AllSelected(true)
     * sets it to the row count, and menuclear sets it back to zero.
     */
    private int counter_selected = 0;
    private RecyclerView recyclerView;
    private AdapterForInstagramDetailChat adapter;
    /**
     * modelForInstagramChats holds all rows on screen. selectedChats holds the rows
     * currently selected, and it is the list handed to the adapter on delete.
     */
    private ArrayList<ModelForInstagramChat> modelForInstagramChats;
    private ArrayList<ModelForInstagramChat> selectedChats;

    private DatabaseInstagram databaseInstagram;

    private DatabaseTelegram databaseTelegram;

    private Toolbar toolbarChat;

    private RelativeLayout relative_layout_chat_bg;

    //Ads
    public AdView adView;
    public InterstitialAd mInterstitialAd;
    private PreferencePurchase appPurchasePref;
    private NativeAdView nativeAdView;
    private FrameLayout flNativeAds;
    private AdLoader ad_Loader;


    /**
     * Selects or clears every row. Selecting rebuilds selectedChats from all rows and sets the
     * counter to the list size, so 5 rows give a count of 5; on an empty list the loop does not
     * run and the counter is left unchanged. Clearing resets the flags and the list but not
     * counter_selected, which menuclear zeroes before calling here.
     */
    private void AllSelected(boolean IsSelect)
    {

        if (IsSelect)
        {
            selectedChats.clear();
            for (int i = 0; i <= modelForInstagramChats.size() - 1; i++)
            {
                modelForInstagramChats.get(i).IsSelected = true;
                selectedChats.add(modelForInstagramChats.get(i));
                counter_selected = modelForInstagramChats.size();
                UpdateCounter();
            }

        } else
        {
            for (int i = 0; i <= modelForInstagramChats.size() - 1; i++)
            {
                modelForInstagramChats.get(i).IsSelected = false;
            }
            selectedChats.clear();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes the counter view visible and writes the count directly before the text_selected
     * string, with no separator added by the code.
     */
    private void UpdateCounter()
    {

        {
            selected_text_counter.setVisibility(View.VISIBLE);
            selected_text_counter.setText(String.valueOf(counter_selected) + getResources().getString(R.string.text_selected));
        }
    }


    private void chatload()
    {
        // The reload replaces the rows, so a selection of the old ones ends first.
        if (Is_action_mode)
        {
            menuclear();
        }
        if (modelForInstagramChats != null)
        {
            modelForInstagramChats.clear();
        }

        // Any package value other than com.instagram.android reads from the Telegram database. The
        // chosen database is reopened first if it was closed.
        if (chatPackage.equalsIgnoreCase("com.instagram.android"))
        {
            if (!databaseInstagram.isOpen())
            {
                databaseInstagram.DatabaseOpen();
            }
            modelForInstagramChats = databaseInstagram.getGrouppChat(TitleChat);
        } else
        {
            if (!databaseTelegram.isOpen())
            {
                databaseTelegram.DatabaseOpen();
            }
            modelForInstagramChats = databaseTelegram.getGrouppChat(TitleChat);
        }
        // A new adapter is built on the fresh list; when the query returns null, the old adapter
        // stays in place. The refresh spinner stops in either case.
        if (modelForInstagramChats != null)
        {
            adapter = new AdapterForInstagramDetailChat(this, InstagramChatGetActivity.this, modelForInstagramChats, databaseInstagram, databaseTelegram);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        ChatswipeRefreshLayout.setRefreshing(false);

    }

    /**
     * Static entry points that run the private reload and selection-clearing methods on a given
     * instance.
     */
    public static void reloadChat(InstagramChatGetActivity instagramChatGetActivity)
    {
        instagramChatGetActivity.chatload();
    }

    public static void clearSelectionMenu(InstagramChatGetActivity instagramChatGetActivity)
    {
        instagramChatGetActivity.menuclear();
    }


    /**
     * Leaves selection mode: removes the contextual menu, restores the chat title, hides and
     * zeroes the counter, and clears every selection flag through AllSelected(false).
     */
    private void menuclear()
    {
        toolbarChat.getMenu().clear();
        Is_action_mode = false;
        toolbarChat.setTitle(TitleChat);

        counter_selected = 0;
        selected_text_counter.setVisibility(View.GONE);
        AllSelected(false);
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up the dark or light
        // styles.
        if (AppConstants.GetThemePreference(InstagramChatGetActivity.this))
            setTheme(R.style.DarkTheme);
        else
            setTheme(R.style.LightTheme);

        setContentView(R.layout.activity_for_instagram_chat_detail);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {

            TitleChat = bundle.getString("ChatTitle");

            chatPackage = bundle.getString("chatPackage");

        }

        toolbarChat = findViewById(R.id.toolbar_for_fb_detail_chat);
        ChatswipeRefreshLayout = findViewById(R.id.insta_refresh_layout);
        toolbarChat.setTitle(TitleChat);
        toolbarChat.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbarChat);

        toolbarChat.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (Is_action_mode)
                {
                    InstagramChatGetActivity.clearSelectionMenu(InstagramChatGetActivity.this);
                } else
                {
                    finish();
                }
            }
        });

        relative_layout_chat_bg = (RelativeLayout) findViewById(R.id.relative_layout_chat_bg);
        selected_text_counter = findViewById(R.id.fb_counter_selected_text);
        selected_text_counter.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.fb_detail_chat_recycler);
        // Both databases are opened whatever the package, since the adapter receives both and
        // onDestroy closes both.
        databaseTelegram = new DatabaseTelegram(InstagramChatGetActivity.this);
        databaseInstagram = new DatabaseInstagram(InstagramChatGetActivity.this);
        databaseInstagram.DatabaseOpen();
        databaseTelegram.DatabaseOpen();
        modelForInstagramChats = new ArrayList<>();
        selectedChats = new ArrayList<>();
        // The initial load uses the same choice of database as chatload.
        if (chatPackage.equalsIgnoreCase("com.instagram.android"))
        {
            if (databaseInstagram != null)
                modelForInstagramChats = databaseInstagram.getGrouppChat(TitleChat);
        } else
        {
            if (databaseTelegram != null)
                modelForInstagramChats = databaseTelegram.getGrouppChat(TitleChat);
        }

        adapter = new AdapterForInstagramDetailChat(this, InstagramChatGetActivity.this, modelForInstagramChats, databaseInstagram, databaseTelegram);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);


        // The banner is placed only when both stored purchase values are empty and inner banners
        // are switched on. This screen loads no interstitial.
        PreferencePurchase appPurchasePref = new PreferencePurchase(InstagramChatGetActivity.this);
        if (appPurchasePref.getItemDetail().equals("") && appPurchasePref.getProductId().equals(""))
        {
            if (AdsUtils.ShowInnerBanner)
            {
                adView = AdsUtils.ShowBanner(InstagramChatGetActivity.this, (RelativeLayout) findViewById(R.id.ad_container));

            }
        }


        ChatswipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                InstagramChatGetActivity.reloadChat(InstagramChatGetActivity.this);
            }
        });
        // The chat background follows the same theme preference read at the top of onCreate.
        if (AppConstants.GetThemePreference(InstagramChatGetActivity.this))
        {
            relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_bg_dark));
        } else
        {
            relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_background));
        }


    }

    @Override
    public void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed()
    {
        if (Is_action_mode)
        {
            menuclear();
        } else
        {
            finish();
        }
    }

    /**
     * Handles a long press on a row: it swaps in the contextual menu, enters selection mode and
     * toggles that row in selectedChats, counter_selected and its IsSelected flag. Unlike
     * ChatClickItem, deselecting the last row here keeps selection mode open.
     */
    public void onLong(int position)
    {


        toolbarChat.getMenu().clear();
        toolbarChat.setTitle("");
        toolbarChat.inflateMenu(R.menu.chat_detail_contextual_menu);
        Is_action_mode = true;
        if (!modelForInstagramChats.get(position).IsSelected)
        {
            selectedChats.add(modelForInstagramChats.get(position));
            counter_selected += 1;
            UpdateCounter();
            modelForInstagramChats.get(position).IsSelected = true;

        } else
        {

            selectedChats.remove(modelForInstagramChats.get(position));
            counter_selected -= 1;
            UpdateCounter();
            modelForInstagramChats.get(position).IsSelected = false;
        }
        adapter.notifyItemChanged(position);
        adapter.notifyDataSetChanged();
        selected_text_counter.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();

    }

    /**
     * In selection mode a tap toggles the row the same way, and removing the last selected row
     * leaves selection mode through menuclear, which zeroes the count. Outside selection mode, the
     * row's Message goes to the clipboard as plain text with the label "label", and a toast
     * confirms it.
     */
    public void ChatClickItem(View v, int position)
    {
        if (Is_action_mode)
        {

            if (!modelForInstagramChats.get(position).IsSelected)
            {
                selectedChats.add(modelForInstagramChats.get(position));
                counter_selected += 1;
                UpdateCounter();
                modelForInstagramChats.get(position).IsSelected = true;
            } else
            {

                selectedChats.remove(modelForInstagramChats.get(position));
                counter_selected -= 1;
                if (counter_selected == 0)
                {
                    menuclear();
                } else
                {
                    UpdateCounter();
                }

                modelForInstagramChats.get(position).IsSelected = false;
            }
            adapter.notifyItemChanged(position);
            adapter.notifyDataSetChanged();
        } else
        {

            {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", modelForInstagramChats.get(position).Message);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(InstagramChatGetActivity.this, getResources().getString(R.string.textcopy), Toast.LENGTH_SHORT).show();
            }
        }

    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Closes each database only if it is still open, then releases the banner if one was
        // placed.
        if (databaseInstagram != null)
        {
            if (databaseInstagram.isOpen())
            {
                databaseInstagram.DatabaseClose();
            }
        }
        if (databaseTelegram != null)
        {
            if (databaseTelegram.isOpen())
            {
                databaseTelegram.DatabaseClose();
            }
        }
        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();


        if (id == R.id.action_select_all)
        {
            AllSelected(true);
        } else if (id == R.id.action_delete)
        {

            // The adapter receives the selected rows before menuclear runs, because menuclear's
            // call to AllSelected(false) empties selectedChats.
            adapter.RemoveDataFromList(selectedChats);
            menuclear();
        }
        // Returns true for every item, so each menu click counts as handled here.
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (adView != null)
        {
            adView.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (adView != null)
        {
            adView.resume();
        }
    }

    @Override
    public boolean onLongClick(View v)
    {
        // Does no work and reports the long click as not consumed; row selection goes through
        // onLong(int).
        return false;
    }

}
