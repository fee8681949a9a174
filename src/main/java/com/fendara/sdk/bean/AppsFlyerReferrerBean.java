/*
 * Holds attribution data: status, a Facebook flag, media source, campaign, site id, subject, click
 * time, ad set and ad ids, an af site id and a sub1 value, each exposed through a getter and
 * setter. toString writes only five of these into one key=value string joined by ampersands.
 */
package com.fendara.sdk.bean;

public class AppsFlyerReferrerBean {

	private String af_status;
	private boolean is_fb;
	private String media_source;
	private String campaign;
	private String site_id;
	private String subject;
	private String click_time;
	private String adset_id;
	private String ad_id;
	private String af_siteid;
	private String af_sub1;
	
	public String getAfStatus() {
		return af_status;
	}
	public void setAfStatus(String af_status) {
		this.af_status = af_status;
	}
	/**
	 * Reads the is_fb flag, which is false until setFaceBook is called.
	 */
	public boolean isFaceBook() {
		return is_fb;
	}
	public void setFaceBook(boolean is_fb) {
		this.is_fb = is_fb;
	}
	public String getMediaSource() {
		return media_source;
	}
	public void setMediaSource(String media_source) {
		this.media_source = media_source;
	}
	public String getCampaign() {
		return campaign;
	}
	public void setCampaign(String campaign) {
		this.campaign = campaign;
	}
	public String getSiteId() {
		return site_id;
	}
	public void setSiteId(String site_id) {
		this.site_id = site_id;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getClickTime() {
		return click_time;
	}
	public void setClickTime(String click_time) {
		this.click_time = click_time;
	}

	public String getAdset_id() {
		return adset_id;
	}

	public void setAdset_id(String adset_id) {
		this.adset_id = adset_id;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public String getAf_siteid() {
		return af_siteid;
	}
	public void setAf_siteid(String af_siteid) {
		this.af_siteid = af_siteid;
	}
	public String getAf_sub1() {
		return af_sub1;
	}
	public void setAf_sub1(String af_sub1) {
		this.af_sub1 = af_sub1;
	}
	
	/**
	 * Only media_source, campaign, site_id, subject and click time are written; the key for the
	 * last one is "clickTime". A null value leaves its key with an empty value, so the key order
	 * never changes: media source "fb" with all else null gives
	 * "media_source=fb&campaign=&site_id=&subject=&clickTime=". Values are inserted as given,
	 * without escaping.
	 */
	public String toString(){
		return "media_source="+(getMediaSource()!=null?getMediaSource():"")
				+"&campaign="+(getCampaign()!=null?getCampaign():"")
				+"&site_id="+(getSiteId()!=null?getSiteId():"")
				+"&subject="+(getSubject()!=null?getSubject():"")
				+"&clickTime="+(getClickTime()!=null?getClickTime():"");
	}
	
}
