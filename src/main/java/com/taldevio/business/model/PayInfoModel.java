/*
 * A mutable bean carrying one order string, which stays null until the setter assigns it.
 */
package com.taldevio.business.model;

/**
 * 网页发起支付宝支付时传入的订单信息
 */
public class PayInfoModel {

    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
