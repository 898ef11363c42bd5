/*
 * Binds question-style list rows from a list of FianFlowingWater entries into a row layout chosen
 * by the caller. The constructor keeps the caller's list by reference, so the count and the items
 * follow any later change to that list. getView reuses a recycled row through the ViewHolder kept
 * in its tag. It then sets every field from the entry: the closed marker, the reward amount with a
 * title indent sized to it, an optional picture, counters, the author name, labels and the avatar.
 * Image paths in the entry are relative, and each is prefixed with a fixed host before loading.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class KnowLedgeAdapter extends BaseAdapter{
	private Context mContext;
	private int resourceId;
	private List<FianFlowingWater> general;
	private LayoutInflater inflater;
	public KnowLedgeAdapter(Context context,List<FianFlowingWater> general,int generalpurposeItem) {
		mContext = context;
		this.general=general;
		this.resourceId = generalpurposeItem;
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
		// getState, getPoint, getImg_src and getLabels are called with equals or replace below, so
		// each of them must be non-null for every entry.
		FianFlowingWater entity = (FianFlowingWater) getItem(position);
		ViewHolder holder;
		// A row is inflated and its views looked up only when the list offers no recycled row;
		// otherwise the holder stored in the row's tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.know_title_tx = (TextView) convertView.findViewById(R.id.know_title_tx);
			holder.lable_txt = (TextView) convertView.findViewById(R.id.lable_txt);
			holder.qian_tx = (TextView) convertView.findViewById(R.id.qian_tx);
			holder.know_name_tx = (TextView) convertView.findViewById(R.id.know_name_tx);
			holder.shuxian_text= (TextView) convertView.findViewById(R.id.shuxian_text);
			holder.know_jietie_tx = (TextView) convertView.findViewById(R.id.know_jietie_tx);
			holder.xuans_fen_rela = (RelativeLayout) convertView.findViewById(R.id.xuans_fen_rela);
			holder.nameimg = (CircleImageView) convertView.findViewById(R.id.shijian_text);
			holder.know_jine_tx = (TextView) convertView.findViewById(R.id.know_jine_tx);
			holder.phonepics_img = (ImageView)convertView.findViewById(R.id.phonepics_img);
			holder.know_shijian_tx = (TextView) convertView.findViewById(R.id.know_shijian_tx);
			holder.know_xiantiao_tx = (TextView) convertView.findViewById(R.id.know_xiantiao_tx);
			holder.know_chakan_tx = (TextView) convertView.findViewById(R.id.know_chakan_tx);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only "1" and "0" set this text; any other state leaves whatever text the reused row
		// already had.
		if(entity.getState().equals("1")){
			holder.know_jietie_tx.setText("[已结贴]");
		}else if(entity.getState().equals("0")){
			holder.know_jietie_tx.setText("");
		}
		holder.know_jine_tx.setText(entity.getPoint());
			
			// The title is indented by spaces sized to the reward text, 3 × length + 5. Lengths 1
			// to 4 give 8, 11, 14 and 17 spaces. Empty text, or the single character "0", gives no
			// indent.
			if(holder.know_jine_tx.getText().length() == 0){
				holder.know_title_tx.setText(Utils.isContentHtml(entity.getQuestiontitle()));
			}else if(holder.know_jine_tx.getText().length() == 1){
				if(entity.getPoint().equals("0")) {
					holder.know_title_tx.setText(Utils.isContentHtml(entity.getQuestiontitle()));
				}else {
					holder.know_title_tx.setText("        " + Utils.isContentHtml(entity.getQuestiontitle()));
				}
			}else if(holder.know_jine_tx.getText().length() == 2){
				holder.know_title_tx.setText("           " + Utils.isContentHtml(entity.getQuestiontitle()));
			}else if(holder.know_jine_tx.getText().length() == 3){
				holder.know_title_tx.setText("              " + Utils.isContentHtml(entity.getQuestiontitle()));
			}else if(holder.know_jine_tx.getText().length() == 4){
				holder.know_title_tx.setText("                 " + Utils.isContentHtml(entity.getQuestiontitle()));
			}else {
				// This applies the same rule to five or more characters; a reward of "12345" gives
				// 20 spaces. new char[indent] is filled with '\0', which replace turns into
				// spaces.
				int indent = 3 * holder.know_jine_tx.getText().length() + 5;
				holder.know_title_tx.setText(new String(new char[indent]).replace('\0', ' ') + Utils.isContentHtml(entity.getQuestiontitle()));
			}
		// A reward of "0" hides the whole reward block, which matches the unindented title above.
		if(entity.getPoint().equals("0")) {
			holder.xuans_fen_rela.setVisibility(View.GONE);
		}else {
			holder.xuans_fen_rela.setVisibility(View.VISIBLE);
		}
		// An empty image path hides the picture; otherwise the picture is shown and loaded from
		// the fixed host plus the path.
		if(!entity.getImg_src().equals("")) {
			holder.phonepics_img.setVisibility(View.VISIBLE);
			ImagerLoaderUtil.getInstance(holder.phonepics_img.getContext()).displayMyImage("http://m.portal.example" + entity.getImg_src(),holder.phonepics_img);
		}else {
			holder.phonepics_img.setVisibility(View.GONE);
		}
		holder.know_shijian_tx.setText(entity.getFromnow());
		holder.know_xiantiao_tx.setText(entity.getReplycount());
		holder.know_chakan_tx.setText(entity.getCheckcount());
		holder.know_name_tx.setText(entity.getNickname());
		// Comma-separated labels are shown with two spaces between them, so "a,b" becomes "a  b".
		holder.lable_txt.setText("" + entity.getLabels().replace(",", "  "));
		// The label text and its two companion views are shown or hidden together, and are shown
		// only when the entry has labels.
		if(!holder.lable_txt.getText().toString().equals("") && holder.lable_txt.getText().toString()!= null && entity.getLabels().length() !=0) {
			holder.lable_txt.setVisibility(View.VISIBLE);
			holder.shuxian_text.setVisibility(View.VISIBLE);
			holder.qian_tx.setVisibility(View.VISIBLE);
		}else {
			holder.lable_txt.setVisibility(View.GONE);
			holder.shuxian_text.setVisibility(View.GONE);
			holder.qian_tx.setVisibility(View.GONE);
		}
		
		// The avatar is loaded on every bind, with no check for an empty path.
		ImagerLoaderUtil.getInstance(holder.phonepics_img.getContext()).displayMyImage("http://m.portal.example" + entity.getAvatars(),holder.nameimg);
		return convertView;
	}
    /**
     * Holds the row's views, which are found once per inflated row and kept in the row's tag.
     */
    class ViewHolder {
		//标题
		TextView  know_title_tx;
		//图片
		ImageView phonepics_img;
		//已结帖
		TextView  know_jietie_tx;
		//悬赏---金额
		TextView know_jine_tx;
		//时间
		TextView know_shijian_tx;
		//悬赏
		RelativeLayout xuans_fen_rela;
		//分类
		TextView  lable_txt;
		/**
		 * Shown and hidden together with lable_txt.
		 */
		TextView  qian_tx;
		//人名
		TextView  know_name_tx;
		//回答
		TextView  know_xiantiao_tx;
		/**
		 * Shown and hidden together with lable_txt.
		 */
		TextView  shuxian_text;
		//浏览
		TextView  know_chakan_tx;
		//头像
		CircleImageView nameimg;
	}
	
	
	

}
