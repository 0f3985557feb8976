package com.rennotec.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;

import com.rennotec.app.data.AppData;

/**
 * A bound and started service. The binder carries no methods; work is done by the poll thread
 * started in onStart.
 */
public class MyService extends Service {

    private final String TAG = MyService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        // Starts the poll thread on the first onStart call only; the thread object is created once
        // per service instance.
        if (pollThread.getState() == Thread.State.NEW) {
            pollThread.start();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    // Runs the pending work every 30 seconds for as long as the process lives
    private Thread pollThread = new Thread() {

        @Override
        public void run() {

            // Gives this thread a Looper so that code in process() needing one, such as a Handler,
            // can run here.
            Looper.prepare();

            while (true) {

                // Any exception, including an interrupt during sleep, is printed and the loop goes
                // on.
                try {

                    AppData.getPending().process();

                    Thread.sleep(1000 * 30);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    };

}
