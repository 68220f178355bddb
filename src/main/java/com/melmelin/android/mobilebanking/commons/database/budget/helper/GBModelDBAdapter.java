/*
 * Keeps a personal budget in SQLite. It stores bank operations, user categories and filters, the
 * link tables that join categories and filters to operations, and monthly per-category snapshots
 * in GBRepartition. Each insert method first looks for an existing row by account plus label or
 * reference and returns that row if found, so calling it again does not add a duplicate. Each read
 * method builds entities from cursor rows through their (adapter, cursor) constructors, often
 * registers them with the shared ManagedObjectContext, and closes the cursor in finally; an
 * SQLException yields null or whatever was collected so far. Totals for a month come from live
 * operations when the month is within the last 12 months, otherwise from the snapshots
 * saveRepartitions writes, which it must do before deleteOldOperations removes those same older
 * operations.
 */
package com.melmelin.android.mobilebanking.commons.database.budget.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObject;
import com.melmelin.android.mobilebanking.commons.database.budget.ManagedObjectContext;
import com.melmelin.android.mobilebanking.commons.entities.HistoOp;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBAbstractCategorie;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBCategorie;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBFilter;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBOperation;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBRepartition;
import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.commons.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Every database method below goes through the one shared handle mDb, and callers reach the shared
 * object through getInstance.
 */
public class GBModelDBAdapter implements Serializable {

	private static final long serialVersionUID = 7698483146945136896L;

	private class DatabaseHelper extends SQLiteOpenHelper {

		protected DatabaseHelper() {
			super((Context) null, (String) null, 0, (SQLiteDatabase.OpenParams) null);
		}

		/**
		 * Left empty, so no table is created or migrated here; every query below expects
		 * GBOperation, GBCategorie, GBFilter, GBRepartition and the three link tables to exist
		 * already.
		 */
		@Override
		public void onCreate(final SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		}

	}

	/**
	 * Thrown by getInstance while the static instance is still null; it carries no message or
	 * cause.
	 */
	public static class GBModelDBAdapterUninitilizedContextException extends Exception {

		private static final long serialVersionUID = 3859676768856123120L;

	}

	private volatile DatabaseHelper mDbHelper;

	/**
	 * Handle used by every query, insert, update and delete in this class; volatile so a
	 * reassignment made on one thread is seen by the others.
	 */
	private volatile SQLiteDatabase mDb;

	private volatile Semaphore mDbSem;

	/**
	 * Receives the entities that the find and get methods register after reading them, and those
	 * that insertCategorie and insertOperation register after a successful insert.
	 */
	private ManagedObjectContext mManagedObjectContext;

	private Context mContext;

	private volatile boolean isSaving;

	private volatile boolean isSavingAndClose;

	private volatile boolean isDatabaseClosed;

	/**
	 * Read by getInstance, which throws GBModelDBAdapterUninitilizedContextException rather than
	 * return null.
	 */
	private static GBModelDBAdapter instance;

	public static GBModelDBAdapter getInstance() throws GBModelDBAdapterUninitilizedContextException {
		if (GBModelDBAdapter.instance == null) {
			throw new GBModelDBAdapterUninitilizedContextException();
		}
		return GBModelDBAdapter.instance;
	}

	/**
	 * Limits GBOperation rows to one account and one calendar month, from the first day to the
	 * last day inclusive, both as long values from DateUtils; the clause holds a single ?, which
	 * the caller must bind to the account number as the first where argument.
	 */
	private String getOperationWhereClause(final Date pMonth) {
		final long firstDayOfMonth = DateUtils.getFirstDayOfMonth(pMonth);
		final long lastDayOfMonth = DateUtils.getLastDayOfMonth(pMonth);
		return buildOperationWhereClause(firstDayOfMonth, lastDayOfMonth);
	}

	private String buildOperationWhereClause(final long firstDayOfMonth, final long lastDayOfMonth) {
		Logger.logTrace("GB", "Rep Begin " + firstDayOfMonth + " ## End " + lastDayOfMonth);
		// The date bounds are written into the text as numbers, so the account ? stays first and
		// the caller's later arguments fill the ? marks it appends; dateOp holds Date.getTime()
		// millis, as written by insertOperation.
		return "GBOperation.numCompte=? AND dateOp>=" + firstDayOfMonth + " AND dateOp<=" + lastDayOfMonth;
	}

	/**
	 * Same month window as getOperationWhereClause, but on GBRepartition.dateRepartition;
	 * findRepartition and the older-month branch of getCategorieTotalsForDate use it.
	 */
	private String getRepartitionWhereClause(final Date pMonth) {
		final long firstDayOfMonth = DateUtils.getFirstDayOfMonth(pMonth);
		final long lastDayOfMonth = DateUtils.getLastDayOfMonth(pMonth);
		return buildRepartitionWhereClause(firstDayOfMonth, lastDayOfMonth);
	}

