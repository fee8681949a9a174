/*
 * Holds seven strings for a login outcome: user id, sign, token, email, token expiry, third and
 * nickname. Every field starts as "", so a getter returns an empty string rather than null unless
 * a setter was given null.
 */
package com.fendara.sdk.bean;

public class JFLoginResult {

	/**
	 * Each default of "" means a result that was never filled in still reads as empty strings
	 * rather than nulls.
	 */
	private String userId = "";
	private String sign = "";
	private String token = "";
	private String email = "";
	private String tokenExpire = "";
	private String third = "";
	private String nickname = "";
	

	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getTokenExpire() {
		return tokenExpire;
	}
	public String getThird() {
		return third;
	}
	public void setThird(String third) {
		this.third = third;
	}
	public void setTokenExpire(String tokenExpire) {
		this.tokenExpire = tokenExpire;
	}

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	
}
