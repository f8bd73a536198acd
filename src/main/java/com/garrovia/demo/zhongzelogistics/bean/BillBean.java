package com.garrovia.demo.zhongzelogistics.bean;

/**
 * One row of a wallet's bills: what it was, the signed amount and when.
 */
public class BillBean {

    private String content;
    private String money;
    private String createTime;

    public String getContent() {
        return content;
    }

    public String getMoney() {
        return money;
    }

    public String getCreateTime() {
        return createTime;
    }
}
