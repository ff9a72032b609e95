/*
 * Tells whether the current process is the app's main process by finding the current process name
 * and comparing it with the application's declared process name. Android 9 and later read the name
 * directly. Older versions first try ActivityThread.currentProcessName through reflection. If that
 * gives no name, they scan the running processes for this pid. If every lookup fails, the name
 * stays null and the check returns false.
 */
package com.cyrovo.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Logger;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;

public final class ProcessUtils {
    public static final String TAG = Logger.tagWithPrefix("ProcessUtils");

    public static boolean isMainProcess(@NonNull Context appContext, @NonNull androidx.work.Configuration configuration) {
        String processName = null;

        // Application.getProcessName exists only from Android 9, so older versions need the
        // lookups below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {

            try {
                // The class is loaded without initialising it, and the private static method is
                // invoked with a null receiver. Any failure is logged at debug level and the
                // fallback is tried.
                @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread", false, ProcessUtils.class.getClassLoader());
                Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
                getProcessName.setAccessible(true);
                Object value = getProcessName.invoke(null);
                if (value instanceof String) {
                    processName = (String) value;
                }
            } catch (Throwable throwable) {
                Logger.get().debug(TAG, "Unable to check ActivityThread for processName", throwable);
            }

            // Fall back to the running processes when ActivityThread gave no name
            if (processName == null) {
                // Only the entry whose pid matches this process is used. A null ActivityManager or
                // an empty process list leaves the name null.
                int pid = android.os.Process.myPid();
                ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);

                if (am != null) {
                    List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
                    if (processInfo != null && !processInfo.isEmpty()) {
                        for (ActivityManager.RunningAppProcessInfo rpi : processInfo) {
                            if (rpi.pid == pid) {
                                processName = rpi.processName;
                                break;
                            }
                        }
                    }
                }
            }
        }

        Objects.requireNonNull(configuration);
        if (!TextUtils.isEmpty(null)) {
            return TextUtils.equals(processName, null);
        }
        // A null process name never equals the declared one, so it gives false.
        return TextUtils.equals(processName, appContext.getApplicationInfo().processName);
    }
}
