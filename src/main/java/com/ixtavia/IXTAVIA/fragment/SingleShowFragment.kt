/*
 * Shows scores for one date. When the view is created, it fills the date field with today, starts
 * a shimmer on the message text, loads a banner ad, and, if online, requests scores for that date
 * through the lazily built service. Picking another date in the dialog clears the table views and
 * sends the request again. Replies go to the success and error handler objects, each of which
 * holds this fragment. The companion list response, shared by every instance, decides whether the
 * table or the empty frame appears when the toggle is tapped. A connectivity receiver is
 * registered in onViewCreated and released in onDestroyView, and a regained connection swaps in a
 * fresh instance.
 */
package com.ixtavia.IXTAVIA.fragment

import android.animation.Animator
import android.app.DatePickerDialog
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.base.BaseFragment
import com.ixtavia.IXTAVIA.connections.ConnectionReciever
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.click
import com.ixtavia.IXTAVIA.extentions.enqueueCall
import com.ixtavia.IXTAVIA.extentions.getPrefrence
import com.ixtavia.IXTAVIA.extentions.gone
import com.ixtavia.IXTAVIA.extentions.isOnline
import com.ixtavia.IXTAVIA.extentions.replaceFragmentInFragment
import com.ixtavia.IXTAVIA.extentions.savePrefrence
import com.ixtavia.IXTAVIA.extentions.snackbar
import com.ixtavia.IXTAVIA.extentions.visible
import com.ixtavia.IXTAVIA.model.FetchByDateModel
import com.ixtavia.IXTAVIA.network.NetworkInterface
import com.ixtavia.IXTAVIA.ui.NPLActivity
import com.romainpiel.shimmer.Shimmer
import com.romainpiel.shimmer.ShimmerTextView

import kotlinx.android.synthetic.main.fragment_single_show.view.*

import java.text.SimpleDateFormat
import java.util.Calendar

