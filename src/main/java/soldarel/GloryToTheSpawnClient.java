/*
 * Client-side entry point that only writes one log line when the client initializer runs.
 */
package soldarel;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class GloryToTheSpawnClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        GloryToTheSpawn.LOGGER.info("Glory To The Spawn Mod Client Initializer loaded.");
    }
}
