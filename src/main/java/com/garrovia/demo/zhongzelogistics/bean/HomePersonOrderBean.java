/*
 * Carries two home page figures, an order count and a money total, both kept as strings with no
 * parsing or checks.
 */
package com.garrovia.demo.zhongzelogistics.bean;

public class HomePersonOrderBean {

    private String orderCount;
    private String tatalMoney;

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getTatalMoney() {
        return tatalMoney;
    }

    public void setTatalMoney(String tatalMoney) {
        this.tatalMoney = tatalMoney;
    }
}
