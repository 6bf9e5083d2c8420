/*
 * Subclasses the Meizu push receiver and adds nothing to it.
 */
package com.talvatia.live.push;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
