/*
 * Sender details kept as three String fields with getters and setters. The class implements
 * Serializable, which needs every field to be serializable too, and Strings are.
 */
package com.calbedor.plugin.dealerconsult.chatroom;

import java.io.Serializable;

/**
 * Sender shown with a message: id "-1" is the system, the name "管理员" the manager.
 */
public class MessageUser implements Serializable {
    private String id;
    private String name;
    private String portrait;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }
}
