package com.lorvizo.deviceconfigurator.standin;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the config server, a server this machine lacks: answers GET /{typeId}.json
 * with the document stubs/config-server/{typeId}.json holds, and 404 for any other path. It
 * listens on the host and port of the URL it is given, the app's config_server_url.
 */
public class ConfigServerStandIn {

    private final HttpServer server;
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    public ConfigServerStandIn(String baseUrl, Path documents) throws IOException {
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            requested.add(exchange.getRequestURI().getPath());
            Path file = documents.resolve(name);
            boolean found = name.matches("\\d+\\.json") && Files.isRegularFile(file)
                    && exchange.getRequestMethod().equals("GET");
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            exchange.getResponseHeaders().add("Content-Type", found ? "application/json" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public ConfigServerStandIn(String baseUrl) throws IOException {
        this(baseUrl, Paths.get("stubs", "config-server"));
    }

    /** The paths asked for so far. */
    public List<String> requested() {
        return new ArrayList<>(requested);
    }

    public void stop() {
        server.stop(0);
    }
}
