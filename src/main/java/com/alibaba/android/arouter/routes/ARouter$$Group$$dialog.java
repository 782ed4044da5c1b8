/*
 * Adds one fragment route, /dialog/PrivateProtocolDialogFragment, to the router's map; because its
 * type is FRAGMENT, navigating to it yields an instance instead of starting an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.login.PrivateProtocolDialogFragment;

import java.util.Map;

public class ARouter$$Group$$dialog implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This group is reached through the login root table, which maps "dialog" to this class.
    atlas.put("/dialog/PrivateProtocolDialogFragment", RouteMeta.build(RouteType.FRAGMENT, PrivateProtocolDialogFragment.class, "/dialog/privateprotocoldialogfragment", "dialog", null, -1, Integer.MIN_VALUE));
  }
}
