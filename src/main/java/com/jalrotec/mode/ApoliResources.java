/*
 * Gives the mod one access point to Apoli powers that works with either the Forge or the Fabric
 * build of that library. A backend is chosen once when the class loads: the Forge API is called
 * directly, and the Fabric one only through reflection. Every public method forwards to that
 * backend and falls back to false, empty or doing nothing when none was found. On each data
 * reload, the Fabric backend's cached power types are cleared.
 */
package com.jalrotec.mode;

import io.github.edwinmindcraft.apoli.api.ApoliAPI;
import io.github.edwinmindcraft.apoli.api.IDynamicFeatureConfiguration;
import io.github.edwinmindcraft.apoli.api.component.IPowerContainer;
import io.github.edwinmindcraft.apoli.api.power.configuration.ConfiguredPower;
import io.github.edwinmindcraft.apoli.api.power.factory.PowerFactory;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "static_resonance")
public final class ApoliResources {
    private static final Logger LOGGER = LogManager.getLogger();
    /**
     * Fixed at class initialisation; null means no usable Apoli API, and every query returns its
     * neutral default.
     */
    private static final Backend BACKEND = detectBackend();

    private ApoliResources() {}

    public static boolean isAvailable() {
        return BACKEND != null;
    }

    public static boolean hasPower(Player player, ResourceLocation powerId) {
        return BACKEND != null && BACKEND.hasPower(player, powerId);
    }

    /**
     * Empty when there is no backend, the player lacks the power, or no value could be read.
     */
    public static OptionalInt getValue(Player player, ResourceLocation powerId) {
        return BACKEND == null ? OptionalInt.empty() : BACKEND.getValue(player, powerId);
    }

    /**
     * Returns true only when the backend accepted the value; it does not sync, since sync is a
     * separate call.
     */
    public static boolean setValue(Player player, ResourceLocation powerId, int value) {
        return BACKEND != null && BACKEND.setValue(player, powerId, value);
    }

    public static void sync(Player player) {
        if (BACKEND != null) {
            BACKEND.sync(player);
        }
    }

    @SubscribeEvent
    public static void onReload(AddReloadListenerEvent event) {
        // Fired when server resources are reloaded; only the Fabric backend overrides invalidate,
        // and the Forge one inherits the no-op.
        if (BACKEND != null) {
            BACKEND.invalidate();
        }
    }

    @Nullable
    private static Backend detectBackend() {
        // Forge is tried first; if its constructor throws anything, the error is logged and the
        // Fabric check still runs.
        if (classPresent("io.github.edwinmindcraft.apoli.api.ApoliAPI")) {
            try {
                Backend forge = new ForgeBackend();
                LOGGER.info("Static Resonance: using Forge Apoli API");
                return forge;
            } catch (Throwable t) {
                LOGGER.error("Static Resonance: Forge Apoli present but backend failed to init", t);
            }
        }
        if (classPresent("io.github.apace100.apoli.component.PowerHolderComponent")) {
            try {
                Backend fabric = new FabricBackend();
                LOGGER.info("Static Resonance: using Fabric Apoli API (Connector)");
                return fabric;
            } catch (Throwable t) {
                LOGGER.error("Static Resonance: Fabric Apoli present but backend failed to init", t);
            }
        }
        // Reached when neither backend could be built; the log records whether a mod with id
        // origins is loaded.
        LOGGER.error("Static Resonance: no Apoli API found (mod list has origins={}). Mode wheel disabled.",
                ModList.get().isLoaded("origins"));
        return null;
    }

