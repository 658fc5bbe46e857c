// Stand-in for the app's company server (not available here): a small working replacement that
// serves, on 127.0.0.1, every endpoint the app calls (the JAVA, WEB, RUBY and LG base URLs and the
// AI's SSE client), from in-memory state seeded from a plain file (stubs/appserver/seed.json).
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (0 = any free port), read {@link #port()} / {@link #url()},
 * stop with {@link #stop()}. Every JDNetwork base URL key the app uses (JAVA, WEB, RUBY, LG) and
 * the tracker's service host can point at {@link #url()}.
 */
public final class AppServer {

    /** Where the seed is looked for when no path is given (relative to the working directory). */
    public static final String DEFAULT_SEED = "stubs/appserver/seed.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;

    private AppServer(HttpServer http, ExecutorService pool, State state) {
        this.http = http;
        this.pool = pool;
        this.state = state;
    }

    /** Starts on 127.0.0.1:port with the default seed file. */
    public static AppServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts on 127.0.0.1:port with the given seed file (null = the default lookup). */
    public static AppServer start(int port, Path seed) throws IOException {
        State state = new State(readSeed(seed));
        state.verbose = Boolean.getBoolean("appserver.verbose");
        Seeds.load(state);
        Router router = new Router(state);
        AccountApi.register(router, state);
        CommonApi.register(router, state);
        MineApi.register(router, state);
        RecordApi.register(router, state);
        VideoApi.register(router, state);
        ColumnApi.register(router, state);
        MsgApi.register(router, state);
        ConsultantApi.register(router, state);
        AiApi.register(router, state);
        KnowledgeApi.register(router, state);
        PayApi.register(router, state);

        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 64);
        http.createContext("/", router);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "appserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        return new AppServer(http, pool, state);
    }

    private static String readSeed(Path given) throws IOException {
        List<Path> candidates = new ArrayList<>();
        if (given != null) candidates.add(given);
        String prop = System.getProperty("appserver.seed");
        if (prop != null && !prop.isBlank()) candidates.add(Paths.get(prop));
        if (given == null) {
            candidates.add(Paths.get(DEFAULT_SEED));
            try {
                // next to the class: <classes dir>/appserver/seed.json, or the source folder itself
                Path here = Paths.get(AppServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                candidates.add(here.resolve("appserver").resolve("seed.json"));
            } catch (URISyntaxException | RuntimeException ignored) {
                // no code source
            }
        }
        for (Path p : candidates) {
            if (Files.isRegularFile(p)) return Files.readString(p, StandardCharsets.UTF_8);
            if (given != null && p == given) throw new IOException("seed file not found: " + p.toAbsolutePath());
        }
        try (InputStream in = AppServer.class.getResourceAsStream("/appserver/seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        throw new IOException("seed file not found; tried " + candidates + " and classpath /appserver/seed.json");
    }

    /** The bound port. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL with a trailing slash, e.g. http://127.0.0.1:18080/ — usable for every base key. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The code most recently sent to a phone ("+86:13800000001" or just the number) or e-mail. */
    public String lastCode(String account) {
        synchronized (state) {
            for (int i = state.sentCodes.size() - 1; i >= 0; i--) {
                State.SentCode c = state.sentCodes.get(i);
                if (c.target.endsWith(":" + account) || c.target.endsWith(":" + account.toLowerCase())) return c.code;
            }
            return null;
        }
    }

    /** Log each request to stderr. */
    public AppServer verbose(boolean on) {
        state.verbose = on;
        return this;
    }

    /** Usage: AppServer [port [seed.json]] — prints the URL and serves until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = args.length > 1 ? Paths.get(args[1]) : null;
        AppServer s = start(port, seed);
        s.verbose(true);
        System.out.println(s.url());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }
}
