/*
 * Keeps a static client-side copy of the player's SAO stats, which keep their defaults until the
 * server first syncs them. It also holds queues for UI effects: XP popups, damage numbers and
 * toasts. Each entry starts with a fixed tick countdown. getXpProgress turns xp and xpToNextLevel
 * into a bar fraction.
 */
package DA.daswordartonmine.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Client-side cache of synced SAO player data.
 */
public class ClientSaoData {

    // === Core Data (mirrored from server) ===
    public static int level = 1;
    public static int xp = 0;
    public static int totalXp = 0;
    public static int mobKills = 0;
    public static int playerKills = 0;
    public static int deaths = 0;
    public static int strength = 1;
    public static int agility = 1;
    public static int vitality = 1;
    public static int skillPoints = 0;
    public static String title = "Beginner";
    public static String cursorColor = "green";
    /**
     * This is the divisor in getXpProgress, so its default of 100 gives a bar at 0 with the
     * default xp.
     */
    public static int xpToNextLevel = 100;

    // === XP Gain Popup Queue ===
    public static final List<XpGainEntry> xpGains = new ArrayList<>();

    // === Level Up Animation ===
    public static int levelUpAnimTimer = 0;
    /**
     * The level shown by the level-up animation while levelUpAnimTimer runs.
     */
    public static int levelUpNewLevel = 0;

    // === Damage Numbers ===
    public static final List<DamageNumberEntry> damageNumbers = new ArrayList<>();

    // === Notification Toasts ===
    public static final List<ToastEntry> toasts = new ArrayList<>();

    // === Duel State ===
    public static String duelChallengerName = "";
    public static boolean duelRequestPending = false;
    /**
     * Unlike the other lists, this one is not final, so the whole list can be replaced.
     */
    public static List<PartyMemberInfo> partyMembers = new ArrayList<>();

    // === XP Popup Entry ===
    public static class XpGainEntry {
        public int amount;
        public int ticksRemaining;
        public float yOffset;

        public XpGainEntry(int amount) {
            this.amount = amount;
            // 60 ticks is 3 seconds at 20 ticks per second.
            this.ticksRemaining = 60;
            this.yOffset = 0;
        }
    }

    // === Damage Number Entry ===
    public static class DamageNumberEntry {
        public double x, y, z;
        public float damage;
        public boolean critical;
        public int ticksRemaining;
        /**
         * Starting upward speed of the number; it is set once here.
         */
        public float velocityY;

        public DamageNumberEntry(double x, double y, double z, float damage, boolean critical) {
            this.x = x; this.y = y; this.z = z;
            this.damage = damage;
            this.critical = critical;
            this.ticksRemaining = 40; // 2 seconds
            this.velocityY = 0.05f;
        }
    }

    // === Toast Entry ===
    public static class ToastEntry {
        public String title;
        public String message;
        public String type;
        public int ticksRemaining;

        public ToastEntry(String title, String message, String type) {
            this.title = title;
            this.message = message;
            this.type = type;
            this.ticksRemaining = 100; // 5 seconds
        }
    }

    // === Party Member Info ===
    public static class PartyMemberInfo {
        public String name;
        public float healthPercent;
        public int level;

        public PartyMemberInfo(String name, float healthPercent, int level) {
            this.name = name;
            this.healthPercent = healthPercent;
            this.level = level;
        }
    }

    /**
     * Calculate the XP progress ratio for the XP bar.
     */
    public static float getXpProgress() {
        // Guards the division: a zero or negative threshold shows a full bar instead of dividing
        // by zero.
        if (xpToNextLevel <= 0) return 1.0f;
        // Clamped, since xp keeps growing at the maximum level; 150 / 100 shows a full bar.
        return Math.min(1.0f, (float) xp / xpToNextLevel);
    }
}
