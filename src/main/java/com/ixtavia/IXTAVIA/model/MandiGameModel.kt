/*
 * Wraps a code, a message and a list of game entries, each keeping its current and last scores as
 * strings.
 */
package com.ixtavia.IXTAVIA.model

import java.util.ArrayList

data class MandiGameModel(
    val code: String,
    val `data`: ArrayList<Data>,
    val msg: String
) {
    data class Data(
        val current_score: String,
        val game_id: String,
        val last_score: String,
        val name: String,
        val time: String
    )
}
