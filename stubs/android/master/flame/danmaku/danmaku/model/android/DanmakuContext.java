// Stands in for DanmakuFlameMaster's settings and danmaku factory.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {
    public final Factory mDanmakuFactory = new Factory();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public static class Factory {
        /** Every danmaku here scrolls right to left, whatever the type. */
        public BaseDanmaku createDanmaku(int type) {
            return new BaseDanmaku();
        }
    }
}
