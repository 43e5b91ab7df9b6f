// Stand-in for the app's backend (home page endpoints of HomeService, CityApi, FloatWindowApi and
// HintService).
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tabs of a city (param townId), built from the seed's resources, each in a section:
 * POST /home/recommend/first|second|famous|volunteer, /home/interesting, /home/rolling,
 * /home/local, /home/atHome, /home/atHome/document, /home/newPeople/resource; a section with no
 * resources in the city is left out (null). The famous card's count (surroundingPosts) and jobs
 * (jobHomeList) are those of its district, as /famous/area/jobs gives them.
 * POST /home/tabs (townId): {newPeople: logged out or fewer than 7 packets opened, inLocal: the
 * city has local sections}. POST /home/local/show (townId): inLocal alone.
 * POST /home/newPeople/redPackage: the user's 7 daily signs (opened ones status 2, today's 1 when
 * not opened yet, else 0; the last a turntable), status 1 while today's packet waits, else 2; logged
 * out: all 0.
 * POST /home/redPackage/receive (logged in): opens today's new-user red packet once a day per user
 * and answers the sign {type, status, money, prompt}; a second open on one day is refused.
 * POST /home/quality/list (townId, pageNum, pageSize): a page of the city's quality resources,
 * {recourceLocations, pageNum, totalCount}.
 * POST /home/city/hasIntern: whether any city has interns. POST /home/floatWindow: the floating
 * image. POST /search/hint/default: the search hint.
 * Seed: seed-home.json.
 */
final class HomeEndpoints {

    static final int ALREADY_OPEN = 4201;
    static final int DAYS = 7;

    private static final class Sign {
        int type;
        int status;
        String money;
        String prompt;
    }

    private static final class Task {
        String title;
        String taskDesc;
        String jumpKey;
        String param;
    }

    private static final class DailySign {
        String money;
        String prompt;
        Task task;
    }

    private static final class NewPeople {
        String raffleLink;
        List<Map<String, Object>> tickets;
        List<DailySign> signs;
    }

    private static final class Resource {
        int resourceId;
        int townId;
        String section;
        String image;
        String jumpKey;
        String param;
        long businessId;
        int businessType;
        String qtsRemark;
    }

    private static final class Famous {
        int townId;
        int companyAreaId;
        String placeName;
        String tip;
        int tipIdentification;
    }

    private static final class Seed {
        Sign redPackage;
        List<Resource> quality;
        Map<String, String> sectionTitles;
        List<Resource> resources;
        List<Famous> famous;
        NewPeople newPeople;
        String searchHint;
        Map<String, Object> floatWindow;
        List<Integer> internTowns;
    }

    private final Router router;
    private final Seed seed = Router.readSeed("seed-home.json", Seed.class);
    /** The days on which each user opened a packet, in order. */
    private final Map<String, List<LocalDate>> opened = new HashMap<>();

    HomeEndpoints(Router router) {
        this.router = router;
        router.on("POST", "/home/redPackage/receive", this::receiveRedPackage);
        router.on("POST", "/home/quality/list", this::qualityList);
        router.on("POST", "/home/tabs", this::tabs);
        router.on("POST", "/home/local/show", r -> !sectionsOf(town(r), "local.").isEmpty());
        router.on("POST", "/home/newPeople/redPackage", this::redPackage);
        router.on("POST", "/home/newPeople/resource", this::newPeopleResource);
        router.on("POST", "/home/recommend/first", this::recommendFirst);
        router.on("POST", "/home/recommend/second", this::recommendSecond);
        router.on("POST", "/home/recommend/famous", this::famous);
        router.on("POST", "/home/recommend/volunteer", r -> part(town(r), "recommend.volunteer", null));
        router.on("POST", "/home/interesting", this::interesting);
        router.on("POST", "/home/rolling", r -> one("results", resources(town(r), "interesting.rolling")));
        router.on("POST", "/home/local", this::local);
        router.on("POST", "/home/atHome", this::atHome);
        router.on("POST", "/home/atHome/document", this::atHomeDocument);
        router.on("POST", "/home/city/hasIntern", r -> !seed.internTowns.isEmpty());
        router.on("POST", "/home/floatWindow", this::floatWindow);
        router.on("POST", "/search/hint/default", r -> one("name", seed.searchHint));
    }

    private static int town(Router.Request request) {
        Double town = request.number("townId");
        return town == null ? 0 : town.intValue();
    }

