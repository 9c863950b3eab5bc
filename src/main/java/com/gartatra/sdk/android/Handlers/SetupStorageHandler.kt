package com.gartatra.sdk.android.Handlers

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Each name is a separate preferences file. Keeping the delegates top-level gives one DataStore
 * per file per process.
 */
private val Context.secureDataStore: DataStore<Preferences> by preferencesDataStore("dynamic_sdk_secure")

private val Context.localDataStore: DataStore<Preferences> by preferencesDataStore("dynamic_sdk_local")

private val Context.sessionDataStore: DataStore<Preferences> by preferencesDataStore("dynamic_sdk_session")
