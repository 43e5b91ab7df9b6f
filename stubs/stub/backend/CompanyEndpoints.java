// Stand-in for the app's backend (company home, internships, favourite internships and internship
// sign-ups of CompanyService and JobService).
package stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /company/home (companyId): the company's summary with the first page (5) of its part-time
 * jobs (pagePartJobs: the jobs whose served details name it) and internships
 * (pagePractices) and the number of its ratings (evaluateCount).
 * POST /company/jobs (companyId, jobType 0 part-time | 1 internships | 2 both, pageNum, pageSize):
 * a page of its openings, part-time jobs first.
 * POST /jobs/company/eval (companyIds, pageNum, pageSize): the company's ratings, served by
 * /job/evaluate/list (ExperienceEndpoints), so a new rating shows here too.
 * POST /practice/detail (practiceId): the internship.
 * POST /jobs/favorite/practice/list (pageNum, pageSize): logged in; a page of the user's favourite
 * internships {partJobFavorites: [{partJobFavoriteId, practice}], totalCount}, newest first.
 * POST /jobs/favorite/delete (partJobFavoriteId): logged in; removes the user's favourite.
 * POST /practice/apply/list (type 1 sent | 2 asked to interview | 3 not suitable, pageNum,
 * pageSize): logged in; {practiceApplyVOs, pageNum, totalPageNum} of the user's sign-ups.
 * Seed: seed-company.json (companies, practices, favorites, practiceApplies); the practices of the
 * famous zone (FamousEndpoints.internships) are served too.
 */
final class CompanyEndpoints {

    private static final int SUMMARY_PAGE_SIZE = 5;

    static final class Company {
        long companyId;
        String name;
        String logo;
        String brandName;
        String introduction;
        Map<String, String> industry;
        EyeCheckInfo companyEyeCheckInfo;
        List<Map<String, String>> companyImage = new ArrayList<>();
        String companyShareTitle;
        String companyShareContent;
        String companyShareUrl;
        String companyShareLogo;
    }

    static final class EyeCheckInfo {
        String regStatus;
        String regLocation;
        String creditCode;
        String orgNumber;
        String businessScope;
        int type;
        long fromTime;
    }

    static final class Practice {
        long practiceId;
        long companyId;
        String companyName;
        String title;
        String salary;
        String address;
        String description;
    }

    static final class Favorite {
        long partJobFavoriteId;
        String userId;
        long practiceId;
    }

    static final class PracticeApply {
        long practiceApplyId;
        String userId;
        long practiceId;
        int type;
        String applyTime;
    }

    static final class Seed {
        List<Company> companies = new ArrayList<>();
        List<Practice> practices = new ArrayList<>();
        List<Favorite> favorites = new ArrayList<>();
        List<PracticeApply> practiceApplies = new ArrayList<>();
    }

    private final Router router;
    private final Seed seed;
    private final List<Map<String, Object>> details;

    CompanyEndpoints(Router router, List<Map<String, Object>> details, List<Practice> famousPractices) {
        this.details = details;
        this.router = router;
        this.seed = Router.readSeed("seed-company.json", Seed.class);
        seed.practices.addAll(famousPractices);
        router.on("POST", "/company/home", this::home);
        router.on("POST", "/company/jobs", this::companyJobs);
        router.on("POST", "/jobs/company/eval", this::companyEval);
        router.on("POST", "/practice/detail", request -> practice(parseId(request.required("practiceId"))));
        router.on("POST", "/jobs/favorite/practice/list", this::favorites);
        router.on("POST", "/jobs/favorite/delete", this::deleteFavorite);
        router.on("POST", "/practice/apply/list", this::applies);
    }

