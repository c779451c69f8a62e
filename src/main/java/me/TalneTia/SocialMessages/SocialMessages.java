/*
 * Adds private messaging between players, a reply shortcut, poke and hug notices, and a help
 * listing to a Bukkit server. onEnable registers the plugin as its own event listener so that
 * onPlayerQuit receives quit events, and onCommand handles every command through a chain of
 * case-insensitive checks on cmd.getName(). The replyTargets map is the shared state: /msg and
 * /reply write to it keyed by the recipient, /reply reads it keyed by the sender, and a quitting
 * player is removed from both keys and values. Each private message is also copied to every online
 * player holding the socialspy permission.
 */
package me.TalneTia.SocialMessages;

import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class SocialMessages extends JavaPlugin implements Listener{
	
	/**
	 * Assigned only in onEnable, so onDisable depends on onEnable having run first.
	 */
	Logger log;
	
	@Override
	public void onDisable() {
		log.info("Disabled");
		
	}
	
	
	@Override
	public void onEnable() {
		log = this.getLogger();
		log.info("...Loading");
		// Without this registration onPlayerQuit never runs, and the map would keep entries for
		// players who have left.
		getServer().getPluginManager().registerEvents(this, this);

	}
	
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		if(replyTargets.containsKey(p)){
			replyTargets.remove(p);
		}
		// Removing by value clears every entry where the leaving player was the last sender, so no
		// remaining player's /reply points at them; for example {A->B, C->B} becomes empty when B
		// quits.
		replyTargets.values().removeIf(p::equals);
	}
	
	// Maps each player to the last player who messaged them, used by /reply
	public final HashMap<Player, Player> replyTargets = new HashMap<Player, Player>();
	

	/**
	 * Every path returns true, so the server never prints the command's registered usage text;
	 * each branch sends its own red error message instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		// Only players can use these commands; the console or a command block is told so.
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "Only players can use this command.");
			return true;
		}
		Player player = (Player) sender;
		
		if((cmd.getName().equalsIgnoreCase("msg")) || (cmd.getName().equalsIgnoreCase("m")) || (cmd.getName().equalsIgnoreCase("message"))){
			if(!(player.hasPermission("socialmsg.msg"))){
				player.sendMessage(ChatColor.RED+ "You don't have permission to use this command.");
				return true;
			}
			if(args.length==0){
				player.sendMessage(ChatColor.RED+ "Correct Usage: /msg <name> <message>");
				return true;
				}
			// getPlayer returns null when no online player matches args[0], which the next check
			// reports.
			Player target = Bukkit.getServer().getPlayer(args[0]);
			if(target == null){
				player.sendMessage(ChatColor.RED + "Could not find player " + args[0]);
				return true;
			}
			// Target is already known to be non-null here, so this only rejects a name given
			// without any message words.
			if((target!=null && args.length==1)){
				player.sendMessage(ChatColor.RED+ "Correct Usage: /msg <name> <message>");
				return true;
			}
			StringBuilder sb = new StringBuilder();
			// Joins the words after the name, each followed by a space; ["Bob","hi","there"] gives
			// "hi there " with a trailing space.
			for(int i=1;i<args.length;i++) {
				sb.append(args[i] + " ");
			}
			String message = sb.toString();
			target.sendMessage(ChatColor.GRAY + "[From: " + ChatColor.AQUA + player.getName() + ChatColor.GRAY + "] " + ChatColor.YELLOW + message);
			player.sendMessage(ChatColor.GRAY + "[To: " + ChatColor.AQUA + target.getName() + ChatColor.GRAY + "] " + ChatColor.YELLOW + message);
			// Keys on the recipient so that the recipient's next /reply goes back to this sender,
			// replacing any earlier sender.
			this.replyTargets.put(target, player);
			// Every online holder of the permission gets a copy, including the sender or recipient
			// if they hold it, so they may see the message twice.
			for(Player online : Bukkit.getServer().getOnlinePlayers()){
				if(online.hasPermission("socialmsg.socialspy")){
					online.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + player.getName() + ChatColor.GRAY + " : " + ChatColor.AQUA + target.getName() + ChatColor.GRAY + "] " + ChatColor.YELLOW + message);
				}
			}
			return true;
		}
		if((cmd.getName().equalsIgnoreCase("reply")) || (cmd.getName().equalsIgnoreCase("r"))){
			if(!(player.hasPermission("socialmsg.reply"))){
				player.sendMessage(ChatColor.RED+ "You don't have permission to use this command.");
				return true;
			}
			if(args.length==0){
				player.sendMessage(ChatColor.RED+ "Correct Usage: /r <message>");
				return true;
				}
			StringBuilder sb = new StringBuilder();
			// Starts at index 0 because /reply takes no player name.
			for(int i=0;i<args.length;i++) {
				sb.append(args[i] + " ");
			}
			String message = sb.toString();
			Player target = this.replyTargets.get(player);
			// A missing entry means nobody has messaged this player yet, or the last sender quit;
			// the usage text is shown in that case.
			if(target == null){
				player.sendMessage(ChatColor.RED + "Correct Usage: /r <message>");
				return true;
			}
			target.sendMessage(ChatColor.GRAY + "[From: " + ChatColor.AQUA + player.getName() + ChatColor.GRAY + "] " + ChatColor.YELLOW + message);
			player.sendMessage(ChatColor.GRAY + "[To: " + ChatColor.AQUA + target.getName() + ChatColor.GRAY + "] " + ChatColor.YELLOW + message);
			// Updating the other side lets two players keep exchanging /r without naming each
			// other.
			this.replyTargets.put(target, player);
			for(Player online : Bukkit.getServer().getOnlinePlayers()){
				if(online.hasPermission("socialmsg.socialspy")){
					online.sendMessage(ChatColor.GRAY + "[" + ChatColor.AQUA + player.getName() + ChatColor.GRAY + " : " + ChatColor.AQUA + target.getName() + ChatColor.GRAY + "] " + ChatColor.YELLOW + message);
				}
			}
			return true;
		}
		if(cmd.getName().equalsIgnoreCase("poke")){
			if(!(player.hasPermission("socialmsg.poke"))){
				player.sendMessage(ChatColor.RED+ "You don't have permission to use this command.");
				return true;
			}
			if(args.length==0){
				player.sendMessage(ChatColor.RED+ "Correct Usage: /poke <name>");
				return true;
				}
			Player target = Bukkit.getServer().getPlayer(args[0]);
			if(target == null){
				player.sendMessage(ChatColor.RED + "Could not find player " + args[0]);
				return true;
			}
			// Poke only sends two notices and leaves replyTargets unchanged; hug below works the
			// same way.
			if(target != null){
				player.sendMessage(ChatColor.GRAY + "You have virtually " + ChatColor.GOLD + "Poked " + ChatColor.AQUA + target.getName());
				target.sendMessage(ChatColor.GRAY + "You have been virtually " + ChatColor.GOLD + "Poked " + ChatColor.GRAY + "by " + ChatColor.AQUA + player.getName());
			}
			return true;
		}
		
		
		if(cmd.getName().equalsIgnoreCase("hug")){
			if(!(player.hasPermission("socialmsg.hug"))){
				player.sendMessage(ChatColor.RED+ "You don't have permission to use this command.");
				return true;
			}
			if(args.length==0){
				player.sendMessage(ChatColor.RED+ "Correct Usage: /hug <name>");
				return true;
				}
			Player target = Bukkit.getServer().getPlayer(args[0]);
			if(target == null){
				player.sendMessage(ChatColor.RED + "Could not find player " + args[0]);
				return true;
			}
			if(target != null){
				player.sendMessage(ChatColor.GRAY + "You have virtually " + ChatColor.GOLD + "Hugged " + ChatColor.AQUA + target.getName());
				target.sendMessage(ChatColor.GRAY + "You have been virtually " + ChatColor.GOLD + "Hugged " + ChatColor.GRAY + "by " + ChatColor.AQUA+ player.getName());
			}
			return true;
		}
		
		if((cmd.getName().equalsIgnoreCase("socialmsg")) || (cmd.getName().equalsIgnoreCase("socialmessage"))){
			if(!(player.hasPermission("socialmsg.socialmsg"))){
				player.sendMessage(ChatColor.RED+ "You don't have permission to use this command.");
				return true;
			}
			player.sendMessage(ChatColor.GOLD + "***************" + ChatColor.DARK_GRAY + " [Social Message] " + ChatColor.GOLD + "***************");
			player.sendMessage(ChatColor.AQUA + "Message - " + ChatColor.GRAY+"/message <player> <message> "
					+ "|| /msg <player> <message> || /m <player> <message>");
			player.sendMessage(ChatColor.AQUA + "Reply - " + ChatColor.GRAY+"/reply <message> || /r <message>");
			player.sendMessage(ChatColor.AQUA + "Poke - " + ChatColor.GRAY+ "/poke <player>");
			player.sendMessage(ChatColor.AQUA + "Hug - " + ChatColor.GRAY+ "/hug <player>");
			player.sendMessage(ChatColor.GOLD + "************************************************");
		}
		// Reached after the help listing and for any command name not matched above.
		return true;
	}

}
