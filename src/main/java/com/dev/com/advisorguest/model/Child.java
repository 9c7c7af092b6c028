/*
 * Holds one child's profile and rating summary, and carries it between Android components as a
 * Parcelable, with BaseModel's fields written and read first. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. Booleans take one byte each, and each
 * nullable Integer count is preceded by a presence byte. Most getters return the stored value as
 * is, but getFirstname replaces null with an empty string.
 */
package com.dev.com.advisorguest.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Child extends BaseModel implements Serializable,Parcelable {

    private String avatarUrl;
    private boolean letterFeatureEnabled;
    private boolean dailyLogEnabled;
    private boolean photobookOrderEnabled;
    private String firstname;
    private String lastname;
    /**
     * selection and firstTag have no accessors in this class; they are only written to and read
     * from the parcel.
     */
    private boolean selection ;
    private boolean firstTag;

    private Question question;
    private String birthday;
    public boolean isLetterFeatureEnabled() {
        return letterFeatureEnabled;
    }

    public void setLetterFeatureEnabled(boolean letterFeatureEnabled) {
        this.letterFeatureEnabled = letterFeatureEnabled;
    }

    public boolean isDailyLogEnabled() {
        return dailyLogEnabled;
    }

    public void setDailyLogEnabled(boolean dailyLogEnabled) {
        this.dailyLogEnabled = dailyLogEnabled;
    }

    public boolean isPhotobookOrderEnabled() {
        return photobookOrderEnabled;
    }

    public void setPhotobookOrderEnabled(boolean photobookOrderEnabled) {
        this.photobookOrderEnabled = photobookOrderEnabled;
    }

    public Child() {
    }
    /**
     * Copies only the id from the ShareTarget; every other field keeps its default value.
     */
    public Child(ShareTarget shareTarget) {
        id = shareTarget.getId();
    }
    public String getFirstname() {
        // Stores the empty string in place of null, so after one call the field itself is non-null
        // as well.
        if (firstname==null)
            firstname = "";
        return firstname;
    }
    /**
     * There is no setter for avatarUrl in this class; apart from the Parcel constructor, nothing
     * here assigns it.
     */
    public String getMyAvatarUrl() {
        return avatarUrl;
    }
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }
    public String getLastname() {
        return lastname;
    }
    public void setLastname(String lastname) {
        this.lastname = lastname;
    }
    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    private String sectionName;
    private String sponsorLabel;
    private String code;
    private Integer ratings_count;

    public Integer getRatings_count() {
        return ratings_count;
    }

    public void setRatings_count(Integer ratings_count) {
        this.ratings_count = ratings_count;
    }

    public String getRatings_average() {
        return ratings_average;
    }

    public void setRatings_average(String ratings_average) {
        this.ratings_average = ratings_average;
    }

    public HashMap<String, Integer> getGrouped_by_ratings() {
        return grouped_by_ratings;
    }

    public void setGrouped_by_ratings(HashMap<String, Integer> grouped_by_ratings) {
        this.grouped_by_ratings = grouped_by_ratings;
    }

    private String ratings_average;
    private HashMap<String,Integer> grouped_by_ratings;

    public ArrayList<RatingWithComment> getRatings_with_comment() {
        return ratings_with_comment;
    }

    public void setRatings_with_comment(ArrayList<RatingWithComment> ratings_with_comment) {
        this.ratings_with_comment = ratings_with_comment;
    }

    private ArrayList<RatingWithComment> ratings_with_comment;

    public ArrayList<SchoolAdvisorGuardian> getGuardians() {
        return guardians;
    }

    public void setGuardians(ArrayList<SchoolAdvisorGuardian> guardians) {
        this.guardians = guardians;
    }

    private ArrayList<SchoolAdvisorGuardian> guardians;

    private String name;

    /**
     * Writes the same field as setRatings_with_comment.
     */
    public void setRatingWithComment(ArrayList<RatingWithComment> ratings_with_comment) {
        this.ratings_with_comment = ratings_with_comment;
    }

    private boolean sendTo;

    /**
     * Joins the raw fields, so a null part appears as the text null: firstname "x" with lastname
     * null gives "x null".
     */
    public String getFullName() {
        return firstname+" "+lastname;
    }

    public boolean isSendTo() {
        return sendTo;
    }

    public void setSendTo(boolean sendTo) {
        this.sendTo = sendTo;
    }

    public Integer getRatingsWithCommentCount() {
        return ratingsWithCommentCount;
    }

    public void setRatingsWithCommentCount(Integer ratingsWithCommentCount) {
        this.ratingsWithCommentCount = ratingsWithCommentCount;
    }

    private Integer ratingsWithCommentCount;

    /**
     * Reads in exactly the order writeToParcel writes: the base fields, then the strings, then the
     * boolean bytes, then the two optional counts, then the lists, the question and the map. Any
     * change must be made on both sides.
     */
    protected Child(Parcel in) {
        super(in);
        avatarUrl = in.readString();
        firstname = in.readString();
        lastname = in.readString();
        sectionName = in.readString();
        sponsorLabel = in.readString();
        code = in.readString();
        birthday = in.readString();
        selection = in.readByte() != 0;
        firstTag = in.readByte() != 0;
        letterFeatureEnabled = in.readByte() != 0;
        dailyLogEnabled = in.readByte() != 0;
        photobookOrderEnabled = in.readByte() != 0;
        name = in.readString();
        sendTo = in.readByte() != 0;
        // a missing count is read back as 0
        if (in.readByte() == 0) {
            ratings_count = 0;
        } else {
            ratings_count = in.readInt();
        }

        if (in.readByte() == 0) {
            ratingsWithCommentCount = 0;
        } else {
            ratingsWithCommentCount = in.readInt();
        }
        ratings_average = in.readString();
        // writeToParcel substitutes empty lists for null ones, so these lists come back non-null,
        // though possibly empty.
        ratings_with_comment = in.createTypedArrayList(RatingWithComment.CREATOR);
        guardians = in.createTypedArrayList(SchoolAdvisorGuardian.CREATOR);

        question = in.readParcelable(Question.class.getClassLoader());
        // The unchecked cast relies on writeToParcel having written this same HashMap<String,
        // Integer> field, which may be null.
        grouped_by_ratings =(HashMap<String, Integer>) in.readSerializable();
    }

    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel in) {
            return new Child(in);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(avatarUrl);
        parcel.writeString(firstname);
        parcel.writeString(lastname);
        parcel.writeString(sectionName);
        parcel.writeString(sponsorLabel);
        parcel.writeString(code);
        parcel.writeString(birthday);
        parcel.writeByte((byte) (selection ? 1 : 0));
        parcel.writeByte((byte) (firstTag ? 1 : 0));
        parcel.writeByte((byte) (letterFeatureEnabled ? 1 : 0));
        parcel.writeByte((byte) (dailyLogEnabled ? 1 : 0));
        parcel.writeByte((byte) (photobookOrderEnabled ? 1 : 0));
        parcel.writeString(name);
        parcel.writeByte((byte) (sendTo ? 1 : 0));
        // A presence byte of 0 marks a null count. The reader turns that into 0, so a null count
        // comes back from the parcel as 0, not null.
        if (ratings_count == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(ratings_count);
        }        if (ratingsWithCommentCount == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(ratingsWithCommentCount);
        }
        // Replacing null lists here changes this object's own fields as a side effect of writing,
        // so after parceling, the getters return empty lists rather than null.
        if (ratings_with_comment == null)
        ratings_with_comment = new ArrayList<RatingWithComment>();
        if (guardians == null)
            guardians = new ArrayList<SchoolAdvisorGuardian>();
        parcel.writeString(ratings_average);
        parcel.writeTypedList(ratings_with_comment);
        parcel.writeTypedList(guardians);
        // question is written with the same flags and read back with Question's class loader.
        parcel.writeParcelable(question, flags);
        parcel.writeSerializable(grouped_by_ratings);

    }

    @Override
    public int describeContents() {
        return 0;
    }



}
