/*
 * An open class with no members, so subclasses inherit nothing from it.
 */
package com.open.qskit.net

open class QSBaseVM
