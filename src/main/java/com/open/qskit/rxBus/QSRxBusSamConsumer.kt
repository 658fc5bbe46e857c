/*
 * Consumer passing each item to function; a null item throws NullPointerException.
 */
package com.open.qskit.rxBus

import io.reactivex.functions.Consumer

class QSRxBusSamConsumer(val function:((t:Any)->Unit)):Consumer<Any>{
    override fun accept(t: Any?) {
        function.invoke(t!!)
    }
}
