/*
 * Adapts a list of PeopleModel members to rows that show an avatar and real name. The member whose
 * state is 1 gets red text and a "(群主)" suffix. Rows reuse inflated views through a ViewHolder
 * stored as the view's tag.
 */
package com.mobile.cloudcubic.im.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

public class FriendAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private int resourceId;
    private ArrayList<PeopleModel> list;

    public FriendAdapter(Context context, ArrayList<PeopleModel> list, int listItem) {
        this.mContext = context;
        this.list = list;
        this.resourceId = listItem;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only swaps the backing list. The caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setdata(ArrayList<PeopleModel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int postion) {
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @SuppressWarnings("deprecation")
    public View getView(int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final PeopleModel people = list.get(postion);
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.image_friendtou = (ImageView) convertView.findViewById(R.id.image_friendtou);
            holder.text_friendname = (TextView) convertView.findViewById(R.id.text_friendname);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so findViewById runs only once per
            // inflated row.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the color and the text, so a recycled row never keeps the owner
        // styling of the member it showed before.
        if (people.getstate() == 1) {
            holder.text_friendname.setTextColor(Color.parseColor("#f6564d"));
            holder.text_friendname.setText(people.getrealname() + "(群主)");
        } else {
            holder.text_friendname.setTextColor(mContext.getResources().getColor(R.color.wuse2));
            holder.text_friendname.setText(people.getrealname());
        }
        ImagerLoaderUtil.getInstance(holder.image_friendtou.getContext()).displayMyImage(people.getavatars(), holder.image_friendtou,
                R.drawable.defaultportrait);
        return convertView;
    }

    class ViewHolder {
        ImageView image_friendtou; // 头像

        TextView text_friendname; // 昵称
    }
}
