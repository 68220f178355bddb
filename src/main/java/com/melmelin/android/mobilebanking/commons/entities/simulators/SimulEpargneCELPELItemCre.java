/*
 * Holds one credit option linked to a CEL/PEL result: duration, monthly payments, amounts and
 * effective rates, all as public fields with no accessors; id is private and has no accessor.
 */
package com.melmelin.android.mobilebanking.commons.entities.simulators;

import java.io.Serializable;

public class SimulEpargneCELPELItemCre  implements Serializable {

	private static final long serialVersionUID = -7241669229633684965L;
	private long id;
	public int Duree;
	public double Mensualite;
	public double Montant;
	public double MontantChoisi;
	public double Teg;
	public double Vosmensualites;
	public double VotreCoutCredit;
	public double VotreTeg;

}
