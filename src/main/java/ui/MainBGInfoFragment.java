/*
 * Shows a one-page pager with the preview image of the background last picked in MainBGFragment,
 * read from its static checkIndex, and two buttons. One opens SettingsActivity; the other saves
 * checkIndex under WP_ISSLECTED and opens the system live wallpaper preview for this app's
 * MyLiveWallPaperService. The page list is created once per fragment instance and refilled with
 * one new image view on each onCreateView, and the pager adapter serves its pages from that list.
 * Preferences and the listener come from the host in onAttach, which throws if the host doesn't
 * implement the listener interface.
 */
package ui;

import static util.MyConstants.WP_ISSLECTED;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mr.plant.R;

import java.util.ArrayList;
import java.util.List;

public class MainBGInfoFragment extends Fragment {
    ViewPager pager;
    List<SimpleDraweeView> views;
    public static String TAG="MainBGInfoFragment------";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    public int cur_bg_index;
    MyAdpter myAdpter;
    Context myContext;
    private OnFragmentInteractionListener mListener;

    public static MainBGInfoFragment newInstance() {
        MainBGInfoFragment fragment = new MainBGInfoFragment();
        return fragment;
    }

    public MainBGInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list lives as long as the fragment instance, not the view, so it is allocated only
        // once.
        if(views==null){
            views=new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_fragment_bginfo, container, false);
        pager=(ViewPager)view.findViewById(R.id.bg_bginfo_vp);

        TextView settings=(TextView) view.findViewById(R.id.bg_bginfo_set);
        TextView preview=(TextView)view.findViewById(R.id.bg_bginfo_setwp);

        // Clearing before adding keeps exactly one page; otherwise each recreated view would add
        // another image view to the pager.
        views.clear();
        SimpleDraweeView bg=new SimpleDraweeView(myContext);

        views.add(bg);

        myAdpter=new MyAdpter();
        pager.setAdapter(myAdpter);

        MainActivity.Log("MainBGInfoFragment","onCreateView"+MainBGFragment.checkIndex+"now"+pager.getCurrentItem());

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(myContext,SettingsActivity.class);
                myContext.startActivity(intent);
            }
        });
        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the stored selection is in place before the
                // wallpaper preview starts.
                editor.putInt(WP_ISSLECTED,MainBGFragment.checkIndex);
                editor.commit();
                startLiveWallpaperPrevivew(myContext,myContext.getPackageName(),myContext.getClass().getPackage().getName()+".MyLiveWallPaperService");
                MainActivity.Log(TAG,myContext.getClass().getPackage().getName());
            }
        });

        MainActivity.Log("MainBGInfoFragment","onCreateView"+MainBGFragment.checkIndex);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.Log("MainBGInfoFragment","onStart");

    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity.Log("MainBGInfoFragment","onResume");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myContext=context;
        // The same private store, named after the package, that MainBGFragment writes WP_ID into.
        preferences=myContext.getSharedPreferences(myContext.getPackageName() ,0);
        editor=preferences.edit();
        if (context instanceof MainBGInfoFragment.OnFragmentInteractionListener) {
            mListener = (MainBGInfoFragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        MainActivity.Log("MainBGInfoFragment","onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // onCreateView builds a new adapter when the view is created again.
        myAdpter=null;
        MainActivity.Log("MainBGInfoFragment","onDetach");
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String tag,int type);
    }

    public void startLiveWallpaperPrevivew(Context myContext,String packageName,String classFullName){
        ComponentName componentName = new ComponentName(packageName,
                classFullName);
        Intent intent;

        // Before API 16 there is no direct change action, so only the chooser can be shown.
        if (Build.VERSION.SDK_INT < 16) {
            intent = new Intent(
                    WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        } else {
            intent = new Intent(
                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    componentName);
        }
        // If the preview can't be started, the general chooser is opened instead.
        try {
            myContext.startActivity(intent);
        }catch (Exception e){
            myContext.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }


    }

    class MyAdpter extends PagerAdapter{

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The image follows checkIndex, not position: the single page at position 0 with
            // checkIndex 2 loads bg/v2bg0.jpg.
            views.get(position).setImageURI(Uri.parse("asset:///bg/v"+MainBGFragment.checkIndex+"bg0.jpg"));
            container.addView(views.get(position));

            MainActivity.Log("MainBGInfoFragment", "PagerAdapter"+position);
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are removed by position from the same list instantiateItem added them from.
            container.removeView(views.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the key object, so identity decides the
            // match.
            return view==object;
        }

        @Override
        public int getItemPosition(Object object) {

            // The default result keeps existing pages as they were built, so a later change to
            // checkIndex shows only once the page is instantiated again.
            return super.getItemPosition(object);
        }
    }

}
