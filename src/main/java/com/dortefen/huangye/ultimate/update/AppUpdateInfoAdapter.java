/*
 * Shows a list of strings as rows in a RecyclerView, inflating one item layout per string and
 * putting the text in its single TextView. The view holder finds that TextView once, when it is
 * created, so binding a row only sets the text of the list entry at that position.
 */
package com.dortefen.huangye.ultimate.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.huangye.ultimate.R;

import java.util.List;

public class AppUpdateInfoAdapter extends RecyclerView.Adapter<AppUpdateInfoAdapter.AppUpdateInfoViewHolder> {

    Context mContext;
    List<String> mList;

    public AppUpdateInfoAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public AppUpdateInfoAdapter.AppUpdateInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppUpdateInfoViewHolder(inflateItemView(parent, R.layout.item_app_update_content, false));
    }

    @Override
    public void onBindViewHolder(AppUpdateInfoAdapter.AppUpdateInfoViewHolder holder, int position) {
        holder.tv.setText(mList.get(position));
    }

    /**
     * Passes the parent so the item XML's layout params apply, while attachToRoot stays false
     * because RecyclerView attaches the row view itself.
     */
    protected View inflateItemView(ViewGroup parent, int layoutId, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, attachToRoot);
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class AppUpdateInfoViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public AppUpdateInfoViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_update_content_content);
        }
    }
}
