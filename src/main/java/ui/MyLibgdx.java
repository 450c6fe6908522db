/*
 * Runs a libGDX scene for the live wallpaper: a water-ripple layer driven by touch, with a stage
 * of image particles drawn over it. create reads the wallpaper id from SharedPreferences, builds
 * the ripple layer and fifteen particles, and installs a touch handler. resize puts the particles
 * on the stage and rebuilds them whenever the width or wallpaper id has changed. render draws the
 * ripples and then the stage. Particles call back through reSet, which swaps each one for a fresh
 * particle, so the list and the stage keep the same size.
 */
package ui;

import static util.MyConstants.WP_ID;

import android.content.SharedPreferences;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.List;

import modle.MyImage;

public class MyLibgdx implements ApplicationListener, MyImage.reSetParticle {
    public String TAG = "MyLibgdx";


    MyWaterRipples myWaterRipples;

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    List<MyImage> myParticles;
    /**
     * wp_id1 and w1 hold the values seen at the previous resize, so resize can tell whether
     * anything changed.
     */
    int wp_id, wp_id1;
    Stage stage;
    MyImage myImage;
    public static boolean pause = false;


    /**
     * Clicked is true between touchDown and touchUp and gates drag handling; isSlow is set when a
     * drag step stays within 12 pixels.
     */
    boolean Clicked, isHaveParticle, isPrivew, isSlow;
    GL10 gl;
    int w, h, w1;
    int x, y;
    /**
     * Last drag point, compared with the next drag point to measure each step.
     */
    int x1, y1;
    String path;
    // Texture file prefix for each wallpaper id
    String[] pathS = {"b", "a", "c", "a", "a", "d",};

    /**
     * Particle bounds filled by initParticle and passed to every new MyImage: start (F) and target
     * (T) ranges, a size range, rotation and duration.
     */
    float minFx, minFy, maxFx, maxFy, minTx, minTy, maxTx, maxTy, minW, maxW, rotate, duration;

    public MyLibgdx(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = preferences.edit();

    }

    @Override
    public void create() {
        wp_id = preferences.getInt(WP_ID, 0);
        MainActivity.Log(TAG, "现在是第几个壁纸" + wp_id);

       myWaterRipples = new MyWaterRipples( preferences);
        if (myParticles == null) {
            MainActivity.Log(TAG, "create");
            myParticles = new ArrayList<>();
        }


        initParticle(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        stage = new Stage();
        // wp_id must lie within 0..5, the indices of pathS, or this throws.
        path = pathS[wp_id];
        // The particles are only built here and join the stage in resize, which libGDX calls after
        // create. The first resize passes its change check because w1 starts at 0, for any nonzero
        // width. Each texture name is the prefix plus a random digit from 0 to 2, e.g. "b1.png".
        for (int i = 0; i < 15; i++) {
            myImage = new MyImage(path + MathUtils.random(0, 2) + ".png", duration, rotate, minFx, maxFx, minFy, maxFy, minTx, maxTx, minTy, maxTy, minW, maxW, this);
            myParticles.add(myImage);
        }


        inputProcessor = new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char c) {
                return false;
            }

            @Override
            public boolean touchDown(int x, int y, int pointer, int button) {

                // Only one ripple per press; later ones come from touchDragged.
                if (!Clicked && myWaterRipples != null) {
                    myWaterRipples.touchScreen(x, y);
                    Clicked = true;
                }

                // Every handler returns false, so no event is marked as consumed.
                return false;

            }

            @Override
            public boolean touchUp(int x, int y, int pointer, int button) {
                Clicked = false;
                isSlow=false;
                return false;
            }

            @Override
            public boolean touchDragged(int x, int y, int pointer) {
                if (Clicked) {
                    MyLibgdx.this.x = x;
                    MyLibgdx.this.y = y;
                    // A step of at most 12 pixels on both axes sets isSlow instead of adding a
                    // ripple. For example, a move from (100,100) to (110,105) adds no ripple,
                    // while a move to (120,100) adds one. touchDown does not set x1/y1, so the
                    // first step of a drag is compared with the last point of the previous drag.
                    if (Math.abs(MyLibgdx.this.x - MyLibgdx.this.x1) <= 12 && Math.abs(MyLibgdx.this.y - MyLibgdx.this.y1) <= 12) {
                        isSlow = true;
                    } else {
                        if (myWaterRipples != null) {
                            myWaterRipples.touchScreen(x, y);
                        }
                    }
                    MyLibgdx.this.x1 = MyLibgdx.this.x;
                    MyLibgdx.this.y1 = MyLibgdx.this.y;
                }

                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(int amount) {
                return false;
            }

        };
        Gdx.input.setInputProcessor(inputProcessor);


    }

