/*
 * Implements /level, which shows the sending player their own level, damage progress and the
 * current level cap. It reads these through PelteRix's public getters, the same values that drive
 * the boss bar.
 */
package com.pelterix.commands;

import com.pelterix.PelteRix;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LevelCommand implements CommandExecutor {
    
    private PelteRix plugin;
    
    public LevelCommand(PelteRix plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks are refused, because progress is tracked per player.
        if (!(sender instanceof Player)) {
            sender.sendMessage("只有玩家可以使用此命令！");
            return true;
        }
        
        Player player = (Player) sender;
        
        // 获取玩家等级和详细信息
        int level = plugin.getPlayerLevel(player);
        double currentDamage = plugin.getPlayerLevelDamage(player);
        // Computed even at the cap, but only shown while the player is below it.
        double requiredDamage = plugin.getRequiredDamageForNextLevel(level);
        int maxLevel = plugin.getMaxLevel();
        
        player.sendMessage(ChatColor.BLUE + "======= 等级信息 =======");
        player.sendMessage(ChatColor.YELLOW + "当前等级: " + ChatColor.WHITE + level);
        
        // Same cap test as the boss bar, so a player clamped by setMaxLevel is reported as maxed.
        if (level >= maxLevel) {
            // 已达到最大等级
            player.sendMessage(ChatColor.GOLD + "已达到最高等级！");
        } else {
            // 还未达到最大等级，显示升级进度
            player.sendMessage(ChatColor.YELLOW + "当前伤害进度: " + ChatColor.WHITE + 
                             String.format("%.0f", currentDamage) + "/" + 
                             String.format("%.0f", requiredDamage));
            // Repeats the threshold alone; e.g. at level 3 this shows 20000.
            player.sendMessage(ChatColor.YELLOW + "升级需造成伤害: " + ChatColor.WHITE + 
                             String.format("%.0f", requiredDamage));
        }
        
        player.sendMessage(ChatColor.YELLOW + "最大等级上限: " + ChatColor.WHITE + maxLevel);
        player.sendMessage(ChatColor.BLUE + "=====================");
        
        return true;
    }
}
