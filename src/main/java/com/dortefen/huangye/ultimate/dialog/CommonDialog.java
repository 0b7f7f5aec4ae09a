/*
 * Builds a dialog with no title from the dialog_common layout and sends clicks on its two buttons
 * to one OnDialogClickListener. The constructor finds the views and makes the dialog their click
 * listener, so the text, visibility and listener setters work in any order, before or after show.
 */
package com.dortefen.huangye.ultimate.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.huangye.ultimate.R;

/**
 * A message with a sure and a cancel button. The buttons only report to the listener; the caller
 * decides whether the dialog closes.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView tvContent;
    private Button btnSure;
    private Button btnCancel;
    private OnDialogClickListener mListener;

    public CommonDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, because Android throws if a feature
        // is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        tvContent = findViewById(R.id.tv_common_content);
        btnSure = findViewById(R.id.btn_common_sure);
        btnCancel = findViewById(R.id.btn_common_cancel);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void setBtnSureText(String text) {
        btnSure.setText(text);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. Hiding sure leaves cancel as the only button.
     */
    public void setBtnSureVisible(int visibility) {
        btnSure.setVisibility(visibility);
    }

    public void setBtnCancelText(String text) {
        btnCancel.setText(text);
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener a click does nothing, and the dialog stays open because nothing here
        // dismisses it.
        if (mListener == null) {
            return;
        }
        // Compares identity against the two stored buttons, so a click from any other view is
        // ignored.
        if (v == btnSure) {
            mListener.onDialogClickSure();
        } else if (v == btnCancel) {
            mListener.onDialogClickCancel();
        }
    }

    public interface OnDialogClickListener {
        void onDialogClickSure();

        void onDialogClickCancel();
    }
}
