package com.melmelin.android.mobilebanking.commons.entities.assurancevie;

import java.io.Serializable;

/**
 * Life-insurance contract holder. url, label and type have setters only; nothing here reads them
 * back.
 */
public class ContratAssuranceVie implements Serializable {
	protected String contractNumber;
	protected String label;
	/**
	 * Kept as raw text, with no parsing or format check here.
	 */
	protected String subscriptionDate;
	protected String url;
	protected String type;
	/**
	 * Defaults to 0.0 when never set, so an unset balance reads as zero.
	 */
	protected double balance;
	protected String status;

	/**
	 * @return the balance
	 */
	public double getBalance() {
		return balance;
	}

	/**
	 * @return the contractNumber
	 */
	public String getContractNumber() {
		return contractNumber;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @return the subscriptionDate
	 */
	public String getSubscriptionDate() {
		return subscriptionDate;
	}

	/**
	 * @param balance
	 *            the balance to set
	 */
	public void setBalance(double balance) {
		this.balance = balance;
	}

	/**
	 * @param contractNumber
	 *            the contractNumber to set
	 */
	public void setContractNumber(String contractNumber) {
		this.contractNumber = contractNumber;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param subscriptionDate
	 *            the subscriptionDate to set
	 */
	public void setSubscriptionDate(String subscriptionDate) {
		this.subscriptionDate = subscriptionDate;
	}

	/**
	 * @param pType
	 *            the type to set
	 */
	public void setType(String pType) {
		type = pType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
