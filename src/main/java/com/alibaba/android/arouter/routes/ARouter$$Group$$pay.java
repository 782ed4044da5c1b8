/*
 * Registers three fragment routes of group "pay" into the router's map, each a dialog fragment
 * with no typed parameters. Since every route is of FRAGMENT type, navigating to any of them
 * returns a fragment instance that the caller must show itself.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.pay.dialog.PayCancelDialogFragment;
import com.ixtavan.pay.dialog.PayDialogFragment;
import com.ixtavan.pay.dialog.PayStayDetailDialogFragment;

import java.util.Map;

public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The three keys differ, so none of the puts replaces another; adding a route with a repeated
    // key would replace the earlier one.
    atlas.put("/pay/PayCancelDialogFragment", RouteMeta.build(RouteType.FRAGMENT, PayCancelDialogFragment.class, "/pay/paycanceldialogfragment", "pay", null, -1, Integer.MIN_VALUE));
    atlas.put("/pay/PayDialogFragment", RouteMeta.build(RouteType.FRAGMENT, PayDialogFragment.class, "/pay/paydialogfragment", "pay", null, -1, Integer.MIN_VALUE));
    atlas.put("/pay/PayStayDetailDialogFragment", RouteMeta.build(RouteType.FRAGMENT, PayStayDetailDialogFragment.class, "/pay/paystaydetaildialogfragment", "pay", null, -1, Integer.MIN_VALUE));
  }
}
