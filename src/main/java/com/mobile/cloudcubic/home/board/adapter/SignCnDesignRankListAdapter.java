/*
 * Builds a table as a list of grid rows. Row 0 is a header of column titles taken from currlist,
 * and each later row shows the currency cells of one designlist entry, so the count is one more
 * than the data size. Tapping a sortable header cell flips or moves the sort mark kept in currlist
 * and isCurrent, asks the DataSort listener to sort, then refreshes, which rebuilds the header
 * from the changed marks. The listener must be set through setSortListener before any sortable
 * header is tapped.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.List;

/**
 * 合同排行列表
 */
public class SignCnDesignRankListAdapter extends BaseAdapter {

    private List<SignCnDesignRankList> designlist;
    private Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;
    private int isCurrent;  //点击第一项后 用来设置默认选中的对象
    private List<SignCnDesignRankList.Currency> currlist;
    /**
     * Number of columns in every grid row, the header included.
     */
    private int colCount;
    private DataSort sortlistener;

    public SignCnDesignRankListAdapter(Activity context, List<SignCnDesignRankList> designlist, int generalpurposeItem, int isCurrent, int colCount, List<SignCnDesignRankList.Currency> currlist) {
        this.designlist = designlist;
        mContext = context;
        resourceId = generalpurposeItem;
        this.isCurrent = isCurrent;
        this.colCount = colCount;
        this.currlist = currlist;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return designlist.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no data item; position n maps to designlist entry n -
        // 1.
        return position == 0 ? null : designlist.get(position - 1);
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
            holder.grid = (GridViewScroll) convertView.findViewById(R.id.board_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.grid.setNumColumns(colCount);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.grid.getLayoutParams();
        // Each column gets a fifth of the screen width, plus 30dp for the whole grid. On a 1080px
        // screen with 7 columns that is 1080 / 5 * 7 = 1512px plus 30dp, so grids with more than
        // five columns are wider than the screen. Integer division drops the remainder before the
        // multiply.
        linearParams.width = DynamicView.dynamicWidth(mContext) / 5 * colCount + ViewUtils.dip2px(mContext, 30);
        linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        holder.grid.setLayoutParams(linearParams);

        if (position == 0) {
            holder.grid.setBackgroundColor(mContext.getResources().getColor(R.color.wuse34));
            // The header adapter reads currlist directly, so marks changed in the click handler
            // appear once the list is redrawn.
            holder.grid.setAdapter(new SignCnDesignRankSortAdapter(mContext, currlist, R.layout.home_board_signcn_design_sorlt_item));
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int posi, long id) {
                    if (position == 0) {
                        SignCnDesignRankList.Currency currEntity = currlist.get(posi);
                        if (currEntity.isSort == 1) { //可排序就执行下面操作
                            if (currEntity.isTrue == 1) {  //判断是否是同一项
                                // Here isUpDown records the last direction applied. A tap on the
                                // selected column holding 1 sorts descending and stores 2, and the
                                // next tap sorts ascending and stores 1. A value of 0 matches
                                // neither branch, so no sort runs.
                                if (currEntity.isUpDown == 1) {  //降序
                                    sortlistener.Descending(currEntity.pinyin, currEntity.value);
                                    currEntity.setIsUpDown(2);
                                } else if (currEntity.isUpDown == 2) {
                                    sortlistener.Ascending(currEntity.pinyin, currEntity.value);
                                    currEntity.setIsUpDown(1);
                                }
                            } else {
                                // A newly chosen column always starts descending. The old column
                                // at isCurrent is then cleared to 0 so only one header cell shows
                                // arrows, and isCurrent moves to the tapped cell.
                                sortlistener.Descending(currEntity.pinyin, currEntity.value);
                                currEntity.setIsTrue(1);  //更改该项的值
                                currEntity.setIsUpDown(2);
                                SignCnDesignRankList.Currency curr = currlist.get(isCurrent);
                                curr.setIsTrue(0);  //要更改原来的项的值
                                curr.setIsUpDown(0);
                                currlist.set(isCurrent, curr);
                                isCurrent = posi;
                            }
                            // Rebinds every row, which recreates the header grid's adapter from
                            // the updated currlist.
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        } else {
            holder.grid.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            // A reused view may have been the header row, so its click listener is removed before
            // the row shows data cells.
            holder.grid.setOnItemClickListener(null);
            holder.grid.setAdapter(new SignCnDesignRankValueAdapter(mContext, designlist.get(position - 1).currency, R.layout.home_board_signcn_design_text_item));
        }

        return convertView;
    }


    class ViewHolder {
        GridViewScroll grid;

    }

    /**
     * Sort callback that receives the tapped column's pinyin and value fields. The adapter only
     * updates the header marks; reordering designlist is left to the implementer.
     */
    public interface DataSort {
        public void Ascending(String pinYin, String value);

        public void Descending(String pinYin, String value);

    }

    public void setSortListener(DataSort sortlistener) {
        this.sortlistener = sortlistener;
    }

}
