/*
 * Keeps an editable working list of dashboard tiles apart from the saved list held by the
 * DatabaseTileManagerListener. It also maps each tile type to a view holder class and a layout for
 * a heterogeneous list adapter. Edits such as addTile, removeTileOfType and syncParticularAccounts
 * change only the working list. resetTiles copies the saved list back into the working list, and
 * saveTiles gives new tiles ids and hands the working list to the listener. Some removals act on
 * the saved list directly and also clear favorite-account rows in the database or
 * favorite-transfer entries in SharedPreferences, so setListener must be called before most
 * methods run.
 */
package com.melmelin.android.mobilebanking.dashboard.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solsafen.bkdroid.adapters.AbstractViewHolder;
import com.solsafen.bkdroid.adapters.HeterogeneousListAdapter;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.commons.database.tiles.TILESModelDBAdapter;
import com.melmelin.android.mobilebanking.dashboard.database.DashboardDatabaseManager;
import com.melmelin.android.mobilebanking.dashboard.delegate.DatabaseTileManagerListener;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize.BlocSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileFavTransferSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileAdViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileAddTileViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileAgencyDistribViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileAuthSmartphoneViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileFavoriteTransferViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileMessageViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileMyAccountViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileMyAgencyViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileMyCounselorViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileParticularAccountViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileSimpleViewHolder;
import com.melmelin.android.mobilebanking.dashboard.viewholder.TileTransferViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared instance, created by the nested holder class on first use, serves as the element
 * factory. The private constructor and a clone that always throws keep it the only one.
 */
public class TilesManager implements HeterogeneousListAdapter.ElementFactory<TileSmart> {

    private static final String TAG = "TilesManager";
    /**
     * Highest tile id passed to updateMaxTileId; it only ever grows. saveTiles does not read it
     * and computes its starting id from the saved list instead.
     */
    private int maxTileId = 0;
    private Context context;
    private DatabaseTileManagerListener listener;
    /**
     * Working copy of the dashboard; any tile here that the listener's list does not contain is an
     * unsaved addition.
     */
    private List<TileSmart> tiles = new ArrayList<TileSmart>();

    /**
     * Shared reference set by setFavoriteAccounts. When it is null, syncParticularAccounts drops
     * every particular account tile and adds none, and saveTiles leaves stored favorites
     * untouched.
     */
    private List<ModelFavoriteAccountSmart> favoriteAccounts;
    /**
     * Positions in the working list of removed tiles that were also in the saved list; resetTiles
     * clears it.
     */
    private List<Integer> restoredIndexes = new ArrayList<Integer>();

