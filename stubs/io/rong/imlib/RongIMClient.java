/* Stand-in for the Rong IM SDK (io.rong), a chat service that no registry serves:
 * read receipts are kept here (read by tests) instead of being sent. */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Map<String, Long> readReceipts = new HashMap<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        readReceipts.put(type + ":" + targetId, timestamp);
    }

    /**
     * 该会话最后一次发出的已读回执时间，没有发过时为 null
     */
    public Long getReadReceiptTime(Conversation.ConversationType type, String targetId) {
        return readReceipts.get(type + ":" + targetId);
    }
}
