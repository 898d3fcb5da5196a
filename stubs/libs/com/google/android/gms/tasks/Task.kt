// Stand-in for the Task of Google Play services that FirebaseMessaging hands back: a task that is
// already complete, successful when it holds a result.
package com.google.android.gms.tasks

class Task<T>(val result: T?) {
    val isSuccessful: Boolean
        get() = result != null

    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        listener.onComplete(this)
        return this
    }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}
