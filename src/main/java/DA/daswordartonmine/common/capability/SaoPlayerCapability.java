/*
 * Keeps each player's SAO progression (level, XP, kill and death counts, three stats, skill
 * points, title and cursor colour) in a Forge capability object. Kills and XP gains refresh the
 * title, and addXp rolls surplus XP into level-ups up to the configured cap. syncToClient applies
 * the vitality health bonus as an attribute modifier and sends the data to the client, so callers
 * run it after changing stats. serializeNBT and deserializeNBT round-trip all twelve fields by
 * key.
 */
package DA.daswordartonmine.common.capability;

import DA.daswordartonmine.common.config.SaoConfig;
import DA.daswordartonmine.common.network.NetworkHandler;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;

public class SaoPlayerCapability {
    /**
     * Resolved through a capability token; command handlers look it up per player and act only
     * when getCapability yields a value.
     */
    public static final Capability<SaoPlayerData> SAO_PLAYER_CAP = CapabilityManager.get(new CapabilityToken<>() {});

    public static class SaoPlayerData {
        /**
         * A constant id lets syncToClient remove the previous vitality modifier before adding the
         * new one; a fresh id per call would stack bonuses on max health.
         */
        private static final UUID VITALITY_HEALTH_ID = UUID.fromString("5a0b17a1-7e55-4c1e-9d2a-3f1c0de5a001");

        private int level = 1;
        private int xp = 0;
        private int totalXp = 0;
        private int mobKills = 0;
        private int playerKills = 0;
        private int deaths = 0;

        private int strength = 1;
        private int agility = 1;
        private int vitality = 1;
        private int skillPoints = 0;

        private String title = "Beginner";
        private String cursorColor = "green";

        public SaoPlayerData() {}

        public int getLevel() { return level; }
        public int getXp() { return xp; }
        public int getTotalXp() { return totalXp; }
        public int getMobKills() { return mobKills; }
        public int getPlayerKills() { return playerKills; }
        public int getDeaths() { return deaths; }
        public int getStrength() { return strength; }
        public int getAgility() { return agility; }
        public int getVitality() { return vitality; }
        public int getSkillPoints() { return skillPoints; }
        public String getTitle() { return title; }
        public String getCursorColor() { return cursorColor; }

        public void setLevel(int level) {
            // Clamps into 1..MAX_LEVEL, so 0 becomes 1 and anything above the cap becomes the cap;
            // unlike addXp it grants no skill points and leaves the title unchanged.
            this.level = Math.max(1, Math.min(level, SaoConfig.MAX_LEVEL.get()));
        }

        public void setXp(int xp) {
            // No level-up check runs here, so a value above the threshold waits for the next
            // addXp.
            this.xp = Math.max(0, xp);
        }

        public void setTitle(String title) { this.title = title; }
        public void setCursorColor(String color) { this.cursorColor = color; }

        public void addMobKill() {
            mobKills++;
            updateTitle();
        }

        public void addPlayerKill() {
            playerKills++;
            // Once the count reaches the configured threshold the cursor turns orange, and nothing
            // in this class turns it back.
            if (playerKills >= SaoConfig.CURSOR_PK_THRESHOLD.get()) {
                cursorColor = "orange";
            }
            updateTitle();
        }

        public void addDeath() {
            deaths++;
        }

        public void addXp(int amount) {
            if (!SaoConfig.ENABLE_LEVEL_SYSTEM.get()) return;

            xp += amount;
            // Negative amounts can lower xp but count as 0 toward totalXp, so addXp never lowers
            // the lifetime total.
            totalXp += Math.max(0, amount);

            // Each pass subtracts the current level's threshold before raising the level, so
            // surplus carries over. If a level needed 100 and the next 150, xp 300 becomes 200 and
            // then 50 over two level-ups, adding 6 points. At the cap the loop stops and xp keeps
            // growing.
            while (xp >= getXpToNextLevel() && level < SaoConfig.MAX_LEVEL.get()) {
                xp -= getXpToNextLevel();
                level++;
                skillPoints += 3;
                updateTitle();
            }

            // A negative amount can push xp below zero; it is floored here, after any level-ups.
            if (xp < 0) xp = 0;
        }

        public int getXpToNextLevel() {
            return SaoConfig.getXpForLevel(level);
        }

        public float getXpProgress() {
            int needed = getXpToNextLevel();
            // A non-positive threshold reports full progress instead of dividing by zero; at the
            // cap xp can exceed the threshold, so the ratio can pass 1.
            return needed <= 0 ? 1.0f : (float) xp / needed;
        }

