// Stand-in for the Bukkit API's Server and a Minecraft server: loads the plug-in named in plugin.yml and reads players' actions from standard input.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, List<String>>> commands = (Map<String, Map<String, List<String>>>) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		Server server = new Server();
		Bukkit.server = server;
		plugin.onEnable();
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			String[] words = in.nextLine().trim().split("\\s+");
			if (words.length < 2) {
				continue;
			}
			String[] rest = Arrays.copyOfRange(words, 2, words.length);
			if (words[0].equals("join")) {
				server.players.put(words[1].toLowerCase(), new Player(words[1], Arrays.asList(rest)));
			} else if (words[0].equals("quit")) {
				// Unlike Bukkit, where the quitting player is still online during PlayerQuitEvent,
				// this removes the player before any listener runs.
				server.quit(server.players.remove(words[1].toLowerCase()));
			} else if (words[1].startsWith("/")) {
				String label = words[1].substring(1);
				String name = commands.entrySet().stream()
						.filter(c -> c.getKey().equalsIgnoreCase(label) || c.getValue().getOrDefault("aliases", List.of()).stream().anyMatch(label::equalsIgnoreCase))
						.map(Map.Entry::getKey).findFirst().orElse(null);
				if (name == null) {
					System.out.println("Unknown command");
				} else {
					// The result is ignored, unlike Bukkit, which sends the command's plugin.yml
					// usage when onCommand returns false.
					plugin.onCommand(server.getPlayer(words[0]), new Command(name), label, rest);
				}
			}
		}
		plugin.onDisable();
	}

	private void quit(Player player) throws Exception {
		for (Listener listener : pluginManager.listeners) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && Arrays.equals(method.getParameterTypes(), new Class<?>[] {PlayerQuitEvent.class})) {
					method.invoke(listener, new PlayerQuitEvent(player));
				}
			}
		}
	}
}
