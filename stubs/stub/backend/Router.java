// Stand-in for the app's backend (its request routing): maps "METHOD /path" to one handler each.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes a request to its handler and wraps what the handler returns in the app's reply shape:
 * {"success", "errCode", "errMsg", "data"}. A handler refuses a request by throwing Refusal.
 * Endpoints live in classes such as CityEndpoints and UserEndpoints, one method per endpoint,
 * each registered with on(method, path, handler).
 */
public final class Router {

    public static final int OK = 4000;
    public static final int BAD_PARAMS = 4001;
    public static final int NOT_LOGGED_IN = 4004;
    public static final int WRONG_PASSWORD = 4010;
    public static final int WRONG_SMS_CODE = 4011;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Handler {
        /** Returns the reply's data (null for none). */
        Object handle(Request request);
    }

    /** A refused request: sent as success=false with the code and message. */
    public static final class Refusal extends RuntimeException {
        final int code;

        public Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** What a handler sees of a request: method, path, headers and all parameters. */
    public static final class Request {
        public final String method;
        public final String path;
        private final Map<String, String> headers;
        private final Map<String, String> params;

        Request(String method, String path, Map<String, String> headers, String query, String contentType, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = new LinkedHashMap<>();
            parseForm(query, params);
            if (body != null && !body.isEmpty()) {
                if (contentType != null && contentType.contains("json")) {
                    JsonElement json = JsonParser.parseString(body);
                    if (json.isJsonObject()) {
                        for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                            if (e.getValue().isJsonPrimitive()) {
                                params.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                } else {
                    parseForm(body, params);
                }
            }
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, refused with BAD_PARAMS when missing or empty. */
        public String required(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                throw new Refusal(BAD_PARAMS, "缺少参数 " + name);
            }
            return value.trim();
        }

        public Double number(String name) {
            String value = params.get(name);
            if (value == null || value.trim().isEmpty()) {
                return null;
            }
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new Refusal(BAD_PARAMS, "参数格式错误 " + name);
            }
        }

        /** pageNum, from 1 (1 when not sent). */
        public int pageNum() {
            Double pageNum = number("pageNum");
            return pageNum == null ? 1 : Math.max(1, pageNum.intValue());
        }

        /** pageSize, at least 1 (defaultSize when not sent). */
        public int pageSize(int defaultSize) {
            Double pageSize = number("pageSize");
            return pageSize == null ? defaultSize : Math.max(1, pageSize.intValue());
        }

        private static void parseForm(String text, Map<String, String> into) {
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
                into.put(decode(key), decode(value));
            }
        }

        private static String decode(String text) {
            try {
                return URLDecoder.decode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** HTTP status and JSON text of a reply. */
    static final class Reply {
        final int status;
        final String json;

        Reply(int status, String json) {
            this.status = status;
            this.json = json;
        }
    }

    /** Page pageNum (from 1) of size rows of a list; json() is its {results, totalCount, totalPageNum}. */
    public static final class Page<T> {
        public final List<T> rows;
        /** Whether rows follow this page. */
        public final boolean more;
        private final int totalCount;
        private final int totalPageNum;

        public Page(List<T> all, int pageNum, int size) {
            int from = Math.min(all.size(), (pageNum - 1) * size);
            int to = Math.min(all.size(), from + size);
            rows = new ArrayList<>(all.subList(from, to));
            more = to < all.size();
            totalCount = all.size();
            totalPageNum = (all.size() + size - 1) / size;
        }

        public Map<String, Object> json() {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("results", rows);
            json.put("totalCount", totalCount);
            json.put("totalPageNum", totalPageNum);
            return json;
        }
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final Store store;

    Router(Store store) {
        this.store = store;
    }

    public Store store() {
        return store;
    }

    /**
     * Reads an area's seed file, e.g. "seed-jobs.json": from stubs/stub/backend/ under the project
     * directory, else from the class path beside this class.
     */
    static <T> T readSeed(String name, Class<T> type) {
        File file = new File("stubs/stub/backend/" + name);
        try (Reader reader = file.isFile()
                ? Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)
                : openResource(name)) {
            return new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Reader openResource(String name) throws IOException {
        InputStream in = Router.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("seed data not found: " + name);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The logged-in user of the request (header or parameter "token"), refused with NOT_LOGGED_IN. */
    public Store.User requireUser(Request request) {
        String token = request.header("token");
        if (token == null) {
            token = request.param("token");
        }
        Store.User user = store.userForToken(token);
        if (user == null) {
            throw new Refusal(NOT_LOGGED_IN, "用户过期,请重新登录");
        }
        return user;
    }

    Reply dispatch(Request request) {
        Handler handler = routes.get(request.method + " " + request.path);
        if (handler == null) {
            return new Reply(404, body(false, 404, "no such endpoint: " + request.method + " " + request.path, null));
        }
        try {
            return new Reply(200, body(true, OK, "成功", handler.handle(request)));
        } catch (Refusal refusal) {
            return new Reply(200, body(false, refusal.code, refusal.getMessage(), null));
        }
    }

    private static String body(boolean success, int code, String msg, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", success);
        reply.put("errCode", code);
        reply.put("errMsg", msg);
        reply.put("data", data);
        return GSON.toJson(reply);
    }
}
