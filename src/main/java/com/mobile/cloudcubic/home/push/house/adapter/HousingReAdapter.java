/*
 * Renders a list of housing posts: the poster's avatar, name, phone and type, then price, title,
 * tags, expandable content, time, collect state, reply count and up to three photo thumbnails.
 * Each clickable view is tagged with its row position, so the handlers can find the Housing.
 * Avatar, reply, collect, copy and expand clicks go to the OnIsCollectListener given to
 * setOnCollectListener; onClick calls it without a null check, so it must be set before the user
 * can tap. Tapping a thumbnail opens PhotoViewActivity with all of that post's images. When
 * isCollect is true, each row also shows a copy button and a supply/demand badge, and the type
 * label is hidden.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.push.house.ExpandableTextView;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/***
 * 房圈的适配器/收藏
 */
public class HousingReAdapter extends BaseAdapter implements View.OnClickListener,AdapterView.OnItemClickListener {
	private Activity mContext;
	/**
	 * Fixed at construction for the adapter's whole life.
	 */
	private boolean isCollect;//true 表示收藏的界面
	/**
	 * Passed to each ExpandableTextView along with the content.
	 */
	private ListView lis;
	private List<Housing> housings;
	/**
	 * Rebuilt from scratch on every thumbnail tap.
	 */
	private ArrayList<PicsItems> thedatas; // 查看大图
	private ImageFetcher mImageFetcher;
	private OnIsCollectListener onCollectListener;
	private int resourceId;
	private LayoutInflater inflater;

