/*
 * Account from CompteInterneSynt that takes part in budget persistence, with a managers list
 * marked for lazy loading that this class itself never assigns.
 */
package com.melmelin.android.mobilebanking.commons.entities.budget;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObjectSaver;
import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;

import java.io.Serializable;
import java.util.ArrayList;

public class GBCompte extends CompteInterneSynt implements Serializable, ManagedObjectSaver {
	private static final long serialVersionUID = 7145208922368372433L;
	@ManagedObject.lazyloading private ArrayList<GBManager> managers;

}
