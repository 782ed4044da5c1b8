package com.ixtavan.maodou.enlightenmentcourse.app;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$camera;
import com.alibaba.android.arouter.routes.ARouter$$Root$$common_athena;
import com.alibaba.android.arouter.routes.ARouter$$Root$$login;
import com.alibaba.android.arouter.routes.ARouter$$Root$$pay;
import com.alibaba.android.arouter.routes.ARouter$$Root$$resource;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the app's route tables with ARouter. The build has no arouter-register plugin and ARouter's
 * own dex scan finds no tables, so each module's root is named here and every group it maps is added.
 */
public final class RouteTables {
    private static final IRouteRoot[] ROOTS = {
            new ARouter$$Root$$app(), new ARouter$$Root$$camera(), new ARouter$$Root$$common_athena(),
            new ARouter$$Root$$login(), new ARouter$$Root$$pay(), new ARouter$$Root$$resource(),
    };

    private RouteTables() {
    }

    public static void register() {
        Map<String, Class<? extends IRouteGroup>> groups = new LinkedHashMap<>();
        for (IRouteRoot root : ROOTS) {
            root.loadInto(groups);
        }
        for (Class<? extends IRouteGroup> group : groups.values()) {
            try {
                ARouter.getInstance().addRouteGroup(group.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route group " + group.getName(), e);
            }
        }
    }
}
