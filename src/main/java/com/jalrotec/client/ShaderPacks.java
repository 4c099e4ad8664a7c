/*
 * Reports whether an Iris or Oculus shader pack is active by calling IrisApi through reflection,
 * resolved once, and reuses the answer for the next 20 calls to inUse. A missing mod or class, or
 * a failed call, reads as false.
 */
package com.jalrotec.client;

import java.lang.reflect.Method;

import net.minecraftforge.fml.ModList;

final class ShaderPacks {
    private static final int CACHE_FRAMES = 20;
    private static boolean tried;
    private static Object api;
    private static Method inUseMethod;
    private static boolean cached;
    private static int cacheFrames;

    private ShaderPacks() {
    }

    static boolean inUse() {
        // Counts calls, not time: after a query the next 20 calls return the cached value, and the
        // 21st queries again.
        if (cacheFrames > 0) {
            --cacheFrames;
            return cached;
        }
        cached = query();
        cacheFrames = CACHE_FRAMES;
        return cached;
    }

    private static boolean query() {
        if (!tried) {
            resolve();
        }
        if (inUseMethod == null) {
            return false;
        }
        try {
            return Boolean.TRUE.equals(inUseMethod.invoke(api));
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    private static void resolve() {
        // Set first so a failed resolve is never retried.
        tried = true;
        if (!ModList.get().isLoaded("oculus") && !ModList.get().isLoaded("iris")) {
            return;
        }
        try {
            Class<?> cls = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            api = cls.getMethod("getInstance").invoke(null);
            inUseMethod = cls.getMethod("isShaderPackInUse");
        } catch (Throwable ignored) {
            inUseMethod = null;
        }
    }
}
