/*
 * Every compared element must be a layer, because anything else fails the cast with a
 * ClassCastException.
 */
package com.valneno.consultant.main.mine

import com.valneno.consultant.main.mine.model.JDMainMineListResponse
import kotlin.comparisons.compareValues

// Layers with an image sort before layers without one.
internal class LayerImageOrderComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        (first as JDMainMineListResponse.JDMainMineLayer).image.isNullOrEmpty().let {
            // An empty image scores 1 and a present one scores 0. Equal scores return 0, so a
            // stable sort keeps those layers in their order.
            return compareValues(if (it) 1 else 0, ((second as JDMainMineListResponse.JDMainMineLayer).image.isNullOrEmpty().let { empty ->
                if (empty) 1 else 0
            }))
        }
    }
}
