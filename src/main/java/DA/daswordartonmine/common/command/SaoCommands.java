/*
 * Builds the /sao command tree on a Brigadier dispatcher. The stats and spend branches act on the
 * caller's own capability data. The party and duel branches hand the caller, plus any target
 * player, to PartyManager and DuelManager. The admin branch, open only to sources passing the
 * level-2 permission check, edits a target player's data. Every handler returns 1 and reports
 * outcomes through chat, and each handler that changes capability data ends with syncToClient, so
 * the health modifier and client copy stay current.
 */
package DA.daswordartonmine.common.command;

import DA.daswordartonmine.common.capability.SaoPlayerCapability;
import DA.daswordartonmine.common.network.NetworkHandler;
import DA.daswordartonmine.server.DuelManager;
import DA.daswordartonmine.server.PartyManager;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SaoCommands {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The root literal is sao; each nested then call below adds a subcommand beneath it, so
        // node nesting decides the typed path.
        dispatcher.register(Commands.m_82127_("sao")

                .then(Commands.m_82127_("stats")
                        .executes(ctx -> {
                            // The command source is resolved as the calling ServerPlayer; the
                            // stats view therefore always describes the caller, never another
                            // player.
                            ServerPlayer p = ctx.getSource().m_81375_();
                            // When the capability is absent nothing is printed, yet the command
                            // still returns 1.
                            p.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> {
                                // The section-sign codes are Minecraft chat colours; XP is shown
                                // as progress within the current level over that level's
                                // threshold, not as totalXp.
                                p.m_213846_(Component.m_237113_("§6[SAO] Level: " + data.getLevel() + " | XP: " + data.getXp() + "/" + data.getXpToNextLevel()));
                                p.m_213846_(Component.m_237113_("§6[SAO] STR:" + data.getStrength() + " AGI:" + data.getAgility() + " VIT:" + data.getVitality() + " Points:" + data.getSkillPoints()));
                                p.m_213846_(Component.m_237113_("§6[SAO] Title: " + data.getTitle() + " | Kills: " + data.getMobKills() + " mobs, " + data.getPlayerKills() + " players"));
                            });
                            return 1;
                        }))

                .then(Commands.m_82127_("spend")
                        .then(Commands.m_82129_("stat", StringArgumentType.word())
                                .executes(ctx -> {
                                    ServerPlayer p = ctx.getSource().m_81375_();
                                    String stat = StringArgumentType.getString(ctx, "stat");
                                    p.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> {
                                        if (data.spendSkillPoint(stat)) {
                                            // The reply upper-cases what the player typed, so
                                            // entering "Agility" reports AGILITY.
                                            p.m_213846_(Component.m_237113_("§a[SAO] " + stat.toUpperCase() + " increased!"));
                                            // Syncing only on success keeps the client copy and
                                            // the vitality health modifier unchanged when the
                                            // spend fails.
                                            data.syncToClient(p);
                                        } else {
                                            // spendSkillPoint returns only a boolean, so one
                                            // message covers both running out of points and an
                                            // unknown stat name.
                                            p.m_213846_(Component.m_237113_("§c[SAO] Failed! (no points or invalid stat: strength/agility/vitality)"));
                                        }
                                    });
                                    return 1;
                                    })))

                .then(Commands.m_82127_("party")
                        .then(Commands.m_82127_("create")
                                .executes(ctx -> {
                                    PartyManager.createParty(ctx.getSource().m_81375_());
                                    return 1;
                                }))

                        .then(Commands.m_82127_("invite")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            // Caller and resolved target go to PartyManager as
                                            // they are; this handler adds no checks of its own.
                                            PartyManager.invitePlayer(ctx.getSource().m_81375_(),
                                                    EntityArgument.m_91474_(ctx, "player"));
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("accept")
                                .executes(ctx -> {
                                    PartyManager.acceptInvite(ctx.getSource().m_81375_());
                                    // syncParty runs straight after acceptInvite, and any result
                                    // from the accept is not checked first, so it runs whether or
                                    // not an invite was pending.
                                    PartyManager.syncParty(ctx.getSource().m_81375_());
                                    return 1;
                                }))

                        .then(Commands.m_82127_("deny")
                                .executes(ctx -> {
                                    PartyManager.denyInvite(ctx.getSource().m_81375_());
                                    return 1;
                                }))

                        .then(Commands.m_82127_("leave")
                                .executes(ctx -> {
                                    PartyManager.leaveParty(ctx.getSource().m_81375_());
                                    return 1;
                                }))

                        .then(Commands.m_82127_("disband")
                                .executes(ctx -> {
                                    PartyManager.disbandParty(ctx.getSource().m_81375_());
                                    return 1;
                                })))

                .then(Commands.m_82127_("duel")
                        .then(Commands.m_82127_("challenge")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            DuelManager.sendDuelRequest(ctx.getSource().m_81375_(),
                                                    EntityArgument.m_91474_(ctx, "player"));
                                            return 1;
                                        })))

                        .then(Commands.m_82127_("accept")
                                .executes(ctx -> {
                                    // Accepting by command only prints a hint; DuelManager is not
                                    // called here, so duel state does not change.
                                    ctx.getSource().m_81375_().m_213846_(
                                            Component.m_237113_("§e[SAO] Use the GUI button or respond via interface."));
                                    return 1;
                                }))

                        .then(Commands.m_82127_("deny")
                                .executes(ctx -> {
                                    // Declines the pending request, as the menu's Decline Duel does.
                                    DuelManager.handleDuelResponse(ctx.getSource().m_81375_(), false);
                                    return 1;
                                }))

                        .then(Commands.m_82127_("cancel")
                                .executes(ctx -> {
                                    // Cancelling passes only the caller, so DuelManager must find
                                    // that player's duel itself.
                                    DuelManager.cancelDuel(ctx.getSource().m_81375_());
                                    return 1;
                                })))

                .then(Commands.m_82127_("admin")
                        .requires(s -> s.m_6761_(2))

                        .then(Commands.m_82127_("setlevel")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 100))
                                                .executes(ctx -> {
                                                    ServerPlayer t   = EntityArgument.m_91474_(ctx, "player");
                                                    int lv = IntegerArgumentType.getInteger(ctx, "level");
                                                    t.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> {
                                                        data.setLevel(lv);
                                                        // Clearing xp stops progress earned at the old level
                                                        // from counting against the new level's threshold.
                                                        data.setXp(0);
                                                        data.syncToClient(t);
                                                        // The feedback repeats the requested lv, not the
                                                        // clamped level, so it can differ from what was
                                                        // stored.
                                                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[SAO] Set " + t.m_7755_().getString() + " to level " + lv), true);
                                                    });
                                                    return 1;
                                                }))))

                        .then(Commands.m_82127_("addxp")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                                .executes(ctx -> {
                                                    ServerPlayer t   = EntityArgument.m_91474_(ctx, "player");
                                                    int amt = IntegerArgumentType.getInteger(ctx, "amount");
                                                    t.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> {
                                                        // The level is captured before addXp so a level-up
                                                        // can be detected; gaining several levels sends one
                                                        // level-up notice carrying only the final level.
                                                        int oldLevel = data.getLevel();
                                                        data.addXp(amt);
                                                        data.syncToClient(t);
                                                        // The XP gain notice and the admin feedback use the
                                                        // requested amount even when addXp changed nothing
                                                        // because the level system is disabled.
                                                        NetworkHandler.sendXpGainToClient(t, amt);
                                                        if (data.getLevel() > oldLevel) NetworkHandler.sendLevelUpToClient(t, data.getLevel());
                                                        ctx.getSource().m_288197_(() -> Component.m_237113_("§a[SAO] +" + amt + " XP for " + t.m_7755_().getString()), true);
                                                    });
                                                    return 1;
                                                }))))

                        .then(Commands.m_82127_("resetplayer")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer t = EntityArgument.m_91474_(ctx, "player");
                                            t.getCapability(SaoPlayerCapability.SAO_PLAYER_CAP).ifPresent(data -> {
                                                // An empty tag restores all defaults
                                                data.deserializeNBT(new CompoundTag());
                                                // After the reset vitality is 1, so syncing replaces
                                                // the health modifier with a zero bonus.
                                                data.syncToClient(t);
                                                ctx.getSource().m_288197_(() -> Component.m_237113_("§a[SAO] " + t.m_7755_().getString() + " reset!"), true);
                                            });
                                            return 1;
                                        }))))
        );
    }
}
