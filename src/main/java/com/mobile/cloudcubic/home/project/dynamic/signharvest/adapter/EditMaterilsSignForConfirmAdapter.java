/*
 * Binds each CommodityInfo to a row where the user enters a signed count and a remark, and writes
 * every edit straight back into the shared list. Both watchers are attached once per inflated row.
 * They find their item through the holder's position field, which getView refreshes on every bind
 * before any setText, so both typed text and text set by getView land on the current item. When
 * signType is 0, the count field cannot take focus, and the prefilled value stands.
 */
package com.mobile.cloudcubic.home.project.dynamic.signharvest.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.CommodityInfo;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/**
 * Edits signed quantities per item. Typed values are clamped to postQty when it is positive,
 * otherwise to qty, and kept with the remark on the item, so a rebound row shows them again.
 */
public class EditMaterilsSignForConfirmAdapter extends BaseAdapter implements View.OnFocusChangeListener {
    private Context mContext;
    private List<CommodityInfo> commodityInfos;
    /**
     * Fixed for the adapter's lifetime. Because every row gets the same treatment, the read-only
     * setting applied in getView never has to be undone on a recycled row.
     */
    private int signType;
    private TextWatcher mIsCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public EditMaterilsSignForConfirmAdapter(Context mContext, List<CommodityInfo> commodityInfos, int signType) {
        this.mContext = mContext;
        this.commodityInfos = commodityInfos;
        this.signType = signType;
    }

    @Override
    public int getCount() {
        return commodityInfos.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_project_dynamic_orderactivity_adapter_materilssignforconfirm_item, null);
            holder.tv_commodity_name = (TextView) convertView.findViewById(R.id.tv_commodity_name);
            holder.tv_qty_count = (TextView) convertView.findViewById(R.id.tv_qty_count);
            holder.input_count = (EditText) convertView.findViewById(R.id.input_count);
            holder.signfor_remark = (EditText) convertView.findViewById(R.id.signfor_remark);
            holder.tv_commodity_size = (TextView) convertView.findViewById(R.id.tv_commodity_size);
            holder.tv_commodity_check_count = (TextView) convertView.findViewById(R.id.tv_commodity_check_count);
            // The field is its own tag, so the shared onFocusChange can get it back as an
            // EditText.
            holder.input_count.setTag(holder.input_count);

            // Together with selectAll in onFocusChange, this selects the whole prefilled count on
            // focus, so the next keystroke replaces it instead of appending to it.
            holder.input_count.setSelectAllOnFocus(true);
            holder.input_count.setOnFocusChangeListener(this);

            final EditText ed = holder.input_count;
            final ViewHolder currentHolder = holder;
            holder.input_count.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Saved before any check, so count can hold empty or non-numeric text; such
                    // text skips the clamp and is shown again on the next bind.
                    commodityInfos.get(currentHolder.position).count = editable.toString();
                    if (!TextUtils.isEmpty(editable.toString())) {
                        try {
                            // Parsed only as a check. For input such as "1.2.3" the exception ends
                            // the handler, and the raw text has already been stored.
                            Float.valueOf(editable.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        CommodityInfo info = commodityInfos.get(currentHolder.position);
                        // A positive shipped count is the limit, and otherwise the ordered count
                        // is. For example postQty 0, qty 8 and typed 9.5 is rewritten to the qty
                        // value.
                        if (info.postQty > 0) {
                            if (Float.valueOf(editable.toString()) > info.postQty) {
                                // setText re-enters afterTextChanged. The second pass sees exactly
                                // the limit, which is not greater, so it stops. For example,
                                // postQty 10 and typed 12 becomes 10, and re-entry stores it.
                                ed.setText(info.postQty + "");
                            }
                        } else {
                            if (Float.valueOf(editable.toString()) > info.qty) {
                                ed.setText(info.qty + "");
                            }
                        }

                        // Runs on every pass that had parseable text, including the re-entered
                        // pass after a clamp, and acts on this row's own field.
                        Utils.setEditCursorLast(ed);
                    }
                }
            });
            holder.signfor_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Saved on every change with no checks; clearing the field stores an empty
                    // string.
                    commodityInfos.get(currentHolder.position).remark = editable.toString();
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // recycled rows must clamp against and store into the current item
        holder.position = position;
        if (signType == 0) {
            holder.input_count.setFocusable(false);
            holder.input_count.setBackgroundColor(mContext.getResources().getColor(R.color.background_white));
        }

        holder.tv_commodity_name.setText(commodityInfos.get(position).j_name);
        holder.tv_qty_count.setText("订单数量：" + commodityInfos.get(position).qty);
        holder.tv_commodity_size.setText("发货数量：" + commodityInfos.get(position).postQty);

        holder.tv_commodity_check_count.setText("已确认数：" + commodityInfos.get(position).confirmCount);
        // This also fires the remark watcher, which writes the same text back into the item;
        // holder.position is already current, so it lands on the right one.
        holder.signfor_remark.setText(commodityInfos.get(position).remark);
        // A count typed earlier is shown again. Otherwise the prefilled value is the same limit the
        // watcher clamps to, so binding never triggers a rewrite. This setText fires the watcher,
        // which is why holder.position is assigned before it.
        if (commodityInfos.get(position).count != null) {
            holder.input_count.setText(commodityInfos.get(position).count);
        } else if (commodityInfos.get(position).postQty > 0) {
            holder.input_count.setText(commodityInfos.get(position).postQty + "");
        } else {
            holder.input_count.setText(commodityInfos.get(position).qty + "");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tv_commodity_name;
        TextView tv_qty_count;
        EditText input_count;
        EditText signfor_remark;
        TextView tv_commodity_size;
        TextView tv_commodity_check_count;
        /**
         * Index of the item this row is bound to now. The watchers read it when an edit happens,
         * not when the row was created.
         */
        int position;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reached for count fields only, since only they register this listener; selecting all
        // lets typing replace the whole value.
        if (hasFocus) {
            EditText ed = (EditText) v.getTag();
            Selection.selectAll(ed.getText());
        }
    }
}
