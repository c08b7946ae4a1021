/*
 * Stand-in for the ColorDialog library (not served): a Dialog built in code with a title, a
 * content text and a positive and a negative button in the dialog's colour; each button calls its
 * listener with the dialog.
 */
package cn.refactor.lib.colordialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the title, content text and two white-text buttons in the constructor, so the setters
 * work before show(), and stacks them vertically with 16dp padding in onCreate; a button click
 * only calls its listener and does not dismiss the dialog.
 */
public class ColorDialog extends Dialog {
    private final TextView titleView;
    private final TextView contentView;
    private final Button positiveButton;
    private final Button negativeButton;

    public interface OnPositiveListener {
        void onClick(ColorDialog dialog);
    }

    public interface OnNegativeListener {
        void onClick(ColorDialog dialog);
    }

    public ColorDialog(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        contentView = new TextView(context);
        positiveButton = new Button(context);
        negativeButton = new Button(context);
        positiveButton.setTextColor(Color.WHITE);
        negativeButton.setTextColor(Color.WHITE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(positiveButton);
        layout.addView(negativeButton);
        setContentView(layout);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setContentText(CharSequence text) {
        contentView.setText(text);
    }

    public void setColor(int color) {
        positiveButton.setBackgroundColor(color);
        negativeButton.setBackgroundColor(color);
    }

    public ColorDialog setPositiveListener(CharSequence text, OnPositiveListener listener) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(v -> listener.onClick(this));
        return this;
    }

    public ColorDialog setNegativeListener(CharSequence text, OnNegativeListener listener) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(v -> listener.onClick(this));
        return this;
    }
}
