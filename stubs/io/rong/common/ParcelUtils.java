/* Stand-in for the Rong IM SDK (io.rong), a chat service that no registry serves:
 * writes and reads a message's text fields in a Parcel. */
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
