/*
 * Binds each FetchByDateModel.Data entry to a geme_show row, writing its time, a, b, c and
 * game_name into matching views. BaseAdapter holds the same list.
 */
package com.ixtavia.IXTAVIA.adapter

import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.base.BaseAdapter
import com.ixtavia.IXTAVIA.model.FetchByDateModel
import kotlinx.android.synthetic.main.geme_show.view.*

class GamefetchAdapters(
    var arrayList: ArrayList<FetchByDateModel.Data>
) :
    BaseAdapter(R.layout.geme_show, arrayList) {
    // All five views are written on every bind, so a reused row keeps no earlier entry's text.
    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        holder.itemView.time.text = arrayList.get(position).time
        holder.itemView.a.text = arrayList.get(position).a
        holder.itemView.b.text = arrayList.get(position).b
        holder.itemView.c.text = arrayList.get(position).c
        holder.itemView.place.text = arrayList.get(position).game_name
    }

}
