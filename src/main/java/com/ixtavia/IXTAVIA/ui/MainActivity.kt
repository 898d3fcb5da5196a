/*
 * Runs the app's main screen, switching between two fragments with three buttons, sending the
 * device's messaging token to the backend, and handling the menu items. onCreate calls initFCM,
 * then fragment to show the default view, then color to attach the button handlers. All three
 * calls share one try, so an exception in an earlier step skips the later ones. The buttons share
 * a highlight scheme: the pressed one gets deepBlues and the other two get deepBlue.
 */
package com.ixtavia.IXTAVIA.ui

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.app.App
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.click
import com.ixtavia.IXTAVIA.extentions.enqueueCall
import com.ixtavia.IXTAVIA.extentions.replacesFragmentInActivity
import com.ixtavia.IXTAVIA.extentions.share
import com.ixtavia.IXTAVIA.fragment.MixFragmentS
import com.ixtavia.IXTAVIA.fragment.MixResultFragment
import com.ixtavia.IXTAVIA.network.NetworkInterface
import com.torrolia.kangarrocabdrivers.network.NetworkService
import kotlinx.android.synthetic.main.activity_main.*
import java.util.HashMap

class MainActivity : AppCompatActivity() {
    /**
     * Built on first use, so the network client is only created once a token is actually sent.
     */
    private val service: NetworkInterface by lazy { NetworkService.NetworkService.service() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Order matters here: if initFCM throws, no fragment is shown and no button gets a click
        // handler.
        try {
            initFCM()
            fragment()
            color()
        }catch (e:Exception){}
        toobars.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.mandi -> {
                    try {
                        startActivity(Intent(this, MandiGameActivity::class.java))
                    }catch (e:Exception){}
                }
                R.id.share -> {
                    try {
                        share(
                            this,
                            "https://play.google.com/store/apps/details?id=com.ixtavia.IXTAVIA",
                            "PSL FREE"
                        )
                    }catch (e:Exception){}
                }
            }
            // Returns true for every item, including ids that match neither branch, so each click
            // counts as handled.
            return@setOnMenuItemClickListener true
        }
    }
    private fun color(){
        // Highlights singlef and shows a new MixFragmentS on every press, which repeats the
        // starting state set by fragment.
        singlef.click { try{
            singlef.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlues
                )
            )
            refreshf.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlue
                )
            )
            doublef.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlue
                )
            )

            val mixFragment = MixFragmentS()
            replacesFragmentInActivity(mixFragment)}catch (e:Exception){} }
        // Same highlight pattern as singlef, but the fragment shown is a new MixResultFragment.
        doublef.click { try{
            doublef.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlues
                )
            )

            singlef.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlue
                )
            )
            refreshf.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlue
                )
            )
            replacesFragmentInActivity( MixResultFragment())}catch (e:Exception){}
        }
        refreshf.click { try{
            refreshf.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlues
                )
            )
            singlef.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlue
                )
            )
            doublef.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlue
                )
            )

            // Reads Constants.fragM from the "campus_cloud" preferences to choose which fragment
            // to reload. If nothing is stored, the default "" matches neither branch, so the
            // highlight changes but the fragment on screen stays.
            if (App.application.applicationContext.getSharedPreferences("campus_cloud", AppCompatActivity.MODE_PRIVATE).getString(Constants.fragM,"")=="double") {
               replacesFragmentInActivity( MixResultFragment())
            }
            if (App.application.applicationContext.getSharedPreferences("campus_cloud", AppCompatActivity.MODE_PRIVATE).getString(Constants.fragM,"")=="single") {
                replacesFragmentInActivity(MixFragmentS())
            }
        }catch (e:Exception){} }
    }

    /**
     * Sets the starting state: singlef highlighted and MixFragmentS shown, matching a press of
     * singlef.
     */
    private fun fragment() {

            singlef.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.deepBlues
                )
            )
        refreshf.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.deepBlue
            )
        )
        doublef.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.deepBlue
            )
        )

            val mixFragment = MixFragmentS()
            replacesFragmentInActivity(mixFragment)

    }

    private fun initFCM() {
        val firebase = FirebaseMessaging.getInstance()
        // The token arrives asynchronously, and a failed task returns early so nothing is sent.
        firebase.token.addOnCompleteListener {
            if (!it.isSuccessful) return@addOnCompleteListener
            val fcm = it.result
            if (fcm != "") {
                try {
                    // A null result passes the empty-string check and makes !! throw, which the
                    // catch absorbs, so no request goes out.
                    fcmid(fcm!!)
                }catch (e:Exception){}

            }
        }
    }
    /**
     * Posts the token as the fields action=addfcmi_id and fcmi_idd.
     */
    private fun fcmid(fcm: String) {
        service.fcmid(
            HashMap<String, String>().apply { put("action", "addfcmi_id") ;put("fcmi_idd",fcm) }
        ).enqueueCall {
            onResponse = {
                it.isSuccessful
                it.body()?.code == "200"
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu, menu)
        // Returning true tells Android to display the inflated menu.
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the default back handling and closes this activity and those below it in the
        // task that share its affinity, so going back exits the app instead of revealing an
        // earlier screen.
        finishAffinity()
    }
}
