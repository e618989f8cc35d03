package DA.daswordartonmine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays actions through the host (the stand-in game) in a JVM and a working folder of its own, so
 * each play starts with a freshly loaded mod and, when given, its own config file.
 */
final class Play {
    private final List<String> actions = new ArrayList<>();
    private final List<String> outputs = new ArrayList<>();
    final String all;

    /**
     * A line "> x" starts the block for action x. Load output before the first action belongs to
     * no action, but it stays in all.
     */
    private Play(String all) {
        this.all = all;
        for (String line : all.split("\n")) {
            if (line.startsWith("> ")) {
                actions.add(line.substring(2));
                outputs.add("");
            } else if (!outputs.isEmpty()) {
                outputs.set(outputs.size() - 1, outputs.get(outputs.size() - 1) + line + "\n");
            }
        }
    }

    static Play withConfig(String config, String... lines) {
        try {
            Path dir = Files.createTempDirectory("sao-play");
            if (config != null) {
                Files.createDirectories(dir.resolve("config"));
                // This name matches the common config file the host reads from its config folder.
                Files.writeString(dir.resolve("config/daswordartonmine-common.toml"), config);
            }
            String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", classpath, "host.Host")
                    .directory(dir.toFile()).redirectErrorStream(true).start();
            p.getOutputStream().write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            // Closing the host's input ends its read loop, so it exits after the last action.
            p.getOutputStream().close();
            // All output is read before waiting, so a full pipe cannot stall the host.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            // The host exits with 1 when any action threw, and its output then serves as the
            // failure message.
            assertEquals(0, p.waitFor(), out);
            return new Play(out);
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static Play run(String... lines) { return withConfig(null, lines); }

    /** What the last action with this exact line printed. */
    String of(String action) {
        int i = actions.lastIndexOf(action);
        if (i < 0) throw new IllegalArgumentException("No action " + action);
        return outputs.get(i);
    }

    /** What the n-th (from 0) action with this exact line printed. */
    String of(String action, int n) {
        int seen = 0;
        for (int i = 0; i < actions.size(); i++) {
            // Only matching actions advance seen, so n counts repeats of this exact line.
            if (actions.get(i).equals(action) && seen++ == n) return outputs.get(i);
        }
        throw new IllegalArgumentException("No action " + action + " #" + n);
    }
}
