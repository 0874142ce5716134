/*
 * Tests the damage-based levelling plugin from outside, through the org.bukkit Server class. Each
 * test builds a new Server, joins Steve, then loads the main class named in plugin.yml and enables
 * it. Tests drive the plugin only by damage events, typed command lines and clock ticks. They
 * check chat messages, sounds, max health, experience and the single boss bar each player sees.
 * Helpers strip colour codes so assertions compare plain text, and read() empties the message list
 * so each check sees only new messages.
 */
package com.pelterix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives PelteRix as the stand-in server loads it from plugin.yml. */
class PelteRixTest {
    private Server server;
    private JavaPlugin plugin;
    private Player steve;
    private CommandSender console;

    @BeforeEach
    void start() throws Exception {
        // Creating the Server makes it the one Bukkit.getServer() returns, which the plugin
        // captures when it is constructed. Steve joins before load(), so no plugin listener sees
        // his join, and his bar must come from enabling.
        server = new Server();
        steve = server.join("Steve", false);
        plugin = server.load();
        // The console sender is op, so it passes every permission check; Steve is not op.
        console = server.getConsoleSender();
    }

    /**
     * The damager decides whose progress counts; the victim is a fresh Zombie and the damage is
     * passed as the final damage.
     */
    private void hit(Entity damager, double damage) {
        server.getPluginManager().callEvent(new EntityDamageByEntityEvent(damager, new Entity("Zombie", false), damage));
    }

    /** The messages the sender got since the last read, colour codes removed. */
    private List<String> read(CommandSender sender) {
        // Clearing after the copy lets a test call read() only to throw away earlier output, such
        // as a welcome or level-up message.
        List<String> messages = sender.getMessages().stream().map(ChatColor::stripColor).toList();
        sender.getMessages().clear();
        return messages;
    }

    private BossBar bar(Player player) {
        List<BossBar> bars = server.getBossBars(player);
        // Exactly one visible bar is required, so a second bar created for the same player fails
        // every assertBar.
        assertEquals(1, bars.size());
        return bars.get(0);
    }

    private void assertBar(Player player, String title, double progress, BarColor color) {
        BossBar bar = bar(player);
        assertEquals(title, ChatColor.stripColor(bar.getTitle()));
        // Progress is a double quotient such as 9000/10000, so it is compared within 1e-9.
        assertEquals(progress, bar.getProgress(), 1e-9);
        assertEquals(color, bar.getColor());
    }

    @Test
    void startSetsUpOnlinePlayersAndStopRemovesBars() {
        assertBar(steve, "等级: 1 | 0/10000", 0, BarColor.GREEN);
        BossBar bar = bar(steve);
        server.stop();
        assertTrue(bar.getPlayers().isEmpty());
    }

    @Test
    void joinGivesLevelOneBarAndWelcome() {
        Player alex = server.join("Alex", false);
        assertEquals(List.of("欢迎回来！您的当前等级为: 1"), read(alex));
        assertBar(alex, "等级: 1 | 0/10000", 0, BarColor.GREEN);
    }

