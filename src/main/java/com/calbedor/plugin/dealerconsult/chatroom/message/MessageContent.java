/*
 * Base type for chat message payloads: each concrete subclass reports its wire type tag through
 * getObjectName, usually one of the constants gathered in the nested ObjectName holder.
 * getMessageContent turns the instance itself into JSON with JsonUtils.object2Json. The optional
 * sender is shared by every subclass through getUser and setUser. Implementing Serializable lets
 * any subclass instance be passed where a java.io.Serializable is required.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.framework.tools.JsonUtils;
import com.calbedor.plugin.dealerconsult.chatroom.MessageUser;

import java.io.Serializable;

public abstract class MessageContent implements Serializable {

    /**
     * Holder of type tags only. It is an inner class, but its static final String fields are
     * compile-time constants, so subclasses read them as ObjectName.X without an instance. Each
     * tag here is distinct, because getObjectName is how a payload identifies its kind. All of
     * them use the AHLS: prefix except TXT, which uses RC:.
     */
    public class ObjectName {

        public static final String OPTION = "AHLS:OptionMsg";

        public static final String UNKNOWN = "AHLS:unknown";

        public static final String VOICE = "AHLS:VoiceMsg";

        public static final String IMAGE = "AHLS:ImageMsg";

        public static final String TXT = "RC:TxtMsg";

        public static final String CARCARD = "AHLS:CarCardMsg";

        public static final String HTML = "AHLS:HtmlMsg";

        public static final String PHONEINFO = "AHLS:PhoneInfoMsg";

        public static final String WEIXININFO = "AHLS:WeixinInfoMsg";

        public static final String DEALERLOCATION = "AHLS:DealerLocationMsg";

        public static final String COMMONIMROBOTREPLYMSG = "AHLS:CommonIMRobotReplyMsg";

        public static final String INPUTPHONE = "AHLS:InputPhoneMsg";

        public static final String INPUTWEIXIN = "AHLS:InputWeixinMsg";

        public static final String APPOINTMENTDRIVE = "AHLS:AppointmentDriveMsg";

        public static final String APPOINTMENTDRIVEINPUT = "AHLS:AppointmentDriveInputMsg";

        public static final String SELECTSTOCK = "AHLS:SelectStockMsg";

        public static final String SELECTPRICE = "AHLS:SelectPriceMsg";

        public static final String APPOINTMENTDRIVERESULT = "AHLS:AppointmentDriveResultMsg";

        public static final String APPOINTMENTDRIVESUBMIT = "AHLS:AppointmentDriveSubmitMsg";

        public static final String SELECTSTOCKRESULT = "AHLS:SelectStockResultMsg";

        public static final String SELECTPRICERESULT = "AHLS:SelectPriceMResultsg";

        public static final String REFUSESUBMIT = "AHLS:RefuseSubmitMsg";

        public static final String DEALERCARCARD = "AHLS:DealerCarCardMsg";

        public static final String SENDCARCARD = "AHLS:SendCarCardMsg";

        public static final String ASKQUESTIONOFIMMSG = "AHLS:AskQuestionMsg";

        public static final String COUNTDOWNFORQUICKANSWER = "AHLS:CountdownMsg";

        public static final String CONTACTEDDEALERS = "AHLS:ContactedDealersMsg";

        public static final String DISTRIBUTIVEDEALERS = "AHLS:DistributiveDealersMsg";

        public static final String CONSULTCONCRETEDEALERSMSG = "AHLS:ConsultConcreteDealersMsg";

        public static final String RECOMMENTQUESTION = "AHLS:RecommendQuestion";

        public static final String CONSULTQUESTION = "AHLS:ConsultQuestionMsg";

        public static final String SAYHELLOFURTIVELY = "AHLS:SayHelloFurtively";

        public static final String PRICECUTREQUESTMSG = "AHLS:PriceCutRequestMsg";

        public static final String PRICECUTRESULTMSG = "AHLS:PriceCutResultMsg";

        public static final String CONSULTOTHERPRICEMSG = "AHLS:otherPriceMsg";

        public static final String SUBMITINFOTOIMMESG = "AHLS:submitInfoMsg";

        public static final String ASKFORINFOMSG = "AHLS:askForInfoMsg";

        public static final String REPLYPRICEMSG = "AHLS:replyPriceMsg";

        public static final String RECOMMENTQUESTION2 = "AHLS:RecommendQuestion2";

    }

    /**
     * Sender attached to this payload; null until setUser is called.
     */
    private MessageUser user;

    public MessageUser getUser() {
        return this.user;
    }

    public void setUser(MessageUser user) {
        this.user = user;
    }

    /**
     * Implementations return the type tag for their payload, such as ObjectName.OPTION.
     */
    public abstract String getObjectName();

    /**
     * Final, so every subclass serializes the same way. The JSON is built from this object on each
     * call, so it reflects the field values at call time, not at construction.
     */
    public final String getMessageContent(){
            return JsonUtils.object2Json(this);
    }
}
