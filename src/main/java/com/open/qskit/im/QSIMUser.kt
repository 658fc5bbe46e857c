/*
 * Plain holder: userId and loginAccount are fixed at construction, while userSig, userName and
 * avatar can be set later.
 */
package com.open.qskit.im

class QSIMUser(val loginAccount: Boolean, val userId: String) {

    var userSig: String? = null
    var userName: String? = null
    var avatar: String? = null
}
