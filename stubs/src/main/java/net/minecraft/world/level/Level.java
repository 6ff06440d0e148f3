// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = new ResourceKey<>("overworld");
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /**
     * Fixed for every dimension; Minecraft's depends on dimension type.
     */
    public int m_141937_() {
        return -64;
    }

    public int m_151558_() {
        return 320;
    }
}
