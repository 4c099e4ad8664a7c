// Stand-in for Forge's deferred register: entries made and registered when the registry event reaches the mod bus.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) { return new DeferredRegister<>(registry, modId); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> obj = new RegistryObject<>(new ResourceLocation(modId, name));
        @SuppressWarnings("unchecked") RegistryObject<T> o = (RegistryObject<T>) obj;
        entries.put(o, sup);
        return obj;
    }

    public void register(IEventBus bus) {
        // Forge's deferred register acts only on the event for its own registry, but this listener
        // registers all entries on any RegisterEvent, running each supplier again every time one
        // is posted.
        bus.addListener(EventPriority.NORMAL, false, RegisterEvent.class, e -> entries.forEach((obj, sup) -> {
            T value = sup.get();
            if (value instanceof Item item) item.setId(obj.getId());
            registry.register(obj.getId(), value);
            obj.value = value;
        }));
    }
}
