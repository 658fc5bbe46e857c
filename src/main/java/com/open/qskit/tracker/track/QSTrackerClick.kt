/*
 * Builds and sends one click-style tracking record for a view or a context. A constructor resolves
 * the screen tracker and the element text: either the text the caller gives or, for a view, text
 * found by searching its TextViews. The put methods then fill the top-level map or the nested
 * expand map. Finally track or trackOtherEvent sets the event name and passes the record, with the
 * page properties, to QSTracker.track. Companion helpers run this sequence for generic, ops-slot,
 * purchase, payment and pay-success events.
 */
package com.open.qskit.tracker.track

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.open.qskit.tracker.QSTracker
import com.open.qskit.tracker.base.QSScreenAutoTracker
import com.open.qskit.tracker.base.QSTrackerPageHelper

/**
 * 埋点：点击事件数据
 */
class QSTrackerClick {

    /**
     * Top-level fields of the single action that is sent; LinkedHashMap keeps keys in the order
     * they were first added.
     */
    private val map: MutableMap<String, Any?> = LinkedHashMap()
    /**
     * Extra caller fields; they are attached under "expand" only once at least one non-blank value
     * has been put.
     */
    private val expand: MutableMap<String, Any?> = LinkedHashMap()
    /**
     * Stays null when the view constructor gets a null view or no tracker is resolved; invokeTrack
     * then sends nothing.
     */
    private var tracker: QSScreenAutoTracker? = null

    private var elementContent: String? = null
    private var elementType: String? = null

    /**
     * @param content 如果直接就传，就不会取视图上的文字了
     */
    @JvmOverloads
    constructor(context: Context?, content: String?, defaultTracker: QSScreenAutoTracker? = null) {
        // In the context constructor, elementType stays null and no text lookup runs, so content
        // is the only element text.
        tracker = QSTracker.findScreenAutoTracker(context, defaultTracker)
        elementContent = content
    }

    @JvmOverloads
    constructor(view: View?, content: String? = null, defaultTracker: QSScreenAutoTracker? = null) {
        // With a null view every field stays unset, so a later track call on this object does
        // nothing.
        if (view == null) {
            return
        }
        tracker = QSTracker.findScreenAutoTracker(view.context, defaultTracker)
        elementContent = content
        // Records the runtime class's simple name, so a plain TextView gives "TextView".
        elementType = view.javaClass.simpleName

        // 遍历找文字
        if (elementContent.isNullOrBlank()) {
            // The view is searched only when content is null or blank, so a non-blank content
            // always wins.
            elementContent = findViewText(view)
        }
    }

    /**
     * Searches depth-first. A TextView returns its own text, even when blank. A ViewGroup returns
     * the first non-blank text among its descendants in child order, else null. Any other view
     * gives null. Example: a LinearLayout holding an ImageView and then a TextView "Buy" yields
     * "Buy".
     */
    private fun findViewText(view: View): String? {
        return when (view) {
            is TextView -> view.text.toString()
            is ViewGroup -> {
                for (childView in view.children) {
                    val text = findViewText(childView)
                    if (!text.isNullOrBlank()) {
                        return text
                    }
                }
                return null
            }
            else -> {
                null
            }
        }
    }



    /**
     * 重新设置文本
     */
    fun putElementContent(value: String) {
        // Replaces whatever the constructor found; it only takes effect if called before track.
        elementContent = value
    }

    fun putElementType(value: String) {
        elementType = value
    }

    /**
     * Null or blank values are dropped, so put(key, "") neither adds an entry nor removes an
     * existing one.
     */
    fun put(key: String, value: String?): QSTrackerClick {
        if (!value.isNullOrBlank()) {
            expand[key] = value
        }
        return this
    }

    /**
     * Uses the same blank filtering as put, but writes into the top-level map for the fixed keys
     * below.
     */
    private fun putMap(key: String, value: String?): QSTrackerClick {
        if (!value.isNullOrBlank()) {
            map[key] = value
        }
        return this
    }

    fun putOrder(value: Int): QSTrackerClick {
        // Stored as an Int and not filtered, so 0 is kept.
        map["order"] = value
        return this
    }

    fun putItemType(itemType: String?) = putMap("item_type", itemType)

    fun putItemId(itemId: String?) = putMap("item", itemId)

    fun putPrice(price: String?) = putMap("price", price)

    fun putOriginalPrice(originalPrice: String?) = putMap("original_price", originalPrice)

    fun putDiscountAmt(discount_amt: String?) = putMap("discount_amt", discount_amt)

    /**
     * Reads QSTracker's ops list at call time; a null or blank result is skipped.
     */
    fun putOpsList() = putMap("ops_list", QSTracker.getOpsList())

    fun putOrderId(orderId: String?) = putMap("order_id", orderId)

    fun putPaymentMethod(paymentMethod: String?) = putMap("payment_method", paymentMethod)

    fun putUseBalanceAmt(useBalanceAmt: String?) = putMap("use_balance_amt", useBalanceAmt)


