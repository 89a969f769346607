/* Stand-in for the Badges library (com.github.arturogutierrez), which no registry serves:
 * the app icon's badge count is kept here instead of on a launcher. */
package com.github.arturogutierrez;

import android.content.Context;

public class Badges {

    private static int count;

    /**
     * Never throws here, unlike the library, which throws on launchers that show no badge.
     */
    public static void setBadge(Context context, int badgeCount) throws BadgesNotSupportedException {
        count = badgeCount;
    }
}
