playsound minecraft:block.beacon.activate player @s ~ ~ ~ 0.6 1.4
