/*
 * Implemented by screens that expose their LegacyPanel through prismpanel$panel.
 */
package x.haider.prismpanel.legacy;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public interface LegacyHost { LegacyPanel prismpanel$panel(); }
