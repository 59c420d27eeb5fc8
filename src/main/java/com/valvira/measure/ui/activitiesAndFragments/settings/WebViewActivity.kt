/*
 * Shows a web page whose address comes from the "WEBVIEW_LINK" intent extra, with JavaScript
 * enabled. It titles the toolbar Help or Privacy Policy when that address matches one of two app
 * links. onCreate inflates the binding before setupWebView and setupNavigation, which both read
 * it.
 */
package com.valvira.measure.ui.activitiesAndFragments.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.binding.WebViewBinding
import app.model.AppLink
import com.valvira.measure.R
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.utilities.AppUtilities

class WebViewActivity : BaseActivity() {
    private lateinit var binding: WebViewBinding
    private var url: String = ""

    private fun setupNavigation() {
        binding.toolbar.toolbar.setNavigationOnClickListener { navigateBack(it) }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {

        setSupportActionBar(binding.toolbar.toolbar)
        val toolbar = binding.toolbar.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.webView.getSettings().javaScriptEnabled = true
        // Without the extra, nothing loads and the toolbar keeps its default title.
        if (this.getIntent() != null) {
          val fetchUrl =  this.getIntent().getStringExtra("WEBVIEW_LINK")
            if (fetchUrl != null) {
                binding.webView.loadUrl(fetchUrl)
                val toolbar = binding.toolbar.toolbar
                // An exact string match is needed; any other address leaves the title unchanged.
                if (fetchUrl  == AppUtilities.getUrl(AppLink.HELP_LINK_BASE)) {
                    supportActionBar?.title = getString(R.string.help)
                } else if (fetchUrl  == AppUtilities.getUrl(AppLink.PRIVACY_LINK)) {
                    supportActionBar?.title = getString(R.string.privacy_policy)
                }
            }
        }
    }

    private fun navigateBack(view: View?) {
        // The toolbar arrow closes the page through the standard back handling.
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupWebView()
        setupNavigation()
    }
}
