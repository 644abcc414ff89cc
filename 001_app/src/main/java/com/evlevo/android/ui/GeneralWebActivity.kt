/*
 * Shows a web page in an in-app WebView, taking the address from a string extra on the starting
 * intent and closing at once if that extra is blank or the layout lacks the web view or progress
 * bar. onCreate sets up the views, the user agent and two clients, then calls loadUrl, which reads
 * the url and webView fields set just before. The Chrome client moves the window progress bar and
 * hides the indicator at full load. The view client loads a further decoded address after each
 * page finishes, and sends some links to LinkOpener or the paywall instead of loading them.
 * Lifecycle callbacks log through CrashReporter before calling the base class.
 */
package com.evlevo.android.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import app.account.CrashReporter
import app.account.LinkOpener
import app.account.NetworkUtils
import app.account.ShotType
import app.account.StringUtils
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evlevo.android.R

class GeneralWebActivity : BaseActivity() {

    private var webView: WebView? = null
    private var progressIndicator: LinearProgressIndicator? = null
    /**
     * Set once in onCreate and read by loadUrl and the back handler.
     */
    private var url: String? = null

    private val TAG: String = GeneralWebActivity::class.java.simpleName

    // Decodes an obfuscated string literal.
    private fun unscrambleString(s: String): String {
        val builder = StringBuilder()
        val cs = s.toCharArray()
        // Each character is changed according to its index in a repeating cycle of four: indices
        // 0, 1 and 2 are XORed with their own constants, and index 3 is bit-inverted; e.g. index 5
        // gives 5 % 4 = 1, so it uses the second constant; toChar keeps only the low 16 bits.
        for (i in cs.indices) {
            when (i % 4) {
                0 -> builder.append((cs[i].code xor 0x53a69).toChar())
                1 -> builder.append((cs[i].code xor 0x59fb7985).toChar())
                2 -> builder.append((cs[i].code xor 0x14dd6035).toChar())
                else -> builder.append(cs[i].code.inv().toChar())
            }
        }
        return builder.toString()
    }

    /**
     * Empty, so a paywall result causes no action on this screen.
     */
    override fun onPaywallResult(requestCode: Int, resultCode: Int) { }

    fun loadUrl() {
        // When offline, shows a message and does not start the load.
        if (!NetworkUtils.isOnline(this)) {
            showMessage(R.string.network_not_available)
        } else{
            webView!!.loadUrl(url!!)
        }
    }

    public override fun onBackPressed() {
        CrashReporter.logMessage(Log.DEBUG, TAG, unscrambleString("").intern())
        // Steps back through the WebView's own history first, so back closes the screen only from
        // the first page.
        if (webView?.canGoBack()!!) {
            webView?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        CrashReporter.logMessage(Log.DEBUG, TAG, unscrambleString("").intern())
        super.onCreate(savedInstanceState)

        // requestFeature must run before setContentView, or Android throws.
        window.requestFeature(Window.FEATURE_PROGRESS)
        setContentView(R.layout.activity_general_web)
        val intent = intent
        url = intent.getStringExtra(unscrambleString("").intern())
        progressIndicator = findViewById<View>(R.id.load_indicator) as LinearProgressIndicator?
        webView = findViewById<View>(R.id.web_view) as WebView?
        if (StringUtils.isBlank(url) || webView == null || progressIndicator == null) {
            finish()
            return
        }
        CrashReporter.setCustomKey2(unscrambleString("").intern(), TAG)
        window.setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON)

        webView?.settings?.javaScriptEnabled = true

        val userAgent = webView?.settings?.userAgentString
        // Puts a decoded prefix before the default user agent and keeps the stock string after it.
        webView?.settings?.userAgentString = (unscrambleString("").intern() + userAgent)
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                // WebView reports 0 to 100 while window progress uses 0 to 10000, so 45 becomes
                // 4500 and 100 becomes 10000, which is full.
                this@GeneralWebActivity.setProgress(progress * 100)
                if (progress == 100) {
                    progressIndicator!!.visibility = View.GONE
                }
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            // Decodes an obfuscated string literal used by this client.
            private fun unscrambleClientString(s: String): String {
                // Works like unscrambleString, with its own three XOR constants and the same
                // inversion at every fourth index.
                val builder = StringBuilder()
                val cs = s.toCharArray()
                for (i in cs.indices) {
                    when (i % 4) {
                        0 -> builder.append((cs[i].code xor 0x3aa78).toChar())
                        1 -> builder.append((cs[i].code xor 0x5845a948).toChar())
                        2 -> builder.append((cs[i].code xor 0xe8b5e841.toInt()).toChar())
                        else -> builder.append(cs[i].code.inv().toChar())
                    }
                }
                return builder.toString()
            }

            override fun onPageFinished(web: WebView, url: String) {
                // Runs after every finished page, including pages reached through links that stay
                // in the WebView.
                web.loadUrl(unscrambleClientString("").intern())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // The first two checks win over the third; returning true stops the WebView from
                // loading the link itself, and returning false lets it load in place.
                if (url.contains(unscrambleClientString("").intern()) || url.contains(unscrambleClientString("").intern())) {
                    LinkOpener.open(this@GeneralWebActivity, url)

                    return true
                } else if (url.contains(unscrambleClientString("").intern())) {
                    PurchaseActivity.showPaywall(null, ShotType.GENERAL)

                    return true
                }
                return false
            }
        }
        loadUrl()

        // Force dark applies only when the feature is supported and the API level is 29 or higher,
        // and it follows the system night mode: on at night, off otherwise.
        if (WebViewFeature.isFeatureSupported(unscrambleString("").intern()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            WebSettingsCompat.setForceDark(webView!!.settings, if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF)
        }
    }

    override fun onDestroy() {
        CrashReporter.logMessage(Log.DEBUG, TAG, unscrambleString("").intern())
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        CrashReporter.logMessage(Log.DEBUG, TAG, unscrambleString("").intern())
        super.onNewIntent(intent)
    }

    override fun onPause() {
        CrashReporter.logMessage(Log.DEBUG, TAG, unscrambleString("").intern())
        super.onPause()
    }

    override fun onResume() {
        CrashReporter.logMessage(Log.DEBUG, TAG, unscrambleString("").intern())
        super.onResume()
    }
}
