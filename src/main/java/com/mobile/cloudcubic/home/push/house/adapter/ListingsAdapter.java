/*
 * Binds a list of Housing entries to recycled row views showing date, type and status, price,
 * title, labels, collapsible text, an image grid and action buttons. getView stores the row
 * position in the tag of every clickable part, and onClick and onItemClick read that tag back to
 * find the Housing. Button taps either open an activity or pass the entry's id to the
 * OnIsListingListener, which must be set through setOnListingListener before any forwarding button
 * is tapped. Image taps open a photo viewer on the tapped picture.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.push.house.HistoryRecordActivity;
import com.mobile.cloudcubic.home.push.house.entity.Housing;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 房圈列表适配器
 */
public class ListingsAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Used both to inflate rows and to start the history and photo activities.
     */
    private Activity mContext;
    /**
     * Held by reference, not copied, so edits made in onClick (extend text, isImage) are seen by
     * the next getView.
     */
    private List<Housing> housings;
    private ImageFetcher mImageFetcher;
    private LayoutInflater inflater;
    /**
     * Receives the entry id for copy, release, edit, review, delete and text-toggle taps; onClick
     * calls it with no null check.
     */
    private OnIsListingListener onCollectListener;
    private int resourceId;
    /**
     * Rebuilt from scratch on each image tap and handed to the photo viewer.
     */
    private ArrayList<PicsItems> thedatas;

    public ListingsAdapter(Activity mContext, List<Housing> housings, int resourceId) {
        this.housings = housings;
        this.mContext = mContext;
        this.resourceId = resourceId;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageFetcher = new ImageFetcher(mContext, 240);
        mImageFetcher.setLoadingImage(R.drawable.userhead_portrait);
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    public int getCount() {
        return housings.size();
    }

    @Override
    public Object getItem(int position) {
        return housings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Housing entity = (Housing) getItem(position);
        final ViewHolder holder;
        // Views are looked up once per inflated row and cached in a ViewHolder kept as the row's
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.daylistings = (TextView) convertView.findViewById(R.id.daylistings);
            holder.monthlistings = (TextView) convertView.findViewById(R.id.monthlistings);
            holder.housetype = (TextView) convertView.findViewById(R.id.housetype);
            holder.copy_tv = (TextView) convertView.findViewById(R.id.copy_tv);
            holder.housestate = (TextView) convertView.findViewById(R.id.housestate);
            holder.houprice = (TextView) convertView.findViewById(R.id.houprice);
            // Captured right after inflation, before any setTextSize call, so it holds the
            // layout's own price size. Rows reused after showing 面议 can then get that size back.
            holder.pricePx = holder.houprice.getTextSize();
            holder.houtitle = (TextView) convertView.findViewById(R.id.houtitle);
            holder.houtype = (TextView) convertView.findViewById(R.id.houtype);
            holder.lable_grid = (LinearLayout) convertView.findViewById(R.id.lable_grid);
            holder.houcontent = (TextView) convertView.findViewById(R.id.houcontent);
            holder.houextend = (TextView) convertView.findViewById(R.id.houextend);
            holder.hou_grid = (GridViewScroll) convertView.findViewById(R.id.hou_grid);
            holder.copy = (RelativeLayout) convertView.findViewById(R.id.copy_rela);
            holder.clicklike = (RelativeLayout) convertView.findViewById(R.id.editor_rela);
            holder.reply = (RelativeLayout) convertView.findViewById(R.id.delete_rela);
            holder.antitrial = (RelativeLayout) convertView.findViewById(R.id.antitrial_rela);
            holder.antitrial_view = convertView.findViewById(R.id.antitrial_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.daylistings.setText(entity.getDay());
        holder.monthlistings.setText(entity.getMonth() + "月");
        holder.housetype.setText(entity.getTypeStr());
        holder.housestate.setText(entity.getStatusStr());
        // An empty price clears houprice; the check also guarantees length - 1 below is
        // at least 0.
        if (entity.getPrice().length() > 0) {
            if (entity.getPrice().equals("面议")) {
                // setTextSize(float) uses sp, fed here with a third of the title's pixel size; a
                // 42px title gives 14sp.
                holder.houprice.setTextSize(Integer.valueOf((int) holder.houtitle.getTextSize() / 3));
                holder.houprice.setText(entity.getPrice());
            } else {
                // Restores the captured pixel size, undoing a smaller size left by a 面议 row this
                // view showed before.
                holder.houprice.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.pricePx);
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(entity.getPrice());
                // Styles only the last character with a 22px TextAppearanceSpan; for a
                // five-character price, only index 4 to 5 changes.
                spanBuilder.setSpan(new TextAppearanceSpan(null, 0, 22, null, null),
                        entity.getPrice().length() - 1, entity.getPrice().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.houprice.setText(spanBuilder);
            }
        } else {
            holder.houprice.setText(entity.getPrice());
        }
        holder.houtitle.setText(entity.getTitle());
        holder.houtype.setText(entity.getHouseType() + " " + entity.getArea() + " " + entity.getOther());

        // A recycled row still holds the previous entry's label views, so they are cleared before
        // new ones are added.
        holder.lable_grid.removeAllViews();
        if (entity.getLableRow().length > 0) {
            holder.lable_grid.setVisibility(View.VISIBLE);
            for (int i = 0; i < entity.getLableRow().length; i++) {
                TextView lable = new TextView(mContext);
                DynamicView.dynamicMarginLinear(0, 0, 12, 0, lable);
                lable.setTextColor(mContext.getResources().getColor(R.color.wuse46));
                lable.setTextSize(11);
                lable.setBackgroundResource(R.drawable.lablecontentbk);
                lable.setText(entity.getLableRow()[i]);
                holder.lable_grid.addView(lable);
            }
        } else {
            holder.lable_grid.setVisibility(View.GONE);
        }

        holder.houextend.setText(entity.getExtend());
        // Fixes the text width at 76.5% of the width DynamicView reports, so the measurement below
        // has a known target.
        DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.765), LinearLayout.LayoutParams.WRAP_CONTENT, holder.houcontent);
        // Turns the stored &092; sequence back into a backslash before the HTML conversion.
        holder.houcontent.setText("" + Utils.isContentHtml(entity.getContent().replace("&092;", "\\")));
        // UNSPECIFIED lets the text lay out on one line, so the measured width is the full
        // unwrapped length.
        holder.houcontent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Shows the toggle when the unwrapped text is more than three times 75.5% of that width.
        // With a width of 1000, the limit is 755 × 3 = 2265, so a measured width of 2400 shows the
        // toggle.
        if (Float.valueOf(holder.houcontent.getMeasuredWidth()) / Float.valueOf((int) (DynamicView.dynamicWidth(mContext) * 0.755)) > 3) {
            holder.houextend.setVisibility(View.VISIBLE);
            // The label reads 全文 while collapsed, so the text is cut to 3 lines; otherwise 99
            // lines lets it show in full.
            if (entity.getExtend().equals("全文"))
                holder.houcontent.setMaxLines(3);
            else
                holder.houcontent.setMaxLines(99);
            holder.houextend.setTag(position);
            holder.houextend.setOnClickListener(this);
        } else {
            holder.houextend.setVisibility(View.GONE);
        }

        // Status "3" labels the button 发布; onClick applies the same check to choose release or
        // copy.
        if (entity.getStatus().equals("3")) {
            holder.copy_tv.setText("发布");
        } else {
            holder.copy_tv.setText("置顶");
        }
        holder.copy.setTag(position);
        holder.copy.setOnClickListener(ListingsAdapter.this);

        // Status "1" shows the review button and hides edit, and other statuses do the reverse.
        // Both branches set every affected visibility, so a recycled row keeps no state from its
        // last entry.
        if (entity.getStatus().equals("1")) {
            holder.antitrial.setVisibility(View.VISIBLE);
            holder.antitrial_view.setVisibility(View.VISIBLE);
            holder.antitrial.setTag(position);
            holder.antitrial.setOnClickListener(ListingsAdapter.this);

            holder.clicklike.setVisibility(View.GONE);
        } else {
            holder.clicklike.setVisibility(View.VISIBLE);
            holder.antitrial.setVisibility(View.GONE);
            holder.antitrial_view.setVisibility(View.GONE);
            holder.clicklike.setTag(position);
            holder.clicklike.setOnClickListener(ListingsAdapter.this);
        }

        holder.reply.setTag(position);
        holder.reply.setOnClickListener(ListingsAdapter.this);

        // When getIsImage is not 1 and the grid already belongs to this position, the grid is not
        // touched, so toggling the text does not rebuild the image adapter.
        if (entity.getIsImage() == 1 || !Integer.valueOf(position).equals(holder.hou_grid.getTag())) {
            if (entity.getImageRow().length > 0) {
                holder.hou_grid.setVisibility(View.VISIBLE);
                // onItemClick reads this tag from the grid to know which entry's images were
                // tapped.
                holder.hou_grid.setTag(position);
                // Each grid cell is 24% of the width DynamicView reports, square.
                holder.hou_grid.setAdapter(new HouseGalleryImageAdapter(mContext, entity.getImageRow(), R.layout.home_push_subord_cardbusiness_item,
                        (int) (DynamicView.dynamicWidth(mContext) * 0.24), (int) (DynamicView.dynamicWidth(mContext) * 0.24), R.drawable.ic_launcher));
                holder.hou_grid.setOnItemClickListener(this);
            } else {
                // The tag is set even when the grid is hidden, so the position check above sees
                // this row as already bound.
                holder.hou_grid.setVisibility(View.GONE);
                holder.hou_grid.setTag(position);
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the row position stored in getView, cast back to an index into housings.
        final Housing entity = housings.get((Integer) view.getTag());
        switch (view.getId()) {
            case R.id.houname_img://会话记录
                Intent intent = new Intent(mContext, HistoryRecordActivity.class);
                Bundle data = new Bundle();
                data.putString("title", entity.getNickName());
                intent.putExtra("data", data);
                mContext.startActivity(intent);
                break;
            // Flips the label between 全文 and 收起. Setting isImage to 0 lets the next getView skip
            // rebuilding the image grid when the listener refreshes the list.
            case R.id.houextend://全文
                if (entity.getExtend().equals("全文")) {
                    entity.setExtend("收起");
                } else {
                    entity.setExtend("全文");
                }
                entity.setIsImage(0);
                onCollectListener.onExtendListingClick(entity.getId());
                break;
            case R.id.copy_rela://发布或复制
                // Matches the label choice in getView: 发布 releases, any other status copies.
                if (entity.getStatus().equals("3")) {
                    onCollectListener.onReleaseClick(entity.getId());
                } else {
                    onCollectListener.onCopyClick(entity.getId());
                }
                break;
            case R.id.editor_rela://编辑
                // An empty status string means editing is refused with an alert instead of
                // reaching the listener.
                if (entity.getStatusStr().equals("")) {
                    DialogBox.alert(mContext, "房源已审核不能编辑！");
                } else {
                    onCollectListener.onListingClick(entity.getId(), entity.getTypeStr());
                }
                break;
            case R.id.antitrial_rela:
                onCollectListener.onAntitrialClick(entity.getId());
                break;
            case R.id.delete_rela://删除
                onCollectListener.onDeleteClick(entity.getId());
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's tag is the row position set in getView; position here is the tapped image's
        // index within that row.
        int index = (Integer) parent.getTag();
        final Housing entity = housings.get(index);
        // Every image of the entry is listed, so the viewer can page through them all starting at
        // the tapped one.
        thedatas = new ArrayList<>();
        for (int i = 0; i < entity.getImageRow().length; i++) {
            PicsItems ps = new PicsItems();
            ps.setImg_url(entity.getImageRow()[i]);
            thedatas.add(ps);
        }
        Intent intent = new Intent(mContext, PhotoViewActivity.class);
        Bundle data = new Bundle();
        data.putInt("position", position);
        data.putString("title", "房圈");
        intent.putExtra("data", data);
        intent.putExtra("img_data", thedatas);
        mContext.startActivity(intent);
    }

    /**
     * Cached per inflated row view through setTag and getTag.
     */
    class ViewHolder {
        TextView daylistings;
        TextView monthlistings;
        TextView copy_tv;
        TextView housetype;
        TextView housestate;

        TextView houprice;
        /**
         * The price view's original pixel size, read once when the row is inflated.
         */
        float pricePx;
        TextView houtitle;
        TextView houtype;
        LinearLayout lable_grid;
        TextView houcontent;
        TextView houextend;
        GridViewScroll hou_grid;

        RelativeLayout copy;
        RelativeLayout clicklike;
        RelativeLayout antitrial;
        RelativeLayout reply;
        View antitrial_view;
    }

    /**
     * Every callback receives the Housing id; onListingClick also receives the entry's type
     * string.
     */
    public interface OnIsListingListener {
        void onListingClick(int id, String data);

        void onExtendListingClick(int id);

        void onCopyClick(int id);

        void onReleaseClick(int id);

        void onAntitrialClick(int id);

        void onDeleteClick(int id);
    }

    public void setOnListingListener(OnIsListingListener listener) {
        this.onCollectListener = listener;
    }
}
