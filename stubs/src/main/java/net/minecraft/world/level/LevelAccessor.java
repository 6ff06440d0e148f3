// Stand-in for Minecraft's LevelAccessor: a level seen from events.
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean m_5776_();
}
