/*
 * Loads a score list for one of three date ranges and shows it in a recycler view, reloading when
 * a range tab is tapped or the connection comes back. onCreate sets up the back arrow and the
 * three tabs, marks the current-month tab as chosen, registers the connectivity receiver and, when
 * online, asks for the current month. Every load goes through gameLoad, which records the range in
 * orderBy and sends a request built from the stored id. On a "200" reply for that same range,
 * gameLoad stores the list in the companion and shows it. onResume makes this screen the
 * receiver's listener, and onDestroy releases the receiver registered in onCreate.
 */
package com.ixtavia.IXTAVIA.ui

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.app.App
import com.ixtavia.IXTAVIA.connections.ConnectionReciever
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.click
import com.ixtavia.IXTAVIA.extentions.gone
import com.ixtavia.IXTAVIA.extentions.isOnline
import com.ixtavia.IXTAVIA.extentions.snackbar
import com.ixtavia.IXTAVIA.extentions.visible
import com.ixtavia.IXTAVIA.extentions.enqueueCall
import com.ixtavia.IXTAVIA.model.MandiMonthalyModel
import com.ixtavia.IXTAVIA.network.NetworkInterface
import com.ixtavia.IXTAVIA.adapter.MandiMonthaliAdapter
import com.torrolia.kangarrocabdrivers.network.NetworkService

import kotlinx.android.synthetic.main.activity_monthly.*

class MonthlyActivity : AppCompatActivity(), ConnectionReciever.ConnectivityReceiverListener {

    companion object {
        /**
         * Holds the list from the last "200" response to the range asked last, replaced on each
         * one; being in the companion, it is shared by every instance of this screen.
         */
        var responce:ArrayList<MandiMonthalyModel.Data> = ArrayList()
    }
    // Built on first use, so no network client is made until gameLoad first runs.
    private val service: NetworkInterface by lazy { NetworkService.NetworkService.service() }
    // This one instance is registered in onCreate and handed to release in onDestroy, so both
    // calls see the same object.
    private val receiver = ConnectionReciever()
    // The range asked last; a reply for another range comes too late and is dropped.
    private var orderBy = ""

