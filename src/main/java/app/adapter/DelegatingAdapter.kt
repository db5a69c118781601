/*
 * Wraps one target object, plus an integer kind, behind many callback and provider interfaces, so
 * one class can stand in for many listeners. Each method casts the target to the single type it
 * expects, so only the methods that match the constructor used can run without a
 * ClassCastException. The secondary constructors and the companion factory fix the kind: 20 for a
 * signal generator, 10 for a view compat object, 8 for a gesture detector, 1 for a content
 * provider client, and 2 for collection info. The kind then picks the branch in a, q and zza, and
 * every other method ignores it.
 */
package app.adapter

import accessibility.ViewCommand
import adclient.ClientSettings
import adlog.AdLog
import adservices.AdServices
import android.app.Application
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.util.Log
import android.util.Pair
import android.view.GestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.j0_2
import androidx.fragment.app.t_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.S_2
import androidx.recyclerview.widget.T_2
import androidx.recyclerview.widget.t0_2
import androidx.work.impl.WorkDatabase
import com.caldazo.avengers.popup.PopSort
import com.caldazo.avengers.popup.SortDismissListener
import com.caldazo.walkr.dialog.ActionCallback
import com.caldazo.walkr.dialog.DialogMessage
import com.caldazo.walkr.popup.PopItem
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuCallback
import com.caldazo.walkr.view.SelectionListener
import com.caldazo.walkr.view.TimeSelectorView
import com.caldazo.walkr.view.calendar.DateSelectListener
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.internal.ads.Oz
import com.google.android.gms.internal.ads.ZG
import com.google.android.gms.internal.ads.az
import com.google.android.gms.internal.ads.n8
import com.google.android.gms.internal.ads.q8
import com.google.android.gms.internal.ads.uj
import com.google.android.gms.internal.ads.yf
import com.google.android.gms.internal.consent_sdk.D_2
import com.google.android.gms.internal.consent_sdk.w_2
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.behavior.SwipeDismissBehavior
import config.Config
import connection.ConnectionCallback
import consent.ConsentSource
import formload.FormLoadListener
import kotlin.reflect.v_2
import menu.MenuCallback
import menu.MenuModel
import menu.SubMenuModel
import model.PreferenceEntry
import provider.QueryWrapper
import tasks.AsyncResult
import tasks.AsyncResultImpl
import tasks.ResultContinuation
import java.io.Serializable
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference

/**
 * The target is fixed at construction and never replaced, so every cast below depends on which
 * constructor or factory built this instance.
 */
