package com.beldaza.flatalk.di

import org.koin.core.module.Module

/**
 * Flatalk's Koin modules around the core ones: the main module (app configuration, navigation,
 * region, analytics sinks) and the extra module (the styles and specs the core screens ask for).
 */
object AppModules {
    fun mainModule(): Module = appModule

    fun extraModule(): Module = module
}
