/*
 * Keeps its own stack of ActivityControllers as the task, with MainActivity at the bottom and the
 * front activity last. Construction resets the process lifecycle and launches MainActivity. step
 * hands one command line to doStep and then calls settle, which runs the main looper in slices,
 * launches the activities the app started and pops the finished ones until a slice changes
 * nothing. Tests and AppHost read the outcome through current, webView, destination, latestDialog
 * and state.
 */
package com.ralsavel.ganga

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.RemoteMessage
import com.ralsavel.ganga.data.fcm.O2FirebaseMessageService
import com.ralsavel.ganga.ui.common.prestudy.PrestudyFileUtil
import com.ralsavel.ganga.ui.common.webview.WebViewFragment
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Plays Android's part for AppHost and the tests: launches MainActivity in the Robolectric app,
 * performs the README's host steps, starts the app's own activities that it asks for and returns to
 * the one below when the current one finishes.
 */
class HostDriver {
    /**
     * Never becomes empty: settle removes an entry only while more than one remains, and launch
     * adds one after any removal except when it returns to an existing MainActivity, which it
     * keeps.
     */
    val stack = ArrayList<ActivityController<out Activity>>()
    var lastStarted = "-"
    /**
     * The scanner's start intent, kept so that a later scan step can return its result; it stays
     * null until the app asks for a scan, and until then a scan step does nothing.
     */
    private var scanIntent: Intent? = null

    val current: Activity get() = stack.last().get()

