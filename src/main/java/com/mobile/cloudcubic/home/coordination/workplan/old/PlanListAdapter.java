/*
 * Backs a selectable contact list whose first row is a header and whose other rows are people
 * grouped by pinyin initial. The constructor inserts a placeholder Plan at index 0 of the caller's
 * list, so every person sits at its adapter position, and isSelected and letterIndexes are read
 * with those same positions. The header shows the selected avatars from paths in a one-row grid,
 * rebuilt through updateLocateState. Tapping a person flips their entry in the shared isSelected
 * map, tells the listener to add or remove that id, and redraws.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanListAdapter extends BaseAdapter implements View.OnClickListener {

    private static final int VIEW_TYPE_COUNT = 2;
    private LayoutInflater inflater;
    private Activity mContext;
    private List<Plan> mCities;
    /**
     * Stays null until updateLocateState is called; until then the header shows its inflated
     * layout with no grid adapter.
     */
    private String[] paths = null;
    private PlanCopyAdapter gallery;

    /**
     * Mutates the caller's list: the placeholder goes in at index 0, so a person at index 0 before
     * moves to position 1.
     */
    public PlanListAdapter(Activity context, List<Plan> cities, HashMap<String, Integer> alphaIndexer, String[] sections, HashMap<Integer, Boolean> isSelected) {
        this.mContext = context;
        this.mCities = cities;
        inflater = LayoutInflater.from(context);
        if (cities == null) {
            cities = new ArrayList<Plan>();
        }
        cities.add(0, new Plan(0, "", 0, "↑", "0"));
        this.letterIndexes = alphaIndexer;
        this.sections = sections;
        this.isSelected = isSelected;
    }
    private HashMap<String, Integer> letterIndexes;
    private String[] sections;
    private HashMap<Integer, Boolean> isSelected;
    /**
     * Replaces the header's avatar paths and redraws; only the header row reads them.
     */
    public void updateLocateState(String[] paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    /**
     * Looks up the position stored for a section letter, giving -1 when that letter has no entry.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterIndexes.get(letter);
        return integer == null ? -1 : integer;
    }

    public String getLetterName(int p) {
        return sections[p];
    }

    @Override
    public int getViewTypeCount() {
        return 2;//返回类型的总数,这里是2
    }

    /**
     * Position 0 is the header (type 0); every later position is a person row (type 1), matching
     * getViewTypeCount's 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= 1) {
            return 1;//cities
        }
        return position;
    }

    @Override
    public int getCount() {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public Plan getItem(int position) {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                // The header is inflated again on every call and convertView is not reused, so its
                // grid and sizes are always rebuilt from the current paths.
                view = inflater.inflate(R.layout.home_coordination_workplan_view_plan_copy, parent, false);
                GridView plan_grid_view = (GridView) view.findViewById(R.id.plan_grid_view);
                ImageActi img_plan = (ImageActi) view.findViewById(R.id.img_plan);
                // An empty array hides nothing and shows img_plan instead of avatars; with paths
                // present img_plan is hidden.
                if (paths != null) {
                    if (paths.length > 0) {
                        img_plan.setVisibility(View.GONE);
                    } else {
                        img_plan.setVisibility(View.VISIBLE);
                    }
                    plan_grid_view.setNumColumns(paths.length);
                    LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) plan_grid_view.getLayoutParams();
                    // Each column is 0.119 of DynamicView.dynamicWidth; if that returns 1080, one
                    // cell is (int)128.52 = 128, so three paths give a grid 384 wide and
                    // (int)127.44 = 127 high.
                    paran.width = paths.length * (int) (DynamicView.dynamicWidth(mContext) * 0.119);
                    paran.height = (int) (DynamicView.dynamicWidth(mContext) * 0.118);
                    plan_grid_view.setLayoutParams(paran);

                    LinearLayout.LayoutParams imgparan = (LinearLayout.LayoutParams) img_plan.getLayoutParams();
                    imgparan.width = (int) (DynamicView.dynamicWidth(mContext) * 0.113);
                    imgparan.height = (int) (DynamicView.dynamicWidth(mContext) * 0.113);
                    img_plan.setLayoutParams(imgparan);

                    // A fresh PlanCopyAdapter is made per rebuild, with square images 0.113 of the
                    // width, a little smaller than the 0.119 cell.
                    gallery = new PlanCopyAdapter(mContext, paths, R.layout.home_push_subord_cardbusiness_item, (int) (DynamicView.dynamicWidth(mContext) * 0.113), (int) (DynamicView.dynamicWidth(mContext) * 0.113), R.drawable.userhead_portrait);
                    plan_grid_view.setAdapter(gallery);
                }
                break;
            case 1:
                if (view == null) {
                    view = inflater.inflate(R.layout.home_coordination_workplan_item_plan_listview, parent, false);
                    holder = new ViewHolder();
                    holder.letter = (TextView) view.findViewById(R.id.tv_item_city_listview_letter);
                    holder.planclick = (RelativeLayout) view.findViewById(R.id.planclick_rela);
                    holder.name = (TextView) view.findViewById(R.id.tv_item_city_listview_name);
                    holder.userplan = (ImageActi) view.findViewById(R.id.img_userplan);
                    holder.check = (CheckBox) view.findViewById(R.id.plan_check);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                if (position >= 1) {
                    holder.name.setText(mCities.get(position).getName());
                    // A letter heading shows only when this row's initial differs from the row
                    // above, so it appears once at the start of each run; row 1 is compared with
                    // the placeholder's pinyin "↑".
                    String currentStr = PinyinUtils.getCopyLetter(mCities.get(position).getPinyin());
                    String previewStr = (position >= 1) ? PinyinUtils.getCopyLetter(mCities.get(position - 1).getPinyin()) : "";
                    if (!TextUtils.equals(currentStr, previewStr)) {
                        holder.letter.setVisibility(View.VISIBLE);
                        holder.letter.setText(currentStr);
                    } else {
                        holder.letter.setVisibility(View.GONE);
                    }
                    ImagerLoaderUtil.getInstance(mContext).displayMyImage(mCities.get(position).getAvtars(), holder.userplan, R.drawable.userhead_portrait);
                    //复选框
                    holder.check.setChecked(isSelected.get(position));
                    //添加点击
                    holder.planclick.setTag(position);
                    holder.planclick.setOnClickListener(this);
                }
                break;
        }
        return view;
    }

    private OnCopyClickListener onCityClickListener;

    /**
     * onRemoveClick gets the id of a person just unticked; onCopyClick gets the id and the Plan of
     * a person just ticked.
     */
    public interface OnCopyClickListener {
        void onRemoveClick(String str);
        void onCopyClick(String id,Plan plan);
    }

    public void setOnCityClickListener(OnCopyClickListener onCityClickListener) {
        this.onCityClickListener = onCityClickListener;
    }

    @Override
    public void onClick(View v) {
        // Flips the tapped position in isSelected; the listener is optional and is only told when
        // it has been set.
        Integer position = (Integer) v.getTag();
        if (isSelected.get(position) == true) { //勾选中，就取消选择
            isSelected.put(position, false);
            if (onCityClickListener != null) {
                onCityClickListener.onRemoveClick(String.valueOf(mCities.get(position).getId()));
            }
        } else {
            //有效抄送人员添加
            isSelected.put(position, true);
            if (onCityClickListener != null) {
                onCityClickListener.onCopyClick(String.valueOf(mCities.get(position).getId()),mCities.get(position));
            }
        }
        // Redraws so the checkbox reflects the new isSelected value.
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView letter;
        RelativeLayout planclick;
        TextView name;
        ImageActi userplan;
        CheckBox check;
    }
}
