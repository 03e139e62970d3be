/*
 * Parceler-style wrapper that lets a StickerPack travel through an Android Parcel. write and read
 * handle the fields in exactly the same order and encode boxed Booleans with a presence marker. An
 * IdentityCollection makes an instance already seen in the same pass be written as a
 * back-reference id and rebuilt as the same object. CREATOR is the entry point Android uses to
 * rebuild the wrapper.
 */
package sticker.naver.com.nsticker.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StickerPack$$Parcelable implements Parcelable, ParcelWrapper<StickerPack> {
    private StickerPack stickerPack;

    public StickerPack$$Parcelable(StickerPack stickerPack) {
        this.stickerPack = stickerPack;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Each top-level write starts with a fresh identity collection, so back-references are
        // only shared inside one call.
        write(stickerPack, out, flags, new IdentityCollection());
    }

    public static void write(StickerPack stickerPack, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // A key other than -1 means this instance was already written in this pass, so only its id
        // goes out and the fields are not repeated.
        int key1 = identityCollection.getKey(stickerPack);
        if (key1 != -1) {
            parcel.writeInt(key1);
        } else {
            // put assigns the new id, which is written first so read can find it before the
            // fields.
            parcel.writeInt(identityCollection.put(stickerPack));
            parcel.writeString(stickerPack.tabOffImageUrl);
            parcel.writeString(stickerPack.tabOnImageUrl);
            parcel.writeString(stickerPack.packOrder);
            // A boxed Boolean takes one or two ints: -1 alone means null, while 1 followed by 1 or
            // 0 means true or false. For example, false is written as 1, 0.
            if (stickerPack.defaultSupport == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(stickerPack.defaultSupport ? 1 : 0);
            }

            parcel.writeString(stickerPack.fileUrl);
            parcel.writeString(stickerPack.stickerType);
            if (stickerPack.isAnimated == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(stickerPack.isAnimated ? 1 : 0);
            }

            // Any field added to StickerPack needs a matching write here and a read at the same
            // position below, or every later field is read shifted.
            parcel.writeString(stickerPack.pack);
            parcel.writeString(stickerPack.key);
            parcel.writeString(stickerPack.md5);
        }
    }

    public static StickerPack read(Parcel parcel, IdentityCollection identityCollection) {
        int id = parcel.readInt();
        // A known id is either a back-reference to an object already built, or a cycle back into
        // an object still being built.
        if (identityCollection.containsKey(id)) {
            if (identityCollection.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                return (StickerPack) identityCollection.get(id);
            }
        } else {
            // The object is registered under a reserved slot before its fields are read, so a
            // nested reference to it during the read can be found.
            int reservedId = identityCollection.reserve();
            StickerPack item = new StickerPack();
            identityCollection.put(reservedId, item);
            item.tabOffImageUrl = parcel.readString();
            item.tabOnImageUrl = parcel.readString();
            item.packOrder = parcel.readString();
            // The first readInt is the presence marker; a negative value means null and the second
            // int is never read, which matches the -1-only form above.
            item.defaultSupport = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
            item.fileUrl = parcel.readString();
            item.stickerType = parcel.readString();
            item.isAnimated = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
            item.pack = parcel.readString();
            item.key = parcel.readString();
            item.md5 = parcel.readString();
            // Maps the id from the parcel to the finished object, so later back-references with
            // this id resolve to it.
            identityCollection.put(id, item);
            return item;
        }
    }

    public int describeContents() {
        return 0;
    }

    public StickerPack getParcel() {
        return this.stickerPack;
    }

    public static final Parcelable.Creator<StickerPack$$Parcelable> CREATOR = new Creator<StickerPack$$Parcelable>() {
        public StickerPack$$Parcelable createFromParcel(Parcel parcel) {
            // Each rebuilt parcel gets its own identity collection, matching the fresh one used in
            // writeToParcel.
            return new StickerPack$$Parcelable(StickerPack$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public StickerPack$$Parcelable[] newArray(int size) {
            return new StickerPack$$Parcelable[size];
        }
    };
}
