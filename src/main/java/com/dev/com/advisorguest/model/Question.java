/*
 * Parcelable with no state: writeToParcel writes nothing, and the creator returns a new empty
 * instance without reading anything.
 */
package com.dev.com.advisorguest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside a Child's Parcel; it holds no fields of its own.
 */
public class Question implements Parcelable {

    public Question() {
    }

    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            // Reads nothing, matching writeToParcel, so the next value in the parcel is left for
            // whatever reads after this one.
            return new Question();
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
