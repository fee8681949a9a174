/*
 * Serializable bag of one purchase's details, filled by the game through setters and read when
 * FendaRaManager.pay builds its JSON order or passes the whole object as an Intent extra.
 */
package com.fendara.sdk.platform;

import java.io.Serializable;

public class PayRequest implements Serializable{
	/**
	 * The fields are package-private, so any class in com.fendara.sdk.platform can read them
	 * directly.
	 */
	String serverId;//游戏服务器ID
	String cpOrderId;//订单号
	String gameGoodsId;
	String goodsName;
	String goodsDesc;
	/**
	 * goodsNum defaults to 0 when never set.
	 */
	int goodsNum;
	/**
	 * Price and amount are floats set independently; nothing here checks goodsAmount against
	 * goodsPrice times goodsNum, so price 4.99 with num 2 still allows any amount.
	 */
	float goodsPrice;
	float goodsAmount;
	/**
	 * extParams is copied into the order under the same key, as given.
	 */
	String extParams;
	public String getServerId() {
		return serverId;
	}
	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
	public String getCpOrderId() {
		return cpOrderId;
	}
	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}
	public String getGameGoodsId() {
		return gameGoodsId;
	}
	public void setGameGoodsId(String gameGoodsId) {
		this.gameGoodsId = gameGoodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}
	public int getGoodsNum() {
		return goodsNum;
	}
	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}
	public float getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public float getGoodsAmount() {
		return goodsAmount;
	}
	public void setGoodsAmount(float goodsAmount) {
		this.goodsAmount = goodsAmount;
	}
	public String getExtParams() {
		return extParams;
	}
	public void setExtParams(String extParams) {
		this.extParams = extParams;
	}

}
