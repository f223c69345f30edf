// Stand-in for Baidu's navigation SDK (not served): the SDK's own resources. Its one layout is
// built in code, its drawables are solid-colour placeholders and its strings are its own.
package com.baidu.navisdk.util.jar;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class JarUtils {
    private static final Resources sResources = new Resources();

    /** The SDK's resources by id; an unknown id throws IllegalArgumentException. */
    public static class Resources {
        public Drawable getDrawable(int id) {
            GradientDrawable drawable = new GradientDrawable();
            if (id == R.drawable.nsdk_drawable_common_bg_prj_card_selector) {
                drawable.setColor(0xFFFFFFFF);
            } else if (id == R.drawable.nsdk_drawable_common_bg_prj_card_night) {
                drawable.setColor(0xFF2B3036);
            } else if (id == R.drawable.nsdk_drawable_common_ic_map_back) {
                drawable.setColor(0xFF333333);
                drawable.setSize(24, 24);
            } else if (id == R.drawable.nsdk_drawable_common_ic_map_back_night) {
                drawable.setColor(0xFFB2BDC1);
                drawable.setSize(24, 24);
            } else {
                throw new IllegalArgumentException("no drawable " + id);
            }
            return drawable;
        }

        public String getString(int id) {
            if (id == R.string.nsdk_string_rg_pick_point) {
                return "点击地图选择位置";
            } else if (id == R.string.nsdk_string_rg_pick_via_point) {
                return "点击地图选择途经点";
            } else if (id == R.string.nsdk_string_rg_pick_end_point) {
                return "点击地图选择终点";
            }
            throw new IllegalArgumentException("no string " + id);
        }
    }

    public static Resources getResources() {
        return sResources;
    }

    /**
     * Builds the layout (only R.layout.nsdk_layout_rg_selectpt_view exists: the pick-point bar, a
     * back button, a title and a confirm button) and adds it to parent when parent is not null.
     */
    public static View inflate(Activity activity, int layoutId, ViewGroup parent) {
        if (layoutId != R.layout.nsdk_layout_rg_selectpt_view) {
            throw new IllegalArgumentException("no layout " + layoutId);
        }
        int buttonSize = (int) (48 * activity.getResources().getDisplayMetrics().density);
        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        ImageButton back = new ImageButton(activity);
        back.setId(R.id.btn_pickpoint_back);
        back.setContentDescription("返回");
        bar.addView(back, new LinearLayout.LayoutParams(buttonSize, buttonSize));

        RelativeLayout titleLayout = new RelativeLayout(activity);
        titleLayout.setId(R.id.pickpoint_title_layout);
        TextView title = new TextView(activity);
        title.setId(R.id.pickpoint_title_tv);
        title.setText(sResources.getString(R.string.nsdk_string_rg_pick_point));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLayout.addView(title, titleParams);
        bar.addView(titleLayout, new LinearLayout.LayoutParams(0, buttonSize, 1));

        // The confirm button has no art: it shows its word.
        ImageButton confirm = new ImageButton(activity) {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                paint.setColor(0xFF1E88E5);
                paint.setTextSize(getHeight() / 3f);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText("确定", getWidth() / 2f, getHeight() * 0.6f, paint);
            }
        };
        confirm.setId(R.id.btn_confirm_pickpoint);
        confirm.setContentDescription("确定");
        bar.addView(confirm, new LinearLayout.LayoutParams(buttonSize, buttonSize));

        if (parent != null) {
            parent.addView(bar);
        }
        return bar;
    }
}
