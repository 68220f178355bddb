/*
 * Tile grid with an edit mode on top of the base dashboard. A long press on a movable tile turns
 * dragging on, swaps header views found in the root view, changes colors and selects the tile. A
 * tap selects a tile while in edit mode, and a touch-down that reaches the grid's own onTouchEvent
 * leaves edit mode. The base class's dragging-allowed flag is the only edit-mode state;
 * updateSquareSize and clearDragging read it in its two senses. The listener hears edit-mode start
 * and end, a save request, and tile events, and the root view must contain full_header_bar,
 * headerImage and titlebar.
 */
package com.melmelin.android.mobilebanking.dashboard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import com.solsafen.dashboard.TiledDashboardView;
import com.melmelin.android.mobilebanking.R;
import com.melmelin.android.mobilebanking.dashboard.helper.TileSize;
import com.melmelin.android.mobilebanking.dashboard.model.smartphone.TileSmart;

/**
 * gestion de la grille
 * ajout de edit mode / interactions utilisateur
 */
public class ITCETiledDashboard extends TiledDashboardView<TileSmart> {
    private static Rect tempRect = new Rect(0, 0, 0, 0);
    private boolean draggable;
    private DashboardViewListener dashboardListener;
    /**
     * Starts true from the constructor. When false, a long press neither enters edit mode nor
     * selects, and a touch-down does not leave edit mode.
     */
    private boolean allowEditMode;

    /**
     * saveDashboardState fires before dragging is turned off and the selection cleared,
     * onEditModeEnded after both.
     */
    public interface DashboardViewListener {
        void saveDashboardState();

        void onEditModeEnded();

        void onEditModeStarted();

        void onTileSelected(TileSmart fromTile);

        void onTileLongPressed(TileSmart tile);

    }

    /**
     * True while dragging is allowed, which is what edit mode means in this class.
     */
    public boolean updateSquareSize() {
        return isDraggingAllowed();
    }

    /**
     * Restores the normal colors and header views, then runs the save-before-clear sequence
     * described on the interface. When edit mode is already off, it returns false and calls no
     * listener.
     */
    private boolean exitEditMode() {
        if (updateSquareSize()) {
            setBackgroundResource(R.color.grey_background);
            this.getRootView().findViewById(R.id.full_header_bar).setBackgroundResource(R.color.grey_background);
            this.getRootView().findViewById(R.id.headerImage).setVisibility(View.GONE);
            this.getRootView().findViewById(R.id.titlebar).setVisibility(View.VISIBLE);
            if (dashboardListener != null) dashboardListener.saveDashboardState();

            setDraggingAllowed(false);
            clearSelection();

            if (dashboardListener != null) dashboardListener.onEditModeEnded();
            return true;
        }
        return false;
    }

    /**
     * Outside edit mode, a tap reaches the listener through onTileLongPressed, carrying the tile
     * looked up for the tapped view.
     */
    private void onTileTapped(View view) {
        TileSmart fromTile = getTileForView(view);
        if (dashboardListener != null) dashboardListener.onTileLongPressed(fromTile);
    }

    /**
     * True when edit mode is off, the inverse of updateSquareSize.
     */
    public boolean clearDragging() {
        return !isDraggingAllowed();
    }