        public boolean spendSkillPoint(String stat) {
            // Points are checked before the stat name, so with none left even a valid name fails.
            if (skillPoints <= 0) return false;

            switch (stat.toLowerCase()) {
                case "strength" -> { strength++; skillPoints--; return true; }
                case "agility"  -> { agility++;  skillPoints--; return true; }
                case "vitality" -> { vitality++; skillPoints--; return true; }
                default         -> { return false; }
            }
        }

        public float getDamageMultiplier() {
            // Adds 5% per strength point above 1: strength 5 gives 1.0 + 4 * 0.05 = 1.2.
            return 1.0f + ((strength - 1) * 0.05f);
        }

        public float getBonusMaxHealth() {
            // Adds 2 health per vitality point above 1: vitality 4 gives 6.0, which syncToClient
            // applies as a flat modifier.
            return ((vitality - 1) * 2.0f);
        }

        /**
         * Runs only on kills and level-ups, so setLevel and deserializeNBT keep the stored title.
         */
        private void updateTitle() {
            if (!SaoConfig.ENABLE_TITLE_SYSTEM.get()) return;

            if (level >= 90) title = "Legendary Hero";
            else if (level >= 75) title = "Divine Swordsman";
            else if (level >= 60) title = "Blood Knight";
            else if (level >= 50) title = "Raid Commander";
            else if (level >= 40) title = "Elite Swordsman";
            else if (level >= 30) title = "Veteran";
            else if (level >= 20) title = "Warrior";
            else if (level >= 10) title = "Adventurer";
            else if (level >= 5)  title = "Apprentice";
            else title = "Beginner";

            // These overrides follow the level tiers and the player-kill check comes last, so 50
            // player kills give Red Player even with 1000 mob kills.
            if (mobKills >= 1000) title = "Beater";
            if (playerKills >= 50)  title = "Red Player";
        }

        public void syncToClient(ServerPlayer player) {
            // Every stat change ends in a sync, so the vitality bonus is applied here, replacing the
            // previous one under the same id.
            AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
            // Without a max-health attribute instance the modifier step is skipped, but the data
            // is still sent.
            if (maxHealth != null) {
                maxHealth.m_22120_(VITALITY_HEALTH_ID);
                maxHealth.m_22118_(new AttributeModifier(VITALITY_HEALTH_ID, "SAO vitality", getBonusMaxHealth(), AttributeModifier.Operation.ADDITION));
            }
            NetworkHandler.sendSaoDataToClient(player, this);
        }

        public CompoundTag serializeNBT() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("level", level);
            tag.m_128405_("xp", xp);
            tag.m_128405_("totalXp", totalXp);
            tag.m_128405_("mobKills", mobKills);
            tag.m_128405_("playerKills", playerKills);
            tag.m_128405_("deaths", deaths);
            tag.m_128405_("strength", strength);
            tag.m_128405_("agility", agility);
            tag.m_128405_("vitality", vitality);
            tag.m_128405_("skillPoints", skillPoints);
            tag.m_128359_("title", title);
            tag.m_128359_("cursorColor", cursorColor);
            return tag;
        }

        public void deserializeNBT(CompoundTag tag) {
            this.level = tag.m_128451_("level");
            this.xp = tag.m_128451_("xp");
            this.totalXp = tag.m_128451_("totalXp");
            this.mobKills = tag.m_128451_("mobKills");
            this.playerKills = tag.m_128451_("playerKills");
            this.deaths = tag.m_128451_("deaths");
            this.strength = tag.m_128451_("strength");
            this.agility = tag.m_128451_("agility");
            this.vitality = tag.m_128451_("vitality");
            this.skillPoints = tag.m_128451_("skillPoints");
            this.title = tag.m_128461_("title");
            this.cursorColor = tag.m_128461_("cursorColor");

            // Absent keys read as 0 or an empty string; only lower bounds are restored here (level
            // and stats to 1, strings to defaults), and level is not capped at MAX_LEVEL as
            // setLevel does.
            if (this.level < 1) this.level = 1;
            if (this.strength < 1) this.strength = 1;
            if (this.agility < 1) this.agility = 1;
            if (this.vitality < 1) this.vitality = 1;
            if (this.title.isEmpty()) this.title = "Beginner";
            if (this.cursorColor.isEmpty()) this.cursorColor = "green";
        }
    }
}
