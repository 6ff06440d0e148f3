// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block f_50016_ = new Block(); // air
    public static final Block f_50081_ = new Block(); // torch
    public static final Block f_50082_ = new Block(); // wall torch
    public static final Block f_50139_ = new Block(); // soul torch
    public static final Block f_50140_ = new Block(); // soul wall torch
    public static final Block f_50174_ = new Block(); // redstone torch
    public static final Block f_50123_ = new Block(); // redstone wall torch
}
