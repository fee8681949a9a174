package com.fendara.sdk.listener;

/**
 * Implementers must supply all three methods; there is no success callback, only failure, cancel
 * and finish.
 */
public interface OnPayResultListener {

    /**
     * <p>
     * 支付失败时调用onPayFaile()方法
     * </p>
     * 
     * @param errMok
     */
    public void onPayFaile(String errMok);

    /**
     * <p>
     * 支付取消时调用onPayCancel()方法
     * </p>
     * 
     */
    public void onPayCancel();

    /**
     * <p>
     * 支付结束时调用onFinish()方法
     * </p>
     * 
     */
    public void onFinish();
}
