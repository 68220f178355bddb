/*
 * Serializable record of one terminal, filled field by field through setters, with the terminal
 * identifier as the only value read back, through two getters that return the same field.
 */
package com.melmelin.android.mobilebanking.commons.entities;

import java.io.Serializable;
import java.util.Date;

/**
 * A trusted terminal (Tdc element) of the subscriber, as sent at sign-in and in the terminal list.
 * getId and getTerminalId give the terminal identifier.
 */
public class Tdc implements Serializable {

	/**
	 * Fixed so the Java serialized form stays readable as long as the fields themselves do not
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int, separate from the string identifiantTerminal that getId and getTerminalId return.
	 */
	private int identifiantInterne;
	private String identifiantTerminal;
	private String identifiantClient;
	private String identifiantUsager;
	/**
	 * The Date object is stored as given, without a copy.
	 */
	private Date dateEnregistrement;
	private int modeEnregistrement;
	private String device;
	private int status;
	private int modeVerif;

	public void setIdentifiantInterne(int identifiantInterne) {
		this.identifiantInterne = identifiantInterne;
	}

	public void setIdentifiantTerminal(String identifiantTerminal) {
		this.identifiantTerminal = identifiantTerminal;
	}

	public String getId() {
		return identifiantTerminal;
	}

	public String getTerminalId() {
		return identifiantTerminal;
	}

	public void setIdentifiantClient(String identifiantClient) {
		this.identifiantClient = identifiantClient;
	}

	public void setIdentifiantUsager(String identifiantUsager) {
		this.identifiantUsager = identifiantUsager;
	}

	public void setDateEnregistrement(Date dateEnregistrement) {
		this.dateEnregistrement = dateEnregistrement;
	}

	public void setModeEnregistrement(int modeEnregistrement) {
		this.modeEnregistrement = modeEnregistrement;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setModeVerif(int modeVerif) {
		this.modeVerif = modeVerif;
	}
}
