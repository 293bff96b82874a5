// Stand-in for AutoConfig's ConfigHolder: a registered config object and its serializer.
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class ConfigHolder<T extends ConfigData> {
    final Config definition;
    private final ConfigSerializer<T> serializer;
    private final T config;

    ConfigHolder(Config definition, ConfigSerializer<T> serializer) {
        this.definition = definition;
        this.serializer = serializer;
        // The config is read once, at construction; Cloth Config's holder can also reload it.
        this.config = serializer.deserialize();
    }

    public T getConfig() {
        return config;
    }

    public void save() {
        serializer.serialize(config);
    }
}
