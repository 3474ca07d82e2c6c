// Stand-in for Fabric Loader's FabricLoader: only what this mod calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** The loader: knows the game directory. */
public final class FabricLoader {
    /** System property naming the game directory; {@code run} under the working directory when unset. */
    public static final String GAME_DIR_PROPERTY = "game.dir";

    private static final FabricLoader INSTANCE = new FabricLoader();

    /** The loader instance. */
    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** The game directory's {@code config/}; the property is read on each call. */
    public Path getConfigDir() {
        return Path.of(System.getProperty(GAME_DIR_PROPERTY, "run")).toAbsolutePath().resolve("config");
    }
}
