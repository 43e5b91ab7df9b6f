// Stand-in for the app's backend (the ad configuration of AdConfigService).
package stub.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * POST /ad/config/hidden: the ad positions that show no ad (e.g. 28, the splash ad).
 * setHiddenAdPositions changes what later requests answer.
 * Seed: seed-ad.json (hiddenAdPositions).
 */
public final class AdEndpoints {

    static final class Seed {
        List<Integer> hiddenAdPositions = new ArrayList<>();
    }

    private static List<Integer> hiddenAdPositions = new ArrayList<>();

    AdEndpoints(Router router) {
        setHiddenAdPositions(Router.readSeed("seed-ad.json", Seed.class).hiddenAdPositions);
        router.on("POST", "/ad/config/hidden", request -> hiddenAdPositions());
    }

    /** Replaces the hidden positions, as the server's ad configuration would change. */
    public static synchronized void setHiddenAdPositions(List<Integer> positions) {
        hiddenAdPositions = new ArrayList<>(positions);
    }

    private static synchronized List<Integer> hiddenAdPositions() {
        return new ArrayList<>(hiddenAdPositions);
    }
}
