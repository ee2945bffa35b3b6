// Stand-in for Minecraft 1.20.1's LanguageManager (class_1076): en_us from every assets/*/lang/en_us.json.
package net.minecraft;

import com.google.gson.JsonParser;

import java.net.URI;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class class_1076 {
    private static Map<String, String> translations;

    /** The en_us text for a key, or the key itself when no lang file has it. */
    static String translate(String key) {
        // Only en_us is ever loaded, whatever language is chosen, unlike Minecraft, which loads
        // the selected language over en_us.
        if (translations == null) translations = load();
        return translations.getOrDefault(key, key);
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        try {
            for (URL url : Collections.list(class_1076.class.getClassLoader().getResources("assets"))) {
                URI uri = url.toURI();
                try (FileSystem jar = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
                     DirectoryStream<Path> namespaces = Files.newDirectoryStream(Path.of(uri))) {
                    for (Path namespace : namespaces) {
                        Path file = namespace.resolve("lang/en_us.json");
                        if (Files.isRegularFile(file))
                            JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()
                                    .forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the language files", e);
        }
        return map;
    }
}
