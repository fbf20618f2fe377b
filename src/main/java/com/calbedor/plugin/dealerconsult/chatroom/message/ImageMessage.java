/*
 * Image chat message holding content text, a thumbnail URI, an image URI, a local URI, a full-size
 * flag and extra text. Each starts empty or false and is reached through plain getters and
 * setters.
 */
package com.calbedor.plugin.dealerconsult.chatroom.message;

/**
 * description 图片消息
 */
public class ImageMessage extends BaseMessage {

    private String content = "";
    private String thumbnailUri = "";
    private String imageUri = "";
    private String localUri = "";
    private boolean isFull = false;
    private String extra = "";

    @Override
    public String getObjectName() {
        // Type name for image messages.
        return "AHLS:ImageMsg";
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    /**
     * Named isIsFull, so bean-style property lookup sees this property as isFull.
     */
    public boolean isIsFull() {
        return isFull;
    }

    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public String getLocalUri() {
        return localUri;
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
