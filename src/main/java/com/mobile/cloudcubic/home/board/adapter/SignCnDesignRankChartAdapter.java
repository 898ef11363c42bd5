/*
 * Binds SignCnDesignRankChart entries to rows that each hold a name, a horizontal progress bar and
 * a percentage label. The bar's drawable is picked by row position, its fill comes from the
 * entry's progress, and the label shows the exact value. Views are looked up once per inflated row
 * and kept on the row's tag.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class SignCnDesignRankChartAdapter extends BaseAdapter {

    private List<SignCnDesignRankChart> signlist;
    /**
     * The activity supplies the resources used to load each bar's drawable.
     */
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;

    public SignCnDesignRankChartAdapter(Activity context, List<SignCnDesignRankChart> signlist, int generalpurposeItem) {
        this.signlist = signlist;
        mContext = context;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return signlist.size();
    }

    @Override
    public Object getItem(int position) {
        return signlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.analysisName = (TextView) convertView.findViewById(R.id.analysis_name);
            holder.analysisProgress = (ProgressBar) convertView.findViewById(R.id.analysis_progress);
            holder.analysisChart = (TextView) convertView.findViewById(R.id.analysis_chart);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Drawable draw;
        // The first three rows get chart drawables 2, 3 and 4, and every later row shares the
        // plain one. A new drawable is loaded on every bind, so a reused row never keeps another
        // row's colour.
        if(position == 0){
            draw = mContext.getResources().getDrawable(R.drawable.progress_draw_chart2);
        }else if(position == 1){
            draw = mContext.getResources().getDrawable(R.drawable.progress_draw_chart3);
        }else if(position == 2){
            draw = mContext.getResources().getDrawable(R.drawable.progress_draw_chart4);
        }else{
            draw = mContext.getResources().getDrawable(R.drawable.progress_draw_chart);
        }
        // A freshly loaded drawable has empty bounds. Copying the current drawable's bounds lets
        // the new one cover the same area at once instead of waiting for the next layout pass.
        draw.setBounds(holder.analysisProgress.getProgressDrawable().getBounds());
        holder.analysisProgress.setProgressDrawable(draw);
        holder.analysisName.setText(signlist.get(position).name);
        // A progress above 0 but under 1, e.g. 0.6, fills to 1. The int cast truncates the rest:
        // 37.8 fills to 37, while the label below still shows 37.8%.
        if(signlist.get(position).progress == 0){
            holder.analysisProgress.setProgress(0);
        }else if(signlist.get(position).progress < 1){
            holder.analysisProgress.setProgress(1);
        }else{
            holder.analysisProgress.setProgress((int) signlist.get(position).progress);
        }
        holder.analysisChart.setText(signlist.get(position).progress + "%");

        return convertView;
    }

    class ViewHolder {
        TextView analysisName;
        ProgressBar analysisProgress;
        TextView analysisChart;
    }


}
