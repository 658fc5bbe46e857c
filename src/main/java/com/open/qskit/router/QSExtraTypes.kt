/*
 * Assigns each extra name a value type and an optional replacement name for routing. getType
 * checks the name against the typed name arrays in a fixed order and falls back to string.
 * transfer renames a name through an optional map.
 */
package com.open.qskit.router

class QSExtraTypes {
    var intExtra: Array<String>? = null
    var longExtra: Array<String>? = null
    var booleanExtra: Array<String>? = null
    var shortExtra: Array<String>? = null
    var floatExtra: Array<String>? = null
    var doubleExtra: Array<String>? = null
    var byteExtra: Array<String>? = null
    var charExtra: Array<String>? = null
    /**
     * Optional renaming table from an incoming name to the name to use; a name missing from it, or
     * a null table, passes through unchanged.
     */
    var transfer: Map<String, String>? = null


    fun transfer(name: String): String {
        return transfer?.get(name) ?: name
    }

    /**
     * A name listed in several arrays gets its first match in the order int, long, boolean, short,
     * float, double, byte, char, so a name in both longExtra and floatExtra yields TYPE_LONG. A
     * name in no array, including when all arrays are null, yields TYPE_STRING.
     */
    fun getType(name: String): Int {
        if (arrayContain(intExtra, name)) return TYPE_INT
        if (arrayContain(longExtra, name)) return TYPE_LONG
        if (arrayContain(booleanExtra, name)) return TYPE_BOOL
        if (arrayContain(shortExtra, name)) return TYPE_SHORT
        if (arrayContain(floatExtra, name)) return TYPE_FLOAT
        if (arrayContain(doubleExtra, name)) return TYPE_DOUBLE
        if (arrayContain(byteExtra, name)) return TYPE_BYTE
        return if (arrayContain(charExtra, name)) TYPE_CHAR else TYPE_STRING
    }

    companion object {
        const val TYPE_STRING = -0x1
        const val TYPE_INT = 1
        const val TYPE_LONG = 2
        const val TYPE_BOOL = 3
        const val TYPE_SHORT = 4
        const val TYPE_FLOAT = 5
        const val TYPE_DOUBLE = 6
        const val TYPE_BYTE = 7
        const val TYPE_CHAR = 8
        /**
         * A null array counts as not containing the value.
         */
        private fun arrayContain(array: Array<String>?, value: String): Boolean {
            if (array != null) {
                for (v in array) {
                    if (v == value) return true
                }
            }
            return false
        }
    }
}
