/*
 * Shows the chosen labels as a list in which every row after the first carries a delete control,
 * while the first row gets its own background and no delete control. Deleting a label whose
 * isAllUsable is 1 only removes it locally: from general and, once setAllSelect has supplied them,
 * from the selected id and name lists. Any other label is deleted through a server GET request
 * whose reply goes to the hosting Context, which must therefore implement HttpManagerIn.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;

import java.util.ArrayList;
import java.util.List;

public class LableAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private ArrayList<String> selectId;
    private ArrayList<String> selectName;
    private Context mContext;
    private List<SignInfo> general;

    public LableAdapter(Context context, List<SignInfo> general) {
        this.mContext = context;
        this.general = general;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Both lists are held by reference and onClick removes from them in place; either may be null,
     * in which case it is skipped.
     */
    public void setAllSelect(ArrayList<String> selectId, ArrayList<String> selectName) {
        this.selectId = null;
        this.selectName = null;
        this.selectId = selectId;
        this.selectName = selectName;
    }

    public int getCount() {
        // general must be non-null here; it is held by reference and shrinks when a local delete
        // runs.
        return general.size();
    }

    @Override
    public Object getItem(int position) {
        return general.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_project_dynamic_label_item, null);
            holder.lableTx = (TextView) convertView.findViewById(R.id.lable_tx);
            holder.lableView = convertView.findViewById(R.id.lable_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lableTx.setText(general.get(position).name);
        // Position 0 gets no click listener of its own; a recycled view that lands at position 0
        // keeps its old listener, but its delete view is hidden.
        if (position == 0) {
            holder.lableView.setVisibility(View.GONE);
            holder.lableTx.setBackgroundResource(R.drawable.munifametrans_graydashgap);
        } else {
            holder.lableView.setVisibility(View.VISIBLE);
            holder.lableTx.setBackgroundResource(R.drawable.munifametrans_grayborder);
            // The position tag lets the single shared onClick find which label to delete.
            holder.lableView.setTag(position);
            holder.lableView.setOnClickListener(this);
        }
        return convertView;
    }

    class ViewHolder {
        TextView lableTx;
        View lableView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lable_view:
                // The tag position stays valid across deletes because notifyDataSetChanged rebinds
                // every row's tag after a removal.
                if (general.get((int) v.getTag()).isAllUsable == 1) {
                    int position = (int) v.getTag();
                    if (selectId != null) {
                        selectId.remove(general.get((int) v.getTag()).id);
                    }

                    if (selectName != null) {
                        selectName.remove(general.get((int) v.getTag()).name);
                    }
                    // Removing by index shifts later labels down by one; for example, deleting
                    // position 2 of 4 makes the old position 3 the new position 2.
                    general.remove(position);
                    notifyDataSetChanged();
                } else {//请求服务器删除标签
                    // This branch leaves general unchanged. 732 is the request code the Context's
                    // HttpManagerIn callback receives, and the cast throws ClassCastException if
                    // the Context does not implement that interface.
                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/myproject" +
                            "/newconstructionschedule.ashx?action=deletechonselabel&labelId=" + general.get((int) v.getTag()).id,
                            732, (HttpManagerIn) mContext);
                }
                break;
        }
    }
}
