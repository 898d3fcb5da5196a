/*
 * Binds each GameFetchModel.Data entry to a geme_show row, writing its time and name into the
 * row's time and place views. BaseAdapter supplies the layout and holds the same list.
 */
package com.ixtavia.IXTAVIA.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.base.BaseAdapter
import com.ixtavia.IXTAVIA.model.GameFetchModel
import kotlinx.android.synthetic.main.geme_show.view.*

class GamefetchAdapter (
    var arrayList: ArrayList<GameFetchModel.Data>
) :
    BaseAdapter(R.layout.geme_show, arrayList) {
    // After the base binding, only time and place are filled, both read from the entry at this
    // position.
    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        val Green = ForegroundColorSpan(Color.GREEN)
        val Blue = ForegroundColorSpan(Color.BLUE)
        val spannable = SpannableString(arrayList.get(position).number)
        spannable.setSpan(Green, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(Blue, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.itemView.time.text = arrayList.get(position).time
        holder.itemView.place.text = arrayList.get(position).name
    }

}
