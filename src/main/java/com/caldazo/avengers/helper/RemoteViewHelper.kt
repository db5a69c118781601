/*
 * Builds the RemoteViews for home-screen widgets: a large one showing CPU temperature, RAM usage
 * and battery level together, and small and mini ones showing a single metric. Each number is
 * rendered into a bitmap using the asset font and theme colours, because a RemoteViews can only
 * receive the finished image. Rounded background bitmaps are drawn the same way. The public
 * suspend builders switch to Dispatchers.Default, format their value and pass it to
 * buildSmallLayout or buildMiniLayout, together with a PendingIntent from createActivityIntent.
 * The only shared state is requestCode, which the synchronized intent factories read and
 * increment.
 */
package com.caldazo.avengers.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.graphics.RectF
import android.widget.RemoteViews

import com.caldazo.avengers.activity.BatSaveActivity
import com.caldazo.avengers.activity.CpuCoolActivity
import com.caldazo.boat.activity.RamBoostActivity
import com.caldazo.boat.manager.BatInfoManager
import com.caldazo.walkr.theme.ThemeManager
import com.caldazo.walkr.util.ColorUtil
import com.caldazo.walkr.util.DensityUtil
import com.caldazo.walkr.util.PendingIntentUtil

import res.DimenRes
import res.ItemTypes
import res.ResIds
import res.ResLayouts

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RemoteViewHelper {
    /**
     * Request-code counter shared by both intent factories. It goes up by one on every
     * PendingIntent, so two intents for the same activity still get different codes. It starts at
     * 0 in each process and is not saved.
     */
    private var requestCode = 0

    /**
     * 构建大号widget，包括CPU温度、内存占用和电量
     */
    suspend fun buildRemoteMarvel(context: Context, cpuTemp: Int, ramUsage: Int, energy: Float): RemoteViews {
        // All bitmap decoding and drawing below runs on the Default dispatcher rather than the
        // caller's thread; the lambda's last expression, remoteViews, becomes the return value.
        return withContext(Dispatchers.Default) {
            val remoteViews = RemoteViews(context.packageName, ResLayouts.marvelLayout)
            val dark = ThemeManager.getInstance().isDarkMode()
            // Only the large layout switches its root background by dark mode; the small and mini
            // layouts paint their own card bitmap instead.
            remoteViews.setInt(ResIds.root, "setBackgroundResource", if (dark) ItemTypes.backgroundOn else ItemTypes.backgroundOff)

            val textWidth = DensityUtil.dp2px(40f, context)
            val textHeight = DensityUtil.dp2px(24f, context)
            val textY = DensityUtil.dp2px(18f, context).toFloat()
            val textSize = DensityUtil.dp2px(20f, context)
            // The unit icon is placed using a fixed 11dp per character rather than the measured
            // text width. For example, "85" puts the icon at x = 22dp.
            val charWidth = DensityUtil.dp2px(11f, context)
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = ColorUtil.getThemeColor(5)
                this.textSize = textSize.toFloat()
                typeface = ColorUtil.getTypeface(context, "fonts/marvel.ttf")
            }
            // LightingColorFilter(color, 0) multiplies each icon pixel's RGB by the theme colour
            // and keeps its alpha, so a white unit icon comes out in the same colour as the text.
            val bitmapPaint = Paint().apply {
                isAntiAlias = true
                isFilterBitmap = true
                isDither = true
                colorFilter = LightingColorFilter(ColorUtil.getThemeColor(5), 0)
            }

            // shared rounded background for all three icons
            val iconSize = DensityUtil.dp2px(40f, context)
            val iconCorner = DensityUtil.dp2px(12f, context)
            // A single bitmap is drawn once and set as the background of all three icon slots.
            val iconBackground = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
            val iconCanvas = Canvas(iconBackground)
            val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ColorUtil.getThemeColor(2) }
            iconCanvas.drawRoundRect(RectF(0f, 0f, iconSize.toFloat(), iconSize.toFloat()), iconCorner.toFloat(), iconCorner.toFloat(), iconPaint)

            // The CPU and RAM text bitmaps have a fixed size of 40x24dp, so anything drawn past
            // 40dp is cut off.
            var textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888)
            var textCanvas = Canvas(textBitmap)
            val cpuString = FormatHelper.convert2TempNum(cpuTemp.toLong())
            // The y argument of drawText is the baseline, so 18dp leaves room for descenders
            // inside the 24dp height.
            textCanvas.drawText(cpuString, 0f, textY, textPaint)
            val cpuIcon = BitmapFactory.decodeResource(context.resources, ItemTypes.cpuUnitIcon)
            // The CPU unit icon sits 3dp from the top, higher than the 10dp used for the percent
            // icons below.
            textCanvas.drawBitmap(cpuIcon, (cpuString.length * charWidth).toFloat(), DensityUtil.dp2px(3f, context).toFloat(), bitmapPaint)
            remoteViews.setImageViewBitmap(ResIds.cpuText, textBitmap)
            remoteViews.setImageViewBitmap(ResIds.cpuIconBackground, iconBackground)

            // A fresh bitmap is used for each metric, so the RAM text is not drawn over the CPU
            // text that was already handed to remoteViews.
            textBitmap = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888)
            textCanvas = Canvas(textBitmap)
            val ramString = "$ramUsage"
            textCanvas.drawText(ramString, 0f, textY, textPaint)
            textCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, ItemTypes.unitIcon), (ramString.length * charWidth).toFloat(), DensityUtil.dp2px(10f, context).toFloat(), bitmapPaint)
            remoteViews.setImageViewBitmap(ResIds.ramText, textBitmap)
            remoteViews.setImageViewBitmap(ResIds.ramIconBackground, iconBackground)

            // energy is a fraction that is scaled and truncated to a whole percent. For example,
            // 0.857 becomes "85".
            val batString = "${(energy * 100).toInt()}"
            // Unlike the fixed 40dp width above, the battery bitmap grows with the digit count
            // plus 12dp for the icon. For example, "100" gives 33dp + 12dp = 45dp.
            textBitmap = Bitmap.createBitmap(batString.length * charWidth + DensityUtil.dp2px(12f, context), textHeight, Bitmap.Config.ARGB_8888)
            textCanvas = Canvas(textBitmap)
            textCanvas.drawText(batString, 0f, textY, textPaint)

            textCanvas.drawBitmap(BitmapFactory.decodeResource(context.resources, ItemTypes.unitIcon), (batString.length * charWidth).toFloat(), DensityUtil.dp2px(10f, context).toFloat(), bitmapPaint)
            remoteViews.setImageViewBitmap(ResIds.batteryText, textBitmap)
            remoteViews.setImageViewBitmap(ResIds.batteryIconBackground, iconBackground)
            // Each of the three buttons opens its own activity; the three calls use up three
            // consecutive request codes.
            remoteViews.setOnClickPendingIntent(ResIds.cpuButton, createActivityIntent(context, CpuCoolActivity::class.java))
            remoteViews.setOnClickPendingIntent(ResIds.ramButton, createActivityIntent(context, RamBoostActivity::class.java))
            remoteViews.setOnClickPendingIntent(ResIds.batteryButton, createActivityIntent(context, BatSaveActivity::class.java))
            remoteViews
        }
    }

    /**
     * 构建小号CPU温度widget
     */
    suspend fun buildRemoteCpuSmall(context: Context, cpuTemp: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            // upOffset = true draws the CPU unit icon at 13dp instead of 19dp, as the large layout
            // also places it higher than the percent icon.
            buildSmallLayout(context, FormatHelper.convert2TempNum(cpuTemp.toLong()), ItemTypes.cpuUnitIcon, true, ItemTypes.cpuIcon, createActivityIntent(context, CpuCoolActivity::class.java))
        }
    }

    /**
     * 构建迷你CPU温度widget
     */
    suspend fun buildRemoteCpuMini(context: Context, cpuTemp: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            // The mini layout draws only the digits, with no unit icon.
            buildMiniLayout(context, FormatHelper.convert2TempNum(cpuTemp.toLong()), ItemTypes.cpuIcon, createActivityIntent(context, CpuCoolActivity::class.java))
        }
    }

    suspend fun buildRemoteRamSmall(context: Context, usedRamRate: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            // usedRamRate is shown as given, so the caller must already have turned it into a
            // whole percentage.
            buildSmallLayout(context, usedRamRate.toString(), ItemTypes.unitIcon, false, ItemTypes.ramIcon, createActivityIntent(context, RamBoostActivity::class.java))
        }
    }

    suspend fun buildRemoteRamMini(context: Context, usedRamRate: Int): RemoteViews {
        return withContext(Dispatchers.Default) {
            buildMiniLayout(context, usedRamRate.toString(), ItemTypes.ramIcon, createActivityIntent(context, RamBoostActivity::class.java))
        }
    }

    @JvmStatic
    suspend fun buildRemoteBatSmall(context: Context): RemoteViews {
        return withContext(Dispatchers.Default) {
            // Battery builders take no value from the caller; they read level() when they run,
            // scale it by 100 and truncate it.
            val levelStr = (BatInfoManager.getBatteryInfo().level() * 100).toInt().toString()
            buildSmallLayout(context, levelStr, ItemTypes.unitIcon, false, ItemTypes.batteryIcon, createActivityIntent(context, BatSaveActivity::class.java))
        }
    }

    @JvmStatic
    suspend fun buildRemoteBatMini(context: Context): RemoteViews {
        return withContext(Dispatchers.Default) {
            val levelStr = (BatInfoManager.getBatteryInfo().level() * 100).toInt().toString()
            buildMiniLayout(context, levelStr, ItemTypes.batteryIcon, createActivityIntent(context, BatSaveActivity::class.java))
        }
    }

    /**
     * Draws four layers in order: a themed rounded card at the mini dimension size, the digit
     * bitmap, a 40dp rounded icon background and the metric icon. Tapping anywhere on the root
     * then fires pendingIntent.
     */
    private fun buildMiniLayout(context: Context, progress: String, progressIcon: Int, pendingIntent: PendingIntent): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, ResLayouts.miniLayout)
        val width = context.resources.getDimensionPixelOffset(DimenRes.miniWidth)
        val height = context.resources.getDimensionPixelOffset(DimenRes.miniHeight)
        val corner = DensityUtil.dp2px(16f, context)
        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ColorUtil.getThemeColor(0) }
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), corner.toFloat(), corner.toFloat(), paint)
        remoteViews.setImageViewBitmap(ResIds.background, bitmap)

        val charWidth = DensityUtil.dp2px(12f, context)
        val textHeight = DensityUtil.dp2px(40f, context)
        // The width is exactly 12dp per character, so progress must not be empty:
        // Bitmap.createBitmap rejects a width of 0.
        bitmap = Bitmap.createBitmap(charWidth * progress.length, textHeight, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap)
        val paintText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ColorUtil.getThemeColor(5)
            textSize = DensityUtil.dp2px(20f, context).toFloat()
            typeface = ColorUtil.getTypeface(context, "fonts/marvel.ttf")
        }
        // Baseline at 28dp within the 40dp-high text bitmap.
        canvas.drawText(progress, 0f, DensityUtil.dp2px(28f, context).toFloat(), paintText)
        remoteViews.setImageViewBitmap(ResIds.textImage, bitmap)

        val bgSize = DensityUtil.dp2px(40f, context)
        val bgCorner = DensityUtil.dp2px(12f, context)
        bitmap = Bitmap.createBitmap(bgSize, bgSize, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap)
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ColorUtil.getThemeColor(2) }
        canvas.drawRoundRect(RectF(0f, 0f, bgSize.toFloat(), bgSize.toFloat()), bgCorner.toFloat(), bgCorner.toFloat(), bgPaint)
        remoteViews.setImageViewBitmap(ResIds.iconBackground, bitmap)
        // The metric icon is set as decoded, with no tint, unlike the unit icons that are drawn
        // with the LightingColorFilter paint.
        remoteViews.setImageViewBitmap(ResIds.iconImage, BitmapFactory.decodeResource(context.resources, progressIcon))

        remoteViews.setOnClickPendingIntent(ResIds.root, pendingIntent)
        return remoteViews
    }

    /**
     * Same layering as buildMiniLayout, but the digit bitmap also holds a tinted unit icon right
     * after the text. Digits are spaced at 11dp instead of 12dp, and upOffset picks the icon's
     * vertical position.
     */
    private fun buildSmallLayout(context: Context, progress: String, unitIcon: Int, upOffset: Boolean, progressIcon: Int, pendingIntent: PendingIntent): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, ResLayouts.smallLayout)

        val width = context.resources.getDimensionPixelOffset(DimenRes.smallWidth)
        val height = context.resources.getDimensionPixelOffset(DimenRes.smallHeight)
        val corner = DensityUtil.dp2px(16f, context)
        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        var canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ColorUtil.getThemeColor(0) }
        canvas.drawRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), corner.toFloat(), corner.toFloat(), paint)
        remoteViews.setImageViewBitmap(ResIds.background, bitmap)

        val charWidth = DensityUtil.dp2px(11f, context)
        val textHeight = DensityUtil.dp2px(40f, context)
        // The width is the digits plus 8dp for the unit icon. For example, "42" gives 22dp + 8dp =
        // 30dp.
        bitmap = Bitmap.createBitmap(charWidth * progress.length + DensityUtil.dp2px(8f, context), textHeight, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap)
        val paintText = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ColorUtil.getThemeColor(5)
            textSize = DensityUtil.dp2px(20f, context).toFloat()
            typeface = ColorUtil.getTypeface(context, "fonts/marvel.ttf")
        }
        canvas.drawText(progress, 0f, DensityUtil.dp2px(27f, context).toFloat(), paintText)

        // unit icon
        val paintBitmap = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
            colorFilter = LightingColorFilter(ColorUtil.getThemeColor(5), 0)
        }
        val y = DensityUtil.dp2px(if (upOffset) 13f else 19f, context)
        // The icon's x position is the estimated end of the text; part of any icon wider than 8dp
        // falls outside the bitmap.
        canvas.drawBitmap(BitmapFactory.decodeResource(context.resources, unitIcon), (charWidth * progress.length).toFloat(), y.toFloat(), paintBitmap)
        remoteViews.setImageViewBitmap(ResIds.textImage, bitmap)

        val bgSize = DensityUtil.dp2px(40f, context)
        val bgCorner = DensityUtil.dp2px(12f, context)
        bitmap = Bitmap.createBitmap(bgSize, bgSize, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap)
        val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ColorUtil.getThemeColor(2) }
        canvas.drawRoundRect(RectF(0f, 0f, bgSize.toFloat(), bgSize.toFloat()), bgCorner.toFloat(), bgCorner.toFloat(), bgPaint)
        remoteViews.setImageViewBitmap(ResIds.iconBackground, bitmap)
        remoteViews.setImageViewBitmap(ResIds.iconImage, BitmapFactory.decodeResource(context.resources, progressIcon))

        remoteViews.setOnClickPendingIntent(ResIds.root, pendingIntent)
        return remoteViews
    }

    @Synchronized
    private fun createActivityIntent(context: Context, activity: Class<*>): PendingIntent {
        val intent = Intent(context, activity)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        return PendingIntentUtil.getActivityPendingIntent(context, intent, requestCode++)
    }

    @Synchronized
    fun createTypeIntent(context: Context, type: String): PendingIntent {
        return PendingIntentUtil.getActivityPendingIntent(context, Intent(type), requestCode++)
    }
}
