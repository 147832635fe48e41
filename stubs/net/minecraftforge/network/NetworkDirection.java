// Stand-in for Forge's NetworkDirection, not Forge's code: the one direction the mod sends in.
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    PLAY_TO_CLIENT;

    public LogicalSide getReceptionSide() {
        return LogicalSide.CLIENT;
    }
}
