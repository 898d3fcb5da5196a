/*
 * Shared base for the app's Robolectric tests, together with a MockWebServer-backed Server. Server
 * answers each non-GET request by the form's action field with the JSON a test has set, records
 * every decoded form, and answers every GET with the picture bytes. Before each test, Host clears
 * answers and forms, points NetworkConstants.BASE_URL at the server and sets animation duration to
 * zero. Its helpers build JSON answers, read forms and preferences, walk the shown view tree for
 * text, toggle the shadowed connection, and pump the main looper until a condition holds.
 */
package com.ixtavia.IXTAVIA

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixtavia.IXTAVIA.app.App
import com.ixtavia.IXTAVIA.network.NetworkConstants
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okio.Buffer
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** The app's server for the tests: answers each action with what the test gives, keeps each form. */
object Server {
    /**
     * Keyed by action; each value is either a JSON body or one of the DROP and ERROR markers.
     */
    val answers = ConcurrentHashMap<String, String>()
    /**
     * These are concurrent collections because the dispatcher runs on the server's threads while
     * tests read them on the main thread.
     */
    val forms = CopyOnWriteArrayList<Map<String, String>>()
    var picture = ByteArray(0)
    private val web = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Every GET gets the picture bytes whatever its path, and GET requests are never
                // recorded.
                if (request.method == "GET") return MockResponse().setBody(Buffer().write(picture))
                // Parses a url-encoded body by splitting pairs on & and decoding both sides. For
                // example, "action=fetchscoreByDate&datem=2026-3-5" gives action and datem
                // entries. A pair without = uses its whole text as both key and value, and with a
                // repeated key the last one wins.
                val form = request.body.readUtf8().split("&").filter { it.isNotEmpty() }.associate {
                    URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
                }
                // method and path are added last, so they override any form fields with those
                // names.
                forms.add(form + mapOf("method" to request.method, "path" to request.path))
                // An action that no test answered gets a JSON body with code 404, not an HTTP
                // error.
                val answer = answers[form["action"]] ?: """{"code":"404","msg":"unknown"}"""
                // The markers are compared by value, so these exact strings can never be served as
                // bodies.
                if (answer == DROP) return MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                if (answer == ERROR) return MockResponse().setResponseCode(500)
                return MockResponse().setBody(answer)
            }
        }
        // start runs when Server is first touched, and the same server then serves every test in
        // the run.
        start()
    }
    /**
     * Ends in a slash, as Retrofit's baseUrl requires.
     */
    val url: String get() = web.url("/").toString()
    const val DROP = "drop the connection"
    const val ERROR = "answer with an error status"
}

@RunWith(RobolectricTestRunner::class)
abstract class Host {
    val app: App get() = RuntimeEnvironment.getApplication() as App
    /**
     * Same yyyy-MM-dd pattern as the date the app sends for today; it is computed once per test
     * instance.
     */
    val today: String = SimpleDateFormat("yyyy-MM-dd").format(Date())

    @Before
    fun server() {
        // BASE_URL must be set before any activity builds its Retrofit, so this runs before each
        // test body.
        Server.answers.clear()
        Server.forms.clear()
        NetworkConstants.BASE_URL = Server.url
        // Animations off, as the device's setting does: the shimmer repeats 100000 times.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.java).invoke(null, 0f)
    }

    fun answer(action: String, json: String) {
        Server.answers[action] = json
    }

    /**
     * extra is placed before data, so it must end with a comma: ok("[]", "\"viewMsg\":\"x\",")
     * gives a body with code 200, msg ok, viewMsg x and an empty data list.
     */
    fun ok(data: String, extra: String = "") = """{"code":"200","msg":"ok",$extra"data":$data}"""

    /**
     * b, c, date, gametype and id are fixed, so "NOON|13:00|450" becomes a row with game_name
     * NOON, time 13:00 and a 450; a row with fewer than three parts throws.
     */
    fun results(vararg rows: String) = ok(rows.joinToString(",", "[", "]") {
        val (name, time, a) = it.split("|")
        """{"a":"$a","b":"5","c":"6","date":"","game_name":"$name","gametype":"1","id":"1","time":"$time"}"""
    })

    /** The forms sent with this action. */
    fun sent(action: String) = Server.forms.filter { it["action"] == action }

    /** Runs the main looper until the condition holds, or fails after 10 s. */
    fun until(condition: () -> Boolean) {
        // Each pass advances the looper clock 20 ms, running any tasks now due, then sleeps 5 ms
        // so the server's threads can answer.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * setup runs the activity through create, start, postCreate, resume and visible before
     * returning it.
     */
    fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type, Intent(app, type)).setup().get()

    /**
     * Pops the next started intent, so each call consumes one; returns null when none is queued.
     */
    fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Reads the same campus_cloud preferences the app uses; returns null when the key is unset.
     */
    fun pref(key: String): String? = app.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE).getString(key, null)

    /**
     * commit writes synchronously, so an activity started next already sees the value.
     */
    fun setPref(key: String, value: String) =
        app.getSharedPreferences("campus_cloud", Context.MODE_PRIVATE).edit().putString(key, value).commit()

    /**
     * Only shown views count: a hidden TextView, or anything inside a hidden group, adds no text.
     */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches whole texts only, never substrings.
     */
    fun shows(activity: Activity, text: String) = texts(activity.window.decorView).contains(text)

    /**
     * Throws ClassCastException unless the background is a plain ColorDrawable.
     */
    fun colour(view: View) = (view.background as ColorDrawable).color

    /**
     * The !! fails the test when the container holds no fragment.
     */
    fun fragment(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)!!

    /** Drops or brings back the connection, and tells the app as the system does. */
    @Suppress("DEPRECATION")
    fun connect(connected: Boolean) {
        // Sets the state of the shadowed active network, which isOnline reads. It then broadcasts
        // the connectivity action and idles the looper, so receivers have run before this returns.
        val info = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        shadowOf(info).setConnectionStatus(if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** How many receivers hear of connection changes. */
    fun receivers() = shadowOf(app).getReceiversForIntent(Intent(ConnectivityManager.CONNECTIVITY_ACTION)).size
}
