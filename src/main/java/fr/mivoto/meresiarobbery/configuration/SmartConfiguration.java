package fr.mivoto.meresiarobbery.configuration;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.introspector.BeanAccess;

/**
 * A YAML file of the plugin's data folder read into the fields of a class. Nested sections fill
 * the fields of nested objects, and enum fields take the constant that the value names.
 *
 * @param <T> the class that holds the file's values
 */
public abstract class SmartConfiguration<T> {

    private static JavaPlugin plugin;

    private final String fileName;
    private final Class<T> configurationClass;

    /**
     * Remembers the plugin whose data folder and jar hold the files. Must be called before any
     * load.
     */
    public static void register(JavaPlugin javaPlugin) {
        plugin = javaPlugin;
    }

    protected SmartConfiguration(String fileName, Class<T> configurationClass) {
        this.fileName = fileName;
        this.configurationClass = configurationClass;
    }

    /**
     * Writes the jar's default file into the data folder when it is not there yet, then returns a
     * new instance of the class filled from the file.
     */
    public T load() {
        final File file = new File(plugin.getDataFolder(), this.fileName);

        try {
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                try (InputStream defaults = plugin.getClass().getClassLoader().getResourceAsStream(this.fileName)) {
                    Files.copy(defaults, file.toPath());
                }
            }

            final Yaml yaml = new Yaml(new Constructor(this.configurationClass, new LoaderOptions()));
            yaml.setBeanAccess(BeanAccess.FIELD);

            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                return yaml.loadAs(reader, this.configurationClass);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not load " + this.fileName, e);
        }
    }
}
