/*
 * Adds one activity route, /camera/CameraTransferActivity, in group "camera" with no typed
 * parameters, to the map the router supplies.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.maodou.enlightenmentcourse.ui.CameraTransferActivity;

import java.util.Map;

public class ARouter$$Group$$camera implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookups match this exact key, while the path stored inside the RouteMeta is its
    // all-lowercase form.
    atlas.put("/camera/CameraTransferActivity", RouteMeta.build(RouteType.ACTIVITY, CameraTransferActivity.class, "/camera/cameratransferactivity", "camera", null, -1, Integer.MIN_VALUE));
  }
}
