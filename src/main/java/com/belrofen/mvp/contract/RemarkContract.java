/*
 * A presenter sets a friend remark from a RemarkReqBody, and remarkGroupName and remarkGroupMyName
 * both take a GroupSetReqBody. The view reports a group setting result as an int.
 */
package com.belrofen.mvp.contract;

import com.belrofen.bean.GroupSetReqBody;
import com.belrofen.bean.RemarkReqBody;
import com.belrofen.mvp.BasePresenter;
import com.belrofen.mvp.IBaseView;

public class RemarkContract {
    public interface View extends IBaseView {
        void onGroupSetSuccess(int result);
    }

    public interface Presenter extends BasePresenter {
        void remark(RemarkReqBody friendSetReqBody);

        void remarkGroupName(GroupSetReqBody groupSetReqBody);

        void remarkGroupMyName(GroupSetReqBody groupSetReqBody);
    }
}
