/*
 * Provides one shared Retrofit-built NetworkInterface, which callers reach through the nested
 * class as NetworkService.NetworkService.service().
 */
package com.torrolia.kangarrocabdrivers.network

import com.ixtavia.IXTAVIA.network.NetworkInterface
import com.torrolia.kangarrodriver.network.NetworkClient

class NetworkService {

    class NetworkService {

        companion object {
            // Created on first use and shared afterwards
            private val retrofitService: NetworkInterface by lazy {
                NetworkClient().provideRetrofit().create(NetworkInterface::class.java)
            }

            /**
             * Returns the same instance on every call; the default synchronized lazy builds it
             * only once.
             */
            fun service(): NetworkInterface {
                return retrofitService
            }

        }

    }


}
