/*
 * Draws a radial mode-selection menu over the HUD after each GUI render: a main wheel of skill
 * wedges, or one of four sub-wheel layouts for the layer that RadialModeMenu reports. Each frame,
 * onRenderGui measures a wall-clock delta, eases the open animation, draws a scrim, then hands off
 * to the main or sub drawing path. Those paths ease per-wedge hover values toward 0 or 1 and read
 * the live mode, styles and config costs to choose colours and text. Ring geometry goes into one
 * shared triangle batch through fillAnnularSector, and flushSectors must draw it before text and
 * item icons are drawn on top. Hover values, the timestamp and the batch flag are static state
 * kept across frames and cleared when the menu closes.
 */
package com.jalrotec.client.ui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.jalrotec.config.SrConfig;
import com.jalrotec.mode.ControlService;
import com.jalrotec.mode.DustService;
import com.jalrotec.mode.ResonanceMode;
import com.jalrotec.mode.ScanOutlineService;

import java.util.EnumMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Registered on the client event bus only, so the static handler runs on every post-GUI render
 * event while the mod is loaded, whether or not the menu is open.
 */
@Mod.EventBusSubscriber(modid = "static_resonance", value = Dist.CLIENT)
public final class RadialModeMenuRenderer {
    /**
     * Holds only static state and helpers, so it is never instantiated.
     */
    private RadialModeMenuRenderer() {
    }

    /**
     * Each annular sector is split into this many steps whatever its sweep. A 360° disc therefore
     * gets 30° chords and a 60° wedge gets 5° chords.
     */
    private static final int SEGMENTS_PER_WEDGE = 12;

    /**
     * One icon stack per wedge, built once when the class loads and reused every frame instead of
     * allocating new stacks while drawing.
     */
    private static final EnumMap<RadialWedge, ItemStack> WEDGE_ICONS = new EnumMap<>(RadialWedge.class);
    static {
        for (RadialWedge wedge : RadialWedge.values()) {
            WEDGE_ICONS.put(wedge, new ItemStack(wedge.iconItem()));
        }
    }

    /**
     * Plain 0xRRGGBB colours. withAlpha adds the alpha byte before drawing, and lerpRgb blends
     * between pairs of them as hover rises.
     */
    private static final int COL_UNSELECTED  = 0x3A3A3A;
    private static final int COL_SELECTED    = 0xC8C8C8;
    private static final int COL_GREY        = 0x4A4A4A;
    private static final int COL_GREY_HOVER  = 0x626262;
    private static final int COL_ON          = 0x2E7D32;
    private static final int COL_ON_HOVER    = 0x66BB6A;
    private static final int COL_OFF         = 0x3A3A3A;
    private static final int COL_BORDER_LIGHT = 0xA0A0A0;
    private static final int COL_BORDER_DARK  = 0x2C2C2C;
    private static final int COL_CENTER_FILL  = 0x2A2A2A;
    private static final int COL_HINT        = 0xB0B0B0;
    private static final int COL_SCRIM       = 0x2A2A2A;

    /**
     * Hovered wedges grow their outer radius by up to 5%. For example, a 100px ring reaches 105px
     * at full hover.
     */
    private static final float HOVER_SCALE = 0.05f;
    /**
     * Hover progress changes by at most 14 units per second. At 60 fps (dt ≈ 0.0167) that is about
     * 0.23 per frame, so full hover takes about five frames.
     */
    private static final float HOVER_ANIM_SPEED = 14f;
    /**
     * Below this hover value the white rim on an off wedge is skipped, which avoids drawing an
     * almost invisible sector.
     */
    private static final float HOVER_RIM_THRESHOLD = 0.02f;
    /**
     * Wedge labels get a text shadow only once their hover value passes this level.
     */
    private static final float LABEL_SHADOW_THRESHOLD = 0.35f;
    /**
     * Sub-wheels are drawn at 85% of the main wheel's radius before their own pop-in scaling.
     */
    private static final float SUB_OUTER_SCALE = 0.85f;

    /**
     * Hover progress for each main wedge, indexed by ordinal, ranging from 0 (idle) to 1 (fully
     * hovered).
     */
    private static final float[] HOVER_ANIM = new float[RadialWedge.values().length];
    /**
     * Hover progress for each sub-wheel element. These are kept separately from HOVER_ANIM because
     * sub-wheels use their own hover enum.
     */
    private static float subEmergencyHover;
    private static float subTargetHover;
    private static float subFieldHover;
    private static float subAllyHover;
    private static float subDustBurstHover;
    private static float subDustZoneHover;
    private static float subScanPassiveHover;
    private static float subScanHostileHover;
    private static float subScanPlayersHover;

    /**
     * Timestamp of the previous animated frame, used by tickAnimDelta to compute frame time.
     */
    private static long lastAnimMs = System.currentTimeMillis();
    /**
     * True while the menu has been drawn since the last reset. It makes resetHoverAnim run once
     * per close instead of every frame.
     */
    private static boolean animActive;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // While the menu is closed, state is cleared a single time, so the next opening starts
        // with no hover and without a huge delta covering the closed period.
        if (!RadialModeMenu.isOpen()) {
            if (animActive) {
                resetHoverAnim();
            }
            return;
        }
        animActive = true;

