/*
 * Shows project score entries in a ListView. Each Speed row displays a name, two totals and a row
 * of rating icons built from its image paths. Tapping the score area opens ScoreListActivity with
 * a Bundle extra named "data", holding the entry id as "id" and the id given to the constructor as
 * "priid". The layout resource passed in must contain every view id that getView looks up.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.ScoreListActivity;
import com.mobile.cloudcubic.home.project.dynamic.bean.Speed;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

/**
 * 项目评分列表
 */
public class ScoreAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The caller picks the row layout, which must provide the score and title ids used in getView.
	 */
	private int resourceId;
	private List<Speed> speed;
	/**
	 * Sent as "priid" to ScoreListActivity for every row.
	 */
	private int id;

	public ScoreAdapter(Context context, List<Speed> speed, int generalpurposeItem, int id) {
		this.mContext = context;
		this.speed = speed;
		this.id=id;
		resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}
	@Override
	public int getCount() {
		return speed==null?0:speed.size();
	}

	@Override
	public Object getItem(int i) {
		// Throws if the list is null or the index is out of range. getCount returns 0 for a null
		// list, so the ListView does not call this in that case.
		return speed.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		final Speed entity= (Speed) getItem(i);
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.scorelinear = (LinearLayout) convertView.findViewById(R.id.score_linear);
			holder.pingfen = (LinearLayout) convertView.findViewById(R.id.pingfen_ll);
			holder.gentitle = (TextView) convertView.findViewById(R.id.gentitle);
			holder.planDays_tx = (TextView) convertView.findViewById(R.id.left_red_tx);
			holder.actualDays_tx = (TextView) convertView.findViewById(R.id.right_red_tx);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is created again on every bind so that it captures this row's entity and
		// not the one the recycled view last showed.
		holder.scorelinear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intt = new Intent(mContext, ScoreListActivity.class);
				Bundle data = new Bundle();
				data.putInt("id", entity.getId());
				data.putInt("priid", id);
				intt.putExtra("data", data);
				mContext.startActivity(intt);
			}
		});

		holder.gentitle.setText(entity.getName());
		holder.planDays_tx.setText(entity.getTotalPerson());
		holder.actualDays_tx.setText(entity.getTotalcomment());
		setLinearPingFenView(holder.pingfen, entity.getMyavgstartimgpath());
		return convertView;
	}
	/**
	 * 设置评分显示
	 * @param ll 线性布局
	 * @param path 图片路径
	 */
	public void setLinearPingFenView(LinearLayout ll, List<ImagePath> path) {
		// Clearing first stops recycled rows from piling up icons across binds.
		ll.removeAllViews();
		for (int i = 0; i < path.size(); i++) {
			ImageView im = new ImageView(mContext);
			// The name is matched by substring: a path containing "xx.png" gets the first icon,
			// one containing "xx2.png" gets the second, and any other path gets the third.
			if (path.get(i).getPath().contains("xx.png"))
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx1, im);
			else if (path.get(i).getPath().contains("xx2.png")) {
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx2, im);
			} else {
				ImagerLoaderUtil.getInstance(mContext).setImageResoure(R.drawable.xx3, im);
			}

			ll.addView(im);
			// Each icon is set to 15 dp by 15 dp, converted to pixels for the current screen
			// density.
			DynamicView.dynamicSizeLinear(Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 15), im);

		}
	};
	class ViewHolder {
		TextView gentitle;
		TextView planDays_tx;
		TextView actualDays_tx;
		LinearLayout scorelinear;//评分
		LinearLayout pingfen;//评分内容
	}
}
