/*
 * Shows a server-hosted page in a WebView, loading BASE_URL plus a fixed index.php action when
 * online and showing a snackbar otherwise. A ConnectionReciever registered for connectivity
 * broadcasts calls onNetworkConnectionChanged, which repeats the same load-or-warn choice, so the
 * page loads again once the network returns. The activity makes itself the listener in onResume,
 * and it releases the receiver in onDestroy. The WebViewClient hides the spinner when a page
 * finishes loading, and it hides both the spinner and the WebView when a load fails.
 */
package com.ixtavia.IXTAVIA.ui

import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.connections.ConnectionReciever
import com.ixtavia.IXTAVIA.extentions.gone
import com.ixtavia.IXTAVIA.extentions.isOnline
import com.ixtavia.IXTAVIA.extentions.snackbar
import com.ixtavia.IXTAVIA.extentions.visible
import com.ixtavia.IXTAVIA.network.NetworkConstants
import kotlinx.android.synthetic.main.activity_calender_view.*

class CalenderViewActivity : AppCompatActivity(), ConnectionReciever.ConnectivityReceiverListener {
    // One receiver per activity instance: it is registered in onCreate and handed to release in
    // onDestroy.
    private val receiver = ConnectionReciever()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calender_view)
        try {
            if (isOnline(this)) {
                startWebView(NetworkConstants.BASE_URL + "index.php?action=fetchMandiGameLink")
            } else {
                val hghg = findViewById<LinearLayout>(R.id.hghg)
                hghg.snackbar("Please check your internet connection")
            }

            // This is inside the same try as the first load, so an exception thrown earlier in
            // onCreate skips the registration.
            registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))

            menu()
        } catch (e: Exception) {
        }

    }

    private fun menu() {
        val toobardg = findViewById<Toolbar>(R.id.toobardg)
        toobardg.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onResume() {
        try {
            // The listener is held on ConnectionReciever itself rather than on this receiver
            // instance, so whichever activity resumed most recently gets the callbacks.
            ConnectionReciever.connectivityReceiverListener = this

        } catch (e: Exception) {
        }

        super.onResume()
    }

    override fun onDestroy() {
        receiver.release(this, this)
        super.onDestroy()
    }

    //on connection change
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            // Each reconnect reloads from the base URL, which replaces whatever page the user had
            // navigated to.
            if (isConnected) {
                startWebView(NetworkConstants.BASE_URL + "index.php?action=fetchMandiGameLink")
            } else {
                val hghg = findViewById<LinearLayout>(R.id.hghg)
                hghg.snackbar("Please check your internet connection")
            }
        } catch (e: Exception) {
        }

    }

    //open html Page and view Calength(widget)
    private fun startWebView(url: String) {
        webView.settings.javaScriptEnabled = true
        // Each call installs a new client, replacing the one set by any earlier call.
        webView.webViewClient = object : WebViewClient() {
            // Loading the URL here and returning true keeps every link navigation inside this
            // WebView instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    view.loadUrl(url)

                } catch (e: Exception) {
                }

                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                // Because of the visibility check, later onPageFinished calls for redirects or
                // frames do nothing once the spinner is gone.
                if (spin_kit.visibility == View.VISIBLE) {
                    try {
                        spin_kit.gone()
                    } catch (e: Exception) {
                    }

                }
            }

            // Hiding the WebView also hides any error page it would display; only the next
            // startWebView call shows it again.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                try {
                    spin_kit.gone()
                    webView.gone()
                } catch (e: Exception) {
                }

            }

        }
        try {
            // Shown again, in case an earlier load's error hid it.
            webView.visible()
            webView.loadUrl(url)
        } catch (e: Exception) {
        }

    }

}
