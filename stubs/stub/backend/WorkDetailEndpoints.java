// Stand-in for the app's backend (job detail, job favourites and signing up for a job: WorkDetailService,
// ApplyService, ContactService).
package stub.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Store.SignUp;
import stub.billing.Billing;

/**
 * POST /partJob/detail (partJobId): the job's detail, its qualityUrl a full address on this server;
 * hasFavorite and partJobFavoriteId are the caller's when a token is sent.
 * POST /partJob/favorite/add (type PART_JOB, businessId): logged in; adds the job to the user's
 * favourites and answers the favourite's id (a decimal string).
 * POST /partJob/favorite/delete (partJobFavoriteId): logged in; removes the user's favourite.
 * A flash job (buyingPatterns) opens applyCountdown seconds (in the seed) after the backend started:
 * until then its detail counts down to applyBeginTime; from then on it is open ("6") for the rest of
 * its entryCountDown seconds.
 * POST /partJob/flash/focus (jobFlashId): logged in; records the user's reminder for a flash job.
 * Signing up (the sign-ups are the Store's, which ExperienceEndpoints reads too; the detail then
 * shows a held sign-up: status "2", its partJobApplyId, and the contact, which it shows to no one
 * else; entryCount counts the held sign-ups):
 * POST /partJob/apply (partJobIds, comma-separated, the main job first; applySourceType): logged in;
 * refused when the job has ended (4031) or is paused (4032), is full (4030), is already signed up
 * for (4033), when the user holds MAX_SIGN_UPS sign-ups (4015), or when the job wants the user's
 * details (userInfoRequired) and the user has given none (4064). A job
 * with a fee (jobFeeVO) is held only once paid: the answer then has needPay and the sign-up's id.
 * The other jobs are signed up for when they allow it.
 * POST /partJob/apply/pay (partJobApplyId, payType): logged in; the sign-up is held once the billing
 * service (stub.billing.Billing) answers its fee paid, else refused (4034), and refused when the job
 * filled up meanwhile.
 * POST /partJob/apply/switch (partJobId): the job's sign-up switches (its seeded applySwitch:
 * newApply, resumePopup, confirmPopup), no data when it has none.
 * POST /partJob/apply/verify (partJobId): logged in; match false with the reason when refused;
 * needResume while the user's resume lacks its basics (ResumeEndpoints.baseFilled).
 * POST /partJob/apply/detail (partJobApplyId): logged in; the user's sign-up.
 * POST /partJob/apply/userinfo (name, mobile): logged in; the user's details for employers.
 * POST /partJob/apply/contacted (partJobApplyId): logged in; the user contacted the employer.
 * POST /partJob/contact (applyId, partJobId, contactWay): logged in; the contact of a held sign-up.
 * POST /partJob/stores (partJobTypeId, partJobId): the jobs of that type, else the job itself.
 * POST /partJob/recommend (partJobId): up to 3 other normal jobs. POST /partJob/multi (partJobId):
 * the other normal jobs of the same company. POST /partJob/confirmPop: popups by template id.
 * POST /partJob/agreement (organizationId): the company's agreement, its protocolLink a full address
 * on this server; result 1 once the user holds a sign-up with the company, else 2.
 * webPage(path) gives WebEndpoints what the pages of those addresses show.
 * Seed: seed-jobdetail.json (jobs, each a WorkDetailEntity's fields with contactNo and, for some,
 * applySwitch; agreements by organizationId; confirmPops by template id).
 */
final class WorkDetailEndpoints {

    static final class Seed {
        List<Map<String, Object>> jobs = new ArrayList<>();
        Map<String, Map<String, Object>> agreements = new LinkedHashMap<>();
        Map<String, Map<String, Object>> confirmPops = new LinkedHashMap<>();
    }

    /** A user holds at most this many sign-ups. */
    static final int MAX_SIGN_UPS = 5;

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
    private final List<SignUp> signUps;
    private final Map<String, String[]> userInfo = new LinkedHashMap<>();
    private long nextSignUpId = 70001;
    private final long started = System.currentTimeMillis();

