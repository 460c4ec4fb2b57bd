/*
 * Profile screen where the user views and edits a nickname and replaces an avatar image. initView
 * binds the four clickable views, fills them from CarSharedUtil, locks the nickname field and
 * checks runtime permissions. Tapping the nickname or its row unlocks the field, and the save
 * button sends the trimmed text through LoginPresenter and locks it again. Tapping the avatar
 * opens a bottom dialog that starts the camera or the gallery. Both return through
 * onActivityResult, which uploads the chosen image and, on success, stores the returned avatar
 * under "avatar", posts an AvatarEvent on the default EventBus and shows it.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.callback.SuccessCallBack;
import com.example.aixiaozi.cachexia.callback.UpAvatarCallBack;
import com.example.aixiaozi.cachexia.event.AvatarEvent;
import com.example.aixiaozi.cachexia.event.NickEvent;
import com.example.aixiaozi.cachexia.listener.OnceClickListener;
import com.example.aixiaozi.cachexia.params.Elements;
import com.example.aixiaozi.cachexia.params.IntentKey;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.params.UrlMethod;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.MyActivityManager;
import com.example.aixiaozi.cachexia.utils.SharedpreferencesUtil;
import com.example.aixiaozi.cachexia.utils.ToastUtils;
import com.example.aixiaozi.cachexia.view.GlideOptionsManager;
import com.example.aixiaozi.cachexia.view.ShowOrHideProgressDialog;
import com.loopj.android.http.Base64;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AvatarActivity extends BaseActivity {
    /**
     * Nickname field; it is editable only between an unlock click (nickName or ll_nick) and a save
     * click.
     */
    private EditText mNickName;

    /**
     * Avatar image; tapping it opens the picker dialog, and it is reloaded after each successful
     * upload.
     */
    private ImageView mUserAvatar;

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }
    @Override
    public int getLayoutID() {
        return R.layout.activity_user;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Registers this activity with the MyActivityManager singleton before any view is bound.
        MyActivityManager.getMyActivityManager().pushAct(this);
        // Each id bound here with true is one of the four cases handled in onViewClick.
        mNickName = bindViewWithClick(R.id.nickName, true);

        mUserAvatar = bindViewWithClick(R.id.userAvatar, true);

        bindViewWithClick(R.id.userSaveBtn, true);

        bindViewWithClick(R.id.ll_nick, true);

        // The field starts with the stored nickname, so saving it unchanged resends the same
        // value.
        mNickName.setText(CarSharedUtil.NickName());
        // Runs on every initView, so a denied permission is requested again the next time the
        // screen is built.
        iCheckPermission();

        //设置和加载头像图片
        Glide.with(AvatarActivity.this).load(CarSharedUtil.UserAvatar()).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch())
                .into(mUserAvatar);

        // Disabled after the text is set, so the user cannot type until one of the unlock clicks
        // in onViewClick.
        mNickName.setEnabled(false);
    }

    @Override
    public void addListener() {

    }

    @Override
    protected void onViewClick(View v) {
        // The nickName and ll_nick cases behave the same: both only re-enable editing.
        switch (v.getId()) {
            case R.id.userAvatar:
                showPicDialog();
                break;
            case R.id.nickName:
                mNickName.setEnabled(true);
                break;
            case R.id.userSaveBtn:
                saveNickName();
                // The field is locked right after the request is sent, without waiting for the
                // server; the callback later writes the trimmed text back.
                mNickName.setEnabled(false);
                break;
            case R.id.ll_nick:
                mNickName.setEnabled(true);
                break;
        }
    }

    /**
     * The progress dialog is shown first, so both branches must dismiss it. Input that is empty
     * after trimming sends no request. Once the server accepts it, the callback stores the nickname
     * under "nickname", posts NickEvent and shows the success toast; a refusal only shows "保存失败".
     */
    private void saveNickName() {
        ShowOrHideProgressDialog.showProgressDialog(this, this, getString(R.string.saving));
        // Trimming means "  Amy " is saved as "Amy" and input of only spaces counts as empty.
        final String nick = mNickName.getText().toString().trim();
        if (!TextUtils.isEmpty(nick)) {
            LoginPresenter.updateNick(ParamsMaps.nick(nick), new SuccessCallBack() {
                @Override
                public void successCallBack(boolean isSuccess, String string) {
                    ShowOrHideProgressDialog.disMissProgressDialog();
                    if (!isSuccess) {
                        ToastUtils.showSquareTvToast(AvatarActivity.this, "保存失败");
                        return;
                    }
                    SharedpreferencesUtil.getInstance().putString("nickname",nick);
                    EventBus.getDefault().post(new NickEvent(nick));
                    ToastUtils.showSquareTvToast(AvatarActivity.this,"保存成功");
                    mNickName.setText(nick);
                }
            });
        } else {
            ShowOrHideProgressDialog.disMissProgressDialog();
            ToastUtils.showSquareTvToast(this,"昵称修改不能为空");
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera returns a code other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // A compressed pick uploads its compress path, otherwise the original path;
                    // the two branches differ only in that argument.
                    if (selectList.get(0).isCompressed()) {
                        // Upload call: the UP_AVATAR method, an empty second argument, the local
                        // file path, the ParamsMaps.AVATAR key and this activity.
                        LoginPresenter.upAvatar(UrlMethod.UP_AVATAR, "", selectList.get(0).getCompressPath(), ParamsMaps.AVATAR, AvatarActivity.this, new UpAvatarCallBack() {
                            @Override
                            public void upAvatarResult(boolean isSuccess, String avatar) {
                                // A failed upload keeps the stored avatar; a returned one is
                                // stored, broadcast and loaded.
                                if (!isSuccess) {
                                    return;
                                }
                                SharedpreferencesUtil.getInstance().putString("avatar", avatar);
                                EventBus.getDefault().post(new AvatarEvent(avatar));
                                //设置和加载头像图片
                                Glide.with(AvatarActivity.this).load(avatar).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch())
                                        .into(mUserAvatar);
                            }
                        });
                    } else {
                        // Same upload and callback as the compressed branch, using the
                        // uncompressed file path.
                        LoginPresenter.upAvatar(UrlMethod.UP_AVATAR, "", selectList.get(0).getPath(), ParamsMaps.AVATAR, AvatarActivity.this, new UpAvatarCallBack() {
                            @Override
                            public void upAvatarResult(boolean isSuccess, String avatar) {
                                if (!isSuccess) {
                                    return;
                                }
                                SharedpreferencesUtil.getInstance().putString("avatar", avatar);
                                EventBus.getDefault().post(new AvatarEvent(avatar));
                                //设置和加载头像图片
                                Glide.with(AvatarActivity.this).load(avatar).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch())
                                        .into(mUserAvatar);
                            }
                        });
                    }
                    break;
            }
        }

    }

    /**
     * Runtime permission check from API 23. An empty permissions1 array sends no request. The first
     * entry that is not granted triggers one request for the whole array.
     */
    private void iCheckPermission() {
        /**动态申请权限部分，6.0以上手机需要申请权限*/
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (Elements.permissions1.length > 0) {
                for (int i = 0; i < Elements.permissions1.length; i++) {
                    if (checkSelfPermission(Elements.permissions1[i]) != PackageManager.PERMISSION_GRANTED)
                    {ActivityCompat.requestPermissions(this,
                            Elements.permissions1,
                            IntentKey.REQUEST_PERMISSION_CODE);
                    break;}
                }
            }
        }
    }

    /**
     * Builds a bottom sheet from buy_dialog whose buy and sell rows open the gallery and the
     * camera; both launches use CHOOSE_REQUEST, so onActivityResult handles either result.
     */
    private void showPicDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog1);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.buy_dialog, null);
        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // A full-width sheet as tall as its content.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.bottomDialogStyle); // 添加动画
        // Neither Back nor a tap outside closes the sheet, so it closes only through one of its
        // three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView buyView = dialogView.findViewById(R.id.buy);
        TextView sellView = dialogView.findViewById(R.id.sell);
        Button cancelButton = dialogView.findViewById(R.id.cancel);

        // The sell row starts the camera for a single image.
        sellView.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                PictureSelector.create(AvatarActivity.this)
                        .openCamera(PictureMimeType.ofImage())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                // The dialog is dismissed after the picker is launched, so the sheet is gone when
                // the result arrives.
                dialog.dismiss();
            }
        });
        // The buy row opens the gallery with exactly one selectable image shown three to a row.
        buyView.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                /**
                 * 多选相册
                 */
                PictureSelector.create(AvatarActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(1)// 最大图片选择张数 int
                        .minSelectNum(1)// 最小选择数量 int
                        .imageSpanCount(3)// 每行显示个数 int
                        .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads a whole file and returns its bytes as Base64 text, or null for an empty or null path
     * or when an IOException occurs.
     */
    public static String imageToBase64(String path) {
        if(TextUtils.isEmpty(path)){
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try{
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            // The stream is closed whether the read succeeded or threw; a failed close is only
            // printed.
            if(null !=is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
