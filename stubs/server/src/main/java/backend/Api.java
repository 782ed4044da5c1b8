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
