/*
 * Work queued through enqueueWork scans the running processes for one with this app's package name
 * at foreground importance. If one is found, it returns. Otherwise it starts MainActivity with
 * FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from a non-activity
 * context.
 */
package com.dev.com.advisorguest;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.List;

/**
 * Keeps the kiosk: when the app is not in the foreground, it is brought back by starting
 * MainActivity in a new task, as AwnserActivity.onPause does.
 */
public class KioskService extends JobIntentService {

    /**
     * Every call to enqueueWork uses this fixed job id.
     */
    static final int JOB_ID = 377;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, KioskService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null; the scan is then skipped and MainActivity is
        // started.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return;
                }
            }
        }
        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
