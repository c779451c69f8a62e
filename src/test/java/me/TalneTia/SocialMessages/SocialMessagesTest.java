/*
 * Tests type each scenario as lines into the stub server's standard input and compare the "Name:
 * message" lines it prints, order included. Every run builds a fresh server and plug-in. Only the
 * static server reference carries over between runs, and replyTargetsAfter uses it to inspect
 * plug-in state. One test instead calls onCommand directly with a sender that is not a player.
 */
package me.TalneTia.SocialMessages;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SocialMessagesTest {

	// Feeds the lines to the stand-in server as typed and returns what it prints.
	static String run(String... lines) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Lines are joined without a final newline, and Scanner still yields the last line; the
		// end of input ends the server loop.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)));
		// Autoflush and UTF-8 on both ends keep the section signs intact when the output is
		// decoded on return.
		System.setOut(new PrintStream(printed, true, UTF_8));
		try {
			Server.main(new String[0]);
		} finally {
			// Restored in finally so a run that throws does not swallow later test output;
			// System.in is simply replaced by the next run.
			System.setOut(out);
		}
		return printed.toString(UTF_8);
	}

	@Test
	void msgThroughAliasReachesTargetSenderAndSpy() throws Exception {
		// The lowercase "alex" still reaches Alex because the server looks players up by
		// lowercased name. Alex holds no permissions yet receives the message, and Spy, holding
		// socialmsg.socialspy, gets a copy.
		assertEquals("Alex: §7[From: §bSteve§7] §ehi there \n"
				+ "Steve: §7[To: §bAlex§7] §ehi there \n"
				+ "Spy: §7[§bSteve§7 : §bAlex§7] §ehi there \n",
				run("join Steve socialmsg.msg", "join Alex", "join Spy socialmsg.socialspy", "Steve /message alex hi there"));
	}

	@Test
	void replyAnswersLastSenderWhoCanReplyBack() throws Exception {
		assertEquals("Alex: §7[From: §bSteve§7] §ehi \n"
				+ "Steve: §7[To: §bAlex§7] §ehi \n"
				+ "Steve: §7[From: §bAlex§7] §ehey you \n"
				+ "Alex: §7[To: §bSteve§7] §ehey you \n"
				+ "Alex: §7[From: §bSteve§7] §eback \n"
				+ "Steve: §7[To: §bAlex§7] §eback \n",
				run("join Steve socialmsg.msg socialmsg.reply", "join Alex socialmsg.reply",
						"Steve /msg Alex hi", "Alex /r hey you", "Steve /reply back"));
	}

	@Test
	void pokeNotifiesBoth() throws Exception {
		// Only Steve holds socialmsg.poke; Alex gets his notice while holding no permissions.
		assertEquals("Steve: §7You have virtually §6Poked §bAlex\n"
				+ "Alex: §7You have been virtually §6Poked §7by §bSteve\n",
				run("join Steve socialmsg.poke", "join Alex", "Steve /poke Alex"));
	}

	@Test
	void hugNotifiesBoth() throws Exception {
		assertEquals("Steve: §7You have virtually §6Hugged §bAlex\n"
				+ "Alex: §7You have been virtually §6Hugged §7by §bSteve\n",
				run("join Steve socialmsg.hug", "join Alex", "Steve /hug Alex"));
	}

	@Test
	void socialmsgListsTheCommands() throws Exception {
		assertEquals("Steve: §6***************§8 [Social Message] §6***************\n"
				+ "Steve: §bMessage - §7/message <player> <message> || /msg <player> <message> || /m <player> <message>\n"
				+ "Steve: §bReply - §7/reply <message> || /r <message>\n"
				+ "Steve: §bPoke - §7/poke <player>\n"
				+ "Steve: §bHug - §7/hug <player>\n"
				+ "Steve: §6************************************************\n",
				run("join Steve socialmsg.socialmsg", "Steve /socialmessage"));
	}

	@Test
	void errorsAreReportedToTheSender() throws Exception {
		// Traced in order: Bob lacks socialmsg.msg, "/msg" alone gives the usage line, Ghost never
		// joined, a name with no text gives the usage line again, and Steve's "/r" comes before
		// anyone has messaged him.
		assertEquals("Bob: §cYou don't have permission to use this command.\n"
				+ "Steve: §cCorrect Usage: /msg <name> <message>\n"
				+ "Steve: §cCould not find player Ghost\n"
				+ "Steve: §cCorrect Usage: /msg <name> <message>\n"
				+ "Steve: §cCorrect Usage: /r <message>\n",
				run("join Steve socialmsg.msg socialmsg.reply", "join Bob", "join Alex",
						"Bob /m Alex hi", "Steve /msg", "Steve /msg Ghost hi", "Steve /msg Alex", "Steve /r hi"));
	}

	@Test
	void consoleIsToldOnlyPlayersCanUseTheCommands() {
		StringBuilder told = new StringBuilder();
		// The sender grants every permission and is not a Player, so being a non-player is the
		// only thing left to refuse it on.
		new SocialMessages().onCommand(new CommandSender() {
			public void sendMessage(String message) { told.append(message); }
			public boolean hasPermission(String permission) { return true; }
		}, new Command("poke"), "poke", new String[] {"Alex"});
		assertEquals("§cOnly players can use this command.", told.toString());
	}

	static Set<String> replyTargetsAfter(String... lines) throws Exception {
		run(lines);
		// Bukkit.server still holds the last run's server, and the plug-in is taken as that
		// server's first registered listener.
		SocialMessages plugin = (SocialMessages) Bukkit.getServer().getPluginManager().listeners.get(0);
		return plugin.replyTargets.keySet().stream().map(Player::getName).collect(Collectors.toSet());
	}

	@Test
	void quitForgetsTheQuittingPlayersReplyTarget() throws Exception {
		assertEquals(Set.of("Steve", "Alex"), replyTargetsAfter("join Steve socialmsg.msg", "join Alex socialmsg.reply",
				"Steve /msg Alex hi", "Alex /r hey"));
		// An empty set means Alex quitting removed both his own entry and Steve's, whose reply
		// target was Alex.
		assertEquals(Set.of(), replyTargetsAfter("join Steve socialmsg.msg", "join Alex socialmsg.reply",
				"Steve /msg Alex hi", "Alex /r hey", "quit Alex"));
	}
}
