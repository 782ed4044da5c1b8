/*
 * Fills the router's map with the six activity routes of group "login", covering login screens,
 * profile editing and level selection, none with typed parameters. Each key is the path callers
 * navigate to, and each RouteMeta carries the target class, a lowercased copy of the path and the
 * group name. Because Map.put replaces on a repeated key, every key must stay unique within the
 * map, or an earlier route would be silently overwritten.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.login.EditBobyInfoLanNikeActivity;
import com.ixtavan.login.EditBobyInfoNikeActivity;
import com.ixtavan.login.LoginActivity;
import com.ixtavan.login.LoginLanActivity;
import com.ixtavan.login.LoginPhoneActivity;
import com.ixtavan.login.SelectLevelActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/EditBobyInfoNikeActivity", RouteMeta.build(RouteType.ACTIVITY, EditBobyInfoNikeActivity.class, "/login/editbobyinfonikeactivity", "login", null, -1, Integer.MIN_VALUE));
    // The key orders its words as NikeLan while the class is EditBobyInfoLanNikeActivity, so the
    // path cannot be derived from the class name.
    atlas.put("/login/EditBobyInfoNikeLanActivity", RouteMeta.build(RouteType.ACTIVITY, EditBobyInfoLanNikeActivity.class, "/login/editbobyinfonikelanactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, Integer.MIN_VALUE));
    // The key LoginLanPhoneActivity targets LoginLanActivity, not the phone login class registered
    // on the route after this one.
    atlas.put("/login/LoginLanPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, LoginLanActivity.class, "/login/loginlanphoneactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneActivity.class, "/login/loginphoneactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/SelectLevelActivity", RouteMeta.build(RouteType.ACTIVITY, SelectLevelActivity.class, "/login/selectlevelactivity", "login", null, -1, Integer.MIN_VALUE));
  }
}