    private static boolean classPresent(String name) {
        try {
            // Passing false loads the class without running its static initialisers;
            // NoClassDefFoundError is caught as well, since a class can be found yet fail to link.
            Class.forName(name, false, ApoliResources.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            return false;
        }
    }

    /**
     * Each method mirrors a public facade method, and the facade calls it only after checking that
     * BACKEND is non-null.
     */
    private interface Backend {
        boolean hasPower(Player player, ResourceLocation powerId);
        OptionalInt getValue(Player player, ResourceLocation powerId);
        boolean setValue(Player player, ResourceLocation powerId, int value);
        void sync(Player player);
        default void invalidate() {}
    }

    private static final class ForgeBackend implements Backend {
        @Override
        public boolean hasPower(Player player, ResourceLocation powerId) {
            // A null container yields false rather than an exception.
            IPowerContainer container = ApoliAPI.getPowerContainer(player);
            return container != null && container.hasPower(powerId);
        }

        @Override
        public OptionalInt getValue(Player player, ResourceLocation powerId) {
            IPowerContainer container = ApoliAPI.getPowerContainer(player);
            // Checks hasPower before getPower, so a missing power returns empty instead of
            // reaching the holder.
            if (container == null || !container.hasPower(powerId)) {
                return OptionalInt.empty();
            }
            Holder<ConfiguredPower<IDynamicFeatureConfiguration, PowerFactory<IDynamicFeatureConfiguration>>> holder =
                    container.getPower(powerId);
            // Both a null holder and a holder failing m_203633_ give empty; otherwise the
            // configured power supplies the value for this player.
            return holder == null || !holder.m_203633_()
                    ? OptionalInt.empty()
                    : holder.m_203334_().getValue(player);
        }

        @Override
        public boolean setValue(Player player, ResourceLocation powerId, int value) {
            IPowerContainer container = ApoliAPI.getPowerContainer(player);
            if (container == null || !container.hasPower(powerId)) {
                return false;
            }
            Holder<ConfiguredPower<IDynamicFeatureConfiguration, PowerFactory<IDynamicFeatureConfiguration>>> holder =
                    container.getPower(powerId);
            // assign yields an Optional, and success is taken to be a present result; any earlier
            // check that fails returns false.
            return holder != null && holder.m_203633_()
                    && holder.m_203334_().assign(player, value).isPresent();
        }

        @Override
        public void sync(Player player) {
            ApoliAPI.synchronizePowerContainer(player);
        }
    }

    private static final class FabricBackend implements Backend {
        /**
         * Reflective handles are resolved once in the constructor and reused for every call.
         */
        private final Class<?> powerHolderClass;
        private final Object componentKey;
        private final Method keyMaybeGet;
        private final Method holderHasPower;
        private final Method holderGetPower;
        private final Method registryContains;
        private final Method registryGet;
        private final Method getValue;
        private final Method setValue;
        private final Method syncEntity;
        private final Class<?> powerTypeClass;
        private final Class<?> variableIntPowerClass;
        /**
         * Caches registry lookups per power id; only found types are stored, so unknown ids query
         * the registry again on every call.
         */
        private final Map<ResourceLocation, Object> powerTypes = new ConcurrentHashMap<>();

        /**
         * Any missing class, field or method throws here, and detectBackend catches it, so a
         * constructed instance has every handle set.
         */
        FabricBackend() throws Exception {
            this.powerHolderClass = Class.forName("io.github.apace100.apoli.component.PowerHolderComponent");
            this.powerTypeClass = Class.forName("io.github.apace100.apoli.power.PowerType");
            this.variableIntPowerClass = Class.forName("io.github.apace100.apoli.power.VariableIntPower");
            Class<?> registryClass = Class.forName("io.github.apace100.apoli.power.PowerTypeRegistry");
            // KEY is read as a static field, hence the null receiver.
            this.componentKey = powerHolderClass.getField("KEY").get(null);
            // maybeGet is looked up on the key object's runtime class with an Object parameter,
            // matching the player passed in component.
            this.keyMaybeGet = componentKey.getClass().getMethod("maybeGet", Object.class);
            this.holderHasPower = powerHolderClass.getMethod("hasPower", powerTypeClass);
            this.holderGetPower = powerHolderClass.getMethod("getPower", powerTypeClass);
            this.registryContains = registryClass.getMethod("contains", ResourceLocation.class);
            this.registryGet = registryClass.getMethod("get", ResourceLocation.class);
            this.getValue = variableIntPowerClass.getMethod("getValue");
            this.setValue = variableIntPowerClass.getMethod("setValue", int.class);
            this.syncEntity = powerHolderClass.getMethod("sync", Entity.class);
        }

        @Nullable
        @SuppressWarnings("unchecked")
        private Object component(Player player) {
            try {
                // The unchecked cast relies on maybeGet returning an Optional; a reflective
                // failure, including an exception thrown inside the call, gives null.
                Optional<Object> opt = (Optional<Object>) keyMaybeGet.invoke(componentKey, player);
                return opt.orElse(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        @Nullable
        private Object powerType(ResourceLocation powerId) {
            Object cached = powerTypes.get(powerId);
            if (cached != null) {
                return cached;
            }
            try {
                // Registry methods are static, so they are invoked with a null receiver; an
                // unknown id returns null before get is called.
                if (!(boolean) registryContains.invoke(null, powerId)) {
                    return null;
                }
                Object type = registryGet.invoke(null, powerId);
                if (type != null) {
                    powerTypes.put(powerId, type);
                }
                return type;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        @Override
        public void invalidate() {
            // Dropping every cached type sends the next lookup back to the registry, so types
            // replaced by a reload are not reused.
            powerTypes.clear();
        }

        @Override
        public boolean hasPower(Player player, ResourceLocation powerId) {
            Object component = component(player);
            Object type = powerType(powerId);
            if (component == null || type == null) {
                return false;
            }
            try {
                // The cast unboxes the Boolean result.
                return (boolean) holderHasPower.invoke(component, type);
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }

        @Override
        public OptionalInt getValue(Player player, ResourceLocation powerId) {
            Object power = resolveVariableInt(player, powerId);
            if (power == null) {
                return OptionalInt.empty();
            }
            try {
                // The cast unboxes the Integer returned by getValue; any reflective failure gives
                // empty.
                return OptionalInt.of((int) getValue.invoke(power));
            } catch (ReflectiveOperationException e) {
                return OptionalInt.empty();
            }
        }

        @Override
        public boolean setValue(Player player, ResourceLocation powerId, int value) {
            Object power = resolveVariableInt(player, powerId);
            if (power == null) {
                return false;
            }
            try {
                // The new value is stored without syncing; true only means the setter ran without
                // a reflective error.
                setValue.invoke(power, value);
                return true;
            } catch (ReflectiveOperationException e) {
                return false;
            }
        }

        @Override
        public void sync(Player player) {
            try {
                // sync is static on the holder class, hence the null receiver; reflective failures
                // are ignored.
                syncEntity.invoke(null, player);
            } catch (ReflectiveOperationException ignored) {
            }
        }

        @Nullable
        private Object resolveVariableInt(Player player, ResourceLocation powerId) {
            Object component = component(player);
            Object type = powerType(powerId);
            if (component == null || type == null) {
                return null;
            }
            try {
                if (!(boolean) holderHasPower.invoke(component, type)) {
                    return null;
                }
                Object power = holderGetPower.invoke(component, type);
                if (power == null || !variableIntPowerClass.isInstance(power)) {
                    return null;
                }
                return power;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
    }
}