    InputProcessor inputProcessor;

    /**
     * On a 1080x1920 screen, starts span x 0 to 1080 and y 1536 to 2496, targets span y 0 to -960,
     * and sizes run from 108 to 216, which is 10% to 20% of the shorter side. -height / 2 is
     * integer division, so an odd height rounds toward zero.
     */
    void initParticle(int width, int height) {
        minFx = 0;
        maxFx = width;
        minFy = height * 0.8f;
        maxFy = height * 1.3f;
        minTx = 0;
        maxTx = width;
        minTy = 0;
        maxTy = -height / 2;
        if (width < height) {
            minW = width * 0.1f;
            maxW = width * 0.2f;
        } else {
            minW = height * 0.1f;
            maxW = height * 0.2f;
        }
        rotate = 360;
        duration = 30;
    }

    @Override
    public void resize(int width, int height) {
        System.out.println(TAG + "resize()");
        w = width;
        h = height;
        wp_id = preferences.getInt(WP_ID, 0);
        // A rebuild runs on a width change or after a different wallpaper was picked; a change in
        // height alone keeps the particles.
        if (w != w1 || wp_id1 != wp_id) {
            myWaterRipples.reset(width, height);
            // The stage is emptied first so that re-adding the same particles does not put them on
            // it twice.
            stage.clear();
            initParticle(w, h);
            // 设置背景
            path = pathS[wp_id];
            for (int i = 0; i < myParticles.size(); i++) {
                myParticles.get(i).initPaticle();
                myParticles.get(i).setTexturePath(path + MathUtils.random(0, 2) + ".png");
                stage.addActor(myParticles.get(i));
            }
            System.out.println(TAG + "改变背景了" + myParticles.size());
        }
        w1 = w;
        wp_id1 = wp_id;

    }

    @Override
    public void render() {
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl = Gdx.graphics.getGL10();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // Ripples are drawn before stage.draw, so the particles appear on top.
        myWaterRipples.render(false);
        stage.act();
        stage.draw();
    }

    @Override
    public void pause() {
        System.out.println(TAG + "pause()");
        // The ripple setting follows the lifecycle: off while paused and on again in resume.
        myWaterRipples.RandomWaterRipple(false);
    }

    @Override
    public void resume() {
        System.out.println(TAG + "resume()");
        myWaterRipples.RandomWaterRipple(true);

    }

    @Override
    public void dispose() {
        stage.dispose();

        // Textures are released before RandomWaterRipple is switched off.
        if (myWaterRipples.texture != null) {
            myWaterRipples.texture.dispose();
        }
        if (myParticles != null && myParticles.size() > 0) {
            for (int i = 0; i < myParticles.size(); i++) {
                if (myParticles.get(i).texture != null) {
                    myParticles.get(i).texture.dispose();
                }
            }
        }
        myWaterRipples.RandomWaterRipple(false);

        System.out.println(TAG + "dispose()");
    }


    @Override
    public void reSet(MyImage myImage) {
        // removeValue with identity set to true removes this exact actor. The replacement uses the
        // current path and bounds, so after a wallpaper change it takes the new prefix and screen
        // size.
        stage.getActors().removeValue(myImage, true);
        System.out.println("reSet");
        myImage.texture.dispose();
        myParticles.remove(myImage);
        MyImage myImage1 = new MyImage(path + MathUtils.random(0, 2) + ".png", duration, rotate, minFx, maxFx, minFy, maxFy, minTx, maxTx, minTy, maxTy, minW, maxW, this);
        myImage1.initPaticle();
        myParticles.add(myImage1);
        stage.addActor(myImage1);
    }
}
