/*
 * Registers two Brigadier command trees when RegisterCommandsEvent fires. The first, sr_internal,
 * has one leaf per mode service (Faraday cage, control field and lock, primary cast, dust, scan
 * pulse/mark/clear), each acting on the ServerPlayer taken from the command source. The second, sr
 * ally, adds, removes or lists ally UUIDs through AllyService. Each leaf turns the service outcome
 * into the int result Brigadier reports: 1, or a count, on success and 0 when the service call
 * returns false. That lets command blocks and functions branch on the result. The class keeps no
 * state; every execution reads what it needs from the command context.
 */
package com.jalrotec.command;

import com.mojang.brigadier.CommandDispatcher;
import com.jalrotec.mode.AllyService;
import com.jalrotec.mode.CastService;
import com.jalrotec.mode.ControlService;
import com.jalrotec.mode.DustService;
import com.jalrotec.mode.FaradayService;
import com.jalrotec.mode.LookTargets;
import com.jalrotec.mode.ScanOutlineService;
import com.jalrotec.mode.SrScoreboards;

import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribes on the default event bus for the mod id, so the static onRegisterCommands below is
 * found and handed RegisterCommandsEvent.
 */
@Mod.EventBusSubscriber(modid = "static_resonance")
public final class ModCommands {
    /**
     * Only static members, so the class is never instantiated.
     */
    private ModCommands() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The requires predicate on the sr_internal root passes 2 to m_6761_ on the source.
        // Brigadier checks it before any child, so a source that fails it cannot see or run any
        // internal leaf.
        dispatcher.register(Commands.m_82127_("sr_internal")
                .requires(src -> src.m_6761_(2))
                .then(Commands.m_82127_("faraday_manual")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // SrScoreboards.ensureAll is called with the player's m_20194_ value
                            // before each Faraday activation, so whatever it prepares is in place
                            // when tryActivate runs. The field, cast, dust and scan leaves do not
                            // call it.
                            SrScoreboards.ensureAll(player.m_20194_());
                            boolean ok = FaradayService.tryActivate(player, FaradayService.ActivateReason.MANUAL);
                            // Only the manual path tells the player why activation failed; the
                            // emergency leaf stays silent and just returns 0.
                            if (!ok) {
                                player.m_5661_(
                                        Component.m_237113_("Faraday Cage unavailable (wrong mode, already active, or recharging)"),
                                        true);
                            }
                            // The boolean from tryActivate becomes the command result, for example
                            // 0 while the cage is recharging.
                            return ok ? 1 : 0;
                        }))
                .then(Commands.m_82127_("faraday_emergency")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            SrScoreboards.ensureAll(player.m_20194_());
                            return FaradayService.tryActivate(player, FaradayService.ActivateReason.EMERGENCY) ? 1 : 0;
                        }))
                .then(Commands.m_82127_("field_start")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // tryStartField's boolean is passed straight through as the result.
                            return ControlService.tryStartField(player) ? 1 : 0;
                        }))
                .then(Commands.m_82127_("field_stop")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // stopField returns nothing here, so this leaf reports 1 whether or
                            // not a field was running.
                            ControlService.stopField(player, ControlService.StopReason.MANUAL);
                            return 1;
                        }))
                // Locks the target the caster is looking at.
                .then(Commands.m_82127_("lock_target")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            return ControlService.lockLookTarget(player) ? 1 : 0;
                        }))
                .then(Commands.m_82127_("cast")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // castPrimary's boolean becomes the result; the work is left to
                            // CastService.
                            return CastService.castPrimary(player) ? 1 : 0;
                        }))
                .then(Commands.m_82127_("dust_cast")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // DustService.cast decides success; a false result yields 0.
                            return DustService.cast(player) ? 1 : 0;
                        }))
                .then(Commands.m_82127_("scan_pulse")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // pulse returns nothing, so scan_pulse always reports 1.
                            ScanOutlineService.pulse(player);
                            return 1;
                        }))
                .then(Commands.m_82127_("scan_mark")
                        .executes(ctx -> {
                            // Unlike the other entries, scanner and target are read as nullable
                            // here: the target is the living thing the scanner looks at. If either
                            // is missing, nothing is marked and the result is 0.
                            ServerPlayer scanner = ctx.getSource().m_230896_();
                            Entity target = scanner == null ? null : LookTargets.findLookLiving(scanner);
                            if (scanner == null || target == null) return 0;
                            // Marking happens only once both scanner and looked-at target are
                            // known; markFor receives both so the mark belongs to this scanner.
                            ScanOutlineService.markFor(scanner, target);
                            return 1;
                        }))
                .then(Commands.m_82127_("scan_clear")
                        .executes(ctx -> {
                            ServerPlayer player = ctx.getSource().m_81375_();
                            // clear is unconditional and always reports 1, even when nothing was
                            // marked.
                            ScanOutlineService.clear(player);
                            return 1;
                        })));

        // The sr root has no requires predicate, so any source can reach the ally subcommands.
        // Each one acts on the executing player's own ally set.
        dispatcher.register(Commands.m_82127_("sr")
                .then(Commands.m_82127_("ally")
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer self = ctx.getSource().m_81375_();
                                            ServerPlayer other = EntityArgument.m_91474_(ctx, "player");
                                            // Allies are stored by the other player's m_20148_
                                            // UUID. A false from add selects the ally_already
                                            // message and a 0 result.
                                            boolean ok = AllyService.add(self, other.m_20148_());
                                            // The message is built inside a supplier, so the
                                            // component is only created when the source actually
                                            // sends feedback. The other player's name fills the
                                            // translation argument.
                                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                                    ok ? "ui.static_resonance.ally_added"
                                                            : "ui.static_resonance.ally_already",
                                                    other.m_36316_().getName()), false);
                                            return ok ? 1 : 0;
                                        })))
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .executes(ctx -> {
                                            ServerPlayer self = ctx.getSource().m_81375_();
                                            ServerPlayer other = EntityArgument.m_91474_(ctx, "player");
                                            // remove returning false selects the ally_missing key,
                                            // so removing someone never added reports 0.
                                            boolean ok = AllyService.remove(self, other.m_20148_());
                                            ctx.getSource().m_288197_(() -> Component.m_237110_(
                                                    ok ? "ui.static_resonance.ally_removed"
                                                            : "ui.static_resonance.ally_missing",
                                                    other.m_36316_().getName()), false);
                                            return ok ? 1 : 0;
                                        })))
                        .then(Commands.m_82127_("list")
                                .executes(ctx -> {
                                    ServerPlayer self = ctx.getSource().m_81375_();
                                    Set<UUID> ids = AllyService.readAllies(self);
                                    // An empty ally set sends the ally_empty message and counts as
                                    // a 0 result rather than success.
                                    if (ids.isEmpty()) {
                                        ctx.getSource().m_288197_(
                                                () -> Component.m_237115_("ui.static_resonance.ally_empty"),
                                                false);
                                        return 0;
                                    }
                                    ids.forEach(id -> {
                                        // Each UUID is looked up through self.f_8924_.m_6846_().
                                        // When that yields null, the raw UUID string is printed in
                                        // place of a name.
                                        ServerPlayer p = self.f_8924_.m_6846_().m_11259_(id);
                                        String name = p != null ? p.m_36316_().getName() : id.toString();
                                        ctx.getSource().m_288197_(
                                                () -> Component.m_237113_("- " + name), false);
                                    });
                                    // The result is the number of allies listed; for example,
                                    // three stored UUIDs print three lines and return 3.
                                    return ids.size();
                                }))));
    }
}
