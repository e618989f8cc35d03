/*
 * Serves as the mod's entry point: the constructor ties the block, item, creative-tab and item
 * registries to the mod event bus, registers the common config, and subscribes this instance to
 * the Forge game bus. Network channels are set up later, in common setup. Each player entity gets
 * an SAO data capability. It is copied across a death clone with an XP penalty and pushed to the
 * client on login and respawn. Hurt events scale player damage, hand it to DuelManager and send
 * damage-number packets. Death events grant kill XP and pass player deaths to DuelManager.
 * IS_RESPAWNING is a static flag shared with the client event handlers.
 */
package DA.daswordartonmine;

import DA.daswordartonmine.common.capability.SaoPlayerCapability;
import DA.daswordartonmine.common.capability.SaoPlayerProvider;
import DA.daswordartonmine.common.command.SaoCommands;
import DA.daswordartonmine.common.config.SaoConfig;
import DA.daswordartonmine.common.item.ModItems;
import DA.daswordartonmine.common.network.NetworkHandler;
import DA.daswordartonmine.server.DuelManager;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

@Mod(Daswordartonmine.MODID)
public class Daswordartonmine {
    /**
     * Namespace for every registry entry and ResourceLocation made here; for example loc("sword")
     * gives daswordartonmine:sword.
     */
    public static final String MODID = "daswordartonmine";
    private static final Logger LOGGER = LogUtils.getLogger();

    // Flag to track if respawn is in progress (prevents death screen)
    public static boolean IS_RESPAWNING = false;

    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, MODID);

    /**
     * Each DeferredRegister must be attached to the mod bus here, during construction, or its
     * entries are never added to the game registries.
     */
    public Daswordartonmine() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        ModItems.register(modEventBus);

        // The handlers below are instance methods, so the instance itself is registered;
        // registering the class would only pick up static handlers.
        MinecraftForge.EVENT_BUS.register(this);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SaoConfig.SPEC);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork defers the call to the main thread after parallel setup. Channels must exist
        // before the login handler below syncs data to clients.
        event.enqueueWork(() -> {
            NetworkHandler.register();
            LOGGER.info("[SAO] Sword Art Online mod initialized!");
        });
    }

    @SubscribeEvent
    public void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player player) {
            // Skips adding the provider when the entity already exposes the capability, so it is
            // never attached twice under this key.
            if (!player.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).isPresent()) {
                event.addCapability(new ResourceLocation(MODID, "sao_player"), new SaoPlayerProvider());
            }
        }
    }

    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        // Clones that are not deaths, such as returning from the End, are left alone here.
        if (event.isWasDeath()) {
            // A dead player's capabilities are invalidated, so without reviving them the lookup on
            // the original comes back empty and all SAO data would be lost. They are invalidated
            // again after the copy.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(oldData -> {
                event.getEntity().getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(newData -> {
                    // A full NBT round trip copies every serialized field from the old data into
                    // the new player's data.
                    newData.deserializeNBT(oldData.serializeNBT());
                    // Apply XP loss on death
                    int xpLoss = (int) (newData.getXp() * SaoConfig.DEATH_XP_LOSS_PERCENT.get());
                    newData.addXp(-xpLoss);
                });
            });
            event.getOriginal().invalidateCaps();
        }
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            sp.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> data.syncToClient(sp));
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            // The respawned player is a new entity carrying the cloned data, so its state is sent
            // again.
            sp.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> data.syncToClient(sp));
        }
    }

    /**
     * The damage multiplier applies only when the damage source resolves to a server player. Other
     * hits keep their amount and send no numbers. For example, 6 damage with a multiplier of 1.5
     * becomes 9.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Handle duel damage tracking
        if (event.getSource().m_7639_() instanceof ServerPlayer attacker) {
            // Strength applies first, so the duel check reads the final amount.
            attacker.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data ->
                    event.setAmount(event.getAmount() * data.getDamageMultiplier()));
            if (event.getEntity() instanceof ServerPlayer target) {
                // DuelManager may cancel the event, and the check below depends on that.
                DuelManager.handleDuelDamage(attacker, target, event);
            }
            // A cancelled hit deals no damage, so it shows no number.
            if (SaoConfig.ENABLE_DAMAGE_NUMBERS.get() && !event.isCanceled()) {
                LivingEntity hurt = event.getEntity();
                // A falling attacker lands a critical hit, as in vanilla.
                boolean critical = attacker.f_19789_ > 0 && !attacker.m_20096_();
                // Every server player returned for the hurt entity's level receives the packet,
                // carrying the scaled amount and the critical flag.
                for (Player viewer : hurt.m_9236_().m_6907_()) {
                    if (viewer instanceof ServerPlayer sp) {
                        NetworkHandler.sendDamageNumberToClient(sp, hurt.m_20185_(), hurt.m_20186_() + hurt.m_20206_(),
                                hurt.m_20189_(), event.getAmount(), critical);
                    }
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        DamageSource source = event.getSource();

        // Mob kill by player → give XP
        if (source.m_7639_() instanceof ServerPlayer killer) {
            // Only Mob kills give XP; other living entities killed by a player give none.
            if (event.getEntity() instanceof Mob mob) {
                killer.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> {
                    // The product is truncated and then raised to at least MIN_XP_PER_KILL. For
                    // example, 20 × 0.5 gives 10, while 4 × 0.5 gives 2 and is raised to the
                    // minimum if that is higher.
                    int xpGain = (int) (mob.m_21233_() * SaoConfig.MOB_XP_MULTIPLIER.get());
                    xpGain = Math.max(SaoConfig.MIN_XP_PER_KILL.get(), xpGain);
                    // The level is read before addXp, so the level-up packet goes out only when
                    // this kill raised it. Full data is synced before the XP popup packet.
                    int oldLevel = data.getLevel();
                    data.addXp(xpGain);
                    data.addMobKill();
                    data.syncToClient(killer);
                    NetworkHandler.sendXpGainToClient(killer, xpGain);
                    if (data.getLevel() > oldLevel) NetworkHandler.sendLevelUpToClient(killer, data.getLevel());
                });
            }
        }

        // Player death with active duel
        if (event.getEntity() instanceof ServerPlayer deadPlayer) {
            // Runs for every server player death, whoever the killer was; DuelManager decides
            // whether a duel applies.
            DuelManager.handleDuelDeath(deadPlayer, event);
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        SaoCommands.register(event.getDispatcher());
    }

    public static ResourceLocation loc(String path) {
        return new ResourceLocation(MODID, path);
    }
}
