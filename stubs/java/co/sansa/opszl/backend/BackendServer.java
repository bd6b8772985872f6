/*
 * Stand-in for the app's backend: a small HTTP server on loopback (127.0.0.1)
 * with an in-memory store (Store) loaded at start from stubs/data/backend-data.json. It answers
 * the endpoints the app calls by doing the work on that store; each area registers its routes
 * (LoginRoutes, StartRoutes). Sign-in by OTP is a plain stand-in inside it: the OTP is only kept,
 * and a test reads it with lastOtp().
 */
package co.sansa.opszl.backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class BackendServer {
    private final HttpServer http;
    public final Store store = new Store();
    public final Router router = new Router(store);

    private BackendServer(int port) throws IOException {
        LoginRoutes.register(router);
        StartRoutes.register(router);
        FeeRoutes.register(router);
        ProfileRoutes.register(router);
        GrowRoutes.register(router);
        HomeworkRoutes.register(router);
        FreeResourceRoutes.register(router);
        NotificationRoutes.register(router);
        ChatRoutes.register(router);
        LiveRoutes.register(router);
        StoreRoutes.register(router);
        CouponRoutes.register(router);
        DeeplinksRoutes.register(router);
        BatchRoutes.register(router);
        TutorRoutes.register(router);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", router::handle);
        http.createContext("/live/", LiveRoutes::playlist);
        http.createContext("/rec/", LiveRoutes::recordingFile);
        http.createContext("/docs/", LiveRoutes::document);
    }

    /** Starts a server with a fresh store on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL that every base URL of the app's network config is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The OTP last issued for a mobile number (with or without country code) or e-mail, or null. */
    public String lastOtp(String mobileOrEmail) {
        return store.lastOtp(mobileOrEmail);
    }
}
