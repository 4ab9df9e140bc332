/* Stand-in for the channel SDK (an outside sign-in and billing SDK that can't be had): its answers. */
package com.yaoyue.release;

import com.yaoyue.release.model.UserInfoModel;

public interface ICallback {
    void initSuccess();

    void loginSuccess(UserInfoModel data);

    void setGameInfoSuccess(String msg);

    void createRoleSuccess();

    void onError(int num, String msg);

    void logoutSuccess();

    void paySuccess(String cpOrderId);

    void exitSuccess();
}
