/*
 * Phone-number step shared by three flows: password recovery, binding a phone and changing the
 * bound phone. onCreate chooses the flow from the intent extras. The user enters a number and an
 * image captcha, and Next sends the request that matches the flow through the presenter. OnSuccess
 * stores the phone, captcha and StepTokenResBody token, then opens PhoneCodeActivity. Pressing
 * Next again with the same phone and captcha skips the request. Loading a new captcha image clears
 * the stored values, and the country picker changes the number prefix.
 */
package com.belrofen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.bean.BindPhoneReqBody;
import com.belrofen.bean.ChangePhoneReqBody;
import com.belrofen.bean.CountryBean;
import com.belrofen.bean.ForgetPwdByPhoneReqBody;
import com.belrofen.bean.StepTokenResBody;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.BindPhoneContract;
import com.belrofen.mvp.presenter.BindPhonePresenter;
import com.belrofen.utils.CodeTimerInstance;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.Util;

public class BindPhoneActivity extends IBaseActivity<BindPhoneContract.Presenter> implements BindPhoneContract.View {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txt_title;
    @BindView(R.id.btn_right)
    TextView btn_right;
    @BindView(R.id.ll_have_bind)
    LinearLayout ll_have_bind;
    @BindView(R.id.tv_now_bind)
    TextView tv_now_bind;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_code)
    TextView tv_country_code;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_phone)
    EditText et_phone;
    public static final int TYPE_FIND_PASS = 1;//找回密码
    public static final int TYPE_BIND_PHONE = 2;//绑定手机
    public static final int TYPE_CHANGE_PHONE = 3;//换绑手机
    /**
     * A non-empty value selects the recovery flow and is sent as the account in that request.
     */
    private String findAccount = "";
    /**
     * Token from an earlier step; when it is non-empty and no account was given, the change flow
     * is used and the token is sent in its request.
     */
    private String StepToken = "";
    private int type = 0;
    /**
     * The number as typed, without the country prefix; it is read again on each Next.
     */
    private String newInputPhone = "";
    /**
     * Country code digits without "+", default "86"; requests send the phone as code, hyphen,
     * number, such as "86-12345".
     */
    private String countryCode = "86";
    /**
     * This field and the next two hold the values of the last successful request. They let Next
     * skip a repeat request and are cleared whenever a new captcha image arrives.
     */
    private String lastInputPhone = "";
    private String lastImageCode = "";
    private String lastStepToken = "";
    @Override
    protected BindPhonePresenter getPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitleBackGround();
        findAccount = getIntent().getStringExtra("findAccount");
        StepToken = getIntent().getStringExtra("StepToken");
        // The account extra takes precedence: with both extras present, the recovery flow is
        // chosen.
        if(!TextUtils.isEmpty(findAccount)){
            type = TYPE_FIND_PASS;
        }else if(!TextUtils.isEmpty(StepToken)){
            type = TYPE_CHANGE_PHONE;
        }else{
            type = TYPE_BIND_PHONE;
        }
        ButterKnife.bind(this);
        initView();
        // The captcha is requested right away so its image is shown when the screen opens.
        mPresenter.getImageCode();
    }

    private void initView(){
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setImageResource(R.mipmap.left_into);
        // The bind and change flows share the bind title.
        txt_title.setText(type == TYPE_FIND_PASS ? "找回密码" : "绑定手机");
        btn_right.setText("下一步");
        if(type == TYPE_CHANGE_PHONE){
            ll_have_bind.setVisibility(View.VISIBLE);
            // Only the change flow shows the currently bound phone, masked.
            tv_now_bind.setText("当前手机号码：" + Util.hidePhoneNum(Util.getPhone(SystemConfigure.getCellPhone())));
        }
    }


    @OnClick({R.id.btn_left,R.id.btn_right,R.id.iv_code,R.id.tv_country})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                newInputPhone = et_phone.getText().toString();
                if(TextUtils.isEmpty(newInputPhone)){
                    ToastUtils.toast(this,"请输入手机号码");
                    return;
                }
                String imageCode = et_code.getText().toString();
                if(TextUtils.isEmpty(imageCode)){
                    ToastUtils.toast(this,"请输入验证码");
                    return;
                }
                // Example: after a success with code 86, number 12345 and captcha "ab",
                // lastInputPhone is "86-12345". Pressing Next again with the same inputs opens the
                // code screen with the stored token. Choosing another country changes the string,
                // so a new request is sent.
                if(lastInputPhone.equals(countryCode + "-" + newInputPhone) && imageCode.equals(lastImageCode)){//如果数据没有变更，则直接跳转到下一页
                    toPhoneCode();
                    return;
                }
                // A new request resets the code screen's shared token and stops the shared
                // countdown, so the code screen starts fresh.
                PhoneCodeActivity.codeStepToken = "";//验证码页面数据要重置
                CodeTimerInstance.getInstance().cancelTimer();
                // type is always one of the three constants after onCreate, so exactly one request
                // is sent.
                if(type == TYPE_FIND_PASS){
                    ForgetPwdByPhoneReqBody forgetPwdByPhoneReqBody =new ForgetPwdByPhoneReqBody();
                    forgetPwdByPhoneReqBody.setAccount(findAccount);
                    forgetPwdByPhoneReqBody.setPhoneNo(countryCode + "-" + newInputPhone);
                    forgetPwdByPhoneReqBody.setRobotcode(imageCode);
                    mPresenter.findPassOne(forgetPwdByPhoneReqBody);
                }else if(type == TYPE_BIND_PHONE){
                    BindPhoneReqBody bindPhoneReqBody = new BindPhoneReqBody();
                    bindPhoneReqBody.setPhoneNo(countryCode + "-" + newInputPhone);
                    bindPhoneReqBody.setRobotcode(imageCode);
                    mPresenter.bindPhoneOne(bindPhoneReqBody);
                }else if(type == TYPE_CHANGE_PHONE){
                    ChangePhoneReqBody changePhoneReqBody =new ChangePhoneReqBody();
                    changePhoneReqBody.setSteptoken(StepToken);
                    changePhoneReqBody.setPhoneNo(countryCode + "-" + newInputPhone);
                    changePhoneReqBody.setRobotcode(imageCode);
                    mPresenter.changPhoneThree(changePhoneReqBody);
                }
                break;
            case R.id.iv_code://刷新验证码
                PhoneCodeActivity.codeStepToken = "";//验证码页面数据要重置
                CodeTimerInstance.getInstance().cancelTimer();
                mPresenter.getImageCode();
                break;
            case R.id.tv_country://选择国家
                Intent countryIntent = new Intent(this, CountrySelectActivity.class);
                // Request code 18 is matched in onActivityResult.
                startActivityForResult(countryIntent, 18);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves the current country unchanged.
        if(resultCode != RESULT_OK){
            return;
        }
        if (requestCode == 18) {
            CountryBean bean = (CountryBean) data.getSerializableExtra("bean");
            if (bean == null) {
                return;
            }
            tv_country.setText(bean.getName());
            tv_country_code.setText(bean.getCode());
            // The picker gives the code with "+", for example "+86", which is stored as "86".
            countryCode = bean.getCode().replace("+", "");
        }
    }

    @Override
    public void OnSuccess(Object body) {
        StepTokenResBody bean= (StepTokenResBody) body;
        // The captcha is taken from the field when the response arrives, not when the request was
        // sent.
        lastImageCode =  et_code.getText().toString();
        lastInputPhone =  countryCode + "-" + newInputPhone;
        lastStepToken = bean.getStepToken();
        //跳到下一页，输入短信验证码
        toPhoneCode();
    }

    /**
     * 跳到收验证码页面
     */
    private void toPhoneCode(){
        Intent intent = new Intent(this, PhoneCodeActivity.class);
        // The code screen receives the token, the prefixed phone and the flow type.
        intent.putExtra("stepToken",lastStepToken);
        intent.putExtra("phone",lastInputPhone);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    public void OnFailed(String des) {
        ToastUtils.toast(this, des);
    }

    @Override
    public void codeImageSuccess(byte[] data) {
        try {
            // Empty image data is ignored, and the stored values stay as they were.
            if(data == null || data.length == 0){
                return;
            }
            // The old captcha no longer applies, so clearing these values forces the next Next to
            // send a new request.
            lastInputPhone="";
            lastImageCode="";
            lastStepToken="";
            // decodeByteArray returns null for data it cannot decode, which leaves the image view
            // empty.
            final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            //显示图形验证码
            iv_code.setImageBitmap(bitmap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