	private String buildRepartitionWhereClause(final long firstDayOfMonth, final long lastDayOfMonth) {
		Logger.logTrace("GB", "Rep Begin " + firstDayOfMonth + " ## End " + lastDayOfMonth);
		return "GBRepartition.numCompte=? AND dateRepartition>=" + firstDayOfMonth + " AND dateRepartition<=" + lastDayOfMonth;
	}

	/**
	 * Repoints every GBFiltreGBOperations row of this operation to the given filter and returns
	 * how many rows changed; it returns 0 and creates nothing when the operation has no filter
	 * link, which linkFiltreOperation is there to add.
	 */
	public int updateFiltreOperation(final GBFilter filtre, final GBOperation operation) {
		// Fields to update
		final ContentValues dataToUpdate = new ContentValues();
		dataToUpdate.put("idFiltre", filtre.getId());

		return mDb.update("GBFiltreGBOperations", dataToUpdate, "idOperation=" + operation.getId(), null);
	}

	/**
	 * Repoints the operation's category links to the given category and returns the number of link
	 * rows changed, which is 0 when no link exists yet.
	 */
	public int updateCategorieOperation(final GBCategorie categorie, final GBOperation operation) {
		// Fields to update
		final ContentValues dataToUpdate = new ContentValues();
		dataToUpdate.put("idCategorie", categorie.getId());

		return mDb.update("GBCategorieGBOperations", dataToUpdate, "idOperation=" + operation.getId(), null);
	}

	/**
	 * Moves every link row of this filter to the given category and returns the count of rows
	 * changed.
	 */
	public int updateCategorieFiltre(final GBCategorie categorie, final GBFilter filtre) {
		// Fields to update
		final ContentValues dataToUpdate = new ContentValues();
		dataToUpdate.put("idCategorie", categorie.getId());

		return mDb.update("GBCategorieGBFiltres", dataToUpdate, "idFiltre=" + filtre.getId(), null);
	}

	/**
	 * Rewrites the editable columns of one category row, found by id within the account; true
	 * means at least one row changed.
	 */
	public boolean updateCategorie(final GBAbstractCategorie categorie) {
		// Fields to update
		final ContentValues dataToUpdate = new ContentValues();
		dataToUpdate.put("codeCouleur", categorie.getCodeCouleur());
		dataToUpdate.put("libelleCat", categorie.getLibelle());
		dataToUpdate.put("isModifiable", categorie.getIsModifiable());
		dataToUpdate.put("numCompte", categorie.getNumCompte());

		// Where arguments
		final String[] whereArgs = { categorie.getNumCompte() };

		// The account is both written and used as a filter here, so a category whose account
		// differs from the one stored on its row matches nothing and the method returns false.
		return (mDb.update("GBCategorie", dataToUpdate, "numCompte=? AND idCategorie=" + categorie.getId(), whereArgs) > 0);
	}

	public boolean updateFilter(final GBFilter filtre) {
		// Fields to update
		final ContentValues dataToUpdate = new ContentValues();
		dataToUpdate.put("libelleFiltre", filtre.getLibelleFiltre());
		dataToUpdate.put("numCompte", filtre.getNumCompte());

		// Where arguments
		final String[] whereArgs = { filtre.getNumCompte() };

		// Like updateCategorie: true only when a row with this id exists under the filter's own
		// account.
		return (mDb.update("GBFilter", dataToUpdate, "numCompte=? AND idFiltre=" + filtre.getId(), whereArgs) > 0);
	}

	public boolean updateOperation(final GBOperation operation) {
		// Fields to update
		final ContentValues dataToUpdate = new ContentValues();
		dataToUpdate.put("sensOperation", operation.getSensOprt());
		dataToUpdate.put("codeDevise", operation.getCodeDevise());
		dataToUpdate.put("codeTypeEcrit", operation.getCodeTypeEcrit());
		dataToUpdate.put("dateOp", operation.getDateOprt().getTime());
		dataToUpdate.put("libelleOp", operation.getLiblOprt());
		dataToUpdate.put("montant", operation.getMtOprt());
		dataToUpdate.put("refOperation", operation.getRefrOprt());
		// With no parent, refParentOperation is left out of the update, so the stored column keeps
		// whatever value it already holds.
		if (operation.getParent() != null) {
			dataToUpdate.put("refParentOperation", operation.getParent().getRefrOprt());
		}
		dataToUpdate.put("validation", operation.getValidation());
		dataToUpdate.put("numCompte", operation.getNumCompte());

		// Where arguments
		final String[] whereArgs = { operation.getNumCompte() };

		// Matches by id within the account, so reference, date and amount can all change; the
		// result is true when at least one row was updated.
		return (mDb.update("GBOperation", dataToUpdate, "numCompte=? AND idOperation=" + operation.getId(), whereArgs) > 0);
	}

