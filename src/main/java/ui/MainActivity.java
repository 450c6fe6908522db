/*
 * Hosts the start screen. On a fresh start, onCreate puts the background grid fragment in
 * main_container. Both fragments report back through onFragmentInteraction with their tag and a
 * type code. Only the grid's tag swaps in the info screen; any other tag is only logged.
 */
package ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.mr.plant.R;

/**
 * Shows the background grid, and the info screen once a background is picked while the wallpaper
 * runs.
 */
public class MainActivity extends FragmentActivity implements MainBGFragment.OnFragmentInteractionListener, MainBGInfoFragment.OnFragmentInteractionListener {

    public static void Log(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragments back from the saved state, so adding only on a
        // fresh start keeps a second grid from stacking in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, MainBGFragment.newInstance()).commit();
        }
    }

    @Override
    public void onFragmentInteraction(String tag, int type) {
        Log(tag, "onFragmentInteraction" + type);
        // The type code is only logged here; the tag alone picks the action.
        if ("MainBGFragment".equals(tag)) {
            // Back returns to the grid.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_container, MainBGInfoFragment.newInstance()).addToBackStack(null).commit();
        }
    }
}
