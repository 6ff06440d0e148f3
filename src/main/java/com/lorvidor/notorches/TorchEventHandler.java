package com.lorvidor.notorches;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cancels torch placements that have no placing entity.
 *
 * <p>This handler is separate from {@link TorchRemover}, which cleans torches
 * out of chunks when they are loaded.
 *
 * <p>Discrimination rule:
 * <ul>
 *   <li>If {@link BlockEvent.EntityPlaceEvent#getEntity()} is non-null → placed by an entity → allow.</li>
 *   <li>If the entity is {@code null} → cancel.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = NoTorches.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TorchEventHandler {

    // Package prefixes of world-generation code; not referenced anywhere.
    private static final String[] WORLDGEN_MARKERS = {"net.minecraft.world.level.levelgen",
            "net.minecraft.world.level.chunk.ChunkGenerator", "net.minecraft.world.level.chunk.ProtoChunk",
            "net.minecraft.world.level.levelgen.structure"};

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only act on torch blocks.
        if (!isTorch(event.getPlacedBlock())) {
            // Non-torch blocks are never cancelled here.
            return;
        }

        // Allow placements made by an entity.
        if (event.getEntity() != null) {
            // Any non-null entity is allowed, whatever its kind; only a null entity reaches the
            // cancel below.
            return;
        }

        // No entity placed this torch — cancel it.
        event.setCanceled(true);
    }

    /**
     * Must list the same blocks as TorchRemover.isTorch, or placement filtering and chunk cleaning
     * will disagree.
     */
    private static boolean isTorch(BlockState state) {
        return state.m_60713_(Blocks.f_50081_)
                || state.m_60713_(Blocks.f_50082_)
                || state.m_60713_(Blocks.f_50139_)
                || state.m_60713_(Blocks.f_50140_)
                || state.m_60713_(Blocks.f_50174_)
                || state.m_60713_(Blocks.f_50123_);
    }
}
