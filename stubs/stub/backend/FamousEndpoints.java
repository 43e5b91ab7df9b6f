// Stand-in for the app's backend (famous companies and business districts of FamousService).
package stub.backend;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * POST /famous/area/jobs (companyAreaId, pageType 1 famous companies' jobs | 2 all, sortType
 * 2 nearest | 5 highest pay | 3 newest, pageNum, pageSize): one page of a district's jobs, with
 * its nearby districts and jump slots.
 * POST /famous/company/jobs (companyId, classifyId 0 all, pageNum, pageSize): a company with its
 * tags, gallery, a page of its part jobs of that tag and a page of its practices.
 * POST /famous/miniCode (scene, page, width): the address of a mini program page's code image
 * (GET /web/minicode on this server).
 * POST /famous/brand/detail (famousCompanyId): a famous brand's introduction, gallery, welfare and
 * evaluation, with the first page of its jobs. POST /famous/brand/jobs (famousCompanyId, pageNum,
 * pageSize): a page of its jobs, newest first.
 * POST /famous/company/list (townId 0 all, pageNum, pageSize): the famous-company zone of a city:
 * the famous companies there, a page of their part jobs (newest first) and one of their practices.
 * POST /famous/company/banner (townId): the banner above the zone's part jobs while the city has
 * famous companies, else null.
 * details() are the jobs' details that partJob/detail (WorkDetailEndpoints) serves, and internships()
 * the practices that practice/detail (CompanyEndpoints) serves.
 * Seed: seed-famous.json (districts with their addresses, companies with their cities and contact
 * numbers, jobs, practices, jumps, banner, and detail: the fields that every job's detail shares).
 */
final class FamousEndpoints {

    static final class Seed {
        List<Area> areas = new ArrayList<>();
        List<Company> companies = new ArrayList<>();
        List<Job> jobs = new ArrayList<>();
        List<Practice> practices = new ArrayList<>();
        List<Map<String, Object>> jumps = new ArrayList<>();
        Map<String, Object> banner;
        Map<String, Object> detail;
    }

    static final class Area {
        int companyAreaId;
        String name;
        String pic;
        String address;
        List<Integer> nearby = new ArrayList<>();
    }

    static final class Company {
        String companyId;
        String name;
        String logo;
        String bg;
        String companyDesc;
        boolean famous;
        String brightSpot;
        String videoUrl;
        String videoBg;
        List<String> images = new ArrayList<>();
        List<Map<String, Object>> classifyTab = new ArrayList<>();
        String smallBriefIntroduction;
        List<String> welfare = new ArrayList<>();
        Map<String, Object> evaluation;
        List<Integer> townIds = new ArrayList<>();
        String contactNo;
    }

    static final class Practice {
        long practiceId;
        String companyId;
        String title;
        String salary;
    }

    static final class Job {
        long partJobId;
        String companyId;
        int companyAreaId;
        String title;
        int salary;
        int distance;
        long publishTime;
        int classifyId;
    }

    private final Seed seed;

    FamousEndpoints(Router router) {
        this.seed = Router.readSeed("seed-famous.json", Seed.class);
        router.on("POST", "/famous/area/jobs", this::areaJobs);
        router.on("POST", "/famous/company/jobs", this::companyJobs);
        router.on("POST", "/famous/miniCode", this::miniCode);
        router.on("POST", "/famous/brand/detail", this::brandDetail);
        router.on("POST", "/famous/brand/jobs", this::brandJobs);
        router.on("POST", "/famous/company/list", this::companyList);
        router.on("POST", "/famous/company/banner", request -> zoneCompanies(request).isEmpty() ? null : seed.banner);
    }

    /**
     * Each job's detail: the seed's shared detail fields with the job's id, title, salary, distance
     * and company as its rows give them, its district as its place and its company's contact number.
     */
    List<Map<String, Object>> details() {
        List<Map<String, Object>> details = new ArrayList<>();
        for (Job job : seed.jobs) {
            Company company = company(job.companyId);
            Map<String, Object> employer = new LinkedHashMap<>();
            employer.put("companyId", Long.parseLong(company.companyId));
            employer.put("name", company.name);
            employer.put("logo", company.logo);
            Map<String, Object> row = jobJson(job);
            Map<String, Object> detail = new LinkedHashMap<>(seed.detail);
            detail.put("partJobId", job.partJobId);
            detail.put("title", job.title);
            detail.put("salary", row.get("salary"));
            detail.put("distanceText", row.get("distance"));
            detail.put("company", employer);
            Area area = area(job.companyAreaId);
            detail.put("addressBuilding", area.name);
            detail.put("addressDetail", area.address);
            detail.put("contactNo", company.contactNo);
            details.add(detail);
        }
        return details;
    }

    /** The practices as internships, with their company's name. */
    List<CompanyEndpoints.Practice> internships() {
        List<CompanyEndpoints.Practice> internships = new ArrayList<>();
        for (Practice practice : seed.practices) {
            CompanyEndpoints.Practice internship = new CompanyEndpoints.Practice();
            internship.practiceId = practice.practiceId;
            internship.companyId = Long.parseLong(practice.companyId);
            internship.companyName = company(practice.companyId).name;
            internship.title = practice.title;
            internship.salary = practice.salary;
            internships.add(internship);
        }
        return internships;
    }

    /** The famous companies of the request's townId (0 or none: of all cities). */
    private List<Company> zoneCompanies(Router.Request request) {
        Double town = request.number("townId");
        List<Company> companies = new ArrayList<>();
        for (Company company : seed.companies) {
            if (company.famous && (town == null || town.intValue() == 0 || company.townIds.contains(town.intValue()))) {
                companies.add(company);
            }
        }
        return companies;
    }

    private Object companyList(Router.Request request) {
        List<Company> companies = zoneCompanies(request);
        Set<String> ids = new HashSet<>();
        List<Map<String, Object>> stars = new ArrayList<>();
        List<Integer> starIds = new ArrayList<>();
        for (Company company : companies) {
            ids.add(company.companyId);
            int jobCount = 0;
            for (Job job : seed.jobs) {
                if (job.companyId.equals(company.companyId)) {
                    jobCount++;
                }
            }
            Map<String, Object> star = new LinkedHashMap<>();
            star.put("companyId", company.companyId);
            star.put("name", company.name);
            star.put("logo", company.logo);
            star.put("jobCount", jobCount);
            stars.add(star);
            starIds.add(Integer.parseInt(company.companyId));
        }
        List<Job> jobs = new ArrayList<>();
        for (Job job : seed.jobs) {
            if (ids.contains(job.companyId)) {
                jobs.add(job);
            }
        }
        jobs.sort(Comparator.comparingLong((Job j) -> j.publishTime).reversed());
        List<Map<String, Object>> jobRows = new ArrayList<>();
        for (Job job : jobs) {
            jobRows.add(jobJson(job));
        }
        List<Practice> practices = new ArrayList<>();
        for (Practice practice : seed.practices) {
            if (ids.contains(practice.companyId)) {
                practices.add(practice);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("companyStarList", stars);
        json.put("ids", starIds);
        json.put("pagePartJobs", page(jobRows, request, 10));
        json.put("pagePractices", page(practices, request, 10));
        return json;
    }

    private Object brandDetail(Router.Request request) {
        Company company = brand(request);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("companyFamousBrandId", Long.parseLong(company.companyId));
        detail.put("brandName", company.name);
        detail.put("loginImage", company.logo);
        detail.put("briefIntroduction", company.companyDesc);
        detail.put("smallBriefIntroduction", company.smallBriefIntroduction);
        detail.put("video", served(request, company.videoUrl));
        detail.put("videoImage", company.videoBg);
        detail.put("imageStringList", company.images);
        detail.put("brandWelfareList", company.welfare);
        if (company.evaluation != null) {
            detail.putAll(company.evaluation);
            detail.put("videoUrl", served(request, (String) company.evaluation.get("videoUrl")));
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("mDetailEntity", detail);
        json.put("mJobList", brandJobs(request));
        return json;
    }

    /** A page of the brand's jobs, newest first. */
    private Map<String, Object> brandJobs(Router.Request request) {
        Company company = brand(request);
        List<Job> jobs = new ArrayList<>();
        for (Job job : seed.jobs) {
            if (job.companyId.equals(company.companyId)) {
                jobs.add(job);
            }
        }
        jobs.sort(Comparator.comparingLong((Job j) -> j.publishTime).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Job job : jobs) {
            Map<String, Object> json = jobJson(job);
            json.put("salaryDesc", json.remove("salary"));
            json.put("qtsRemark", "famous-" + company.companyId);
            rows.add(json);
        }
        Map<String, Object> page = page(rows, request, 20);
        page.put("isOnTheCity", true);
        return page;
    }

    private Company brand(Router.Request request) {
        Company company = findCompany(request.required("famousCompanyId"));
        if (company == null || !company.famous) {
            throw new Router.Refusal(Router.BAD_PARAMS, "品牌不存在");
        }
        return company;
    }

    private Object companyJobs(Router.Request request) {
        Company company = findCompany(request.required("companyId"));
        if (company == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "公司不存在");
        }
        Double classify = request.number("classifyId");
        int classifyId = classify == null ? 0 : classify.intValue();
        List<Map<String, Object>> jobs = new ArrayList<>();
        for (Job job : seed.jobs) {
            if (job.companyId.equals(company.companyId) && (classifyId == 0 || job.classifyId == classifyId)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("partJobId", job.partJobId);
                json.put("title", job.title);
                json.put("salary", job.salary + "元/天");
                json.put("classifyName", classifyName(company, job.classifyId));
                jobs.add(json);
            }
        }
        List<Practice> practices = new ArrayList<>();
        for (Practice practice : seed.practices) {
            if (practice.companyId.equals(company.companyId)) {
                practices.add(practice);
            }
        }
        List<Map<String, Object>> images = new ArrayList<>();
        for (String url : company.images) {
            Map<String, Object> image = new LinkedHashMap<>();
            image.put("url", url);
            image.put("video", false);
            images.add(image);
        }
        List<Map<String, Object>> tabs = new ArrayList<>();
        Map<String, Object> all = new LinkedHashMap<>();
        all.put("id", 0);
        all.put("name", "全部");
        tabs.add(all);
        tabs.addAll(company.classifyTab);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", Long.parseLong(company.companyId));
        json.put("name", company.name);
        json.put("logo", company.logo);
        json.put("bg", company.bg);
        json.put("brightSpot", company.brightSpot);
        json.put("companyDesc", company.companyDesc);
        json.put("videoUrl", served(request, company.videoUrl));
        json.put("videoBg", company.videoBg);
        json.put("imageList", new Gson().toJson(images));
        json.put("classifyTab", tabs);
        json.put("pagePartJobs", page(jobs, request, 20));
        json.put("pagePractices", page(practices, request, 20));
        return json;
    }

    /** The address of the code image of a mini program page, on this server. */
    private Object miniCode(Router.Request request) {
        try {
            return "http://" + request.header("Host") + "/web/minicode?scene=" + URLEncoder.encode(request.required("scene"), "UTF-8")
                    + "&page=" + URLEncoder.encode(request.required("page"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A path on this server as a full address; none stays "". */
    static String served(Router.Request request, String path) {
        return path == null || path.isEmpty() ? "" : "http://" + request.header("Host") + path;
    }

    private Company findCompany(String companyId) {
        for (Company company : seed.companies) {
            if (company.companyId.equals(companyId)) {
                return company;
            }
        }
        return null;
    }

    private static String classifyName(Company company, int classifyId) {
        for (Map<String, Object> tab : company.classifyTab) {
            if (((Number) tab.get("id")).intValue() == classifyId) {
                return (String) tab.get("name");
            }
        }
        return "";
    }

    private Object areaJobs(Router.Request request) {
        int areaId = (int) requiredNumber(request, "companyAreaId");
        Area area = area(areaId);
        if (area == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "商圈不存在");
        }
        boolean famousOnly = "1".equals(request.param("pageType"));
        List<Job> jobs = new ArrayList<>();
        Set<String> companies = new HashSet<>();
        for (Job job : seed.jobs) {
            if (job.companyAreaId == areaId && (!famousOnly || company(job.companyId).famous)) {
                jobs.add(job);
                companies.add(job.companyId);
            }
        }
        String sort = request.param("sortType");
        if ("5".equals(sort)) {
            jobs.sort(Comparator.comparingInt((Job j) -> j.salary).reversed());
        } else if ("3".equals(sort)) {
            jobs.sort(Comparator.comparingLong((Job j) -> j.publishTime).reversed());
        } else {
            jobs.sort(Comparator.comparingInt((Job j) -> j.distance));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Job job : jobs) {
            rows.add(jobJson(job));
        }
        Map<String, Object> areaJson = new LinkedHashMap<>();
        areaJson.put("name", area.name);
        areaJson.put("pic", area.pic);
        areaJson.put("total", famousOnly ? companies.size() : jobs.size());
        areaJson.put("nearByBussinessAreaPartJobVO", page(rows, request, 20));
        List<Map<String, Object>> districts = new ArrayList<>();
        for (Area other : seed.areas) {
            if (area.nearby.contains(other.companyAreaId)) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("companyAreaId", other.companyAreaId);
                d.put("name", other.name);
                districts.add(d);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("mAreaJobs", areaJson);
        json.put("mDistrictEntity", districts);
        json.put("mJumpEntitys", seed.jumps);
        return json;
    }

    private Area area(int companyAreaId) {
        for (Area area : seed.areas) {
            if (area.companyAreaId == companyAreaId) {
                return area;
            }
        }
        return null;
    }

    private Company company(String companyId) {
        Company company = findCompany(companyId);
        if (company == null) {
            throw new IllegalStateException("seed: no company " + companyId);
        }
        return company;
    }

    private Map<String, Object> jobJson(Job job) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("partJobId", job.partJobId);
        json.put("title", job.title);
        json.put("salary", job.salary + "元/天");
        json.put("distance", job.distance < 1000 ? job.distance + "m" : String.format("%.1fkm", job.distance / 1000.0));
        json.put("companyName", company(job.companyId).name);
        return json;
    }

    /**
     * The page pageNum (from 1) of pageSize rows (the given default when not sent or below 1), with
     * the totals.
     */
    static Map<String, Object> page(List<?> rows, Router.Request request, int defaultSize) {
        int pageNum = request.pageNum();
        Double size = request.number("pageSize");
        int pageSize = size == null || size.intValue() < 1 ? defaultSize : size.intValue();
        return new Router.Page<>(rows, pageNum, pageSize).json();
    }

    private static double requiredNumber(Router.Request request, String name) {
        request.required(name);
        return request.number(name);
    }
}
