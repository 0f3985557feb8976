/*
 * Counts whole seconds since start() on the uptime clock and reports them once a second to an
 * optional listener. start() first cancels any earlier schedule, then records the start time and
 * schedules a task at a fixed one-second rate with no initial delay. Each run passes
 * getElapsedSeconds() to the listener if one is set, on a pool thread rather than the main thread.
 * The running flag keeps stop() from cancelling when nothing was started.
 */
package com.rennotec.app;

import android.os.SystemClock;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ElapsedTimer {
    private final String simpleName = ElapsedTimer.class.getSimpleName();
    ScheduledExecutorService executor = Executors.newScheduledThreadPool(5);
    ScheduledFuture<?> tickFuture;
    private long startTime = 0;
    private int interval;
    private boolean running;
    private TickListener listener = null;

    public ElapsedTimer(int interval) {
        this.interval = interval;
    }

    public void start() {
        stop();
        startTime = SystemClock.uptimeMillis();
        running = true;


        tickFuture = executor.scheduleAtFixedRate(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onTick(getElapsedSeconds());
                }
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    public void stop() {
        if (running) {
            try {
                // Passing false lets a tick that is already running finish instead of interrupting
                // it.
                tickFuture.cancel(false);
            } catch (Exception e) {
                e.printStackTrace();

            }
            running = false;
        }
    }

    public long getElapsedSeconds() {
        long now = SystemClock.uptimeMillis();
        // Integer division truncates, so a start at 10000 ms and a read at 12999 ms gives 2.
        return ((now - startTime) / 1000);
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public interface TickListener {

        void onTick(Long tick);
    }

}
