// Stand-in for Minecraft 1.20.1's Text (class_2561): literal and translatable text.
package net.minecraft;

public interface class_2561 extends class_5348 {
    static class_5250 method_43470(String string) { return new class_5250(string, false); }
    static class_5250 method_43471(String key) { return new class_5250(key, true); }

    class_5250 method_27661();
}
