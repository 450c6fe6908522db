/*
 * Shows one settings fragment at a time in settings_container. The list comes first; the type code
 * a fragment sends to onFragmentInteraction then opens the particle or ripple settings, and type 0
 * goes back to the list. Fragments are replaced without a back stack. onBackPressed therefore lets
 * a shown FragmentOnBackpress ask for the list, and otherwise closes the activity.
 */
package ui;

import static util.MyConstants.GO_PARTICLE_FRAGMET;
import static util.MyConstants.GO_RIPPLE_FRAGMET;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mr.plant.R;

/**
 * Hosts the settings list and the particle and ripple settings in its place.
 */
public class SettingsActivity extends FragmentActivity implements SettingsFragment.OnFragmentInteractionListener {

    /** A shown fragment that takes the back press itself. */
    public interface FragmentOnBackpress {
        /**
         * Called instead of the default back handling while the fragment is in the container.
         */
        void OnBackpress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (savedInstanceState == null) {
            show(SettingsFragment.newInstance());
        }
    }

    void show(Fragment fragment) {
        // With no addToBackStack, the previous fragment is removed for good, and the default back
        // would finish the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();
    }

    @Override
    public void onFragmentInteraction(String tag, int type) {
        MainActivity.Log(tag, "onFragmentInteraction" + type);
        if (type == GO_PARTICLE_FRAGMET) {
            show(SettingsParticleFragment.newInstance());
        } else if (type == GO_RIPPLE_FRAGMET) {
            show(SettingsRippleFragment.newInstance());
        } else if (type == 0) {
            show(SettingsFragment.newInstance());
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.settings_container);
        if (fragment instanceof FragmentOnBackpress) {
            ((FragmentOnBackpress) fragment).OnBackpress();
        } else {
            super.onBackPressed();
        }
    }
}
