/*
 * Holds one person's record: name, head image, phone, ship number and order totals, plus the
 * identifiers that link the entry to a transport user, a parent account and a ship.
 */
package com.garrovia.demo.zhongzelogistics.bean;

public class NumbearMangerBean {

    private String realName;
    private String headImag;
    private String transportId;
    private String shipNo;
    /**
     * Money and count stay as strings exactly as set; nothing here sums or formats them.
     */
    private String orderMoneyCount;
    private String orderCount;
    private String telephone;
    /**
     * Three separate ids are kept, so code matching entries must pick the right one rather than
     * assume they are equal.
     */
    private String parentId;
    private String shipId;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadImag() {
        return headImag;
    }

    public void setHeadImag(String headImag) {
        this.headImag = headImag;
    }

    public String getTransportId() {
        return transportId;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public String getShipNo() {
        return shipNo;
    }

    public void setShipNo(String shipNo) {
        this.shipNo = shipNo;
    }

    public String getOrderMoneyCount() {
        return orderMoneyCount;
    }

    public void setOrderMoneyCount(String orderMoneyCount) {
        this.orderMoneyCount = orderMoneyCount;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getShipId() {
        return shipId;
    }

    public void setShipId(String shipId) {
        this.shipId = shipId;
    }
}
