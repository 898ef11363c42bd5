/*
 * A three-button tab bar. The selected button gets color2 text and a position-specific highlighted
 * drawable, and the other two get colorblue text and hidden drawables. A click restyles all three
 * buttons and then notifies the optional onTabCick listener. setStyle applies the same styling
 * from code without any callback. Labels are set through setContent or the single setters, which
 * rely on init having run in every constructor.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;

public class TabAdvanced extends LinearLayout implements View.OnClickListener {

    private Button tableft;//第一项
    private Button tabcenter;//第二项
    private Button tabright;//第三项
    private Context mContext;

    public TabAdvanced(Context context, AttributeSet attrs,
                       int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public TabAdvanced(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public TabAdvanced(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Inflates into this layout itself, so the three buttons are children of this view and
     * findViewById reaches them directly.
     */
    private void init() {
        inflate(mContext, R.layout.all_tabadvanced_view, this);
        tableft = (Button) findViewById(R.id.tableft_btn);
        tabcenter = (Button) findViewById(R.id.tabcenter_btn);
        tabright = (Button) findViewById(R.id.tabright_btn);
        tableft.setOnClickListener(this);
        tabcenter.setOnClickListener(this);
        tabright.setOnClickListener(this);

    }

    /**
     * Sets all three labels at once. Each single setter below changes one label and leaves the
     * selection styling untouched.
     */
    public void setContent(String left, String center, String right) {
        tableft.setText(left);
        tabcenter.setText(center);
        tabright.setText(right);
    }

    public void setLeft(String left) {
        tableft.setText(left);
    }

    public void setCenter(String center) {
        tabcenter.setText(center);
    }

    public void setRight(String right) {
        tabright.setText(right);
    }

    @Override
    public void onClick(View view) {
        // Each branch rewrites all three buttons rather than just the clicked one, so the previous
        // selection is cleared without tracking which one it was.
        Resources res = getResources();
        switch (view.getId()) {
            case R.id.tableft_btn:
                tableft.setTextColor(res.getColor(R.color.color2));
                // Selected drawables differ by position: agenleftbk, agencenterbk and agenrightbk.
                // When unselected, the center uses agencenterhidebk and both ends use agenhidebk.
                tableft.setBackgroundResource(R.drawable.agenleftbk);
                tabcenter.setTextColor(res.getColor(R.color.colorblue));
                tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
                tabright.setTextColor(res.getColor(R.color.colorblue));
                tabright.setBackgroundResource(R.drawable.agenhidebk);
                // The listener is optional. Styling runs first, so it is already applied when the
                // callback runs.
                if (onTabClick != null) {
                    onTabClick.tabLeft();
                }
                break;
            case R.id.tabcenter_btn:
                tableft.setTextColor(res.getColor(R.color.colorblue));
                tableft.setBackgroundResource(R.drawable.agenhidebk);
                tabcenter.setTextColor(res.getColor(R.color.color2));
                tabcenter.setBackgroundResource(R.drawable.agencenterbk);
                tabright.setTextColor(res.getColor(R.color.colorblue));
                tabright.setBackgroundResource(R.drawable.agenhidebk);
                if (onTabClick != null) {
                    onTabClick.tabCenter();
                }
                break;
            case R.id.tabright_btn:
                tableft.setTextColor(res.getColor(R.color.colorblue));
                tableft.setBackgroundResource(R.drawable.agenhidebk);
                tabcenter.setTextColor(res.getColor(R.color.colorblue));
                tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
                tabright.setTextColor(res.getColor(R.color.color2));
                tabright.setBackgroundResource(R.drawable.agenrightbk);
                if (onTabClick != null) {
                    onTabClick.tabRight();
                }
                break;
        }
    }

    /**
     * style 选择模式 0 选择第一个 1 选择第二个 2 选择第三个
     */
    public void setStyle(int value) {
        // Values 0, 1 and 2 select left, center and right. Any other value changes nothing and
        // keeps the current styling. No listener is notified, so setStyle(2) styles the right tab
        // as selected without calling tabRight.
        Resources res = getResources();
        if (value == 0) {
            tableft.setTextColor(res.getColor(R.color.color2));
            tableft.setBackgroundResource(R.drawable.agenleftbk);
            tabcenter.setTextColor(res.getColor(R.color.colorblue));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(res.getColor(R.color.colorblue));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (value == 1) {
            tableft.setTextColor(res.getColor(R.color.colorblue));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(res.getColor(R.color.color2));
            tabcenter.setBackgroundResource(R.drawable.agencenterbk);
            tabright.setTextColor(res.getColor(R.color.colorblue));
            tabright.setBackgroundResource(R.drawable.agenhidebk);
        } else if (value == 2) {
            tableft.setTextColor(res.getColor(R.color.colorblue));
            tableft.setBackgroundResource(R.drawable.agenhidebk);
            tabcenter.setTextColor(res.getColor(R.color.colorblue));
            tabcenter.setBackgroundResource(R.drawable.agencenterhidebk);
            tabright.setTextColor(res.getColor(R.color.color2));
            tabright.setBackgroundResource(R.drawable.agenrightbk);
        }
    }

    /**
     * Null until setOnTabClick is called. Until then, clicks only restyle the buttons.
     */
    private onTabCick onTabClick;

    public void setOnTabClick(onTabCick tabClick) {
        this.onTabClick = tabClick;
    }

    /**
     * Called only for user clicks, one method per tab, after the buttons have been restyled.
     */
    public interface onTabCick {
        void tabLeft();

        void tabCenter();

        void tabRight();
    }
}
