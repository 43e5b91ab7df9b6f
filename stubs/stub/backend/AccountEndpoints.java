// Stand-in for the app's backend (account endpoints of AccountService: passwords, phone number,
// credit score and the credit authorisation).
package stub.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Passwords: POST /user/password/set (password), /user/password/change (oldPassword, newPassword)
 * for the logged-in user; /user/password/reset (mobile, code, password) with an SMS code.
 * POST /user/phone/change (mobile, code): moves the logged-in user to a new number.
 * Credit: POST /user/credit/detail (score = 80 + the user's records, level, tasks, the help page's
 * address);
 * /user/credit/records (pageNum, pageSize), newest first.
 * Credit authorisation: POST /user/zhima/auth (name, idNo) checks the ID number and answers the
 * authorising party's address (scheme creditauth, with requestId and the app's return address);
 * /user/zhima/auth/result (requestId, result) takes the party's answer: "agree" for a person in
 * its records authorises the user; /user/zhima/detail answers the score and level description.
 * Seed: seed-account.json (tasks, records, blocked users, the authorising party's records).
 */
final class AccountEndpoints {

        /** Where the authorising party sends the user back to the app. */
    static final String RETURN_ADDRESS = "galrarel://zhima/auth";

    private static final int BASE_CREDIT_SCORE = 80;
    private static final int ZHIMA_TASK_ID = 2;
    private static final int PASSWORD_TASK_ID = 3;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final class Task {
        int taskId;
        String title;
        String desc;
        int score;
        String route;
    }

    private static final class Record {
        String userId;
        Integer taskId;
        String title;
        int score;
        String createTime;
    }

    private static final class ZhimaRecord {
        String name;
        String idNo;
        int score;
    }

    private static final class Seed {
        List<Task> creditTasks = new ArrayList<>();
        List<Record> creditRecords = new ArrayList<>();
        List<String> blackUsers = new ArrayList<>();
        List<ZhimaRecord> zhimaRecords = new ArrayList<>();
    }

    /** An authorisation asked for and not answered yet. */
    private static final class Pending {
        String userId;
        String name;
        String idNo;
    }

    private final Router router;
    private final Seed seed;
    private final Map<String, Pending> pending = new HashMap<>();
    /** userId to the authorised score. */
    private final Map<String, Integer> zhimaScores = new HashMap<>();

    AccountEndpoints(Router router) {
        this.router = router;
        this.seed = Router.readSeed("seed-account.json", Seed.class);
        router.on("POST", "/user/password/set", this::setPassword);
        router.on("POST", "/user/password/change", this::changePassword);
        router.on("POST", "/user/password/reset", this::resetPassword);
        router.on("POST", "/user/phone/change", this::changePhone);
        router.on("POST", "/user/credit/detail", this::creditDetail);
        router.on("POST", "/user/credit/records", this::creditRecords);
        router.on("POST", "/user/zhima/auth", this::zhimaAuth);
        router.on("POST", "/user/zhima/auth/result", this::zhimaAuthResult);
        router.on("POST", "/user/zhima/detail", this::zhimaDetail);
    }

    private Object setPassword(Router.Request request) {
        Store.User user = router.requireUser(request);
        user.password = validPassword(request.required("password"));
        reward(user, PASSWORD_TASK_ID);
        return null;
    }

    private Object changePassword(Router.Request request) {
        Store.User user = router.requireUser(request);
        String old = request.required("oldPassword");
        String password = validPassword(request.required("newPassword"));
        if (user.password == null || !user.password.equals(old)) {
            throw new Router.Refusal(Router.WRONG_PASSWORD, "原密码错误");
        }
        user.password = password;
        return null;
    }

    private Object resetPassword(Router.Request request) {
        String phone = request.required("mobile");
        String code = request.required("code");
        String password = validPassword(request.required("password"));
        Store.User user = router.store().userByPhone(phone);
        if (user == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "该手机号尚未注册");
        }
        if (!router.store().useSmsCode(phone, code)) {
            throw new Router.Refusal(Router.WRONG_SMS_CODE, "验证码错误或已过期");
        }
        user.password = password;
        return null;
    }

    private static String validPassword(String password) {
        if (password.length() < 6 || password.length() > 20) {
            throw new Router.Refusal(Router.BAD_PARAMS, "密码长度应为6-20位");
        }
        return password;
    }

    private Object changePhone(Router.Request request) {
        Store.User user = router.requireUser(request);
        String phone = request.required("mobile");
        String code = request.required("code");
        Store.User holder = router.store().userByPhone(phone);
        if (holder == user) {
            throw new Router.Refusal(Router.BAD_PARAMS, "新手机号与原手机号相同");
        }
        if (holder != null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "该手机号已被其他账号使用");
        }
        if (!router.store().useSmsCode(phone, code)) {
            throw new Router.Refusal(Router.WRONG_SMS_CODE, "验证码错误或已过期");
        }
        router.store().changePhone(user, phone);
        return null;
    }

    private Object creditDetail(Router.Request request) {
        Store.User user = router.requireUser(request);
        int score = BASE_CREDIT_SCORE;
        for (Record record : recordsOf(user)) {
            score += record.score;
        }
        score = Math.max(0, Math.min(100, score));
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Task task : seed.creditTasks) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("taskId", task.taskId);
            json.put("title", task.title);
            json.put("desc", task.desc);
            json.put("score", task.score);
            json.put("route", task.route);
            json.put("finished", rewarded(user, task.taskId));
            tasks.add(json);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("creditScore", score);
        json.put("userName", user.name);
        json.put("levelDesc", score >= 90 ? "信用极好" : score >= 70 ? "信用良好" : score >= 60 ? "信用一般" : "信用较差");
        json.put("url", "http://" + request.header("Host") + "/web/credit/help");
        json.put("tasks", tasks);
        json.put("black", seed.blackUsers.contains(user.userId));
        return json;
    }

    private Object creditRecords(Router.Request request) {
        Store.User user = router.requireUser(request);
        List<Record> records = recordsOf(user);
        records.sort((a, b) -> b.createTime.compareTo(a.createTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Record record : new Router.Page<>(records, request.pageNum(), request.pageSize(20)).rows) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("title", record.title);
            json.put("score", record.score);
            json.put("createTime", record.createTime);
            list.add(json);
        }
        return list;
    }

    private synchronized List<Record> recordsOf(Store.User user) {
        List<Record> records = new ArrayList<>();
        for (Record record : seed.creditRecords) {
            if (record.userId.equals(user.userId)) {
                records.add(record);
            }
        }
        return records;
    }

    private synchronized boolean rewarded(Store.User user, int taskId) {
        for (Record record : seed.creditRecords) {
            if (record.userId.equals(user.userId) && record.taskId != null && record.taskId == taskId) {
                return true;
            }
        }
        return false;
    }

    /** Adds the task's score to the user's records, once per task. */
    private synchronized void reward(Store.User user, int taskId) {
        if (rewarded(user, taskId)) {
            return;
        }
        for (Task task : seed.creditTasks) {
            if (task.taskId == taskId) {
                Record record = new Record();
                record.userId = user.userId;
                record.taskId = taskId;
                record.title = task.title;
                record.score = task.score;
                record.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
                seed.creditRecords.add(record);
            }
        }
    }

    private Object zhimaAuth(Router.Request request) {
        Store.User user = router.requireUser(request);
        String name = request.required("name");
        String idNo = request.required("idNo").toUpperCase();
        if (!validIdNumber(idNo)) {
            throw new Router.Refusal(Router.BAD_PARAMS, "身份证号码有误");
        }
        Pending asked = new Pending();
        asked.userId = user.userId;
        asked.name = name;
        asked.idNo = idNo;
        String requestId = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            pending.put(requestId, asked);
        }
        try {
            return "creditauth://authorize?requestId=" + requestId
                    + "&redirect=" + URLEncoder.encode(RETURN_ADDRESS, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** 18 characters: 17 digits and the check character of the standard weighting. */
    private static boolean validIdNumber(String idNo) {
        if (!idNo.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == idNo.charAt(17);
    }

    private Object zhimaAuthResult(Router.Request request) {
        Store.User user = router.requireUser(request);
        String requestId = request.required("requestId");
        Pending asked;
        synchronized (this) {
            asked = pending.get(requestId);
            if (asked == null || !asked.userId.equals(user.userId)) {
                throw new Router.Refusal(Router.BAD_PARAMS, "授权请求不存在");
            }
            pending.remove(requestId);
        }
        if (!"agree".equals(request.param("result"))) {
            return false;
        }
        for (ZhimaRecord record : seed.zhimaRecords) {
            if (record.idNo.equals(asked.idNo) && record.name.equals(asked.name)) {
                synchronized (this) {
                    zhimaScores.put(user.userId, record.score);
                }
                reward(user, ZHIMA_TASK_ID);
                return true;
            }
        }
        return false;
    }

    private Object zhimaDetail(Router.Request request) {
        Store.User user = router.requireUser(request);
        Integer score;
        synchronized (this) {
            score = zhimaScores.get(user.userId);
        }
        if (score == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "尚未进行信用授权");
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("score", score);
        json.put("levelDesc", score >= 700 ? "信用极好" : score >= 650 ? "信用优秀"
                : score >= 600 ? "信用良好" : score >= 550 ? "信用中等" : "信用较差");
        return json;
    }
}
