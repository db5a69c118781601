/*
 * Routes many unrelated callback interfaces through one object. Each constructor fixes an integer
 * kind and stores the object the callbacks act on in target. Each override casts target to the
 * type it expects before delegating to it, so a kind paired with the wrong target only fails, with
 * a ClassCastException, when that callback fires. Only k and zza branch on kind; every other
 * method assumes one target type.
 */
package app.dispatch

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy
import adsclient.ClientSettings
import android.content.ContentProviderClient
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.J_2
import androidx.core.view.j0_2
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.S_2
import androidx.recyclerview.widget.T_2
import androidx.recyclerview.widget.t0_2
import app.presenter.factory.DimenUtil
import boundary.BoundaryCasts
import callbacks.HandlerCallback
import com.caldazo.avengers.manager.AppInfo
import com.caldazo.avengers.popup.PopApp
import com.caldazo.walkr.popup.PopItem
import com.caldazo.walkr.popup.PopMenu
import com.caldazo.walkr.popup.PopMenuListener
import com.caldazo.walkr.view.RadioView
import com.caldazo.walkr.view.SelectListener
import com.caldazo.walkr.view.TimeSelectorView
import com.google.android.gms.ads.AdFormat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.g_2
import com.google.android.gms.internal.ads.Mw
import com.google.android.gms.internal.ads.Ry
import com.google.android.gms.internal.ads.Vr
import com.google.android.gms.internal.ads.ft
import com.google.android.gms.internal.ads.ht
import com.google.android.gms.internal.ads.nh
import com.google.android.gms.internal.ads.q8
import com.google.android.gms.internal.consent_sdk.C_2
import com.google.android.gms.internal.consent_sdk.D_2
import com.google.android.gms.internal.consent_sdk.E_2
import com.google.android.material.appbar.AppBarLayout
import com.google.common.reflect.y_2
import com.google.common.util.concurrent.N_2
import compat.ContentQueryWrapper
import compat.WebMessageData
import listeners.ComponentListener
import menu.MenuCallback
import menu.OptionsMenu
import results.Outcome
import results.OutcomeListener
import settings.AppContextHolder
import tasks.PendingTask
import toolbar.MenuClickBridge
import viewmodel.AppSlotViewModel
import java.lang.reflect.InvocationHandler
import java.util.ArrayList
import java.util.HashMap
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Multi-purpose callback: [kind] selects which behaviour applies and [target] holds the object it acts on.
 */