class DelegatingAdapter(val target: Any?, val kind: Int) :
    QueryWrapper, ViewCommand, ConnectionCallback,
    MenuCallback, androidx.appcompat.widget.p_2, androidx.profileinstaller.d, t0_2,
    ActionCallback, PopMenuCallback, DateSelectListener,
    SelectionListener, yf, az,
    com.google.android.gms.common.internal.b_2, ResultContinuation, D_2, FormLoadListener,
    androidx.core.view.n_2, com.google.android.material.button.a_2 {

    /**
     * Objects.requireNonNull throws a NullPointerException at once if the generator is null,
     * instead of failing later in a or q.
     */
    constructor(signalGenerator: com.google.android.gms.ads.nonagon.signalgeneration.j_2) :
        this(Objects.requireNonNull(signalGenerator), 20)

    /**
     * The target is whatever compat object createViewCompatImpl picks for the running API level,
     * not the view itself.
     */
    constructor(view: View) : this(createViewCompatImpl(view), 10)

    constructor(context: Context, listener: androidx.recyclerview.widget.w_2) :
        this(GestureDetector(context, listener, null), 8)

    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri, which is
     * why close and query both accept a null target.
     */
    constructor(context: Context, uri: Uri) :
        this(context.contentResolver.acquireUnstableContentProviderClient(uri), 1)

    fun removeFragmentObserver(
        fragment: androidx.fragment.app.h_2,
        signal: androidx.core.os.d
    ) {
        // The flag is read while holding the signal's own lock, so the value checked here is taken
        // under that same lock.
        val canceled = synchronized(signal) { signal.a }
        if (!canceled) {
            val fragmentManager = target as t_2
            @Suppress("UNCHECKED_CAST")
            val map = fragmentManager.j as ConcurrentHashMap<Any, HashSet<Any>>
            val set = map[fragment]
            // The fragment's entry is dropped only when this signal was actually in its set and it
            // was the last one, so other signals keep the entry alive.
            if (set != null && set.remove(signal) && set.isEmpty()) {
                map.remove(fragment)
                // Only when the fragment's c is below 3 are g and L called; L gets the c of the
                // fragment's Y, or 0 when Y is null.
                if (fragment.c < 3) {
                    fragmentManager.g(fragment)
                    val animationInfo = fragment.Y
                    fragmentManager.L(animationInfo?.c ?: 0, fragment)
                }
            }
        }
    }

    override fun onDateSelected(date: Date) {
        // Date selection is ignored here.
    }

    fun addFragmentObserver(
        fragment: androidx.fragment.app.h_2,
        signal: androidx.core.os.d
    ) {
        @Suppress("UNCHECKED_CAST")
        val map = (target as t_2).j as ConcurrentHashMap<Any, HashSet<Any>>
        // The set is created on the first signal for a fragment; adding the same signal twice
        // leaves a single entry, because it is a HashSet.
        if (map[fragment] == null) {
            map[fragment] = HashSet()
        }
        map[fragment]!!.add(signal)
    }

    override fun O(i: Int) {
        (target as com.google.android.gms.common.api.f_2).O(i)
    }

    override fun R() {
        (target as com.google.android.gms.common.api.f_2).R()
    }

    override fun a(result: Any?) {
        // With kind 20, success is logged and, when flag ya is on, an "sgs" event is recorded and
        // T is set to true; T then stops the retries in q. Any other kind hands the result to the
        // uj target.
        when (kind) {
            20 -> {
                AdLog.info("Initialized webview successfully for SDKCore.")
                val flag: n8 = q8.ya
                if (ClientSettings.instance.flags.a(flag) as Boolean) {
                    val signalGenerator =
                        target as com.google.android.gms.ads.nonagon.signalgeneration.j_2
                    val pairs = arrayOf(
                        Pair("se", "query_g"),
                        Pair("ad_format", AdFormat.BANNER.name),
                        Pair("rtype", Integer.toString(6)),
                        Pair("scar", "true"),
                        Pair("sgi_rn", Integer.toString(signalGenerator.U.get()))
                    )
                    v_2.O(signalGenerator.C, "sgs", *pairs)
                    signalGenerator.T.set(true)
                }
            }
            else -> (target as uj).v1(result as com.google.android.gms.ads.nonagon.signalgeneration.s_2)
        }
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {
        // For a submenu, the whole root menu is closed first, and only then is the presenter's
        // callback p told, if p is present.
        if (menu is SubMenuModel) {
            menu.parentMenu.getRootMenu().close(false)
        }
        val callback = (target as androidx.appcompat.widget.l_2).p
        callback?.onCloseMenu(menu, allMenusAreClosing)
    }

    override fun c(code: Int, data: Serializable?) {
        // Codes 0 and 9, and any code above 11, map to an empty message.
        val result = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 are logged as errors with data as the throwable; data must then be a
        // Throwable or null, or the cast fails. All other codes go to the debug log.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", result)
        } else {
            Log.e("ProfileInstaller", result, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun close() {
        (target as ContentProviderClient?)?.release()
    }

    override fun isSelected(model: PopItem, popMenu: PopMenu): Boolean {
        // An item counts as selected when its key equals the sort key stored in Config.
        return Config.getSortKey() == model.key
    }

    override fun e(view: View): Boolean {
        @Suppress("UNCHECKED_CAST")
        val behavior = target as SwipeDismissBehavior<View>
        // When behavior.s accepts the view, it is moved one full width sideways and made
        // invisible. With direction 0 in right-to-left layout, or direction 1 in left-to-right
        // layout, a 300 px view moves left by 300; in every other case it moves right by 300.
        if (behavior.s(view)) {
            val isRtl = view.layoutDirection == 1
            val direction = behavior.c
            view.offsetLeftAndRight(
                if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width
            )
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        // A null client gives a null cursor, and so does a RemoteException, so callers see one
        // failure value in both cases.
        val client = target as ContentProviderClient? ?: return null
        return try {
            // The selection string is fixed, so selectionArgs is expected to hold the single value
            // bound to "query = ?".
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun g(): Int {
        val layoutManager = target as S_2
        // The result is the layout manager's n minus what its B returns.
        return layoutManager.n - layoutManager.B()
    }

    override fun onCreateItems(list: ArrayList<PopItem>, popMenu: PopMenu) {
    }

    override fun i(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as T_2
        // The decoration inset b.left and the left margin are both subtracted. For example, left
        // 100, inset 8 and margin 12 give 80.
        return view.left - (view.layoutParams as T_2).b.left - layoutParams.leftMargin
    }

    override fun onItemClick(model: PopItem, popMenu: PopMenu) {
        val popSort = target as PopSort
        popSort.setDismissListener(SortDismissListener(model, popSort))
    }

    override fun k(view: View, insets: j0_2): j0_2 {
        val collapsingToolbarLayout = target as CollapsingToolbarLayout
        // Insets are stored only while the layout fits system windows; otherwise null is stored.
        val newInsets = if (collapsingToolbarLayout.fitsSystemWindows) insets else null
        // A layout pass is requested only when the stored value actually changes, so repeated
        // identical insets cost nothing.
        if (!Objects.equals(collapsingToolbarLayout.P, newInsets)) {
            collapsingToolbarLayout.P = newInsets
            collapsingToolbarLayout.requestLayout()
        }
        return insets.a.c()
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        val presenter = target as androidx.appcompat.widget.l_2
        // The presenter's own menu f is refused, so it is never forwarded to the callback as a
        // submenu.
        if (menu === presenter.f) {
            return false
        }
        val callback = presenter.p
        return callback?.onOpenSubMenu(menu) ?: false
    }

    override fun then(task: AsyncResult): Any? {
        val appSetClient = target as com.google.android.gms.internal.appset.g_2
        var result = task
        // Successful and canceled tasks pass through unchanged, and so do failures that are not an
        // ApiException or whose status code has no branch below.
        if (!result.isSuccessful() && !(result as AsyncResultImpl).canceled) {
            val exception = result.getException()
            if (exception is ApiException) {
                val statusCode = exception.statusCode
                // Codes 43001, 43002, 43003 and 17 fall back to the task from appSetClient.b.a().
                // Code 43000 is replaced by a new failed result that still reaches the final
                // return. Code 15 returns a timeout failure at once.
                if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                    if (statusCode == 43000) {
                        val error = Exception("Failed to get app set ID due to an internal error. Please try again later.")
                        val failed = AsyncResultImpl()
                        failed.setException(error)
                        result = failed
                    } else if (statusCode == 15) {
                        val error = Exception("The operation to get app set ID timed out. Please try again later.")
                        val failed = AsyncResultImpl()
                        failed.setException(error)
                        return failed
                    }
                } else {
                    result = appSetClient.b.a()
                }
            }
        }
        return result
    }

    override fun onConfirm() {
        (target as DialogMessage).N(false, false)
    }

    override fun o() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun p(index: Int): View? {
        return (target as S_2).u(index)
    }

    override fun q(error: Throwable) {
        // With kind 20, the failure is reported, recorded as an "sgf" event with the error message
        // as the reason, and logged. Then I3 is retried while flag ya is on and no success has set
        // T.
        when (kind) {
            20 -> {
                AdServices.instance.errorReporter.report(
                    "SignalGeneratorImpl.initializeWebViewForSignalCollection",
                    error
                )
                val signalGenerator =
                    target as com.google.android.gms.ads.nonagon.signalgeneration.j_2
                val pairs = arrayOf(
                    Pair("sgf_reason", error.message),
                    Pair("se", "query_g"),
                    Pair("ad_format", AdFormat.BANNER.name),
                    Pair("rtype", Integer.toString(6)),
                    Pair("scar", "true"),
                    Pair("sgi_rn", Integer.toString(signalGenerator.U.get()))
                )
                v_2.O(signalGenerator.C, "sgf", *pairs)
                AdLog.error("Failed to initialize webview for loading SDKCore. ", error)
                val flag: n8 = q8.ya
                val settings = ClientSettings.instance
                if (settings.flags.a(flag) as Boolean && !signalGenerator.T.get()) {
                    // The counter is advanced on every failure that reaches this check, whether or
                    // not a retry follows. With a limit za of 3, counter values 0, 1 and 2 trigger
                    // I3, and the fourth failure stops.
                    val andIncrement = signalGenerator.U.getAndIncrement()
                    val retryLimitFlag: n8 = q8.za
                    if (andIncrement < (settings.flags.a(retryLimitFlag) as Int)) {
                        signalGenerator.I3()
                    }
                }
            }
            else -> {
                val adapter: ZG = target as uj
                val message = error.message
                // The error message, which may be null, is wrapped in an Oz with 6 and passed to
                // t1 while holding the adapter's lock.
                synchronized(adapter) {
                    adapter.t1(Oz(message, 6))
                }
            }
        }
    }

    override fun r(form: com.google.android.gms.internal.consent_sdk.i_2) {
        // Each call overwrites the reference, so only the latest form is kept.
        @Suppress("UNCHECKED_CAST")
        (target as AtomicReference<Any?>).set(form)
    }

    override fun s(): Int {
        return (target as S_2).A()
    }

    override fun t(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as T_2
        // Mirrors i on the right edge: the inset b.right and the right margin are added. For
        // example, right 200, inset 8 and margin 12 give 220.
        return view.right + (view.layoutParams as T_2).b.right + layoutParams.rightMargin
    }

    override fun u(p0: String?, p1: Int, p2: String?, p3: Boolean) {
        (target as com.google.android.gms.ads.internal.overlay.d).g?.v0()
    }

    override fun onSelected(index: Int) {
        val timeSelectorView = target as TimeSelectorView
        // The index must fall inside hours, and the entry is cast to Number and read as an int
        // hour.
        timeSelectorView.selectTime.setHours((timeSelectorView.hours[index] as Number).toInt())
    }

    override fun onUpdateItems(models: ArrayList<PopItem>, popMenu: PopMenu) {
    }

    override fun onCancel() {
        (target as DialogMessage).N(false, false)
    }

    fun nextJobSchedulerId(maxId: Int): Int {
        // Locking on the class object, not on this instance, serializes all adapters, so two
        // callers never read the same stored id.
        return synchronized(DelegatingAdapter::class.java) {
            val database = target as WorkDatabase
            // The database's c is called before the read, h after the write, and f in the finally
            // block even when the read or write throws.
            database.c()
            val currentId: Int
            try {
                val storedId = database.j().b("next_job_scheduler_id")
                // A missing entry counts as 0, and the stored next id wraps from Int.MAX_VALUE
                // back to 0 instead of overflowing.
                currentId = storedId?.toInt() ?: 0
                val nextId = if (currentId == Int.MAX_VALUE) 0 else currentId + 1
                database.j().e(PreferenceEntry("next_job_scheduler_id", nextId))
                database.h()
            } finally {
                database.f()
            }
            // An id outside 0..maxId resets the counter and hands out 0.
            if (currentId >= 0 && currentId <= maxId) {
                currentId
            } else {
                (target as WorkDatabase).j().e(PreferenceEntry("next_job_scheduler_id", 1))
                0
            }
        }
    }

    override fun zza(): Any? = when (kind) {
        // Kind 24 expects the target to be another DelegatingAdapter that wraps an Application;
        // kind 26 builds from a ConsentSource; every other kind returns the target itself.
        24 -> {
            val application = (target as DelegatingAdapter).target as Application
            com.google.android.gms.internal.consent_sdk.d(application)
        }
        26 -> {
            val b = com.google.android.gms.internal.consent_sdk.v_2.b
            w_2.c(b)
            com.google.android.gms.internal.consent_sdk.j_2(target as ConsentSource, b)
        }
        else -> target
    }

    companion object {
        @JvmStatic
        fun forCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): DelegatingAdapter {
            return DelegatingAdapter(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode),
                2
            )
        }

        // API 30 and above use the newer implementation, which also keeps the view.
        private fun createViewCompatImpl(view: View): Any {
            return if (Build.VERSION.SDK_INT >= 30) {
                val impl = androidx.core.view.s_2(view, 0)
                // Only the API 30 branch stores the view in b; the older implementation is given
                // the view through its constructor alone.
                impl.b = view
                impl
            } else {
                androidx.core.view.q(view, 0)
            }
        }
    }
}
