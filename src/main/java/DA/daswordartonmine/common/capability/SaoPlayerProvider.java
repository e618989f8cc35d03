package DA.daswordartonmine.common.capability;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Attaches one SaoPlayerData to a player and saves it with the player's data.
 */
public class SaoPlayerProvider implements ICapabilitySerializable<CompoundTag> {

    /**
     * The one instance both answers capability lookups and is what gets saved, so changes made
     * through the capability are the ones written out.
     */
    private final SaoPlayerCapability.SaoPlayerData data = new SaoPlayerCapability.SaoPlayerData();
    /**
     * Every caller gets this same LazyOptional, and this class never invalidates it.
     */
    private final LazyOptional<SaoPlayerCapability.SaoPlayerData> optional = LazyOptional.of(() -> data);

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        // Any other capability is answered with empty, so other providers on the entity can answer it.
        return cap == SaoPlayerCapability.SAO_PLAYER_CAP ? optional.cast() : LazyOptional.empty();
    }

    @Override
    public CompoundTag serializeNBT() {
        return data.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        data.deserializeNBT(tag);
    }
}
