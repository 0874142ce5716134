/*
 * Handles /addexp, which gives an online player vanilla experience points through giveExp and
 * leaves the damage-based levels in PelteRix untouched. The sender must hold the permission, pass
 * exactly a player name and a whole number, and name a player who is online. Every branch returns
 * true, so Bukkit never adds the registered usage message to the replies.
 */
package com.pelterix.commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AddExpCommand implements CommandExecutor {
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // 检查权限
        if (!sender.hasPermission("pelterix.addexp")) {
            sender.sendMessage(ChatColor.RED + "您没有权限执行此命令！");
            return true;
        }
        
        if (args.length != 2) {
            sender.sendMessage(ChatColor.RED + "用法: /addexp <玩家> <经验值>");
            return true;
        }
        
        // A null result means no online player matched the name.
        Player target = Bukkit.getPlayer(args[0]);
        if (target == null) {
            sender.sendMessage(ChatColor.RED + "该玩家不在线！");
            return true;
        }
        
        try {
            // Any int parses, including negative values, which are passed to giveExp unchanged.
            int amount = Integer.parseInt(args[1]);
            target.giveExp(amount);
            sender.sendMessage(ChatColor.GREEN + "已向玩家 " + target.getName() + " 添加 " + amount + " 经验值！");
            target.sendMessage(ChatColor.YELLOW + "您获得了 " + amount + " 经验值！");
            return true;
        } catch (NumberFormatException e) {
            sender.sendMessage(ChatColor.RED + "请输入有效的数字！");
            return true;
        }
    }
}
