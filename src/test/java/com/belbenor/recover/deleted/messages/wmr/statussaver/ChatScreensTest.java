/*
 * Drives two pairs of chat-recovery screens from seeded database rows, one pair per test. Each
 * test opens two tables and hands their insert methods to chatJob. chatJob fills both tables,
 * presses a home button and follows each started intent into a chat list and then a message
 * screen, checking the visible rows after swipe, tap, long press, select all, delete and refresh.
 * The helpers call AppHost.idle before reading any view. rows turns each attached RecyclerView
 * child into its texts, and row reaches one view inside a child. The list is paused before the
 * message screen opens and resumed before that screen is destroyed.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;
import java.util.List;

/** Instagram / Telegram (J21) and Messenger / Signal (J22) chat lists and their message screens. */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {
    /**
     * Every chat list screen here is read through this single RecyclerView id, whichever package
     * it shows.
     */
    private static final int LIST = R.id.fb_chat_recyclerview;
    private final Application app = RuntimeEnvironment.getApplication();

    /** A table's own insert method. */
    private interface Insert {
        /**
         * Lets chatJob fill either table through a method reference (insertResult or insertData);
         * the returned long is ignored, and every seeded row passes 0 as the last argument.
         */
        long row(String title, String message, String time, String date, int isDeleted);
    }

    /** The rows the screen's list shows, each as its visible texts. */
    private static List<String> rows(Activity screen, int listId) {
        AppHost.idle(0);
        RecyclerView list = screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        // Only children attached to the RecyclerView are read, so a row scrolled out of view would
        // be missing; each row becomes its texts bracketed in view order, for example "[Alice][see
        // you][11:00:00]".
        for (int i = 0; i < list.getChildCount(); i++) rows.add(AppHost.texts(list.getChildAt(i)));
        return rows;
    }

    /**
     * The position counts attached children, not adapter positions; the returned view is the one
     * inside that child which gets the click or long press.
     */
    private static View row(Activity screen, int listId, int position, int clickId) {
        AppHost.idle(0);
        return ((RecyclerView) screen.findViewById(listId)).getChildAt(position).findViewById(clickId);
    }

    /** A finger held on the view past the long-press time, then lifted. */
    private static void longPress(View view) {
        // Both events share the same down time, so they form one gesture; the idle between them is
        // what lets the hold pass the long-press timeout before the up arrives.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        AppHost.idle(1);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        AppHost.idle(0);
    }

    private static String title(Activity screen, int toolbarId) {
        // Assumes the screen set a toolbar title; a null title would throw here.
        return ((Toolbar) screen.findViewById(toolbarId)).getTitle().toString();
    }

    private static <T extends Activity> ActivityController<T> open(Intent intent) throws Exception {
        // Builds whatever activity class the intent names, so the same helper opens any screen the
        // app just started; setup() runs create, start and resume.
        @SuppressWarnings("unchecked") Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** A finger swiping the row right, then "yes" in the confirmation. */
    private static void swipeAndConfirm(Activity screen, int position) {
        AppHost.idle(0);
        RecyclerView list = screen.findViewById(LIST);
        // Starts 10 px below the row's top so the drag begins inside that row, then moves from x
        // 20 to 5 px short of the right edge, a rightward swipe across almost the full width.
        float y = list.getChildAt(position).getY() + 10;
        AppHost.drag(list, 20, y, list.getWidth() - 5, y);
        // The swipe must have opened a dialog; otherwise getLatestDialog returns null and this
        // line throws.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
    }

    /** A chat list's action mode: long press on a row, then an action of the bar. */
    private static void selectAndAct(Activity screen, int position, int actionId) {
        longPress(row(screen, LIST, position, R.id.chat_layout));
        // The action is looked up from the window's decor view rather than the content view, so
        // bar items outside the content area are found.
        screen.getWindow().getDecorView().findViewById(actionId).performClick();
        AppHost.idle(0);
    }

    /** Message screen: tap copies, long press selects, select all, delete. */
    private void messageActions(Activity detail) {
        // Reads row 0's text first, so the clipboard check compares against what the screen shows
        // rather than against a literal.
        String firstMessage = ((TextView) row(detail, R.id.fb_detail_chat_recycler, 0, R.id.message_chat)).getText().toString();
        // A plain tap copies the row's message: the first clip item must equal it, and a toast
        // confirms the copy.
        row(detail, R.id.fb_detail_chat_recycler, 0, R.id.chat_rowItem).performClick();
        assertEquals(firstMessage, ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied", ShadowToast.getTextOfLatestToast());
        // A long press on row 1 starts selection, shown by its overlay and by a counter of 1.
        longPress(row(detail, R.id.fb_detail_chat_recycler, 1, R.id.chat_rowItem));
        assertEquals(View.VISIBLE, row(detail, R.id.fb_detail_chat_recycler, 1, R.id.overlay_selected).getVisibility());
        TextView counter = detail.findViewById(R.id.fb_counter_selected_text);
        assertEquals("1 Selected", counter.getText().toString());
        Toolbar bar = detail.findViewById(R.id.toolbar_for_fb_detail_chat);
        // Select all goes through the toolbar menu; with two messages the counter reads 2.
        bar.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        assertEquals("2 Selected", counter.getText().toString());
        // The row picked before select all, tapped again, is left out of the delete.
        row(detail, R.id.fb_detail_chat_recycler, 1, R.id.chat_rowItem).performClick();
        // Both rows were selected and row 1 has been deselected, so delete removes only row 0: 2
        // minus 1 leaves one row.
        bar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals(1, rows(detail, R.id.fb_detail_chat_recycler).size());
        // The last message needs a fresh long press to be selected; deleting it leaves the list
        // empty.
        longPress(row(detail, R.id.fb_detail_chat_recycler, 0, R.id.chat_rowItem));
        bar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        assertEquals(new ArrayList<String>(), rows(detail, R.id.fb_detail_chat_recycler));
    }

    /**
     * Home button -> list (latest message per chat) -> swipe delete -> tap -> message screen actions ->
     * back -> empty state; then the list for the other package: select all, delete, refresh.
     */
    private void chatJob(Insert main, Insert other, int homeButton, String title, String packageKey, String chatKey,
                         String pkg, String otherPackage, String otherTitle) throws Exception {
        // Alice has two messages on the same day, so the list must show only her later one ("see
        // you" at 11:00) and sort chats newest first, Alice above Bob.
        main.row("Alice", "hi", "10:00:00", "2026-12-01", 0);
        main.row("Bob", "yo", "09:00:00", "2026-11-30", 0);
        main.row("Alice", "see you", "11:00:00", "2026-12-01", 0);
        other.row("Carol", "one", "08:00:00", "2026-12-02", 0);
        other.row("Dan", "two", "08:30:00", "2026-12-02", 0);
        AppHost.installProviders();
        // The button's effect is checked through the intent it started, which must carry the
        // package extra and is then built with open.
        AppHost.launch(new Intent(app, NewMainActivity.class)).findViewById(homeButton).performClick();
        Intent opened = AppHost.started();
        assertEquals(pkg, opened.getStringExtra(packageKey));
        ActivityController<Activity> listScreen = open(opened);
        Activity list = listScreen.get();
        assertEquals(title, title(list, R.id.ToolbarForFaceBookChat));
        assertEquals(List.of("[Alice][see you][11:00:00]", "[Bob][yo][09:00:00]"), rows(list, LIST));
        // Swiping row 1 (Bob) and confirming removes that chat, leaving only Alice.
        swipeAndConfirm(list, 1);
        assertEquals(List.of("[Alice][see you][11:00:00]"), rows(list, LIST));

        // Tapping the remaining chat starts the message screen with the chat key extra set to the
        // package.
        row(list, LIST, 0, R.id.chat_layout).performClick();
        Intent tapped = AppHost.started();
        assertEquals(pkg, tapped.getStringExtra(chatKey));
        // The list is paused before the message screen is built, as happens when one activity
        // covers another.
        listScreen.pause();
        ActivityController<Activity> detailScreen = open(tapped);
        assertEquals("Alice", title(detailScreen.get(), R.id.toolbar_for_fb_detail_chat));
        // Newest message first, also within one day.
        List<String> messages = rows(detailScreen.get(), R.id.fb_detail_chat_recycler);
        // "see you" at 11:00 must lead "hi" at 10:00 although both share a date, so the ordering
        // has to use the time and not only the date.
        assertTrue(messages.toString(), messages.size() == 2 && messages.get(0).contains("[see you]"));
        messageActions(detailScreen.get());
        // Back to the list: it resumes before the message screen is destroyed.
        detailScreen.pause();
        listScreen.resume();
        detailScreen.stop().destroy();
        // After every message of the chat is deleted, the resumed list is empty and shows its
        // no-chat view, so the list reloads its data on resume.
        assertEquals(new ArrayList<String>(), rows(list, LIST));
        assertEquals(View.VISIBLE, list.findViewById(R.id.fb_no_chat_available).getVisibility());

        // The second package's list reuses the same activity class, opened directly with the
        // package extra; its rows come only from the other table.
        Activity otherList = open(new Intent(app, list.getClass()).putExtra(packageKey, otherPackage)).get();
        assertEquals(otherTitle, title(otherList, R.id.ToolbarForFaceBookChat));
        // Dan at 08:30 comes before Carol at 08:00: newest first.
        assertEquals(List.of("[Dan][two][08:30:00]", "[Carol][one][08:00:00]"), rows(otherList, LIST));
        selectAndAct(otherList, 0, R.id.action_select_all);
        otherList.getWindow().getDecorView().findViewById(R.id.action_delete).performClick();
        AppHost.idle(0);
        // Deleting from the action mode asks for confirmation; button1 is the dialog's positive
        // button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppHost.idle(0);
        assertEquals(View.VISIBLE, otherList.findViewById(R.id.fb_no_chat_available).getVisibility());
        // Eve is inserted after the list emptied and becomes its only row once the refresh layout
        // is pulled.
        other.row("Eve", "new", "12:00:00", "2026-12-03", 0);
        AppHost.pull(otherList.findViewById(R.id.fb_refresh_layout));
        assertEquals(List.of("[Eve][new][12:00:00]"), rows(otherList, LIST));
    }

    @Test
    public void instagramAndTelegramChats() throws Exception {
        DatabaseInstagram instagram = new DatabaseInstagram(app);
        instagram.DatabaseOpen();
        DatabaseTelegram telegram = new DatabaseTelegram(app);
        telegram.DatabaseOpen();
        // Each table is opened before its insert method is passed in; the extra keys, package
        // names and titles differ per pair and are given as arguments.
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
