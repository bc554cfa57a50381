/*
 * Request body that pairs a message type with a subscription state held as an int.
 */
package com.dalbevio.golte.starlife.util.entry.post;

/**
 * 消息订阅: message type and 1 subscribed / 0 not.
 */
public class PostMsgSubBean {

    private String msgType;
    private int subscribe;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Returns the int as stored despite the is- prefix; it is not a boolean.
     */
    public int isSubscribe() {
        return subscribe;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }
}
