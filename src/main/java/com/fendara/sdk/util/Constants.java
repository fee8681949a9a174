package com.fendara.sdk.util;

/**
 * Paths under the log URL of the config (FendaRaApi.logUrl()).
 */
public class Constants {
	public static final String URL_ACTIONLOG = "action";
	public static final String URL_CRASHLOG = "crash";
}
