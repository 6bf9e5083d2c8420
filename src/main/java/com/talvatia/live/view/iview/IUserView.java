/*
 * Callbacks for four requests (fetching the user, fetching a city list, updating the user and
 * clearing the user), each reporting success or a failure message.
 */
package com.talvatia.live.view.iview;

import com.talvatia.live.dto.CityBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.view.base.IBaseView;

import java.util.List;

public interface IUserView extends IBaseView{

    void getUserS(UserBean bean);
    void getUserF(String msg);

    void getCityS(List<CityBean> lst);
    void getCityF(String msg);

    void updateUserS();
    void updateUserF(String msg);

    void clearUserSuccess();
    void clearUserFail(String msg);
}
