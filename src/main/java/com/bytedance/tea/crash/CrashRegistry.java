/*
 * Holds shared crash-reporting state: lists of recorders keyed by crash type, separate crash and
 * report listener lists, a map of extra strings and an optional config. The getters return the
 * live collections, so callers change this registry directly. Extras and config are set only
 * through package-private methods.
 */
package com.bytedance.tea.crash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashRegistry {


    private Map<CrashType, List<CrashRecorder>> listenersByType = new HashMap<>();
    /**
     * Copy-on-write lists let callers iterate over the listeners while others are added, without a
     * ConcurrentModificationException.
     */
    private final List<CrashListener> crashListeners = new CopyOnWriteArrayList<>();
    private final List<CrashListener> reportListeners = new CopyOnWriteArrayList<>();
    private Map<String, String> extras = new HashMap<>();

    private CrashConfig config = null;

    @Nullable
    public List<CrashRecorder> getRecords(CrashType type) {
        return listenersByType.get(type);
    }

    @NonNull
    public List<CrashListener> getCrashListeners() {
        return crashListeners;
    }

    @NonNull
    public List<CrashListener> getReportListeners() {
        return reportListeners;
    }

    @Nullable
    public CrashConfig getConfig() {
        return config;
    }

    void putExtras(Map<? extends String, ? extends String> stringStringMap) {
        extras.putAll(stringStringMap);
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    void setConfig(CrashConfig config) {
        this.config = config;
    }
}
