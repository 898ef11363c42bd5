/*
 * A RecyclerView adapter over ReportResult items that inflates one result row layout for each
 * holder and reports the list size as its item count.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportResult;

import java.util.List;

/**
 * Package-private adapter; a null list gives zero items.
 */
class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ReportResultHolder> {
    private Context context;
    private List<ReportResult> list;
    private LayoutInflater inflater;

    public ResultAdapter(Context context, List<ReportResult> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ReportResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder gets a fresh row inflated without a parent view.
        ReportResultHolder holder = new ReportResultHolder(inflater.inflate(R.layout.home_workreport_report_daily_result_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ReportResultHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds only the row view; no child views are looked up.
     */
    public class ReportResultHolder extends RecyclerView.ViewHolder{
        public ReportResultHolder(View itemView) {
            super(itemView);
        }
    }
}
