/*
 * Update prompt built on BaseDialog and kept as one shared instance. showUpdateDialog creates it
 * when absent, stores url, version, message, force flag and listener in static fields, rebuilds
 * the views and shows it. initViews swaps in its own layout, sets a 260 dp wide wrap-content
 * window and turns animation off, so dismiss closes at once. Each button stores an appUpdateStadus
 * code in the PUBLIC_PARAMS preference store, then release dismisses and clears the shared
 * instance before the follow-up step runs.
 */
package com.ixsalia.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.utils.DensityUtil;
import com.ixsalia.utils.PreferenceStore;
import com.ixsalia.utils.ScreenMetrics;

/**
 * 版本更新页面
 */
public class UpdateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Single shared dialog. Created once by showUpdateDialog and cleared by release(), so the next
     * show builds a fresh dialog.
     */
    private static volatile UpdateDialog instance; //唯一引用

    private Button updateButton, cancelButton;
    private ImageView checkBox; //记住更新按钮
    private TextView messageView;  //提示信息控件
    /**
     * Chosen with the image checkbox; decides whether the update button stores status 1 or 2.
     */
    private boolean checked = false; //记住选择状态
    private Context context;

    /**
     * Static and overwritten by each showUpdateDialog call, so the shown dialog reflects the
     * latest call's values.
     */
    private static String updateUrl;  //下载地址
    private static String latestVersion;  //版本号
    private static String message;  //版本介绍
    private static  boolean forceUpdate = false;  //是否强制更新
    private static ToMainListener listener;

    /**
     * 构造函数
     */
    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 显示Dialog
     */
    public static UpdateDialog showUpdateDialog(
            Context context, String updateUrl, String message,
            String latestVersion, boolean isForceUpdate,ToMainListener listener) {

        // Double-checked locking on a volatile field. A later call reuses the existing dialog and
        // its original context until release() clears it.
        if (instance == null) {
            synchronized (UpdateDialog.class) {
                if (instance == null) {
                    instance = new UpdateDialog(context);
                }
            }
        }

        // Set before initViews because it reads message into the text view.
        UpdateDialog.updateUrl=updateUrl;
        UpdateDialog.latestVersion = latestVersion;
        UpdateDialog.message = message;
        UpdateDialog.forceUpdate=isForceUpdate;
        UpdateDialog.listener = listener;

        // Runs on every show, so a reused dialog rebuilds its views and click listeners each time.
        instance.initViews();
        instance.show();

        return instance;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ScreenMetrics.initMetrics(getContext());

        // 设置内容视图
        setContentView(R.layout.dialog_update_tip);

        // 初始化视图控件
        updateButton = (Button) findViewById(R.id.update_bt);
        cancelButton = (Button) findViewById(R.id.cancle_bt);
        messageView = (TextView) findViewById(R.id.update_message);
        // Appending an empty string turns a null message into the text "null" instead of passing
        // null.
        messageView.setText(message + "");
        checkBox = (ImageView) findViewById(R.id.checkbox);

        // 添加事件监听器
        checkBox.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        // 强制显示
        setCanceledOnTouchOutside(false);

        // 调整窗口大小
        ScreenMetrics.initMetrics(getContext());
        // Overrides the 500 by 800 dp size set by BaseDialog with a 260 dp wide, content-high
        // window.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = DensityUtil.dp2px(260.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        // 禁用动画
        setAnimated(false);
    }

    /**
     * 切换选中/取消选中
     */
    private void toggleChecked() {
        // The image follows the flag: send_ok when checked, send_no when not.
        if (checked) {
            // 取消选中
            checked = false;
            checkBox.setImageResource(R.drawable.send_no);
        } else {
            // 选中
            checked = true;
            checkBox.setImageResource(R.drawable.send_ok);
        }
    }

    /**
     * 关闭对话框并释放唯一引用
     */
    public void release() {
        // Works on the shared instance; clearing it means the next showUpdateDialog builds a new
        // dialog with the context it is given.
        if (instance != null) {
            instance.dismiss();
        }
        instance = null;
    }

    /**
     * 打开下载页面
     */
    public void openDownloadUrl() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // ACTION_VIEW with the parsed url hands the link to whatever app handles it, then status 0
        // is stored.
        intent.setData(Uri.parse(updateUrl));
        this.getContext().startActivity(intent);
        new PreferenceStore(getContext(), "PUBLIC_PARAMS").putInt("appUpdateStadus", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkbox:
                toggleChecked();
                break;
            case R.id.update_bt:
                // 记录选择后回到主页
                PreferenceStore store = new PreferenceStore(getContext(), "PUBLIC_PARAMS");
                // Both branches store latestVersion; only the status differs, 1 when checked and 2
                // when not.
                if (checked) {
                    store.putString("latestVersion", latestVersion);
                    store.putInt("appUpdateStadus", 1);
                } else {
                    store.putString("latestVersion", latestVersion);
                    store.putInt("appUpdateStadus", 2);
                }
                // Released before tomain so the shared instance is already cleared when the
                // listener runs.
                release();
                listener.tomain();
                break;
            case R.id.cancle_bt:
                // Stores status 3, closes the dialog, then opens the download url through this
                // dialog's context.
                new PreferenceStore(getContext(), "PUBLIC_PARAMS").putInt("appUpdateStadus", 3);
                // 关闭对话框并打开下载页面
                release();
                openDownloadUrl();
                break;
            default:
                break;
        }

    }

}
