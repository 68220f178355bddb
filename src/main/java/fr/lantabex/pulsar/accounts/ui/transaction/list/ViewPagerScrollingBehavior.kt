/*
 * CoordinatorLayout behavior for the scrolling view under an app bar. It depends only on
 * AppBarLayout siblings and, each time the app bar moves, sets the child's bottom padding to the
 * scroll range plus the app bar's top offset, requesting layout only when that value differs.
 */
package fr.lantabex.pulsar.accounts.ui.transaction.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class ViewPagerScrollingBehavior(context: Context, attributeSet: AttributeSet?) :
    AppBarLayout.ScrollingViewBehavior(context, attributeSet) {

    /**
     * Any AppBarLayout in the parent counts as a dependency, and other sibling views are ignored.
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Super runs first, so the default offsetting still happens before the padding is
        // adjusted.
        val dependentViewChanged = super.onDependentViewChanged(parent, child, dependency)
        val appBarLayout = dependency as AppBarLayout
        // Keep the bottom padding equal to the app bar's remaining visible height
        val padding = appBarLayout.totalScrollRange + appBarLayout.top
        val padChanged = padding != child.paddingBottom
        if (padChanged) {
            child.setPadding(child.paddingLeft, child.paddingTop, child.paddingRight, padding)
            child.requestLayout()
        }
        // Reports a change if either the padding or the default behavior moved the child.
        return padChanged || dependentViewChanged
    }
}
