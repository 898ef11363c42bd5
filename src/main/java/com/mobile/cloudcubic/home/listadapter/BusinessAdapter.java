/*
 * Binds Commission records to list rows, caching nine views per row in a ViewHolder tag. Each bind
 * loads the entity's image through ImagerLoaderUtil and builds a title from property, floor and
 * room codes. It shows the company name, the price and commission rounded to two decimals, and a
 * "position/total" counter. The total is read from the static Utils.TOTALCOUNT at bind time, so
 * rows show whatever value it holds when they are drawn.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.math.BigDecimal;
import java.util.List;

public class BusinessAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<Commission> general;
	private int resourceId;
	
	public BusinessAdapter(Context context,List<Commission> generall,int generalpurposeItem){
		mContext=context;
		general=generall;
		resourceId=generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Commission entity=(Commission) getItem(position);
		ViewHolder holder;
		if (convertView==null) {
			convertView=inflater.inflate(resourceId, null);
			holder=new ViewHolder();
			holder.coherent_img=(ImageActi) convertView.findViewById(R.id.coherent_img);
			holder.cohetitle_tx=(TextView) convertView.findViewById(R.id.cohetitle_tx);
			holder.coheconter_tx=(TextView) convertView.findViewById(R.id.coheconter_tx);
			holder.zaojiaoname=(TextView) convertView.findViewById(R.id.left_wuse_tx);
			holder.zaojiamoney=(TextView) convertView.findViewById(R.id.left_red_tx);
			holder.yjinname=(TextView) convertView.findViewById(R.id.right_wuse_tx);
			holder.yjinmoney=(TextView) convertView.findViewById(R.id.right_red_tx);
			holder.position_tx=(TextView) convertView.findViewById(R.id.position_wuse_tx);
			holder.size_tx=(TextView) convertView.findViewById(R.id.size_red_tx);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}

		// Called on every bind, not only on inflation, so a recycled row gets the current entity's
		// image; R.drawable.defaultproject is passed as the default image.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img, R.drawable.defaultproject);

		// The three parts are joined with no separator, e.g. "A", "3" and "301" give "A3301".
		holder.cohetitle_tx.setText( entity.getPropertyName() +
				entity.getFloorCode() +	entity.getRoomCode() );
		holder.coheconter_tx.setText(entity.getCompanyname());
		holder.zaojiaoname.setText("造价:");
		// Rounded half-up to two decimals and then turned into a float, so trailing zeros vanish
		// in the text: 12.345 shows "12.35" and 12.50 shows "12.5"; Float.toString switches to
		// exponent form from 10^7 upward.
		float money1=new BigDecimal(entity.getPrice()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		holder.zaojiamoney.setText(money1+"");

		holder.yjinname.setText("佣金:");
		float money2=new BigDecimal(entity.getCommission()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		holder.yjinmoney.setText(money2+"");

		// Positions are zero-based, so the third row shows "3".
		int posi = position + 1;
		holder.position_tx.setText("" + posi);
		// Pairs with the position to read e.g. "3/40" when TOTALCOUNT is 40.
		holder.size_tx.setText("/" + Utils.TOTALCOUNT);
		return convertView;
	}

	class ViewHolder{
		ImageActi coherent_img;
		TextView cohetitle_tx;
		TextView coheconter_tx;
		TextView zaojiaoname;
		TextView zaojiamoney;
		TextView yjinname;
		TextView yjinmoney;
		TextView position_tx;
		TextView size_tx;
	}
}
