playsound minecraft:block.amethyst_block.chime player @s ~ ~ ~ 0.8 1.2
