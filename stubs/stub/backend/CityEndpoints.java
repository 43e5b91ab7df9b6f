// Stand-in for the app's backend (city endpoints of CityService).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST /city/usable: the opened cities in pinyin order. POST /city/locate (lng, optional lat):
 * the nearest city, with "opened" telling whether it is served.
 */
final class CityEndpoints {

    private final Router router;

    CityEndpoints(Router router) {
        this.router = router;
        router.on("POST", "/city/usable", this::usableCities);
        router.on("POST", "/city/locate", this::locateCity);
    }

    private Object usableCities(Router.Request request) {
        List<Map<String, Object>> cities = new ArrayList<>();
        for (Store.City city : router.store().openedCities()) {
            cities.add(toJson(city));
        }
        return cities;
    }

    private Object locateCity(Router.Request request) {
        Double lng = request.number("lng");
        if (lng == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "缺少参数 lng");
        }
        return toJson(router.store().nearestCity(lng, request.number("lat")));
    }

    /** A city as the app's CityClass reads it. */
    private static Map<String, Object> toJson(Store.City city) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("townId", city.townId);
        json.put("townName", city.townName);
        json.put("spellCode", city.spellCode);
        json.put("opened", city.isOpened);
        json.put("hot", city.isHot);
        return json;
    }
}
