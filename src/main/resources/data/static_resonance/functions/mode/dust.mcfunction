playsound minecraft:block.sand.break player @s ~ ~ ~ 0.6 1.4
