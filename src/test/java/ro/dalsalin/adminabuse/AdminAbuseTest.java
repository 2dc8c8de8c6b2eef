/*
 * Exercises the AdminAbuse plug-in end to end on a StandInServer. Each test boots a server with
 * Vault, an operator Steve and a plain player Alex, loads the plug-in from a temporary plugins
 * folder, and stops it afterwards. Tests act through type, which sends script lines such as as,
 * click, hold, spawn and kill. They advance time with ticks and check results with got, which
 * searches the server's printed log, or by reading panel slots, entities, health and the Vault
 * balance. Timing checks accept a few seconds of slack because event countdowns follow the wall
 * clock, while plug-in tasks run only when ticks is called.
 */
package ro.dalsalin.adminabuse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.attribute.Attribute;
import org.bukkit.boss.BossBar;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class AdminAbuseTest {
    /**
     * JUnit gives each test a fresh empty folder, and the plug-in keeps its files under
     * AdminAbuse/ inside it, so a config.yml written by one boot is read by the next boot in the
     * same test.
     */
    @TempDir
    File plugins;
    Server server;
    AdminAbusePlugin plugin;

    /**
     * Runs before every test, so each one starts with Vault present; tests that need other
     * settings call boot again.
     */
    @BeforeEach
    void boot() throws Exception {
        boot(true);
    }

    /**
     * Steve joins as operator and Alex without, both before the plug-in loads. The loaded instance
     * is cast to AdminAbusePlugin so tests can call its methods directly. Calling this again
     * replaces server and plugin but keeps the same plugins folder.
     */
    void boot(boolean vault) throws Exception {
        server = StandInServer.start(vault);
        type("join Steve op");
        type("join Alex");
        plugin = (AdminAbusePlugin) StandInServer.load(getClass().getClassLoader(), plugins);
    }

    @AfterEach
    void stop() {
        StandInServer.stop();
    }

    /**
     * Hands one script line to StandInServer.run: bare words such as adminabuse or chat run as
     * console commands, while as, click, hold, join, spawn, kill, break and deop act for a named
     * player or on the world.
     */
    void type(String line) {
        StandInServer.run(server, line);
    }

    /**
     * A log line reads name, space, kind, colon, text, as Server.show builds it. Requiring the
     * name plus a space ties the match to that sender, and kinds such as title:, sound: or
     * actionbar: can be part of the searched text. Every line since the last boot counts, so an
     * earlier match still passes.
     */
    boolean got(String who, String text) {
        return server.log.stream().anyMatch(l -> l.startsWith(who + " ") && l.contains(text));
    }

    /**
     * Each call runs the scheduler's due tasks once; nothing the plug-in schedules runs until a
     * test ticks, so n is the number of game ticks that pass.
     */
    void ticks(int n) {
        for (int i = 0; i < n; i++) {
            server.scheduler.tick();
        }
    }

    /**
     * Opens the control panel as Steve and clicks one slot: in these tests 20 starts Lucky Rain,
     * 21 Blood Moon, 22 Enchant Frenzy and 23 Double Drops.
     */
    void startFromPanel(int slot) {
        type("as Steve adminabuse");
        type("click Steve " + slot);
    }

    /**
     * Text of the item in one slot of Steve's open panel, giving type, amount and details such as
     * a head's owner; assertions match prefixes and patterns of it.
     */
    String slot(int i) {
        return StandInServer.player(server, "Steve").getOpenInventory().getItem(i).toString();
    }

    ItemStack hand() {
        return StandInServer.player(server, "Steve").getInventory().getItemInMainHand();
    }

    List<Entity> entities() {
        return Bukkit.getWorlds().get(0).getEntities();
    }

    /**
     * Returns the newest entity, relying on the world's entity list keeping spawn order.
     */
    LivingEntity spawn(String type) {
        type("spawn " + type);
        return (LivingEntity) entities().get(entities().size() - 1);
    }

    double maxHealth(LivingEntity mob) {
        return mob.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
    }

    /**
     * Reads Steve's money from the Economy provider registered for Vault, cast to
     * StandInServer.Bank.
     */
    double balance() {
        return ((StandInServer.Bank) Bukkit.getServicesManager().getRegistration(Economy.class).getProvider())
            .getBalance(StandInServer.player(server, "Steve"));
    }

    /**
     * Hooks the AdminAbuse logger before booting a second time so the enable message is caught,
     * then unhooks it so later boots stop adding to this list.
     */
    @Test
    void enableWritesConfigHooksVaultAndRegistersCommands() throws Exception {
        List<String> logged = new ArrayList<>();
        Logger logger = Logger.getLogger("AdminAbuse");
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                logged.add(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        logger.addHandler(handler);
        boot(true);
        logger.removeHandler(handler);
        assertTrue(logged.contains("ADMIN ABUSE enabled."));
        // Enable writes the default config, with rewards from 20.0 to 80.0.
        String config = Files.readString(new File(plugins, "AdminAbuse/config.yml").toPath());
        assertTrue(config.contains("reward-min: 20.0") && config.contains("reward-max: 80.0"));
        assertTrue(plugin.getEconomy() != null);
        for (String command : List.of("adminabuse", "chat", "randenchant", "eventinfo")) {
            assertTrue(server.commands.get(command).getExecutor() != null, command);
        }
    }

    @Test
    void panelOpensWithItsLayout() {
        // Opening the panel shows a menu with a tiny-text title and plays a sound. The map checks
        // a sample of slots by prefix: yellow border, black filler at 10, honeycomb at 4, event
        // heads at 20 to 23, a clock at 31, a book at 49 and the stop head at 50.
        type("as Steve adminabuse");
        assertTrue(got("Steve", "menu: " + TinyText.tiny("admin abuse control")));
        assertTrue(got("Steve", "sound: BLOCK_BEEHIVE_ENTER"));
        Map<Integer, String> layout = Map.of(0, "YELLOW_STAINED_GLASS_PANE", 10, "BLACK_STAINED_GLASS_PANE",
            4, "HONEYCOMB_BLOCK", 13, "PLAYER_HEAD x1 head of MHF_Bee", 20, "PLAYER_HEAD x1 head of MHF_Chest",
            21, "PLAYER_HEAD x1 head of MHF_Blaze", 22, "PLAYER_HEAD x1 head of MHF_Villager",
            23, "PLAYER_HEAD x1 head of MHF_Present1", 31, "CLOCK", 49, "BOOK");
        layout.forEach((i, start) -> assertTrue(slot(i).startsWith(start), i + ": " + slot(i)));
        assertTrue(slot(50).startsWith("PLAYER_HEAD x1 head of MHF_Exclamation"));
        assertTrue(slot(21).endsWith("token:BLOOD_MOON]"));
        assertTrue(slot(53).startsWith("YELLOW_STAINED_GLASS_PANE"));

        // The console is refused before any permission test, and Alex, who is not an operator,
        // gets no menu at all.
        type("adminabuse");
        type("as Alex adminabuse");
        assertTrue(got("CONSOLE", "In-game only."));
        assertTrue(got("Alex", "No permission."));
        assertFalse(got("Alex", "menu:"));
    }

    @Test
    void clickOnEventHeadStartsIt() {
        startFromPanel(20);
        // Every player gets the English and Romanian broadcast and a title; Steve, who started the
        // event, also gets a direct confirmation and a sound.
        assertTrue(got("Alex", "[EN] Lucky Rain started for 5 minutes by Steve"));
        assertTrue(got("Alex", "[RO] Ploaie Lucky a inceput pentru 5 minute de la Steve"));
        assertTrue(got("Alex", "title: Lucky Rain STARTED"));
        assertTrue(got("Steve", "[EN] Lucky Rain started for 5 minutes."));
        assertTrue(got("Steve", "sound: ENTITY_EXPERIENCE_ORB_PICKUP"));
        assertEquals(2, server.bossBars.get(0).getPlayers().size());
        // Accepting 300 or 290 to 299 seconds allows for time passing between the start and the
        // check.
        assertTrue(slot(31).matches("CLOCK .*" + TinyText.tiny("active: lucky rain") + ".*Remaining (300|29\\d)s.*"));
    }

    @Test
    void clickTypesPanesReplacingAndLostPermission() {
        type("as Steve adminabuse");
        String[] clicks = {"LEFT", "RIGHT", "SHIFT_LEFT", "SHIFT_RIGHT"};
        // Left, right and shift-left clicks give 5, 10 and 15 minutes, and shift-right also gives
        // 15; the patterns allow up to ten seconds of drift. Each click replaces the running
        // event, and eventinfo's reply is the last log line.
        String[] shown = {"\\((300|29\\d)s", "\\((600|59\\d)s", "\\((900|89\\d)s", "\\((900|89\\d)s"};
        for (int i = 0; i < clicks.length; i++) {
            type("click Steve 23 " + clicks[i]);
            type("eventinfo");
            assertTrue(server.log.get(server.log.size() - 1).matches(".*" + shown[i] + " left.*"), clicks[i]);
        }
        assertFalse(got("Alex", "ended."), "a replaced event is not announced as ended");
        // Slot 10 is filler: clicking it leaves the pane in place.
        type("click Steve 10");
        assertTrue(slot(10).startsWith("BLACK_STAINED_GLASS_PANE"));
        // Permission is checked again on each click, not only when the panel opens, so a deopped
        // Steve cannot start Blood Moon from the panel.
        type("deop Steve");
        type("click Steve 21");
        assertTrue(got("Steve", "No permission."));
        assertFalse(got("Alex", "Blood Moon started"));
    }

    @Test
    void stopHeadEndsTheEvent() {
        startFromPanel(20);
        // Slot 81 lies past the panel's last slot, 53, in Steve's own inventory, so a barrier
        // there must not act as the stop control.
        type("hold Steve BARRIER my barrier");
        type("click Steve 81");
        assertFalse(got("Alex", "ended."), "a barrier in the player's own inventory is no stop button");
        type("click Steve 50");
        assertTrue(got("Alex", "[EN] Lucky Rain ended."));
        assertTrue(got("Alex", "[RO] Ploaie Lucky s-a incheiat."));
        assertTrue(got("Steve", "sound: BLOCK_ANVIL_LAND"));
        assertTrue(got("Steve", "Event stopped."));
        // Stopping clears the clock, empties the boss bar and cancels the rain: after 100 more
        // ticks no item has been dropped.
        assertTrue(slot(31).contains(TinyText.tiny("no active event")));
        assertTrue(server.bossBars.get(0).getPlayers().isEmpty());
        ticks(100);
        assertTrue(entities().isEmpty());
    }

    @Test
    void countdownThenNaturalEnd() throws Exception {
        // Built directly on the loaded plugin rather than through the panel. Durations are whole
        // minutes, so 1 means 60 seconds.
        EventManager events = new EventManager(plugin);
        long start = System.currentTimeMillis();
        assertTrue(events.startEvent(EventType.DOUBLE_DROPS, 1, "Steve"));
        assertFalse(events.startEvent(EventType.BLOOD_MOON, 0, "Steve"));
        assertTrue(events.isEventActive(EventType.DOUBLE_DROPS));
        // After 1.5 s, one tick updates the display: about 58.5 s of 60 remain, giving progress
        // near 0.975 and a title showing 00:58.
        Thread.sleep(1500);
        ticks(1);
        BossBar bar = server.bossBars.get(0);
        assertTrue(bar.getProgress() < 1.0 && bar.getProgress() > 0.9);
        assertTrue(bar.getTitle().endsWith("[00:58]"));
        assertTrue(got("Alex", "actionbar: " + TinyText.tiny("double drops active 00:58")));
        // Polls in real time, one tick every 50 ms, until the event ends by itself or 70 s pass,
        // so this test takes about a minute.
        while (events.getActiveType() != null && System.currentTimeMillis() - start < 70_000) {
            ticks(1);
            Thread.sleep(50);
        }
        // The event must not end before its full 60 s.
        assertTrue(System.currentTimeMillis() - start >= 60_000);
        assertTrue(got("Alex", "[EN] Double Drops ended."));
        assertTrue(bar.getPlayers().isEmpty());
    }

    @Test
    void chatAnnouncesToAll() {
        // Extra spaces between words collapse in the announcement. Every player gets it in both
        // languages and as a title with a tiny-text second line.
        type("as Steve chat  hello   big world");
        assertTrue(got("Alex", "[EN] hello big world"));
        assertTrue(got("Alex", "[RO] hello big world"));
        assertTrue(got("Alex", "title: hello big world / " + TinyText.tiny("anunt server")));
        // The console may announce too.
        type("chat from console");
        assertTrue(got("Alex", "[EN] from console"));
        // With no words the command reports failure, and the server prints the usage line.
        type("as Steve chat");
        assertTrue(got("Steve", "/chat <message>"));
    }

    @Test
    void commandsRefuseConsoleAndPlayersWithoutPermission() {
        type("randenchant");
        assertTrue(got("CONSOLE", "In-game only."));
        type("as Alex chat hi");
        assertTrue(got("Alex", "No permission."));
        assertFalse(got("Alex", "[EN] hi"));
        // Clears the earlier No permission. line so the next check can only pass on randenchant's
        // own refusal.
        server.log.clear();
        type("as Alex randenchant");
        assertTrue(got("Alex", "No permission."));
    }

    @Test
    void randenchantFitsTheHeldItem() {
        type("hold Steve DIAMOND_SWORD");
        type("as Steve randenchant");
        assertTrue(got("Steve", "Random enchant applied."));
        // Exactly one enchantment is added; it fits the sword and has a level from 1 to its
        // maximum.
        assertEquals(1, hand().getEnchantments().size());
        hand().getEnchantments().forEach((e, level) -> assertTrue(
            e.canEnchantItem(hand()) && level >= 1 && level <= e.getMaxLevel()));
        // Stone is no tool, weapon or armor, so it is refused.
        type("hold Steve STONE");
        type("as Steve randenchant");
        assertTrue(got("Steve", "Hold a tool/weapon/armor in your main hand."));
    }

    @Test
    void enchantRules() {
        // Null, air and plain materials are not targets.
        assertFalse(plugin.isValidEnchantTarget(null));
        assertFalse(plugin.isValidEnchantTarget(new ItemStack(Material.AIR)));
        assertFalse(plugin.isValidEnchantTarget(new ItemStack(Material.DIAMOND)));
        // The random choice is sampled 200 times. With the boost flag every level lies from 2 up
        // to one above the enchantment's maximum, for example 2 to 6 for ARROW_DAMAGE and 2 to 4
        // for DURABILITY on a bow.
        for (int i = 0; i < 200; i++) {
            ItemStack bow = new ItemStack(Material.BOW);
            plugin.applyRandomEnchant(bow, true);
            bow.getEnchantments().forEach((e, level) -> assertTrue(level >= 2 && level <= e.getMaxLevel() + 1));
        }
    }

    @Test
    void eventInfoShowsTheActiveEvent() {
        type("as Alex eventinfo");
        assertTrue(got("Alex", "No active event."));
        startFromPanel(21);
        type("as Alex eventinfo");
        // 299 or 300 allows for the second that may pass after the start.
        assertTrue(server.log.get(server.log.size() - 1).matches("Alex chat: .*Active: Blood Moon \\((300|299)s left\\).*"));
    }

    @Test
    void luckyRainDropsAroundEachPlayer() {
        startFromPanel(20);
        // The first tick drops one item per online player, two in all, and 30 ticks later there
        // are two more.
        ticks(1);
        assertEquals(2, entities().size());
        ticks(30);
        assertEquals(4, entities().size());
        // Each item is at height 84, where the world's highest block is always at 64. Each lies
        // within 40 blocks of the origin on x and z, has downward velocity 0.8, is invulnerable
        // and has a pickup delay of 10.
        for (Entity item : entities()) {
            assertEquals(84, item.getLocation().getBlockY());
            assertTrue(Math.abs(item.getLocation().getBlockX()) <= 40 && Math.abs(item.getLocation().getBlockZ()) <= 40);
            assertTrue(item.toString().matches(".*velocity \\(.*, -0\\.800, .*\\) invulnerable pickup delay 10"));
        }
    }

    @Test
    void bloodMoonBuffsMonstersAndPaysForKills() {
        // The zombie exists before the event and the skeleton is spawned during it; both must end
        // with the same buffs.
        LivingEntity zombie = spawn("ZOMBIE");
        startFromPanel(21);
        ticks(1);
        // The first tick sets the world to time 18000 and starts a storm.
        assertEquals(18000, Bukkit.getWorlds().get(0).getTime());
        assertTrue(Bukkit.getWorlds().get(0).hasStorm());
        LivingEntity skeleton = spawn("SKELETON");
        for (LivingEntity mob : List.of(zombie, skeleton)) {
            assertEquals(44.0, maxHealth(mob), 1e-9);
            assertEquals(44.0, mob.getHealth(), 1e-9);
            assertEquals("[INCREASE_DAMAGE 2 for 24000 ticks, SPEED 2 for 24000 ticks, DAMAGE_RESISTANCE 1 for 24000 ticks]",
                mob.getActivePotionEffects().toString());
        }
        assertTrue(skeleton.getCustomName().contains(TinyText.tiny("blood moon skeleton")));
        // Killing a buffed monster pays between the default 20 and 80 and tells Steve.
        type("kill Steve " + zombie.getEntityId());
        assertTrue(balance() >= 20 && balance() < 80);
        assertTrue(got("Steve", "You earned $"));
    }

    @Test
    void bloodMoonRules() throws Exception {
        // Overwrites the config written by the first boot, then boots again so that the 5 to 6
        // reward range is read.
        Files.writeString(new File(plugins, "AdminAbuse/config.yml").toPath(), "blood-moon:\n  reward-min: 5\n  reward-max: 6\n");
        boot(true);
        LivingEntity big = spawn("ZOMBIE");
        // A zombie raised to 100 max health ends at 200 once the event has run 201 ticks, not at
        // the 44 seen for a default zombie.
        big.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(100);
        LivingEntity cow = spawn("COW");
        startFromPanel(21);
        ticks(201);
        assertEquals(200.0, maxHealth(big), 1e-9);
        // A cow is not a monster, so killing it pays nothing.
        type("kill Steve " + cow.getEntityId());
        assertFalse(got("Steve", "You earned"));
        type("kill Steve " + big.getEntityId());
        assertTrue(balance() >= 5 && balance() < 6);

        // Without Vault the buffs still apply, but kills pay nothing.
        boot(false);
        LivingEntity zombie = spawn("ZOMBIE");
        startFromPanel(21);
        ticks(201);
        assertEquals(44.0, maxHealth(zombie), 1e-9);
        type("kill Steve " + zombie.getEntityId());
        assertFalse(got("Steve", "You earned"));
    }

    @Test
    void enchantFrenzyBoostsHeldItems() {
        type("hold Steve DIAMOND_PICKAXE");
        startFromPanel(22);
        // Nothing happens in the first 59 ticks. Tick 60 adds one enchantment at level 2 or higher
        // to the held pickaxe and tells only the holder; Alex holds nothing.
        ticks(59);
        assertTrue(hand().getEnchantments().isEmpty());
        ticks(1);
        assertEquals(1, hand().getEnchantments().size());
        assertTrue(hand().getEnchantments().values().iterator().next() >= 2);
        assertTrue(got("Steve", "actionbar: " + TinyText.tiny("enchant frenzy boosted your item")));
        assertFalse(got("Alex", TinyText.tiny("enchant frenzy boosted")));
    }

    @Test
    void doubleDropsAddsACopy() {
        type("break Steve STONE");
        // Without the event a broken stone block leaves one item. During the event a break leaves
        // two more, and the third entity is a single STONE.
        assertEquals(1, entities().size());
        startFromPanel(23);
        type("break Steve STONE");
        assertEquals(3, entities().size());
        assertTrue(entities().get(2).toString().contains("STONE x1"));
    }

    @Test
    void disableStopsSilently() {
        // Stopping the server disables the plug-in: the event ends without an announcement, the
        // boss bar is emptied and no more items are dropped.
        startFromPanel(20);
        StandInServer.stop();
        assertFalse(got("Alex", "ended."));
        assertTrue(server.bossBars.get(0).getPlayers().isEmpty());
        ticks(100);
        assertTrue(entities().isEmpty());
    }

    @Test
    void tabCompletionOffersNothing() {
        // An empty list is required because Server.tabComplete turns a null answer into the list
        // of player names.
        for (String command : List.of("adminabuse ", "chat ", "randenchant ", "eventinfo ")) {
            assertEquals(List.of(), server.tabComplete(server.console, command));
        }
    }

    @Test
    void tinyTextKeepsLengthAndPassesOthers() {
        // Letters of either case map to the same small capitals one for one, while spaces, digits
        // and punctuation pass through unchanged.
        assertEquals("ᴀʙ ᴀʙ 1,2!", TinyText.tiny("ab AB 1,2!"));
    }
}
