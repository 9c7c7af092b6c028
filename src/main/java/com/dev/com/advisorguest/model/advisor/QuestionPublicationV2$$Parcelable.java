/*
 * Converts a QuestionPublicationV2 to and from an Android Parcel so it can travel as a Parcelable.
 * The constructor wraps an instance, and writeToParcel passes it to the static write. CREATOR
 * calls the static read to build a new wrapper, and getParcel returns the wrapped object. write
 * and read must handle the fields in the same order, because the parcel holds no field names. An
 * IdentityCollection shared across one write or read stores an object met twice only once and
 * refers to it by key.
 */
package com.dev.com.advisorguest.model.advisor;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class QuestionPublicationV2$$Parcelable
    implements Parcelable, ParcelWrapper<com.dev.com.advisorguest.model.advisor.QuestionPublicationV2>
{

    private com.dev.com.advisorguest.model.advisor.QuestionPublicationV2 publication$$0;

    public QuestionPublicationV2$$Parcelable(com.dev.com.advisorguest.model.advisor.QuestionPublicationV2 publication$$2) {
        publication$$0 = publication$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh IdentityCollection for each top-level write means keys only refer back within
        // this one parcel operation.
        write(publication$$0, parcel$$0, flags, (new IdentityCollection()));
    }

    public static void write(com.dev.com.advisorguest.model.advisor.QuestionPublicationV2 publication$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0) {
        int identity$$0 = identityCollection$$0 .getKey(publication$$1);
        // getKey gives -1 for an instance not yet written in this pass. Any other key means it was
        // already written, so only the key goes out, and shared references are not written twice.
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // put registers the instance and returns its new key. The key is written before the
            // fields so that read can register the object before it reads nested content.
            parcel$$1 .writeInt(identityCollection$$0 .put(publication$$1));
            parcel$$1 .writeString(publication$$1.campaignStartsAt);
            // Each nullable Integer is written as a marker and then the value. Null gives just -1,
            // while an appType of 5 gives 1 followed by 5.
            if (publication$$1.appType == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(publication$$1.appType);
            }
            if (publication$$1.campaignId == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(publication$$1.campaignId);
            }
            if (publication$$1.schoolId == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(publication$$1.schoolId);
            }
            parcel$$1 .writeString(publication$$1.campaignEndsAt);
            if (publication$$1.id == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(publication$$1.id);
            }
            parcel$$1 .writeString(publication$$1.campaignName);
            // Nested content uses the same identity collection, so a content object already
            // written in this pass goes out as a key.
            com.dev.com.advisorguest.model.advisor.QuestionContent$$Parcelable.write(publication$$1.content, parcel$$1, flags, identityCollection$$0);
            if (publication$$1.groupeId == null) {
                parcel$$1 .writeInt((-1));
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeInt(publication$$1.groupeId);
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public com.dev.com.advisorguest.model.advisor.QuestionPublicationV2 getParcel() {
        return publication$$0;
    }

    public static com.dev.com.advisorguest.model.advisor.QuestionPublicationV2 read(Parcel parcel$$2, IdentityCollection identityCollection$$1) {
        int identity$$1 = parcel$$2 .readInt();
        // A key already in the collection means the instance was read earlier in this pass, so the
        // stored object is returned and no fields are read.
        if (identityCollection$$1 .containsKey(identity$$1)) {
            // A key that is only reserved has no object to return yet, so reading stops with
            // ParcelerRuntimeException.
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException((("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")));
            }
            return (com.dev.com.advisorguest.model.advisor.QuestionPublicationV2) identityCollection$$1 .get(identity$$1);
        }
        // The object is built with the no-arg constructor and registered under a reserved key
        // before its fields are read, so nested content that refers back to it can find it.
        int realIdentity$$0 = identityCollection$$1 .reserve();
        com.dev.com.advisorguest.model.advisor.QuestionPublicationV2 publication$$3 = new com.dev.com.advisorguest.model.advisor.QuestionPublicationV2();
        identityCollection$$1 .put(realIdentity$$0, publication$$3);
        publication$$3.campaignStartsAt = parcel$$2 .readString();
        // A negative marker yields null and no second int is read. Otherwise the next int is the
        // value, so 1 then 5 gives appType 5. These reads must follow write's order exactly, or
        // every later field is misread.
        publication$$3.appType = ((Integer) ((parcel$$2 .readInt()  < 0) ? null : Integer.valueOf(parcel$$2 .readInt())));
        publication$$3.campaignId = ((Integer) ((parcel$$2 .readInt()  < 0) ? null : Integer.valueOf(parcel$$2 .readInt())));
        publication$$3.schoolId = ((Integer) ((parcel$$2 .readInt()  < 0) ? null : Integer.valueOf(parcel$$2 .readInt())));
        publication$$3.campaignEndsAt = parcel$$2 .readString();
        publication$$3.id = ((Integer) ((parcel$$2 .readInt()  < 0) ? null : Integer.valueOf(parcel$$2 .readInt())));
        publication$$3.campaignName = parcel$$2 .readString();
        publication$$3.content = com.dev.com.advisorguest.model.advisor.QuestionContent$$Parcelable.read(parcel$$2, identityCollection$$1);
        publication$$3.groupeId = ((Integer) ((parcel$$2 .readInt()  < 0) ? null : Integer.valueOf(parcel$$2 .readInt())));
        // The object is also stored under the key read from the parcel, so later references to
        // that key in this pass return this instance.
        identityCollection$$1 .put(identity$$1, publication$$3);
        return publication$$3;
    }

    public static final android.os.Parcelable.Creator<QuestionPublicationV2$$Parcelable> CREATOR = new android.os.Parcelable.Creator<QuestionPublicationV2$$Parcelable>() {


        @SuppressWarnings({
            "unchecked"
        })
        @Override
        public QuestionPublicationV2$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each call starts a new IdentityCollection, matching the fresh collection
            // writeToParcel uses for each top-level object.
            return new QuestionPublicationV2$$Parcelable(read(parcel$$3, (new IdentityCollection())));
        }

        @Override
        public QuestionPublicationV2$$Parcelable[] newArray(int size) {
            return new QuestionPublicationV2$$Parcelable[size] ;
        }

    }
    ;

}
