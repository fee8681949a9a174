package com.fendara.sdk.bean;

/**
 * Status codes reported back by the SDK.
 */
public class PlatformBean {

	/**初始化 0成功 1失败*/
	public static final int INIT_STATUS_SUCC = 0;
	/**
	 * The values overlap across groups, with 0 meaning success in each, so a status only has
	 * meaning together with the operation that reported it.
	 */
	public static final int INIT_STATUS_ERROR = 1;
	/**登录 0成功 1失败 2取消*/
	public static final int LOGIN_STATUS_SUCC = 0;
	public static final int LOGIN_STATUS_ERROR = 1;
	public static final int LOGIN_STATUS_BACK = 2;
	
	/**登出 0成功 1失败*/
	public static final int LOGINOUT_STATUS_SUCC = 0;
	public static final int LOGINOUT_STATUS_ERROR = 1;
	
	/**支付 0成功 1失败 2关闭*/
	public static final int PAYMENT_STATUS_SUCC = 0;
	public static final int PAYMENT_STATUS_ERROR = 1;
	public static final int PAYMENT_STATUS_CLOSE = 2;
	
}
