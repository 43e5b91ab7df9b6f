// Stand-in for the app's backend (sign-in, help-cash and game-task endpoints of SignInService,
// HelpCashService and WoWanService).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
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
 * Wallet: each user's money (in cents) and coins. POST /signIn/user/money answers them.
 * Daily sign-in: POST /signIn/sign (adType, adSource) refuses a second sign-in on one day, else
 * answers a bill with the ad config of the video; POST /signIn/ad/reward (extra "kind:id",
 * transId) reports a watched reward video: for "sign" it records today's sign-in and its coins,
 * for "bag" and "task" it unlocks the bill or apply. POST /signIn/result/detail: today's state.
 * Daily red bag: POST /signIn/bag/get makes a bill (refused once today's bag is open);
 * POST /signIn/bag/open (billId) opens a watched bill and adds its money.
 * Tasks: POST /signIn/task/finish (buttonId): a "finish" task pays its coins at once (once a
 * day), a "video" task makes an apply; POST /signIn/task/goldInfo (businessId) answers the apply's
 * video receipt; POST /signIn/video/reward (trans_id, video_sign) pays a watched apply once.
 * POST /signIn/module/list (moduleJson, optional classifyId): the page's modules, each its own
 * reply; POST /signIn/answer/next; POST /signIn/ad/config/{jg,gromore}
 * (businessType); POST /signIn/reward/report, /signIn/reward/ylhReport (full-screen video reports).
 * Questionnaires: POST /signIn/questionnaire/next (category, payType) answers the ones of that
 * category and pay type that the user has not filled yet; POST /signIn/questionnaire/submit
 * (questionnaireId, answers: a JSON array of texts, one per question) keeps the answers and pays the
 * reward once: payType "1" in money (cents), else in coins.
 * Help-cash: POST /signIn/helpCash/detail (a fresh, unopened bag for a user without one or logged
 * out), /signIn/helpCash/open, /signIn/helpCash/records (pageNum, pageSize, participateId),
 * /signIn/helpCash/withdraw (participateId). A collecting bag past its time turns expired (0), a
 * full one not withdrawn in time turns 1.
 * Game tasks (the task wall): POST /wowan/user/info, /wowan/task/types, /wowan/task/list (adtype,
 * pageNum, pageSize), /wowan/user/task/summary, /wowan/user/task/list (pageNum, pageSize);
 * GET /wowan/task/detail (adid, userid): the wall's task page, which starts the user's trial.
 * Seed: seed-signin.json.
 */
final class SignInEndpoints {

        static final int ALREADY_DONE = 4101;
    static final int NOT_ALLOWED = 4102;

    private static final long HOUR_MS = 3600_000L;

    private static final class Wallet {
        String userId;
        long moneyCents;
        int coin;
    }

    private static final class Task {
        int buttonId;
        String title;
        int coin;
        String type;
        int classifyId;
    }

    private static final class Jump {
        String jumpKey;
        String qtsRemark;
        String image;
    }

    private static final class Questionnaire {
        int id;
        String category;
        String payType;
        int reward;
        List<String> questions;
    }

    private static final class SeedBag {
        String userId;
        int participateId;
        int status;
        long currentCents;
        int records;
    }

    private static final class HelpCashSeed {
        long targetCents;
        List<String> moneyList;
        int helpHours;
        int withdrawHours;
        String actRule;
        List<Map<String, String>> withdrawUsers;
        String shareTitle;
        String shareSubTitle;
        String shareUrl;
        String shareImageUrl;
        List<SeedBag> bags = new ArrayList<>();
    }

    private static final class WallType {
        String adtype;
        String typename;
    }

    private static final class WallTask {
        int adid;
        String adtype;
        String name;
        String reward;
        int days;
    }

    private static final class WallSeed {
        List<WallType> types = new ArrayList<>();
        List<WallTask> tasks = new ArrayList<>();
        List<Map<String, Object>> userTasks = new ArrayList<>();
    }

    private static final class Seed {
        List<Wallet> wallets = new ArrayList<>();
        int signCoin;
        long bagRewardCents;
        List<Task> tasks = new ArrayList<>();
        List<Jump> configArea = new ArrayList<>();
        List<Jump> banners = new ArrayList<>();
        String newerTips;
        List<Questionnaire> questionnaires = new ArrayList<>();
        List<String> answerOptions = new ArrayList<>();
        HelpCashSeed helpCash;
        WallSeed wowan;
    }

    /** A bill of a sign-in or red bag, or an apply of a video task, unlocked by a reward video. */
    private static final class Bill {
        int id;
        String userId;
        String kind;
        boolean watched;
        boolean done;
        int coin;
        String transId;
        String sign;
    }

    private static final class Bag {
        int participateId;
        String userId;
        int status;
        long currentCents;
        long expireAt;
        List<Map<String, Object>> records = new ArrayList<>();
    }

    private static final class UserDay {
        String signDate;
        int signDays;
        String bagDate;
        final Map<Integer, String> tasksDone = new HashMap<>();
    }

    private final Router router;
    private final Seed seed;
    private final Map<String, Wallet> wallets = new HashMap<>();
    private final Map<String, UserDay> days = new HashMap<>();
    private final Map<Integer, Bill> bills = new HashMap<>();
    private final Map<String, Bag> bags = new HashMap<>();
    private final Map<String, List<Integer>> wallTrials = new HashMap<>();
    private final Map<String, Map<Integer, List<String>>> questionnaireAnswers = new HashMap<>();
    private int nextBillId = 1;
    private int nextParticipateId = 1001;

    SignInEndpoints(Router router) {
        this.router = router;
        this.seed = Router.readSeed("seed-signin.json", Seed.class);
        for (Wallet wallet : seed.wallets) {
            wallets.put(wallet.userId, wallet);
        }
        long now = System.currentTimeMillis();
        for (SeedBag seeded : seed.helpCash.bags) {
            Bag bag = new Bag();
            bag.participateId = seeded.participateId;
            bag.userId = seeded.userId;
            bag.status = seeded.status;
            bag.currentCents = seeded.currentCents;
            bag.expireAt = now + (seeded.status == 20 ? seed.helpCash.withdrawHours : seed.helpCash.helpHours) * HOUR_MS;
            for (int i = 1; i <= seeded.records; i++) {
                bag.records.add(record(i == 1 ? "开红包" : "好友助力 " + i, now - i * 60_000L,
                        i == 1 ? seeded.currentCents - (seeded.records - 1) * 10L : 10L));
            }
            bags.put(bag.userId, bag);
        }
        for (Map<String, Object> trial : seed.wowan.userTasks) {
            trialsOf((String) trial.get("userId")).add(((Number) trial.get("adid")).intValue());
        }

        router.on("POST", "/signIn/user/money", this::money);
        router.on("POST", "/signIn/sign", this::sign);
        router.on("POST", "/signIn/ad/reward", this::adReward);
        router.on("POST", "/signIn/result/detail", this::signDetail);
        router.on("POST", "/signIn/bag/get", this::getBag);
        router.on("POST", "/signIn/bag/open", this::openBag);
        router.on("POST", "/signIn/ad/config/jg", this::adConfig);
        router.on("POST", "/signIn/ad/config/gromore", this::adConfig);
        router.on("POST", "/signIn/task/finish", this::finishTask);
        router.on("POST", "/signIn/task/goldInfo", this::goldInfo);
        router.on("POST", "/signIn/video/reward", this::videoReward);
        router.on("POST", "/signIn/reward/report", this::fullVideoReport);
        router.on("POST", "/signIn/reward/ylhReport", this::fullVideoReport);
        router.on("POST", "/signIn/module/list", this::moduleList);
        router.on("POST", "/signIn/questionnaire/next", this::nextQuestionnaire);
        router.on("POST", "/signIn/questionnaire/submit", this::submitQuestionnaire);
        router.on("POST", "/signIn/answer/next", this::nextAnswer);

        router.on("POST", "/signIn/helpCash/detail", this::helpCashDetail);
        router.on("POST", "/signIn/helpCash/open", this::helpCashOpen);
        router.on("POST", "/signIn/helpCash/records", this::helpCashRecords);
        router.on("POST", "/signIn/helpCash/withdraw", this::helpCashWithdraw);

        router.on("POST", "/wowan/user/info", this::wallUser);
        router.on("POST", "/wowan/task/types", this::wallTypes);
        router.on("POST", "/wowan/task/list", this::wallTasks);
        router.on("POST", "/wowan/user/task/summary", this::wallSummary);
        router.on("POST", "/wowan/user/task/list", this::wallUserTasks);
        router.on("GET", "/wowan/task/detail", this::wallTaskPage);
    }

    // ---- wallet and daily sign-in ----

    private synchronized Wallet wallet(String userId) {
        Wallet wallet = wallets.get(userId);
        if (wallet == null) {
            wallet = new Wallet();
            wallet.userId = userId;
            wallets.put(userId, wallet);
        }
        return wallet;
    }

    private synchronized UserDay day(String userId) {
        UserDay day = days.get(userId);
        if (day == null) {
            day = new UserDay();
            days.put(userId, day);
        }
        return day;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String yuan(long cents) {
        return String.format(Locale.US, "%d.%02d", cents / 100, cents % 100);
    }

    private Object money(Router.Request request) {
        Wallet wallet = wallet(router.requireUser(request).userId);
        synchronized (this) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("money", yuan(wallet.moneyCents));
            json.put("coin", wallet.coin);
            return json;
        }
    }

    private Map<String, Object> adConfig(Store.User user, String extra) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("positionId", "reward-video");
        json.put("userId", user.userId);
        json.put("extra", extra);
        return json;
    }

    private synchronized Bill newBill(String userId, String kind) {
        Bill bill = new Bill();
        bill.id = nextBillId++;
        bill.userId = userId;
        bill.kind = kind;
        bills.put(bill.id, bill);
        return bill;
    }

    private synchronized Object sign(Router.Request request) {
        Store.User user = router.requireUser(request);
        if (today().equals(day(user.userId).signDate)) {
            throw new Router.Refusal(ALREADY_DONE, "今天已经签到过了，明天再来吧");
        }
        Bill bill = newBill(user.userId, "sign");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("billId", bill.id);
        json.put("adSource", request.param("adSource"));
        json.put("adConfigVO", adConfig(user, "sign:" + bill.id));
        return json;
    }

    /** The user's own bill of the kind, named by the extra "kind:id", or a refusal. */
    private Bill billOf(Store.User user, String kind, String id) {
        Bill bill;
        try {
            bill = bills.get(Integer.parseInt(id));
        } catch (NumberFormatException e) {
            bill = null;
        }
        if (bill == null || !bill.userId.equals(user.userId) || !bill.kind.equals(kind)) {
            throw new Router.Refusal(Router.BAD_PARAMS, "无效的单据");
        }
        return bill;
    }

    private synchronized Object adReward(Router.Request request) {
        Store.User user = router.requireUser(request);
        request.required("transId");
        String extra = request.required("extra");
        int colon = extra.indexOf(':');
        if (colon < 0) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数格式错误 extra");
        }
        Bill bill = billOf(user, extra.substring(0, colon), extra.substring(colon + 1));
        if ("sign".equals(bill.kind)) {
            UserDay day = day(user.userId);
            if (today().equals(day.signDate)) {
                throw new Router.Refusal(ALREADY_DONE, "今天已经签到过了，明天再来吧");
            }
            day.signDate = today();
            day.signDays++;
            bill.done = true;
            wallet(user.userId).coin += seed.signCoin;
        }
        bill.watched = true;
        return null;
    }

    private synchronized Map<String, Object> signState(String userId) {
        UserDay day = day(userId);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("signToday", today().equals(day.signDate));
        json.put("signDays", day.signDays);
        json.put("signCoin", seed.signCoin);
        json.put("bagOpened", today().equals(day.bagDate));
        json.put("bagReward", yuan(seed.bagRewardCents) + "元");
        return json;
    }

    private Object signDetail(Router.Request request) {
        return signState(router.requireUser(request).userId);
    }

    private synchronized Object getBag(Router.Request request) {
        Store.User user = router.requireUser(request);
        if (today().equals(day(user.userId).bagDate)) {
            throw new Router.Refusal(ALREADY_DONE, "今天的红包已经领过了");
        }
        Bill bill = newBill(user.userId, "bag");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("billId", String.valueOf(bill.id));
        json.put("adConfigVO", adConfig(user, "bag:" + bill.id));
        return json;
    }

    private synchronized Object openBag(Router.Request request) {
        Store.User user = router.requireUser(request);
        Bill bill = billOf(user, "bag", request.required("billId"));
        UserDay day = day(user.userId);
        if (bill.done || today().equals(day.bagDate)) {
            throw new Router.Refusal(ALREADY_DONE, "今天的红包已经领过了");
        }
        if (!bill.watched) {
            throw new Router.Refusal(NOT_ALLOWED, "请先看完视频");
        }
        bill.done = true;
        day.bagDate = today();
        wallet(user.userId).moneyCents += seed.bagRewardCents;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("rewardDesc", "恭喜获得" + yuan(seed.bagRewardCents) + "元");
        return json;
    }

    private Object adConfig(Router.Request request) {
        Store.User user = router.requireUser(request);
        String businessType = request.param("businessType");
        return adConfig(user, "video:" + (businessType == null ? "" : businessType));
    }

    private Task task(int buttonId) {
        for (Task task : seed.tasks) {
            if (task.buttonId == buttonId) {
                return task;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "没有这个任务");
    }

    private synchronized Object finishTask(Router.Request request) {
        Store.User user = router.requireUser(request);
        Double buttonId = request.number("buttonId");
        if (buttonId == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "缺少参数 buttonId");
        }
        Task task = task(buttonId.intValue());
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("coinAmount", task.coin);
        if ("finish".equals(task.type)) {
            UserDay day = day(user.userId);
            if (today().equals(day.tasksDone.get(task.buttonId))) {
                throw new Router.Refusal(ALREADY_DONE, "今天已经完成这个任务了");
            }
            day.tasksDone.put(task.buttonId, today());
            wallet(user.userId).coin += task.coin;
            json.put("applyId", 0);
        } else {
            Bill apply = newBill(user.userId, "task");
            apply.coin = task.coin;
            json.put("applyId", apply.id);
        }
        return json;
    }

    private synchronized Object goldInfo(Router.Request request) {
        Store.User user = router.requireUser(request);
        Bill apply = billOf(user, "task", request.required("businessId"));
        if (apply.transId == null) {
            apply.transId = UUID.randomUUID().toString().replace("-", "");
            apply.sign = UUID.randomUUID().toString().replace("-", "");
        }
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("uid", Long.parseLong(user.userId));
        video.put("transId", apply.transId);
        video.put("sign", apply.sign);
        video.put("mediaExtra", "task:" + apply.id);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("coinAmount", apply.coin);
        json.put("adConfigVO", adConfig(user, "task:" + apply.id));
        json.put("video", video);
        return json;
    }

    private synchronized Object videoReward(Router.Request request) {
        Store.User user = router.requireUser(request);
        String transId = request.required("trans_id");
        Bill apply = null;
        for (Bill bill : bills.values()) {
            if (transId.equals(bill.transId) && bill.userId.equals(user.userId)) {
                apply = bill;
            }
        }
        if (apply == null || !apply.sign.equals(request.param("video_sign"))) {
            throw new Router.Refusal(Router.BAD_PARAMS, "无效的视频凭证");
        }
        if (!apply.watched) {
            throw new Router.Refusal(NOT_ALLOWED, "请先看完视频");
        }
        if (apply.done) {
            throw new Router.Refusal(ALREADY_DONE, "奖励已经发放过了");
        }
        apply.done = true;
        wallet(user.userId).coin += apply.coin;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("coin", apply.coin);
        json.put("rewardDesc", "恭喜获得" + apply.coin + "金币");
        return json;
    }

    private Object fullVideoReport(Router.Request request) {
        request.required("transId");
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("status", 1);
        return json;
    }

    private static Map<String, Object> reply(Object data) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("success", true);
        json.put("errCode", Router.OK);
        json.put("errMsg", "成功");
        json.put("data", data);
        return json;
    }

    private List<Map<String, Object>> jumps(List<Jump> jumps) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Jump jump : jumps) {
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("jumpKey", jump.jumpKey);
            json.put("qtsRemark", jump.qtsRemark);
            json.put("image", jump.image);
            list.add(json);
        }
        return list;
    }

    private Object moduleList(Router.Request request) {
        Store.User user = router.store().userForToken(request.header("token"));
        Double classifyId = request.number("classifyId");
        JsonElement modules = JsonParser.parseString(request.required("moduleJson"));
        if (!modules.isJsonArray()) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数格式错误 moduleJson");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (JsonElement module : (JsonArray) modules) {
            int groupId = module.getAsJsonObject().get("groupId").getAsInt();
            Object value;
            switch (groupId) {
                case 1066:
                    value = user == null ? null : signState(user.userId);
                    break;
                case 1065:
                    value = taskList(user, classifyId);
                    break;
                case 1067:
                    value = jumps(seed.configArea);
                    break;
                case 1167:
                    Map<String, Object> tips = new LinkedHashMap<>();
                    tips.put("tips", seed.newerTips);
                    value = tips;
                    break;
                case 1184:
                    value = jumps(seed.banners);
                    break;
                default:
                    continue;
            }
            data.put(String.valueOf(groupId), reply(value));
        }
        return data;
    }

    private synchronized Map<String, Object> taskList(Store.User user, Double classifyId) {
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (Task task : seed.tasks) {
            if (classifyId != null && task.classifyId != classifyId.intValue()) {
                continue;
            }
            Map<String, Object> json = new LinkedHashMap<>();
            json.put("buttonId", task.buttonId);
            json.put("title", task.title);
            json.put("coin", task.coin);
            json.put("type", task.type);
            json.put("done", user != null && today().equals(day(user.userId).tasksDone.get(task.buttonId)));
            tasks.add(json);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("tasks", tasks);
        return json;
    }

    private synchronized Map<Integer, List<String>> answersOf(String userId) {
        Map<Integer, List<String>> answers = questionnaireAnswers.get(userId);
        if (answers == null) {
            answers = new HashMap<>();
            questionnaireAnswers.put(userId, answers);
        }
        return answers;
    }

    private synchronized Object nextQuestionnaire(Router.Request request) {
        Map<Integer, List<String>> answered = answersOf(router.requireUser(request).userId);
        String category = request.param("category");
        String payType = request.param("payType");
        List<Map<String, Object>> results = new ArrayList<>();
        for (Questionnaire questionnaire : seed.questionnaires) {
            if ((category == null || category.equals(questionnaire.category))
                    && (payType == null || payType.equals(questionnaire.payType))
                    && !answered.containsKey(questionnaire.id)) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", questionnaire.id);
                json.put("payType", questionnaire.payType);
                json.put("reward", questionnaire.reward);
                json.put("questions", questionnaire.questions);
                results.add(json);
            }
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("results", results);
        return json;
    }

    private synchronized Object submitQuestionnaire(Router.Request request) {
        Store.User user = router.requireUser(request);
        Double id = request.number("questionnaireId");
        Questionnaire questionnaire = null;
        for (Questionnaire candidate : seed.questionnaires) {
            if (id != null && candidate.id == id.intValue()) {
                questionnaire = candidate;
            }
        }
        if (questionnaire == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "没有这份问卷");
        }
        Map<Integer, List<String>> answered = answersOf(user.userId);
        if (answered.containsKey(questionnaire.id)) {
            throw new Router.Refusal(ALREADY_DONE, "这份问卷已经填过了");
        }
        JsonElement json = JsonParser.parseString(request.required("answers"));
        List<String> answers = new ArrayList<>();
        if (json.isJsonArray()) {
            for (JsonElement answer : (JsonArray) json) {
                answers.add(answer.isJsonPrimitive() ? answer.getAsString().trim() : "");
            }
        }
        if (answers.size() != questionnaire.questions.size() || answers.contains("")) {
            throw new Router.Refusal(Router.BAD_PARAMS, "请回答全部问题");
        }
        answered.put(questionnaire.id, answers);
        Wallet wallet = wallet(user.userId);
        Map<String, Object> reward = new LinkedHashMap<>();
        if ("1".equals(questionnaire.payType)) {
            wallet.moneyCents += questionnaire.reward;
            reward.put("coin", 0);
            reward.put("rewardDesc", "问卷提交成功，获得" + yuan(questionnaire.reward) + "元");
        } else {
            wallet.coin += questionnaire.reward;
            reward.put("coin", questionnaire.reward);
            reward.put("rewardDesc", "问卷提交成功，获得" + questionnaire.reward + "金币");
        }
        return reward;
    }

    private Object nextAnswer(Router.Request request) {
        router.requireUser(request);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("optionList", seed.answerOptions);
        return json;
    }

    // ---- help-cash ----

    private static Map<String, Object> record(String title, long time, long cents) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("title", title);
        json.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time)));
        json.put("money", "+" + yuan(cents) + "元");
        return json;
    }

    /** The bag's status now: a collecting or full bag past its time has expired. */
    private void age(Bag bag, long now) {
        if (now < bag.expireAt) {
            return;
        }
        if (bag.status == 10) {
            bag.status = 0;
        } else if (bag.status == 20) {
            bag.status = 1;
        }
    }

    private synchronized Object helpCashDetail(Router.Request request) {
        HelpCashSeed config = seed.helpCash;
        Store.User user = router.store().userForToken(request.header("token"));
        Bag bag = user == null ? null : bags.get(user.userId);
        long now = System.currentTimeMillis();
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("needOpen", bag == null);
        json.put("moneyList", config.moneyList);
        json.put("redMoney", yuan(config.targetCents) + "元");
        json.put("actRule", config.actRule);
        json.put("withdrawUserList", config.withdrawUsers);
        json.put("shareTitle", config.shareTitle);
        json.put("shareSubTitle", config.shareSubTitle);
        json.put("shareUrl", config.shareUrl);
        json.put("shareImageUrl", config.shareImageUrl);
        if (bag == null) {
            json.put("redParticipateId", 0);
            json.put("redStatus", 10);
            json.put("expireTime", 0);
            json.put("currentMoney", "0元");
            json.put("percentRate", 0);
            return json;
        }
        age(bag, now);
        json.put("redParticipateId", bag.participateId);
        json.put("redStatus", bag.status);
        json.put("expireTime", bag.status == 10 || bag.status == 20 ? (int) ((bag.expireAt - now) / 1000) : 0);
        json.put("currentMoney", yuan(bag.currentCents) + "元");
        json.put("percentRate", (int) Math.min(100, bag.currentCents * 100 / config.targetCents));
        return json;
    }

    private synchronized Object helpCashOpen(Router.Request request) {
        Store.User user = router.requireUser(request);
        Bag bag = bags.get(user.userId);
        long now = System.currentTimeMillis();
        if (bag != null) {
            age(bag, now);
            if (bag.status == 10 || bag.status == 20) {
                throw new Router.Refusal(NOT_ALLOWED, "你的红包还在进行中");
            }
        }
        List<String> moneyList = seed.helpCash.moneyList;
        String opened = moneyList.get(nextParticipateId % moneyList.size());
        long cents = Math.round(Double.parseDouble(opened.replace("元", "")) * 100);
        bag = new Bag();
        bag.participateId = nextParticipateId++;
        bag.userId = user.userId;
        bag.status = 10;
        bag.currentCents = cents;
        bag.expireAt = now + seed.helpCash.helpHours * HOUR_MS;
        bag.records.add(record("开红包", now, cents));
        bags.put(user.userId, bag);
        return null;
    }

    private Bag ownBag(Store.User user, Router.Request request) {
        Double participateId = request.number("participateId");
        Bag bag = bags.get(user.userId);
        if (participateId == null || bag == null || bag.participateId != participateId.intValue()) {
            throw new Router.Refusal(Router.BAD_PARAMS, "没有这个红包");
        }
        return bag;
    }

    private synchronized Object helpCashRecords(Router.Request request) {
        Store.User user = router.requireUser(request);
        Bag bag = ownBag(user, request);
        Router.Page<?> page = new Router.Page<>(bag.records, request.pageNum(), request.pageSize(10));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("results", page.rows);
        json.put("end", !page.more);
        return json;
    }

    private synchronized Object helpCashWithdraw(Router.Request request) {
        Store.User user = router.requireUser(request);
        Bag bag = ownBag(user, request);
        age(bag, System.currentTimeMillis());
        if (bag.status != 20) {
            throw new Router.Refusal(NOT_ALLOWED, bag.status == 30 ? "已经提现过了" : "红包还不能提现");
        }
        bag.status = 30;
        wallet(user.userId).moneyCents += bag.currentCents;
        return null;
    }

    // ---- game tasks (the task wall) ----

    private synchronized List<Integer> trialsOf(String userId) {
        List<Integer> trials = wallTrials.get(userId);
        if (trials == null) {
            trials = new ArrayList<>();
            wallTrials.put(userId, trials);
        }
        return trials;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A task as the wall sends it: upper-case keys, URL-encoded text. */
    private Map<String, Object> wallTask(WallTask task, Store.User user, Router.Request request) {
        String host = request.header("host");
        String page = "http://" + (host == null ? "127.0.0.1" : host) + "/wowan/task/detail?adid=" + task.adid
                + "&userid=" + user.userId;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("ADID", task.adid);
        json.put("ADNAME", encode(task.name));
        json.put("EGGSMSG", encode(task.reward));
        json.put("ENDDATE", encode(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() + task.days * 24 * HOUR_MS))));
        json.put("IMGURL", "");
        json.put("CLICKLINK2", encode(page));
        return json;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Router.Request request) {
        Router.Page<?> page = new Router.Page<>(all, request.pageNum(), request.pageSize(10));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("list", page.rows);
        json.put("hasMore", page.more);
        return json;
    }

    private Object wallUser(Router.Request request) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("userId", router.requireUser(request).userId);
        return json;
    }

    private Object wallTypes(Router.Request request) {
        router.requireUser(request);
        return seed.wowan.types;
    }

    private Object wallTasks(Router.Request request) {
        Store.User user = router.requireUser(request);
        String adtype = request.required("adtype");
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (WallTask task : seed.wowan.tasks) {
            if (task.adtype.equals(adtype)) {
                tasks.add(wallTask(task, user, request));
            }
        }
        return page(tasks, request);
    }

    private synchronized List<WallTask> userTasks(String userId) {
        List<WallTask> tasks = new ArrayList<>();
        for (int adid : trialsOf(userId)) {
            for (WallTask task : seed.wowan.tasks) {
                if (task.adid == adid) {
                    tasks.add(task);
                }
            }
        }
        return tasks;
    }

    private Object wallSummary(Router.Request request) {
        Store.User user = router.requireUser(request);
        List<WallTask> tasks = userTasks(user.userId);
        double reward = 0;
        for (WallTask task : tasks) {
            reward += Double.parseDouble(task.reward);
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("gameCount", String.valueOf(tasks.size()));
        json.put("rewardAmount", String.format(Locale.US, "%.2f元", reward));
        return json;
    }

    private Object wallUserTasks(Router.Request request) {
        Store.User user = router.requireUser(request);
        List<Map<String, Object>> tasks = new ArrayList<>();
        for (WallTask task : userTasks(user.userId)) {
            tasks.add(wallTask(task, user, request));
        }
        return page(tasks, request);
    }

    private synchronized Object wallTaskPage(Router.Request request) {
        Double adid = request.number("adid");
        String userId = request.required("userid");
        if (adid == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "没有这个任务");
        }
        for (WallTask task : seed.wowan.tasks) {
            if (task.adid == adid.intValue()) {
                List<Integer> trials = trialsOf(userId);
                if (!trials.contains(task.adid)) {
                    trials.add(task.adid);
                }
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("adid", task.adid);
                json.put("name", task.name);
                json.put("started", true);
                return json;
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "没有这个任务");
    }
}
