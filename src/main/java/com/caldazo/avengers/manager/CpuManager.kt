package com.caldazo.avengers.manager

/** The bind-event screens' name for the one CPU manager. */
typealias CpuManager = com.caldazo.boat.manager.CpuInfoManager
