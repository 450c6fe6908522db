/*
 * Robolectric tests that launch MainActivity through the launcher intent and drive the background
 * grid with clicks. They check the grid's contents. They check that a pick stores its index under
 * "wpid" and starts the live wallpaper chooser, or, when a resolver exists, the change-wallpaper
 * preview for ui.MyLiveWallPaperService. They check that a pick while
 * MyLiveWallPaperService.wpIsRunning is set opens the info screen instead. The static running flag
 * is reset after each test.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.soloader.SoLoader;
import com.mr.plant.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void soLoaderInTestMode() {
        // Puts SoLoader in test mode once, before MyApplication initializes Fresco for the first
        // activity.
        SoLoader.setInTestMode();
    }

    @After
    public void wallpaperStops() {
        // wpIsRunning is static, so a test that sets it would otherwise leak into the next one.
        MyLiveWallPaperService.wpIsRunning = false;
    }

    /** Starts the app as the launcher does, from the manifest. */
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the activity from the intent the package manager resolves as the package's launch
        // entry.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        // Idling runs posted work, such as fragment commits and RecyclerView layout, before any
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static String imageOf(SimpleDraweeView view) {
        // The image URI is read from the controller's string form, so tests match the asset path
        // as a substring.
        return String.valueOf(view.getController());
    }

    @Test
    public void startShowsSixBackgroundsInTwoColumns() {
        MainActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.bg_rc);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // All six items must be laid out at once for the loop below to reach each child.
        assertEquals(6, grid.getChildCount());
        StringBuilder screen = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.bg_item_tv);
            assertEquals("Background " + (i + 1), name.getText().toString());
            // Item i shows bg/v<i>bg0.jpg, the same path MyWaterRipples loads for wallpaper id i.
            assertTrue(imageOf((SimpleDraweeView) grid.getChildAt(i).findViewById(R.id.bg_item_iv)).contains("asset:///bg/v" + i + "bg0.jpg"));
            // Builds a two-column text picture of the grid, printed for a look at the layout.
            screen.append(name.getText()).append(i % 2 == 0 ? " | " : "\n");
        }
        System.out.print("First screen of " + activity.getClass().getName() + ":\n" + screen);
    }

    static void tap(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // tapped positions must be on screen.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickStoresTheChoiceAndOpensThePreviewOrTheChooser() {
        MainActivity activity = launch();
        RecyclerView grid = activity.findViewById(R.id.bg_rc);
        SharedPreferences preferences = activity.getSharedPreferences("com.mr.plant", 0);

        tap(grid, 3);
        assertEquals(3, preferences.getInt("wpid", -1));
        // With no resolver for the preview intent, the pick falls back to the chooser action.
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        Intent preview = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Registers a resolver for ACTION_CHANGE_LIVE_WALLPAPER, so the next tap takes the preview
        // path.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(preview, picker);
        tap(grid, 1);
        assertEquals(1, preferences.getInt("wpid", -1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName("com.mr.plant", "ui.MyLiveWallPaperService"),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        // The grid stays shown, because the wallpaper is not running in this test.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainBGFragment);
    }

    @Test
    public void pickWhileTheWallpaperRunsShowsTheInfoScreen() {
        MyLiveWallPaperService.wpIsRunning = true;
        MainActivity activity = launch();
        tap((RecyclerView) activity.findViewById(R.id.bg_rc), 4);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainBGInfoFragment);
        // On this path no activity is started; the pick only changes the fragment.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ViewPager pager = activity.findViewById(R.id.bg_bginfo_vp);
        // The info pager holds one page, the picked background, with asset index 4.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(imageOf((SimpleDraweeView) pager.getChildAt(0)).contains("asset:///bg/v4bg0.jpg"));

        activity.findViewById(R.id.bg_bginfo_set).performClick();
        // The settings button opens SettingsActivity.
        assertEquals(new ComponentName(activity, SettingsActivity.class), shadowOf(activity).getNextStartedActivity().getComponent());

        activity.findViewById(R.id.bg_bginfo_setwp).performClick();
        // The set-wallpaper button also stores the index, under "isslected".
        assertEquals(4, activity.getSharedPreferences("com.mr.plant", 0).getInt("isslected", -1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(new ComponentName("com.mr.plant", "ui.MyLiveWallPaperService"),
                started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Back pops the transaction MainActivity added with addToBackStack, returning to the grid.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof MainBGFragment);
    }
}