    @Test
    void damagePastTheThresholdLevelsUpOnceAndDropsTheRest() {
        // 9000 of 10000 gives progress 0.9; adding 12000 makes 21000, yet only one level is gained
        // and the extra 11000 is dropped, so level 2 starts at 0/15000 with max health and health
        // both 22.
        hit(steve, 9000);
        assertBar(steve, "等级: 1 | 9000/10000", 0.9, BarColor.GREEN);
        hit(steve, 12000);
        assertEquals(List.of("恭喜您升级了！当前等级: 2", "最大血量增加到: 22.0"), read(steve));
        assertEquals(List.of("entity.player.levelup"), steve.getSounds());
        assertEquals(22.0, steve.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        assertEquals(22.0, steve.getHealth());
        assertBar(steve, "等级: 2 | 0/15000", 0, BarColor.GREEN);
    }

    @Test
    void thresholdAndMaxHealthGrowWithLevel() {
        // The threshold grows by 5000 a level (10000, then 15000, then 20000). 14999 falls one
        // short, so only the two level-up lines from the first hit arrive, and the final 1 reaches
        // level 3 with 24 health.
        hit(steve, 10000);
        hit(steve, 14999);
        assertEquals(2, read(steve).size());
        hit(steve, 1);
        assertEquals(24.0, steve.getAttribute(Attribute.MAX_HEALTH).getBaseValue());
        assertEquals(24.0, steve.getHealth());
        assertBar(steve, "等级: 3 | 0/20000", 0, BarColor.GREEN);
    }

    @Test
    void nonPlayersNonPositiveAndCancelledDamageAreIgnored() {
        hit(new Entity("Skeleton", false), 50000);
        hit(steve, 0);
        hit(steve, -5);
        // 保护区域插件取消的伤害
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void protect(EntityDamageByEntityEvent event) {
                event.setCancelled(true);
            }
        }, plugin);
        hit(steve, 12000);
        assertBar(steve, "等级: 1 | 0/10000", 0, BarColor.GREEN);
        assertTrue(read(steve).isEmpty());
    }

    @Test
    void nothingIsCountedAtTheCap() {
        // With the cap at 2, one 10000 hit reaches the cap; the 50000 after it sends nothing.
        // After raising the cap to 3, the third /level line shows 0/15000, proving none of it was
        // stored.
        server.dispatch(console, "/setmaxlevel 2");
        hit(steve, 10000);
        read(steve);
        hit(steve, 50000);
        assertTrue(read(steve).isEmpty());
        server.dispatch(console, "/setmaxlevel 3");
        server.dispatch(steve, "/level");
        assertEquals("当前伤害进度: 0/15000", read(steve).get(2));
    }

    @Test
    void barRefreshRecomputesEverySecond() {
        bar(steve).setTitle("x");
        // The refresh task first runs at tick 1 and then every 20 ticks. Tick 20 still shows "x",
        // and tick 21 rebuilds the title.
        server.tick(1);
        assertBar(steve, "等级: 1 | 0/10000", 0, BarColor.GREEN);
        bar(steve).setTitle("x");
        server.tick(19);
        assertEquals("x", bar(steve).getTitle());
        server.tick(1);
        assertBar(steve, "等级: 1 | 0/10000", 0, BarColor.GREEN);
    }

    @Test
    void barColourAndTitleFollowTheLevel() {
        hit(steve, 10000);
        hit(steve, 15000);
        // Each tick call lands on a refresh (ticks 1, 21, 41). Level 3 is green, level 4 yellow,
        // and level 5, the default cap, shows progress 1, the star title and purple.
        server.tick(1);
        assertBar(steve, "等级: 3 | 0/20000", 0, BarColor.GREEN);
        hit(steve, 20000);
        server.tick(20);
        assertBar(steve, "等级: 4 | 0/25000", 0, BarColor.YELLOW);
        hit(steve, 25000);
        server.tick(20);
        assertBar(steve, "★ 等级: 5 (MAX) ★", 1, BarColor.PURPLE);
    }

    @Test
    void levelShowsProgressAndCap() {
        hit(steve, 2500);
        server.dispatch(steve, "/level");
        assertEquals(List.of("======= 等级信息 =======", "当前等级: 1", "当前伤害进度: 2500/10000",
                "升级需造成伤害: 10000", "最大等级上限: 5", "====================="), read(steve));
    }

    @Test
    void levelAtTheCapAndFromTheConsole() {
        // At the cap, the progress and threshold lines give way to a single reached-max line;
        // read(console) discards the cap confirmation before the console tries /level.
        server.dispatch(console, "/setmaxlevel 1");
        server.dispatch(steve, "/level");
        assertEquals(List.of("======= 等级信息 =======", "当前等级: 1", "已达到最高等级！",
                "最大等级上限: 1", "====================="), read(steve));
        read(console);
        server.dispatch(console, "/level");
        assertEquals(List.of("只有玩家可以使用此命令！"), read(console));
    }

    @Test
    void setMaxLevelLowersPlayersAboveTheNewCap() {
        hit(steve, 10000);
        hit(steve, 15000);
        server.dispatch(console, "/setmaxlevel 2");
        assertEquals(List.of("成功设置最大等级上限！", "旧上限: 5 → 新上限: 2"), read(console));
        // Lowering the cap moves Steve from 3 to 2, and the command updates title and progress at
        // once, but the colour turns purple only on the next periodic refresh.
        assertBar(steve, "★ 等级: 2 (MAX) ★", 1, BarColor.GREEN);
        server.tick(1);
        assertEquals(BarColor.PURPLE, bar(steve).getColor());
    }

    @Test
    void setMaxLevelRefusesBadInput() {
        server.dispatch(steve, "/setmaxlevel 10");
        assertEquals(List.of("您没有权限执行此命令！"), read(steve));
        // The cap must be exactly one integer from 1 to 100. With no argument or with two
        // arguments, the command prints usage followed by the unchanged current cap.
        server.dispatch(console, "/setmaxlevel");
        assertEquals(List.of("用法: /setmaxlevel <等级>", "当前最大等级上限: 5"), read(console));
        server.dispatch(console, "/setmaxlevel ten");
        server.dispatch(console, "/setmaxlevel 0");
        server.dispatch(console, "/setmaxlevel 101");
        assertEquals(List.of("请输入有效的数字！", "最大等级必须至少为1！", "最大等级不能超过100！"), read(console));
        server.dispatch(console, "/setmaxlevel 1 2");
        assertEquals("当前最大等级上限: 5", read(console).get(1));
    }

    @Test
    void addExpGivesVanillaExperience() {
        // Admin joins after load, so he gets a welcome message, which read() discards along with
        // Steve's earlier messages.
        Player admin = server.join("Admin", true);
        read(admin);
        read(steve);
        server.dispatch(admin, "/addexp Steve 50");
        assertEquals(50, steve.getTotalExperience());
        assertEquals(List.of("已向玩家 Steve 添加 50 经验值！"), read(admin));
        assertEquals(List.of("您获得了 50 经验值！"), read(steve));
    }

    @Test
    void addExpRefusesBadInput() {
        // Each refused call must leave Steve's vanilla experience at 0: not op, missing amount,
        // offline player, non-numeric amount.
        server.dispatch(steve, "/addexp Steve 50");
        assertEquals(List.of("您没有权限执行此命令！"), read(steve));
        server.dispatch(console, "/addexp Steve");
        server.dispatch(console, "/addexp Nobody 5");
        server.dispatch(console, "/addexp Steve five");
        assertEquals(List.of("用法: /addexp <玩家> <经验值>", "该玩家不在线！", "请输入有效的数字！"), read(console));
        assertEquals(0, steve.getTotalExperience());
    }
}
