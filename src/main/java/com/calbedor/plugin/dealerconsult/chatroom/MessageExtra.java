/*
 * Plain bean whose four fields are only written, one setter each, and never read back here. The
 * values leave the object only through its JSON form, which goes into TextMessage's extra.
 */
package com.calbedor.plugin.dealerconsult.chatroom;

/**
 * Extra info sent as JSON in a text message's extra: who sent it, its status, the platform and the
 * screen orientation (1 portrait, 2 otherwise).
 */
public class MessageExtra {
    private String flag;
    private String status;
    private String identifier;
    /**
     * An int, so it stays 0 until setOrientation is called.
     */
    private int orientation;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
