/*
 * Backs an alphabetically grouped ListView of people to copy in. Each row shows a name, an avatar
 * and a checkbox, plus a letter header above the first person of each letter group. Selection
 * lives in the caller's isSelected map, keyed by row position: getView reads it to set the
 * checkboxes, and onClick writes it and then redraws. Each tap is reported to the registered
 * OnCopyClickListener as an add or a remove of that person's userId. With type 2 several rows may
 * stay checked; with any other type a tap unchecks every other row.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.PlanCopyAdapter;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.CheckPersonBeans;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

/**
 * 抄送人列表
 */
public class CheckPersonListAdapter extends BaseAdapter implements
        View.OnClickListener {
    private PlanCopyAdapter gallery;
    private String[] paths = null;
    private Activity mContext;
    private LayoutInflater inflater;
    private List<CheckPersonBeans> checkPersonBeansList;
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private OnCopyClickListener onCityClickListener;
    /**
     * The caller owns this map and the adapter changes it in place. getView and onClick unbox the
     * entry for a position, so every index from 0 to getCount() - 1 needs a value.
     */
    private HashMap<Integer, Boolean> isSelected;
    private int type;// 2多选，其他单选
    private int Add = 2;
    private static final int VIEW_TYPE_COUNT = 2;

    public void updateLocateState(String[] locate) {
        this.paths = locate;
        notifyDataSetChanged();
    }

    public CheckPersonListAdapter(Activity context, List<CheckPersonBeans> checkPersonBeansList, HashMap<String, Integer> letterIndexes, String[] sections, HashMap<Integer, Boolean> isSelected, int type) {
        this.mContext = context;
        this.checkPersonBeansList = checkPersonBeansList;
        inflater = LayoutInflater.from(context);
        this.letterIndexes = letterIndexes;
        this.sections = sections;
        this.isSelected = isSelected;
        this.type = type;
    }

    /**
     * Returns the row index the caller stored for a letter in letterIndexes, or -1 when that
     * letter has no entry.
     */
    public int getLetterPosition(String letter) {
        return letterIndexes.get(letter) == null ? -1 : letterIndexes.get(letter);
    }

    public String getLetterName(int position) {
        return sections[position];
    }

    @Override
    public int getCount() {
        return checkPersonBeansList == null ? 0 : checkPersonBeansList.size();
    }

    @Override
    public CheckPersonBeans getItem(int position) {
        return checkPersonBeansList == null ? null : checkPersonBeansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckPersonViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview,
                    parent, false);
            holder = new CheckPersonViewHolder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_item_city_listview_letter);
            holder.planclick = (RelativeLayout) convertView
                    .findViewById(R.id.planclick_rela);
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_city_listview_name);
            holder.userplan = (ImageActi) convertView.findViewById(R.id.img_userplan);
            holder.check = (CheckBox) convertView.findViewById(R.id.plan_check);
            convertView.setTag(holder);
        } else {
            holder = (CheckPersonViewHolder) convertView.getTag();
        }
        holder.name.setText(checkPersonBeansList.get(position).userName);
        // A header shows only when this row's letter differs from the previous row's, so rows must
        // already be ordered by letter. For example, if rows 3 and 4 map to the same letter, row 4
        // hides its header. Row 0 has no predecessor and is compared with an empty string.
        String currentLetter = PinyinUtils.getCopyLetter(checkPersonBeansList.get(position).pinyin);
        String previousLetter = position >= 1 ? PinyinUtils.getCopyLetter(checkPersonBeansList.get(position - 1).pinyin) : "";
        if (!TextUtils.equals(currentLetter, previousLetter)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(currentLetter);
        } else {
            // GONE is set explicitly because a recycled row may still show the header from the
            // position it held before.
            holder.letter.setVisibility(View.GONE);
        }
        ImagerLoaderUtil.getInstance(mContext).displayMyImage(checkPersonBeansList.get(position).userAvatar,
                holder.userplan, R.drawable.userhead_portrait);
        // The position tag is rewritten on every bind because recycled rows move; onClick reads it
        // back to find the tapped person.
        holder.planclick.setTag(position);
        holder.check.setChecked(isSelected.get(position));// 根据isSelected来设置checkbox的选中状况
        holder.planclick.setOnClickListener(this);
        return convertView;
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Toggles the tapped row. A checked row becomes unchecked and is reported through
        // onRemoveClick; an unchecked row becomes checked and is reported through onCopyClick
        // together with its bean.
        if (isSelected.get(position)) {
            isSelected.put(position, false);
            if (onCityClickListener != null) {
                onCityClickListener.onRemoveClick(String.valueOf(checkPersonBeansList.get(position).userId));
            }
        } else {
            isSelected.put(position, true);
            if (onCityClickListener != null) {
                onCityClickListener.onCopyClick(String.valueOf(checkPersonBeansList.get(position).userId), checkPersonBeansList.get(position));
            }
        }
        // In single-select mode every other row is forced to false after the toggle, and none of
        // those rows fires onRemoveClick. For example, with type 1, row 2 checked and row 5
        // tapped, row 2 ends false and row 5 true, but only onCopyClick for row 5 fires.
        if (this.type != Add) {
            for (int i = 0; i < checkPersonBeansList.size(); i++) {
                if (position != i) {
                    isSelected.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public interface OnCopyClickListener {
        void onCopyClick(String userId, CheckPersonBeans checkPersonBean);

        void onRemoveClick(String userId);
    }

    public static class CheckPersonViewHolder {
        TextView letter;
        RelativeLayout planclick;
        TextView name;
        ImageActi userplan;
        CheckBox check;
    }
}
