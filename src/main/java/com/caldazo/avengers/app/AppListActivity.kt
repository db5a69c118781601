/*
 * Fills a BaseListActivity with one APP row per package named in the intent, each labelled from
 * PackageManager.
 */
package com.caldazo.avengers.app

import android.view.View
import android.widget.TextView
import app.click.ViewActionListener
import app.presenter.factory.ItemType
import app.presenter.factory.PresenterFactory
import com.caldazo.avengers.R
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.walkr.base.BaseListActivity
import model.BindEvent

/** The apps whose packages come in the "PACKAGE_NAMES" extra, one row each, as installed. */
class AppListActivity : BaseListActivity() {
    override fun getLayoutId(): Int = R.layout.module_activity_common

    override fun createAdapter(): PresenterFactory = PresenterFactory(0)

    override fun bindViews() {
        findViewById<View>(R.id.button_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.title).text = getString(R.string.apps)
    }

    override fun loadData() {
        // A missing extra gives an empty list and so an empty screen.
        val names = intent.getStringArrayListExtra("PACKAGE_NAMES") ?: arrayListOf()
        val items = ArrayList<BindEvent>()
        for (name in names) {
            val label = try {
                packageManager.getApplicationLabel(packageManager.getApplicationInfo(name, 0)).toString()
            } catch (e: Exception) {
                // Any failed lookup, such as an uninstalled package, drops just that name; the
                // rest keep the extra's order, and a name listed twice gives two rows.
                continue
            }
            items.add(BindEvent(ItemType.APP, AppInfo(name, label)))
        }
        // Set once with the whole list, after every lookup.
        getAdapter().setData(items)
    }
}