    /**
     * Runs the same path as a real long click, so callers can start edit mode on a tile from code.
     */
    public void longPressItem(View view) {

        this.onTileLongClick(view);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (!updateSquareSize()) {
            Adapter adapter = getAdapter();
            if (adapter != null) {
                int totalViews = adapter.getCount();
                for (int i = 0; i < totalViews; i++) {
                    View view = getChildAt(i);
                    if (view != null && view.getVisibility() == View.VISIBLE) {
                        float scale = 1.0f;
                        tempRect.right = (int) (view.getWidth() * scale);
                        tempRect.bottom = (int) (view.getHeight() * scale);

                        canvas.save();
                        canvas.restore();
                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getActionMasked();
        // Only a touch-down is intercepted, and only in edit mode with allowEditMode set. It ends
        // edit mode and consumes the event. Every other event goes to the base class.
        if ((action == MotionEvent.ACTION_DOWN)) {
            if (updateSquareSize()) {
                if (allowEditMode) {
                    init();

                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setAllowEditMode(boolean allowEditMode) {
        this.allowEditMode = allowEditMode;
    }

    public ITCETiledDashboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAllowEditMode();
    }

    public void setListener(DashboardViewListener listener) {
        this.dashboardListener = listener;
    }

    private void initAllowEditMode() {
        allowEditMode = true;
    }

    public void createDragImage(View view) {
        markSelected(view);
    }

    /**
     * Leaves edit mode when it is on and returns whether it was on.
     */
    public boolean init() {
        if (updateSquareSize()) {

            exitEditMode();
            return true;
        }
        return false;
    }

    private boolean enterEditMode() {
        // onEditModeStarted fires before the colors and header views change. invalidate then
        // redraws the grid with its new background.
        if (!updateSquareSize()) {

            if (dashboardListener != null) dashboardListener.onEditModeStarted();

            setBackgroundResource(R.color.grey_background_dashboard_edit);
            this.getRootView().findViewById(R.id.full_header_bar).setBackgroundResource(R.color.grey_background_dashboard_edit);

            this.getRootView().findViewById(R.id.headerImage).setVisibility(View.VISIBLE);
            this.getRootView().findViewById(R.id.titlebar).setVisibility(View.GONE);

            setDraggingAllowed(true);
            invalidate();
            return true;
        }

        return false;
    }

    public void onTileResized(TileSmart tile) {

        // A tile whose size did not change causes no scrolling and no relayout.
        if (tile.cycleSize() == false)
            return;

        // When a tile that allows a large size comes back to SMALL, the view scrolls up one square
        // height, stopping at the top. Example: with a square of 200 px, scrollY 150 goes to 0 and
        // scrollY 500 goes to 300.
        if (tile.getSize() == TileSize.BlocSize.SMALL && tile.getType().isAllowLarge()) {
            int squareSize = getSquareHeight();
            int currentYoffset = getScrollY();
            if (currentYoffset - squareSize < 0) {
                scrollTo(0, 0);
            } else {
                scrollBy(0, -squareSize);
            }
        }

        relayout();
    }

    /**
     * Deselects every adapter item and relays out, so bound holders hide their edit buttons.
     * getAdapter must not be null here.
     */
    private void clearSelection() {
        int totalViews = getAdapter().getCount();

        for (int i = 0; i < totalViews; i++) {
            getAdapter().getItem(i).setSelected(false);
        }

        relayout();
    }

    /**
     * Keeps a single selection: every item is cleared first and then the tile for the given view
     * is marked.
     */
    private void markSelected(View view) {
        TileSmart fromTile = getTileForView(view);

        int totalViews = getAdapter().getCount();
        for (int i = 0; i < totalViews; i++) {
            getAdapter().getItem(i).setSelected(false);
        }

        fromTile.setSelected(true);
        relayout();
    }

    /**
     * Called by the tile delete button; forwarded as onTileSelected.
     */
    public void notifyTileSelected(TileSmart tile) {
        if (dashboardListener != null) dashboardListener.onTileSelected(tile);
    }

    @Override
    protected void onTileClick(View v) {
        // Outside edit mode a tap is forwarded to the listener. Inside edit mode it only moves the
        // selection.
        if (clearDragging()) {
            onTileTapped(v);
        } else {
            markSelected(v);

        }
    }

    @Override
    protected boolean onTileLongClick(View view) {
        // The long click always returns true, so it is consumed even for tiles that cannot move
        // and then do nothing.
        int position = indexOfView(view);

        TileSmart item = getAdapter().getItem(position);
        if (item.isMovable()) {

            if (!updateSquareSize()) {
                if (allowEditMode) {

                    enterEditMode();
                }
            }

            // This is checked again so a tile already in edit mode is still hidden for dragging
            // and selected.
            if (allowEditMode) {
                hideDraggedView(view, draggable);
                markSelected(view);
            }
            return true;
        } else
            return true;

    }
}
