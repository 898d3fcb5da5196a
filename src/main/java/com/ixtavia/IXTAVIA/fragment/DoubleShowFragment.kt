/*
 * Shows a day's score results for a chosen date, with a shimmering message banner, ads and a table
 * that is revealed on demand. On view creation it sets the date label to today, fills or hides the
 * message from shared preferences, loads the banner ad, wires the table button, registers the
 * connectivity receiver and fetches scores for the shown date. Each fetch shows the spinner and
 * passes the async result to GameFetchCallback or AddressApiErrorHandler. The receiver is
 * registered in onViewCreated and released in onDestroyView, and onResume makes this fragment the
 * shared connectivity listener.
 */
package com.ixtavia.IXTAVIA.fragment

import android.app.DatePickerDialog
import android.content.Context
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
import com.ixtavia.IXTAVIA.app.App
import com.ixtavia.IXTAVIA.base.BaseFragment
import com.ixtavia.IXTAVIA.connections.ConnectionReciever
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.click
import com.ixtavia.IXTAVIA.extentions.enqueueCall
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
import kotlinx.android.synthetic.main.fragment_double_show.view.*
import retrofit2.Call
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class DoubleShowFragment : BaseFragment(R.layout.fragment_double_show),
    ConnectionReciever.ConnectivityReceiverListener {

    /**
     * Built on first access, which is the first getAddressApi call.
     */
    private val service: NetworkInterface by lazy {
        MixResultServiceProvider()
    }
    /**
     * Assigned only in interstitialAds, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var interstitialAd: InterstitialAd
    private val receiver = ConnectionReciever()
    /**
     * Read by the table button in hide(): an empty list shows the framds placeholder instead of
     * the table.
     */
    var response: ArrayList<FetchByDateModel.Data> = arrayListOf()
    /**
     * Holds the last date picked in the dialog, and stays "" until a date is picked.
     */
    var date: String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception in this block skips its remaining steps, so a failing shimmer also leaves
        // the banner ad and table button unset.
        try {
            dateShow()
            val shimmer = Shimmer()
            shimmer.start(requireView().msgd)
            // At 1000 ms per cycle, 100000 repeats keep the text shimmering for about 28 hours.
            shimmer.setRepeatCount(100000)
                .setDuration(1000)
                .setStartDelay(1000)
                .setDirection(Shimmer.ANIMATION_DIRECTION_LTR)
                .setAnimatorListener(ShimmerAnimatorListener())

            // Because the default is "", a missing key hides the message view just as an empty
            // value does.
            if (App.application.applicationContext.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE)
                    .getString(Constants.msg, "") != ""
            ) {
                requireView().msgd.text = App.application.applicationContext
                    .getSharedPreferences("campus_cloud", Context.MODE_PRIVATE)
                    .getString(Constants.msg, "")
            } else {
                requireView().msgd.gone()
            }
            bannerAdd()
            hide()
        } catch (e: Exception) {

        }
        // A separate try block, so a failure in the setup above skips neither the receiver nor
        // the fetch.
        try {
            requireActivity().registerReceiver(
                receiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
            // Offline, no request is made, and a later reconnect event recreates the fragment,
            // which fetches again.
            if (!isOnline(requireActivity())) {
                requireView().progress_circulard.gone()
                requireView().singeD.snackbar("Please check your internet connection")
            } else {
                // dateSetd was just set by dateShow, so this sends today's date formatted with the
                // trailing space from its pattern.
                getAddressApi(requireView().dateSetd.text.toString(), "")
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Re-reads the message on every resume, so a value saved while the fragment was paused shows
     * up here.
     */
    override fun onResume() {

        try {
            if (App.application.applicationContext.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE)
                    .getString(Constants.msg, "") != ""
            ) {

                requireView().msgd.text = App.application.applicationContext
                    .getSharedPreferences("campus_cloud", Context.MODE_PRIVATE)
                    .getString(Constants.msg, "")
            } else {
                requireView().msgd.gone()
            }
            // This listener is held on ConnectionReciever itself, so connectivity events go to
            // whichever fragment resumed last.
            ConnectionReciever.connectivityReceiverListener = this
        } catch (e: Exception) {

        }
        super.onResume()
    }

    override fun onDestroyView() {
        receiver.release(requireActivity(), this)
        super.onDestroyView()
    }

    private fun hide() {
        // The button hides itself in both branches, so it acts once until a new date is picked.
        requireView().clickTabled.click {
            try {
                if (response.size != 0) {
                    requireView().framds.gone()
                    requireView().clickTabled.gone()
                    requireView().ttttd.visible()
                    requireView().dpubleTableRecyclerView.visible()
                } else {
                    requireView().clickTabled.gone()
                    requireView().ttttd.gone()
                    requireView().dpubleTableRecyclerView.gone()
                    requireView().framds.visible()
                }
            } catch (e: Exception) {

            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only an NPLActivity host gets the subtitle and the saved "double" marker, while other
        // hosts are left unchanged.
        when (activity) {
            is NPLActivity -> {
                requireActivity().findViewById<Toolbar>(R.id.toobars).apply {
                    subtitle = "PSL DOUBLE"
                }
                savePrefrence(Constants.fragN, "double")

            }
            else -> {
            }
        }
    }

    /**
     * Shows today's date and opens a picker preset to the current day when the date row is
     * clicked.
     */
    private fun dateShow() {
        Calendar.getInstance().apply {
            SimpleDateFormat("yyyy-MM-dd ").apply {
                requireView().dateSetd.text = format(time)
                requireView().linearLayout.click {
                    // Get Current Date
                    val c = Calendar.getInstance()
                    val mYear = c.get(Calendar.YEAR)
                    val mMonth = c.get(Calendar.MONTH)
                    val mDay = c.get(Calendar.DAY_OF_MONTH)


                    DatePickerDialog(
                        requireActivity(),
                        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                            val aMonth = (monthOfYear + 1).toString()
                            requireView().dateSetd.text =
                                "$year" + "-" + aMonth + "-" + dayOfMonth
                            date = "$year" + "-" + aMonth + "-" + dayOfMonth
                            try {
                                // Clears the old result views before refetching so stale rows are
                                // not shown for the new date.
                                requireView().notDatass.text = ""
                                requireView().clickTabled.gone()
                                requireView().ttttd.gone()
                                requireView().dpubleTableRecyclerView.gone()
                                // The initial load passes "" as type and the picker passes "no",
                                // and GameFetchCallback receives this value.
                                getAddressApi(date, "no")
                            } catch (e: Exception) {

                            }
                        }, mYear, mMonth, mDay
                    ).show()
                }
            }
        }

    }

    private fun bannerAdd() {
        // Looks up the AdView in the activity's hierarchy, not this fragment's view.
        requireActivity().findViewById<AdView>(R.id.adview)
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * The spinner made visible here stays up until GameFetchCallback or AddressApiErrorHandler
     * handles the async result.
     */
    fun getAddressApi(gettingDate: String, type: String) {

        requireView().progress_circulard.visible()
        val params = HashMap<String, String>()
        params["action"] = "fetchscoreByDate"
        params["datem"] = gettingDate
        params["gametype"] = "2"
        val call: Call<FetchByDateModel> = service.gameFetchByDate(params)
        // The callbacks capture this fragment, so they run against its view even if that view has
        // since been destroyed.
        call.enqueueCall {
            onResponse = GameFetchCallback(this@DoubleShowFragment, type)
            onFailure = AddressApiErrorHandler(this@DoubleShowFragment)
        }
    }


    /**
     * Loads an interstitial ad and shows it as soon as the load completes.
     */
    fun interstitialAds() {
        interstitialAd = InterstitialAd(requireActivity())
        interstitialAd.adUnitId = "ca-app-pub-0000000000000000/0000000000"
        val adRequest = AdRequest.Builder().build()
        interstitialAd.loadAd(adRequest)
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The show call is wrapped so a failed display is ignored rather than crashing.
                if (interstitialAd.isLoaded) {
                    try {
                        interstitialAd.show()
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            if (isConnected) {
                // A fresh instance reruns onViewCreated, which registers its own receiver and
                // fetches today's scores again.
                replaceFragmentInFragment(DoubleShowFragment())

            } else {
                // Offline, the spinner is hidden so an unfinished fetch does not look like it is
                // still loading.
                requireView().progress_circulard.gone()
                requireView().singeD.snackbar("check your internet connection")
            }
        } catch (e: Exception) {
        }
    }
}
