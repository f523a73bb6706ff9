/*
 * Centered dialog offering two choices, going to settings or going home, with both passed to a
 * ClickCallBack. The constructor inflates and binds the layout, and onCreate installs that view
 * and sizes the window from the stored activity's screen width. Back and outside taps are disabled
 * and neither button dismisses the dialog here, so closing depends on the callback.
 */
package com.belrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.utils.Util;

/**
* 隐私保护弹窗
*/

public class SecretProtectionDialog extends Dialog{

	private Activity activity;

	/**
	 * Both buttons call into this without a null check, so setCallBack must come before any tap.
	 */
	private ClickCallBack clickCallBakc;

	private View view;

	public interface ClickCallBack {
		void toSet();
		void toHome();
	}

	public SecretProtectionDialog(Activity activity) {
		super(activity, R.style.MyDialog);

		this.activity = activity;
		view = View.inflate(activity, R.layout.dialog_secret_protection, null);
		ButterKnife.bind(this, view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(view);
		// With both cancel paths off, only code in toSet or toHome can end the dialog.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		Window window = getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is screen width minus 120 pixels; for example, 720 gives 600.
		lp.width = Util.getScreenW(activity) - 120;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
	}

	@OnClick({R.id.tv_go_set, R.id.tv_go_home})
	public void onViewClick(View view) {
		// tv_go_set calls toSet and tv_go_home calls toHome; other ids are ignored.
		switch (view.getId()) {
			case R.id.tv_go_set://去设置
				clickCallBakc.toSet();
				break;
			case R.id.tv_go_home://去首页
				clickCallBakc.toHome();
				break;
			default:
				break;
		}
	}

	public void setCallBack(ClickCallBack callBack) {
		this.clickCallBakc = callBack;
	}
}
