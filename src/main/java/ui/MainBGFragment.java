/*
 * Shows six wallpaper backgrounds in a staggered grid, each with a name from string resources and
 * a preview image from the app assets. Tapping one records its index in the static checkIndex,
 * which MainBGInfoFragment reads, and in shared preferences under WP_ID. If
 * MyLiveWallPaperService.wpIsRunning is set, the host activity is told through the listener;
 * otherwise the system live wallpaper preview is opened for this app's service. Preferences are
 * obtained in onAttach, which the fragment lifecycle runs before onCreate reads the saved index.
 */
package ui;

import static util.MyConstants.BGF_BG_SPANCOUNT;
import static util.MyConstants.WP_ID;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mr.plant.R;
import com.umeng.analytics.MobclickAgent;

public class MainBGFragment extends Fragment {
    RecyclerView recyclerView;
    /**
     * Static, so the last tapped index outlives this fragment and reaches MainBGInfoFragment
     * without arguments.
     */
    public static int checkIndex=0;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    int nowWP;
    Context myContext;
    private OnFragmentInteractionListener mListener;
    int[] bgNames={R.string.wp_name1,R.string.wp_name2,R.string.wp_name3,R.string.wp_name4,R.string.wp_name5,R.string.wp_name6};

    public static MainBGFragment newInstance() {
        MainBGFragment fragment = new MainBGFragment();
        return fragment;
    }

    public MainBGFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key yields the first background, index 0.
        nowWP=preferences.getInt(WP_ID,0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.main_fragment_bg, container, false);
        recyclerView=(RecyclerView)view.findViewById(R.id.bg_rc);
        RecyclerView.LayoutManager manager = new StaggeredGridLayoutManager(BGF_BG_SPANCOUNT,StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new MyAdapter());
        return view;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        myContext=context;
        // Mode 0 is private mode; the file is named after the package, the same store
        // MainBGInfoFragment opens.
        preferences=context.getSharedPreferences(myContext.getPackageName() ,0);
        editor=preferences.edit();
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host that can't receive onFragmentInteraction can't attach, so mListener is set
            // whenever the fragment is attached.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String tag,int type);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainBGFragment"); //统计页面
    }
    @Override
    public void onPause() {
        super.onPause();
        // Start and end are paired in onResume and onPause, so the recorded page time covers only
        // the period the page is in front.
        MobclickAgent.onPageEnd("MainBGFragment");
    }

    public void startLiveWallpaperPrevivew(Context myContext,String packageName,String classFullName){
        ComponentName componentName = new ComponentName(packageName,
                classFullName);
        Intent intent;

        // The change action with a target component exists from API 16, so older systems get the
        // general chooser; the new-task flag and component extra are set only on the newer path.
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
        // If no activity handles the direct preview, the general chooser is started instead.
        if (intent.resolveActivity(myContext.getPackageManager()) != null) {
            myContext.startActivity(intent);
        } else {
            Intent intent2 = new Intent(
                    WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            myContext.startActivity(intent2);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder viewHolder=new MyViewHolder(LayoutInflater.from(myContext).inflate(R.layout.main_fragment_bg_item,parent,false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.name.setText(bgNames[position]);
            // Asset names follow the grid position, so the item at position 3 loads bg/v3bg0.jpg.
            holder.bg.setImageURI(Uri.parse("asset:///bg/v"+position+"bg0.jpg"));
        }

        @Override
        public int getItemCount() {
            // Fixed at 6 to match bgNames, which onBindViewHolder indexes by position.
            return 6;
        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            TextView name;
            SimpleDraweeView bg;
            public MyViewHolder(View view) {
                super(view);
                bg=(SimpleDraweeView)view.findViewById(R.id.bg_item_iv);
                name=(TextView)view.findViewById(R.id.bg_item_tv);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                checkIndex=this.getAdapterPosition();
                editor.putInt(WP_ID,checkIndex);
                editor.commit();


                if(MyLiveWallPaperService.wpIsRunning){
                    mListener.onFragmentInteraction("MainBGFragment",0);
                }else{
                    // The service class name is built from the host's package: a host class in
                    // package ui gives ui.MyLiveWallPaperService, inside the app package
                    // com.mr.plant.
                    startLiveWallpaperPrevivew(myContext,myContext.getPackageName(),myContext.getClass().getPackage().getName()+".MyLiveWallPaperService");
                }

            }
        }
    }
}
