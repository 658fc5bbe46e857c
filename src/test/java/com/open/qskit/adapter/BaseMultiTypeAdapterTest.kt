/*
 * Checks that BaseMultiTypeAdapter picks a delegate by the type string that getItemType returns.
 * An item whose type has a registered delegate is bound by that delegate, while an item with no
 * type falls back to the not-supported item layout. Both rows keep their data on the holder.
 */
package com.open.qskit.adapter

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.open.qskit.adapter.delegate.BaseTypeDelegate
import com.open.qskit.databinding.QsItemNotSupportBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseMultiTypeAdapterTest {

    class LabelDelegate : BaseTypeDelegate<String, QsItemNotSupportBinding>() {
        override val itemType = "label"
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding) {}
        override fun onBindViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding, data: String, position: Int) {
            // Stores the text after the "label:" prefix, so "label:hello" shows as "hello".
            binding.root.contentDescription = data.removePrefix("label:")
        }
    }

    class Adapter(items: List<String>) : BaseMultiTypeAdapter<String>(items) {
        init {
            addDelegate(LabelDelegate())
        }

        /**
         * Returning null for anything without the prefix is what sends the second item to the
         * fallback view.
         */
        override fun getItemType(data: String, position: Int) = if (data.startsWith("label:")) "label" else null
    }

    /**
     * Goes through createViewHolder and bindViewHolder as RecyclerView would, with a throwaway
     * parent, and hands back the holder for assertions.
     */
    private fun bound(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, position: Int): BindingViewHolder {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder as BindingViewHolder
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun registeredTypeUsesItsDelegateAndUnknownTypeTheNotSupportedView() {
        val adapter = Adapter(listOf("label:hello", "something else")) as RecyclerView.Adapter<RecyclerView.ViewHolder>
        // The registered "label" type maps to view type 1 and the unhandled item to 0.
        assertEquals(1, adapter.getItemViewType(0))
        assertEquals(0, adapter.getItemViewType(1))

        val label = bound(adapter, 0)
        assertEquals("hello", label.itemView.contentDescription)
        assertEquals("label:hello", label.getData<String>())

        val unknown = bound(adapter, 1)
        assertTrue(unknown.getBinding<QsItemNotSupportBinding>().root is ConstraintLayout)
        // No delegate ran for this row, so nothing set its content description.
        assertNull(unknown.itemView.contentDescription)
        assertEquals("something else", unknown.getData<String>())
    }
}
