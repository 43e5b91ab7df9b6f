// Stand-in for the app's backend (the ad configuration of AdConfigService).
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
import java.util.ArrayList;
import java.util.List;

/**
 * POST /ad/config/hidden: the ad positions that show no ad (e.g. 28, the splash ad).
 * setHiddenAdPositions changes what later requests answer.
 * Seed: seed-ad.json (hiddenAdPositions).
 */
public final class AdEndpoints {

    static final String SEED_PATH = "stubs/stub/backend/seed-ad.json";

    static final class Seed {
        List<Integer> hiddenAdPositions = new ArrayList<>();
    }

    private static List<Integer> hiddenAdPositions = new ArrayList<>();

    AdEndpoints(Router router) {
        setHiddenAdPositions(readSeed().hiddenAdPositions);
        router.on("POST", "/ad/config/hidden", request -> hiddenAdPositions());
    }

    /** Replaces the hidden positions, as the server's ad configuration would change. */
    public static synchronized void setHiddenAdPositions(List<Integer> positions) {
        hiddenAdPositions = new ArrayList<>(positions);
    }

    private static synchronized List<Integer> hiddenAdPositions() {
        return new ArrayList<>(hiddenAdPositions);
    }

    private static Seed readSeed() {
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
        InputStream in = AdEndpoints.class.getResourceAsStream("seed-ad.json");
        if (in == null) {
            throw new IOException("seed data not found: " + SEED_PATH);
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
