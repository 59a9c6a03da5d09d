// Stand-in for FML's IConfigSpec: the marker type the host's registerConfig accepts.
package net.neoforged.fml.config;

/** Marks a config spec that the host can register and load from a file. */
public interface IConfigSpec {
}
