/*
 * Stand-in for libGDX's old Android live wallpaper backend, which no registry serves. It runs the
 * ApplicationListener in a WallpaperService engine on the main looper: GL calls do nothing, no
 * renderer is rebuilt. Gdx.files.internal reads the app's assets.
 */
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Unlike libGDX's backend, the configuration returned by createConfig is never read, so it changes
 * nothing about GL or input.
 */
public abstract class AndroidLiveWallpaperService extends WallpaperService {

    public abstract ApplicationListener createListener(boolean isPreview);

    public abstract AndroidApplicationConfiguration createConfig();

    public abstract void offsetChange(ApplicationListener listener, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);

    @Override
    public Engine onCreateEngine() {
        return new GdxEngine();
    }

    class GdxEngine extends Engine implements Runnable, InvocationHandler {
        final Handler handler = new Handler(Looper.getMainLooper());
        ApplicationListener listener;
        InputProcessor inputProcessor;
        int width, height;
        long lastFrame;
        float deltaTime;
        int textureNames;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            this.width = width;
            this.height = height;
            if (listener == null) {
                GdxNativesLoader.load();
                createConfig();
                Gdx.app = stand(Application.class);
                Gdx.graphics = stand(Graphics.class);
                Gdx.input = stand(Input.class);
                Gdx.files = stand(Files.class);
                Gdx.gl = Gdx.gl10 = stand(GL10.class);
                // Previews are not told apart from the wallpaper itself.
                listener = createListener(false);
                listener.create();
            }
            listener.resize(width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            handler.removeCallbacks(this);
            if (listener == null) return;
            if (visible) {
                listener.resume();
                lastFrame = SystemClock.uptimeMillis();
                handler.post(this);
            } else {
                listener.pause();
            }
        }

        /** One frame, then the next in about 16 ms. */
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            deltaTime = (now - lastFrame) / 1000f;
            lastFrame = now;
            listener.render();
            handler.postDelayed(this, 16);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (inputProcessor == null) return;
            // Only the first pointer is seen, always as pointer 0, and events reach the processor
            // at once on the main thread; libGDX's Android input tracks every pointer and queues
            // events until the next render.
            int x = (int) event.getX(), y = (int) event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    inputProcessor.touchDown(x, y, 0, Input.Buttons.LEFT);
                    break;
                case MotionEvent.ACTION_MOVE:
                    inputProcessor.touchDragged(x, y, 0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    inputProcessor.touchUp(x, y, 0, Input.Buttons.LEFT);
                    break;
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            if (listener != null) offsetChange(listener, xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(this);
            if (listener != null) listener.dispose();
            super.onDestroy();
        }

        <T> T stand(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        /** Answers for Gdx.app, graphics, input, files and gl: what the listener asks, else nothing. */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            Class<?> type = method.getReturnType();
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            if (name.equals("equals")) return proxy == args[0];
            if (name.equals("getType")) return type == Application.ApplicationType.class ? Application.ApplicationType.Android : Graphics.GraphicsType.AndroidGL;
            if (name.equals("getWidth")) return width;
            if (name.equals("getHeight")) return height;
            if (name.equals("getDeltaTime")) return deltaTime;
            if (name.equals("getGL10") || name.equals("getGLCommon")) return Gdx.gl10;
            if (name.equals("setInputProcessor")) inputProcessor = (InputProcessor) args[0];
            if (name.equals("getInputProcessor")) return inputProcessor;
            if (name.equals("internal")) return new AssetHandle((String) args[0]);
            // Textures get names, as from GL, so that they can be freed.
            if (name.equals("glGenTextures")) ((IntBuffer) args[1]).put(((IntBuffer) args[1]).position(), ++textureNames);
            // Anything not matched above returns zero, false or null, so calls such as
            // Gdx.input.isTouched or getX never report touches, unlike libGDX, which tracks them.
            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
    }

    /** An internal file read from the app's assets. */
    class AssetHandle extends FileHandle {
        AssetHandle(String path) {
            super(path, Files.FileType.Internal);
        }

        /**
         * Only read goes to the assets; exists, length, list and child fall to FileHandle's
         * file-based code, whereas libGDX's Android handle answers them from the assets.
         */
        @Override
        public InputStream read() {
            try {
                return getAssets().open(path());
            } catch (IOException e) {
                throw new GdxRuntimeException("File not found: " + path(), e);
            }
        }
    }
}
