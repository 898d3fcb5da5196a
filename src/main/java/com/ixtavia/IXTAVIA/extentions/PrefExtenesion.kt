/*
 * Stores and reads values in the app's private "campus_cloud" SharedPreferences, reached through
 * the App application context. Strings, booleans and ints are stored under their own types. Other
 * objects are turned into JSON with Gson, saved as a string and decoded back into the reified type
 * when read.
 */
package com.ixtavia.IXTAVIA.extentions

import android.content.Context

import com.google.gson.Gson
import com.ixtavia.IXTAVIA.app.App

fun savePrefrence(
    key: String,
    value: Any
) {
    val prefs = App.application.applicationContext.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE).edit()
    // A value that is not a String, Boolean or Int matches no branch, so nothing is put, but
    // commit still runs.
    when (value) {
        is String -> prefs.putString(key, value)
        is Boolean -> prefs.putBoolean(key, value)
        is Int -> prefs.putInt(key, value)
    }
    // commit writes at once, and its boolean success result is ignored.
    prefs.commit()
}

fun clearPrefrences() {
    val prefs = App.application.applicationContext.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE).edit()
    prefs.clear()
    prefs.commit()
}

inline fun <reified T : Any> getPrefrence(key: String, deafultValue: T) :T {
    val prefs = App.application.applicationContext.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE)
    // The branch is chosen by the reified type, so getPrefrence("k", 0) reads through getInt and
    // returns the stored int or 0.
    return when (T::class) {
        String::class -> prefs.getString(key,deafultValue as String) as T
        Boolean::class -> prefs.getBoolean(key, deafultValue as Boolean) as T
        Int::class -> prefs.getInt(key, deafultValue as Int) as T
        else -> " " as T
    }
}

inline fun <reified T : Any> savePrefObject(key: String, obj: T) {
    val objString = Gson().toJson(obj)
    // The JSON string goes through the String branch of savePrefrence.
    savePrefrence(key, objString)
}

inline fun <reified T : Any> getprefObject(key:String):T?{
    val gson= Gson()
    val prefs = App.application.applicationContext.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE)
    // The stored value is always read as a JSON string
    val objString=when (String::class) {
        String::class -> prefs.getString(key,"") as String
        Boolean::class -> prefs.getBoolean(key,"" as Boolean) as String
        Int::class -> prefs.getInt(key,"" as Int) as String
        else -> " "
    }
    // A missing key gives an empty string before decoding, which decodes to null.
    return gson.fromJson(objString,T::class.java)
}
