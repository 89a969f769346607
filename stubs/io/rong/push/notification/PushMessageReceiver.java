/* Stand-in for the Rong IM SDK (io.rong), a chat and push service that no registry serves:
 * told when a chat notice arrives and when it is tapped; returning true means the app handled it. */
package io.rong.push.notification;

import android.content.Context;

/**
 * A plain abstract class here; Rong's receiver is an Android BroadcastReceiver.
 */
public abstract class PushMessageReceiver {

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
