/*
 * Holds one withdrawal record as a serializable bean of id, amount, time and status, with plain
 * getters and setters and a readable toString.
 */
package com.beltetec.kashen.entity.qa;

import java.io.Serializable;

public class WithdrawEntity implements Serializable {
	private static final long serialVersionUID = 8640006623478736328L;
	public static final int STATUS_INREVIEW = 0 ;//審核中
	public static final int STATUS_SUCCESS = 1 ;//成功
	public static final int STATUS_FAIL = 2 ;//失败

	/**
	 * Fields start at empty or zero values rather than null, so a freshly built entity prints as
	 * id='' with zero amount and time.
	 */
	private String id = "" ;
	private int amount = 0;
	private long time = 0 ;
	/**
	 * New records start in review, and setStatus stores any int without checking it against the
	 * three status constants.
	 */
	private int status = STATUS_INREVIEW ; 
	
	public WithdrawEntity() {
		
	}

	public int getAmount() {
		return amount;
	}

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.time = time;
	}

	@Override
	public String toString() {
		return "WithdrawEntity{" +
						"id='" + id + '\'' +
						", amount=" + amount +
						", time=" + time +
						", status=" + status +
						'}';
	}
}
