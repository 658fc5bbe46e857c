/*
 * Open base class for events, carrying an optional Class reference that defaults to null.
 */
package com.open.qskit.rxBus

open class QSBaseRxEvent(val eventClass:Class<Any> ?= null)
