playsound minecraft:item.lodestone_compass.lock player @s ~ ~ ~ 0.8 1.2
