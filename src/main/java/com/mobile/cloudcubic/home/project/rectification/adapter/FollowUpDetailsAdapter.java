/*
 * Renders the entries of one follow-up group: author avatar, name, time, remark, an optional
 * three-column image grid, an optional list of replies and a status stamp chosen by the group
 * type. Clickable views are wired once per inflated row, and their adapter position is written
 * into their tags on every bind so the shared onClick can look up the entry. Replying opens the
 * add-follow-up screen directly, while taps on the reply area or the reply count are forwarded to
 * the ReplyCommentListener, which must be set through setReplyCommentListener for those taps to do
 * anything.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.AddRectificationFollowOfReviewOfReceiptActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.MessageTextView;

import java.util.List;

public class FollowUpDetailsAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * 文本内容
     */
    private List<FollowUpDeatilsItem> lists;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Group type from the parent: 1 and 2 select a stamp image, other values hide it; it is also
     * forwarded to the reply adapters, the add-reply screen and the listener.
     */
    private int mType;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param lists   文本内容
     */
    public FollowUpDetailsAdapter(Context context, List<FollowUpDeatilsItem> lists,int mType) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mType=mType;
    }

    @Override
    public int getCount() {
        return (lists == null) ? 0 : lists.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowUpDeatilsItem bean = lists.get(position);
        ViewHolder holder;
        // Listeners are attached only when a row is first inflated; reused rows keep them, which
        // is why the tags below are refreshed on every bind.
        if (convertView == null) {
            //组件初始化
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_followup_item, null);
            holder = new ViewHolder();
            holder.mMsgTv = (MessageTextView) convertView.findViewById(R.id.msg_tv_coment_message);
            holder.mGridView = (RecyclerView) convertView.findViewById(R.id.gridview_comment_message);
            holder.mListView = (RecyclerView) convertView.findViewById(R.id.listview_comment_message);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name_dynamic);//组件初始化
            holder.headIv = (CircleImageView) convertView.findViewById(R.id.head_dynamic);
            holder.dateTv = (TextView) convertView.findViewById(R.id.date_dynamic);
            holder.mReplycount = (TextView) convertView.findViewById(R.id.replycount);
            holder.mReplyLinear = (LinearLayout) convertView.findViewById(R.id.reply_linear);
            holder.mReplyFollowView = convertView.findViewById(R.id.reply_follow_view);
            holder.mStatusView =convertView.findViewById(R.id.status_view);
            holder.mReplyFollowView.setOnClickListener(this);
            holder.mReplyLinear.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mReplyFollowView.setTag(position);
        holder.mReplyLinear.setTag(position);
        ImagerLoaderUtil util = ImagerLoaderUtil.getInstance(context);
        util.displayMyImage(bean.avatar, holder.headIv, R.drawable.userhead_portrait);//设置成员头像
        holder.nameTv.setText(bean.userName);//设置成员名称
        holder.dateTv.setText(bean.createTime);//设置时间
        holder.mMsgTv.setText(bean.remark);//设置原始内容
        //设置回复
        if (bean.replyCount > 2) {
            holder.mReplycount.setVisibility(View.VISIBLE);
            holder.mReplycount.setText("共" + bean.replyCount + "条回复");
            // The tag and listener are set only in this branch; when the label is gone it cannot
            // be tapped.
            holder.mReplycount.setTag(position);
            holder.mReplycount.setOnClickListener(this);
        } else {
            holder.mReplycount.setVisibility(View.GONE);
            holder.mReplycount.setText("");
        }
        if (bean.imageRows != null && bean.imageRows.size() > 0) {
            holder.mGridView.setVisibility(View.VISIBLE);
            //项目动态图片集合通过GridView显示
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            holder.mGridView.setLayoutManager(manager);
            // The cast requires the context given to this adapter to be an Activity, because the
            // image adapter starts the photo viewer from it.
            holder.mGridView.setAdapter(new DynamicImgItemAdapter((Activity) context, bean.imageRows));
            holder.mGridView.setTag(position);
        } else {
            holder.mGridView.setVisibility(View.GONE);
        }
        if (bean.replyRows != null && bean.replyRows.size() > 0) {
            holder.mListView.setVisibility(View.VISIBLE);
            LinearLayoutManager linmanager = new LinearLayoutManager(context);
            holder.mListView.setLayoutManager(linmanager);//设置布局
            // The entry id and group type are handed to the reply adapter so taps on a reply open
            // this entry's details.
            holder.mListView.setAdapter(new FollowUpDetailsItemAdapter(context, bean.replyRows,bean.id,mType));//设置动态集合
        } else {
            holder.mListView.setVisibility(View.GONE);
        }
        // Type 1 always shows the icon_receipt_stamp_nor stamp; type 2 picks icon_by_seal_nor when
        // stateStr is "通过" and icon_pass_stamp_nor otherwise; any other type hides the stamp view.
        if (mType==1){
            holder.mStatusView.setVisibility(View.VISIBLE);
            holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context,
                    R.mipmap.icon_receipt_stamp_nor)));
        }else if (mType==2){
            holder.mStatusView.setVisibility(View.VISIBLE);
            if (bean.stateStr.equals("通过")){
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context,
                        R.mipmap.icon_by_seal_nor)));
            }else{
                holder.mStatusView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(context,
                        R.mipmap.icon_pass_stamp_nor)));
            }
        }else{
            holder.mStatusView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Every clickable view here has its adapter position as its tag, so this cast holds for
        // all three ids handled below.
        int position=(int)v.getTag();
        switch (v.getId()) {
            case R.id.reply_follow_view://跟进回复
                // Opens the add screen directly, without going through the listener, so replying
                // works even when no listener is set.
                Intent intent = new Intent(context, AddRectificationFollowOfReviewOfReceiptActivity.class);
                intent.putExtra("typeId", 4);
                intent.putExtra("id", lists.get(position).id);
                intent.putExtra("moduleid", mType);
                context.startActivity(intent);
                break;
            case R.id.reply_linear://点击跳转
                // Without a listener, taps on the reply area and the reply count do nothing; both
                // cases report the same group type and entry id.
                if (listener!=null){
                    listener.onClickInfo(mType,lists.get(position).id);
                }
                break;
            case R.id.replycount://更多回复
                if (listener!=null){
                    listener.onClickInfo(mType,lists.get(position).id);
                }
                break;
        }
    }

    private ReplyCommentListener listener;

    /**
     * Returns this so it can be chained onto the constructor, as the parent adapter does when
     * binding a row.
     */
    public FollowUpDetailsAdapter setReplyCommentListener(ReplyCommentListener lis){
        listener=lis;
        return this;
    }
    public interface ReplyCommentListener {
        void onClickInfo(int type,int id);
    }

    class ViewHolder {
        private TextView dateTv, nameTv,mReplycount;
        private CircleImageView headIv;
        private RecyclerView mListView,mGridView;
        private MessageTextView mMsgTv;
        private LinearLayout mReplyLinear;
        private View mReplyFollowView;
        private View mStatusView;
    }
}