    init {
        // On Android, androidx.startup's provider attaches the process lifecycle to each new process
        // before the first activity. Robolectric keeps that owner (and the initializer's record)
        // across tests, so the host attaches it to this app with the activity counts at none.
        val owner = ProcessLifecycleOwner.get()
        // Zero started and resumed counts, with both sent flags set, describe a process that has
        // no visible activity and has already reported its pause and stop, so the first activity's
        // start is reported as a fresh start.
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true).forEach { (name, value) ->
            owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value)
        }
        // Calls the library's internal attach by its internal name, so a rename of that method in
        // lifecycle-process breaks every test here.
        owner.javaClass.getDeclaredMethod("attach\$lifecycle_process_release", Context::class.java)
            .invoke(owner, GangAApplication.getInstance())
        stack.add(Robolectric.buildActivity(MainActivity::class.java).setup())
        settle()
    }

    /** Performs one host step and lets the app settle. */
    fun step(line: String) {
        doStep(line)
        settle()
    }

    private fun doStep(line: String) {
        // Splits "bridge PLAY_VIDEO {...}" into the word "bridge" and the rest "PLAY_VIDEO {...}";
        // a line with no space leaves rest empty.
        val word = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "")
        when (word) {
            "bridge" -> {
                // Goes through started() first, so the bridge call comes after the page's start
                // has been reported, as it would for a real page.
                val bridge = shadowOf(started(webView())).getJavascriptInterface("AndroidApp") as WebViewFragment.WebAppInterface
                // A command without JSON gets "{}": "bridge MUST_APP_UPDATE" calls
                // request("MUST_APP_UPDATE", "{}").
                bridge.request(rest.substringBefore(' '), rest.substringAfter(' ', "{}"))
            }
            "finish" -> started(webView()).let { shadowOf(it).webViewClient.onPageFinished(it, shadowOf(it).lastLoadedUrl) }
            "fail" -> started(webView()).let {
                val url = shadowOf(it).lastLoadedUrl
                // The step's number becomes the HTTP status: "fail 404" reports a 404 for the last
                // loaded URL as a main-frame error; a rest that is not a number throws.
                val response = WebResourceResponse("text/html", "utf-8", rest.toInt(), "Error", emptyMap(), null)
                shadowOf(it).webViewClient.onReceivedHttpError(it, request(url), response)
            }
            "menu" -> current.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id(rest), 0)
            "up" -> toolbarNavButton()?.performClick()
            "back" -> (current as FragmentActivity).onBackPressedDispatcher.onBackPressed()
            "click" -> current.findViewById<View>(id(rest)).performClick()
            "dialog" -> latestDialog()?.let { buttonOf(it, rest == "ok")?.performClick() }
            "idle" -> idle(rest.toLong())
            "scan" -> scanIntent?.let {
                // "scan" alone cancels, and "scan BOOK-123" returns RESULT_OK with BOOK-123 as
                // SCAN_RESULT.
                val result = if (rest.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK
                // receiveResult looks up the request code that the current activity used for this
                // intent and passes the result to its onActivityResult with that code.
                shadowOf(current).receiveResult(it, result, Intent().putExtra("SCAN_RESULT", rest).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"))
            }
            "recording" -> File(PrestudyFileUtil.getNewPrestudyFilePath(rest)).writeBytes(ByteArray(4096) { it.toByte() })
            "push" -> push(rest.substringBefore('{').trim(), "{" + rest.substringAfter('{', "}"))
            "shot" -> shot(rest)
            else -> println("host: unknown step: $line")
        }
    }

    /**
     * Lets 500 ms pass and draws a frame (animations end), starts the activities the app asked for and closes
     * finished ones.
     */
    fun settle() {
        // At most 20 rounds, 10 s of looper time; each round either starts one activity, closes
        // one, or ends the loop.
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // A frame, so that views finish their animations (the drawer's open state among them).
            frame()
            // Activities started from the application context are recorded on the application's
            // shadow, so both shadows are asked.
            val next = shadowOf(current).nextStartedActivity
                ?: shadowOf(current.application).nextStartedActivity
            if (next != null) {
                lastStarted = next.component?.className ?: "${next.action} ${next.dataString ?: ""}".trim()
                // launch builds only the app's own activities; any other start is only recorded in
                // lastStarted.
                launch(next)
            } else if (current.isFinishing && stack.size > 1) {
                // As on Android: the finishing one pauses, the one below comes back, then the first goes.
                val top = stack.removeAt(stack.size - 1).pause()
                stack.last().restart().resume()
                top.stop().destroy()
            } else {
                return
            }
        }
    }

    private fun launch(intent: Intent) {
        // An intent without a component class, such as the market VIEW intent, starts nothing
        // here.
        val name = intent.component?.className ?: return
        // The scanner lies outside the app's package, so only its intent is kept, for the scan
        // step.
        if (name == "com.journeyapps.barcodescanner.CaptureActivity") scanIntent = intent
        if (!name.startsWith("com.ralsavel.ganga.")) return
        val cls = Class.forName(name).asSubclass(Activity::class.java)
        val existing = stack.indexOfLast { it.get().javaClass == cls }
        // As on Android: the activity in front pauses, the next one comes up, then the covered one stops.
        // One started with FLAG_ACTIVITY_NO_HISTORY is finished once another starts over it.
        val top = stack.last().pause()
        // MainActivity already in front: the paused instance gets the intent and resumes, with no
        // new instance and no stop.
        if (cls == MainActivity::class.java && existing == stack.size - 1) {
            top.newIntent(intent).resume()
            return
        }
        // Removed entries are destroyed only after the covered activity has stopped.
        val gone = ArrayList<ActivityController<out Activity>>()
        if (cls == MainActivity::class.java && existing >= 0) {
            // A MainActivity further down: every entry above it is removed and it comes back with
            // the new intent, so the stack still holds one MainActivity.
            while (stack.size > existing + 1) gone.add(stack.removeAt(stack.size - 1))
            stack.last().restart().newIntent(intent).resume()
        } else {
            if (top.get().intent.flags and Intent.FLAG_ACTIVITY_NO_HISTORY != 0) top.get().finish()
            // A finishing front activity leaves the stack now rather than waiting for settle,
            // unless it is the only entry.
            if (top.get().isFinishing && stack.size > 1) gone.add(stack.removeAt(stack.size - 1))
            stack.add(Robolectric.buildActivity(cls, intent).setup())
        }
        top.stop()
        gone.forEach { it.destroy() }
    }

    /** Firebase delivers a push message (a notification with MESSAGE as its body, JSON as its data). */
    private fun push(message: String, json: String) {
        // RemoteMessage reads the notification from these gcm.n keys. Every data key of the JSON
        // is added as a string, so push 시험 {"kind":"exam"} gives the body 시험 and kind=exam.
        val bundle = Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.body", message)
            JSONObject(json).let { data -> data.keys().forEach { putString(it, data.get(it).toString()) } }
        }
        Robolectric.setupService(O2FirebaseMessageService::class.java).onMessageReceived(RemoteMessage(bundle))
    }

    private fun idle(ms: Long) {
        // Background work runs on real threads: wait for it (at most 3 s), then let the clock run.
        val end = System.currentTimeMillis() + minOf(ms, 3000)
        while (System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    private fun frame(): Bitmap {
        val view = current.window.decorView
        // A view not yet laid out has a width or height of 0, which createBitmap rejects, so each
        // side is at least 1.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun shot(name: String) {
        val dir = File(System.getProperty("host.shot")?.takeIf { it.isNotBlank() } ?: "target/host-shots")
        dir.mkdirs()
        val view = current.window.decorView
        val bitmap = frame()
        latestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialogView ->
            val canvas = Canvas(bitmap)
            // The dialog has its own window, so its decor view is drawn centred on the activity's
            // picture: a 1080-wide screen and a 900-wide dialog give a 90 px left offset.
            canvas.translate((view.width - dialogView.width) / 2f, (view.height - dialogView.height) / 2f)
            dialogView.draw(canvas)
        }
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The id name of MainActivity's current destination. */
    fun destination(): String? = (current as? MainActivity)?.let {
        (it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
            .navController.currentDestination?.id?.let { id -> it.resources.getResourceEntryName(id) }
    }

    fun state(after: String) {
        val activity = current
        // navFragment and destination are null outside MainActivity, so url and script print as
        // null there.
        val fragment = navFragment()
        val dest = destination()
        val web = (fragment as? WebViewFragment)?.view?.findViewById<WebView>(R.id.webView)
        val nav = activity.findViewById<NavigationView?>(R.id.nav_view)
        val header = nav?.getHeaderView(0)?.let {
            it.findViewById<TextView>(R.id.drawerUserName).text.toString() + " | " +
                it.findViewById<TextView>(R.id.drawerUserId).text
        }
        // Each item's title, followed by its submenu titles in brackets when it has a submenu,
        // e.g. "A [B, C], D".
        val menu = nav?.menu?.let { m -> (0 until m.size()).joinToString(", ") { i ->
            val item = m.getItem(i)
            item.title.toString() + (item.subMenu?.let { s -> (0 until s.size()).joinToString(", ", " [", "]") { j -> s.getItem(j).title.toString() } } ?: "")
        } }
        println("HOST after=[$after] activity=${activity.javaClass.simpleName} destination=$dest " +
            "title=[${(activity as? AppCompatActivity)?.supportActionBar?.title}] url=${web?.let { shadowOf(it).lastLoadedUrl }} " +
            "script=${web?.let { shadowOf(it).lastEvaluatedJavascript }} header=[$header] menu=[$menu] " +
            "dialog=[${latestDialog()?.let { messageOf(it) }}] toast=[${ShadowToast.getTextOfLatestToast()}] started=$lastStarted")
    }

    fun navFragment() = (current as? MainActivity)?.supportFragmentManager
        ?.findFragmentById(R.id.nav_host_fragment_content_main)?.childFragmentManager?.primaryNavigationFragment

    fun webView(): WebView = navFragment()!!.requireView().findViewById(R.id.webView)

    private val startedUrls = java.util.WeakHashMap<WebView, String>()

    /** As on Android, the WebView reports the start of the page it loaded last before that page runs. */
    private fun started(view: WebView): WebView {
        val url = shadowOf(view).lastLoadedUrl
        // put returns the URL reported before, so onPageStarted fires for a view's first URL and
        // for each new one, but not again for the same URL.
        if (url != null && startedUrls.put(view, url) != url) shadowOf(view).webViewClient.onPageStarted(view, url, null)
        return view
    }

    /**
     * Resolves a step's id name, such as exo_speed, in the current activity's package; an unknown
     * name gives 0.
     */
    private fun id(name: String) = current.resources.getIdentifier(name, "id", current.packageName)

    private fun toolbarNavButton(): View? {
        val toolbar = current.findViewById<Toolbar>(R.id.toolbar) ?: return null
        // The navigation button has no id, so it is found as the ImageButton whose content
        // description equals the toolbar's navigation description.
        return (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .firstOrNull { it is ImageButton && it.contentDescription == toolbar.navigationContentDescription }
    }

    /**
     * The dialog created last, which may already be dismissed; shot therefore checks isShowing.
     */
    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /**
     * A main-frame GET request with no headers, enough for the WebViewClient error callbacks.
     */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    companion object {
        fun buttonOf(dialog: Dialog, ok: Boolean): View? {
            // Only "ok" picks the positive button; "dialog cancel", or any other word, picks the
            // negative one.
            val which = if (ok) android.content.DialogInterface.BUTTON_POSITIVE else android.content.DialogInterface.BUTTON_NEGATIVE
            return when (dialog) {
                is android.app.AlertDialog -> dialog.getButton(which)
                is androidx.appcompat.app.AlertDialog -> dialog.getButton(which)
                else -> null
            }
        }

        fun messageOf(dialog: Dialog): String? =
            dialog.findViewById<TextView?>(android.R.id.message)?.text?.toString()
    }
}
