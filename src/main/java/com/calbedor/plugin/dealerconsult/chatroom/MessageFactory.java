/*
 * Keeps a static registry from message type names to MessageContent subclasses, turns incoming
 * content JSON into the registered class, and builds outgoing text messages. A type must pass
 * through registerMessageType before contentJsonToMessageContent can return it; any other name is
 * parsed as UnknownMessage. createTextMessage and createSystemMessage each pair a TextMessage with
 * a MessageUser and a JSON extra string from createMessageExtra.
 */
package com.calbedor.plugin.dealerconsult.chatroom;

import android.text.TextUtils;

import com.calbedor.framework.tools.JsonUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.dealerconsult.chatroom.message.MessageContent;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.UnknownMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息工厂类，负责将消息内容的Json字符串对象化为具体的某一类型的消息。<br/>
 *
 */
public class MessageFactory {

    /**
     * Shared by every caller for the life of the process; keys are getObjectName values, and the
     * first class registered under a key keeps it.
     */
    private static Map<String, Class<? extends MessageContent>> mMessageClassMap = new HashMap<>();

    /**
     * 注册消息类型
     *
     * @param messageClass
     *         消息类型类
     * @throws IllegalAccessException
     *         无法访问消息类型类的构造方法时
     * @throws InstantiationException
     *         无法实例化消息类型类时
     */
    public static void registerMessageType(Class<? extends MessageContent> messageClass)
            throws IllegalAccessException, InstantiationException {
        if (messageClass == null) {
            throw new IllegalArgumentException("messageClass 为空！");
        }
        // The class is instantiated only to read its type name, so each registered class needs an
        // accessible no-argument constructor, or the reflective exceptions reach the caller.
        String objectName = messageClass.newInstance().getObjectName();

        if (TextUtils.isEmpty(objectName)) {
            throw new IllegalArgumentException(messageClass.getName() + " method getObjectName() 不能返回空或空字符串！");
        }

        // A duplicate name is ignored instead of replacing the earlier class, so registering the
        // same class again leaves the map unchanged.
        if (!mMessageClassMap.containsKey(objectName)) {
            mMessageClassMap.put(objectName, messageClass);
        }
    }

    /**
     * 对象化消息
     *
     * @param objectName  消息类型名称
     * @param contentJson 消息内容的json字符串
     * @return 具体消息类的实体
     */
    public static MessageContent contentJsonToMessageContent(String objectName, String contentJson) {
        // Both arguments must be non-empty; null or empty input throws instead of giving a
        // placeholder.
        if (TextUtils.isEmpty(objectName) || TextUtils.isEmpty(contentJson)) {
            throw new IllegalArgumentException("objectName or contentJson is null.");
        }
        MessageContent messageContent;
        // Names missing from the registry are parsed as UnknownMessage instead of failing.
        if (mMessageClassMap.containsKey(objectName)) {
            Class<? extends MessageContent> chatMessageClass = mMessageClassMap.get(objectName);

            messageContent = JsonUtils.json2Object(contentJson, chatMessageClass);
        } else {
            messageContent = JsonUtils.json2Object(contentJson, UnknownMessage.class);
        }
        return messageContent;
    }

    /**
     * 创建消息的附带信息
     *
     * @param isManagerOrRobot 是否以管理员身份发送
     * @param status           消息状态
     * @param userId           用户id
     * @param isPortrait       是否竖屏
     * @return 消息附带信息字符串
     */
    private static String createMessageExtra(boolean isManagerOrRobot, String status, String userId,
                                             boolean isPortrait) {
        MessageExtra messageExtra = new MessageExtra();
        // The flag holds the administrator label for manager or robot senders, otherwise the given
        // user id; orientation below is 1 for portrait, 2 otherwise.
        messageExtra.setFlag(isManagerOrRobot ? "管理员" : userId);
        messageExtra.setStatus(status);
        messageExtra.setIdentifier("android");
        messageExtra.setOrientation(isPortrait ? 1 : 2);
        return JsonUtils.object2Json(messageExtra);
    }

    /**
     * 创建消息用户信息
     *
     * @param isManagerOrRobot 是否以管理员身份发送
     * @return 消息用户信息实体
     */
    public static MessageUser createMessageUser(boolean isManagerOrRobot) {
        MessageUser messageUser = new MessageUser();
        // With nobody logged in, the returned MessageUser keeps every field unset.
        User user = UserHelper.getUser();
        if (null != user) {
            // The id stays the real user id even when the name becomes the administrator label,
            // the name MessageUtil.isManager checks.
            messageUser.setId(String.valueOf(user.getUserId()));
            messageUser.setName(isManagerOrRobot ? "管理员" : user.getUserName());
            messageUser.setPortrait(user.getUserPicUrl());
        }
        return messageUser;
    }

    /**
     * 创建系统消息用户信息
     *
     * @return 消息用户信息实体
     */
    private static MessageUser createSystemMessageUser() {
        MessageUser messageUser = new MessageUser();
        // The id "-1" is what MessageUtil.isSystem recognizes as a system sender.
        messageUser.setId("-1");
        messageUser.setName("示例平台");
        messageUser.setPortrait("");
        return messageUser;
    }

    /**
     * 创建系统文本消息
     *
     * @param isManagerOrRobot 是否以管理员身份发送
     * @param content          消息内容
     * @param status           消息状态
     * @param isPortrait       是否竖屏
     * @return 文本消息
     */
    public static TextMessage createSystemMessage(boolean isManagerOrRobot, String content, String status, boolean isPortrait) {
        TextMessage textMessage = new TextMessage();
        textMessage.setContent(content);
        textMessage.setUser(createSystemMessageUser());
        // The user id passed here is always "-1", so the flag becomes "-1" unless isManagerOrRobot
        // selects the administrator label.
        textMessage.setExtra(createMessageExtra(isManagerOrRobot, status, textMessage.getUser().getId(), isPortrait));
        return textMessage;
    }

    /**
     * 创建文本消息
     *
     * @param isManagerOrRobot 是否以管理员身份发送
     * @param content          消息内容
     * @param status           消息状态
     * @param isPortrait       是否竖屏
     * @return 文本消息
     */
    public static TextMessage createTextMessage(boolean isManagerOrRobot, String content, String status, boolean isPortrait) {
        TextMessage textMessage = new TextMessage();
        textMessage.setContent(content);
        textMessage.setUser(createMessageUser(isManagerOrRobot));
        // The user is set before getUser() is read, so the flag takes the logged-in user's id.
        textMessage.setExtra(createMessageExtra(isManagerOrRobot, status, textMessage.getUser().getId(), isPortrait));
        return textMessage;
    }

}
