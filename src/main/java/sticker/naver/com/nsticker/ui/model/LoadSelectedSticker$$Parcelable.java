/*
 * Wraps a LoadSelectedSticker as a Parcelable so it can be passed through a Parcel. write and read
 * visit the fields in one fixed order (index, code, packName, fileName, width, height, imageUrl,
 * isAnimated), because a Parcel is read back by position. An IdentityCollection tracks instances
 * already handled, so a repeated object is written once and restored as the same reference.
 */
package sticker.naver.com.nsticker.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class LoadSelectedSticker$$Parcelable implements Parcelable, ParcelWrapper<LoadSelectedSticker> {

    private LoadSelectedSticker loadSelectedSticker$$0;

    public LoadSelectedSticker$$Parcelable(LoadSelectedSticker loadSelectedSticker$$2) {
        loadSelectedSticker$$0 = loadSelectedSticker$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh identity collection for each top-level write means identity sharing spans only
        // this one parcel.
        write(loadSelectedSticker$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static void write(LoadSelectedSticker loadSelectedSticker$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityCollection$$0) {
        // -1 means this instance has not been written yet in this parcel.
        int identity$$0 = identityCollection$$0.getKey(loadSelectedSticker$$1);
        if (identity$$0 != -1) {
            // Already written, so only its identity key goes out, and read resolves it to the
            // earlier instance.
            parcel$$1.writeInt(identity$$0);
        } else {
            // put returns the new key, which is written first so read can register the object
            // under the same number.
            parcel$$1.writeInt(identityCollection$$0.put(loadSelectedSticker$$1));
            parcel$$1.writeInt(loadSelectedSticker$$1.index);
            parcel$$1.writeString(loadSelectedSticker$$1.code);
            parcel$$1.writeString(loadSelectedSticker$$1.packName);
            parcel$$1.writeString(loadSelectedSticker$$1.fileName);
            parcel$$1.writeInt(loadSelectedSticker$$1.width);
            parcel$$1.writeInt(loadSelectedSticker$$1.height);
            parcel$$1.writeString(loadSelectedSticker$$1.imageUrl);
            // The boolean travels as an int, 1 for true and 0 for false, and read treats only 1 as
            // true.
            parcel$$1.writeInt(loadSelectedSticker$$1.isAnimated ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public LoadSelectedSticker getParcel() {
        return loadSelectedSticker$$0;
    }

    public static final Parcelable.Creator<LoadSelectedSticker$$Parcelable> CREATOR = new Parcelable.Creator<LoadSelectedSticker$$Parcelable>() {
        @Override
        public LoadSelectedSticker$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new LoadSelectedSticker$$Parcelable(read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public LoadSelectedSticker$$Parcelable[] newArray(int size) {
            return new LoadSelectedSticker$$Parcelable[size];
        }
    };

    public static LoadSelectedSticker read(Parcel parcel$$3, IdentityCollection identityCollection$$1) {
        int identity$$1 = parcel$$3.readInt();
        if (identityCollection$$1.containsKey(identity$$1)) {
            // A reserved key with no object yet means this instance is still being built, so it
            // cannot be returned.
            if (identityCollection$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (LoadSelectedSticker) identityCollection$$1.get(identity$$1);
        }
        // The slot is reserved before the fields are read, so nested reads see this instance as in
        // progress.
        int key$$0 = identityCollection$$1.reserve();
        // The argument order matches the eight-argument constructor and the write order above.
        LoadSelectedSticker loadSelectedSticker$$3 = new LoadSelectedSticker(
            parcel$$3.readInt()
            , parcel$$3.readString()
            , parcel$$3.readString()
            , parcel$$3.readString()
            , parcel$$3.readInt()
            , parcel$$3.readInt()
            , parcel$$3.readString()
            , parcel$$3.readInt() == 1
        );
        identityCollection$$1.put(key$$0, loadSelectedSticker$$3);
        // Registered under both the reserved slot and the parcel's identity, so later references
        // to that identity return this object.
        identityCollection$$1.put(identity$$1, loadSelectedSticker$$3);
        return loadSelectedSticker$$3;
    }

}
