/*
 * Exposes Dispatchers.IO as the coroutine dispatcher for blocking input and output work.
 */
package com.sdk.growthbook

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

val PlatformDependentIODispatcher: CoroutineDispatcher = Dispatchers.IO
