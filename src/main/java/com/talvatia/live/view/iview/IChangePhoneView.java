/*
 * Adds a phone-change success or failure callback to the inherited SMS callbacks.
 */
package com.talvatia.live.view.iview;

public interface IChangePhoneView extends ISmsView {

    void changePhoneSuccess();
    void changePhoneFail(String msg);
}
