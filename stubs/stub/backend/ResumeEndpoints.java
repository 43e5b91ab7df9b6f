// Stand-in for the app's backend (resume endpoints of ResumeService): each user's resume, kept in
// memory, and the lists its forms pick from (seeded from seed-resume.json).
package stub.backend;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All under POST /resume/, for the logged-in user:
 * detail (the whole resume, with mobile and the score hints); percentage (resumePerfection, the
 * sum of the weights of the filled sections); base/update (each of headImg, name, sex, email,
 * profession, birthday, openResume, qqContact, wechatContact that is sent; a set sex cannot be
 * changed: SEX_LOCKED); head/upload and image/add (a multipart picture: a URL for it, which
 * image/add also puts among the photos); image/delete (imageUrl); education/detail, /add (one
 * entry a user), /modify (userEducationId); introduction/update; tag/list, tag/update (tagIds);
 * certificate/update (names, one a line); practice/add, practice/modify (practiceId);
 * province/list, city/list (provinceId), school/list (schoolType, keyword).
 * The server keeps no picture bytes: its Router reads every body as text.
 */
final class ResumeEndpoints {

    /** A change of a sex that is already set. */
    static final int SEX_LOCKED = 4070;

    static final class Kv {
        String key;
        String value;

        Kv(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    static final class Photo {
        String imageMax;
    }

    static final class Tag {
        int id;
        String name;
    }

    static final class Certificate {
        String name;
    }

    static final class Practice {
        String practiceId;
        String practiceType;
        String title;
        String startTime;
        String endTime;
        String description;
    }

    static final class Education {
        String userEducationId;
        Kv schoolType;
        Kv educationType;
        String schoolId;
        String schoolName;
        String major;
        String startYear;
        String townId;
        String townName;
    }

    static final class TaskScore {
        String educationsScore = "+15%";
        String introductionScore = "+10%";
        String zmScore = "+5%";
        String mailScore = "+5%";
        String certificatesScore = "+10%";
        String schoolPractice = "添加校园经历，完善度+5%";
        String socialPractice = "添加实习经历，完善度+10%";
    }

    /** One user's resume, as the app's UserBean reads it. */
    static final class Resume {
        String name;
        Kv sex;
        String birthday;
        int profession;
        String headImg;
        String mobile;
        String email;
        String qqContact;
        String wechatContact;
        int openResume;
        String introduction;
        int zmScore;
        TaskScore taskScore = new TaskScore();
        Education userEducation;
        List<Photo> userImages = new ArrayList<>();
        List<Tag> userTags = new ArrayList<>();
        List<Certificate> userCertificates = new ArrayList<>();
        List<Practice> userSchoolPractices = new ArrayList<>();
        List<Practice> socialPractices = new ArrayList<>();
    }

    static final class Named {
        int id;
        String name;
        int provinceId;
        String schoolType;
    }

    private static final class Seed {
        List<Named> provinces = new ArrayList<>();
        List<Named> towns = new ArrayList<>();
        List<Named> schools = new ArrayList<>();
        List<Tag> tags = new ArrayList<>();
    }

    private static final Map<String, String> SCHOOL_TYPES = new HashMap<>();
    private static final Map<String, String> EDUCATION_TYPES = new HashMap<>();

    static {
        SCHOOL_TYPES.put("COLLEGE", "大学");
        SCHOOL_TYPES.put("HIGH_SCHOOL", "高中");
        SCHOOL_TYPES.put("OTHER", "其他");
        EDUCATION_TYPES.put("HIGH_SCHOOL", "高中/职高/技校");
        EDUCATION_TYPES.put("COLLEGE", "专科");
        EDUCATION_TYPES.put("UNDERGRADUATE", "本科");
        EDUCATION_TYPES.put("GRADUATE", "研究生");
        EDUCATION_TYPES.put("MASTER_DEGREE", "硕士");
        EDUCATION_TYPES.put("DOCTOR", "博士");
        EDUCATION_TYPES.put("OTHER", "其他");
    }

    private final Router router;
    private final Seed seed;
    private final Map<String, Resume> resumes;
    private int nextId = 1;

    ResumeEndpoints(Router router) throws IOException {
        this.router = router;
        seed = Router.readSeed("seed-resume.json", Seed.class);
        resumes = router.store().resumes;
        router.on("POST", "/resume/detail", this::detail);
        router.on("POST", "/resume/percentage", this::percentage);
        router.on("POST", "/resume/base/update", this::updateBase);
        router.on("POST", "/resume/head/upload", this::uploadHead);
        router.on("POST", "/resume/image/add", this::addImage);
        router.on("POST", "/resume/image/delete", this::deleteImage);
        router.on("POST", "/resume/education/detail", this::education);
        router.on("POST", "/resume/education/add", this::addEducation);
        router.on("POST", "/resume/education/modify", this::modifyEducation);
        router.on("POST", "/resume/introduction/update", this::updateIntroduction);
        router.on("POST", "/resume/tag/list", request -> seed.tags);
        router.on("POST", "/resume/tag/update", this::updateTags);
        router.on("POST", "/resume/certificate/update", this::updateCertificates);
        router.on("POST", "/resume/practice/add", this::addPractice);
        router.on("POST", "/resume/practice/modify", this::modifyPractice);
        router.on("POST", "/resume/province/list", this::provinces);
        router.on("POST", "/resume/city/list", this::towns);
        router.on("POST", "/resume/school/list", this::schools);
    }

    private synchronized Resume resume(Router.Request request) {
        Store.User user = router.requireUser(request);
        Resume resume = resumes.get(user.userId);
        if (resume == null) {
            resume = new Resume();
            resumes.put(user.userId, resume);
        }
        resume.mobile = user.phone;
        return resume;
    }

    private Object detail(Router.Request request) {
        return resume(request);
    }

    private Object percentage(Router.Request request) {
        Resume r = resume(request);
        int sum = 0;
        sum += baseFilled(r) ? 20 : 0;
        sum += filled(r.headImg) ? 5 : 0;
        sum += filled(r.qqContact) || filled(r.wechatContact) ? 5 : 0;
        sum += r.userEducation != null ? 15 : 0;
        sum += filled(r.introduction) ? 10 : 0;
        sum += r.userTags.isEmpty() ? 0 : 5;
        sum += r.userImages.isEmpty() ? 0 : 5;
        sum += r.zmScore > 0 ? 5 : 0;
        sum += filled(r.email) ? 5 : 0;
        sum += r.userCertificates.isEmpty() ? 0 : 10;
        sum += r.userSchoolPractices.isEmpty() ? 0 : 5;
        sum += r.socialPractices.isEmpty() ? 0 : 10;
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("resumePerfection", String.valueOf(sum));
        return json;
    }

    /** Whether the resume's basics (name, sex, birthday, profession: step one's) are filled. */
    static boolean baseFilled(Resume r) {
        return r != null && filled(r.name) && r.sex != null && filled(r.birthday) && r.profession != 0;
    }

    private synchronized Object updateBase(Router.Request request) {
        Resume r = resume(request);
        String sex = request.param("sex");
        if (sex != null) {
            if (!sex.equals("MALE") && !sex.equals("FEMALE")) {
                throw new Router.Refusal(Router.BAD_PARAMS, "参数格式错误 sex");
            }
            if (r.sex != null && !r.sex.key.equals(sex)) {
                throw new Router.Refusal(SEX_LOCKED, "性别设置后不能修改，如需修改请联系客服");
            }
        }
        String birthday = request.param("birthday");
        if (filled(birthday) && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数格式错误 birthday");
        }
        String email = request.param("email");
        if (filled(email) && !email.matches("[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}")) {
            throw new Router.Refusal(Router.BAD_PARAMS, "邮箱格式错误");
        }
        Double profession = request.number("profession");
        if (profession != null && (profession < 0 || profession > 2)) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数格式错误 profession");
        }
        Double openResume = request.number("openResume");
        if (openResume != null && openResume != 0 && openResume != 1) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数格式错误 openResume");
        }
        if (sex != null) {
            r.sex = new Kv(sex, sex.equals("MALE") ? "男" : "女");
        }
        if (birthday != null) {
            r.birthday = birthday;
        }
        if (email != null) {
            r.email = email;
        }
        if (profession != null) {
            r.profession = profession.intValue();
        }
        if (openResume != null) {
            r.openResume = openResume.intValue();
        }
        String name = request.param("name");
        if (name != null) {
            r.name = name;
            if (filled(name)) {
                router.requireUser(request).name = name;
            }
        }
        if (request.param("headImg") != null) {
            r.headImg = request.param("headImg");
        }
        if (request.param("qqContact") != null) {
            r.qqContact = request.param("qqContact");
        }
        if (request.param("wechatContact") != null) {
            r.wechatContact = request.param("wechatContact");
        }
        return r;
    }

