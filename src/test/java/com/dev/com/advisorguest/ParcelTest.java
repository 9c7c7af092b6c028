/*
 * Checks that two model classes keep their fields through an Android Parcel under Robolectric:
 * Child through its own writeToParcel and CREATOR, and QuestionPublicationV2 through Parceler's
 * wrap and unwrap. Each test builds an object, partly from JSON with Gson, writes it, rewinds the
 * parcel and reads a new object back. It then compares fields, including ones the input never set,
 * to pin down what a missing field becomes after the trip.
 */
package com.dev.com.advisorguest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.dev.com.advisorguest.model.Child;
import com.dev.com.advisorguest.model.advisor.QuestionContent;
import com.dev.com.advisorguest.model.advisor.QuestionPublicationV2;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void childKeepsItsFieldsThroughAParcel() {
        Child child = new Gson().fromJson("{\"id\": 7, \"firstname\": \"Lucie\", \"lastname\": \"Bernard\","
                + " \"ratings_count\": 3, \"grouped_by_ratings\": {\"5\": 2}, \"sendTo\": true,"
                + " \"guardians\": [{}], \"question\": {}}", Child.class);
        Parcel parcel = Parcel.obtain();
        child.writeToParcel(parcel, 0);
        // Rewinding is required; without it the read would start after the written data.
        parcel.setDataPosition(0);
        Child read = Child.CREATOR.createFromParcel(parcel);

        assertEquals(7, read.getId());
        // The full name joins first name and last name with a space, as the expected "Lucie
        // Bernard" shows.
        assertEquals("Lucie Bernard", read.getFullName());
        assertEquals(Integer.valueOf(3), read.getRatings_count());
        // The JSON has no ratings-with-comment field, yet the count read back must be 0 rather
        // than null.
        assertEquals(Integer.valueOf(0), read.getRatingsWithCommentCount());
        assertEquals(Integer.valueOf(2), read.getGrouped_by_ratings().get("5"));
        assertTrue(read.isSendTo());
        // The single empty guardian object must survive as one list element.
        assertEquals(1, read.getGuardians().size());
        // The missing ratings-with-comment list must come back empty, not null.
        assertTrue(read.getRatings_with_comment().isEmpty());
        // The empty question object must come back as an object, not null.
        assertNotNull(read.getQuestion());
    }

    @Test
    public void publicationKeepsItsFieldsAndTranslationsThroughParceler() {
        QuestionPublicationV2 publication = new QuestionPublicationV2();
        publication.setId(101);
        publication.setCampaignId(7);
        publication.setCampaignName("Summer stay");
        publication.setCampaignEndsAt("2027-06-01T00:00:00Z");
        // A null groupe id checks that null survives the round trip.
        publication.setGroupeId(null);
        publication.content = new Gson().fromJson("{\"fr\": \"Bonjour\", \"en\": \"Hello\", \"nl\": \"Hallo\", \"it\": \"Ciao\"}", QuestionContent.class);

        Parcel parcel = Parcel.obtain();
        // writeParcelable also writes the wrapper's class name, which readParcelable needs,
        // together with the given class loader, to rebuild Parceler's generated wrapper.
        parcel.writeParcelable(Parcels.wrap(publication), 0);
        parcel.setDataPosition(0);
        QuestionPublicationV2 read = Parcels.unwrap(parcel.<Parcelable>readParcelable(getClass().getClassLoader()));

        assertEquals(Integer.valueOf(101), read.getId());
        assertEquals(Integer.valueOf(7), read.getCampaignId());
        // The school id was never set, yet it must read back as 0 rather than null.
        assertEquals(Integer.valueOf(0), read.getSchoolId());
        assertEquals("Summer stay", read.getCampaignName());
        assertEquals("2027-06-01T00:00:00Z", read.getCampaignEndsAt());
        assertNull(read.getGroupeId());
        assertEquals("Bonjour", read.getContent().getFr());
        assertEquals("Hello", read.getContent().getEn());
        assertEquals("Hallo", read.getContent().getNl());
        assertEquals("Ciao", read.getContent().getIt());
        // German was absent from the JSON and must stay null.
        assertNull(read.getContent().getDe());
    }
}
