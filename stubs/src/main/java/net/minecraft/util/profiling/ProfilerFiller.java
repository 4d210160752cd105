// Stand-in for Minecraft's ProfilerFiller: the profiler handed to reload listeners (the stand-in
// profiles nothing).
package net.minecraft.util.profiling;

/** A profiler. */
public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
