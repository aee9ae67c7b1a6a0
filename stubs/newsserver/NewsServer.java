/*
 * Stand-in for the news server that the app reads (the real one is outside the app and can't be
 * had here), in plain JDK. It loads posts and comments from a tab-separated data file, keeps them
 * in memory and answers the app's requests from them as JSON, at most ten rows an answer:
 *   post     Post_Id  Title  Description  Cat  Creat_At  Status_Id  Icon  Author  Magazin
 *   comment  Comment_Id  Post_Id  Username  Content  Date  Status_Id  Icon
 * Category 0 means all. Run: java stubs/newsserver/NewsServer.java stubs/sample-news.tsv [port]
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class NewsServer {

    /** The port that the app's server_url names. */
    public static final int PORT = 8085;

    private static final String[] POST_KEYS = {"Post_Id", "Title", "Description", "Cat", "Creat_At", "Status_Id", "Icon", "Author", "Magazin"};
    private static final String[] COMMENT_KEYS = {"Comment_Id", "Post_Id", "Username", "Content", "Date", "Status_Id", "Icon"};
    private static final List<String> NUMBERS = Arrays.asList("Post_Id", "Cat", "Status_Id", "Comment_Id");

    private final List<String[]> posts = new ArrayList<>();
    private final List<String[]> comments = new ArrayList<>();
    private HttpServer server;

    public NewsServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t", -1);
            if (fields[0].equals("post")) {
                posts.add(Arrays.copyOfRange(fields, 1, 1 + POST_KEYS.length));
            } else if (fields[0].equals("comment")) {
                comments.add(Arrays.copyOfRange(fields, 1, 1 + COMMENT_KEYS.length));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        new NewsServer(Paths.get(args[0])).start(args.length > 1 ? Integer.parseInt(args[1]) : PORT);
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        query.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query);
        } catch (IllegalArgumentException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "refused" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON answer to a request, or null when it is refused. */
    private String answer(String path, Map<String, String> query) {
        int cat = number(query, "cat");
        String post = query.getOrDefault("post_id", "0");
        String postCreatAt = posts.stream().filter(p -> p[0].equals(post)).map(p -> p[4]).findFirst().orElse(null);
        Predicate<String[]> inCat = p -> cat == 0 || Integer.parseInt(p[3]) == cat;
        Comparator<String[]> newestPost = Comparator.comparing((String[] p) -> p[4]).reversed();
        int comment = number(query, "comment_id");
        Predicate<String[]> ofPost = c -> c[1].equals(post);
        Comparator<String[]> newestComment = Comparator.comparing((String[] c) -> Integer.parseInt(c[0])).reversed();
        switch (path) {
            case "/posts":
                int type = number(query, "type");
                if (type == 1 && postCreatAt != null) {
                    return json(POST_KEYS, posts, inCat.and(p -> p[4].compareTo(postCreatAt) > 0), newestPost);
                }
                return type == 1 || type == 3 ? json(POST_KEYS, posts, inCat, newestPost) : null;
            case "/posts/more":
                return json(POST_KEYS, posts, inCat.and(p -> postCreatAt != null && p[4].compareTo(postCreatAt) < 0), newestPost);
            case "/comments":
                return json(COMMENT_KEYS, comments, ofPost.and(c -> Integer.parseInt(c[0]) > comment), newestComment);
            case "/comments/more":
                return json(COMMENT_KEYS, comments, ofPost.and(c -> Integer.parseInt(c[0]) < comment), newestComment);
            case "/comments/add":
                String content = query.getOrDefault("content", "");
                if (postCreatAt == null || content.isBlank()) {
                    return null;
                }
                int next = comments.stream().mapToInt(c -> Integer.parseInt(c[0])).max().orElse(0) + 1;
                String[] added = {"" + next, post, "Guest", content,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "1", ""};
                comments.add(added);
                return json(COMMENT_KEYS, comments, c -> c == added, newestComment);
            default:
                return null;
        }
    }

    private static int number(Map<String, String> query, String key) {
        return Integer.parseInt(query.getOrDefault(key, "0"));
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    /** The newest ten rows that match, as a JSON array of objects with the given keys. */
    private static String json(String[] keys, List<String[]> rows, Predicate<String[]> match, Comparator<String[]> newest) {
        return rows.stream().filter(match).sorted(newest).limit(10).map(row -> {
            List<String> fields = new ArrayList<>();
            for (int i = 0; i < keys.length; i++) {
                fields.add(quote(keys[i]) + ":" + (NUMBERS.contains(keys[i]) ? row[i] : quote(row[i])));
            }
            return "{" + String.join(",", fields) + "}";
        }).collect(Collectors.joining(",", "[", "]"));
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                quoted.append('\\').append(ch);
            } else if (ch < 0x20) {
                quoted.append(String.format("\\u%04x", (int) ch));
            } else {
                quoted.append(ch);
            }
        }
        return quoted.append('"').toString();
    }
}
