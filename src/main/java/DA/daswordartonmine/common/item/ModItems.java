/*
 * Registers the mod's four crystal items and one creative tab through two Forge DeferredRegisters
 * under the daswordartonmine namespace. Nothing is created when this class loads; the items are
 * built by their suppliers during registration. The tab's icon and contents call get() on the
 * RegistryObjects inside suppliers, so those lookups run only when the tab is built or filled.
 */
package DA.daswordartonmine.common.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * All item entries go through this register; an entry added to the tab must also be registered
     * here, or its get() has nothing to return.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "daswordartonmine");
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "daswordartonmine");

    // ── Teleport Crystal ──────────────────────────────────────────────────────
    public static final RegistryObject<Item> TELEPORT_CRYSTAL = ITEMS.register("teleport_crystal",
            () -> new TeleportCrystalItem(new Item.Properties().m_41487_(16)));

    // ── Healing Crystal ───────────────────────────────────────────────────────
    public static final RegistryObject<Item> HEALING_CRYSTAL = ITEMS.register("healing_crystal",
            () -> new HealingCrystalItem(new Item.Properties().m_41487_(16)));

    // ── Corridor Crystal ──────────────────────────────────────────────────────
    public static final RegistryObject<Item> CORRIDOR_CRYSTAL = ITEMS.register("corridor_crystal",
            () -> new CorridorCrystalItem(new Item.Properties().m_41487_(1)));

    // ── Recording Crystal ─────────────────────────────────────────────────────
    public static final RegistryObject<Item> RECORDING_CRYSTAL = ITEMS.register("recording_crystal",
            () -> new RecordingCrystalItem(new Item.Properties().m_41487_(1)));

    // ── Creative Tab ──────────────────────────────────────────────────────────
    public static final RegistryObject<CreativeModeTab> SAO_TAB = TABS.register("sao_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237113_("Sword Art Online"))
                    .m_257737_(() -> TELEPORT_CRYSTAL.get().m_7968_())
                    .withTabsBefore(CreativeModeTabs.f_256797_)
                    .m_257501_((parameters, output) -> {
                        // The order of these calls sets the order of the crystals inside the tab.
                        output.m_246326_(TELEPORT_CRYSTAL.get());
                        output.m_246326_(HEALING_CRYSTAL.get());
                        output.m_246326_(CORRIDOR_CRYSTAL.get());
                        output.m_246326_(RECORDING_CRYSTAL.get());
                    })
                    .m_257652_());

    /**
     * Must run once with the mod event bus; without it neither the items nor the tab are
     * registered and every RegistryObject.get() here throws.
     */
    public static void register(IEventBus bus) {
        ITEMS.register(bus);
        TABS.register(bus);
    }
}
