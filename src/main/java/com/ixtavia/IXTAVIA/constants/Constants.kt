package com.ixtavia.IXTAVIA.constants

/**
 * Keys of the values kept in the "campus_cloud" preferences.
 */
object Constants {
    const val msg = "msg"
    const val fragM = "fragM"
    const val fragN = "fragN"
    const val choose = "choose"
    const val game = "game"
    const val ids = "ids"
    const val data = "data"
}
