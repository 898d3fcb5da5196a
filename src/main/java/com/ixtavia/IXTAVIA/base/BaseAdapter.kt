package com.ixtavia.IXTAVIA.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Inflates one row of the given layout for each entry of the list; subclasses fill the row.
 */
abstract class BaseAdapter(private val layout: Int, private val list: List<*>) :
    RecyclerView.Adapter<BaseAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
    }

    override fun getItemCount(): Int = list.size
}
