package com.quaretec.dulala.im;

/**
 * One live-room chat message.
 */
public class ChatEntity {

    private String senderName;
    private String context;
    private int type;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }
}