    /** The city's resources of one section, in seed order. */
    private List<Resource> resources(int town, String section) {
        List<Resource> list = new ArrayList<>();
        for (Resource resource : seed.resources) {
            if (resource.townId == town && resource.section.equals(section)) {
                list.add(resource);
            }
        }
        return list;
    }

    /** The city's sections whose names start with the prefix, in seed order. */
    private List<String> sectionsOf(int town, String prefix) {
        List<String> sections = new ArrayList<>();
        for (Resource resource : seed.resources) {
            if (resource.townId == town && resource.section.startsWith(prefix) && !sections.contains(resource.section)) {
                sections.add(resource.section);
            }
        }
        return sections;
    }

    private Resource first(int town, String section) {
        List<Resource> list = resources(town, section);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A titled part {title, resources, subResources}, or null when it has no resources. */
    private Map<String, Object> part(int town, String section, String subSection) {
        List<Resource> list = resources(town, section);
        if (list.isEmpty()) {
            return null;
        }
        Map<String, Object> part = new LinkedHashMap<>();
        part.put("title", seed.sectionTitles.get(section));
        part.put("resources", list);
        part.put("subResources", subSection == null ? null : resources(town, subSection));
        return part;
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private Object recommendFirst(Router.Request request) {
        int town = town(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("newPerson", router.store().userForToken(request.header("token")) == null);
        reply.put("focuses", resources(town, "recommend.focus"));
        reply.put("channels", resources(town, "recommend.channel"));
        reply.put("location", part(town, "recommend.location", "recommend.locationSub"));
        return reply;
    }

    private Object recommendSecond(Router.Request request) {
        int town = town(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("today", part(town, "recommend.today", null));
        reply.put("home", part(town, "recommend.home", "recommend.homeSub"));
        reply.put("interest", part(town, "recommend.interest", null));
        reply.put("qualityRecommends", part(town, "recommend.quality", null));
        return reply;
    }

    private Object famous(Router.Request request) {
        int town = town(request);
        for (Famous famous : seed.famous) {
            if (famous.townId == town) {
                JsonObject area = CompanyEndpoints.forward(router, "/famous/area/jobs",
                        "companyAreaId=" + famous.companyAreaId + "&pageType=2").getAsJsonObject("mAreaJobs");
                JsonObject card = new Gson().toJsonTree(famous).getAsJsonObject();
                card.add("surroundingPosts", area.get("total"));
                card.add("jobHomeList", area.getAsJsonObject("nearByBussinessAreaPartJobVO").get("results"));
                return card;
            }
        }
        return null;
    }

    private Object interesting(Router.Request request) {
        int town = town(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        Resource flash = first(town, "interesting.flash");
        reply.put("jobFlash", flash);
        reply.put("showJobFlash", flash != null);
        reply.put("operatings", resources(town, "interesting.operating"));
        reply.put("experices", part(town, "interesting.experience", null));
        reply.put("travels", part(town, "interesting.travel", null));
        reply.put("novels", part(town, "interesting.novel", null));
        reply.put("partJobs", part(town, "interesting.partJob", null));
        return reply;
    }

    private Object local(Router.Request request) {
        int town = town(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("topLocations", resources(town, "local.top"));
        List<Object> parts = new ArrayList<>();
        for (String section : sectionsOf(town, "local.part.")) {
            parts.add(part(town, section, null));
        }
        reply.put("homePartJobs", parts);
        reply.put("bottomLocation", first(town, "local.bottom"));
        return reply;
    }

    private Object atHome(Router.Request request) {
        int town = town(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("topLocations", resources(town, "atHome.top"));
        reply.put("home", part(town, "atHome.home", null));
        reply.put("bottomLocation", first(town, "atHome.bottom"));
        return reply;
    }

    private Object atHomeDocument(Router.Request request) {
        int town = town(request);
        List<Object> promotions = new ArrayList<>();
        for (String section : sectionsOf(town, "atHome.promo.")) {
            Map<String, Object> promotion = new LinkedHashMap<>();
            promotion.put("resources", resources(town, section));
            promotion.put("subResources", resources(town, section.replace("atHome.promo.", "atHome.promoSub.")));
            promotions.add(promotion);
        }
        return one("promotions", promotions);
    }

    private Object floatWindow(Router.Request request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        Store.User user = router.store().userForToken(request.header("token"));
        reply.put("hasLogin", user != null);
        reply.put("hasSign", user != null && openedToday(user.userId));
        reply.put("buoyRecon", seed.floatWindow);
        return reply;
    }

    private synchronized boolean openedToday(String userId) {
        List<LocalDate> days = opened.get(userId);
        return days != null && !days.isEmpty() && days.get(days.size() - 1).equals(LocalDate.now());
    }

    private synchronized int openedDays(String userId) {
        List<LocalDate> days = opened.get(userId);
        return days == null ? 0 : days.size();
    }

    private Object tabs(Router.Request request) {
        Store.User user = router.store().userForToken(request.header("token"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("newPeople", user == null || openedDays(user.userId) < DAYS);
        reply.put("inLocal", !sectionsOf(town(request), "local.").isEmpty());
        return reply;
    }

    private Object redPackage(Router.Request request) {
        Store.User user = router.store().userForToken(request.header("token"));
        int days = user == null ? 0 : openedDays(user.userId);
        boolean today = user != null && openedToday(user.userId);
        boolean waiting = user != null && !today && days < DAYS;
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", waiting ? 1 : user == null ? 0 : 2);
        reply.put("days", days);
        reply.put("prompt", "连续7天开红包，第7天参加幸运抽奖");
        reply.put("ticketDetailList", user == null ? new ArrayList<>() : seed.newPeople.tickets);
        List<Object> signs = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            Map<String, Object> sign = new LinkedHashMap<>();
            boolean turntable = i == DAYS - 1;
            sign.put("type", turntable ? 1 : 0);
            sign.put("status", i < days ? 2 : i == days && waiting ? 1 : 0);
            if (turntable) {
                sign.put("raffleLink", "http://" + request.header("Host") + "/web/page");
            } else {
                DailySign daily = seed.newPeople.signs.get(i);
                sign.put("money", daily.money);
                sign.put("prompt", daily.prompt);
                sign.put("task", daily.task);
            }
            signs.add(sign);
        }
        reply.put("sign", signs);
        return reply;
    }

    private Object newPeopleResource(Router.Request request) {
        int town = town(request);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("task", one("resources", resources(town, "newPeople.task")));
        reply.put("local", one("resources", resources(town, "newPeople.local")));
        reply.put("home", one("resources", resources(town, "newPeople.home")));
        reply.put("interest", one("resources", resources(town, "newPeople.interest")));
        reply.put("more", first(town, "newPeople.more"));
        Store.User user = router.store().userForToken(request.header("token"));
        if (user != null) {
            int days = openedDays(user.userId);
            double money = 0;
            for (int i = 0; i < days && i < seed.newPeople.signs.size(); i++) {
                money += Double.parseDouble(seed.newPeople.signs.get(i).money);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("totalScore", String.valueOf(days * 10));
            info.put("totalMoney", String.format("%.2f", money));
            info.put("percent", (days * 100 / DAYS) + "%");
            info.put("newUser", days < DAYS);
            info.put("showNotice", days >= DAYS);
            reply.put("newUserInfo", info);
        }
        return reply;
    }

    private Object qualityList(Router.Request request) {
        Double town = request.number("townId");
        int page = request.pageNum();
        int size = request.pageSize(20);
        List<Resource> ofTown = new ArrayList<>();
        for (Resource resource : seed.quality) {
            if (town != null && resource.townId == town.intValue()) {
                ofTown.add(resource);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("recourceLocations", new Router.Page<>(ofTown, page, size).rows);
        reply.put("pageNum", page);
        reply.put("totalCount", ofTown.size());
        return reply;
    }

    private synchronized Object receiveRedPackage(Router.Request request) {
        Store.User user = router.requireUser(request);
        if (openedToday(user.userId)) {
            throw new Router.Refusal(ALREADY_OPEN, "今天的红包已经领过了");
        }
        List<LocalDate> days = opened.computeIfAbsent(user.userId, id -> new ArrayList<>());
        days.add(LocalDate.now());
        Map<String, Object> sign = new LinkedHashMap<>();
        sign.put("type", seed.redPackage.type);
        sign.put("status", 2);
        DailySign daily = seed.newPeople.signs.get(Math.min(days.size(), seed.newPeople.signs.size()) - 1);
        sign.put("money", daily.money);
        sign.put("prompt", seed.redPackage.prompt);
        return sign;
    }
}
