/*
 * Maps five group names to their group classes so the router can pick the class whose loadInto
 * fills in the routes for a path's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("camera", ARouter$$Group$$camera.class);
    routes.put("splash", ARouter$$Group$$splash.class);
    routes.put("ui", ARouter$$Group$$ui.class);
    // Each key matches the first path segment of that group's route keys, including the mixed-case
    // "webView".
    routes.put("webView", ARouter$$Group$$webView.class);
  }
}
