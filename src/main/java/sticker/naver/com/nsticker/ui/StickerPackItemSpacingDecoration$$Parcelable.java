/*
 * Lets a StickerPackItemSpacingDecoration travel through an Android Parcel using Parceler's
 * identity tracking. write emits an identity key and then the three spacing ints, or only the key
 * when that instance was already written to the same parcel. read mirrors this. A known key
 * returns the instance built earlier. Otherwise it reserves a slot, reads the ints in the same
 * order and builds the decoration through its three-int constructor. CREATOR is what Android calls
 * to rebuild the wrapper, and getParcel hands back the wrapped decoration.
 */
package sticker.naver.com.nsticker.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class StickerPackItemSpacingDecoration$$Parcelable
        implements Parcelable, ParcelWrapper<sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration> {

    private sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration$$0;

    public StickerPackItemSpacingDecoration$$Parcelable(
            sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration$$2) {
        stickerPackItemSpacingDecoration$$0 = stickerPackItemSpacingDecoration$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // A fresh IdentityCollection per top-level write means identity keys are only meaningful
        // within this one parcel.
        write(stickerPackItemSpacingDecoration$$0, parcel$$0, flags, new IdentityCollection());
    }

    public static final Parcelable.Creator<sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration$$Parcelable> CREATOR = new Parcelable.Creator<sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration$$Parcelable>() {
        @Override
        public StickerPackItemSpacingDecoration$$Parcelable createFromParcel(
                Parcel parcel$$1) {
            return new StickerPackItemSpacingDecoration$$Parcelable(
                    StickerPackItemSpacingDecoration$$Parcelable.read(parcel$$1, new IdentityCollection()));
        }

        @Override
        public StickerPackItemSpacingDecoration$$Parcelable[] newArray(int size) {
            return new StickerPackItemSpacingDecoration$$Parcelable[size];
        }
    };

    public static sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration read(
            Parcel parcel$$2, IdentityCollection identityMap$$1) {
        // The first int is always the identity key written by write.
        int key$$1 = parcel$$2.readInt();
        if (identityMap$$1.containsKey(key$$1)) {
            // A reserved but unfilled key means the instance refers back to itself while still
            // being constructed, which cannot be resolved, so reading stops with an exception.
            if (identityMap$$1.isReserved(key$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration) identityMap$$1.get(key$$1);
        }

        // The slot is reserved before the fields are read so a nested reference to the same key is
        // detected as a loop instead of recursing.
        int reservation$$0 = identityMap$$1.reserve();
        // Read order must match write: start, end, then item spacing.
        int startSpacing$$0 = parcel$$2.readInt();
        int endSpacing$$0 = parcel$$2.readInt();
        int itemSpacing$$0 = parcel$$2.readInt();

        sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration$$1
                = new sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration(startSpacing$$0, endSpacing$$0, itemSpacing$$0);
        // The instance is stored under both its reservation and its key so later references to
        // either resolve to the same object.
        identityMap$$1.put(reservation$$0, stickerPackItemSpacingDecoration$$1);
        identityMap$$1.put(key$$1, stickerPackItemSpacingDecoration$$1);
        return stickerPackItemSpacingDecoration$$1;
    }

    public static void write(sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration$$3, Parcel parcel$$3, int flags$$1, IdentityCollection identityMap$$0) {
        int key$$0 = identityMap$$0.getKey(stickerPackItemSpacingDecoration$$3);
        // An instance already written in this parcel is emitted as its key alone; read resolves it
        // from the identity map.
        if (key$$0 != -1) {
            parcel$$3.writeInt(key$$0);
            return;
        }
        parcel$$3.writeInt(identityMap$$0.put(stickerPackItemSpacingDecoration$$3));
        parcel$$3.writeInt(stickerPackItemSpacingDecoration$$3.startSpacing);
        parcel$$3.writeInt(stickerPackItemSpacingDecoration$$3.endSpacing);
        parcel$$3.writeInt(stickerPackItemSpacingDecoration$$3.itemSpacing);
    }

    @Override
    public sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration getParcel() {
        return stickerPackItemSpacingDecoration$$0;
    }
}
