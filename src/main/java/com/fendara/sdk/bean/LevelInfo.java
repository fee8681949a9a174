/*
 * Holds one event's device, app and game values as plain mutable properties and turns them into a
 * single pipe-separated line. Callers fill an instance through the setters and then call toString;
 * nothing is checked or computed along the way. event and device start with defaults, every other
 * String starts null and gameLevel starts at 0. The column order comes from toString alone, not
 * from the order the fields are declared in.
 */
package com.fendara.sdk.bean;

/**
 * Event record whose toString gives a pipe-separated line.
 */
public class LevelInfo {

	/**
	 * These are the two values the comment on the event field names; whichever is set becomes the
	 * first column of toString.
	 */
	public static final String EVENT_LEVELUP = "levelup";
	public static final String EVENT_CHARACTER = "character";
	
	/**
	 * EVENT_LEVELUP or EVENT_CHARACTER
	 */
	private String event = EVENT_LEVELUP;
	private String uid;
	private String uuid;
	/**
	 * Defaults to "android" unless set.
	 */
	private String device = "android";
	private String androidId;
	private String merchant;
	private String model;
	private String osVersion;
	private String versionCode;
	private String versionName;
	private String packageName;
	private String channelId;
	private String gameId;
	private String country;//或locale
	private String time;
	private String netName;//或netType
	private String dpi;//或resolution
	private String referrer;
	private String appsflyerSource;
	private String step;
	/**
	 * Because this is an int, it has no unset state: a level that was never set and level 0 both
	 * print as 0.
	 */
	private int gameLevel;
	private String serverId;
	private String character;
	
	public String getEvent() {
		return event;
	}
	/**
	 * No check against EVENT_LEVELUP or EVENT_CHARACTER is made, so any string is stored and
	 * printed as given, and null prints as an empty first column.
	 */
	public void setEvent(String event) {
		this.event = event;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getDevice() {
		return device;
	}
	/**
	 * Passing null here replaces the android default with an empty fourth column.
	 */
	public void setDevice(String device) {
		this.device = device;
	}
	public String getAndroidId() {
		return androidId;
	}
	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getGameId() {
		return gameId;
	}
	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
	public String getStep() {
		return step;
	}
	public void setStep(String step) {
		this.step = step;
	}
	public int getGameLevel() {
		return gameLevel;
	}
	public void setGameLevel(int gameLevel) {
		this.gameLevel = gameLevel;
	}
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getCharacter() {
		return character;
	}
	public void setCharacter(String character) {
		this.character = character;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getNetName() {
		return netName;
	}
	public void setNetName(String netName) {
		this.netName = netName;
	}
	public String getDpi() {
		return dpi;
	}
	public void setDpi(String dpi) {
		this.dpi = dpi;
	}
	public String getReferrer() {
		return referrer;
	}
	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}
	/**
	 * This pair is the only way to reach appsflyerSource. toString reads it through the getter as
	 * column 15, ahead of referrer, time, netName and dpi, even though its field is declared after
	 * all of them.
	 */
	public String getAppsflyersource() {
		return appsflyerSource;
	}
	public void setAppsflyersource(String appsflyersource) {
		this.appsflyerSource = appsflyersource;
	}
	/**
	 * Each value is followed by "|", including the last one, and null becomes empty. The first 19
	 * columns use the same order as LogBean.toString, then step, gameLevel, serverId and character
	 * follow. gameLevel prints 0 when unset. A new instance starts "levelup|||android|".
	 * Reordering the columns changes every line produced.
	 */
	public String toString(){
		// Values are joined without escaping, so a value that contains "|" adds a column for
		// anything that splits the line on "|". Example: with event "character", uid "7",
		// gameLevel 3, character "mage" and everything else unset, the result is
		// "character|7||android|||||||||||||||||3||mage|". That is android followed by 17 pipes
		// (its own plus 16 empty columns), then 3, an empty serverId and mage.
		return (getEvent()!=null?getEvent():"")+"|"
				+ (getUid() != null? getUid(): "") + "|"
				+ (getUuid() != null ? getUuid() : "") + "|"
				+ (getDevice() != null ? getDevice() : "") + "|"
				+ (getAndroidId() !=null? getAndroidId() : "") + "|"
				+ (getMerchant() !=null? getMerchant() : "") + "|"
				+ (getModel() != null ? getModel() : "") + "|"
				+ (getOsVersion() != null ? getOsVersion() : "") + "|"
				+ (getVersionCode() != null ? getVersionCode() : "") + "|"
				+ (getVersionName() != null ? getVersionName() : "") + "|"
				+ (getPackageName() != null ? getPackageName() :"") + "|"
				+(getChannelId() != null ? getChannelId() :"") + "|"
				+(getGameId()!= null ? getGameId() : "") + "|"
				+ (getCountry()!=null? getCountry(): "") + "|"
				+(getAppsflyersource()!=null?getAppsflyersource():"")+"|"
				+ (getReferrer()!=null?getReferrer():"")+"|"
				+(getTime()!=null ? getTime() : "")+"|"
				+ (getNetName()!=null? getNetName():"")+"|"
				+(getDpi()!=null? getDpi():"")+"|"
				+(getStep()!= null?getStep():"")+"|"
				+getGameLevel()+"|"
				+(getServerId()!= null?getServerId():"")+"|"
				+(getCharacter()!= null?getCharacter():"")+"|";
	}
	
}
