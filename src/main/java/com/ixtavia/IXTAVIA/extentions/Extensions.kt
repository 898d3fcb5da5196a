/*
 * Helpers over views, connectivity, Retrofit calls, fragment transactions, sharing and the main
 * looper. enqueueCall builds a CallBackKt, runs the caller's block on it so the block can set
 * onResponse and onFailure, then enqueues it. Handlers must therefore be set inside that block; a
 * handler left null is skipped.
 */
package com.ixtavia.IXTAVIA.extentions

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.ixtavia.IXTAVIA.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.click(action: () -> Unit) {
    setOnClickListener { action() }
}

fun View.snackbar(msg: String) {
    Snackbar.make(this, msg, Snackbar.LENGTH_LONG).show()
}

@Suppress("DEPRECATION")
fun isOnline(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetworkInfo is null when no network is active, and comparing with true turns that into
    // false.
    return manager.activeNetworkInfo?.isConnected == true
}

/**
 * Handlers of one call's answer, set inside the block given to enqueueCall.
 */
class CallBackKt<T> : Callback<T> {
    var onResponse: ((Response<T>) -> Unit)? = null
    var onFailure: ((Throwable) -> Unit)? = null

    override fun onResponse(call: Call<T>, response: Response<T>) {
        onResponse?.invoke(response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        onFailure?.invoke(t)
    }
}

fun <T> Call<T>.enqueueCall(callback: CallBackKt<T>.() -> Unit) {
    enqueue(CallBackKt<T>().apply(callback))
}

fun AppCompatActivity.replacesFragmentInActivity(fragment: Fragment) {
    // The activity's layout must hold R.id.container; commit only schedules the swap, so it lands
    // on a later pass of the main looper.
    supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
}

/**
 * Puts the given fragment in the place of this one.
 */
fun Fragment.replaceFragmentInFragment(fragment: Fragment) {
    // The fragment's id is the container it was added to, so the new fragment takes that place;
    // requireFragmentManager throws when this fragment is not attached.
    requireFragmentManager().beginTransaction().replace(id, fragment).commit()
}

fun share(context: Context, link: String, title: String) {
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
    context.startActivity(Intent.createChooser(intent, title))
}

fun runDelayed(ms: Long, action: () -> Unit) {
    // A fresh Handler on the main looper, so the action runs on the main thread after ms
    // milliseconds, whatever thread calls this.
    Handler(Looper.getMainLooper()).postDelayed(action, ms)
}
