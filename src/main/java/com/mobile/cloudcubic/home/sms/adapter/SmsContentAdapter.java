/*
 * Shows SmsContentBean rows and hands a tapped row's position to one optional listener. The
 * adapter keeps the caller's list itself, so the caller changes the data and then calls a notify
 * method to redraw.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;

import java.util.List;

/**
 * 短信模板列表：标题、分类、内容摘要；点击一行交给监听者
 */
public class SmsContentAdapter extends RecyclerView.Adapter<SmsContentAdapter.ContentHolder> {
    private Context context;
    private List<SmsContentBean> list;
    private LayoutInflater layoutInflater;
    /**
     * Optional. While it is null, taps on rows do nothing.
     */
    private SmsContentClickListener listener;

    public interface SmsContentClickListener {
        /**
         * Receives the position the row was bound with, which the caller maps back into its own
         * list.
         */
        void click(int position);
    }

    public SmsContentAdapter(Context context, List<SmsContentBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setListener(SmsContentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentHolder(layoutInflater.inflate(R.layout.home_sms_content_item, null));
    }

    @Override
    public void onBindViewHolder(ContentHolder holder, final int position) {
        SmsContentBean bean = list.get(position);
        holder.titleTv.setText(bean.title);
        holder.classifyTv.setText(bean.name);
        // The row shows subcontent, the summary, and not the full content field.
        holder.contentTv.setText(bean.subcontent);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.click(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return list == null ? 0 : list.size();
    }

    public class ContentHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        TextView classifyTv;
        TextView contentTv;

        public ContentHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            classifyTv = (TextView) itemView.findViewById(R.id.tv_classify);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
