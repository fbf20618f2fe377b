/*
 * Classifies a MessageUser as system, administrator or the logged-in user by matching the markers
 * MessageFactory writes, and turns stored message JSON into a one-line summary text. isSystem
 * tests for the id "-1", isManager for the administrator name, and isSelf compares the id with the
 * current UserHelper user. getLastMessageStr parses the JSON into a MessageModel, picks a branch
 * by its object name, and casts the parsed content to the matching message class to read its
 * content or title.
 */
package com.calbedor.plugin.dealerconsult.chatroom;

import android.text.TextUtils;

import com.calbedor.framework.tools.JsonUtils;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveInputMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.AppointmentDriveResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.CarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.DealerCarCardMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.IGetMessageTitle;
import com.calbedor.plugin.dealerconsult.chatroom.message.InputPhoneMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.OptionMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectPriceMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectStockMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.SelectStockResultMessage;
import com.calbedor.plugin.dealerconsult.chatroom.message.TextMessage;
import com.calbedor.plugin.dealerconsult.chatroom.model.MessageModel;

/**
 * 消息辅助类
 */
public class MessageUtil {

    /**
     * 判断是否为系统消息
     *
     * @param user 消息用户
     * @return 是否为系统用户
     */
    public static boolean isSystem(MessageUser user) {
        // A null user or empty id gives false; otherwise the id must equal "-1" exactly.
        return user != null && !TextUtils.isEmpty(user.getId())
               && user.getId().equals("-1");
    }

    /**
     * 判断是否为管理员消息
     *
     * @param user 消息用户
     * @return 是否为管理员
     */
    public static boolean isManager(MessageUser user) {
        // Matching is by name only, so any user carrying the administrator label counts, whatever
        // its id.
        return user != null && !TextUtils.isEmpty(user.getName())
                && user.getName().equals("管理员");
    }

    /**
     * 判断是否为自己的消息
     *
     * @param user 消息用户
     * @return 是否为当前登录用户
     */
    public static boolean isSelf(MessageUser user) {
        // The logged-in user is read on each call, so the result follows whoever is logged in now;
        // with nobody logged in it is false.
        User loginUser = UserHelper.getUser();
        // The numeric user id is compared in its String.valueOf form, the same form
        // createMessageUser stores.
        return user != null && loginUser != null && !TextUtils.isEmpty(user.getId())
               && user.getId().equals(String.valueOf(loginUser.getUserId()));
    }

