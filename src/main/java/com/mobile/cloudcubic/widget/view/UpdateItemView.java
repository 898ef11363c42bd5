/*
 * Inflates main_mine_item_view holding a title text and a second text view. In the XML constructor
 * it fills them from the custom attributes tv_title and tv_desc.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class UpdateItemView extends RelativeLayout {
    private TextView tv_title;
    private TextView tv_desc;
    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

    //xml--->view  xml封装成为view对象  布局填充器
    private void initView(Context context) {
        View view = View.inflate(context, R.layout.main_mine_item_view, this);
        tv_title = (TextView) view.findViewById(R.id.text_title);
        tv_desc = (TextView) view.findViewById(R.id.chu_ko);
    }

    public UpdateItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Only this constructor reads the custom attributes. The other two leave the title and
     * background unset.
     */
    public UpdateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        //获取自定义属性

        String title = attrs.getAttributeValue(NAMESPACE, "tv_title");
        // Reads tv_desc as a resource id, with 0 when absent. setDesc then uses that id as the
        // background resource of tv_desc, not as text.
        int de = attrs.getAttributeResourceValue(NAMESPACE, "tv_desc", 0);
        setTitle(title);
        setDesc(de);

    }

    public UpdateItemView(Context context) {
        super(context);
        initView(context);
    }


    public void setDesc(int text) {
        tv_desc.setBackgroundResource( text);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

}
