package ui

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Runs [action] each time the user pulls the list down to refresh it. */
fun SwipeRefreshLayout.onRefresh(action: () -> Unit) = setOnRefreshListener { action() }
