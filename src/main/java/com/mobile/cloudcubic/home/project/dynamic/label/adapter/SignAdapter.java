/*
 * Backs a label picker in which tapping a row toggles that label in two caller-owned lists, one of
 * selected ids and one of selected names. Each SignInfo's isCheck flag is what the checkboxes are
 * drawn from. onClick changes the flag and both lists together, then asks the list to redraw. The
 * row layout is shared with the editable label list, with the edit link hidden and the tappable
 * item area shown.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;

import java.util.ArrayList;
import java.util.List;

public class SignAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private LayoutInflater layoutInflater;
    private List<SignInfo> signInfoList;
    private ArrayList<String> selectId;
    private ArrayList<String> selectName;
    private Context context;

    /**
     * selectId and selectName are kept by reference and must be non-null, since onClick adds to
     * and removes from them without a check. Each id is added and removed together with its row's
     * name.
     */
    public SignAdapter(Context context, List<SignInfo> signInfoList, ArrayList<String> selectId, ArrayList<String> selectName) {
        this.context = context;
        this.signInfoList = signInfoList;
        this.selectId = selectId;
        this.selectName = selectName;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return signInfoList == null ? 0 : signInfoList.size();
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
    public View getView(int position, View view, ViewGroup parent) {
        SignHolder signHolder;
        if (view == null) {
            signHolder = new SignHolder();
            view = layoutInflater.inflate(R.layout.home_project_dynamic_edit_select_sign_item, null);
            signHolder.chName = (CheckBox) view.findViewById(R.id.check);
            signHolder.mItemView = view.findViewById(R.id.item_view);
            signHolder.mSignName = (TextView) view.findViewById(R.id.tv_sign_name);
            signHolder.editTv = (TextView) view.findViewById(R.id.tv_edit);
            // These settings are made once per inflated view because they never differ between
            // rows. The edit link stays hidden, and the checkbox is not clickable, so selection
            // goes through the item_view click rather than the box itself.
            signHolder.editTv.setVisibility(View.GONE);
            signHolder.chName.setClickable(false);
            signHolder.mItemView.setVisibility(View.VISIBLE);
            view.setTag(signHolder);
        } else {
            signHolder = (SignHolder) view.getTag();
        }
        signHolder.chName.setText(signInfoList.get(position).name);
        // The checked state is taken from the model on every bind, so a recycled row shows its
        // current row's state.
        signHolder.chName.setChecked(signInfoList.get(position).isCheck);
        // Rows whose isAllUsable is 0 hide the sign name; any other value shows it.
        if (signInfoList.get(position).isAllUsable == 0) {
            signHolder.mSignName.setVisibility(View.GONE);
        } else {
            signHolder.mSignName.setVisibility(View.VISIBLE);
        }
        signHolder.mSignName.setText(signInfoList.get(position).signName);
        // onClick reads this tag to find the row. It is rewritten on each bind, so recycled views
        // point at the row they now show.
        signHolder.mItemView.setTag(position);
        signHolder.mItemView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        switch (v.getId()) {
            case R.id.item_view:
                // Unchecking removes the id and name; ArrayList.remove drops only the first equal
                // entry in each list.
                if (signInfoList.get(position).isCheck) {
                    signInfoList.get(position).isCheck = false;
                    selectId.remove(signInfoList.get(position).id);
                    selectName.remove(signInfoList.get(position).name);
                } else {
                    signInfoList.get(position).isCheck = true;
                    // Removing an existing id before adding keeps each id listed once, even if the
                    // list already held it while the row was unchecked. For example, selectId [a]
                    // with row a unchecked becomes [a] after the tap, not [a, a], and the pair
                    // moves to the end.
                    if (selectId.contains(signInfoList.get(position).id)) {
                        selectId.remove(signInfoList.get(position).id);
                        selectName.remove(signInfoList.get(position).name);
                    }
                    selectId.add(signInfoList.get(position).id);
                    selectName.add(signInfoList.get(position).name);
                }
                // The redraw makes the checkbox follow the new isCheck value, since the box itself
                // does not take taps.
                notifyDataSetChanged();
                break;
        }
    }

    private class SignHolder {
        TextView mSignName;
        TextView editTv;
        CheckBox chName;
        View mItemView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (int) buttonView.getTag();
        if (isChecked) {
            if (selectId.contains(signInfoList.get(position).id)) {
                selectId.remove(signInfoList.get(position).id);
                selectName.remove(signInfoList.get(position).name);
            }
            selectId.add(signInfoList.get(position).id);
            selectName.add(signInfoList.get(position).name);
        } else {
            selectId.remove(signInfoList.get(position).id);
            selectName.remove(signInfoList.get(position).name);
        }
    }
}
