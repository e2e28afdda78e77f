/*
 * Resolves and memoizes the name of the current process. It first matches this pid in
 * ActivityManager's running-process list, then falls back to reading /proc/<pid>/cmdline.
 * isMainProcess compares that name with the application's declared process name, or the package
 * name, to tell whether the caller runs in the app's default process.
 */
package com.dratetia.support.clutils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.FileInputStream;
import java.util.List;

public final class ProcessUtils {

    /**
     * Shared memoized result. Once set, even to an empty string after a failed lookup,
     * getProcessName returns it without querying again. It is static and unsynchronized, so
     * concurrent first calls may each compute it.
     */
    public static String cachedProcessName;

    public static String getProcessName(Context context) {
        if (cachedProcessName != null) {
            return cachedProcessName;
        }
        int pid = android.os.Process.myPid();
        String processName = "";
        // A non-positive pid skips both lookups, so the empty name is cached.
        if (pid > 0) {
            FileInputStream in = null;
            ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> procInfoList = am.getRunningAppProcesses();
                if (procInfoList != null) {
                    ActivityManager.RunningAppProcessInfo thisProcInfo = null;
                    try {
                        // Only the scan is wrapped in try, so a failure while iterating is logged
                        // and control falls through to the cmdline read.
                        for (ActivityManager.RunningAppProcessInfo procInfo : procInfoList) {
                            if (procInfo.pid == pid) {
                                thisProcInfo = procInfo;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Logger.logError("getProcessNameInternal exception:" + e.getMessage());
                    }
                    if (thisProcInfo != null) {
                        cachedProcessName = thisProcInfo.processName;
                        return cachedProcessName;
                    }
                }
            }
            // Fall back to the process command line
            byte[] buffer = new byte[128];
            try {
                in = new FileInputStream("/proc/" + pid + "/cmdline");
                int len = in.read(buffer);
                if (len > 0) {
                    // cmdline holds NUL-separated arguments, and the scan stops at the first
                    // non-positive byte, so only the program name is kept. For
                    // "app:remote\0--flag" it stops at i = 10, giving "app:remote". At most 128
                    // bytes are read, so longer names are cut.
                    for (int i = 0; i < len; ++i) {
                        if (buffer[i] > 128 || buffer[i] <= 0) {
                            len = i;
                            break;
                        }
                    }
                    processName = new String(buffer, 0, len);
                }
            } catch (Exception e) {
                Logger.logError("getProcessNameInternal exception:" + e.getMessage());
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        cachedProcessName = processName;
        return processName;
    }

    public static boolean isMainProcess(Context context) {
        String processName = null;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            processName = applicationInfo.processName;
        }
        if (TextUtils.isEmpty(processName)) {
            processName = context.getPackageName();
        }
        // An empty current name never equals a non-empty declared name, so a failed lookup makes
        // this return false.
        String currentProcessName = getProcessName(context);
        if (currentProcessName == null || currentProcessName.length() == 0) {
            currentProcessName = "";
        }
        return processName.equals(currentProcessName);
    }
}
