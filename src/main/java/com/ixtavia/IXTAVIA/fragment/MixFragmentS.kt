/*
 * Shows the current day's results for one game type. When the view is created, it displays a
 * stored message in a shimmering banner and saves the tab. It also sets two click targets to open
 * NPLActivity, loads a banner ad and registers a connectivity receiver. If the device is online,
 * it then fetches today's scores. The fetch sends a parameter map through the lazily built service
 * and either fills the RecyclerView with GamefetchAdapters or shows "No data available". The
 * fragment also listens to ConnectionReciever: it sets itself as the listener in onResume,
 * releases the receiver in onDestroyView, and on reconnect replaces itself with a new instance of
 * its runtime class.
 */
package com.ixtavia.IXTAVIA.fragment

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.base.BaseFragment
import com.ixtavia.IXTAVIA.connections.ConnectionReciever
import com.ixtavia.IXTAVIA.connections.ConnectionReciever.ConnectivityReceiverListener
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.click
import com.ixtavia.IXTAVIA.extentions.getPrefrence
import com.ixtavia.IXTAVIA.extentions.gone
import com.ixtavia.IXTAVIA.extentions.isOnline
import com.ixtavia.IXTAVIA.extentions.replaceFragmentInFragment
import com.ixtavia.IXTAVIA.extentions.savePrefrence
import com.ixtavia.IXTAVIA.extentions.snackbar
import com.ixtavia.IXTAVIA.extentions.visible
import com.ixtavia.IXTAVIA.extentions.enqueueCall
import com.ixtavia.IXTAVIA.network.NetworkInterface
import com.ixtavia.IXTAVIA.adapter.GamefetchAdapters
import com.ixtavia.IXTAVIA.ui.NPLActivity
import com.romainpiel.shimmer.Shimmer
import com.romainpiel.shimmer.ShimmerTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap

/**
 * gametype is sent as the request's gametype value. tab is saved under Constants.fragM when the
 * view is created. choice is saved under Constants.choose when clickTables is tapped. All three
 * have defaults, so Kotlin also generates the no-argument constructor that
 * onNetworkConnectionChanged relies on.
 */
