package com.ixtavia.IXTAVIA.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtavia.IXTAVIA.adapter.GameFetchByDateAdapter
import com.ixtavia.IXTAVIA.extentions.gone
import com.ixtavia.IXTAVIA.extentions.visible
import com.ixtavia.IXTAVIA.model.FetchByDateModel
import kotlinx.android.synthetic.main.fragment_single_show.view.*
import retrofit2.Response

internal class GetAddressApiSuccessHandler(private val fragment: SingleShowFragment, no: String) :
    (Response<FetchByDateModel>) -> Unit {
    override fun invoke(response: Response<FetchByDateModel>) {
        try {
            val view = fragment.requireView()
            SingleShowFragment.response = response.fillTable(
                view.progress_circulars, view.clickTables, view.sinleTableRecyclerView, view.notDatas
            )
        } catch (e: Exception) {

        }
    }

}

/**
 * Hides the spinner, shows the button that opens the table, and fills the table with the day's
 * results; a code other than "200" counts as no results. Gives back the list shown.
 */
internal fun Response<FetchByDateModel>.fillTable(
    spinner: View, clickTables: View, table: RecyclerView, notData: TextView
): ArrayList<FetchByDateModel.Data> {
    spinner.gone()
    clickTables.visible()
    val data = body()?.takeIf { it.code == "200" }?.data ?: ArrayList()
    table.adapter = GameFetchByDateAdapter(data)
    if (data.isEmpty()) {
        notData.text = "No data available"
    }
    return data
}
