playsound minecraft:block.conduit.activate player @s ~ ~ ~ 0.8 1.4
