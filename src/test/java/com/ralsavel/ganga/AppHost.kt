package com.ralsavel.ganga

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's host (Android, played by Robolectric): starts GangAApplication and MainActivity, then
 * does the host's part of each step read from -Dhost.commands (one a line, see README), printing a
 * line of state after the launch and after every step. Pictures go to -Dhost.shot.
 * Run alone: mvn -B -q test -Dtest=AppHost -Dhost.commands=FILE -Dhost.shot=DIR
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    @Test
    fun run() {
        val host = HostDriver()
        host.state("launch")
        val commands = System.getProperty("host.commands")?.takeIf { it.isNotBlank() }
        val lines = commands?.let { File(it).readLines() } ?: emptyList()
        for (line in lines.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            host.step(line)
            host.state(line)
        }
    }
}
