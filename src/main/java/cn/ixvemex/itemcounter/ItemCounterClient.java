/*
 * Loads the configuration before hooking CounterHud.render into HUD rendering, so the first draw
 * sees the loaded trackers rather than an empty ModConfig.
 */
package cn.ixvemex.itemcounter;

import cn.ixvemex.itemcounter.config.ConfigManager;
import cn.ixvemex.itemcounter.hud.CounterHud;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/** 客户端入口：载入配置，并注册 HUD 渲染回调。 */
public class ItemCounterClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ConfigManager.load();
        HudRenderCallback.EVENT.register(CounterHud::render);
    }
}
