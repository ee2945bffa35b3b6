// Stand-in for the Fabric and Quilt launchers: boots Mixin for the mod, registers the built-in mods, calls the mod's entrypoints and runs the stand-in game.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import org.quiltmc.loader.api.QuiltLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launcher {
    /** "fabric" or "quilt": which metadata file is read and which loader the game runs under. */
    private static String loader = "fabric";
    private static StandInClassLoader knot;

    private Launcher() {}

    /** Options: --loader fabric|quilt, --gameDir DIR (default run/LOADER), --width W --height H (physical, default 1920x1080). */
    public static void main(String[] args) throws Exception {
        String kind = "fabric", dir = null;
        int width = 1920, height = 1080;
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--loader" -> kind = args[i + 1];
                case "--gameDir" -> dir = args[i + 1];
                case "--width" -> width = Integer.parseInt(args[i + 1]);
                case "--height" -> height = Integer.parseInt(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Object client = start(kind, Path.of(dir == null ? "run/" + kind : dir), width, height);
        client.getClass().getMethod("run").invoke(client);
        System.exit(0);
    }

    /** Registers the mods, creates the client, calls the entrypoints as the loader does and shows the title screen; returns the client. */
    public static Object start(String kind, Path gameDir, int width, int height) throws Exception {
        loader = kind;
        boolean quilt = kind.equals("quilt");
        JsonObject meta = metadata();
        JsonObject mod = quilt ? meta.getAsJsonObject("quilt_loader") : meta;
        String id = mod.get("id").getAsString(), version = mod.get("version").getAsString();
        FabricLoader fabric = FabricLoader.getInstance();
        fabric.setGameDir(gameDir);
        // These versions are fixed strings, whereas Fabric Loader takes each mod's version from
        // its own metadata and the game's version from the game jar.
        fabric.register("minecraft", "1.20.1");
        fabric.register("java", System.getProperty("java.specification.version"));
        fabric.register(quilt ? "quilt_loader" : "fabricloader", quilt ? "0.19.2" : "0.14.21");
        fabric.register("fabric-api", "0.92.2+1.20.1");
        fabric.register("sodium", "0.5.13");
        fabric.register("moreculling", "0.19.0");
        fabric.register("iris", "1.6.11");
        fabric.register(id, version);
        ClassLoader classes = knot();
        Thread.currentThread().setContextClassLoader(classes);
        Class<?> clientType = Class.forName("net.minecraft.class_310", true, classes);
        Object client = clientType.getConstructor(File.class, int.class, int.class).newInstance(gameDir.toFile(), width, height);
        // A Quilt entry is taken only in the Class::method form and called as a static method with
        // the container. A Fabric entry is taken only as a class name and built with its
        // no-argument constructor. Both loaders also accept other forms, such as a plain
        // initializer class for Quilt, and Class::member references or adapter objects for Fabric.
        for (String entry : values(quilt ? mod.getAsJsonObject("entrypoints").get("client_init") : meta.getAsJsonObject("entrypoints").get("client"))) {
            if (quilt) {
                String[] target = entry.split("::");
                Class.forName(target[0], true, classes).getMethod(target[1], org.quiltmc.loader.api.ModContainer.class)
                        .invoke(null, QuiltLoader.container(id, version));
            } else {
                ((ClientModInitializer) Class.forName(entry, true, classes).getConstructor().newInstance()).onInitializeClient();
            }
        }
        Class<?> screen = Class.forName("net.minecraft.class_437", true, classes);
        clientType.getMethod("method_1507", screen).invoke(client, Class.forName("net.minecraft.class_442", true, classes).getConstructor().newInstance());
        return client;
    }

    static StandInClassLoader knot() {
        if (knot == null) {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            knot = system instanceof StandInClassLoader own ? own : new StandInClassLoader(system);
        }
        return knot;
    }

    /** Called by the class loader before it defines its first class. */
    static IMixinTransformer bootMixin() {
        try {
            MixinBootstrap.init();
            JsonObject meta = metadata();
            // Only this mod's mixin configs are added, whereas Fabric Loader gathers them from
            // every loaded mod.
            for (String config : values(loader.equals("quilt") ? meta.get("mixin") : meta.get("mixins"))) Mixins.addConfiguration(config);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            phase.setAccessible(true);
            phase.invoke(null, MixinEnvironment.Phase.INIT);
            phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            return StandInMixinService.factory.createTransformer();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin could not start", e);
        }
    }

    private static JsonObject metadata() {
        String file = loader.equals("quilt") ? "quilt.mod.json" : "fabric.mod.json";
        var in = Launcher.class.getClassLoader().getResourceAsStream(file);
        if (in == null) throw new IllegalStateException("No " + file + " on the class path");
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A metadata value that is one string or an array of strings. */
    private static List<String> values(JsonElement element) {
        List<String> out = new ArrayList<>();
        if (element == null) return out;
        for (JsonElement e : element.isJsonArray() ? element.getAsJsonArray().asList() : List.of(element))
            out.add(e.getAsString());
        return out;
    }
}