    /**
     * 获取消息的摘要文本
     *
     * @param jsonString 消息数据
     * @return 解析后的消息摘要
     */
    public static String getLastMessageStr(String jsonString) {
        // The upgrade prompt is the fallback for empty input, a null parse, any object name with
        // no branch below, and any exception, since the catch falls through to return it.
        String newMessageStr = "当前版本暂不支持查看此消息，请升级示例平台APP后查看";
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return newMessageStr;
            }
            MessageModel messageModel = JsonUtils.json2Object(jsonString, MessageModel.class);
            if (messageModel == null) {
                return newMessageStr;
            }
            // A null object name throws on the first equals call, and the catch turns that into
            // the fallback text.
            String objectName = messageModel.getObjectName();
            if (objectName.equals("RC:TxtMsg")) {
                // Each cast assumes the content matches the object name; a mismatch throws
                // ClassCastException, which also ends in the fallback. A null from a content
                // getter is returned as is.
                TextMessage textMessage = (TextMessage) messageModel.getMessageContent();
                if (textMessage != null) {
                    newMessageStr = textMessage.getContent();
                }
            } else if (objectName.equals("AHLS:ImageMsg")) {
                newMessageStr = "[图片]";
            } else if (objectName.equals("AHLS:VoiceMsg")) {
                newMessageStr = "[语音]";
            } else if (objectName.equals("AHLS:InputPhoneMsg")) {
                // Set before the cast so a missing content object still gives the standard phone
                // prompt; isSecret swaps in the busy apology text.
                newMessageStr = "为了更好的为您服务，您可以将您的联系方式留给我，后续有优惠我将尽快通知您。";
                InputPhoneMessage inputPhoneMessage = (InputPhoneMessage) messageModel.getMessageContent();
                if (inputPhoneMessage != null) {
                    if (inputPhoneMessage.isSecret()) {
                        newMessageStr = "抱歉，目前正忙，暂时无法回复您的消息。为了全面地解答您的问题，诚挚的希望与您电话沟通";
                    }
                }
            } else if (objectName.equals("AHLS:InputWeixinMsg")) {
                newMessageStr = "为了更好的为您提供服务，您是否方便留下您的联系方式。";
            } else if (objectName.equals("AHLS:CarCardMsg")) {
                CarCardMessage carCardMessage = (CarCardMessage) messageModel.getMessageContent();
                if (carCardMessage != null) {
                    // The suffix depends on getCarSpecsId: name "A" with id 12 gives "[A车型卡片]",
                    // with id 0 or below "[A车系卡片]".
                    newMessageStr = "[" + carCardMessage.getName() +
                                    (carCardMessage.getCarSpecsId() > 0 ? "车型卡片]" : "车系卡片]");
                }
            } else if (objectName.equals("AHLS:HtmlMsg")) {
                newMessageStr = "[系统消息]";
            } else if (objectName.equals("AHLS:SelectPriceMsg")) {
                SelectPriceMessage selectPriceMessage = (SelectPriceMessage) messageModel.getMessageContent();
                if (selectPriceMessage != null) {
                    newMessageStr = selectPriceMessage.getContent();
                }
            } else if (objectName.equals("AHLS:SelectStockMsg")) {
                SelectStockMessage selectStockMessage = (SelectStockMessage) messageModel.getMessageContent();
                if (selectStockMessage != null) {
                    newMessageStr = selectStockMessage.getContent();
                }
            } else if (objectName.equals("AHLS:SelectStockResultMsg")){
                SelectStockResultMessage selectStockResultMessage =
                        (SelectStockResultMessage) messageModel.getMessageContent();
                if (selectStockResultMessage != null){
                    newMessageStr = selectStockResultMessage.getContent();
                }
            }else if (objectName.equals("AHLS:AppointmentDriveMsg")) {
                AppointmentDriveMessage appointmentDriveMessage =
                        (AppointmentDriveMessage) messageModel.getMessageContent();
                if (appointmentDriveMessage != null) {
                    newMessageStr = appointmentDriveMessage.getContent();
                }
            } else if (objectName.equals(
                    "AHLS:AppointmentDriveInputMsg")) {
                AppointmentDriveInputMessage appointmentDriveInputMessage =
                        (AppointmentDriveInputMessage) messageModel.getMessageContent();
                if (appointmentDriveInputMessage != null) {
                    // Appointment input, appointment result and option messages are summarized by
                    // their title rather than their content.
                    newMessageStr = appointmentDriveInputMessage.getTitle();
                }
            } else if (objectName.equals(
                    "AHLS:AppointmentDriveResultMsg")) {
                AppointmentDriveResultMessage appointmentDriveResultMessage =
                        (AppointmentDriveResultMessage) messageModel.getMessageContent();
                if (appointmentDriveResultMessage != null) {
                    newMessageStr = appointmentDriveResultMessage.getTitle();
                }
            } else if (objectName.equals("AHLS:OptionMsg")) {
                OptionMessage optionMessage = (OptionMessage) messageModel.getMessageContent();
                if (optionMessage != null) {
                    newMessageStr = optionMessage.getTitle();
                }
            } else if (objectName.equals("AHLS:SelectPriceMResultsg") ||
                       "AHLS:PriceCutRequestMsg".equals(objectName) ||
                       "AHLS:PriceCutResultMsg".equals(objectName)) {
                // 询价结果与砍价类消息均取其标题
                IGetMessageTitle titleMessage =
                        (IGetMessageTitle) messageModel.getMessageContent();
                // Casting to the IGetMessageTitle interface lets one branch serve three different
                // content classes.
                if (titleMessage != null) {
                    newMessageStr = titleMessage.getTitle();
                }
            } else if (objectName.equals("AHLS:DealerCarCardMsg")) {
                DealerCarCardMessage carCardMessage = (DealerCarCardMessage) messageModel.getMessageContent();
                if (carCardMessage != null) {
                    // Same card rule as above but built from the series name, so series "B" with
                    // specs id 0 gives "[B车系卡片]".
                    newMessageStr = "[" + carCardMessage.getSeriesName() +
                            (carCardMessage.getCarSpecsId() > 0 ? "车型卡片]" : "车系卡片]");
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, never rethrown, so parse and cast failures do not reach
            // the caller.
            e.printStackTrace();
        }
        return newMessageStr;
    }


}