    private synchronized Object home(Router.Request request) {
        Company company = company(parseId(request.required("companyId")));
        List<Practice> practices = practicesOf(company.companyId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("companyId", company.companyId);
        json.put("name", company.name);
        json.put("logo", company.logo);
        json.put("brandName", company.brandName);
        json.put("introduction", company.introduction);
        json.put("industry", company.industry);
        json.put("companyEyeCheckInfo", company.companyEyeCheckInfo);
        json.put("companyImage", company.companyImage);
        json.put("companyShareTitle", company.companyShareTitle);
        json.put("companyShareContent", company.companyShareContent);
        json.put("companyShareUrl", company.companyShareUrl);
        json.put("companyShareLogo", company.companyShareLogo);
        json.put("pagePartJobs", firstPage(partJobsOf(company.companyId)));
        json.put("pagePractices", firstPage(practices));
        JsonObject evals = forward(router, "/job/evaluate/list", "companyIds=" + company.companyId + "&pageNum=1&pageSize=1");
        json.put("evaluateCount", evals.getAsJsonObject("pageInfo").get("totalCount").getAsInt());
        return json;
    }

    private synchronized Object companyJobs(Router.Request request) {
        Company company = company(parseId(request.required("companyId")));
        int jobType = (int) parseId(request.required("jobType"));
        List<Object> rows = new ArrayList<>();
        if (jobType != 1) {
            rows.addAll(partJobsOf(company.companyId));
        }
        if (jobType != 0) {
            rows.addAll(practicesOf(company.companyId));
        }
        return FamousEndpoints.page(rows, request, 20);
    }

    private Object companyEval(Router.Request request) {
        return forward(router, "/job/evaluate/list", "companyIds=" + encode(request.required("companyIds"))
                + "&pageNum=" + encode(request.param("pageNum")) + "&pageSize=" + encode(request.param("pageSize")));
    }

    private synchronized Object favorites(Router.Request request) {
        Store.User user = router.requireUser(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Favorite favorite : seed.favorites) {
            if (favorite.userId.equals(user.userId)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("partJobFavoriteId", favorite.partJobFavoriteId);
                row.put("practice", practice(favorite.practiceId));
                rows.add(0, row);
            }
        }
        Map<String, Object> page = FamousEndpoints.page(rows, request, 20);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("partJobFavorites", page.get("results"));
        json.put("totalCount", page.get("totalCount"));
        return json;
    }

    private synchronized Object deleteFavorite(Router.Request request) {
        Store.User user = router.requireUser(request);
        long id = parseId(request.required("partJobFavoriteId"));
        for (Favorite favorite : seed.favorites) {
            if (favorite.userId.equals(user.userId) && favorite.partJobFavoriteId == id) {
                seed.favorites.remove(favorite);
                return null;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "收藏不存在");
    }

    private synchronized Object applies(Router.Request request) {
        Store.User user = router.requireUser(request);
        int type = (int) parseId(request.required("type"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (PracticeApply apply : seed.practiceApplies) {
            if (apply.userId.equals(user.userId) && apply.type == type) {
                Practice practice = practice(apply.practiceId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("practiceApplyId", apply.practiceApplyId);
                row.put("practiceId", apply.practiceId);
                row.put("title", practice.title);
                row.put("companyName", practice.companyName);
                row.put("applyTime", apply.applyTime);
                rows.add(row);
            }
        }
        Map<String, Object> page = FamousEndpoints.page(rows, request, 20);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("practiceApplyVOs", page.get("results"));
        json.put("pageNum", request.pageNum());
        json.put("totalPageNum", page.get("totalPageNum"));
        return json;
    }

    private Company company(long companyId) {
        for (Company company : seed.companies) {
            if (company.companyId == companyId) {
                return company;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "公司不存在");
    }

    /** The jobs whose details name the company, in seed order: {partJobId, title, salary}. */
    private List<Map<String, Object>> partJobsOf(long companyId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> job : details) {
            if (((Number) ((Map<?, ?>) job.get("company")).get("companyId")).longValue() == companyId) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("partJobId", ((Number) job.get("partJobId")).longValue());
                row.put("title", job.get("title"));
                row.put("salary", job.get("salary"));
                rows.add(row);
            }
        }
        return rows;
    }

    private List<Practice> practicesOf(long companyId) {
        List<Practice> practices = new ArrayList<>();
        for (Practice practice : seed.practices) {
            if (practice.companyId == companyId) {
                practices.add(practice);
            }
        }
        return practices;
    }

    private Practice practice(long practiceId) {
        for (Practice practice : seed.practices) {
            if (practice.practiceId == practiceId) {
                return practice;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "实习不存在");
    }

    private static Map<String, Object> firstPage(List<?> rows) {
        return new Router.Page<>(rows, 1, SUMMARY_PAGE_SIZE).json();
    }

    /** The data of another endpoint's reply to the form; its refusal is passed on. */
    static JsonObject forward(Router router, String path, String form) {
        Map<String, String> headers = new HashMap<>();
        Router.Reply reply = router.dispatch(new Router.Request("POST", path, headers, null,
                "application/x-www-form-urlencoded", form));
        JsonObject json = JsonParser.parseString(reply.json).getAsJsonObject();
        if (!json.get("success").getAsBoolean()) {
            throw new Router.Refusal(json.get("errCode").getAsInt(), json.get("errMsg").getAsString());
        }
        return json.getAsJsonObject("data");
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数错误");
        }
    }
}
