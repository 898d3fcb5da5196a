package com.ixtavia.IXTAVIA.fragment

/**
 * The double tab: today's results of gametype 2, opening the chart on its double table.
 */
class MixResultFragment : MixFragmentS("2", "double", "two")
