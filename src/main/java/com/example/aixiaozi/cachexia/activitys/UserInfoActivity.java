/*
 * Collects a car's binding details (plate, color, contact name, phone, city, car type and a photo)
 * and sends them to the server, either as a new record or as an edit. initView pre-fills the form
 * from values cached in CarSharedUtil and asks for runtime permissions. initData then fetches the
 * list of car types, labels three radio buttons with them and maps the chosen button to carID.
 * Save checks each field, picks the update or the create call from mFlag, caches the returned car
 * and opens HomeActivity. The photo view opens a bottom sheet offering camera or gallery; the
 * picked image comes back in onActivityResult, which previews it, keeps its path in mPath and
 * uploads it straight away.
 */
package com.example.aixiaozi.cachexia.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.base.BaseActivity;
import com.example.aixiaozi.cachexia.bean.CarResult;
import com.example.aixiaozi.cachexia.bean.CarsDataBean;
import com.example.aixiaozi.cachexia.callback.AllCarsCallBack;
import com.example.aixiaozi.cachexia.callback.CarInfoCallBack;
import com.example.aixiaozi.cachexia.callback.UpAvatarCallBack;
import com.example.aixiaozi.cachexia.listener.OnceClickListener;
import com.example.aixiaozi.cachexia.params.Elements;
import com.example.aixiaozi.cachexia.params.IntentKey;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.params.ShowActivity;
import com.example.aixiaozi.cachexia.params.UrlMethod;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.CarSharedUtil;
import com.example.aixiaozi.cachexia.utils.SharedpreferencesUtil;
import com.example.aixiaozi.cachexia.utils.ToastUtils;
import com.example.aixiaozi.cachexia.view.GlideOptionsManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UserInfoActivity extends BaseActivity {


    private Button save;
    private ImageView mCarAvatar;
    private EditText carNoV;
    private EditText carColorV;
    private EditText personV;
    private EditText phoneV;
    private EditText belongCityV;
    /**
     * Local file path of the most recently picked photo, using the compressed copy when one
     * exists; stays null until a photo is picked.
     */
    private String mPath;
    private CarsDataBean mCarsDataBean;
    /**
     * Server id of the chosen car type; it stays 0 until a radio button is checked after the
     * car-type request succeeds, and save rejects 0.
     */
    private int carID;
    private RadioGroup mCar_type_group;
    private RadioButton mJc;
    private RadioButton mSuv;
    private RadioButton mSwc;
    /**
     * Set only from the launching intent; the value "flag" selects the update call on save, while
     * any other value, including null, creates a new record.
     */
    private String mFlag;

    @Override
    public int getLayoutID() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {

        initTitle("绑定车辆信息");
        // Only an intent with this action carries the flag, so other launches leave mFlag null and
        // fall through to the create path.
        if ("com.example.aixiaozi.cachexia.car_info".equals(getIntent().getAction())) {
            mFlag = getIntent().getStringExtra(IntentKey.FLAG);
        }


        iCheckPermission();

        mCar_type_group = getView(R.id.car_type_group);
        mJc = getView(R.id.jc);
        mSuv = getView(R.id.suv);
        mSwc = getView(R.id.swc);
        // carAvatar and save are the two ids that onViewClick handles.
        mCarAvatar = bindViewWithClick(R.id.carAvatar, true);
        carNoV = getView(R.id.carNoV);
        carColorV = getView(R.id.carColorV);
        personV = getView(R.id.personV);
        phoneV = getView(R.id.phoneV);
        belongCityV = getView(R.id.belongCityV);
        save = bindViewWithClick(R.id.save, true);

        Log.i("--TAG", "----上传的车辆照片   " + CarSharedUtil.carImage());

        // The cached image is loaded only when it is non-empty, so a first-time user sees the
        // layout's default image.
        if (!TextUtils.isEmpty(CarSharedUtil.carImage())) {
            Glide.with(this).load(CarSharedUtil.carImage()).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(mCarAvatar);
        }

        String carNo = CarSharedUtil.carNo();
        String carColor = CarSharedUtil.carColor();
        String carPerson = CarSharedUtil.carPerson();
        String carPhone = CarSharedUtil.carPhone();

        // Only the plate decides whether the cached set is shown; when it is present, color,
        // contact and phone are copied as well, even if some of them are empty.
        if (!TextUtils.isEmpty(carNo)) {
            carNoV.setText(carNo);
            carColorV.setText(carColor);
            personV.setText(carPerson);
            phoneV.setText(carPhone);

        }

        // The city field is pre-filled from the cached current location and stays editable.
        String currentLocationCity = CarSharedUtil.getCurrentLocationCity();
        if (!TextUtils.isEmpty(currentLocationCity)) {
            belongCityV.setText(currentLocationCity);
        }
    }

    @Override
    public void addListener() {


    }

    @Override
    public void initData() {
        // The request is asynchronous, so the radio buttons keep their layout labels and carry no
        // listener until this callback succeeds.
        LoginPresenter.getAllCars(ParamsMaps.getCarsType(), new AllCarsCallBack() {
            @Override
            public void allCarCallBack(boolean success, CarsDataBean carsDataBean) {
                if (success) {
                    mCarsDataBean = carsDataBean;
                    setBtnTv(carsDataBean);
                } else {
                    ToastUtils.showSingleToast(UserInfoActivity.this, "获取车辆信息失败");
                }
            }
        });
    }

    /**
     * Requires data to hold at least three entries; indexes 0, 1 and 2 map to the jc, suv and swc
     * buttons in that order.
     */
    private void setBtnTv(final CarsDataBean carsDataBean) {
        if (carsDataBean != null) {
            mJc.setText(carsDataBean.getData().get(0).getName());
            mSuv.setText(carsDataBean.getData().get(1).getName());
            mSwc.setText(carsDataBean.getData().get(2).getName());

            // The listener is attached only here, so a type can count only after the server list
            // has arrived.
            mCar_type_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton checkedRadioButton = group.findViewById(checkedId);
                    String text = checkedRadioButton.getText().toString();
                    // The button is matched by its shown text rather than by its view id. For
                    // example, if the checked button shows the name from index 1, carID becomes
                    // data[1].id. If two entries share a name, the first matching branch wins.
                    if (text.equals(mJc.getText().toString())) {
                        carID = carsDataBean.getData().get(0).getId();
                    } else if (text.equals(mSuv.getText().toString())) {
                        carID = carsDataBean.getData().get(1).getId();
                    } else if (text.equals(mSwc.getText().toString())) {
                        carID = carsDataBean.getData().get(2).getId();
                    }
                }
            });


        }
    }

    @Override
    protected void onViewClick(View v) {
        if (v.getId() == R.id.save) {
            String carNo = carNoV.getText().toString();
            String carColor = carColorV.getText().toString();
            String person = personV.getText().toString();
            String phone = phoneV.getText().toString();
            String city = belongCityV.getText().toString();

            // The checks run in screen order and stop at the first failure with one toast. They
            // test emptiness only, so a field of spaces passes.
            if (TextUtils.isEmpty(carNo)) {
                ToastUtils.showSingleToast(this, "车牌号不能为空");
                return;
            }
            if (TextUtils.isEmpty(carColor)) {
                ToastUtils.showSingleToast(this, "车颜色不能为空");
                return;
            }
            if (TextUtils.isEmpty(person)) {
                ToastUtils.showSingleToast(this, "联系人姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showSingleToast(this, "联系人手机号不能为空");
                return;
            }
            // A carID of 0 means no car type has been chosen yet.
            if (carID == 0) {
                ToastUtils.showSingleToast(this, "请选择车型");
                return;
            }

            if (TextUtils.isEmpty(city)) {
                ToastUtils.showSingleToast(this, "请选填写所在城市");
                return;
            }

            Log.i("--TAG", "---   falg :" + mFlag);
            Log.i("--TAG", "---    所在城市  :" + city);

            // The comparison is written as "flag".equals(mFlag) so that a null mFlag simply takes
            // the create branch.
            if ("flag".equals(mFlag)) {
                Log.i("--TAG", "--   执行了修改操作");
                // The update sends the cached car id, the chosen type id as a string, and mPath,
                // which is still null if no photo was picked on this visit.
                LoginPresenter.updateCarInfo(ParamsMaps.updateCarInfo(CarSharedUtil.carID(), carColor, carNo, String.valueOf(carID), person, phone, mPath, city), new CarInfoCallBack() {
                    @Override
                    public void carResult(boolean result, CarResult carResult) {
                        if (result) {
                            Log.i("--TAG", "--    修改后保存图片   :" + carResult.getImage_url());
                            // Caching the returned car lets the next visit to this screen pre-fill
                            // the form with it.
                            CarSharedUtil.saveCarInfo(carResult);
                            ToastUtils.showSingleToast(UserInfoActivity.this, "保存成功");
                            // HomeActivity is started before finish, so this screen is removed
                            // from the back stack after a successful save.
                            ShowActivity.showActivity(UserInfoActivity.this, HomeActivity.class);
                            finish();
                        } else {
                            ToastUtils.showSingleToast(UserInfoActivity.this, "保存失败");
                        }
                    }
                });
            } else {
                Log.i("--TAG", "--   执行了创建操作");
                saveCarInfo(carColor, carNo, person, phone, mPath, city);
            }

        } else if (v.getId() == R.id.carAvatar) {
            showPicDialog();
        }
    }

    /**
     * Creates the car record with the form values and the chosen type id. On success it caches the
     * result, reloads the photo view from the cached image URL, then moves on to HomeActivity; on
     * failure it shows a toast and keeps the form as it is.
     */
    private void saveCarInfo(String carColor, String carNo, String person, String phone, String path, String city) {
        LoginPresenter.carInfo(ParamsMaps.carInfo(carColor, carNo, String.valueOf(carID), person, phone, city), new CarInfoCallBack() {
            @Override
            public void carResult(boolean result, CarResult carResult) {
                if (result) {
                    CarSharedUtil.saveCarInfo(carResult);

                    Glide.with(UserInfoActivity.this).load(CarSharedUtil.carImage()).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(mCarAvatar);
                    ToastUtils.showSingleToast(UserInfoActivity.this, "保存成功");

                    ShowActivity.showActivity(UserInfoActivity.this, HomeActivity.class);
                    finish();
                } else {
                    ToastUtils.showSingleToast(UserInfoActivity.this, "保存失败");
                }


            }
        });
    }

    @Override
    protected boolean enableAutoHideSoftKeyBoard() {
        return true;
    }

    /**
     * CHOOSE_REQUEST is the request code passed to PictureSelector in showPicDialog.
     * Only the first item is read because the gallery allows one pick and the camera returns one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result code other than RESULT_OK, so mPath and the preview
        // keep their earlier values.
        if (resultCode == RESULT_OK){
            if (requestCode == PictureConfig.CHOOSE_REQUEST){
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // The compressed path is used when the library made one; otherwise the original
                // path is used. Both branches then preview and upload the image in the same way.
                if (selectList.get(0).isCompressed()){
                    //有压缩的
                    mPath = selectList.get(0).getCompressPath();
                    Glide.with(this).load(mPath).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(mCarAvatar);
                    // The upload happens right away against the cached car id, and does not wait
                    // for the save button.
                    LoginPresenter.upCarAvatar(UrlMethod.CAR_IMG, CarSharedUtil.carID(), mPath, "car_image", this, new UpAvatarCallBack() {
                        @Override
                        public void upAvatarResult(boolean result, String image_url) {
                            // On failure the local preview stays and the stored URL is left
                            // unchanged.
                            if (!result) {
                                return;
                            }
                            // On success the server URL replaces the local preview and is stored
                            // under the car_image key.
                            SharedpreferencesUtil.getInstance().putString("car_image", image_url);
                            Glide.with(UserInfoActivity.this).load(image_url).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(mCarAvatar);
                        }
                    });

                }else {
                    mPath = selectList.get(0).getPath();
                    Log.i("--TAG", "--  图片的地址 :" + mPath);
                    Glide.with(this).load(mPath).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(mCarAvatar);
                    LoginPresenter.upCarAvatar(UrlMethod.CAR_IMG, CarSharedUtil.carID(), mPath, "car_image", this, new UpAvatarCallBack() {
                        @Override
                        public void upAvatarResult(boolean result, String image_url) {
                            Log.i("--TAG", "--- 车辆照片  " + image_url);
                            if (!result) {
                                return;
                            }
                            SharedpreferencesUtil.getInstance().putString("car_image", image_url);
                            Glide.with(UserInfoActivity.this).load(image_url).apply(GlideOptionsManager.getInstance().getRequestOptionsMatch()).into(mCarAvatar);
                        }
                    });
                }
            }
        }

    }

    /**
     * Runtime permissions exist only from API 23 on. The whole permissions1 array is requested
     * once for each permission that is not yet granted.
     */
    private void iCheckPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (Elements.permissions1.length > 0) {
                for (int i = 0; i < Elements.permissions1.length; i++) {
                    if (checkSelfPermission(Elements.permissions1[i]) != PackageManager.PERMISSION_GRANTED) {
                        //未获得权限
                        //请求权限
                        ActivityCompat.requestPermissions(this, Elements.permissions1, IntentKey.REQUEST_PERMISSION_CODE);
                    }
                }
            }
        }
    }


    /**
     * 选择你要上传图片的方式
     */
    private void showPicDialog() {
        // Builds a full-width sheet anchored to the bottom of the window, using its own enter and
        // exit animation.
        final Dialog dialog = new Dialog(this, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(this).inflate(R.layout.buy_dialog, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomDialogStyle);

        // Back and outside touches are turned off, so the sheet closes only through one of its
        // three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView buy = view.findViewById(R.id.buy);
        TextView sell = view.findViewById(R.id.sell);
        Button cancel = view.findViewById(R.id.cancel);
        sell.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The sell view opens the camera and the buy view opens the gallery. Both return
                // with CHOOSE_REQUEST and close the sheet.
                PictureSelector.create(UserInfoActivity.this).openCamera(PictureMimeType.ofImage()).forResult(PictureConfig.CHOOSE_REQUEST);
                dialog.dismiss();
            }
        });
        buy.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The gallery requires exactly one image, shown in a grid three columns wide, so
                // the result list holds a single item.
                PictureSelector.create(UserInfoActivity.this).openGallery(PictureMimeType.ofImage()).maxSelectNum(1).minSelectNum(1).imageSpanCount(3).forResult(PictureConfig.CHOOSE_REQUEST);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnceClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Cancel only closes the sheet and starts no picker, so no result comes back.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
