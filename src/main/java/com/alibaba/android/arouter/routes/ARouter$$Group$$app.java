/*
 * Registers the two activity routes of group "app" into the route map that the router passes in,
 * keyed by path; neither route declares typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.maodou.enlightenmentcourse.ui.HomeActivity;
import com.ixtavan.maodou.enlightenmentcourse.ui.LanHomeActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/LanHomeActivity", RouteMeta.build(RouteType.ACTIVITY, LanHomeActivity.class, "/app/lanhomeactivity", "app", null, -1, Integer.MIN_VALUE));
    // The key says MainActivity but the target class is HomeActivity, so callers must navigate by
    // this path and not by the class name.
    atlas.put("/app/MainActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/app/mainactivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