    // Reads the stored string for this key from the "campus_cloud" preferences.
    private fun String.preference(default: String): String =
            App.application.applicationContext.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE)
                    .getString(this, default) as String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below, since those views are
        // looked up in it.
        setContentView(R.layout.activity_monthly)
        // Any exception here is swallowed, so a failure part-way silently skips the later steps,
        // including the first request.
        try {
            menu()
            color()
            gameName.text = Constants.game.preference("")
            // Matches the highlight the firstMonth handler sets, since the first load below asks
            // for the current month.
            firstMonth.setBackgroundResource(R.drawable.text_bg)
            firstMonth.setTextColor(ContextCompat.getColor(this, R.color.white))
            // Registered before the online check, so the receiver is registered even when the
            // early return below is taken.
            registerReceiver(
                    receiver,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
            // When offline, the spinner is hidden, the user is warned and no request is sent.
            if(!isOnline(this)){
                spin_kit.gone()
                showscore.snackbar("Please check your internet connection")
                return
            }
            gameLoad("thisMonth", Constants.ids.preference(""))
        }catch (e:Exception){}
    }

    private fun menu() {
        toobarsd.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    override fun onResume() {
        try {
            // Set on the class rather than on the instance, so it holds whichever listener was set
            // last.
            ConnectionReciever.connectivityReceiverListener = this
        } catch (e: Exception) {
        }
        super.onResume()
    }

    override fun onDestroy() {
        // Passes the activity as both context and listener, pairing with the registration in
        // onCreate.
        receiver.release(this, this)
        super.onDestroy()
    }

    // All three tab handlers follow one pattern: highlight the tapped tab and reset the other two,
    // hide the list and divider, then either warn when offline or load that tab's range.
    private fun color() {
        firstMonth.click {
            firstMonth.setBackgroundResource(R.drawable.text_bg)
            lastMonth.setBackgroundResource(R.drawable.bg)
            threeMonth.setBackgroundResource(R.drawable.bg)
            firstMonth.setTextColor(ContextCompat.getColor(this, R.color.white))
            lastMonth.setTextColor(ContextCompat.getColor(this, R.color.black))
            threeMonth.setTextColor(ContextCompat.getColor(this, R.color.black))
            val online = isOnline(this)
            try {
                if(!online){
                    // Hiding the list here keeps the previous range's rows from showing under the
                    // newly highlighted tab.
                    view.gone()
                    lastMonthRecyclerView.gone()
                    showscore.snackbar("Please check your internet connection")
                    return@click
                }
                view.gone()
                lastMonthRecyclerView.gone()
                // The list is hidden before the request, so a "200" reply with no rows leaves it
                // hidden.
                gameLoad("thisMonth", Constants.ids.preference(""))
            } catch (e: Exception) {
            }
        }
        lastMonth.click {
            lastMonth.setBackgroundResource(R.drawable.text_bg)
            firstMonth.setBackgroundResource(R.drawable.bg)
            threeMonth.setBackgroundResource(R.drawable.bg)
            lastMonth.setTextColor(ContextCompat.getColor(this, R.color.white))
            firstMonth.setTextColor(ContextCompat.getColor(this, R.color.black))
            threeMonth.setTextColor(ContextCompat.getColor(this, R.color.black))
            val online = isOnline(this)
            try {
                if(!online){
                    view.gone()
                    lastMonthRecyclerView.gone()
                    showscore.snackbar("Please check your internet connection")
                    return@click
                }
                lastMonthRecyclerView.gone()
                view.gone()
                gameLoad("lastMonth", Constants.ids.preference(""))
            } catch (e: Exception) {
            }

        }
        threeMonth.click {
            threeMonth.setBackgroundResource(R.drawable.text_bg)
            lastMonth.setBackgroundResource(R.drawable.bg)
            firstMonth.setBackgroundResource(R.drawable.bg)
            threeMonth.setTextColor(ContextCompat.getColor(this, R.color.white))
            firstMonth.setTextColor(ContextCompat.getColor(this, R.color.black))
            lastMonth.setTextColor(ContextCompat.getColor(this, R.color.black))
            val online = isOnline(this)
            try {
                if(!online){
                    view.gone()
                    lastMonthRecyclerView.gone()
                    showscore.snackbar("Please check your internet connection")
                    return@click
                }
                lastMonthRecyclerView.gone()
                view.gone()
                // Same flow as the other tabs, with "threeMonth" as the range.
                gameLoad("threeMonth", Constants.ids.preference(""))
            } catch (e: Exception) {
            }

        }
    }

    /**
     * month is sent as "orderBy" and is one of "thisMonth", "lastMonth" or "threeMonth"; id comes
     * from the stored ids preference and is empty when never saved.
     */
    private fun gameLoad(month: String, id: String) {
        // Set before the request so that onResponse can compare each reply's range with the range
        // asked last.
        orderBy = month
        try {
            spin_kit.visible()
        }catch (e:Exception){}
        // For example, tapping lastMonth sends action "fetchMandiMonthscoreById", the stored id
        // and orderBy "lastMonth".
        val param = HashMap<String, String>()
        param["action"] = "fetchMandiMonthscoreById"
        param["id"] = id
        param["orderBy"] = month
        service.MandiGameScores(param).enqueueCall {
            // A failed call hides the spinner, the list and the divider.
            onFailure = {
                try {
                    spin_kit.gone()
                    lastMonthRecyclerView.gone()
                    view.gone()
                } catch (e: Exception) {}
            }
            onResponse = reply@{
                // Example: tapping lastMonth and then threeMonth sets orderBy to "threeMonth". The
                // later "lastMonth" reply fails this check and returns without touching any view,
                // so the newer reply handles the spinner.
                if (month != orderBy) return@reply
                if (it.body()?.code == "200") {
                    try {
                        spin_kit.gone()
                    } catch (e: Exception) {}
                    // The body cannot be null here, because its code has just matched "200".
                    responce= it.body()!!.data
                    // An empty list leaves the list and divider as they were; the tab handlers hid
                    // them before loading.
                    if (responce.size != 0) {
                        try {
                            // A new adapter is built for each reply, over the companion list just
                            // stored.
                            lastMonthRecyclerView.adapter = MandiMonthaliAdapter(responce)
                            lastMonthRecyclerView.visible()
                            view.visible()
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    // Any code other than "200", including a missing body, clears the spinner and
                    // hides the results.
                    try {
                        spin_kit.gone()
                        lastMonthRecyclerView.gone()
                        view.gone()
                    } catch (e: Exception) {}
                }
            }
        }
    }

    // When the connection returns, this reloads the current month; it does not change the tab
    // highlights.
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        if (isConnected) {
            try {
                gameLoad("thisMonth", Constants.ids.preference(""))
            } catch (e: Exception) {
            }

        }
    }
}
