package com.belbenor.recover.deleted.messages.wmr.statussaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belbenor.recover.deleted.messages.wmr.statussaver.Activities.NewMainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Assert;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The host's part under Robolectric: the manifest's providers, the launcher, the screens it opens. */
public final class AppHost {
    private AppHost() {
    }

    @SuppressWarnings("unchecked")
    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
    }

    /** Starts the app as the launcher does. */
    public static Activity start() throws Exception {
        installProviders();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        return launch(intent.setClassName(app, launcher.activityInfo.name));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The last screen the app asked for, launched, or null. */
    public static <T extends Activity> T next() throws Exception {
        Intent intent = started();
        return intent == null || intent.getComponent() == null ? null : launch(intent);
    }

    /** The intent of the last screen the app asked for (taken off the record), or null. */
    public static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the given seconds pass on the main looper, running what falls due (0: what is due now). */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A later run from the launcher: the splash opens home after 6 s; home's own start-up requests are dropped. */
    public static NewMainActivity home() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("onceinstall", 0).edit().putBoolean("isfirstTime", false).commit();
        start();
        idle(7);
        NewMainActivity home = next();
        while (started() != null) ;
        return home;
    }

    /** Taps an item of home's drawer menu. */
    public static void drawer(NewMainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle(1);
    }

    /** The texts of the shown text views in the view's tree, each in brackets. */
    public static String texts(View view) {
        if (!view.isShown()) return "";
        String all = view instanceof TextView && ((TextView) view).length() > 0 ? "[" + ((TextView) view).getText() + "]" : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) all += texts(((ViewGroup) view).getChildAt(i));
        return all;
    }

    /** A finger moving from (x0, y0) to (x1, y1) on the view. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 20; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 20, y0 + (y1 - y0) * i / 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(2);
    }

    /** Pulls the list down. The layout calls the screen's refresh listener when its spinner animation has run,
     *  which needs frames drawn that Robolectric does not draw; so, once the pull started it, this makes that call. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        drag(layout, 100, 20, 100, 800);
        Assert.assertTrue(layout.isRefreshing());
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        idle(1);
        Assert.assertFalse(layout.isRefreshing());
    }
}
