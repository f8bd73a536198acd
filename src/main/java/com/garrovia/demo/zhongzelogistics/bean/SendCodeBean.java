package com.garrovia.demo.zhongzelogistics.bean;

/**
 * The answer to a card's SMS code request; messageId is sent back as codeId.
 */
public class SendCodeBean {

    private String messageId;

    public String getMessageId() {
        return messageId;
    }
}
