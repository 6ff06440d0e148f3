package com.lorvidor.notorches;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Silently strips torches from server chunks when they are loaded.
 *
 * <ul>
 *   <li><strong>Purpose:</strong> {@code TorchRemover} runs silently on chunk-load.
 *       It has no player-action filtering logic.</li>
 *   <li><strong>Timing:</strong> It fires on {@link ChunkEvent.Load} at
 *       {@link EventPriority#LOWEST}.</li>
 *   <li><strong>Tracking:</strong> A set of processed chunk keys is kept so each chunk
 *       is handled only once. The set is read from and written to a save file in the
 *       world folder when the Overworld is loaded and unloaded.</li>
 * </ul>
 *
 * @see TorchEventHandler
 */
@Mod.EventBusSubscriber(modid = NoTorches.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TorchRemover {

    // -----------------------------------------------------------------------
    // Chunk keys
    // -----------------------------------------------------------------------

    /**
     * Encodes a level's dimension and a (chunkX, chunkZ) pair into a single key.
     */
    private static String key(Level level, int x, int z) {
        // Packs x into the high 32 bits and z into the low 32; the mask stops a negative z
        // sign-extending over x. Example: x=1, z=-1 gives 4294967296 | 4294967295 = 8589934591.
        // Keys are persisted, so changing this format stops saved keys matching.
        return level.m_46472_() + ":" + (((long) x << 32) | (z & 0xFFFFFFFFL));
    }

    /**
     * Thread-safe set of chunk keys that have already been processed. It is never
     * drained while the world is loaded and is persisted to {@link #saveFile}.
     */
    private static final Set<String> cleanedChunks = Collections.synchronizedSet(new HashSet<>());

    /** Absolute path to the save file for torch-cleaned chunks (written on world-unload). */
    private static Path saveFile = null;

    /** True once the Overworld's save file has been read for the current world. */
    private static boolean loaded = false;

    // -----------------------------------------------------------------------
    // Save-file I/O
    // -----------------------------------------------------------------------

    /**
     * Called when a level is loaded; acts only on the server Overworld. Reads any
     * previously-saved chunk keys back into {@link #cleanedChunks} so the new session
     * skips already-processed chunks.
     */
    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(Level.f_46428_)) return;
        // Only the first Overworld load per session reads the file; a repeat would clear keys
        // added since.
        if (loaded) return; // already handled

        // Set before reading, so a failed read is not retried until an unload resets it.
        loaded = true;
        // One file for all dimensions, since each key carries its own dimension.
        saveFile = level.m_7654_().m_129843_(LevelResource.f_78182_).resolve("notorches.dat");
        // Drops keys from any previously loaded world so they cannot match chunks in this one.
        cleanedChunks.clear();

        if (Files.exists(saveFile)) {
            try (BufferedReader reader = Files.newBufferedReader(saveFile)) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Trimming and skipping blank lines tolerates stray whitespace and a trailing
                    // newline.
                    line = line.trim();
                    if (!line.isEmpty()) {
                        cleanedChunks.add(line);
                    }
                }
            } catch (Exception e) {
                // A read failure does not stop the world loading; chunks whose keys were not read
                // get scanned again.
                System.err.println("[NoTorches] Failed to read save file: " + e.getMessage());
            }
        }
        System.out.println("[NoTorches] Loaded " + cleanedChunks.size() + " cleaned chunks.");
    }

    /**
     * Called when a level is unloaded; acts only on the server Overworld. Flushes the
     * current set to disk so the next session can skip all previously-processed chunks.
     */
    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.m_46472_().equals(Level.f_46428_)) return;

        // Save before clearing, or an empty set would be written.
        saveToDisk();
        cleanedChunks.clear();
        saveFile = null;
        // Reset so the next world's load reads its own file.
        loaded = false;
    }

    /** Writes all keys in {@link #cleanedChunks} to {@link #saveFile} (one per line). */
    private static void saveToDisk() {
        // Null before the first Overworld load and after unload; nothing is written then.
        if (saveFile == null) return;
        // The file is rewritten in full each time, not appended to.
        try (BufferedWriter writer = Files.newBufferedWriter(saveFile)) {
            for (String key : cleanedChunks) {
                writer.write(key);
                writer.newLine();
            }
        } catch (Exception e) {
            System.err.println("[NoTorches] Failed to write save file: " + e.getMessage());
        }
    }

    /**
     * LOWEST priority lets every other handler for this event run first.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (event.getLevel() == null || event.getLevel().m_5776_()) return;
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) return;

        ChunkAccess chunk = event.getChunk();
        int cx = chunk.m_7697_().f_45578_;
        int cz = chunk.m_7697_().f_45579_;
        // The key includes the dimension, so equal coordinates in different dimensions are tracked
        // apart.
        String k = key(serverLevel, cx, cz);

        // Skip already-processed chunks.
        if (cleanedChunks.contains(k)) return;

        // Full level chunks that pass the state check are scanned and cleaned.
        if (chunk instanceof LevelChunk lc && lc.m_6344_()) {
            // Marked before scanning, so a scan that throws is not retried for this chunk.
            cleanedChunks.add(k);
            removeTorches(serverLevel, lc);
            return;
        }

        // Any other chunk is left unmarked, to be scanned once it loads full and new.
    }

    // -----------------------------------------------------------------------
    // Core scanning logic
    // -----------------------------------------------------------------------

    /**
     * Iterates all block positions in the given chunk, removes any torch block,
     * and logs the count. Uses a single {@link BlockPos.MutableBlockPos} to avoid
     * object allocation overhead inside the tight loop.
     */
    private static void removeTorches(ServerLevel level, LevelChunk chunk) {
        int minX = chunk.m_7697_().m_45604_();
        int maxX = chunk.m_7697_().m_45608_();
        int minZ = chunk.m_7697_().m_45605_();
        int maxZ = chunk.m_7697_().m_45609_();
        int minY = level.m_141937_();
        int maxY = level.m_151558_() - 1;

        // Reused for every position; nothing may keep a reference to it past one iteration.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int count = 0;

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                for (int y = minY; y <= maxY; y++) {
                    pos.m_122178_(x, y, z);
                    BlockState state = chunk.m_8055_(pos);
                    if (isTorch(state)) {
                        chunk.m_6978_(pos, Blocks.f_50016_.m_49966_(), false);
                        count++;
                    }
                }
            }
        }

        if (count > 0) {
            System.out.println("[NoTorches] Removed " + count + " torches from chunk "
                    + chunk.m_7697_().f_45578_ + "," + chunk.m_7697_().f_45579_);
        }
    }

    /**
     * Returns {@code true} if the given state is one of the torch blocks checked below.
     */
    private static boolean isTorch(BlockState state) {
        // Keep in step with TorchEventHandler.isTorch.
        return state.m_60713_(Blocks.f_50081_)
            || state.m_60713_(Blocks.f_50082_)
            || state.m_60713_(Blocks.f_50139_)
            || state.m_60713_(Blocks.f_50140_)
            || state.m_60713_(Blocks.f_50174_)
            || state.m_60713_(Blocks.f_50123_);
    }
}
