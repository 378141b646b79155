/*
 * A singleton uncaught-exception handler. init stores the application context and installs this
 * handler as the process default, keeping the earlier default. On a crash it appends a timestamp,
 * the thread name and the stack trace to crash.log, then passes the crash on.
 */
package com.oblatix.petdog.base;

import android.content.Context;

import com.oblatix.petdog.ui.BaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Appends every uncaught exception to files/crash.log, then hands it on to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Without this check a second init would store this handler as defaultHandler, and
        // uncaughtException would then call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The writer opens in append mode, and try-with-resources closes it, flushing the trace
        // before delegation; a write failure is printed and skipped so delegation still runs.
        try (PrintWriter pw = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true))) {
            pw.println(BaseApplication.sdf.format(new Date()) + " " + thread.getName());
            ex.printStackTrace(pw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
