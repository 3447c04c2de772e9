/*
 * Parcelable creator that rebuilds Abstract.Dimensions by passing the Parcel to its constructor,
 * and allocates Dimensions arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tapjoy.mraid.controller.Abstract;

public final class DimensionsCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Abstract.Dimensions(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Abstract.Dimensions[size];
    }
}