	/*
	 * @param context
	 *            上下文
	 * @param housings
	 *            数据源
	 * @param generalpurposeItem
	 *            View的ResourceId
	 */
	public HousingReAdapter(Activity context, List<Housing> housings, int generalpurposeItem,ListView lis,boolean isCollect) {
		this.housings = housings;
		mContext = context;
		this.lis=lis;
		this.isCollect=isCollect;
		resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/** Fetcher **/
		mImageFetcher = new ImageFetcher(context, 240);
		mImageFetcher.setLoadingImage(R.drawable.userhead_portrait);
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public int getCount() {
		return housings.size();
	}

	@Override
	public Object getItem(int position) {
		return housings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// For a position outside the list, nothing is bound and convertView is returned as
		// received.
		if (position >= 0 && housings != null && position < housings.size()) {
			Housing entity=(Housing) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder=new ViewHolder();
				holder.houname_img=(CircleImageView) convertView.findViewById(R.id.houname_img);//头像
				holder.hounickname=(TextView) convertView.findViewById(R.id.hounickname);		//昵称
				holder.houmobile=(TextView) convertView.findViewById(R.id.houmobile);		    //电话
				holder.housetype=(TextView) convertView.findViewById(R.id.housetype);		    //房主、经纪人
				holder.houprice=(TextView) convertView.findViewById(R.id.houprice);             //价格
				// The price's original pixel size is taken once at inflation, so the normal branch
				// can restore it after the "面议" branch has shrunk the text.
				holder.houpriceSize=holder.houprice.getTextSize();
				holder.houtitle=(TextView) convertView.findViewById(R.id.houtitle);		        //标题
				holder.houtype=(TextView) convertView.findViewById(R.id.houtype);		        //房屋内容
				holder.lable_grid=(LinearLayout) convertView.findViewById(R.id.lable_grid);		//标签	
				holder.houcontent=(ExpandableTextView) convertView.findViewById(R.id.houcontent);//内容
				holder.houextend=(TextView) convertView.findViewById(R.id.houextend);		    //内容的全文/收起
				holder.hou_grid=(GridViewScroll) convertView.findViewById(R.id.hou_grid);		//手机的相册Grid
				holder.houcreatime=(TextView) convertView.findViewById(R.id.houcreatime);		//时间
				holder.clicklike=(RelativeLayout) convertView.findViewById(R.id.clicklike_rela);//收藏
				holder.reply=(RelativeLayout) convertView.findViewById(R.id.reply_rela);		//回复
				holder.clicklike_dis=convertView.findViewById(R.id.clicklike_dis);		        //收藏Icon
				holder.copy_view=convertView.findViewById(R.id.copy_view);
				holder.supplyAndDemand=convertView.findViewById(R.id.supplyAndDemand);		    //供求
				holder.collectis=(TextView) convertView.findViewById(R.id.collectis);		    //收藏Text
				holder.replynum=(TextView) convertView.findViewById(R.id.replynum);		        //回复数
				holder.copy=(RelativeLayout) convertView.findViewById(R.id.copy_rela);			//复制
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
			}
			ImagerLoaderUtil.getInstance(holder.houname_img.getContext()).displayMyImage(entity.getAvatars(), holder.houname_img, R.drawable.userhead_portrait);
			holder.houname_img.setTag(position);
			holder.houname_img.setOnClickListener(this);
			holder.hounickname.setText(entity.getRealName());										//名称
			holder.houmobile.setText(entity.getMobile());											//电话
			holder.housetype.setText(entity.getTypeStr());										 	//房主、经纪人
			// An empty price clears houprice.
			if(entity.getPrice().length()>0){
				if(entity.getPrice().equals("面议")){
					// The one-argument setTextSize takes sp, while getTextSize gives px; the int
					// cast binds before the division, so a 48px title gives 48/3 = 16.
					holder.houprice.setTextSize(Integer.valueOf((int) holder.houtitle.getTextSize()/3));
					holder.houprice.setText(entity.getPrice());
				}else{
					holder.houprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.houpriceSize);
					SpannableStringBuilder spanBuilder = new SpannableStringBuilder(entity.getPrice());
					// Only the last character is resized, to houmobile's pixel text size: in
					// "1200X", just "X" changes.
					spanBuilder.setSpan(new TextAppearanceSpan(null, 0, Integer.valueOf((int) holder.houmobile.getTextSize()), null, null),
							entity.getPrice().length()-1,entity.getPrice().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					holder.houprice.setText(spanBuilder);
				}
			}else{
				holder.houprice.setText("");
			}
			holder.houtitle.setText(entity.getTitle());												//标题
			holder.houtype.setText(entity.getHouseType()+" "+entity.getArea()+" "+entity.getOther());											//房屋信息
			// Tags from the row previously bound to this recycled view are removed before new ones
			// are added.
			holder.lable_grid.removeAllViews();														//清除标签
			if(entity.getLableRow().length>0){
				holder.lable_grid.setVisibility(View.VISIBLE);
				for (int i=0;i<entity.getLableRow().length;i++) {
					TextView lable=new TextView(mContext);
					// A right margin of 12 separates the tags.
					DynamicView.dynamicMarginLinear(0, 0, 12, 0, lable);
					lable.setTextColor(mContext.getResources().getColor(R.color.wuse46));
					lable.setTextSize(11);
					lable.setBackgroundResource(R.drawable.lablecontentbk);
					lable.setText(entity.getLableRow()[i]);
					holder.lable_grid.addView(lable);
				}
			}else{
				holder.lable_grid.setVisibility(View.GONE);
			}
			// Each "/&092;" becomes a backslash before the text passes through
			// Utils.isContentHtml; the stored extend state lets the view restore its expanded or
			// collapsed form.
			holder.houcontent.setText(""+Utils.isContentHtml(entity.getContent().replace("/&092;", "\\")),lis,entity.getExtend()); 
			// The flag is written back to the entity so the expand state survives view recycling.
			holder.houcontent.setOnExtendListener(new ExpandableTextView.OnIsExtend() {
				@Override
				public void onClick(String flag) {
					entity.setExtend(flag);
				}
			});
			holder.houcreatime.setText(entity.getCreatetime());
			// 0 means not collected; any other value shows the cancel state.
			if(entity.getIsCollect() == 0){//收藏还是取消收藏
				holder.clicklike_dis.setBackgroundResource(R.drawable.collection);					
				holder.collectis.setText("收藏");
			}else{					
				holder.clicklike_dis.setBackgroundResource(R.drawable.collection02);	
				holder.collectis.setText("取消收藏");
			}
			// With isCollect false these views are never touched, so they keep the state they were
			// inflated with.
			if(isCollect == true){//收藏复制相关
				holder.copy.setVisibility(View.VISIBLE);
				holder.copy_view.setVisibility(View.VISIBLE);
				holder.copy.setTag(position);
				holder.copy.setOnClickListener(this);
				holder.housetype.setVisibility(View.GONE);
				holder.supplyAndDemand.setVisibility(View.VISIBLE);
				// Release type 0 shows the forhoure badge; any other value shows requirements.
				if(entity.getRelase_type() == 0){
					holder.supplyAndDemand.setBackgroundResource(R.drawable.forhoure);
				}else{
					holder.supplyAndDemand.setBackgroundResource(R.drawable.requirements);
				}
			}
			//添加事件
			holder.clicklike.setTag(position);
			holder.clicklike.setOnClickListener(this);
			holder.reply.setTag(position);
			holder.reply.setOnClickListener(this);
			holder.replynum.setText(""+entity.getCommentCount());
			// The gallery is rebuilt when isImage is 1 or the grid belongs to another position.
			// Otherwise the grid is left as it was.
			if(entity.getIsImage() == 1 || !Integer.valueOf(position).equals(holder.hou_grid.getTag())){//是否加载相册
				// For example, a grid tagged 3 that is reused for position 7 is rebuilt. The tag
				// is set in both branches, so a later bind at the same position skips the rebuild
				// unless isImage is 1.
				if(entity.getImageRow().length >0){//解析相册
					holder.hou_grid.setVisibility(View.VISIBLE);
					holder.hou_grid.setTag(position);
					// Each cell is square, with a side of 24% of DynamicView.dynamicWidth; for
					// 1080 that is (int)259.2 = 259.
					holder.hou_grid.setAdapter(new HouseGalleryImageAdapter(mContext,entity.getImageRow(),R.layout.home_push_subord_cardbusiness_item,(int)(DynamicView.dynamicWidth(mContext)*0.24),(int)(DynamicView.dynamicWidth(mContext)*0.24),R.drawable.loadin));
					// onItemClick reads the row position from this grid's tag.
					holder.hou_grid.setOnItemClickListener(this);
				}else{
					holder.hou_grid.setVisibility(View.GONE);
					holder.hou_grid.setTag(position);
				}
			}
		}
		return convertView;
	}

