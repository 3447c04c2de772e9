/*
 * Lets Android rebuild ParcelableHttpCookie objects from a Parcel. createFromParcel hands the
 * parcel to the cookie's constructor, and newArray makes an array of the given size with every
 * entry null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.fyber.utils.cookies.ParcelableHttpCookie;

public final class ParcelableHttpCookieCreator implements Parcelable.Creator<ParcelableHttpCookie> {
    @Override
    public final ParcelableHttpCookie createFromParcel(Parcel parcel) {
        return new ParcelableHttpCookie(parcel);
    }

    @Override
    public final ParcelableHttpCookie[] newArray(int size) {
        return new ParcelableHttpCookie[size];
    }
}
