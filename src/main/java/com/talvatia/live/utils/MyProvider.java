/*
 * Subclasses FileProvider; getProvider builds an authority string from the package name, e.g.
 * com.example.app.provider.
 */
package com.talvatia.live.utils;

import androidx.core.content.FileProvider;

import com.talvatia.live.MyApplication;

public class MyProvider extends FileProvider {

    public static String getProvider(){
        return MyApplication.getApplication().getPackageName() + ".provider";
    }
}
