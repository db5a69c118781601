package com.caldazo.walkr.growth

/** An app the growth screens recommend, by package name. */
class GrowthAppBean(val packageName: String)
