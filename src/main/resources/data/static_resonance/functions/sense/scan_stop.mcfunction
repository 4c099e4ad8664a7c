playsound minecraft:block.beacon.deactivate player @s ~ ~ ~ 0.5 1.8
