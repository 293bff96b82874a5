// Stand-in for Cloth Config's AutoConfig ConfigData: marks a config class.
package me.shedaniel.autoconfig;

public interface ConfigData {
}
