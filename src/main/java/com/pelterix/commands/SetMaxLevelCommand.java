/*
 * Implements /setmaxlevel: the sender must hold the permission and pass a single whole number from
 * 1 to 100. The value is handed to PelteRix.setMaxLevel, which lowers online players above the new
 * cap to it. The sender is told both the old and the new cap.
 */
package com.pelterix.commands;

import com.pelterix.PelteRix;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class SetMaxLevelCommand implements CommandExecutor {
    
    private PelteRix plugin;
    
    public SetMaxLevelCommand(PelteRix plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("pelterix.setmaxlevel")) {
            sender.sendMessage(ChatColor.RED + "您没有权限执行此命令！");
            return true;
        }
        
        if (args.length != 1) {
            sender.sendMessage(ChatColor.RED + "用法: /setmaxlevel <等级>");
            // The usage reply also shows the current cap.
            sender.sendMessage(ChatColor.YELLOW + "当前最大等级上限: " + plugin.getMaxLevel());
            return true;
        }
        
        try {
            // Text that is not a number, or is outside the int range, throws NumberFormatException
            // and gets the invalid-number reply.
            int newMaxLevel = Integer.parseInt(args[0]);
            
            // 验证输入
            if (newMaxLevel < 1) {
                sender.sendMessage(ChatColor.RED + "最大等级必须至少为1！");
                return true;
            }
            
            if (newMaxLevel > 100) {
                sender.sendMessage(ChatColor.RED + "最大等级不能超过100！");
                return true;
            }
            
            // 获取旧的最大等级
            int oldMaxLevel = plugin.getMaxLevel();
            
            // 设置新的最大等级
            plugin.setMaxLevel(newMaxLevel);
            
            sender.sendMessage(ChatColor.GREEN + "成功设置最大等级上限！");
            sender.sendMessage(ChatColor.YELLOW + "旧上限: " + oldMaxLevel + " → 新上限: " + newMaxLevel);
            
            return true;
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "请输入有效的数字！");
            return true;
        }
    }
}
