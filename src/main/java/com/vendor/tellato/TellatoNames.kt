package com.vendor.tellato

import android.content.Context
import app.context2.AppState
import app.tellato.LocationStatus
import app.tellato.SessionApp

/**
 * ArmorController imports these helmet-library classes by these names; each
 * stands for the project class that does that job here.
 */
typealias CallStateUpdate = app.tellato.CurrentStateSetter
typealias CallTimerTick = app.tellato.SilentTickHandler

fun getDataProvider(context: Context) = SessionApp.createRepositoryComponent(context)
fun provideFireStoreDataSource(state: AppState) = LocationStatus.provideFireStoreDataSource(state)
