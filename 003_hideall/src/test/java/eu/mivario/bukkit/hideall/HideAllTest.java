/*
 * Checks HideAll's /hideall and /showall through the stub Server. Before each test alice, bob and
 * the operator carol join. Console lines then run commands, advance ticks and print whom alice
 * sees. Console senders get no output at all.
 */
package eu.mivario.bukkit.hideall;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HideAllTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	private Server server;
	
	@Before
	public void start() throws Exception {
		server = new Server(folder.getRoot(), System.out, new File("target/classes"));
		server.lines("join alice", "join bob", "join carol op");
	}
	
	@Test
	public void hideAllHidesEveryOnlinePlayer() throws Exception {
		assertEquals("[to alice] All online players are hidden.\nalice sees []\n", server.lines("alice /hideall", "look alice"));
	}
	
	@Test
	public void showAllShowsEveryOnlinePlayer() throws Exception {
		server.lines("alice /hideall", "tick 60");
		assertEquals("[to alice] You can now see the online players.\nalice sees [bob, carol]\n", server.lines("alice /showall", "look alice"));
	}
	
	@Test
	public void consoleCommandsDoNothing() throws Exception {
		assertEquals("", server.lines("/hideall", "/showall"));
	}
	
	@Test
	public void eitherCommandWaitsSixtyTicks() throws Exception {
		String wait = "[to alice] §cPlease wait between hiding and showing.\n";
		server.lines("alice /showall");
		// /showall at tick 0 starts the wait, so /hideall is refused at once and again after 59
		// ticks. One more tick frees it.
		assertEquals(wait + wait, server.lines("alice /hideall", "tick 59", "alice /hideall"));
		assertEquals("[to alice] All online players are hidden.\n", server.lines("tick", "alice /hideall"));
	}
}
