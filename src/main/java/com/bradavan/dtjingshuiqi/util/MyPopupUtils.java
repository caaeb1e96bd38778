/*
 * Builds and shows the app's dialogs and popups from one Context. It covers a GalleryFinal setup,
 * photo source choosers shown as a bottom dialog, a centred dialog or a bottom PopupWindow, and
 * bottom list dialogs for picking a device type or a problem. Each show method inflates its
 * layout, configures the window, wires the caller's click listeners and keeps the new window in a
 * field. dialogDismiss and popupDismiss close whatever window those fields hold, so only the most
 * recently shown dialog or popup can be closed through them.
 */
package com.bradavan.dtjingshuiqi.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bradavan.dtjingshuiqi.R;
import com.bradavan.dtjingshuiqi.adapter.DeviceTypeAdapter;
import com.bradavan.dtjingshuiqi.adapter.SelectAdapter;
import com.bradavan.dtjingshuiqi.http.result.DeviceProblemResult;
import com.bradavan.dtjingshuiqi.util.photo.PicassoImageLoader;

import java.util.List;

/**
 * 弹出框工具封装类
 */
public class MyPopupUtils {
  private Context context;
  /**
   * Holds only the last dialog shown by any show method; each call replaces it without closing the
   * previous one.
   */
  private Dialog dialog;
  private PopupWindow mPopupWindow;
  /**
   * Created once from the constructor's context and reused to inflate every layout.
   */
  private LayoutInflater mInflater;

  public MyPopupUtils(Context context) {
    this.context = context;
    mInflater = LayoutInflater.from(context);
  }

  /**
   * 初始化图库
   */
  public void initGalleryFinal() {
    ThemeConfig theme = new ThemeConfig.Builder()
        .setTitleBarBgColor(context.getResources().getColor(R.color.main_theme_color))
        .build();

    FunctionConfig functionConfig = new FunctionConfig.Builder()
        .setEnableCamera(true)// 开启相机
        .setEnableCrop(true)// 开启裁剪设置
        .setCropHeight(600)
        .setCropWidth(600)
        .setEnableEdit(true)
        .setForceCrop(true)
        .setCropSquare(true)
        .build();

    ImageLoader imageloader = new PicassoImageLoader();

    CoreConfig coreConfig = new CoreConfig.Builder(context, imageloader, theme)
        .setFunctionConfig(functionConfig)
        .build();
    // Installs the config globally in GalleryFinal, so this must run before the picker is opened
    // for these settings to apply.
    GalleryFinal.init(coreConfig);
  }

  /**
   * 底部弹窗
   */
  public void showPhotoDialog(View.OnClickListener cameraClick, View.OnClickListener photoClick) {
    View contentView = mInflater.inflate(R.layout.dialog_photo, null);
    dialog = new Dialog(context, R.style.MyCustomDialog);
    dialog.setContentView(contentView);
    Window window = dialog.getWindow();
    //设置弹出位置
    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);
    //设置弹出动画
    window.setWindowAnimations(R.style.dialog_style);
    // The buttons are looked up and wired after show(). Camera and photo clicks are left to the
    // caller, which can close the dialog with dialogDismiss, while cancel closes it here.
    dialog.show();

    Button btn_camera = (Button) contentView.findViewById(R.id.btn_camera);
    Button btn_photo = (Button) contentView.findViewById(R.id.btn_photo);
    Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
    btn_camera.setOnClickListener(cameraClick);
    btn_photo.setOnClickListener(photoClick);
    // The cancel listener reads the dialog field when clicked, so it closes whichever dialog that
    // field holds at that moment.
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  /**
   * 居中弹窗
   */
  public void showUploadPhotoDialog(View.OnClickListener cameraClick, View.OnClickListener photoClick) {
    // Same as the bottom dialog but centred, without a window animation and with no cancel button
    // wired, so nothing in this class other than dialogDismiss closes it.
    View contentView = mInflater.inflate(R.layout.dialog_upload_photo, null);
    dialog = new Dialog(context, R.style.MyCustomDialog);
    dialog.setContentView(contentView);
    Window window = dialog.getWindow();
    //设置弹出位置
    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.CENTER);
    dialog.show();

