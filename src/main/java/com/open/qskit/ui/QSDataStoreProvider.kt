package com.open.qskit.ui

/**
 * Exposes a QSDataStore; QSBaseFragment creates its store on first access.
 */
interface QSDataStoreProvider {

    val dataStore: QSDataStore

}
