package autostart;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens vendor autostart / power settings screens for NewMainActivity.
 */
public class AutoStartHelper {
    public boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Throws when the activity can't be started, so the caller can try the next one.
     */
    public void startComponent(Context context, String packageName, String componentName) {
        Intent intent = new Intent().setComponent(new ComponentName(packageName, componentName));
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new ActivityNotFoundException(componentName);
        }
        context.startActivity(intent);
    }
}
