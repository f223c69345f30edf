package com.altetia.parking.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altetia.parking.R;

/**
 * The title bar of every screen: holds layout titlebar (btn_left, img_logo, text_title,
 * text_right, btn_right). Screens set their click listeners on btn_left and btn_right.
 */
public class TitleBar extends RelativeLayout {

    private ImageButton btnLeft;
    private ImageView imgLogo;
    private TextView textTitle;
    private TextView textRight;
    private ImageButton btnRight;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.titlebar, this);
        btnLeft = (ImageButton) findViewById(R.id.btn_left);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        textTitle = (TextView) findViewById(R.id.text_title);
        textRight = (TextView) findViewById(R.id.text_right);
        btnRight = (ImageButton) findViewById(R.id.btn_right);
        // The right text stands for the right button, whose listener the screen sets.
        textRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnRight.performClick();
            }
        });
    }

    /**
     * An empty rightText hides the right text.
     */
    public void setTitle(String title, String rightText) {
        textTitle.setText(title);
        textRight.setText(rightText);
        textRight.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        btnRight.setVisibility(GONE);
    }

    public void setTitle(String title, int rightIconRes) {
        textTitle.setText(title);
        textRight.setVisibility(GONE);
        btnRight.setImageResource(rightIconRes);
        btnRight.setVisibility(VISIBLE);
    }

    /**
     * The main screen: the logo in the middle and an icon button on either side.
     */
    public void setTitleRes(int leftIconRes, int rightIconRes) {
        btnLeft.setImageResource(leftIconRes);
        btnRight.setImageResource(rightIconRes);
        btnRight.setVisibility(VISIBLE);
        textTitle.setVisibility(GONE);
        textRight.setVisibility(GONE);
        imgLogo.setVisibility(VISIBLE);
    }
}
