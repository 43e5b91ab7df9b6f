// Stand-in for the app's backend (user log-in endpoints).
package stub.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * POST /user/login/password (mobile, password); POST /user/sms/send (mobile): makes a 6-digit
 * code, kept for Store.lastSmsCode and printed on the console; POST /user/login/sms (mobile,
 * code): logs in, registering a new user for an unknown phone. A log-in answers
 * {userId, token, mobile, name}; later requests send the token as header "token".
 */
final class UserEndpoints {

    private final Router router;

    UserEndpoints(Router router) {
        this.router = router;
        router.on("POST", "/user/login/password", this::loginByPassword);
        router.on("POST", "/user/sms/send", this::sendSmsCode);
        router.on("POST", "/user/login/sms", this::loginBySmsCode);
    }

    private Object loginByPassword(Router.Request request) {
        String phone = request.required("mobile");
        String password = request.required("password");
        Store.User user = router.store().userByPhone(phone);
        if (user == null || user.password == null || !user.password.equals(password)) {
            throw new Router.Refusal(Router.WRONG_PASSWORD, "手机号或密码错误");
        }
        return session(user);
    }

    private Object sendSmsCode(Router.Request request) {
        String phone = request.required("mobile");
        if (!phone.matches("1\\d{10}")) {
            throw new Router.Refusal(Router.BAD_PARAMS, "手机号格式错误");
        }
        String code = router.store().newSmsCode(phone);
        System.out.println("[backend] SMS code for " + phone + ": " + code);
        return null;
    }

    private Object loginBySmsCode(Router.Request request) {
        String phone = request.required("mobile");
        String code = request.required("code");
        if (!router.store().useSmsCode(phone, code)) {
            throw new Router.Refusal(Router.WRONG_SMS_CODE, "验证码错误或已过期");
        }
        Store.User user = router.store().userByPhone(phone);
        if (user == null) {
            user = router.store().register(phone);
        }
        return session(user);
    }

    private Map<String, Object> session(Store.User user) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("userId", user.userId);
        json.put("token", router.store().openSession(user));
        json.put("mobile", user.phone);
        json.put("name", user.name);
        return json;
    }
}
