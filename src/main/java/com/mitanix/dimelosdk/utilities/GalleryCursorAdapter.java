/*
 * Binds gallery image rows from a cursor and tracks one selected image by adapter position and
 * file path. A tap goes through selectAndNotify, which updates that state and asks for the
 * affected rows to be rebound. onBindViewHolder then draws the selected or unselected look and
 * reports the selection to the listener. Thumbnails are loaded from the file path with Picasso.
 */
package com.mitanix.dimelosdk.utilities;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitanix.dimelosdk.R;
import com.mitanix.dimelosdk.helpers.AnimationHelpers.MitanixChatAnimatorHelper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class GalleryCursorAdapter extends CursorRecyclerViewAdapter<GalleryCursorAdapter.ViewHolder> {

    private final GalleryCursorListener mOnClickListener;

    /**
     * NO_POSITION when nothing is selected; selectedPath is kept alongside so the listener can be
     * told which file was deselected.
     */
    private int selectedItem;
    private String selectedPath;

    public interface GalleryCursorListener {
        void onSelected(String path);

        void onUnselected(String path, boolean isSelectingDifferentPath);
    }

    public GalleryCursorAdapter(Cursor cursor, GalleryCursorListener onClickListener) {
        super(cursor);
        mOnClickListener = onClickListener;
        selectedItem = RecyclerView.NO_POSITION;
        selectedPath = null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;
        public final View mImageClickableFrame;

        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.image);
            mImageClickableFrame = view.findViewById(R.id.image_clickable_frame);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position, Cursor cursor) {
        final String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));

        // Selection visuals and clicks exist only when a listener was given; without one, rows
        // just show thumbnails.
        if (mOnClickListener != null) {
            viewHolder.mImageClickableFrame.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectAndNotify(position, path);
                }
            });


            if (selectedItem == position) {
                MitanixChatAnimatorHelper.scaleDown(viewHolder.itemView, 0.9f);

                viewHolder.itemView.setSelected(true);
                // Fires on every bind of the selected row, including the rebind that
                // selectAndNotify requests, so the same path can be reported more than once.
                mOnClickListener.onSelected(path);
            } else {
                MitanixChatAnimatorHelper.scaleShow(viewHolder.itemView);

                viewHolder.itemView.setSelected(false);
            }
        }

        // Loads from the file path, resized and center-cropped to the ImageView, with a
        // placeholder shown until the image arrives.
        RequestCreator creator = Picasso.with(viewHolder.mImageView.getContext())
                                        .load("file://" + path);

        creator.fit();
        creator.centerCrop();
        creator.placeholder(R.drawable.gallery_placeholder);
        creator.into(viewHolder.mImageView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                                    .inflate(R.layout.row_gallery_linear, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Toggles selection. With row 3 selected, tapping row 5 rebinds row 3, calls onUnselected(path
     * of 3, true), then selects row 5 and rebinds it. Tapping row 5 again rebinds it, calls
     * onUnselected(path of 5, false) and clears the selection.
     */
    void selectAndNotify(int position, String path) {
        if (selectedItem != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedItem);

            if (selectedPath != null) {
                mOnClickListener.onUnselected(selectedPath, selectedItem != position);
            }
        }

        if (selectedItem == position) {
            selectedItem = RecyclerView.NO_POSITION;
            selectedPath = null;
        } else {
            selectedItem = position;
            selectedPath = path;

            notifyItemChanged(selectedItem);
        }
    }

    /**
     * Passing the current position makes selectAndNotify take its same-position branch and clear
     * the selection. With nothing selected, it just resets to NO_POSITION without notifying
     * anyone.
     */
    public void unselectedAllView() {
        selectAndNotify(selectedItem, null);
    }
}
