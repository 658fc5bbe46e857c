/*
 * Holds a shared utmMap; assigning null is ignored, so the previous map stays.
 */
package com.open.qskit.tracker.data

import java.util.HashMap

object QSUtmData {

    var utmMap: HashMap<String, String>? = null
        set(value) {
            if (value != null) {
                field = value
            }
        }
}
