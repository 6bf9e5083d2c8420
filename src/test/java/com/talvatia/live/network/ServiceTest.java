/*
 * Checks that a refused connection in CommonService reaches the presenter's failure callback with
 * the service's error text. The test points the shared service at a port that nothing listens on
 * and runs UserPresenter.getCityList. It then waits until the fake view records a callback and
 * restores the saved address in a finally block, so later tests in the same process use the old
 * host again. FakeView keeps only the name and argument of the last city callback; the user
 * callbacks stay empty because this test never triggers them.
 */
package com.talvatia.live.network;

import static org.junit.Assert.assertEquals;

import com.talvatia.live.TestBackend;
import com.talvatia.live.dto.CityBean;
import com.talvatia.live.dto.UserBean;
import com.talvatia.live.network.service.CommonService;
import com.talvatia.live.presenter.UserPresenter;
import com.talvatia.live.view.iview.IUserView;

import java.net.ServerSocket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CommonService's rules, seen through the presenters against the stub backend. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Test
    public void refusedConnectionReachesFailureWithApiExceptionText() throws Exception {
        // Called first, so the host saved below is the address the service holds after this call.
        TestBackend.get();
        FakeView view = new FakeView();
        CommonService service = CommonService.getInstance();
        String host = service.API_SERVER;
        // Port 0 lets the system pick a free port; closing the socket at the end of this block
        // leaves that port with no listener, so a connection to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            service.API_SERVER = "http://127.0.0.1:" + closed.getLocalPort() + "/index.php/mapi/";
        }
        try {
            new UserPresenter(view).getCityList();
            // The presenter answers asynchronously, so the test polls until either city callback
            // has fired.
            TestBackend.await(() -> view.last != null);
            assertEquals("getCityF", view.last);
        } finally {
            service.API_SERVER = host;
        }
        // The message is the argument that getCityF received, kept in data.
        assertEquals("网络连接失败，请检查网络", view.data);
    }

    /** Records the last callback the presenter made. */
    private static class FakeView implements IUserView {
        String last;
        Object data;

        /**
         * data is written before last, the field the test waits on, so a recorded name already has
         * its value stored.
         */
        private void on(String name, Object value) {
            data = value;
            last = name;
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
        public void getUserS(UserBean bean) {
        }

        @Override
        public void getUserF(String msg) {
        }

        @Override
        public void updateUserS() {
        }

        @Override
        public void updateUserF(String msg) {
        }

        @Override
        public void clearUserSuccess() {
        }

        @Override
        public void clearUserFail(String msg) {
        }
    }
}
