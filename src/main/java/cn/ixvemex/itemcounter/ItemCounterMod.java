/*
 * Connects the settings screen to Mod Menu: the returned factory builds a SettingsScreen from the
 * parent screen that Mod Menu passes in.
 */
package cn.ixvemex.itemcounter;

import cn.ixvemex.itemcounter.screen.SettingsScreen;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * 通用物品计数器主类。
 *
 * <p>在屏幕上叠加显示背包中被统计物品的数量；
 * 向 Mod Menu 提供配置界面。
 */
public class ItemCounterMod implements ModMenuApi {

    public static final String MOD_ID = "itemcounter";

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SettingsScreen::new;
    }
}
