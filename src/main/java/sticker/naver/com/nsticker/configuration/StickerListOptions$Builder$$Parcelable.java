/*
 * Parcels a StickerListOptions.Builder with its raw, unchecked fields, so a builder with height 0
 * or no decoration comes back the same way, and defaults apply only when build is called. Write
 * and read use one field order: background resource, height in dp, then decoration. The static
 * write and read share an IdentityCollection with their callers, while writeToParcel and CREATOR
 * each start a new one.
 */
package sticker.naver.com.nsticker.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import sticker.naver.com.nsticker.ui.StickerListGridItemDecoration;

@SuppressWarnings("unused")
public class StickerListOptions$Builder$$Parcelable
        implements Parcelable, ParcelWrapper<StickerListOptions.Builder> {

  private StickerListOptions.Builder builder;
  public static final Creator<StickerListOptions$Builder$$Parcelable> CREATOR = new Creator<StickerListOptions$Builder$$Parcelable>() {
    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public StickerListOptions$Builder$$Parcelable createFromParcel(Parcel parcel) {
      return new StickerListOptions$Builder$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public StickerListOptions$Builder$$Parcelable[] newArray(int size) {
      return new StickerListOptions$Builder$$Parcelable[size];
    }
  };

  public StickerListOptions$Builder$$Parcelable(StickerListOptions.Builder builder$$0) {
    builder = builder$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(builder, parcel, flags, new IdentityCollection());
  }

  public static void write(StickerListOptions.Builder builder, Parcel parcel, int flags,
      IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(builder);
    // A builder already written under this collection is stored as its id alone.
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityCollection.put(builder));
    {
      parcel.writeInt(builder.backgroundRes);
    }
    {
      parcel.writeInt(builder.heightDp);
    }
    {
      parcel.writeParcelable(builder.stickerListGridItemDecoration, flags);
    }
  }

  @SuppressWarnings({
      "unchecked"
  })
  public static StickerListOptions.Builder read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // An id already seen returns the stored builder; an id that is still only reserved means it is
    // being read, and deserialization stops.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StickerListOptions.Builder) identityCollection.get(identity);
    }
    int reservation = identityCollection.reserve();
    StickerListOptions.Builder builder = new StickerListOptions.Builder();
    // Unlike the options class, the builder exists before its fields are read, so it is stored
    // under the reservation at once.
    identityCollection.put(reservation, builder);
    builder.backgroundRes = parcel.readInt();
    builder.heightDp = parcel.readInt();
    // The decoration is read with this class's loader, and a null written by writeParcelable comes
    // back as null.
    builder.stickerListGridItemDecoration = (StickerListGridItemDecoration) parcel.readParcelable(StickerListOptions$Builder$$Parcelable.class.getClassLoader());
    // It is also recorded under the id read from the parcel, so later references to that id
    // resolve to this builder.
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
  public StickerListOptions.Builder getParcel() {
    return builder;
  }

}
