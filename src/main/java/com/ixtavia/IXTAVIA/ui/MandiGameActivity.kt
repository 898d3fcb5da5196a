/*
 * Loads a list of game scores and an optional notice from the network service, shows the scores in
 * a list with a calendar button, and reloads when connectivity returns. onCreate checks
 * connectivity first. If online, it starts two independent calls: one fills the list through
 * MandiAdapter, and one shows or hides the message banner. A connectivity broadcast receiver is
 * registered in onCreate and released in onDestroy. The activity sets itself as that receiver's
 * listener in onResume. Picking an item stores the game name and id in preferences, then opens
 * MonthlyActivity.
 */
package com.ixtavia.IXTAVIA.ui

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.adapter.MandiAdapter
import com.ixtavia.IXTAVIA.connections.ConnectionReciever
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.click
import com.ixtavia.IXTAVIA.extentions.enqueueCall
import com.ixtavia.IXTAVIA.extentions.gone
import com.ixtavia.IXTAVIA.extentions.isOnline
import com.ixtavia.IXTAVIA.extentions.savePrefrence
import com.ixtavia.IXTAVIA.extentions.snackbar
import com.ixtavia.IXTAVIA.extentions.visible
import com.ixtavia.IXTAVIA.network.NetworkInterface
import com.torrolia.kangarrocabdrivers.network.NetworkService
import com.torrolia.ixtaVia.base.clickInterFace
import kotlinx.android.synthetic.main.activity_mandi_game.*

class MandiGameActivity : AppCompatActivity(), clickInterFace, ConnectionReciever.ConnectivityReceiverListener {
    // Built lazily, so the service is only created on the first gameLoad or viewMsg call.
    private val service: NetworkInterface by lazy { NetworkService.NetworkService.service() }
    // One receiver instance serves the whole activity lifetime: registered in onCreate and handed
    // to release in onDestroy.
    private val receiver = ConnectionReciever()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandi_game)
        try {
            // When offline at start, no request is made and the spinner is hidden. The list only
            // loads later if onNetworkConnectionChanged reports a reconnect.
            if (isOnline(this)){
                gameLoad()
                viewMsg()
            } else {
                spin_kitss.gone()
                mandiGame.snackbar("Please check your internet connection")
            }
        }catch (e: java.lang.Exception){}
        menu()
        showCalender.click {
            startActivity(Intent(this@MandiGameActivity, CalenderViewActivity::class.java))
        }
        // The CONNECTIVITY_ACTION broadcast is what drives onNetworkConnectionChanged once the
        // listener is set in onResume.
        registerReceiver(
            receiver,
            IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        )
    }

    override fun onResume() {
        try {
            // The listener is held on ConnectionReciever itself rather than on this receiver
            // instance, so it is reassigned on every resume.
            ConnectionReciever.connectivityReceiverListener = this
        }catch (e: java.lang.Exception){}
        super.onResume()
    }

    override fun onDestroy() {
        receiver.release(this, this)
        super.onDestroy()
    }

    private fun menu() {
        toobarg.setNavigationOnClickListener {
            onBackPressed()
        }
    }

    private fun viewMsg(){
        val params = HashMap<String, String>()
        params["action"] = "fetchMandiGame"
        // The banner shows only when the reply code is "200" and viewMsg is non-empty. Any other
        // code or a failure hides it. An unsuccessful HTTP status leaves it unchanged.
        service.messageService(params)
            .enqueueCall {
                onFailure = {
                    try {
                        message.gone()
                    } catch (e: java.lang.Exception) {
                    }
                }
                onResponse = { response ->
                    if (response.isSuccessful){
                        when(response.body()!!.code){
                            "200"->{
                                try {
                                    if (response.body()!!.viewMsg != ""){
                                        textView2.text = response.body()!!.viewMsg
                                        message.visible()
                                    } else {
                                        message.gone()
                                    }
                                }catch (e: java.lang.Exception){}
                            }else ->{
                                try {
                                    message.gone()
                                }catch (e: java.lang.Exception){}
                            }
                        }
                    } }}}
    private fun gameLoad(){
        val map = HashMap<String, String>()
        map["action"] = "fetchMandiGameScores"
        // Outcomes: failure hides the spinner, list and calendar. A code other than "200" (e.g.
        // "500") shows "No data available" and hides all three. An unsuccessful HTTP status
        // changes nothing, so the spinner stays visible.
        service.fetchMandiGameScores(map)
            .enqueueCall {
                onFailure = {
                    try {
                        spin_kitss.gone()
                        showCalender.gone()
                        mandi_game_recyclerView.gone()
                    }catch (e: java.lang.Exception){}
                }
                onResponse = { response ->
                    if (response.isSuccessful){
                        when(response.body()!!.code){
                            "200"->{
                                // A "200" reply with an empty data list hides the spinner and says
                                // so; the list and calendar keep their current state.
                                if (response.body()!!.data.size != 0){
                                    try {
                                        // Each load builds a new adapter over the returned data,
                                        // replacing whatever list a previous load or reconnect
                                        // showed. The activity is passed in as the click callback.
                                        mandi_game_recyclerView.adapter = MandiAdapter(response.body()!!.data, this@MandiGameActivity)
                                        mandi_game_recyclerView.visible()
                                        showCalender.visible()
                                        spin_kitss.gone()
                                    }catch (e: java.lang.Exception){}
                                } else {
                                    try {
                                        mandiGame.snackbar("No data available")
                                        spin_kitss.gone()
                                    }catch (e: java.lang.Exception){}
                                }
                            }else -> {
                                try {
                                    mandiGame.snackbar("No data available")
                                    spin_kitss.gone()
                                    mandi_game_recyclerView.gone()
                                    showCalender.gone()
                                }catch (e: java.lang.Exception){}
                            }
                        }
                    }
                }
            }
    }

    // Nothing happens for a null or empty game name. "No score available" appears only when
    // current and last are both exactly "". For example, current null with last "" still opens the
    // monthly screen. A null id is stored as "".
    override fun click(gameName: String?, id: String?, current: String?, last: String?) {
        if (!gameName.isNullOrEmpty()){
            if (current == "" && last == ""){
                mandiGame.snackbar("No score available")
            } else {
                savePrefrence(Constants.game, gameName)
                savePrefrence(Constants.ids, id ?: "")
                startActivity(Intent(this@MandiGameActivity, MonthlyActivity::class.java))
            }
        }
    }

    // Only the score list is reloaded on reconnect; the message banner from viewMsg is not
    // refetched.
    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        try {
            if (isConnected){
                gameLoad()
            } else {
                spin_kitss.gone()
                mandiGame.snackbar("Please check your internet connection")
            }
        }catch (e: java.lang.Exception){}
    }
}
