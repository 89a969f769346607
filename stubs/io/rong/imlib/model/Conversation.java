/* Stand-in for the Rong IM SDK (io.rong), a chat service that no registry serves:
 * the kinds of conversation. */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE,
        CHATROOM
    }
}
