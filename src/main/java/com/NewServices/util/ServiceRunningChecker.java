package com.NewServices.util;

import android.app.ActivityManager;
import android.content.Context;

public final class ServiceRunningChecker {

    /** Whether a service of this class name is running in the app's process. */
    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry. Newer Android versions report only the app's own
        // services here.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // This compares fully qualified class names, so callers must pass Class.getName().
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