    WorkDetailEndpoints(Router router) {
        this.router = router;
        this.seed = Router.readSeed("seed-jobdetail.json", Seed.class);
        this.signUps = router.store().signUps;
        router.on("POST", "/partJob/detail", this::detail);
        router.on("POST", "/partJob/favorite/add", this::favoriteAdd);
        router.on("POST", "/partJob/favorite/delete", this::favoriteDelete);
        router.on("POST", "/partJob/flash/focus", this::flashFocus);
        router.on("POST", "/partJob/apply", this::apply);
        router.on("POST", "/partJob/apply/pay", this::pay);
        router.on("POST", "/partJob/apply/switch", request -> job(parseId(request.required("partJobId"))).get("applySwitch"));
        router.on("POST", "/partJob/apply/verify", this::verify);
        router.on("POST", "/partJob/apply/detail", this::signDetail);
        router.on("POST", "/partJob/apply/userinfo", this::userInfo);
        router.on("POST", "/partJob/apply/contacted", this::contacted);
        router.on("POST", "/partJob/contact", this::contact);
        router.on("POST", "/partJob/stores", this::stores);
        router.on("POST", "/partJob/recommend", this::recommend);
        router.on("POST", "/partJob/multi", this::multi);
        router.on("POST", "/partJob/confirmPop", request -> seed.confirmPops);
        router.on("POST", "/partJob/agreement", this::agreement);
    }

    private synchronized Object detail(Router.Request request) {
        long partJobId = parseId(request.required("partJobId"));
        Map<String, Object> job = new LinkedHashMap<>(job(partJobId));
        Store.User user = optionalUser(request);
        Favorite favorite = user == null ? null : favorite(user.userId, partJobId);
        job.put("hasFavorite", favorite != null);
        job.put("partJobFavoriteId", favorite == null ? 0 : favorite.id);
        job.put("entryCount", entryCount(job));
        job.computeIfPresent("qualityUrl", (key, path) -> FamousEndpoints.served(request, (String) path));
        if (Boolean.TRUE.equals(job.get("buyingPatterns"))) {
            long opens = started + num(job, "applyCountdown") * 1000;
            long now = System.currentTimeMillis();
            job.put("applyBeginTime", opens);
            job.put("beginTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(opens)));
            job.put("applyCountdown", Math.max(0, (opens - now) / 1000));
            if (now >= opens) {
                job.put("partJobApplyStatus", "6");
                job.put("buttonStatus", "6");
                job.put("entryCountDown", Math.max(0, num(job, "entryCountDown") - (now - opens) / 1000));
            }
        }
        SignUp signUp = user == null ? null : heldSignUp(user.userId, partJobId);
        if (signUp != null) {
            job.put("buttonStatus", "2");
            job.put("partJobApplyStatus", "2");
            job.put("partJobApplyId", signUp.id);
        } else {
            job.remove("contactNo");
        }
        return job;
    }

    private synchronized Object apply(Router.Request request) {
        Store.User user = router.requireUser(request);
        String[] ids = request.required("partJobIds").split(",");
        Map<String, Object> answer = signUp(user, job(parseId(ids[0])));
        for (int i = 1; i < ids.length; i++) {
            try {
                signUp(user, job(parseId(ids[i])));
            } catch (Router.Refusal ignored) {
                // The other jobs are signed up for only when they allow it.
            }
        }
        return answer;
    }

    private Map<String, Object> signUp(Store.User user, Map<String, Object> job) {
        long partJobId = ((Number) job.get("partJobId")).longValue();
        refusal(user, job);
        SignUp signUp = null;
        for (SignUp s : signUps) {
            if (s.userId.equals(user.userId) && s.partJobId == partJobId) {
                signUp = s;
            }
        }
        boolean needPay = job.get("jobFeeVO") != null;
        if (signUp == null) {
            signUp = new SignUp(nextSignUpId++, user.userId, partJobId, !needPay);
            signUp.companyId = String.valueOf(((Number) company(job, "companyId")).longValue());
            signUps.add(signUp);
        }
        return answer(signUp, job);
    }

    /** Why the user may not sign up for the job now, thrown; nothing when they may. */
    private void refusal(Store.User user, Map<String, Object> job) {
        long partJobId = ((Number) job.get("partJobId")).longValue();
        String status = String.valueOf(job.get("buttonStatus"));
        if ("3".equals(status)) {
            throw new Router.Refusal(4031, "该岗位已结束，看看其他岗位吧");
        }
        if ("4".equals(status)) {
            throw new Router.Refusal(4032, "该岗位已暂停，看看其他岗位吧");
        }
        if (heldSignUp(user.userId, partJobId) != null) {
            throw new Router.Refusal(4033, "你已报名该岗位");
        }
        if (entryCount(job) >= (int) num(job, "jobCount")) {
            throw new Router.Refusal(4030, "该岗位名额已满，看看其他岗位吧");
        }
        int held = 0;
        for (SignUp s : signUps) {
            if (s.userId.equals(user.userId) && s.held) {
                held++;
            }
        }
        if (held >= MAX_SIGN_UPS) {
            throw new Router.Refusal(4015, "报名次数已用完");
        }
        if (Boolean.TRUE.equals(job.get("userInfoRequired")) && !userInfo.containsKey(user.userId)) {
            throw new Router.Refusal(4064, "请先完善报名资料");
        }
    }

    private Map<String, Object> answer(SignUp signUp, Map<String, Object> job) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("partJobApplyId", signUp.id);
        answer.put("partJobId", signUp.partJobId);
        answer.put("needPay", !signUp.held);
        answer.put("feeRushPrice", feeRushPrice(job));
        answer.put("contactNo", signUp.held ? job.get("contactNo") : null);
        return answer;
    }

