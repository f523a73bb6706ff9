/*
 * Keeps the RouteSwitchContract view passed in; speed() does no work and sends nothing to it.
 */
package com.belrofen.mvp.presenter;

import com.belrofen.mvp.contract.RouteSwitchContract;

public class RouteSwitchPresenter implements RouteSwitchContract.Presenter {
    private RouteSwitchContract.View view;

    public RouteSwitchPresenter(RouteSwitchContract.View view) {
        this.view = view;
    }


    @Override
    public void speed() {



    }
}
