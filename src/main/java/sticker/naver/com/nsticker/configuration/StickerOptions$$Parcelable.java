/*
 * Parcels a StickerOptions as three booleans followed by its StickerListOptions and
 * StickerPackListOptions. The nested options go through their own classes' static write and read,
 * using the same IdentityCollection. Because the collection is shared, an options object reached
 * twice in one parcel is written once and read back as one instance. writeToParcel and CREATOR
 * start a fresh collection for each top-level object.
 */
package sticker.naver.com.nsticker.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

@SuppressWarnings("unused")
public class StickerOptions$$Parcelable
        implements Parcelable, ParcelWrapper<StickerOptions> {

  private StickerOptions stickerOptions;
  public static final Creator<StickerOptions$$Parcelable> CREATOR = new Creator<StickerOptions$$Parcelable>() {
    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public StickerOptions$$Parcelable createFromParcel(Parcel parcel) {
      return new StickerOptions$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public StickerOptions$$Parcelable[] newArray(int size) {
      return new StickerOptions$$Parcelable[size];
    }
  };

  public StickerOptions$$Parcelable(StickerOptions stickerOptions$$0) {
    stickerOptions = stickerOptions$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(stickerOptions, parcel, flags, new IdentityCollection());
  }

  public static void write(StickerOptions stickerOptions, Parcel parcel, int flags,
      IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(stickerOptions);
    // If this object was already written under this collection, only its id goes out.
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    parcel.writeInt(identityCollection.put(stickerOptions));
    {
      // Booleans travel as ints: 1 for true and 0 for false.
      parcel.writeInt(stickerOptions.enableDoubleClickSelected ? 1 : 0);
    }
    {
      parcel.writeInt(stickerOptions.enableStickerPreviewClosedOnlyButton ? 1 : 0);
    }
    {
      parcel.writeInt(stickerOptions.enableSwipeStickerPack ? 1 : 0);
    }
    {
      // The nested objects follow the booleans, and read expects exactly this order; changing one
      // side without the other misreads every later field.
      StickerListOptions$$Parcelable.write(stickerOptions.stickerListOptions, parcel, flags, identityCollection);
    }
    {
      StickerPackListOptions$$Parcelable.write(stickerOptions.stickerPackListOptions, parcel, flags, identityCollection);
    }
  }

  @SuppressWarnings({
      "unchecked"
  })
  public static StickerOptions read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // A known id returns the earlier instance; an id that is still only reserved means this object
    // is being built and cannot be returned, so reading fails.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StickerOptions) identityCollection.get(identity);
    }
    // The slot stays reserved while the nested reads run, because the constructor needs all five
    // values before an instance exists.
    int reservation = identityCollection.reserve();
    StickerOptions stickerOptions;
    boolean enableDoubleClickSelected$$0;
    boolean enableStickerPreviewClosedOnlyButton$$0;
    boolean enableSwipeStickerPack$$0;
    StickerListOptions stickerListOptions$$0;
    StickerPackListOptions stickerPackListOptions$$0;
    // Only the int 1 reads as true; any other value reads as false.
    enableDoubleClickSelected$$0 = parcel.readInt() == 1;
    enableStickerPreviewClosedOnlyButton$$0 = parcel.readInt() == 1;
    enableSwipeStickerPack$$0 = parcel.readInt() == 1;
    stickerListOptions$$0 = StickerListOptions$$Parcelable.read(parcel, identityCollection);
    stickerPackListOptions$$0 = StickerPackListOptions$$Parcelable.read(parcel, identityCollection);
    stickerOptions = new StickerOptions(
    		enableDoubleClickSelected$$0,     		enableStickerPreviewClosedOnlyButton$$0,     		enableSwipeStickerPack$$0,     		stickerListOptions$$0,     		stickerPackListOptions$$0    		);
    // Once built, the object is stored under both the reservation and the parcel id, so later
    // references resolve to it.
    identityCollection.put(reservation, stickerOptions);
    identityCollection.put(identity, stickerOptions);
    return stickerOptions;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings({
      "unchecked"
  })
  @Override
  public StickerOptions getParcel() {
    return stickerOptions;
  }

}
