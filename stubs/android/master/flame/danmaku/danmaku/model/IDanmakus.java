// Stands in for DanmakuFlameMaster's danmaku collection type.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus extends Collection<BaseDanmaku> {
}
