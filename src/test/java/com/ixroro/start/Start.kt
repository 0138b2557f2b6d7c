package com.ixroro.start

import com.ixroro.AppDriver
import com.ixroro.repositories.UrlProvider
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * README's start command (mvn exec:exec@start): starts the stand-in API server of stubs/server on
 * a free port, points the app at it, and runs StartRun under Robolectric.
 */
fun main() {
    val port = ServerSocket(0).use { it.localPort }
    val server = ProcessBuilder("python3", "stubs/server/api_server.py", "--port", "$port").inheritIO().start()
    val status = try {
        repeat(100) { if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return@repeat; Thread.sleep(100) }
        System.setProperty(UrlProvider.API_URL_PROPERTY, "http://localhost:$port")
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { println(it.trace) }
        if (result.wasSuccessful()) 0 else 1
    } finally {
        server.destroy()
    }
    exitProcess(status)
}

/**
 * Starts the app from its launcher intent and follows each activity it starts on its own; for
 * each, prints its class and visible texts and saves a screenshot under target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartRun {
    @Test
    fun start() {
        val driver = AppDriver()
        var activity = driver.start(driver.launcherIntent())
        var step = 1
        while (true) {
            val startedAnother = driver.runUntil(15_000) { driver.hasStartedActivity() }
            println("== $step ${activity.javaClass.name}")
            driver.visibleTexts(activity).forEach { println("   $it") }
            val file = File("target/start/%02d-%s.png".format(step, activity.javaClass.simpleName))
            driver.screenshot(activity, file)
            println("   screenshot: $file")
            if (!startedAnother || step == 8) break
            activity = driver.followNext() ?: break
            step++
        }
    }
}
