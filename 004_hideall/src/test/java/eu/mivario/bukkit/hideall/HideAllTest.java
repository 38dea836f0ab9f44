/*
 * Drives HideAll from target/classes in the stub Server. Before each test alice, bob and the
 * operator carol join. Console lines then run commands, change permissions, hold and click items,
 * advance ticks and print whom alice sees. Hiding and showing share one wait, whether started by
 * command or by click.
 */
package eu.mivario.bukkit.hideall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HideAllTest {

	private static final String HIDDEN = "[to alice] §aAll online players are hidden.\n";
	private static final String SHOWN = "[to alice] §aYou can now see the online players.\n";
	private static final String WAIT = "[to alice] §cPlease wait between hiding and showing.\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private Server server;
	
	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), System.out, new File("target/classes"));
		server.lines("join alice", "join bob", "join carol op");
	}
	
	@Test
	public void theConfigIsWrittenOnTheFirstStartOnlyAndRead() throws Exception {
		Path config = folder.getRoot().toPath().resolve("plugins/HideAll/config.yml");
		// The first start has written the default config, whose item-id is the quoted string
		// '347', the WATCH id.
		assertTrue(new String(Files.readAllBytes(config), StandardCharsets.UTF_8).contains("item-id: '347'"));
		byte[] edited = "hide-msg: '&bHidden'\nitem-id: '35'\n".getBytes(StandardCharsets.UTF_8);
		Files.write(config, edited);
		// Builds a second Server that reads the edited file; the first plugin is never disabled.
		start();
		assertEquals("[to alice] §bHidden\n", server.lines("hold alice 35", "click alice right"));
		// The file stays byte for byte as edited, so an existing config is not rewritten with
		// defaults.
		assertEquals(new String(edited, StandardCharsets.UTF_8), new String(Files.readAllBytes(config), StandardCharsets.UTF_8));
	}
	
	@Test
	public void hideAllLeavesIgnoredPlayersAndNeedsItsPermission() throws Exception {
		assertEquals(HIDDEN + "alice sees [carol]\n", server.lines("perm carol hideall.ignore", "alice /hideall", "look alice"));
		// With -hideall.hide, bob's /hideall is refused but /showall works, so each command checks
		// only its own node.
		assertEquals("[to bob] §cYou don't have the Permission to do that!\n[to bob] §aYou can now see the online players.\n",
				server.lines("perm bob -hideall.hide", "bob /hideall", "bob /showall"));
	}
	
	@Test
	public void showAllShowsEveryoneAndNeedsItsPermission() throws Exception {
		server.lines("alice /hideall", "tick 60");
		assertEquals(SHOWN + "alice sees [bob, carol]\n", server.lines("alice /showall", "look alice"));
		assertEquals("[to bob] §cYou don't have the Permission to do that!\n[to bob] §aAll online players are hidden.\n",
				server.lines("perm bob -hideall.show", "bob /showall", "bob /hideall"));
	}
	
	@Test
	public void eitherCommandWaitsTheCooldownDelayInSeconds() throws Exception {
		server.lines("alice /showall");
		// /showall starts the wait, which refuses /hideall at once and after 59 ticks; one more
		// tick frees it.
		assertEquals(WAIT + WAIT, server.lines("alice /hideall", "tick 59", "alice /hideall"));
		assertEquals(HIDDEN, server.lines("tick", "alice /hideall"));
	}
	
	@Test
	public void theConsoleGetsNeitherUsageNorError() throws Exception {
		assertEquals("", server.lines("/hideall", "/showall"));
	}
	
	@Test
	public void theItemHidesOnARightClickAndShowsOnALeftClick() throws Exception {
		// After the right click hides, a second right click and a left click both get the wait
		// message.
		assertEquals(HIDDEN + WAIT + WAIT, server.lines("hold alice 347", "click alice right", "click alice right", "click alice left"));
		assertEquals(SHOWN, server.lines("tick 60", "click alice left"));
		// Holding WATCH with data 1, or stone, matches no configured item, so neither click prints
		// anything.
		assertEquals("", server.lines("tick 60", "hold alice 347:1", "click alice right", "hold alice 1", "click alice right"));
	}
	
	@Test
	public void itemIdTakesDataAndAmountAndKeepsTheItemWhenItDoesNotParse() throws Exception {
		HideAll plugin = (HideAll) HideAll.plugin;
		plugin.getConfig().set("item-id", "35:14 5");
		plugin.conReload();
		plugin.getConfig().set("item-id", "abc");
		// '35:14 5' sets wool with data 14 and amount 5. 'abc' does not parse and keeps that item,
		// which a single held 35:14 still matches.
		plugin.conReload();
		assertEquals(HIDDEN, server.lines("hold alice 35:14", "click alice right"));
	}
}
