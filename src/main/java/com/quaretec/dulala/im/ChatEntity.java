/*
 * Plain holder filled through setters; ChatMsgListAdapter reads the sender name and the content to
 * build each row's text.
 */
package com.quaretec.dulala.im;

/**
 * One live-room chat message.
 */
public class ChatEntity {

    private String senderName;
    private String content;
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }
}
