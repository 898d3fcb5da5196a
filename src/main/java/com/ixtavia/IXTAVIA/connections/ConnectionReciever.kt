package com.ixtavia.IXTAVIA.connections

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixtavia.IXTAVIA.extentions.isOnline

/**
 * Tells the one registered listener whether the device is connected whenever the connection
 * changes.
 */
class ConnectionReciever : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        connectivityReceiverListener?.onNetworkConnectionChanged(isOnline(context))
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    companion object {
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
    }
}
