/*
 * Plain data holder for a payment result: server message, receipt, billing id and name, redirect
 * address, transaction id and trade type, each read and written through a getter and setter with
 * no checks or conversion.
 */
package com.cmcm.game.center.bean;

public class MyCardsVip {

    private String msg;//服务器提示信息

    private String receipt;//收据信息

    private String billingId;//订单id

    private String billingName;

    private String redirect_uri;//跳转地址

    /**
     * Held as a long, the same type DBAction uses when it reads transaction_id from the order
     * table.
     */
    private long transaction_id;//交易id

    private int trade_type;//交易类型

    public String getMsg() { return msg; }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getBillingId() {
        return billingId;
    }

    public void setBillingId(String billingId) {
        this.billingId = billingId;
    }

    public String getBillingName() {
        return billingName;
    }

    public void setBillingName(String billingName) {
        this.billingName = billingName;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }

    public long getTransaction_id() { return transaction_id; }

    public void setTransaction_id(long transaction_id) {
        this.transaction_id = transaction_id;
    }

    public int getTrade_type() { return trade_type; }

    public void setTrade_type(int trade_type) { this.trade_type = trade_type; }
}
