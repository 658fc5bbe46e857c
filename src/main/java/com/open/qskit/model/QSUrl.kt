/*
 * A Realm-stored keyed URL with an optional description, kept in an environment's urls list.
 */
package com.open.qskit.model

import io.realm.RealmObject

open class QSUrl : RealmObject {
    lateinit var key: String;
    lateinit var value: String
    var des: String? = null

    constructor() {
        key = ""
        value = ""
    }
}
