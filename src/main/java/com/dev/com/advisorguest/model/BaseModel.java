package com.dev.com.advisorguest.model;

import android.os.Parcel;

import java.io.Serializable;

/**
 * Base of the models that have an id; subclasses write and read it first in their Parcel.
 */
public class BaseModel implements Serializable {

    protected int id;

    public BaseModel() {
    }

    protected BaseModel(Parcel in) {
        id = in.readInt();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
    }

    public int getId() {
        return id;
    }
}
