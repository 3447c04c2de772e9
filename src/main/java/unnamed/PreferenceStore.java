/*
 * Reads and writes single stored values against a Context. No method takes a key, so each
 * implementation decides where every value lives. writeString has both an int and a String
 * overload, and the optional variants are separate methods from the plain ones.
 */
package unnamed;

import android.content.Context;

  public interface PreferenceStore {
     String readString(Context context);
     void writeString(Context context, int value);
     void writeLong(Context context, long value);
     void writeString(Context context, String value);
     void writeBoolean(Context context, boolean value);
     String readOptionalString(Context context);
     void writeOptionalString(Context context, String value);
     void writeOptionalBoolean(Context context, boolean value);
     void writeOptionalInt(Context context, int value);
    boolean isEnabled(Context context);

    int readVersion(Context context);
    boolean isSet(Context context);
    long readLong(Context context);
    int readCounter(Context context);

}
