/*
 * Tests AwnserActivity against the server from ServerTestBase: pages and dots after a load, choice
 * of language, questions passed in through the intent, empty and failed loads, the app-type check,
 * pull to refresh, sending a rating, the last page, network failure and logout. Most tests go
 * through openAnswers, which logs in as the guest, takes from dispatch() the intent MainActivity
 * would start and builds the activity with it. waitFor covers network results, and idleFor covers
 * delayed steps such as the pause of about a second before the pager moves on. The expected data
 * is school 12 with three guest questions in campaign 7, the first with id 101 and the third with
 * id 103.
 */
package com.dev.com.advisorguest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dev.com.advisorguest.Global.Global;
import com.dev.com.advisorguest.adapter.AwnserPagerAdapter;
import com.dev.com.advisorguest.model.advisor.QuestionContent;
import com.dev.com.advisorguest.model.advisor.QuestionPublicationV2;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import okhttp3.HttpUrl;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class AnswerTest extends ServerTestBase {

    /** Logs in as the guest and opens the screen MainActivity routes to, loaded. */
    private AwnserActivity openAnswers(Runnable beforeStart) throws Exception {
        // beforeStart runs after login and dispatch but before the activity is built, so what it
        // changes (locale, school id, app type) is already in place for the first load.
        LoginActivity login = logIn(GUEST, "guest-pass");
        waitFor(login::isFinishing);
        android.content.Intent intent = dispatch();
        beforeStart.run();
        AwnserActivity activity = Robolectric.buildActivity(AwnserActivity.class, intent).setup().get();
        // The wait also ends when the activity is finishing, which the test for a non-numeric app
        // type relies on.
        waitFor(() -> activity.progressBar2.getVisibility() != View.VISIBLE || activity.isFinishing());
        idleFor(100);
        return activity;
    }

    private AwnserActivity openAnswers() throws Exception {
        return openAnswers(() -> { });
    }

    private JsonObject lastRating() {
        // Returns the last stored rating as a JSON object; callers first wait for the count to
        // grow, so this is the rating that was just sent.
        return server.ratings().get(server.ratings().size() - 1).getAsJsonObject();
    }

    private static float dot(AwnserActivity activity, int i) {
        // According to the assertions below, the current page's dot has alpha 1 and the other dots
        // have 0.5.
        return activity.indicator.getChildAt(i).getAlpha();
    }

    @Test
    public void loadShowsOnePagePerQuestionWithDotsAndCounter() throws Exception {
        AwnserActivity activity = openAnswers();

        // Three questions give three pages and three dots, and the counter on each page reads "/
        // 3".
        assertEquals(3, activity.adapter.getCount());
        assertEquals(View.VISIBLE, activity.viewPager.getVisibility());
        assertEquals(3, activity.indicator.getChildCount());
        assertEquals(1f, dot(activity, 0), 0);
        assertEquals(0.5f, dot(activity, 1), 0);
        ViewGroup first = page(activity, 0);
        assertEquals("/ 3", ((TextView) first.findViewById(R.id.numberend)).getText().toString());
        assertEquals("Summer stay", ((TextView) first.findViewById(R.id.school_name)).getText().toString());
        assertEquals("How was your welcome?", ((TextView) first.findViewById(R.id.question)).getText().toString());

        // Moving to page 2 gives that dot full alpha and dims the first.
        activity.viewPager.setCurrentItem(2);
        assertEquals(0.5f, dot(activity, 0), 0);
        assertEquals(1f, dot(activity, 2), 0);
    }

    @Test
    public void questionIsInTheDeviceLanguage() throws Exception {
        Locale before = Locale.getDefault();
        try {
            // The locale is set before the activity is built, so the question text comes from the
            // fr field.
            AwnserActivity activity = openAnswers(() -> Locale.setDefault(Locale.FRENCH));
            assertEquals("Comment était votre accueil ?", ((TextView) page(activity, 0).findViewById(R.id.question)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void questionsPassedInAreShownWithoutAFetch() throws Exception {
        waitFor(logIn(GUEST, "guest-pass")::isFinishing);
        Intent intent = dispatch();
        // No waitFor follows setup, so the single page must exist as soon as setup returns.
        QuestionPublicationV2 publication = new QuestionPublicationV2();
        publication.setId(201);
        // The JSON sets only en, so the other six language fields stay null.
        publication.content = new Gson().fromJson("{\"en\": \"Passed in\"}", QuestionContent.class);
        intent.putExtra("question", Parcels.wrap(new ArrayList<>(Collections.singletonList(publication))));

        AwnserActivity activity = Robolectric.buildActivity(AwnserActivity.class, intent).setup().get();
        assertEquals(1, activity.adapter.getCount());
        assertEquals("Passed in", ((TextView) page(activity, 0).findViewById(R.id.question)).getText().toString());
    }

    @Test
    public void emptyListServerErrorAndUnreachableServerShowReloadAndReset() throws Exception {
        // School 14 has no guest questions.
        AwnserActivity activity = openAnswers(() -> Global.getInstance().getUser().getSelectedSchool().setId("14"));
        // An empty list leaves the adapter null and shows both the reload button and the reset
        // button.
        assertNull(activity.adapter);
        assertEquals(View.VISIBLE, activity.reload.getVisibility());
        assertEquals(View.VISIBLE, activity.reset.getVisibility());

        // Without the session the server refuses: reload fetches again and fails.
        Global.cookieJarKidizz.clear();
        // The school goes back to 12, so the refusal comes from the missing session and not from
        // an empty school.
        Global.getInstance().getUser().getSelectedSchool().setId("12");
        activity.reload.performClick();
        // reload hides itself as soon as it is clicked and shows again once the failed fetch
        // returns.
        assertEquals(View.INVISIBLE, activity.reload.getVisibility());
        waitFor(() -> activity.reload.getVisibility() == View.VISIBLE);
        assertNull(activity.adapter);

        // With the server stopped, the request fails at the network level, and the result is the
        // same: reload and reset visible, adapter null.
        server.stop();
        activity.reload.performClick();
        waitFor(() -> activity.reload.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.reset.getVisibility());
        assertNull(activity.adapter);
    }

    @Test
    public void appTypeThatIsNotANumberLogsOut() throws Exception {
        // "guest" cannot be parsed as a number; the activity finishes and the preferences file
        // that MainActivity reads is left empty.
        AwnserActivity activity = openAnswers(() -> Global.getInstance().setAppType("guest"));
        assertTrue(activity.isFinishing());
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void pullToRefreshFetchesAgainAndStopsTheSpinner() throws Exception {
        AwnserActivity activity = openAnswers();
        AwnserPagerAdapter before = activity.adapter;
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // The refresh listener is read from SwipeRefreshLayout's private "mListener" field and
        // called directly. The spinner must stop at once, and a new adapter object with the same
        // three pages replaces the old one.
        refresh.setRefreshing(true);

        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        assertFalse(refresh.isRefreshing());
        waitFor(() -> activity.adapter != before);
        assertEquals(3, activity.adapter.getCount());
    }

    @Test
    public void ratingIsSentAsGuestAndThePagerMovesOn() throws Exception {
        AwnserActivity activity = openAnswers();
        ViewGroup page = page(activity, 0);
        // Counting before the send lets the wait below detect exactly one new stored rating.
        int stored = server.ratings().size();

        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(4);
        TextView notation = page.findViewById(R.id.notation);
        // A rating of 4 shows the notation label with the ssuper text and hides the explique view.
        assertEquals(View.VISIBLE, notation.getVisibility());
        assertEquals(activity.getString(R.string.ssuper), notation.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.explique).getVisibility());
        ((EditText) page.findViewById(R.id.comment)).setText("Very kind staff");
        // The counter shows the typed length over 200: "Very kind staff" has 15 characters, giving
        // "15/200".
        assertEquals("15/200", ((TextView) page.findViewById(R.id.size)).getText().toString());
        page.findViewById(R.id.send).performClick();
        waitFor(() -> server.ratings().size() == stored + 1);

        JsonObject rating = lastRating();
        // The body carries kind "guest", the star count, irrelevant false, the comment, campaign
        // 7, question 101 and school 12; the sessionId starts with "android-12-", where 12 is also
        // the school id.
        assertEquals("guest", rating.get("kind").getAsString());
        assertEquals(4, rating.get("rating").getAsInt());
        assertFalse(rating.get("irrelevant").getAsBoolean());
        assertEquals("Very kind staff", rating.get("comment").getAsString());
        assertEquals(7, rating.get("campaignId").getAsInt());
        assertEquals(101, rating.get("questionId").getAsInt());
        assertEquals(12, rating.get("schoolId").getAsInt());
        assertTrue(rating.get("sessionId").getAsString().startsWith("android-12-"));

        // About 1.1 seconds after the send, the merci toast is showing and the pager has moved to
        // page 1.
        idleFor(1100);
        assertEquals(activity.getString(R.string.merci), ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void noStarsSendsNothingAndNotConcernedSendsMinusOne() throws Exception {
        AwnserActivity activity = openAnswers();
        ViewGroup page = page(activity, 0);
        int stored = server.ratings().size();

        // Sending with no stars only shows the notation toast, and after 500 ms the server still
        // holds the same number of ratings.
        page.findViewById(R.id.send).performClick();
        assertEquals(activity.getString(R.string.notation), ShadowToast.getTextOfLatestToast());
        idleFor(500);
        assertEquals(stored, server.ratings().size());

        // After the not-concerned button, the send goes through with rating -1 and irrelevant
        // true.
        page.findViewById(R.id.nonconcerne).performClick();
        page.findViewById(R.id.send).performClick();
        waitFor(() -> server.ratings().size() == stored + 1);
        assertEquals(-1, lastRating().get("rating").getAsInt());
        assertTrue(lastRating().get("irrelevant").getAsBoolean());
    }

    @Test
    public void lastPageShowsThanksThenGoesBackToTheFirstAndReloads() throws Exception {
        AwnserActivity activity = openAnswers();
        activity.viewPager.setCurrentItem(2);
        idleFor(100);
        ViewGroup page = page(activity, 2);
        AwnserPagerAdapter before = activity.adapter;

        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(5);
        page.findViewById(R.id.send).performClick();
        // The wait keys on question 103, the third question, which is the one on the last page.
        waitFor(() -> lastRating().get("questionId").getAsInt() == 103);
        idleFor(1100);
        // On the last page the thanks view shows, and the adapter is still the same object; two
        // seconds later the pager is back on page 0 and a new adapter has been loaded.
        assertEquals(View.VISIBLE, page.findViewById(R.id.thanks).getVisibility());
        assertSame(before, activity.adapter);

        idleFor(2000);
        assertEquals(0, activity.viewPager.getCurrentItem());
        waitFor(() -> activity.adapter != before);
        assertEquals(3, activity.adapter.getCount());
    }

    @Test
    public void networkFailureShowsTheErrorAndStaysOnThePage() throws Exception {
        AwnserActivity activity = openAnswers();
        ViewGroup page = page(activity, 0);
        // The server is stopped before the send, so the rating fails: the error_network toast
        // shows, the pager stays on page 0 and thanks stays INVISIBLE.
        server.stop();

        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(2);
        page.findViewById(R.id.send).performClick();
        waitFor(() -> activity.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        idleFor(1100);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.thanks).getVisibility());
    }

    @Test
    public void resetButtonAndSecretCommentLogOut() throws Exception {
        AwnserActivity activity = openAnswers();
        // reset finishes the activity, after which dispatch routes to LoginActivity and the cookie
        // jar holds no cookie for the server.
        activity.reset.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), dispatch().getComponent().getClassName());
        // The restarted app's jar, read back from storage, holds no cookie either.
        assertTrue(Global.getInstance().getOkHttpClient().cookieJar().loadForRequest(HttpUrl.parse(server.address())).isEmpty());

        AwnserActivity again = openAnswers();
        ViewGroup page = page(again, 0);
        int stored = server.ratings().size();
        ((EditText) page.findViewById(R.id.comment)).setText("Disconnect377");
        // Sending with that comment logs out instead of rating: the activity finishes, no rating
        // is stored and dispatch routes to login.
        page.findViewById(R.id.send).performClick();
        assertTrue(again.isFinishing());
        assertEquals(stored, server.ratings().size());
        assertEquals(LoginActivity.class.getName(), dispatch().getComponent().getClassName());
    }
}
