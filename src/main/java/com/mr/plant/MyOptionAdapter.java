/*
 * Lists one group of settings options, each row showing either a background drawable or a text
 * string from the int resource array given to setData, and marks the row whose index is saved in
 * shared preferences under the key sp. setData must run before the list is laid out, because it
 * supplies content, the key and the stored selection. A tap writes the row's position back under
 * the same key and redraws every row so only that row keeps its mark.
 */
package com.mr.plant;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyOptionAdapter extends RecyclerView.Adapter<MyOptionAdapter.MyViewHolder>{
    Context myContext;
    int cur_pos;
    View view;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String sp;
    private Context context;
    RelativeLayout optionRL;
    RecyclerView optionRV;
    TextView optionTV;
    int[] content;
    /**
     * Keeps the preferences and editor used to read and write the selected index; the item array
     * and key used for drawing come from setData.
     */
    public MyOptionAdapter(Context context, View view, SharedPreferences preferences, SharedPreferences.Editor editor, String sp, int[] content){
        this.context=context;
        this.view=view;
        this.preferences=preferences;
        this.editor=editor;
        this.sp=sp;
        optionRL=(RelativeLayout)view.findViewById(R.id.settings_options_rl);
        optionRV=(RecyclerView)view.findViewById(R.id.settings_options_rv);
        optionTV=(TextView)view.findViewById(R.id.settings_option_ok_tv);
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder=new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.settings_options_item,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A key containing "type" means content holds drawable IDs, used as the row background;
        // otherwise the entries are string IDs set as the row text.
        if(sp.contains("type")) {
            holder.name.setBackgroundResource(this.content[position]);
        }else {
            holder.name.setText(this.content[position]);
        }
        // The stored index is the entry that gets its check mark made visible here; the others hide it.
        if(cur_pos==position){
            holder.isChecked.setVisibility(View.VISIBLE);
        }else {
            holder.isChecked.setVisibility(View.GONE);
        }

    }

    void setData(String sp,int[] content){
        this.sp=sp;
        this.content=content;
        // A key with nothing saved reads as 0, so the first row is marked by default.
        cur_pos=preferences.getInt(sp,0);
        this.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return content.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView name;
        ImageView isChecked;
        SimpleDraweeView bg;
        public MyViewHolder(View view) {
            super(view);
            name=(TextView)view.findViewById(R.id.settings_item_tv);
            isChecked=(ImageView)view.findViewById(R.id.settings_item_iv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            cur_pos=this.getAdapterPosition();
            // commit writes synchronously, so the choice is stored before the redraw; every row is
            // rebound because the previously marked row must hide its check as well.
            editor.putInt(sp,cur_pos);
            editor.commit();
            notifyDataSetChanged();
        }
    }
}
