/*
 * Runs the Gravity plugin from target/classes inside the stub Server and checks its log, its saved
 * config.yml, and the blocks and falling entities in the stub world. start writes config.yml
 * before it builds the Server, because the Server's constructor enables each plugin. It then joins
 * bob for the place lines. log keeps only that enabling output, as lines returns its own.
 */
package eu.mivario.bukkit.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GravityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private Server server;
    private Path config;

    private void start(String yaml) throws Exception {
        config = folder.getRoot().toPath().resolve("plugins/Gravity/config.yml");
        Files.createDirectories(config.getParent());
        Files.write(config, yaml.getBytes(StandardCharsets.UTF_8));
        server = new Server(folder.getRoot(), new PrintStream(log, true, "UTF-8"), new File("target/classes"));
        server.lines("join bob");
    }

    @Test
    public void enableCompletesTheConfigAndTurnsOffTheBlacklistBesideTheWhitelist() throws Exception {
        start("whitelist: true\nblacklist: true\nwhitelist-blocks: [STONE]\nblacklist-blocks: [DIRT]\n");
        String enabled = log.toString("UTF-8");
        assertTrue(enabled.contains("§c[Gravity] The blacklist and whitelist cannot both be true"));
        assertTrue(enabled.contains("[INFO] [Gravity] Enabled-Worlds: [world]\n[INFO] [Gravity] Whitelist enabled: [STONE]\n"));
        String saved = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
        // Expects the blacklist turned off beside the whitelist, and the absent only-on-place,
        // clearance and hight-limit keys written out as false, 1 and 1.
        assertTrue(saved.contains("blacklist: false\nonly-on-place: false\nclearance: 1\nhight-limit: 1\nwhitelist: true\n"));
        assertTrue(saved.contains("whitelist-blocks:\n- STONE\n"));
    }

    @Test
    public void aPlacedBlockFallsAsItsMaterialAndData() throws Exception {
        start("whitelist: true\nwhitelist-blocks: [wool]\ndrop-item: false\n");
        // Lower-case wool still matches WOOL. The block falls with data 14 from 0.5 past its
        // corner on x and z, with drop-item false as configured.
        assertEquals("AIR:0\nfalling WOOL:14 at 0.5,5.0,0.5 drop-item false\n", server.lines("place bob 0 5 0 WOOL:14", "block 0 5 0", "entities"));
    }

    @Test
    public void theColumnFallsWhenItsSupportGoes() throws Exception {
        start("whitelist: true\nwhitelist-blocks: [STONE]\n");
        // Turning the dirt at y 1 to air fires physics on its neighbours. Both stones above end as
        // falling entities, the one from y 2 listed first, and air is left at y 3.
        server.lines("set 0 1 0 DIRT", "set 0 2 0 STONE", "set 0 3 0 STONE", "set 0 1 0 AIR");
        assertEquals("falling STONE:0 at 0.5,2.0,0.5 drop-item true\nfalling STONE:0 at 0.5,3.0,0.5 drop-item true\nAIR:0\n",
                server.lines("entities", "block 0 3 0"));
    }

    @Test
    public void onlyOnPlaceDropsAPlacedBlockAfterTheDelayIfStillUnsupported() throws Exception {
        start("only-on-place: true\nwhitelist: true\nwhitelist-blocks: [STONE]\n");
        server.lines("set 0 1 0 DIRT", "set 0 2 0 STONE", "set 0 1 0 AIR", "place bob 0 5 0 STONE", "place bob 1 5 0 STONE", "set 1 4 0 DIRT");
        // With only-on-place, the stone that lost its support through set lines stays. The placed
        // stone at 0 5 0 still stands after four ticks.
        assertEquals("STONE:0\nSTONE:0\n", server.lines("tick 4", "block 0 2 0", "block 0 5 0"));
        // The placed stone falls on the fifth tick, while the one at 1 5 0, which got dirt below
        // it in time, stays.
        assertEquals("AIR:0\nSTONE:0\n", server.lines("tick", "block 0 5 0", "block 1 5 0"));
    }

    @Test
    public void signsContainersFallingAndItemMaterialsStayClearanceChecksTwoBlocksAndTheHightLimitHolds() throws Exception {
        start("whitelist: true\nwhitelist-blocks: [STONE, SIGN_POST, CHEST, SAND, WATCH]\nclearance: 3\n");
        server.lines("set 1 2 0 DIRT", "place bob 1 5 0 STONE", "set 2 3 0 DIRT", "place bob 2 5 0 STONE", "place bob 3 5 0 SIGN_POST",
                "place bob 4 5 0 CHEST", "place bob 5 5 0 SAND", "place bob 6 5 0 WATCH", "place bob 7 5 0 DIRT",
                "place bob 8 1 0 STONE", "place bob 9 2 0 STONE");
        // With clearance 3, 1 5 0, with air at y 4 and 3, stays, while 2 5 0, with dirt at y 3,
        // falls. Sign, chest, sand, item WATCH and unlisted dirt stay. Under the default
        // hight-limit of 1, the stone placed at y 1 stays and the one at y 2 falls.
        assertEquals("STONE:0\nAIR:0\nSIGN_POST:0\nCHEST:0\nSAND:0\nWATCH:0\nDIRT:0\nSTONE:0\nAIR:0\n", server.lines("block 1 5 0", "block 2 5 0",
                "block 3 5 0", "block 4 5 0", "block 5 5 0", "block 6 5 0", "block 7 5 0", "block 8 1 0", "block 9 2 0"));
    }

    @Test
    public void nothingFallsWithoutAListOrOutsideTheWorldsAndTheBlacklistKeepsItsBlocks() throws Exception {
        for (String yaml : new String[] {"whitelist: true\n", "whitelist: true\nwhitelist-blocks: [STONE]\nenabled-worlds: [nether]\n",
                "blacklist: true\nblacklist-blocks: [STONE]\n"}) {
            start(yaml);
            assertEquals(yaml, "STONE:0\n", server.lines("place bob 0 5 0 STONE", "block 0 5 0"));
        }
        // Uses the server from the last pass, whose blacklist names only STONE, so dirt falls.
        assertEquals("AIR:0\n", server.lines("place bob 1 5 0 DIRT", "block 1 5 0"));
    }
}