class TaggedDispatcher :
    WebMessageListenerBoundaryInterface,
    ContentQueryWrapper,
    MenuCallback,
    androidx.core.view.n_2,
    t0_2,
    PopMenuListener,
    SelectListener,
    Ry,
    com.google.android.gms.common.internal.d,
    com.google.android.gms.common.internal.c_2,
    E_2,
    OutcomeListener,
    D_2,
    com.google.android.material.internal.e_2,
    ComponentListener {

    /**
     * Static slot exposed to Java as a plain field; it starts null and none of the constructors
     * here assign it.
     */
    companion object {
        @JvmField
        var instance: TaggedDispatcher? = null
    }

    /**
     * Fixed at construction; it selects the branch taken in k and zza and tells which type target
     * is expected to hold.
     */
    @JvmField
    val kind: Int

    /**
     * Object that the callbacks cast and act on. Its type varies with kind, and some constructors
     * create it themselves: a list, a lock object, a provider client or a node provider.
     */
    @JvmField
    var target: Any? = null

    /**
     * Sets only kind and leaves target null, so callbacks that cast target throw, apart from
     * query, which returns null, and close, which skips the release.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * General form, where the caller supplies both the target and its matching kind.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Binds to an overlay under kind 19; onOverlayEvent later reads and writes that overlay's
     * fields.
     */
    constructor(overlay: com.google.android.gms.ads.internal.overlay.m_2) {
        kind = 19
        target = overlay
    }

    /**
     * Kind 10 with a fresh empty CopyOnWriteArrayList as target; the activity argument itself is
     * not stored.
     */
    constructor(activity: androidx.activity.m_2) {
        kind = 10
        target = CopyOnWriteArrayList<Any>()
        HashMap<Any, Any>()
    }

    /**
     * Builds target from kind. Kind 6 gets a plain lock object that suits awaitLock, kind 17 gets
     * the empty list that addRadioView and selectRadio rely on, and any other kind gets a node
     * provider wrapping this dispatcher.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                target = Any()
                Handler(Looper.getMainLooper(), HandlerCallback(this, 0))
            }
            17 -> target = ArrayList<Any>()
            else -> {
                // API 26 and above get the newer provider class; lower levels fall back to the
                // legacy one.
                target = if (Build.VERSION.SDK_INT >= 26) {
                    NodeProviderApi26(this)
                } else {
                    NodeProviderLegacy(this)
                }
            }
        }
    }

    /**
     * Kind 2 holds an unstable provider client for the URI. The platform returns null when no
     * provider matches, and both query and close tolerate that null.
     */
    constructor(context: Context, uri: Uri) {
        kind = 2
        target = context.contentResolver.acquireUnstableContentProviderClient(uri)
    }

    /**
     * On success, reads scopes from the client's s and passes them to its c with a null first
     * argument. On failure, the result goes to the client's p listener, or nowhere if p is null.
     */
    override fun a(connectionResult: ConnectionResult) {
        val client = target as com.google.android.gms.common.internal.e_2
        if (connectionResult.isSuccess) {
            val scopes = client.s()
            client.c(null, scopes)
            return
        }
        val failedListener = client.p
        failedListener?.c0(connectionResult)
    }

    /**
     * The outcome value is ignored; any outcome simply runs the stored task.
     */
    override fun onOutcome(outcome: Outcome) {
        (target as PendingTask).run()
    }

    /**
     * Always returns false, so the selection counts as unhandled. When a callback is set, it must
     * be a MenuClickBridge whose target is a Toolbar, or the casts throw.
     */
    override fun onMenuItemSelected(menu: OptionsMenu, item: MenuItem): Boolean {
        val actionMenuView = target as ActionMenuView
        val menuCallback = actionMenuView.P
        if (menuCallback != null) {
            ((menuCallback as MenuClickBridge).target as Toolbar).javaClass
        }
        return false
    }

    /**
     * Forwards the failed connection result unchanged to the target.
     */
    override fun c0(connectionResult: ConnectionResult) {
        (target as g_2).c0(connectionResult)
    }

    /**
     * Releases the client acquired by the URI constructor, so that dispatcher must not query after
     * close.
     */
    override fun close() {
        val resolver = target as ContentProviderClient?
        resolver?.release()
    }

    override fun onItemIntercept(model: PopItem, popMenu: PopMenu) = false

    override fun onMenuModeChange(menu: OptionsMenu) {
        (target as ActionMenuView).javaClass
    }

    /**
     * Returns null without querying when no client was acquired. The args fill the single
     * placeholder in the fixed selection, with no sort order or cancellation signal. A
     * RemoteException from the provider process is logged and yields null instead of propagating.
     */
    override fun query(uri: Uri, projection: Array<String>?, args: Array<String>?): Cursor? {
        val resolver = (target ?: return null) as ContentProviderClient
        return try {
            resolver.query(uri, projection, "query = ?", args, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun g(): Int {
        val layoutManager = target as S_2
        return layoutManager.o - layoutManager.z()
    }

    /**
     * Advertises the two boundary features this listener handles: plain web message listening and
     * ArrayBuffer payloads.
     */
    override fun getSupportedFeatures(): Array<String> {
        return arrayOf("WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER")
    }

    override fun onItemsLoaded(models: java.util.ArrayList<*>, popMenu: PopMenu) {}

    /**
     * Subtracts both the top of the params' b field and the top margin from the view's top.
     * Example: top 100, b.top 8, topMargin 4 gives 88. The view's params must be T_2 and target
     * must be S_2, or a cast throws.
     */
    override fun i(view: View): Int {
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as T_2
        (target as S_2).javaClass
        val recyclerParams = view.layoutParams as T_2
        return view.top - recyclerParams.b.top - params.topMargin
    }

    /**
     * The popup's number picks a slot. The app id is saved under key_app_<number> when preferences
     * exist and is handed to the matching view-model field through f either way. Only 1 to 4 and 6
     * to 9 are handled; 5 or any other number does nothing. The popup's context must be a
     * FragmentActivity, or the first cast throws.
     */
    override fun onItemClick(model: PopItem, popMenu: PopMenu) {
        val activity = popMenu.context as FragmentActivity
        val factory = y_2(activity).f(AppSlotViewModel::class.java) as AppSlotViewModel
        val number = (target as PopApp).number
        val appId = (model.data as AppInfo).getAppId()
        when (number) {
            1 -> {
                // With null prefs the choice is not persisted, yet the view-model field below is
                // still updated; every slot branch follows this pattern.
                val sp: SharedPreferences? = AppContextHolder.prefs
                if (sp != null) {
                    DimenUtil.putString(sp, "key_app_1", appId)
                }
                factory.app1.f(appId)
            }
            2 -> {
                val sp: SharedPreferences? = AppContextHolder.prefs
                if (sp != null) {
                    DimenUtil.putString(sp, "key_app_2", appId)
                }
                factory.app2.f(appId)
            }
            3 -> {
                val sp: SharedPreferences? = AppContextHolder.prefs
                if (sp != null) {
                    DimenUtil.putString(sp, "key_app_3", appId)
                }
                factory.app3.f(appId)
            }
            4 -> {
                val sp: SharedPreferences? = AppContextHolder.prefs
                if (sp != null) {
                    DimenUtil.putString(sp, "key_app_4", appId)
                }
                factory.app4.f(appId)
            }
            6 -> {
                val sp: SharedPreferences? = AppContextHolder.prefs
                if (sp != null) {
                    DimenUtil.putString(sp, "key_app_6", appId)
                }
                factory.app6.f(appId)
            }
            7 -> {
                val sp: SharedPreferences? = AppContextHolder.prefs
                if (sp != null) {
                    DimenUtil.putString(sp, "key_app_7", appId)
                }
                factory.app7.f(appId)
            }
            8 -> {
                val sp: SharedPreferences? = AppContextHolder.prefs
                if (sp != null) {
                    DimenUtil.putString(sp, "key_app_8", appId)
                }
                factory.app8.f(appId)
            }
            9 -> {
                val sp: SharedPreferences? = AppContextHolder.prefs
                if (sp != null) {
                    DimenUtil.putString(sp, "key_app_9", appId)
                }
                factory.app9.f(appId)
            }
        }
    }

    /**
     * Handles window insets for three target types and returns the insets it was given in every
     * branch. Kind 9 stores them on a CoordinatorLayout, kind 26 on an AppBarLayout, and any other
     * kind re-registers an insets callback on a target from the bottomsheet package.
     */
    override fun k(view: View, insets: j0_2): j0_2 {
        when (kind) {
            9 -> {
                val coordinatorLayout = target as CoordinatorLayout
                // Equal insets return early, so repeating the same value skips both the state
                // update and the relayout.
                if (Objects.equals(coordinatorLayout.E_3, insets)) return insets
                coordinatorLayout.E_3 = insets
                // Drawing stays enabled when d() is positive or the layout has a background; only
                // with neither is willNotDraw set.
                val hasInsets = insets.d() > 0
                coordinatorLayout.F = hasInsets
                coordinatorLayout.setWillNotDraw(!hasInsets && coordinatorLayout.background == null)
                val impl = insets.a
                if (!impl.m()) {
                    val childCount = coordinatorLayout.childCount
                    for (index in 0 until childCount) {
                        val child = coordinatorLayout.getChildAt(index)
                        val viewState: WeakHashMap<*, *> = J_2.a
                        if (child.fitsSystemWindows
                            && (child.layoutParams as androidx.coordinatorlayout.widget.e_2).a != null
                            && impl.m()
                        ) {
                            break
                        }
                    }
                }
                // Any changed value ends with a layout request, so children are measured again
                // against the stored insets.
                coordinatorLayout.requestLayout()
                return insets
            }
            26 -> {
                val bar = target as AppBarLayout
                bar.javaClass
                val viewState: WeakHashMap<*, *> = J_2.a
                // Insets are kept only when the bar fits system windows, otherwise null is stored.
                // Comparing against that stored value again short-circuits repeats.
                val appliedInsets = if (bar.fitsSystemWindows) insets else null
                if (Objects.equals(bar.w, appliedInsets)) return insets
                bar.w = appliedInsets
                bar.setWillNotDraw(bar.I == null || bar.topInset <= 0)
                bar.requestLayout()
                return insets
            }
            else -> {
                val sheetDialog = target as com.google.android.material.bottomsheet.g_2
                // The callback registered by a previous call is removed first, so repeated
                // dispatches leave exactly one callback in T rather than piling up.
                sheetDialog.z?.let { listener ->
                    sheetDialog.f.T.remove(listener)
                }
                val insetsCallback = com.google.android.material.bottomsheet.f_2(sheetDialog.v, insets)
                sheetDialog.z = insetsCallback
                val listeners = sheetDialog.f.T
                if (!listeners.contains(insetsCallback)) {
                    listeners.add(insetsCallback)
                }
                return insets
            }
        }
    }

    /**
     * Calls j(false) only when p returns true for the new typeface; otherwise nothing happens.
     */
    override fun l(typeface: Typeface) {
        val helper = target as com.google.android.material.internal.c_2
        if (helper.p(typeface)) {
            helper.j(false)
        }
    }

    /**
     * Adds a view to the kind 17 list at most once; duplicate additions are ignored.
     */
    fun addRadioView(view: RadioView) {
        val radioViews = target as java.util.ArrayList<RadioView>
        if (!radioViews.contains(view)) {
            radioViews.add(view)
        }
    }

    fun getEmptyResult(param: Int): NodeInfo? = null

    fun getEmptyListener(param: Int): NodeInfo? = null

    /**
     * Turns the boundary message into local types and treats it as a JSON session command.
     * Example: {"method":"startSession","data":{"adSessionId":"s1"}} passes s1 to the registry's
     * a. finishSession with s1 calls c on that session and removes it.
     */
    override fun onPostMessage(
        webView: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxyHandler: InvocationHandler
    ) {
        val wbi = BoundaryCasts.cast(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface

        // Wraps port proxies one to one, so the array keeps the order and count of the incoming
        // ports.
        val portProxies = wbi.ports
        val ports = arrayOfNulls<com.google.android.material.internal.b_2>(portProxies.size)
        for (i in portProxies.indices) {
            val port = com.google.android.material.internal.b_2()
            port.c = BoundaryCasts.cast(
                WebMessagePortBoundaryInterface::class.java,
                portProxies[i]
            ) as WebMessagePortBoundaryInterface
            ports[i] = port
        }

        // With payload support, types 0 and 1 become string and ArrayBuffer data and any other
        // type drops the message. Without it, the older data accessor is read.
        val webMessage = if (WebFeatureSupport.messagePayload.isSupported()) {
            val payloadProxy = BoundaryCasts.cast(
                WebMessagePayloadBoundaryInterface::class.java,
                wbi.messagePayload
            ) as WebMessagePayloadBoundaryInterface
            when (payloadProxy.type) {
                0 -> WebMessageData(payloadProxy.asString)
                1 -> WebMessageData(payloadProxy.asArrayBuffer)
                else -> null
            }
        } else {
            WebMessageData(wbi.data)
        }
        if (webMessage != null) {
            val replyProxy = BoundaryCasts.cast(
                JsReplyProxyBoundaryInterface::class.java,
                replyProxyHandler
            ) as JsReplyProxyBoundaryInterface
            val peer = replyProxy.getOrCreatePeer { JsReplyPeer(replyProxy) } as JsReplyPeer
            val source = target as Vr
            // Session commands arrive only as string messages.
            val type = webMessage.type
            // Only type 0, a string payload, is accepted. Other types raise IllegalStateException,
            // which is thrown before the try and so escapes onPostMessage instead of being logged.
            if (type != 0) {
                val text = DimenUtil.concat(
                    StringBuilder("Wrong data accessor type detected. "),
                    if (type != 0) (if (type != 1) "Unknown" else "ArrayBuffer") else "String",
                    " expected, but got ",
                    "String"
                )
                throw IllegalStateException(text)
            }
            val value = webMessage.data as String
            // Both method and data.adSessionId must be present. A missing key or malformed JSON
            // throws JSONException, which is logged and ends handling.
            try {
                val json = JSONObject(value)
                val method = json.getString("method")
                val sessionId = json.getJSONObject("data").getString("adSessionId")
                val registry = source.d as ht
                if (method == "startSession") {
                    registry.a(sessionId)
                } else {
                    // Methods other than startSession and finishSession return without touching
                    // the registry.
                    if (method != "finishSession") return
                    val sessions = registry.d
                    // Finishing an unknown id does nothing. A known session is finished and then
                    // removed, so a second finish is a no-op.
                    val session = sessions[sessionId] as ft?
                    if (session != null) {
                        session.c()
                        sessions.remove(sessionId)
                    }
                }
            } catch (e: JSONException) {
                nh.n("Error parsing JS message in JavaScriptSessionService.", e)
            }
        }
    }

    override fun p(index: Int) = (target as S_2).u(index)

    fun dispatchToHost() {
        (target as androidx.fragment.app.i_2).g.N()
    }

    /**
     * Blocks until no other thread holds the target's monitor, then releases it at once. A null
     * target makes !! throw NullPointerException.
     */
    fun awaitLock() {
        synchronized(target!!) {}
    }

    override fun s() = (target as S_2).C()

    override fun t(view: View): Int {
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as T_2
        (target as S_2).javaClass
        val recyclerParams = view.layoutParams as T_2
        return view.bottom + recyclerParams.b.bottom + params.bottomMargin
    }

    /**
     * Always reports the action as not performed.
     */
    fun performAction(id: Int, action: Int, extras: Bundle?) = false

    /**
     * Looks up the index in the selector's minutes, converts that entry to Int and sets it. An
     * index out of bounds throws, as does an entry that is not a Number.
     */
    override fun onSelect(index: Int) {
        val selector = target as TimeSelectorView
        selector.selectTime.setMinutes((selector.minutes[index] as Number).toInt())
    }

    override fun onItemsShown(models: java.util.ArrayList<*>, popMenu: PopMenu) {}

    /**
     * Acts only on views already registered through addRadioView, so an unknown view changes
     * nothing. For a known view, every view is unchecked and then that one is checked, which
     * leaves a single checked view.
     */
    fun selectRadio(view: RadioView) {
        val radioViews = target as java.util.ArrayList<RadioView>
        if (!radioViews.contains(view)) return
        for (radio in radioViews) {
            radio.setCheck(false)
        }
        view.setCheck(true)
    }

    /**
     * Stores the event's b id on the overlay unless it is empty or the q8.mc flag is on. Codes
     * 8152, 8153 and 8155 report open, click and close. 8157 clears d, f and c. 8160 to 8162
     * report a failed open with the code as the error string. Other codes do nothing further.
     */
    fun onOverlayEvent(mw: Mw) {
        val overlay = target as com.google.android.gms.ads.internal.overlay.m_2
        overlay.javaClass
        val lmdId = mw.b
        // The flag value is cast to Boolean, so a flag of another type throws here.
        if (!TextUtils.isEmpty(lmdId) && !(ClientSettings.instance.flags.a(q8.mc) as Boolean)) {
            overlay.d = lmdId
        }
        when (mw.a) {
            8152 -> overlay.f("onLMDOverlayOpened", HashMap())
            8153 -> overlay.f("onLMDOverlayClicked", HashMap())
            8155 -> overlay.f("onLMDOverlayClose", HashMap())
            8157 -> {
                overlay.d = null
                overlay.f = null
                overlay.c = false
            }
            8160, 8161, 8162 -> {
                val errorMap = HashMap<String, String>()
                errorMap["error"] = mw.a.toString()
                overlay.f("onLMDOverlayFailedToOpen", errorMap)
            }
        }
    }

    /**
     * Calls K3 with the target's f, the banner format name, 0, an empty Bundle and nulls
     * elsewhere, then returns X.b() from the result.
     */
    override fun zza_4(): N_2 {
        val js = target as com.google.android.gms.ads.nonagon.signalgeneration.j_2
        val message = js.K3(js.f, null, AdFormat.BANNER.name, null, null, 0, null, Bundle(), null)
        return message.X.b() as N_2
    }

    /**
     * Kind 23 wraps the c field of its target in a new c_2. Every other kind delegates to a C_2
     * target, and a null target throws IllegalStateException.
     */
    override fun zza(): Any? {
        return when (kind) {
            23 -> {
                val update = target as com.google.android.gms.internal.consent_sdk.b_2
                com.google.android.gms.internal.consent_sdk.c_2(update.c as com.google.android.gms.internal.consent_sdk.b_2)
            }
            else -> (target as C_2? ?: throw IllegalStateException()).zza()
        }
    }
}
