/*
 * Shows a paged in-game menu whose rows are rebuilt from ClientSaoData on every render and every
 * click, so labels track the current values. currentMenu selects the page. getMenuItems builds
 * that page's rows, m_88315_ lays them out at 0.85 scale and records the hovered row in
 * selectedIndex, and m_6375_ rebuilds the rows and passes the chosen row's action to handleAction.
 * handleAction either switches page and restarts the slide-in, sends a packet through
 * NetworkHandler, clears the pending duel, or calls m_7379_. The M and Escape keys also call
 * m_7379_.
 */
package DA.daswordartonmine.client.gui;

import DA.daswordartonmine.client.ClientSaoData;
import DA.daswordartonmine.common.network.NetworkHandler;
import DA.daswordartonmine.common.network.PacketDuelResponse;
import DA.daswordartonmine.common.network.PacketSpendSkillPoint;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class SaoMenuScreen extends Screen {

    private static final int MENU_WIDTH = 180;
    /**
     * Row pitch. Each drawn row box is ITEM_HEIGHT - 2 tall, so a 2-unit gap separates rows.
     */
    private static final int ITEM_HEIGHT = 22;

    /**
     * Written only by m_88315_, either as the row under the cursor or as -1. A click acts on the
     * row that was hovered in the last frame drawn.
     */
    private int selectedIndex = -1;
    /**
     * Rises 0.1 per m_86600_ call and is reset to 0 on each page change, so the rows slide in
     * again.
     */
    private float animProgress = 0;

    public SaoMenuScreen() {
        super(Component.m_237113_("SAO Menu"));
    }

    /**
     * Page key that getMenuItems and the title chain in m_88315_ both match on. An unknown key
     * shows only a Back row under the generic MENU title.
     */
    private String currentMenu = "main";

    /**
     * action is the key that handleAction matches, and "none" marks display-only rows. color is a
     * 0xAARRGGBB value used for the hover bar and the text tint.
     */
    private record MenuItem(String label, String action, int color) {}

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.animProgress = 0;
        // Each m_7856_ call returns the menu to the main page.
        this.currentMenu = "main";
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        if (this.animProgress < 1.0f) {
            this.animProgress += 0.1f;
        }
    }

    /**
     * Builds a new list on every call. Render and click must see the same order, because
     * selectedIndex is a position in this list.
     */
    private List<MenuItem> getMenuItems() {
        List<MenuItem> items = new ArrayList<>();

        switch (currentMenu) {
            case "main" -> {
                // While a duel is pending its two rows come first, which pushes every other main
                // row down by two.
                if (ClientSaoData.duelRequestPending) {
                    items.add(new MenuItem("Accept Duel: " + ClientSaoData.duelChallengerName, "duel_accept", 0xFF44FF44));
                    items.add(new MenuItem("Decline Duel", "duel_decline", 0xFFFF4444));
                }
                items.add(new MenuItem("Stats", "stats", 0xFF44FF44));
                items.add(new MenuItem("Stat Points", "skill_points", 0xFF44AAFF));
                items.add(new MenuItem("Party", "party_info", 0xFFFFAA44));
                items.add(new MenuItem("Close", "close", 0xFF888888));
            }
            case "skill_points" -> {
                items.add(new MenuItem("STR: " + ClientSaoData.strength + "  [+]", "spend_strength", 0xFFFF4444));
                items.add(new MenuItem("AGI: " + ClientSaoData.agility + "  [+]", "spend_agility", 0xFF44FF44));
                items.add(new MenuItem("VIT: " + ClientSaoData.vitality + "  [+]", "spend_vitality", 0xFFFF44FF));
                items.add(new MenuItem("Available: " + ClientSaoData.skillPoints, "none", 0xFFFFD700));
                items.add(new MenuItem("< Back", "back", 0xFF888888));
            }
            case "stats" -> {
                items.add(new MenuItem("Level: " + ClientSaoData.level, "none", 0xFFFFD700));
                items.add(new MenuItem("XP: " + ClientSaoData.xp + "/" + ClientSaoData.xpToNextLevel, "none", 0xFF4488FF));
                items.add(new MenuItem("Title: " + ClientSaoData.title, "none", 0xFFFFAA44));
                items.add(new MenuItem("Mobs Killed: " + ClientSaoData.mobKills, "none", 0xFFCCCCCC));
                items.add(new MenuItem("Players Killed: " + ClientSaoData.playerKills, "none", 0xFFFF4444));
                items.add(new MenuItem("Deaths: " + ClientSaoData.deaths, "none", 0xFFAAAAAA));
                items.add(new MenuItem("< Back", "back", 0xFF888888));
            }
            case "party_info" -> {
                if (ClientSaoData.partyMembers.isEmpty()) {
                    items.add(new MenuItem("No party", "none", 0xFF888888));
                    items.add(new MenuItem("Create: /sao party create", "none", 0xFF44AAFF));
                } else {
                    for (ClientSaoData.PartyMemberInfo member : ClientSaoData.partyMembers) {
                        // The thresholds are strict: 0.6 gives green, 0.3 gives orange, and
                        // exactly 0.25 gives red. A member at level 5 with 0.734 health reads
                        // "Lv.5 name [73%]".
                        int color = member.healthPercent > 0.5f ? 0xFF44FF44 :
                                    member.healthPercent > 0.25f ? 0xFFFFAA00 : 0xFFFF4444;
                        items.add(new MenuItem("Lv." + member.level + " " + member.name + " [" +
                                (int)(member.healthPercent * 100) + "%]", "none", color));
                    }
                }
                items.add(new MenuItem("< Back", "back", 0xFF888888));
            }
            default -> items.add(new MenuItem("< Back", "back", 0xFF888888));
        }

        return items;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Dark overlay
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0x66000000);

        // The pose is scaled, so all layout below uses scaled units: screen size and mouse
        // position are divided by 0.85. A width of 400 becomes 470, and mouse x 200 becomes 235.
        float scale = 0.85f;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0f);

        int sMouseX = (int)(mouseX / scale);
        int sMouseY = (int)(mouseY / scale);
        int sWidth = (int)(this.f_96543_ / scale);
        int sHeight = (int)(this.f_96544_ / scale);

        List<MenuItem> items = getMenuItems();
        int totalHeight = items.size() * ITEM_HEIGHT;
        // Centres the block vertically. Six rows take 132 units, so startY is 66 above the middle.
        int startY = sHeight / 2 - totalHeight / 2;
        int menuX = sWidth / 2 - MENU_WIDTH / 2;

        // Title
        String title = currentMenu.equals("main") ? "MENU" :
                       currentMenu.equals("skill_points") ? "STAT ALLOCATION" :
                       currentMenu.equals("stats") ? "PLAYER STATUS" :
                       currentMenu.equals("party_info") ? "PARTY" : "MENU";
        int titleW = this.f_96547_.m_92895_(title);
        guiGraphics.m_280509_(menuX - 5, startY - 22, menuX + MENU_WIDTH + 5, startY - 4, 0xCC111122);
        guiGraphics.m_280509_(menuX - 5, startY - 22, menuX - 3, startY - 4, 0xFFFFD700);
        guiGraphics.m_280056_(this.f_96547_, title, menuX + (MENU_WIDTH - titleW) / 2, startY - 17, 0xFFFFD700, true);

        // Cleared before the loop so that a frame with no hovered row leaves -1 and a click does
        // nothing.
        this.selectedIndex = -1;

        for (int i = 0; i < items.size(); i++) {
            int itemY = startY + i * ITEM_HEIGHT;
            // Lower rows get a larger head start. At animProgress 0, row 0 is offset -50 and row 4
            // is offset -40, and all rows settle at 0.
            float itemDelay = i * 0.05f;
            float itemAnim = Math.min(1.0f, this.animProgress + itemDelay);
            int slideX = (int)((1.0f - itemAnim) * -50);
            int actualX = menuX + slideX;

            // The bounds are inclusive and use the slid position actualX, so the hover area
            // follows a row while it is still moving in.
            boolean hovered = sMouseX >= actualX && sMouseX <= actualX + MENU_WIDTH &&
                              sMouseY >= itemY && sMouseY <= itemY + ITEM_HEIGHT - 2;
            if (hovered) this.selectedIndex = i;

            int bgColor;
            if (hovered) {
                bgColor = 0xCC224488;
            } else {
                bgColor = 0xAA111122;
            }
            guiGraphics.m_280509_(actualX, itemY, actualX + MENU_WIDTH, itemY + ITEM_HEIGHT - 2, bgColor);

            MenuItem item = items.get(i);
            if (hovered) {
                guiGraphics.m_280509_(actualX, itemY, actualX + 3, itemY + ITEM_HEIGHT - 2, item.color);
                // The thin top line reuses the item's RGB at alpha 0x44.
                guiGraphics.m_280509_(actualX, itemY, actualX + MENU_WIDTH, itemY + 1, (item.color & 0x00FFFFFF) | 0x44000000);
            }

            // Rows that are not hovered keep their own hue at alpha 0xCC, and the hovered row
            // turns white.
            int textColor = hovered ? 0xFFFFFFFF : (item.color & 0x00FFFFFF) | 0xCC000000;
            guiGraphics.m_280056_(this.f_96547_, item.label, actualX + 10, itemY + 6, textColor, false);
        }

        // Matches the push at the start of rendering, so the 0.85 scale does not leak into later
        // drawing.
        guiGraphics.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && this.selectedIndex >= 0) {
            List<MenuItem> items = getMenuItems();
            // The list is rebuilt here, and it can be shorter than in the last frame, for example
            // once the duel rows are gone. The bound check keeps the index inside the list.
            if (this.selectedIndex < items.size()) {
                handleAction(items.get(this.selectedIndex).action);
            }
        }
        // super still runs after an action has been handled.
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Page actions switch currentMenu and restart the animation. Any action string with no case,
     * like "none", does nothing.
     */
    private void handleAction(String action) {
        switch (action) {
            case "stats" -> { currentMenu = "stats"; animProgress = 0; }
            case "skill_points" -> { currentMenu = "skill_points"; animProgress = 0; }
            case "party_info" -> { currentMenu = "party_info"; animProgress = 0; }
            case "back" -> { currentMenu = "main"; animProgress = 0; }
            case "close" -> this.m_7379_();
            // This only sends the request. The label changes once ClientSaoData.strength is
            // updated.
            case "spend_strength" -> NetworkHandler.sendToServer(new PacketSpendSkillPoint("strength"));
            case "spend_agility" -> NetworkHandler.sendToServer(new PacketSpendSkillPoint("agility"));
            case "spend_vitality" -> NetworkHandler.sendToServer(new PacketSpendSkillPoint("vitality"));
            // The request is answered once, so the items leave the menu at once.
            case "duel_accept", "duel_decline" -> {
                // Sends true for accept and false for decline.
                NetworkHandler.sendToServer(new PacketDuelResponse(action.equals("duel_accept")));
                ClientSaoData.duelRequestPending = false;
            }
            case "none" -> {}
        }
    }

    @Override
    public boolean m_7043_() { return false; }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Returning true stops super from also handling these two keys.
        if (keyCode == GLFW.GLFW_KEY_M || keyCode == GLFW.GLFW_KEY_ESCAPE) {
            this.m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
