// Stand-in for the company's backend server (which can't be had here): answers each request with the file <data>/<path>/<action>.json (or <data>/<path>, or <data>/<path>/.json where <path> is a folder) and logs what was sent.
//
// Certificate (stand-in.jks, also the clients' trust store), made in stubs/server with:
//   keytool -genkeypair -keystore stand-in.jks -storetype JKS -storepass stand-in -keypass stand-in -alias stand-in
//     -keyalg RSA -keysize 2048 -validity 10000 -dname "CN=stand-in"
//     -ext "SAN=dns:localhost,ip:127.0.0.1,dns:m.appsite.example,dns:m0.appsite.example,dns:m1.appsite.example,dns:m2.appsite.example,dns:m3.appsite.example,dns:m4.appsite.example,dns:m5.appsite.example,dns:m6.appsite.example,dns:m7.appsite.example,dns:m8.appsite.example,dns:m9.appsite.example,dns:f.appsite.example,dns:tenant1.appsite.example,dns:tenant2.appsite.example,dns:m.vendor.example,dns:f.appsite.exafple,dns:f0.appsite.exafple,dns:f1.appsite.exafple,dns:f2.appsite.exafple,dns:f3.appsite.exafple,dns:f4.appsite.exafple,dns:f5.appsite.exafple,dns:f6.appsite.exafple,dns:f7.appsite.exafple,dns:f8.appsite.exafple,dns:f9.appsite.exafple,dns:tenant1.appsite.exafple,dns:tenant2.appsite.exafple"
// (the *.appsite.exafple names are the upload hosts the app makes with Utils.getHost().replace("m","f"))
//
// Standalone: java server.StandInServer <data folder> [log file] [--https-port N] [--http-port N]
// (a negative port leaves that server off; 0 takes a free port). Keystore: -Dstandin.keystore=..., else stubs/server/stand-in.jks.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements AutoCloseable {

    public static final String PASSWORD = "stand-in";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** One request the stand-in got. */
    public static class Request {
        public long time;
        public String scheme;   // "https" or "http"
        public String method;
        public String host;     // the Host header
        public String path;     // decoded, e.g. /mobileHandle/users/UsersInfo.ashx
        public String query;    // raw query string, or null
        public Map<String, String> form = new LinkedHashMap<String, String>();   // body fields (urlencoded and multipart text parts)
        public Map<String, String> params = new LinkedHashMap<String, String>(); // query fields, then body fields
        public List<Part> parts = new ArrayList<Part>();                        // multipart file parts
        public String body;     // the body as text when it is neither urlencoded nor multipart, else null
        public String file;     // the data file looked for, relative to the data folder
        public int status;      // the status answered

        public String param(String name) {
            return params.get(name);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date(time))).append(' ')
                    .append(method).append(' ').append(scheme).append("://").append(host).append(path);
            if (query != null) sb.append('?').append(query);
            if (!form.isEmpty()) sb.append(" form=").append(form);
            if (!parts.isEmpty()) sb.append(" parts=").append(parts);
            if (body != null && body.length() > 0) sb.append(" body=").append(body.length() > 500 ? body.substring(0, 500) + "..." : body);
            sb.append(" -> ").append(status).append(' ').append(file);
            return sb.toString().replace("\r", "\\r").replace("\n", "\\n"); // one line per request
        }
    }

    /** One uploaded file of a multipart body. */
    public static class Part {
        public String name;        // the form field name
        public String fileName;
        public String contentType;
        public int size;
        public byte[] data;

        @Override
        public String toString() {
            return name + ":" + fileName + "(" + size + " bytes)";
        }
    }

    private final File data;
    private final File log;
    private final List<Request> requests = new ArrayList<Request>();
    private final ExecutorService executor;
    private HttpsServer https;
    private HttpServer http;
    private volatile boolean echo;

    private StandInServer(File data, File log) throws IOException {
        this.data = data.getCanonicalFile();
        this.log = log;
        if (!this.data.isDirectory()) throw new IOException("Stand-in: no data folder " + data);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** The loopback address the servers listen on: -Dstandin.address, else 127.0.0.1. */
    public static String address = System.getProperty("standin.address", "127.0.0.1");

    /** Starts HTTPS on address:443 and HTTP on address:80, answering from the data folder. */
    public static StandInServer start(File data) throws IOException {
        return start(data, null, 443, 80);
    }

    /** A negative port leaves that server off; 0 takes a free port (see httpsPort()/httpPort()). */
    public static StandInServer start(File data, File log, int httpsPort, int httpPort) throws IOException {
        StandInServer server = new StandInServer(data, log);
        try {
            if (httpsPort >= 0) {
                server.https = HttpsServer.create();
                server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore())));
                server.listen(server.https, httpsPort, "https");
            }
            if (httpPort >= 0) {
                server.http = HttpServer.create();
                server.listen(server.http, httpPort, "http");
            }
        } catch (IOException e) {
            server.stop();
            throw e;
        }
        return server;
    }

    private void listen(HttpServer server, int port, final String scheme) throws IOException {
        try {
            server.bind(new InetSocketAddress(address, port), 0);
        } catch (IOException e) {
            throw new IOException("Stand-in: can't listen for " + scheme + " on " + address + ":" + port
                    + " (" + e + "; port taken, or not root?)", e);
        }
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange, scheme);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    exchange.sendResponseHeaders(500, -1);
                } finally {
                    exchange.close();
                }
            }
        });
        server.setExecutor(executor);
        server.start();
    }

    public int httpsPort() {
        return https == null ? -1 : https.getAddress().getPort();
    }

    public int httpPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public File dataFolder() {
        return data;
    }

    /** Prints each request's line to stdout as well. */
    public void setEcho(boolean echo) {
        this.echo = echo;
    }

    /** The requests got so far, oldest first (a copy). */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public void clear() {
        synchronized (requests) {
            requests.clear();
        }
    }

    public void stop() {
        if (https != null) https.stop(0);
        if (http != null) http.stop(0);
        executor.shutdownNow();
    }

    public void close() {
        stop();
    }

    private void answer(HttpExchange exchange, String scheme) throws IOException {
        Request r = new Request();
        r.time = System.currentTimeMillis();
        r.scheme = scheme;
        r.method = exchange.getRequestMethod();
        r.host = exchange.getRequestHeaders().getFirst("Host");
        r.path = exchange.getRequestURI().getPath();
        r.query = exchange.getRequestURI().getRawQuery();
        parseUrlEncoded(r.query, r.params);
        readBody(exchange, r);
        r.params.putAll(r.form);

        String action = r.params.get("action");
        String relative = r.path.replaceFirst("^/+", "") + (action != null ? "/" + action + ".json" : "");
        // A path asked both with and without an action keeps its action-less answer in <path>/.json.
        if (action == null && new File(data, relative).isDirectory()) relative += "/.json";
        r.file = relative;
        File file = new File(data, relative).getCanonicalFile();
        boolean escapes = relative.contains("..") || (action != null && (action.contains("/") || action.contains("\\")))
                || !file.getPath().startsWith(data.getPath());
        r.status = escapes ? 403 : file.isFile() ? 200 : 404;
        record(r);

        byte[] out;
        String type;
        if (r.status == 200) {
            out = Files.readAllBytes(file.toPath());
            type = contentType(file.getName());
        } else {
            out = ((r.status == 403 ? "refused: " : "no file: ") + relative + "\n").getBytes(UTF8);
            type = "text/plain;charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(r.method) || out.length == 0) {
            exchange.sendResponseHeaders(r.status, -1);
        } else {
            exchange.sendResponseHeaders(r.status, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        }
    }

    private void record(Request r) {
        String line = r.toString();
        synchronized (requests) {
            requests.add(r);
            if (log != null) {
                try {
                    PrintWriter w = new PrintWriter(new FileWriter(log, true));
                    w.println(line);
                    w.close();
                } catch (IOException e) {
                    System.err.println("Stand-in: can't write log " + log + ": " + e);
                }
            }
        }
        if (echo) System.out.println(line);
    }

    private static void readBody(HttpExchange exchange, Request r) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length == 0) return;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, LATIN1), r.form);
        } else if (lower.startsWith("multipart/")) {
            Matcher m = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1) != null ? m.group(1) : m.group(2), r);
        } else {
            r.body = new String(body, UTF8);
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IllegalArgumentException e) {
                into.put(name, value);
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] delimiter = ("--" + boundary).getBytes(LATIN1);
        byte[] blank = "\r\n\r\n".getBytes(LATIN1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, UTF8);
            int contentStart = headerEnd + blank.length;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName == null) {
                r.form.put(name, new String(body, contentStart, contentEnd - contentStart, UTF8));
            } else {
                Part part = new Part();
                part.name = name;
                part.fileName = fileName;
                Matcher m = Pattern.compile("(?im)^content-type:\\s*(.+?)\\s*$").matcher(headers);
                part.contentType = m.find() ? m.group(1) : null;
                part.size = contentEnd - contentStart;
                part.data = new byte[part.size];
                System.arraycopy(body, contentStart, part.data, 0, part.size);
                r.parts.add(part);
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String name) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(headers);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".json")) return "application/json;charset=utf-8";
        if (lower.endsWith(".html") || lower.endsWith(".htm")) return "text/html;charset=utf-8";
        if (lower.endsWith(".txt")) return "text/plain;charset=utf-8";
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : "application/octet-stream";
    }

    private static File keystore() {
        String property = System.getProperty("standin.keystore");
        File file = new File(property != null ? property : "stubs/server/stand-in.jks");
        if (!file.isFile()) file = new File(System.getProperty("user.dir"), "stubs/server/stand-in.jks");
        return file;
    }

    private static SSLContext sslContext(File keystore) throws IOException {
        try {
            KeyStore ks = KeyStore.getInstance("JKS");
            InputStream in = new FileInputStream(keystore);
            try {
                ks.load(in, PASSWORD.toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw new IOException("Stand-in: can't read keystore " + keystore.getAbsolutePath() + ": " + e, e);
        } catch (Exception e) {
            throw new IOException("Stand-in: can't use keystore " + keystore.getAbsolutePath() + ": " + e, e);
        }
    }

    public static void main(String[] args) throws IOException {
        File data = null;
        File log = null;
        int httpsPort = 443;
        int httpPort = 80;
        for (int i = 0; i < args.length; i++) {
            if ("--https-port".equals(args[i]) && i + 1 < args.length) httpsPort = Integer.parseInt(args[++i]);
            else if ("--http-port".equals(args[i]) && i + 1 < args.length) httpPort = Integer.parseInt(args[++i]);
            else if (data == null) data = new File(args[i]);
            else log = new File(args[i]);
        }
        if (data == null) {
            System.err.println("usage: java server.StandInServer <data folder> [log file] [--https-port N] [--http-port N]");
            System.exit(2);
        }
        StandInServer server;
        try {
            server = start(data, log, httpsPort, httpPort);
        } catch (IOException e) {
            System.err.println(e.getMessage());
            System.exit(1);
            return;
        }
        server.setEcho(true);
        System.out.println("Stand-in server: data " + server.dataFolder() + ", https " + address + ":" + server.httpsPort()
                + ", http " + address + ":" + server.httpPort() + (log != null ? ", log " + log : ""));
        try {
            Thread.currentThread().join(); // daemon handler threads: keep the process alive until killed
        } catch (InterruptedException e) {
            server.stop();
        }
    }
}
