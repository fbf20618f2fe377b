/*
 * Offers the user quotes from other dealers. It holds text exposed as greetings, a button label, a
 * jump scheme and a history flag, and extends MessageContent directly.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 询问其他经销报价
 */
public class ConsultOtherPriceMessage extends MessageContent implements IMessageContentMethods, IIsHistoryMessage, ISchemeTransition {

    @Override
    public String getObjectName() {
        return "AHLS:otherPriceMsg";
    }

    private String text;

    private int priceType;
    private int questionType;
    private String btnText;

    @Override
    public String getGreetings() {
        return text;
    }

    @Override
    public void setGreetings(String greetings) {
        text = greetings;
    }

    public int getQuestionType() {
        // A positive questionType always wins; otherwise the value comes from priceType. For
        // example, questionType 0 with priceType 1 gives 3, and any other priceType gives 2.
        if (questionType > 0)
            return questionType;
        else
            return priceType == 1 ? 3 : 2;
    }

    public String getBtnText() {
        return btnText;
    }


    @Override
    public String getScheme() {
        return scheme;
    }


    private String scheme;


    @Override
    public void setIsHistorical(boolean isHistorical) {
        this.isHistorical = isHistorical;
    }

    private boolean isHistorical;

    @Override
    public boolean isHistorical() {
        return isHistorical;
    }

}
