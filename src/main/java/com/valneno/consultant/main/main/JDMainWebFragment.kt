/*
 * Shows a web page whose url and refresh setting come from its arguments. The first resume loads
 * the url, and each later resume refreshes the page. Destroying the view resets the flag, so a
 * recreated view loads the url again. Links open in a new activity.
 */
package com.valneno.consultant.main.main

import android.os.Bundle
import android.view.View

import com.valneno.consultant.databinding.JdMainFragmentWebBinding
import com.open.qskit.extension.lazyCreateBinding
import com.open.qskit.ui.QSBaseFragment

class JDMainWebFragment : QSBaseFragment() {

    private val binding: JdMainFragmentWebBinding by lazyCreateBinding()

    companion object {
        private const val INTENT_EXTRA_URL = "url"
        private const val INTENT_EXTRA_ENABLE_REFRESH = "enableRefresh"

        // Values go into the arguments bundle, so they are still there when the system recreates
        // the fragment.
        fun newInstance(url: String, enableRefresh: Boolean = true): JDMainWebFragment {
            val bundle = Bundle()
            bundle.putString(INTENT_EXTRA_URL, url)
            bundle.putBoolean(INTENT_EXTRA_ENABLE_REFRESH, enableRefresh)
            return JDMainWebFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Tells onResume whether to load the url for the first time or just refresh the page.
     */
    private var hasStartLoad: Boolean = false

    private lateinit var url: String

    override fun onViewCreated(rootView: View) {
        super.onViewCreated(rootView)

        url = arguments?.getString(INTENT_EXTRA_URL) ?: ""
        val enableRefresh = arguments?.getBoolean(INTENT_EXTRA_ENABLE_REFRESH, true) ?: true

        binding.jdMainWebView.setEnableRefresh(enableRefresh)
        binding.jdMainWebView.openUrlInNewActivity(true)
    }

    override fun onResume() {
        super.onResume()
        // Example: first resume, false → loadUrl and set true; return from another tab, true →
        // refreshPage.
        if (hasStartLoad) {
            binding.jdMainWebView.refreshPage()
        } else {
            binding.jdMainWebView.loadUrl(url)
            hasStartLoad = true
        }

    }

    override fun onPause() {
        super.onPause()
        binding.jdMainWebView.onPause()
    }

    override fun onDestroyView() {
        // Reset so that the next view created loads the url instead of refreshing an empty page.
        hasStartLoad = false
        binding.jdMainWebView.onDestroy()
        super.onDestroyView()
    }

    fun refreshPage() {
        // Refreshes only when the fragment is added, so it is safe to call on a page that is not
        // attached.
        if (!isAdded) return
        binding.jdMainWebView.refreshPage()
    }
}
