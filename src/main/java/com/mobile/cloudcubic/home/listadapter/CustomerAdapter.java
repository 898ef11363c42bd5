/*
 * Binds a list of Customer entries to rows of a caller-chosen layout, in one of three display
 * modes picked by num at construction. getView inflates a row only when no recycled view is
 * offered, caches its child views in a ViewHolder stored as the view's tag, and then fills them
 * from the entry at that position. num steers both which ids the holder looks up and which fields
 * are written, so the layout passed in must contain the ids that mode reads. Mode 3 also colours
 * the first match of keyword inside the title.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 我的客户,项目,跟单 适配器
 */
public class CustomerAdapter extends BaseAdapter {

    private Context mContext;
    private int resourceId;
    private LayoutInflater inflater;
    private List<Customer> general;
    private Resources resources;
    /**
     * Mode selector fixed for the adapter's life: 1 and 3 use the left and right label/amount ids,
     * 2 uses left_red_tx and re_phone_tx, and 3 also highlights keyword.
     */
    private int num;
    /**
     * Read only in mode 3 and set only by the five-argument constructor, so with the four-argument
     * one it stays null.
     */
    private String keyword;//搜索关键词

    /**
     * @param context
     * @param clientele  客户列表
     * @param generalpurposeItem 适配样式
     * @param num   界面缺省标识 ,标志来自哪个界面
     */
    public CustomerAdapter(Context context, List<Customer> clientele, int generalpurposeItem, int num) {
        this.mContext = context;
        // The list is kept by reference, so changes the caller makes to it show up in getCount and
        // getView once the list view is refreshed.
        this.general = clientele;
        this.resourceId = generalpurposeItem;
        this.num = num;
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * 我的项目搜索
     */
    public CustomerAdapter(Context context, List<Customer> clientele, int generalpurposeItem, int num,String key) {
        this.mContext = context;
        this.general = clientele;
        this.resourceId = generalpurposeItem;
        this.num = num;
        this.keyword = key;
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return general.size();
    }

    @Override
    public Object getItem(int location) {
        return general.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Customer entity = (Customer) getItem(position);
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse; the findViewById lookups run
        // only here, once per inflated row.
        if (null == convertView) {

            convertView = inflater.inflate(resourceId, null);


            holder = new ViewHolder();

            // Modes 1 and 3 look up the same ids, including the right-hand pair that mode 2 does
            // not use.
            if (num == 1||num == 3) { //我的项目,我的项目搜索
                holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
                holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
                holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
                holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
                holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
                holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
                holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
                convertView.setTag(holder);
            } else if (num==2){ // 我的客户
                holder.coherent_img= (ImageActi) convertView.findViewById(R.id.coherent_img);
                holder.cohetitle_tx= (TextView) convertView.findViewById(R.id.cohetitle_tx);
                holder.coheconter_tx= (TextView) convertView.findViewById(R.id.coheconter_tx);
                // In mode 2 the holder points at different ids: zaojiaoname is left_red_tx,
                // zaojiamoney is re_phone_tx, and yjinname and yjinmoney stay null.
                holder.zaojiaoname= (TextView) convertView.findViewById(R.id.left_red_tx);
                holder.zaojiamoney= (TextView) convertView.findViewById(R.id.re_phone_tx);
                convertView.setTag(holder);
            }

        } else {
            // A recycled row carries the holder set above; since num never changes, that holder
            // was built by the same mode branch.
            holder = (ViewHolder) convertView.getTag();
        }
        if (num == 1) { // 我的项目
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img,R.drawable.defaultproject);
            holder.cohetitle_tx.setText(entity.getProjectname());
            holder.coheconter_tx.setText(entity.getCompanyname());
            holder.zaojiaoname.setText(entity.getClientname());
            holder.zaojiamoney.setText(entity.getContactMobile());
            holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
            // The right-hand pair is cleared on every bind so a recycled row shows no leftover
            // text.
            holder.yjinname.setText("");
            holder.yjinmoney.setText("");

        } else if(num==2){ // 我的客户
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img,R.drawable.defaultproject);
            // The three parts are joined with no separator, e.g. "Tower A", "3" and "301" give
            // "Tower A3301"; a null part is written as "null".
            holder.cohetitle_tx.setText(entity.getPropertyName()+entity.getFloorCode()+entity.getRoomCode());
            holder.coheconter_tx.setText(entity.getCompanyname());
            holder.zaojiaoname.setText(entity.getClientname());
            holder.zaojiamoney.setText(entity.getContactMobile());
        }else if(num==3){ // 我的项目搜索
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img,R.drawable.defaultproject);
            // Setting the plain title first also drops any colour span left from the entry this
            // recycled row showed before.
            holder.cohetitle_tx.setText(entity.getProjectname());
            //字符串中包含某个字符串时实现变色的方法
            if(holder.cohetitle_tx.getText().toString().indexOf(keyword)>-1) {
                SpannableStringBuilder builder = new SpannableStringBuilder(holder.cohetitle_tx.getText().toString());
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37));
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                // either edge of the match.
                builder.setSpan(redSpan, holder.cohetitle_tx.getText().toString().indexOf(keyword),  holder.cohetitle_tx.getText().toString().indexOf(keyword)+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.cohetitle_tx.setText(builder);
            }
            holder.coheconter_tx.setText(entity.getCompanyname());
            holder.zaojiaoname.setText(entity.getClientname());
            holder.zaojiamoney.setText(entity.getContactMobile());
            holder.zaojiamoney.setTextColor(resources.getColor(R.color.wuse1));
            holder.yjinname.setText("");
            holder.yjinmoney.setText("");
        }
        return convertView;
    }

    /**
     * Caches each row's child views so reused rows skip findViewById; which fields are filled
     * depends on num.
     */
    class ViewHolder { // 公用适配器标识符
        ImageActi coherent_img;  //头像
        TextView cohetitle_tx;  //标题
        TextView coheconter_tx;   //公司名称
        TextView zaojiaoname;   //联系人
        TextView zaojiamoney;   //电话
        TextView yjinname;  //单位
        TextView yjinmoney;  //金额
    }
}
