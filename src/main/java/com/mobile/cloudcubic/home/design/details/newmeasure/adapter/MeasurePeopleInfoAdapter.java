/*
 * Binds the people list to checkbox rows, showing a letter header on the first row of each letter
 * group and a divider line on the others. Checked rows are tracked as positions in selects and
 * sent to the IselectPosition listener on every toggle. getCount rebuilds the Sign table of first
 * positions per letter each time the ListView asks for the count. contain() searches that table
 * and getScrollPosition reads its result, which lets the activity's letter bar jump to a group.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.ArrayList;

public class MeasurePeopleInfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<MeasurePeopleInfo> list;
    /**
     * One Sign per letter run, holding the first position of that letter; rebuilt in getCount.
     */
    private ArrayList<Sign> signs = new ArrayList<>();
    /**
     * Last position found by contain; getScrollPosition only returns something meaningful after a
     * successful contain call.
     */
    private int position;
    /**
     * Checked row positions; getView reads it so recycled rows show the right checkbox state.
     */
    private ArrayList<Integer> selects = new ArrayList<>();
    IselectPosition iselectPosition;

    public MeasurePeopleInfoAdapter(Context context, ArrayList<MeasurePeopleInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.home_design_details_create_measure_people_item, null);
            holder = new ViewHolder();
            holder.headIv = (ImageView) view.findViewById(R.id.iv_head);
            holder.nametv = (TextView) view.findViewById(R.id.tv_name);
            holder.titleTv = (TextView) view.findViewById(R.id.tv_title);
            holder.lineView = view.findViewById(R.id.line_view);
            holder.allView = view.findViewById(R.id.all_view);
            holder.cb = (CheckBox) view.findViewById(R.id.cb);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        MeasurePeopleInfo info = list.get(position);
        // Recycled views keep the old checkbox state, so it is set from selects on every bind.
        holder.cb.setChecked(selects.contains(position));
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.headUrl, holder.headIv, R.drawable.userhead_portrait);

        holder.nametv.setText(info.name);

        String eCode = list.get(position).eCode;
        // A header shows only when the letter differs from the row above; for letters A, A, B, row
        // 0 shows header A, row 1 shows the divider line and row 2 shows header B.
        if (position > 0) {
            String eCode2 = list.get(position - 1).eCode;
            if (eCode.equals(eCode2)) {
                holder.titleTv.setVisibility(View.GONE);
                holder.lineView.setVisibility(View.VISIBLE);
            } else {
                holder.titleTv.setVisibility(View.VISIBLE);
                holder.titleTv.setText(eCode);
                holder.lineView.setVisibility(View.GONE);
            }
        } else {
            holder.lineView.setVisibility(View.GONE);
            holder.titleTv.setVisibility(View.VISIBLE);
            holder.titleTv.setText(eCode);
        }

        // The listener is set again on every bind so it captures the current position and holder
        // of a recycled view.
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCheck = !holder.cb.isChecked();
                holder.cb.setChecked(isCheck);
                if (isCheck) {
                    selects.add(position);
                } else {
                    // The cast makes this remove(Object) by value; with selects [5], remove(5)
                    // would instead be treated as an index and throw.
                    selects.remove((Integer) position);
                }
                if (iselectPosition != null) {
                    // Passes the adapter's own list instance, so the activity keeps a live
                    // reference to it.
                    iselectPosition.select(selects);
                }
            }
        });

        return view;
    }

    class ViewHolder {
        ImageView headIv;
        TextView nametv, titleTv;
        View lineView;
        View allView;
        CheckBox cb;
    }

    public int getScrollPosition() {
        return position;
    }

    /**
     * First Sign whose letter matches wins; on a miss, position keeps its previous value.
     */
    public boolean contain(String str) {
        for (int i = 0; i < signs.size(); i++) {
            Sign sign = signs.get(i);
            if (sign.str.equals(str)) {
                position = sign.position;
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        // The table is rebuilt here because the ListView calls getCount whenever it lays out or is
        // notified of a change.
        signs.clear();
        for (int i = 0; i < list.size(); i++) {
            String eCode = list.get(i).eCode;
            // Appends the position of each entry flagged isSelect to selects on every call.
            if (list.get(i).isSelect) {
                selects.add(i);
            }
            if (i > 0) {
                String eCode2 = list.get(i - 1).eCode;
                if (!eCode.equals(eCode2)) {
                    signs.add(new Sign(eCode, i));
                }
            } else {
                signs.add(new Sign(eCode, i));
            }
        }
        return list == null ? 0 : list.size();
    }

    private class Sign {
        String str;
        int position;

        public Sign(String str, int position) {
            this.str = str;
            this.position = position;
        }
    }

    /**
     * Implemented by the hosting screen to receive the current checked positions after each
     * toggle.
     */
    public interface IselectPosition {
        void select(ArrayList<Integer> selects);
    }

    public void setIselectPosition(IselectPosition iselectPosition) {
        this.iselectPosition = iselectPosition;
    }

}
