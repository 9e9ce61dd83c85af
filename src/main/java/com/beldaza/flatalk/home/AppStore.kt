package com.beldaza.flatalk.home

/**
 * The Home tab of the main screen: the All and Following timelines.
 */
typealias AppStore = com.beldaza.flatalk.timeline.TimelineTabsFragment
