/*
 * Serializable record of one account balance change, with plain getters and setters.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 账户明细：一条资金变动记录
 */
public class AccountDe implements Serializable {
	private String financialDes; // 说明
	/**
	 * Starts as empty text, so getCash returns "" rather than null before a value is set; allmoney
	 * does the same.
	 */
	private String cash = ""; // 变动金额，如 "+20.00"
	private String allmoney = ""; // 变动后余额
	/**
	 * createTime and financialDes stay null until set.
	 */
	private String createTime; // 时间

	public String getFinancialDes() {
		return financialDes;
	}

	public void setFinancialDes(String financialDes) {
		this.financialDes = financialDes;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
