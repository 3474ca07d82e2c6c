package cn.ixvemex.itemcounter.config;

import java.util.ArrayList;
import java.util.List;

/** 整个模组的配置：启用开关 + 统计项列表。JSON 持久化。 */
public class ModConfig {

    /** 统计功能总开关。 */
    public boolean enabled = true;

    /** 所有统计项。 */
    public List<TrackerEntry> trackers = new ArrayList<>();
}
