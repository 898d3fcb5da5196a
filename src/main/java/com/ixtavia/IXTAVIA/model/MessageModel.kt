/*
 * Wraps a code and a message around a list of text-only entries.
 */
package com.ixtavia.IXTAVIA.model

import java.util.ArrayList

data class MessageModel(
    val code: String,
    val `data`: ArrayList<Data>,
    val msg: String
) {
    data class Data(
        val msg: String
    )
}
