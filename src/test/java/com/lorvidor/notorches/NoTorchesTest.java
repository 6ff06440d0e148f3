/*
 * Drives the mod through the stub event bus: the mod is loaded once, then each test builds levels
 * and chunks, posts load, place and unload events, and checks what the handlers left. Each level
 * is opened with LevelEvent.Load and closed with LevelEvent.Unload, and notorches.dat is expected
 * in the world folder after the overworld unloads, one line per cleaned chunk. Each test gets a
 * fresh temporary folder, so that file starts absent unless a test writes it.
 */
package com.lorvidor.notorches;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoTorchesTest {
    static final BlockState TORCH = Blocks.f_50081_.m_49966_();
    static final MinecraftForge BUS = MinecraftForge.EVENT_BUS;

    @TempDir
    Path world;

    @BeforeAll
    static void loadMod() throws Exception {
        // Appends the mod's handlers to the static bus list, so running this again would call each
        // handler twice per event.
        assertInstanceOf(NoTorches.class, MinecraftForge.load());
    }

    static ServerLevel load(Path folder, ResourceKey<Level> dimension) throws Exception {
        ServerLevel level = new ServerLevel(new MinecraftServer(folder), dimension);
        BUS.post(new LevelEvent.Load(level));
        return level;
    }

    /**
     * Places one torch at the chunk's lowest corner at y 0 and reports whether it survives the
     * chunk load; for example (-1, 2) puts it at block (-16, 0, 32).
     */
    static boolean torchLeft(ServerLevel level, int x, int z, boolean unsaved) throws Exception {
        LevelChunk chunk = new LevelChunk(new ChunkPos(x, z), unsaved);
        BlockPos pos = new BlockPos(x * 16, 0, z * 16);
        chunk.m_6978_(pos, TORCH, false);
        BUS.post(new ChunkEvent.Load(chunk, level));
        return chunk.m_8055_(pos) == TORCH;
    }

    /**
     * Line format expected in notorches.dat: the overworld key's record text, a colon, then x in
     * the high 32 bits and z in the low 32 of one long. The mask stops a negative z from filling
     * the high bits with ones; (-1, 2) gives -4294967296 | 2 = -4294967294.
     */
    static String key(int x, int z) {
        return Level.f_46428_ + ":" + (((long) x << 32) | (z & 0xFFFFFFFFL));
    }

    @Test
    void placementsByNoEntityAreCanceledForTorchesOnly() throws Exception {
        assertTrue(BUS.post(new BlockEvent.EntityPlaceEvent(null, TORCH)));
        assertFalse(BUS.post(new BlockEvent.EntityPlaceEvent(new Entity(), TORCH)));
        assertFalse(BUS.post(new BlockEvent.EntityPlaceEvent(null, new Block().m_49966_())));
    }

    @Test
    void newChunkLosesEveryTorchFromBottomToTop() throws Exception {
        ServerLevel overworld = load(world, Level.f_46428_);
        LevelChunk chunk = new LevelChunk(new ChunkPos(-2, -3), true);
        Block[] torches = {Blocks.f_50081_, Blocks.f_50082_, Blocks.f_50139_, Blocks.f_50140_, Blocks.f_50174_, Blocks.f_50123_};
        BlockPos[] places = new BlockPos[torches.length];
        for (int i = 0; i < torches.length; i++) {
            // Chunk (-2, -3) spans x -32 to -17 and z -48 to -33; y alternates between -64 and
            // 319, the stub level's lowest and highest rows, so i = 5 gives (-17, 319, -33).
            places[i] = new BlockPos(-32 + 3 * i, i % 2 == 0 ? -64 : 319, -48 + 3 * i);
            chunk.m_6978_(places[i], torches[i].m_49966_(), false);
        }
        Block stone = new Block();
        chunk.m_6978_(new BlockPos(-25, 64, -40), stone.m_49966_(), false);
        BUS.post(new ChunkEvent.Load(chunk, overworld));
        for (BlockPos pos : places) {
            assertTrue(chunk.m_8055_(pos).m_60713_(Blocks.f_50016_));
        }
        assertTrue(chunk.m_8055_(new BlockPos(-25, 64, -40)).m_60713_(stone));
        BUS.post(new LevelEvent.Unload(overworld));
    }

    @Test
    void cleanedChunksAreReadAndWrittenInTheWorldFolder() throws Exception {
        // Marks chunk (-1, 2) as already cleaned, so its torch is expected to stay, while new
        // chunk (3, -4) is cleaned and added.
        Files.writeString(world.resolve("notorches.dat"), key(-1, 2) + "\n");
        ServerLevel overworld = load(world, Level.f_46428_);
        assertTrue(torchLeft(overworld, -1, 2, true));
        assertFalse(torchLeft(overworld, 3, -4, true));
        BUS.post(new LevelEvent.Unload(overworld));
        assertEquals(Set.of(key(-1, 2), key(3, -4)), Set.copyOf(Files.readAllLines(world.resolve("notorches.dat"))));
    }

    @Test
    void markedChunksAreNotScannedAgain() throws Exception {
        ServerLevel overworld = load(world, Level.f_46428_);
        // A chunk not flagged unsaved is expected to keep its torch; the first unsaved load of (1,
        // 1) then cleans it, and the second finds it recorded and leaves it.
        assertTrue(torchLeft(overworld, 1, 1, false));
        assertFalse(torchLeft(overworld, 1, 1, true));
        assertTrue(torchLeft(overworld, 1, 1, true));
        BUS.post(new LevelEvent.Unload(overworld));
    }

    @Test
    void otherDimensionsNeitherReadNorWriteTheFile(@TempDir Path nether) throws Exception {
        ServerLevel level = load(nether, new ResourceKey<>("the_nether"));
        ServerLevel overworld = load(world, Level.f_46428_);
        // Passes only when both chunks lose their torch; if the first check is true, the second
        // never runs.
        assertFalse(torchLeft(level, 0, 0, true) || torchLeft(overworld, 0, 0, true));
        BUS.post(new LevelEvent.Unload(level));
        assertFalse(Files.exists(world.resolve("notorches.dat")));
        BUS.post(new LevelEvent.Unload(overworld));
        assertTrue(Files.exists(world.resolve("notorches.dat")));
    }
}
