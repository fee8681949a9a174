package com.fendara.sdk.util;

/**
 * States the account, payment and log server answers with, in the "state" field of its JSON.
 */
public class AppConstant {
	public static final String SUCCESSFUL = "0";
	/** Never sent by the server: the request itself failed. */
	public static final String NETWORK_ERROR = "-1";
	public static final String PARAM_ERROR = "100";
	public static final String ACCOUNT_EXISTS = "101";
	public static final String ACCOUNT_NOT_EXIST = "102";
	public static final String PASSWORD_ERROR = "103";
	public static final String TOKEN_ERROR = "104";
	public static final String CODE_ERROR = "105";
	public static final String THIRD_BOUND = "106";
}
