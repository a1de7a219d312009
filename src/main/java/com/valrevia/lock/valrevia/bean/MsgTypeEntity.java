package com.valrevia.lock.valrevia.bean;

/** One of the user's messages (queryMessageList): 0 device, 1 system, 2 activity, 3 share. */
public class MsgTypeEntity {
    private int type;
    private String messageContent;

    public int getType() {
        return type;
    }

    public String getMessageContent() {
        return messageContent;
    }
}
