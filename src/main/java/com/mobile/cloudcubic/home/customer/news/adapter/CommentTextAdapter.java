/*
 * Renders up to three lines of reply text for one follow-up entry, each line a single TextView
 * built from a ReplyRows item. Positions 0 and 1 show a reply: the optional replyUserName prefix
 * and the first '@userName' mention are coloured, and a reply with pictures ends in an inline icon
 * and a '查看图片' link. Position 2 shows a link with the total reply count instead of a reply.
 * TextClick handles span taps, opening FollowDetailInfoActivity for the count link or
 * PhotoViewActivity with the reply's pictures. A tap elsewhere on the TextView opens
 * FollowDetailInfoActivity for that row's reply.
 */
package com.mobile.cloudcubic.home.customer.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.news.activity.FollowDetailInfoActivity;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommentTextAdapter extends BaseAdapter {

    private final String TAG = "CommentTextAdapter";
    private Context context;
    private List<ReplyRows> replyRowses;
    private LayoutInflater layoutInflater;

    public CommentTextAdapter(Context context, List<ReplyRows> list) {
        this.context = context;
        this.replyRowses = list;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Caps the rows at three: 5 replies give 3, 2 replies give 2, and a null list gives 0.
        return replyRowses == null ? 0 : Math.min(replyRowses.size(), 3);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        TextViewHolder textViewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.home_customer_followinfo_textitem, null);
            textViewHolder = new TextViewHolder();
            textViewHolder.textView = (TextView) view.findViewById(R.id.tv_text);
            view.setTag(textViewHolder);
        } else {
            textViewHolder = (TextViewHolder) view.getTag();
        }
        // The count comes from the list size, so it covers the whole list. For example, 5 replies
        // show "共5条回复>>".
        if (position == 2) {
            // The third row shows a "N replies in total" link instead of a reply
            String more = "共" + replyRowses.size() + "条回复>>";
            // The whole string is one clickable span. With exactly three replies, the third
            // reply's text is not shown; only this link appears in that row.
            SpannableStringBuilder spannable = new SpannableStringBuilder(more);
            // A TextClick made for position 2 opens the detail screen rather than the picture
            // viewer.
            TextClick textClick = new TextClick(position);
            spannable.setSpan(textClick, 0, more.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets a ClickableSpan inside the TextView receive taps.
            textViewHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            textViewHolder.textView.setText(spannable);
        } else {
            String replayUser = replyRowses.get(position).userName;
            String replyName = replyRowses.get(position).replyUserName;
            String content = replyRowses.get(position).remark;
            String text;
            // replyUserName must be non-null. When it is non-empty it goes right before remark,
            // and text is the string that all span offsets below refer to.
            if (replyName.equals("")) {
                text = content;
            } else {
                text = replyName + content;
            }
            if (replyRowses.get(position).picList.size() > 0) {
                // picList must be non-null. Eight characters are appended here, so the spans below
                // can count back from the end. For example, text 'hi' becomes length 10, with the
                // icon at 2 to 6 and the link at 6 to 10.
                text = text + "icon查看图片";
            }
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);
            textViewHolder.textView.setMovementMethod(LinkMovementMethod.getInstance());
            if (!replyName.equals("")) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.wuse40));
                spannable.setSpan(colorSpan, 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Only the first occurrence of '@' plus the row's userName is coloured, from k to k
            // plus the mention length.
            String replayUsers = "@" + replayUser;
            if (text.contains(replayUsers)) {
                int k = text.indexOf(replayUsers);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.wuse42));
                spannable.setSpan(colorSpan, k, k + replayUsers.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (replyRowses.get(position).picList.size() > 0) {
                // "icon" is replaced by the picture image, the last four characters become the link
                Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_view_picture_nor);
                // These 40x40 bounds are what MiddleSpan centres on: half of bounds.bottom, which
                // is 20, is taken off the line's midpoint.
                drawable.setBounds(0, 0, 40, 40);
                TextClick textClick = new TextClick(position);
                spannable.setSpan(textClick, text.length() - 4, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                MiddleSpan imageSpan = new MiddleSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannable.setSpan(imageSpan, text.length() - 8, text.length() - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textViewHolder.textView.setText(spannable);
        }

        // Covers taps outside the spans. It reads replyRowses at position, which always exists
        // because getCount never exceeds the list size.
        textViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FollowDetailInfoActivity.class);
                intent.putExtra("id", replyRowses.get(position).id);
                intent.putExtra("projectid", replyRowses.get(position).projectid);
                context.startActivity(intent);
            }
        });


        return view;
    }

    /**
     * Remembers the row it was created for: position 2 means the count link, and any other
     * position means the picture link.
     */
    private class TextClick extends ClickableSpan {
        int position;

        public TextClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (position == 2) {
                Intent intent = new Intent(context, FollowDetailInfoActivity.class);
                // Uses the third reply's id and projectid, the same target a tap on that row
                // opens.
                intent.putExtra("id", replyRowses.get(position).id);
                intent.putExtra("projectid", replyRowses.get(position).projectid);
                context.startActivity(intent);
            } else {
                List<String> stringList = replyRowses.get(position).picList;
                Intent intent = new Intent(
                        context,
                        PhotoViewActivity.class);
                // Each picList entry is turned into a full URL with Utils.getImageFileUrl and
                // wrapped in a PicsItems; the viewer opens at index 0.
                ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
                for (int i = 0; i < stringList.size(); i++) {
                    PicsItems ps = new PicsItems();
                    ps.setImg_url(Utils.getImageFileUrl(stringList.get(i)));
                    thedatas.add(ps);
                }
                Bundle data = new Bundle();
                data.putInt("position", 0);
                data.putString("title", "图片详情");
                intent.putExtra("data", data);
                intent.putExtra("img_data", thedatas);
                context.startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set and the default ClickableSpan styling is not called, so the
            // link shows in buleSky without an underline.
            ds.setColor(context.getResources().getColor(R.color.buleSky));
        }
    }

    // Draws the image centred vertically on the text line
    private class MiddleSpan extends ImageSpan {
        public MiddleSpan(Drawable d, int verticalAlignment) {
            super(d, verticalAlignment);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Centres the drawable on the line: the line's middle is the average of y+descent and
            // y+ascent, minus half the drawable's height. For example, y=100, ascent=-30 and
            // descent=8 give 89, and subtracting 20 for a 40-high icon gives 69.
            int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;
            // Saved and restored so the translation does not shift anything drawn on the canvas
            // afterwards.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Holds the row's single TextView, stored as the view's tag for reuse.
     */
    private class TextViewHolder {
        TextView textView;
    }
}
