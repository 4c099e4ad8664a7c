playsound minecraft:item.totem.use player @s ~ ~ ~ 0.7 1.6
