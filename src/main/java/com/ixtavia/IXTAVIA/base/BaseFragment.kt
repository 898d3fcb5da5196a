package com.ixtavia.IXTAVIA.base

import androidx.fragment.app.Fragment

/**
 * A fragment whose view is inflated from the given layout.
 */
abstract class BaseFragment(layout: Int) : Fragment(layout)
