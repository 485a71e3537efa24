/*
 * Builds its tab items in code rather than from a layout. Each item is a frame that holds a
 * centred title and an oval badge view, and the items share the width equally. A tap only reports
 * the position and the item view to the listener. Highlighting is left to the caller through
 * selectItem, and badges through setBadgeVisible.
 */
package cn.alvarel.alvarel2cv3.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alvarel.alvarel2cv3.huoerguosi.R;
import cn.alvarel.alvarel2cv3.utils.Utils;

/**
 * The home screen's bottom bar: four items, each with a badge dot; item 1 is the IM tab.
 */
public class BottomNavigatorView extends LinearLayout {
    private static final int[] TITLES = {R.string.home_tab_message, R.string.home_tab_letter,
            R.string.home_tab_feature, R.string.home_tab_record};
    /**
     * These arrays run parallel to TITLES: index i of titleViews and of badges belongs to the item
     * at position i, which is also child i of this layout.
     */
    private final TextView[] titleViews = new TextView[TITLES.length];
    private final View[] badges = new View[TITLES.length];
    private OnBottomNavigatorViewItemClickListener listener;

    public interface OnBottomNavigatorViewItemClickListener {
        void onItemClick(int position, View itemView);
    }

    public BottomNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // dot is the value Utils.dipToPx returns for 8. It sizes the badge and sets both the
        // title's vertical padding and the badge offsets.
        int dot = Utils.dipToPx(context, 8);
        for (int i = 0; i < TITLES.length; i++) {
            final int position = i;
            final FrameLayout item = new FrameLayout(context);
            titleViews[i] = new TextView(context);
            titleViews[i].setText(TITLES[i]);
            titleViews[i].setGravity(Gravity.CENTER);
            titleViews[i].setPadding(0, dot, 0, dot);
            item.addView(titleViews[i], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(getResources().getColor(R.color.home_badge));
            badges[i] = new View(context);
            badges[i].setBackground(shape);
            badges[i].setVisibility(GONE);
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            // The badge starts at the top centre. A leftMargin of three dots shifts it right of
            // the title's middle, and a topMargin of half a dot moves it down; for a 16 px dot
            // that is 48 px right and 8 px down.
            badgeParams.leftMargin = 3 * dot;
            badgeParams.topMargin = dot / 2;
            item.addView(badges[i], badgeParams);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, the tap is ignored.
                    if (listener != null) listener.onItemClick(position, item);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // The first item starts highlighted.
        selectItem(0);
    }

    public void setOnBottomNavigatorViewItemClickListener(OnBottomNavigatorViewItemClickListener listener) {
        this.listener = listener;
    }

    public void selectItem(int position) {
        for (int i = 0; i < titleViews.length; i++) {
            titleViews[i].setSelected(i == position);
            titleViews[i].setTextColor(getResources().getColor(i == position ? R.color.home_tab_selected : R.color.home_tab_normal));
        }
    }

    public void setBadgeVisible(int position, boolean visible) {
        badges[position].setVisibility(visible ? VISIBLE : GONE);
    }

    public void setImTabHidden(boolean hidden) {
        // Child 1 is the second item, and hiding it with GONE lets the other three weights share
        // its width.
        getChildAt(1).setVisibility(hidden ? GONE : VISIBLE);
    }
}
