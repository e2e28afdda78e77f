/*
 * Keeps one DataStore of app-wide status preferences, with a read flow and a suspend setter for
 * each of two keys: the first-install flag and the supervisor config string. Every call fetches
 * the context from AppContext.getContext() and reaches the store through the dataStore extension.
 */
package com.tormeren.duobao.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.tormeren.duobao.app.AppContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object CommonNewPrefManager {
    private const val DATASTORE_NAME = "duobao_common_status_datastore"

    /**
     * The delegate keeps a single DataStore per process for this file name, and on first access
     * SharedPreferencesMigration copies entries from the SharedPreferences file of the same name
     * into it.
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = DATASTORE_NAME,
        produceMigrations = { context ->
            listOf(SharedPreferencesMigration(context, DATASTORE_NAME))
        }
    )

    val firstInstallKey = booleanPreferencesKey("app_first_install")
    val supervisorConfigKey = stringPreferencesKey("pref_supervisor_config")


    /** Whether this is the first start after install; null until it was ever written. */
    fun isAppFirstInstall(): Flow<Boolean?> =
        AppContext.getContext().dataStore.data.map { it[firstInstallKey] }

    suspend fun setAppFirstInstall(isFirst: Boolean) {
        // edit runs as an atomic read-modify-write and suspends until the change is written, after
        // which the data flow emits the new snapshot.
        AppContext.getContext().dataStore.edit {
            it[firstInstallKey] = isFirst
        }
    }

    /** The stored supervisor config, "" until one is stored. */
    val supervisorConfig: Flow<String>
        get() = SupervisorConfigFlow(AppContext.getContext().dataStore.data)

    suspend fun setSupervisorConfig(config: String) {
        AppContext.getContext().dataStore.edit {
            it[supervisorConfigKey] = config
        }
    }


}
