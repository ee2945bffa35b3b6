// Stand-in for More Culling's CacheUtils, for running PrismPanel without the game.
package ca.fxco.moreculling.utils;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CacheUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger("MoreCulling");
    // Culling decisions by feature, filled as the options are read.
    private static final Map<String, Boolean> CULL_CACHE = new HashMap<>();

    public static void cache(String feature, boolean cull) { CULL_CACHE.put(feature, cull); }

    public static void resetAllCache() {
        int entries = CULL_CACHE.size();
        CULL_CACHE.clear();
        LOGGER.info("Reset culling cache: {} entries cleared", entries);
    }
}
