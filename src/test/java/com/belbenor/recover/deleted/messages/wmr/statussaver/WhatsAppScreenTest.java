/*
 * Drives the app's three-tab screen under Robolectric the way a user would. Each test seeds the
 * chat database and the Download folders on disk, opens the screen from home, then taps,
 * long-presses, swipes, drags and presses back. It then checks the lists, dialogs, toasts,
 * clipboard and the intents the app starts. The helpers find views by their shown label and run
 * the main looper through idle after each step, so every assertion sees the finished UI.
 * freshProcess resets the shared statics before each test. DocumentTree serves the granted status
 * folder as a content provider, and Retrievers counts media retrievers that were not released.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.belbenor.recover.deleted.messages.wmr.statussaver.AppHost.idle;
import static com.belbenor.recover.deleted.messages.wmr.statussaver.AppHost.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ChatDetailsActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.NewMainActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Adapters.AvailableStatusAdapter;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Database.ChatDataBase;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Models.Media;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.ChatFragment;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.MediaFragment;
import com.belbenor.recover.deleted.messages.wmr.statussaver.fragments.StatusFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/** The WhatsApp screen (J15-J20), reached from home's whatsapp_backup. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhatsAppScreenTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Built on the test application, so rows inserted through chat() are the ones the app's chat
     * screens list. freshProcess opens it before any test inserts.
     */
    private final ChatDataBase db = new ChatDataBase(app);
    /**
     * A relative path. statusTab resolves it against external storage to write files, and its
     * parent is the document id of the granted tree.
     */
    private static final File STATUSES = new File("Android/media/com.whatsapp/WhatsApp/Media/.Statuses");

    /** A fresh process on a device: statics as at start, the database on this test's files, Download inside
     *  external storage (Robolectric puts them apart). */
    @Before
    public void freshProcess() throws Exception {
        // These selection flags are static, so they outlive one test in the same JVM; a leftover
        // true would start the next test in selection mode.
        ChatFragment.IsLongClicked = MediaFragment.IsLongClicked = StatusFragment.IsLongClicked = false;
        AppConstants.isMultiSelectionEnable = false;
        // FileProvider keeps a private static cache for the whole JVM. It is read by reflection
        // and emptied so that nothing built in an earlier test is reused.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Points the public Download directory at the external storage root. After this, folder()
        // lands inside external storage instead of in a separate directory.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        db.OpenDatabase();
    }

    /** Launches the screen of this class the app asked for, skipping others it asked for. */
    private static <T extends Activity> T opened(Class<T> type) throws Exception {
        // Drains started intents in order and discards those for other classes, so they cannot be
        // inspected later. Returns null once started() has nothing left.
        for (Intent intent; (intent = started()) != null; )
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                T activity = AppHost.launch(intent);
                // Runs the looper once so the new screen is created and laid out before the caller
                // looks at it.
                idle(1);
                return activity;
            }
        return null;
    }

    private MainActivity fromHome() throws Exception {
        // Each test enters through the same home button a user taps, then launches the
        // MainActivity intent it starts.
        AppHost.home().findViewById(R.id.whatsapp_backup).performClick();
        return opened(MainActivity.class);
    }

    private void chat(String title, String message, String date, String time) {
        // The time goes before the date in insertResult's argument order, and the title is passed
        // twice.
        db.insertResult(title, message, time, date, title, 0);
    }

    /** The shown view whose text or description is label, or null. */
    private static View find(View view, String label) {
        // A hidden view ends the search of its subtree, so labels on tabs or dialogs that are not
        // on screen never match.
        if (!view.isShown()) return null;
        // String.valueOf turns a missing description into "null", so views without one match only
        // on their text.
        if (label.equals(String.valueOf(view.getContentDescription()))
                || view instanceof TextView && label.equals(((TextView) view).getText().toString())) return view;
        // Depth-first in child order, so the first matching view wins when two show the same
        // label.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(Activity activity, String label) {
        // Idles first so pending UI changes are applied before the tree is searched.
        idle(1);
        return find(activity.getWindow().getDecorView(), label);
    }

    private static void click(Activity activity, String label) {
        // Fails with a NullPointerException when no shown view carries the label.
        find(activity, label).performClick();
        idle(1);
    }

    /** "Yes" in the confirmation the app shows. */
    private static void confirm() {
        // Only the newest dialog is searched, so each confirm() answers the dialog the step just
        // opened.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes").performClick();
        idle(1);
    }

    private static void back(Activity activity) {
        // Back is sent as a down and an up, because the activity handles the back key once the up
        // follows the down.
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(1);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first makes the row get bound; findViewHolderForAdapterPosition returns null
        // for positions without a bound holder.
        list.scrollToPosition(position);
        idle(0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static File folder(String name) {
        // Every saved category is a subfolder of "Wamr RecoverMedia" inside Download.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Wamr RecoverMedia/" + name);
    }

    /** A small picture (whatever the name says), minutes old. */
    private static void file(File folder, String name, int minutesOld) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Always a 4x4 PNG whatever the extension, so the app has to tell types apart by name.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The time counts back from a fixed base in milliseconds. For example, minutesOld 3 gives
        // the base minus 180,000. Multiplying by a long literal keeps the product in long
        // arithmetic.
        file.setLastModified(1_700_000_000_000L - minutesOld * 60_000L);
    }

    /** What the app hands another app at uri is the file. */
    private void assertServes(File file, Uri uri) throws Exception {
        // The URI must come from the app's own provider authority. Its bytes, read back through
        // the content resolver, must equal the file on disk.
        assertEquals(BuildConfig.APPLICATION_ID + ".provider", uri.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    /** Another app on the device takes this action on this type. */
    private void otherApp(String action, String type) throws Exception {
        ComponentName other = new ComponentName("org.other", "org.other." + action);
        IntentFilter filter = new IntentFilter(action);
        // CATEGORY_DEFAULT is needed for an activity to match implicit intents passed to
        // startActivity. The filter makes the fake app match the action and MIME type given.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(type);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
    }

    /** The document tree the user granted (API 30+), as the documents app serves it from external storage. */
    public static class DocumentTree extends ContentProvider {
        private static File file(Uri uri) {
            // The document id is read as a relative path, for example the STATUSES path followed
            // by "/p1.jpg".
            return new File(Environment.getExternalStorageDirectory(), DocumentsContract.getDocumentId(uri));
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            File file = file(uri);
            // URIs whose last segment is "children" list a directory. Each row holds only the
            // child's id, so such a query must ask for exactly one column.
            if (uri.getLastPathSegment().equals("children")) {
                for (String name : file.list()) cursor.addRow(new Object[]{DocumentsContract.getDocumentId(uri) + "/" + name});
                return cursor;
            }
            Object[] row = new Object[columns.length];
            // Every column other than COLUMN_SIZE gets the file name. For example, columns {id,
            // size} for p1.jpg give {"p1.jpg", its length}.
            for (int i = 0; i < columns.length; i++)
                row[i] = columns[i].equals(DocumentsContract.Document.COLUMN_SIZE) ? (Object) file.length() : file.getName();
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * Holds no state, so creation always succeeds.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Two pictures and two videos among the messenger's statuses and among the saved ones, the tree granted
     *  as StoragePermissionActivity keeps it; then the status tab. */
    private MainActivity statusTab() throws Exception {
        // Each status also gets a saved copy with an "s" prefix, so p1.jpg pairs with sp1.jpg in
        // Downloaded Status.
        for (String name : new String[]{"p1.jpg", "p2.jpg", "v1.mp4", "v2.mp4"}) {
            file(new File(Environment.getExternalStorageDirectory(), STATUSES.getPath()), name, 0);
            file(folder("Downloaded Status"), "s" + name, 0);
        }
        String authority = "com.android.externalstorage.documents";
        // Registering under the external storage documents authority makes the content URIs the
        // app builds from the tree resolve to DocumentTree.
        Robolectric.setupContentProvider(DocumentTree.class, authority);
        // The tree is rooted at STATUSES' parent, so document ids under it are relative paths that
        // DocumentTree.file resolves.
        MyApplication.setDocumentDirUri(DocumentsContract.buildTreeDocumentUri(authority, STATUSES.getParent()).toString());
        // With the tree URI stored and the grant flag set, the status tab reads the folder through
        // DocumentTree.
        MyApplication.setIsDocumentPermissionGranted(true);
        MainActivity main = fromHome();
        // Switching tabs happens only after MainActivity is open.
        click(main, "Status");
        return main;
    }

    /** The viewer the app opens on a tap on the item named name. */
    private static <T extends Activity> T view(RecyclerView list, String name, int tapped, Class<T> type) throws Exception {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each tap is expected to start one intent, which started() consumes. Rows for other
            // names are skipped until the FileToDownload extra ends with name; the method returns
            // null if none matches.
            row(list, i).findViewById(tapped).performClick();
            Intent intent = started();
            if (intent.getStringExtra("FileToDownload").endsWith(name)) {
                assertEquals(type.getName(), intent.getComponent().getClassName());
                T viewer = AppHost.launch(intent);
                idle(1);
                return viewer;
            }
        }
        return null;
    }

    /** The picture Glide puts into image, waited for while it decodes off the main thread. */
    private static Drawable shown(ImageView image) throws Exception {
        // Up to 50 rounds of 100 ms, about five seconds. The looper runs each round so a finished
        // background decode reaches the view.
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle(1);
        }
        return image.getDrawable();
    }

    @Test
    public void mainActivityTabsStartTabAndBack() throws Exception {
        MainActivity main = fromHome();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tab order and titles are Chat, Media, Status, and each tab has an icon.
        for (int i = 0; i < 3; i++) {
            assertEquals(new String[]{"Chat", "Media", "Status"}[i], tabs.getTabAt(i).getText());
            assertNotNull(tabs.getTabAt(i).getIcon());
        }
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        // The fragment under the pager's page-0 tag must be the chat list.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("android:switcher:2131362516:0") instanceof ChatFragment);
        assertTrue(main.findViewById(R.id.empty_layout_chat).isShown());
        click(main, "Status");
        // With no saved statuses, the status tab shows its empty view.
        assertTrue(main.findViewById(R.id.no_downloaded).isShown());
        // The first back from a later tab returns to Chat without finishing; only the second
        // finishes.
        back(main);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());

        // Launched directly rather than from home, the screen opens on Media, page 1.
        MainActivity other = AppHost.launch(new Intent(app, MainActivity.class));
        idle(1);
        pager = other.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(other.findViewById(R.id.empty_layout_media).isShown());
        back(other);
        assertEquals(0, pager.getCurrentItem());
        back(other);
        assertTrue(other.isFinishing());
        // Finishing this instance starts NewMainActivity.
        assertNotNull(opened(NewMainActivity.class));
    }

    @Test
    public void chatListOpensSwipesSelectsDeletesAndRefreshes() throws Exception {
        chat("Alice", "hi", "2026-12-17", "10:00:00");
        chat("Bob", "yo", "2026-12-17", "10:02:00");
        chat("Alice", "later", "2026-12-17", "10:04:00");
        // The seven older chats give nine titles in all, and the list shows ten items. Position 8
        // has view type 1 instead of a chat row.
        for (int i = 1; i <= 7; i++) chat("Chat " + i, "old", "2026-12-0" + i, "09:00:00");
        MainActivity main = fromHome();
        RecyclerView list = main.findViewById(R.id.chat_recycler);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(8));
        // Alice's two rows merge into one entry that shows her latest message, "later".
        assertEquals("Alice", text(row(list, 0), R.id.filePath));
        assertEquals("later", text(row(list, 0), R.id.message));
        assertEquals("Bob", text(row(list, 1), R.id.filePath));

        // Tapping a chat opens its details, keyed by the title in the ChatTitle extra.
        row(list, 0).performClick();
        assertEquals("Alice", opened(ChatDetailsActivity.class).getIntent().getStringExtra("ChatTitle"));

        // A drag from the left edge to the right across Bob's row swipes it. After the
        // confirmation, the list drops from 10 items to 8 and Bob is gone.
        AppHost.drag(list, 20, row(list, 1).getY() + 10, list.getWidth() - 5, row(list, 1).getY() + 10);
        confirm();
        assertEquals(8, list.getAdapter().getItemCount());
        assertNull(find(main, "Bob"));

        // A long press enters selection mode with a count label; back clears the selection and
        // keeps the screen open.
        row(list, 0).performLongClick();
        assertNotNull(find(main, "1 Selected"));
        back(main);
        assertNull(find(main, "1 Selected"));
        assertFalse(main.isFinishing());
        row(list, 0).performLongClick();
        click(main, "Select All");
        // Select All then Delete, once confirmed, empties the list, including the view type 1
        // item, and shows the empty layout.
        click(main, "Delete");
        confirm();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(main.findViewById(R.id.empty_layout_chat).isShown());

        chat("Carol", "new", "2026-12-18", "08:00:00");
        // A chat inserted behind the screen's back shows up only after pull-to-refresh.
        AppHost.pull(main.findViewById(R.id.refresh_chat));
        assertEquals("Carol", text(row(list, 0), R.id.filePath));
        assertFalse(main.findViewById(R.id.empty_layout_chat).isShown());
    }

    @Test
    public void chatDetailsNewestFirstCopySelectDelete() throws Exception {
        chat("Alice", "first", "2026-12-16", "23:00:00");
        chat("Alice", "second", "2026-12-17", "09:00:00");
        chat("Alice", "third", "2026-12-17", "10:00:00");
        chat("Bob", "other", "2026-12-17", "11:00:00");
        // Bob's 11:00 message is the newest, so Bob sorts first and Alice is at index 1.
        row(fromHome().findViewById(R.id.chat_recycler), 1).performClick();
        ChatDetailsActivity details = opened(ChatDetailsActivity.class);
        RecyclerView list = details.findViewById(R.id.chat_details_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // Details list newest first, and the ordering spans days, so the 23:00 message of the
        // earlier day comes last.
        for (int i = 0; i < 3; i++)
            assertEquals(new String[]{"third", "second", "first"}[i], text(row(list, i), R.id.chat_message));

        // A plain tap copies the message to the clipboard and toasts a confirmation.
        row(list, 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied", ShadowToast.getTextOfLatestToast());

        // A selection left with back is not deleted later.
        row(list, 1).performLongClick();
        back(details);
        // After the earlier selection was dropped, a new long press selects only row 0 ("third")
        // and marks it with its overlay.
        row(list, 0).performLongClick();
        assertTrue(row(list, 0).findViewById(R.id.selected_overlay).isShown());
        assertNotNull(find(details, "1 Selected"));
        // Delete here removes rows without a confirmation dialog, leaving "second" on top.
        click(details, "Delete");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("second", text(row(list, 0), R.id.chat_message));
        row(list, 0).performLongClick();
        click(details, "Select All");
        assertNotNull(find(details, "2 Selected"));
        // The row picked before select all, tapped again, is left out of the delete.
        row(list, 0).performClick();
        click(details, "Delete");
        assertEquals(1, list.getAdapter().getItemCount());
        db.OpenDatabase();
        // The database itself keeps only "second" for Alice, and Bob's chat is untouched.
        assertEquals("second", db.GetAllChateOfGroup("Alice").get(0).Message);
        assertEquals(1, db.GetAllChateOfGroup("Bob").size());
    }

    /** The device's media retrievers, counting those not released. */
    @Implements(MediaMetadataRetriever.class)
    public static class Retrievers extends ShadowMediaMetadataRetriever {
        /**
         * Static and shared across instances, so each test using it sets it to zero first.
         */
        static int open;
        /**
         * Each created retriever adds one and each release removes one. Zero afterwards means
         * every retriever made for thumbnails was released.
         */
        @Implementation protected void __constructor__() { open++; }
        @Implementation protected void release() { open--; }
    }

    @Test
    @Config(shadows = Retrievers.class)
    public void mediaListOpensFilesSelectsDeletesAndRefreshes() throws Exception {
        Retrievers.open = 0;
        String[] names = {"a.jpg", "b.gif", "c.mp4", "d.mp3", "e.pdf", "f.png", "g.mp4", "h.ogg", "i.txt"};
        // Ages grow with the index, so a.jpg is newest and the list keeps the order of names.
        for (int i = 0; i < names.length; i++) file(folder("Downloaded Media"), names[i], i);
        MainActivity main = fromHome();
        click(main, "Media");
        RecyclerView list = main.findViewById(R.id.media_recycler);
        // Nine files give ten items, with position 8 of view type 1. Positions 0 to 7 hold
        // names[0] to names[7], and position 9 holds names[8], i.txt.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(8));
        assertEquals("d.mp3", text(row(list, 3), R.id.audio_name));
        assertEquals("i.txt", text(row(list, 9), R.id.document_title));

        // Picture and GIF rows open ImageViewActivity, MP4 rows open VideoPlayActivity, and each
        // intent carries the file's full path.
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(list, i), R.id.image_video_gif_title));
            row(list, i).findViewById(R.id.image_video_gif_click).performClick();
            Intent intent = started();
            assertEquals((i < 2 ? ImageViewActivity.class : VideoPlayActivity.class).getName(), intent.getComponent().getClassName());
            assertEquals(new File(folder("Downloaded Media"), names[i]).getPath(), intent.getStringExtra("FileToDownload"));
        }
        // The play marker shows only on MP4 rows. Positions 2 and 6 are videos, while 5, 0 and 1
        // (f.png, a.jpg, b.gif) are not.
        for (int i : new int[]{2, 5, 6, 0, 1})
            assertEquals(names[i], names[i].endsWith(".mp4"), row(list, i).findViewById(R.id.video_play_thumb).isShown());
        // Every retriever used while binding rows has been released by now.
        assertEquals(0, Retrievers.open);
        // A registered audio viewer lets the audio row's intent be checked. Its data must serve
        // d.mp3 through the app's provider.
        otherApp(Intent.ACTION_VIEW, "audio/*");
        row(list, 3).findViewById(R.id.audio_model).performClick();
        assertServes(new File(folder("Downloaded Media"), "d.mp3"), started().getData());
        // The document row starts a VIEW intent for e.pdf through the same provider.
        row(list, 4).findViewById(R.id.document_click).performClick();
        Intent open = started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertServes(new File(folder("Downloaded Media"), "e.pdf"), open.getData());

        // Deleting the selected row removes the file from disk as well as from the list.
        row(list, 0).findViewById(R.id.image_video_gif_click).performLongClick();
        click(main, "Delete");
        confirm();
        assertFalse(new File(folder("Downloaded Media"), "a.jpg").exists());
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("b.gif", text(row(list, 0), R.id.image_video_gif_title));
        // After a.jpg is gone, row 3 is e.pdf, a document row, which starts selection by long
        // press.
        row(list, 3).findViewById(R.id.document_click).performLongClick();
        click(main, "Select All");
        click(main, "Delete");
        confirm();
        // Select All and Delete empty the folder on disk itself.
        assertEquals(0, folder("Downloaded Media").list().length);
        assertTrue(main.findViewById(R.id.empty_layout_media).isShown());

        file(folder("Downloaded Media"), "new.jpg", 0);
        AppHost.pull(main.findViewById(R.id.media_refresh));
        assertEquals("new.jpg", text(row(list, 0), R.id.image_video_gif_title));
        assertFalse(main.findViewById(R.id.empty_layout_media).isShown());
    }

    @Test
    public void statusTabListsOpensAndDeletesSaved() throws Exception {
        MainActivity main = statusTab();
        RecyclerView available = main.findViewById(R.id.available_recycler);
        // All four statuses in the granted tree are listed.
        assertEquals(4, available.getAdapter().getItemCount());
        ArrayList<Media> media = new ArrayList<>();
        for (String name : new String[]{"p1.jpg", "v1.mp4"})
            media.add(new Media(null, 0, null, name, null, null, new File(Environment.getExternalStorageDirectory(), STATUSES + "/" + name).getPath(), 0));
        // The app's adapter, given Media entries with plain file paths, lists them too; the video
        // row shows its video icon.
        available.setAdapter(new AvailableStatusAdapter(media, main));
        assertEquals(2, available.getAdapter().getItemCount());
        assertTrue(row(available, 1).findViewById(R.id.video_icon_img).isShown());
        assertNotNull(view(available, "v1.mp4", R.id.available_image, VideoPlayActivity.class));

        RecyclerView saved = main.findViewById(R.id.downloaded_recycler);
        // Saved statuses come from Downloaded Status, and their video viewer offers sharing.
        assertEquals(4, saved.getAdapter().getItemCount());
        assertTrue(view(saved, "sv1.mp4", R.id.downloaded_image, VideoPlayActivity.class).findViewById(R.id.share_btn).isShown());
        row(saved, 0).findViewById(R.id.downloaded_image).performLongClick();
        assertNotNull(find(main, "1 Selected"));
        click(main, "Delete");
        confirm();
        // One confirmed delete removes exactly one file, and the list matches the folder.
        assertEquals(3, folder("Downloaded Status").list().length);
        assertEquals(3, saved.getAdapter().getItemCount());
        row(saved, 0).findViewById(R.id.downloaded_image).performLongClick();
        click(main, "Select All");
        click(main, "Delete");
        confirm();
        assertEquals(0, folder("Downloaded Status").list().length);
        // Deleting all saved statuses brings back the empty view.
        assertTrue(main.findViewById(R.id.no_downloaded).isShown());
    }

    @Test
    public void viewersShowSaveAndShare() throws Exception {
        MainActivity main = statusTab();
        RecyclerView available = main.findViewById(R.id.available_recycler);
        // Only rows without a video icon are expected to get a decoded picture.
        for (int i = 0; i < available.getAdapter().getItemCount(); i++)
            if (!row(available, i).findViewById(R.id.video_icon_img).isShown())
                assertNotNull(shown(row(available, i).findViewById(R.id.available_image)));
        ImageViewActivity status = view(available, "p2.jpg", R.id.available_image, ImageViewActivity.class);
        // A status from the tree reaches the viewer as a content URI, not a file path.
        assertTrue(status.getIntent().getStringExtra("FileToDownload").startsWith("content://"));
        assertNotNull(shown(status.findViewById(R.id.show_image)));
        View download = status.findViewById(R.id.download_btn);
        assertTrue(download.isShown());
        download.performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // Saving copies the status into Downloaded Status, so four files become five.
        assertEquals(5, folder("Downloaded Status").list().length);

        VideoPlayActivity video = view(available, "v1.mp4", R.id.available_image, VideoPlayActivity.class);
        VideoView player = video.findViewById(R.id.play_video);
        assertTrue(shadowOf(player).getVideoPath().endsWith("v1.mp4"));
        // The video opens on the status's own path, and the player has been started.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        int toasts = ShadowToast.shownToastCount();
        video.findViewById(R.id.download_btn).performClick();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // One tap saves once and toasts once, taking the folder from five files to six.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(6, folder("Downloaded Status").list().length);

        ImageViewActivity saved = view(main.findViewById(R.id.downloaded_recycler), "sp1.jpg", R.id.downloaded_image, ImageViewActivity.class);
        assertNotNull(shown(saved.findViewById(R.id.show_image)));
        // With an app registered for image sharing, the share button starts ACTION_SEND whose
        // stream serves sp1.jpg's bytes.
        otherApp(Intent.ACTION_SEND, "image/*");
        saved.findViewById(R.id.share_btn).performClick();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertServes(new File(folder("Downloaded Status"), "sp1.jpg"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
