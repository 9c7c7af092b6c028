/*
 * Parcelable that holds no data: writing emits no bytes, and the creator builds a fresh instance
 * without touching the parcel.
 */
package com.dev.com.advisorguest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside a Child's Parcel; it holds no fields of its own.
 */
public class RatingWithComment implements Parcelable {

    public RatingWithComment() {
    }

    public static final Creator<RatingWithComment> CREATOR = new Creator<RatingWithComment>() {
        @Override
        public RatingWithComment createFromParcel(Parcel in) {
            // Matches the empty writeToParcel; reading anything here would shift the values that
            // follow in the enclosing parcel.
            return new RatingWithComment();
        }

        @Override
        public RatingWithComment[] newArray(int size) {
            return new RatingWithComment[size];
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
