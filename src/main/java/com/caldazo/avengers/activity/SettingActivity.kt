/*
 * Builds the settings list in order, starting with two cards for users who are neither pro nor
 * have ads removed. Those are an ad block, only for package names that have an ad unit, and an
 * upgrade card that points to UpgradeActivity. Two fixed cards and a privacy-policy card follow,
 * with the policy link chosen by package name. The stored language is applied again each time the
 * base context is attached.
 */
package com.caldazo.avengers.activity

import android.content.Context
import com.caldazo.avengers.helper.ProHelper
import com.caldazo.walkr.base.BaseSettingActivity
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.util.LocaleUtil
import com.caldazo.walkr.view.WRecyclerView
import adapter.ModelAdapter
import config.GameBoostConfig
import res.ItemTypes
import res.ResLayouts
import res.StringRes
import com.caldazo.ads.AdManager
import model.CardModel

class SettingActivity : BaseSettingActivity() {
    override fun createAdapter(): WRecyclerView.WAdapter {
        return ModelAdapter()
    }

    override fun loadItems(): MutableList<CardModel> {
        val items = mutableListOf<CardModel>()
        if (!ProHelper.isPro(this) && !AdManager.isAdRemoved()) {
            // Any other package name gives null, which skips the ad header and ad cards but still
            // adds the upgrade card below.
            val id: String? = when (packageName) {
                "com.caldazo.stark" -> "<ad-unit-id-stark>"
                "com.caldazo.hulk" -> "<ad-unit-id-hulk>"
                "com.caldazo.captain" -> "<ad-unit-id-captain>"
                "com.caldazo.vision" -> "<ad-unit-id-vision>"
                else -> null
            }

            if (id != null) {
                // This card goes straight into the adapter's header instead of into items, so it
                // is not part of the returned list.
                adapter.addHeader(CardModel(666005, DensityUtil.dp2px(16f, this), null, 4))
                items += CardModel(666008, id, ResLayouts.setting_ad)
                items += CardModel(666005, DensityUtil.dp2px(16f, this), 0)
            }

            items += CardModel(666002, UpgradeActivity::class.java)
        }

        items += CardModel(1060)
        items += CardModel(1061)
        // Some package names share one policy page; unlisted names leave the privacy card's url
        // null.
        val policyUrl = when (packageName) {
            "com.caldazo.thor" -> "https://apps.example/privacy-policy-battery-manager"
            "com.caldazo.captain" -> "https://apps.example/privacy-policy-ram-booster"
            "com.caldazo.stark" -> "https://apps.example/privacy-policy-cpu-monitor"
            "com.caldazo.hulk" -> "https://apps.example/privacy-policy-battery-manager"
            "com.caldazo.hawkeye" -> "https://apps.example/privacy-policy-powerful-cleaner"
            "com.caldazo.marvel" -> "https://apps.example/privacy-policy-system-monitor"
            "com.caldazo.vision" -> "https://apps.example/privacy-policy-powerful-cleaner"
            else -> null
        }

        val privacyCard = CardModel(666001)
        privacyCard.url = policyUrl
        privacyCard.type = ItemTypes.ic_privacy
        privacyCard.title = getString(StringRes.privacy_policy)
        items += privacyCard

        return items
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Runs after super so the base context exists when the language from GameBoostConfig is
        // applied.
        LocaleUtil.applyLocale(this, GameBoostConfig.getInstance().getLanguage())
    }
}
