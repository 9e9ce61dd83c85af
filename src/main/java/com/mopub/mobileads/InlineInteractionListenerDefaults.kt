/*
 * Gives InlineInteractionListener expand, collapse and auto-refresh pause and resume handlers,
 * each with an empty body.
 */
package com.mopub.mobileads

fun AdLifecycleListener.InlineInteractionListener.onAdExpanded() {

}

fun AdLifecycleListener.InlineInteractionListener.onAdCollapsed() {

}

fun AdLifecycleListener.InlineInteractionListener.onAdResumeAutoRefresh() {

}

fun AdLifecycleListener.InlineInteractionListener.onAdPauseAutoRefresh() {

}
