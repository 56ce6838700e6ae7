// Stand-in for Firebase JobDispatcher's JobService: a Service whose jobs start and stop.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters params);

    public abstract boolean onStopJob(JobParameters params);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