        // animActive is already set here, so a frame with no player still leads to a reset once
        // the menu closes.
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) {
            return;
        }

        // The delta is taken every drawn frame, even when the wheel is too small to draw, so
        // lastAnimMs stays current.
        float dt = tickAnimDelta();
        RadialModeMenu.Layer layer = RadialModeMenu.layer();
        GuiGraphics graphics = event.getGuiGraphics();
        int sw = mc.m_91268_().m_85445_();
        int sh = mc.m_91268_().m_85446_();
        float cx = sw / 2f;
        float cy = sh / 2f;
        // The eased open value can overshoot past 1 mid-animation, for example about 1.088 at raw
        // 0.5, which makes the wheel briefly grow beyond full size.
        float anim = easeOutBack(RadialModeMenu.openAnim());

        // Scrim opacity follows the animation. At anim 1 it is withAlpha(0x2A2A2A, 90) =
        // 0x5A2A2A2A.
        int a0 = (int) (90 * anim);
        graphics.m_280509_(0, 0, sw, sh, withAlpha(COL_SCRIM, a0));

        // Blending and the shader must be set before any sector batch is drawn, because the
        // vertices carry per-vertex alpha.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172811_);

        if (layer == RadialModeMenu.Layer.MAIN) {
            drawMainWheel(graphics, mc, sw, sh, cx, cy, anim, dt);
        } else {
            drawSubWheel(graphics, mc, sw, sh, cx, cy, anim, dt, layer);
        }

        // The main wheel and sub-wheels show different hint keys. The hint sits 28px above the
        // bottom edge, and its alpha follows the open animation.
        Component hint = Component.m_237115_(layer == RadialModeMenu.Layer.MAIN
                ? "ui.static_resonance.radial_hint"
                : "ui.static_resonance.radial_sub_hint");
        graphics.m_280653_(mc.f_91062_, hint, (int) cx, sh - 28,
                withAlpha(COL_HINT, (int) (220 * anim)));

        RenderSystem.disableBlend();
    }

    private static void drawMainWheel(GuiGraphics graphics, Minecraft mc, int sw, int sh,
                                      float cx, float cy, float anim, float dt) {
        // Every wedge's hover value is advanced before the size check, so hover keeps easing even
        // while the wheel is still too small to draw.
        RadialWedge hovered = RadialModeMenu.hoveredWedge();
        for (RadialWedge wedge : RadialWedge.values()) {
            float target = wedge == hovered ? 1f : 0f;
            int i = wedge.ordinal();
            HOVER_ANIM[i] = approach(HOVER_ANIM[i], target, dt * HOVER_ANIM_SPEED);
        }

        // The radius scales with the smaller screen side and the open animation. The inner hole is
        // a fixed fraction of it.
        float outerBase = Math.min(sw, sh) * RadialWedge.OUTER_FRAC * anim;
        float inner = outerBase * RadialWedge.INNER_FRAC;
        // Below 4px the ring would be degenerate, so nothing is drawn this frame.
        if (outerBase < 4f) {
            return;
        }

        ResonanceMode current = RadialModeMenu.liveMode(mc);
        if (current == null) {
            // With no live mode, DUST is treated as current, so selection colouring and the centre
            // text always have a mode.
            current = ResonanceMode.DUST;
        }
        Font font = mc.f_91062_;

        // All wedge and centre-disc geometry shares one batch. The finally block makes sure it is
        // drawn and closed even if a draw call throws, keeping sectorBatchOpen in step with the
        // builder.
        try {
            for (RadialWedge wedge : RadialWedge.values()) {
                float h = HOVER_ANIM[wedge.ordinal()];
                float outer = outerBase * (1f + HOVER_SCALE * h);
                boolean selected = wedge.mode() == current;
                // The selected wedge blends green to light green on hover. Others blend dark grey
                // to light grey. At h = 0.5 the selected fill is 0x4A9C4E.
                int fill = selected
                        ? lerpRgb(COL_ON, COL_ON_HOVER, h)
                        : lerpRgb(COL_UNSELECTED, COL_SELECTED, h);
                drawWedge(graphics, cx, cy, inner, outer, wedge.startDeg(), wedge.endDeg(), fill, h, selected);
            }
            drawCenterDiscs(graphics, cx, cy, inner);
        } finally {
            flushSectors();
        }

        // Text, icons and labels come after the flush so they are drawn over the ring rather than
        // under it.
        drawCenterSkillText(graphics, mc, cx, cy, current);

        // Icons and labels recompute the same hover-scaled radius so they stay aligned with their
        // grown wedge.
        for (RadialWedge wedge : RadialWedge.values()) {
            float h = HOVER_ANIM[wedge.ordinal()];
            float outer = outerBase * (1f + HOVER_SCALE * h);
            drawItemIcon(graphics, wedge, cx, cy, inner, outer, h);
        }

        for (RadialWedge wedge : RadialWedge.values()) {
            float h = HOVER_ANIM[wedge.ordinal()];
            float outer = outerBase * (1f + HOVER_SCALE * h);
            drawMainLabel(graphics, font, wedge, cx, cy, outer, h);
        }
    }

    private static void drawItemIcon(GuiGraphics graphics, RadialWedge wedge,
                                     float cx, float cy, float inner, float outer, float hoverT) {
        // The icon sits at the wedge's mid angle, halfway between the inner and outer radius.
        // Subtracting 8 centres the 16px item on that point.
        float mid = wedge.midDeg() * 0.017453292f;
        float r = (inner + outer) * 0.5f;
        int ix = (int) (cx + Mth.m_14089_(mid) * r) - 8;
        int iy = (int) (cy + Mth.m_14031_(mid) * r) - 8;
        ItemStack stack = WEDGE_ICONS.get(wedge);
        // Icons brighten from 85% to full as hover goes from 0 to 1.
        float b = 0.85f + 0.15f * hoverT;
        RenderSystem.setShaderColor(b, b, b, 1f);
        graphics.m_280480_(stack, ix, iy);
        // Item rendering changes the shader and blend state; restore them for the sector batches
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.setShader(GameRenderer::m_172811_);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
    }

    private static void drawSubWheel(GuiGraphics graphics, Minecraft mc, int sw, int sh,
                                     float cx, float cy, float anim, float dt, RadialModeMenu.Layer layer) {
        // Sub-wheels ease in on their own timer. Their radius goes from 0.85 to 1.0 of the sub
        // base, so at subT 0 the ring is 0.85 × 0.85 ≈ 72% of the main wheel's size.
        float subT = easeOutBack(RadialModeMenu.subAnim());
        float outerBase = Math.min(sw, sh) * RadialWedge.OUTER_FRAC * SUB_OUTER_SCALE * anim * (0.85f + 0.15f * subT);
        float inner = outerBase * RadialWedge.INNER_FRAC;
        // This return comes before any sub hover value is advanced, so those values stay unchanged
        // while the sub-wheel is too small.
        if (outerBase < 4f) {
            return;
        }

        RadialModeMenu.SubHover hover = RadialModeMenu.subHovered();
        Font font = mc.f_91062_;

        if (layer == RadialModeMenu.Layer.SUB_FARADAY) {
            // The emergency setting is a single full-circle toggle. Its fill and rim switch
            // between on and off colours from the live armed state.
            boolean armed = RadialModeMenu.liveFaradayEmergency(mc);
            float target = hover == RadialModeMenu.SubHover.FARADAY_EMERGENCY ? 1f : 0f;
            subEmergencyHover = approach(subEmergencyHover, target, dt * HOVER_ANIM_SPEED);
            float h = subEmergencyHover;
            int fill = armed ? lerpRgb(COL_ON, COL_ON_HOVER, h) : lerpRgb(COL_OFF, COL_GREY, h);
            float outer = outerBase * (1f + HOVER_SCALE * h);
            try {
                // The -180° to 180° sweep covers the whole ring, so hovering anywhere except the
                // centre targets this one toggle.
                drawWedge(graphics, cx, cy, inner, outer, -180f, 180f, fill, h, armed);
                drawOnOffRim(graphics, cx, cy, inner, outer, -180f, 180f, armed, h);
                drawCenterDiscs(graphics, cx, cy, inner);
            } finally {
                flushSectors();
            }
            // The centre disc acts as a back button, brightening to white when BACK is hovered.
            graphics.m_280653_(font, Component.m_237115_("ui.static_resonance.sub_back"), (int) cx, (int) (cy - 4),
                    hover == RadialModeMenu.SubHover.BACK ? 0xFFFFFFFF : 0xFFB0B0B0);
            Component title = Component.m_237115_("ui.static_resonance.faraday_panel_title");
            // Title and two config lines are stacked above the ring at 34, 22 and 12px over its
            // top edge. Duration is shown in whole seconds.
            graphics.m_280653_(font, title, (int) cx, (int) (cy - outerBase - 34), 0xFFE0F7FF);
            graphics.m_280653_(font, Component.m_237110_("ui.static_resonance.faraday_panel_line1",
                            ticksToSec(SrConfig.COMMON.faraday.durationTicks.get())),
                    (int) cx, (int) (cy - outerBase - 22), 0xFFB0BEC5);
            graphics.m_280653_(font, Component.m_237110_("ui.static_resonance.faraday_panel_line2",
                            SrConfig.COMMON.faraday.manualCost.get()),
                    (int) cx, (int) (cy - outerBase - 12), 0xFFB0BEC5);
            Component state = Component.m_237115_(armed
                    ? "ui.static_resonance.faraday_emergency_armed"
                    : "ui.static_resonance.faraday_emergency_disarmed");
            int sc = armed ? 0xFFAAFFAA : 0xFFAAAAAA;
            // Armed state and hints are stacked below the ring at 10, 22 and 34px under its bottom
            // edge.
            graphics.m_280653_(font, state, (int) cx, (int) (cy + outerBase + 10), sc);
            graphics.m_280653_(font, Component.m_237115_("ui.static_resonance.faraday_g_hint"),
                    (int) cx, (int) (cy + outerBase + 22), 0xFFE0F7FF);
            graphics.m_280653_(font, Component.m_237115_("ui.static_resonance.sub_click_toggle"),
                    (int) cx, (int) (cy + outerBase + 34), 0xFF90A4AE);
        } else if (layer == RadialModeMenu.Layer.SUB_CONTROL) {
            // Target and field are exclusive styles compared against single constants, so at most
            // one of the two wedges shows as on.
            int style = RadialModeMenu.liveControlStyle(mc);
            boolean targetOn = style == ControlService.STYLE_TARGET;
            boolean fieldOn = style == ControlService.STYLE_FIELD;

            float tTarget = hover == RadialModeMenu.SubHover.CONTROL_TARGET ? 1f : 0f;
            float tField = hover == RadialModeMenu.SubHover.CONTROL_FIELD ? 1f : 0f;
            subTargetHover = approach(subTargetHover, tTarget, dt * HOVER_ANIM_SPEED);
            subFieldHover = approach(subFieldHover, tField, dt * HOVER_ANIM_SPEED);
            float ht = subTargetHover;
            float hf = subFieldHover;

            float outerT = outerBase * (1f + HOVER_SCALE * ht);
            float outerF = outerBase * (1f + HOVER_SCALE * hf);
            int fillT = targetOn ? lerpRgb(COL_ON, COL_ON_HOVER, ht) : lerpRgb(COL_OFF, COL_GREY, ht);
            int fillF = fieldOn ? lerpRgb(COL_ON, COL_ON_HOVER, hf) : lerpRgb(COL_OFF, COL_GREY, hf);

            try {
                // GUI y grows downward, so 90° to 270° is the left half (through 180°) and -90° to
                // 90° is the right half. This matches the left and right labels below.
                drawWedge(graphics, cx, cy, inner, outerT, 90f, 270f, fillT, ht, targetOn);
                drawOnOffRim(graphics, cx, cy, inner, outerT, 90f, 270f, targetOn, ht);
                drawWedge(graphics, cx, cy, inner, outerF, -90f, 90f, fillF, hf, fieldOn);
                drawOnOffRim(graphics, cx, cy, inner, outerF, -90f, 90f, fieldOn, hf);
                drawCenterDiscs(graphics, cx, cy, inner);
            } finally {
                flushSectors();
            }

            graphics.m_280653_(font, Component.m_237115_("ui.static_resonance.sub_back"), (int) cx, (int) (cy - 4),
                    hover == RadialModeMenu.SubHover.BACK ? 0xFFFFFFFF : 0xFFB0B0B0);

            graphics.m_280653_(font, Component.m_237115_("skill.static_resonance.magnetic_lock"),
                    (int) cx, (int) (cy - outerBase - 22), 0xFFE8F4FF);

            // On styles show green and off styles grey. Any hover past 0.3 overrides this with
            // white.
            int leftColor = targetOn ? 0xFFAAFFAA : 0xFF888888;
            int rightColor = fieldOn ? 0xFFAAFFAA : 0xFF888888;
            if (ht > 0.3f) {
                leftColor = 0xFFFFFFFF;
            }
            if (hf > 0.3f) {
                rightColor = 0xFFFFFFFF;
            }

            Component left = Component.m_237115_("ui.static_resonance.control_target");
            Component right = Component.m_237115_("ui.static_resonance.control_field");
            // The left label's width is subtracted so its right edge ends 10px left of the ring.
            int lw = font.m_92852_(left);
            graphics.m_280614_(font, left, (int) (cx - outerBase - 10 - lw), (int) (cy - 4), leftColor, ht > LABEL_SHADOW_THRESHOLD);
            graphics.m_280614_(font, right, (int) (cx + outerBase + 10), (int) (cy - 4), rightColor, hf > LABEL_SHADOW_THRESHOLD);

            // The field hint appears whenever target is not the live style, including a style that
            // matches neither constant.
            Component hint = targetOn
                    ? Component.m_237110_("ui.static_resonance.control_target_hint", SrConfig.COMMON.control.targetCost.get())
                    : Component.m_237110_("ui.static_resonance.control_field_hint",
                    SrConfig.COMMON.control.fieldMaxRadius.get(),
                    SrConfig.COMMON.control.fieldCost.get(),
                    ticksToSec(SrConfig.COMMON.control.fieldDurationTicks.get()));
            graphics.m_280653_(font, hint, (int) cx, (int) (cy + outerBase + 12), 0xFFB0BEC5);

            // The ally toggle has no wedge. Its hover value only changes the colour of the text
            // line below the hint.
            float tAlly = hover == RadialModeMenu.SubHover.CONTROL_ALLY ? 1f : 0f;
            subAllyHover = approach(subAllyHover, tAlly, dt * HOVER_ANIM_SPEED);
            boolean allyOn = RadialModeMenu.lookedPlayerIsAlly();
            String allyName = RadialModeMenu.lookedPlayerName();
            Component ally;
            // With no looked-at player, a look hint is shown. Otherwise the text offers revoke or
            // trust for that name, in green or orange.
            if (allyName == null) {
                ally = Component.m_237115_("ui.static_resonance.ally_look_hint");
            } else {
                ally = Component.m_237110_(allyOn
                        ? "ui.static_resonance.ally_revoke"
                        : "ui.static_resonance.ally_trust", allyName);
            }
            int allyColor = allyName == null ? 0xFF888888 : (allyOn ? 0xFFAAFFAA : 0xFFFFCC80);
            if (subAllyHover > 0.3f) {
                allyColor = 0xFFFFFFFF;
            }
            graphics.m_280653_(font, ally, (int) cx, (int) (cy + outerBase + 24), allyColor);
        } else if (layer == RadialModeMenu.Layer.SUB_DUST) {
            drawDustSub(graphics, mc, font, cx, cy, outerBase, inner, hover, dt);
        } else if (layer == RadialModeMenu.Layer.SUB_SENSE) {
            drawScanSub(graphics, mc, font, cx, cy, outerBase, inner, hover, dt);
        }
    }

    private static void drawDustSub(GuiGraphics graphics, Minecraft mc, Font font,
                                    float cx, float cy, float outerBase, float inner,
                                    RadialModeMenu.SubHover hover, float dt) {
        // Same two-half layout as the control sub-wheel: burst on the left half and zone on the
        // right, with exactly one style compared per wedge.
        int style = RadialModeMenu.liveDustStyle(mc);
        boolean burstOn = style == DustService.STYLE_BURST;
        boolean zoneOn = style == DustService.STYLE_ZONE;

        float tBurst = hover == RadialModeMenu.SubHover.DUST_BURST ? 1f : 0f;
        float tZone = hover == RadialModeMenu.SubHover.DUST_ZONE ? 1f : 0f;
        subDustBurstHover = approach(subDustBurstHover, tBurst, dt * HOVER_ANIM_SPEED);
        subDustZoneHover = approach(subDustZoneHover, tZone, dt * HOVER_ANIM_SPEED);
        float hb = subDustBurstHover;
        float hz = subDustZoneHover;

        int fillB = burstOn ? lerpRgb(COL_ON, COL_ON_HOVER, hb) : lerpRgb(COL_OFF, COL_GREY, hb);
        int fillZ = zoneOn ? lerpRgb(COL_ON, COL_ON_HOVER, hz) : lerpRgb(COL_OFF, COL_GREY, hz);

        float outerB = outerBase * (1f + HOVER_SCALE * hb);
        float outerZ = outerBase * (1f + HOVER_SCALE * hz);

        try {
            drawWedge(graphics, cx, cy, inner, outerB, 90f, 270f, fillB, hb, burstOn);
            drawOnOffRim(graphics, cx, cy, inner, outerB, 90f, 270f, burstOn, hb);
            drawWedge(graphics, cx, cy, inner, outerZ, -90f, 90f, fillZ, hz, zoneOn);
            drawOnOffRim(graphics, cx, cy, inner, outerZ, -90f, 90f, zoneOn, hz);
            drawCenterDiscs(graphics, cx, cy, inner);
        } finally {
            flushSectors();
        }

        graphics.m_280653_(font, Component.m_237115_("ui.static_resonance.sub_back"), (int) cx, (int) (cy - 4),
                hover == RadialModeMenu.SubHover.BACK ? 0xFFFFFFFF : 0xFFB0B0B0);
        graphics.m_280653_(font, Component.m_237115_("skill.static_resonance.dust_curtain"),
                (int) cx, (int) (cy - outerBase - 22), 0xFFE8F4FF);

        Component left = Component.m_237115_("ui.static_resonance.dust_burst");
        Component right = Component.m_237115_("ui.static_resonance.dust_zone");
        graphics.m_280614_(font, left, (int) (cx - outerBase - 10 - font.m_92852_(left)), (int) (cy - 4),
                burstOn ? 0xFFAAFFAA : 0xFF888888, hb > LABEL_SHADOW_THRESHOLD);
        graphics.m_280614_(font, right, (int) (cx + outerBase + 10), (int) (cy - 4),
                zoneOn ? 0xFFAAFFAA : 0xFF888888, hz > LABEL_SHADOW_THRESHOLD);

        // The zone hint is shown whenever burst is not the live style. Its duration is in whole
        // seconds.
        graphics.m_280653_(font, burstOn
                        ? Component.m_237110_("ui.static_resonance.dust_burst_hint", SrConfig.COMMON.dust.burstCost.get())
                        : Component.m_237110_("ui.static_resonance.dust_zone_hint",
                        SrConfig.COMMON.dust.zoneCost.get(),
                        ticksToSec(SrConfig.COMMON.dust.zoneDurationTicks.get())),
                (int) cx, (int) (cy + outerBase + 12), 0xFFB0BEC5);
    }

    private static void drawScanSub(GuiGraphics graphics, Minecraft mc, Font font,
                                    float cx, float cy, float outerBase, float inner,
                                    RadialModeMenu.SubHover hover, float dt) {
        // Scan filters are bit flags tested independently, so any combination of the three wedges
        // can show as on at once.
        int filter = RadialModeMenu.liveScanFilter(mc);
        boolean passiveOn = (filter & ScanOutlineService.FILTER_PASSIVE) != 0;
        boolean hostileOn = (filter & ScanOutlineService.FILTER_HOSTILE) != 0;
        boolean playersOn = (filter & ScanOutlineService.FILTER_PLAYERS) != 0;

        float tp = hover == RadialModeMenu.SubHover.SCAN_PASSIVE ? 1f : 0f;
        float th = hover == RadialModeMenu.SubHover.SCAN_HOSTILE ? 1f : 0f;
        float tu = hover == RadialModeMenu.SubHover.SCAN_PLAYERS ? 1f : 0f;
        subScanPassiveHover = approach(subScanPassiveHover, tp, dt * HOVER_ANIM_SPEED);
        subScanHostileHover = approach(subScanHostileHover, th, dt * HOVER_ANIM_SPEED);
        subScanPlayersHover = approach(subScanPlayersHover, tu, dt * HOVER_ANIM_SPEED);
        float hp = subScanPassiveHover;
        float hh = subScanHostileHover;
        float hu = subScanPlayersHover;

        float outerP = outerBase * (1f + HOVER_SCALE * hp);
        float outerH = outerBase * (1f + HOVER_SCALE * hh);
        float outerU = outerBase * (1f + HOVER_SCALE * hu);

        try {
            // The three wedges split the circle into 120°, 120° and 60° arcs. Passive runs from
            // straight down through the left to upper-left. Hostile runs from straight up through
            // the right to 30° below right. Players fills the lower-right arc between them.
            drawWedge(graphics, cx, cy, inner, outerP, 90f, 210f,
                    passiveOn ? lerpRgb(COL_ON, COL_ON_HOVER, hp) : lerpRgb(COL_OFF, COL_GREY, hp), hp, passiveOn);
            drawOnOffRim(graphics, cx, cy, inner, outerP, 90f, 210f, passiveOn, hp);

            drawWedge(graphics, cx, cy, inner, outerH, -90f, 30f,
                    hostileOn ? lerpRgb(COL_ON, COL_ON_HOVER, hh) : lerpRgb(COL_OFF, COL_GREY, hh), hh, hostileOn);
            drawOnOffRim(graphics, cx, cy, inner, outerH, -90f, 30f, hostileOn, hh);

            drawWedge(graphics, cx, cy, inner, outerU, 30f, 90f,
                    playersOn ? lerpRgb(COL_ON, COL_ON_HOVER, hu) : lerpRgb(COL_OFF, COL_GREY, hu), hu, playersOn);
            drawOnOffRim(graphics, cx, cy, inner, outerU, 30f, 90f, playersOn, hu);

            drawCenterDiscs(graphics, cx, cy, inner);
        } finally {
            flushSectors();
        }

        graphics.m_280653_(font, Component.m_237115_("ui.static_resonance.sub_back"), (int) cx, (int) (cy - 4),
                hover == RadialModeMenu.SubHover.BACK ? 0xFFFFFFFF : 0xFFB0B0B0);
        graphics.m_280653_(font, Component.m_237115_("skill.static_resonance.static_scan"),
                (int) cx, (int) (cy - outerBase - 22), 0xFFE8F4FF);

        // The passive label is right-aligned against the left side, hostile sits on the right, and
        // players is centred under the ring.
        graphics.m_280614_(font, Component.m_237115_("ui.static_resonance.scan_passive"),
                (int) (cx - outerBase - 10 - font.m_92852_(Component.m_237115_("ui.static_resonance.scan_passive"))), (int) (cy - 4),
                passiveOn ? 0xFFAAFFAA : 0xFF888888, hp > LABEL_SHADOW_THRESHOLD);
        graphics.m_280614_(font, Component.m_237115_("ui.static_resonance.scan_hostile"),
                (int) (cx + outerBase + 10), (int) (cy - 4),
                hostileOn ? 0xFFAAFFAA : 0xFF888888, hh > LABEL_SHADOW_THRESHOLD);

        graphics.m_280653_(font, Component.m_237115_("ui.static_resonance.scan_players"),
                (int) cx, (int) (cy + outerBase + 10),
                playersOn ? 0xFFAAFFAA : 0xFF888888);

        graphics.m_280653_(font, Component.m_237115_("ui.static_resonance.scan_filter_hint"),
                (int) cx, (int) (cy + outerBase + 22), 0xFF90A4AE);
    }

    /**
     * The centre disc is drawn at 92% of the hole radius, leaving a thin gap to the wedges. A dark
     * border ring is added, then a lighter ring 2.2px further in.
     */
    private static void drawCenterDiscs(GuiGraphics graphics, float cx, float cy, float inner) {
        drawDisc(graphics, cx, cy, inner * 0.92f, withAlpha(COL_CENTER_FILL, 200));
        drawRing(graphics, cx, cy, inner * 0.92f, withAlpha(COL_BORDER_DARK, 200), 2.2f);
        drawRing(graphics, cx, cy, inner * 0.92f - 2.2f, withAlpha(COL_BORDER_LIGHT, 140), 1.2f);
    }

    private static void drawCenterSkillText(GuiGraphics graphics, Minecraft mc,
                                            float cx, float cy, ResonanceMode current) {
        Font font = mc.f_91062_;
        // The centre shows the current mode's skill name just above the middle, and the charge
        // just below it.
        Component centerSkill = Component.m_237115_(current.skillLangKey());
        graphics.m_280653_(font, centerSkill, (int) cx, (int) (cy - 6), 0xFFFFFFFF);

        int charge = RadialModeMenu.liveCharge(mc);
        // Integer.MIN_VALUE is the marker for no charge value, in which case the charge line is
        // left out.
        if (charge != Integer.MIN_VALUE) {
            Component chargeText = Component.m_237110_("ui.static_resonance.charge_pip", charge);
            graphics.m_280653_(font, chargeText, (int) cx, (int) (cy + 6), 0xFFB0B0B0);
        }
    }

    private static void drawOnOffRim(GuiGraphics graphics, float cx, float cy, float inner, float outer,
                                     float startDeg, float endDeg, boolean on, float hoverT) {
        // An on wedge gets a green rim whose alpha rises from 160 to 220 with hover. An off wedge
        // gets a white glow only once hover passes the rim threshold.
        if (on) {
            int rimA = (int) (160 + 60 * hoverT);
            fillAnnularSector(graphics, cx, cy, outer - 2.5f, outer + 2.0f, startDeg, endDeg,
                    withAlpha(0x81C784, rimA));
        } else if (hoverT > HOVER_RIM_THRESHOLD) {
            int offGlow = (int) (120 * hoverT);
            fillAnnularSector(graphics, cx, cy, outer - 2.0f, outer + 1.5f, startDeg, endDeg,
                    withAlpha(0xFFFFFF, offGlow));
        }
        // A light outer border and a dark inner border are drawn for every state, outlining the
        // wedge edges.
        fillAnnularSector(graphics, cx, cy, outer + 1.2f, outer + 2.8f, startDeg, endDeg,
                withAlpha(COL_BORDER_LIGHT, 100));
        fillAnnularSector(graphics, cx, cy, inner, inner + 1.5f, startDeg, endDeg,
                withAlpha(COL_BORDER_DARK, 120));
    }

    private static void drawMainLabel(GuiGraphics graphics, Font font, RadialWedge wedge,
                                      float cx, float cy, float outer, float hoverT) {
        // Title and hint colours blend in full ARGB from dim and partly transparent toward white
        // as hover rises.
        int titleColor = lerpArgb(withAlpha(COL_UNSELECTED, 220), withAlpha(0xFFFFFF, 255), hoverT);
        int hintColor = lerpArgb(withAlpha(0x2A2A2A, 180), withAlpha(0xE0E0E0, 230), hoverT);
        Component skill = Component.m_237115_(wedge.skillLangKey());
        Component hint = modeHint(wedge.mode());
        Component subHint = wedge.hasSubMenu()
                ? Component.m_237115_("ui.static_resonance.skill_has_sub")
                : null;

        int tw = font.m_92852_(skill);
        int hw = font.m_92852_(hint);
        // Side-anchored labels move 10px to 13px away from the rim with hover. Top and bottom
        // labels lift 2px instead.
        float pad = 10f + 3f * hoverT;
        int sx, sy, hx, hy;
        switch (wedge.labelAnchor()) {
            case TOP -> {
                sx = (int) (cx - tw / 2f);
                sy = (int) (cy - outer - 18 - 2f * hoverT);
                hx = (int) (cx - hw / 2f);
                hy = sy + 10;
            }
            case BOTTOM -> {
                sx = (int) (cx - tw / 2f);
                sy = (int) (cy + outer + 6 + 2f * hoverT);
                hx = (int) (cx - hw / 2f);
                hy = sy + 10;
            }
            case RIGHT -> {
                sx = (int) (cx + outer + pad);
                sy = (int) (cy - 10);
                hx = sx;
                hy = sy + 10;
            }
            case LEFT -> {
                sx = (int) (cx - outer - pad - tw);
                sy = (int) (cy - 10);
                hx = (int) (cx - outer - pad - hw);
                hy = sy + 10;
            }
            case TOP_LEFT -> {
                sx = (int) (cx - outer - pad - tw);
                sy = (int) (cy - outer * 0.55f);
                hx = (int) (cx - outer - pad - hw);
                hy = sy + 10;
            }
            // Any other anchor places both lines starting at the screen centre.
            default -> {
                sx = (int) cx;
                sy = (int) cy;
                hx = sx;
                hy = sy + 10;
            }
        }

        graphics.m_280614_(font, skill, sx, sy, titleColor, hoverT > LABEL_SHADOW_THRESHOLD);
        graphics.m_280614_(font, hint, hx, hy, hintColor, false);
        // The submenu hint fades in only after hover passes 0.2. Its alpha is 200 × hover, placed
        // one more line below and aligned like the lines above.
        if (subHint != null && hoverT > 0.2f) {
            int shw = font.m_92852_(subHint);
            int shx = switch (wedge.labelAnchor()) {
                case RIGHT -> sx;
                case LEFT, TOP_LEFT -> (int) (cx - outer - pad - shw);
                default -> (int) (cx - shw / 2f);
            };
            int shy = hy + 10;
            graphics.m_280614_(font, subHint, shx, shy, withAlpha(0xFFE082, (int) (200 * hoverT)), false);
        }
    }

    /**
     * The switch expression has no default, so its five cases cover every ResonanceMode constant.
     * Each mode's hint receives its current costs and durations from the common config as format
     * arguments.
     */
    private static Component modeHint(ResonanceMode mode) {
        SrConfig.Common c = SrConfig.COMMON;
        return switch (mode) {
            case DUST -> Component.m_237110_(mode.hintLangKey(), c.dust.burstCost.get(), c.dust.zoneCost.get());
            case SENSE -> Component.m_237110_(mode.hintLangKey(), c.sense.scanCost.get());
            case CONTROL -> Component.m_237110_(mode.hintLangKey(), c.control.targetCost.get(), c.control.fieldCost.get());
            case OVERCHARGE -> Component.m_237110_(mode.hintLangKey(), c.faraday.manualCost.get(),
                    ticksToSec(c.faraday.durationTicks.get()));
            case CIRCUIT -> Component.m_237110_(mode.hintLangKey(), c.circuit.toggleCost.get());
        };
    }

    /**
     * Converts at 20 ticks per second with integer division, so 70 ticks shows as 3. Negative
     * inputs give 0.
     */
    private static int ticksToSec(int ticks) {
        return Math.max(0, ticks / 20);
    }

    private static void drawWedge(GuiGraphics graphics, float cx, float cy,
                                  float inner, float outer, float startDeg, float endDeg,
                                  int fillRgb, float hoverT, boolean isActive) {
        // Base alpha blends from 170 (active) or 120 (inactive) up to 210 at full hover. An
        // inactive wedge at hover 0.5 gets 165.
        int alpha = (int) Mth.m_14179_(hoverT, isActive ? 170f : 120f, 210f);
        fillAnnularSector(graphics, cx, cy, inner, outer, startDeg, endDeg, withAlpha(fillRgb, alpha));

        // Active wedges get a light edge that fades out as hover grows: alpha 90 at hover 0, 45 at
        // 0.25, and none from 0.5 up.
        if (isActive && hoverT < 0.5f) {
            float edgeA = (1f - hoverT * 2f) * 90f;
            fillAnnularSector(graphics, cx, cy, outer - 2.5f, outer + 1.0f,
                    startDeg, endDeg, withAlpha(COL_BORDER_LIGHT, (int)edgeA));
        }

        // Inactive wedges get a white rim scaled by hover, up to alpha 140.
        if (hoverT > HOVER_RIM_THRESHOLD && !isActive) {
            int rimA = (int) (140 * hoverT);
            fillAnnularSector(graphics, cx, cy, outer - 2.5f, outer + 2.0f,
                    startDeg, endDeg, withAlpha(0xFFFFFF, rimA));
        }
    }

    /**
     * True between the begin call in ensureSectorBatch and the draw in flushSectors. It makes
     * every sector drawn in that window land in one triangle batch.
     */
    private static boolean sectorBatchOpen;

    // Sectors are collected into one shared triangle batch until flushSectors() draws it
    private static void ensureSectorBatch() {
        // Repeated calls within one batch must not restart the builder, which would discard
        // sectors already added.
        if (sectorBatchOpen) {
            return;
        }
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        // Triangles with position and colour only, matching the vertex calls in fillAnnularSector.
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        sectorBatchOpen = true;
    }

    private static void flushSectors() {
        // Flushing without an open batch does nothing, so each try/finally can call it without
        // first checking whether any sector was added.
        if (!sectorBatchOpen) {
            return;
        }
        Tesselator.m_85913_().m_85914_();
        sectorBatchOpen = false;
    }

    private static void fillAnnularSector(GuiGraphics graphics, float cx, float cy,
                                          float inner, float outer, float startDeg, float endDeg, int argb) {
        // Vertices are transformed by the current pose matrix, so any GUI pose translation or
        // scale applies to the sectors too.
        Matrix4f matrix = graphics.m_280168_().m_85850_().m_252922_();

        float start = startDeg * 0.017453292f;
        float end = endDeg * 0.017453292f;
        // If the end angle is below the start, a full turn is added so the sweep always runs
        // forward. For example, 300° to 30° becomes 300° to 390°.
        if (end < start) {
            end += 6.2831855f;
        }

        float a = ((argb >> 24) & 0xFF) / 255f;
        float r = ((argb >> 16) & 0xFF) / 255f;
        float g = ((argb >> 8) & 0xFF) / 255f;
        float b = (argb & 0xFF) / 255f;
        // Inner edge is slightly more transparent for a soft radial gradient
        float innerA = a * 0.85f;

        ensureSectorBatch();
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        float prevCos = Mth.m_14089_(start);
        float prevSin = Mth.m_14031_(start);
        // Each step emits two triangles (outer0, inner0, outer1) and (inner0, inner1, outer1), six
        // vertices per step. The previous step's cos and sin are carried forward so each angle is
        // evaluated once.
        for (int i = 1; i <= SEGMENTS_PER_WEDGE; i++) {
            float t = i / (float) SEGMENTS_PER_WEDGE;
            float ang = start + (end - start) * t;
            float cos = Mth.m_14089_(ang);
            float sin = Mth.m_14031_(ang);

            float ox0 = cx + prevCos * outer;
            float oy0 = cy + prevSin * outer;
            float ix0 = cx + prevCos * inner;
            float iy0 = cy + prevSin * inner;
            float ox1 = cx + cos * outer;
            float oy1 = cy + sin * outer;
            float ix1 = cx + cos * inner;
            float iy1 = cy + sin * inner;

            buffer.m_252986_(matrix, ox0, oy0, 0).m_85950_(r, g, b, a).m_5752_();
            buffer.m_252986_(matrix, ix0, iy0, 0).m_85950_(r, g, b, innerA).m_5752_();
            buffer.m_252986_(matrix, ox1, oy1, 0).m_85950_(r, g, b, a).m_5752_();
            buffer.m_252986_(matrix, ix0, iy0, 0).m_85950_(r, g, b, innerA).m_5752_();
            buffer.m_252986_(matrix, ix1, iy1, 0).m_85950_(r, g, b, innerA).m_5752_();
            buffer.m_252986_(matrix, ox1, oy1, 0).m_85950_(r, g, b, a).m_5752_();

            prevCos = cos;
            prevSin = sin;
        }
    }

    private static void drawDisc(GuiGraphics graphics, float cx, float cy, float radius, int argb) {
        // A near-zero inner radius turns the annulus into a filled 12-sided disc.
        fillAnnularSector(graphics, cx, cy, 0.01f, radius, 0f, 360f, argb);
    }

    private static void drawRing(GuiGraphics graphics, float cx, float cy, float radius, int argb, float thickness) {
        // The ring extends mostly inward from the radius. For radius 20 and thickness 2.2 it spans
        // 17.8 to 20.55, and the inner edge never drops below 0.5.
        fillAnnularSector(graphics, cx, cy, Math.max(0.5f, radius - thickness), radius + thickness * 0.25f, 0f, 360f, argb);
    }

    private static int withAlpha(int rgb, int alpha) {
        // Any RGB alpha already present is replaced, and alpha is masked to one byte. For example,
        // withAlpha(0x2A2A2A, 200) = 0xC82A2A2A.
        return ((alpha & 0xFF) << 24) | (rgb & 0x00FFFFFF);
    }

    private static int lerpRgb(int a, int b, float t) {
        // Alpha is stripped before and after, so the result stays plain RGB for withAlpha to
        // complete.
        return lerpArgb(a & 0x00FFFFFF, b & 0x00FFFFFF, t) & 0x00FFFFFF;
    }

    private static int lerpArgb(int a, int b, float t) {
        // t is clamped, and each channel is interpolated and truncated separately. Red from 0x2E
        // to 0x66 at t 0.5 gives 74 (0x4A).
        t = Mth.m_14036_(t, 0f, 1f);
        int aa = (a >> 24) & 0xFF;
        int ar = (a >> 16) & 0xFF;
        int ag = (a >> 8) & 0xFF;
        int ab = a & 0xFF;
        int ba = (b >> 24) & 0xFF;
        int br = (b >> 16) & 0xFF;
        int bg = (b >> 8) & 0xFF;
        int bb = b & 0xFF;
        int oA = (int) Mth.m_14179_(t, aa, ba);
        int oR = (int) Mth.m_14179_(t, ar, br);
        int oG = (int) Mth.m_14179_(t, ag, bg);
        int oB = (int) Mth.m_14179_(t, ab, bb);
        return (oA << 24) | (oR << 16) | (oG << 8) | oB;
    }

    private static float approach(float current, float target, float maxDelta) {
        float d = target - current;
        // The value snaps to the target once it is within one step, so it lands exactly on 0 or 1
        // and never oscillates.
        if (Math.abs(d) <= maxDelta) {
            return target;
        }
        return current + Math.signum(d) * maxDelta;
    }

    private static float tickAnimDelta() {
        long now = System.currentTimeMillis();
        // dt is capped at 0.05s, so a stall of 2 seconds still moves hover by at most 0.7 in one
        // frame.
        float dt = (now - lastAnimMs) / 1000f;
        lastAnimMs = now;
        return Mth.m_14036_(dt, 0f, 0.05f);
    }

    private static void resetHoverAnim() {
        for (int i = 0; i < HOVER_ANIM.length; i++) {
            HOVER_ANIM[i] = 0f;
        }
        subEmergencyHover = 0f;
        subTargetHover = 0f;
        subFieldHover = 0f;
        subAllyHover = 0f;
        subDustBurstHover = 0f;
        subDustZoneHover = 0f;
        subScanPassiveHover = 0f;
        subScanHostileHover = 0f;
        subScanPlayersHover = 0f;
        // The timestamp is reset as well, so the first frame after reopening measures only from
        // this point.
        lastAnimMs = System.currentTimeMillis();
        animActive = false;
    }

    private static float easeOutBack(float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        float c1 = 1.70158f;
        float c3 = c1 + 1f;
        // With these constants the output is 0 at t 0, about 1.088 at t 0.5, and exactly 1 at t 1.
        // The overshoot gives the pop-in bounce.
        return 1f + c3 * (float) Math.pow(t - 1f, 3) + c1 * (float) Math.pow(t - 1f, 2);
    }

}
