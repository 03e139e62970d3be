/*
 * Wraps a StickerListOptions as an Android Parcelable and converts it to and from a Parcel.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read. Other wrappers call those same methods with their own shared collection, so nested
 * options keep their identity. The fields go out as background resource, height in dp, then
 * decoration, and read must take them in that same order.
 */
package sticker.naver.com.nsticker.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import sticker.naver.com.nsticker.ui.StickerListGridItemDecoration;

@SuppressWarnings("unused")
public class StickerListOptions$$Parcelable
        implements Parcelable, ParcelWrapper<StickerListOptions> {

  private StickerListOptions stickerListOptions;
  public static final Creator<StickerListOptions$$Parcelable> CREATOR = new Creator<StickerListOptions$$Parcelable>() {
    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public StickerListOptions$$Parcelable createFromParcel(Parcel parcel) {
      return new StickerListOptions$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public StickerListOptions$$Parcelable[] newArray(int size) {
      return new StickerListOptions$$Parcelable[size];
    }
  };

  public StickerListOptions$$Parcelable(StickerListOptions stickerListOptions$$0) {
    stickerListOptions = stickerListOptions$$0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(stickerListOptions, parcel, flags, new IdentityCollection());
  }

  public static void write(StickerListOptions stickerListOptions, Parcel parcel, int flags,
      IdentityCollection identityCollection) {
    // A result of -1 means this instance has not been written under this collection yet; otherwise
    // only its id is written, so an instance referenced twice is stored once.
    int identity = identityCollection.getKey(stickerListOptions);
    if (identity != -1) {
      parcel.writeInt(identity);
      return;
    }
    // The id goes first so that read can check it before any field.
    parcel.writeInt(identityCollection.put(stickerListOptions));
    {
      parcel.writeInt(stickerListOptions.backgroundRes);
    }
    {
      parcel.writeInt(stickerListOptions.heightDp);
    }
    {
      parcel.writeParcelable(stickerListOptions.stickerListGridItemDecoration, flags);
    }
  }

  @SuppressWarnings({
      "unchecked"
  })
  public static StickerListOptions read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel.readInt();
    // An id already seen returns the earlier instance; if its slot is still only reserved, that
    // object is still being built, so the loop is reported.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (StickerListOptions) identityCollection.get(identity);
    }
    // The slot is reserved before the fields are read and filled only after the constructor runs,
    // because the object cannot exist until its final fields are known.
    int reservation = identityCollection.reserve();
    StickerListOptions stickerListOptions;
    int backgroundRes$$0;
    int heightDp$$0;
    StickerListGridItemDecoration stickerListGridItemDecoration$$0;
    backgroundRes$$0 = parcel.readInt();
    heightDp$$0 = parcel.readInt();
    stickerListGridItemDecoration$$0 = (StickerListGridItemDecoration) parcel.readParcelable(StickerListOptions$$Parcelable.class.getClassLoader());
    // Reading goes through the constructor, so a height of 0 or less becomes the default and a
    // null decoration becomes a new one.
    stickerListOptions = new StickerListOptions(
    		backgroundRes$$0,     		heightDp$$0,     		stickerListGridItemDecoration$$0    		);
    identityCollection.put(reservation, stickerListOptions);
    identityCollection.put(identity, stickerListOptions);
    return stickerListOptions;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @SuppressWarnings({
      "unchecked"
  })
  @Override
  public StickerListOptions getParcel() {
    return stickerListOptions;
  }

}
