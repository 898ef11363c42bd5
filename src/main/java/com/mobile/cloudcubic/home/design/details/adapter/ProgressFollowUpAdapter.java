/*
 * Lists FollowUpDetails groups, each with a title built from typeStr and count, a nested
 * ProgressFollowUpDetailsAdapter over chilRows, and a "find all" link. The nested adapter is
 * rebuilt on every bind with the group's type and mId, and it reports reply clicks back here
 * through onClickInfo. Both that callback and the link open ProgressTranslateFollowUpActivity with
 * a "type" extra and mId as "id".
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;
import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDetails;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ProgressFollowUpAdapter extends BaseAdapter implements ProgressFollowUpDetailsAdapter.ReplyCommentListener, View.OnClickListener {
    private Context context;
    private List<FollowUpDetails> lists;
    private LayoutInflater mInflater;
    /**
     * One id is shared by every row; it goes to each nested adapter and into every Intent as "id".
     */
    private int mId;

    public ProgressFollowUpAdapter(Context context, List<FollowUpDetails> lists, int mId) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mId = mId;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return lists == null ? 0 : lists.size();
    }

    /**
     * Always null, and getItemId always returns 0, so rows are read from the list directly.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        // A view is inflated only when none is recycled; its three child views are cached in a
        // ViewHolder stored as its tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.home_design_details_progressdetails_followup_item, null);
            mHolder = new ViewHolder();
            mHolder.mTitle = (TextView) view.findViewById(R.id.rectification_title);
            mHolder.mList = (ListViewScroll) view.findViewById(R.id.rectification_list);
            mHolder.mFindAllFollowup = (TextView) view.findViewById(R.id.find_all_followup);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // typeStr must be non-null. "跟进" gives "跟进 N", while any other typeStr gets "结果" appended;
        // for example, typeStr "A" with count 4 gives "A结果 4".
        if (lists.get(position).typeStr.equals("跟进")) {
            mHolder.mTitle.setText(lists.get(position).typeStr + " " + lists.get(position).count);
        } else {
            mHolder.mTitle.setText(lists.get(position).typeStr + "结果 " + lists.get(position).count);
        }
        // setReplyCommentListener returns the nested adapter itself, so the chained result can be
        // passed straight to setAdapter.
        mHolder.mList.setAdapter(new ProgressFollowUpDetailsAdapter(context,lists.get(position).chilRows,lists.get(position).type,mId)
                .setReplyCommentListener(this));
        // The link shows only when count exceeds 3 and type is not 2. For example, count 4 with
        // type 1 shows it, while count 4 with type 2 or count 3 hides it.
        if (lists.get(position).count > 3 && lists.get(position).type!=2) {
            mHolder.mFindAllFollowup.setVisibility(View.VISIBLE);
            // The position tag is refreshed on each bind so a recycled link opens the group it
            // currently shows.
            mHolder.mFindAllFollowup.setTag(position);
            mHolder.mFindAllFollowup.setOnClickListener(this);
        }else {
            mHolder.mFindAllFollowup.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        public TextView mTitle;
        public TextView mFindAllFollowup;
        public ListViewScroll mList;
    }

    @Override
    public void onClickInfo(int type, int id) {
        // The intent carries the type reported by the nested adapter and this adapter's mId as
        // "id".
        Intent intentInfo = new Intent(context, ProgressTranslateFollowUpActivity.class);
        intentInfo.putExtra("type", type);
        intentInfo.putExtra("id",mId);
        context.startActivity(intentInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.find_all_followup:
                // Reads the position stored on the link in getView and sends that group's type
                // with mId.
                int position=(int)view.getTag();
                Intent intentInfo = new Intent(context, ProgressTranslateFollowUpActivity.class);
                intentInfo.putExtra("type", lists.get(position).type);
                intentInfo.putExtra("id", mId);
                context.startActivity(intentInfo);
                break;
        }
    }
}
