/*
 * Adds one fragment route, /loginui/MaodouAppUpgradeDialogFragment, to the router's map;
 * navigating to it returns a fragment instance rather than launching an activity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.maodouldiom.resource.ui.MaodouAppUpgradeDialogFragment;

import java.util.Map;

public class ARouter$$Group$$loginui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The resource root table maps "loginui" to this class, which is how the router reaches this
    // entry.
    atlas.put("/loginui/MaodouAppUpgradeDialogFragment", RouteMeta.build(RouteType.FRAGMENT, MaodouAppUpgradeDialogFragment.class, "/loginui/maodouappupgradedialogfragment", "loginui", null, -1, Integer.MIN_VALUE));
  }
}
