/*
 * Budget object pairing a managed GBCompte with a manager id; the class declares no constructor or
 * accessor of its own.
 */
package com.melmelin.android.mobilebanking.commons.entities.budget;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObjectSaver;

import java.io.Serializable;

public class GBManager extends ManagedObject implements Serializable, ManagedObjectSaver {
	private static final long serialVersionUID = -4207459144526773277L;
	private GBCompte compteManaged;
	private String managerId;
}
