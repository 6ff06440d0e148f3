package com.lorvidor.notorches;

import net.minecraftforge.fml.common.Mod;

@Mod(NoTorches.MOD_ID)
public class NoTorches {

    /**
     * Both event subscriber classes register under this id.
     */
    public static final String MOD_ID = "notorches";

    public NoTorches() {
        // Nothing to do here — all logic is handled by static event handlers.
    }
}
