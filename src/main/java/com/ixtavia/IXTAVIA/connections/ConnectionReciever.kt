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

    /**
     * Unregisters this receiver, and empties the listener slot while it still holds the given
     * screen, so that neither outlives the screen.
     */
    fun release(context: Context, listener: ConnectivityReceiverListener) {
        try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            // Never registered: the screen's setup stopped before it.
        }
        if (connectivityReceiverListener == listener) {
            connectivityReceiverListener = null
        }
    }

    interface ConnectivityReceiverListener {
        fun onNetworkConnectionChanged(isConnected: Boolean)
    }

    companion object {
        var connectivityReceiverListener: ConnectivityReceiverListener? = null
    }
}
