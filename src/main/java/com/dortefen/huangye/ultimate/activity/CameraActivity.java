/*
 * Opens the system camera as soon as the activity is created, has it write the photo into a
 * temporary file, then compresses that file, uploads it and passes the resulting URL to PicAgent
 * before finishing. The capture Intent is launched from the permission callback, and only when a
 * camera app resolves and the temp file exists. mTmpFile is shared between that launch and
 * onActivityResult. The loading dialog is shown for compression and upload and dismissed when
 * either one ends.
 */
package com.dortefen.huangye.ultimate.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.dortefen.huangye.libcommon.permission.PermissionUtils;
import com.dortefen.huangye.ultimate.loadview.ShapeLoadingDialog;
import com.dortefen.huangye.ultimate.pic.PicAgent;
import com.dortefen.huangye.ultimate.util.CompressImageUtil;
import com.dortefen.huangye.ultimate.util.FileUtils;
import com.dortefen.huangye.ultimate.util.StringUtil;
import com.dortefen.huangye.ultimate.util.UploadUtils;

import java.io.File;
import java.io.IOException;

public class CameraActivity extends AppCompatActivity {
    File mTmpFile;
    ShapeLoadingDialog shapeLoadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        showCameraAction();
        // The dialog is used only from upload, which runs after the camera result arrives, so
        // creating it after the camera launch is early enough.
        shapeLoadingDialog = new ShapeLoadingDialog(this);
    }

    /**
     * 调用相机
     */
    private void showCameraAction() {
        // 跳转到系统照相机
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        PermissionUtils.getInstance().requestPermissions(this, permissions, new PermissionUtils.RequestCallBack() {
            @Override
            public void onAcceptAll(boolean accept) {
                //调用系统相机
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // resolveActivity returns null when no app handles image capture; then no camera
                // is started.
                if (intentCamera.resolveActivity(getPackageManager()) != null) {
                    try {
                        //创建临时的文件
                        mTmpFile = FileUtils.createTmpFile(CameraActivity.this);
                    } catch (IOException e) {
                        // If creation fails, mTmpFile keeps its previous value, normally null, so
                        // the check below skips the launch.
                        e.printStackTrace();
                    }
                    if (mTmpFile != null && mTmpFile.exists()) {
                        // 设置系统相机拍摄照片完成后图片文件的存放地址
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(CameraActivity.this, mTmpFile));
                        // onActivityResult does not compare request codes, so any RESULT_OK result
                        // is handled as this capture.
                        CameraActivity.this.startActivityForResult(intentCamera, 111);
                    }
                }
            }

            @Override
            public void onRequestNoAsk() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            // A cancelled or failed capture leaves an unused temp file. One delete is tried, and
            // mTmpFile is cleared only if it succeeds.
            if (mTmpFile != null && mTmpFile.exists()) {
                boolean success = mTmpFile.delete();
                if (success) {
                    mTmpFile = null;
                }
            }
            finish();
            return;
        }
        // On success the photo is already in mTmpFile, so the returned Intent is not read.
        if (mTmpFile != null) {
            Log.d("mTmpFile", mTmpFile.getAbsolutePath());
            upload();
        }
    }

    /**
     * 压缩
     * 上传
     */
    private void upload() {
        // The guard keeps the dialog from being shown twice if upload runs again while it is still
        // visible.
        if (!shapeLoadingDialog.isShowing()) {
            shapeLoadingDialog.show();
        }
        CompressImageUtil compressImageUtil = new CompressImageUtil(this);
        CompressImageUtil.CompressListener listener = new CompressImageUtil.CompressListener() {
            @Override
            public void onCompressSuccess(String imgPath) {
                File file = new File(imgPath);
                UploadUtils.UploadProcess process = new UploadUtils.UploadProcess();
                UploadUtils.IUploadImageCompleteResult result = new UploadUtils.IUploadImageCompleteResult() {
                    @Override
                    public void onResult(String json) {
                        // An empty response counts as a failed upload; otherwise the returned
                        // string is appended to the image host prefix to form the URL.
                        if (StringUtil.isNotEmpty(json)) {
                            String url = "http://pic2.images.example" + json;
                            Log.d("upload", url);
                            PicAgent.Companion.getInstance().onCamera(url);
                        } else {
                            Log.d("upload", "上传失败");
                        }
                        // The activity finishes on success and on failure alike, and the dialog is
                        // dismissed right after.
                        finish();
                        if (shapeLoadingDialog.isShowing()) {
                            shapeLoadingDialog.dismiss();
                        }
                    }
                };
                UploadUtils.uploadPicFile(CameraActivity.this, file, UploadUtils.getImageServerURL(), process, result);
            }

            @Override
            public void onCompressFailed(String imgPath, String msg) {
                Log.d("upload", "压缩失败");
                finish();
                if (shapeLoadingDialog.isShowing()) {
                    shapeLoadingDialog.dismiss();
                }
            }
        };
        // mTmpFile is non-null here because upload is called only after the null check in
        // onActivityResult.
        compressImageUtil.compress(mTmpFile.getAbsolutePath(), listener);
    }
}
