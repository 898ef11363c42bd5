/*
 * Builds a floating menu: a main button at the bottom centre of a FrameLayout, with one item view
 * per icon in backgrouds stacked behind it. init adds the items first and the main button last, so
 * child indexes 0 to n-1 are the items, which OpenMenu and CloseMenu reach through getChildAt(i).
 * OpenMenu turns the main button and fans the items out along the vertical axis, and CloseMenu
 * plays the same moves back with a stagger. Clicks on any child reach onClick, which forwards them
 * to the listener given to setItemOnClickListenner.
 */
package com.mobile.cloudcubic.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.IdRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mobile.cloudcubic.R;

public class MenuButton extends FrameLayout implements View.OnClickListener {

    /**
     * Ids for the main button and for the item views; every item gets the same resId, so the tag
     * set in init, not the id, tells the items apart.
     */
    @IdRes
    final int menuId = 34196;
    @IdRes
    final int resId = 26150;
    private ObjectAnimator translationOpen;
    private ObjectAnimator translationClose;
    private int menuSize;
    private int itemSize;
    private int itemSpec;
    private Context context;
    private boolean isOpen;
    private View menuBt;
    /**
     * Read from the attributes: 1 moves items upward when opening, 2 downward, and any other value
     * leaves them where they start.
     */
    private int openStyle;
    /**
     * Item icons; the array length fixes both the number of items and the measured height.
     */
    private int[] backgrouds = {R.mipmap.icon_follow_up_nor, R.mipmap.icon_engineering_node_nor,
            R.mipmap.icon_completion_rate_nor};
    private ItemClickListenter listenter;

    public MenuButton(Context context) {
        this(context, null);
    }

    public MenuButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setItemOnClickListenner(ItemClickListenter listenter) {
        this.listenter = listenter;
    }

    public void setMenuBg(int bg) {
        menuBt.setBackgroundResource(bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the main button plus one item slot per icon, so the fully opened menu
        // stays inside the view. For example, menuSize 100, itemSize 100, itemSpec 20 and three
        // icons give 100 + 120 * 3 = 460 px. The width spec passes through unchanged.
        int heightSize = menuSize + (itemSize + itemSpec) * backgrouds.length;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        isOpen = false;
        // Attributes are read by index 0 to 3 of the MenuButton styleable, so the declaration
        // order must stay: menu background, open style, menu size, item size. Any missing
        // attribute falls back to the default given on its line, and sizes are in pixels.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuButton);
        int menuBg = typedArray.getResourceId(0, R.mipmap.icon_append_nor);

        openStyle = typedArray.getInteger(1, 1);

        menuSize = (int) typedArray.getDimension(2, 100);
        itemSize = (int) typedArray.getDimension(3, 100);
        typedArray.recycle();
        itemSpec = (int) getResources().getDimension(R.dimen.itemSpec);
        for (int i = 0; i < backgrouds.length; i++) {
            View view = new View(context);
            view.setId(resId);
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // Lifts each item so its centre lines up with the main button's centre: with menuSize
            // 100 and itemSize 60 the margin is 20, leaving 20 px above and below the item.
            params.bottomMargin = (int) ((menuSize - itemSize) / 2f);
            view.setLayoutParams(params);
            view.setBackgroundResource(backgrouds[i]);
            // Tag i is the item's index; onClick receives the view itself, so a listener can read
            // it.
            view.setTag(i);
            view.setOnClickListener(this);
            addView(view);
        }
        // The main button is added after the items, so it is drawn over them and covers them while
        // they rest at their start position.
        menuBt = new View(context);
        menuBt.setId(menuId);
        LayoutParams p = new LayoutParams(menuSize, menuSize);
        p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        menuBt.setLayoutParams(p);
        setMenuBg(menuBg);
        menuBt.setOnClickListener(this);
        addView(menuBt);
    }

    public void OpenMenu() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(menuBt, "rotation", 0.0F, 45f);
        anim.setDuration(500);
        anim.start();
        // The listener is attached after start(), but the end callback only fires once the 500 ms
        // turn finishes, so the icon still switches after the button reaches 45 degrees.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                menuBt.setBackgroundResource(R.mipmap.icon_append_sel);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        for (int i = 0; i < backgrouds.length; i++) {
            int tranY = 0;
            if (openStyle == 1) {
                // Item i moves (i + 1) slots of itemSize + itemSpec: with itemSize 100 and
                // itemSpec 20, style 1 gives -120, -240 and -360, and a negative translationY
                // moves the item up.
                tranY = -(i + 1) * (itemSpec + itemSize);
            } else if (openStyle == 2) {
                tranY = (i + 1) * (itemSpec + itemSize);
            }
            AnimatorSet set = new AnimatorSet();
            // Each item moves, fades in from 0.2 alpha and turns 45 degrees together, all over 500
            // ms.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(getChildAt(i), "translationY", 0F, tranY);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(getChildAt(i), "alpha", 0.2F, 1F);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(getChildAt(i), "rotation", 0F, 45F);
            set.play(animator1).with(rotate).with(alphaAnim);
            set.setDuration(500);
            set.start();
        }
    }

    public void CloseMenu() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(menuBt, "rotation", 45, 0);
        anim.setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                menuBt.setBackgroundResource(R.mipmap.icon_append_nor);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        for (int i = 0; i < backgrouds.length; i++) {
            int tranY = 0;
            if (openStyle == 1) {
                // The distances are computed as in OpenMenu, so each item travels back from the
                // spot it was sent to.
                tranY = -(i + 1) * (itemSpec + itemSize);
            } else if (openStyle == 2) {
                tranY = (i + 1) * (itemSpec + itemSize);
            }
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(getChildAt(i), "translationY", tranY, 0F);
            // Item i waits 70 * i ms, so with three items the waits are 0, 70 and 140 ms and the
            // items fold back one after another; each part then runs 400 ms.
            animator1.setStartDelay(i * 70);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(getChildAt(i), "alpha", 1f, 0.2F);
            alphaAnim.setStartDelay(i * 70);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(getChildAt(i), "rotation", 45F, 0F);
            rotate.setStartDelay(i * 70);
            set.play(rotate).with(animator1).with(alphaAnim);
            set.setDuration(400);
            set.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Every click, on the main button or on an item, reports position 0, so a listener tells
        // the source apart by the view's id or tag.
        listenter.itemOnClick(v, 0);
    }

    public interface ItemClickListenter {
        void itemOnClick(View view, int position);
    }

}
