package com.melmelin.android.mobilebanking.commons.database.msi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melmelin.android.mobilebanking.commons.entities.msi.MSIDraft;
import com.melmelin.android.mobilebanking.commons.utils.SerializerUtils;
import com.melmelin.android.mobilebanking.utils.Constants;

import java.util.ArrayList;

/**
 * Database Adapter for MSI.
 * 
 */
public class MSIDBAdapter {
  private static final String    DATABASE_NAME    = "msi_database";
  private static final int       DATABASE_VERSION = 1;
  private static final String    TABLE_DRAFT      = "msi_draft";
  private static final String    KEY_DRAFT_ID     = "draft_id";
  private static final String    KEY_USER_ID      = "user_id";
  private static final String    KEY_DRAFT_INFO   = "draft_info";

  // SQL request
  private static final String    DATABASE_DROP    = "drop table if exists " + TABLE_DRAFT;
  /**
   * Draft ids come from autoincrement, so they only grow. The draft itself is stored as a
   * serialized blob.
   */
  private static final String    DATABASE_CREATE  = "create table " + TABLE_DRAFT + " ("
                                                      + KEY_DRAFT_ID + " integer primary key autoincrement, "
                                                      + KEY_USER_ID + " text not null, " + KEY_DRAFT_INFO + " blob not null);";

  private SQLiteDatabase         mDb;

  private DatabaseHelper         mDBHelper;
  private static MSIDBAdapter    mInstance        = null;