    TextView tvCamera = (TextView) contentView.findViewById(R.id.tv_camera);
    TextView tvPhoto = (TextView) contentView.findViewById(R.id.tv_photo);
    tvCamera.setOnClickListener(cameraClick);
    tvPhoto.setOnClickListener(photoClick);
  }
  
  /**
   * 弹出框
   *
   * @param parentView 父view
   */
  public void showPhotoPopup(View parentView, View.OnClickListener cameraClick,
                             View.OnClickListener photoClick) {
    // 一个自定义的布局，作为显示的内容
    View contentView = mInflater.inflate(R.layout.dialog_photo, null);

    mPopupWindow = new PopupWindow(contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    mPopupWindow.setContentView(contentView);
    // An empty background together with outside-touchable and focusable lets a touch outside the
    // popup or the back key dismiss it.
    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    //设置外部可触摸
    mPopupWindow.setOutsideTouchable(true);
    mPopupWindow.setFocusable(true);
    //设置动画
    mPopupWindow.setAnimationStyle(R.style.dialog_style);
    //设置位置
    mPopupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

    // 设置按钮的点击事件
    Button btn_camera = (Button) contentView.findViewById(R.id.btn_camera);
    Button btn_photo = (Button) contentView.findViewById(R.id.btn_photo);
    Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
    btn_camera.setOnClickListener(cameraClick);
    btn_photo.setOnClickListener(photoClick);
    // Cancel closes whatever popup mPopupWindow holds at click time; camera and photo clicks are
    // left to the caller, which can use popupDismiss.
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mPopupWindow.dismiss();
      }
    });
  }

  /**
   * 选择型号弹窗
   */
  public void selectDeviceDialog(List<String> list, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
    // Lists the given model names in a DeviceTypeAdapter inside a bottom dialog. Item clicks go to
    // the caller's listener and do not close the dialog by themselves; the cancel text or
    // dialogDismiss does.
    View contentView = mInflater.inflate(R.layout.dialog_select_device_type, null);
    dialog = new Dialog(context, R.style.MyCustomDialog);
    dialog.setContentView(contentView);
    Window window = dialog.getWindow();
    //设置弹出位置
    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);
    //设置弹出动画
    window.setWindowAnimations(R.style.dialog_style);

    RecyclerView deviceRecycler = (RecyclerView) contentView.findViewById(R.id.device_recycler);
    deviceRecycler.setLayoutManager(new LinearLayoutManager(context));
    DeviceTypeAdapter deviceTypeAdapter = new DeviceTypeAdapter();
    deviceTypeAdapter.setNewData(list);
    deviceRecycler.setAdapter(deviceTypeAdapter);
    deviceTypeAdapter.setOnItemClickListener(onItemClickListener);

    TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    // Shown only after the adapter and listeners are in place, unlike the photo dialogs, which
    // show first.
    dialog.show();
  }


  /**
   * 故障选择弹窗
   */
  public void selectProblemDialog(List<DeviceProblemResult.DeviceProblemData> list, BaseQuickAdapter.OnItemClickListener onItemClickListener) {
    // Reuses the device type layout and recycler id, filled with problem entries through a
    // SelectAdapter; otherwise it matches selectDeviceDialog.
    View contentView = mInflater.inflate(R.layout.dialog_select_device_type, null);
    dialog = new Dialog(context, R.style.MyCustomDialog);
    dialog.setContentView(contentView);
    Window window = dialog.getWindow();
    //设置弹出位置
    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    window.setGravity(Gravity.BOTTOM);
    //设置弹出动画
    window.setWindowAnimations(R.style.dialog_style);

    RecyclerView deviceRecycler = (RecyclerView) contentView.findViewById(R.id.device_recycler);
    deviceRecycler.setLayoutManager(new LinearLayoutManager(context));
    SelectAdapter deviceTypeAdapter = new SelectAdapter();
    deviceTypeAdapter.setNewData(list);
    deviceRecycler.setAdapter(deviceTypeAdapter);
    deviceTypeAdapter.setOnItemClickListener(onItemClickListener);

    TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
    tvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    dialog.show();
  }

  /**
   * Does nothing when no dialog has been shown yet; otherwise dismisses the latest one.
   */
  public void dialogDismiss() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * Does nothing before showPhotoPopup has run; otherwise dismisses the latest popup.
   */
  public void popupDismiss() {
    if (mPopupWindow != null) {
      mPopupWindow.dismiss();
    }
  }
}
