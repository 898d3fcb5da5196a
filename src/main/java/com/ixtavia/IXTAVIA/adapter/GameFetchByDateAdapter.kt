package com.ixtavia.IXTAVIA.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.base.BaseAdapter
import com.ixtavia.IXTAVIA.model.FetchByDateModel
import kotlinx.android.synthetic.main.game_show_table.view.*

class GameFetchByDateAdapter(
    var arrayList: ArrayList<FetchByDateModel.Data>
) :
    BaseAdapter(R.layout.game_show_table, arrayList) {
    // Row 0 of the list is drawn as the table header, and every row gets a striped background.
    // Both come from the list position, not from the data. The header has a view type of its own,
    // so its styled view is never reused for a data row.
    override fun getItemViewType(position: Int) = if (position == 0) 1 else 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // The first row is styled as the table header
        if (position == 0) {
            // Header styling is bold, blue, 20sp text. The padding values are raw pixels, because
            // setPadding does not scale them to sp or dp.
            holder.itemView.time.setTypeface(null, Typeface.BOLD)
            holder.itemView.ta.setTypeface(null, Typeface.BOLD)
            holder.itemView.tb.setTypeface(null, Typeface.BOLD)
            holder.itemView.tc.setTypeface(null, Typeface.BOLD)
            holder.itemView.time.setTextColor(Color.parseColor("#2196F3"));
            holder.itemView.ta.setTextColor(Color.parseColor("#2196F3"));
            holder.itemView.tb.setTextColor(Color.parseColor("#2196F3"));
            holder.itemView.tc.setTextColor(Color.parseColor("#2196F3"));
            holder.itemView.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            holder.itemView.ta.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            holder.itemView.tb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            holder.itemView.tc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            holder.itemView.time.setPadding(0, 4, 0, 4)
            holder.itemView.ta.setPadding(0, 4, 0, 4)
            holder.itemView.tb.setPadding(0, 4, 0, 4)
            holder.itemView.tc.setPadding(0, 4, 0, 4)
        }
        // Odd rows are grey and even rows white, so rows 0, 1, 2 come out white, grey, white. Both
        // branches set the color so that a reused row view does not keep its previous stripe.
        if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F3F3F3"))
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
        holder.itemView.time.text = arrayList.get(position).time
        holder.itemView.ta.text = arrayList.get(position).a
        holder.itemView.tb.text = arrayList.get(position).b
        holder.itemView.tc.text = arrayList.get(position).c
    }

}
