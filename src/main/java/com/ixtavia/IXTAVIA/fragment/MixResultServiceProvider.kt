/*
 * Supplies a NetworkInterface on each invoke by delegating to
 * NetworkService.NetworkService.service().
 */
package com.ixtavia.IXTAVIA.fragment

import com.ixtavia.IXTAVIA.network.NetworkInterface
import com.torrolia.kangarrocabdrivers.network.NetworkService

/**
 * Implementing a function type lets callers write MixResultServiceProvider() or pass it as a
 * supplier.
 */
object MixResultServiceProvider : () -> NetworkInterface {

    override fun invoke(): NetworkInterface = NetworkService.NetworkService.service()
}
