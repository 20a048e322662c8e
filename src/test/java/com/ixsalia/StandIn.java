package com.ixsalia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsalia.session.UserSession;
import com.ixsalia.utils.JsonUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the stand-in server (stubs/server) as a separate process on AppConfig's port, once per test JVM, and
 * gives the tests its request log, replies of their own (the override folder) and the logged-in user.
 */
public final class StandIn {
    static final int PORT = 18080;
    static final File LOG = new File("target/standin.log");
    static final File OVERRIDES = new File("target/standin-replies");

    private StandIn() {
    }

    public static synchronized void start() throws Exception {
        // Any process that answers 200 on /page/ping at PORT counts as running. The server then
        // started is only the first one in this JVM.
        if (answers()) {
            return;
        }
        OVERRIDES.mkdirs();
        String java = System.getProperty("java.home") + "/bin/java";
        // Launches the .java file directly as a single-file source program. Its arguments are the
        // port, the default replies folder and the override folder, where files replace defaults
        // per cmdId.
        Process server = new ProcessBuilder(java, "stubs/server/StandInServer.java", "" + PORT,
                "stubs/server/replies", OVERRIDES.getPath())
                .redirectErrorStream(true).redirectOutput(LOG).start();
        // The server outlives each test and is stopped only when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls every 100 ms for up to 30 s, then fails with whatever the server printed.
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

    /** A place in the log, for since(). */
    public static int mark() throws Exception {
        // A character offset into the decoded log. since() cuts at the same count, which stays
        // valid while the log only grows.
        return log().length();
    }

    /** The requests logged after the mark. */
    public static String since(int mark) throws Exception {
        return log().substring(mark);
    }

    /** Answers cmdId with this reply until clear() (or another reply) replaces it. */
    public static void reply(String cmdId, String json) throws Exception {
        OVERRIDES.mkdirs();
        // One file per cmdId; writing it again replaces the earlier reply.
        Files.write(new File(OVERRIDES, cmdId + ".json").toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A successful reply whose list field holds n rows, each the row with %d replaced by its index. */
    public static String page(String field, int n, String row) {
        // Example: page("rows", 2, "{\"id\":%d}") gives
        // {"transStat":"S","respMsg":"成功","rows":[{"id":0},{"id":1}]}.
        StringBuilder page = new StringBuilder("{\"transStat\":\"S\",\"respMsg\":\"成功\",\"" + field + "\":[");
        for (int i = 0; i < n; i++) {
            page.append(i == 0 ? "" : ",").append(row.replace("%d", "" + i));
        }
        return page.append("]}").toString();
    }

    /** Back to the replies in stubs/server/replies. */
    public static void clear() {
        // listFiles returns null when the folder is missing, for example before start().
        File[] files = OVERRIDES.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Logs in as the stand-in's login reply says, with the given loginRoleType ("1" diner, "2" staff). */
    @SuppressWarnings("unchecked")
    public static UserSession login(String role) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/server/replies/login.json").toPath()),
                StandardCharsets.UTF_8);
        // The reply is read as a map and loginRoleType overwritten, then re-read as a UserSession,
        // so every other field stays as the reply gives it.
        Map<String, Object> reply = JsonUtils.fromJson(json, Map.class);
        reply.put("loginRoleType", role);
        UserSession session = JsonUtils.fromJson(JsonUtils.toJson(reply), UserSession.class);
        UserSession.setCurrent(session);
        return session;
    }

    /** Idles the main looper while real threads (HTTP, timers) work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // Gives up after 20 s. Each pass idles the main looper so callbacks posted from HTTP
        // threads run, then sleeps 20 ms to let those threads work.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle after the condition holds, so work it posted is done before the caller's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean answers() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/page/ping").openConnection();
            // Connecting fails fast on a closed port; no read timeout is set.
            c.setConnectTimeout(300);
            return c.getResponseCode() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
