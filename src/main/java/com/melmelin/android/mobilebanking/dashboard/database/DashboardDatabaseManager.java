/*
 * Keeps one shared in-memory list of dashboard tiles and mirrors it to the tiles database for a
 * given login. initTiles either builds a default layout and saves it, or reloads the saved rows.
 * replaceTiles, the two account-tile inserts and resetToAllTiles change the list, and saveTiles
 * rewrites the user's rows using each tile's list index as its position. assignAccountsToTiles
 * gives a rib to account tiles that lack one and re-saves only those rows. setContext must be
 * called before any method that reaches the database or preferences, because the adapter and
 * preferences are obtained from the stored context, and every tile created here reports its id
 * through updateMaxTileId.
 */
package com.melmelin.android.mobilebanking.dashboard.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melmelin.android.mobilebanking.commons.database.tiles.TILESModelDBAdapter;
import com.melmelin.android.mobilebanking.commons.entities.dashboard.DashDetailCompte;
import com.melmelin.android.mobilebanking.dashboard.delegate.DatabaseTileManagerListener;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize;
import com.melmelin.android.mobilebanking.dashboard.manager.TilesManager;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.BlocTypeSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelFavoriteAccountSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.ModelTileSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileAdSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileFavTransferSmart;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;
import com.melmelin.android.mobilebanking.utils.CESharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class DashboardDatabaseManager implements DatabaseTileManagerListener {

    /**
     * Stays null until setContext is called; loadTiles, saveTiles, hasTileOfType and the
     * preference methods all read it.
     */
    private Context context;
    /**
     * getTiles hands out this same list, so callers see every later clear, add and replace made
     * here.
     */
    private List<TileSmart> tiles = new ArrayList<>();
    /**
     * Created when the class loads and returned by getInstance, so all callers of getInstance
     * share one tile list and context.
     */
    private static final DashboardDatabaseManager instance = new DashboardDatabaseManager();

    public static DashboardDatabaseManager getInstance() {
        return instance;
    }

    /**
     * Appends without clearing, so initTiles clears first. A login containing "PRO" gets four
     * tiles (ids 2, 3, 6, 7); any other login gets six (ids 2 to 7). A null login throws at
     * contains.
     */
    private void buildDefaultTiles(String login) {
        TileSmart tile1 = new TileSmart();
        tile1.setType(BlocTypeSmart.TRANSFER);
        tile1.setSize(TileSize.BlocSize.SMALL);
        tile1.setInternId(2);
        tile1.setMovable(true);
        // Each new tile's id is reported to TilesManager right after it is set, so its running
        // maximum covers every id built here.
        TilesManager.getInstance().updateMaxTileId(tile1);
        tiles.add(tile1);
        TileSmart tile2 = new TileFavTransferSmart();
        tile2.setType(BlocTypeSmart.FAVORITE_TRANSFER);
        tile2.setSize(TileSize.BlocSize.MEDIUM);
        tile2.setInternId(3);
        tile2.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(tile2);
        tiles.add(tile2);
        // Pas de tuiles message et conseiller pour les logins PRO
        if (!login.contains("PRO")) {
            TileSmart tile3 = new TileSmart();
            tile3.setType(BlocTypeSmart.MESSAGE);
            tile3.setSize(TileSize.BlocSize.SMALL);
            tile3.setInternId(4);
            tile3.setMovable(true);
            TilesManager.getInstance().updateMaxTileId(tile3);
            tiles.add(tile3);
        }
        if (!login.contains("PRO")) {
            TileSmart tile4 = new TileSmart();
            tile4.setType(BlocTypeSmart.MY_COUNSELOR);
            tile4.setSize(TileSize.BlocSize.SMALL);
            tile4.setInternId(5);
            tile4.setMovable(true);
            TilesManager.getInstance().updateMaxTileId(tile4);
            tiles.add(tile4);
        }
        // add tile
        TileSmart tile = new TileSmart();
        tile.setType(BlocTypeSmart.ADD_TILE);
        tile.setSize(TileSize.BlocSize.SMALL);
        tile.setInternId(6);
        tile.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(tile);
        tiles.add(tile);

        // No size is set on the ad tile, so it keeps the size TileAdSmart starts with.
        TileSmart adTile = new TileAdSmart();
        adTile.setType(BlocTypeSmart.AD_TILE);
        adTile.setInternId(7);
        adTile.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(adTile);
        tiles.add(adTile);

        // Replaces whatever rows this login had with the layout just built; the context must
        // already be set.
        saveTiles(login);
    }

    /**
     * Full catalogue with ids 0 to 8. Only the first four are movable. Unlike buildDefaultTiles,
     * nothing is saved here.
     */
    private void buildAllTiles() {
        TileSmart tile1 = new TileSmart();
        tile1.setType(BlocTypeSmart.MY_ACCOUNT);
        tile1.setSize(TileSize.BlocSize.SMALL);
        tile1.setInternId(0);
        tile1.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(tile1);
        tiles.add(tile1);
        TileSmart tile2 = new TileSmart();
        tile2.setType(BlocTypeSmart.TRANSFER);
        tile2.setSize(TileSize.BlocSize.SMALL);
        tile2.setInternId(1);
        tile2.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(tile2);
        tiles.add(tile2);
        TileSmart tile3 = new TileSmart();
        tile3.setType(BlocTypeSmart.MY_DASH);
        tile3.setSize(TileSize.BlocSize.SMALL);
        tile3.setInternId(2);
        tile3.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(tile3);
        tiles.add(tile3);
        TileSmart tile4 = new TileSmart();
        tile4.setType(BlocTypeSmart.MESSAGE);
        tile4.setSize(TileSize.BlocSize.SMALL);
        tile4.setInternId(3);
        tile4.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(tile4);
        tiles.add(tile4);
        // The ad tile is MEDIUM and fixed in this catalogue, unlike the movable one in the default
        // layout.
        TileSmart tile5 = new TileAdSmart();
        tile5.setType(BlocTypeSmart.AD_TILE);
        tile5.setSize(TileSize.BlocSize.MEDIUM);
        tile5.setInternId(4);
        tile5.setMovable(false);
        TilesManager.getInstance().updateMaxTileId(tile5);
        tiles.add(tile5);
        TileSmart tile6 = new TileSmart();
        tile6.setType(BlocTypeSmart.MY_COUNSELOR);
        tile6.setSize(TileSize.BlocSize.SMALL);
        tile6.setInternId(5);
        tile6.setMovable(false);
        TilesManager.getInstance().updateMaxTileId(tile6);
        tiles.add(tile6);
        TileSmart tile7 = new TileSmart();
        tile7.setType(BlocTypeSmart.AGENCY_DISTRIB);
        tile7.setSize(TileSize.BlocSize.SMALL);
        tile7.setInternId(6);
        tile7.setMovable(false);
        TilesManager.getInstance().updateMaxTileId(tile7);
        tiles.add(tile7);
        TileSmart tile8 = new TileSmart();
        tile8.setType(BlocTypeSmart.CREDITS);
        tile8.setSize(TileSize.BlocSize.SMALL);
        tile8.setInternId(7);
        tile8.setMovable(false);
        TilesManager.getInstance().updateMaxTileId(tile8);
        tiles.add(tile8);
        TileSmart tile9 = new TileSmart();
        tile9.setType(BlocTypeSmart.INSURANCES);
        tile9.setSize(TileSize.BlocSize.SMALL);
        tile9.setInternId(8);
        tile9.setMovable(false);
        TilesManager.getInstance().updateMaxTileId(tile9);
        tiles.add(tile9);
    }

    /**
     * Must be called before initTiles, saveTiles, hasTileOfType or any preference method, which
     * all obtain the adapter or preferences from this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Puts the tile at the front and shifts every other tile down one place. Nothing is saved; the
     * new position only reaches the database on a later saveTiles.
     */
    public void addFirstAccountTile() {
        TileSmart tile1 = new TileSmart();
        tile1.setType(BlocTypeSmart.PARTICULAR_ACCOUNT);
        tile1.setSize(TileSize.BlocSize.MEDIUM);
        tile1.setInternId(0);
        tile1.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(tile1);
        tiles.add(0, tile1);
    }

    /**
     * Inserts at index 1, so the list must already hold at least one tile; on an empty list the
     * insert throws IndexOutOfBoundsException. The tile is not saved here.
     */
    public void addSecondAccountTile() {
        TileSmart tile1 = new TileSmart();
        tile1.setType(BlocTypeSmart.PARTICULAR_ACCOUNT);
        tile1.setSize(TileSize.BlocSize.SMALL);
        tile1.setInternId(20);
        tile1.setMovable(true);
        TilesManager.getInstance().updateMaxTileId(tile1);
        tiles.add(1, tile1);
    }

    /**
     * Obtenir le context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Initialiser la liste des titles
     *
     * @param login
     */
    private void loadTiles(String login) {
        // Tiles are appended in the order fetchTiles returns them. Any exception is only logged,
        // so the list may be left partly filled.
        try {
            TILESModelDBAdapter model = TILESModelDBAdapter.initInstance(context);
            List<ModelTileSmart> modelTileList = model.fetchTiles(login);
            for (ModelTileSmart tileModel : modelTileList) {
                TileSmart tileSmart = tileModel.toTileSmart();
                tiles.add(tileSmart);
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Clearing first means both paths start from an empty list. Defaults are saved at once; loaded
     * tiles are not written back.
     */
    public void initTiles(boolean loadExistingValues, String login) {
        tiles.clear();
        if (loadExistingValues == false) {
            buildDefaultTiles(login);
        } else {
            loadTiles(login);
        }
    }

    @Override
    public List<TileSmart> getTiles() {
        // Returns the live list, not a copy.
        return tiles;
    }

    @Override
    public void replaceTiles(List<TileSmart> tiles, String login) {
        // The copy is needed because the caller may pass the list from getTiles itself; clearing
        // this.tiles would then empty the source before addAll.
        List<TileSmart> newTiles = new ArrayList<>(tiles);
        this.tiles.clear();
        this.tiles.addAll(newTiles);
        saveTiles(login);
    }

    /**
     * Supprimer les preferences de la gestion des transferts
     *
     * @param login
     */
    public void clearTransferPreferences(String login) {
        // Removes eight per-login transfer keys; commit writes them synchronously before
        // returning.
        CESharedPreferences preferences = new CESharedPreferences();
        SharedPreferences.Editor editor = preferences.getPreferences(getContext()).edit();

        editor.remove("sp_transfer_account_dest_" + login);
        editor.remove("sp_transfer_account_from_" + login);
        editor.remove("sp_transfer_account_dest_rib_" + login);
        editor.remove("sp_transfer_account_from_rib_" + login);
        editor.remove("sp_transfer_account_dest_libelle_" + login);
        editor.remove("sp_transfer_account_from_libelle_" + login);
        editor.remove("sp_transfer_account_amount_" + login);
        editor.remove("sp_transfer_account_libelle_" + login);

        editor.commit();
    }

    /**
     * Enregistrer les Tiles dans la base
     *
     * @param login
     */
    public void saveTiles(String login) {
        // Deletes all of the user's rows, then writes one per tile with positions 0, 1, 2 and so
        // on. For three tiles, the first is stored at 0 and the last at 2, so list order is the
        // stored order.
        TILESModelDBAdapter model = TILESModelDBAdapter.initInstance(getContext());
        model.deleteTilesOfUser(login);
        int pos = 0;
        for (TileSmart tile : this.tiles) {
            ModelTileSmart tileModel = new ModelTileSmart(tile, pos);
            model.saveTile(tileModel, login);
            pos++;
        }
    }

    /**
     * Trouver le nom favaori correspondant à un account
     *
     * @param rib
     * @param favAccounts
     */
    public String findFavoriteAccountName(String rib, List<ModelFavoriteAccountSmart> favAccounts) {
        // Returns "" when the list is empty or no rib matches. The first case-insensitive match
        // wins. A null list throws.
        String name = "";
        for (ModelFavoriteAccountSmart modelFavoriteAccount : favAccounts) {
            if (modelFavoriteAccount.getNumRib().equalsIgnoreCase(rib)) {
                name = modelFavoriteAccount.getLibType();
                break;
            }
        }
        return name;
    }

    public boolean hasTileOfType(BlocTypeSmart type, String login) {
        // Checks the saved rows, not the in-memory list, by comparing each stored type code with
        // type.getTypeId().
        TILESModelDBAdapter model = TILESModelDBAdapter.initInstance(context);
        List<ModelTileSmart> modelTileList = model.fetchTiles(login);
        for (ModelTileSmart modelTile : modelTileList) {
            if (modelTile.getType() == type.getTypeId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mettre les comptes dans les place
     *
     * @param allCompteList
     */
    public void assignAccountsToTiles(List<DashDetailCompte> allCompteList, String login, List<ModelFavoriteAccountSmart> favouriteAccountList) {
        // pos counts the accounts handed out and listPos tracks the tile's index. A tile that
        // already has a rib is skipped and uses up no account. Example: tiles [account, transfer,
        // account], both without a rib, and two accounts: account 0 goes to the tile at position
        // 0, and account 1 to the tile at position 2.
        if (allCompteList == null) {
            return;
        }
        int pos = 0;
        int listPos = -1;
        for (TileSmart tile : tiles) {
            listPos++;
            if (tile.getType() == BlocTypeSmart.PARTICULAR_ACCOUNT) {
                if (tile.getNumRib() == null && pos < allCompteList.size()) {
                    tile.setNumRib(allCompteList.get(pos).getNumCpte());
                    tile.setLibType(findFavoriteAccountName(allCompteList.get(pos).getNumCpte(), favouriteAccountList));
                    try {
                        // The stored position is the tile's place in the list, as in saveTiles.
                        // Only this tile's row is replaced.
                        ModelTileSmart modelTile = new ModelTileSmart(tile, listPos);
                        // The old row is deleted by intern id and login before the updated one is
                        // written, so this tile is not stored twice.
                        TILESModelDBAdapter.getInstance().deleteTile(tile.getInternId(), login);
                        modelTile.setUserIdent(login);
                        TILESModelDBAdapter.getInstance().saveTile(modelTile, login);
                    } catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
                        // On failure the in-memory tile keeps its new rib and pos still advances,
                        // so the next account is not given to this tile again.
                        Log.e("Error", e.getMessage());
                    }
                    pos++;
                }
            }
        }
    }

    /**
     * Effacer les données du dashboard.
     * @param login
     */
    public boolean clearDashboardData(String login) {
        // Returns false only when the adapter throws its uninitialised-context exception. The
        // in-memory tile list is left untouched.
        boolean status= true;
        try {
            TILESModelDBAdapter.getInstance().deleteFavAccountsOfUser(login);
            TILESModelDBAdapter.getInstance().deleteTilesOfUser(login);
            clearTransferPreferences(login);
            CESharedPreferences preferences = new CESharedPreferences();
            SharedPreferences.Editor editor = preferences.getPreferences(getContext()).edit();
            // Removing the first-init flag for this login lets it be treated as not yet
            // initialised on the next check.
            editor.remove("sp_first_init_" + login).commit();
        } catch (TILESModelDBAdapter.TILESModelDBAdapterUninitilizedContextException e) {
            status= false;
            Log.e("Error", e.getMessage());
        }
        return status;
    }

    /**
     * The catalogue is rebuilt in memory only; it is not saved until saveTiles is called.
     */
    public void resetToAllTiles() {
        tiles.clear();
        buildAllTiles();
    }
}
