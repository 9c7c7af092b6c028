/*
 * Checks that the answers screen runs as a kiosk and that KioskService brings the app back, under
 * Robolectric and against the server ServerTestBase starts. The first test logs in as the guest
 * and takes the intent MainActivity routes to. It then drives AwnserActivity through setup, a key
 * press, Back, loss of focus, pause, and a logout by the reset button, checking window flags, the
 * wake lock, the scheduled job, Wi-Fi, broadcasts and started activities along the way. The second
 * test sets the app's process importance in the ActivityManager shadow and calls the service's
 * work handler directly, first in the foreground and then cached.
 */
package com.dev.com.advisorguest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

public class KioskTest extends ServerTestBase {

    /**
     * Both checks are needed: the target must be MainActivity, and FLAG_ACTIVITY_NEW_TASK must be
     * set, which Android requires when an activity is started from a context that is not an
     * activity.
     */
    private static void assertStartsMainInANewTask(Intent intent) {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void answersScreenRunsAsAKiosk() throws Exception {
        // logIn() only clicks the button, so the test waits until LoginActivity finishes, which
        // LoginTest shows happens once a guest login has succeeded.
        waitFor(logIn(GUEST, "guest-pass")::isFinishing);
        // For the guest, LoginTest expects this intent to target AwnserActivity; it is reused
        // below so the activity gets the same extras MainActivity gave it.
        Intent intent = dispatch();
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first so that the later check that it is on can only pass if the
        // activity turned it back on.
        wifi.setWifiEnabled(false);

        // setup() runs create, start, post-create, resume and visible, so the flags, wake lock and
        // job checked below must all be in place after the first resume.
        ActivityController<AwnserActivity> controller = Robolectric.buildActivity(AwnserActivity.class, intent).setup();
        AwnserActivity activity = controller.get();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // ShadowPowerManager keeps the most recent wake lock created; it must still be held once
        // setup has finished.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Only the first pending job is checked, and it must carry KioskService.JOB_ID.
        assertEquals(KioskService.JOB_ID, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0).getId());

        // A return of true means the activity consumed the volume key.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.onBackPressed();
        // Back must not close the screen.
        assertFalse(activity.isFinishing());

        // Calling onWindowFocusChanged(false) directly stands for the window losing focus; the
        // activity is then expected to switch Wi-Fi back on and send ACTION_CLOSE_SYSTEM_DIALOGS.
        activity.onWindowFocusChanged(false);
        assertTrue(wifi.isWifiEnabled());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the latest broadcast is checked, so broadcasts sent earlier in the test do not
        // matter.
        assertEquals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, broadcasts.get(broadcasts.size() - 1).getAction());

        // A pause without a logout must start MainActivity again in a new task.
        controller.pause();
        assertStartsMainInANewTask(shadowOf(activity).getNextStartedActivity());

        // A logout starts MainActivity once; the pause that follows does not start it again.
        controller.resume();
        activity.reset.performClick();
        controller.pause();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity() removes the intent it returns, so a second call giving null
        // proves the pause queued no further start.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void kioskServiceBringsTheAppBackOnlyFromTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // The shadow reports only this one process under the app's package name; the test relies
        // on it keeping this same object, so the importance set later is what the service reads.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        KioskService service = Robolectric.setupService(KioskService.class);

        // With the process in the foreground the service must start nothing.
        service.onHandleWork(new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Changing the field is enough, with no second setProcesses call.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        service.onHandleWork(new Intent());
        // Once cached the service must start MainActivity in a new task; shadowOf(app) records
        // starts made from the application context.
        assertStartsMainInANewTask(shadowOf(app).getNextStartedActivity());
    }
}