	class ViewHolder{ 
		CircleImageView houname_img;
		TextView hounickname;
		TextView houmobile;
		TextView housetype;
		TextView houprice;
		float houpriceSize;
		TextView houtitle;
		ExpandableTextView houcontent;
		TextView houextend;
		TextView houtype;
		GridViewScroll hou_grid;	
		LinearLayout lable_grid;
		TextView houcreatime;
		RelativeLayout clicklike;
		RelativeLayout reply;
		RelativeLayout copy;
		View clicklike_dis;
		View copy_view;
		View supplyAndDemand;
		TextView collectis;
		TextView replynum;
	};

	@Override
	public void onClick(View v) {
		// Each click target had its row position set as its tag in getView.
		Integer tag=(Integer) v.getTag();
		Housing entity=housings.get(tag);
		switch (v.getId()) {
		case R.id.houname_img://头像
			onCollectListener.onHisoryClick(entity.getCreateby(),entity.getNickName());
			break;
		case R.id.reply_rela://回复
			onCollectListener.onClick(entity.getId());
			break;
		case R.id.clicklike_rela://收藏、取消收藏
			onCollectListener.onCollectClick(entity.getId(), entity.getIsCollect());
			break;
		case R.id.copy_rela:
			onCollectListener.onCopyClick(entity.getId());
			break;
		case R.id.houextend://内容展开全文
			// Toggles between "全文" and "收起" and stores the result on the entity.
			if(entity.getExtend().equals("全文")){
				entity.setExtend("收起");
			}else{
				entity.setExtend("全文");
			}
			// isImage is reset on every row so the refresh that follows does not rebuild each
			// gallery; only grids that now show another position are rebuilt.
			for (int i =0; i < housings.size(); i++) {
				housings.get(i).setIsImage(0);
			}
			entity.setIsImage(0);
			onCollectListener.onExtendClick(entity.getId());
			break;
		default:
			break;
		}				
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// parent is the row's grid, tagged with the row position; position is the thumbnail index,
		// at most 2.
		Integer tag=(Integer) parent.getTag();
		Housing entity=housings.get(tag);
		thedatas = new ArrayList<PicsItems>();
		// Every image of the post goes to the viewer, including any beyond the three thumbnails.
		for(int i=0;i<entity.getImageRow().length;i++){
			PicsItems ps = new PicsItems();
			ps.setImg_url(entity.getImageRow()[i]);
			thedatas.add(ps);
		}
		Intent intent=new Intent(mContext,PhotoViewActivity.class);
		Bundle bundle=new Bundle();
		// Tapping the second thumbnail opens the viewer at index 1.
		bundle.putInt("position", position); // 当前第几张
		bundle.putString("title","房圈");
		intent.putExtra("data", bundle);
		intent.putExtra("img_data", thedatas);
		mContext.startActivity(intent);
	}
	/** 回复、收藏、复制、展开、头像点击回调 **/
	public interface OnIsCollectListener{
		public void onClick(int number);
		public void onCollectClick(int number,int state);
		public void onExtendClick(int number);
		public void onHisoryClick(int id,String nickName);
		public void onCopyClick(int id);
	}
	/**
	 * Must be called before any row can be clicked, since onClick uses the listener without a null
	 * check.
	 */
	public void setOnCollectListener(OnIsCollectListener listener) {
		this.onCollectListener = listener;
	}
}
