/*
 * Declares a nullable, settable title and URL for the originating page.
 */
package com.valneno.smileback.base

interface OriginalPageInfo {
    var originalPageTitle: String?

    var originalPageUrl: String?
}
