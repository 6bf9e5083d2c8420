package com.talvatia.live.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvatia.live.TestBackend;
import com.talvatia.live.dto.CityBean;
import com.talvatia.live.dto.LoginBean;
import com.talvatia.live.dto.UploadBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.networkframe.net.HttpsUtil;
import com.talvatia.live.network.service.CommonService;
import com.talvatia.live.presenter.LoginPresenter;
import com.talvatia.live.presenter.UpLoadPresenter;
import com.talvatia.live.presenter.UserPresenter;
import com.talvatia.live.view.iview.ILoginView;
import com.talvatia.live.view.iview.IUploadView;
import com.talvatia.live.view.iview.IUserView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CommonService's rules, seen through the presenters against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    private final FakeView view = new FakeView();

    @Before
    public void setUp() throws Exception {
        TestBackend.get();
    }

    private String result() throws InterruptedException {
        TestBackend.await(() -> view.last != null);
        String last = view.last;
        view.last = null;
        return last;
    }

    @Test
    public void okReplyReachesSuccessWithParsedData() throws Exception {
        new UserPresenter(view).getCityList();
        assertEquals("getCityS", result());
        CityBean province = ((List<CityBean>) view.data).get(0);
        assertFalse(province.getCity_name().isEmpty());
        assertFalse(province.getSon().get(0).getSon().isEmpty());
    }

    @Test
    public void tokenCallFailsWithServerMsgBeforeLoginAndPassesAfter() throws Exception {
        UserPresenter users = new UserPresenter(view);
        users.getUser(HttpsUtil.getCommonPostRequest());
        assertEquals("getUserF", result());
        assertEquals("请先登录", view.data);

        login();
        users.getUser(HttpsUtil.getCommonPostRequest());
        assertEquals("getUserS", result());
        assertEquals(MOBILE, ((UserBean) view.data).getPhone());
    }

    @Test
    public void refusedConnectionReachesFailureWithApiExceptionText() throws Exception {
        CommonService service = CommonService.getInstance();
        String host = service.API_SERVER;
        try (ServerSocket closed = new ServerSocket(0)) {
            service.API_SERVER = "http://127.0.0.1:" + closed.getLocalPort() + "/index.php/mapi/";
        }
        try {
            new UserPresenter(view).getCityList();
            assertEquals("getCityF", result());
        } finally {
            service.API_SERVER = host;
        }
        assertEquals("网络连接失败，请检查网络", view.data);
    }

    @Test
    public void uploadReportsRisingPercentagesAndAddress() throws Exception {
        login();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        Files.write(file.toPath(), new byte[300_000]);
        new UpLoadPresenter(view).uploadFile(file);
        assertEquals("uploadSuccess", result());
        assertTrue(((UploadBean) view.data).getImage().startsWith("http"));
        assertTrue(view.percents.size() > 2);
        for (int i = 1; i < view.percents.size(); i++) {
            assertTrue(view.percents.get(i) >= view.percents.get(i - 1));
        }
        assertEquals(100, (int) view.percents.get(view.percents.size() - 1));
    }

    private static final String MOBILE = "13800000000";

    /** Signs in as the seed's user and stores the token, as LoginActivity does. */
    private void login() throws Exception {
        Map<String, Object> params = HttpsUtil.getCommonPostRequest();
        params.put("mobile", MOBILE);
        params.put("password", "123456");
        new LoginPresenter(view).login(params);
        assertEquals("loginSuccess", result());
    }

    private static class FakeView implements ILoginView, IUserView, IUploadView {
        String last;
        Object data;
        // progress comes from the uploading thread
        final List<Integer> percents = new CopyOnWriteArrayList<>();

        private void on(String name, Object value) {
            data = value;
            last = name;
        }

        @Override
        public void loginSuccess(LoginBean bean) {
            ConfigStorage.getInstance().saveToken(bean.getToken());
            on("loginSuccess", bean);
        }

        @Override
        public void loginFail(String msg) {
            on("loginFail", msg);
        }

        @Override
        public void getUserInfoS(UserBean bean) {
            on("getUserInfoS", bean);
        }

        @Override
        public void getUserInfoF(String msg) {
            on("getUserInfoF", msg);
        }

        @Override
        public void getUserS(UserBean bean) {
            on("getUserS", bean);
        }

        @Override
        public void getUserF(String msg) {
            on("getUserF", msg);
        }

        @Override
        public void getCityS(List<CityBean> lst) {
            on("getCityS", lst);
        }

        @Override
        public void getCityF(String msg) {
            on("getCityF", msg);
        }

        @Override
        public void updateUserS() {
            on("updateUserS", null);
        }

        @Override
        public void updateUserF(String msg) {
            on("updateUserF", msg);
        }

        @Override
        public void clearUserSuccess() {
            on("clearUserSuccess", null);
        }

        @Override
        public void clearUserFail(String msg) {
            on("clearUserFail", msg);
        }

        @Override
        public void uploadSuccess(UploadBean result) {
            on("uploadSuccess", result);
        }

        @Override
        public void uploadFail(String message) {
            on("uploadFail", message);
        }

        @Override
        public void uploadProcess(int percent) {
            percents.add(percent);
        }
    }
}
