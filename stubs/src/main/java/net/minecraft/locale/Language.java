// Stand-in for Minecraft's Language: the en_us translations of every assets/<namespace>/lang/en_us.json
// found in the class path's folders.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/** Translation keys to English text; an unknown key shows as itself. */
public final class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");
    private static @Nullable Language instance;

    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    public static Language getInstance() {
        if (instance == null) {
            instance = new Language(load());
        }
        return instance;
    }

    private static Map<String, String> load() {
        Map<String, String> translations = new HashMap<>();
        try {
            for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                // Only class path folders are read, so lang files inside jars are skipped, while
                // Minecraft reads them from every loaded resource pack.
                if (!"file".equals(url.getProtocol())) {
                    continue;
                }
                try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                    for (Path namespace : namespaces.toList()) {
                        Path file = namespace.resolve("lang/en_us.json");
                        if (Files.isRegularFile(file)) {
                            for (Map.Entry<String, JsonElement> entry
                                    : JsonParser.parseString(Files.readString(file)).getAsJsonObject().entrySet()) {
                                translations.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return translations;
    }

    /** The translation of {@code key} with {@code %s} and {@code %n$s} replaced by the arguments. */
    public String format(String key, Object[] args) {
        String pattern = translations.get(key);
        if (pattern == null) {
            return key;
        }
        Matcher matcher = FORMAT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        int end = 0;
        while (matcher.find()) {
            out.append(pattern, end, matcher.start());
            end = matcher.end();
            if (matcher.group(2).equals("%")) {
                out.append('%');
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            // An argument index out of range is silently dropped here, while Minecraft then shows
            // the translation's text unformatted.
            if (index >= 0 && index < args.length) {
                out.append(args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]));
            }
        }
        return out.append(pattern.substring(end)).toString();
    }
}
