/*
 * Shows one mandi_game_show row per MandiGameModel.Data entry, with its name and current and last
 * scores, and forwards a tap on the row to the given clickInterFace.
 */
package com.ixtavia.IXTAVIA.adapter

import com.ixtavia.IXTAVIA.R
import com.ixtavia.IXTAVIA.base.BaseAdapter
import com.ixtavia.IXTAVIA.extentions.click
import com.ixtavia.IXTAVIA.model.MandiGameModel
import com.torrolia.ixtaVia.base.clickInterFace
import kotlinx.android.synthetic.main.mandi_game_show.view.*

class MandiAdapter(
    var arrayList: ArrayList<MandiGameModel.Data>, var clickInterFace: clickInterFace
) : BaseAdapter(R.layout.mandi_game_show, arrayList) {
    override fun onBindViewHolder(holder: Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // An empty score is shown as "--", so "" shows "--" and "45" shows "45".
        if (arrayList.get(position).current_score != "") {
            holder.itemView.current_score.text = arrayList.get(position).current_score
        } else {
            holder.itemView.current_score.text = "--"
        }

        // The same rule gives "Last - --" for an empty last score and "Last -12" for "12".
        if (arrayList.get(position).last_score != "") {
            holder.itemView.last_score.text = "Last -" + arrayList.get(position).last_score
        } else {
            holder.itemView.last_score.text = "Last - --"
        }
        holder.itemView.game_name.text = arrayList.get(position).name
        // The handler reads the list by the bound position when tapped and passes the raw scores,
        // so an empty score arrives as "" rather than the "--" shown.
        holder.itemView.click {
            clickInterFace.click(
                arrayList.get(position).name,
                arrayList.get(position).game_id,
                arrayList.get(position).current_score,
                arrayList.get(position).last_score
            )
        }


    }

}
