/*
 * Covers the two single-layout adapters. BaseSingleTypeAdapter binds every item of a submitted
 * list with the same binding type, and BaseSingleItemAdapter has an item count of one while it
 * holds data and zero otherwise. Each row is created and bound through the public RecyclerView
 * calls and read back from the holder's content description.
 */
package com.open.qskit.adapter

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.open.qskit.databinding.QsItemNotSupportBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseSingleTypeAdapterTest {

    class Names : BaseSingleTypeAdapter<String, QsItemNotSupportBinding>() {
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding) {}
        override fun onBindViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding, data: String, position: Int) {
            // Writes position and data together, so the test can see both were passed in; item "b"
            // at position 1 gives "1:b".
            binding.root.contentDescription = "$position:$data"
        }
    }

    class Header : BaseSingleItemAdapter<String, QsItemNotSupportBinding>() {
        override fun onCreateViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding) {}
        override fun onBindViewHolder(holder: BindingViewHolder, binding: QsItemNotSupportBinding, data: String, position: Int) {
            binding.root.contentDescription = data
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(adapter: RecyclerView.Adapter<*>, position: Int): BindingViewHolder {
        val a = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = a.createViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), a.getItemViewType(position))
        a.bindViewHolder(holder, position)
        return holder as BindingViewHolder
    }

    @Test
    fun singleTypeAdapterBindsEveryItemWithItsPosition() {
        val adapter = Names()
        adapter.submitList(listOf("a", "b"))
        assertEquals(2, adapter.itemCount)
        assertEquals("1:b", show(adapter, 1).itemView.contentDescription)
    }

    @Test
    fun singleItemAdapterShowsOneItemOnlyWhileItHasData() {
        val adapter = Header()
        assertEquals(0, adapter.itemCount)
        adapter.setData("title")
        assertEquals(1, adapter.itemCount)
        assertEquals("title", show(adapter, 0).itemView.contentDescription)
        // Clearing the data takes the count back to zero, so the single row disappears.
        adapter.setData(null)
        assertEquals(0, adapter.itemCount)
    }
}
