package fr.lantabex.pulsar.accounts.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

class AccountListBehavior @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppBarLayout.Behavior(context, attrs)  {

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // The app bar moves only when first fully visible row is 0 and dy > 0 differ; other targets never move it. A
        // layout manager that is not a LinearLayoutManager makes the cast throw.
        if (target is RecyclerView && (target.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0 != (dy > 0)) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        }
    }
}
