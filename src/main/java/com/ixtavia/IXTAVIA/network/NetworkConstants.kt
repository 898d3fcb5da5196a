/*
 * Holds the server root URL, which callers append request paths to; being a var, it can be
 * reassigned at runtime.
 */
package com.ixtavia.IXTAVIA.network

object NetworkConstants {
    var BASE_URL = "http://www.app-host.example/"
}
