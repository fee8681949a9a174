/*
 * Describes one payment option: name, page url, image url, sort order and an amount kept as a
 * string. It is Serializable, so it can travel in Intent extras or a Bundle, and compareTo sorts
 * options by ascending sortOrder.
 */
package com.fendara.sdk.bean;

import java.io.Serializable;

public class PayMethod implements Serializable,Comparable<PayMethod>{

	private String methodName;
	private String url;
	private String imageUrl;
	private int sortOrder;
	private String sAmount;
	
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	public String getsAmount() {
		return sAmount;
	}
	public void setsAmount(String sAmount) {
		this.sAmount = sAmount;
	}	
	
	@Override
	public int compareTo(PayMethod payMethod) {
		// Both unequal branches return the difference of the two orders: 3 against 1 gives 2, 1
		// against 3 gives -2, so sorting a list puts the lower sortOrder first and equal orders
		// compare as 0.
		if(this.sortOrder > payMethod.getSortOrder())
			return this.sortOrder - payMethod.getSortOrder();
		else if(this.sortOrder < payMethod.getSortOrder())
			return this.sortOrder - payMethod.getSortOrder();
		else
			return 0;
	}
	
}
