package com.galbedor.client

import net.minecraft.class_11909
import net.minecraft.class_310
import net.minecraft.client.main.Main
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

// The game as the host runs it, in a fresh game dir under target/ for each test class
object TestGame {
    val client: class_310 by lazy {
        // Named by process id and deleted first, so every run starts with no config, stats or
        // screenshots.
        val dir = File("target/games/" + ProcessHandle.current().pid())
        dir.deleteRecursively()
        Main.start(dir)
    }

    val configDir get() = File(client.field_1697, "config")

    fun ticks(n: Int) = repeat(n) { Main.tick(client) }

    /**
     * Button 0 is the left button. The click goes to whatever screen is open, so one must be open.
     */
    fun click(x: Int, y: Int) =
        client.field_1755.method_25402(class_11909(x.toDouble(), y.toDouble(), 0), false)

    fun render(x: Int = 0, y: Int = 0) = Main.render(client, x, y, 1f)

    // What the host prints while the block runs: one line per sound
    fun printed(block: () -> Unit): String {
        val out = System.out
        val buffer = ByteArrayOutputStream()
        // Autoflush is on so every line reaches the buffer, and System.out is restored even if the
        // block throws.
        System.setOut(PrintStream(buffer, true))
        try { block() } finally { System.setOut(out) }
        return buffer.toString()
    }
}
