/*
 * Registers the seven routes of group "ui" into the router's map: six activities and one fragment,
 * none with typed parameters. The router loads this group through the app root table's "ui" entry,
 * then looks up a path here to find the target class. Several keys use names that differ from
 * their target classes, so callers must navigate by the key strings exactly as written. A new
 * route belongs here only if its path starts with /ui/, because that first segment is what selects
 * this group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixtavan.maodou.enlightenmentcourse.ui.CocosQuestionActivity;
import com.ixtavan.maodou.enlightenmentcourse.ui.CommonLanWebViewActivity;
import com.ixtavan.maodou.enlightenmentcourse.ui.CommonWebViewActivity;
import com.ixtavan.maodou.enlightenmentcourse.ui.LanLevelActivity;
import com.ixtavan.maodou.enlightenmentcourse.ui.LevelActivity;
import com.ixtavan.maodou.enlightenmentcourse.ui.PermissionActivity;
import com.ixtavan.maodou.enlightenmentcourse.ui.RouteDialogFragment;

import java.util.Map;

public class ARouter$$Group$$ui implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ui/CocosQuestionActivity", RouteMeta.build(RouteType.ACTIVITY, CocosQuestionActivity.class, "/ui/cocosquestionactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/CommonLanWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, CommonLanWebViewActivity.class, "/ui/commonlanwebviewactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/CommonWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, CommonWebViewActivity.class, "/ui/commonwebviewactivity", "ui", null, -1, Integer.MIN_VALUE));
    // The key LanSelectLevelActivity targets LanLevelActivity.
    atlas.put("/ui/LanSelectLevelActivity", RouteMeta.build(RouteType.ACTIVITY, LanLevelActivity.class, "/ui/lanselectlevelactivity", "ui", null, -1, Integer.MIN_VALUE));
    atlas.put("/ui/PermissionActivity", RouteMeta.build(RouteType.ACTIVITY, PermissionActivity.class, "/ui/permissionactivity", "ui", null, -1, Integer.MIN_VALUE));
    // The only FRAGMENT entry in this group, so navigation returns an instance instead of starting
    // an activity.
    atlas.put("/ui/RouteDialogFragment", RouteMeta.build(RouteType.FRAGMENT, RouteDialogFragment.class, "/ui/routedialogfragment", "ui", null, -1, Integer.MIN_VALUE));
    // The key SelectLevelActivity targets LevelActivity; it shares its last segment with
    // /login/SelectLevelActivity but sits in a different group, so the two keys do not collide.
    atlas.put("/ui/SelectLevelActivity", RouteMeta.build(RouteType.ACTIVITY, LevelActivity.class, "/ui/selectlevelactivity", "ui", null, -1, Integer.MIN_VALUE));
  }
}
