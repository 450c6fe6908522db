/*
 * Drives the live wallpaper service end to end under Robolectric. It creates an engine, sizes its
 * surface to 480x800 and reads the MyLibgdx listener and its MyWaterRipples directly. Particles
 * and rain must move while visible, and a paused surface must stay still. Touches must add ripples
 * only while "ripple" is on, and waves must die down. A new wpid and size must rebuild the
 * textures and actors, particles must be replaced over time, and destroying must release the
 * textures and clear wpIsRunning. Each step relies on the state the earlier ones leave, so all run
 * in one method.
 */
package ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.facebook.soloader.SoLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import modle.MyImage;

@RunWith(RobolectricTestRunner.class)
public class MyLiveWallPaperServiceTest {

    @BeforeClass
    public static void soLoaderInTestMode() {
        SoLoader.setInTestMode();
    }

    static void touch(WallpaperService.Engine engine, int action, float x, float y) {
        // downTime, eventTime and metaState are all 0; only the action and position matter to the
        // engine.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static float[][] heights(MyWaterRipples water) {
        // Copies each column, since spread later writes new heights into the arrays that curr
        // points to now.
        float[][] copy = new float[water.curr.length][];
        for (int i = 0; i < copy.length; i++) {
            copy[i] = water.curr[i].clone();
        }
        return copy;
    }

    /** Sum of the water's heights within two grid cells of a screen point, y from the top. */
    static float near(MyWaterRipples water, int x, int y) {
        float sum = 0;
        for (int i = 0; i <= water.cols; i++) {
            for (int j = 0; j <= water.rows; j++) {
                // Maps a grid point back to screen pixels with y from the top, the inverse of
                // drop. Example: width 480 with 32 columns puts i=16 at cx=240.
                float cx = (float) i * water.width / water.cols, cy = water.height - (float) j * water.height / water.rows;
                // The window is two cells each way. At 480x800 with 53 rows that is 30 px across
                // and about 30.2 px up and down.
                if (Math.abs(cx - x) <= 2f * water.width / water.cols && Math.abs(cy - y) <= 2f * water.height / water.rows) {
                    // Absolute values count wave troughs as well as crests.
                    sum += Math.abs(water.curr[i][j]);
                }
            }
        }
        return sum;
    }

    static float energy(MyWaterRipples water) {
        float sum = 0;
        for (float[] column : water.curr) {
            for (float h : column) {
                sum += Math.abs(h);
            }
        }
        return sum;
    }

    static List<Texture> textures(MyLibgdx wallpaper) {
        List<Texture> textures = new ArrayList<>();
        for (Actor actor : wallpaper.stage.getActors()) {
            // Every actor on the stage must be a MyImage, or the cast fails.
            textures.add(((MyImage) actor).texture);
        }
        return textures;
    }

    @Test
    public void wallpaperDrawsRipplesAndParticles() throws Exception {
        // Skips the test, rather than failing it, on machines where the native libraries cannot
        // load.
        assumeTrue("gdx 0.9.9's natives exist for x86_64 only", "amd64".equals(System.getProperty("os.arch")));
        SharedPreferences preferences = RuntimeEnvironment.getApplication().getSharedPreferences("com.mr.plant", 0);
        // Stored before the service starts, so the first reset loads bg/v1bg0.jpg.
        preferences.edit().putInt("wpid", 1).commit();

        ServiceController<MyLiveWallPaperService> controller = Robolectric.buildService(MyLiveWallPaperService.class).create();
        assertTrue(MyLiveWallPaperService.wpIsRunning);
        WallpaperService.Engine engine = controller.get().onCreateEngine();
        SurfaceHolder holder = engine.getSurfaceHolder();
        // Calls the engine's lifecycle in the order the system does: surface created, sized, then
        // shown.
        engine.onSurfaceCreated(holder);
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);
        MyLibgdx wallpaper = controller.get().myWallpaperListener;
        MyWaterRipples water = wallpaper.myWaterRipples;

