// Stand-in for the app's backend (home page endpoints of HomeService).
package stub.backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /home/redPackage/receive (logged in): opens today's new-user red packet once a day per user
 * and answers the sign {type, status, money, prompt}; a second open on one day is refused.
 * POST /home/quality/list (townId, pageNum, pageSize): a page of the city's quality resources,
 * {recourceLocations, pageNum, totalCount}.
 * Seed: seed-home.json.
 */
final class HomeEndpoints {

    static final String SEED_PATH = "stubs/stub/backend/seed-home.json";
    static final int ALREADY_OPEN = 4201;

    private static final class Sign {
        int type;
        int status;
        String money;
        String prompt;
    }

    private static final class Resource {
        int resourceId;
        int townId;
        String image;
        String jumpKey;
        String param;
        long businessId;
        int businessType;
    }

    private static final class Seed {
        Sign redPackage;
        List<Resource> quality;
    }

    private final Router router;
    private final Seed seed = loadSeed();
    private final Map<String, LocalDate> opened = new HashMap<>();

    HomeEndpoints(Router router) {
        this.router = router;
        router.on("POST", "/home/redPackage/receive", this::receiveRedPackage);
        router.on("POST", "/home/quality/list", this::qualityList);
    }

    private Object qualityList(Router.Request request) {
        Double town = request.number("townId");
        Double pageNum = request.number("pageNum");
        Double pageSize = request.number("pageSize");
        int page = pageNum == null ? 1 : Math.max(1, pageNum.intValue());
        int size = pageSize == null ? 20 : Math.max(1, pageSize.intValue());
        List<Resource> ofTown = new ArrayList<>();
        for (Resource resource : seed.quality) {
            if (town != null && resource.townId == town.intValue()) {
                ofTown.add(resource);
            }
        }
        int from = Math.min(ofTown.size(), (page - 1) * size);
        int to = Math.min(ofTown.size(), from + size);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("recourceLocations", ofTown.subList(from, to));
        reply.put("pageNum", page);
        reply.put("totalCount", ofTown.size());
        return reply;
    }

    private synchronized Object receiveRedPackage(Router.Request request) {
        Store.User user = router.requireUser(request);
        LocalDate today = LocalDate.now();
        if (today.equals(opened.get(user.userId))) {
            throw new Router.Refusal(ALREADY_OPEN, "今天的红包已经领过了");
        }
        opened.put(user.userId, today);
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("type", seed.redPackage.type);
        sign.put("status", 2);
        sign.put("money", seed.redPackage.money);
        sign.put("prompt", seed.redPackage.prompt);
        return sign;
    }

    private static Seed loadSeed() {
        File file = new File(SEED_PATH);
        try (Reader reader = file.isFile()
                ? Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)
                : openResource()) {
            return new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Reader openResource() throws IOException {
        InputStream in = HomeEndpoints.class.getResourceAsStream("seed-home.json");
        if (in == null) {
            throw new IOException("seed data not found: " + SEED_PATH);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
