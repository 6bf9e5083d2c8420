// Stands in for DanmakuFlameMaster's view: takes the parser's danmaku, reports prepared() on the main
// thread, keeps a clock from start(), and draws each danmaku added scrolling right to left for 4 s
// from its time. release() stops the clock and drops the danmaku.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View {
    private static final long DURATION = 4000;
    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private long startTime = -1;
    private boolean prepared;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The context argument is ignored here, whereas the library draws with that context's
     * settings.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        danmakus.addAll(parser.getDanmakus());
        // Reported later, as the library does, so a callback set after prepare() still hears it.
        new Handler(Looper.getMainLooper()).post(() -> {
            prepared = true;
            if (callback != null) callback.prepared();
        });
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void start() {
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void release() {
        prepared = false;
        startTime = -1;
        danmakus.clear();
    }

    public long getCurrentTime() {
        return startTime < 0 ? 0 : SystemClock.uptimeMillis() - startTime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startTime < 0) return;
        long now = getCurrentTime();
        int row = 0;
        // Each danmaku scrolls right to left over 4 s whatever its type, and priority and isLive
        // are ignored, whereas the library places each danmaku type in its own way.
        for (BaseDanmaku d : new ArrayList<>(danmakus)) {
            long age = now - d.getTime();
            if (age > DURATION) {
                danmakus.remove(d);
            } else if (age >= 0) {
                paint.setTextSize(d.textSize);
                paint.setColor(d.textColor);
                String text = String.valueOf(d.text);
                float width = paint.measureText(text) + 2 * d.padding;
                float x = getWidth() - (getWidth() + width) * age / DURATION;
                float lineHeight = d.textSize + 2 * d.padding;
                float y = lineHeight * (row++ % Math.max(1, (int) (getHeight() / lineHeight)) + 1) - d.padding;
                canvas.drawText(text, x + d.padding, y, paint);
            }
        }
        if (!danmakus.isEmpty()) postInvalidateOnAnimation();
    }
}
