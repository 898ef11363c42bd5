/*
 * Shows a fixed catalogue of modules as grid cells and reports taps to an IsClick listener. The
 * data is held as parallel arrays indexed by position: ids, dataIds, pics, names and isSelect,
 * with the length of names giving the row count. The mode string passed to the constructor decides
 * how cells look. In mode "A", each cell shows an overlay marked "already present" or "addable"
 * from isSelect, and tapping an addable overlay sends that entry's data to AddClick. In other
 * modes, the cell itself is clickable and opens through click only in mode "C". Rows are recycled
 * through a ViewHolder stored as the row's tag.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.io.Serializable;

public class DecorationModularAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;
    private String[] names;
    private String name;
    private IsClick onClickListener;
    /**
     * These arrays are held by reference and must be at least as long as names, since getView and
     * onClick index them with the same position.
     */
    private int[] ids, dataIds, isSelect;
    private String[] pics;
    private int count;

    public DecorationModularAdapter(Context context, int sudokuItem, int[] ids, int[] dataIds, String[] pics, String[] names, int[] isSelect, int count, String name) {
        this.mContext = context;
        this.resourceId = sudokuItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ids = ids;
        this.dataIds = dataIds;
        this.pics = pics;
        this.isSelect = isSelect;
        this.count = count;
        this.names = names;
        this.name = name;
    }

    public int getCount() {
        return (names == null) ? 0 : names.length;
    }

    /**
     * Returns the position itself rather than an entry, because the data lives in the parallel
     * arrays.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(
                    resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.homerela = (RelativeLayout) convertView.findViewById(R.id.home_item_rela);
            viewHolder.img_rela = (RelativeLayout) convertView.findViewById(R.id.img_rela);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.img_sudo_item);
            viewHolder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
            viewHolder.name = (TextView) convertView.findViewById(R.id.text_sudo_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled row may still hold another position's icon, text and tag, so every bind sets
        // them again for the current position.
        HomeJudgmentIcon.setIcon(mContext, pics[position], viewHolder.img);
        viewHolder.name.setText(names[position]);
        viewHolder.homerela.setOnLongClickListener(this);
        if (name.equals("A")) {
            viewHolder.img_rela.setVisibility(View.VISIBLE);
            viewHolder.homerela.setBackgroundResource(R.drawable.home_modular);
            // A value of 1 shows the "already exists" icon; any other value shows the "add" icon.
            if (isSelect[position] == 1) {
                viewHolder.img_item.setBackgroundResource(R.drawable.icon_already_exist_nor);
            } else {
                viewHolder.img_item.setBackgroundResource(R.drawable.icon_adjunction_nor);
            }
            viewHolder.img_rela.setTag(position);
            viewHolder.img_rela.setOnClickListener(this);
        } else {
            viewHolder.img_rela.setVisibility(View.GONE);
            viewHolder.homerela.setBackgroundResource(R.drawable.home_itembg);
            viewHolder.homerela.setTag(position);
            viewHolder.homerela.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public boolean onLongClick(View v) {
        // In both modes the listener receives "A". Returning true consumes the long press, so no
        // click follows on release.
        if (name.equals("C")) {
            onClickListener.IsClickc("A");
        } else {
            onClickListener.IsClickc("A");
        }
        notifyDataSetChanged();
        return true;
    }

    public interface IsClick {
        public void click(int id);

        public void IsClickc(String id);

        public void AddClick(int id, int dataId, String name, String icon, int position);
    }

    /**
     * 设置监听
     */
    public void setOnClick(IsClick onClick) {
        onClickListener = onClick;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.home_item_rela:
                if (name.equals("C")) {
                    onClickListener.click((int) v.getTag());//跳转到相应界面
                }
                break;
            case com.mobile.cloudcubic.R.id.img_rela:
                int position = (int) v.getTag();
                // Only entries whose isSelect value is 0 are reported; taps on any other value are
                // ignored. Since the arrays are shared by reference, the redraw picks up any
                // change the listener makes to isSelect, for example flipping it to 1 so the icon
                // switches to "already exists".
                if (isSelect[position] == 0) {
                    onClickListener.AddClick(ids[position], dataIds[position], names[position], pics[position], position);
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Caches the child views of one row so a recycled row skips the findViewById lookups.
     */
    class ViewHolder implements Serializable {
        RelativeLayout homerela, img_rela;
        ImageView img, img_item;
        TextView name;
    }

}
