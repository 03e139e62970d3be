/*
 * Converts a StickerPackListOptions.Builder to and from an Android Parcel through Parceler's
 * identity keys, in the same way the options wrapper does. Field order is different:
 * backgroundRes, then the spacing decoration, then heightDp. Unlike the options class, the builder
 * has a no-argument constructor. read therefore creates it first and assigns fields directly, with
 * no defaults applied until build.
 */
package sticker.naver.com.nsticker.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import sticker.naver.com.nsticker.ui.StickerPackItemSpacingDecoration$$Parcelable;

public class StickerPackListOptions$Builder$$Parcelable
    implements Parcelable, ParcelWrapper<sticker.naver.com.nsticker.configuration.StickerPackListOptions.Builder>
{

  private sticker.naver.com.nsticker.configuration.StickerPackListOptions.Builder builder;

  public StickerPackListOptions$Builder$$Parcelable(sticker.naver.com.nsticker.configuration.StickerPackListOptions.Builder builder) {
    this.builder = builder;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel, int flags) {
    write(builder, parcel, flags, new IdentityCollection());
  }

  public static void write(sticker.naver.com.nsticker.configuration.StickerPackListOptions.Builder builder, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
    // A builder already written in this pass is emitted as its key alone; -1 means first
    // occurrence.
    int identityKey = identityMap.getKey(builder);
    if (identityKey != -1) {
      parcel.writeInt(identityKey);
    } else {
      // The order here, background, decoration, height, is not the options wrapper's order; each
      // read matches only its own write.
      parcel.writeInt(identityMap.put(builder));
      parcel.writeInt(builder.backgroundRes);
      StickerPackItemSpacingDecoration$$Parcelable.write(builder.stickerPackItemSpacingDecoration, parcel, flags, identityMap);
      parcel.writeInt(builder.heightDp);
    }
  }

  public static sticker.naver.com.nsticker.configuration.StickerPackListOptions.Builder read(android.os.Parcel parcel, IdentityCollection identityMap) {
    int identityKey = parcel.readInt();
    if (identityMap.containsKey(identityKey)) {
      // Thrown only if the key is still a bare reservation when it is looked up again.
      if (identityMap.isReserved(identityKey)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StickerPackListOptions.Builder) identityMap.get(identityKey);
    }
    int reservedKey = identityMap.reserve();
    // The empty builder is created and placed in its reserved slot before any field is read, so
    // the nested decoration read already has a real object to find rather than a bare reservation.
    sticker.naver.com.nsticker.configuration.StickerPackListOptions.Builder builder = new sticker.naver.com.nsticker.configuration.StickerPackListOptions.Builder();
    identityMap.put(reservedKey, builder);
    // Fields are assigned straight to the package-private members in write order. No validation
    // runs here, so a parcelled height of 0 stays 0 until build replaces it.
    builder.backgroundRes = parcel.readInt();
    builder.stickerPackItemSpacingDecoration = StickerPackItemSpacingDecoration$$Parcelable.read(parcel, identityMap);
    builder.heightDp = parcel.readInt();
    // Registered under the writer's key as well, so later references to that key return this
    // builder.
    identityMap.put(identityKey, builder);
    return builder;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public sticker.naver.com.nsticker.configuration.StickerPackListOptions.Builder getParcel() {
    return builder;
  }

  public static final Parcelable.Creator<StickerPackListOptions$Builder$$Parcelable> CREATOR = new Parcelable.Creator<StickerPackListOptions$Builder$$Parcelable>() {

    @Override
    public StickerPackListOptions$Builder$$Parcelable createFromParcel(android.os.Parcel parcel) {
      // A fresh identity collection per top-level unparcel.
      return new StickerPackListOptions$Builder$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public StickerPackListOptions$Builder$$Parcelable[] newArray(int size) {
      return new StickerPackListOptions$Builder$$Parcelable[size];
    }
  };
}
