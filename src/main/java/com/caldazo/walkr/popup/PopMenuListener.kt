package com.caldazo.walkr.popup

/** The menu callback under the name some callers give it. */
typealias PopMenuListener = PopMenuCallback
