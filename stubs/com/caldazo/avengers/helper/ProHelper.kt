// Stand-in: billing is not part of this build. Nobody is pro; only a test may set it.
package com.caldazo.avengers.helper

import android.content.Context
import androidx.annotation.VisibleForTesting

object ProHelper {

    @VisibleForTesting
    @JvmStatic
    var pro = false

    @JvmStatic
    fun isPro(context: Context): Boolean = pro
}
