/*
 * Shows the splash layout for three seconds while asking the server for a message and storing it
 * in preferences, then opens MainActivity.
 */
package com.ixtavia.IXTAVIA.ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.constants.Constants
import com.ixtavia.IXTAVIA.extentions.enqueueCall
import com.ixtavia.IXTAVIA.extentions.runDelayed
import com.ixtavia.IXTAVIA.extentions.savePrefrence
import com.ixtavia.IXTAVIA.network.NetworkInterface
import com.torrolia.kangarrocabdrivers.network.NetworkService

class SplashActivity : AppCompatActivity() {
    private val service: NetworkInterface by lazy { NetworkService.NetworkService.service() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        try {
            msgGet()
        } catch (e: Exception) {
        }

        // The 3000 ms timer runs independently of the request, so MainActivity may open before the
        // message is stored. finishAffinity removes the splash from the back stack.
        runDelayed(3000) {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
    }

    private fun msgGet() {
        val hashMap = HashMap<String, String>()
        hashMap["action"] = "getMsg"
        service.messageGet(hashMap).enqueueCall {
            onResponse = {
                if (it.isSuccessful && it.body()?.code == "200") {
                    val msg = it.body()!!.data[0].msg
                    if (msg != "") {
                        savePrefrence(Constants.msg, msg)
                    }
                }
            }
        }
    }
}
