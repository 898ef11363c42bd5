/*
 * Lists ImagePath entries as images loaded from a fixed URL prefix plus each entry's path, with a
 * placeholder drawable while they load. The caller supplies the row layout, and num picks the
 * mode: 1 binds only pingfen_img, and 2 binds pingfenbig_img plus a caption from getText. The
 * holder keeps whichever views the mode looked up, so the layout passed in must contain those ids.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import java.util.List;

public class PingFenAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ImagePath> path;
    private int resourceId;
    /**
     * Only 1 or 2 bind anything; any other value inflates the layout but sets no tag and shows no
     * data.
     */
    private int num;

    public PingFenAdapter(Context mContext, List<ImagePath> path, int imgItem,int num) {
        super();
        this.mContext = mContext;
        this.path = path;
        this.num = num;
        resourceId = imgItem;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The path list must be non-null, because size() is called on it directly.
        return path.size();
    }

    @Override
    public Object getItem(int arg0) {
        return path.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ImagePath img = (ImagePath) getItem(position);

        ImageView coherent_img = null;
        TextView textname = null;

        if (convertView == null) {
            // The layout comes from the constructor's imgItem argument rather than a fixed
            // resource.
            convertView = inflater.inflate(resourceId,null);

            if (num == 1) {
                coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
                convertView.setTag(new ViewHolder(coherent_img));
            } else if (num == 2) {
                coherent_img = (ImageView) convertView.findViewById(R.id.pingfenbig_img);
                textname = (TextView) convertView.findViewById(R.id.pinglv_tx);
                convertView.setTag(new ViewHolder(coherent_img, textname));
            }
        } else {
            // num never changes after construction, so a recycled holder always has the fields
            // this mode needs; in mode 1 textname stays null.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (num == 1) {
                coherent_img = holder.coherent_img;
            } else if (num == 2) {
                coherent_img = holder.coherent_img;
                textname = holder.textname;
            }
        }

        if (num == 1) {
            // The image URL is the prefix concatenated with getPath(); Java string concatenation
            // turns a null path into the text "null".
            ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.images.example/" + img.getPath(), coherent_img, R.drawable.xx3);
        } else if (num == 2) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.images.example/" + img.getPath(), coherent_img, R.drawable.xx3);
            // The caption is set only in mode 2, the only mode whose holder has a text view.
            textname.setText(img.getText());
        }

        return convertView;
    }

    class ViewHolder {
        ImageView coherent_img;
        TextView textname;

        /**
         * One constructor per mode: the image alone for mode 1, the image and caption for mode 2.
         */
        public ViewHolder(ImageView coherent_img) {
            this.coherent_img = coherent_img;
        }

        public ViewHolder(ImageView coherent_img, TextView textname) {
            this.coherent_img = coherent_img;
            this.textname = textname;
        }

    }
}
