/*
 * Adds one activity route, /cameraoperation/CameraOperationActivity, to the router's map under
 * group "cameraoperation", declaring no typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.maodouloveidiom.camera.CameraOperationActivity;

import java.util.Map;

public class ARouter$$Group$$cameraoperation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name here matches the key under which the camera root table registers this class.
    atlas.put("/cameraoperation/CameraOperationActivity", RouteMeta.build(RouteType.ACTIVITY, CameraOperationActivity.class, "/cameraoperation/cameraoperationactivity", "cameraoperation", null, -1, Integer.MIN_VALUE));
  }
}
