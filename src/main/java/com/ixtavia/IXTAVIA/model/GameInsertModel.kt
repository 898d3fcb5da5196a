/*
 * Holds a response code and message, with data carrying an integer insert_id.
 */
package com.ixtavia.IXTAVIA.model

data class GameInsertModel(
    val code: String,
    val data: Data,
    val msg: String
) {
    data class Data(
        val insert_id: Int
    )
}
