playsound minecraft:block.lever.click player @s ~ ~ ~ 0.6 1.2
