package com.caldazo.avengers.manager

/** The one installed-app record, under the name most files use. */
typealias AppInfo = DeviceManager.AppInfo
