/*
 * Pairs a code and a message with a list of entries, each holding id, date and time as strings.
 */
package com.ixtavia.IXTAVIA.model

import java.util.ArrayList

data class MandiMonthalyModel(
    val code: String,
    val `data`: ArrayList<Data>,
    val msg: String
) {
    data class Data(
        val a: String,
        val date: String,
        val id: String,
        val time: String
    )
}
