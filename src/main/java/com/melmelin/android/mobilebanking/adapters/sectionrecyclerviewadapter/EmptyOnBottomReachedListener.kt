/*
 * No-op bottom-reached listener, for lists where reaching the end needs no action.
 */
package com.melmelin.android.mobilebanking.adapters.sectionrecyclerviewadapter

class EmptyOnBottomReachedListener : SectionedRecyclerViewAdapter.OnBottomReachedListener {

    override fun onBottomReached(position: Int) {}
}
