package com.ixsalia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Runs the stand-in server (stubs/server) as a separate process on AppConfig's port, once per test JVM. */
public final class StandIn {
    static final int PORT = 18080;
    static final File LOG = new File("target/standin.log");

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        if (answers()) {
            return;
        }
        String java = System.getProperty("java.home") + "/bin/java";
        Process server = new ProcessBuilder(java, "stubs/server/StandInServer.java", "" + PORT, "stubs/server/replies")
                .redirectErrorStream(true).redirectOutput(LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long deadline = System.currentTimeMillis() + 30000;
        while (!answers()) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("stand-in server did not start: " + log());
            }
            Thread.sleep(100);
        }
    }

    /** What the server printed so far: one line per request, "cmdId reqData". */
    public static String log() throws Exception {
        return new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8);
    }

    /** Idles the main looper while real threads (HTTP, timers) work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/page/ping").openConnection();
            c.setConnectTimeout(300);
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
