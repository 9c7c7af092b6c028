/*
 * Tests the resident selector and the answer flow behind it, logged in with the resident account
 * against the server ServerTestBase starts. openSelector() logs in, lets MainActivity route once,
 * clears the static ResidentAdapter.selected and waits until the adapter holds the three residents
 * the tests expect. A test then taps rows or the anonyme button, takes the intent the selector
 * starts, opens AwnserActivity with it through answer(), and uses rate() to set stars on one page
 * and send them, reading back what the server stored. One test checks GroupeAdapter alone in a
 * plain activity.
 */
package com.dev.com.advisorguest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dev.com.advisorguest.adapter.GroupeAdapter;
import com.dev.com.advisorguest.adapter.ResidentAdapter;
import com.dev.com.advisorguest.model.School;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class SelectorTest extends ServerTestBase {

    @Before
    public void setUpPicasso() {
        // The host creates the manifest's providers on a device; Robolectric 4.18.1 does not.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Logs in with the resident account and starts the selector as dispatch() would set it up. */
    private ActivityController<AnwerSelectorActivity> openSelector() throws Exception {
        LoginActivity login = logIn(RESIDENT, "resident-pass");
        waitFor(login::isFinishing);
        // dispatch() has MainActivity load the saved login into Global before the selector starts,
        // as a real start would.
        dispatch();
        // selected is static, so nothing resets it with the activity; clearing it keeps an earlier
        // choice from changing which rows show as chosen.
        ResidentAdapter.selected = null;
        ActivityController<AnwerSelectorActivity> controller = Robolectric.buildActivity(AnwerSelectorActivity.class).setup();
        // The residents come from an OkHttp call, so the test idles until the adapter counts
        // three.
        waitFor(() -> controller.get().adapter.getItemCount() == 3);
        // The extra idle lets the RecyclerView lay out the rows that row() searches.
        idleFor(100);
        return controller;
    }

    /**
     * Only rows the RecyclerView has laid out as children are searched; the first whose name text
     * begins with the last name is returned.
     */
    private static View row(AnwerSelectorActivity activity, String lastname) {
        for (int i = 0; i < activity.residents.getChildCount(); i++) {
            View child = activity.residents.getChildAt(i);
            if (((TextView) child.findViewById(R.id.name)).getText().toString().startsWith(lastname)) {
                return child;
            }
        }
        throw new AssertionError("no row " + lastname);
    }

    /**
     * adapter is set only once the questions have arrived, so the test waits for it, then idles so
     * the pager builds its pages; questions is the page count expected.
     */
    private AwnserActivity answer(Intent intent, int questions) throws Exception {
        AwnserActivity answers = Robolectric.buildActivity(AwnserActivity.class, intent).setup().get();
        waitFor(() -> answers.adapter != null);
        idleFor(100);
        assertEquals(questions, answers.adapter.getCount());
        return answers;
    }

    private JsonObject rate(AwnserActivity answers, int position) throws Exception {
        // ratings() returns a copy that starts with the data file's ratings, so the new rating is
        // found by its index: the size taken before the send.
        int stored = server.ratings().size();
        ViewGroup page = page(answers, position);
        ((RatingBar) page.findViewById(R.id.ratingBar)).setRating(3);
        page.findViewById(R.id.send).performClick();
        waitFor(() -> server.ratings().size() == stored + 1);
        // Advances the main looper's clock by 1.1 s so that work posted with a delay after the
        // send runs before the next step.
        idleFor(1100);
        return server.ratings().get(stored).getAsJsonObject();
    }

    @Test
    public void chosenResidentRatesTheirOwnQuestionsAndIsThenMarkedAnswered() throws Exception {
        ActivityController<AnwerSelectorActivity> controller = openSelector();
        AnwerSelectorActivity selector = controller.get();
        View bernard = row(selector, "Bernard");
        // Bernard is expected to have answered everything, so the row shows the answered mark in
        // place of the radio button, and a tap starts nothing.
        assertEquals(View.VISIBLE, bernard.findViewById(R.id.anwsered).getVisibility());
        assertEquals(View.GONE, bernard.findViewById(R.id.radioButton).getVisibility());
        bernard.performClick();
        assertNull(shadowOf(selector).getNextStartedActivity());

        View dupont = row(selector, "Dupont");
        assertEquals(View.VISIBLE, dupont.findViewById(R.id.radioButton).getVisibility());
        // A tap on a resident who still has questions starts the answers screen, with the name as
        // an extra.
        dupont.performClick();
        Intent intent = shadowOf(selector).getNextStartedActivity();
        assertEquals("Dupont Marie", intent.getStringExtra("name"));

        AwnserActivity answers = answer(intent, 2);
        JsonObject rating = rate(answers, 0);
        assertEquals("resident", rating.get("kind").getAsString());
        // A resident's rating carries the resident, section and school ids but no session id; the
        // anonyme test checks the reverse.
        assertEquals(31, rating.get("residentId").getAsInt());
        assertEquals(5, rating.get("sectionId").getAsInt());
        assertEquals(14, rating.get("schoolId").getAsInt());
        assertFalse(rating.has("sessionId"));
        // After rating the second question too, the server finds no type-3 publication of the
        // school that Dupont has not rated, and so reports Dupont as allready_anwser.
        rate(answers, 1);

        // Pausing and resuming must reload the list, so the answered mark shows without rebuilding
        // the activity.
        controller.pause().resume();
        waitFor(() -> row(selector, "Dupont").findViewById(R.id.anwsered).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchNarrowsTheListAndASecondTapClearsTheChoice() throws Exception {
        AnwerSelectorActivity selector = openSelector().get();
        EditText search = selector.findViewById(R.id.search);

        // On a device the filtering runs on its own thread (Robolectric runs it at once): the shown
        // rows may change only when the results are published on the main thread.
        ReflectionHelpers.callInstanceMethod(selector.adapter.getFilter(), "performFiltering", ClassParameter.from(CharSequence.class, "dup"));
        assertEquals(3, selector.adapter.getItemCount());

        // The upper-case query must still match two of the three residents.
        search.setText("MAR");
        waitFor(() -> selector.adapter.getItemCount() == 2);
        search.setText("dup");
        waitFor(() -> selector.adapter.getItemCount() == 1);
        // An empty query must bring back all three rows.
        search.setText("");
        waitFor(() -> selector.adapter.getItemCount() == 3);
        // The idle lets the restored rows be laid out before row() looks for Martin.
        idleFor(100);

        row(selector, "Martin").performClick();
        idleFor(100);
        // The static selected holds the chosen resident, and Martin is expected to have id 32.
        assertEquals(32, ResidentAdapter.selected.id);
        assertEquals(View.VISIBLE, row(selector, "Martin").findViewById(R.id.selected).getVisibility());
        // The intent the first tap started is taken and dropped, so the null check below sees only
        // what the second tap starts.
        shadowOf(selector).getNextStartedActivity();
        // A second tap on the same row clears the choice: selected goes to null, selectedid back
        // to -1, and no screen is started.
        row(selector, "Martin").performClick();
        assertNull(ResidentAdapter.selected);
        assertEquals(-1, selector.adapter.selectedid);
        assertNull(shadowOf(selector).getNextStartedActivity());
    }

    @Test
    public void schoolListInflatesOneRowPerSchool() {
        // A plain Activity hosts the list, so GroupeAdapter is tested without the selector or the
        // server.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // Two empty School objects are enough: rows must bind even when every field is unset.
        list.setAdapter(new GroupeAdapter(new ArrayList<>(Arrays.asList(new School(), new School())), activity));
        idleFor(100);
        // After the idle the layout has run, and there must be one child view per school.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void anonymousChoiceGetsTheSchoolQuestionsAndSendsTheSessionId() throws Exception {
        AnwerSelectorActivity selector = openSelector().get();
        // A tap on anonyme must start the answers screen, with the anonyme_selector string as the
        // name.
        selector.anonyme.performClick();
        Intent intent = shadowOf(selector).getNextStartedActivity();
        assertEquals(selector.getString(R.string.anonyme_selector), intent.getStringExtra("name"));

        // This path is offered two questions as well, and its rating must carry a session id in
        // place of a resident id.
        JsonObject rating = rate(answer(intent, 2), 0);
        assertEquals("resident", rating.get("kind").getAsString());
        // Only the prefix is checked, so the rest of the session id may differ from run to run.
        assertTrue(rating.get("sessionId").getAsString().startsWith("android-14-"));
        assertFalse(rating.has("residentId"));
    }
}
