/*
 * Before calling the subclass's three-argument onBindViewHolder, the cursor is moved to the item's
 * position. A null or closed cursor shows as an empty list.
 */
package com.mitanix.dimelosdk.utilities;

import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter over the rows of a cursor.
 */
public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor mCursor;

    public CursorRecyclerViewAdapter(Cursor cursor) {
        mCursor = cursor;
    }

    public abstract void onBindViewHolder(VH viewHolder, int position, Cursor cursor);

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        // A row the cursor cannot move to is left unbound.
        if (mCursor != null && mCursor.moveToPosition(position)) {
            onBindViewHolder(viewHolder, position, mCursor);
        }
    }

    @Override
    public int getItemCount() {
        return mCursor == null || mCursor.isClosed() ? 0 : mCursor.getCount();
    }

    /** Uses the new cursor and closes the old one. */
    public void changeCursor(Cursor cursor) {
        if (cursor == mCursor) {
            return;
        }
        // The field is switched and the list notified before the old cursor closes, so the adapter
        // never reads a closed cursor. Passing the current cursor again returns early and keeps it
        // open.
        Cursor old = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }
}
