/*
 * Greeting payload tagged SAYHELLOFURTIVELY holding only a ticket, set through setUc_ticket, and
 * the app version name read from Globals when the instance is created.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

import com.calbedor.framework.core.Globals;

public class SayHelloMessage extends BaseMessage {

    @Override
    public String getObjectName() {
        return ObjectName.SAYHELLOFURTIVELY;
    }

    public void setUc_ticket(String uc_ticket) {
        this.uc_ticket = uc_ticket;
    }
    private String uc_ticket;
    private String versionName = Globals.getVersionName();
}
