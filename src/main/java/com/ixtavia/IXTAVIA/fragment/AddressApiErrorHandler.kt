/*
 * Handles a failed score fetch by ignoring the error and hiding the progress spinner, skipping
 * silently when no view exists.
 */
package com.ixtavia.IXTAVIA.fragment

import com.ixtavia.IXTAVIA.extentions.gone
import kotlinx.android.synthetic.main.fragment_double_show.view.*

class AddressApiErrorHandler (private val fragment: DoubleShowFragment) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        try {
            fragment.requireView().progress_circulard.gone()
        } catch (e: Exception) {

        }
    }

}
