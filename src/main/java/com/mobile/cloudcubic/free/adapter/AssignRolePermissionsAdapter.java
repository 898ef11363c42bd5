/*
 * Lists permission groups, each row showing the group name, a grid of the group's child
 * permissions and a nested list of its sub-groups. Tapping a grid cell flips that child's isCheck
 * between 0 and 1 and adds or removes its id, as a string, in the selectId list. That list is
 * shared with the caller and with the nested AssignRolePermissionsChildAdapter. The whole list is
 * then redrawn so the cell restyles.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AssignRoleChild;
import com.mobile.cloudcubic.free.entity.AssignRolePermissions;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class AssignRolePermissionsAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener {
    private Context mContext = null;
    private List<AssignRolePermissions> mList = null;
    private LayoutInflater mInflater;
    /**
     * Held by reference and handed to every nested child adapter, so all of them add and remove
     * ids in the one list the caller passed in.
     */
    private ArrayList<String> selectId;

    public AssignRolePermissionsAdapter(Context context,
                                        List<AssignRolePermissions> list, ArrayList<String> selectId) {
        this.mContext = context;
        this.mList = list;
        this.selectId = selectId;
        mInflater = LayoutInflater.from(mContext);//得到了一个LayoutInflater对象
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null; rows read their data straight from mList by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.free_roles_assignrolepermissions_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertview.findViewById(R.id.position_name_tx);
            holder.grid = (GridViewScroll) convertview.findViewById(R.id.grid_view);
            holder.list = (ListViewScroll) convertview.findViewById(R.id.assignrolechild_view);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        holder.name.setText(mList.get(position).name);
        // A fresh grid adapter and nested list adapter are built on every bind, so a recycled row
        // never keeps another group's children.
        holder.grid.setAdapter(new AssignRoleTextAdapter(mContext, mList.get(position).children));
        // The row position is stored on the grid so that onItemClick, which is shared by all
        // grids, can find the owning group.
        holder.grid.setTag(position);
        holder.grid.setOnItemClickListener(this);
        holder.list.setAdapter(new AssignRolePermissionsChildAdapter(mContext, mList.get(position).assign, selectId));
        return convertview;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The grid's tag picks the group, and the click position picks the child within that
        // group's children list.
        AssignRoleChild entity = mList.get((Integer) parent.getTag()).children.get(position);
        if (entity.isCheck == 1) {
            entity.isCheck = 0;
            // Ids are stored as decimal strings, so id 42 becomes "42"; remove(Object) drops only
            // the first matching entry.
            selectId.remove("" + entity.id);
        } else {
            entity.isCheck = 1;
            selectId.add("" + entity.id);
        }
        mList.get((Integer) parent.getTag()).children.set(position, entity);
        // Redrawing the whole list rebuilds each row's grid adapter, which then reads the updated
        // isCheck and restyles the tapped cell.
        AssignRolePermissionsAdapter.this.notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView name;
        public GridViewScroll grid;
        public ListViewScroll list;
    }
}