open class MixFragmentS(
    private val gametype: String = "1",
    private val tab: String = "single",
    private val choice: String = "one"
) : BaseFragment(R.layout.fragment_mix_s), ConnectivityReceiverListener {

    /**
     * The service is built on first access, which happens in getAddressApi, and reused for the
     * rest of the fragment's life.
     */
    private val service: NetworkInterface by lazy(MixResultServiceProvider)
    lateinit var interstitialAd: InterstitialAd
    /**
     * The receiver is registered on the activity in onViewCreated and released in onDestroyView.
     */
    private val receiver = ConnectionReciever()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val shimmer = Shimmer()
            shimmer.start(requireView().findViewById(R.id.msgms))
            shimmer.setRepeatCount(100000).setDuration(1000).setStartDelay(1000)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR)
                .setAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
            val msg =
                getPrefrence<String>(Constants.msg, "")
            // A stored empty string hides the banner. A null value makes the !! throw; the empty
            // catch swallows that, which also skips tab saving, the click setup, the ad and the
            // receiver registration.
            if (msg!!.isEmpty()) {
                requireView().findViewById<ShimmerTextView>(R.id.msgms).gone()
            } else {
                requireView().findViewById<ShimmerTextView>(R.id.msgms).text = getPrefrence(Constants.msg, "")
            }
            savePrefrence(
                Constants.fragM,
                tab
            )
            // These steps need the inflated view. They run in this order, with registration last,
            // so any earlier exception leaves the receiver unregistered.
            nextPage()
            hide()
            add()
            requireActivity().registerReceiver(
                receiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        } catch (e: Exception) {
        }
        // This is a separate try, so the online check and the fetch still run when the setup block
        // above failed.
        try {
            // When offline, no request is made. The spinner is hidden, and data only appears after
            // a reconnect callback recreates the fragment.
            if (!isOnline(requireActivity())) {
                requireView().findViewById<SpinKitView>(R.id.spin_kits).gone()
                requireView().findViewById<LinearLayout>(R.id.singeMS)
                    .snackbar("Please check your internet connection")
            } else {
                getAddressApi()
            }
        } catch (e: Exception) {
        }
    }

    private fun add() {
        bannerAdd()
    }

    @SuppressLint("SimpleDateFormat")
    private fun getAddressApi() {
        val calendar = Calendar.getInstance()
        // Formats the date as a four-digit year, two-digit month and two-digit day in the device's
        // default time zone. The server is therefore asked for the local calendar day.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val now: String = simpleDateFormat.format(calendar.time)
        val params = HashMap<String, String>()
        params["action"] = "fetchscoreByDate"
        params["datem"] = now
        params["gametype"] = gametype
        // enqueueCall takes a builder, and exactly one of the two callbacks below handles the
        // outcome.
        service.gameFetchByDate(params).enqueueCall {
            onFailure = {
                try {
                    requireView().findViewById<SpinKitView>(R.id.spin_kits).gone()
                } catch (e: Exception) {
                }
            }
            // The spinner is hidden and clickTables is shown before the code is checked. The
            // button is therefore visible even when the response is empty or not a success.
            onResponse = {
                try {
                    requireView().findViewById<SpinKitView>(R.id.spin_kits).gone()
                    requireView().findViewById<TextView>(R.id.clickTables).visible()
                } catch (e: Exception) {
                }
                if (it.body()?.code == "200") {
                    val data = it.body()!!.data
                    try {
                        // A non-empty list becomes the adapter's data. An empty list hides the
                        // RecyclerView and shows the text "No data available" instead.
                        if (data.size != 0) {
                            requireView().findViewById<RecyclerView>(R.id.DataRecyclerViews).adapter =
                                GamefetchAdapters(data)
                            requireView().findViewById<TextView>(R.id.clickTables).visible()
                        } else {
                            requireView().findViewById<TextView>(R.id.notDatadd).text =
                                "No data available"
                            requireView().findViewById<SpinKitView>(R.id.spin_kits).gone()
                            requireView().findViewById<RecyclerView>(R.id.DataRecyclerViews).gone()
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    try {
                        requireView().findViewById<SpinKitView>(R.id.spin_kits).gone()
                        requireView().findViewById<TextView>(R.id.notDatadd).text =
                            "No data available"
                        requireView().findViewById<RecyclerView>(R.id.DataRecyclerViews).gone()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Only sets a click handler; the name does not describe what it does.
     */
    private fun hide() {
        requireView().findViewById<TextView>(R.id.clickTables).click {
            // This path stores the tab's choice ("one" for the single tab) under Constants.choose
            // before opening NPLActivity. nextPage opens the same activity without storing anything.
            savePrefrence(
                Constants.choose,
                choice
            )
            context?.startActivity(
                Intent(
                    context,
                    NPLActivity::class.java
                )
            )
        }
    }

    /**
     * Re-reads the message each time the fragment resumes, so a value changed elsewhere shows up.
     * The static listener is set to this instance, so callbacks go to whichever fragment resumed
     * most recently.
     */
    override fun onResume() {
        try {
            val msg =
                getPrefrence<String>(Constants.msg, "")
            if (msg!!.isEmpty()) {
                requireView().findViewById<ShimmerTextView>(R.id.msgms).gone()
            } else {
                requireView().findViewById<ShimmerTextView>(R.id.msgms).text = getPrefrence(Constants.msg, "")
            }
            ConnectionReciever.connectivityReceiverListener = this
        } catch (e: Exception) {
        }
        super.onResume()
    }

    override fun onDestroyView() {
        // The receiver is released using the same activity it was registered on, together with
        // this listener.
        receiver.release(requireActivity(), this)
        super.onDestroyView()
    }

    private fun bannerAdd() {
        requireActivity().findViewById<AdView>(R.id.adviews).loadAd(AdRequest.Builder().build())
    }

    /**
     * Each call creates and loads a new interstitial ad. The ad is shown from onAdLoaded, and any
     * exception thrown while showing it is swallowed.
     */
    internal fun interstitialAds() {
        interstitialAd = InterstitialAd(requireActivity())
        interstitialAd.adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                if (interstitialAd.isLoaded) {
                    try {
                        interstitialAd.show()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Opens NPLActivity without saving a choice first, unlike the clickTables handler.
     */
    private fun nextPage() {
        requireView().findViewById<RelativeLayout>(R.id.goToChartPages).click {
            context?.startActivity(Intent(context, NPLActivity::class.java))
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            if (isConnected) {
                // The new instance is built with the default constructor values ("1", "single",
                // "one"), not this instance's values. Creating it reruns onViewCreated, which
                // fetches the data again.
                replaceFragmentInFragment(javaClass.newInstance())
            } else {
                requireView().findViewById<LinearLayout>(R.id.singeMS)
                    .snackbar("Please check your internet connection")
            }
        } catch (e: Exception) {
        }
    }

}
