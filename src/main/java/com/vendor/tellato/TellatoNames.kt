package com.vendor.tellato

import android.content.Context
import app.context2.AppState
import app.tellato.LocationStatus
import app.tellato.SessionApp

/**
 * The first commit names these helmet-library classes as ArmorController imports them; each
 * stands for the project class that does that job here.
 */
typealias CallStateUpdate = app.tellato.CurrentStateSetter
typealias CallTimerTick = app.tellato.SilentTickHandler

fun getDataProvider(context: Context) = SessionApp.createRepositoryComponent(context)
fun provideFireStoreDataSource(state: AppState) = LocationStatus.provideFireStoreDataSource(state)
