/*
 * Holds one order as listed for the transport side: order and ship-order numbers and ids, the
 * customer's name, phone and address, the loading address, freight, weights, arrival time and a
 * status string. It can be passed through Java serialization, and every value is a string that the
 * class stores without parsing or checking.
 */
package com.garrovia.demo.zhongzelogistics.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or renaming fields makes earlier serialized copies unreadable.
 */
public class OrderBean implements Serializable {

    private String shipOrderId;
    private String orderNo;
    private String userPhone;
    private String freight;
    private String shipOrderNo;
    private String arrivedTime;
    /**
     * Two weights are held apart, transportWeigt and realWeight, which the detail bean also
     * carries under the same names.
     */
    private String realWeight;
    private String userName;
    private String loadingAddress;
    private String userAddress;
    private String transportWeigt;
    private String childOrderId;
    /**
     * Status is an opaque string; no values are defined or checked here, so callers comparing it
     * must agree on the exact text.
     */
    private String status;

    public String getShipOrderId() {
        return shipOrderId;
    }

    public void setShipOrderId(String shipOrderId) {
        this.shipOrderId = shipOrderId;
    }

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

    public String getChildOrderId() {
        return childOrderId;
    }

    public void setChildOrderId(String childOrderId) {
        this.childOrderId = childOrderId;
    }

    public String getShipOrderNo() {
        return shipOrderNo;
    }

    public void setShipOrderNo(String shipOrderNo) {
        this.shipOrderNo = shipOrderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
