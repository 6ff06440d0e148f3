// Stand-in for the game's server start.
package net.minecraft.server;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;

public class Main {
    /**
     * Unlike the game's server entry point, this starts no server: it only posts events for two
     * chunks and two torch placements, then prints the results.
     */
    public static void main(String[] args) throws Exception {
        MinecraftForge.load();
        MinecraftForge bus = MinecraftForge.EVENT_BUS;
        ServerLevel overworld = new ServerLevel(new MinecraftServer(Files.createDirectories(Path.of(args[0]))), Level.f_46428_);
        bus.post(new LevelEvent.Load(overworld));
        BlockState torch = Blocks.f_50081_.m_49966_();
        for (int x = 0; x < 2; x++) {
            LevelChunk chunk = new LevelChunk(new ChunkPos(x, 0), x == 0);
            for (int y = 0; y < 2; y++) {
                chunk.m_6978_(new BlockPos(x * 16, y, 0), torch, false);
            }
            bus.post(new ChunkEvent.Load(chunk, overworld));
            int left = 0;
            for (int y = 0; y < 2; y++) {
                left += chunk.m_8055_(new BlockPos(x * 16, y, 0)) == torch ? 1 : 0;
            }
            System.out.println((x == 0 ? "New" : "Saved") + " chunk " + x + ",0: " + left + " torches left");
        }
        System.out.println("Torch placed by an entity canceled: " + bus.post(new BlockEvent.EntityPlaceEvent(new Entity(), torch)));
        System.out.println("Torch placed by no entity canceled: " + bus.post(new BlockEvent.EntityPlaceEvent(null, torch)));
        bus.post(new LevelEvent.Unload(overworld));
    }
}
