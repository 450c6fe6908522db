/*
 * Settings menu with two rows, each of whose clicks sends this tag and its own type code to the
 * host. The host must implement OnFragmentInteractionListener, since onAttach casts the context.
 * The listener is held only from onAttach to onDetach.
 */
package ui;

import static util.MyConstants.GO_PARTICLE_FRAGMET;
import static util.MyConstants.GO_RIPPLE_FRAGMET;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mr.plant.R;

/**
 * The settings list: a row for the particle settings and one for the ripple settings.
 */
public class SettingsFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        view.findViewById(R.id.settings_go_particle_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GO_PARTICLE_FRAGMET makes SettingsActivity replace this list with the particle
                // settings.
                mListener.onFragmentInteraction("SettingsFragment", GO_PARTICLE_FRAGMET);
            }
        });
        view.findViewById(R.id.settings_go_ripple_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFragmentInteraction("SettingsFragment", GO_RIPPLE_FRAGMET);
            }
        });
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface throws ClassCastException here, when the
        // fragment attaches.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mListener = null;
    }

    /**
     * SettingsActivity implements this. The type values come from MyConstants, and 0 asks for the
     * list.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String tag, int type);
    }
}
