/*
 * Starts a fresh server and checks the eight scoreboard objectives and the origin icon item. One
 * test deletes an objective straight from the board's private map, reached by reflection, and
 * checks that a login puts it back.
 */
package com.jalrotec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import host.Host;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Loading and server start: scoreboards, the icon item. */
class StartupTest {
    private static final List<String> OBJECTIVES = List.of("sr_scan", "sr_hp", "sr_mc", "sr_math", "sr_tmp",
            "sr_faraday", "sr_faraday_cd", "sr_faraday_held");

    /** The board's objectives by name, as a /scoreboard command would reach them. */
    private static Map<?, ?> objectives(Scoreboard board) throws ReflectiveOperationException {
        // Reflection on the field named objectives throws if that field is absent, which fails the
        // test.
        Field f = Scoreboard.class.getDeclaredField("objectives");
        f.setAccessible(true);
        return (Map<?, ?>) f.get(board);
    }

    @Test
    void objectivesExistAfterStartAndComeBackOnLogin() throws Exception {
        ServerPlayer dev = HostScene.fresh();
        Scoreboard board = Host.server().m_129896_();
        OBJECTIVES.forEach(o -> assertNotNull(board.m_83477_(o), o));
        // Only the map entry is removed; Dev then logs out and back in under the same name.
        objectives(board).remove("sr_mc");
        Host.leave(dev.m_6302_());
        Host.join(dev.m_6302_(), null);
        assertNotNull(board.m_83477_("sr_mc"));
        // Eight is the size of OBJECTIVES: the login recreated the missing objective and added
        // nothing else.
        assertEquals(8, objectives(board).size());
    }

    @Test
    void originIconIsRegistered() throws Exception {
        HostScene.fresh();
        ResourceLocation id = new ResourceLocation(HostScene.MOD, "origin_icon");
        // The registry key must be static_resonance:origin_icon.
        assertEquals(id, ForgeRegistries.ITEMS.getKey(ModItems.ORIGIN_ICON.get()));
    }
}