    private synchronized Object pay(Router.Request request) {
        Store.User user = router.requireUser(request);
        SignUp signUp = ownSignUp(user, request.required("partJobApplyId"));
        Map<String, Object> job = job(signUp.partJobId);
        if (!signUp.held) {
            if (entryCount(job) >= (int) num(job, "jobCount")) {
                throw new Router.Refusal(4030, "该岗位名额已满，看看其他岗位吧");
            }
            request.required("payType");
            boolean[] paid = new boolean[1];
            Billing.pay(String.valueOf(signUp.id), request.number("payType").intValue(),
                    String.valueOf(feeRushPrice(job)), new Billing.Answer() {
                        @Override
                        public void onPaid() {
                            paid[0] = true;
                        }

                        @Override
                        public void onUnpaid(String resultStatus, String errorCode) {
                        }
                    });
            if (!paid[0]) {
                throw new Router.Refusal(4034, "报名费未支付");
            }
            signUp.held = true;
        }
        return answer(signUp, job);
    }

    private static Object feeRushPrice(Map<String, Object> job) {
        Object fee = job.get("jobFeeVO");
        return fee instanceof Map ? ((Map<?, ?>) fee).get("feeRushPrice") : null;
    }

    private synchronized Object verify(Router.Request request) {
        Store.User user = router.requireUser(request);
        Map<String, Object> job = job(parseId(request.required("partJobId")));
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            refusal(user, job);
            answer.put("match", true);
        } catch (Router.Refusal refusal) {
            answer.put("match", false);
            answer.put("message", refusal.getMessage());
        }
        answer.put("needResume", !ResumeEndpoints.baseFilled(router.store().resumes.get(user.userId)));
        return answer;
    }

    private synchronized Object signDetail(Router.Request request) {
        Store.User user = router.requireUser(request);
        SignUp signUp = ownSignUp(user, request.required("partJobApplyId"));
        Map<String, Object> job = job(signUp.partJobId);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("partJobApplyId", signUp.id);
        detail.put("partJobId", signUp.partJobId);
        for (String key : new String[]{"title", "salary", "addressDetail", "jobDateDesc", "jobTime", "contactWay"}) {
            detail.put(key, job.get(key));
        }
        detail.put("statusDesc", signUp.held ? "已报名" : "待支付");
        detail.put("contactNo", signUp.held ? job.get("contactNo") : null);
        String[] info = userInfo.get(user.userId);
        detail.put("name", info != null ? info[0] : user.name);
        detail.put("mobile", info != null ? info[1] : user.phone);
        return detail;
    }

    private synchronized Object userInfo(Router.Request request) {
        Store.User user = router.requireUser(request);
        String name = request.required("name");
        String mobile = request.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Router.Refusal(Router.BAD_PARAMS, "请填写正确的手机号");
        }
        userInfo.put(user.userId, new String[]{name, mobile});
        return null;
    }

    private synchronized Object contacted(Router.Request request) {
        Store.User user = router.requireUser(request);
        ownSignUp(user, request.required("partJobApplyId")).contacted = true;
        return null;
    }

    private synchronized Object contact(Router.Request request) {
        Store.User user = router.requireUser(request);
        long partJobId = parseId(request.required("partJobId"));
        SignUp signUp = heldSignUp(user.userId, partJobId);
        if (signUp == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "报名成功后才能联系商家");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("contactNo", job(partJobId).get("contactNo"));
        return answer;
    }

    private synchronized Object stores(Router.Request request) {
        String typeText = request.param("partJobTypeId");
        long partJobTypeId = isEmpty(typeText) ? 0 : parseId(typeText);
        List<Map<String, Object>> stores = new ArrayList<>();
        if (partJobTypeId != 0) {
            for (Map<String, Object> job : seed.jobs) {
                if (num(job, "jobTypeId") == partJobTypeId) {
                    stores.add(row(job));
                }
            }
        } else {
            stores.add(row(job(parseId(request.required("partJobId")))));
        }
        return stores;
    }

    private synchronized Object recommend(Router.Request request) {
        long partJobId = parseId(request.required("partJobId"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> job : seed.jobs) {
            if (rows.size() < 3 && ((Number) job.get("partJobId")).longValue() != partJobId
                    && (int) num(job, "jobLineType") == 1) {
                rows.add(row(job));
            }
        }
        return rows;
    }

    private synchronized Object multi(Router.Request request) {
        Map<String, Object> self = job(parseId(request.required("partJobId")));
        Object companyId = company(self, "companyId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> job : seed.jobs) {
            if (job != self && companyId != null && (int) num(job, "jobLineType") == 1
                    && companyId.equals(company(job, "companyId"))) {
                rows.add(row(job));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("partJobRecommendList", rows);
        return answer;
    }

    private synchronized Object agreement(Router.Request request) {
        Store.User user = router.requireUser(request);
        String organizationId = request.required("organizationId");
        Map<String, Object> agreement = seed.agreements.get(organizationId);
        if (agreement == null) {
            Map<String, Object> none = new LinkedHashMap<>();
            none.put("result", 0);
            return none;
        }
        Map<String, Object> answer = new LinkedHashMap<>(agreement);
        answer.computeIfPresent("protocolLink", (key, path) -> FamousEndpoints.served(request, (String) path));
        boolean agreed = false;
        for (SignUp s : signUps) {
            Object org = company(job(s.partJobId), "organizationId");
            if (s.userId.equals(user.userId) && s.held && org != null && organizationId.equals(String.valueOf(((Number) org).longValue()))) {
                agreed = true;
            }
        }
        answer.put("result", agreed ? 1 : 2);
        return answer;
    }

    /**
     * Title and two lines of the page at that path: of the job whose qualityUrl it is (salary and
     * description), or of the agreement whose protocolLink it is (its company and remark); else null.
     */
    synchronized Object[] webPage(String path) {
        for (Map<String, Object> job : seed.jobs) {
            Object org = company(job, "organizationId");
            Map<String, Object> agreement = org == null ? null : seed.agreements.get(String.valueOf(((Number) org).longValue()));
            if (path.equals(job.get("qualityUrl"))) {
                return new Object[]{job.get("title"), job.get("salary"), job.get("jobDesc")};
            }
            if (agreement != null && path.equals(agreement.get("protocolLink"))) {
                return new Object[]{agreement.get("title"), "用工单位：" + company(job, "name"), agreement.get("remark")};
            }
        }
        return null;
    }

    private static Map<String, Object> row(Map<String, Object> job) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : new String[]{"partJobId", "title", "salary", "addressDetail"}) {
            row.put(key, job.get(key));
        }
        row.put("distance", job.get("distanceText"));
        return row;
    }

    private int entryCount(Map<String, Object> job) {
        long partJobId = ((Number) job.get("partJobId")).longValue();
        int count = (int) num(job, "entryCount");
        for (SignUp s : signUps) {
            if (s.partJobId == partJobId && s.held) {
                count++;
            }
        }
        return count;
    }

    private SignUp heldSignUp(String userId, long partJobId) {
        for (SignUp s : signUps) {
            if (s.userId.equals(userId) && s.partJobId == partJobId && s.held) {
                return s;
            }
        }
        return null;
    }

    private SignUp ownSignUp(Store.User user, String id) {
        for (SignUp s : signUps) {
            if (s.userId.equals(user.userId) && String.valueOf(s.id).equals(id)) {
                return s;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "报名不存在");
    }

    private static Object company(Map<String, Object> job, String key) {
        Object company = job.get("company");
        return company instanceof Map ? ((Map<?, ?>) company).get(key) : null;
    }

    private static long num(Map<String, Object> job, String key) {
        Object value = job.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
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

    /** The served jobs' details, as seeded. */
    List<Map<String, Object>> jobs() {
        return seed.jobs;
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
}
