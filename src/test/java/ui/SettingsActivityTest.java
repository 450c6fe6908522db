/*
 * Robolectric tests of the settings screens, driven by clicks. The ripple page's rows toggle check
 * boxes and store "ripple" and "rain". Back walks from a sub-page to the list and then finishes
 * the activity. The particle option panel shows the stored choice, saves a tapped index under
 * "particlecount" and reopens with that index checked. Each click is followed by idling the main
 * looper, so fragment transactions and list layout have run.
 */
package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.mr.plant.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @BeforeClass
    public static void soLoaderInTestMode() {
        SoLoader.setInTestMode();
    }

    static SettingsActivity open() {
        // setup runs create, start and resume, so SettingsFragment is committed before the first
        // tap.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void tap(SettingsActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment shown(SettingsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    static SharedPreferences preferences(SettingsActivity activity) {
        // The same package-named file the settings fragments write to.
        return activity.getSharedPreferences("com.mr.plant", 0);
    }

    @Test
    public void rippleRowsToggleAndStoreTheirSettings() {
        SettingsActivity activity = open();
        tap(activity, R.id.settings_go_ripple_tv);
        assertTrue(shown(activity) instanceof SettingsRippleFragment);
        CheckBox ripple = activity.findViewById(R.id.settings_ripple_cb);
        CheckBox rain = activity.findViewById(R.id.settings_ripple_rain_cb);
        // Nothing is stored yet, so both boxes start checked.
        assertTrue(ripple.isChecked());
        assertTrue(rain.isChecked());

        // Tapping the row, not the box, toggles the setting and writes it.
        tap(activity, R.id.settings_ripple_rl);
        assertFalse(ripple.isChecked());
        assertFalse(preferences(activity).getBoolean("ripple", true));
        tap(activity, R.id.settings_ripple_rl);
        assertTrue(ripple.isChecked());
        // Reading with a default of false proves that true was written.
        assertTrue(preferences(activity).getBoolean("ripple", false));

        tap(activity, R.id.settings_ripple_rain_rl);
        assertFalse(rain.isChecked());
        assertFalse(preferences(activity).getBoolean("rain", true));
        // Toggling rain leaves the ripple setting alone.
        assertTrue(ripple.isChecked());
    }

    @Test
    public void backReturnsToTheListThenClosesSettings() {
        SettingsActivity activity = open();
        tap(activity, R.id.settings_go_ripple_tv);
        // Back is called directly; the shown fragment handles it and asks for the list.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SettingsFragment);

        tap(activity, R.id.settings_go_particle_tv);
        assertTrue(shown(activity) instanceof SettingsParticleFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SettingsFragment);

        activity.onBackPressed();
        // On the list no fragment takes back, so the default handling finishes the activity.
        assertTrue(activity.isFinishing());
    }

    static RecyclerView.ViewHolder row(SettingsActivity activity, int position) {
        RecyclerView options = activity.findViewById(R.id.settings_options_rv);
        // Returns null for a position that is not laid out; rows 0 to 2 are.
        return options.findViewHolderForAdapterPosition(position);
    }

    static boolean checked(SettingsActivity activity, int position) {
        // An option counts as checked when its item image is visible.
        return row(activity, position).itemView.findViewById(R.id.settings_item_iv).getVisibility() == View.VISIBLE;
    }

    @Test
    public void particleOptionsStoreTheTappedIndex() {
        SettingsActivity activity = open();
        tap(activity, R.id.settings_go_particle_tv);
        View panel = activity.findViewById(R.id.settings_options_rl);
        // The options panel stays hidden until a row is tapped.
        assertEquals(View.GONE, panel.getVisibility());

        tap(activity, R.id.settings_particle_count_tv);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Count options use the level strings, so the first row reads "Low".
        assertEquals("Low", ((TextView) row(activity, 0).itemView.findViewById(R.id.settings_item_tv)).getText().toString());
        assertTrue(checked(activity, 0));
        // With nothing stored, index 0 is the checked option.
        assertFalse(checked(activity, 2));

        // Clicking an option row stores its index through the adapter.
        row(activity, 2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, preferences(activity).getInt("particlecount", -1));
        assertTrue(checked(activity, 2));
        assertFalse(checked(activity, 0));

        // OK only hides the panel; the choice is already saved.
        tap(activity, R.id.settings_option_ok_tv);
        assertEquals(View.GONE, panel.getVisibility());

        tap(activity, R.id.settings_particle_count_tv);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Reopening reads the stored 2 back.
        assertTrue(checked(activity, 2));
        assertFalse(checked(activity, 0));

        // Switching to the type key reuses the adapter with the drawable ids.
        tap(activity, R.id.settings_particle_type_tv);
        TextView type = row(activity, 0).itemView.findViewById(R.id.settings_item_tv);
        // Type options show no text but a drawable background; getCreatedFromResId names its
        // resource.
        assertEquals("", type.getText().toString());
        assertEquals(R.drawable.particle_type0, shadowOf(type.getBackground()).getCreatedFromResId());
        // The type key was never stored, so index 0 is checked.
        assertTrue(checked(activity, 0));
        assertFalse(checked(activity, 2));
    }
}
