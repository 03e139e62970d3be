/*
 * Parcels a StickerOptions.Builder field by field: pack-list options, the preview and swipe flags,
 * list options, then the double-click flag. This order differs from the StickerOptions wrapper and
 * only has to match this class's own read. The nested options go through their own wrappers using
 * the shared IdentityCollection, so an options object set on several builders in one parcel is
 * stored once.
 */
package sticker.naver.com.nsticker.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class StickerOptions$Builder$$Parcelable
        implements Parcelable, ParcelWrapper<StickerOptions.Builder> {

  private StickerOptions.Builder builder;
  public static final Creator<StickerOptions$Builder$$Parcelable> CREATOR = new Creator<StickerOptions$Builder$$Parcelable>() {
    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public StickerOptions$Builder$$Parcelable createFromParcel(Parcel parcel) {
      return new StickerOptions$Builder$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public StickerOptions$Builder$$Parcelable[] newArray(int size) {
      return new StickerOptions$Builder$$Parcelable[size];
    }
  };

  public StickerOptions$Builder$$Parcelable(StickerOptions.Builder builder$$0) {
    builder = builder$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(builder, parcel, flags, new IdentityCollection());
  }

  public static void write(StickerOptions.Builder builder, Parcel parcel, int flags,
      IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(builder);
    // If this builder was seen before under this collection, only its id is written.
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    // The id assigned here comes before the fields, and nested objects get their own ids from the
    // same collection.
    parcel.writeInt(identityCollection.put(builder));
    {
      StickerPackListOptions$$Parcelable.write(builder.stickerPackListOptions, parcel, flags, identityCollection);
    }
    {
      parcel.writeInt(builder.enableStickerPreviewClosedOnlyButton ? 1 : 0);
    }
    {
      parcel.writeInt(builder.enableSwipeStickerPack ? 1 : 0);
    }
    {
      StickerListOptions$$Parcelable.write(builder.stickerListOptions, parcel, flags, identityCollection);
    }
    {
      parcel.writeInt(builder.enableDoubleClickSelected ? 1 : 0);
    }
  }

  @SuppressWarnings({
      "unchecked"
  })
  public static StickerOptions.Builder read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known id returns the stored builder, unless its slot is only reserved, which means a loop.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StickerOptions.Builder) identityCollection.get(identity);
    }
    int reservation = identityCollection.reserve();
    StickerOptions.Builder builder = new StickerOptions.Builder();
    // The builder is stored under the reservation before its fields are read, because the
    // no-argument constructor makes it available at once.
    identityCollection.put(reservation, builder);
    builder.stickerPackListOptions = StickerPackListOptions$$Parcelable.read(parcel, identityCollection);
    // A flag reads as true only when its int is 1.
    builder.enableStickerPreviewClosedOnlyButton = parcel.readInt() == 1;
    builder.enableSwipeStickerPack = parcel.readInt() == 1;
    builder.stickerListOptions = StickerListOptions$$Parcelable.read(parcel, identityCollection);
    builder.enableDoubleClickSelected = parcel.readInt() == 1;
    // It is recorded under the parcel id too, so later references to it return this same builder.
    identityCollection.put(identity, builder);
    return builder;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings({
      "unchecked"
  })
  @Override
  public StickerOptions.Builder getParcel() {
    return builder;
  }

}
