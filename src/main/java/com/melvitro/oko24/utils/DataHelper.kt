package com.melvitro.oko24.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Main runs UI work, IO suits blocking disk and network calls, Default suits CPU-bound work.
 */
val uiDispatcher: CoroutineDispatcher = Dispatchers.Main
val bgDispatcher: CoroutineDispatcher = Dispatchers.IO
val dfDispatcher: CoroutineDispatcher = Dispatchers.Default
const val DATABASE_NAME = "database"
const val NONE = -1
