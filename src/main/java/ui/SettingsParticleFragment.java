/*
 * Lets the user pick the particle type, count, speed and size. setRow wires each row to
 * showOptions with its preference key and its list of resource ids. showOptions builds OptionModle
 * items with the stored index checked and hands them to one MyOptionAdapter shared by all rows: it
 * is created on the first tap and later reset to the new key and items. Back goes through
 * OnBackpress, which asks the host for the settings list with type 0.
 */
package ui;

import static util.MyConstants.WP_PARTICLE_COUNT;
import static util.MyConstants.WP_PARTICLE_SIZE;
import static util.MyConstants.WP_PARTICLE_SPPED;
import static util.MyConstants.WP_PARTICLE_TYPE;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.plant.R;

import java.util.ArrayList;
import java.util.List;

import modle.OptionModle;

/**
 * Particle settings: a row for each key opens the options panel, where MyOptionAdapter stores the
 * tapped option's index under that key.
 */
public class SettingsParticleFragment extends Fragment implements SettingsActivity.FragmentOnBackpress {
    /**
     * Kept from onAttach for building the list's layout manager.
     */
    Context myContext;
    /**
     * The package-named preferences file that the wallpaper reads its particle keys from.
     */
    SharedPreferences preferences;
    RelativeLayout settings_options_rl;
    RecyclerView settings_options_rv;
    TextView settings_option_ok_tv;
    MyOptionAdapter myOptionAdapter;
    private SettingsFragment.OnFragmentInteractionListener mListener;
    /** Types are shown as drawables, the other keys as text. */
    int[] types = {R.drawable.particle_type0, R.drawable.particle_type1, R.drawable.particle_type2};
    /**
     * Count, speed and size share these three string ids, so each of those keys stores 0, 1 or 2.
     */
    int[] levels = {R.string.option_low, R.string.option_medium, R.string.option_high};

    public static SettingsParticleFragment newInstance() {
        return new SettingsParticleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_particle_fragment, container, false);
        settings_options_rl = (RelativeLayout) view.findViewById(R.id.settings_options_rl);
        settings_options_rv = (RecyclerView) view.findViewById(R.id.settings_options_rv);
        settings_option_ok_tv = (TextView) view.findViewById(R.id.settings_option_ok_tv);
        // Options are listed vertically in the panel; the adapter is attached later, on the first
        // row tap.
        settings_options_rv.setLayoutManager(new LinearLayoutManager(myContext));
        setRow(view, R.id.settings_particle_type_tv, WP_PARTICLE_TYPE, types);
        setRow(view, R.id.settings_particle_count_tv, WP_PARTICLE_COUNT, levels);
        setRow(view, R.id.settings_particle_speed_tv, WP_PARTICLE_SPPED, levels);
        setRow(view, R.id.settings_particle_size_tv, WP_PARTICLE_SIZE, levels);
        MainActivity.Log("SettingsParticleFragment", "onCreateView");
        return view;
    }

    /**
     * Parameters are final so the anonymous listener can capture the key and the ids for later
     * clicks.
     */
    void setRow(View view, int id, final String sp, final int[] names) {
        view.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptions(sp, names);
            }
        });
    }

    /**
     * Lists the options for the key, the one whose index is stored (0 when never saved) checked.
     */
    void showOptions(String sp, int[] names) {
        // Example: with count stored as 2, the items are Low and Medium unchecked and High
        // checked.
        int cur = preferences.getInt(sp, 0);
        List<OptionModle> content = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            // Exactly one item is checked when the stored index is in range; an out-of-range value
            // such as 5 checks none.
            content.add(new OptionModle(names[i], i == cur));
        }
        if (myOptionAdapter == null) {
            myOptionAdapter = new MyOptionAdapter(preferences, sp, content, settings_options_rl, settings_option_ok_tv);
            settings_options_rv.setAdapter(myOptionAdapter);
        } else {
            // Later rows reuse the adapter, switching its key so the next tap stores under the new
            // row's preference.
            myOptionAdapter.reSetAdpter(content, sp);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myContext = context;
        // The file is named after the package, the same file the tests open as com.mr.plant.
        preferences = myContext.getSharedPreferences(myContext.getPackageName(), Context.MODE_PRIVATE);
        // Throws ClassCastException at attach if the host does not implement the listener.
        mListener = (SettingsFragment.OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void OnBackpress() {
        // After detach the listener is null and back does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction("SettingsParticleFragment", 0);
        }
    }
}
