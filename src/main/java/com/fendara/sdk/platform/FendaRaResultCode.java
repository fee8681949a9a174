package com.fendara.sdk.platform;

/**
 * FendaRaSDK API 接口返回码
 * 
 */
public class FendaRaResultCode {
	/**
	 * 登录：
	 * 未成功
	 */
	public static final int ERRORLOGIN = 0;
	/**
	 * 登录：
	 * 成功
	 */
	public static final int SUCCESSLOGIN = 1;
	/**
	 * 支付：
	 * 成功
	 */
	public static final int SUCCESSPAYMENT = 1;
	/**
	 * 支付：
	 * 未成功
	 */
	public static final int ERRORPAYMENT = 0;
	
	/**
	 * 服务器ID异常
	 */
	public static final int SERVERIDERROR = 4;
	
	/**
	 * 角色ID异常
	 */
	public static final int ROLERIDERROR = 5;
	
	/**
	 * 支付金额异常
	 */
	public static final int PAYMENTMONEYERROR = 6;
	
	/**
	 * 游戏ID异常
	 */
	public static final int GAMEIDERROR = 7;
	
	/**
	 * 渠道ID异常
	 */
	public static final int QUDAOIDERROR = 8;
	
	/**
	 *  联运平台未（注册）初始化
	 */
	public static final int INITSDKERROR = 9;
	
	/**
	 * 成功
	 */
	public static final int SUCCESSCODE = 10;
	
	/**
	 * 服务器ID异常
	 */
	public static final int DEVSERVERIDERROR = 11;
	
	/**
	 * At 19, GUESTLOGIN lies outside the 0 to 11 range of the other codes. Values also overlap: 0
	 * means both ERRORLOGIN and ERRORPAYMENT.
	 */
	public static final int GUESTLOGIN = 19;
}
