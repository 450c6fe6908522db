/*
 * Lists the choices for one setting in a RecyclerView and keeps the chosen index in
 * SharedPreferences under the key sp. Each row shows a checkmark when its OptionModle is checked,
 * and a tap stores that row's position under sp and moves the checkmark. The constructor and
 * reSetAdpter both show the options panel, and tapping its close text hides it. reSetAdpter reuses
 * the adapter for another setting by swapping the list and the key.
 */
package ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.plant.R;

import java.util.List;

import modle.OptionModle;

public class MyOptionAdapter extends RecyclerView.Adapter<MyOptionAdapter.MyViewHolder> {
    List<OptionModle> content;
    Context myContext;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Preference key for the setting being edited; it also picks the row style in
     * onBindViewHolder.
     */
    String sp;
    OptionModle optionModle;
    RelativeLayout optionRL, settings_options_rl;
    RecyclerView optionRV;
    TextView optionTV, settings_option_tv;

    public MyOptionAdapter(SharedPreferences preferences, String sp, List<OptionModle> content, RelativeLayout settings_options_rl, TextView settings_option_tv) {
        this.preferences = preferences;
        this.editor = preferences.edit();
        this.sp = sp;
        this.content = content;
        this.settings_options_rl = settings_options_rl;
        this.settings_option_tv = settings_option_tv;
        this.settings_options_rl.setVisibility(View.VISIBLE);
        if (settings_option_tv != null) {
            settings_option_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyOptionAdapter.this.settings_options_rl.setVisibility(View.GONE);
                }
            });
        }
        System.out.println("MyOptionAdapter--");
    }

    void reSetAdpter(List<OptionModle> content, String sp) {
        this.content = content;
        this.sp = sp;
        settings_options_rl.setVisibility(View.VISIBLE);
        // A full refresh, since the new list may differ in both length and content.
        this.notifyDataSetChanged();
        MainActivity.Log("SettingsParticleFragment", "2");

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化视图
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_options_item, parent, false));

        System.out.println("MyOptionAdapter--onCreateViewHolder");
        return viewHolder;

    }

    //绑定数据
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        optionModle = content.get(position);
        // getName is used as a resource id in both branches. Keys containing "type" show it as a
        // drawable background with no text, and other keys show it as a string resource on white.
        if (sp.contains("type")) {
            holder.name.setBackgroundResource(optionModle.getName());
            holder.name.setText("");
        } else {
            holder.name.setBackgroundColor(Color.parseColor("#ffffffff"));
            holder.name.setText(optionModle.getName());
        }
        if (optionModle.isChecked()) {
            // Records the checked row as it is bound; onClick scans for it again anyway.
            old_Pos = position;
            holder.isChecked.setVisibility(View.VISIBLE);
        } else {
            holder.isChecked.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return content.size();
    }

    int cur_Pos, old_Pos;

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView isChecked;
        TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.settings_item_tv);
            isChecked = (ImageView) view.findViewById(R.id.settings_item_iv);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            cur_Pos = getAdapterPosition();
            // commit writes synchronously, so the value is stored before the rows redraw.
            editor.putInt(sp, cur_Pos);
            editor.commit();
            // The checked row is looked up in the list, as it may not have been bound since the
            // list changed. Only the two changed rows are redrawn.
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i).isChecked()) old_Pos = i;
            }
            // For example, with row 1 checked, tapping row 3 stores 3, unchecks and redraws row 1,
            // then checks and redraws row 3. Tapping row 1 again stores 1 and redraws nothing. If
            // no row is checked, old_Pos keeps its last value.
            if (old_Pos != cur_Pos) {
                content.get(old_Pos).setChecked(false);
                notifyItemChanged(old_Pos);
                content.get(cur_Pos).setChecked(true);
                notifyItemChanged(cur_Pos);
            }
            System.out.println("getAdapterPosition" + getAdapterPosition());
        }
    }
}
