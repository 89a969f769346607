/*
 * Sets the launcher icon badge count from a string value. It ignores a null activity or an empty
 * value and prints launchers that lack badge support.
 */
package com.taldevio.function.receiver;

import android.app.Activity;
import android.text.TextUtils;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;
import com.taldevio.function.command.base.Receiver;

public class BadgeReceiver extends Receiver {
    public void updateBadgeValue(Activity activity, String badgeValue) {
        if (activity == null || badgeValue == null || TextUtils.isEmpty(badgeValue)) {
            return;
        }

        try {
            // Non-numeric text makes parseInt throw NumberFormatException, which reaches the
            // caller because only BadgesNotSupportedException is caught.
            Badges.setBadge(activity, Integer.parseInt(badgeValue));
        } catch (BadgesNotSupportedException e) {
            e.printStackTrace();
        }
    }
}