    public static TilesManager getInstance() {
        return TilesManagerHolder.instance;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    /**
     * Saved tiles as held by the listener; this throws if setListener has not been called.
     */
    public List<TileSmart> getListenerTiles() {
        return listener.getTiles();
    }

    /**
     * synchronize Particular Account tiles with favorite accounts from Database
     */
    public void syncParticularAccounts() {
        // Removals are collected and applied after the loop so index i stays valid during the
        // scan, which means recorded indexes are positions before any removal. Example: for the
        // working list [MY_ACCOUNT, account rib1, account rib2] with only rib2 selected, the rib1
        // tile is removed and 1 is recorded if that tile was saved. rib2 already has a tile, so
        // nothing is added.
        List<TileSmart> tilesToRemove = new ArrayList<TileSmart>();
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getType() != BlocTypeSmart.PARTICULAR_ACCOUNT)
                continue;
            if (!hasFavoriteAccount(tiles.get(i).getNumRib())) {
                tilesToRemove.add(tiles.get(i));
                // recover the index of the removed tile
                if (getListenerTiles().contains(tiles.get(i)))
                    restoredIndexes.add(i);
            }
        }
        tiles.removeAll(tilesToRemove);
        // Additions run after removals, so addParticularAccountTile counts only the surviving
        // account tiles when choosing a size.
        if (favoriteAccounts != null) {
            for (ModelFavoriteAccountSmart favAccount : favoriteAccounts) {
                if (favAccount.isSelected() && !hasParticularAccountTile(favAccount.getNumRib())) {
                    addParticularAccountTile(BlocTypeSmart.PARTICULAR_ACCOUNT, favAccount.getNumRib(),
                            favAccount.getLibType(), favAccount.getTypeCompte());
                }
            }
        }
    }

    /**
     * test if a favorite account is elected and exists in database
     */
    private boolean hasFavoriteAccount(String numRib) {
        // Only selected favorites count, and the rib must match exactly, unlike the
        // case-insensitive check in hasParticularAccountTile.
        if (favoriteAccounts != null) {
            for (ModelFavoriteAccountSmart favAccount : favoriteAccounts) {
                if (favAccount.isSelected() && favAccount.getNumRib().equals(numRib))
                    return true;
            }
        }
        return false;
    }

    /**
     * test if favorite account has a Particular Account Tile
     */
    private boolean hasParticularAccountTile(String numRib) {
        // Every particular account tile in the working list needs a non-null rib here; the
        // comparison ignores case.
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getType() != BlocTypeSmart.PARTICULAR_ACCOUNT)
                continue;
            if (tiles.get(i).getNumRib().equals(numRib) ||
                    tiles.get(i).getNumRib().equalsIgnoreCase(numRib))
                return true;
        }
        return false;
    }

    public void setListener(DatabaseTileManagerListener listener) {
        this.listener = listener;
    }

    /**
     * remove the first tile of given type
     */
    public boolean removeTileOfType(BlocTypeSmart type) {
        // Only the first tile of the type is removed; the method returns at once, so the index
        // shift caused by remove never affects the loop.
        for (int i = 0; i < tiles.size(); i++) {
            if (tiles.get(i).getType() == type) {
                // store position of the removed tile
                if (getListenerTiles().contains(tiles.get(i)))
                    restoredIndexes.add(i);
                tiles.remove(i);
                return true;
            }
        }
        return false;
    }

    public void setContext(Context context) {
        // Storing the application context means the singleton keeps no reference to a
        // shorter-lived context passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * remove tile from saved tiles and clean up its Particular Account or Favorite Transfer data
     */
    public int removeTile(TileSmart tile, String userId, SharedPreferences.Editor editor) {
        if (tile == null) {
            return -1;
        }

        // The loop scans the whole saved list without breaking, so if two tiles share an id, the
        // last one's index is returned and only that tile is removed. The working list is left
        // unchanged.
        int index = -1;
        for (int ii = 0; ii < listener.getTiles().size(); ii++) {
            if (listener.getTiles().get(ii).getInternId() == tile.getInternId()) {
                index = ii;
            }
        }
        if (index != -1) {
            listener.getTiles().remove(index);
        }
        // Clean-up runs even when the tile was not found in the saved list; the editor is used
        // only for favorite transfer tiles.
        if (tile.getType() == BlocTypeSmart.PARTICULAR_ACCOUNT) {
            if (tile.getNumRib() != null)
                deleteFromDatabase(tile, userId);
        } else if (tile.getType() == BlocTypeSmart.FAVORITE_TRANSFER) {
            // These eight keys, each suffixed by the user id, hold the single favorite transfer of
            // a user; commit writes them synchronously.
            editor.remove("sp_transfer_account_dest_" + userId);
            editor.remove("sp_transfer_account_from_" + userId);
            editor.remove("sp_transfer_account_dest_rib_" + userId);
            editor.remove("sp_transfer_account_from_rib_" + userId);
            editor.remove("sp_transfer_account_dest_libelle_" + userId);
            editor.remove("sp_transfer_account_from_libelle_" + userId);
            editor.remove("sp_transfer_account_amount_" + userId);
            editor.remove("sp_transfer_account_libelle_" + userId);
            editor.commit();
        }
        return index;
    }

    public int getMaxTileId() {
        // Returns 0 for an empty saved list; for example, saved ids 3 and 7 give 7.
        int max = 0;
        for (TileSmart tile : listener.getTiles()) {
            if (tile.getInternId() > max) {
                max = tile.getInternId();
            }
        }
        return max;
    }

    /**
     * count tiles of given type
     */
    public int countTilesOfType(BlocTypeSmart type) {
        // Both this count and getTilesOfType read the working list, not the saved one.
        int c = 0;
        for (TileSmart t : tiles) {
            if (t.getType() == type) {
                c++;
            }
        }
        return c;
    }

    /**
     * give list of tiles by given type
     */
    public List<TileSmart> getTilesOfType(BlocTypeSmart type) {
        List<TileSmart> list = new ArrayList<TileSmart>();
        for (TileSmart t : tiles) {
            if (t.getType() == type) {
                list.add(t);
            }
        }
        return list;
    }

    @Override
    public Class<? extends AbstractViewHolder<TileSmart>> getHolderClass(Context context, int position,
                                                                             TileSmart tile) {
        // Any type not listed falls through to null. MY_DASH, CREDITS and INSURANCES share one
        // holder but get different layouts from getItemType.
        switch (tile.getType()) {
            case MY_COUNSELOR:
                return TileMyCounselorViewHolder.class;
            case TRANSFER:
                return TileTransferViewHolder.class;
            case MESSAGE:
                return TileMessageViewHolder.class;
            case MY_ACCOUNT:
                return TileMyAccountViewHolder.class;
            case MY_AGENCY:
                return TileMyAgencyViewHolder.class;
            case AGENCY_DISTRIB:
                return TileAgencyDistribViewHolder.class;
            case PARTICULAR_ACCOUNT:
                return TileParticularAccountViewHolder.class;
            case FAVORITE_TRANSFER:
                return TileFavoriteTransferViewHolder.class;
            case ADD_TILE:
                return TileAddTileViewHolder.class;
            case AUTH_SMARTPHONE:
                return TileAuthSmartphoneViewHolder.class;
            case AD_TILE:
                return TileAdViewHolder.class;
            case MY_DASH:
            case CREDITS:
            case INSURANCES:
                return TileSimpleViewHolder.class;
        }
        return null;
    }

    /**
     * Delete given tile from the database
     */
    private void deleteFromDatabase(TileSmart tile, String userId) {
        try {
            // Favorites are fetched again from the database and matched ignoring case. Only the
            // first match is deleted, by its stored rib. If the adapter has no context, the error
            // is logged and the row stays.
            List<ModelFavoriteAccountSmart> accsFav = TILESModelDBAdapter.getInstance()
                    .fetchFavAccounts(userId);
            for (ModelFavoriteAccountSmart account : accsFav) {
                if (account.getNumRib().equalsIgnoreCase(tile.getNumRib())) {
                    TILESModelDBAdapter.getInstance().deleteFavAccountByRib(account.getNumRib());
                    break;
                }
            }
        } catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void removeAccountTiles(String numRib, String userId, SharedPreferences
            sharedPrefs) {
        boolean flag = false;
        DatabaseTileManagerListener listener = this.listener;
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Iterates the saved list and removes from it in place; ii-- re-reads the slot that the
        // next tile shifted into. Each removed tile is also dropped from the working list.
        for (int ii = 0; ii < listener.getTiles().size(); ii++) {
            TileSmart tile = listener.getTiles().get(ii);
            if (tile.getType() == BlocTypeSmart.PARTICULAR_ACCOUNT && tile.getNumRib() != null && tile
                    .getNumRib()
                    .equals(numRib)) {
                deleteFromDatabase(tile, userId);
                listener.getTiles().remove(tile);
                ii--;
                this.tiles.remove(tile);
                flag = true;
            } else if (tile.getType() == BlocTypeSmart.FAVORITE_TRANSFER) {
                // A favorite transfer tile is dropped when either stored side of the transfer uses
                // this rib. The preferences hold one transfer per user, so every favorite transfer
                // tile checks the same pair of values.
                String numRibDest = sharedPrefs.getString("sp_transfer_account_dest_rib_"
                        + userId, "");
                String numRibFrom = sharedPrefs.getString("sp_transfer_account_from_rib_"
                        + userId, "");
                if (numRibDest.equals(numRib) || numRibFrom.equals(numRib)) {
                    editor.remove("sp_transfer_account_dest_" + userId);
                    editor.remove("sp_transfer_account_from_" + userId);
                    editor.remove("sp_transfer_account_dest_rib_" + userId);
                    editor.remove("sp_transfer_account_from_rib_" + userId);
                    editor.remove("sp_transfer_account_dest_libelle_" + userId);
                    editor.remove("sp_transfer_account_from_libelle_" + userId);
                    editor.remove("sp_transfer_account_amount_" + userId);
                    editor.remove("sp_transfer_account_libelle_" + userId);
                    editor.commit();
                    listener.getTiles().remove(tile);
                    ii--;
                    this.tiles.remove(tile);
                    flag = true;
                }
            }
        }
        this.listener = listener;
        // Saved tiles are persisted only when at least one tile was removed.
        if (flag) {
            DashboardDatabaseManager.getInstance().saveTiles(userId);
        }
    }

    public void removeAccountsTiles(List<String> numRibs, String userId, SharedPreferences
            sharedPrefs) {
        // Ribs are handled one at a time, and each call that removes something saves the tiles
        // again.
        for (String numRib : numRibs) {
            removeAccountTiles(numRib, userId, sharedPrefs);
        }
    }

    /**
     * Adds tile to current dashboard
     *
     * @param type tile's type
     */
    public void addTile(BlocTypeSmart type) {
        TileSmart tile;
        // Favorite transfer tiles need their own subclass, and MY_ACCOUNT tiles start small. New
        // tiles get no id until saveTiles runs.
        if (type == BlocTypeSmart.FAVORITE_TRANSFER) {
            tile = new TileFavTransferSmart();
        } else {
            tile = new TileSmart();
            if (type == BlocTypeSmart.MY_ACCOUNT) {
                tile.setSize(BlocSize.SMALL);
            }
        }
        tile.setType(type);
        tile.setMovable(true);
        tiles.add(tile);
    }

    /**
     * Adds particular account tile to current dashboard
     */
    public void addParticularAccountTile(BlocTypeSmart type, String numRib, String libType, String userLabel) {
        TileSmart tile = new TileSmart();
        tile.setType(type);
        tile.setMovable(true);
        tile.setNumRib(numRib);
        tile.setLibType(libType);
        tile.setUserLabel(userLabel);

        // The first particular account tile keeps the default size, and each later one is made
        // small.
        if (BlocTypeSmart.PARTICULAR_ACCOUNT.equals(type)) {
            if (countTilesOfType(type) > 0) {
                tile.setSize(BlocSize.SMALL);
            }
        }

        tiles.add(tile);
    }

    /**
     * Save favorite accounts to database
     */
    public void saveFavoriteAccounts(String userId, List<ModelFavoriteAccountSmart> newFavoriteAccounts) {
        // A null list leaves the database unchanged. Otherwise all of the user's favorites are
        // deleted and only the selected ones are written back, so unselected favorites are removed
        // from storage.
        if (newFavoriteAccounts != null) {
            try {
                // delete old favorite accounts
                TILESModelDBAdapter.getInstance().deleteFavAccountsOfUser(userId);
                // save new favorite accounts
                for (ModelFavoriteAccountSmart favAccount : newFavoriteAccounts) {
                    if (favAccount.isSelected()) {
                        TILESModelDBAdapter.getInstance().saveFavAccount(favAccount, userId);
                    }
                }
            } catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Save tiles states and positions
     */
    public void saveTiles(String userId) {
        // Example: with saved ids 3 and 7 and two new tiles, the new tiles get ids 8 and 9. Ids
        // must be assigned before replaceTiles, because absence from the saved list is what marks
        // a tile as new.
        int maxTileId = getMaxTileId();
        for (TileSmart tile : tiles) {
            if (!getListenerTiles().contains(tile)) {
                tile.setInternId(++maxTileId);
                updateMaxTileId(tile);
            }
        }
        saveFavoriteAccounts(userId, this.favoriteAccounts);
        listener.replaceTiles(tiles, userId);
    }

    /**
     * Restore saved tiles
     */
    public void resetTiles() {
        // A new list is built so that later edits to the working list do not alter the saved one,
        // although both lists share the same tile objects.
        tiles = new ArrayList<TileSmart>(listener.getTiles());
        restoredIndexes.clear();
    }

    /**
     * Updates the max tile ID if needed
     */
    public boolean updateMaxTileId(TileSmart tile) {
        // Returns true whether or not the id raised the stored maximum.
        if (tile.getInternId() > maxTileId) {
            maxTileId = tile.getInternId();
        }
        return true;
    }

    @Override
    public int getItemType(Context context, int position, TileSmart item) {
        // switch block on the tile type and return the correct layout
        switch (item.getType()) {
            case MY_COUNSELOR:
                return R.layout.tile_my_counselor;
            case TRANSFER:
                return R.layout.tile_transfer;
            case MESSAGE:
                return R.layout.tile_message;
            case MY_ACCOUNT:
                return R.layout.tile_my_account;
            case MY_AGENCY:
                return R.layout.tile_my_agency;
            case AGENCY_DISTRIB:
                return R.layout.tile_agency_distrib;
            case PARTICULAR_ACCOUNT:
                return R.layout.tile_particular_account;
            case FAVORITE_TRANSFER:
                return R.layout.tile_favorite_transfer;
            case ADD_TILE:
                return R.layout.tile_add_tile;
            case AUTH_SMARTPHONE:
                return R.layout.tile_auth_smartphone;
            case AD_TILE:
                return R.layout.tile_ad;
            case MY_DASH:
                return R.layout.tile_my_dash;
            case CREDITS:
                return R.layout.tile_credits;
            case INSURANCES:
                return R.layout.tile_insurance;
        }
        // Any type not listed gives 0 instead of a layout id.
        return 0;
    }

    @Override
    public int getViewType(int i) {
        // Every position gets view type 0.
        return 0;
    }

    public void setFavoriteAccounts(List<ModelFavoriteAccountSmart> newFavoriteAccounts) {
        // The reference is stored as given, so later changes to the caller's list affect syncing
        // and saving.
        this.favoriteAccounts = newFavoriteAccounts;
    }

    // Singleton
    private static class TilesManagerHolder {

        private final static TilesManager instance = new TilesManager();
    }

    private TilesManager() {

    }

}
