/*
 * Turns user-account requests into calls back to the view. Each public method calls one endpoint
 * of the common service from NetworkMaster and reports the reply to the IUserView given at
 * construction. A reply counts as success only when its code is 200. Any other code sends the
 * server's message to the matching failure method, and a transport error sends the ApiException's
 * errorInfo.error there instead. Only updateUser opens the loading dialog, though clearUser,
 * getUser and updateUser all hide it on both outcomes. getCityList never touches the dialog, and
 * logout reports nothing to the view.
 */
package com.talvatia.live.presenter;

import com.talvatia.live.dto.CityBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.NetworkMaster;
import com.talvatia.live.network.callback.ServiceCallback;
import com.talvatia.live.network.networkframe.bean.BaseResp;
import com.talvatia.live.network.networkframe.net.exception.ApiException;
import com.talvatia.live.network.utils.StoreUtils;
import com.talvatia.live.view.base.BasePresenter;
import com.talvatia.live.view.iview.IUserView;
import com.talvatia.live.view.widgets.dialog.DialogHelper;

import java.util.List;
import java.util.Map;

public class UserPresenter extends BasePresenter {
    /**
     * Receives every result of this presenter; it is set once in the constructor and never
     * replaced.
     */
    private IUserView iUserView;

    public UserPresenter(IUserView iUserView) {
        this.iUserView = iUserView;
    }

    public void clearUser(){
        NetworkMaster.getInstance().getCommonService().clearUser(new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp resp) {
                DialogHelper.hideDialog();
                if (resp.getCode() == 200){
                    iUserView.clearUserSuccess();
                }else {
                    iUserView.clearUserFail(resp.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iUserView.clearUserFail(e.errorInfo.error);
            }
        });
    }

    public void getUser(Map<String,Object> map){
        NetworkMaster.getInstance().getCommonService().getUser(map, new ServiceCallback<BaseResp<UserBean>>() {
            @Override
            public void onSuccess(BaseResp<UserBean> resp) {
                DialogHelper.hideDialog();
                if (resp.getCode() == 200){
                    // Passes whatever getData returns without checking it, so a 200 reply with no
                    // body reaches getUserS as-is.
                    iUserView.getUserS(resp.getData());
                }else {
                    iUserView.getUserF(resp.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iUserView.getUserF(e.errorInfo.error);
            }
        });
    }

    public void updateUser(Map<String,Object> map){
        // The dialog is opened before the request so progress shows at once; both callbacks below
        // close it again.
        DialogHelper.showLoadingDialog("修改中", 0L);
        NetworkMaster.getInstance().getCommonService().updateUser(map, new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                DialogHelper.hideDialog();
                if (baseResp.getCode() == 200){
                    iUserView.updateUserS();
                }else {
                    iUserView.updateUserF(baseResp.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                DialogHelper.hideDialog();
                iUserView.updateUserF(e.errorInfo.error);
            }
        });

    }

    /**
     * Loads the city list with no dialog; the list goes to getCityS unchanged, and a failure
     * reaches getCityF.
     */
    public void getCityList(){
        NetworkMaster.getInstance().getCommonService().getCity(new ServiceCallback<BaseResp<List<CityBean>>>() {
            @Override
            public void onSuccess(BaseResp<List<CityBean>> listBaseResp) {
                if (listBaseResp.getCode() == 200){
                    iUserView.getCityS(listBaseResp.getData());
                }else {
                    iUserView.getCityF(listBaseResp.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                iUserView.getCityF(e.errorInfo.error);
            }
        });
    }

    public void logout(){
        NetworkMaster.getInstance().getCommonService().logout(new ServiceCallback<BaseResp>() {
            @Override
            public void onSuccess(BaseResp baseResp) {
                // Local stored data is wiped whether the server call succeeds or fails, so the
                // device always ends logged out; the view is never told.
                StoreUtils.clear();
            }

            @Override
            public void onError(ApiException e) {
                StoreUtils.clear();
            }
        });
    }
}
