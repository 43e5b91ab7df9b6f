// Stand-in for the app's backend (experience, diary, job rating, apply message and company home
// endpoints of ExperienceService).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Experiences: POST /experience/detail (configId): the experience with the user's status ("0" for
 * a user without an entry or logged out) and address; /experience/recommend (configId): its
 * recommended jobs; /experience/apply (configId) moves the user from 0 to 1 and answers the mini
 * program page; /experience/address (configId, receiver, address, mobile, none empty) moves a chosen
 * user (2) to 3; /experience/history: {experiences: {title, resources}}, the past ones (a
 * jump to each detail); /experience/board: {fouces (banners), experience {title, resources: the
 * current ones}, report {title, resources}}; /experience/recommend/work (partJobId): other jobs than that one.
 * Applies are the users' sign-ups in the Store (made by WorkDetailEndpoints; the seed's applies are
 * added to them). Apply messages: POST /job/apply/remark (jobApplyIds comma separated, remark) adds
 * the message to each of the user's applies (an empty one is refused); /job/apply/remark/list
 * (jobApplyId) reads them back. POST /job/image/upload (multipart "image"): a URL on this server for the picture.
 * Ratings: POST /job/evaluate/goodModel (companyId): whether the company has a template rating;
 * /job/evaluate/submit (jobId = the user's apply, score 1-5, content of at least 10 characters,
 * images comma separated), once an apply; /job/evaluate/list (companyId or companyIds, key: 0 all,
 * 1 good (4-5 stars), 2 bad (1-2 stars); pageNum, pageSize): {pageInfo: {results, totalCount,
 * totalPageNum}}, newest first; /job/evaluate/summary (companyId): {avg: {avg, content}, tags:
 * [{content, count, key}]}.
 * Diaries (the one list of them; diaries(partJobId) gives a job's to DetailExtraEndpoints): POST
 * /job/diary/detail (partJobApplyId or id); /job/diary/save (partJobApplyId, title, content, site,
 * startTime, endTime, urls comma separated) writes the apply's diary, and a refused one changes nothing;
 * /job/diary/sample (partJobId): whether the job has a sample diary.
 * Seed: seed-experience.json.
 */
final class ExperienceEndpoints {

    private static final class Apply {
        long partJobApplyId;
        String userId;
        long partJobId;
        String companyId;
        String title;
    }

    private static final class Diary {
        String id;
        long partJobApplyId;
        long partJobId;
        String userId;
        String title;
        String content;
        String site;
        String startTime;
        String endTime;
        String createTime;
        String releaseName;
        String headImage;
        List<String> urls = new ArrayList<>();
    }

    private static final class Eval {
        long partJobApplyId;
        String companyId;
        String userName;
        int score;
        String content;
        List<String> images;
        long createTime;
    }

    private static final class Experience {
        String configId;
        String partJobId;
        String shareImage;
        String page;
        String score;
        String image;
        boolean past;
        List<Map<String, Object>> recommendJobs = new ArrayList<>();
    }

    /** A user's part in an experience: status 0 not applied, 1 applied, 2 chosen, 3 address given, 4 over. */
    private static final class Entry {
        String userId;
        String configId;
        String status;
        String receiver = "";
        String address = "";
        String mobile = "";
    }

    private static final class Seed {
        List<Experience> experiences = new ArrayList<>();
        List<Map<String, Object>> works = new ArrayList<>();
        List<Map<String, Object>> banners = new ArrayList<>();
        List<Map<String, Object>> reports = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        List<Apply> applies = new ArrayList<>();
        List<String> goodModelCompanies = new ArrayList<>();
        List<String> sampleJobs = new ArrayList<>();
        List<Diary> diaries = new ArrayList<>();
        List<Eval> evaluations = new ArrayList<>();
    }

    private final Router router;
    private final Seed seed;
    private int nextId = 1;

    ExperienceEndpoints(Router router) {
        this.router = router;
        this.seed = Router.readSeed("seed-experience.json", Seed.class);
        for (Apply apply : seed.applies) {
            Store.SignUp signUp = new Store.SignUp(apply.partJobApplyId, apply.userId, apply.partJobId, true);
            signUp.companyId = apply.companyId;
            router.store().signUps.add(signUp);
        }
        router.on("POST", "/experience/detail", this::experienceDetail);
        router.on("POST", "/experience/recommend", r -> experience(r).recommendJobs);
        router.on("POST", "/experience/apply", this::applyExperience);
        router.on("POST", "/experience/history", this::history);
        router.on("POST", "/experience/board", this::board);
        router.on("POST", "/experience/recommend/work", this::recommendWorks);
        router.on("POST", "/experience/address", this::experienceAddress);
        router.on("POST", "/job/apply/remark", this::remark);
        router.on("POST", "/job/apply/remark/list", this::remarks);
        router.on("POST", "/job/image/upload", this::upload);
        router.on("POST", "/job/evaluate/goodModel", r -> seed.goodModelCompanies.contains(r.param("companyId")));
        router.on("POST", "/job/evaluate/submit", this::submitEval);
        router.on("POST", "/job/evaluate/list", this::evalList);
        router.on("POST", "/job/evaluate/summary", this::evalSummary);
        router.on("POST", "/job/diary/detail", this::diaryDetail);
        router.on("POST", "/job/diary/save", this::saveDiary);
        router.on("POST", "/job/diary/sample", r -> seed.sampleJobs.contains(r.param("partJobId")));
    }

    private Experience experience(Router.Request request) {
        String configId = request.required("configId");
        for (Experience experience : seed.experiences) {
            if (experience.configId.equals(configId)) {
                return experience;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "体验活动不存在");
    }

    private Entry entry(String userId, String configId) {
        for (Entry entry : seed.entries) {
            if (entry.userId.equals(userId) && entry.configId.equals(configId)) {
                return entry;
            }
        }
        return null;
    }

    private synchronized Object experienceDetail(Router.Request request) {
        Experience experience = experience(request);
        String token = request.header("token");
        Store.User user = router.store().userForToken(token);
        Entry entry = user == null ? null : entry(user.userId, experience.configId);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("partJobId", experience.partJobId);
        config.put("shareImage", experience.shareImage);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", entry == null ? "0" : entry.status);
        reply.put("page", experience.page);
        reply.put("score", experience.score);
        reply.put("receiver", entry == null ? "" : entry.receiver);
        reply.put("address", entry == null ? "" : entry.address);
        reply.put("mobile", entry == null ? "" : entry.mobile);
        reply.put("config", config);
        return reply;
    }

    private Object board(Router.Request request) {
        Map<String, Object> experiences = new LinkedHashMap<>();
        experiences.put("title", "体验需求");
        experiences.put("resources", jumps(false));
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("title", "体验报告");
        report.put("resources", seed.reports);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("fouces", seed.banners);
        reply.put("experience", experiences);
        reply.put("report", report);
        return reply;
    }

    private Object history(Router.Request request) {
        Map<String, Object> experiences = new LinkedHashMap<>();
        experiences.put("title", "往期回顾");
        experiences.put("resources", jumps(true));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("experiences", experiences);
        return reply;
    }

    /** Jumps to the details of the past or the current experiences. */
    private List<Map<String, Object>> jumps(boolean past) {
        List<Map<String, Object>> resources = new ArrayList<>();
        for (Experience experience : seed.experiences) {
            if (experience.past == past) {
                Map<String, Object> jump = new LinkedHashMap<>();
                jump.put("jumpKey", "/jobs/experience_detail");
                jump.put("param", "[{\"key\":\"configId\",\"value\":\"" + experience.configId + "\"}]");
                jump.put("image", experience.image);
                resources.add(jump);
            }
        }
        return resources;
    }

    private Object recommendWorks(Router.Request request) {
        String partJobId = request.param("partJobId");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> work : seed.works) {
            if (!String.valueOf(((Number) work.get("partJobId")).longValue()).equals(partJobId)) {
                list.add(work);
            }
        }
        return list;
    }

    private synchronized Object applyExperience(Router.Request request) {
        Experience experience = experience(request);
        String userId = router.requireUser(request).userId;
        if (entry(userId, experience.configId) != null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "已申请过");
        }
        Entry entry = new Entry();
        entry.userId = userId;
        entry.configId = experience.configId;
        entry.status = "1";
        seed.entries.add(entry);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("page", experience.page);
        return reply;
    }

    private synchronized Object experienceAddress(Router.Request request) {
        Experience experience = experience(request);
        Entry entry = entry(router.requireUser(request).userId, experience.configId);
        String receiver = request.required("receiver");
        String address = request.required("address");
        String mobile = request.required("mobile");
        if (entry == null || !"2".equals(entry.status)) {
            throw new Router.Refusal(Router.BAD_PARAMS, "当前状态不能填写收货信息");
        }
        entry.receiver = receiver;
        entry.address = address;
        entry.mobile = mobile;
        entry.status = "3";
        return null;
    }

    /** The logged-in user's sign-up of that id, refused when it is not theirs. */
    private Store.SignUp apply(Router.Request request, String id) {
        String userId = router.requireUser(request).userId;
        for (Store.SignUp apply : router.store().signUps) {
            if (String.valueOf(apply.id).equals(id.trim()) && apply.userId.equals(userId)) {
                return apply;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "报名记录不存在");
    }

    private static List<String> split(String text) {
        List<String> items = new ArrayList<>();
        if (text != null) {
            for (String item : text.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    private synchronized Object remark(Router.Request request) {
        String remark = request.required("remark");
        if (remark.length() > 140) {
            throw new Router.Refusal(Router.BAD_PARAMS, "留言最多140字");
        }
        List<Store.SignUp> applies = new ArrayList<>();
        for (String id : split(request.required("jobApplyIds"))) {
            applies.add(apply(request, id));
        }
        for (Store.SignUp apply : applies) {
            apply.remarks.add(remark);
        }
        return null;
    }

    private synchronized Object remarks(Router.Request request) {
        return apply(request, request.required("jobApplyId")).remarks;
    }

    private synchronized Object upload(Router.Request request) {
        router.requireUser(request);
        String type = request.header("content-type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            throw new Router.Refusal(Router.BAD_PARAMS, "缺少参数 image");
        }
        return "http://" + request.header("host") + "/job/files/photo-" + nextId++ + ".jpg";
    }

    private synchronized Object submitEval(Router.Request request) {
        Store.SignUp apply = apply(request, request.required("jobId"));
        Double score = request.number("score");
        String content = request.required("content");
        if (score == null || score < 1 || score > 5) {
            throw new Router.Refusal(Router.BAD_PARAMS, "请选择评分");
        }
        if (content.length() < 10) {
            throw new Router.Refusal(Router.BAD_PARAMS, "评价内容至少10个字");
        }
        for (Eval eval : seed.evaluations) {
            if (eval.partJobApplyId == apply.id) {
                throw new Router.Refusal(Router.BAD_PARAMS, "已评价过");
            }
        }
        Eval eval = new Eval();
        eval.partJobApplyId = apply.id;
        eval.companyId = apply.companyId;
        eval.userName = router.requireUser(request).name;
        eval.score = score.intValue();
        eval.content = content;
        eval.images = split(request.param("images"));
        eval.createTime = System.currentTimeMillis();
        seed.evaluations.add(eval);
        return null;
    }

    private synchronized Object diaryDetail(Router.Request request) {
        String id = request.param("id");
        String applyId = request.param("partJobApplyId");
        for (Diary diary : seed.diaries) {
            if ((id != null && !id.isEmpty() && id.equals(diary.id))
                    || (applyId != null && applyId.equals(String.valueOf(diary.partJobApplyId)))) {
                return diary;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "日志不存在");
    }

    private synchronized Object saveDiary(Router.Request request) {
        Store.SignUp apply = apply(request, request.required("partJobApplyId"));
        String title = request.required("title");
        String content = request.required("content");
        if (content.length() > 5000) {
            throw new Router.Refusal(Router.BAD_PARAMS, "内容最多5000字");
        }
        Diary diary = null;
        for (Diary d : seed.diaries) {
            if (d.partJobApplyId == apply.id) {
                diary = d;
            }
        }
        if (diary == null) {
            diary = new Diary();
            diary.id = String.valueOf(10000 + nextId++);
            diary.partJobApplyId = apply.id;
            diary.partJobId = apply.partJobId;
            diary.userId = apply.userId;
            diary.releaseName = router.requireUser(request).name;
            diary.headImage = "";
            seed.diaries.add(diary);
        }
        diary.title = title;
        diary.content = content;
        diary.site = request.param("site");
        diary.startTime = request.param("startTime");
        diary.endTime = request.param("endTime");
        diary.urls = split(request.param("urls"));
        diary.createTime = String.valueOf(System.currentTimeMillis());
        return null;
    }

    /** The job's diaries, newest first. */
    synchronized List<Diary> diaries(long partJobId) {
        List<Diary> list = new ArrayList<>();
        for (Diary diary : seed.diaries) {
            if (diary.partJobId == partJobId) {
                list.add(0, diary);
            }
        }
        return list;
    }

    /** A company's ratings, newest first; key 1 keeps the good ones, 2 the bad ones. */
    private List<Eval> evaluations(String companyId, int key) {
        List<Eval> list = new ArrayList<>();
        for (Eval eval : seed.evaluations) {
            if (eval.companyId.equals(companyId) && (key == 0 || (key == 1 && eval.score >= 4) || (key == 2 && eval.score <= 2))) {
                list.add(0, eval);
            }
        }
        return list;
    }

    private synchronized Object evalSummary(Router.Request request) {
        String companyId = request.required("companyId");
        List<Eval> all = evaluations(companyId, 0);
        float sum = 0;
        for (Eval eval : all) {
            sum += eval.score;
        }
        float avg = all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10f;
        Map<String, Object> avgBean = new LinkedHashMap<>();
        avgBean.put("avg", avg);
        avgBean.put("content", all.isEmpty() ? "暂无评价" : avg >= 4 ? "非常满意" : avg >= 3 ? "比较满意" : "有待改善");
        List<Map<String, Object>> tags = new ArrayList<>();
        String[] names = {"全部", "好评", "差评"};
        for (int key = 0; key < names.length; key++) {
            Map<String, Object> tag = new LinkedHashMap<>();
            tag.put("content", names[key]);
            tag.put("count", evaluations(companyId, key).size());
            tag.put("key", key);
            tags.add(tag);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("avg", avgBean);
        reply.put("tags", tags);
        return reply;
    }

    private synchronized Object evalList(Router.Request request) {
        String companyId = request.param("companyId") != null ? request.param("companyId") : request.required("companyIds");
        Double key = request.number("key");
        List<Eval> all = evaluations(companyId, key == null ? 0 : key.intValue());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("pageInfo", new Router.Page<>(all, request.pageNum(), request.pageSize(20)).json());
        return reply;
    }
}
