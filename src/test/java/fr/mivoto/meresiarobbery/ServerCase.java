package fr.mivoto.meresiarobbery;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Console;

/**
 * Runs the plug-in from target/classes on the stand-in server, in target/test-server, against the
 * MariaDB database of config.yml, emptied before and after each test. Tests type console lines and read what
 * the console printed.
 */
abstract class ServerCase {

    static final Path FOLDER = Path.of("target/test-server");
    static final Path CONFIG = FOLDER.resolve("plugins/MeresiaRobbery/config.yml");

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Console console;

    @BeforeEach
    void emptyDatabase() throws Exception {
        update("DROP TABLE IF EXISTS players, sanctions");
        if (Files.exists(FOLDER)) {
            try (Stream<Path> files = Files.walk(FOLDER)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
    }

    @AfterEach
    void stopServer() throws SQLException {
        if (console != null) {
            console.stop();
        }
        update("DROP TABLE IF EXISTS players, sanctions");
    }

    /**
     * Starts the server and returns what it printed. Each pair of strings replaces a text of the
     * default config.yml, written beforehand; with none, the plug-in writes its own.
     */
    String start(String... replacements) throws Exception {
        if (replacements.length > 0) {
            String config = Files.readString(Path.of("src/main/resources/config.yml"));
            for (int i = 0; i < replacements.length; i += 2) {
                config = config.replace(replacements[i], replacements[i + 1]);
            }
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, config);
        }
        output.reset();
        console = new Console(FOLDER.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8), new File("target/classes"));
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * Stops the server, as "stop" does, and returns what it printed.
     */
    String stop() {
        output.reset();
        console.stop();
        console = null;
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * Runs the lines and returns what they printed.
     */
    String run(String lines) {
        output.reset();
        lines.lines().forEach(console::run);
        return output.toString(StandardCharsets.UTF_8);
    }

    /**
     * Three players online with money in their wallets; bob and carol put 1000 and 2000 in the
     * bank, and alice may start a robbery.
     */
    void threePlayersAndABank() {
        run("""
                join alice
                join bob
                join carol
                money alice 500
                money bob 1500
                money carol 2500
                bob /bank deposit 1000
                carol /bank deposit 2000
                lp user alice permission set braquage.start true""");
    }

    static void assertShows(String output, String... expected) {
        for (String line : expected) {
            assertTrue(output.contains(line), () -> "expected \"" + line + "\" in:\n" + output);
        }
    }

    static void assertHides(String output, String unexpected) {
        assertTrue(!output.contains(unexpected), () -> "did not expect \"" + unexpected + "\" in:\n" + output);
    }

    double wallet(String name) {
        return console.getEconomy().getBalance(console.getServer().getPlayer(name));
    }

    /**
     * A column of a player's row, or null when there is no row.
     */
    static String column(String name, String column) throws SQLException {
        try (Connection connection = connect();
             PreparedStatement query = connection.prepareStatement("SELECT " + column + " FROM players WHERE name = ?")) {
            query.setString(1, name);
            final ResultSet result = query.executeQuery();
            return result.next() ? result.getString(1) : null;
        }
    }

    static void update(String sql) throws SQLException {
        try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql)) {
            statement.executeUpdate();
        }
    }

    static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:mysql://localhost:3306/meresia", "meresia", "meresia");
    }
}
