/*
 * A CoordinatorLayout behavior that shifts a view up as the view with id footer slides into place.
 * Nested scroll events are handed straight to CloseKeyboardDelegateBehavior.
 */
package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mitanix.dimelosdk.R;

public class ReactToFooterBehavior  extends CoordinatorLayout.Behavior<View> {

    public ReactToFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed) {
        CloseKeyboardDelegateBehavior.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        return CloseKeyboardDelegateBehavior.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        // Any child other than the footer depends on the footer, so onDependentViewChanged runs
        // whenever the footer moves or resizes.
        return shouldReactToFooterTranslation(child, dependency) || super.layoutDependsOn(parent, child, dependency);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (shouldReactToFooterTranslation(child, dependency)) {
            // Dont let the scroll view reach the fully showed footer
            child.setTranslationY(Math.min(0, dependency.getTranslationY() - dependency.getHeight()));
        }

        return super.onDependentViewChanged(parent, child, dependency);
    }

    private boolean shouldReactToFooterScroll(View child, View dependency) {
        return shouldReactToFooterTranslation(child, dependency) && !hasReachedTop(dependency);
    }

    private boolean shouldReactToFooterTranslation(View child, View dependency) {
        // The footer itself is excluded so it never reacts to its own movement.
        return child.getId() != R.id.footer && dependency.getId() == R.id.footer;
    }

    /**
     * In these helpers, a negative dy counts as scrolling down and a positive one as scrolling up.
     */
    boolean isScrollingDown(int dy) {
        return dy < 0;
    }

    boolean isScrollingUp(int dy) {
        return dy > 0;
    }

    boolean hasReachedTop(View footer) {
        return footer.getTranslationY() == 0;
    }

    boolean hasReachedBottom(View footer) {
        return footer.getTranslationY() == footer.getHeight();
    }

    boolean hasReachedMinimalSize(View footer) {
        // Uses integer division: with height 101, the footer counts as minimal once its
        // translation exceeds 50.
        return footer.getTranslationY() > (footer.getHeight() / 2);
    }

    static class FooterType {
        static final int PUSH = 1;
        static final int OVERLAY = 0;

        // Footer comportment
        static final int footerType = PUSH;
    }
}
