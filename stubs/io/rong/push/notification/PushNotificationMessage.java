/* Stand-in for the Rong IM SDK (io.rong), a chat and push service that no registry serves:
 * a pushed chat notice. */
package io.rong.push.notification;

public class PushNotificationMessage {

    private final String pushData;
    private final long receivedTime;
    private String targetUserName;

    public PushNotificationMessage(String pushData, long receivedTime) {
        this.pushData = pushData;
        this.receivedTime = receivedTime;
    }

    public String getPushData() {
        return pushData;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    /**
     * Write-only here: there is no getter, unlike Rong's class, which has getTargetUserName.
     */
    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }
}
