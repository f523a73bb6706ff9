/*
 * Shows a bottom sheet with camera, image and cancel buttons and passes each tap to a
 * ClickCallBack that the caller supplies. The constructor inflates the layout and binds fields and
 * click handlers at once, so the buttons work as soon as the dialog is shown. onCreate later
 * installs that same inflated view and lays the window full width at the screen bottom over a
 * dimmed background. The dialog never dismisses itself; each callback decides what happens next.
 */
package com.belrofen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;

/*
 * 头像选择提示Dialog
 */
public class HeaderImageSeleDialog extends Dialog{

    private Activity activity;

    /**
     * Receiver of button taps; setCallBack must be called before any tap, because onViewClick
     * calls it without checking for null.
     */
    private ClickCallBack clickCallBakc;

    private View view;
    @BindView(R.id.tv_camer)
    TextView tv_camer;
    @BindView(R.id.tv_image)
    TextView tv_image;
    @BindView(R.id.tv_canncel)
    TextView tv_canncel;

    public interface ClickCallBack {
        void clickCanncel();
        void clickCamer();
        void clickPhone();
    }

    public HeaderImageSeleDialog(Activity activity) {
        super(activity, R.style.MyDialog);

        this.activity = activity;
        view = View.inflate(activity, R.layout.dialog_header_image_sele, null);
        // Binding against the freshly inflated view, rather than in onCreate, means the fields
        // already exist before the content view is set.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // Both the back key and outside taps are disabled, so only code run from a callback can
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // Clearing the decor padding lets the MATCH_PARENT width below reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Dims the content behind the dialog to half strength.
        lp.dimAmount = 0.5f;
        window.setAttributes(lp);
    }

    @OnClick({R.id.tv_camer, R.id.tv_image, R.id.tv_canncel})
    public void onViewClick(View view) {
        // A tap on tv_image calls clickPhone and a tap on tv_camer calls clickCamer. An id not
        // listed here is ignored by the default branch.
        switch (view.getId()) {
            case R.id.tv_image://从相册选择
                clickCallBakc.clickPhone();
                break;
            case R.id.tv_camer://拍照
                clickCallBakc.clickCamer();
                break;
            case R.id.tv_canncel://取消
                clickCallBakc.clickCanncel();
                break;
            default:
                break;
        }
    }
    public void setCallBack(ClickCallBack callBack) {
        this.clickCallBakc = callBack;
    }
}
