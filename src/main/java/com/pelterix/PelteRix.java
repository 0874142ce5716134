/*
 * Tracks a level for each player that rises with the damage they deal, keeping level, damage
 * toward the next level and a boss bar in three maps keyed by player UUID. Damage events feed
 * addDamageDealt, which adds to the player's damage for the current level and calls levelUp once
 * the threshold from getRequiredDamageForNextLevel is reached. levelUp resets that counter, raises
 * max health and rebuilds the bar. A repeating task refreshes every online player's bar title,
 * progress and color once a second from the same maps. A player needs initPlayer before any
 * refresh can show them a bar, because updateBossBar skips players without one.
 */
package com.pelterix;

import com.pelterix.commands.AddExpCommand;
import com.pelterix.commands.LevelCommand;
import com.pelterix.commands.SetMaxLevelCommand;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PelteRix extends JavaPlugin implements Listener {
    
    /**
     * Current level per player; lookups elsewhere use getOrDefault with 1, so a missing entry
     * reads as level 1.
     */
    private Map<UUID, Integer> playerLevels = new HashMap<>();
    /**
     * Damage counted toward the next level only, set back to 0 on each level-up; a missing entry
     * reads as 0.
     */
    private Map<UUID, Double> playerLevelDamage = new HashMap<>();
    /**
     * One bar per player, replaced whenever createOrUpdateBossBar runs and detached from all
     * viewers in onDisable.
     */
    private Map<UUID, BossBar> playerBossBars = new HashMap<>();
    /**
     * A level at or above this cap counts as maxed: no further damage is recorded, and the bar
     * shows MAX in purple.
     */
    private int maxLevel = 5; // 默认最大等级
    
    @Override
    public void onEnable() {
        getLogger().info("PelteRix 插件已启用！");
        
        // 注册事件监听器
        getServer().getPluginManager().registerEvents(this, this);
        
        // 注册命令
        getCommand("level").setExecutor(new LevelCommand(this));
        getCommand("setmaxlevel").setExecutor(new SetMaxLevelCommand(this));
        // AddExpCommand gets no plugin reference because it changes vanilla experience, not the
        // damage-based levels held here.
        getCommand("addexp").setExecutor(new AddExpCommand());
        
        // 初始化所有在线玩家的数据
        initializePlayerData();
        
        // 定期更新BossBar的任务
        startBossBarUpdateTask();
    }
    
    
    @Override
    public void onDisable() {
        // 清理所有BossBar
        for (BossBar bar : playerBossBars.values()) {
            // removeAll detaches every viewer, so bars do not stay on players' screens once the
            // plugin stops updating them.
            bar.removeAll();
        }
        playerBossBars.clear();
        getLogger().info("PelteRix 插件已禁用！");
    }
    
    private void initializePlayerData() {
        // 初始化所有在线玩家的数据
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Covers players who were already online when the plugin enabled and so trigger no
            // join event.
            initPlayer(player);
        }
    }
    
    /**
     * Only fills in missing entries, so running it again for a known player keeps their level and
     * progress; the bar is rebuilt every time.
     */
    private void initPlayer(Player player) {
        UUID playerId = player.getUniqueId();
        
        // 初始化等级
        if (!playerLevels.containsKey(playerId)) {
            playerLevels.put(playerId, 1);
        }
        
        // 初始化等级内伤害
        if (!playerLevelDamage.containsKey(playerId)) {
            playerLevelDamage.put(playerId, 0.0);
        }
        
        // 创建BossBar
        createOrUpdateBossBar(player);
    }
    
    private void startBossBarUpdateTask() {
        // 每20游戏刻（1秒）更新一次所有玩家的BossBar
        new BukkitRunnable() {
            @Override
            public void run() {
                // Runs on the server thread every 20 ticks starting immediately, the same thread
                // as the event handlers, so the maps are read and written without locking.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    updateBossBar(player);
                }
            }
        }.runTaskTimer(this, 0L, 20L);
    }
    
    /**
     * Builds a new bar instead of editing the old one; the old bar is detached from this player
     * and then dropped when put overwrites its map entry. New bars start green until the next
     * refresh applies the level color.
     */
    private void createOrUpdateBossBar(Player player) {
        UUID playerId = player.getUniqueId();
        
        // 如果已经有BossBar，先移除
        if (playerBossBars.containsKey(playerId)) {
            BossBar oldBar = playerBossBars.get(playerId);
            oldBar.removePlayer(player);
        }
        
        // 创建新的BossBar
        String title = getBossBarTitle(player);
        double progress = getBossBarProgress(player);
        
        BossBar bossBar = Bukkit.createBossBar(title, BarColor.GREEN, BarStyle.SOLID);
        bossBar.setProgress(progress);
        bossBar.addPlayer(player);
        
        playerBossBars.put(playerId, bossBar);
    }
    
    /**
     * Players with no bar are skipped. The cap test comes first, so with a cap of 5 level 4 is
     * yellow and level 5 purple, while with a cap of 3 level 3 is purple rather than green.
     */
    private void updateBossBar(Player player) {
        UUID playerId = player.getUniqueId();
        BossBar bossBar = playerBossBars.get(playerId);
        
        if (bossBar != null) {
            bossBar.setTitle(getBossBarTitle(player));
            bossBar.setProgress(getBossBarProgress(player));
            
            // 根据等级设置不同颜色
            int level = playerLevels.getOrDefault(playerId, 1);
            if (level >= maxLevel) {
                bossBar.setColor(BarColor.PURPLE); // 满级显示紫色
            } else if (level > 3) {
                bossBar.setColor(BarColor.YELLOW); // 高于3级显示黄色
            } else {
                bossBar.setColor(BarColor.GREEN); // 默认绿色
            }
        }
    }
    
    /**
     * Damage figures are rounded to whole numbers with %.0f, e.g. level 2 with 7342.6 damage shows
     * 7343/15000, since level 2 needs 10000 + 5000.
     */
    private String getBossBarTitle(Player player) {
        UUID playerId = player.getUniqueId();
        int level = playerLevels.getOrDefault(playerId, 1);
        double currentDamage = playerLevelDamage.getOrDefault(playerId, 0.0);
        double requiredDamage = getRequiredDamageForNextLevel(level);
        
        if (level >= maxLevel) {
            return ChatColor.GOLD + "★ 等级: " + level + " (MAX) ★";
        }
        return ChatColor.YELLOW + "等级: " + level + ChatColor.WHITE + " | " + 
               ChatColor.AQUA + String.format("%.0f", currentDamage) + "/" + 
               String.format("%.0f", requiredDamage);
    }
    
    private double getBossBarProgress(Player player) {
        UUID playerId = player.getUniqueId();
        int level = playerLevels.getOrDefault(playerId, 1);
        
        if (level >= maxLevel) {
            return 1.0; // 满级显示100%
        }
        
        double currentDamage = playerLevelDamage.getOrDefault(playerId, 0.0);
        double requiredDamage = getRequiredDamageForNextLevel(level);
        
        // Guards the division below against a zero or negative requirement.
        if (requiredDamage <= 0) {
            return 1.0;
        }
        
        // Clamped to 1.0 because a boss bar accepts progress only from 0 to 1; e.g. 5000 of 10000
        // at level 1 gives 0.5.
        return Math.min(1.0, currentDamage / requiredDamage);
    }
    
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // initPlayer runs first, so the level entry read next always exists and unboxing it cannot
        // meet null.
        initPlayer(player);
        
        // 发送欢迎消息
        int level = playerLevels.get(player.getUniqueId());
        player.sendMessage(ChatColor.GREEN + "欢迎回来！您的当前等级为: " + ChatColor.YELLOW + level);
    }
    
    // 最后处理，被其他插件取消的伤害不计入
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onEntityDamage(EntityDamageByEntityEvent event) {
        // 检查是否是玩家造成的伤害
        if (event.getDamager() instanceof Player) {
            // Only direct hits count; a projectile such as an arrow is the damager itself, so
            // ranged damage is not credited.
            Player player = (Player) event.getDamager();
            // Final damage is taken after armor and other reductions, and at MONITOR priority it
            // includes changes made by other listeners.
            double damage = event.getFinalDamage();
            
            if (damage > 0) {
                addDamageDealt(player, damage);
            }
        }
    }
    
    /**
     * Damage over the threshold is dropped, because levelUp resets the counter to 0, so one hit
     * raises at most one level. E.g. at level 1 with 9500 stored, a 700 hit makes 10200, at least
     * 10000, so the player reaches level 2 with 0 stored.
     */
    private void addDamageDealt(Player player, double amount) {
        UUID playerId = player.getUniqueId();
        int currentLevel = playerLevels.getOrDefault(playerId, 1);
        
        // 如果是最大等级，不再记录伤害（因为不能再升级了）
        if (currentLevel >= maxLevel) {
            return;
        }
        
        // 更新当前等级的累计伤害
        double currentLevelDamage = playerLevelDamage.getOrDefault(playerId, 0.0);
        double newLevelDamage = currentLevelDamage + amount;
        playerLevelDamage.put(playerId, newLevelDamage);
        
        // 检查是否可以升级
        double requiredDamage = getRequiredDamageForNextLevel(currentLevel);
        if (newLevelDamage >= requiredDamage) {
            levelUp(player);
        } else {
            // 更新BossBar显示
            updateBossBar(player);
        }
    }
    
    private void levelUp(Player player) {
        UUID playerId = player.getUniqueId();
        int currentLevel = playerLevels.getOrDefault(playerId, 1);
        
        // 确保不超过最大等级
        if (currentLevel >= maxLevel) {
            return;
        }
        
        int newLevel = currentLevel + 1;
        playerLevels.put(playerId, newLevel);
        
        // 重置该等级的累计伤害（因为要升到下一级了）
        playerLevelDamage.put(playerId, 0.0);
        
        // 增加玩家的最大生命值
        double baseMaxHealth = 20.0;
        // Health is rebuilt from a fixed base of 20 rather than from the attribute's current
        // value, so level 3 gives 20 + 2 × 2 = 24 whatever the base was before.
        double healthBonus = (newLevel - 1) * 2.0; // 每级增加2点最大生命值
        double newMaxHealth = baseMaxHealth + healthBonus;
        
        // 设置实际的最大生命值
        player.getAttribute(Attribute.MAX_HEALTH).setBaseValue(newMaxHealth);
        
        // 恢复完整的生命值
        player.setHealth(newMaxHealth);
        
        // 发送升级消息
        player.sendMessage(ChatColor.GOLD + "恭喜您升级了！当前等级: " + ChatColor.YELLOW + newLevel);
        player.sendMessage(ChatColor.AQUA + "最大血量增加到: " + newMaxHealth);
        
        // 播放升级音效
        player.playSound(player.getLocation(), "entity.player.levelup", 1.0f, 1.0f);
        
        // 更新BossBar
        createOrUpdateBossBar(player);
    }
    
    /**
     * Unknown players read as level 1 and 0 damage, matching the values initPlayer would store.
     */
    public int getPlayerLevel(Player player) {
        return playerLevels.getOrDefault(player.getUniqueId(), 1);
    }
    
    public double getPlayerLevelDamage(Player player) {
        return playerLevelDamage.getOrDefault(player.getUniqueId(), 0.0);
    }
    
    /**
     * Only online players are clamped, and their stored damage is kept. If the cap is raised
     * later, players who reached the old cap by levelling resume from 0, the value levelUp left
     * them with.
     */
    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
        
        // 如果有玩家超过新的最大等级，将其等级降到最大等级
        for (Player player : Bukkit.getOnlinePlayers()) {
            UUID playerId = player.getUniqueId();
            if (playerLevels.get(playerId) > maxLevel) {
                playerLevels.put(playerId, maxLevel);
                
                // 更新BossBar显示
                createOrUpdateBossBar(player);
            }
        }
    }
    
    public int getMaxLevel() {
        return maxLevel;
    }
    
    /**
     * The argument is the level being left, so the cost rises linearly: level 5 needs 30000, and
     * at the highest cap SetMaxLevelCommand allows, level 99 needs 500000.
     */
    public double getRequiredDamageForNextLevel(int currentLevel) {
        // 每升一级需要更多的伤害
        // 公式: 10000 + (level - 1) * 5000
        // 这样：1级需要10000，2级需要15000，3级需要20000...
        return 10000.0 + (currentLevel - 1) * 5000.0;
    }
}
