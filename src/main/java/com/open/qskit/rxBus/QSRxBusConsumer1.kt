/*
 * Consumer that forwards each accepted item unchanged to the wrapped function.
 */
package com.open.qskit.rxBus

import io.reactivex.functions.Consumer

class QSRxBusConsumer1(val function: ((t:Any)->Unit)): Consumer<Any> {
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
