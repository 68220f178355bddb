/*
 * Queries the device's external media store for images, newest first, through the fragment's
 * LoaderManager, and feeds the resulting cursor to a GalleryCursorAdapter. Loading starts from the
 * constructor and from restartLoader, and only if storage permission is granted at that moment.
 * The adapter is created on the first finished load and reused for later cursors. Each finished
 * load hands it to the OnLoadFinishedListener.
 */
package com.mitanix.dimelosdk.utilities;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.mitanix.dimelosdk.main.MitanixPermission;

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final int GALLERY_ID_START   = 246;
    private static final int GALLERY_LOADER_ID  = 247;

    private final Fragment mFragment;
    private CursorRecyclerViewAdapter mCursorAdapter;
    private final OnLoadFinishedListener mOnLoadFinishedListener;
    /**
     * Read only when the adapter is first created, so a listener set after the first load finishes
     * never reaches the adapter.
     */
    private GalleryCursorAdapter.GalleryCursorListener mGalleryCursorListener;

    public interface OnLoadFinishedListener {
        void onLoadFinished(CursorRecyclerViewAdapter cursorRecyclerViewAdapter);
    }

    public GalleryLoader(Fragment fragment, OnLoadFinishedListener onLoadFinishedListener) {
        mFragment = fragment;
        mOnLoadFinishedListener = onLoadFinishedListener;
        initLoaderTakingCareOfPermissions();
    }

    private Loader<Cursor> createCursorLoader() {
        final String[] columns = {"_id", MediaStore.Images.Media.DATA};
        final Uri images = MediaStore.Files.getContentUri("external");

        // Returns null before the fragment has a view; onCreateLoader passes that null on to the
        // LoaderManager.
        if (mFragment.getView() == null || mFragment.getView().getContext() == null) {
            return null;
        }

        // Selects rows whose media type is image, with the _id and file path columns, sorted by
        // DATE_ADDED descending.
        return new CursorLoader(mFragment.getView().getContext(),
                images, columns, MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE,
                null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    private void initLoader() {
        LoaderManager loaderManager = mFragment.getLoaderManager();
        Loader<Cursor> loader = loaderManager.getLoader(GALLERY_LOADER_ID);

        // An existing loader that is not reset is restarted so the query runs again; otherwise
        // initLoader creates one or reconnects this callback to it.
        if (loader != null && !loader.isReset()) {
            loaderManager.restartLoader(GALLERY_LOADER_ID, null, this);
        } else {
            loaderManager.initLoader(GALLERY_LOADER_ID, null, this);
        }
    }

    private void initLoaderTakingCareOfPermissions() {
        if (MitanixPermission.askPermission(mFragment, MitanixPermission.Permission.WRITE_EXTERNAL_STORAGE)) {
            initLoader();
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return (id == GALLERY_LOADER_ID) ? createCursorLoader() : null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (mCursorAdapter == null) {
            mCursorAdapter = new GalleryCursorAdapter(cursor, mGalleryCursorListener);
        }

        // The listener gets the adapter before changeCursor runs; on the first load the adapter
        // already holds this cursor from its constructor.
        mOnLoadFinishedListener.onLoadFinished(mCursorAdapter);

        mCursorAdapter.changeCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mCursorAdapter.changeCursor(null);
    }

    public void restartLoader() {
        initLoaderTakingCareOfPermissions();
    }

    public void setOnClickListener(GalleryCursorAdapter.GalleryCursorListener galleryCursorListener) {
        mGalleryCursorListener = galleryCursorListener;
    }

    public void unselectedAllView() {
        if (mCursorAdapter instanceof GalleryCursorAdapter) {
            ((GalleryCursorAdapter) mCursorAdapter).unselectedAllView();
        }
    }
}
