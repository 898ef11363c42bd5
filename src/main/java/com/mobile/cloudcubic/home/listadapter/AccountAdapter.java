/*
 * Turns a list of AccountDe records into list-view rows. Each row uses the layout id passed to the
 * constructor, and its four text views are cached in a ViewHolder stored as the row's tag. A row
 * shows the description, the amount, a labelled balance and the creation time. In the amount and
 * balance, every sign character is replaced by a currency symbol.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.AccountDe;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
	private List<AccountDe> acc;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Layout inflated for each new row; it must contain the four ids looked up in getView.
	 */
	private int resourceId;

	public AccountAdapter(Context context,List<AccountDe> acc,int walletItem){
		mContext=context;
		this.acc= acc;
		resourceId=walletItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return acc.size();
	}

	@Override
	public Object getItem(int position) {
		return acc.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AccountDe ac= (AccountDe) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.yunbi_name = (TextView)convertView.findViewById(R.id.yunbi_name);
			holder.yunbi_sum = (TextView)convertView.findViewById(R.id.yunbi_sum);
			holder.add_yunbi = (TextView)convertView.findViewById(R.id.add_yunbi);
			holder.yunbi_time = (TextView)convertView.findViewById(R.id.yunbi_time);
			// The tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		holder.yunbi_name.setText(ac.getFinancialDes());
		// Both "+" and "-" become "￥", so "-12.50" and "+12.50" both show as "￥12.50" and the sign
		// is not visible.
		holder.yunbi_sum.setText(ac.getCash().replace("+", "￥").replace("-", "￥"));
		holder.add_yunbi.setText("余额:  "+ac.getAllmoney().replace("+", "￥").replace("-", "￥"));
		holder.yunbi_time.setText(ac.getCreateTime());
		return convertView;
	}
	
	class ViewHolder{
		TextView add_yunbi;
		TextView yunbi_name;
		TextView yunbi_sum;
		TextView yunbi_time;
	}
	
}
