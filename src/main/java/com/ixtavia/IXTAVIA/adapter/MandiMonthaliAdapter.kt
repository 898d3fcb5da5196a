/*
 * Fills one mandi_game row per MandiMonthalyModel.Data entry with its date, its time after a
 * "DAILY - " prefix, and its a value in the ganeNo view.
 */
package com.ixtavia.IXTAVIA.adapter

import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.base.BaseAdapter
import com.ixtavia.IXTAVIA.model.MandiMonthalyModel
import kotlinx.android.synthetic.main.mandi_game.view.*

class MandiMonthaliAdapter(
    var arrayList: ArrayList<MandiMonthalyModel.Data>
) :
    BaseAdapter(R.layout.mandi_game, arrayList) {
    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.date.text = arrayList.get(position).date
        // A time of "10:00" is shown as "DAILY - 10:00".
        holder.itemView.time.text = "DAILY - " + arrayList.get(position).time
        holder.itemView.ganeNo.text = arrayList.get(position).a
    }

}