class SingleShowFragment : BaseFragment(R.layout.fragment_single_show),
    ConnectionReciever.ConnectivityReceiverListener {

    lateinit var interstitialAd: InterstitialAd
    /**
     * Created on first access by passing MixResultServiceProvider as the lazy initializer.
     */
    private val service: NetworkInterface by lazy(MixResultServiceProvider)
    /**
     * Registered in onViewCreated and released in onDestroyView, so each view lifetime has one
     * registration and one release.
     */
    private val receiver = ConnectionReciever()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Must run before the fetch below, which reads the request date from dateSet's text.
            dateShow()
            val shimmer = Shimmer()
            shimmer.start(view.findViewById<ShimmerTextView>(R.id.msss))
            // The shimmer repeats up to 100000 times, each pass lasting 1000 ms, after a 1000 ms
            // delay.
            shimmer.setRepeatCount(100000).setDuration(1000).setStartDelay(1000)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR)
                .setAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            val returnVal =
                getPrefrence(Constants.msg, "")
            // An empty stored message hides the text view instead of showing it blank.
            if (returnVal != "") {
                view.msss.setText(getPrefrence(Constants.msg, ""))
            } else {
                view.msss.gone()
            }
            bannerAdd()
            hide()
        } catch (e: java.lang.Exception) {

        }
        // A separate try block, so a failure in the setup above skips neither the receiver nor
        // the fetch.
        try {
            requireActivity().registerReceiver(
                receiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
            // When offline, no request is sent, so the spinner is hidden here and a snackbar takes
            // its place.
            if (!isOnline(requireActivity())) {
                view.progress_circulars.gone()
                view.singeH.snackbar("Please check your internet connection")
            } else {
                // The second argument is "" on first load and "no" after a date is picked;
                // GetAddressApiSuccessHandler receives it to tell the two apart.
                getAddressApi(
                    view.dateSet.text.toString(),
                    ""
                )
            }
        } catch (e: java.lang.Exception) {

        }
    }

    private fun hide() {
        // The toggle hides itself in both branches. A non-empty response reveals the header and
        // the table, while an empty one shows the framd frame instead.
        view?.clickTables?.click {
            try {
                if (response.size != 0) {
                    view?.framd?.gone()
                    view?.clickTables?.gone()
                    view?.tttt?.visible()
                    view?.sinleTableRecyclerView?.visible()
                } else {
                    view?.clickTables?.gone()
                    view?.tttt?.gone()
                    view?.sinleTableRecyclerView?.gone()
                    view?.framd?.visible()
                }

            } catch (e: Exception) {

            }

        }
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The subtitle and the saved fragment name "single" are set only when the host is
        // NPLActivity.
        if (activity is NPLActivity) {
            requireActivity().findViewById<Toolbar>(R.id.toobars).apply {
                subtitle = "PSL SINGLE"
                savePrefrence(Constants.fragN, "single")
            }
        }
    }

    private fun dateShow() {
        val c = Calendar.getInstance()
        // This pattern zero-pads the month and day.
        val df = SimpleDateFormat("yyyy-MM-dd")
        val formattedDate = df.format(c.time)
        view!!.dateSet.text = formattedDate
        view?.linearLayout?.click {
            // The dialog always opens on today's date, not on the last date picked.
            val c = Calendar.getInstance()
            val year = c[Calendar.YEAR]
            val month = c[Calendar.MONTH]
            val day = c[Calendar.DAY_OF_MONTH]
            val dpd = DatePickerDialog(
                requireActivity(),
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    val fmonth = (monthOfYear + 1).toString()
                    view!!.dateSet.text = "$year-$fmonth-$dayOfMonth"
                    val date = "$year-$fmonth-$dayOfMonth"
                    try {
                        // Clears the previous result views before the new request, so stale rows
                        // are not shown while it loads.
                        view!!.notDatas.text = ""
                        view!!.clickTables.gone()
                        view!!.sinleTableRecyclerView.gone()
                        view!!.tttt.gone()

                        getAddressApi(date, "no")

                    } catch (e: Exception) {

                    }
                },
                year,
                month,
                day
            )
            dpd.show()
        }
    }

    private fun bannerAdd() {
        val mAdView =
            requireActivity().findViewById<AdView>(R.id.adviews)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    internal fun getAddressApi(date: String, no: String) {
        // The spinner is shown here; GetAddressApiErrorHandler hides it on failure.
        view!!.progress_circulars.visible()
        val map = HashMap<String, String>()
        // The request body sends the action, the date and a fixed gametype of "1".
        map["action"] = "fetchscoreByDate"
        map["datem"] = date
        map["gametype"] = "1"
        service.gameFetchByDate(map)
            .enqueueCall {
                // A new handler pair is built for each call, and the success handler keeps the no
                // flag for that request.
                onResponse = GetAddressApiSuccessHandler(
                    this@SingleShowFragment,
                    no
                )
                onFailure = GetAddressApiErrorHandler(this@SingleShowFragment)
            }
    }

    override fun onResume() {
        // The message preference is re-read on every resume, so a value saved while the fragment
        // was paused still shows up.
        try {
            val returnVal =
                getPrefrence(Constants.msg, "")
            if (returnVal != "") {
                view!!.msss.setText(getPrefrence(Constants.msg, ""))
            } else {
                view!!.msss.gone()
            }
            // The listener is a static field, so the most recently resumed fragment receives
            // connectivity changes.
            ConnectionReciever.connectivityReceiverListener = this

        } catch (e: java.lang.Exception) {

        }
        super.onResume()

    }

    override fun onDestroyView() {
        // Runs before super so requireActivity still returns the host when the receiver is
        // released.
        receiver.release(requireActivity(), this)
        super.onDestroyView()
    }

    internal fun interstitialAds() {
        // A new interstitial is created on each call, and the listener below shows it as soon as
        // it finishes loading.
        interstitialAd = InterstitialAd(requireActivity())
        interstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        val adRequest: AdRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)

        interstitialAd.adListener = object : AdListener() {

            override fun onAdLoaded() {
                if (interstitialAd.isLoaded) {
                    try {
                        interstitialAd.show()
                    } catch (e: java.lang.Exception) {
                    }
                }
            }
        }
    }


    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            if (isConnected) {
                // Replacing the fragment with a new instance re-runs onViewCreated, which
                // registers the receiver and fetches today's scores again.
                replaceFragmentInFragment(SingleShowFragment())
            } else {
                view!!.progress_circulars.gone()
                view!!.singeH.snackbar("Please check your internet connection")

            }
        } catch (e: Exception) {

        }
    }


    companion object {
        /**
         * Lives on the companion, so it is shared across instances and outlives any one view; hide
         * reads its size when the toggle is tapped.
         */
        var response: ArrayList<FetchByDateModel.Data> = ArrayList()
    }
}
