/*
 * Lays out adapter items as tiles on a two-column grid inside a vertically scrolling group, and
 * lets the user scroll by dragging or flinging and reorder tiles by long-press dragging. onLayout
 * takes each tile view from the adapter, reusing a cached view when one exists, sizes it to its
 * column and row span and places it at the next free grid cell, then derives scrollLimit from the
 * rows used. A long click hides the tile and floats a scaled snapshot of it in a separate window.
 * Later move events drag that snapshot and start timed auto-scrolling near the top or bottom edge.
 * On release the item is moved inside the adapter, the adapter is notified and a new layout is
 * requested, which repositions every tile.
 */
package com.solsafen.dashboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public class TiledDashboardView<TileType extends AbstractTile> extends ViewGroup
		implements GestureDetector.OnGestureListener {
	private WindowManager windowManager;
	private WindowManager.LayoutParams dragParams;
	/**
	 * Width of one grid cell: half the view width minus 2, which leaves room for the 1-pixel gaps
	 * at the left edge and between the two columns.
	 */
	private int squareWidth;
	/**
	 * Equals squareWidth unless square tiles are turned off and customSquareHeight is zero or
	 * more.
	 */
	private int squareHeight = 0;
	public boolean editDashBoard;
	/**
	 * Largest allowed scrollY, set in onLayout from the row count; it is 0 when all rows fit in
	 * the view.
	 */
	private int scrollLimit = 0;
	/**
	 * Static pixel thresholds that init scales by screen density; every new instance overwrites
	 * them for all instances.
	 */
	private static int interceptSlop;
	protected List<Rect> tileBounds;
	/**
	 * Rebuilt in adapter order on each layout; indexOfView and getTileForView rely on index i here
	 * matching adapter position i.
	 */
	private List<View> tileViews;
	private ArrayAdapter<TileType> adapter;
	/**
	 * Cached tile views keyed by the tile's getColorRes value, so two tiles that return the same
	 * value share one entry.
	 */
	private SparseArray<View> tileViewsById = new SparseArray<>();
	private int lastX;
	private int lastY;
	/**
	 * Set once a move scrolls the grid, so that the following release only clears the flag instead
	 * of dropping a tile.
	 */
	private boolean isDragging = false;
	private boolean draggingAllowed;
	private static int scrollStep = 3;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Non-null exactly while a tile drag is active; the touch handlers branch on it.
	 */
	private ImageView dragImage;
	private View draggedView;
	private float draggedViewScale;
	private Handler handler;
	private static int autoScrollEdge = 50;
	private boolean withSquareTiles = true;
	/**
	 * A value of -1 means no custom height is set.
	 */
	private int customSquareHeight = -1;

	private Runnable autoScrollUp;
	private Runnable autoScrollDown;
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	private View.OnTouchListener touchListener;

	public TiledDashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void clearDragging() {
		isDragging = false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only vertical motion is used. The velocity is negated because the scroll offset grows
		// opposite to finger motion, and the loose bounds are tightened by computeScroll, which
		// clamps every step to 0..scrollLimit.
		scroller.fling(getScrollX(), getScrollY(), 0, -(int) velocityY, 0, 0,
				-getHeight() * 2, scrollLimit * 2);
		invalidate();

		return true;
	}

	private void init() {
		tileViews = new ArrayList<View>();
		tileBounds = new ArrayList<Rect>();

		gestureDetector = new GestureDetector(getContext(), this);
		scroller = new Scroller(getContext());
		draggingAllowed = true;
		draggedViewScale = 1.1f;

		float density = getContext().getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel; for example, density 2 gives 30 * 2 + 0.5 = 60.5, which
		// becomes 60 px.
		interceptSlop = (int) ((30.0f * density) + 0.5f);
		autoScrollEdge = (int) ((50.0f * density) + 0.5f);
		scrollStep = (int) ((3f * density) + 0.5f);

		clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTileClick(v);
			}
		};

		longClickListener = new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return onTileLongClick(v);
			}
		};

		touchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onTileTouch(v, event);
			}
		};

		handler = new Handler();
		autoScrollUp = new Runnable() {
			@Override
			public void run() {
				// Reposts itself every 15 ms and stops once the next step would reach 0 or go
				// below it.
				if ((getScrollY() - scrollStep) > 0) {
					scrollTo(getScrollX(), getScrollY() - scrollStep);
					handler.postDelayed(autoScrollUp, 15);
				}
			}
		};

		autoScrollDown = new Runnable() {
			@Override
			public void run() {
				// keep scrolling while the last row is not fully visible
				if (scrollLimit > 0
						&& getScrollY() + scrollStep < scrollLimit
								+ squareHeight) {
					scrollTo(getScrollX(), getScrollY() + scrollStep);
					handler.postDelayed(autoScrollDown, 15);
				}
			}
		};

	}

	public void setAdapter(ArrayAdapter<TileType> adapter) {
		this.adapter = adapter;
	}

	public ArrayAdapter<TileType> getAdapter() {
		return adapter;
	}

	/**
	 * Returns null when no view is cached for this tile yet, which lets the adapter create a fresh
	 * one.
	 */
	private View findViewForTile(TileType tile) {
		return tileViewsById.get(tile.getColorRes());
	}

	private void updateSquareSize() {			
		// Example: a width of 720 gives 358 px per cell, and two cells plus three 1-px gaps take
		// 719 px.
		squareWidth = getWidth() / 2 - 2 ;
		if (!withSquareTiles && customSquareHeight >= 0) {
			squareHeight = customSquareHeight;
		} else {
			squareHeight = squareWidth;
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		int x = 0;
		// Advances an active fling. A y below 0 snaps to the top and a y above scrollLimit pins to
		// the bottom, with x forced to 0 in both cases; invalidate keeps frames coming until the
		// scroller finishes.
		if (!scroller.isFinished()) {
			if (scroller.computeScrollOffset()) {
				int oldX = getScrollX();
				int oldY = getScrollY();
				x = scroller.getCurrX();
				int y = scroller.getCurrY();

				if (oldX != x || oldY != y) {
					if (y < 0) {
						scrollTo(0, 0);
					} else {

						if (y > scrollLimit) {
							scrollTo(0, scrollLimit);
						} else {
							scrollTo(x, y);
						}
					}
				}

				invalidate();
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (changed) {
			// Cell sizes are only recomputed when the bounds change; any other layout reuses the
			// previous values.
			updateSquareSize();
		}

		if (getWidth() <= 0)
			return;
		if (getHeight() <= 0)
			return;
		Adapter adapt = getAdapter();
		if (adapt == null)
			return;

		if (adapt != null) {
			int tileCount = adapt.getCount();
			// Counts grid cells used so far, including cells left empty when a two-wide tile
			// cannot fit in the rest of a row.
			int pos = 0;
			tileViews.clear();
			for (int i = 0; i < tileCount; i++) {
				TileType tile = (TileType) adapt.getItem(i);

				View tileView = findViewForTile(tile);
				// Passes the cached view as convertView so the adapter can reuse it; only views
				// without a parent are added, so a reused view is never added twice.
				tileView = adapt.getView(i, tileView, this);
				if (tileView.getParent() == null)
					addViewInLayout(tileView, getChildCount(),
							createTileLayoutParams(tile));

				measureTile(tileView, tile);

				int rowPos = layoutTile(tileView, tile, pos);
				pos += rowPos;
				tileView.setOnClickListener(clickListener);
				tileView.setOnLongClickListener(longClickListener);
				tileViewsById.put(tile.getColorRes(), tileView);
				tileViews.add(tileView);
			}



			// remove deleted tiles
			if (getChildCount() > adapt.getCount()) {
				boolean isViewVisible = false;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					isViewVisible = false;
					int childViewsCount = tileViews.size();
					for (int j = 0; j < childViewsCount && !isViewVisible; j++) {
						// flag is set if child view matches to one of tiles
						// views
						if (child.equals(tileViews.get(j))) {
							// view found
							isViewVisible = true;
						}
					}
					// remove child which has not been tile view
					if (!isViewVisible) {
						removeViewAt(i);
						i--;
					}
				}
			}

			// Example: pos 5 gives 3 rows; with squareHeight 358 and a height of 1000, scrollLimit
			// is 3 * 359 - 1000 = 77.
			int rowCount = pos / 2;
			if (pos % 2 > 0)
				rowCount++;
			scrollLimit = rowCount * (squareHeight + 1) - getHeight();
			if (scrollLimit < 0)
				scrollLimit = 0;

		}
	}

	private void measureTile(View tileView, AbstractTile tile) {
		int columns = tile.getIconRes();
		// getIconRes is the column span. One column gives squareWidth - 1, and two columns give
		// exactly 2 * squareWidth.
		int width = squareWidth * tile.getIconRes() - (2 - columns) * 1;
		int widthSpec = ViewGroup.getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0, width);
		int rows = tile.getTitleRes();
		int height = squareHeight * rows;
		// With padding 0 and an exact child size, getChildMeasureSpec returns an EXACTLY spec of
		// height - 1.
		int heightSpec = ViewGroup.getChildMeasureSpec(
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, height - 1);
		tileView.measure(widthSpec, heightSpec);
	}

	private int layoutTile(View tileView, AbstractTile tile, int pos) {
		int col = pos % 2;
		int row = pos / 2;

		int width = tile.getIconRes();
		int height = tile.getTitleRes();

		// cells left empty when the tile does not fit into the current row
		int skipped = 0;
		// A tile wider than the cells left in the current row moves to the next row. Example: pos
		// 1 with width 2 skips 1 cell and lands at column 0 of row 1.
		if (col > 0) {
			if (width > 2 - col) {
				skipped = 2 - col;
				col = 0;
				row++;
			}
		}

		// Each cell is offset by its index times its size plus a 1-pixel gap, after a 1-pixel edge
		// margin; column 1 with squareWidth 358 starts at 360.
		int left = col * (squareWidth + 1) + 1;
		int top = row * (squareHeight + 1) + 1;
		int right = left + squareWidth * width;
		int bottom = top + squareHeight * height;

		tileView.layout(left, top, right, bottom);
		// Example: a 1x1 tile returns 1, and a 2x1 tile placed after a skipped cell returns 1 + 2
		// = 3.
		return skipped + width * height;
	}

	private ViewGroup.LayoutParams createTileLayoutParams(AbstractTile tile) {
		return new ViewGroup.LayoutParams(squareWidth * tile.getIconRes(),
				squareHeight * tile.getTitleRes());
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	protected boolean onTileTouch(View tile, MotionEvent event) {
		return false;
	}

	protected void onTileClick(View tileView) {

	}

	protected boolean onTileLongClick(View view) {
		if (draggingAllowed)
			beginDrag(view);
		return true;
	}

	protected void beginDrag(View view) {
		createDragImage(view);
		view.setVisibility(View.INVISIBLE);
		draggedView = view;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Compares against the previous lastY, so the difference is only meaningful for move
		// events.
		int diff = Math.abs(y - lastY);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			// In edit mode every gesture is taken from the children, so tiles receive no clicks.
			if (editDashBoard) {
				return true;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// Takes over a vertical move larger than interceptSlop so the grid scrolls instead of
			// the tile; during a drag every move is taken.
			if (diff > interceptSlop)
				return true;
			return dragImage != null;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Drops the dragged tile when the gesture ends while a drag image exists.
			if (dragImage != null) {
				reorderTile(x, y);
				return true;
			}
			return false;
		default:
			return super.onInterceptTouchEvent(event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();

		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();

		// Any touch stops a running fling unless a tile is being dragged.
		if (dragImage == null)
			scroller.abortAnimation();

		gestureDetector.onTouchEvent(event);

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;
			return true;

		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, which increases the scroll offset.
			int diff = lastY - y;

			lastX = x;
			lastY = y;
			if (dragImage != null) {
				moveDragImage(rawX, rawY);
				return false;
			} else {
				isDragging = true;
				int scrollY = getScrollY();

				int newScrollY = scrollY + diff;
				if (newScrollY < 0)
					scrollTo(0, 0);
				else if (newScrollY > scrollLimit)
					scrollTo(0, scrollLimit);
				else
					scrollTo(0, newScrollY);
			}
			return true;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tile is dropped here only if this gesture did not scroll the grid.
			if (isDragging)
				clearDragging();
			else if (dragImage != null)
				reorderTile(x, y);
			return super.onTouchEvent(event);

		default:
			return super.onTouchEvent(event);
		}
	}

	private void reorderTile(int x, int y) {
		int dragIndex = indexOfView(draggedView);

		// The drop index is computed before the item is removed, and findDropIndex already allows
		// for that removal.
		int dropPos = findDropIndex(x, y, dragIndex);
		TileType draggedTile = adapter.getItem(dragIndex);
		adapter.remove(draggedTile);
		adapter.insert(draggedTile, dropPos);
		// The adapter is updated before relayout so that the new layout reads the new order;
		// stopDragging then shows the hidden tile again.
		adapter.notifyDataSetChanged();
		relayout();
		stopDragging();
	}

	protected int indexOfView(View view) {
		int size = tileViews.size();
		for (int i = 0; i < size; i++) {
			View tmpView = tileViews.get(i);
			if (view.equals(tmpView))
				return i;
		}
		return -1;
	}

	private int findDropIndex(int x, int y, int dragIndex) {
		int dropPos = 0;
		boolean posFound = false;
		// Adds the scroll offset so y is in the same content coordinates as each child's top and
		// bottom.
		int oY = y + getScrollY();

		int count = tileViews.size();
		for (int i = 0; i < count && !posFound; i++) {
			View child = tileViews.get(i);
			int top = child.getTop();
			int bottom = top + child.getHeight();
			int left = child.getLeft();
			int right = child.getRight();
			// Tiles after the dragged one move down one index once it is removed, so their drop
			// indices are reduced by one.
			boolean afterDraggedView = dragIndex < i;

			// A point above the first tile gives 0, and a point below or to the right of the last
			// tile gives count - 1.
			if ((i == 0 && oY < top) || (i == count - 1 && (oY > bottom || x > right))) {
				dropPos = i;
				posFound = true;
			} else if (oY > top && oY < bottom && x > left && x < right) {
				if (afterDraggedView)
					dropPos = i - 1;
				else
					dropPos = i;
				posFound = true;
			} else if (oY >= top) {
				if (x > right)
					dropPos = afterDraggedView ? i : i + 1;
			} else {
				// above this tile: keep the position found so far
				posFound = true;
			}
		}
		return dropPos;
	}

	protected void stopDragging() {
		// Pending auto-scroll steps are cancelled first. Each later step checks for null, so a
		// call with no drag active only cancels the callbacks.
		handler.removeCallbacks(autoScrollDown);
		handler.removeCallbacks(autoScrollUp);
		if (dragImage != null) {
			windowManager.removeView(dragImage);
			dragImage = null;
		}

		if (draggedView != null) {
			draggedView.setVisibility(View.VISIBLE);
			draggedView = null;
		}
	}

	private void createDragImage(View view) {
		// Snapshots the tile through its drawing cache and copies the snapshot scaled by
		// draggedViewScale before the cache is turned off again.
		view.setDrawingCacheEnabled(true);
		Bitmap cacheBitmap = view.getDrawingCache();
		Matrix matrix = new Matrix();
		matrix.postScale(draggedViewScale, draggedViewScale);
		Bitmap scaledDrawingCache = Bitmap.createBitmap(cacheBitmap, 0, 0,
				cacheBitmap.getWidth(), cacheBitmap.getHeight(), matrix, true);
		view.setDrawingCacheEnabled(false);
		dragImage = new ImageView(getContext());
		dragImage.setImageBitmap(scaledDrawingCache);

		dragParams = new WindowManager.LayoutParams();
		dragParams.gravity = Gravity.TOP | Gravity.LEFT;
		int[] location = new int[2];
		view.getLocationInWindow(location);
		// With scale 1.1 these offsets are negative. A width of 358 gives -17, which shifts the
		// larger image left and up so it stays centred over the tile.
		int scaledX = (int)((double) cacheBitmap.getWidth() * (1.0f - draggedViewScale) / 2.0);
		int scaledY = (int)((double) cacheBitmap.getHeight() * (1.0f - draggedViewScale) / 2.0);
		dragParams.x = location[0] + scaledX;
		dragParams.y = location[1] + scaledY;
		dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// FLAG_NOT_TOUCHABLE lets touches pass through the floating image, so this view keeps
		// receiving the move events.
		dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dragParams.format = PixelFormat.TRANSLUCENT;
		dragParams.windowAnimations = 0;

		// Stored here for moveDragImage and stopDragging, which touch it only while dragImage is
		// non-null.
		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(dragImage, dragParams);
	}

	private void moveDragImage(int x, int y) {
		int screenPos[] = new int[2];

		// Converts the raw y into sy, an offset from this view's top, using the view's location in
		// its window.
		getLocationInWindow(screenPos);
		int sy = y - screenPos[1];
		// Near the bottom edge the down loop runs, near the top the up loop runs, and elsewhere
		// both stop; removing both callbacks before posting keeps a single loop running.
		if (sy > getHeight() - autoScrollEdge) {
			handler.removeCallbacks(autoScrollUp);
			handler.removeCallbacks(autoScrollDown);
			handler.post(autoScrollDown);
		} else if (sy < autoScrollEdge) {
			handler.removeCallbacks(autoScrollDown);
			handler.removeCallbacks(autoScrollUp);
			handler.post(autoScrollUp);
		} else {
			handler.removeCallbacks(autoScrollDown);
			handler.removeCallbacks(autoScrollUp);
		}
		// Centres the floating image under the finger.
		dragParams.x = x - dragImage.getWidth() / 2;
		dragParams.y = y - dragImage.getHeight() / 2;

		windowManager.updateViewLayout(dragImage, dragParams);
	}

	public void relayout() {
		requestLayout();
	}

	protected TileType getTileForView(View tileView) {
		if (getAdapter() == null)
			return null;
		// Returns null for views that are not in tileViews and for indices beyond the adapter's
		// current count.
		int pos = indexOfView(tileView);
		if (pos == -1 || pos >= getAdapter().getCount())
			return null;
		return getAdapter().getItem(pos);
	}

	public boolean isDraggingAllowed() {
		return draggingAllowed;
	}

	public void setDraggingAllowed(boolean draggingAllowed) {
		if (this.draggingAllowed != draggingAllowed) {
			this.draggingAllowed = draggingAllowed;
			// Turning dragging off in the middle of a drag removes the floating image and shows
			// the tile again.
			if (!draggingAllowed) {
				if (dragImage != null) {
					stopDragging();
				}
			}
		}
	}

	public boolean getIsEditDashBoard() {
		return editDashBoard;
	}

	public void setIsEditDashBoard(boolean isEditDashBoard) {
		this.editDashBoard = isEditDashBoard;
	}

	protected void hideDraggedView(View view, boolean replace) {
		// When replace is true the existing drag image is kept and only the new view is hidden.
		if (!replace)
			createDragImage(view);
		view.setVisibility(View.INVISIBLE);
		draggedView = view;
	}

	public int getSquareWidth() {
		return squareWidth;
	}

	public int getSquareHeight() {
		return squareHeight;
	}

	public float getDraggedViewScaleValue() {
		return draggedViewScale;
	}

	public void setDraggedViewScaleValue(float draggedViewScale) {
		this.draggedViewScale = draggedViewScale;
	}

	public int getCustomSquareHeight() {
		return customSquareHeight;
	}

	public void setCustomSquareHeight(int customSquareHeight) {
		// Takes effect only while square tiles are off, and only after the next layout that
		// changes the bounds.
		this.customSquareHeight = customSquareHeight;
	}

	public void setWithSquareTiles(boolean flag) {
		withSquareTiles = flag;
	}

}
