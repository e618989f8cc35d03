/*
 * Defines the mod's Forge configuration spec and exposes each setting as a static typed handle
 * that other code reads with get(). The static initializer opens one named section at a time,
 * defines its entries with comments, defaults and, for numbers, allowed ranges, then closes the
 * section and finally builds SPEC from everything defined. The settings cover HUD layout, hiding
 * vanilla HUD parts, the death screen, levelling, duels, parties, cursors, crystal items, sounds,
 * titles and notifications. getXpForLevel turns two of the levelling values into the XP needed for
 * a given level, reading them fresh on every call.
 */
package DA.daswordartonmine.common.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class SaoConfig {

    /**
     * Only the static initializer uses this builder; every push there is matched by a pop before
     * build(), or later entries would be nested under the previous section's path.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned last in the static block, so it contains exactly the values defined above it;
     * nothing defined on BUILDER after build() would be part of it.
     */
    public static final ForgeConfigSpec SPEC;

    // === HUD ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_SAO_HUD;
    public static final ForgeConfigSpec.BooleanValue SHOW_LEVEL_ON_HUD;
    public static final ForgeConfigSpec.BooleanValue SHOW_PLAYER_NAME_ON_HUD;
    public static final ForgeConfigSpec.BooleanValue SHOW_FLOOR_INDICATOR;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DAMAGE_NUMBERS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BOSS_HP_BAR;
    public static final ForgeConfigSpec.BooleanValue SHOW_HP_TEXT;
    public static final ForgeConfigSpec.BooleanValue SHOW_XP_BAR_ON_HUD;
    /**
     * Multiplier on HUD size; the range keeps it between 0.3 and 2.0.
     */
    public static final ForgeConfigSpec.DoubleValue HUD_SCALE;
    /**
     * Pixel offsets are allowed to be negative, down to -500, so the HUD can be shifted left or up
     * as well as right or down.
     */
    public static final ForgeConfigSpec.IntValue HUD_OFFSET_X;
    public static final ForgeConfigSpec.IntValue HUD_OFFSET_Y;

    // === VANILLA HUD HIDING ===
    public static final ForgeConfigSpec.BooleanValue HIDE_VANILLA_HEARTS;
    public static final ForgeConfigSpec.BooleanValue HIDE_VANILLA_ARMOR;
    public static final ForgeConfigSpec.BooleanValue HIDE_VANILLA_HUNGER;
    public static final ForgeConfigSpec.BooleanValue HIDE_VANILLA_XP_BAR;
    public static final ForgeConfigSpec.BooleanValue HIDE_VANILLA_HOTBAR;
    public static final ForgeConfigSpec.BooleanValue HIDE_VANILLA_CROSSHAIR;

    // === DEATH SCREEN ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_SAO_DEATH_SCREEN;
    public static final ForgeConfigSpec.BooleanValue DEATH_SCREEN_SHOW_XP_LOSS;
    /**
     * Counted in game ticks, not seconds; the range 0 to 200 spans no delay up to 10 seconds.
     */
    public static final ForgeConfigSpec.IntValue DEATH_SCREEN_DELAY_TICKS;

    // === LEVEL SYSTEM ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_LEVEL_SYSTEM;
    public static final ForgeConfigSpec.IntValue BASE_XP_PER_LEVEL;
    public static final ForgeConfigSpec.DoubleValue XP_SCALING_FACTOR;
    /**
     * Stored as a fraction rather than a percent: the default 0.3 means 30 percent of XP.
     */
    public static final ForgeConfigSpec.DoubleValue DEATH_XP_LOSS_PERCENT;
    public static final ForgeConfigSpec.IntValue MAX_LEVEL;
    public static final ForgeConfigSpec.DoubleValue MOB_XP_MULTIPLIER;
    public static final ForgeConfigSpec.IntValue MIN_XP_PER_KILL;

    // === DUEL ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_DUEL_SYSTEM;
    public static final ForgeConfigSpec.BooleanValue DUEL_HALF_HP_MODE;
    public static final ForgeConfigSpec.IntValue DUEL_MAX_DISTANCE;
    /**
     * Measured in seconds, unlike the item cooldowns and the death delay, which are in ticks.
     */
    public static final ForgeConfigSpec.IntValue DUEL_REQUEST_TIMEOUT;

    // === PARTY ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_PARTY_SYSTEM;
    public static final ForgeConfigSpec.IntValue MAX_PARTY_SIZE;
    public static final ForgeConfigSpec.BooleanValue PARTY_SHARED_XP;
    /**
     * Distance in blocks, held as a double so fractional radii are allowed.
     */
    public static final ForgeConfigSpec.DoubleValue PARTY_XP_SHARE_RADIUS;
    public static final ForgeConfigSpec.BooleanValue PARTY_SHOW_ON_HUD;

    // === CURSORS ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_PLAYER_CURSORS;
    public static final ForgeConfigSpec.IntValue CURSOR_PK_THRESHOLD;

    // === ITEMS ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_TELEPORT_CRYSTAL;
    public static final ForgeConfigSpec.BooleanValue ENABLE_HEALING_CRYSTAL;
    /**
     * A fraction of HP between 0.1 and 1.0; the default 0.5 stands for half.
     */
    public static final ForgeConfigSpec.DoubleValue HEALING_CRYSTAL_PERCENT;
    /**
     * Cooldowns are in ticks; the upper bound 6000 is 5 minutes at 20 ticks per second, and 0
     * allows no cooldown.
     */
    public static final ForgeConfigSpec.IntValue TELEPORT_CRYSTAL_COOLDOWN;
    public static final ForgeConfigSpec.IntValue HEALING_CRYSTAL_COOLDOWN;

    // === SOUNDS ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_SAO_SOUNDS;

    // === TITLES ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_TITLE_SYSTEM;

    // === NOTIFICATIONS ===
    public static final ForgeConfigSpec.BooleanValue ENABLE_TOAST_NOTIFICATIONS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_XP_POPUP;
    public static final ForgeConfigSpec.BooleanValue ENABLE_LEVELUP_ANIMATION;

    static {
        // Each push opens a named table, so the keys defined before the matching pop are stored
        // under it, for example hud.enableSaoHud.
        BUILDER.push("hud");
        ENABLE_SAO_HUD = BUILDER.comment("Enable the SAO-style HUD overlay").define("enableSaoHud", true);
        SHOW_LEVEL_ON_HUD = BUILDER.comment("Show player level on the HUD").define("showLevelOnHud", true);
        SHOW_PLAYER_NAME_ON_HUD = BUILDER.comment("Show player name on the HUD").define("showPlayerNameOnHud", true);
        SHOW_FLOOR_INDICATOR = BUILDER.comment("Show current biome as Floor indicator at top center").define("showFloorIndicator", true);
        ENABLE_DAMAGE_NUMBERS = BUILDER.comment("Show floating damage numbers").define("enableDamageNumbers", true);
        ENABLE_BOSS_HP_BAR = BUILDER.comment("Show SAO-style boss health bars").define("enableBossHpBar", true);
        SHOW_HP_TEXT = BUILDER.comment("Show numeric HP text on the health bar").define("showHpText", true);
        SHOW_XP_BAR_ON_HUD = BUILDER.comment("Show XP progress bar below the HUD frame").define("showXpBarOnHud", true);
        // The default written to the config is 0.75, slightly smaller than unscaled, even though
        // the description text gives 1.0 as the default.
        HUD_SCALE = BUILDER.comment("Scale of the SAO HUD (0.5 = half, 1.0 = default, 1.5 = bigger)").defineInRange("hudScale", 0.75, 0.3, 2.0);
        HUD_OFFSET_X = BUILDER.comment("Horizontal pixel offset for HUD position").defineInRange("hudOffsetX", 3, -500, 500);
        HUD_OFFSET_Y = BUILDER.comment("Vertical pixel offset for HUD position").defineInRange("hudOffsetY", 3, -500, 500);
        BUILDER.pop();

        BUILDER.push("vanilla_hud_hiding");
        HIDE_VANILLA_HEARTS = BUILDER.comment("Hide the vanilla heart display").define("hideVanillaHearts", true);
        HIDE_VANILLA_ARMOR = BUILDER.comment("Hide the vanilla armor bar").define("hideVanillaArmor", false);
        HIDE_VANILLA_HUNGER = BUILDER.comment("Hide the vanilla hunger bar").define("hideVanillaHunger", false);
        HIDE_VANILLA_XP_BAR = BUILDER.comment("Hide the vanilla experience bar").define("hideVanillaXpBar", false);
        HIDE_VANILLA_HOTBAR = BUILDER.comment("Hide the vanilla hotbar").define("hideVanillaHotbar", false);
        HIDE_VANILLA_CROSSHAIR = BUILDER.comment("Hide the vanilla crosshair").define("hideVanillaCrosshair", false);
        BUILDER.pop();

        BUILDER.push("death_screen");
        ENABLE_SAO_DEATH_SCREEN = BUILDER.comment("Enable the custom SAO death screen").define("enableSaoDeathScreen", true);
        DEATH_SCREEN_SHOW_XP_LOSS = BUILDER.comment("Show XP loss percentage on the death screen").define("deathScreenShowXpLoss", true);
        // The default of 20 ticks is one second.
        DEATH_SCREEN_DELAY_TICKS = BUILDER.comment("Minimum ticks before player can respawn (20 ticks = 1 second)").defineInRange("deathScreenDelayTicks", 20, 0, 200);
        BUILDER.pop();

        BUILDER.push("level_system");
        ENABLE_LEVEL_SYSTEM = BUILDER.comment("Enable the XP/Level system").define("enableLevelSystem", true);
        // Used by getXpForLevel as the XP for level 1, since the scaling exponent is zero there.
        BASE_XP_PER_LEVEL = BUILDER.comment("Base XP required for level 1").defineInRange("baseXpPerLevel", 100, 10, 10000);
        // Kept at or above 1.0, so with level 1 or higher the XP per level never shrinks as the
        // level rises.
        XP_SCALING_FACTOR = BUILDER.comment("XP scaling factor per level (exponential)").defineInRange("xpScalingFactor", 1.15, 1.0, 3.0);
        DEATH_XP_LOSS_PERCENT = BUILDER.comment("Percentage of XP lost on death (0.0 - 1.0)").defineInRange("deathXpLossPercent", 0.3, 0.0, 1.0);
        MAX_LEVEL = BUILDER.comment("Maximum player level").defineInRange("maxLevel", 100, 1, 1000);
        MOB_XP_MULTIPLIER = BUILDER.comment("Multiplier for XP gained from mobs (based on mob max HP)").defineInRange("mobXpMultiplier", 2.5, 0.1, 50.0);
        MIN_XP_PER_KILL = BUILDER.comment("Minimum XP gained per mob kill").defineInRange("minXpPerKill", 5, 1, 1000);
        BUILDER.pop();

        // The duel settings are stored in the "combat" table, so their keys are
        // combat.enableDuelSystem and so on, not duel.
        BUILDER.push("combat");
        ENABLE_DUEL_SYSTEM = BUILDER.comment("Enable the duel system between players").define("enableDuelSystem", true);
        DUEL_HALF_HP_MODE = BUILDER.comment("Duel ends at half HP (true) or on death (false)").define("duelHalfHpMode", true);
        DUEL_MAX_DISTANCE = BUILDER.comment("Max distance in blocks to send a duel request").defineInRange("duelMaxDistance", 10, 3, 50);
        DUEL_REQUEST_TIMEOUT = BUILDER.comment("Duel request timeout in seconds").defineInRange("duelRequestTimeout", 30, 10, 120);
        BUILDER.pop();

        BUILDER.push("party");
        ENABLE_PARTY_SYSTEM = BUILDER.comment("Enable the party system").define("enablePartySystem", true);
        // At least 2, so a party can always hold more than one player.
        MAX_PARTY_SIZE = BUILDER.comment("Maximum party size").defineInRange("maxPartySize", 6, 2, 20);
        PARTY_SHARED_XP = BUILDER.comment("Share XP between nearby party members").define("partySharedXp", true);
        PARTY_XP_SHARE_RADIUS = BUILDER.comment("XP sharing radius in blocks").defineInRange("partyXpShareRadius", 50.0, 5.0, 500.0);
        PARTY_SHOW_ON_HUD = BUILDER.comment("Show party member HP bars on the HUD").define("partyShowOnHud", true);
        BUILDER.pop();

        BUILDER.push("cursors");
        ENABLE_PLAYER_CURSORS = BUILDER.comment("Enable SAO color cursors above players").define("enablePlayerCursors", true);
        CURSOR_PK_THRESHOLD = BUILDER.comment("Player kills before cursor turns orange").defineInRange("cursorPkThreshold", 3, 1, 100);
        BUILDER.pop();

        BUILDER.push("items");
        ENABLE_TELEPORT_CRYSTAL = BUILDER.comment("Enable Teleport Crystal item").define("enableTeleportCrystal", true);
        ENABLE_HEALING_CRYSTAL = BUILDER.comment("Enable Healing Crystal item").define("enableHealingCrystal", true);
        HEALING_CRYSTAL_PERCENT = BUILDER.comment("HP percentage restored by Healing Crystal (0.0 - 1.0)").defineInRange("healingCrystalPercent", 0.5, 0.1, 1.0);
        TELEPORT_CRYSTAL_COOLDOWN = BUILDER.comment("Teleport Crystal cooldown in ticks").defineInRange("teleportCrystalCooldown", 100, 0, 6000);
        HEALING_CRYSTAL_COOLDOWN = BUILDER.comment("Healing Crystal cooldown in ticks").defineInRange("healingCrystalCooldown", 60, 0, 6000);
        BUILDER.pop();

        BUILDER.push("sounds");
        ENABLE_SAO_SOUNDS = BUILDER.comment("Enable SAO sound effects").define("enableSaoSounds", true);
        BUILDER.pop();

        BUILDER.push("titles");
        ENABLE_TITLE_SYSTEM = BUILDER.comment("Enable automatic title progression").define("enableTitleSystem", true);
        BUILDER.pop();

        BUILDER.push("notifications");
        ENABLE_TOAST_NOTIFICATIONS = BUILDER.comment("Enable toast notifications").define("enableToastNotifications", true);
        ENABLE_XP_POPUP = BUILDER.comment("Enable floating +XP popups").define("enableXpPopup", true);
        ENABLE_LEVELUP_ANIMATION = BUILDER.comment("Enable Level Up screen animation").define("enableLevelUpAnimation", true);
        BUILDER.pop();

        // Runs only after the last pop, so all sections are closed when the spec is built.
        SPEC = BUILDER.build();
    }

    // Calculate XP required for a given level
    public static int getXpForLevel(int level) {
        // Computes base times factor to the power (level - 1), then casts to int, which truncates
        // toward zero. With defaults 100 and 1.15, level 1 gives 100, level 2 gives 115, and level
        // 3 gives 132.25, truncated to 132. Level 0 gives 100 / 1.15, about 86.96, so 86. Java's
        // double-to-int cast saturates, so huge results become Integer.MAX_VALUE; for example a
        // factor of 3.0 at level 30 is about 6.9e15 and would hit that cap.
        return (int) (BASE_XP_PER_LEVEL.get() * Math.pow(XP_SCALING_FACTOR.get(), level - 1));
    }
}
