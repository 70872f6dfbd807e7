/*
 * Shows the newest chat of each group read from ChatDataBase as a list, with placeholder "admob"
 * rows mixed in when no purchase is stored, and lets the user delete a group by swiping a row
 * right or select rows for a contextual action bar. onCreateView binds the views and opens the
 * database, and onResume or a pull to refresh calls LoadChats, which rebuilds chatModelsAds and a
 * new ChatRecyclerAdapter over it. The adapter is handed this fragment and mActionMode,
 * StartActionMode keeps the action bar in step with the selection count, and setNullToActionMode
 * drops the bar reference and resets the static IsLongClicked flag that makes pulls to refresh do
 * nothing.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.ChatRecyclerAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AdsUtils;
import com.belbenor.recover.deleted.messages.wmr.statussaver.AppConstants;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.ChatModel;
import com.belbenor.recover.deleted.messages.wmr.statussaver.PreferencePurchase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.R;
import com.belbenor.recover.deleted.messages.wmr.statussaver.ToolbarContextualMenu;

import java.util.ArrayList;

import it.xabaras.android.recyclerview.swipedecorator.RecyclerViewSwipeDecorator;

public class ChatFragment extends Fragment {
    /**
     * chatModels holds the rows as read from the database, while chatModelsAds is what the adapter
     * shows: the same rows with placeholders inserted, so adapter positions index into
     * chatModelsAds, not chatModels.
     */
    private ArrayList<ChatModel> chatModels, chatModelsAds;
    private ChatRecyclerAdapter chatRecyclerAdapter;
    private RecyclerView chat_recycler;
    private Context context;
    private SwipeRefreshLayout refresh_chat;
    private ProgressBar chat_progress;
    private ChatDataBase chatDataBase;
    /**
     * Non-null only while a contextual action bar started by StartActionMode is showing; set back
     * to null through setNullToActionMode.
     */
    private ActionMode mActionMode;
    private RelativeLayout relative_layout_chat_bg;
    /** One swipe handler, moved to the list of each load (attaching to the same list again does nothing). */
    private ItemTouchHelper itemTouchHelper;


    public LinearLayout empty_layout;
    /**
     * Static, so it is shared by every ChatFragment instance; while true, a pull to refresh only
     * stops the spinner instead of reloading.
     */
    public static boolean IsLongClicked = false;


    public ChatFragment() {
        // Required empty public constructor
    }


    /**
     * Rebuilds everything from the database on each call: both lists are emptied, the query reruns
     * and a fresh adapter is set, so calling it after a delete or a cancelled swipe brings the
     * rows on screen back in line with the stored data. It ends by stopping both the refresh
     * spinner and the progress bar.
     */
    @SuppressLint("RestrictedApi")
    public void LoadChats() {
        this.chat_progress.setVisibility(View.VISIBLE);
        if (chatModels != null) {
            chatModels.clear();
        }
        if (chatModelsAds != null) {
            chatModelsAds.clear();
        }
        // Reopens the database if it is closed, so the query below runs on an open database.
        if (!chatDataBase.isOpen()) {
            chatDataBase.OpenDatabase();
        }

        // The list object is replaced here, so the clear above only emptied the previous load's
        // list.
        chatModels = chatDataBase.GetLatestChatFromGroup();

        PreferencePurchase preferencePurchase = new PreferencePurchase(context);


        for (int i = 0; i <= chatModels.size() - 1; i++) {

            // A placeholder goes in front of each row whose index is a non-zero multiple of
            // AdsUtils.RVCounter, and only while both stored purchase values are empty strings.
            // With a counter of 3 and 7 rows, placeholders precede rows 3 and 6, giving 9 entries;
            // index 0 is excluded, so the list never starts with one.
            if (i != 0) {
                if (i % AdsUtils.RVCounter == 0) {
                    if (preferencePurchase.getItemDetail().equals("") &&
                            preferencePurchase.getProductId().equals("")) {
                        ChatModel chatModel = new ChatModel(100, "admob",
                                "admob", "admob", "admob",
                                "admob",100,
                                false, false);
                        chatModelsAds.add(chatModel);
                    }


                }
            }


            // Every real row is added exactly once, after any placeholder for its index.
            chatModelsAds.add(chatModels.get(i));

        }

        if (chatModelsAds != null) {
            chatRecyclerAdapter = new ChatRecyclerAdapter(getContext(),
                    chatModelsAds, chatDataBase, this,
                    mActionMode, empty_layout);
            chat_recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            if (itemTouchHelper == null) itemTouchHelper = new ItemTouchHelper(this.simpleCallback);
            itemTouchHelper.attachToRecyclerView(chat_recycler);
            // Replaces whatever adapter the previous load set.
            chat_recycler.setAdapter(chatRecyclerAdapter);
            chatRecyclerAdapter.notifyDataSetChanged();
            // An empty database gives zero entries here, because placeholders are only added in
            // front of a row at index 1 or higher.
            empty_layout.setVisibility(chatModelsAds.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
        }
        refresh_chat.setRefreshing(false);
        chat_progress.setVisibility(View.GONE);

    }

    /**
     * Starts the bar when the first row is selected, finishes it when the count drops to zero, and
     * otherwise only updates the title; for example 3 selected rows give "3" followed by the
     * text_selected string.
     */
    public void StartActionMode() {
        boolean hasCheckedItems = chatRecyclerAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && mActionMode == null)
            // there are some selected items, start the actionMode
            mActionMode = ((AppCompatActivity) getActivity())
                    .startSupportActionMode(new ToolbarContextualMenu(getActivity(),
                            chatRecyclerAdapter, true,
                            chatModelsAds,
                            null, false,
                            null, null,
                            false, null));

        else if (!hasCheckedItems && mActionMode != null) {
            // there no selected items, finish the actionMode
            mActionMode.finish();
            // Clearing the reference matters because the start branch above only runs while
            // mActionMode is null, so without it no later selection could open a new bar.
            setNullToActionMode();

        }

        if (mActionMode != null)
            mActionMode.setTitle(String.valueOf(chatRecyclerAdapter.getSelectedCount())
                    + getResources().getString(R.string.text_selected));

    }

    /**
     * Unchecks every row in chatModelsAds, placeholders included, and redraws before finishing the
     * bar; mActionMode itself is not cleared here.
     */
    @SuppressLint("RestrictedApi")
    private void DismissCheckBox() {
        for (int i = 0; i <= chatModelsAds.size() - 1; i++) {
            chatModelsAds.get(i).IsChecked = false;
        }

        chatRecyclerAdapter.notifyDataSetChanged();
        if (mActionMode != null)
            mActionMode.finish();


    }

    /**
     * Drag directions are 0 and swipes are right only; together with onMove returning false, rows
     * can never be reordered.
     */
    public ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,
            ItemTouchHelper.RIGHT) {
        @Override
        public void onChildDraw(@NonNull Canvas c,
                                @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder
                                        viewHolder, float dX, float dY, int actionState,
                                boolean isCurrentlyActive) {

            // error-coloured background with a delete icon behind the swiped row
            new RecyclerViewSwipeDecorator.Builder(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
                    .addBackgroundColor(ContextCompat.getColor(context, R.color.design_default_color_error))
                    .addActionIcon(R.drawable.ic_delete).create().decorate();

            // Called after decorating, so the row itself is still drawn sliding over the coloured
            // background.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState,
                    isCurrentlyActive);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder
                                      target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // Taken at swipe time as a position in chatModelsAds, placeholders included, and read
            // again when the delete button is tapped.
            int position = viewHolder.getAdapterPosition();

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                View view = LayoutInflater.from(getContext())
                        .inflate(R.layout.ask_delete_dialog, null);

                builder.setView(view);
                // Back or an outside tap cannot close the dialog, so it only goes away through one
                // of the two buttons, and each of them reloads the list.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();

                dialog.show();


                view.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reloading redraws the row that the swipe moved off screen, so "no"
                        // leaves the list as it was.
                        LoadChats();
                        dialog.dismiss();
                    }
                });

                view.findViewById(R.id.delete_yes)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    // Deletes by the swiped row's Title and then reloads; if
                                    // anything throws, the dialog stays open and the list is not
                                    // reloaded.
                                    chatDataBase.DeleteChatOFGroup(
                                            chatModelsAds.get(position).Title);
                                    chatRecyclerAdapter.notifyDataSetChanged();
                                    LoadChats();
                                    dialog.dismiss();
                                } catch (Exception ignore) {
                                }

                            }
                        });
            } catch (Exception ignore) {

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        chatModels = new ArrayList<>();
        chatModelsAds = new ArrayList<>();
        chat_recycler = view.findViewById(R.id.chat_recycler);
        refresh_chat = view.findViewById(R.id.refresh_chat);
        chat_progress = view.findViewById(R.id.chat_progress);
        empty_layout = (LinearLayout) view.findViewById(R.id.empty_layout_chat);
        relative_layout_chat_bg = view.findViewById(R.id.relative_layout_chat_bg);

        context = getContext();
        // A true theme preference selects the dark chat background; otherwise the normal one is
        // used.
        if (AppConstants.GetThemePreference(context)) {
            relative_layout_chat_bg.setBackground(context.getResources().getDrawable(R.drawable.chat_bg_dark));
        } else {
            relative_layout_chat_bg.setBackground(context.getResources().getDrawable(R.drawable.chat_background));
        }

        // Opened here, but the chats are first loaded in onResume, not in this method. A view made
        // again keeps the fragment's one database.
        if (chatDataBase == null) chatDataBase = new ChatDataBase(getContext());
        chatDataBase.OpenDatabase();


        refresh_chat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While IsLongClicked is set, the spinner is stopped here so it does not keep
                // turning, and no reload happens.
                if (IsLongClicked) {
                    refresh_chat.setRefreshing(false);
                } else {
                    LoadChats();
                }
            }
        });

        refresh_chat.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes only an open database, matching the open check in LoadChats.
        if (chatDataBase != null && chatDataBase.isOpen())
            chatDataBase.CloseDatabase();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so chats stored while the fragment was away appear without a
        // pull to refresh.
        LoadChats();
    }

    /**
     * Only resets the flag and drops the reference; the bar must be finished first, as
     * StartActionMode does before calling this.
     */
    public void setNullToActionMode() {

        IsLongClicked = false;
        if (mActionMode != null)
            mActionMode = null;
    }


}
