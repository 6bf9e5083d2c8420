// Stands in for DanmakuFlameMaster's clock type (only passed through here).
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
}
