// Stand-in for Paper's API: the server's console, started by `mvn -q compile exec:java`. It makes
// the server with one world, enables the plug-in, ticks 20 times a second and reads lines from
// standard input: `join NAME`, `quit NAME`, `NAME click SLOT`, `NAME <chat text or /command>`,
// `stop`.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.InventoryView;

public final class Console {
    private static final String END = "stop";

    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.setConsole(System.out);
        server.enablePlugin();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line.trim());
                }
            } catch (IOException ignored) {
                // The end of input stops the server all the same.
            }
            lines.add(END);
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(50, TimeUnit.MILLISECONDS);
            while (line != null) {
                if (line.equals(END)) {
                    server.stop();
                    return;
                }
                run(server, line);
                line = lines.poll();
            }
            server.tick();
        }
    }

    private static void run(Server server, String line) {
        String[] words = line.split(" ", 2);
        if (words.length < 2) {
            return;
        }
        if (words[0].equals("join")) {
            server.join(words[1]);
            return;
        }
        Player player = server.getPlayer(words[words[0].equals("quit") ? 1 : 0]);
        if (player == null) {
            server.print("No player online named in: " + line);
        } else if (words[0].equals("quit")) {
            server.quit(player);
        } else if (words[1].startsWith("click ")) {
            InventoryView view = player.getOpenInventory();
            int slot = Integer.parseInt(words[1].substring(6).trim());
            server.getPluginManager().callEvent(new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, slot,
                    ClickType.LEFT, InventoryAction.PICKUP_ALL));
        } else {
            player.chat(words[1]);
        }
    }
}
