/*
 * Binds a list of DesignCustomContent sections into rows. Each row shows a title and either a
 * nested list of its markRows or a hint when that list is empty. The nested list is bound through
 * ProgressDetailsCustomContentFollowUpAdapter with type 5 and the same mId. Each row's edit view
 * carries its position as a tag and sends clicks to this adapter's onClick, which opens one of two
 * add screens depending on the item's state.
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
import com.mobile.cloudcubic.home.design.details.AddCommunicationActivity;
import com.mobile.cloudcubic.home.design.details.AddDesignConceptActivity;
import com.mobile.cloudcubic.home.design.details.entity.DesignCustomContent;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class ProgressCustomContentAdapter extends BaseAdapter implements View.OnClickListener {
    private LayoutInflater mInflater;
    private Context context;
    private List<DesignCustomContent> lists;
    /**
     * Shared by every row: it is forwarded unchanged to each nested adapter and to each Intent
     * this adapter starts.
     */
    private int mId;//cspId

    public ProgressCustomContentAdapter(Context context, List<DesignCustomContent> lists, int mId) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.lists = lists;
        this.mId = mId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return lists != null ? lists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Always null here, and getItemId always returns 0, so callers must read rows from the
        // list directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        // Inflate only when no recycled view is offered, and cache the child lookups in a
        // ViewHolder stored as the view's tag so recycled rows skip findViewById.
        if (view == null) {
            view = mInflater.inflate(R.layout.home_design_details_progress_details_custom_content_item, null);
            mHolder = new ViewHolder();
            mHolder.mTitle = (TextView) view.findViewById(R.id.design_concept_tx);
            mHolder.mHint = (TextView) view.findViewById(R.id.design_hint_content_tx);
            mHolder.editView = view.findViewById(R.id.design_communication_edit_view);
            mHolder.mList = (ListViewScroll) view.findViewById(R.id.design_communication_list);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        mHolder.mTitle.setText(lists.get(position).title);
        // Each item needs a non-null markRows list, because its size is read directly; an empty
        // list shows the hint instead of the nested list.
        if (lists.get(position).markRows.size() > 0) {
            mHolder.mList.setVisibility(View.VISIBLE);
            mHolder.mHint.setVisibility(View.GONE);
            // A new nested adapter is built on every bind; with type 5 that adapter hides its
            // reply button and its status stamp.
            mHolder.mList.setAdapter(new ProgressDetailsCustomContentFollowUpAdapter(context, lists.get(position).markRows, 5,mId));
        } else {
            mHolder.mList.setVisibility(View.GONE);
            mHolder.mHint.setVisibility(View.VISIBLE);
        }
        // The tag is rewritten on each bind so a recycled edit view reports the position it
        // currently shows, not the one it was first inflated for.
        mHolder.editView.setTag(position);
        mHolder.editView.setOnClickListener(this);
        return view;
    }

    class ViewHolder {
        public TextView mTitle;
        public TextView mHint;
        public ListViewScroll mList;
        public View editView;
    }

    @Override
    public void onClick(View view) {
        // Reads back the Integer position stored in getView; one listener instance serves every
        // row.
        int position=(int)view.getTag();
        // State 0 opens AddDesignConceptActivity and any other state opens
        // AddCommunicationActivity; both receive mId as "cspId" and the item id as "id".
        if(lists.get(position).state==0){
            Intent concept = new Intent(context, AddDesignConceptActivity.class);
            concept.putExtra("cspId", mId);
            concept.putExtra("id", lists.get(position).id);
            context.startActivity(concept);
        }else {
            Intent communication = new Intent(context, AddCommunicationActivity.class);
            communication.putExtra("cspId", mId);
            communication.putExtra("id", lists.get(position).id);
            context.startActivity(communication);
        }
    }
}
