/*
 * Stores a user's dashboard tiles and favourite accounts in a local SQLite database and rebuilds
 * model objects from its rows. initInstance builds a single instance and getInstance returns it
 * later. open() must run before saves and favourite-account reads, which use the mDb handle it
 * sets; fetchTiles reopens a closed handle itself. Each object that a fetch builds or a save
 * inserts is also registered in one TILESManagedObjectContext. close2 coordinates closing through
 * a one-permit semaphore and the saving flags, and deletes return 0 once the handle is closed.
 */
package com.melmelin.android.mobilebanking.commons.database.tiles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melmelin.android.mobilebanking.commons.log.Logger;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelTileSmart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Semaphore;

public class TILESModelDBAdapter implements Serializable
{

    private static final long          serialVersionUID   = 1100654283736862600L;

	/**
	 * The single shared adapter; it is null until initInstance first runs, and getInstance throws
	 * while it is null.
	 */
	private static TILESModelDBAdapter	instance;

	private static final String			DATABASE_NAME		= "ce_tiles_data";

	/**
	 * Version passed to SQLiteOpenHelper; raising it makes the next open call onUpgrade, which
	 * reruns the table creation and keeps existing tables as they are.
	 */
	private static final int			DATABASE_VERSION	= 1;

	private Context                    mContext;
	/**
	 * One-permit semaphore that close2 holds while it waits for a save and closes the helper.
	 */
	private volatile Semaphore         mDbSem;
	/**
	 * Flags read by close2: isSaving makes it wait on this object's monitor, isSavingAndClose
	 * makes it return early, and isDatabaseClosed is cleared by open and set by close2.
	 */
	private volatile boolean           isSaving;
	private volatile boolean           isSavingAndClose;
	private volatile boolean           isDatabaseClosed;
	private volatile DatabaseHelper    mDbHelper;
	/**
	 * Handle from the latest open(); it is null before the first open, and every query, insert and
	 * delete goes through it.
	 */
	private volatile SQLiteDatabase    mDb;
	/**
	 * Registry that receives each model object built by a fetch or inserted by a save.
	 */
	private TILESManagedObjectContext	mManagedObjectContext;


	/**
	 * Constructor - takes the context to allow the database to be opened/created
	 * 
	 * @param pContext the Context within which to work
	 */
	private TILESModelDBAdapter(Context pContext) {
		mContext = pContext;

		mManagedObjectContext = new TILESManagedObjectContext(this);

		mDbSem = new Semaphore(1);
		isSaving = false;
		isSavingAndClose = false;
		// The adapter starts out marked closed; no database file is touched until open() runs.
		isDatabaseClosed = true;
	}

	/**
	 * This class creates and updates the database It extends SQLiteOPenHelper which provides a good framework to create the database
	 */
	private class DatabaseHelper extends SQLiteOpenHelper
	{
		/**
		 * Binds the helper to the fixed file name and version; a null cursor factory means
		 * SQLite's default cursor is used.
		 */
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Closes the helper only when the adapter's current mDb reports open, so closing an
		 * already closed handle does nothing.
		 */
		@Override
		public synchronized void close() {
			if (mDb.isOpen())
			{
				super.close();
			}

		}

		// Method is called during creation of the database
		@Override
		public void onCreate(SQLiteDatabase database)
		{
			// Create the tables
			database.execSQL("create table if not exists DBTile" + "(idTile integer primary key autoincrement," + " userIdentTile text , sizeTile integer , movableTile integer , xTile integer , yTile integer , internIdTile integer , numRibTile text , libTypeTile text , typeCompteTile text , listIndexTile integer , typeTile integer); ");

			// Each table has an autoincrement integer primary key, so inserts that leave it out
			// get a new id, and "if not exists" lets onUpgrade rerun these statements without
			// failing on tables that are already there.
			database.execSQL("create table if not exists DBFavAccount" + "(accountId integer primary key autoincrement," + " accountUserIdent text , accountLibType text , accountTypeCompte text , accountUserLibelle text , accountNumRib text); ");

			database.execSQL("create table if not exists DBPoint" + "(pointTile integer primary key autoincrement," + " pointTileIdTile integer , pointTilePosTile integer , pointIdUserTile text , pointXTile integer , pointYTile integer)");

			database.execSQL("create table if not exists DBUser" + "(userID integer primary key autoincrement," + " userBankID text , userIsPro integer , userIsRemembered integer , userProNumber text , userName text , userAvatarPath text , userLastUpdate text , userLastConnection text );");

		}

