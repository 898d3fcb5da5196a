/*
 * Carries a code, two message strings and a list of entries, each with an id, a name and a time.
 */
package com.ixtavia.IXTAVIA.model

import java.util.ArrayList

data class ViewMessageModel(
    val code: String,
    val `data`: ArrayList<Data>,
    val msg: String,
    val viewMsg: String
) {
    data class Data(
        val id: String,
        val name: String,
        val time: String
    )
}
