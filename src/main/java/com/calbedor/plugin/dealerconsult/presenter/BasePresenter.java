/*
 * Declares the single teardown call, onDestroy, that presenters such as ConsultIMRobotPresenter
 * implement.
 */
package com.calbedor.plugin.dealerconsult.presenter;

public interface BasePresenter {
    void onDestroy();
}
