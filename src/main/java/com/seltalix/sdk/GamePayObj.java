/*
 * Immutable record of one purchase, built by GameviewHandlerUtils.startPay from the logged-in
 * member and the pack reply, and able to be kept by order id through putCacheGamePayObj.
 */
package com.seltalix.sdk;

/**
 * One payment as GooglePay needs it: the GameView member, the role it is for, and the currency
 * the pack brings.
 */
public class GamePayObj {
	private String idn;
	private String zoneId;
	private String roleId;
	/**
	 * startPay fills this with the login's LoginID.
	 */
	private String userId;
	/**
	 * Taken from the pack reply's currency_num, and 0 when the reply lacks it.
	 */
	private int currencyNum;
	private String currencyName;

	public GamePayObj(String idn, String zoneId, String roleId, String userId, int currencyNum,
			String currencyName) {
		this.idn = idn;
		this.zoneId = zoneId;
		this.roleId = roleId;
		this.userId = userId;
		this.currencyNum = currencyNum;
		this.currencyName = currencyName;
	}

	public String getIdn() {
		return idn;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getUserId() {
		return userId;
	}

	public int getCurrencyNum() {
		return currencyNum;
	}

	public String getCurrencyName() {
		return currencyName;
	}
}