        assertEquals(1, water.wpId);
        // The scene starts with 15 particle actors.
        assertEquals(15, wallpaper.stage.getActors().size);
        Field path = MyImage.class.getDeclaredField("path");
        path.setAccessible(true);
        Actor first = wallpaper.stage.getActors().first();
        float x = first.getX(), y = first.getY();
        for (Actor particle : wallpaper.stage.getActors()) {
            // The first particles use images a0 to a2; the replacements checked later use d0 to
            // d2.
            assertTrue(((String) path.get(particle)).matches("a[0-2]\\.png"));
        }

        // Rain falls while the wallpaper is visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(first.getX() != x || first.getY() != y);
        // Positive energy means at least one rain drop landed during those frames, at a chance of
        // 0.05 each.
        assertTrue(energy(water) > 0);

        // No rain after pause, even on a frame drawn anyway.
        engine.onVisibilityChanged(false);
        // Snapshot after the pause. Three hundred still frames must leave it exactly equal, which
        // needs both no spreading and no rain drops.
        float[][] still = heights(water);
        for (int i = 0; i < 300; i++) {
            water.render(true);
        }
        // assertArrayEquals compares the nested float arrays element by element.
        assertArrayEquals(still, water.curr);

        preferences.edit().putBoolean("ripple", false).commit();
        float before = near(water, 240, 300);
        touch(engine, MotionEvent.ACTION_DOWN, 240, 300);
        touch(engine, MotionEvent.ACTION_UP, 240, 300);
        // With ripples off, the tap must leave the nearby sum unchanged, so the delta is zero.
        assertEquals(before, near(water, 240, 300), 0f);

        preferences.edit().putBoolean("ripple", true).commit();
        touch(engine, MotionEvent.ACTION_DOWN, 240, 300);
        // The drop sets one point in the window to 1; the 0.5 margin leaves room for a point that
        // already held some height.
        assertTrue(near(water, 240, 300) >= before + 0.5f);
        // A fast drag leaves another ripple where it goes.
        before = near(water, 100, 700);
        touch(engine, MotionEvent.ACTION_MOVE, 100, 700);
        touch(engine, MotionEvent.ACTION_UP, 100, 700);
        assertTrue(near(water, 100, 700) >= before + 0.5f);

        // Without new drops the waves die down.
        for (int i = 0; i < 1000; i++) {
            // Each step scales the waves by about 0.96, and 0.96 to the 1000th is near 2e-18, so
            // the sum falls well below 0.001.
            water.render(false);
        }
        assertTrue(energy(water) < 0.001f);

        // A new background and size rebuild the scene.
        Texture background = water.texture;
        List<Texture> particles = textures(wallpaper);
        preferences.edit().putInt("wpid", 5).commit();
        // Swapping the size to 800x480 resets the grid to 19 rows and reads wpid 5.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 800, 480);
        assertEquals(5, water.wpId);
        // A changed id loads a new background texture.
        assertNotSame(background, water.texture);
        assertEquals(15, wallpaper.stage.getActors().size);
        for (Texture texture : textures(wallpaper)) {
            // None of the new particle textures may be one of the old ones.
            assertFalse(particles.contains(texture));
        }

        // Every particle finishes within 30 s and is replaced.
        List<Actor> flying = new ArrayList<>();
        for (Actor actor : wallpaper.stage.getActors()) {
            flying.add(actor);
        }
        engine.onVisibilityChanged(true);
        // Thirty-one seconds is past the 30 s that every particle must finish within.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(15, wallpaper.stage.getActors().size);
        for (Actor actor : wallpaper.stage.getActors()) {
            assertFalse(flying.contains(actor));
            assertTrue(((String) path.get(actor)).matches("d[0-2]\\.png"));
        }

        // 16 textures are released: the 15 particle textures plus the background.
        int managed = Texture.getNumManagedTextures();
        engine.onDestroy();
        assertEquals(managed - 16, Texture.getNumManagedTextures());
        controller.destroy();
        // Destroying the service clears the static running flag.
        assertFalse(MyLiveWallPaperService.wpIsRunning);
    }
}
