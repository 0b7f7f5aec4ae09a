/*
 * Shows a modal update prompt with a title, a scrolling list of change lines, an update-now
 * control and a close icon. Callers set the optional confirm and cancel listeners and the force
 * flag before calling show(). The first show() triggers onCreate, which builds the views, and
 * show() then hides the close icon when the flag asks for a forced update. Either control runs its
 * listener, if one is set, and then dismisses the dialog.
 */
package com.dortefen.huangye.ultimate.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.huangye.ultimate.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

// 更新提示dialog
public class UpdateDialog extends Dialog implements View.OnClickListener{


    private RecyclerView rvUpdateContent;
    private TextView tvUpdateTitle;
    private TextView tvUpdateImmediately;
    private ImageView ivUpdateCancel;

    private String title;
    private List<String> updateContent;

    private AppUpdateInfoAdapter updateInfoAdapter;

    private Context mContext;
    
    private View.OnClickListener mOkListener;
    private View.OnClickListener mCancelListener;

    private String mIsForceUpdate;//是否强制更新，"2"为强制更新

    public void setForceUpdateFlag(String flag){
        mIsForceUpdate = flag;
    }

    public void setOkOnClickListener(View.OnClickListener listener){
        this.mOkListener = listener;
    }

    public void setCancelOnClickListener(View.OnClickListener listener){
        this.mCancelListener = listener;
    }

    public UpdateDialog(Context context, String title, List<String> content) {
        super(context, R.style.DialogWithAnim);

        mContext = context;
        this.title = title;

        // Copies the given lines, so later changes to the caller's list do not reach the adapter;
        // content must not be null or addAll throws.
        this.updateContent = new ArrayList<>();
        updateContent.addAll(content);
        setCancelable(false);// 按返回键取消事件分发
        setCanceledOnTouchOutside(false);//触摸外界取消事件分发
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowAttrs();
        initViews();
        // initData must follow initViews because it uses the views that initViews looks up.
        initData();
    }

    private void initWindowAttrs(){
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    private void initViews(){
        // Inflated with no parent, so the root's XML layout params are dropped; the WRAP_CONTENT
        // params passed to setContentView take their place.
        View contentView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tvUpdateTitle = contentView.findViewById(R.id.tv_update_title);
        tvUpdateImmediately = contentView.findViewById(R.id.tv_update_immediately);
        rvUpdateContent = contentView.findViewById(R.id.rv_update_content);
        ivUpdateCancel = contentView.findViewById(R.id.iv_update_cancel);

        rvUpdateContent.setLayoutManager(new LinearLayoutManager(mContext));

        tvUpdateImmediately.setOnClickListener(this);
        ivUpdateCancel.setOnClickListener(this);
    }

    private void initData(){
        tvUpdateTitle.setText(title);

        updateInfoAdapter = new AppUpdateInfoAdapter(mContext, updateContent);
        rvUpdateContent.setAdapter(updateInfoAdapter);

        updateInfoAdapter.notifyDataSetChanged();
    }

    private int getLayoutId() {
        return R.layout.dialog_update;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_update_cancel:
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
                // The listener runs before dismiss, so it still sees the dialog showing, and the
                // dismiss happens even when no listener is set.
                dismiss();
                break;

            case R.id.tv_update_immediately:
                if (mOkListener != null) {
                    mOkListener.onClick(v);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        try {
            // Any exception from dismissing is printed and swallowed, so callers of dismiss never
            // see it.
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Any exception from showing or from changing the icon's visibility is printed and
        // swallowed.
        try {

            if(mContext != null) {
                super.show();
            }

            // Only the exact string "2" hides the close icon, and null or any other value shows
            // it. In forced mode, tapping update is therefore the only way to leave the prompt.
            if("2".equals(mIsForceUpdate)){
                ivUpdateCancel.setVisibility(View.GONE);
            }else{
                ivUpdateCancel.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
