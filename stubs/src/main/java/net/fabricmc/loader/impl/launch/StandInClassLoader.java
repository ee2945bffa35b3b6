// Stand-in for Knot, Fabric Loader's class loader: defines the game's, the mods' and PrismPanel's classes itself, through the real Mixin transformer.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class StandInClassLoader extends ClassLoader {
    /** Packages of the game, the stand-in mods and this mod (its tests too); everything else comes from the parent. */
    private static final String[] OWN = {"net.minecraft.", "me.jellysquid.", "ca.fxco.", "net.coderbot.", "net.fabricmc.fabric.", "x.haider."};
    private IMixinTransformer transformer;

    public StandInClassLoader(ClassLoader parent) {
        super(parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        boolean own = false;
        for (String prefix : OWN) own |= name.startsWith(prefix);
        if (!own) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type == null) {
                byte[] bytes = bytes(name);
                if (bytes == null) throw new ClassNotFoundException(name);
                if (transformer == null) transformer = Launcher.bootMixin();
                bytes = transformer.transformClassBytes(name, name, bytes);
                type = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(type);
            return type;
        }
    }

    /** The class file as it is on the class path, before any transformation; null when there is none. */
    byte[] bytes(String name) {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }
}