  private static class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Constructor
     * 
     * @param context
     *          Context for DatabaseHelper
     */
    DatabaseHelper(Context context) {
      super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      if (Constants.DEBUGENABLED) {
        Log.w(Constants.DEBUG_TAG, "Upgrading MSI Database from version " + oldVersion + " to " + newVersion);
      }
      // Any version change drops the table and recreates it, so every stored draft is lost on
      // upgrade.
      db.execSQL(DATABASE_DROP);
      onCreate(db);
    }
  }

  /**
   * One adapter per process. Only the first caller's context builds the helper; the context passed
   * on later calls is ignored.
   */
  public static synchronized MSIDBAdapter getInstance(Context context) {
    if (mInstance == null) {
      mInstance = new MSIDBAdapter(context);
    }
    return mInstance;
  }

  /**
   * Constructor - Initialize the database
   * 
   * @param context
   *          Context for the DatabaseHelper
   */
  private MSIDBAdapter(Context context) {
    mDBHelper = new DatabaseHelper(context);
  }

  /**
   * Open MSI database.
   * 
   * @return MSIDbAdapter
   */
  public MSIDBAdapter open() throws SQLException {
    // mDb stays null until this runs, so every query method requires a prior open().
    mDb = mDBHelper.getWritableDatabase();
    return this;
  }

  /**
   * Close MSI database.
   */
  public void close() {
    // After this, mDb refers to a closed database, and open() must be called again before the next
    // operation.
    mDBHelper.close();
  }

  /**
   * Save a draft in DB.
   * 
   * @param anUserId
   *          UserId
   * @param aDraft
   *          the MSIDraft to save
   * @return the id of the inserted row, or -1
   */
  public long addDraft(String anUserId, MSIDraft aDraft) {
    // -1 is also what insert returns on failure, so callers test one value for both a
    // serialization failure and an insert failure.
    long returnId = -1;
    byte[] serializedDraft = SerializerUtils.serializeObject(aDraft);

    if (serializedDraft != null) {
      ContentValues initialValues = new ContentValues();
      initialValues.put(KEY_USER_ID, anUserId);
      initialValues.put(KEY_DRAFT_INFO, serializedDraft);
      returnId = mDb.insert(TABLE_DRAFT, null, initialValues);
    }

    return returnId;
  }

  /**
   * Remove a draft matching the aDraftId from DB.
   * 
   * @param aDraftId
   *          draft id
   * @return true if draft has been removed.
   */
  public boolean removeDraft(int aDraftId) {
    // Success means exactly one row was deleted; an unknown id gives false.
    String[] selectArg = { String.valueOf(aDraftId) };
    // Removed line having the id matching aDraftId
    return mDb.delete(TABLE_DRAFT, KEY_DRAFT_ID + "=?", selectArg) == 1;
  }

  /**
   * Remove a draft array from DB.
   * 
   * @param aDraftList
   *          draft arrayList
   * @return true if draft has been removed.
   */
  public boolean removeDrafts(ArrayList<MSIDraft> aDraftList) {

    // Builds one placeholder per draft. For example, three drafts give "draft_id IN (?,?,?)" bound
    // to their three ids.
    int nbDraftToDelete = aDraftList.size();
    String[] selectArg = new String[nbDraftToDelete];
    StringBuilder selection = new StringBuilder(KEY_DRAFT_ID + " IN (");
    // Removed lines having the ids matching aDraftList
    for (int i = 0; i < nbDraftToDelete; i++) {
      selectArg[i] = String.valueOf(aDraftList.get(i).getDraftId());
      selection.append(i == 0 ? "?" : ",?");
    }
    selection.append(")");
    // True only when every listed id matched a row. If some ids are already gone, the others are
    // still deleted but false is returned.
    return mDb.delete(TABLE_DRAFT, selection.toString(), selectArg) == nbDraftToDelete;
  }

  /**
   * Update the draft infromation in database.
   * 
   * @param aDraft
   *          draft to update
   * @return true if draft has been updated.
   */
  public boolean updateDraft(MSIDraft aDraft) {
    boolean returnValue = true;
    String[] whereArg = { String.valueOf(aDraft.getDraftId()) };

    // Update the draft
    byte[] serializedMsg = SerializerUtils.serializeObject(aDraft);
    // A draft that fails to serialize leaves the row untouched and returns false.
    if (serializedMsg != null) {

      ContentValues updateValues = new ContentValues();
      updateValues.put(KEY_DRAFT_INFO, serializedMsg);

      // True only when exactly one row was updated.
      returnValue = mDb.update(TABLE_DRAFT, updateValues, KEY_DRAFT_ID + "=?", whereArg) == 1;

    } else {
      return false;
    }

    return returnValue;
  }

  /**
   * Retrieve the stored drafts for the aUserId.
   * 
   * @param aUserId
   *          UserId whose drafts are retrieved
   * @return an ArrayList of all stored drafts
   */
  public ArrayList<MSIDraft> getDraftsForUser(String aUserId) {

    String[] columns = { KEY_DRAFT_ID, KEY_DRAFT_INFO };
    String selection = KEY_USER_ID + "=?";
    // Descending id order lists the newest drafts first, the same order MSIManager.saveDraft keeps
    // by inserting at index 0.
    String[] selectionArgs = { aUserId };

    // Retrieve all the drafts
    Cursor cursor = mDb.query(TABLE_DRAFT, columns, selection, selectionArgs, null, null, KEY_DRAFT_ID + " DESC");

    if (cursor != null) {

      ArrayList<MSIDraft> list = new ArrayList<MSIDraft>();

      int key;
      MSIDraft draft;
      byte[] draftSerialized;
      while (cursor.moveToNext()) {
        // Process each draft
        key = cursor.getInt(cursor.getColumnIndex(KEY_DRAFT_ID));
        draftSerialized = cursor.getBlob(cursor.getColumnIndex(KEY_DRAFT_INFO));
        draft = (MSIDraft) SerializerUtils.deserializeObject(draftSerialized);
        // Blobs that fail to deserialize are skipped, so the list can be shorter than the number
        // of rows.
        if (draft != null) {
          // The id comes from the row, not the blob, because the blob was serialized before insert
          // assigned the id.
          draft.setDraftId(key);
          list.add(draft);
        }
      }

      cursor.close();
      return list;
    }

    // Null only when the query gives no cursor. A user with no drafts gets an empty list.
    return null;
  }
}
