/*
 * Turns drag gestures into a pull-to-refresh cycle around a view that a subclass builds. The
 * constructor wraps that view in a weighted FrameLayout and creates both loading layouts.
 * updateUIForMode attaches only the layouts the mode shows, and negative padding keeps them just
 * outside the visible area. onInterceptTouchEvent decides when a drag becomes a pull, and
 * onTouchEvent feeds each later move to pullEvent, which scrolls the whole layout and moves the
 * state. On release a refresh starts or the layout resets, and a refresh ends only through
 * onRefreshComplete. The motion fields, isBeingDragged, currentMode and state are shared by all
 * these calls.
 */
package com.melmelin.android.mobilebanking.dashboard.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Hosts a refreshable view between a header and a footer loading layout. Pulling past the start
 * (or the end) by more than the loading layout's size and releasing calls the OnRefreshListener;
 * onRefreshComplete scrolls the layout back. In DISABLED mode it only hosts the view.
 *
 * @param <T> the refreshable view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout implements IPullToRefresh<T> {

	/**
	 * A pull moves the layout by the finger distance divided by this value.
	 */
	private static final float FRICTION = 2.0f;
	/**
	 * Length of each animated scroll made by smoothScrollTo, both back to zero on reset and out to
	 * a loading layout's edge on refresh.
	 */
	private static final int SMOOTH_SCROLL_DURATION_MS = 200;
	/**
	 * Number of slots in the attribute array that createLoadingLayout passes to
	 * obtainStyledAttributes.
	 */
	private static final int LOADING_LAYOUT_OPTIONS = 16;

	/**
	 * Which ends may be pulled: BOTH shows the header and the footer, and DISABLED makes both
	 * touch methods return false at once.
	 */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullToRefresh() {
			return this != DISABLED;
		}

		boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public enum AnimationStyle {
		ROTATE, FLIP
	}

	/**
	 * RESET is the resting state. pullEvent moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH
	 * as the pull crosses the loading layout's size, and a release in RELEASE_TO_REFRESH leads to
	 * REFRESHING. setState only records OVERSCROLLING.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, OVERSCROLLING
	}

	/**
	 * Called synchronously from setState on entering REFRESHING; the refresh stays open until
	 * onRefreshComplete is called.
	 */
	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	protected T refreshableView;

	private Mode mode;
	/**
	 * The side being pulled: PULL_FROM_START or PULL_FROM_END while a pull is under way.
	 */
	private Mode currentMode;
	private State state = State.RESET;
	private final AnimationStyle animationStyle;
	private LoadingLayout headerLayout;
	private LoadingLayout footerLayout;
	private boolean overScrollEnabled = true;
	private OnRefreshListener<T> onRefreshListener;

	/**
	 * Distance a finger may travel before a move counts as a drag, read once from
	 * ViewConfiguration.
	 */
	private int touchSlop;
	/**
	 * Positions along the scroll axis and across it, taken on ACTION_DOWN; pullEvent measures the
	 * pull as initialMotion minus lastMotion.
	 */
	private float initialMotion, lastMotion, initialOtherMotion;
	private boolean isBeingDragged = false;
	/**
	 * Kept so that a new smooth scroll cancels one still running, instead of two animators driving
	 * the scroll position.
	 */
	private ValueAnimator scrollAnimator;

	public PullToRefreshBase(Context context) {
		this(context, null, Mode.PULL_FROM_START, AnimationStyle.FLIP);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, Mode.PULL_FROM_START, AnimationStyle.FLIP);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		this(context, null, mode, AnimationStyle.FLIP);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		this(context, null, mode, animStyle);
	}

	/**
	 * getPullToRefreshScrollDirection and createRefreshableView are called from here, so subclass
	 * overrides run before the subclass's own fields are initialised.
	 */
	private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode, AnimationStyle animStyle) {
		super(context, attrs);
		this.mode = mode;
		this.currentMode = mode;
		this.animationStyle = animStyle;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The LinearLayout stacks header, content and footer along the pull axis, so scrolling
		// along that axis brings a loading layout in.
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);

		refreshableView = createRefreshableView(context, attrs);
		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams wrapperParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		wrapperParams.weight = 1f;
		// Weight 1 gives the wrapper all the space the loading layouts leave, and index -1 appends
		// it. The header is later inserted before it and the footer after it.
		super.addView(wrapper, -1, wrapperParams);

		headerLayout = createLoadingLayout(context, Mode.PULL_FROM_START);
		footerLayout = createLoadingLayout(context, Mode.PULL_FROM_END);
		// Must run after both loading layouts exist, because it reads their parents and sizes.
		updateUIForMode();
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullEnd();

	protected abstract boolean isReadyForPullStart();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final Mode getMode() {
		return mode;
	}

	/**
	 * Setting the mode it already has does nothing, so the layouts are not detached and re-added.
	 */
	public final void setMode(Mode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			updateUIForMode();
		}
	}

	public final State getState() {
		return state;
	}

	public final boolean isRefreshing() {
		return state == State.REFRESHING;
	}

	public final boolean isPullToRefreshOverScrollEnabled() {
		return overScrollEnabled && OverscrollHelper.canOverScroll(refreshableView);
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/**
	 * Ends a refresh: the loading layout resets and the view scrolls back.
	 */
	public final void onRefreshComplete() {
		// Outside REFRESHING this does nothing, so a late or repeated call leaves a pull in
		// progress alone.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/**
	 * Moves the layout so that value pixels of a loading layout show: negative values show the
	 * header, positive ones the footer. Clamped to the loading layouts' size.
	 */
	protected final void setHeaderScroll(int value) {
		// Example: a 120-pixel header and a 100-pixel footer give a maximum of 240, so -300 is
		// clamped to -240.
		int maximum = Math.max(getHeaderSize(), getFooterSize()) * 2;
		value = Math.min(maximum, Math.max(-maximum, value));
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			scrollTo(value, 0);
		} else {
			scrollTo(0, value);
		}
	}

	/**
	 * currentLayout reads currentMode, so currentMode must already name the pulled side before
	 * entering PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING.
	 */
	final void setState(State newState) {
		state = newState;
		switch (state) {
			case RESET:
				// Clearing the drag flag here ends any pull still under way when a reset comes
				// from outside the gesture.
				isBeingDragged = false;
				headerLayout.reset();
				footerLayout.reset();
				smoothScrollTo(0);
				break;
			case PULL_TO_REFRESH:
				currentLayout().pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				currentLayout().releaseToRefresh();
				break;
			case REFRESHING:
				currentLayout().refreshing();
				// Scrolls so that exactly one loading layout shows: minus the header size for the
				// header, plus the footer size for the footer.
				smoothScrollTo(currentMode == Mode.PULL_FROM_END ? getFooterSize() : -getHeaderSize());
				if (onRefreshListener != null) {
					// The listener runs after the scroll animation starts. If it calls
					// onRefreshComplete at once, RESET cancels that animation and scrolls back to
					// zero.
					onRefreshListener.onRefresh(this);
				}
				break;
			case OVERSCROLLING:
			default:
				break;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mode.permitsPullToRefresh()) {
			return false;
		}
		final int action = event.getActionMasked();
		// The end of a gesture clears the drag and lets the event pass to the children.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			// Down is recorded but not intercepted, so the children still receive it.
			initialMotion = lastMotion = motion(event);
			initialOtherMotion = otherMotion(event);
			isBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !isRefreshing() && !isBeingDragged) {
			final float diff = motion(event) - lastMotion;
			final float otherDiff = otherMotion(event) - initialOtherMotion;
			// The move along the axis must pass the slop and beat the cross-axis move, so a
			// sideways swipe stays with the child. Example: slop 16 with diff 20 and otherDiff 5
			// passes, but diff 20 with otherDiff 25 does not.
			if (Math.abs(diff) > touchSlop && Math.abs(diff) > Math.abs(otherDiff)) {
				// A positive diff is a move down or right, which pulls the header in, and only
				// when the content is at its start.
				if (mode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
					currentMode = Mode.PULL_FROM_START;
					isBeingDragged = true;
				} else if (mode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
					currentMode = Mode.PULL_FROM_END;
					isBeingDragged = true;
				}
				// lastMotion moves here whenever the slop test passes, even if neither side was
				// ready, so the next move is measured from this point.
				lastMotion = motion(event);
			}
		}
		// Returning true makes the framework send the rest of the gesture to onTouchEvent.
		return isBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// While refreshing, this view consumes no touches.
		if (!mode.permitsPullToRefresh() || isRefreshing()) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (isBeingDragged) {
					lastMotion = motion(event);
					pullEvent();
					return true;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				initialMotion = lastMotion = motion(event);
				initialOtherMotion = otherMotion(event);
				// Claims the gesture on down only when an end can be pulled, so that later moves
				// arrive here if no child took the down.
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isBeingDragged) {
					isBeingDragged = false;
					// Only a pull that passed the loading layout's size starts a refresh; any
					// shorter pull scrolls back.
					if (state == State.RELEASE_TO_REFRESH) {
						setState(State.REFRESHING);
					} else {
						setState(State.RESET);
					}
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	private void pullEvent() {
		final int newScrollValue;
		final int itemDimension;
		if (currentMode == Mode.PULL_FROM_END) {
			// For the footer only travel toward the start counts. Example: initialMotion 500 and
			// lastMotion 300 give 200 / 2 = 100 pixels.
			newScrollValue = Math.round(Math.max(initialMotion - lastMotion, 0) / FRICTION);
			itemDimension = getFooterSize();
		} else {
			// For the header the difference is kept at or below zero. Example: initialMotion 100
			// and lastMotion 340 give -240 / 2 = -120.
			newScrollValue = Math.round(Math.min(initialMotion - lastMotion, 0) / FRICTION);
			itemDimension = getHeaderSize();
		}
		setHeaderScroll(newScrollValue);
		// State is left alone when nothing shows or the layout has no size yet, which also avoids
		// dividing by zero.
		if (newScrollValue != 0 && itemDimension > 0) {
			// onPull gets the pulled fraction: 120 pixels over a 100-pixel header gives 1.2.
			currentLayout().onPull(Math.abs(newScrollValue) / (float) itemDimension);
			// The switch is at the layout's size: 100 pixels of a 100-pixel header stays
			// PULL_TO_REFRESH, and 101 becomes RELEASE_TO_REFRESH. If the first move already
			// exceeds the size, the state does not change, because RELEASE_TO_REFRESH is reached
			// only from PULL_TO_REFRESH.
			if (state != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (state == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The loading layouts sit just outside the visible area; pulling scrolls them in.
		post(new Runnable() {
			@Override
			public void run() {
				// Runs on a later pass of the message queue rather than inside onSizeChanged
				// itself.
				refreshLoadingViewsPadding();
			}
		});
	}

	private void refreshLoadingViewsPadding() {
		// Padding equal to minus a layout's size pushes that layout outside the visible area; a
		// side that is not shown gets zero.
		int header = mode.showHeaderLoadingLayout() ? -getHeaderSize() : 0;
		int footer = mode.showFooterLoadingLayout() ? -getFooterSize() : 0;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			setPadding(header, 0, footer, 0);
		} else {
			setPadding(0, header, 0, footer);
		}
	}

	private void updateUIForMode() {
		// Detaching first lets setMode call this again without adding a layout twice.
		if (headerLayout.getParent() == this) {
			removeView(headerLayout);
		}
		if (footerLayout.getParent() == this) {
			removeView(footerLayout);
		}
		if (mode.showHeaderLoadingLayout()) {
			super.addView(headerLayout, 0, loadingLayoutParams());
		}
		if (mode.showFooterLoadingLayout()) {
			super.addView(footerLayout, -1, loadingLayoutParams());
		}
		refreshLoadingViewsPadding();
		// BOTH starts on the header side; onInterceptTouchEvent sets the real side when a pull
		// begins.
		currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
	}

	private LinearLayout.LayoutParams loadingLayoutParams() {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL
				? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The loading layouts read their options by index (RotateLoadingLayout reads index 15); no
	 * option is declared, so every index gives its default.
	 */
	private LoadingLayout createLoadingLayout(Context context, Mode layoutMode) {
		TypedArray options = context.obtainStyledAttributes(new int[LOADING_LAYOUT_OPTIONS]);
		try {
			if (animationStyle == AnimationStyle.ROTATE) {
				return new RotateLoadingLayout(context, layoutMode, getPullToRefreshScrollDirection(), options);
			}
			return new FlipLoadingLayout(context, layoutMode, getPullToRefreshScrollDirection(), options);
		} finally {
			// The array is recycled as soon as the constructor returns, so a loading layout can
			// use it only while it is being built.
			options.recycle();
		}
	}

	private LoadingLayout currentLayout() {
		// Every mode but PULL_FROM_END, including BOTH and DISABLED, maps to the header.
		return currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
	}

	private int getHeaderSize() {
		return headerLayout.getContentSize();
	}

	private int getFooterSize() {
		return footerLayout.getContentSize();
	}

	private float motion(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getX() : event.getY();
	}

	private float otherMotion(MotionEvent event) {
		return getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? event.getY() : event.getX();
	}

	private void smoothScrollTo(int value) {
		if (scrollAnimator != null) {
			scrollAnimator.cancel();
		}
		int current = getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? getScrollX() : getScrollY();
		// No animation is made when the layout is already there, but the cancel above has still
		// stopped any running one.
		if (current == value) {
			return;
		}
		scrollAnimator = ValueAnimator.ofInt(current, value);
		scrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		scrollAnimator.setInterpolator(LoadingLayout.ANIMATION_INTERPOLATOR);
		scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame goes through setHeaderScroll, so animated values are clamped the same
				// way as finger-driven ones.
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		scrollAnimator.start();
	}
}
