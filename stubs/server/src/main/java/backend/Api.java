package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The endpoints of the replacement backend, each computed from the request and the {@link Store}. */
final class Api {
    private Api() {
    }

    static void register(BackendServer server, Store store) {
        registerUser(server, store);
        // review switch and the device's account state
        server.route("GET", "/api/feihua/v1/iphone/check", call -> {
            store.seeDevice(call.param("did"));
            Store.User user = store.userByToken(call.token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("switchFlag", store.intSetting("reviewSwitch", 0));
            data.put("phone", user == null ? "" : user.phone);
            data.put("commonUser", user != null && user.rightsUsed ? 0 : 1);
            data.put("newUserRegister", user != null && user.newUser);
            return data;
        });
        // the rights of the signed-in user
        server.route("POST", "/api/feihua/v3/user/pageStyleInfo", call -> {
            Store.User user = signedIn(store, call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isUsed", user.rightsUsed);
            data.put("pageStyleType", store.intSetting("pageStyleType", 1));
            data.put("isHasCtable", user.courseLevel >= 0);
            data.put("level", user.courseLevel);
            return data;
        });
        // the release table against the versions the app has
        server.route("POST", "/api/v1/upgradeLogicAPI/app/upgrade", call -> {
            if (call.json == null || !call.json.has("apps")) throw new ApiError("P0001", "缺少参数 apps");
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement element : call.json.getAsJsonArray("apps")) {
                JsonObject app = element.getAsJsonObject();
                String appId = app.has("appId") ? app.get("appId").getAsString() : "";
                Store.Release release = store.release(appId);
                String version = app.has("version") ? app.get("version").getAsString() : "0";
                if (release == null || Store.compareVersions(release.version, version) <= 0) continue;
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("id", list.size() + 1);
                entry.put("uid", "0");
                entry.put("resource", release.file);
                entry.put("version", release.version);
                entry.put("downloadUrl", store.downloadUrl(release));
                entry.put("appId", release.appId);
                entry.put("time", release.date);
                entry.put("fileMd5", store.md5(release));
                entry.put("upgradeType", release.upgradeType);
                entry.put("upgradeTitle", release.title);
                entry.put("upgradeContent", release.content);
                list.add(entry);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        // Hubble's collector: keeps each batch of statistics events and logs its events
        server.route("POST", "/hubble/v1/statistics/report", call -> {
            if (call.json == null || !call.json.has("messages")) throw new ApiError("P0001", "缺少参数 messages");
            store.keepHubbleBatch(call.json);
            for (JsonElement element : call.json.getAsJsonArray("messages")) {
                JsonObject message = element.getAsJsonObject();
                System.out.println("backend: hubble " + message.get("event_type") + " " + message.get("params"));
            }
            return null;
        });
    }

    /** The sign-in and account endpoints: SMS code, one-key and code login, rights, profile and level. */
    static void registerUser(BackendServer server, Store store) {
        server.route("POST", "/api/feihua/v1/user/sendLoginMsgCode", call -> {
            String phone = call.param("phone");
            if (!phone.matches("1\\d{10}")) throw new ApiError("P0002", "请输入正确的手机号");
            // the SMS gateway's part: the code goes to the phone's owner, here the server's log
            System.out.println("backend: SMS to " + phone + ": 验证码 " + store.newSmsCode(phone));
            return null;
        });
        server.route("POST", "/api/feihua/v1/user/loginBySms", call -> {
            String wrong = store.useSmsCode(call.param("phone"), call.param("smsCode"));
            if (wrong != null) throw new ApiError("L0001", wrong);
            return login(store.signIn(call.param("phone")));
        });
        server.route("POST", "/api/feihua/v1/user/login", call -> {
            String phone = store.redeemOneKeyToken(call.param("shanyanToken"));
            if (phone == null) throw new ApiError("L0003", "一键登录失败，请使用验证码登录");
            return login(store.signIn(phone));
        });
        server.route("POST", "/api/feihua/v1/right/bindEffectiveRights", call -> {
            Store.User user = signedIn(store, call);
            synchronized (store) {
                user.rightsUsed = !user.rights.isEmpty();
            }
            return null;
        });
        server.route("POST", "/api/feihua/v1/user/editUserInfo", call -> {
            Store.User user = signedIn(store, call);
            synchronized (store) {
                if (!call.param("nickname").isEmpty()) user.nickname = call.param("nickname");
                user.gender = intParam(call, "gender", user.gender);
                user.year = intParam(call, "year", user.year);
                user.month = intParam(call, "month", user.month);
                user.ageStage = intParam(call, "ageStage", user.ageStage);
                user.newUser = user.nickname.isEmpty() || user.year == 0;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("userInfo", userInfo(user));
            data.put("extInfo", new LinkedHashMap<>());
            data.put("courseLevel", user.courseLevel);
            return data;
        });
        server.route("GET", "/api/feihua/v2/course/level/thinkList", call -> {
            Store.User user = signedIn(store, call);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Store.Level level : store.levels()) {
                Map<String, Object> content = new LinkedHashMap<>();
                content.put("choosed", level.image);
                content.put("default", level.image);
                content.put("desc", List.of(level.image));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", level.courseLevel);
                item.put("courseLevel", level.courseLevel);
                item.put("courseLevelName", level.courseLevelName);
                item.put("title", level.title);
                item.put("levelContent", content);
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("curCourseLevel", user.courseLevel);
            data.put("courseLevelList", list);
            return data;
        });
        server.route("POST", "/api/feihua/v1/course/homePop", call -> {
            Store.User user = signedIn(store, call);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("popList", store.takePops(user.uid));
            data.put("hasFinishExpNum", 0);
            return data;
        });
        // customer service: the access token of the signed-in user, one per user
        server.route("GET", "/api/feihua/v1/user/customer/getAccessToken", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("imToken", store.imToken(signedIn(store, call).uid));
            return data;
        });
        server.route("GET", "/api/feihua/v2/course/switchThinkCourseLevel", call -> {
            Store.User user = signedIn(store, call);
            int level = intParam(call, "courseLevel", Integer.MIN_VALUE);
            if (store.levels().stream().noneMatch(l -> l.courseLevel == level)) throw new ApiError("P0003", "没有这个等级");
            synchronized (store) {
                user.courseLevel = level;
            }
            return null;
        });
    }

    private static int intParam(Call call, String name, int fallback) throws ApiError {
        try {
            return call.param(name).isEmpty() ? fallback : Integer.parseInt(call.param(name));
        } catch (NumberFormatException e) {
            throw new ApiError("P0001", "参数错误: " + name);
        }
    }

    private static Map<String, Object> login(Store.User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userInfo", userInfo(user));
        return data;
    }

    /** The account as the app's UserInfo reads it. */
    static Map<String, Object> userInfo(Store.User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", user.uid);
        info.put("userId", user.uid);
        info.put("nickName", user.nickname);
        info.put("Gender", user.gender);
        info.put("phone", user.phone);
        info.put("year", user.year);
        info.put("month", user.month);
        info.put("utoken", user.token);
        info.put("firstLogin", user.firstLogin ? 1 : 0);
        info.put("userLevel", 1);
        info.put("thirdSrc", 2);
        info.put("avatarUrl", "");
        info.put("courseLevel", user.courseLevel);
        return info;
    }

    /** The user of the request's token; U0001 for no or an unknown token, E0004 when uid names nobody. */
    static Store.User signedIn(Store store, Call call) throws ApiError {
        Store.User user = store.userByToken(call.token);
        if (user == null) throw new ApiError("U0001", "登录已失效，请重新登录");
        String uid = call.param("uid");
        if (!uid.isEmpty() && store.user(uid) == null) throw new ApiError("E0004", "用户不存在");
        return user;
    }
}
