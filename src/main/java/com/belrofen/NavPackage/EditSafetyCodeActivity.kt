/*
 * Lets the user change either the main security code (type 1) or the spare code (any other type),
 * chosen by the "type" intent extra that onCreate reads before initView sets the labels. Tapping
 * the right title runs setSafeCodeBean. It checks the old code against the value held in
 * SystemConfigure and validates the new code, then fills reqBody and passes it to the presenter.
 * OnSuccess writes the new code back to SystemConfigure and saves it, while OnFailed only shows
 * the error. reqBody is shared between the send and OnSuccess, so it must not be replaced or reset
 * while a request is pending.
 */
package com.belrofen.NavPackage

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belrofen.R
import com.belrofen.bean.EditSafetyCodeReqBody
import com.belrofen.mvp.IBaseActivity
import com.belrofen.mvp.contract.EditSafetyCodeContract
import com.belrofen.mvp.presenter.EditSafetyCodePresenter
import com.belrofen.utils.ModelUtils
import com.belrofen.utils.SystemConfigure
import com.belrofen.utils.ToastUtils

class EditSafetyCodeActivity : IBaseActivity<EditSafetyCodeContract.Presenter>(), View.OnClickListener, EditSafetyCodeContract.View{
    override fun getPresenter(): EditSafetyCodeContract.Presenter {
        return EditSafetyCodePresenter(this)
    }
    /**
     * Defaults to 0 when the extra is absent, which selects the spare-code path everywhere, since
     * only 1 means the main code.
     */
    var type = 0
    /**
     * Kept as a field because OnSuccess reads the new code back from it after the presenter
     * answers.
     */
    var reqBody:EditSafetyCodeReqBody = EditSafetyCodeReqBody()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_saftty_code)
        setTitleBackGround()
        // Must run before initView, which picks the title and hints from type.
        type = intent.getIntExtra("type",type)
        initView()
    }

    fun initView(){
        var txTitle = findViewById<TextView>(R.id.tx_title)
        txTitle.text = if(1 == type){
            "修改安全码"
        }else{
            "修改备用安全码"
        }
        var etNewCode = findViewById<EditText>(R.id.et_new_code)
        etNewCode.hint = if(1 == type){
            "请填写新安全码"
        }else{
            "请填写新备用安全码"
        }
        var etSoureCode = findViewById<EditText>(R.id.et_source_code)
        etSoureCode.hint = if(1 == type){
            "修改原安全码"
        }else{
            "修改原备用安全码"
        }
        var rightTitle = findViewById<TextView>(R.id.tx_title_right)
        rightTitle.text = "完成"
        var leftTile = findViewById<TextView>(R.id.tx_title_left)
        leftTile.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tx_title_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tx_title_left).setOnClickListener(this)

        // On EMUI with API 27+, set the code fields to masked numeric password input in code
        if(ModelUtils.isEMUI()){
            if (Build.VERSION.SDK_INT >= 27) {
                findViewById<EditText>(R.id.et_source_code).setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                findViewById<EditText>(R.id.et_source_code).setTransformationMethod(PasswordTransformationMethod.getInstance())
                findViewById<EditText>(R.id.et_new_code).setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                findViewById<EditText>(R.id.et_new_code).setTransformationMethod(PasswordTransformationMethod.getInstance())
                findViewById<EditText>(R.id.et_again_code).setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                findViewById<EditText>(R.id.et_again_code).setTransformationMethod(PasswordTransformationMethod.getInstance())

            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            com.belrofen.prod.R.id.tx_title_left ->{
                finish()
            }
            com.belrofen.prod.R.id.tx_title_right ->{
                setSafeCodeBean()
            }
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: old code present,
     * old code matches, new code present, exactly 4 characters, confirmation matches, and new code
     * differs from the other code.
     */
    fun setSafeCodeBean(){
        var etSoureCode = findViewById<EditText>(R.id.et_source_code)
        var soureCodeStr = etSoureCode.text.toString()
        if(TextUtils.isEmpty(soureCodeStr)){
            ToastUtils.toast(this,"请输入安全码")
            return
        }
        var codeTemp = if(type ==1 ){
            SystemConfigure.SecurityCode
        }else{
            SystemConfigure.SpareSecurityCode
        }
        // Compared with the locally held code; for example, type 1 with a stored 1234 rejects an
        // entry of 1235 before any request is built.
        if(soureCodeStr != codeTemp){
            ToastUtils.toast(this,"安全码不正确")
            return
        }

        var etNewCode = findViewById<EditText>(R.id.et_new_code)
        var newCodeSr = etNewCode.text.toString()
        if(TextUtils.isEmpty(newCodeSr)){
            ToastUtils.toast(this,"请输入新安全码")
            return
        }
        // Checks character count only, not that the characters are digits.
        if(newCodeSr.length !=4){
            ToastUtils.toast(this,"请输入四位数安全码")
            return
        }
        var againCode = findViewById<EditText>(R.id.et_again_code)
        var apeatCode = againCode.text.toString()
        if(newCodeSr != apeatCode){
            ToastUtils.toast(this,"两次安全码不一致")
            return
        }
        // Keeps the main and spare codes distinct: type 1 compares against the spare code, and any
        // other type compares against the main code.
        if(type == 1){
            if(newCodeSr == SystemConfigure.SpareSecurityCode){
                ToastUtils.toast(this,"备用安全码不能和安全码一样")
                return
            }
        }else{
            if(newCodeSr == SystemConfigure.SecurityCode){
                ToastUtils.toast(this,"备用安全码不能和安全码一样")
                return
            }
        }
        reqBody.setSecurityCodeType(type)
        reqBody.setNewSecurityCode(newCodeSr)
        // Both new-code fields get the same value because the confirmation was already checked to
        // match.
        reqBody.setNewSecurityCode2(newCodeSr)
        // The stored value is sent as the old code, which equals what the user typed once the
        // check above has passed.
        reqBody.setOldSecurityCode(codeTemp)
        mPresenter.EditSafetyCode(reqBody)
    }

    override fun OnFailed(error: String?) {
        ToastUtils.toast(this,error)
    }

    /**
     * Updates the in-memory code for the chosen type, then calls saveSecurityCode with 1 or 2 to
     * match.
     */
    override fun OnSuccess(t: Any?) {
        if(type ==1){
            SystemConfigure.SecurityCode = reqBody.getNewSecurityCode()
            SystemConfigure.saveSecurityCode(1)
        }else{
            SystemConfigure.SpareSecurityCode = reqBody.getNewSecurityCode()
            SystemConfigure.saveSecurityCode(2)
        }
        ToastUtils.toast(this,"修改成功")
        finish()
    }
}
