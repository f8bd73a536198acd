/*
 * Holds the full record of one order for a detail view: everything OrderBean carries except
 * childOrderId and status, plus realName and telephone, product, category and spec names, creation
 * and send times, and the ship number. Unlike OrderBean it is not Serializable, so it cannot
 * travel through Java serialization as it stands. All values are strings stored and returned as
 * given.
 */
package com.garrovia.demo.zhongzelogistics.bean;

/**
 * Only the implicit no-argument constructor exists, so an instance starts with every field null
 * until its setters run.
 */
public class OrderDetailBean {

    private String orderNo;
    private String realName;
    /**
     * Two phone fields sit side by side: telephone beside realName, and userPhone beside userName
     * and userAddress; they are independent and never copied into each other.
     */
    private String telephone;
    private String specName;
    private String shipOrderId;
    /**
     * Times such as createTime, sendTime and arrivedTime are plain strings, so any ordering or
     * formatting has to parse them outside this class.
     */
    private String createTime;
    private String userPhone;
    private String freight;
    private String sendTime;
    private String shipNo;
    private String arrivedTime;
    /**
     * realWeight and transportWeigt match the field names in OrderBean, so values can be moved
     * between the two beans field by field.
     */
    private String realWeight;
    private String userName;
    private String loadingAddress;
    private String productName;
    private String catName;
    private String userAddress;
    private String transportWeigt;
    /**
     * shipOrderNo and shipOrderId are separate fields, as in OrderBean; neither is derived from
     * the other.
     */
    private String shipOrderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getArrivedTime() {
        return arrivedTime;
    }

    public void setArrivedTime(String arrivedTime) {
        this.arrivedTime = arrivedTime;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getRealWeight() {
        return realWeight;
    }

    public void setRealWeight(String realWeight) {
        this.realWeight = realWeight;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoadingAddress() {
        return loadingAddress;
    }

    public void setLoadingAddress(String loadingAddress) {
        this.loadingAddress = loadingAddress;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getTransportWeigt() {
        return transportWeigt;
    }

    public void setTransportWeigt(String transportWeigt) {
        this.transportWeigt = transportWeigt;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShipNo() {
        return shipNo;
    }

    public void setShipNo(String shipNo) {
        this.shipNo = shipNo;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getShipOrderNo() {
        return shipOrderNo;
    }

    public void setShipOrderNo(String shipOrderNo) {
        this.shipOrderNo = shipOrderNo;
    }

    public String getShipOrderId() {
        return shipOrderId;
    }

    public void setShipOrderId(String shipOrderId) {
        this.shipOrderId = shipOrderId;
    }
}
