package com.dalmenia.betdroid_lib.environments;

import com.dalmenia.betdroid_lib.environments.config.EnvironmentConfigManager;

import java.lang.reflect.Field;

/**
 * The environment screen applies a choice by restarting the process, and the environment config
 * is cached per process. Tests drop those process-wide caches instead, as a fresh start would.
 */
public final class EnvRestart {

    private EnvRestart() {
    }

    public static void freshProcess() throws Exception {
        clear(EnvironmentManager.class, "mCurrentConfig");
        clear(EnvironmentConfigManager.class, "mConfigData");
        clear(EnvironmentConfigManager.class, "mProdConfigData");
    }

    private static void clear(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
