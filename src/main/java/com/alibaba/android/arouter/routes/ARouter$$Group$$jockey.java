/*
 * Registers two web-view activity routes of group "jockey" into the router's map. Unlike most
 * routes here, each one declares a typed parameter named url, so the router has a type entry for
 * that extra when it builds or fills a request.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.common_athena.ui.AthenaLanWebViewActivity;
import com.ixtavan.common_athena.ui.AthenaWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$jockey implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap creates an anonymous subclass holding the single entry url with
    // type code 8; the next route builds its own identical map rather than sharing this one.
    atlas.put("/jockey/AthenaLanWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, AthenaLanWebViewActivity.class, "/jockey/athenalanwebviewactivity", "jockey", new HashMap<String, Integer>(){{put("url", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/jockey/AthenaWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, AthenaWebViewActivity.class, "/jockey/athenawebviewactivity", "jockey", new HashMap<String, Integer>(){{put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
