package com.caldazo.walkr.common

import java.io.Serializable

/**
 * What the upgrade page offers: the store package of the pro app and its screenshots (drawable
 * resources). Passed to UpgradeActivity as the "upgrade_model" extra.
 */
class UpgradeModel(val packageName: String, val screenshots: List<Int>) : Serializable
