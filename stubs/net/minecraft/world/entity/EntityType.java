// Stand-in for Minecraft's entity types: id, category, size, health and how to make one; tag membership from the data tags.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * Filled by the constructor as each constant is made; the game keeps types in its registry
     * instead.
     */
    public static final Map<ResourceLocation, EntityType<?>> BY_ID = new LinkedHashMap<>();
    /**
     * Mobs here are plain LivingEntity objects, not the game's own classes.
     */
    public static final EntityType<LivingEntity> PLAYER = living("player", MobCategory.MISC, 0.6F, 1.8F, 20);
    public static final EntityType<LivingEntity> ZOMBIE = living("zombie", MobCategory.MONSTER, 0.6F, 1.95F, 20);
    public static final EntityType<LivingEntity> SKELETON = living("skeleton", MobCategory.MONSTER, 0.6F, 1.99F, 20);
    public static final EntityType<LivingEntity> CREEPER = living("creeper", MobCategory.MONSTER, 0.6F, 1.7F, 20);
    public static final EntityType<LivingEntity> COW = living("cow", MobCategory.CREATURE, 0.9F, 1.4F, 10);
    public static final EntityType<LivingEntity> PIG = living("pig", MobCategory.CREATURE, 0.9F, 0.9F, 10);
    public static final EntityType<LivingEntity> SHEEP = living("sheep", MobCategory.CREATURE, 0.9F, 1.3F, 8);
    public static final EntityType<LivingEntity> VILLAGER = living("villager", MobCategory.MISC, 0.6F, 1.95F, 20);
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>("armor_stand", MobCategory.MISC, 0.5F, 1.975F, 20, ArmorStand::new);
    public static final EntityType<Projectile> ARROW = projectile("arrow");
    public static final EntityType<Projectile> SNOWBALL = projectile("snowball");
    public static final EntityType<Projectile> SHULKER_BULLET = projectile("shulker_bullet");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("item", MobCategory.MISC, 0.25F, 0.25F, 0, ItemEntity::new);

    private final ResourceLocation id;
    private final MobCategory category;
    private final float width, height, maxHealth;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String path, MobCategory category, float width, float height, float maxHealth, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = new ResourceLocation(path);
        this.category = category;
        this.width = width;
        this.height = height;
        this.maxHealth = maxHealth;
        this.factory = factory;
        BY_ID.put(id, this);
    }

    private static EntityType<LivingEntity> living(String path, MobCategory c, float w, float h, float hp) {
        return new EntityType<>(path, c, w, h, hp, LivingEntity::new);
    }

    private static EntityType<Projectile> projectile(String path) {
        return new EntityType<>(path, MobCategory.MISC, 0.5F, 0.5F, 0, Projectile::new);
    }

    public T create(Level level) { return factory.apply(this, level); }

    public ResourceLocation id() { return id; }

    public float width() { return width; }

    public float height() { return height; }

    /**
     * Max health sits on the type here; in the game it comes from the entity's attributes.
     */
    public float maxHealth() { return maxHealth; }

    public MobCategory m_20674_() { return category; }

    public boolean m_204039_(TagKey<EntityType<?>> tag) { return host.Tags.has("entity_types", tag.f_203868_(), id); }
}
