package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.*;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Instagram / Telegram (J21) and Messenger / Signal (J22) chat lists and their message screens. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    private static final int LIST = R.id.fb_chat_recyclerview;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A table's own insert method. */
    private interface Insert {
        long row(String title, String message, String time, String date, int isDeleted);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + " ";
        String all = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all += texts(((ViewGroup) view).getChildAt(i));
        return all;
    }

    /** The rows the screen's list shows, each as its visible texts. */
    private static List<String> rows(Activity screen, int listId) {
        idle();
        RecyclerView list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)).trim());
        return rows;
    }

    private static View row(Activity screen, int listId, int position, int clickId) {
        idle();
        return ((RecyclerView) screen.findViewById(listId)).getChildAt(position).findViewById(clickId);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    private static String title(Activity screen, int toolbarId) {
        return ((Toolbar) screen.findViewById(toolbarId)).getTitle().toString();
    }

    private static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked") Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The user's pull-down on the list: SwipeRefreshLayout hands it to the listener the screen set. */
    private static void pullToRefresh(Activity screen, int id) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(id))).onRefresh();
    }

    private static void swipeAndConfirm(Activity screen, int position) throws Exception {
        idle();
        RecyclerView list = screen.findViewById(LIST);
        ((ItemTouchHelper.SimpleCallback) screen.getClass().getField("simpleCallback").get(screen))
                .onSwiped(list.getChildViewHolder(list.getChildAt(position)), ItemTouchHelper.RIGHT);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
    }

    /** A chat list's action mode: long press on a row, then an action of the bar. */
    private static void selectAndAct(Activity screen, int position, int actionId) {
        longPress(row(screen, LIST, position, R.id.chat_layout));
        screen.getWindow().getDecorView().findViewById(actionId).performClick();
        idle();
    }

    /** Message screen: tap copies, long press selects, select all, delete. */
    private void messageActions(Activity detail) {
        String firstMessage = ((TextView) row(detail, R.id.fb_detail_chat_recycler, 0, R.id.message_chat)).getText().toString();
        row(detail, R.id.fb_detail_chat_recycler, 0, R.id.chat_rowItem).performClick();
        assertEquals(firstMessage, ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied", ShadowToast.getTextOfLatestToast());
        longPress(row(detail, R.id.fb_detail_chat_recycler, 1, R.id.chat_rowItem));
        assertEquals(View.VISIBLE, row(detail, R.id.fb_detail_chat_recycler, 1, R.id.overlay_selected).getVisibility());
        TextView counter = detail.findViewById(R.id.fb_counter_selected_text);
        assertEquals("1 Selected", counter.getText().toString());
        Toolbar bar = detail.findViewById(R.id.toolbar_for_fb_detail_chat);
        bar.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("2 Selected", counter.getText().toString());
        bar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals(new ArrayList<String>(), rows(detail, R.id.fb_detail_chat_recycler));
    }

    /**
     * Home button -> list (latest message per chat) -> tap -> message screen actions -> back -> swipe
     * delete -> empty state; then the list for the other package: select all, delete, refresh.
     */
    private void chatJob(Insert main, Insert other, int homeButton, String title, String packageKey, String chatKey,
                         String pkg, String otherPackage, String otherTitle) throws Exception {
        main.row("Alice", "hi", "10:00:00", "2026-12-01", 0);
        main.row("Bob", "yo", "09:00:00", "2026-11-30", 0);
        main.row("Alice", "see you", "11:00:00", "2026-12-01", 0);
        other.row("Carol", "one", "08:00:00", "2026-12-02", 0);
        other.row("Dan", "two", "08:30:00", "2026-12-02", 0);
        AppHost.installProviders();
        AppHost.launch(new Intent(app, NewMainActivity.class)).findViewById(homeButton).performClick();
        Intent opened = started();
        assertEquals(pkg, opened.getStringExtra(packageKey));
        ActivityController<Activity> listScreen = open(opened);
        Activity list = listScreen.get();
        assertEquals(title, title(list, R.id.ToolbarForFaceBookChat));
        assertEquals(List.of("Alice see you 11:00:00", "Bob yo 09:00:00"), rows(list, LIST));

        row(list, LIST, 0, R.id.chat_layout).performClick();
        Intent tapped = started();
        assertEquals(pkg, tapped.getStringExtra(chatKey));
        listScreen.pause();
        ActivityController<Activity> detailScreen = open(tapped);
        assertEquals("Alice", title(detailScreen.get(), R.id.toolbar_for_fb_detail_chat));
        assertEquals(2, rows(detailScreen.get(), R.id.fb_detail_chat_recycler).size());
        messageActions(detailScreen.get());
        // Back to the list: it resumes before the message screen is destroyed.
        detailScreen.pause();
        listScreen.resume();
        detailScreen.stop().destroy();
        assertEquals(List.of("Bob yo 09:00:00"), rows(list, LIST));
        swipeAndConfirm(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.fb_no_chat_available).getVisibility());

        Activity otherList = open(new Intent(app, list.getClass()).putExtra(packageKey, otherPackage)).get();
        assertEquals(otherTitle, title(otherList, R.id.ToolbarForFaceBookChat));
        assertEquals(List.of("Dan two 08:30:00", "Carol one 08:00:00"), rows(otherList, LIST));
        selectAndAct(otherList, 0, R.id.action_select_all);
        otherList.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        assertEquals(View.VISIBLE, otherList.findViewById(R.id.fb_no_chat_available).getVisibility());
        other.row("Eve", "new", "12:00:00", "2026-12-03", 0);
        pullToRefresh(otherList, R.id.fb_refresh_layout);
        assertEquals(List.of("Eve new 12:00:00"), rows(otherList, LIST));
    }

    @Test
    public void instagramAndTelegramChats() throws Exception {
        DatabaseInstagram instagram = new DatabaseInstagram(app);
        instagram.DatabaseOpen();
        DatabaseTelegram telegram = new DatabaseTelegram(app);
        telegram.DatabaseOpen();
        chatJob(instagram::insertResult, telegram::insertResult, R.id.instagram_backup, "Instagram Chat Recovery",
                "packagename", "chatPackage", "com.instagram.android", "org.telegram.messenger", "Chat Recovery Telegram");
    }

    @Test
    public void messengerAndSignalChats() throws Exception {
        DatabaseFacebook facebook = new DatabaseFacebook(app);
        facebook.DatabaseOpen();
        DatabaseSignal signal = new DatabaseSignal(app);
        signal.DatabaseOpen();
        chatJob(facebook::insertData, signal::insertData, R.id.facebook_backup, "Messenger Chat Recovery",
                "appPackage", "newPackage", "com.facebook.orca", "org.thoughtcrime.securesms", "Chat Recovery Signal");
    }
}
