/*
 * Failure callback for the score request: it hides the fragment's progress spinner and ignores the
 * error, along with any exception raised when no view exists.
 */
package com.ixtavia.IXTAVIA.fragment

import com.ixtavia.IXTAVIA.extentions.gone

import kotlinx.android.synthetic.main.fragment_single_show.view.*

internal class GetAddressApiErrorHandler(private val fragment: SingleShowFragment) :
    (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        try {
            fragment.view!!.progress_circulars.gone()
        } catch (e: Exception) {

        }
    }

}
