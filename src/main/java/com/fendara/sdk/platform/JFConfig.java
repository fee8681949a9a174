/*
 * Mutable holder of SDK settings: account, pay and log endpoints in test and remote pairs, an
 * encryption seed, page links with their flags, branding text, the float window's starting
 * coordinates and third-party sign-in and tracking keys. Setters store values as given with no
 * checks, so unset strings stay null, flags false and coordinates 0.
 */
package com.fendara.sdk.platform;

public class JFConfig {
	/**
	 * Each of the three services has a test URL and a remote URL; this class does not choose
	 * between them, so the caller decides which one to read.
	 */
	private String testAccUrl;//测试账号URL
	private String fendaraAccUrl;//远程账号URL
	private String testPayUrl;//测试支付URL
	private String fendaraPayUrl;//远程支付URL
	private String testLogUrl;//测试日志URL
	private String fendaraLogUrl;//远程日志URL
	/**
	 * Read and written through getJoyfunseed and setJoyfunseed, not through accessors named after
	 * the field.
	 */
	private String fendaraSeed;//加密种子
	private String webSiteUrl;//官网动态URL
	private String forumUrl;//玩家论坛URL
	/**
	 * These boolean flags default to false until their setters run.
	 */
	private boolean showwebsite;//官网动态
	private boolean showforum;//玩家论坛
	private boolean showLogo;//显示JoyFun Logo
	private boolean forceBindAcc;// 是否绑定账号
	private String gameName;// 游戏名称
	private String companyName;// 公司名称
	private String supportEmail;//客服邮箱
	/**
	 * Both coordinates are plain ints that default to 0 when never set.
	 */
	private int floatInitX;//浮窗X坐标
    private int floatInitY;//浮窗Y坐标
    /**
     * The Google, Facebook, Twitter and AppsFlyer values are strings held exactly as given and
     * stay null until set.
     */
    private String googleKey;//GOOGLE CLIENT_ID
    private String facebookAppID;//FACEBOOK APPID
    private String twitterKey;//TWITTER APP KEY
    private String twitterSecret;//TWITTER APP SECRET
    private String appsFlyerKey;//APPsFlyer 打点码
	
	public String getTestAccUrl() {
		return testAccUrl;
	}
	public void setTestAccUrl(String testAccUrl) {
		this.testAccUrl = testAccUrl;
	}
	public String getFendaraAccUrl() {
		return fendaraAccUrl;
	}
	public void setFendaraAccUrl(String fendaraAccUrl) {
		this.fendaraAccUrl = fendaraAccUrl;
	}
	public String getTestPayUrl() {
		return testPayUrl;
	}
	public void setTestPayUrl(String testPayUrl) {
		this.testPayUrl = testPayUrl;
	}
	public String getFendaraPayUrl() {
		return fendaraPayUrl;
	}
	public void setFendaraPayUrl(String fendaraPayUrl) {
		this.fendaraPayUrl = fendaraPayUrl;
	}
	public String getTestLogUrl() {
		return testLogUrl;
	}
	public void setTestLogUrl(String testLogUrl) {
		this.testLogUrl = testLogUrl;
	}
	public String getFendaraLogUrl() {
		return fendaraLogUrl;
	}
	public void setFendaraLogUrl(String fendaraLogUrl) {
		this.fendaraLogUrl = fendaraLogUrl;
	}
	/**
	 * Accessor pair for the fendaraSeed field despite the method names.
	 */
	public String getJoyfunseed() {
		return fendaraSeed;
	}
	public void setJoyfunseed(String fendaraSeed) {
		this.fendaraSeed = fendaraSeed;
	}
	public String getWebSiteUrl() {
		return webSiteUrl;
	}
	public void setWebSiteUrl(String webSiteUrl) {
		this.webSiteUrl = webSiteUrl;
	}
	public String getForumUrl() {
		return forumUrl;
	}
	public void setForumUrl(String forumUrl) {
		this.forumUrl = forumUrl;
	}
	public boolean isShowwebsite() {
		return showwebsite;
	}
	public void setShowwebsite(boolean showwebsite) {
		this.showwebsite = showwebsite;
	}
	public boolean isShowforum() {
		return showforum;
	}
	/**
	 * The forceBindAcc getter and setter sit between the showforum getter and setter; accessor
	 * pairs here are not grouped by field.
	 */
	public boolean isForceBindAcc() {
		return forceBindAcc;
	}
	public void setForceBindAcc(boolean forceBindAcc) {
		this.forceBindAcc = forceBindAcc;
	}
	public void setShowforum(boolean showforum) {
		this.showforum = showforum;
	}
	public String getSupportEmail() {
		return supportEmail;
	}
	public void setSupportEmail(String supportEmail) {
		this.supportEmail = supportEmail;
	}
	public String getGameName() {
		return gameName;
	}
	public void setGameName(String gameName) {
		this.gameName = gameName;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public boolean isShowLogo() {
		return showLogo;
	}
	public void setShowLogo(boolean showLogo) {
		this.showLogo = showLogo;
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
	public String getGoogleKey() {
		return googleKey;
	}
	public void setGoogleKey(String googleKey) {
		this.googleKey = googleKey;
	}
	public String getFacebookAppID() {
		return facebookAppID;
	}
	public void setFacebookAppID(String facebookAppID) {
		this.facebookAppID = facebookAppID;
	}
	public String getTwitterKey() {
		return twitterKey;
	}
	public void setTwitterKey(String twitterKey) {
		this.twitterKey = twitterKey;
	}
	public String getTwitterSecret() {
		return twitterSecret;
	}
	public void setTwitterSecret(String twitterSecret) {
		this.twitterSecret = twitterSecret;
	}
	public String getAppsFlyerKey() {
		return appsFlyerKey;
	}
	public void setAppsFlyerKey(String appsFlyerKey) {
		this.appsFlyerKey = appsFlyerKey;
	}
}
