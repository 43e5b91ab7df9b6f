// Stand-in for the app's backend (job detail and job favourites of WorkDetailService).
package stub.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /partJob/detail (partJobId): the job's detail; hasFavorite and partJobFavoriteId are the
 * caller's when a token is sent.
 * POST /partJob/favorite/add (type PART_JOB, businessId): logged in; adds the job to the user's
 * favourites and answers the favourite's id (a decimal string).
 * POST /partJob/favorite/delete (partJobFavoriteId): logged in; removes the user's favourite.
 * POST /partJob/flash/focus (jobFlashId): logged in; records the user's reminder for a flash job.
 * Seed: seed-jobdetail.json (jobs, each a WorkDetailEntity's fields).
 */
final class WorkDetailEndpoints {

    static final String SEED_PATH = "stubs/stub/backend/seed-jobdetail.json";

    static final class Seed {
        List<Map<String, Object>> jobs = new ArrayList<>();
    }

    private static final class Favorite {
        final int id;
        final String userId;
        final long partJobId;

        Favorite(int id, String userId, long partJobId) {
            this.id = id;
            this.userId = userId;
            this.partJobId = partJobId;
        }
    }

    private final Router router;
    private final Seed seed;
    private final List<Favorite> favorites = new ArrayList<>();
    private final List<String> flashFocus = new ArrayList<>();
    private int nextFavoriteId = 1;

    WorkDetailEndpoints(Router router) {
        this.router = router;
        this.seed = readSeed();
        router.on("POST", "/partJob/detail", this::detail);
        router.on("POST", "/partJob/favorite/add", this::favoriteAdd);
        router.on("POST", "/partJob/favorite/delete", this::favoriteDelete);
        router.on("POST", "/partJob/flash/focus", this::flashFocus);
    }

    private synchronized Object detail(Router.Request request) {
        long partJobId = parseId(request.required("partJobId"));
        Map<String, Object> job = new LinkedHashMap<>(job(partJobId));
        Store.User user = optionalUser(request);
        Favorite favorite = user == null ? null : favorite(user.userId, partJobId);
        job.put("hasFavorite", favorite != null);
        job.put("partJobFavoriteId", favorite == null ? 0 : favorite.id);
        return job;
    }

    private synchronized Object favoriteAdd(Router.Request request) {
        Store.User user = router.requireUser(request);
        if (!"PART_JOB".equals(request.param("type"))) {
            throw new Router.Refusal(Router.BAD_PARAMS, "不支持的收藏类型");
        }
        long partJobId = parseId(request.required("businessId"));
        job(partJobId);
        Favorite favorite = favorite(user.userId, partJobId);
        if (favorite == null) {
            favorite = new Favorite(nextFavoriteId++, user.userId, partJobId);
            favorites.add(favorite);
        }
        return String.valueOf(favorite.id);
    }

    private synchronized Object favoriteDelete(Router.Request request) {
        Store.User user = router.requireUser(request);
        String id = request.required("partJobFavoriteId");
        for (Favorite favorite : favorites) {
            if (favorite.userId.equals(user.userId) && String.valueOf(favorite.id).equals(id)) {
                favorites.remove(favorite);
                return null;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "收藏不存在");
    }

    private synchronized Object flashFocus(Router.Request request) {
        Store.User user = router.requireUser(request);
        String key = user.userId + ":" + request.required("jobFlashId");
        if (!flashFocus.contains(key)) {
            flashFocus.add(key);
        }
        return null;
    }

    private Map<String, Object> job(long partJobId) {
        for (Map<String, Object> job : seed.jobs) {
            if (((Number) job.get("partJobId")).longValue() == partJobId) {
                return job;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "兼职不存在");
    }

    private Favorite favorite(String userId, long partJobId) {
        for (Favorite favorite : favorites) {
            if (favorite.userId.equals(userId) && favorite.partJobId == partJobId) {
                return favorite;
            }
        }
        return null;
    }

    private Store.User optionalUser(Router.Request request) {
        String token = request.header("token");
        if (token == null) {
            token = request.param("token");
        }
        return router.store().userForToken(token);
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数错误");
        }
    }

    private static Seed readSeed() {
        File file = new File(SEED_PATH);
        try (Reader reader = file.isFile()
                ? Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)
                : openResource()) {
            return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Reader openResource() throws IOException {
        InputStream in = WorkDetailEndpoints.class.getResourceAsStream("seed-jobdetail.json");
        if (in == null) {
            throw new IOException("seed data not found: " + SEED_PATH);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
