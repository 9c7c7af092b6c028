/*
 * Parcelable with nothing to save: writeToParcel adds no bytes, and createFromParcel returns a new
 * instance without reading from the parcel.
 */
package com.dev.com.advisorguest.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carried inside a Child's Parcel; it holds no fields of its own.
 */
public class SchoolAdvisorGuardian implements Parcelable {

    public SchoolAdvisorGuardian() {
    }

    public static final Creator<SchoolAdvisorGuardian> CREATOR = new Creator<SchoolAdvisorGuardian>() {
        @Override
        public SchoolAdvisorGuardian createFromParcel(Parcel in) {
            // Consumes no bytes, in step with the empty writeToParcel, so the position in the
            // parcel is unchanged for the next reader.
            return new SchoolAdvisorGuardian();
        }

        @Override
        public SchoolAdvisorGuardian[] newArray(int size) {
            return new SchoolAdvisorGuardian[size];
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
