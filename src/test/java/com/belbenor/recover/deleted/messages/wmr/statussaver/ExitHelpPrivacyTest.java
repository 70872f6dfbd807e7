/*
 * Robolectric tests that drive the exit, help and privacy screens the way a user reaches them from
 * the home activity. The first test checks the back button. One press closes an open drawer. A
 * second press finishes home and moves to the exit screen, whose cancel, promotion and okay
 * buttons are then tried in turn. The other two tests open help and privacy from the drawer. They
 * share backArrow, which clicks the toolbar's arrow and expects the screen to finish.
 */
package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static com.belbenor.recover.deleted.messages.wmr.statussaver.AppHost.idle;
import static com.belbenor.recover.deleted.messages.wmr.statussaver.AppHost.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.ExitActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.HelpActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.NewMainActivity;
import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.PrivacyPoilcy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitHelpPrivacyTest {
    /**
     * The application context is used to build intents, look up resource ids by name and reach the
     * shadow package manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void backClosesDrawerThenOpensExitWhoseButtonsWork() throws Exception {
        NewMainActivity home = AppHost.home();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // The drawer opens without animation, so the check on the next line holds at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, the first back press must only start closing it; the null check on
        // started() below proves that nothing was launched.
        home.onBackPressed();
        idle(1); // the slide's time passes
        drawer.computeScroll(); // as a drawn frame would: the drawer takes the place the slide reached
        idle(0);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(started());
        // With the drawer now closed, back is expected to finish home and start the exit screen,
        // which next() then picks up.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        ExitActivity exit = AppHost.next();
        // Cancel must start home again and finish the exit screen.
        exit.findViewById(R.id.btn_cancel).performClick();
        assertEquals(NewMainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(exit.isFinishing());

        // A fresh exit screen is launched because the previous one is already finishing.
        exit = AppHost.launch(new Intent(app, ExitActivity.class));
        exit.findViewById(R.id.unseen_btn).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals("Unseen", ((TextView) panel.findViewById(R.id.title)).getText().toString());
        // No activity is registered for the store link yet, so download must dismiss the panel and
        // start nothing.
        panel.findViewById(R.id.exit_download).performClick();
        assertFalse(panel.isShowing());
        assertNull("no app opens store links", started());
        String link = "https://play.google.com/store/apps/details?id=com.belbenor.photo.sketchmaker.pencil.sketch.photoeditor";
        // Registering a ResolveInfo for a VIEW intent with exactly this link makes the shadow
        // package manager resolve it, so the next download click has somewhere to go.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), store);
        exit.findViewById(R.id.sketch_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_download).performClick();
        // The started intent carries the VIEW intent in EXTRA_INTENT, as a chooser does, and its
        // data must equal the link registered above.
        assertEquals(link, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        exit.findViewById(R.id.btn_okay).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void helpAnswersOpenAndClose() throws Exception {
        AppHost.drawer(AppHost.home(), R.id.action_problem);
        HelpActivity help = AppHost.next();
        // There are eight question and answer pairs whose ids are built from names, expand_btn_1
        // with expand_lay_1 up to expand_btn_8 with expand_lay_8. Each button must show its answer
        // on the first click and hide it (GONE, not INVISIBLE) on the second.
        for (int n = 1; n <= 8; n++) {
            View button = help.findViewById(id("expand_btn_" + n)), answer = help.findViewById(id("expand_lay_" + n));
            button.performClick();
            assertEquals("answer " + n, View.VISIBLE, answer.getVisibility());
            button.performClick();
            assertEquals("answer " + n, View.GONE, answer.getVisibility());
        }
        backArrow(help);
    }

    @Test
    public void privacyPolicyShowsTextAndBackArrowCloses() throws Exception {
        AppHost.drawer(AppHost.home(), R.id.action_privacy);
        PrivacyPoilcy privacy = AppHost.next();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects the views whose text contains the phrase. If no view matches,
        // found.get(0) throws and the test fails.
        privacy.getWindow().getDecorView().findViewsWithText(found, "does not send them anywhere", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(found.get(0).isShown());
        backArrow(privacy);
    }

    /**
     * getIdentifier returns 0 when the name is not an id resource in the app's package.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * HelpActivity uses the help toolbar and any other activity uses the privacy toolbar. The
     * toolbar's navigation arrow is an ImageButton child, so every ImageButton child is clicked.
     * The activity must be finishing after idle(1).
     */
    private static void backArrow(Activity activity) {
        Toolbar toolbar = activity.findViewById(activity instanceof HelpActivity ? R.id.help_toolbar : R.id.privacy_toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle(1);
        assertTrue(activity.isFinishing());
    }
}
