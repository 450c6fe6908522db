/*
 * Hosts the wallpaper as a libGDX live wallpaper service. onCreate opens the app's private
 * SharedPreferences, and createListener hands them to each new MyLibgdx listener, so onCreate must
 * run before createListener. wpIsRunning is a static flag set to true in onCreate and false in
 * onDestroy, and other code in the process can read it.
 */
package ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.service.wallpaper.WallpaperService;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;

public class MyLiveWallPaperService extends AndroidLiveWallpaperService {
    SQLiteDatabase db;
    MyLibgdx myWallpaperListener;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    String Tag = "MyLiveWallPaperService——";
    public static boolean wpIsRunning;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        System.out.println(Tag + "onCreate()");
        wpIsRunning = true;
    }


    @Override
    public void onDestroy() {

        System.out.println(Tag + "onDestroy()");
        wpIsRunning = false;
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return super.onCreateEngine();

    }

    @Override
    public ApplicationListener createListener(boolean b) {
        // A new listener is made on each call, and only the latest one is kept in the field.
        myWallpaperListener = new MyLibgdx(sharedPreferences);
        return myWallpaperListener;
    }

    @Override
    public AndroidApplicationConfiguration createConfig() {
        AndroidApplicationConfiguration conf = new AndroidApplicationConfiguration();
        return conf;
    }

    /**
     * Home-screen page offsets are ignored, so the scene does not scroll with the pages.
     */
    @Override
    public void offsetChange(ApplicationListener applicationListener, float v, float v1, float v2, float v3, int i, int i1) {

    }

    @Override
    public int onStartCommand(Intent intent, int i, int i1) {
        System.out.println(Tag + "onStartCommand()");
        // START_STICKY asks the system to restart the service after killing it.
        return START_STICKY;
    }
}
