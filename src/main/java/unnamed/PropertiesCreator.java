/*
 * Parcelable creator that rebuilds Abstract.Properties by passing the Parcel to its constructor,
 * and allocates Properties arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tapjoy.mraid.controller.Abstract;

public final class PropertiesCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Abstract.Properties(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Abstract.Properties[size];
    }
}
