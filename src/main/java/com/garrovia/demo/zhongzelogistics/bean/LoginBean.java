/*
 * Ten string fields exposed only through getters, with no setters or constructor, so they can be
 * filled only by reflection-based parsing such as Gson, which the app uses elsewhere. With that
 * kind of parsing, each field name must match its JSON key, so renaming a field changes which
 * value fills it.
 */
package com.garrovia.demo.zhongzelogistics.bean;

/**
 * The signed-in user as the server returns it at log-in, registration and profile loads.
 */
public class LoginBean {

    private String transportId;
    private String telephone;
    private String headImage;
    private String userName;
    private String token;
    private String identityStatus;
    /**
     * The balance stays a string here and is never converted to a number.
     */
    private String balance;
    private String parentId;
    private String userType;
    private String accountStatus;

    public String getTransportId() {
        return transportId;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getIdentityStatus() {
        return identityStatus;
    }

    public String getBalance() {
        return balance;
    }

    public String getParentId() {
        return parentId;
    }

    public String getUserType() {
        return userType;
    }

    public String getAccountStatus() {
        return accountStatus;
    }
}
