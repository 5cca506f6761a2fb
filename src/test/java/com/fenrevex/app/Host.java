package com.fenrevex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrevex.server.EffectServer;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The server stand-in at the address the pom's fenrevex.server setting names, and a wait on the main looper. */
public final class Host {
    private static EffectServer server;

    public static void serverUp() throws IOException {
        if (server == null) {
            server = EffectServer.start(URI.create(System.getProperty("fenrevex.server")).getPort());
        }
    }

    public static void serverDown() {
        server.stop();
        server = null;
    }

    /** Runs the main looper, as the phone would, until done holds or ten seconds pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
