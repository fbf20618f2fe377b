/*
 * Stock reply content. content has a getter but no setter here, so in this class it only starts as
 * "" and is read.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 经销商回复的库存查询结果
 */
public class SelectStockResultMessage extends BaseMessage {
    private String content = "";

    @Override
    public String getObjectName() {
        return ObjectName.SELECTSTOCKRESULT;
    }

    public String getContent() {
        return content;
    }
}
