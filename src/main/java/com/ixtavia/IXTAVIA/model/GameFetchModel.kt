/*
 * Holds a response code, a message and a list of games, each with type, name, time and number as
 * strings.
 */
package com.ixtavia.IXTAVIA.model

import java.util.ArrayList

data class GameFetchModel(
    val code: String,
    val data: ArrayList<Data>,
    val msg: String
) {
    data class Data(
        val gameType: String,
        val id: String,
        val name: String,
        val time: String,
        val number: String
    )
}
