/*
 * Local stand-in for the app's backend: a small HTTPS server on 127.0.0.1:443 that answers every
 * request the app makes (meetings, members, favourites, registrations, notifications, version,
 * news, files) from the state in stubs/server/data.json and the request (see Backend).
 *
 * Start it alone (from the project folder, as root, which may bind port 443):
 *   mvn -q test-compile exec:java -Dexec.mainClass=localserver.LocalServer -Dexec.classpathScope=test
 * Tests call LocalServer.start() (once per JVM; later calls return at once), LocalServer.reset() and,
 * for the server-down cases, LocalServer.stop().
 *
 * The app reaches it by host name. On start the server collects every https:// host named in
 * src/main/java and stubs/java, writes target/localserver/hosts ("127.0.0.1 host" lines, plus
 * localhost) and, when that list changed or the keystore is missing, makes a self-signed keystore
 * with each host as a SAN:
 *   keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12
 *     -keystore target/localserver/keystore.p12 -storepass changeit -keypass changeit -dname CN=localhost
 *     -ext SAN=dns:localhost,ip:127.0.0.1,dns:<host>,dns:<host>,...
 * The client JVM (tests, the app run) is given:
 *   -Djdk.net.hosts.file=target/localserver/hosts -Djavax.net.ssl.trustStore=target/localserver/keystore.p12
 *   -Djavax.net.ssl.trustStorePassword=changeit -Djavax.net.ssl.trustStoreType=PKCS12
 * Paths are relative to the working folder; -Dlocalserver.dir=<path of stubs/server> moves them all.
 */
package localserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LocalServer {

    static final String PASSWORD = "changeit";
    /** The loopback address it binds and maps every host to (-Dlocalserver.ip, default 127.0.0.1). */
    static final String IP = System.getProperty("localserver.ip", "127.0.0.1");
    private static HttpsServer server;
    /** System property holding the server that answers now, seen from every sandbox. */
    private static final String RUNNING = "localserver.running";

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Local server listening on https://" + IP + ":443");
        Thread.sleep(Long.MAX_VALUE);
    }

    /**
     * Starts the server once in this JVM on daemon threads and returns. A Robolectric sandbox with
     * another configuration has its own copy of this class; its start() takes the port over.
     */
    public static synchronized void start() {
        if (server != null && server == System.getProperties().get(RUNNING)) {
            return;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof HttpServer) {
            ((HttpServer) other).stop(0);
        }
        try {
            File dir = serverDir();
            File out = new File(dir, "../../target/localserver").getCanonicalFile();
            File keystore = prepareHostsAndKeystore(dir, out);
            Backend.load(new File(dir, "data.json"));

            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            final HttpsServer s = HttpsServer.create(new InetSocketAddress(IP, 443), 50);
            s.setHttpsConfigurator(new HttpsConfigurator(ssl));
            s.createContext("/", LocalServer::handle);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "localserver");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            // The server's dispatcher thread takes the daemon flag of the thread that starts it.
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            System.getProperties().put(RUNNING, s);
        } catch (Exception e) {
            throw new IllegalStateException("local server did not start", e);
        }
    }

    /** Stops answering, for the server-down cases; start() starts it again. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(RUNNING, server);
            server = null;
        }
    }

    /** Reloads accounts, meetings and the rest from the data file; drops tokens, favourites and registrations. */
    public static void reset() {
        Backend.load(new File(serverDir(), "data.json"));
    }

    static File serverDir() {
        return new File(System.getProperty("localserver.dir", "stubs/server")).getAbsoluteFile();
    }

    /** Writes the hosts file and (re)makes the keystore when the host list differs from the last run. */
    private static File prepareHostsAndKeystore(File dir, File out) throws Exception {
        File root = new File(dir, "../..").getCanonicalFile();
        TreeSet<String> hosts = new TreeSet<>();
        Pattern url = Pattern.compile("https://([A-Za-z0-9.-]+)");
        for (String src : new String[] {"src/main/java", "stubs/java"}) {
            File base = new File(root, src);
            if (!base.isDirectory()) {
                continue;
            }
            List<File> files = new ArrayList<>();
            try (Stream<Path> walk = Files.walk(base.toPath())) {
                walk.filter(p -> p.toString().endsWith(".java")).forEach(p -> files.add(p.toFile()));
            }
            for (File f : files) {
                Matcher m = url.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                while (m.find()) {
                    hosts.add(m.group(1).toLowerCase());
                }
            }
        }
        hosts.remove("localhost");
        StringBuilder text = new StringBuilder("# made by localserver.LocalServer from the https:// hosts in the sources\n");
        StringBuilder san = new StringBuilder("dns:localhost,ip:127.0.0.1");
        text.append(IP).append(" localhost\n");
        for (String h : hosts) {
            text.append(IP).append(" ").append(h).append('\n');
            san.append(",dns:").append(h);
        }
        File hostsFile = new File(out, "hosts");
        File keystore = new File(out, "keystore.p12");
        String old = hostsFile.isFile() ? new String(Files.readAllBytes(hostsFile.toPath()), StandardCharsets.UTF_8) : "";
        if (old.equals(text.toString()) && keystore.isFile()) {
            return keystore;
        }
        out.mkdirs();
        Files.deleteIfExists(keystore.toPath());
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-dname", "CN=localhost", "-ext", "SAN=" + san)
                .redirectErrorStream(true).start();
        String log = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + log);
        }
        Files.write(hostsFile.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        return keystore;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                String name = new File(path.substring("/files/".length())).getName();
                byte[] data = Backend.upload(name);
                File f = new File(serverDir(), "files/" + name);
                if (data == null && f.isFile()) {
                    data = Files.readAllBytes(f.toPath());
                }
                if (data == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(name), data);
                }
                return;
            }
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Object answer = Backend.handle(path, params);
            if (answer == null) {
                send(ex, 404, "application/json; charset=utf-8",
                        "{\"success\":false,\"errorCode\":\"404\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        } else if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
