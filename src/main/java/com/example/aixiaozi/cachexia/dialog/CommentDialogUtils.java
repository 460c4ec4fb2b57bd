/*
 * Shows a dialog pinned to the bottom of the screen in which the user rates an order's worker with
 * one to five stars, toggles any of four tag buttons, and submits the result. A single shared
 * instance holds the dialog, its views and the selection state. showPicDialog must run first,
 * because it assigns the context, order and views and resets the tags, flags and star that onClick
 * later reads and changes. On confirm, the joined tag text, the order id and the star string go to
 * LoginPresenter.rateOrder. Its RateCallBack forwards success or failure to the optional
 * CommentSuccessCallBack, shows a toast and closes the dialog.
 */
package com.example.aixiaozi.cachexia.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.aixiaozi.cachexia.R;
import com.example.aixiaozi.cachexia.bean.ODataStatus;
import com.example.aixiaozi.cachexia.bean.RateBean;
import com.example.aixiaozi.cachexia.callback.CommentSuccessCallBack;
import com.example.aixiaozi.cachexia.callback.RateCallBack;
import com.example.aixiaozi.cachexia.params.ParamsMaps;
import com.example.aixiaozi.cachexia.presenter.LoginPresenter;
import com.example.aixiaozi.cachexia.utils.ToastUtils;
import com.example.aixiaozi.cachexia.view.GlideOptionsManager;

/**
 * 描述:对服务人员进行评价的工具类
 */
public class CommentDialogUtils implements View.OnClickListener {

    /**
     * Assigned by showPicDialog and used later for toasts, colors and drawables in onClick and in
     * the rating callback; it is null until showPicDialog has run.
     */
    private Context mContext;
    /**
     * The order being rated; when it is null the header views stay unfilled and an empty order id
     * is submitted.
     */
    private ODataStatus mODataStatus;
    /**
     * Texts of the selected tags joined in tap order with no separator; for example, selecting tag
     * "A" and then tag "C" gives "AC".
     */
    private StringBuffer mSb;
    /**
     * Rebuilt on each showPicDialog call and dismissed either by the cancel icon or after the
     * rating request reports back.
     */
    private Dialog mAppriseDialog;
    //评价按钮
    private TextView mApprise_btn_01;
    private TextView mApprise_btn_02;
    private TextView mApprise_btn_03;
    private TextView mApprise_btn_04;
    //星星
    private ImageView mStar_01;
    private ImageView mStar_02;
    private ImageView mStar_03;
    private ImageView mStar_04;
    private ImageView mStar_05;
    /**
     * Selection flags for the four tag buttons: 0 means unselected and 1 means selected, and no
     * other value is ever assigned.
     */
    private int appriseFlag_01 = 0;
    private int appriseFlag_02 = 0;
    private int appriseFlag_03 = 0;
    private int appriseFlag_04 = 0;
    /**
     * The chosen rating as text, "1" to "5"; it stays empty until a star is tapped and is
     * submitted empty if the user confirms without tapping one.
     */
    private String star = "";

    /**
     * Optional, and checked for null before each use; it persists across dialogs because the
     * instance is shared.
     */
    private CommentSuccessCallBack mCallBack; //用来处理业务逻辑的接口


    /**
     * Lint's static-field warning is suppressed because the shared instance keeps a Context and
     * view references between calls.
     */
    @SuppressLint("StaticFieldLeak")
    private static CommentDialogUtils instance;

    /**
     * Lazily creates the one shared instance, so every caller shares the same dialog state and
     * callback, and a later showPicDialog replaces the previous context, order and views.
     */
    public static CommentDialogUtils getInstance() {
        if (instance == null) {
            synchronized (CommentDialogUtils.class) {
                instance = new CommentDialogUtils();
            }
        }
        return instance;
    }

    //设置点击回调
    public void setCommentCallBack(CommentSuccessCallBack callback) {
        this.mCallBack = callback;
    }


