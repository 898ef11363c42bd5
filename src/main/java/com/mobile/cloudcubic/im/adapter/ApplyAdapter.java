/*
 * Binds SortModel requests to rows built from a caller-supplied layout. Each row shows the
 * applicant's avatar and a text made of the real name plus the attached message when there is one.
 * setdata can replace the list, and the caller then refreshes the view; until a list arrives, a
 * null list yields zero rows.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.im.sort.SortModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

/**
 * 好友/群组申请列表：头像、申请人和附言
 */
public class ApplyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int resourceId;
    private ArrayList<SortModel> list;

    /**
     * list 可以为 null（数据到达后由 setdata 传入）
     */
    public ApplyAdapter(Context context, ArrayList<SortModel> list, int listItem) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.resourceId = listItem;
    }

    /**
     * 只替换列表，刷新由调用方 notifyDataSetChanged
     */
    public void setdata(ArrayList<SortModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow an entry once setdata swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated with a null parent, so the root's own layout_ attributes are
            // not applied. The holder is tagged on the view so that recycled rows skip the
            // findViewById lookups.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.image_friendtou = (ImageView) convertView.findViewById(R.id.image_friendtou);
            holder.text_friendname = (TextView) convertView.findViewById(R.id.text_friendname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel sr = list.get(position);
        String text = sr.getrealname();
        // Example: realname 张三 with message 你好 gives two lines, 张三 then 你好. An empty or null
        // message leaves only the name.
        if (!TextUtils.isEmpty(sr.getMessage())) {
            text = text + "\n" + sr.getMessage();
        }
        holder.text_friendname.setText(text);
        ImagerLoaderUtil.getInstance(holder.image_friendtou.getContext()).displayMyImage(sr.getavatars(), holder.image_friendtou,
                R.drawable.defaultportrait);
        return convertView;
    }

    class ViewHolder {
        ImageView image_friendtou; // 头像
        TextView text_friendname; // 申请人 + 附言
    }
}
