package com.ixtavan.maodou.enlightenmentcourse.app;

import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registers the app's route tables with ARouter. The build has no arouter-register plugin and ARouter's
 * own dex scan finds no tables, so each module's root is named here and every group it maps is added.
 * A root whose class is not in the build is skipped, with a log line, and each group it would map that
 * is in the build is added by name. ARouter's own table (arouterapi)
 * holds its interceptor service, which ARouter.init could not start without it.
 */
public final class RouteTables {
    private static final String PACKAGE = "com.alibaba.android.arouter.routes.ARouter$$Root$$";
    private static final String GROUP = "com.alibaba.android.arouter.routes.ARouter$$Group$$";
    /** The groups that the roots of the modules name. */
    private static final String[] GROUPS = {"app", "camera", "splash", "ui", "webView", "cameraoperation", "jockey", "pay"};
    private static final String[] MODULES = {"arouterapi", "app", "camera", "common_athena", "login", "pay", "resource"};

    private RouteTables() {
    }

    @SuppressWarnings("unchecked")
    public static void register() {
        Map<String, Class<? extends IRouteGroup>> groups = new LinkedHashMap<>();
        for (String module : MODULES) {
            try {
                ((IRouteRoot) Class.forName(PACKAGE + module).getDeclaredConstructor().newInstance()).loadInto(groups);
            } catch (ClassNotFoundException e) {
                Log.w("RouteTables", "no route table for module " + module);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route table " + module, e);
            }
        }
        // a module whose root is not in the build yet: each of its groups that is
        for (String name : GROUPS) {
            try {
                groups.putIfAbsent(name, (Class<? extends IRouteGroup>) Class.forName(GROUP + name));
            } catch (ClassNotFoundException e) {
                Log.w("RouteTables", "no route group " + name);
            }
        }
        // as a root table's groups load: ARouter.addRouteGroup refuses a group whose metas name it
        // otherwise (the webView group's say "webview")
        for (Map.Entry<String, Class<? extends IRouteGroup>> group : groups.entrySet()) {
            try {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), group.getValue().getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("route group " + group.getKey(), e);
            }
        }
        // ARouter.init started its interceptor service before ARouter's own group was in; start it now
        try {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter interceptor service", e);
        }
    }
}
