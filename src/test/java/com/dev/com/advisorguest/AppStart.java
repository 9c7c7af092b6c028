/*
 * Starts from the launcher intent that the package manager returns and repeatedly builds the
 * activity it names, then takes the next activity that this activity started. The loop ends when
 * no activity was started. The login screen is filled in and clicked only when the email property
 * is set. After a refused login, the loop goes on with the intent it read before the click. For
 * the answers screen, the run waits until loading ends and prints how many questions the adapter
 * holds, or that there were none.
 */
package com.dev.com.advisorguest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README), not a test: under Robolectric, with the stand-in server
 * running, it opens the launcher activity that the manifest declares, follows the activities that
 * the app starts and prints each screen. With -Demail and -Dpassword it logs in on the way.
 */
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage can return null, in which case the loop never runs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Screen opened: " + activity.getClass().getSimpleName());
            // Read right after setup, so a screen that starts another one while it is created
            // hands that target to the next turn of the loop.
            intent = shadowOf(activity).getNextStartedActivity();
            // The password property defaults to an empty string when only the email is given.
            if (activity instanceof LoginActivity && System.getProperty("email") != null) {
                ((EditText) activity.findViewById(R.id.email)).setText(System.getProperty("email"));
                ((EditText) activity.findViewById(R.id.password)).setText(System.getProperty("password", ""));
                activity.findViewById(R.id.login).performClick();
                // The wait ends on whichever comes first: the screen finishing after a successful
                // login or any toast being shown.
                waitFor(() -> activity.isFinishing() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
                if (activity.isFinishing()) {
                    System.out.println("Logged in");
                    // After a successful login, the run follows the activity that the login screen
                    // started and ignores the one read before the click.
                    intent = shadowOf(activity).getNextStartedActivity();
                } else {
                    System.out.println("Login refused: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
            } else if (activity instanceof AwnserActivity) {
                AwnserActivity answers = (AwnserActivity) activity;
                // This is the same end-of-load condition that openAnswers uses in AnswerTest; a
                // null adapter means no questions were loaded.
                waitFor(() -> answers.progressBar2.getVisibility() != View.VISIBLE || answers.isFinishing());
                System.out.println(answers.adapter == null ? "No questions loaded"
                        : answers.adapter.getCount() + " questions loaded");
            }
        }
    }
}
