/*
 * Loads an account's operation history into the budget database and applies saved category filters
 * to it. A handler in this package turns a successful history reply into an
 * AsyncTaskHistoDernieresOpe, which inserts every operation through mDbAdapter and applies the
 * filters, then on the UI thread hands all stored operations to mListener and starts a purge task.
 * Every database step is keyed on mCurrentCompte's RIB number; without a current account, reading
 * gives an empty list and filtering does nothing.
 */
package com.melmelin.android.mobilebanking.commons.database.budget.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.melmelin.android.mobilebanking.commons.entities.CompteInterneSynt;
import com.melmelin.android.mobilebanking.commons.entities.HistoriqueDernieresOperations;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBCategorie;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBCompte;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBFilter;
import com.melmelin.android.mobilebanking.commons.entities.budget.GBOperation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class implements all functionality to load data into the GestionBudget
 * database
 * 
 */
public class GBModelHelper implements Serializable {

    private static final long serialVersionUID = -2327091786956235991L;

    /**
     * Sixteen six-digit hex RGB strings without a leading '#'.
     */
    public static final String[] colors = {"6EBDE6", "237EB6", "0A5D88",
            "E36A83", "CD0622", "920038", "F0BE13", "F89422", "ED6300",
            "BFBFBF", "9A9B9C", "595A5C", "5A660C", "A5B72F", "CBCD37", "976F22"};

    private ArrayList<String> mCategoriesNames;

    private Context mContext;

    private GBModelDBAdapter mDbAdapter;

    private GBCompte mCurrentCompte;

    /**
     * Package-private so the handler classes in this package can report results; it must be set
     * before any reply arrives.
     */
    GBModelHelperListener mListener;

    private Thread mThread;

    /**
     * applyFilters uses this operation's date as the time bound for matching; when null the
     * current time is used.
     */
    private GBOperation mLastOperationBeforeUpdate;

    // Le handler recoit une reponse et ensuite lance la tache pour enregistrer
    // les données en async
    private HandlerSerializable handlerListeCompte;
    private HandlerSerializable handlerHistoDernieresOpe;

    /**
     * Read by CompteSyntheseHandler to choose which accounts to keep; only "BANQUE" and "BDAF"
     * select any.
     */
    String appName;

    public interface GBModelHelperListener {

        public void onAccountsLoaded(GBModelHelper helper,
                                     ArrayList<CompteInterneSynt> comptes);

        public void onOperationsLoaded(GBModelHelper helper,
                                       ArrayList<GBOperation> operations);

        public void onNoData();

        public void onError(String codeRetour, String libelleRetour);
    }

    /**
     * Runs in the background and reads mCurrentCompte when it executes, saving repartitions for
     * the account before deleting its old operations.
     */
    private class AsyncTaskPurgeOldOperations extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            mDbAdapter.saveRepartitions(mCurrentCompte.getNumeroRib());
            mDbAdapter.deleteOldOperations(mCurrentCompte.getNumeroRib());
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Package-private so HistoDernieresOpeHandler can create it with helper.new.
     */
    class AsyncTaskHistoDernieresOpe extends
            AsyncTask<HistoriqueDernieresOperations, GBOperation, Void> {

        @Override
        protected Void doInBackground(HistoriqueDernieresOperations... params) {
            for (HistoriqueDernieresOperations histo : params) {
                for (GBOperation ope : histo.getListeOperations()) {
                    mDbAdapter.insertOperation(ope);
                    // A "G" operation also has each linked operation inserted, so a grouped entry
                    // with three linked operations makes four inserts.
                    if (ope.getCodeTypeEcrit().equalsIgnoreCase("G")) {
                        // On doit traiter chaque opération à part qui fait
                        // partie de la globalité
                        for (GBOperation linkedope : ope.getLinkedOperations()) {
                            mDbAdapter.insertOperation(linkedope);
                        }
                    }
                    publishProgress(ope);
                }
            }
            // Runs after all inserts and still off the UI thread, so the freshly stored operations
            // can be matched by the filters.
            applyFilters();
            return null;
        }

        @Override
        protected void onProgressUpdate(GBOperation... values) {
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread; the listener receives operations re-read from the database,
            // and the purge starts only after that.
            mListener.onOperationsLoaded(GBModelHelper.this, getAllOperations());
            new AsyncTaskPurgeOldOperations().execute();
        }

    }

    /**
     * categorizeonly is passed straight to the adapter; without a current account a new empty list
     * is returned, never null.
     */
    private ArrayList<GBOperation> getOperations(boolean categorizeonly) {
        if (mCurrentCompte == null) {
            return new ArrayList<GBOperation>();
        } else {
            return mDbAdapter.getHistoOperations(mCurrentCompte.getNumeroRib(),categorizeonly);
        }
    }

    /*
     * Returns all operations for current compte
     */
    public ArrayList<GBOperation> getAllOperations() {
        return getOperations(false);
    }

    /*
     * Update an operation with new category; if it's a globalite one we
     * exit immediately
     */
    public void updateOperation(GBCategorie cat, GBOperation operation,
                                boolean fromfilter) {
        if (operation.getCodeTypeEcrit().equalsIgnoreCase("G")) {
            return;
        }
        operation.setCategorie(cat);
        // The validation flag takes fromfilter, so calls from applyFilters store false.
        operation.setValidation(fromfilter);
        cat.addOperation(operation);
        cat.save(mDbAdapter);
        operation.save(mDbAdapter);
    }

    public void applyFilters() {
        if (mCurrentCompte == null) {
            return;
        }
        Date d;
        if (mLastOperationBeforeUpdate != null) {
            d = mLastOperationBeforeUpdate.getDateOprt();
        } else {
            d = new Date();
        }

        long es = d.getTime();
        // Apply each saved filter to the operations it matches
        for (GBFilter filter : mDbAdapter.getFilters(mCurrentCompte.getNumeroRib())) {
            for (GBOperation op : mDbAdapter.findMatchingOperations(mCurrentCompte.getNumeroRib(),
                    filter.getLibelleFiltre(), es)) {
                updateOperation(filter.getCategorie(), op, false);
                // Saved again because updateOperation saved before the filter was set; a "G"
                // operation skips the category update but still gets the filter and this save.
                op.setFilter(filter);
                op.save(mDbAdapter);
            }
            filter.save(mDbAdapter);
        }
    }

    /**
     * Handler that can be serialized along with its helper.
     */
    class HandlerSerializable extends Handler implements Serializable {

        private static final long serialVersionUID = 7646914511476762219L;

    }

}
