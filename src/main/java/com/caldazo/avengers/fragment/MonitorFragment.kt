package com.caldazo.avengers.fragment

/** The Monitor tab: the CPU card list. */
class MonitorFragment : CpuFragment()
