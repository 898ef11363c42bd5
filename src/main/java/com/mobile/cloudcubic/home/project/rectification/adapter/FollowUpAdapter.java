/*
 * Lists a rectification notice's follow-up groups, each as a titled row holding a nested,
 * scroll-embedded list of its entries. Each row builds a fresh FollowUpDetailsAdapter for that
 * group's chilRows and registers this adapter as its reply-comment listener, so taps on entries
 * flow back here. onClickInfo then opens the details screen, combining the tapped entry's type and
 * id with the notice id kept since construction.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.rectification.RectificationInfoDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class FollowUpAdapter extends BaseAdapter implements FollowUpDetailsAdapter.ReplyCommentListener {
    /**
     * 文本内容
     */
    private List<FollowUpDetails> lists;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Id of the rectification notice; passed as the "id" extra whenever a nested entry is tapped.
     */
    private int mRectificationId;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param lists   文本内容
     */
    public FollowUpAdapter(Context context, List<FollowUpDetails> lists, int mRectificationId) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mRectificationId = mRectificationId;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing.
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
        ViewHolder holder;
        if (convertView == null) {
            //组件初始化
            convertView = mInflater.inflate(R.layout.home_project_rectification_noticeofrectificationdetails_item, null);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.rectification_title);
            holder.mList = (ListViewScroll) convertView.findViewById(R.id.rectification_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Groups whose typeStr is exactly "跟进" show the type and count; any other type gets "结果"
        // appended, e.g. typeStr "验收" with count 3 gives "验收结果 3".
        if (lists.get(position).typeStr.equals("跟进")){
            holder.mTitle.setText(lists.get(position).typeStr+" "+lists.get(position).count);
        }else{
            holder.mTitle.setText(lists.get(position).typeStr+"结果 "+lists.get(position).count);
        }
        // A new child adapter is created on every bind because a recycled row may show a different
        // group; the group's type is passed along to choose stamps and to be forwarded with
        // clicks.
        holder.mList.setAdapter(new FollowUpDetailsAdapter(context,lists.get(position).chilRows,lists.get(position).type).setReplyCommentListener(this));
        return convertView;
    }

    @Override
    public void onClickInfo(int type, int id) {
        Intent intentInfo=new Intent(context,RectificationInfoDetailsActivity.class);
        intentInfo.putExtra("type", type);
        intentInfo.putExtra("id", mRectificationId);
        // trackId is the tapped follow-up entry's id as reported by the child adapter.
        intentInfo.putExtra("trackId", id);
        context.startActivity(intentInfo);
    }


    class ViewHolder {
        private TextView mTitle;
        private ListViewScroll mList;
    }
}
