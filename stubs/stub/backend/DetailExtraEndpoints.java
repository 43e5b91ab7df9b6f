// Stand-in for the app's backend (the volunteer job detail's diaries of DetailExtraService).
package stub.backend;

import java.util.ArrayList;
import java.util.List;

/**
 * POST /volunteer/diary/list (partJobId, pageNum from 1, pageSize): a page of the job's diaries,
 * newest first, from ExperienceEndpoints' diaries. POST /volunteer/diary/float (partJobId): whether
 * the job rewards good diaries. Seed: seed-detail-extra.json.
 */
final class DetailExtraEndpoints {

    static final class Seed {
        List<Long> diaryRewardJobs = new ArrayList<>();
    }

    private final Seed seed;
    private final ExperienceEndpoints experience;

    DetailExtraEndpoints(Router router, ExperienceEndpoints experience) {
        this.seed = Router.readSeed("seed-detail-extra.json", Seed.class);
        this.experience = experience;
        router.on("POST", "/volunteer/diary/list", this::diaries);
        router.on("POST", "/volunteer/diary/float", r -> seed.diaryRewardJobs.contains(partJobId(r)));
    }

    private Object diaries(Router.Request request) {
        long partJobId = partJobId(request);
        int pageNum = positive(request, "pageNum");
        int pageSize = positive(request, "pageSize");
        return new Router.Page<>(experience.diaries(partJobId), pageNum, pageSize).rows;
    }

    private static long partJobId(Router.Request request) {
        try {
            return Long.parseLong(request.required("partJobId").trim());
        } catch (NumberFormatException e) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数错误");
        }
    }

    private static int positive(Router.Request request, String name) {
        try {
            int value = Integer.parseInt(request.required(name).trim());
            if (value > 0) {
                return value;
            }
        } catch (NumberFormatException ignored) {
            // refused below
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "参数错误");
    }
}