    /**
     * Builds a fresh dialog on every call and rebinds all view fields to it, so onClick always
     * acts on the most recently shown dialog.
     */
    public void showPicDialog(final Context context, ODataStatus oDataStatus) {
        this.mContext = context;
        this.mODataStatus = oDataStatus;
        mAppriseDialog = new Dialog(context, R.style.Theme_Light_Dialog1);
        View view = LayoutInflater.from(context).inflate(R.layout.appraise_dialog_view, null);
        mAppriseDialog.setContentView(view);
        Window window = mAppriseDialog.getWindow();
        // Pins the window to the bottom, stretches it to full width and lets its height follow the
        // content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.bottomDialogStyle);
        // Neither the back key nor an outside tap closes the dialog; only the cancel icon or the
        // end of the rating request dismisses it.
        mAppriseDialog.setCancelable(false);
        mAppriseDialog.setCanceledOnTouchOutside(false);

        //头像
        ImageView worker_avatar = view.findViewById(R.id.worker_avatar);
        //名字
        TextView workerName = view.findViewById(R.id.workerName);
        //编号
        TextView workerNo = view.findViewById(R.id.workerNo);
        //星星
        mStar_01 = view.findViewById(R.id.star_01);
        mStar_02 = view.findViewById(R.id.star_02);
        mStar_03 = view.findViewById(R.id.star_03);
        mStar_04 = view.findViewById(R.id.star_04);
        mStar_05 = view.findViewById(R.id.star_05);
        //拒绝评价被点击
        ImageView mCancelComment = view.findViewById(R.id.cancelComment);
        //评价btn
        mApprise_btn_01 = view.findViewById(R.id.apprise_btn_01);
        mApprise_btn_02 = view.findViewById(R.id.apprise_btn_02);
        mApprise_btn_03 = view.findViewById(R.id.apprise_btn_03);
        mApprise_btn_04 = view.findViewById(R.id.apprise_btn_04);
        //确定按钮
        Button mAppriseBtnConfirm = view.findViewById(R.id.apprise_btn_confirm);

        // Starts a new tag string, tag selection and rating for this dialog.
        mSb = new StringBuffer();
        // The reset is needed because the instance is shared, so a previous dialog's selection
        // would otherwise be submitted; for example, star "4" from the last order would carry
        // over.
        appriseFlag_01 = appriseFlag_02 = appriseFlag_03 = appriseFlag_04 = 0;
        star = "";

        // The order number, avatar and name are filled only when an order is given; Glide loads
        // the avatar asynchronously into the image view.
        if (mODataStatus != null) {
            workerNo.setText(String.format("订单编号:%s", mODataStatus.getOrder_no()));
            Glide.with(context).load(mODataStatus.getTaker_avatar())
                    .apply(GlideOptionsManager.getInstance().getRequestOptionsMatch())
                    .into(worker_avatar);
            workerName.setText(mODataStatus.getTaker_truename());
        }

        //取消评价被点击
        mCancelComment.setOnClickListener(this);
        //评价星星被点击的监听
        mStar_01.setOnClickListener(this);
        mStar_02.setOnClickListener(this);
        mStar_03.setOnClickListener(this);
        mStar_04.setOnClickListener(this);
        mStar_05.setOnClickListener(this);
        //4个评价的监听(可以多选)
        mApprise_btn_01.setOnClickListener(this);
        mApprise_btn_02.setOnClickListener(this);
        mApprise_btn_03.setOnClickListener(this);
        mApprise_btn_04.setOnClickListener(this);
        //确定监听
        mAppriseBtnConfirm.setOnClickListener(this);

        mAppriseDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelComment:
                //取消评价被点击
                mAppriseDialog.dismiss();
                // Closes the dialog without submitting anything and then shows a toast on the
                // stored context.
                ToastUtils.showSquareImgToast(mContext, "求评价...", mContext.getResources().getDrawable(R.drawable.cry_icon));

                break;
            // Each star case sets star and repaints all five images, so a later tap can lower the
            // rating; for example, tapping star 4 and then star 2 leaves two stars lit and star
            // set to "2".
            case R.id.star_01:
                //这里我定义star_01以及被点击那么其他的就是非一般也就是0了
                star = "1";
                mStar_01.setImageResource(R.drawable.star_light);
                mStar_02.setImageResource(R.drawable.star_empty);
                mStar_03.setImageResource(R.drawable.star_empty);
                mStar_04.setImageResource(R.drawable.star_empty);
                mStar_05.setImageResource(R.drawable.star_empty);
                break;
            case R.id.star_02:
                //这里我定义star_02以及被点击那么前面2个就是亮了其他的就是非了
                star = "2";
                mStar_01.setImageResource(R.drawable.star_light);
                mStar_02.setImageResource(R.drawable.star_light);
                mStar_03.setImageResource(R.drawable.star_empty);
                mStar_04.setImageResource(R.drawable.star_empty);
                mStar_05.setImageResource(R.drawable.star_empty);
                break;
            case R.id.star_03:
                //这里我定义star_03以及被点击那么前面3个就是亮了其他的就是非了
                star = "3";
                mStar_01.setImageResource(R.drawable.star_light);
                mStar_02.setImageResource(R.drawable.star_light);
                mStar_03.setImageResource(R.drawable.star_light);
                mStar_04.setImageResource(R.drawable.star_empty);
                mStar_05.setImageResource(R.drawable.star_empty);
                break;
            case R.id.star_04:
                //这里我定义star_04以及被点击那么前面4个就是亮了其他的就是非了
                star = "4";
                mStar_01.setImageResource(R.drawable.star_light);
                mStar_02.setImageResource(R.drawable.star_light);
                mStar_03.setImageResource(R.drawable.star_light);
                mStar_04.setImageResource(R.drawable.star_light);
                mStar_05.setImageResource(R.drawable.star_empty);
                break;
            case R.id.star_05:
                //这里我定义star_05以及被点击那么全部就是亮了
                star = "5";
                mStar_01.setImageResource(R.drawable.star_light);
                mStar_02.setImageResource(R.drawable.star_light);
                mStar_03.setImageResource(R.drawable.star_light);
                mStar_04.setImageResource(R.drawable.star_light);
                mStar_05.setImageResource(R.drawable.star_light);
                break;

            case R.id.apprise_btn_01:
                //评价第一个按钮
                if (appriseFlag_01 == 0) {
                    mApprise_btn_01.setBackgroundResource(R.drawable.rb_checked);
                    mApprise_btn_01.setTextColor(mContext.getResources().getColor(R.color.white));
                    // append returns the same buffer, so the assignment keeps the same object.
                    mSb = mSb.append(mApprise_btn_01.getText().toString());
                    appriseFlag_01 = 1;
                } else if (appriseFlag_01 == 1) {
                    mApprise_btn_01.setBackgroundResource(R.drawable.rb_no_check);
                    mApprise_btn_01.setTextColor(mContext.getResources().getColor(R.color.tv_gray_black_1));
                    // StringBuffer has no replace-by-text method, so the content is rebuilt from a
                    // String in which every occurrence of the button's text is removed.
                    mSb = new StringBuffer(mSb.toString().replace(mApprise_btn_01.getText().toString(), ""));
                    appriseFlag_01 = 0;
                }
                break;
            case R.id.apprise_btn_02:
                //评价第二个按钮
                if (appriseFlag_02 == 0) {
                    mApprise_btn_02.setBackgroundResource(R.drawable.rb_checked);
                    mApprise_btn_02.setTextColor(mContext.getResources().getColor(R.color.white));
                    mSb = mSb.append(mApprise_btn_02.getText().toString());
                    appriseFlag_02 = 1;
                } else if (appriseFlag_02 == 1) {
                    mApprise_btn_02.setBackgroundResource(R.drawable.rb_no_check);
                    mApprise_btn_02.setTextColor(mContext.getResources().getColor(R.color.tv_gray_black_1));
                    mSb = new StringBuffer(mSb.toString().replace(mApprise_btn_02.getText().toString(), ""));
                    appriseFlag_02 = 0;
                }
                break;
            case R.id.apprise_btn_03:
                //评价第三个按钮
                if (appriseFlag_03 == 0) {
                    mApprise_btn_03.setBackgroundResource(R.drawable.rb_checked);
                    mApprise_btn_03.setTextColor(mContext.getResources().getColor(R.color.white));
                    mSb = mSb.append(mApprise_btn_03.getText().toString());
                    appriseFlag_03 = 1;
                } else if (appriseFlag_03 == 1) {
                    mApprise_btn_03.setBackgroundResource(R.drawable.rb_no_check);
                    mApprise_btn_03.setTextColor(mContext.getResources().getColor(R.color.tv_gray_black_1));
                    mSb = new StringBuffer(mSb.toString().replace(mApprise_btn_03.getText().toString(), ""));
                    appriseFlag_03 = 0;
                }
                break;
            case R.id.apprise_btn_04:
                //评价第四个按钮
                if (appriseFlag_04 == 0) {
                    mApprise_btn_04.setBackgroundResource(R.drawable.rb_checked);
                    mApprise_btn_04.setTextColor(mContext.getResources().getColor(R.color.white));
                    mSb = mSb.append(mApprise_btn_04.getText().toString());
                    appriseFlag_04 = 1;
                } else if (appriseFlag_04 == 1) {
                    mApprise_btn_04.setBackgroundResource(R.drawable.rb_no_check);
                    mApprise_btn_04.setTextColor(mContext.getResources().getColor(R.color.tv_gray_black_1));
                    mSb = new StringBuffer(mSb.toString().replace(mApprise_btn_04.getText().toString(), ""));
                    appriseFlag_04 = 0;
                }
                break;
            case R.id.apprise_btn_confirm:
                //确定被点击,点击后调用接口对数据进行提交
                LoginPresenter.rateOrder(ParamsMaps.rateOrder(mSb.toString(),
                        mODataStatus != null ? String.valueOf(mODataStatus.getOrder_id()) : "", star),
                        new RateCallBack() {
                            @Override
                            public void rateCallBack(boolean isSuccess, RateBean rateBean) {

                                // The outside callback is told the outcome before the toast is
                                // shown, in both branches.
                                if (isSuccess) {
                                    if (mCallBack != null) {
                                        mCallBack.commentCallBack(true);
                                    }
                                    ToastUtils.showSquareImgToast(mContext, "感谢您的评价", mContext.getResources().getDrawable(R.drawable.smile_icon));
                                } else {
                                    if (mCallBack != null) {
                                        mCallBack.commentCallBack(false);
                                    }
                                    ToastUtils.showSquareImgToast(mContext, "评价失败", mContext.getResources().getDrawable(R.drawable.cry_icon));
                                }

                                // Runs after either outcome, so the dialog stays open until the
                                // request reports back unless the cancel icon is tapped first.
                                mAppriseDialog.dismiss();
                            }
                        });

                break;
        }
    }
}