    /** A URL on this server for a picture received as multipart part "image". */
    private synchronized Photo receivePicture(Router.Request request, String kind) {
        router.requireUser(request);
        String type = request.header("content-type");
        if (type == null || !type.startsWith("multipart/form-data")) {
            throw new Router.Refusal(Router.BAD_PARAMS, "缺少参数 image");
        }
        Photo photo = new Photo();
        photo.imageMax = "http://" + request.header("host") + "/resume/files/" + kind + "-" + nextId++ + ".jpg";
        return photo;
    }

    private Object uploadHead(Router.Request request) {
        return receivePicture(request, "head");
    }

    private synchronized Object addImage(Router.Request request) {
        Photo photo = receivePicture(request, "photo");
        resume(request).userImages.add(photo);
        return photo;
    }

    private synchronized Object deleteImage(Router.Request request) {
        String url = request.required("imageUrl");
        if (!resume(request).userImages.removeIf(photo -> photo.imageMax.equals(url))) {
            throw new Router.Refusal(Router.BAD_PARAMS, "照片不存在");
        }
        return null;
    }

    private Object education(Router.Request request) {
        return resume(request).userEducation;
    }

    private synchronized Object addEducation(Router.Request request) {
        Resume r = resume(request);
        if (r.userEducation != null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "已有教育经历，请修改");
        }
        Education education = new Education();
        fillEducation(education, request);
        education.userEducationId = String.valueOf(nextId++);
        r.userEducation = education;
        return education;
    }

    private synchronized Object modifyEducation(Router.Request request) {
        Resume r = resume(request);
        String id = request.required("userEducationId");
        if (r.userEducation == null || !r.userEducation.userEducationId.equals(id)) {
            throw new Router.Refusal(Router.BAD_PARAMS, "教育经历不存在");
        }
        Education education = new Education();
        fillEducation(education, request);
        education.userEducationId = id;
        r.userEducation = education;
        return education;
    }

    private void fillEducation(Education education, Router.Request request) {
        String schoolType = request.required("schoolType");
        String educationType = request.required("educationType");
        if (!SCHOOL_TYPES.containsKey(schoolType) || !EDUCATION_TYPES.containsKey(educationType)) {
            throw new Router.Refusal(Router.BAD_PARAMS, "学历类型错误");
        }
        education.schoolType = new Kv(schoolType, SCHOOL_TYPES.get(schoolType));
        education.educationType = new Kv(educationType, EDUCATION_TYPES.get(educationType));
        education.startYear = request.required("startYear");
        education.schoolName = request.required("schoolName");
        education.schoolId = request.param("schoolId");
        education.major = request.param("major");
        String townId = request.param("townId");
        if (filled(townId)) {
            Named town = find(seed.towns, townId);
            if (town == null) {
                throw new Router.Refusal(Router.BAD_PARAMS, "城市不存在");
            }
            education.townId = townId;
            education.townName = town.name;
        }
    }

    private synchronized Object updateIntroduction(Router.Request request) {
        resume(request).introduction = request.param("introduction");
        return null;
    }

    private synchronized Object updateTags(Router.Request request) {
        List<Tag> tags = new ArrayList<>();
        String ids = request.param("tagIds");
        if (filled(ids)) {
            for (String id : ids.split(",")) {
                Tag found = null;
                for (Tag tag : seed.tags) {
                    if (String.valueOf(tag.id).equals(id.trim())) {
                        found = tag;
                    }
                }
                if (found == null) {
                    throw new Router.Refusal(Router.BAD_PARAMS, "标签不存在");
                }
                tags.add(found);
            }
        }
        resume(request).userTags = tags;
        return tags;
    }

    private synchronized Object updateCertificates(Router.Request request) {
        List<Certificate> certificates = new ArrayList<>();
        String names = request.param("names");
        if (names != null) {
            for (String name : names.split("\n")) {
                if (filled(name)) {
                    Certificate certificate = new Certificate();
                    certificate.name = name.trim();
                    certificates.add(certificate);
                }
            }
        }
        resume(request).userCertificates = certificates;
        return certificates;
    }

    private synchronized Object addPractice(Router.Request request) {
        Practice practice = new Practice();
        fillPractice(practice, request);
        practice.practiceId = String.valueOf(nextId++);
        practices(resume(request), practice.practiceType).add(practice);
        return practice;
    }

    private synchronized Object modifyPractice(Router.Request request) {
        String id = request.required("practiceId");
        Resume r = resume(request);
        for (List<Practice> list : Arrays.asList(r.userSchoolPractices, r.socialPractices)) {
            for (Practice practice : list) {
                if (practice.practiceId.equals(id)) {
                    list.remove(practice);
                    fillPractice(practice, request);
                    practices(r, practice.practiceType).add(practice);
                    return practice;
                }
            }
        }
        throw new Router.Refusal(Router.BAD_PARAMS, "经历不存在");
    }

    private static void fillPractice(Practice practice, Router.Request request) {
        String type = request.required("practiceType");
        if (!type.equals("CAMPUS") && !type.equals("SOCIAL")) {
            throw new Router.Refusal(Router.BAD_PARAMS, "参数格式错误 practiceType");
        }
        practice.practiceType = type;
        practice.title = request.required("title");
        practice.startTime = request.param("startTime");
        practice.endTime = request.param("endTime");
        practice.description = request.param("description");
    }

    private static List<Practice> practices(Resume resume, String type) {
        return type.equals("CAMPUS") ? resume.userSchoolPractices : resume.socialPractices;
    }

    private Object provinces(Router.Request request) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Named province : seed.provinces) {
            list.add(idName(province));
        }
        return list;
    }

    private Object towns(Router.Request request) {
        Double provinceId = request.number("provinceId");
        if (provinceId == null) {
            throw new Router.Refusal(Router.BAD_PARAMS, "缺少参数 provinceId");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Named town : seed.towns) {
            if (town.provinceId == provinceId.intValue()) {
                list.add(idName(town));
            }
        }
        return list;
    }

    private Object schools(Router.Request request) {
        String type = request.param("schoolType");
        String keyword = request.param("keyword");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Named school : seed.schools) {
            if ((!filled(type) || type.equals(school.schoolType)) && (!filled(keyword) || school.name.contains(keyword.trim()))) {
                list.add(idName(school));
            }
        }
        return list;
    }

    private static Map<String, Object> idName(Named named) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", named.id);
        json.put("name", named.name);
        return json;
    }

    private static Named find(List<Named> list, String id) {
        for (Named named : list) {
            if (String.valueOf(named.id).equals(id)) {
                return named;
            }
        }
        return null;
    }

    private static boolean filled(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
