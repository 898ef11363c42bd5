/*
 * Binds decoration-company entries to list rows: logo, name with the search keyword colored,
 * commission range, a rating grid, comment count, distance, and up to three badge views chosen by
 * user level. Views are recycled through a ViewHolder kept in the row tag. Every field is set on
 * each bind, except badge views at an unlisted level, so recycled rows take on the new entry's
 * data.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

public class DecoComAdapter extends BaseAdapter {
	private int resourceId;
	private Context mContext;
	private List<mDecoCom> material;
	private LayoutInflater inflater;
	/**
	 * Used with String.indexOf on each bind, so it must not be null or getView throws.
	 */
	private String keyword;

	public DecoComAdapter(Context context, List<mDecoCom> material, int generalpurposeItem,String keyword) {
		mContext = context;
		this.material = material;
		this.keyword=keyword;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.material.size();
	}

	@Override
	public Object getItem(int position) {
		return this.material.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageActi deco;
		TextView companychang;
		View memberde;
		View bondde;
		View pcendde;
		TextView commission;
		GridView imeco;
		TextView imco;
		TextView distance;
		mDecoCom entity;
		// The entity is fetched before the recycle check because both branches bind the same data.
		entity = (mDecoCom) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			deco = (ImageActi) convertView.findViewById(R.id.deco_img);
			companychang = (TextView) convertView.findViewById(R.id.companychang_tx);
			memberde = convertView.findViewById(R.id.memberde);
			bondde = convertView.findViewById(R.id.bondde);
			pcendde = convertView.findViewById(R.id.pcendde);
			commission = (TextView) convertView.findViewById(R.id.commission_tx);
			imeco = (GridView) convertView.findViewById(R.id.imeco_rat);
			imco = (TextView) convertView.findViewById(R.id.imco_tx);
			distance = (TextView) convertView.findViewById(R.id.distance_km);
			ViewHolder holder = new ViewHolder(deco, companychang, memberde,
					bondde, pcendde, commission, imeco, imco, distance);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			deco = holder.deco;
			companychang = holder.companychang;
			memberde = holder.memberde;
			bondde = holder.bondde;
			pcendde = holder.pcendde;
			commission = holder.commission;
			imeco = holder.imeco;
			imco = holder.imco;
			distance = holder.distance;
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getLogo(),deco,R.drawable.loadin);
		companychang.setText(entity.getCompanyName());

		// Highlight the search keyword inside the company name
		if(companychang.getText().toString().indexOf(keyword)>-1){
			SpannableStringBuilder builder = new SpannableStringBuilder(companychang.getText().toString());
			ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37));
			builder.setSpan(redSpan, companychang.getText().toString().indexOf(keyword), companychang.getText().toString().indexOf(keyword)+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			companychang.setText(builder);
		}

		// The commission range is shown only when isopencloudserver is 0 and tc is non-empty.
		// Every other case shows the not-set label. getTc() must not be null on the first path.
		if(entity.getIsopencloudserver()==0){
			if(entity.getTc().equals("")){
				commission.setText("提成区间：暂未设定");
			}else{
				commission.setText("提成区间："+entity.getTc());
			}
		}else{
			commission.setText("提成区间：暂未设定");
		}
		// A new RathingAdapter is built on every bind from the entity's average rating.
		imeco.setAdapter(new RathingAdapter(mContext,entity.getIsavg(),R.layout.all_rathing_item));
		imco.setText(entity.getCommentCount()+"人评价");
		if(entity.getDistance()!=null) {
			if(entity.getDistance().equals("")){
				distance.setText("");
			}else{
				// Double.valueOf throws NumberFormatException on non-numeric text. If the
				// formatted value starts with ".", such as ".5", a leading zero is added, giving
				// "0.5km".
				distance.setText(Utils.df.format(Double.valueOf(entity.getDistance())) + "km");
				if(String.valueOf(Utils.df.format(Double.valueOf(entity.getDistance()))).substring(0,1).equals(".")){
					distance.setText("0"+Utils.df.format(Double.valueOf(entity.getDistance()))+"km");
				}
			}
		}else{
			// A null distance displays "0km", while an empty string leaves the field blank.
			distance.setText("0km");
		}


		// Levels 0 to 5 set every badge. Level 0 hides all three; 1 shows only memberde; 2 and 3
		// add the bond badge with bronze or gold medals; 4 and 5 show all three with silver or
		// diamond medals. Any other level leaves the three views as the recycled row last had
		// them.
		switch (entity.getUser_level()){
			case 0:
				memberde.setVisibility(View.GONE);
				bondde.setVisibility(View.GONE);
				pcendde.setVisibility(View.GONE);
				break;
			case 1:
				memberde.setVisibility(View.VISIBLE);
				memberde.setBackgroundResource(R.drawable.icon_software_nor);
				bondde.setVisibility(View.GONE);
				pcendde.setVisibility(View.GONE);
				break;
			case 2:
				memberde.setVisibility(View.VISIBLE);
				bondde.setVisibility(View.VISIBLE);
				memberde.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
				bondde.setBackgroundResource(R.drawable.icon_bond_nor);
				pcendde.setVisibility(View.GONE);
				break;
			case 3:
				memberde.setVisibility(View.VISIBLE);
				bondde.setVisibility(View.VISIBLE);
				memberde.setBackgroundResource(R.drawable.icon_goldmedal_nor);
				bondde.setBackgroundResource(R.drawable.icon_bond_nor);
				pcendde.setVisibility(View.GONE);
				break;
			case 4:
				memberde.setVisibility(View.VISIBLE);
				bondde.setVisibility(View.VISIBLE);
				pcendde.setVisibility(View.VISIBLE);
				memberde.setBackgroundResource(R.drawable.icon_silvemedal_nor);
				bondde.setBackgroundResource(R.drawable.icon_bond_nor);
				pcendde.setBackgroundResource(R.drawable.icon_software_nor);
				break;
			case 5:
				memberde.setVisibility(View.VISIBLE);
				bondde.setVisibility(View.VISIBLE);
				pcendde.setVisibility(View.VISIBLE);
				memberde.setBackgroundResource(R.drawable.icon_diamonds_nor);
				bondde.setBackgroundResource(R.drawable.icon_bond_nor);
				pcendde.setBackgroundResource(R.drawable.icon_software_nor);
				break;
			default:
				break;
		}
		return convertView ;
	}

	/**
	 * Holds the nine child views found when a row is first inflated, so recycled rows reuse them
	 * without another lookup.
	 */
	class ViewHolder{
		ImageActi deco;
		TextView companychang;
		View memberde;
		View bondde;
		View pcendde;
		TextView commission;
		GridView imeco;
		TextView imco;
		TextView distance;
		public ViewHolder(ImageActi deco, TextView companychang,
						  View memberde, View bondde, View pcendde, TextView commission,
						  GridView imeco, TextView imco, TextView distance) {
			super();
			this.deco = deco;
			this.companychang = companychang;
			this.memberde = memberde;
			this.bondde = bondde;
			this.pcendde = pcendde;
			this.commission = commission;
			this.imeco = imeco;
			this.imco = imco;
			this.distance = distance;
		}
	}
}
