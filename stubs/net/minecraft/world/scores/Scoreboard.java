// Stand-in for Minecraft's scoreboard: objectives and their scores per holder; teams by name and each holder's team.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Map<Objective, Score>> scores = new HashMap<>();
    private final Map<String, Team> teams = new HashMap<>();
    private final Map<String, Team> teamOf = new HashMap<>();

    @Nullable
    public Objective m_83477_(String name) { return objectives.get(name); }

    public Objective m_83436_(String name, ObjectiveCriteria criteria, Component display, ObjectiveCriteria.RenderType render) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("The scoreboard holds an objective called '" + name + "' already");
        Objective o = new Objective(name);
        objectives.put(name, o);
        return o;
    }

    public boolean m_83461_(String holder, Objective obj) {
        Map<Objective, Score> s = scores.get(holder);
        return s != null && s.containsKey(obj);
    }

    public Score m_83471_(String holder, Objective obj) {
        return scores.computeIfAbsent(holder, h -> new HashMap<>()).computeIfAbsent(obj, o -> new Score());
    }

    public Map<Objective, Score> scoresOf(String holder) { return scores.getOrDefault(holder, Map.of()); }

    @Nullable
    public Team m_83500_(String holder) { return teamOf.get(holder); }

    /** Host use (/team add): false when the name is taken. */
    public boolean addTeam(String name) { return teams.putIfAbsent(name, new Team()) == null; }

    /** Host use (/team join): false when no team has that name. */
    public boolean joinTeam(String holder, String name) {
        Team team = teams.get(name);
        if (team != null) teamOf.put(holder, team);
        return team != null;
    }

    /** Host use (/team leave): false when the holder was in no team. */
    public boolean leaveTeam(String holder) { return teamOf.remove(holder) != null; }
}