		/**
		 * Runs when DATABASE_VERSION is higher than the version stored in the file; calling
		 * onCreate adds missing tables but leaves existing tables, their columns and their rows
		 * unchanged.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db , int oldVersion , int newVersion)
		{
			Logger.logError("TILEModelDBAdapter", "Upgrading database from version " + oldVersion + " to " + newVersion);

			onCreate(db);
		}
	}

	/**
	 * method opens/creates the database this must be called before any database operations
	 */
	public synchronized TILESModelDBAdapter open() throws SQLException
	{
		// open a database for reading and writing - used for inserting
		
		mDbHelper = new DatabaseHelper(mContext);
		// getWritableDatabase creates the file and calls onCreate on first use. A new helper is
		// built on each call, so a context swapped in by initInstance takes effect here.
		mDb = mDbHelper.getWritableDatabase();

		Logger.logInfo("TILES", mDb.getPath() + " Is open? " + mDb.isOpen());
		// This runs only after the handle is obtained, so if getWritableDatabase throws, the
		// closed flag keeps its previous value.
		isDatabaseClosed = false;

		return this;
	}

	/**
	 * Returns the favourite accounts stored for ident as a new list, in query order, and empty
	 * when nothing matches. It relies on mDb from an earlier open(): a null or closed handle
	 * raises an exception that the catch logs, and any rows read so far are returned.
	 */
	public ArrayList <ModelFavoriteAccountSmart> fetchFavAccounts(String ident )
	{
		ArrayList <ModelFavoriteAccountSmart> listToReturn = new ArrayList<ModelFavoriteAccountSmart>();

		String SQLSelect = "SELECT * from " + "DBFavAccount" + " where accountUserIdent = ?";

		Cursor cursor = null;
		try
		{
			// ident is bound as a query parameter rather than spliced into the SQL text.
			cursor = mDb.rawQuery(SQLSelect, new String[] { ident });

			if (cursor == null)
				return listToReturn;

			while (cursor.moveToNext())
			{
				Logger.logTrace("TILES", "Histo Op Row : " + DatabaseUtils.dumpCurrentRowToString(cursor));

				// Each row becomes a model object built from the cursor's current position, and it
				// is registered before being added to the result.
				ModelFavoriteAccountSmart favAccount = new ModelFavoriteAccountSmart(this, cursor);

				mManagedObjectContext.register(favAccount);

				listToReturn.add(favAccount);
			}
		}
		catch (Exception e)
		{
			Logger.logWarning("database", "An exception occured fetchFavAccount : " + e.getMessage());
		}
		finally
		{
			// Closing here releases the cursor both on normal exit and after a caught exception.
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}

		return listToReturn;
	}
	
	/**
	 * Same flow as fetchFavAccounts for DBTile rows, except that a closed handle is reopened first
	 * and the result is sorted; a null mDb makes isOpen throw, and the catch then returns an empty
	 * list.
	 */
	public ArrayList <ModelTileSmart> fetchTiles(String ident )
	{
		ArrayList <ModelTileSmart> listToReturn = new ArrayList<ModelTileSmart>();

		String SQLSelect = "SELECT * from " + "DBTile" + " where userIdentTile = ?";

		Cursor cursor = null;
		try
		{
			if (!mDb.isOpen()){
				open();
			}
			cursor = mDb.rawQuery(SQLSelect, new String[] { ident });

			if (cursor == null)
				return listToReturn;

			while (cursor.moveToNext())
			{
				Logger.logTrace("TILES", "Histo Op Row : " + DatabaseUtils.dumpCurrentRowToString(cursor));

				ModelTileSmart tile = new ModelTileSmart(this, cursor);

				mManagedObjectContext.register(tile);

				listToReturn.add(tile);
			}
			
			// Sorts tiles by ascending getIndex(), so indexes 3, 1, 2 come out as 1, 2, 3.
			// Collections.sort is stable, so tiles with equal indexes keep their query order. If a
			// row fails mid-loop, the catch skips this sort and the partial list is returned
			// unsorted.
			Collections.sort(listToReturn, new Comparator<ModelTileSmart>() {
	            @Override
	            public int compare(ModelTileSmart first, ModelTileSmart second) {
	                return first.getIndex() -second.getIndex();
	            }
	        });
		}
		catch (Exception e)
		{
			Logger.logWarning("database", "An exception occured ! fetchtiles: " + ident + " erreur "+e.getMessage());
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
			{
				cursor.close();
			}
		}

		return listToReturn;
	}
	
	

