/*
 * Maps two group names, "dialog" and "login", to their group classes so the router can load each
 * group's routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$login implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("dialog", ARouter$$Group$$dialog.class);
    routes.put("login", ARouter$$Group$$login.class);
  }
}