    companion object {

        /**
         * @param block 增加一些自定义参数
         */
        fun track(
            view: View?,
            action: String,
            defaultTracker: QSScreenAutoTracker? = null,
            block: (QSTrackerClick.() -> Unit)? = null
        ) {
            // Content is passed as null, so the element text comes from the view unless the block
            // resets it.
            val cliker = QSTrackerClick(view, null, defaultTracker)

            // 给予重新设置的机会
            block?.invoke(cliker)

            // 放入运营列表
            cliker.putOpsList()

            // 插入事件点击
            cliker.track(action)
        }


        fun trackAppOpsClick(view: View?,
                             opsId: String,
                             itemId: String?,
                             itemTye: String,
                             order: Int,
                             defaultTracker: QSScreenAutoTracker? = null) {

            // Delegates with null content, so the element text is read from the view.
            trackAppOpsClick(view, null, opsId, itemId, itemTye, order, defaultTracker)
        }

        /**
         * 运营位点击
         */
        fun trackAppOpsClick(
            view: View?,
            content: String?,
            opsId: String,
            itemId: String?,
            itemTye: String,
            order: Int,
            defaultTracker: QSScreenAutoTracker? = null
        ) {
            // 放入运营位ID
            QSTracker.appendOpsId(opsId)

            // appendOpsId runs before this, so putOpsList below reads the list after this opsId
            // has been appended.
            val cliker = QSTrackerClick(view, content, defaultTracker)
            cliker.putItemId(itemId)
            cliker.putItemType(itemTye)
            cliker.putOrder(order)
            cliker.putOpsList()
            // The opsId becomes the action_id, sent under the event AppOpsClick.
            cliker.trackOtherEvent("AppOpsClick", opsId)
        }


        /**
         * 购买
         */
        fun trackAppPurchase(view: View?,
                             actionId: String,
                             itemId: String?,
                             itemTye: String,
                             price: String?,
                             defaultTracker: QSScreenAutoTracker? = null) {
            val cliker = QSTrackerClick(view, null, defaultTracker)
            cliker.putItemId(itemId)
            cliker.putItemType(itemTye)
            cliker.putPrice(price)
            cliker.putOpsList()
            // Purchase leaves the ops list in place; only trackAppPayment clears it.
            cliker.trackOtherEvent("Purchase", actionId)
        }

        /**
         * 支付
         */
        fun trackAppPayment(view: View?,
                            actionId: String,
                            itemId: String?,
                            itemTye: String,
                            original_price: String? = null,
                            discount_amt: String? = null,
                            use_balance_amt: String? = null,
                            payment_method: String? = null,
                            order_id: String? = null,
                            defaultTracker: QSScreenAutoTracker? = null) {
            val cliker = QSTrackerClick(view, null, defaultTracker)
            cliker.putItemId(itemId)
            cliker.putItemType(itemTye)
            cliker.putOriginalPrice(original_price)
            cliker.putDiscountAmt(discount_amt)
            cliker.putUseBalanceAmt(use_balance_amt)
            cliker.putPaymentMethod(payment_method)
            cliker.putOrderId(order_id)
            cliker.putOpsList()
            // Sent before clearOpsList, so this payment record still carries the ops list.
            cliker.trackOtherEvent("Payment", actionId)

            // 清空运营位对应数据
            QSTracker.clearOpsList()
        }


        /**
         * 支付成功
         */
        fun trackAppPaySuccess(view: View?,
                               actionId: String,
                               itemId: String?,
                               itemTye: String,
                               defaultTracker: QSScreenAutoTracker? = null) {
            val cliker = QSTrackerClick(view, null, defaultTracker)
            cliker.putItemId(itemId)
            cliker.putItemType(itemTye)
            // No putOpsList here, so pay-success records carry no ops_list.
            cliker.trackOtherEvent("PaySuccess", actionId)
        }

        // Values intended for putItemType and the itemTye parameters.
        const val ITEM_TYPE_BANNER = "banner"

        const val ITEM_TYPE_KING_KONG = "king_kong" // 金刚位

        const val ITEM_TYPE_COLUMN = "column" // 栏目

        const val ITEM_TYPE_TESTING = "testing" // 闯关

        const val ITEM_TYPE_COURSE = "course" // 直播

        const val ITEM_TYPE_POPUP = "popup" // 弹窗

        const val ITEM_TYPE_CONSULT = "consult" // 咨询

        const val ITEM_TYPE_FLOATING = "floating" // 浮窗

        const val ITEM_TYPE_CONTENT = "content"

        const val ITEM_TYPE_LAUNCH = "launch" // 投放页 （引流页）
    }


    fun track(action: String) {
        // The default event name for plain clicks; trackOtherEvent sets any other name.
        map["event"] = "AppClick"
        invokeTrack(action)
    }

    fun trackOtherEvent(event: String, action: String) {
        map["event"] = event
        invokeTrack(action)
    }


    private fun invokeTrack(action: String) {
        // Without a tracker the method returns before touching map, so nothing is sent.
        val tracker = this.tracker ?: return

        val pageProperties = QSTrackerPageHelper.getPageProperties(tracker)

        // 假如外部没有填
        if (map["item_type"] == null) {
            // Fallback used only when no item_type was put. If the page properties lack
            // page_item_type, the key is stored with a null value.
            map["item_type"] = pageProperties["page_item_type"]
        }

        map["element_content"] = elementContent
        map["element_type"] = elementType
        map["action_id"] = action
        // Epoch milliseconds taken at send time. Calling track twice on one object reuses map and
        // overwrites these fields.
        map["ts"] = System.currentTimeMillis()


        // 添加扩展字段
        if (expand.isNotEmpty()) {
            // The expand map itself is stored, not a copy made here.
            map["expand"] = expand
        }

        // Sends a one-element list under "actions" to "/lg/et", together with the page properties.
        QSTracker.track("/lg/et", pageProperties, "actions", listOf(map))
    }
}
