/*
 * Registers two activity routes under keys starting with /webView/ into the router's map, with no
 * typed parameters; the app root table maps the group key "webView" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.maodou.enlightenmentcourse.ui.CocosLandscapeWebViewActivity;
import com.ixtavan.maodou.enlightenmentcourse.ui.pay.PayWebActivity;

import java.util.Map;

public class ARouter$$Group$$webView implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case webView segment, while the stored path and group name are
    // the lowercase webview.
    atlas.put("/webView/CocosLandscapeWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, CocosLandscapeWebViewActivity.class, "/webview/cocoslandscapewebviewactivity", "webview", null, -1, Integer.MIN_VALUE));
    atlas.put("/webView/PayWebActivity", RouteMeta.build(RouteType.ACTIVITY, PayWebActivity.class, "/webview/paywebactivity", "webview", null, -1, Integer.MIN_VALUE));
  }
}
