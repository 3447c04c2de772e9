/*
 * Parcelable creator that rebuilds Abstract.PlayerProperties by passing the Parcel to its
 * constructor, and allocates PlayerProperties arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.tapjoy.mraid.controller.Abstract;

public final class PlayerPropertiesCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new Abstract.PlayerProperties(parcel);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new Abstract.PlayerProperties[size];
    }
}
