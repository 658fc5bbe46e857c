/*
 * Models channel data: two nullable balances and an optional payment list.
 */
package com.valneno.consultant.pay.model

data class JDPayChannelData(val bayBalance:Long?,val cashBalance:Long?,val paymentList:List<JDPayChennelPayment>?)
