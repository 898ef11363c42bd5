/*
 * Backs a list of selectable labels where each row has a checkbox, an optional sign name and an
 * edit link. The adapter shares two things with its caller: the selectId list and each SignInfo's
 * isCheck flag. Checkbox changes go through onCheckedChanged, and selectAll flips every row; both
 * keep selectId in step with the flags. Edit taps go out through the EditSignListener set by
 * setEditSignListener, with the row position and name.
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

public class EditSignAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private LayoutInflater layoutInflater;
    private List<SignInfo> signInfoList;
    private ArrayList<String> selectId;
    private Context context;
    /**
     * Adapter-wide toggle that selectAll flips on each call; it is not read back from the rows. It
     * starts false, so the first call checks all rows.
     */
    private boolean selectStatus;
    private EditSignListener listener;

    /**
     * selectId is kept by reference and changed in place by selectAll and onCheckedChanged, so the
     * caller sees the current selection without any callback.
     */
    public EditSignAdapter(Context context, List<SignInfo> signInfoList, ArrayList<String> selectId) {
        this.context = context;
        this.signInfoList = signInfoList;
        this.selectId = selectId;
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
    public View getView(final int position, View view, ViewGroup parent) {
        SignHolder signHolder;
        if (view == null) {
            signHolder = new SignHolder();
            view = layoutInflater.inflate(R.layout.home_project_dynamic_edit_select_sign_item, null);
            signHolder.lineView = view.findViewById(R.id.line_view);
            signHolder.check = (CheckBox) view.findViewById(R.id.check);
            signHolder.mSignName = (TextView) view.findViewById(R.id.tv_sign_name);
            signHolder.editSignTv = (TextView) view.findViewById(R.id.tv_edit);
            view.setTag(signHolder);
        } else {
            signHolder = (SignHolder) view.getTag();
        }
        // The listener is detached before setChecked so that rebinding a recycled row does not
        // fire onCheckedChanged with the old row's tag. Otherwise it would change another row's
        // flag and the selectId list.
        signHolder.check.setOnCheckedChangeListener(null);
        signHolder.check.setText(signInfoList.get(position).name);
        // Rows whose isAllUsable is 0 hide the sign name; any other value shows it.
        if (signInfoList.get(position).isAllUsable == 0) {
            signHolder.mSignName.setVisibility(View.GONE);
        } else {
            signHolder.mSignName.setVisibility(View.VISIBLE);
        }
        signHolder.mSignName.setText(signInfoList.get(position).signName);
        // A new listener on each bind captures this row's final position, so a recycled view
        // reports the row it now shows.
        signHolder.editSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.editSign(position, signInfoList.get(position).name);
                }
            }
        });
        // Every row shows its own isCheck, which selectAll sets for all rows at once.
        signHolder.check.setChecked(signInfoList.get(position).isCheck);
        // onCheckedChanged reads this tag back to find the SignInfo, so it must be set before the
        // listener is attached on the next line.
        signHolder.check.setTag(position);
        signHolder.check.setOnCheckedChangeListener(this);
        return view;
    }

    /**
     * Each call flips selectStatus and sets every row to it, but only rows whose flag actually
     * changes touch selectId. For example, with row a checked and row b unchecked, a first call
     * adds only b, and a second call removes both a and b.
     */
    public void selectAll() {
        this.selectStatus = !this.selectStatus;
        if (signInfoList != null) {
            for (SignInfo info : signInfoList) {
                if (selectStatus && !info.isCheck) {
                    selectId.add(info.id);
                } else if (!selectStatus && info.isCheck) {
                    selectId.remove(info.id);
                }
                info.isCheck = selectStatus;
            }
        }
        notifyDataSetChanged();
    }

    private class SignHolder {
        TextView mSignName;
        TextView editSignTv;
        View lineView;
        CheckBox check;
    }

    public void setEditSignListener(EditSignListener listener) {
        this.listener = listener;
    }

    public interface EditSignListener {
        public void editSign(int position, String name);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The row comes from the position tag set in getView. The flag is written so a later
        // redraw shows the same state, and ArrayList.remove drops only the first matching id.
        signInfoList.get((int) buttonView.getTag()).isCheck = isChecked;
        if (isChecked) {
            selectId.add(signInfoList.get((int) buttonView.getTag()).id);
        } else {
            selectId.remove(signInfoList.get((int) buttonView.getTag()).id);
        }
    }
}