	/**
	 * Returns the id of the filter that findFilter finds already linked, by label, to a category
	 * of the same label and account; otherwise inserts a link row and returns its row id, or -1 if
	 * the insert fails or throws.
	 */
	public long linkCategorieFiltre(final GBCategorie pCategorie, final GBFilter pFilter) {

		final ManagedObject exisingLinkedObject = findFilter(pCategorie.getNumCompte(), pCategorie.getLibelle(), pFilter.getLibelleFiltre());
		if (exisingLinkedObject != null) {
			return exisingLinkedObject.getId();
		}
		long objectID = -1;
		final ContentValues values = new ContentValues();
		values.put("idCategorie", pCategorie.getId());
		values.put("idFiltre", pFilter.getId());

		try {
			Logger.logTrace("database", "GBCategories / GBFilter values : " + values);
			objectID = mDb.insert("GBCategorieGBFiltres", null, values);
		} catch (final SQLiteConstraintException constraintException) {
			Logger.logWarning("database", "A Constraint exception occured ! " + values);
		} catch (final Exception e) {
			Logger.logWarning("database", "An exception occured ! : " + values);
		}
		return objectID;
	}

	/**
	 * A null category or operation returns -1, the same value used for a failed insert, so callers
	 * cannot tell the two cases apart.
	 */
	public long linkCategorieOperation(final GBCategorie pCategorie, final GBOperation pOperation) {

		if (pCategorie == null) {
			return -1;
		}
		if (pOperation == null) {
			return -1;
		}

		// When an operation with this reference is already linked to a category of this label, the
		// method returns that GBOperation's id rather than a link row id.
		final ManagedObject exisingLinkedObject = findOperationByCategorie(pCategorie.getNumCompte(), pCategorie.getLibelle(), pOperation.getRefrOprt());
		if (exisingLinkedObject != null) {
			return exisingLinkedObject.getId();
		}
		long objectID = -1;
		final ContentValues values = new ContentValues();
		values.put("idCategorie", pCategorie.getId());
		values.put("idOperation", pOperation.getId());

		try {
			Logger.logTrace("database", "GBCategories / GBOperation values : " + values);
			objectID = mDb.insert("GBCategorieGBOperations", null, values);
		} catch (final SQLiteConstraintException constraintException) {
			Logger.logWarning("database", "A Constraint exception occured ! " + values);
		} catch (final Exception e) {
			Logger.logWarning("database", "An exception occured ! : " + values);
		}
		return objectID;
	}

	/**
	 * Same flow as linkCategorieOperation, checking for an existing filter link by filter label
	 * and operation reference before inserting into GBFiltreGBOperations.
	 */
	public long linkFiltreOperation(final GBFilter pFilter, final GBOperation pOperation) {
		final ManagedObject exisingLinkedObject = findOperationByFiltre(pFilter.getNumCompte(), pFilter.getLibelleFiltre(), pOperation.getRefrOprt());
		if (exisingLinkedObject != null) {
			return exisingLinkedObject.getId();
		}
		long objectID = -1;
		final ContentValues values = new ContentValues();
		values.put("idFiltre", pFilter.getId());
		values.put("idOperation", pOperation.getId());

		try {
			Logger.logTrace("database", "GBFilter / GBOperation values : " + values);
			objectID = mDb.insert("GBFiltreGBOperations", null, values);
		} catch (final SQLiteConstraintException constraintException) {
			Logger.logWarning("database", "A Constraint exception occured ! " + values);
		} catch (final Exception e) {
			Logger.logWarning("database", "An exception occured ! : " + values);
		}
		return objectID;
	}

