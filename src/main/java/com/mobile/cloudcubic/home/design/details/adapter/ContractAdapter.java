/*
 * Supplies contract rows to a ListView from a list of ContractList entries, recycling row views
 * through a ViewHolder kept in each view's tag. Each row shows the name and a labelled code,
 * amount and creation time. A status label takes its text from statusStr, while its text color and
 * background drawable are chosen from the numeric status 0 to 4.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.entity.ContractList;

import java.util.List;

/**
 * 设计管理--设计概要--合同管理适配器
 */
public class ContractAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<ContractList> datas;
    private Context context;

    public ContractAdapter(Context context, List<ContractList> datas) {
        super();
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it directly.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry itself and uses the position as the id, so an id only holds while the
        // list order stays the same.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the five views of a row so findViewById runs only when the row is first inflated.
     */
    class ViewHolder {
        TextView contractName;
        TextView contractCode;
        TextView contractMoney;
        TextView contractTime;
        TextView contractState;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_design_details_fragment_contract_fragment_item, null);
            mHolder = new ViewHolder();
            mHolder.contractName = (TextView) convertView.findViewById(R.id.contract_name);
            mHolder.contractCode = (TextView) convertView.findViewById(R.id.contract_code);
            mHolder.contractMoney = (TextView) convertView.findViewById(R.id.contract_money);
            mHolder.contractTime = (TextView) convertView.findViewById(R.id.contract_createdtime);
            mHolder.contractState = (TextView) convertView.findViewById(R.id.contract_info);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.contractName.setText(datas.get(position).name);
        // Each value follows a fixed label; for example, a price of 1200 gives "金额：1200".
        mHolder.contractCode.setText("编号：" + datas.get(position).clientContractCode);
        mHolder.contractMoney.setText("金额：" + datas.get(position).price);
        mHolder.contractTime.setText("创建：" + datas.get(position).createTime);
        // A space on each side keeps the status text off the edges of its background drawable.
        mHolder.contractState.setText(" " + datas.get(position).statusStr + " ");
        // Status 0 uses the wuse40 color with its own drawable, and 1 to 4 use white text, each
        // with a different drawable. Any other status leaves both color and background as they
        // were, which on a recycled row means the previous row's.
        if(datas.get(position).status == 0){
            mHolder.contractState.setTextColor(context.getResources().getColor(R.color.wuse40));
            mHolder.contractState.setBackgroundResource(R.drawable.munifamegray_linght);
        } else if (datas.get(position).status == 1) {
            mHolder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.contractState.setBackgroundResource(R.drawable.munifameyellow);
        } else if (datas.get(position).status == 2) {
            mHolder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.contractState.setBackgroundResource(R.drawable.munifameblue);
        } else if (datas.get(position).status == 3) {
            mHolder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.contractState.setBackgroundResource(R.drawable.munifamegreen);
        } else if (datas.get(position).status == 4) {
            mHolder.contractState.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.contractState.setBackgroundResource(R.drawable.munifameorange);
        }
        return convertView;
    }
}
