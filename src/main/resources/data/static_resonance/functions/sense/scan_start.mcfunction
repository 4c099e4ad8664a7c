playsound minecraft:block.beacon.power_select player @s ~ ~ ~ 0.6 1.8
