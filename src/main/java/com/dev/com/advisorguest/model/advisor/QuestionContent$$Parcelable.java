/*
 * Wraps a QuestionContent so that Parceler can put it in an Android parcel. write emits an
 * identity key and, for an instance that this IdentityCollection has not seen yet, the seven
 * language strings. read takes the key back: it returns the object already built under that key,
 * or it builds a new one and reads the strings in the same order. One instance written twice into
 * the same parcel therefore comes back as one shared object. The write order and the read order
 * must match field for field.
 */
package com.dev.com.advisorguest.model.advisor;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class QuestionContent$$Parcelable
    implements Parcelable, ParcelWrapper<com.dev.com.advisorguest.model.advisor.QuestionContent>
{

    private com.dev.com.advisorguest.model.advisor.QuestionContent content$$0;

    public QuestionContent$$Parcelable(com.dev.com.advisorguest.model.advisor.QuestionContent content$$2) {
        content$$0 = content$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // Each top-level write starts with a fresh IdentityCollection, so identity keys only have
        // meaning within one parcel.
        write(content$$0, parcel$$0, flags, (new IdentityCollection()));
    }

    public static void write(com.dev.com.advisorguest.model.advisor.QuestionContent content$$1, Parcel parcel$$1, int flags, IdentityCollection identityCollection$$0) {
        // getKey gives -1 for an instance not yet written; an instance seen before is written as
        // its key alone.
        int identity$$0 = identityCollection$$0 .getKey(content$$1);
        if (identity$$0 != (-1)) {
            parcel$$1 .writeInt(identity$$0);
        } else {
            // The key returned by put is written ahead of the fields, so that read can register
            // the object under it.
            parcel$$1 .writeInt(identityCollection$$0 .put(content$$1));
            // The order is fr, es, de, ptbr, en, nl, it; read uses the same order, so changing
            // either side means changing both.
            parcel$$1 .writeString(content$$1.fr);
            parcel$$1 .writeString(content$$1.es);
            parcel$$1 .writeString(content$$1.de);
            parcel$$1 .writeString(content$$1.ptbr);
            parcel$$1 .writeString(content$$1.en);
            parcel$$1 .writeString(content$$1.nl);
            parcel$$1 .writeString(content$$1.it);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public com.dev.com.advisorguest.model.advisor.QuestionContent getParcel() {
        return content$$0;
    }

    public static com.dev.com.advisorguest.model.advisor.QuestionContent read(Parcel parcel$$2, IdentityCollection identityCollection$$1) {
        int identity$$1 = parcel$$2 .readInt();
        if (identityCollection$$1 .containsKey(identity$$1)) {
            // A key that is only reserved belongs to an object still being built, and read stops
            // with an exception instead of returning it half filled.
            if (identityCollection$$1 .isReserved(identity$$1)) {
                throw new ParcelerRuntimeException((("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.")));
            }
            return (com.dev.com.advisorguest.model.advisor.QuestionContent) identityCollection$$1 .get(identity$$1);
        }
        int realIdentity$$0 = identityCollection$$1 .reserve();
        com.dev.com.advisorguest.model.advisor.QuestionContent content$$3 = new com.dev.com.advisorguest.model.advisor.QuestionContent();
        identityCollection$$1 .put(realIdentity$$0, content$$3);
        content$$3.fr = parcel$$2 .readString();
        content$$3.es = parcel$$2 .readString();
        content$$3.de = parcel$$2 .readString();
        content$$3.ptbr = parcel$$2 .readString();
        content$$3.en = parcel$$2 .readString();
        content$$3.nl = parcel$$2 .readString();
        content$$3.it = parcel$$2 .readString();
        identityCollection$$1 .put(identity$$1, content$$3);
        return content$$3;
    }

    public static final android.os.Parcelable.Creator<QuestionContent$$Parcelable> CREATOR = new android.os.Parcelable.Creator<QuestionContent$$Parcelable>() {


        @SuppressWarnings({
            "unchecked"
        })
        @Override
        public QuestionContent$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Reads with a fresh collection, which matches the fresh collection that writeToParcel
            // starts with.
            return new QuestionContent$$Parcelable(read(parcel$$3, (new IdentityCollection())));
        }

        @Override
        public QuestionContent$$Parcelable[] newArray(int size) {
            return new QuestionContent$$Parcelable[size] ;
        }

    }
    ;

}
