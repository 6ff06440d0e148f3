// Stand-in for Minecraft's ChunkAccess.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    private final ChunkPos pos;
    private final boolean unsaved;
    private final Map<List<Integer>, BlockState> states = new HashMap<>();

    protected ChunkAccess(ChunkPos pos, boolean unsaved) {
        this.pos = pos;
        this.unsaved = unsaved;
    }

    public ChunkPos m_7697_() {
        return pos;
    }

    /**
     * Fixed at construction; in Minecraft, setting a block marks the chunk unsaved.
     */
    public boolean m_6344_() {
        return unsaved;
    }

    public BlockState m_8055_(BlockPos pos) {
        return states.getOrDefault(List.of(pos.x, pos.y, pos.z), Blocks.f_50016_.m_49966_());
    }

    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moving) {
        BlockState previous = m_8055_(pos);
        states.put(List.of(pos.x, pos.y, pos.z), state);
        return previous;
    }
}
