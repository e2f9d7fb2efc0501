/*
 * Turns a raw crash payload into an assembled one by passing it to a handler chosen by crash type.
 * init creates a process-wide instance, which must exist before getInstance is called. Each
 * handler is built on first use, cached, and given the same context, info collector and state
 * collector. A null type, or a type with no handler, gets the payload back unchanged.
 */
package com.bytedance.tea.crash.assembly;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.entity.CrashPayload;

import java.util.HashMap;
import java.util.Map;

public class CrashContextAssembly {


    @SuppressLint("StaticFieldLeak")
    private static volatile CrashContextAssembly instance;

    private Map<CrashType, CrashHandler> assemblers = new HashMap<>();
    private Context appContext;
    private CrashInfoCollector infoCollector;
    private CrashStateCollector stateCollector;

    private CrashContextAssembly(@NonNull Context appContext) {
        this.appContext = appContext;
        infoCollector = new CrashInfoCollector(appContext);
        stateCollector = new CrashStateCollector(this.appContext);
    }


    /**
     * Throws IllegalArgumentException instead of creating the instance, so init must run first.
     */
    public static CrashContextAssembly getInstance() {
        if (null == instance) {
            throw new IllegalArgumentException("CrashContextAssembly not init");
        } else {
            return instance;
        }
    }

    /**
     * Only the first call takes effect; contexts passed in later calls are ignored.
     */
    public static void init(Context context) {
        if (null == instance) {
            instance = new CrashContextAssembly(context);
        }
    }

    /**
     * Returns the cached handler, or builds one for JAVA, ANR or CUSTOM_JAVA. Any other type
     * yields null and nothing is cached, so the lookup is repeated on every call for that type.
     */
    @Nullable
    private CrashHandler getOrCreateAssembler(CrashType type) {
        CrashHandler assembler = assemblers.get(type);
        if (null != assembler) {
            return assembler;
        }

        switch (type) {
            case JAVA:
                assembler = new JavaCrashHandler(appContext, infoCollector, stateCollector);
                break;
            case ANR:
                assembler = new AnrCrashHandler(appContext, infoCollector, stateCollector);
                break;
            case CUSTOM_JAVA:
                assembler = new CustomJavaCrashHandler(appContext, infoCollector, stateCollector);
                break;
            default:
                break;
        }

        if (null != assembler) {
            assemblers.put(type, assembler);
        }

        return assembler;
    }

    public CrashPayload assemble(CrashType type, CrashPayload payload) {
        if (null == type) {
            return payload;
        }

        CrashHandler assembler = getOrCreateAssembler(type);
        if (null != assembler) {
            return assembler.handle(payload);
        } else {
            return payload;
        }
    }
}
