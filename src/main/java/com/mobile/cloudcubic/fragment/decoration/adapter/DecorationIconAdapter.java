/*
 * Binds the module icons of the home grid in a RecyclerView. It shows count cells, which may be
 * more than there are modules; only the first modulars.size() cells get an icon and a name. Each
 * cell's view stores its position as a tag and routes clicks to the adapter, which passes the
 * position on to the DecorationIcon listener.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

public class DecorationIconAdapter extends RecyclerView.Adapter<DecorationIconAdapter.ViewHolder> implements View.OnClickListener {

    private int resourceId;
    private LayoutInflater inflater;
    private ArrayList<HomeModular> modulars;
    /**
     * The number of cells to show, set by the caller; DecorationHomeAdapter rounds it up to a
     * multiple of three.
     */
    private int count;
    private DecorationIcon decorationIconlis;

    public DecorationIconAdapter(Context context, int sudokuItem, ArrayList<HomeModular> modulars, int count) {
        resourceId = sudokuItem;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        this.modulars = modulars;
        this.count = count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(resourceId, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Cells at positions beyond the module list get no icon or text set here, but they still
        // get a tag and a click listener.
        if (position < modulars.size()) {
            HomeModular entity = modulars.get(position);
            HomeJudgmentIcon.setIcon(holder.img.getContext(), entity.iconStr, holder.img);
            holder.name.setText(entity.name);
        }
        // The tag holds the adapter position and is read back by onClick; it is set again on every
        // bind, so a reused view reports its current position.
        holder.view.setTag(position);
        holder.view.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout homerela;                                              //item条目
        TextView name;                                                        //中文内容
        ImageView img;                                                        //图标
        View view;

        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            homerela = (RelativeLayout) convertView.findViewById(R.id.home_item_rela);
            img = (ImageView) convertView.findViewById(R.id.img_sudo_item);
            name = (TextView) convertView.findViewById(R.id.text_sudo_item);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is unboxed to an int, which relies on onBindViewHolder having set an Integer tag
        // on this view.
        int parentPosition = (int) v.getTag();
        // Clicks are dropped until setDecorationIcon has supplied a listener.
        if (decorationIconlis != null) {
            decorationIconlis.itemClick(parentPosition);
        }
    }

    public interface DecorationIcon {
        void itemClick(int position);
    }

    public void setDecorationIcon(DecorationIcon lis) {
        decorationIconlis = lis;
    }
}
