/*
 * Converts a StickerPackListOptions to and from an Android Parcel using Parceler's
 * identity-tracking scheme, so the options can be carried in an Intent or Bundle. writeToParcel
 * starts a fresh IdentityCollection and hands off to the static write. That method emits an
 * identity key, then heightDp, the spacing decoration (delegated to its own wrapper) and
 * backgroundRes. read consumes the same sequence in the same order and rebuilds the object through
 * its package-private constructor. CREATOR is the entry point Android calls on unparcel.
 */
package sticker.naver.com.nsticker.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration;
import sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration$$Parcelable;

public class StickerPackListOptions$$Parcelable
    implements Parcelable, ParcelWrapper<sticker.naver.com.nsticker.configuration.StickerPackListOptions>
{

  private sticker.naver.com.nsticker.configuration.StickerPackListOptions stickerPackListOptions;

  public StickerPackListOptions$$Parcelable(sticker.naver.com.nsticker.configuration.StickerPackListOptions stickerPackListOptions) {
    this.stickerPackListOptions = stickerPackListOptions;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(stickerPackListOptions, parcel, flags, new IdentityCollection());
  }

  public static void write(sticker.naver.com.nsticker.configuration.StickerPackListOptions stickerPackListOptions, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // getKey gives -1 for an instance not yet written in this pass; otherwise only its existing
    // key is written, so a second reference to the same options object costs a single int.
    int identityKey = identityMap.getKey(stickerPackListOptions);
    if (identityKey != -1) {
      parcel.writeInt(identityKey);
    } else {
      // put assigns a fresh key, and the three fields follow in a fixed order that read must
      // mirror exactly; reordering either side shifts every later value.
      parcel.writeInt(identityMap.put(stickerPackListOptions));
      parcel.writeInt(stickerPackListOptions.heightDp);
      StickerPackItemSpacingDecoration$$Parcelable.write(stickerPackListOptions.stickerPackItemSpacingDecoration, parcel, flags, identityMap);
      parcel.writeInt(stickerPackListOptions.backgroundRes);
    }
  }

  public static sticker.naver.com.nsticker.configuration.StickerPackListOptions read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identityKey = parcel.readInt();
    // A known key means this instance was already rebuilt earlier in the same parcel, so the
    // shared object is returned instead of reading fields that were never written.
    if (identityMap.containsKey(identityKey)) {
      // A key that is reserved but not yet filled means the object refers back to itself while its
      // constructor arguments are still being read; it cannot be built, so reading stops.
      if (identityMap.isReserved(identityKey)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StickerPackListOptions) identityMap.get(identityKey);
    }
    // The slot is reserved before the nested decoration is read, so a back-reference during that
    // read is caught by the loop check above.
    int reservedKey = identityMap.reserve();
    int heightDp = parcel.readInt();
    StickerPackItemSpacingDecoration stickerPackItemSpacingDecoration = StickerPackItemSpacingDecoration$$Parcelable.read(parcel, identityMap);
    int backgroundRes = parcel.readInt();
    sticker.naver.com.nsticker.configuration.StickerPackListOptions stickerPackListOptions = new sticker.naver.com.nsticker.configuration.StickerPackListOptions(heightDp, stickerPackItemSpacingDecoration, backgroundRes);
    // The finished object replaces the reservation and is also stored under the key read from the
    // parcel, so later references resolve to this same instance.
    identityMap.put(reservedKey, stickerPackListOptions);
    identityMap.put(identityKey, stickerPackListOptions);
    return stickerPackListOptions;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public sticker.naver.com.nsticker.configuration.StickerPackListOptions getParcel() {
    return stickerPackListOptions;
  }

  public static final Parcelable.Creator<StickerPackListOptions$$Parcelable> CREATOR = new Parcelable.Creator<StickerPackListOptions$$Parcelable>() {

    @Override
    public StickerPackListOptions$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // Each top-level unparcel uses an empty identity collection, so shared instances are only
      // recognised within one parcel.
      return new StickerPackListOptions$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public StickerPackListOptions$$Parcelable[] newArray(int size) {
      return new StickerPackListOptions$$Parcelable[size];
    }
  };
}
