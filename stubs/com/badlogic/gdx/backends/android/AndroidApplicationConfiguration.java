/*
 * Stand-in for the settings of libGDX's old Android live wallpaper backend, which no registry
 * serves. The stand-in backend takes no settings.
 */
package com.badlogic.gdx.backends.android;

/**
 * Unlike libGDX's class, it has no fields such as useAccelerometer.
 */
public class AndroidApplicationConfiguration {
}
