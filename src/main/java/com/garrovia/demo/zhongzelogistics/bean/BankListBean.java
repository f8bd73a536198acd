package com.garrovia.demo.zhongzelogistics.bean;

/**
 * One bank that a card can be added for.
 */
public class BankListBean {

    private String bankName;
    private String bankId;

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }
}
