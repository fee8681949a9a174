/*
 * Carries the settings passed in at start-up: app id, debug flag, channel id, game name, whether
 * to show the logo, whether to force account binding, and the starting x and y of a floating
 * element. Only showLogo has a non-default initial value.
 */
package com.fendara.sdk.bean;

public class FendaRaInitInfo {
	
	private String appId;
	private boolean forceBindAccount;
	/**
	 * showLogo defaults to true; forceBindAccount and debug default to false, the float positions
	 * to 0 and the strings to null.
	 */
	private boolean showLogo = true;
	private boolean debug;
	private String gameName;
	private int floatInitX;
	private int floatInitY;
	private String channelId;

	/**
	 * Leaves every field at its default, so setters must fill in the app id and channel id.
	 */
	public FendaRaInitInfo(){
		
	}
	
	/**
	 * Sets only the app id, debug flag and channel id; the game name stays null, the float
	 * position stays at 0,0 and showLogo stays true until their setters are called.
	 */
	public FendaRaInitInfo(String appId,boolean debug, String channelId){
		this.appId = appId;
		this.debug = debug;
		this.channelId = channelId;
	}
	
	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public boolean isForceBindAccount() {
		return forceBindAccount;
	}
	public void setForceBindAccount(boolean forceBindAccount) {
		this.forceBindAccount = forceBindAccount;
	}
	public boolean isShowLogo() {
		return showLogo;
	}
	public void setShowLogo(boolean showLogo) {
		this.showLogo = showLogo;
	}
	public boolean isDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	public int getFloatInitX() {
		return floatInitX;
	}
	public void setFloatInitX(int floatInitX) {
		this.floatInitX = floatInitX;
	}
	public int getFloatInitY() {
		return floatInitY;
	}
	public void setFloatInitY(int floatInitY) {
		this.floatInitY = floatInitY;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	
}
