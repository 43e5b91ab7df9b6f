// Stand-in for the app's backend (the jobs page's lists and job search of JobService).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /jobs/list (type 1 part-time | 2 online | 3 intern, townId, keyword, pageNum, pageSize):
 * one page of the jobs of that type in that town (online jobs are in every town) whose title
 * holds the keyword, with the number of matches.
 * POST /jobs/twenty/list (pageNum, pageSize): a page of the "每日20元" resources (jumps).
 * POST /jobs/volunteer/page: the volunteer page's banner (fouces) and resource groups.
 * Seed: seed-jobs.json (jobs, twenty, volunteer).
 */
final class JobEndpoints {

    static final class Seed {
        List<Job> jobs = new ArrayList<>();
        List<Map<String, Object>> twenty = new ArrayList<>();
        Map<String, Object> volunteer = new LinkedHashMap<>();
    }

    static final class Job {
        long partJobId;
        int type;
        int townId;
        String townName;
        String title;
        String salary;
    }

    private final Seed seed;

    JobEndpoints(Router router) {
        this.seed = Router.readSeed("seed-jobs.json", Seed.class);
        router.on("POST", "/jobs/list", this::list);
        router.on("POST", "/jobs/twenty/list", this::twenty);
        router.on("POST", "/jobs/volunteer/page", request -> seed.volunteer);
    }

    private Object list(Router.Request request) {
        Double type = request.number("type");
        Double town = request.number("townId");
        String keyword = request.param("keyword") == null ? "" : request.param("keyword").trim();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Job job : seed.jobs) {
            if (type != null && job.type != type.intValue()) {
                continue;
            }
            if (job.type != 2 && town != null && job.townId != town.intValue()) {
                continue;
            }
            if (!keyword.isEmpty() && !job.title.contains(keyword)) {
                continue;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("partJobId", job.partJobId);
            json.put("title", job.title);
            json.put("salary", job.salary);
            json.put("townName", job.townName);
            rows.add(json);
        }
        return FamousEndpoints.page(rows, request, 20);
    }

    private Object twenty(Router.Request request) {
        Map<String, Object> page = FamousEndpoints.page(seed.twenty, request, 10);
        page.put("recourceLocations", page.remove("results"));
        return page;
    }
}
