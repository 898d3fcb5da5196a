/*
 * Fills a DoubleShowFragment's spinner, table button and table from one fetch answer, and stores
 * the shown list in its response; any exception, such as requireView on a detached fragment, is
 * swallowed.
 */
package com.ixtavia.IXTAVIA.fragment

import com.ixtavia.IXTAVIA.model.FetchByDateModel
import kotlinx.android.synthetic.main.fragment_double_show.view.*
import retrofit2.Response

class GameFetchCallback(private val fragment: DoubleShowFragment, type: String) :
    (Response<FetchByDateModel>) -> Unit {
    override fun invoke(response: Response<FetchByDateModel>) {
        try {
            val view = fragment.requireView()
            fragment.response = response.fillTable(
                view.progress_circulard, view.clickTabled, view.dpubleTableRecyclerView, view.notDatass
            )
        } catch (e: Exception) {

        }
    }

}
