// Stand-in for Sodium 0.5.13's Control, for running PrismPanel without the game.
package me.jellysquid.mods.sodium.client.gui.options.control;

import me.jellysquid.mods.sodium.client.util.Dim2i;

public interface Control<T> {
    ControlElement<T> createElement(Dim2i dim);
}
