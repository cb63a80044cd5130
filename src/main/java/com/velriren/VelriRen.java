/*
 * Registers the COMMON config spec with the container, then subscribes a listener that, on every
 * ServerStartedEvent, passes that server's recipe manager to ChancePatcher.apply; the config is
 * registered first, so it is in place before any server can start.
 */
package com.velriren;

import com.mojang.logging.LogUtils;
import com.velriren.config.ModConfig;
import com.velriren.patch.ChancePatcher;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

@Mod(VelriRen.MODID)
public final class VelriRen {
	public static final String MODID = "velriren";
	public static final Logger LOGGER = LogUtils.getLogger();

	public VelriRen(ModContainer container) {
		container.registerConfig(net.neoforged.fml.config.ModConfig.Type.COMMON, ModConfig.SPEC);
		NeoForge.EVENT_BUS.addListener(ServerStartedEvent.class,
			event -> ChancePatcher.apply(event.getServer().getRecipeManager()));
	}
}
