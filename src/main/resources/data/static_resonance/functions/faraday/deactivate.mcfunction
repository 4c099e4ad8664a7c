playsound minecraft:block.conduit.deactivate player @s ~ ~ ~ 0.8 1.4
