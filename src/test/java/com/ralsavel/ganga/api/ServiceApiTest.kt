/*
 * Checks how the app's service API turns HTTP replies into a Result. Each test queues canned
 * replies on a MockWebServer bound to a fixed port, then calls getNewPrestudyKey through the
 * application instance and checks either the Result or the request the server received. Replies
 * are served in the order they were queued, one per call, so every call needs its own enqueue
 * before it.
 */
package com.ralsavel.ganga.api

import com.ralsavel.ganga.GangAApplication
import com.ralsavel.ganga.data.prestudy.RecordTypeEo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

/** requestApi's rules, through the ServiceApi that the app builds for PROD (localhost:18080). */
@RunWith(RobolectricTestRunner::class)
class ServiceApiTest {
    private val server = MockWebServer()

    @Before
    fun start() = server.start(18080)

    @After
    fun stop() = runCatching { server.shutdown() }.let { }

    private fun call(body: String, code: Int = 200): Result<HashMap<String, Any>> {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        return runBlocking {
            GangAApplication.getInstance().serviceApi.getNewPrestudyKey(
                "/servlet/controller.coursemanage.CourseDManageServlet?reqCmd=StorageGetNewPrestudyKey",
                7, 45, 123, RecordTypeEo.RT_FREE_RECORD
            )
        }
    }

    @Test
    fun okAndOneSucceedWithTheReplyFields() {
        // Numbers in the reply map come back as Double, so the key 12 reads as 12.0.
        assertEquals(12.0, call("""{"result":"OK","prestudy_key":12}""").getOrThrow()["prestudy_key"])
        val form = server.takeRequest().body.readUtf8()
        // The request goes out as a form body, and RT_FREE_RECORD is sent as 3.
        assertEquals("school_key=7&user_key=45&sunit_key=123&record_type=3", form)
        // A numeric result of 1 counts as success, just as "OK" does.
        assertEquals(2.0, call("""{"result":1,"version":2}""").getOrThrow()["version"])
    }

    @Test
    fun aCallerCancelledDuringTheCallStopsInsteadOfGettingAFailure() {
        // The headers are held back for 5 seconds, so the call is still waiting when the coroutine
        // is cancelled after 500 ms.
        server.enqueue(MockResponse().setBody("{}").setHeadersDelay(5, TimeUnit.SECONDS))
        var carriedOn = false
        runBlocking {
            val screen = launch(Dispatchers.IO) {
                GangAApplication.getInstance().serviceApi.getNewPrestudyKey("/servlet/x", 7, 45, 123, RecordTypeEo.RT_FREE_RECORD)
                carriedOn = true
            }
            delay(500)
            screen.cancelAndJoin()
        }
        // Cancellation must propagate out of the call rather than come back as a failed Result;
        // otherwise the next line would run and set carriedOn.
        assertFalse(carriedOn)
    }

    @Test
    fun eachFailureHasItsOwnMessage() {
        fun message(result: Result<*>) = result.exceptionOrNull()!!.message
        assertEquals("no key", message(call("""{"result":"FAIL","fail_message":"no key"}""")))
        // A blank fail_message falls back to a fixed message instead of being shown as is.
        assertEquals("서버 응답 데이터 문제", message(call("""{"result":"FAIL","fail_message":" "}""")))
        // A reply that is valid JSON but not an object gets a message that quotes the body.
        assertEquals("서버에서 예상치 못한 응답: [1]", message(call("[1]")))
        assertEquals("HTTP 오류: 500", message(call("{}", 500)))
        // With the server down, the call cannot connect and reports the network message; stop's
        // runCatching then ignores the second shutdown.
        server.shutdown()
        assertEquals("네트워크 문제로 데이터를 수신하지 못했습니다.", message(call("{}")))
    }
}
