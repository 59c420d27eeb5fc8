package com.valvira.measure.ui.activitiesAndFragments.account

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valvira.measure.R
import com.valvira.measure.utilities.ApiEndpoints
import com.valvira.measure.ui.activitiesAndFragments.BaseActivity
import com.valvira.measure.viewmodel.AuthViewModel
import app.binding.WebViewBinding2
import androidx.lifecycle.ViewModelProvider

class LinkedInActivity : BaseActivity() {

    private lateinit var binding: WebViewBinding2
    private var activity: LinkedInActivity = this
    private lateinit var signinViewModel: AuthViewModel

    companion object {
        val questionMark = "?"
        val ampersand = "&"
        val equalsSign = "="
        val clientIdKey = "client_id"
        val redirectUriKey = "redirect_uri"
        val stateKey = "state"
        val responseTypeKey = "response_type"
        val codeKey = "code"
        val grantTypeKey = "grant_type"
        val authorizationCodeGrant = "authorization_code"
        val refreshTokenGrant = "refresh_token"
        val clientSecretKey = "client_secret"
        val authorizationUrl = "https://www.linkedin.com/uas/oauth2/authorization"
        val accessTokenUrl = "https://www.linkedin.com/uas/oauth2/accessToken"
        val redirectUrl = "https://www.vendor.example"
        val scopeValue = "scope=r_liteprofile%20r_emailaddress%20w_member_social"

        /** A sign-in result, for AccountObserver: the screen closes once one arrives. */
        @JvmStatic
        fun onAuthResult(activity: LinkedInActivity, result: app.model2.AuthResult?) {
            if (result != null) {
                activity.setResult(RESULT_OK, Intent().putExtra("email", result.email))
                activity.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = WebViewBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        signinViewModel = ViewModelProvider(activity).get(AuthViewModel::class.java)

        // on below line we are creating a variable for url

        val url = authorizationUrl + questionMark + responseTypeKey + equalsSign + codeKey +
                ampersand + clientIdKey + equalsSign + getString(R.string.linkedin_ApiKey) +
                ampersand + stateKey + equalsSign + getString(R.string.state) +
                ampersand + redirectUriKey + equalsSign + redirectUrl +
                ampersand + scopeValue


        // on below line we are initializing our web view client.
        binding.webView.webViewClient = LinkedInWebViewClient()

        // on below line we are loading url inside our web view.
        binding.webView.loadUrl(ApiEndpoints.serverUrl(url))

        // close the screen once a sign-in result arrives, handing the member's e-mail back to
        // SignInActivity, which signs the member in
        signinViewModel.userResult.observe(activity) { result ->
            if (result != null) {
                setResult(RESULT_OK, Intent().putExtra("email", result.email))
                finish()
            }
        }
    }


    inner class LinkedInWebViewClient : WebViewClient() {

        var authViewModel: AuthViewModel = ViewModelProvider(this@LinkedInActivity).get(AuthViewModel::class.java)
        var state: String
        var clientId: String
        var clientSecret: String

        init {
            state = getString(R.string.state)
            clientId = getString(R.string.linkedin_ApiKey)
            clientSecret =
                getString(R.string.linkedin_secretKey)
        }
        override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
            // called when the webpage starts loading;
            // we are printing the url which is currently loading
            super.onPageStarted(view, url, favicon)
            System.out.println("your current url when webpage loading..$url")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (url.equals("finish")) {

            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
            super.shouldOverrideUrlLoading(view, url)

            // On below line we are checking and notifying web view if the url contains the matching url.

            if (url.startsWith(redirectUrl)) {
                Log.i("Authorize", "")
                val uri: Uri = Uri.parse(url)

                // We hit the callback URL, now get authorization code and exchange for
                // AccessToken
                val stateToken: String? = uri.getQueryParameter(stateKey)
                if (stateToken == null || stateToken != state) {
                    onPageFinished(view, "finish")
                    return false
                }

                //if the user doesn't allow authorization to your application, the authorizationToken Will be null
                val authorizationToken: String? = uri.getQueryParameter("code")
                if (authorizationToken == null) {
                    Log.i("Authorize", "The user doesn't allow authorization.")
                    return false
                }

                authViewModel.requestToken(
                    authorizationToken,
                    authorizationCodeGrant,
                    clientId,
                    redirectUrl,
                    clientSecret
                )
                Log.i("Authorize", "Auth token received")
                onPageFinished(view, "finish")

            } else {
                Log.i("Authorize", "Redirecting to: " + url)
                view?.loadUrl(url)
            }

            return true
        }
    }

}
