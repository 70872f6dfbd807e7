/*
 * Shows the messages of one chat group, whose title comes from the "ChatTitle" extra and is read
 * from a ChatDataBase opened in onCreate and closed in onDestroy. Selection is a toolbar mode kept
 * by hand rather than an ActionMode. ChatItemLongClock swaps in the contextual menu and sets
 * Is_in_action_mode. After that, ChatItemClick toggles rows while keeping SelectedChat,
 * Selected_Counter and each model's IsSelected in step. Outside that mode a tap copies the text.
 * Delete hands SelectedChat to the adapter and then ClearMenu resets every piece of selection
 * state. Back and the navigation icon leave selection mode first and close the screen only on a
 * second press.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.Activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.ChatDetailRecyclerAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.LocaleHelper;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ChatModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class ChatDetailsActivity extends AppCompatActivity {
    /**
     * Switches what a tap does: it selects in this mode and copies text outside it.
     */
    public boolean Is_in_action_mode = false;
    public AdView adView;

    private ChatDetailRecyclerAdapter adapter;

    private PreferencePurchase appPurchasePref;

    private ChatDataBase chatDataBase;
    private String Title;
    /**
     * Holds the models the user picked. Selected_Counter must stay equal to its size, and each
     * entry's IsSelected must be true.
     */
    private ArrayList<ChatModel> SelectedChat;
    private ArrayList<ChatModel> modelList;
    private RelativeLayout relative_layout_chat_bg;
    private RecyclerView recyclerView;
    private TextView selected_counter_text;
    private Toolbar toolbar;
    private int Selected_Counter = 0;

    /**
     * Resets every piece of selection state and restores the normal toolbar and title.
     * SelectUnSelectAll(false) runs last so the adapter is notified after all flags are cleared.
     */
    private void ClearMenu() {
        this.toolbar.getMenu().clear();
        this.Is_in_action_mode = false;
        this.toolbar.setTitle(this.Title);
        this.Selected_Counter = 0;
        this.selected_counter_text.setVisibility(View.GONE);
        this.SelectedChat.clear();
        SelectUnSelectAll(false);
    }

    /**
     * With true, SelectedChat is rebuilt from every model and the counter is set to the list size,
     * so 5 messages show "5" plus text_selected. With false, only the flags are cleared.
     * SelectedChat and the counter are left alone, which is why ClearMenu resets them itself.
     */
    private void SelectUnSelectAll(boolean select) {
        int i = 0;
        if (select) {
            this.SelectedChat.clear();
            while (i <= this.modelList.size() - 1) {
                this.modelList.get(i).IsSelected = true;
                this.SelectedChat.add(this.modelList.get(i));
                i++;
            }
            this.Selected_Counter = this.modelList.size();
            UpdateCounter();
        } else {
            while (i <= this.modelList.size() - 1) {
                if (this.modelList.get(i).IsSelected) {
                    this.modelList.get(i).IsSelected = false;
                }
                i++;
            }
        }
        this.adapter.notifyDataSetChanged();
    }

    private void UpdateCounter() {
        this.selected_counter_text.setVisibility(View.VISIBLE);
        this.selected_counter_text.setText(this.Selected_Counter + getResources().getString(R.string.text_selected));
    }

    /**
     * Selecting adds the model and raises the counter. Deselecting removes it and lowers the
     * counter. For example, a counter of 1 that drops to 0 ends selection mode through ClearMenu
     * rather than showing "0".
     */
    public void ChatItemClick(View view, int position) {
        if (this.Is_in_action_mode) {
            if (!this.modelList.get(position).IsSelected) {
                this.SelectedChat.add(this.modelList.get(position));
                this.Selected_Counter++;
                UpdateCounter();
                this.modelList.get(position).IsSelected = true;
            } else {
                this.SelectedChat.remove(this.modelList.get(position));
                this.Selected_Counter--;
                if (this.Selected_Counter == 0) {
                    ClearMenu();
                } else {
                    UpdateCounter();
                }
                this.modelList.get(position).IsSelected = false;
            }
            this.adapter.notifyItemChanged(position);
            this.adapter.notifyDataSetChanged();
            return;
        }

        // Outside selection mode a tap copies the message text
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("label", this.modelList.get(position).Message));
        Toast.makeText(this, getResources().getString(R.string.textcopy), Toast.LENGTH_SHORT).show();

    }

    /**
     * Only switches modes. The long-pressed row itself is not selected here, so the counter stays
     * at whatever ClearMenu last left, normally 0. The title is blanked so the counter text stands
     * alone.
     */
    public void ChatItemLongClock(View view) {
        this.toolbar.getMenu().clear();
        this.toolbar.setTitle("");
        this.toolbar.inflateMenu(R.menu.chat_detail_contextual_menu);
        this.Is_in_action_mode = true;
        this.selected_counter_text.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void attachBaseContext(Context context) {
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode, and a second back closes the screen.
        if (this.Is_in_action_mode) {
            ClearMenu();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(AppConstants.GetThemePreference(this) ? R.style.DarkTheme : R.style.LightTheme);
        setContentView(R.layout.activity_chat_details);
        // Without extras, Title stays null, and both the toolbar title and the database query get
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.Title = extras.getString("ChatTitle");
        }
        this.toolbar = (Toolbar) findViewById(R.id.chat_detail_toolbar);
        this.toolbar.setTitle(this.Title);
        this.toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(this.toolbar);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatDetailsActivity.this.Is_in_action_mode) {
                    ChatDetailsActivity.this.ClearMenu();
                } else {
                    ChatDetailsActivity.this.finish();
                }
            }
        });
        this.relative_layout_chat_bg = findViewById(R.id.relative_layout_chat_bg);
        this.selected_counter_text = (TextView) findViewById(R.id.selected_counter_text);
        this.selected_counter_text.setVisibility(View.GONE);
        this.recyclerView = (RecyclerView) findViewById(R.id.chat_details_recycler);
        this.chatDataBase = new ChatDataBase(this);
        // The database must be opened before the group query below. onDestroy closes it only if it
        // is still open.
        this.chatDataBase.OpenDatabase();
        this.modelList = new ArrayList<>();
        this.SelectedChat = new ArrayList<>();
        if (this.chatDataBase != null) {
            // modelList is replaced by the database result, and the adapter is then built on that
            // same list together with the open database handle.
            this.modelList = this.chatDataBase.GetAllChateOfGroup(this.Title);
        }
        this.adapter = new ChatDetailRecyclerAdapter(this, this, this.modelList, this.chatDataBase);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        PreferencePurchase preferencePurchase = new PreferencePurchase(this);
        if (preferencePurchase.getItemDetail().equals("") && preferencePurchase.getProductId().equals("") && AdsUtils.ShowInnerBanner) {
            this.adView = AdsUtils.ShowBanner(this, (RelativeLayout) findViewById(R.id.ad_container));
        }

        if (AppConstants.GetThemePreference(this)) {
            this.relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_bg_dark));
        } else {
            this.relative_layout_chat_bg.setBackground(getResources().getDrawable(R.drawable.chat_background));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.chatDataBase.isOpen()) {
            this.chatDataBase.CloseDatabase();
        }
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.action_delete) {
            if (itemId == R.id.action_select_all) {
                SelectUnSelectAll(true);
            }
        } else {
            this.adapter.RemoveDataFromList(this.SelectedChat);
            ClearMenu();
        }
        return true;
    }

    @Override
    public void onPause() {
        // The banner is paused and resumed with the screen only if it was created in onCreate.
        super.onPause();
        if (this.adView != null) {
            this.adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adView != null) {
            this.adView.resume();
        }
    }
}
