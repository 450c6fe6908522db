/*
 * Shows two rows that switch the stored ripple and rain wallpaper settings on and off. The
 * settings live in the app's private SharedPreferences, and each checkbox mirrors one boolean.
 * onAttach must run before onCreateView, because initView reads the preferences and editor that
 * onAttach creates. When the user presses back, the fragment forwards the event to the host
 * activity through its listener.
 */
package ui;

import static util.MyConstants.WP_RIPPLE;
import static util.MyConstants.WP_RIPPLE_RAIN;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.mr.plant.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that create an instance of this fragment must
 * implement the {@link SettingsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link SettingsRippleFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SettingsRippleFragment extends Fragment implements SettingsActivity.FragmentOnBackpress{
    View view;
    Context myContext;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    RelativeLayout ripple_rl,rain_rl;
    CheckBox ripple_cb,rain_cb;
    /** 开是游动 true 不开是不开true*/
    boolean ripple,rain ;
    /**
     * Set from the host context in onAttach and cleared in onDetach, so OnBackpress only reaches
     * the host while the fragment is attached.
     */
    private SettingsFragment.OnFragmentInteractionListener mListener;

    public SettingsRippleFragment() {
    }

    public static SettingsRippleFragment newInstance() {
        SettingsRippleFragment fragment = new SettingsRippleFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.Log("SettingsRippleFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.settings_ripple_fragment, container, false);
        initView(view);
        MainActivity.Log("SettingsRippleFragment", "onCreateView");
        return view;
    }

    /**
     * Reads preferences during view creation, so it relies on onAttach having run first; a missing
     * key reads as true, so both boxes start checked on a fresh install.
     */
    void initView(View view){
        ripple_rl = (RelativeLayout)view.findViewById(R.id.settings_ripple_rl);
        ripple_cb = (CheckBox)view.findViewById(R.id.settings_ripple_cb);
        rain_rl = (RelativeLayout)view.findViewById(R.id.settings_ripple_rain_rl);
        rain_cb = (CheckBox)view.findViewById(R.id.settings_ripple_rain_cb);

        ripple = preferences.getBoolean(WP_RIPPLE,true);
        rain = preferences.getBoolean(WP_RIPPLE_RAIN,true);
        ripple_cb.setChecked(ripple);
        rain_cb.setChecked(rain);
        // The checkboxes do not take clicks themselves, so a tap on either row always goes through
        // its listener and updates the preference together with the checkbox.
        rain_cb.setClickable(false);
        ripple_cb.setClickable(false);

        ripple_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value rather than the field, so the toggle follows what was
                // last saved; for example, a stored true unchecks the box and writes false.
                ripple = preferences.getBoolean(WP_RIPPLE,true);
                if (ripple){
                    ripple_cb.setChecked(false);
                    editor.putBoolean(WP_RIPPLE,false);
                    // commit writes synchronously before the click handler returns, so a later
                    // read sees the new value.
                    editor.commit();
                }else{
                    ripple_cb.setChecked(true);
                    editor.putBoolean(WP_RIPPLE,true);
                    editor.commit();
                }
            }
        });

        rain_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the ripple row, applied to the rain key with the same default of
                // true.
                rain = preferences.getBoolean(WP_RIPPLE_RAIN,true);
                if (rain){
                    rain_cb.setChecked(false);
                    editor.putBoolean(WP_RIPPLE_RAIN,false);
                    editor.commit();
                }else{
                    rain_cb.setChecked(true);
                    editor.putBoolean(WP_RIPPLE_RAIN,true);
                    editor.commit();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myContext = context;
        // Opens a private preferences file named after the app package; the single editor created
        // from it is shared by both row listeners.
        preferences = myContext.getSharedPreferences(myContext.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
        // The cast throws ClassCastException if the host context does not implement the listener
        // interface.
        mListener = (SettingsFragment.OnFragmentInteractionListener)context;
        MainActivity.Log("SettingsRippleFragment", "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        MainActivity.Log("SettingsRippleFragment", "onDetach");
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.Log("SettingsRippleFragment", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        MainActivity.Log("SettingsRippleFragment", "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();
        MainActivity.Log("SettingsRippleFragment", "onResume");
    }

    @Override
    public void OnBackpress() {
        if (mListener!=null){
            mListener.onFragmentInteraction("SettingsRippleFragment",0);
        }
    }
}
