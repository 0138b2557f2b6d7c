package com.ixroro

import com.ixroro.repositories.UrlProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * The event platform's API for tests: each endpoint answers with src/test/resources/api/<name>.json,
 * named by its path after api/ and the version (site/sync gives site-sync, role/export adds the
 * role), with {{base}} the server's own address. An endpoint put in [responses] answers that
 * instead; one without either gives 404. The app's global host is pointed at the server.
 */
class FakeApi {
    val server = MockWebServer()
    val responses = mutableMapOf<String, MockResponse>()
    val base: String
    private var taken = 0

    init {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = respond(request)
        }
        server.start()
        base = server.url("/").toString().trimEnd('/')
        System.setProperty(UrlProvider.API_URL_PROPERTY, base)
    }

    fun endpoint(request: RecordedRequest): String {
        val url = request.requestUrl
        val name = url.encodedPath().substringAfter("/api/").removePrefix("v2.0/").replace('/', '-')
        return if (name == "role-export") "$name-${url.queryParameter("role")}" else name
    }

    private fun respond(request: RecordedRequest): MockResponse {
        val name = endpoint(request)
        responses[name]?.let { return it }
        val file = FakeApi::class.java.getResource("/api/$name.json")
            ?: return json(if (name.startsWith("role-export")) """{"result": []}""" else """{"message": "No $name"}""",
                if (name.startsWith("role-export")) 200 else 404)
        return json(file.readText().replace("{{base}}", base))
    }

    /** The requests made since the last call, oldest first. */
    fun requests(): List<RecordedRequest> =
        List(server.requestCount - taken) { server.takeRequest() }.also { taken += it.size }

    fun shutdown() {
        System.clearProperty(UrlProvider.API_URL_PROPERTY)
        server.shutdown()
    }

    companion object {
        fun json(body: String, code: Int = 200): MockResponse =
            MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)
    }
}
