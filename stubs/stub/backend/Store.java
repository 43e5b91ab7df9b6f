// Stand-in for the app's backend (its data): the state of the local replacement server.
package stub.backend;

import com.google.gson.Gson;

import java.io.Reader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The backend's data in memory, seeded from seed.json: cities, users, sessions (token to user)
 * and the SMS codes last sent to each phone. All methods are synchronized. signUps holds the
 * users' sign-ups for jobs, one list that the sign-up, diary, rating and message endpoints share.
 */
public final class Store {

    /** How long a sent SMS code can be used, in milliseconds. */
    static final long SMS_CODE_LIFETIME_MS = 5 * 60 * 1000;

    public static final class City {
        public int townId;
        public String townName;
        public String spellCode;
        public boolean isHot;
        public boolean isOpened;
        public double lng;
        public double lat;
    }

    public static final class User {
        public String userId;
        public String phone;
        public String password;
        public String name;
    }

    /** A user's sign-up for a job; held once it counts (a job with a fee: once paid). */
    static final class SignUp {
        final long id;
        final String userId;
        final long partJobId;
        boolean held;
        boolean contacted;
        String companyId;
        final List<String> remarks = new ArrayList<>();

        SignUp(long id, String userId, long partJobId, boolean held) {
            this.id = id;
            this.userId = userId;
            this.partJobId = partJobId;
            this.held = held;
        }
    }

    private static final class Seed {
        List<City> cities = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final List<City> cities;
    final List<SignUp> signUps = new ArrayList<>();
    /** Each user's resume, by user id: the resume endpoints' and what verifying a sign-up reads. */
    final Map<String, ResumeEndpoints.Resume> resumes = new HashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 20001;

    Store(Reader seedJson) {
        Seed seed = new Gson().fromJson(seedJson, Seed.class);
        cities = new ArrayList<>(seed.cities);
        for (User user : seed.users) {
            usersByPhone.put(user.phone, user);
        }
    }

    public synchronized List<City> openedCities() {
        List<City> opened = new ArrayList<>();
        for (City city : cities) {
            if (city.isOpened) {
                opened.add(city);
            }
        }
        opened.sort(Comparator.comparing(c -> c.spellCode));
        return opened;
    }

    /** The city nearest to the point; without a latitude only the longitude counts. */
    public synchronized City nearestCity(double lng, Double lat) {
        City nearest = null;
        double best = Double.MAX_VALUE;
        for (City city : cities) {
            double dx = city.lng - lng;
            double dy = lat == null ? 0 : city.lat - lat;
            double distance = dx * dx + dy * dy;
            if (distance < best) {
                best = distance;
                nearest = city;
            }
        }
        return nearest;
    }

    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /** A new user for a phone that has none yet (first log in by SMS code). */
    public synchronized User register(String phone) {
        User user = new User();
        user.userId = String.valueOf(nextUserId++);
        user.phone = phone;
        user.name = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        usersByPhone.put(phone, user);
        return user;
    }

    /** Moves the user to a new phone number, which then logs in instead of the old one. */
    public synchronized void changePhone(User user, String phone) {
        usersByPhone.remove(user.phone);
        user.phone = phone;
        usersByPhone.put(phone, user);
    }

    /** Opens a session for the user and returns its token. */
    public synchronized String openSession(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        return token;
    }

    public synchronized User userForToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** Makes a new 6-digit code for the phone, replacing any earlier one. */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_LIFETIME_MS));
        return code;
    }

    /** The code last sent to the phone and not used yet, or null. */
    public synchronized String lastSmsCode(String phone) {
        SmsCode sent = smsCodes.get(phone);
        return sent == null ? null : sent.code;
    }

    /** True when the code is the phone's current one and still valid; a matching code is used up. */
    public synchronized boolean useSmsCode(String phone, String code) {
        SmsCode sent = smsCodes.get(phone);
        if (sent == null || System.currentTimeMillis() > sent.expiresAt || !sent.code.equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }
}
