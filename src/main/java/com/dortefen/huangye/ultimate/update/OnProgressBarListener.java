/*
 * Callback that reports progress as a current amount against a total.
 */
package com.dortefen.huangye.ultimate.update;

public interface OnProgressBarListener {
    /**
     * 更新进度
     */
    public void onProgressChange(int progress, int total);
}
