/*
 * Feeds ProjectPayment rows into a ListView: each row shows a name, a content text, two money
 * strings and, on rows whose isNeedCheck is 1, a tappable check marker. The adapter never changes
 * isCheck itself. A tap on the marker reads the row position stored in the marker's tag and passes
 * it to the registered FundBack. Any change of selection must therefore come from the FundBack
 * holder, followed by notifyDataSetChanged so the marker drawable is redrawn.
 */
package com.mobile.cloudcubic.home.finance.contractor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.finance.entity.ProjectPayment;

import java.util.List;

/**
 * 资金计划适配器
 */
public class FundListAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<ProjectPayment> mList;
    /**
     * Receives marker taps; it stays null until setFundBack is called, and taps before that are
     * ignored.
     */
    private FundBack fundBack;

    public FundListAdapter(Context context, List<ProjectPayment> list) {
        this.context = context;
        this.mList = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to read from it.
        return mList == null ? 0 : mList.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.home_finance_contractor_fund_fundlist_item, null);
            holder = new ViewHolder();
            holder.fundCheck = convertView.findViewById(R.id.fund_view);
            holder.name = (TextView) convertView.findViewById(R.id.project_payment_name);
            holder.content = (TextView) convertView.findViewById(R.id.project_payment_content);
            holder.money1 = (TextView) convertView.findViewById(R.id.project_payment_money1);
            holder.money2 = (TextView) convertView.findViewById(R.id.project_payment_money2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listener and tag are set on every bind, not only at inflation, because a recycled row's
        // marker would otherwise keep the position of the row it showed before.
        holder.fundCheck.setOnClickListener(this);
        holder.fundCheck.setTag(position);
        // The marker shows only when isNeedCheck is 1, and then isCheck 1 picks the selected
        // drawable while any other value picks the unchecked one. Any other isNeedCheck hides it
        // with GONE so it takes no space.
        if(mList.get(position).isNeedCheck == 1) {
            holder.fundCheck.setVisibility(View.VISIBLE);
            if(mList.get(position).isCheck == 1){
                holder.fundCheck.setBackgroundResource(R.drawable.selected_work);
            }else{
                holder.fundCheck.setBackgroundResource(R.drawable.uncheck_work);
            }
        }else{
            holder.fundCheck.setVisibility(View.GONE);
        }

        holder.name.setText(mList.get(position).name);
        holder.content.setText(mList.get(position).content);
        holder.money1.setText(mList.get(position).money1);
        holder.money2.setText(mList.get(position).money2);
        return convertView;
    }

    private class ViewHolder {
        View fundCheck;
        TextView name;
        TextView content;
        TextView money1;
        TextView money2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fund_view:
                if(fundBack!=null){
                    // The tag holds the Integer stored in getView, and the cast unboxes it: a tap
                    // on the third row's marker calls getChoise(2).
                    fundBack.getChoise((int)v.getTag());
                }
                break;
        }
    }
    public void setFundBack(FundBack fundBack){
        this.fundBack=fundBack;
    }

    /**
     * Callback for marker taps, given the zero-based position of the tapped row in the adapter's
     * list.
     */
    public interface FundBack{
        void getChoise(int position);
    }
}
