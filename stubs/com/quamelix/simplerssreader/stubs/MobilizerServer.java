// Stands in for the Google mobilizer (www.google.com/gwt/x?u=URL): fetches the page and returns a simplified, readable version.
package com.quamelix.simplerssreader.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;
import org.jsoup.safety.Safelist;

/**
 * Answers {@code /gwt/x?u=URL} with the page at URL reduced to its text, headings, lists, links and
 * images (absolute URLs), without scripts, styles, navigation, headers, footers and forms.
 * Command line: {@code MobilizerServer PORT} (jsoup on the class path).
 */
public class MobilizerServer {
    private final HttpServer server;

    /**
     * @param port port 0 picks a free port
     */
    public MobilizerServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gwt/x", this::mobilize);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new MobilizerServer(Integer.parseInt(args[0])).getMobilizerUrl());
    }

    /**
     * The value for the system property simplerssreader.mobilizer.url.
     */
    public String getMobilizerUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/gwt/x?u=";
    }

    public void stop() {
        server.stop(0);
    }

    private void mobilize(HttpExchange exchange) throws IOException {
        String url = "";
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String param : (rawQuery == null ? "" : rawQuery).split("&")) {
            if (param.startsWith("u=")) {
                url = URLDecoder.decode(param.substring(2), "UTF-8");
            }
        }
        int status = 200;
        String html;
        try {
            Document page = Jsoup.connect(url).get();
            page.select("script, style, nav, header, footer, aside, form").remove();
            String body = Jsoup.clean(page.body().html(), page.location(),
                    Safelist.basicWithImages().addTags("h1", "h2", "h3", "h4", "h5", "h6"));
            html = "<html><head><title>" + Entities.escape(page.title()) + "</title></head><body>" + body + "</body></html>";
        } catch (IOException | IllegalArgumentException e) {
            status = 502;
            html = "<html><body></body></html>";
        }
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