	/**
	 * Returns the shared adapter without opening the database, and throws the checked exception
	 * until initInstance has run.
	 */
	public static TILESModelDBAdapter getInstance() throws TILESModelDBAdapterUninitilizedContextException
	{
		if ( instance == null)
		{
			throw new TILESModelDBAdapterUninitilizedContextException();
		}
		return instance;
	}


	/**
	 * Builds the adapter on the first call. Later calls keep the same instance and only replace
	 * its context, which open() uses the next time it builds a helper: initInstance(a) followed by
	 * initInstance(b) leaves one adapter whose next open uses b.
	 */
	public static TILESModelDBAdapter initInstance( Context pContext)
	{
		if ( instance == null)
			instance = new TILESModelDBAdapter(pContext);
		else
			instance.mContext = pContext;
		
		return instance;
	}

	/**
	 * Deletes every tile of the user and returns true when at least one row was removed; it
	 * returns false when nothing matched or when mDb is null or closed, and String.valueOf turns a
	 * null id into the text "null".
	 */
	public boolean deleteTilesOfUser(String id)
	{
		String widherClause = "userIdentTile=?";
		return deleteRows("DBTile", widherClause, new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Closes the database unless it is already marked closed or a save-and-close is pending. It
	 * takes the semaphore, waits while isSaving is set, then marks the database closed before
	 * closing the helper, so a later call stops at the first check. An InterruptedException ends
	 * the method before anything is closed.
	 */
	public synchronized void close2()    
	  {      
	    Logger.logInfo("TILES SaveAndClose","Close is called (isSaving=" + isSaving + ") (isSavingAndClose=" + isSavingAndClose + ") (isDataBaseClosed=" + isDatabaseClosed + ")");
	                        
	    if (isDatabaseClosed)
	    {
	      Logger.logError("TILES SaveAndClose","Database was already closed (isDataBaseClosed=" + isDatabaseClosed + ") >> Cancel the closing");
	      return;
	    }
	        
	    if (isSavingAndClose)
	    {
	      Logger.logError("TILES SaveAndClose","Database is curently saving and will be closed automatically after >> Cancel the closing");
	      return;
	    }
	    
	    try
	    {
	      mDbSem.acquire();
	        
	      if (isSaving)
	      {
	        Logger.logInfo("TILES SaveAndClose","Database is cureently saving >> Waiting the end of saving");
	        // wait() releases the monitor that this synchronized method holds, so other
	        // synchronized methods of the adapter can run while close2 is paused.
	        wait();
	      }
	            
	      if (mDbHelper != null)
	      {
	        if (mDb != null)
	        {
	          isDatabaseClosed = true;
	          mDbHelper.close();
	        }
	        else
	        {
	          Logger.logError("TILES SaveAndClose","Database was already closed >> DB is NULL");
	        }
	      }
	      else
	      {
	        Logger.logError("TILES SaveAndClose","Database was already closed >> DB Helper is NULL");
	      }
	      
	      mDbSem.release();
	    }
	    catch (InterruptedException e)
	    {
	      
	    }
	  }


	/**
	 * Deletes favourite accounts with this RIB whatever user they belong to, and returns the
	 * number of rows removed; that is 0 when none match or when mDb is null or closed.
	 */
	public int deleteFavAccountByRib(String numRib)
	{
		String widherClause = "accountNumRib=?" ;

		return deleteRows("DBFavAccount" , widherClause, new String[] { String.valueOf(numRib) });
	}

	/**
	 * Same as deleteTilesOfUser, applied to the favourite-account table.
	 */
	public boolean deleteFavAccountsOfUser(String id)
	{
		String widherClause = "accountUserIdent=?";
		return deleteRows("DBFavAccount" , widherClause, new String[] { String.valueOf(id) }) > 0;
	}

	/**
	 * Stamps userId on the model, then inserts one row without accountId, so SQLite assigns the
	 * id. The row id that insert returns, or -1 when the insert fails, becomes the model's
	 * database id, and the model is registered. An exception is logged and swallowed, which leaves
	 * the model unregistered with its id unchanged but its user ident already set.
	 */
	public void saveFavAccount(final ModelFavoriteAccountSmart favAccount,
			final String userId)
	{
		ContentValues values = new ContentValues();

		favAccount.setUserIdent(userId);

		values.put("accountUserIdent", userId);
		values.put("accountNumRib" , favAccount.getNumRib());
		values.put("accountLibType" , favAccount.getLibType());
		values.put("accountTypeCompte" , favAccount.getTypeCompte());
		values.put("accountUserLibelle" , favAccount.getUserLibelle());

		try
		{
			Logger.logTrace("database", "fav account  values : " + values);
			favAccount.setIdFromDataBase(mDb.insert("DBFavAccount" , null, values));

			mManagedObjectContext.register(favAccount);
		}
		catch (SQLiteConstraintException e)
		{
			Logger.logWarning("database", "A Constraint exception occured ! " + values);

		}
		catch (Exception e)
		{
			Logger.logWarning("database", "An exception occured ! : " + values);
		}
	}
	
	/**
	 * Same flow as saveFavAccount for DBTile; xTile, yTile and typeCompteTile are not written, so
	 * they stay NULL in the new row.
	 */
	public void saveTile(final ModelTileSmart tile ,final String userId )
	{
		ContentValues values = new ContentValues();
		tile.setUserIdent(userId);

		values.put("userIdentTile", userId);
		values.put("typeTile" , tile.getType());
		values.put("sizeTile" , tile.getSize());
		values.put("movableTile" , tile.getMovable());
		values.put("internIdTile" , tile.getInternId());
		values.put("listIndexTile" , tile.getIndex());
		values.put("numRibTile" , tile.getNumRib());
		values.put("libTypeTile" , tile.getLibType());
		

		try
		{
			Logger.logTrace("database", "Tile values : " + values);
			tile.setIdFromDataBase(mDb.insert("DBTile" , null, values));

			mManagedObjectContext.register(tile);
		}
		catch (SQLiteConstraintException e)
		{
			Logger.logWarning("database", "A Constraint exception occured ! " + values);

		}
		catch (Exception e)
		{
			Logger.logWarning("database", "An exception occured ! : " + values+ " erreur "+e.getMessage());
		}
	}
	
	/**
	 * Deletes the user's tile with this intern id and returns true when a row was removed. The int
	 * goes into the clause text and only the user ident is bound: 7 and "u1" give internIdTile=7
	 * AND userIdentTile=? with ["u1"].
	 */
	public boolean deleteTile(int internid , String userIdent)
	{
		String widherClause = "internIdTile=" + internid + " AND userIdentTile=?";

		return deleteRows("DBTile" , widherClause, new String[] { String.valueOf(userIdent) }) > 0;
	}
	
	
	

	// ---deletes rows from the tables table---
	private int deleteRows(String tableName , String widherClause, String[] widargs)
	{
		// Stays 0 when mDb is null or closed; otherwise delete returns the number of rows removed.
		int deletionCount = 0;
		
		if (mDb != null)
		{
			if ( mDb.isOpen()){
				deletionCount = mDb.delete(tableName, widherClause, widargs);
			}
				
		}

		return deletionCount;
	}


	/**
	 * Checked exception that getInstance throws until initInstance has created the adapter.
	 */
	public static class TILESModelDBAdapterUninitilizedContextException extends Exception
	{
		private static final long serialVersionUID= 3859676768856123120L;
	}
}
