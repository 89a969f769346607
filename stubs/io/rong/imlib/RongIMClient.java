/* Stand-in for the Rong IM SDK (io.rong), a chat service that no registry serves:
 * read receipts are kept here instead of being sent. Chat rooms are kept in memory: a room
 * holds the messages sent to it (by this client, or by another member: deliverChatRoomMessage), and while this
 * client is in a room each message another member sends reaches the receive listener, decoded by the
 * message type registered for its MessageTag, as the SDK does; joining hands over the room's latest messages.
 * Joining and sending need a connection: connect with a user's token (the one the portal handed at login; an
 * empty token is refused) and the connection is kept. Connecting needs the client initialised first with an app
 * key (init; an empty key does not initialise it). */
package io.rong.imlib;

import android.content.Context;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    private static final RongIMClient INSTANCE = new RongIMClient();

    private static final Map<String, Class<? extends MessageContent>> MESSAGE_TYPES = new HashMap<>();
    private static OnReceiveMessageListener sReceiveMessageListener;
    private static String sAppKey;

    private final Map<String, Long> readReceipts = new HashMap<>();
    private final Map<String, List<Message>> chatRooms = new HashMap<>();
    private final Set<String> joinedChatRooms = new HashSet<>();
    private String mConnectedToken;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public enum ErrorCode {
        NOT_IN_CHATROOM, NOT_CONNECTED, TOKEN_INCORRECT, NOT_INITIALIZED
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** 用 App Key 初始化，之后才能连接；空 key 不算初始化 */
    public static void init(Context context, String appKey) {
        sAppKey = appKey == null || appKey.isEmpty() ? null : appKey;
    }

    /** 用用户的 token 连上聊天服务；没初始化或空 token 连不上 */
    public static void connect(String token, ConnectCallback callback) {
        if (sAppKey == null) {
            callback.onError(ErrorCode.NOT_INITIALIZED);
            return;
        }
        if (token == null || token.isEmpty()) {
            callback.onError(ErrorCode.TOKEN_INCORRECT);
            return;
        }
        // Callbacks here run before the call returns; the SDK answers only after reaching its
        // server.
        INSTANCE.mConnectedToken = token;
        callback.onSuccess();
    }

    /** 替身专有：现在连接所用的 token，没连上时为 null */
    public String getConnectedToken() {
        return mConnectedToken;
    }

    public interface OnReceiveMessageListener {
        /** left: 这一批里还没交出的消息数 */
        boolean onReceived(Message message, int left);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    /** 自定义消息类型：按它的 MessageTag 解出收到的消息 */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        MESSAGE_TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        sReceiveMessageListener = listener;
    }

    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        readReceipts.put(type + ":" + targetId, timestamp);
    }

    /** defMessageCount：加入时交出的最近消息数，-1 不要，0 默认 10 条，最多 50 条 */
    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        if (mConnectedToken == null) {
            callback.onError(ErrorCode.NOT_CONNECTED);
            return;
        }
        joinedChatRooms.add(chatRoomId);
        callback.onSuccess();
        List<Message> messages = room(chatRoomId);
        int count = defMessageCount < 0 ? 0 : Math.min(defMessageCount == 0 ? 10 : defMessageCount, 50);
        List<Message> latest = new ArrayList<>(messages.subList(Math.max(0, messages.size() - count), messages.size()));
        for (int i = 0; i < latest.size(); i++) {
            receive(latest.get(i), latest.size() - 1 - i);
        }
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        joinedChatRooms.remove(chatRoomId);
        callback.onSuccess();
    }

    /** 发到聊天室的消息只有已加入时才发得出；自己发的不会再交回给自己 */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        callback.onAttached(message);
        if (mConnectedToken == null) {
            callback.onError(message, ErrorCode.NOT_CONNECTED);
            return;
        }
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                && !joinedChatRooms.contains(message.getTargetId())) {
            callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
            return;
        }
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            room(message.getTargetId()).add(message);
        }
        callback.onSuccess(message);
    }

    /** 替身专有：聊天室里的另一位成员发来一条消息（测试扮演这位成员） */
    public void deliverChatRoomMessage(String chatRoomId, MessageContent content) {
        Message message = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, content);
        room(chatRoomId).add(message);
        if (joinedChatRooms.contains(chatRoomId)) {
            receive(message, 0);
        }
    }

    private List<Message> room(String chatRoomId) {
        return chatRooms.computeIfAbsent(chatRoomId, k -> new ArrayList<>());
    }

    // 像经过网络一样：编码后按登记的类型解出；没登记的类型不交出
    private static void receive(Message message, int left) {
        Class<? extends MessageContent> type = MESSAGE_TYPES.get(message.getContent().getClass().getAnnotation(MessageTag.class).value());
        if (type == null || sReceiveMessageListener == null) {
            return;
        }
        try {
            MessageContent content = type.getConstructor(byte[].class).newInstance((Object) message.getContent().encode());
            sReceiveMessageListener.onReceived(Message.obtain(message.getTargetId(), message.getConversationType(), content), left);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
