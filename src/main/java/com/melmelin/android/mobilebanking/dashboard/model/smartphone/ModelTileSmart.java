/*
 * Flat, database-shaped copy of a dashboard tile: it turns a TileSmart into integer codes, reads
 * those codes back from a Cursor row, and rebuilds a TileSmart from them. Size is coded 0, 1 or 2,
 * movability 1 or 0, and the type as BlocTypeSmart.getTypeId(); the list index and user ident
 * exist only here and are not carried into the rebuilt tile.
 */
package com.melmelin.android.mobilebanking.dashboard.model.smartphone;

import android.database.Cursor;

import com.melmelin.android.mobilebanking.commons.database.tiles.TILESManagedObject;
import com.melmelin.android.mobilebanking.commons.database.tiles.TILESModelDBAdapter;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.helper.Utils;

/**
 * Specification du model de bloc
 * 
 */
public class ModelTileSmart extends TILESManagedObject {

    private static final long serialVersionUID = 1L;

    private String mUserIdent;

    private int mSize; // Size of the tile
    private int mType; // Type of the tile
    private int mInternId;
    private int mIndex;
    private int mMovable;

    // informations du compte
    private String mNumRib;
    private String mLibType;

    public ModelTileSmart() {}

    public int getIndex() {
        return mIndex;
    }

    public int getInternId() {
        return mInternId;
    }

    public String getLibType() {
        return mLibType;
    }

    public int getMovable() {
        return mMovable;
    }

    /**
     * @return the numRib
     */
    public String getNumRib() {
        return mNumRib;
    }

    public int getSize() {
        return mSize;
    }

    public TileSmart toTileSmart() {

        TileSmart tile;

        // The subclass follows the decoded type: FAVORITE_TRANSFER gives TileFavTransferSmart,
        // AD_TILE gives TileAdSmart, and any other code gives a plain TileSmart.
        if (Utils.blocTypeFromCode(mType) == BlocTypeSmart.FAVORITE_TRANSFER) {
            tile = new TileFavTransferSmart();
        } else if (Utils.blocTypeFromCode(mType) == BlocTypeSmart.AD_TILE) {
            tile = new TileAdSmart();
        } else {
            tile = new TileSmart();
        }

        tile.setInternId(mInternId);
        // setType runs before setSize: the new tile has no size yet, so setType fills in the
        // type's default size, which the next line then replaces with the stored one.
        tile.setType(Utils.blocTypeFromCode(mType));
        tile.setSize(Utils.tileSizeFromCode(mSize));
        // Only the exact value 1 means movable; 0 or any other stored value yields false.
        if (mMovable == 1)
            tile.setMovable(true);
        else
            tile.setMovable(false);

        tile.setLibType(mLibType);
        tile.setNumRib(mNumRib);

        return tile;

    }

    public int getType() {
        return mType;
    }

    /**
     * mIndex comes only from the index argument, since TileSmart itself holds no list position.
     */
    public ModelTileSmart(TileSmart tile, int index) {
        mInternId = tile.getInternId();
        mType = tile.getType().getTypeId();

        // Any size other than SMALL or MEDIUM, including null, is stored as 2; a LARGE tile, for
        // example, gives mSize 2.
        if (tile.getSize() == BlocSize.SMALL)
            mSize = 0;
        else if (tile.getSize() == BlocSize.MEDIUM)
            mSize = 1;
        else
            mSize = 2;

        if (tile.isMovable()) {
            mMovable = 1;
        } else {
            mMovable = 0;
        }
        mIndex = index;

        mNumRib = tile.getNumRib();
        mLibType = tile.getLibType();

    }

    /**
     * Rempli les informations de l'objet a partir des informations en base de
     * donnees
     * 
     * @param cursor
     *            curseur pointant sur le bon enregistrement
     */
    public ModelTileSmart(TILESModelDBAdapter adapter, Cursor cursor) {
        // A null cursor or a missing column leaves fields at their defaults, 0 for ints and null
        // for strings, so a row without movableTile rebuilds as a non-movable tile.
        if (cursor != null) {

            int columnIndex = cursor.getColumnIndex("idTile");
            if (columnIndex != -1) {
                super.setIdFromDataBase(cursor.getLong(columnIndex));
            }

            columnIndex = cursor.getColumnIndex("userIdentTile");
            if (columnIndex != -1) {
                mUserIdent = cursor.getString(columnIndex);
            }

            columnIndex = cursor.getColumnIndex("sizeTile");
            if (columnIndex != -1) {
                mSize = cursor.getInt(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("typeTile");
            if (columnIndex != -1) {
                mType = cursor.getInt(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("movableTile");
            if (columnIndex != -1) {
                mMovable = cursor.getInt(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("listIndexTile");
            if (columnIndex != -1) {
                mIndex = cursor.getInt(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("internIdTile");
            if (columnIndex != -1) {
                mInternId = cursor.getInt(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("numRibTile");
            if (columnIndex != -1) {
                mNumRib = cursor.getString(columnIndex);
            }
            columnIndex = cursor.getColumnIndex("libTypeTile");
            if (columnIndex != -1) {
                mLibType = cursor.getString(columnIndex);
            }

        }
    }

    /**
     * @param userIdent
     *            the userIdent to set
     */
    public void setUserIdent(final String userIdent) {
        this.mUserIdent = userIdent;
    }

}
