/*
 * Runs once per process, before any activity or service is created, so Fresco is ready for every
 * screen and for the wallpaper service.
 */
package ui;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts Fresco, which every SimpleDraweeView needs before it is inflated.
 */
public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
    }
}
