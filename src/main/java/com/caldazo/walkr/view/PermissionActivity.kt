package com.caldazo.walkr.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import com.caldazo.walkr.R
import com.caldazo.walkr.util.PermissionUtil

/**
 * Asks for a special permission: says why, and its button opens the settings screen named by the
 * "permission_name" extra (usage access by default). Closes itself once usage access is allowed.
 */
class PermissionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        val action = intent.getStringExtra("permission_name") ?: Settings.ACTION_USAGE_ACCESS_SETTINGS
        findViewById<android.view.View>(R.id.permission_grant).setOnClickListener {
            try {
                // The app's own page of the list where the system has one; the whole list if not.
                startActivity(Intent(action, Uri.parse("package:$packageName")))
            } catch (e: ActivityNotFoundException) {
                try {
                    startActivity(Intent(action))
                } catch (ignored: ActivityNotFoundException) {
                }
            }
        }
        findViewById<android.view.View>(R.id.permission_close).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        if (PermissionUtil.hasUsagePermission(this)) {
            finish()
        }
    }
}
