/*
 * Shows a list of bitmaps in a RecyclerView, each cell holding a scaled image, a 1-based number
 * and a progress label. Click and long-click pass the bound position to the listener set through
 * addItemClickListener, so that listener is expected to be set before items are tapped. Partial
 * rebinds with an Integer payload drive the progress label: 100 shows a done label, -1 hides it,
 * and any other value shows a percentage over an animated background. The fields set, anim and
 * currentPosition are shared by all holders, so only one progress animation is tracked at a time.
 */
package com.mobile.cloudcubic.home.scanup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.util.List;

public class CameraPicAdapter extends RecyclerView.Adapter<CameraPicAdapter.PicViewHolder> {

    /**
     * Held by reference, not copied; binds and getItemCount read it directly.
     */
    private List<Bitmap> bitmapList;
    private LayoutInflater layoutInflater;
    //点击事件监听
    private IPicItemClickListener iPicItemClickListener;
    private Context context;
    /**
     * True when no progress animation is running, so the next percentage payload starts one; 100
     * and -1 reset it to true.
     */
    private boolean set = true;
    /**
     * The single running AnimationDrawable, stopped when a 100 or -1 payload arrives.
     */
    private AnimationDrawable anim;
    /**
     * Position whose holder owns anim; a percentage for a different position restarts the
     * animation on that holder.
     */
    private int currentPosition;

    //传入datas 以及context
    public CameraPicAdapter(Context context, List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;
        layoutInflater = LayoutInflater.from(context);
        this.context = context;

    }

    //创建ViewHolder
    @Override
    public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PicViewHolder holder = new PicViewHolder(layoutInflater.inflate(R.layout.home_scanup_pic_item, null));
        return holder;
    }

    //ViewHolder被绑定的时候调用
    @Override
    public void onBindViewHolder(final PicViewHolder holder, final int position) {
        // position is captured at bind time, so the click handlers report the index the item had
        // when it was last bound.
        final Bitmap bitmap = bitmapList.get(position);

        // On a first bind the ImageView may not be measured yet, giving width and height 0, which
        // makes scaleBitmap use its fixed half scale.
        holder.imageView.setImageBitmap(scaleBitmap(bitmap, holder.imageView.getWidth(), holder.imageView.getHeight()));
        // Displayed number is 1-based: position 0 shows "1".
        holder.numberTv.setText((position + 1) + "");
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iPicItemClickListener.click(position);
            }
        });

        //长按后的操作
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                iPicItemClickListener.longClick(position);
                // Returning true consumes the long press so no click is delivered after it.
                return true;
            }
        });
        // A full bind always clears the progress label, so a recycled holder does not keep another
        // item's progress.
        holder.progressTv.setVisibility(View.GONE);
        holder.progressTv.setBackgroundDrawable(null);
    }

    /**
     * With an unmeasured view the bitmap is halved: 2000x1500 becomes 1000x750. Otherwise, if
     * either side exceeds the view, one 0.7 pass is applied: 2000x1500 into a 300x300 view becomes
     * 1400x1050. Bitmaps that already fit are returned as they are.
     */
    private Bitmap scaleBitmap(Bitmap origin, int ivWidth, int ivHeight) {
        if (ivWidth == 0 || ivHeight == 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.5f, 0.5f);
            return  Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
        } else {
            int width = origin.getWidth();
            int height = origin.getHeight();
            if (width > ivWidth || height > ivHeight) {
                Matrix matrix = new Matrix();
                matrix.setScale(0.7f, 0.7f);
                return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            }
            return origin;
        }
    }

    @Override
    public void onBindViewHolder(PicViewHolder holder, int position, List<Object> payloads) {
        // RecyclerView calls this overload; an empty payload list means a full bind.
        if (payloads.isEmpty()){
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read, and the cast requires it to be an Integer.
            int stat = (int)payloads.get(0);
            if (stat == 100) {
                // 100 means the item's upload is finished: the label shows the done text on a
                // static background.
                holder.progressTv.setVisibility(View.VISIBLE);
                holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_00000));
                holder.progressTv.setText("完成");
                set = true;
                if (anim != null) {
                    anim.stop();
                }
            } else if (stat == -1) {
                // -1 hides the label and stops the animation.
                holder.progressTv.setVisibility(View.GONE);
                holder.progressTv.setBackgroundDrawable(null);
                set = true;
                if (anim != null) {
                    anim.stop();
                }
            } else {
                // Any other value is a percentage; the text updates on every payload.
                holder.progressTv.setText(stat + "%");
                // The animation starts only when none runs or progress moved to another item. For
                // example 10% then 20% for position 2 start it once; a later 10% for position 3
                // restarts it there.
                if (set || currentPosition != position) {
                    holder.progressTv.setVisibility(View.VISIBLE);
                    holder.progressTv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.circle_anim));
                    // The cast relies on circle_anim inflating to an AnimationDrawable.
                    anim = (AnimationDrawable) holder.progressTv.getBackground();
                    anim.start();
                    set = false;
                    currentPosition = position;
                }
            }
        }
    }

    //定义长按和点击事件
    public interface IPicItemClickListener {
        void click(int position);
        void longClick(int position);
    }
    //返回item数量
    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return bitmapList == null ? 0 : bitmapList.size();
    }

    //定义一个ViewHolder对象，用来初始化布局文件中的控件
    public class PicViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView numberTv;
        private TextView progressTv;

        public PicViewHolder(View itemView) {
            super(itemView);
                // Views are looked up once per holder and reused on every bind.
                imageView = (ImageView) itemView.findViewById(R.id.iv_pics_img);
                numberTv = (TextView) itemView.findViewById(R.id.tv_number);
                progressTv = (TextView) itemView.findViewById(R.id.tv_progress);
        }
    }

    //增加点击监听
    public void addItemClickListener(IPicItemClickListener iPicItemClickListener){
        // Replaces any earlier listener; the adapter keeps only one.
        this.iPicItemClickListener = iPicItemClickListener;
    }
}
