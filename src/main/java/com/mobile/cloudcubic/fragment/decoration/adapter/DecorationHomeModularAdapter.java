/*
 * Shows one row per Home group, with a title, a content line and a grid of that group's modules
 * built by DecorationModularAdapter. Each getView builds a fresh child adapter and passes it the
 * shared Isname mode string. Three kinds of callback from the child are handled. A tap opens the
 * module once login is checked. A mode change is stored, every row is redrawn, and the listener is
 * told. An add request is forwarded to the listener with the tapped cell's view and the row index.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.fragment.decoration.entity.IntentEntity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/**
 * 首页模块
 */
public class DecorationHomeModularAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<Home> home;
    private int resourceId;
    private LayoutInflater inflater;
    private IsClickAdd onClickListener;
    private int clientStatus;
    /**
     * Mode string shared by all rows; it starts as "C" and is replaced through setLong or by a
     * child callback.
     */
    private String Isname = "C";

    public DecorationHomeModularAdapter(Context context, ArrayList<Home> home, int generalpurposeItem, int clientStatus) {

        mContext = context;
        this.home = home;
        this.resourceId = generalpurposeItem;
        this.clientStatus = clientStatus;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setLong(String name) {
        Isname = name;

    }

    @Override
    public int getCount() {
        return home.size();
    }

    @Override
    public Object getItem(int position) {
        return home.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @Description: 装修首页模块适配
     */
    @Override
    public View getView(final int posi, View convertView, ViewGroup parent) {
        // The item returned by getItem is the Home object itself, so the cast cannot fail while
        // home holds only Home entries.
        final Home entity = (Home) getItem(posi);

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.mineTitle = (TextView) convertView.findViewById(R.id.mine_title);
            holder.mineContent = (TextView) convertView.findViewById(R.id.mine_content);
            holder.homeGrid = (GridViewScroll) convertView.findViewById(R.id.home_grid);
            holder.img_relaa = (FrameLayout) convertView.findViewById(R.id.img_relaa);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mineTitle.setText(entity.getMineTitle());
        holder.mineContent.setText(entity.getMimeContent());
        // A new child adapter is created on every bind, so a changed Isname reaches all rows when
        // notifyDataSetChanged redraws them.
        DecorationModularAdapter adapter = new DecorationModularAdapter(mContext, R.layout.home_all_modular_item, entity.getIdList(), entity.getDataIdList(), entity.getIconList(), entity.getMinePicName(), entity.isSelect, entity.getMineCount(), Isname);
        holder.homeGrid.setAdapter(adapter);
        // This local home names the child grid and hides the list field of the same name inside
        // the callback.
        final GridViewScroll home = holder.homeGrid;
        adapter.setOnClick(new DecorationModularAdapter.IsClick() {
            @Override
            public void click(final int position) {
                // Positions past the end of the group's id list are ignored.
                if (position < entity.getIdList().length) {
                    if (!Utils.isUser((Activity) mContext)) {
                        Utils.loginError = 5;
                        mContext.startActivity(new Intent(mContext, DecorateLoginActivity.class));
                    } else {
                        // Passes false as the last argument, where DecorationHomeAdapter passes
                        // true for its icon grid.
                        IntentEntity.goToIntent(mContext, entity.getIdList()[position], clientStatus, false);
                    }
                }
            }

            @Override
            public void IsClickc(String name) {
                Isname = name;
                notifyDataSetChanged();
                // setOnClick must be called before a mode change or an add request arrives,
                // otherwise onClickListener is null and these calls throw NullPointerException.
                onClickListener.IsLong(name);
            }


            @Override
            public void AddClick(int ids, int dataIds, String name, String pics, int position) {
                // getChildAt takes an index among visible children, so the adapter position is
                // shifted by the first visible position; for example position 5 with position 2
                // first visible gives child 3. posi is passed as headerPosi so the listener knows
                // which group row the cell belongs to.
                onClickListener.click(ids, dataIds, name, pics, position, posi, home.getChildAt(position - home.getFirstVisiblePosition()));
            }
        });

        return convertView;
    }

    public void setOnClick(IsClickAdd l) {
        onClickListener = l;
    }

    /**
     * click reports an add request with the cell's data, its row index and its view; IsLong
     * reports the new mode string.
     */
    public interface IsClickAdd {
        void click(int ids, int dataIds, String name, String pics, int position, int headerPosi, View view);

        void IsLong(String name);
    }

    class ViewHolder {
        TextView mineTitle;                                                    //标题
        TextView mineContent;                                                  //标题内容
        GridViewScroll homeGrid;                                               //grid控件
        FrameLayout img_relaa;
    }
}