	/**
	 * Exact match on account and label; it returns the first row after registering it with the
	 * managed object context, and null when there is no row or an SQLException occurs.
	 */
	public GBCategorie findCategorie(final String pNumCpte, final String pCategorie) {

		Cursor cursor = null;
		try {

			final String whereClause = "numCompte=? AND libelleCat=?";
			final String[] whereArgs = { pNumCpte, pCategorie };

			cursor = mDb.query(true, "GBCategorie", null, whereClause, whereArgs, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				final GBCategorie objectFound = new GBCategorie(this, cursor);
				mManagedObjectContext.save(objectFound);
				return objectFound;
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the first filter with label pFiltre that is linked to a category with label
	 * pLibelleOp in account pNumCompte; the result is not registered with the managed object
	 * context.
	 */
	public GBFilter findFilter(final String pNumCompte, final String pLibelleOp, final String pFiltre) {

		Cursor cursor = null;
		try {

			// The order must match the ? marks in the query: category label, then account, then
			// filter label.
			final String[] whereArgs = { pLibelleOp, pNumCompte, pFiltre };

			cursor = mDb
					.rawQuery(
							"SELECT * FROM GBFilter, GBCategorie, GBCategorieGBFiltres WHERE GBCategorie.libelleCat=? AND GBCategorie.numCompte=? AND GBFilter.libelleFiltre=? AND GBFilter.idFiltre=GBCategorieGBFiltres.idFiltre AND GBCategorie.idCategorie=GBCategorieGBFiltres.idCategorie",
							whereArgs);

			if (cursor != null && cursor.moveToNext()) {
				return new GBFilter(this, cursor);
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Returns the first operation of the account with this reference that is joined through
	 * GBFiltreGBOperations to a filter carrying the given label, or null.
	 */
	public GBOperation findOperationByFiltre(final String pNumCompte, final String pLibelleFiltre, final String pRefOperation) {

		Cursor cursor = null;
		try {
			final String[] whereArgs = { pLibelleFiltre, pNumCompte, pRefOperation };

			cursor = mDb
					.rawQuery(
							"SELECT * FROM GBFilter, GBOperation, GBFiltreGBOperations WHERE GBFilter.libelleFiltre=@VVV AND GBOperation.numCompte=? AND GBOperation.refOperation=? AND GBFilter.idFiltre=GBFiltreGBOperations.idFiltre AND GBOperation.idOperation=GBFiltreGBOperations.idOperation",
							whereArgs);

			if (cursor != null && cursor.moveToNext()) {
				return new GBOperation(this, cursor);
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Resolves which category a filter label belongs to in an account by joining through
	 * GBCategorieGBFiltres; it returns null when no link exists.
	 */
	public GBCategorie findCategorieByFilter(final String pNumCompte, final String pLibelleFiltre) {

		GBCategorie objectFound = null;
		Cursor cursor = null;
		try {
			final String[] whereArgs = { pLibelleFiltre, pNumCompte };

			cursor = mDb
					.rawQuery(
							"SELECT * FROM GBFilter, GBCategorie, GBCategorieGBFiltres WHERE GBFilter.libelleFiltre=@VVV AND GBFilter.numCompte=? AND GBFilter.idFiltre=GBCategorieGBFiltres.idFiltre AND GBCategorie.idCategorie=GBCategorieGBFiltres.idCategorie",
							whereArgs);

			if (cursor != null) {
				// The last matching row wins
				while (cursor.moveToNext()) {
					objectFound = new GBCategorie(this, cursor);
				}
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objectFound;
	}

	/**
	 * Returns an operation with this reference in the account that is linked to a category with
	 * this label; linkCategorieOperation uses it to avoid a second link.
	 */
	public GBOperation findOperationByCategorie(final String pNumCompte, final String pLibelleCategorie, final String pRefOperation) {

		Cursor cursor = null;
		try {
			final String[] whereArgs = { pLibelleCategorie, pNumCompte, pRefOperation };

			cursor = mDb
					.rawQuery(
							"SELECT * FROM GBCategorie, GBOperation, GBCategorieGBOperations WHERE GBCategorie.libelleCat=? AND GBOperation.numCompte=? AND GBOperation.refOperation=? AND GBCategorie.idCategorie=GBCategorieGBOperations.idCategorie AND GBOperation.idOperation=GBCategorieGBOperations.idOperation",
							whereArgs);

			if (cursor != null) {
				// The body returns on the first pass, so only the first matching row is ever read.
				while (cursor.moveToNext()) {
					return new GBOperation(this, cursor);
				}
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Collects every operation of the account linked to the named category; the query has no ORDER
	 * BY, and the list comes back empty when nothing matches or an SQLException occurs.
	 */
	public ArrayList<GBOperation> getOperationsByCategorie(final String pNumCompte, final String pLibelleCategorie) {

		final ArrayList<GBOperation> operations = new ArrayList<GBOperation>();

		Cursor cursor = null;
		try {
			final String[] whereArgs = { pLibelleCategorie, pNumCompte };

			cursor = mDb
					.rawQuery(
							"SELECT * FROM GBCategorie, GBOperation, GBCategorieGBOperations WHERE GBCategorie.libelleCat=? AND GBOperation.numCompte=? AND GBCategorie.idCategorie=GBCategorieGBOperations.idCategorie AND GBOperation.idOperation=GBCategorieGBOperations.idOperation",
							whereArgs);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					final GBOperation objectFound = new GBOperation(this, cursor);
					operations.add(objectFound);
				}
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return operations;
	}

	/**
	 * Picks the data source by age. For a month that DateUtils counts within the last 12, it sums
	 * live operations through getCategorieTotals; for an older month, the operations may already
	 * be deleted, so it reads the GBRepartition snapshots instead.
	 */
	public HashMap<GBCategorie, Long> getCategorieTotalsForDate(final String pNumCompte, final Date pMonth, final String pSensOperation, final String pOrderBy,
			final List<GBCategorie> pCategoryList) {
		if (DateUtils.isInLastMonths(12, pMonth)) {
			final String wherePrefix = getOperationWhereClause(pMonth);
			return getCategorieTotals(pNumCompte, wherePrefix, pSensOperation, pOrderBy, pCategoryList);
		} else {
			final String wherePrefix = getRepartitionWhereClause(pMonth);
			return getRepartitionTotals(pNumCompte, wherePrefix, pSensOperation, pOrderBy, pCategoryList);
		}

	}

	/**
	 * Sums montant per category label for operations that match pWhereStatement and the direction
	 * pSensOperation. pWhereStatement must hold exactly one ?, for the account, as
	 * getOperationWhereClause builds it, because the bound arguments are {account, direction};
	 * pCategorieList, when not null, is refilled in pOrderBy order.
	 */
	public HashMap<GBCategorie, Long> getCategorieTotals(final String pNumCompte, final String pWhereStatement, final String pSensOperation, final String pOrderBy,
			final List<GBCategorie> pCategorieList) {
		final HashMap<GBCategorie, Long> categorieTotals = new HashMap<GBCategorie, Long>();
		// The list is cleared before the query runs, so a failed query leaves it empty rather than
		// stale.
		if (pCategorieList != null) {
			pCategorieList.clear();
		}
		Logger.logTrace("GB", "Fetch reparted operations :\nRepStatement (" + pWhereStatement + ") SensOpe (" + pSensOperation + ") OrderBy (" + pOrderBy + ")");
		Cursor cursor = null;
		try {
			final String[] whereArgs = { pNumCompte, pSensOperation };

			// Only the account and direction are bound; the where prefix and pOrderBy become part
			// of the SQL text. Grouping by libelleCat merges categories that share a label:
			// amounts of 1200 and 350 under one label give a total of 1550.
			cursor = mDb.rawQuery("SELECT GBCategorie.idCategorie, GBCategorie.codeCouleur, GBCategorie.isModifiable, GBCategorie.libelleCat, GBCategorie.numCompte,  TOTAL(montant) AS total FROM GBOperation, GBCategorieGBOperations, GBCategorie WHERE "
					+ pWhereStatement
					+ " AND GBOperation.sensOperation=? AND GBOperation.idOperation=GBCategorieGBOperations.idOperation AND GBCategorie.idCategorie=GBCategorieGBOperations.idCategorie GROUP BY libelleCat ORDER BY "
					+ pOrderBy, whereArgs);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					final GBCategorie objectFound = new GBCategorie(this, cursor);
					if (pCategorieList != null) {
						pCategorieList.add(objectFound);
					}
					final int columnPos = cursor.getColumnIndex("total");
					long total = 0;
					// If the total column cannot be found, the category is still listed, with a
					// total of 0.
					if (columnPos != -1) {
						total = cursor.getLong(columnPos);
					}
					Logger.logTrace("GB", "Categories reparties : " + cursor.getString(cursor.getColumnIndex("libelleCat")) + " ### Total : " + total);
					categorieTotals.put(objectFound, new Long(total));
				}
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return categorieTotals;

	}

	/**
	 * Lists operations dated from 12 months ago up to now, newest first. The left outer joins
	 * bring in the linked category, so operations without one still appear, with null category
	 * columns, and an operation linked to two categories yields two rows and two objects; with
	 * pLinkedOperation false, only operations without a parent are kept.
	 */
	public ArrayList<GBOperation> getHistoOperations(final String pNumCompte, final boolean pLinkedOperation) {

		final ArrayList<GBOperation> operations = new ArrayList<GBOperation>();

		final long beginDate = DateUtils.getTimeMonthsAgo(12);

		Cursor cursor = null;
		try {
			final String[] whereArgs = { pNumCompte };

			String mWhereClause = "GBOperation.numCompte=? AND dateOp>=" + beginDate;

			if (!pLinkedOperation) {
				// Must consider only operation without parent
				mWhereClause += " AND refParentOperation ISNULL";
			}

			// GBOperation.numCompte and idOperation are selected again after * because the joined
			// link and category tables carry columns with the same names, which are null for
			// operations that have no category.
			cursor = mDb.rawQuery("SELECT *, GBOperation.numCompte AS numCompte, GBOperation.idOperation FROM GBOperation LEFT OUTER JOIN GBCategorieGBOperations ON GBOperation.idOperation=GBCategorieGBOperations.idOperation LEFT OUTER JOIN GBCategorie ON GBCategorie.idCategorie=GBCategorieGBOperations.idCategorie WHERE "
					+ mWhereClause + " ORDER BY dateOp DESC", whereArgs);

			if (cursor != null) {

				while (cursor.moveToNext()) {
					Logger.logTrace("GB", "Histo Op Row : " + DatabaseUtils.dumpCurrentRowToString(cursor));
					final GBOperation objectFound = new GBOperation(this, cursor);
					mManagedObjectContext.save(objectFound);
					operations.add(objectFound);
				}
			}

		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return operations;
	}

	/**
	 * Finds unvalidated operations of the account, where validation is 0 or null, dated at or
	 * after beginDate, whose label contains pLibelleOperation anywhere. SQLite LIKE ignores ASCII
	 * case, so "carte" matches "PAIEMENT CARTE 12", and a % or _ inside the given text acts as a
	 * wildcard.
	 */
	public ArrayList<GBOperation> findMatchingOperations(final String pNumCompte, final String pLibelleOperation, final long beginDate) {

		final ArrayList<GBOperation> operations = new ArrayList<GBOperation>();
		Logger.logTrace("GB", "Check Matches <" + pLibelleOperation + ">");

		Cursor cursor = null;
		try {

			// The account fills the ? mark and the label text fills the LIKE pattern.
			final String[] whereArgs = { pNumCompte, pLibelleOperation };

			final String mWhereClause = "numCompte=? AND dateOp>=" + beginDate
					+ " AND libelleOp LIKE '%' || @VVV || '%' AND (validation=0 OR validation ISNULL)";

			cursor = mDb.query(true, "GBOperation", null, mWhereClause, whereArgs, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					final GBOperation objectFound = new GBOperation(this, cursor);
					Logger.logTrace("GB", "Operations Matches <" + pLibelleOperation + "> : " + objectFound);
					mManagedObjectContext.save(objectFound);
					operations.add(objectFound);
				}
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return operations;
	}

	/**
	 * Loads every filter of the account and registers each one with the managed object context;
	 * the list comes back empty when there are none.
	 */
	public ArrayList<GBFilter> getFilters(final String pNumCpte) {
		final ArrayList<GBFilter> filters = new ArrayList<GBFilter>();
		Cursor cursor = null;
		try {
			final String whereClause = "numCompte=?";
			final String[] whereArgs = {pNumCpte};
			cursor = mDb.query(true, "GBFilter", null, whereClause, whereArgs, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					final GBFilter objectFound = new GBFilter(this, cursor);
					mManagedObjectContext.save(objectFound);
					filters.add(objectFound);
				}
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return filters;
	}

	/**
	 * Deletes operations dated strictly before the instant 12 months ago, the cutoff also used by
	 * getHistoOperations and saveRepartitions, and returns the number of rows removed.
	 */
	public int deleteOldOperations(final String pNumCpte) {
		final long dateLimite = DateUtils.getTimeMonthsAgo(12);
		final String[] whereArgs = {pNumCpte};
		return mDb.delete("GBOperation", "numCompte=? AND dateOp<" + dateLimite, whereArgs);
	}

	/**
	 * Returns the earliest-dated operation that has no parent and whose codeTypeEcrit is not "G",
	 * with at most one row read. In SQL, a NULL codeTypeEcrit does not satisfy != either, so those
	 * rows are excluded as well.
	 */
	public GBOperation getOldestRootOperation(final String pNumCompte) {

		Cursor cursor = null;
		try {

			final String[] whereArgs = { pNumCompte, "G" };

			cursor = mDb.query(true, "GBOperation", null, "numCompte=? AND refParentOperation ISNULL AND codeTypeEcrit!=?", whereArgs, null, null, "dateOp ASC", "1");
			if (cursor != null && cursor.moveToFirst()) {
				return new GBOperation(this, cursor);
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Looks up the snapshot row for one account, label, direction and calendar month; the
	 * arguments fill the clause's account ? first, then the label and the direction.
	 */
	public GBRepartition findRepartition(final String pNumCompte, final String pLibelle, final Date pDate, final String pSensOperation) {
		Cursor cursor = null;
		try {
			final String[] whereArgs = { pNumCompte, pLibelle, pSensOperation };

			final String mWhereClause = getRepartitionWhereClause(pDate);

			// The date window comes from getRepartitionWhereClause, so any day within the month
			// finds the same row.
			cursor = mDb.query(true, "GBRepartition", null, mWhereClause + " AND libelleRepartition=? AND sensOperationRepartition=?", whereArgs, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				final GBRepartition objectFound = new GBRepartition(this, cursor);
				mManagedObjectContext.save(objectFound);
				return objectFound;
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Writes one GBRepartition row per category and direction for each month from the oldest root
	 * operation up to 12 months ago. For example, a month with credits in 2 categories and debits
	 * in 3 produces 5 rows; nothing happens when there is no root operation or it has no date.
	 */
	public void saveRepartitions(final String pNumCompte) {
		final HistoOp oldestOperation = getOldestRootOperation(pNumCompte);
		if (oldestOperation == null) {
			return;
		}
		if (oldestOperation.getDateOprt() == null) {
			return;
		}
		final long beginDate = oldestOperation.getDateOprt().getTime();
		final long limitDate = DateUtils.getTimeMonthsAgo(12);
		// An oldest operation newer than the cutoff means no month is old enough to snapshot yet.
		if (beginDate > limitDate) {
			// No operation older than the limit date
			return;
		}
		final List<Date> months = DateUtils.getMonthsBetween(beginDate, limitDate);

		// Totals are always read from GBOperation here, since these months are the ones being
		// snapshotted. insertRepartition skips a month, label and direction already
		// stored, so repeating this adds no duplicate rows.
		for (final Date month : months) {
			// Passing null as the list stops getCategorieTotals from clearing or filling a
			// caller's category list.
			final HashMap<GBCategorie, Long> credits = getCategorieTotals(pNumCompte, getOperationWhereClause(month), "C", "libelleCat", null);
			final HashMap<GBCategorie, Long> debits = getCategorieTotals(pNumCompte, getOperationWhereClause(month), "D", "libelleCat", null);
			for (final GBAbstractCategorie categorieCredit : credits.keySet()) {
				insertRepartition(new GBRepartition(month, "C", pNumCompte, credits.get(categorieCredit).longValue(), categorieCredit.getCodeCouleur(), categorieCredit.getLibelle()));
			}
			for (final GBAbstractCategorie categorieDebit : debits.keySet()) {
				insertRepartition(new GBRepartition(month, "D", pNumCompte, debits.get(categorieDebit).longValue(), categorieDebit.getCodeCouleur(), categorieDebit.getLibelle()));
			}
		}
	}

	/**
	 * Turns snapshot rows into the same map shape as getCategorieTotals, building id-less
	 * GBCategorie objects from the stored colour and label. pCategorieList, unlike in
	 * getCategorieTotals, is appended to without being cleared first.
	 */
	public HashMap<GBCategorie, Long> getRepartitionTotals(final String pNumCompte, final String pWhereStatement, final String pSensOperation, final String pOrderBy,
			final List<GBCategorie> pCategorieList) {
		final List<GBRepartition> repartitions = getRepartitions(pNumCompte, pWhereStatement, pSensOperation, pOrderBy);
		final HashMap<GBCategorie, Long> categorieTotals = new HashMap<GBCategorie, Long>();
		for (final GBRepartition repartition : repartitions) {
			final GBCategorie ojbectFound = new GBCategorie(repartition.getCodeCouleur(), repartition.getLibelle(), pNumCompte);
			categorieTotals.put(ojbectFound, repartition.getMontant());
			if (pCategorieList != null) {
				pCategorieList.add(ojbectFound);
			}
		}
		return categorieTotals;
	}

	/**
	 * pOrderBy must be non-null. Only the name libelleCat is translated, so "libelleCat DESC"
	 * becomes "libelleRepartition DESC", while any other column name goes to the GBRepartition
	 * query unchanged.
	 */
	public List<GBRepartition> getRepartitions(final String pNumCompte, final String pWhereStatement, final String pSensOperation, final String pOrderBy) {
		final List<GBRepartition> objectFoundList = new ArrayList<GBRepartition>();
		String orderBy = pOrderBy;
		if (pOrderBy.contains("libelleCat")) {
			orderBy = orderBy.replace("libelleCat", "libelleRepartition");
		}
		Logger.logTrace("GB", "Fetch reparted repartitions :\nRepStatement (" + pWhereStatement + ") SensOpe (" + pSensOperation + ") OrderBy (" + orderBy + ")");
		Cursor cursor = null;
		try {
			final String[] whereArgs = { pNumCompte, pSensOperation };

			cursor = mDb
					.query(true, "GBRepartition", null, pWhereStatement + " AND sensOperationRepartition=?", whereArgs, null, null, orderBy, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					final GBRepartition objectFound = new GBRepartition(this, cursor);
					objectFoundList.add(objectFound);
				}
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return objectFoundList;
	}

	/**
	 * Returns the stored category with the same account and label when one exists, without writing
	 * pCategorie's colour or flags. Otherwise it inserts a row and stores the new id on
	 * pCategorie, which becomes -1 when SQLiteDatabase.insert reports a failure.
	 */
	public GBAbstractCategorie insertCategorie(final GBAbstractCategorie pCategorie) {

		final GBCategorie correspondingCategorie = findCategorie(pCategorie.getNumCompte(), pCategorie.getLibelle());
		if (correspondingCategorie != null) {
			return correspondingCategorie;
		}
		final ContentValues values = new ContentValues();
		values.put("codeCouleur", pCategorie.getCodeCouleur());
		values.put("libelleCat", pCategorie.getLibelle());
		values.put("isModifiable", pCategorie.getIsModifiable());
		values.put("numCompte", pCategorie.getNumCompte());

		try {
			Logger.logTrace("database", "GBCategorie values : " + values);
			pCategorie.setIdFromDataBase(mDb.insert("GBCategorie", null, values));
			mManagedObjectContext.save(pCategorie);
		} catch (final SQLiteConstraintException constraintException) {
			Logger.logWarning("database", "A Constraint exception occured ! " + values);
		} catch (final Exception e) {
			Logger.logWarning("database", "An exception occured ! : " + values);
		}
		return pCategorie;
	}

	/**
	 * Fetches the child operations whose refParentOperation equals the given reference, newest
	 * first, each joined with its category like getHistoOperations and registered with the managed
	 * object context.
	 */
	public ArrayList<GBOperation> getLinkedOperations(final String pNumCpte, final String pRefParentOperation) {

		final ArrayList<GBOperation> operations = new ArrayList<GBOperation>();
		Logger.logTrace("GB", "Fetch linked operation to " + pRefParentOperation);
		Cursor cursor = null;
		try {
			final String[] whereArgs = { pNumCpte, pRefParentOperation };

			final String mWhereClause = "GBOperation.numCompte=? AND refParentOperation=?";

			cursor = mDb
					.rawQuery(
							"SELECT *, GBOperation.numCompte AS numCompte, GBOperation.idOperation FROM GBOperation LEFT OUTER JOIN GBCategorieGBOperations ON GBOperation.idOperation=GBCategorieGBOperations.idOperation LEFT OUTER JOIN GBCategorie ON GBCategorie.idCategorie=GBCategorieGBOperations.idCategorie WHERE "
									+ mWhereClause + " ORDER BY dateOp DESC", whereArgs);
			if (cursor != null) {

				while (cursor.moveToNext()) {
					final GBOperation objectFound = new GBOperation(this, cursor);
					Logger.logTrace("GB", " Linked operation " + objectFound);
					mManagedObjectContext.save(objectFound);
					operations.add(objectFound);
				}
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return operations;
	}

	/**
	 * Finds an operation by account and reference and registers it with the managed object
	 * context; insertOperation relies on it to avoid duplicates.
	 */
	public GBOperation getOperation(final String pNumCpte, final String pRefOperation) {

		Cursor cursor = null;
		try {

			final String[] whereArgs = { pNumCpte, pRefOperation };

			final String mWhereClause = "numCompte=? AND refOperation=?";

			cursor = mDb.query(true, "GBOperation", null, mWhereClause, whereArgs, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				final GBOperation objectFound = new GBOperation(this, cursor);
				mManagedObjectContext.save(objectFound);
				return objectFound;
			}
		} catch (final SQLException ex) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * When the account already has an operation with this reference, the stored copy is returned
	 * and pOperation's fields are not written; updateOperation is the way to change an existing
	 * row.
	 */
	public GBOperation insertOperation(final GBOperation pOperation) {

		final GBOperation correspondingOperation = getOperation(pOperation.getNumCompte(), pOperation.getRefrOprt());
		if (correspondingOperation != null) {
			return correspondingOperation;
		}
		final ContentValues values = new ContentValues();
		values.put("sensOperation", pOperation.getSensOprt());
		values.put("codeDevise", pOperation.getCodeDevise());
		values.put("codeTypeEcrit", pOperation.getCodeTypeEcrit());
		values.put("dateOp", pOperation.getDateOprt().getTime());
		values.put("libelleOp", pOperation.getLiblOprt());
		values.put("montant", pOperation.getMtOprt());
		values.put("refOperation", pOperation.getRefrOprt());
		if (pOperation.getParent() != null) {
			values.put("refParentOperation", pOperation.getParent().getRefrOprt());
		}
		values.put("validation", pOperation.getValidation());
		values.put("numCompte", pOperation.getNumCompte());

		try {
			Logger.logTrace("database", "GBOperation values : " + values);
			// The row id returned by insert becomes the operation's id, or -1 on failure, and the
			// object is registered even when the id is -1.
			pOperation.setIdFromDataBase(mDb.insert("GBOperation", null, values));
			mManagedObjectContext.save(pOperation);
		} catch (final SQLiteConstraintException constraintException) {
			Logger.logWarning("database", "A Constraint exception occured ! " + values);
		} catch (final Exception e) {
			Logger.logWarning("database", "An exception occured ! : " + values);
		}
		return pOperation;
	}

	/**
	 * Skips the insert when findRepartition already has a row for this account, label, month and
	 * direction. Because insertOrThrow raises on failure, the catch blocks log the problem and the
	 * returned object keeps its previous id, and the repartition is never registered with the
	 * managed object context.
	 */
	public GBRepartition insertRepartition(final GBRepartition pRepartition) {

		final GBRepartition correspondingObject = findRepartition(pRepartition.getNumCompte(), pRepartition.getLibelle(), pRepartition.getDate(),
				pRepartition.getSensRepartition());
		if (correspondingObject != null) {
			return correspondingObject;
		}
		final ContentValues values = new ContentValues();
		values.put("dateRepartition", pRepartition.getDate().getTime());
		values.put("codeCouleurRepartition", pRepartition.getCodeCouleur());
		values.put("libelleRepartition", pRepartition.getLibelle());
		values.put("montantRepartition", pRepartition.getMontant());
		values.put("sensOperationRepartition", pRepartition.getSensRepartition());
		values.put("numCompte", pRepartition.getNumCompte());

		try {
			Logger.logTrace("database", "GBRepartion values : " + values);
			pRepartition.setIdFromDataBase(mDb.insertOrThrow("GBRepartition", null, values));
		} catch (final SQLiteConstraintException constraintException) {
			Logger.logWarning("database", "A Constraint exception occured ! " + values);
		} catch (final Exception e) {
			Logger.logWarning("database", "An exception occured ! : " + values);
		}
		return pRepartition;
	}

}
