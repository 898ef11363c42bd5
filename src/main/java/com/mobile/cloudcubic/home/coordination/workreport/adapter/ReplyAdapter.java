/*
 * Lists top-level replies, each row with head image, name, time, content and a nested ListView of
 * its child replies. Tapping a reply posts that Replys object on EventBus. Tapping a child reply
 * posts a new Replys that carries only the child's id and the name of its writer, so listeners can
 * tell which message is being answered. Each child line is built as one string colored in parts.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ChildReply;
import com.mobile.cloudcubic.home.coordination.workreport.bean.Replys;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over top-level Replys; a null list counts as empty.
 */
public class ReplyAdapter extends BaseAdapter {
    private Context context;
    private List<Replys> list;
    private LayoutInflater layoutInflater;

    public ReplyAdapter(Context context, List<Replys> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        InfoViewHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_workreport_daily_reply_item, null);
            holder = new InfoViewHolder();
            holder.headIv = view.findViewById(R.id.iv_head);
            holder.nameTv = view.findViewById(R.id.tv_name);
            holder.timeTv = view.findViewById(R.id.tv_time);
            holder.contentTv = view.findViewById(R.id.tv_content);
            holder.replyLv = view.findViewById(R.id.lv_reply);
            view.setTag(holder);
        } else {
            holder = (InfoViewHolder) view.getTag();
        }
        // Final so the click listener can post this row's reply.
        final Replys replys = list.get(position);
        holder.nameTv.setText(replys.name);
        holder.timeTv.setText(replys.time);
        holder.contentTv.setText(replys.content);
        ImagerLoaderUtil.getInstance(context).displayMyImage(replys.headUrl, holder.headIv, R.drawable.userhead_portrait);
        // A new child adapter is created on every bind, so a recycled row always shows the current
        // reply's children; a null childReplies shows none.
        ReplyChildAdapter childAdapter = new ReplyChildAdapter(context, replys.childReplies);
        holder.replyLv.setAdapter(childAdapter);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(replys);
            }
        });
        return view;
    }

    /**
     * Adapts one reply's child list and uses the outer class's layoutInflater.
     */
    private class ReplyChildAdapter extends BaseAdapter {
        private ArrayList<ChildReply> childReplies;
        private Context context;

        public ReplyChildAdapter(Context context, ArrayList<ChildReply> childReplies) {
            this.context = context;
            this.childReplies = childReplies;
        }

        @Override
        public int getCount() {
            return childReplies == null ? 0 : childReplies.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflates a new row on every call; the passed view is not reused.
            View v = layoutInflater.inflate(R.layout.home_workreport_daily_reply_childitem, null);
            TextView tv = v.findViewById(R.id.tv_reply);
            final ChildReply childReply = childReplies.get(position);
            String replyName=childReply.replyUserName+":";
            final String name = childReply.name;
            String content = childReply.content;
            // The text is writer + "回复" + target + ":" + content, and the span bounds below are
            // cut at these same joins.
            String str = name + "回复" + replyName + content;
            SpannableString spannableString = new SpannableString(str);
            //高亮部分
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.wuse44)),
                    0,name.length(), 18);
            // With writer "Li", target "Wang:" and content "ok", the spans cover 0–2, 2–4 ("回复" in
            // bulelBlack), 4–9 and 9–11, with the others in wuse44. Flag 18 is
            // Spannable.SPAN_INCLUSIVE_INCLUSIVE.
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.bulelBlack)),
                    name.length(),(name+"回复").length(), 18);
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.wuse44)),
                    (name+"回复").length(),(name+"回复"+replyName).length(), 18);
            spannableString.setSpan(
                    new ForegroundColorSpan(context.getResources().getColor(R.color.wuse44)),
                    (name+"回复"+replyName).length(),str.length(), 18);
            tv.setText(spannableString);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only id and name are set on this Replys; its other fields keep their
                    // defaults.
                    Replys replys =new Replys();
                    replys.id =childReply.id;
                    replys.name =name;
                    EventBus.getDefault().post(replys);
                }
            });
            return v;
        }
    }

    /**
     * Caches one reply row's views, including the nested list that shows its children.
     */
    private class InfoViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        ListView replyLv;
    }
}
