/*
 * Holds a response code, a message and a list of dated game entries with id, name, type, time, and
 * fields a, b and c.
 */
package com.ixtavia.IXTAVIA.model

import java.util.ArrayList

data class FetchByDateModel(
    val code: String,
    val data: ArrayList<Data>,
    val msg: String
) {
    data class Data(
        val a: String,
        val b: String,
        val c: String,
        val date: String,
        val game_name: String,
        val gametype: String,
        val id: String,
        val time: String
    )
}
